/*
 * On each selection in the lock column box, sets the lattice's selected row to the box index plus
 * one, so index 0 gives 1.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class LockColumnListener implements ItemListener {
	
	private ZLattice lattice;
	
	LockColumnListener(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	public final void itemStateChanged(ItemEvent itemEvent) {
		if( itemEvent.getStateChange()==ItemEvent.SELECTED ) {
			ZLattice.setSelectedRow(lattice, ZLattice.getLockColumnBox(lattice).getSelectedIndex() + 1);
		}
	}

}
