/*
 * Paints a shaded bar. attrib % 3 places a split row at 11/16, 1/4 or 7/16 of the height, and
 * equal-height bands are drawn outward from it both upward and downward. Each band is darker than
 * the one before, and the depth of darkening grows with attrib.
 */
package com.telnorio.t3sinc.ui.drawing;

import java.awt.Color;
import java.awt.Graphics;

public final class ShadeBarPainter {

  public static void fillShadedBar(Graphics g, int bx, int by, int iw, int ih,
                        Color baseColor, int attrib) {
    if (g == null) {
      return;
    }
    int offs = 0, step, size, color;
    /* offset by attrib % 3:
     * 0 : l = n * 11 / 16
     * 1 : l = n / 4
     * 2 : l = n * 7 / 16
     */
    if (baseColor == null) {
      baseColor = Color.white;
    }
    color = baseColor.getRGB();
    switch( attrib %3 ) {
      case 0 : offs += (ih * 11) >>> 4; break;
      case 1 : offs += ih >>> 2; break;
      default: offs += (ih *  7) >>> 4; break;
    }
    if (((offs <<1) > ih)) {
      size = offs;
    } else {
      size = ih - offs;
    }
    // step is the band height and size the number of bands. For ih 32 and attrib 0: offs is 22 and
    // size is 22, so step is 2 and there are 12 bands, drawn from row 22 upward and from row 24
    // downward.
    step = (size >> 4) +1; size = size / step +1;
    int blue  =  color & 255, deg;
    int green = (color >>8) & 255;
    int red   = (color >>16) &255;
    int fy = offs, cy = offs + step;

    // deg is 1 for attrib 0 to 3 and 2 for 4 to 6, capped at 3. The last band loses deg/3 of each
    // channel, so deg 3 reaches black.
    if ((attrib - 1)/3 +1 <1) { deg = 1; } else { deg = (attrib - 1)/3 +1; }
    if (deg > 3) { deg = 3; }

    // When attrib % 3 is 2, a two-band strip in the unshaded base color sits at the split before
    // the shading starts.
    if (attrib %3 == 2) {
      g.setColor(baseColor); g.fillRect(bx, fy + by, iw, (step << 1));
      fy -= step; cy += step;
    }
    for (int y = 0; y <= size; y++) {
      g.setColor(new Color(red   - ((red   * deg * y) / size /3),
                           green - ((green * deg * y) / size /3),
                           blue  - ((blue  * deg * y) / size /3)));

      if (fy + step >= 0) { g.fillRect(bx, fy + by, iw, step); fy -= step; }
      if (cy < ih       ) { g.fillRect(bx, cy + by, iw, step); cy += step; }
    }
  }

}
