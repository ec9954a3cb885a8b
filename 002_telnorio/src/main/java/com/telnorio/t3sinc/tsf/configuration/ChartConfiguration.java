/*
 * Reads per-service chart settings from an XML file through a JXPath context that is built when
 * the singleton is first requested. Each getter asks one private helper for a child element of the
 * chart entry whose service attribute matches. It then falls back to a fixed default when that
 * text is null or empty, and, for numeric settings, also when the text is not all digits.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;
import org.apache.commons.lang.StringUtils;

public final class ChartConfiguration {

	private static ChartConfiguration instance;
	
	private Container chartConfiguration;
	private JXPathContext chartContext;
	
	
	private ChartConfiguration() {
		doInitializeConfiguration();
	}

	public static ChartConfiguration getInstance() {
		// Built on the first call and reused afterwards, so the container and context are set up
		// once.
		if (instance == null) {
			instance = new ChartConfiguration();
		}
		return instance;
	}
		
	private void doInitializeConfiguration() {
		this.chartConfiguration = new DocumentContainer(
				Configuration.getConfigurationURL(
						"/conf/components/chart_configuration.xml"
				)
		);
		this.chartContext = JXPathContext.newContext(this.chartConfiguration);
	}
	
	/* Chart Type */
	
	public int getChartType(String serviceName) {
		
		int result = 1;
		
		String chartContextValue = getChartContextValue(serviceName, "type");
		
		// isNumeric accepts only digits, so "-2" or "3.5" keep the default 1 while "2" yields 2. A
		// digit string too large for int makes parseInt throw NumberFormatException.
		if (StringUtils.isNotEmpty(chartContextValue) && StringUtils.isNumeric(chartContextValue)) {
			result = Integer.parseInt(chartContextValue);
		}
		
		return result;
	}
	
	/* Category Query */
	
	public String getCategoryQueryID(String serviceName) {
		return getChartContextValue(serviceName, "category_query");
	}
	
	/* Data Query */
	
	public String getDataQueryID(String serviceName) {
		return getChartContextValue(serviceName, "data_query");
	}
	
	/* Legend Query */
	
	public String getLegendQueryID(String serviceName) {
		return getChartContextValue(serviceName, "legend_query");
	}
	
	/* X-Axis Text */
	
	public String getXAxisText(String serviceName) {
		String result = getChartContextValue(serviceName, "x_axis_text");
		
		// A null or empty label becomes the plain axis letter, here "X".
		if (result == null || result.equals(""))
			result = "X";
		
		return result;
	}
	
	/* Y-Axis Text */
	
	public String getYAxisText(String serviceName) {
		String result = getChartContextValue(serviceName, "y_axis_text");
		
		if (result == null || result.equals(""))
			result = "Y";
		
		return result;
	}

	/* Orientation */
	
	public int getOrientation(String serviceName) {
				
		int result = 1;
		
		String chartContextValue = getChartContextValue(serviceName, "orientation");
		
		if (StringUtils.isNotEmpty(chartContextValue) && StringUtils.isNumeric(chartContextValue)) {
			result = Integer.parseInt(chartContextValue);
		}
		
		return result;
	}
	
	
// Width / Height
	
	/* Width */
	
	public int getWidth(String serviceName) {
				
		// Width and height default to 500 and use the same digits-only check as the chart type.
		int result = 500;
		
		String chartContextValue = getChartContextValue(serviceName, "width");
		
		if (StringUtils.isNotEmpty(chartContextValue) && StringUtils.isNumeric(chartContextValue)) {
			result = Integer.parseInt(chartContextValue);
		}
		
		return result;
	}
	
	/* Height */
	
	public int getHeight(String serviceName) {
				
		int result = 500;
		
		String chartContextValue = getChartContextValue(serviceName, "height");
		
		if (StringUtils.isNotEmpty(chartContextValue) && StringUtils.isNumeric(chartContextValue)) {
			result = Integer.parseInt(chartContextValue);
		}
		
		return result;
	}
	
//	 private methods
	
	private String getChartContextValue(String serviceName, String elementName) {
		
		// For service "sales" and element "width", the expression becomes
		// chart_configuration/chart[@service='sales']/width.
		String xPath = new StringBuffer("chart_configuration/chart[@service='")
						.append(serviceName)
						.append("']/")
						.append(elementName).toString();
				
			return (String)chartContext.getValue(xPath);
	}
}
