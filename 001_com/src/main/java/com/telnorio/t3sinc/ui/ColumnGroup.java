/*
 * A node in a tree of column header groups, whose children are TableColumns or nested
 * ColumnGroups. findPath returns the chain of groups leading down to a column. computeSize sums
 * the child widths under the height of the group's own header.
 */
package com.telnorio.t3sinc.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class ColumnGroup {

	private TableCellRenderer renderer;
	private Vector children;
	private String text;

	public ColumnGroup(String text) {
		this(null, text);
	}

	/**
	 * The renderer argument is not used; each group gets a HeaderRenderer built on itself.
	 */
	private ColumnGroup(TableCellRenderer renderer, String text) {
		this.renderer = new HeaderRenderer(this);
		this.text = text;
		children = new Vector();
	}

	/**
	 * Null children are skipped without notice.
	 */
	public final void addChild(Object object) {
		if (object == null)
			return;
		children.addElement(object);
	}

	/**
	 * Appends this group to the caller's parentPath and returns that path when the column is a
	 * direct child. Each nested group searches on a clone, so a branch that fails leaves the path
	 * unchanged. Returns null when no group under this one holds the column.
	 */
	public final Vector findPath(TableColumn column, Vector parentPath) {
		parentPath.addElement(this);
		if (children.contains(column))
			return parentPath;
		Iterator it = children.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ColumnGroup) {
				ColumnGroup group = (ColumnGroup) obj;
				Vector groupPath = group.findPath(column, (Vector) parentPath
						.clone());
				if (groupPath != null) {
					return groupPath;
				}
			}
		}
		return null;
	}

	public final TableCellRenderer getRenderer() {
		return renderer;
	}

	public final Object getText() {
		return text;
	}

	/**
	 * Width sums the children, recursing into subgroups: columns of 80 and 120 plus a subgroup of
	 * width 100 give 300.
	 */
	public final Dimension computeSize(JTable t) {
		Component comp = renderer.getTableCellRendererComponent(t, text, false,
				false, -1, -1);
		int height = comp.getPreferredSize().height;
		int width = 0;
		Iterator it = children.iterator();
		Object col = null;
		while (it.hasNext()) {
			col = it.next();
			// Children must be TableColumn or ColumnGroup, since anything else goes through this
			// cast.
			if (col instanceof TableColumn) {
				width += ((TableColumn)col).getWidth();
			} else {
				width += ((ColumnGroup) col).computeSize(t).width;
			}
		}
		return new Dimension(width, height);
	}

	/**
	 * Only walks down into subgroups; columns themselves are never changed here.
	 */
	public final void applyMargin(int margin) {
		Iterator it = children.iterator();
		while (it.hasNext()) {
			Object col = it.next();
			if (col instanceof ColumnGroup)
				((ColumnGroup)col).applyMargin(margin);
		}
	}

}
