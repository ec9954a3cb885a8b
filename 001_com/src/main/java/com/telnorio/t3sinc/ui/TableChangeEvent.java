/*
 * Holds one row change: its event type, row, column, row identity, current and original data, and
 * the column names. Two events are equal when their identity and type match, whatever the row
 * contents. compareTo returns 0 only for equal events and 1 otherwise.
 */
package com.telnorio.t3sinc.ui;

import java.util.Vector;

import javax.swing.event.TableModelEvent;

public final class TableChangeEvent implements Comparable {
	private int type;
	private int row;
	private int column;
	private int identity;
	private Vector data;
	private Vector original;
	private Vector names;

	public TableChangeEvent(int type, int row, int column,
			int identity, Vector data, Vector original, Vector names) {
		this.type = type;
		this.column = column;
		this.row = row;
		this.data = data;
		this.original = original;
		this.identity = identity;
		this.names = names;
	}

	final int getType() {
		return type;
	}

	final int getIdentity() {
		return identity;
	}

	public final String toString() {
		String t = "";
		switch (type) {
		case TableModelEvent.DELETE:
			t = "DELETE";
			break;
		case TableModelEvent.INSERT:
			t = "INSERT";
			break;
		case TableModelEvent.UPDATE:
			t = "UPDATE";
			break;
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("type : ");
		buffer.append(t);
		buffer.append("(");
		buffer.append(type);
		buffer.append(") Identity : ");
		buffer.append(identity);
		buffer.append(" Row :");
		buffer.append(this.row);
		buffer.append(" Column :");
		buffer.append(this.column);
		buffer.append(" Data :");
		buffer.append(this.data);
		buffer.append(" Original : ");
		buffer.append(this.original);
		buffer.append(" names : ");
		buffer.append(this.names);
		return buffer.toString();
	}

	/**
	 * Data, row and column are ignored, so two updates of the same row are equal.
	 */
	public final boolean equals(Object other) {
		if (other instanceof TableChangeEvent) {
			TableChangeEvent that = (TableChangeEvent) other;
			return this.identity == that.identity && this.type == that.type;
		} else {
			return false;
		}
	}

	/**
	 * Returns 0 for an equal event and 1 for anything else, including objects that are not events,
	 * and never returns a negative value.
	 */
	public final int compareTo(Object t) {
		if (equals(t)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * An UPDATE becomes a new INSERT that keeps this event's row, column, identity and data, and
	 * the row and column parameters are not used. Any other type returns this same object.
	 */
	public final TableChangeEvent asInsert(int row, int column) {
		if (type == TableModelEvent.UPDATE) {
			return new TableChangeEvent(TableModelEvent.INSERT, this.row,
					this.column, identity, data, original, names);
		} else {
			return this;
		}
	}
}
