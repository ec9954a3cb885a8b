/*
 * Header cell renderer for SpanTable that paints text itself, wrapped and optionally turned
 * vertical or drawn with a white offset copy, by bits 20-22 of the table's layoutFlags. Bit 12 of
 * the same layoutFlags marks the column being rendered as pressed: it is set in
 * getTableCellRendererComponent and read by paintComponent and getBorder, so rendering and
 * painting of one cell must follow each other. The table's stateFlags switch the header to a plain
 * white look with an optional black right edge.
 */
package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.ui.drawing.WrappedTextRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public final class TableHeaderRenderer extends DefaultTableCellRenderer {
    private SpanTable table;

    public TableHeaderRenderer(SpanTable table) {
        this.table = table;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // One bit is shared by all header cells, so it is cleared on each call and only the
        // pressed column's paint sees it set.
        this.table.layoutFlags &= 0xffffefff;

        if (this.table.pressedColumn == column) {
            this.table.layoutFlags |= 0x1000;
        }

        this.setText(value == null ? "" : value.toString());
        return this;
    }

    protected final void paintComponent(Graphics g) {
        boolean isPressed = (this.table.layoutFlags & 4096) != 0;
        int paintAsLabel;
        int orientationFlags;
        // 0 keeps normal label painting; otherwise bit 1 turns text vertical, bit 0 picks the turn
        // direction, values above 4 add a white offset copy, and 4 paints pressed text white.
        if ((orientationFlags = this.table.layoutFlags >> 20 & 7) == 0) {
            paintAsLabel = 1;
        } else {
            Rectangle clip = g.getClipBounds();
            Color background = this.getBackground();
            // With a narrow clip, a null background or a plain Graphics nothing is painted at all.
            if ((clip.width >= 2) && (background != null) && (g instanceof Graphics2D)) {
                if (isPressed) {
                    // a pressed header is drawn at four fifths of its brightness
                    background = new Color((background.getRed() << 2) / 5, (background.getGreen() << 2) / 5, (background.getBlue() << 2) / 5);
                }
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(background);
                Rectangle rect = new Rectangle(this.getSize());
                g2d.fillRect(0, 0, rect.width, rect.height);

                g2d.setFont(this.getFont());
                String cellText = this.getText();
                int arrowWidth = 0;
                Icon ico;
                if ((ico = this.getIcon()) instanceof ArrowIcon) {
                    // The arrow's width is kept free of text, taken from the height when vertical
                    // and the width otherwise.
                    arrowWidth = ico.getIconWidth();
                }

                double angle = Math.PI;
                if ((orientationFlags & 0x2) != 0) {
                    // vertical text: swap the extents and rotate by a quarter turn
                    rect.height -= arrowWidth;
                    // A quarter turn, +π/2 with bit 0 clear and -π/2 with it set, and the
                    // rectangle is moved so text lands in the cell. Example 20x80 cell with bit 0
                    // clear: rect becomes x 0..80, y -20..0, which the rotation maps back onto x
                    // 0..20, y 0..80.
                    angle /= 2;
                    int oldWidth = rect.width;
                    rect.width = rect.height;
                    rect.height = oldWidth;
                    if ((orientationFlags & 1) == 0) {
                        rect.y -= oldWidth;
                    } else {
                        rect.x -= rect.width;
                        angle = -angle;
                    }

                    g2d.rotate(angle);
                } else {
                    rect.width -= arrowWidth;
                }

                // Two pixels across and one down of padding, in the rotated space when vertical.
                rect.grow(-2, -1);
                if (orientationFlags > 4) {
                    // The white copy sits one pixel up-left normally and one pixel down-right when
                    // pressed.
                    int shift = isPressed ? 1 : -1;
                    rect.x += shift;
                    rect.y += shift;
                    g2d.setColor(Color.white);
                    WrappedTextRenderer.drawWrappedText(g2d, cellText, rect, 1, true, 0);
                    rect.x -= shift;
                    rect.y -= shift;
                }

                g2d.setColor(isPressed && orientationFlags == 4 ? Color.white : this.getForeground());
                WrappedTextRenderer.drawWrappedText(g2d, cellText, rect, 1, true, 0);
                if ((orientationFlags & 2) != 0) {
                    // Undoes the rotation so the arrow and later painting use unrotated
                    // coordinates.
                    g2d.rotate(-angle);
                }

                if (arrowWidth != 0) {
                    ico.paintIcon(this, g2d, 0, 0);
                }

                paintAsLabel = 0;
            } else {
                paintAsLabel = 0;
            }
        }

        if (paintAsLabel != 0) {
            super.paintComponent(g);
        }
    }

    protected final void paintBorder(Graphics g) {
        if (table != null) {
            // With bit 8 of stateFlags set, bit 10 adds a black line on the right edge and a clear
            // bit 9 skips the normal border.
            if ((table.stateFlags & 256) != 0) {
                if ((table.stateFlags & 1024) != 0) {
                    g.setColor(Color.black);
                    g.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                }

                if ((table.stateFlags & 512) == 0) {
                    return;
                }
            }

            super.paintBorder(g);
        }
    }

    /**
     * A pressed header uses the table's pressedHeaderBorder when one is set.
     */
    public final Border getBorder() {
        return (table != null) && ((table.layoutFlags & 4096) != 0) && (table.pressedHeaderBorder != null) ? table.pressedHeaderBorder : super.getBorder();
    }

    public final Color getBackground() {
        // Bit 8 set with bit 9 clear gives white, the same condition CellLabelRenderer treats as
        // plain.
        return (table != null) && ((table.stateFlags & 768) == 256) ? Color.white : super.getBackground();
    }
}
