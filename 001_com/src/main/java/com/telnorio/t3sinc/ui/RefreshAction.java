package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class RefreshAction implements ActionListener {
	
	private ZLattice lattice;
	
	RefreshAction(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	/**
	 * Selects every row and column of the grid on every action event.
	 */
	public final void actionPerformed(ActionEvent actionEvent) {
		JTable table = lattice.grid.getTable();
		// Column 0 is the row header, which the table keeps out of a selection. Columns go first,
		// so the row selection listeners see the whole selection.
		table.setColumnSelectionInterval(1, table.getColumnCount() - 1);
		table.setRowSelectionInterval(0, table.getRowCount() - 1);
	}

}
