/*
 * A column model that also holds a list of top-level ColumnGroups, plus expanded and locked flags
 * that it stores but never reads itself.
 */
package com.telnorio.t3sinc.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class GroupedColumnModel extends DefaultTableColumnModel {
	private ArrayList groups;
	private boolean expanded = false;
	private boolean locked = false;
	
	public GroupedColumnModel(boolean expanded) {
		super();
		groups = new ArrayList();
		this.expanded = expanded;
	}

	public final void addGroup(ColumnGroup group) {
		groups.add(group);
	}

	public final Iterator groupIterator() {
		return groups.iterator();
	}

	/**
	 * Asks each top-level group, in the order they were added, for the path to tc. Returns an
	 * iterator over the first path found, outermost group first, or null when there are no groups
	 * or no group holds the column.
	 */
	public final Iterator columnGroupIterator(TableColumn tc) {
		if (groups.isEmpty())
			return null;
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			ColumnGroup group = (ColumnGroup) it.next();
			Vector groupPath = group.findPath(tc, new Vector());
			if (groupPath != null) {
				return groupPath.iterator();
			}
		}
		return null;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public final boolean getExpanded() {
		return expanded;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	public final boolean getLocked() {
		return locked;
	}
}
