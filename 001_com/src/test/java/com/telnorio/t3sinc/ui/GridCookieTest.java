/*
 * Checks that GridCookie keeps settings per grid identity in a properties file under user.home.
 * Each test points user.home at a fresh temporary folder and puts the old value back afterwards,
 * so saving never touches the real home.
 */
package com.telnorio.t3sinc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GridCookieTest {

    private String home;

    @Before
    public void scratchHome() throws Exception {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("gridcookie").toString());
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", home);
    }

    /** What the grid saves under its identity, a new cookie reads back; other grids see nothing. */
    @Test
    public void savedSettingsAreReadBackUnderTheirPrefix() {
        GridCookie cookie = new GridCookie("orders");
        cookie.set("lock", "2");
        cookie.set("group", "1");
        cookie.set("colsize", "80,120");
        cookie.set("delimeter", ",");
        // After save, a new GridCookie with the same identity must see all four values.
        cookie.save();

        GridCookie again = new GridCookie("orders");
        assertEquals("2", again.getLock());
        assertEquals("1", again.getGroup());
        assertEquals("80,120", again.getColSize());
        assertEquals(",", again.getDelimiter());
        // A cookie for another identity finds no lock value, so settings don't leak between grids.
        assertNull(new GridCookie("stock").getLock());
        assertTrue(new File(System.getProperty("user.home"), ".t3sincgrid.properties").isFile());
    }
}
