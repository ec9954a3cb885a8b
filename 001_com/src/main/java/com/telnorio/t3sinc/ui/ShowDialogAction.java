/*
 * Shows the lattice's dialog, then sets its size to 300 by 200 pixels.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowDialogAction implements ActionListener {
	
	private ZLattice lattice;
	
	ShowDialogAction(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		ZLattice.getDialog(lattice).setVisible(true);
		ZLattice.getDialog(lattice).setSize(300, 200);
	}

}
