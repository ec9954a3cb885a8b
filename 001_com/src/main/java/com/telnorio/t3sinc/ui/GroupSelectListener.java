/*
 * Sets the owner's grouped column from the group-column combo on each selection.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Group Select Event Listener Class
 */
final class GroupSelectListener implements ItemListener {
    
    private ZLatticeWritable owner;
    
    GroupSelectListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            int index = ZLatticeWritable.getGroupColumnCombo(this.owner).getSelectedIndex();
            
            // The first combo entry maps to -1 instead of 0. Every other entry passes its index
            // unchanged, so entry 2 groups by column 2.
            if (index == 0)
                index = -1;
            
            ZLatticeWritable.setGroupedColumn(this.owner, index);
        }
    }
    
}
