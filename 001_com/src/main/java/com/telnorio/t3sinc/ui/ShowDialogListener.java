/*
 * Shows the owner's option dialog and then sizes it to 300 by 200 pixels. Because sizing follows
 * setVisible, the dialog appears before it is resized.
 */
package com.telnorio.t3sinc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Option Dialog Event Listener Class
 */
final class ShowDialogListener implements ActionListener {
    
    private ZLatticeWritable owner;
    
    ShowDialogListener(ZLatticeWritable owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event) {
        ZLatticeWritable.getDialog(this.owner).setVisible(true);
        ZLatticeWritable.getDialog(this.owner).setSize(300, 200);
    }
    
}
