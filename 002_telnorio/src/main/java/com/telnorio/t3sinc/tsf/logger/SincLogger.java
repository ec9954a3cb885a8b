package com.telnorio.t3sinc.tsf.logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Singleton wrapper around the log4j logger "t3sinc_log", with appenders chosen by the
 * configuration.
 */
public class SincLogger {

    private String message;
    private static SincLogger sincLogger;
    private Logger logger;
    private LoggerConfiguration configuration;
    private static Calendar calendar;
    private SincLoggerFactory factory;

    /**
     * Instantiates a new sinc logger.
     * 
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private SincLogger() throws IOException {
        doInitialize();
    }

    /**
     * Gets the single instance of SincLogger.
     * 
     * @return single instance of SincLogger
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static SincLogger getInstance() throws IOException {
        // Created on the first call. If construction throws IOException, the field stays null and
        // a later call tries again.
        if (sincLogger == null) {
            sincLogger = new SincLogger();
        }
        return sincLogger;
    }

    private void doInitialize() throws IOException {
        this.configuration = LoggerConfiguration.getInstance();

        // BasicConfigurator adds a console appender to the root logger. Turning additivity off
        // keeps "t3sinc_log" events away from it.
        BasicConfigurator.configure();

        this.logger = Logger.getLogger("t3sinc_log");
        this.logger.setAdditivity(false);

        String defaultLevel = this.configuration.getDefaultLevel();
        // A missing or empty level defaults to "all". Level.toLevel turns an unknown name into
        // DEBUG.
        if ((defaultLevel == null) || (defaultLevel.equals(""))) {
            defaultLevel = "all";

        }

        this.logger.setLevel(Level.toLevel(defaultLevel));
        this.factory = new SincLoggerFactory();

        List appenderList = factory.getAppenderList();

        Appender appender;
        Iterator it = appenderList.iterator();
        while (it.hasNext()) {
            appender = (Appender) it.next();
            this.logger.addAppender(appender);
        }
    }

    // 사용법 => Logger.writeLog("메세지","레벨")
    // 레벨은 fatal, error, warn, info, debug

    /**
     * Write log.
     * 
     * @param message the message
     * @param level the level
     */
    public void writeLog(String message, String level) {
        // Level names are matched case-insensitively. Any other value logs at debug, and a null
        // level throws.
        if (level.equalsIgnoreCase("fatal")) {
            this.logger.fatal(message);
        } else if (level.equalsIgnoreCase("error")) {
            this.logger.error(message);
        } else if (level.equalsIgnoreCase("warn")) {
            this.logger.warn(message);
        } else if (level.equalsIgnoreCase("info")) {
            this.logger.info(message);
        } else {
            this.logger.debug(message);
        }
    }
}
