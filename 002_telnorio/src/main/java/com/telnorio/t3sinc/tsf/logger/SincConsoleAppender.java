/*
 * Console appender for log4j, set up from the "console" settings in LoggerConfiguration. It takes
 * its pattern from the console format and writes to System.out. It attaches one
 * SincLevelMatchFilter for each level named in the console filter level.
 */
package com.telnorio.t3sinc.tsf.logger;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.Filter;

public class SincConsoleAppender extends ConsoleAppender {

    private LoggerConfiguration configuration;

    public SincConsoleAppender() {
        doInitialize();
    }

    private void doInitialize() {
        configuration = LoggerConfiguration.getInstance();
        PatternLayout patternLayout = new PatternLayout(configuration.getFormat("console"));
        String filterLevel = configuration.getFilterLevel("console");

        this.setLayout(patternLayout);
        this.setTarget("System.out");
        this.setName("consoleAppender");
        List filterList = SincLevelMatchFilter.getSuitableFilters(filterLevel);

        Filter filter;
        Iterator it = filterList.iterator();
        while (it.hasNext()) {
            filter = (Filter) it.next();
            this.addFilter(filter);
        }
        // Called after the layout and target are set, so both take effect.
        this.activateOptions();
    }
}
