/*
 * Keeps copies of the grid's rows, keyed by each live row vector's identity hash. On every table
 * model event it pairs the row's fresh copy with its saved copy in a TableChangeEvent and hands
 * that to the lattice's updateState. snapshot records the originals; a row with no saved copy gets
 * a null original.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class ChangeTracker implements TableModelListener {
	private ZLatticeAbstract lattice;
	private Map savedRows = new HashMap();

	public ChangeTracker(ZLatticeAbstract lattice) {
		this.lattice = lattice;
	}

	/**
	 * Replaces all saved copies at once. Element 0 of each copy is dropped, matching the copies
	 * built in tableChanged.
	 */
	public final void snapshot(Vector data) {
		savedRows = new HashMap();
		for (int i=0, j=data.size(); i < j; i++) {
			Vector row = (Vector) data.get(i);
			Vector clone = RowCopier.copyRows(row);
			if (clone.size() > 0) {
				clone.remove(0);
			}
			// Rows are keyed by identity rather than equals, so two rows with equal contents are
			// kept apart.
			savedRows.put(System.identityHashCode(row), clone);
		}
	}

	public final void tableChanged(TableModelEvent tme) {
		boolean handleRequired = false;
		Vector original = null;
		int row = tme.getFirstRow();
		int column = tme.getColumn();
		int type = tme.getType();
		SortableTableModel model = (SortableTableModel) tme.getSource();
		// Events whose first row is -1 or lower are ignored.
		if (row > -1) {
			Vector value = null;
			Vector rowOrigin = null;
			int identity = 0;
			// A deleted row is no longer in the grid data, so its identity comes from the model's
			// getLastRowHash instead.
			if (type != TableModelEvent.DELETE) {
				value = (Vector) lattice.getGrid().getData().get(row);
				identity = System.identityHashCode(value);
				rowOrigin = RowCopier.copyRows(value);
				original = (Vector) savedRows.get(identity);
			}
			switch (type) {
			case TableModelEvent.DELETE:
				identity = model.getLastRowHash();
				original = (Vector) savedRows.get(identity);
				rowOrigin = null;
				handleRequired = true;
				break;
			case TableModelEvent.UPDATE:
				handleRequired = true;
				break;
			// An insert is reported only when the row has no saved copy.
			case TableModelEvent.INSERT:
				if (original == null) {
					handleRequired = true;
				}
				break;
			default :
				break;
			}
			if (handleRequired) {
				if (rowOrigin != null && rowOrigin.size() > 0) {
					rowOrigin.remove(0);
				}				
				lattice.updateState(new TableChangeEvent(type, row, column,
						identity, rowOrigin, original, lattice.getSettings().getColumnNames()));
			}
		}
	}
}
