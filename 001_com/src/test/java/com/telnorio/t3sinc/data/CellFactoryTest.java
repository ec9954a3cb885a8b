package com.telnorio.t3sinc.data;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class CellFactoryTest {

    private final CellFactory factory = new CellFactory(new SimpleDateFormat("yyyy-MM-dd"));

    @Test
    public void functionSpecBecomesLinkCellWithLabelAndOptions() {
        Cell cell = factory.createFromSpec("TEXT", "Kim@FUNC:showUser%12%a");
        assertEquals("Kim", cell.toString());
        assertEquals(4, cell.getType());
        assertEquals("showUser", cell.getLabel());
        assertArrayEquals(new String[] {"12", "a"}, cell.getOptions());
    }

    @Test
    public void urlSpecBecomesLinkCellWithHttpAddress() {
        Cell cell = factory.createFromSpec("NUMBER", "42@URL:example.org/a");
        assertEquals(8, cell.getType());
        assertEquals("http://example.org/a", cell.getLabel());
        assertEquals("https://example.org/b", factory.createFromSpec("TEXT", "b@URL:https://example.org/b").getLabel());
        // The value is compared after parsing, since a number cell may print as 42.0 rather than
        // 42.
        assertEquals(42.0, Double.parseDouble(cell.toString()), 0.0);
    }

    @Test
    public void plainSpecTakesFallbackLabelAndEmptySpecGivesNoCell() {
        Cell cell = new CellFactory(null, "dflt").createFromSpec("BOOLEAN", "true");
        assertEquals(2, cell.getType());
        assertEquals("dflt", cell.getLabel());
        assertNull(factory.createFromSpec("TEXT", "NULL"));
    }
}
