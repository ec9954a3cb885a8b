/*
 * Scroll pane that draws its own frame: corner shapes through BorderPainter, then either the Swing
 * border or a bevel style, then optional margin strips on each side filled with the view's
 * background. All settings but the colours and style share the int flags: bits 0-2 corner mode,
 * 3-7 corner alignment, 8 upward the four side margins, and bit 30 marks an explicitly given
 * preferred size. getInsets repeats paintBorder's shrinking of the component rectangle without
 * painting, so the viewport sits inside the painted frame. Setters call doLayout or repaint so a
 * change applies at once.
 */
package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.ui.drawing.BorderPainter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

public class BorderedScrollPane extends JScrollPane {
    private Color viewportBackground;
    private Color borderColor;
    /**
     * -1 means use the Swing border, 0 draws neither border nor bevel, and any other value is
     * passed to paintBevelDefault as a style.
     */
    private int borderStyle;
    int flags;

    public BorderedScrollPane() {
        this((Component)null);
    }

    public BorderedScrollPane(Component c) {
        super(c);
        this.borderColor = Color.gray;
        this.borderStyle = -1;
        // 40 sets bits 3 and 5, giving corner alignment 5, corner mode 0 and all four side margins
        // 0.
        this.flags = 40;
    }

    public void setPreferredSize(Dimension pref) {
        // Bit 30 records that a preferred size was given; null clears it again so getPreferredSize
        // falls back to the current size.
        this.flags |= 1073741824;
        if (pref == null) {
            this.flags &= -1073741825;
        }

        super.setPreferredSize(pref);
    }

    public Dimension getPreferredSize() {
        // Without a given preferred size the current size is reported; either way a side under 2
        // becomes 200, so a pane not yet laid out at 0x0 asks for 200x200.
        Dimension s = new Dimension((this.flags & 1073741824) == 0 ? this.getSize() : super.getPreferredSize());
        if (s.width < 2) {
            s.width = 200;
        }

        if (s.height < 2) {
            s.height = 200;
        }

        return s;
    }

    public Insets getInsets() {
        Rectangle s = new Rectangle(this.getSize());
        // Right and bottom start as the full width and height, so subtracting the shrunk
        // rectangle's far edge leaves the gap on that side. Example: a 100x50 pane with a border
        // whose left inset is 1 and no margins shrinks s to (1,1,98,48), giving top 1, left 1,
        // bottom 50-49=1, right 100-99=1.
        Insets insets = new Insets(0, 0, s.height, s.width);
        int n;
        BorderPainter.paintFrameCorners((Graphics)null, s, (Color)null, (Color)null, this.flags & 7, this.getCornerAlignment());
        int style;
        if ((style = this.borderStyle) == -1) {
            Border bdr = this.getBorder();
            if (bdr != null) {
                // Only the border's left inset is read, and it is applied to all four sides.
                n = bdr.getBorderInsets(this).left;
                s.x += n;
                s.y += n;
                s.width -= n + n;
                s.height -= n + n;
            }
        } else if (style != 0) {
            BorderPainter.paintBevelDefault((Graphics)null, s, style, (Color)null);
        }

        // Margin 0 is top, 1 left, 2 bottom, 3 right; top and left move the origin, bottom and
        // right only shrink the size.
        n = this.getSideMargin(0);
        s.y += n;
        s.height -= n;
        n = this.getSideMargin(1);
        s.x += n;
        s.width -= n;
        n = this.getSideMargin(2);
        s.height -= n;
        n = this.getSideMargin(3);
        s.width -= n;
        insets.right -= s.x + s.width;
        insets.bottom -= s.y + s.height;
        insets.top = s.y;
        insets.left = s.x;
        return insets;
    }

    // side margins are packed as 6-bit fields (4 bits for the last side) starting at bit 8
    private int getSideMargin(int index) {
        // The shift binds after the addition and the mask after the shift, so side i reads from
        // bit 8+6i: top bits 8-13, left 14-19, bottom 20-25, right 26-29 with at most 15.
        return this.flags >> 8 + index * 6 & (index == 3 ? 15 : 63);
    }

    public void updateUI() {
        super.updateUI();
        // 48 is the mouse and mouse-motion event masks (16 | 32), so those events are delivered
        // even with no listener registered.
        this.enableEvents(48L);
        // A null background makes the pane take its parent's background.
        this.setBackground((Color)null);
    }

    protected void paintBorder(Graphics g) {
        // Any failure is swallowed, so a failing step stops the rest of the frame while strips
        // already drawn stay.
        try {
            Rectangle s = new Rectangle(this.getSize());
            // Corners take the border colour, gray when unset, and the parent's background, light
            // gray when there is no parent.
            BorderPainter.paintFrameCorners(g, s, this.borderColor == null ? Color.gray : this.borderColor, this.getParent() == null ? Color.lightGray : this.getParent().getBackground(), this.flags & 7, this.getCornerAlignment());
            int style;
            if ((style = this.borderStyle) == -1) {
                Border border;
                if ((border = this.getBorder()) != null) {
                    border.paintBorder(this, g, s.x, s.y, s.width, s.height);
                    int inset = border.getBorderInsets(this).left;
                    s.x += inset;
                    s.y += inset;
                    s.width -= inset + inset;
                    s.height -= inset + inset;
                }
            } else if (style != 0) {
                // The bevel is given the viewport background when one is set, else the pane's own
                // background.
                BorderPainter.paintBevelDefault(g, s, style, this.viewportBackground == null ? this.getBackground() : this.viewportBackground);
            }

            int margin;
            if ((margin = this.getSideMargin(0)) > 0) {
                this.fillViewportBackground(g, s.x, s.y, s.width, margin);
                s.y += margin;
                s.height -= margin;
            }

            if ((margin = this.getSideMargin(1)) > 0) {
                this.fillViewportBackground(g, s.x, s.y, margin, s.height);
                s.x += margin;
                s.width -= margin;
            }

            if ((margin = this.getSideMargin(2)) > 0) {
                // The strip's y is taken after the height has shrunk by the margin, so it lands at
                // the bottom of what remains.
                this.fillViewportBackground(g, s.x, s.y + (s.height -= margin), s.width, margin);
            }

            if ((margin = this.getSideMargin(3)) > 0) {
                this.fillViewportBackground(g, s.x + s.width - margin, s.y, margin, s.height);
                return;
            }
        } catch (Exception e) {
        }

    }

    private void fillViewportBackground(Graphics g, int x, int y, int width, int height) {
        // Strips are drawn only on an opaque pane, in the colour of the viewport's view; a missing
        // view ends in the swallowed exception with nothing drawn.
        if (this.isOpaque()) {
            try {
                g.setColor(this.getViewport().getView().getBackground());
                g.fillRect(x, y, width, height);
            } catch (Exception e) {
            }

        }
    }

    public final void setBorderStyle(int style) {
        this.borderStyle = style;
        this.doLayout();
    }

    public final void setCornerMode(int mode) {
        // The mode argument is not read: bits 0-2 are cleared and corner mode 2 is set.
        this.flags = this.flags & -8 | 2;
        this.doLayout();
    }

    private int getCornerAlignment() {
        // Bits 3-7, a value from 0 to 31, 5 by default.
        return this.flags >> 3 & 31;
    }

    public final void setCornerAlignment(int alignment) {
        // Clears corner alignment bits 3 to 7 and sets them to 10, whatever the argument.
        this.flags = this.flags & -249 | 80;
        this.doLayout();
    }

    public final void setViewportBackground(Color c) {
        this.viewportBackground = c;
        this.repaint();
    }
}
