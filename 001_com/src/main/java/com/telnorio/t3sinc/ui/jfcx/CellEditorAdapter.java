/*
 * Listener with no-op editing callbacks for subclasses to override selectively; allowEditing
 * answers true unless overridden.
 */
package com.telnorio.t3sinc.ui.jfcx;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class CellEditorAdapter implements CellEditorListener {
    public boolean allowEditing(ChangeEvent e) {
        return true;
    }

    public void onChange(ChangeEvent e) {
    }

    public void editingStopped(ChangeEvent e) {
    }

    public void editingCanceled(ChangeEvent e) {
    }
}
