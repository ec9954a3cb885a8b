/*
 * Moves to the first page by selecting the item "1" in the owner's page combo, without calling
 * setPage directly as the next and previous listeners do.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * First Page Event Listener Class
 */
final class FirstPageListener implements ActionListener {
    
    private ZLatticeWritable owner;
    
    FirstPageListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        ZLatticeWritable.getPageCombo(this.owner).setSelectedItem("1");
    }
    
}
