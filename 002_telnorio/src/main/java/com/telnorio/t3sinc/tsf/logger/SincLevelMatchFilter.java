/*
 * Level filter for log4j. getSuitableFilters splits a space-separated list such as "error fatal"
 * into one filter per level. A matching level is accepted, and a non-match moves on to the next
 * filter. The last filter in the chain denies it, so only the listed levels pass.
 */
package com.telnorio.t3sinc.tsf.logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.varia.LevelMatchFilter;

public class SincLevelMatchFilter extends LevelMatchFilter {

    private SincLevelMatchFilter(String filterLevel) {
        setLevelToMatch(filterLevel);

    }

    public int decide(LoggingEvent event) {
        int filterValue = super.decide(event);

        if (filterValue == Filter.NEUTRAL) {
            // next is the chain link log4j sets when filters are added; null means this is the
            // last filter.
            if (this.next == null) {
                filterValue = Filter.DENY;
            }
        }
        return filterValue;
    }

    public boolean getAcceptOnMatch() {
        return true;
    }

    public static List getSuitableFilters(String filterLevel) {
        List filterList = new ArrayList();
        String[] levelList = filterLevel.split(" ");

        for (int i = 0; i < levelList.length; i++) {
            filterList.add(new SincLevelMatchFilter(levelList[i]));
        }
        return filterList;
    }
}
