/*
 * Holds the shared framework settings. On the first getInstance call the configuration XML is
 * loaded into a JXPath context, and each getter evaluates a fixed path against it. Location
 * settings pass through Configuration.getPath before being returned. The upload size settings fall
 * back to defaults when the value is absent or cannot be parsed.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import java.net.URL;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;

public final class CommonConfiguration {

	public static final String CONTAINER_WEBLOGIC = "WEBLOGIC";
	public static final String CONTAINER_TOMCAT = "TOMCAT";
	
	private static CommonConfiguration instance;
	
	private Container commonConfiguration;
	private JXPathContext commonContext;
	
	private CommonConfiguration() {
		doInitializeConfiguration();
	}

	public static CommonConfiguration getInstance() {
		// Created on first use and reused, so the file is loaded into the context once.
		if (instance == null) {
			instance = new CommonConfiguration();
		}
		return instance;
	}

	private void doInitializeConfiguration() {
		URL configurationURL = Configuration.getConfigurationURL("/conf/sinc/t3sinc_configuration.xml");
		this.commonConfiguration = new DocumentContainer(configurationURL);
		this.commonContext = JXPathContext.newContext(this.commonConfiguration);
	}
	
	public String getUploadPath() {
		String uploadPath = (String)this.commonContext.getValue("t3sinc_configuration/fileupload/upload_path");
		return Configuration.getPath(uploadPath);
	}
	
	public long getMaxSize() {
		long maxSize = 0L;
		Object obj = this.commonContext.getValue("t3sinc_configuration/fileupload/max_size");
		// Null, empty and non-numeric text all give 100, so "abc" returns 100 while "2048" returns
		// 2048. A negative value such as "-5" parses and is returned unchanged.
		if (obj != null && !obj.equals("")) {
			try {
				maxSize = Long.parseLong(obj.toString());
				
			} catch (NumberFormatException n) {
				maxSize = 100L;
			}
		} else {
			maxSize = 100L;
		}
		return maxSize;
	}
	
	public int getThresholdSize() {
		int thresholdSize = 0;
		Object obj = this.commonContext.getValue("t3sinc_configuration/fileupload/threshold_size");
		// Follows the same pattern as getMaxSize but with a default of 1. Because the value is an
		// int, anything past Integer.MAX_VALUE also falls back to 1.
		if (obj != null && !obj.equals("")) {
			try {
				thresholdSize = Integer.parseInt(obj.toString());
			} catch (NumberFormatException nfe) {
				thresholdSize = 1;
			}
		} else {
			thresholdSize = 1;
		}
		return thresholdSize;
	}
	
	public String getNamingRule() {
		// Returned as read, without the path resolution the location getters apply.
		return (String)this.commonContext.getValue("t3sinc_configuration/fileupload/naming_rule");
	}
	
	public String getLineDelimiter() {
		return (String)this.commonContext.getValue("t3sinc_configuration/filedownload/text_file_formatting/line_delimiter");
	}
	
	public String getCellDelimiter() {
		return (String)this.commonContext.getValue("t3sinc_configuration/filedownload/text_file_formatting/cell_delimiter");
	}
	
	public String getLoggingPropertiesLocation() {
		String propertiesLocation = (String)this.commonContext.getValue("t3sinc_configuration/used_path/log_properties");
		return Configuration.getPath(propertiesLocation);
	}

	public String getLicenseLocation() {
		String licenseLocation = (String)this.commonContext.getValue("t3sinc_configuration/used_path/license_location");
		return Configuration.getPath(licenseLocation);
	}
	
	public String getReportLocation() {
		String reportLocation = (String)this.commonContext.getValue("t3sinc_configuration/used_path/report_location");
		return Configuration.getPath(reportLocation);
	}
	
	/**
	 * Hands out the same context every getter uses, so callers can read paths that the getters do
	 * not cover.
	 */
	public JXPathContext getJXPathContext() {
		 return this.commonContext;
	}
}
