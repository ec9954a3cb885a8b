/*
 * For each newly selected item in the merge column box, shows the lattice page for that box's
 * index. Selecting the same item again is ignored because of lastItem.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemSelectionListener implements ItemListener {
	
	private Object lastItem;
	private ZLattice lattice;
	
	private ItemSelectionListener(ZLattice lattice) {
		this.lattice = lattice;
	}
	
	public final void itemStateChanged(ItemEvent itemEvent) {
		if( itemEvent.getStateChange()==ItemEvent.SELECTED ) {
			if( itemEvent.getItem().equals(lastItem)==false ) {
				lastItem = itemEvent.getItem();
				int column = ZLattice.getMergeColumnBox(lattice).getSelectedIndex();
				// Index 0 maps to -1, so the first entry passes -1 while index 3 passes 3.
				if( column==0 ) {
					column = -1;
				}
				ZLattice.showPageAt(lattice, column);
				
			}
		}
	}

	// package-level entry point to the private constructor; the second argument is ignored
	ItemSelectionListener(ZLattice lattice, ItemSelectionListener ignored) {
		this(lattice);
	}

}
