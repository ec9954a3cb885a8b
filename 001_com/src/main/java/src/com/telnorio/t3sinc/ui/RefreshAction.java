package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
	
	private ZLattice lattice;
	
	RefreshAction(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	/**
	 * Delegates straight to the grid's refresh on every action event.
	 */
	public final void actionPerformed(ActionEvent actionEvent) {
		lattice.grid.refresh();
	}

}
