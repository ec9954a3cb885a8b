/*
 * Exposes a StyledTextField to assistive technology as an editable text role. Each name, state and
 * AccessibleText query reads the owner's text, display text, caret and selection at the moment it
 * is asked. Character counts and lookups index into getDisplayText, while the name comes from the
 * owner's text field.
 */
package com.telnorio.t3sinc.ui.jfcx;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;

public final class AccessibleEditField extends JComponent.AccessibleJComponent implements AccessibleText {
    private StyledTextField owner;

    public AccessibleEditField(StyledTextField owner) {
        // AccessibleJComponent is an inner class of JComponent, so the owner qualifies the
        // superclass constructor and becomes the enclosing component whose states super reports.
        owner.super();
        this.owner = owner;
    }

    /**
     * A name set through setAccessibleName wins, then the owner's text, and only when that is null
     * does the inherited lookup run.
     */
    public final String getAccessibleName() {
        if (this.accessibleName != null) {
            return this.accessibleName;
        } else if (this.owner.text == null) {
            return super.getAccessibleName();
        } else {
            return this.owner.text;
        }
    }

    public final AccessibleStateSet getAccessibleStateSet() {
        AccessibleStateSet states = super.getAccessibleStateSet();
        // EDITABLE is added on every query on top of the inherited states, so it tracks isEditable
        // live.
        if (this.owner.isEditable()) {
            states.add(AccessibleState.EDITABLE);
        }

        return states;
    }

    public final AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }

    public final AccessibleText getAccessibleText() {
        return this;
    }

    public final int getIndexAtPoint(Point p) {
        // Only the x coordinate is passed on; y is ignored.
        return this.owner.indexAt(p.x);
    }

    public final Rectangle getCharacterBounds(int index) {
        return null;
    }

    public final int getCharCount() {
        return this.owner.getDisplayText().length();
    }

    public final int getCaretPosition() {
        return this.owner.getCaretPosition();
    }

    public final AttributeSet getCharacterAttribute(int index) {
        return null;
    }

    public final int getSelectionStart() {
        return this.owner.getSelectionStart();
    }

    public final int getSelectionEnd() {
        return this.owner.getSelectionEnd();
    }

    public final String getSelectedText() {
        return this.owner.getSelectedText();
    }

    /**
     * Only AccessibleText.CHARACTER is answered; words and sentences give null.
     */
    public final String getAtIndex(int part, int index) {
        return this.getCharAt(part, index);
    }

    public final String getAfterIndex(int part, int index) {
        return this.getCharAt(part, index + 1);
    }

    public final String getBeforeIndex(int part, int index) {
        return this.getCharAt(part, index - 1);
    }

    /**
     * Returns a one-character substring for CHARACTER; any other part or an index outside the
     * display text gives null. Example with display text "abcd": getAfterIndex(CHARACTER, 2) reads
     * index 3 and gives "d", getAfterIndex(CHARACTER, 3) reads 4 and gives null,
     * getBeforeIndex(CHARACTER, 0) reads -1 and gives null.
     */
    private String getCharAt(int part, int index) {
        if (index >= 0 && index < this.owner.getDisplayText().length()) {
            if (part == AccessibleText.CHARACTER) {
                try {
                    return this.owner.getDisplayText().substring(index, index + 1);
                } catch (Exception e) {
                }
            }

            return null;
        } else {
            return null;
        }
    }
}
