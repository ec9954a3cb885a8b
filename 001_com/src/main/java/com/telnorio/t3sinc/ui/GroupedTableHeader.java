/*
 * A header that pushes its column model's margin down to every column group; the column model must
 * be a GroupedColumnModel.
 */
package com.telnorio.t3sinc.ui;

import java.util.Iterator;

import javax.swing.table.JTableHeader;

public final class GroupedTableHeader extends JTableHeader {

	public final void applyColumnMargin() {
		int margin = getColumnModel().getColumnMargin();
		GroupedColumnModel model = (GroupedColumnModel) columnModel;
        Iterator it = model.groupIterator();
        for (; it.hasNext(); ((ColumnGroup) it.next()).applyMargin(margin));
	}

}
