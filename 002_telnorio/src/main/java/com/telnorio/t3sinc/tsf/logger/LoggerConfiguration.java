/*
 * Reads logger settings from the classpath resource "/t3sinc_configuration.xml" through JXPath.
 * The constructor wraps the document in a DocumentContainer and a JXPathContext. Each getter
 * evaluates an XPath under t3sinc_configuration/logger, either a default value or a value from the
 * log element chosen by its type attribute. The appenders share the lazily created instance from
 * getInstance.
 */
package com.telnorio.t3sinc.tsf.logger;

import com.telnorio.t3sinc.common.util.Configuration;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;

public class LoggerConfiguration {

    private static LoggerConfiguration instance = null;
    private Container logConfigurationContainer;
    private JXPathContext commonContext;

    public LoggerConfiguration() {
        doInitializeConfiguration();
    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static LoggerConfiguration getInstance() {
        if (instance == null) {
            instance = new LoggerConfiguration();
        }
        return instance;
    }

    private void doInitializeConfiguration() {
        URL url = getClass().getResource("/t3sinc_configuration.xml");
        logConfigurationContainer = new DocumentContainer(url);
        commonContext = JXPathContext.newContext(logConfigurationContainer);
    }

    /**
     * Returns null when the element is absent.
     */
    public String getDefaultLevel() {
        return (String) commonContext.getValue("t3sinc_configuration/logger/default_level");
    }

    public String getFilterLevel(String type) {
        return (String) commonContext.getValue("t3sinc_configuration/logger/log[@type='" + type + "']/level");
    }

    /**
     * Collects the type attribute of each log element marked used="true" and skips null values.
     * SincLoggerFactory turns "console" and "file" into appenders.
     */
    public List getLogType() {
        String trueLogCase = "true";
        List logTypeList = new ArrayList();

        Iterator it = commonContext.iterate("t3sinc_configuration/logger/log[@used='" + trueLogCase + "']/@type");
        while (it.hasNext()) {
            Object object = it.next();
            if (object != null) {
                logTypeList.add(object);
            }
        }
        return logTypeList;
    }

    public String getFormat(String type) {
        return (String) commonContext.getValue("t3sinc_configuration/logger/log[@type='" + type + "']/format");
    }

    /**
     * A configured value gets "KB" appended, so 512 becomes "512KB". A missing or empty value
     * gives "10MB".
     */
    public String getFileMaxSize() {
        Object value = commonContext.getValue("t3sinc_configuration/logger/log[@type='" + "file" + "']/max_filesize");
        String maxFileSize;
        if (value != null && !value.equals("")) {
            try {
                maxFileSize = value.toString()+"KB";
            } catch (NumberFormatException e) {
                //except 10MB
                maxFileSize = "10MB";
            }
        } else {
            maxFileSize = "10MB";
        }
        return maxFileSize;
    }

    /**
     * A missing, empty or non-numeric value gives 2, and "5" gives 5.
     */
    public int getBackupIndex() {
        Object value = commonContext.getValue("t3sinc_configuration/logger/log[@type='" + "file" + "']/max_backupindex");
        int backupIndex;
        if (value != null && value != "") {
            try {
                backupIndex = Integer.parseInt(value.toString());
            } catch (NumberFormatException e) {
                backupIndex = 2;
            }
        } else {
            backupIndex = 2;
        }
        return backupIndex;
    }

    /**
     * Resolves the logfile_path value through Configuration.getPath. SincFileAppender puts this in
     * front of its year-month folder name.
     */
    public String getFilePath() {
        Object value = commonContext.getValue("t3sinc_configuration/logger/log[@type='" + "file" + "']/logfile_path");
        return Configuration.getPath((String) value);
    }
}
