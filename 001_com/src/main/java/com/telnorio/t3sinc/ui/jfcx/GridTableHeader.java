/*
 * Table header for SpanTable that defers to the table for tooltips, mouse presses and column hit
 * testing, and holds back column drags that touch fixed columns. Its preferred height can be fixed
 * by the top bits of the table's layoutFlags, and while spans are enabled it keeps a
 * SpanTable.PVTableHeaderUI in place of the UI the look and feel supplies.
 */
package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.ui.GroupedColumnModel;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

final class GridTableHeader extends JTableHeader {
    final SpanTable table;

    GridTableHeader(SpanTable table, TableColumnModel model) {
        super(model);
        this.table = table;
    }

    public final String getToolTipText(MouseEvent e) {
        return this.table == null ? super.getToolTipText(e) : this.table.getToolTipText(e);
    }

    public final Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        int height;
        // The unsigned shift takes bits 23-31 as a height in pixels; 0 keeps the computed height,
        // while a value of 30 in those bits gives 30.
        if ((height = this.table.layoutFlags >>> 23) > 0 && dim != null) {
            dim.height = height;
        }

        return dim;
    }

    protected final void processMouseMotionEvent(MouseEvent me) {
        this.table.getSpanIndexAt(me.getX(), -1, 3);
        // Bit 7 of layoutFlags drops every motion event, so the header neither drags nor resizes
        // columns.
        if ((this.table.layoutFlags & 128) == 0) {
            // A drag passes only while the column model is locked and the pressed column is not
            // fixed.
            if (me.getID() == MouseEvent.MOUSE_DRAGGED) {
                if (!((GroupedColumnModel)SpanTable.getHeaderOf(this.table).getColumnModel()).getLocked()) {
                    return;
                }

                if (this.table.isFixedColumn(this.table.pressedColumn)) {
                    return;
                }
            }

            super.processMouseMotionEvent(me);
        }
    }

    protected final void processMouseEvent(MouseEvent me) {
        // The table sees each press first; only when it answers false does the header's normal
        // handling run.
        if (!this.table.handleMousePress(me)) {
            super.processMouseEvent(me);
        }

    }

    public final void setDraggedDistance(int distance) {
        int viewColumn;
        int neighbour;
        if (this.draggedColumn != null) {
            // draggedColumn holds a model index; it is converted to a view index to match
            // isFixedColumn.
            viewColumn = this.table.convertColumnIndexToView(this.draggedColumn.getModelIndex());
            if (this.table.isFixedColumn(viewColumn)) {
                distance = 0;
            }

            // Example: dragging view column 2 rightwards while column 3 is fixed sets distance 0,
            // so the column stays put.
            if (distance > 0) {
                neighbour = viewColumn + 1;
                if (this.table.isFixedColumn(neighbour)) {
                    distance = 0;
                }
            }

            if (distance < 0) {
                neighbour = viewColumn - 1;
                if (this.table.isFixedColumn(neighbour)) {
                    distance = 0;
                }
            }

            if (distance != 0) {
                // The renderer highlights pressedColumn and the drag check tests it, so both
                // follow the moving column.
                this.table.pressedColumn = viewColumn;
            }
        }

        super.setDraggedDistance(distance);
    }

    public final void setUI(TableHeaderUI ui) {
        // A null UI goes straight to super.
        if (ui != null) {
            if (this.table != null) {
                if (this.table.isSpanEnabled()) {
                    // An existing PV UI is kept and the argument ignored, so a look-and-feel
                    // reload does not replace it.
                    if (SpanTable.isPvUiObject(this.ui)) {
                        return;
                    }

                    ui = null;
                } else {
                    super.setUI(ui);
                    return;
                }
            } else {
                // table is still null while JTableHeader's constructor runs updateUI, so the
                // header starts out with the PV UI.
                ui = null;
            }

            if (ui == null) {
                ui = new SpanTable.PVTableHeaderUI(this);
            }
        }

        super.setUI(ui);
    }

    static TableColumnModel columnModelOf(GridTableHeader header) {
        // Gives package code access to the protected columnModel field.
        return header.columnModel;
    }
}
