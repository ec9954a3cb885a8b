/*
 * Resizes pages when a new page size is picked. Only SELECTED events act, so the matching
 * DESELECTED event is ignored, and the box's selected item is parsed as an int.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionListener implements ItemListener {
	private ZLattice lattice;
	
	ComboSelectionListener(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED){
			ZLattice.applyPageSize
			(lattice, Integer.parseInt(ZLattice.getPageSizeBox(lattice).getSelectedItem().toString()));
		}
	}
}
