/*
 * Advances the owner one page and keeps the page combo in step with the new page; it does nothing
 * when already on the last page.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Next Page Event Listener Class
 */
final class NextPageListener implements ActionListener {
    
    private ZLatticeWritable owner;
    
    NextPageListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        if (ZLatticeWritable.getPresentPage(this.owner) == ZLatticeWritable.getProperties(this.owner).getPageCount())
            return;
        
        JComboBox combo = ZLatticeWritable.getPageCombo(this.owner);
        // Read before setPage changes it. For example, on page 3 of 5 the owner goes to page 4 and
        // the combo shows "4".
        int page = ZLatticeWritable.getPresentPage(this.owner)+1;
        ZLatticeWritable.setPage(this.owner, page);
        combo.setSelectedItem(Integer.toString(page));
    }
    
}
