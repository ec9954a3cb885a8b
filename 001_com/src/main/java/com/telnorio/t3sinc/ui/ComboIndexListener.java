/*
 * Moves the lattice to the page picked in its page-number box. Only selection events with a
 * non-null item act, and the item's text must parse as an int.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboIndexListener implements ItemListener {
	
	private ZLattice lattice;
	
	ComboIndexListener(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	public final void itemStateChanged(ItemEvent itemEvent) {
		if( itemEvent.getStateChange()==ItemEvent.SELECTED ) {
			if( ZLattice.getPageNumberBox(lattice).getSelectedItem()!=null ) {
				ZLattice.setPageNumber(lattice, Integer.parseInt(ZLattice.getPageNumberBox(lattice).getSelectedItem().toString()));
			}
		}
	}

}
