/*
 * Command-line check that writes one message at each of warn, info, error, fatal and debug through
 * the shared SincLogger. The loop runs once with i = 0, so every message ends in "0".
 */
package com.telnorio.t3sinc.tsf.logger;

import java.io.IOException;
import java.net.URISyntaxException;

public class LoggerTest {

    private static SincLogger sincLogger;
    private static LoggerConfiguration configuration;

    public static void main(String[] args) throws ClassNotFoundException, IOException, URISyntaxException {
        sincLogger = SincLogger.getInstance();
        for(int i = 0; i < 1; i++){
            // Each message names its own level, which makes it easy to see which levels each
            // appender's filters let through.
            sincLogger.writeLog("warn_message_test"+i, "warn");
            sincLogger.writeLog("info_message_test"+i, "info");
            sincLogger.writeLog("error_message_test"+i, "error");
            sincLogger.writeLog("fatal_message_test"+i, "fatal");
            sincLogger.writeLog("debug_message_test"+i, "debug");
        }
    }
}
