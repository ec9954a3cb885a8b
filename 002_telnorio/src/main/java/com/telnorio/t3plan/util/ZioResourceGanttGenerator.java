/*
 * Builds a resource Gantt chart from parallel string lists and writes it to a PNG file. Each
 * resource becomes one parent Task whose subtasks are GanttTasks, one per scheduled order. Bar
 * colours are keyed by order name, using the order's position in allOrders. All tasks go into a
 * single series, and the chart uses ZioGanttRenderer so each subtask keeps its own colour and
 * quantity label.
 */
package com.telnorio.t3plan.util;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZioResourceGanttGenerator {

	/**
	 * Writes the chart at the given width and height to targetFileName. A failed write is only
	 * printed, and the file name is returned either way.
	 */
	public static String generate(List allOrders, List resultList, int width, int height, String targetFileName) {
		JFreeChart chart = renderChart(allOrders, resultList);
		try {
			ChartUtilities.saveChartAsPNG(new File(targetFileName), chart, width, height);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return targetFileName;
	}
	
    private static JFreeChart renderChart(List allOrders, List resultList)
    {
    	// Colours follow list position. The third order (index 2) gets DARK_GRAY, and the twelfth
    	// (index 11) wraps back to BLUE. A repeated name keeps the colour of its last position.
    	Map orderColorMap = new HashMap();
    	for (int index = 0; index < allOrders.size(); index++) {
    		orderColorMap.put((String) allOrders.get(index), ZioGanttRenderer.getColor(index));
    	}

    	TaskSeriesCollection ts = new TaskSeriesCollection();
        TaskSeries series = new TaskSeries("Resource Gannt");
        
        // resultList holds groups of four lists per resource
    	for (int index = 0; index < resultList.size() / 4; index++) {
    		// Integer division drops any incomplete trailing group. For example, ten lists give
    		// two resources, and the last two lists are ignored.
    		List startTimes = (List) resultList.get(index * 4);
    		List endTimes = (List) resultList.get(index * 4 + 1);
    		List orderNames = (List) resultList.get(index * 4 + 2);
    		List quantities = (List) resultList.get(index * 4 + 3);
    		// Entries 0 and 1 are label parts, so fewer than three entries means there are no time
    		// slots to draw.
    		if (startTimes.size() < 3) {
    			continue;
    		}
    		
        	// Any parse or cast failure is printed and skips this resource only. The other
        	// resources are still charted.
        	try {
	        	// The parent task spans the first start to the last end and is labelled with
	        	// startTimes entries 0 and 1 joined by "_". All times must use the yyyy-MM-dd HH:mm
	        	// form.
	        	Task resourceTask = new Task(((String) startTimes.get(0)) + "_" + ((String) startTimes.get(1)), 
	        			TimeStamp.parseDateString((String) startTimes.get(2)).toCalendar().getTime(),
	        			TimeStamp.parseDateString((String) endTimes.get(endTimes.size() - 1)).toCalendar().getTime());
	        	
	         	// Slot i uses position i of all four lists, so endTimes, orderNames and quantities
	         	// must each be at least as long as startTimes. An order name missing from
	         	// allOrders gets a null colour.
	         	for (int i = 2; i < startTimes.size(); i++) {
	         		GanttTask gt = new GanttTask((String) orderNames.get(i), (String) quantities.get(i), 
	         				(Color) orderColorMap.get((String) orderNames.get(i)),
	         				TimeStamp.parseDateString((String) startTimes.get(i)).toCalendar().getTime(),
	        				TimeStamp.parseDateString((String) endTimes.get(i)).toCalendar().getTime());
	         		
	        		resourceTask.addSubtask(gt);	         		
	         	}
	             
	            if (resourceTask.getSubtaskCount() > 0) {
	        		series.add(resourceTask);
	            }
        	} catch (Exception ex) {
        		ex.printStackTrace();
        	}
    	}

        // A single series holds every resource, and each parent task becomes one category row on
        // the chart.
        ts.add(series);
        
        // The chart has no legend and no URLs, but tooltips are enabled.
        JFreeChart chart = ChartFactory.createGanttChart("Resource Gantt Chart", "", "", ts, false, true, false);
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        // A ratio of 10 allows long resource labels to take far more room than one category's
        // width before they are trimmed.
        plot.getDomainAxis().setMaxCategoryLabelWidthRatio(10F);
        plot.setRenderer(new ZioGanttRenderer());

        try {
			ChartUtilities.saveChartAsPNG(new File("c:\\1.jpg"), chart, 700, 400);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        return chart;
    }
}
