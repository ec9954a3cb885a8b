/*
 * Sets the owner's locked column whenever an entry of the lock-column combo is selected. The
 * zero-based combo index is shifted up by one, so the first entry locks column 1.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Column Select Event Listener Class
 */
final class ColumnSelectListener implements ItemListener {
    
    private ZLatticeWritable owner;
    
    ColumnSelectListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int index = ZLatticeWritable.getLockColumnCombo(this.owner).getSelectedIndex();
            ZLatticeWritable.setLockedColumn(this.owner, index + 1);
        }
    }
    
}
