/*
 * Steps the owner back one page, doing nothing on page 1, and then selects the new page number in
 * the page combo.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Previous Page Event Listener Class
 */
final class PreviousPageListener implements ActionListener {
    
    private ZLatticeWritable owner;
    
    PreviousPageListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        if (ZLatticeWritable.getPresentPage(this.owner) == 1)
            return;
        
        JComboBox combo = ZLatticeWritable.getPageCombo(this.owner);
        // For example, from page 4 the owner moves to page 3 and the combo item "3" is selected.
        int page = ZLatticeWritable.getPresentPage(this.owner)-1;
        ZLatticeWritable.setPage(this.owner, page);
        combo.setSelectedItem(Integer.toString(page));
    }
    
}
