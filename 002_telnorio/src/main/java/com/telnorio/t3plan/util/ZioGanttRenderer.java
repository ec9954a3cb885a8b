/*
 * Draws Gantt charts in which each subtask bar is filled with its GanttTask's own colour and
 * labelled with its quantity, instead of using the series paint. A task with no subtasks is handed
 * to the superclass drawTask unchanged. getColor supplies a palette that repeats, which the chart
 * builder uses to give each order a stable colour. The dataset must be a TaskSeriesCollection and
 * its subtasks must be GanttTask objects, since drawTasks casts both.
 */
package com.telnorio.t3plan.util;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.GanttRenderer;
import org.jfree.data.gantt.GanttCategoryDataset;
import org.jfree.data.gantt.Task;
import org.jfree.data.gantt.TaskSeries;
import org.jfree.data.gantt.TaskSeriesCollection;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.RectangleEdge;

public class ZioGanttRenderer extends GanttRenderer {

	private static final long serialVersionUID = 5061239882552787377L;

	/**
	 * The palette has eleven entries, and getColor cycles through them by position.
	 */
	public static Color[] Colors = {
		Color.BLUE,
		Color.CYAN,
		Color.DARK_GRAY,
		Color.GRAY,
		Color.GREEN,
		Color.LIGHT_GRAY,
		Color.MAGENTA,
		Color.ORANGE,
		Color.PINK,
		Color.RED,
		Color.YELLOW
	};
	
	public static Color getColor(int index) {
		// Wraps the index back into the palette. For example, 13 becomes 13 - 11 * 1 = 2, which is
		// DARK_GRAY.
		if (index >= Colors.length) {
			index = index - Colors.length * (index / Colors.length);
		}
		
		return Colors[index];
	}

 	protected void drawTasks(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis, GanttCategoryDataset dataset, int series, int category)
    {

        // With no subtasks the whole task is drawn by the superclass as one bar, and the loop
        // below does not run.
        int count = dataset.getSubIntervalCount(series, category);
        if(count == 0)
            drawTask(g2, state, dataArea, plot, domainAxis, rangeAxis, dataset, series, category);
        for(int subinterval = 0; subinterval < count; subinterval++)
        {
            RectangleEdge domainAxisLocation = plot.getDomainAxisEdge();
            RectangleEdge rangeAxisLocation = plot.getRangeAxisEdge();
            // Casts the dataset to TaskSeriesCollection and the subtask to GanttTask. Any other
            // type throws ClassCastException.
            GanttTask t = (GanttTask)getTask((TaskSeriesCollection)dataset, series, category, subinterval);
            Number value0 = dataset.getStartValue(series, category, subinterval);
            // A null start or end value stops drawing for this task entirely, so the later
            // subintervals of the same task are not drawn.
            if(value0 == null)
                return;
            double translatedValue0 = rangeAxis.valueToJava2D(value0.doubleValue(), dataArea, rangeAxisLocation);
            Number value1 = dataset.getEndValue(series, category, subinterval);
            if(value1 == null)
                return;
            double translatedValue1 = rangeAxis.valueToJava2D(value1.doubleValue(), dataArea, rangeAxisLocation);
            // Puts the smaller screen coordinate first so the bar width is positive, for example
            // on an inverted range axis.
            if(translatedValue1 < translatedValue0)
            {
                double temp = translatedValue1;
                translatedValue1 = translatedValue0;
                translatedValue0 = temp;
            }
            double rectStart = domainAxis.getCategoryStart(category, getColumnCount(), dataArea, domainAxisLocation);
            int seriesCount = getRowCount();
            int categoryCount = getColumnCount();
            double seriesGap = 0.0D;
            if(seriesCount > 1)
            {
                // Spreads the item margin across the gaps between series. For example, with height
                // 400, margin 0.2, 5 categories and 3 series, full is 80 and the gap is 80 / (5 *
                // 2) = 8.
                double full = dataArea.getHeight() * getItemMargin();
                seriesGap = full / (double)(categoryCount * (seriesCount - 1));
            }
            double hBar = state.getBarWidth();
            // Each series sits one bar width plus one gap further along the category band. So
            // series 2 starts at rectStart + 2 * gap + 2 * barWidth.
            double yy1 = rectStart + seriesGap * (double)series + hBar * (double)series;
            double xx1 = translatedValue0;
            double width = Math.abs(translatedValue1 - translatedValue0);
            double height = state.getBarWidth();
            // In vertical plots the category position moves to x and the time span moves to y, so
            // width and height are swapped.
            if(plot.getOrientation() == PlotOrientation.VERTICAL)
            {
                xx1 = rectStart + seriesGap * (double)series + hBar * (double)series;
                yy1 = translatedValue0;
                double swap = width;
                width = height;
                height = swap;
            }
            Rectangle2D bar = null;
            if(plot.getOrientation() == PlotOrientation.HORIZONTAL)
                bar = new Rectangle2D.Double(xx1, yy1, width, height);
            else
            if(plot.getOrientation() == PlotOrientation.VERTICAL)
                bar = new Rectangle2D.Double(xx1, yy1, width, height);
            getItemPaint(series, category);

            // bar colour comes from the task, with its quantity drawn in the middle
            g2.setPaint(t.getColor());
            g2.fill(bar);
            
            g2.setPaint(Color.BLACK);
            // The text baseline starts at the bar's centre, so the label extends right and up from
            // the middle. A null quantity throws NullPointerException here.
            g2.drawString(t.getQuantity(), (float)bar.getCenterX(), (float)bar.getCenterY());

            // An outline is drawn only when bars are more than 3 pixels thick.
            if(state.getBarWidth() > 3D)
            {
                g2.setStroke(getItemStroke(series, category));
                g2.setPaint(getItemOutlinePaint(series, category));
                g2.draw(bar);
            }
            // Hit-area entities are added only when rendering info is collected. The tooltip and
            // URL are generated per series and category, so all subintervals of one task share
            // them.
            if(state.getInfo() != null)
            {
                EntityCollection entities = state.getInfo().getOwner().getEntityCollection();
                if(entities != null)
                {
                    String tip = null;
                    if(getToolTipGenerator(series, category) != null)
                        tip = getToolTipGenerator(series, category).generateToolTip(dataset, series, category);
                    String url = null;
                    if(getItemURLGenerator(series, category) != null)
                        url = getItemURLGenerator(series, category).generateURL(dataset, series, category);
                    CategoryItemEntity entity = new CategoryItemEntity(bar, tip, url, dataset, series, dataset.getColumnKey(category), category);
                    entities.addEntity(entity);
                }
            }
        }

    }
 	
    /**
     * Takes the row key at position series as the TaskSeries and returns that row's subtask at
     * subinterval of item category. It returns null when category is past the row's item count.
     */
    private Task getTask(TaskSeriesCollection dataset, int series, int category, int subinterval)
    {
        TaskSeries taskSeries = (TaskSeries)dataset.getRowKeys().get(series);
        if(category < taskSeries.getItemCount())
            return taskSeries.get(category).getSubtask(subinterval);
        else
            return null;
    }
}
