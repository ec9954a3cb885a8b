package com.telnorio.t3plan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeStampTest {

    /** Day, time and millisecond strings give the full yyyy-MM-dd HH:mm:ss:SSS stamp. */
    @Test
    public void parsesDayTimeAndMillisecond() throws Exception {
        TimeStamp stamp = TimeStamp.parseDateString("2024-05-02", "08:30:15", "250");

        assertEquals("2024-05-02 08:30:15:250", stamp.toString());
    }
}
