/*
 * Renders a resource chart for two orders to target/gantt.png and reads the image back. generate
 * receives the order list, the per-resource lists and a 600 by 300 size, and returns the path it
 * wrote. The PNG must have that size and contain the colour of each order's bar.
 */
package com.telnorio.t3plan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ZioResourceGanttGeneratorTest {

    /** Per resource four lists: name parts then starts, ends, orders, quantities (from entry 2 on). */
    @Test
    public void writesResourceChartWithBarsColouredByOrder() throws Exception {
        List orders = Arrays.asList(new String[] {"SO-1", "SO-2"});
        // Two resources are charted. PRESS 01 has two bars, SO-1 from 08:00 to 12:00 and SO-2 from
        // 13:00 to 18:00, and LATHE 02 has one SO-2 bar from 09:00 to 15:00.
        List result = Arrays.asList(new List[] {
            Arrays.asList(new String[] {"PRESS", "01", "2024-05-02 08:00", "2024-05-02 13:00"}),
            Arrays.asList(new String[] {"", "", "2024-05-02 12:00", "2024-05-02 18:00"}),
            Arrays.asList(new String[] {"", "", "SO-1", "SO-2"}),
            Arrays.asList(new String[] {"", "", "100", "40"}),
            Arrays.asList(new String[] {"LATHE", "02", "2024-05-02 09:00"}),
            Arrays.asList(new String[] {"", "", "2024-05-02 15:00"}),
            Arrays.asList(new String[] {"", "", "SO-2"}),
            Arrays.asList(new String[] {"", "", "25"})});
        String target = new File("target/gantt.png").getAbsolutePath();

        assertEquals(target, ZioResourceGanttGenerator.generate(orders, result, 600, 300, target));

        BufferedImage image = ImageIO.read(new File(target));
        assertEquals(600, image.getWidth());
        assertEquals(300, image.getHeight());
        // Colours 0 and 1 are the ones expected for SO-1 and SO-2, the first and second entries of
        // orders.
        assertTrue("bar of SO-1", contains(image, ZioGanttRenderer.getColor(0)));
        assertTrue("bar of SO-2", contains(image, ZioGanttRenderer.getColor(1)));
    }

    private static boolean contains(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Alpha is masked off on both sides, so only the RGB values are compared.
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    return true;
                }
            }
        }
        return false;
    }
}
