package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
	
	private ZLattice lattice;
	
	RefreshAction(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	/**
	 * Selects every row and column of the grid on every action event.
	 */
	public final void actionPerformed(ActionEvent actionEvent) {
		lattice.grid.getCornerAlignment().selectAll();
	}

}
