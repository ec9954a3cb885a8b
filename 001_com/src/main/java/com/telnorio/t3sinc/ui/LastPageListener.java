/*
 * Moves to the last page by selecting, in the owner's page combo, the page count written as a
 * string, for example "7" for seven pages. setPage is not called here.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Last Page Event Listener Class
 */
final class LastPageListener implements ActionListener {
    
    private ZLatticeWritable owner;
    
    LastPageListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        ZLatticeWritable.getPageCombo(this.owner).setSelectedItem(Integer.toString(ZLatticeWritable.getProperties(this.owner).getPageCount()));
    }
    
}
