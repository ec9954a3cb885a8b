/*
 * A JFreeChart Gantt Task that also carries a quantity label and a bar colour, which the renderer
 * uses for each subtask. getRouteId returns the task description, which is the id given to the
 * constructor.
 */
package com.telnorio.t3plan.util;

import org.jfree.data.gantt.Task;

import java.awt.Color;
import java.util.Date;

public class GanttTask extends Task {
    private String quantity;

	private Color color;

	public GanttTask(String id, String quantity, Color color, Date startDate, Date endDate) {
		super(id, startDate, endDate);
		this.quantity = quantity;
		this.color = color;
	}
	
	public String getRouteId() {
		return super.getDescription();
	}

	public Color getColor() {
		return color;
	}

	public String getQuantity() {
		return quantity;
	}
}
