/*
 * On a selection, reads the owner's list-count combo, parses its selected item as an int and
 * passes it to setListCount. A non-numeric item throws NumberFormatException.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Page Select Event Listener Class
 */
final class PageSelectListener implements ItemListener {
    
    private ZLatticeWritable owner;
    
    PageSelectListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED)
            ZLatticeWritable.setListCount(this.owner, Integer.parseInt(ZLatticeWritable.getListCountCombo(this.owner).getSelectedItem().toString()));
    }
    
}
