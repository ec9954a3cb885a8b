/*
 * Rolling log4j file appender that picks its file from the current date on every write.
 * Construction reads the layout, backup count, maximum size and level filters from the "file"
 * settings in LoggerConfiguration. Each doAppend rebuilds the path as the configured base path
 * plus a year-and-month folder and a month-and-day ".log" file name. It creates the folders and
 * file when missing, reopens the file for appending, and lets the superclass write the event.
 */
package com.telnorio.t3sinc.tsf.logger;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

public class SincFileAppender extends RollingFileAppender {
    private Calendar calendar;
    private LoggerConfiguration configuration;

    public SincFileAppender() throws IOException {
        doInitialize();
    }

    /**
     * An IOException while opening is printed, and the event still goes to super.doAppend.
     */
    public synchronized void doAppend(LoggingEvent event) {
        try {
            setTargetFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.doAppend(event);


    }

    /**
     * Logging file을 지정함.
     * @throws IOException
     */
    private void setTargetFile() throws IOException {
        // Must be set before makeFile, because the date helpers read this field.
        calendar = Calendar.getInstance();
        setFile(makeFile().getAbsolutePath());
        setAppend(true);
        setBufferedIO(false);
        // Re-applies the inherited buffer size unchanged.
        setBufferSize(bufferSize);
        // Reopens the file just named with setFile, so writes switch files when the date changes.
        activateOptions();
    }

    private void doInitialize() {
        configuration = LoggerConfiguration.getInstance();
        PatternLayout patternLayout = new PatternLayout(configuration.getFormat("file"));

        setLayout(patternLayout);
        setMaxBackupIndex(configuration.getBackupIndex());
        setMaxFileSize(configuration.getFileMaxSize());
        setName("FileAppender");

        List filterList = SincLevelMatchFilter.getSuitableFilters(configuration.getFilterLevel("file"));
        Filter filter;
        Iterator iterator = filterList.iterator();
        while (iterator.hasNext()) {
            filter = (Filter) iterator.next();
            addFilter(filter);
        }
    }

    /**
     * Log File을 생성합니다.
     * @throws IOException
     */
    private File makeFile() throws IOException {
        String filePath = getFilePathName(); //경로
        String fileName = getFileName(); //파일명

        // For month 3 and day 7 of year Y, the folder ends in "Y03" and the file is "0307.log".
        File logFile = new File(filePath, fileName + ".log");

        if (!logFile.exists()) {
            // Parent folders are made first, because createNewFile cannot create them.
            doFilePathMake(logFile.getParentFile());
            logFile.createNewFile();
        }
        return logFile;
    }

    /**
     * Log파일명을 반환함.
     * @return
     */
    private String getFileName() {

        String month = getPresentMonth();
        String day = getPresentDay();
        return new StringBuffer().append(month).append(day).toString();
    }

    /**
     * Logging 파일 경로를 반환함.
     * @return
     */
    private String getFilePathName() {
        String extraPath = getPresentYearMonth();

        String filePath = configuration.getFilePath();

        // The base path and the year-month string are joined with no separator, so the configured
        // path needs its own trailing separator for the month to become a sub-folder.
        return new StringBuffer().append(filePath).append(extraPath).toString();
    }

    /**
     * Log을 생성할 path를 생성함.
     * @param file
     */
    private void doFilePathMake(File file) {
        // Recurses up to the first existing ancestor, then creates each level on the way back
        // down.
        if (file.exists()) {
            return;
        }
        doFilePathMake(file.getParentFile());
        file.mkdir();
        file.mkdir();
    }

    /**
     * 년도월 2자리 표현
     * @return
     */
    private String getPresentYearMonth() {
        calendar.setTimeInMillis(System.currentTimeMillis());

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, hence the +1, and months below 10 get a leading zero.
        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append((calendar.get(Calendar.MONTH) + 1));

        return stringBuffer.toString();
    }

    /**
     * 월 2자리 표현 
     * @return
     */
    private String getPresentMonth() {
        calendar.setTimeInMillis(System.currentTimeMillis());

        StringBuffer stringBuffer = new StringBuffer();

        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append((calendar.get(Calendar.MONTH) + 1));

        return stringBuffer.toString();
    }

    /**
     * 일 2자리 표현
     * @return
     */
    private String getPresentDay() {
        calendar.setTimeInMillis(System.currentTimeMillis());

        StringBuffer stringBuffer = new StringBuffer();

        // DAY_OF_MONTH counts from one, so no +1 is needed.
        if ((calendar.get(Calendar.DAY_OF_MONTH)) < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append((calendar.get(Calendar.DAY_OF_MONTH)));

        return stringBuffer.toString();
    }
}
