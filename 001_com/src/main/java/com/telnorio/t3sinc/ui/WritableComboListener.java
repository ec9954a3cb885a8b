/*
 * Switches the writable lattice to the page number picked in its page combo. Only selection events
 * with a non-null item act, and the item's text must parse as an int.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WritableComboListener implements ItemListener {
	
	private ZLatticeWritable lattice;
	
	WritableComboListener(ZLatticeWritable lattice) {
		this.lattice = lattice;
	}
	
	public final void itemStateChanged(ItemEvent itemEvent) {
		if( itemEvent.getStateChange()==ItemEvent.SELECTED ) {
			if( ZLatticeWritable.getPageCombo(lattice).getSelectedItem()!=null ) {
				ZLatticeWritable.changePage(lattice, Integer.parseInt(ZLatticeWritable.getPageCombo(lattice).getSelectedItem().toString()));
			}
		}
	}

}
