/*
 * Checks, through SincLogger's singleton, that an error entry reaches the file named by today's
 * date under LoggerConfiguration's path while a debug entry does not.
 */
package com.telnorio.t3sinc.tsf.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SincLoggerTest {

    /** The shipped configuration sends info and above to target/log/yyyyMM/MMdd.log, debug only to the console. */
    @Test
    public void writesConfiguredLevelsToTheDailyFile() throws Exception {
        // The nanosecond stamp makes both messages unique, so entries left in the same day's file
        // by earlier runs can neither satisfy nor fail the checks.
        String stamp = Long.toString(System.nanoTime());
        SincLogger logger = SincLogger.getInstance();
        logger.writeLog("error_" + stamp, "error");
        logger.writeLog("debug_" + stamp, "debug");

        File file = new File(LoggerConfiguration.getInstance().getFilePath(),
                new SimpleDateFormat("yyyyMM/MMdd").format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains("ERROR error_" + stamp));
        assertFalse(text.contains("debug_" + stamp));
    }
}
