package com.telnorio.t3sinc.tsf.logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A factory for creating SincLogger objects.
 * 
 */
public class SincLoggerFactory {

    /**
     * This static field is reassigned to the shared configuration by every new factory.
     */
    private static LoggerConfiguration configuration;

    /**
     * Instantiates a new sinc logger factory.
     */
    public SincLoggerFactory() {
        doInitialize();
    }

    private void doInitialize() {
        configuration = LoggerConfiguration.getInstance();
    }

    /**
     * Gets the appender list.
     * 
     * @return the appender list
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public List getAppenderList() throws IOException {
        // Builds one appender per used log type. Types other than console and file are ignored,
        // and a repeated type yields a second appender.
        List logTypeList = configuration.getLogType();
        List appenderList = new ArrayList();

        for (int i = 0; i < logTypeList.size(); i++) {
            String logType = (String) logTypeList.get(i);

            if (logType.equalsIgnoreCase("console")) {
                appenderList.add(new SincConsoleAppender());
            } else if (logType.equalsIgnoreCase("file")) {
                appenderList.add(new SincFileAppender());
            }
        }
        return appenderList;
    }
}
