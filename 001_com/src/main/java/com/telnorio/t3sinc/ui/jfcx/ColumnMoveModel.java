/*
 * Column model for SpanTable that refuses header drags involving fixed columns and keeps the
 * table's cell spans aligned with moved columns. Each span is an Insets whose left and right hold
 * a column; a move rewrites spans starting at either end column before the base model moves the
 * column. Column hit testing goes through the table's span lookup.
 */
package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.ui.GroupedColumnModel;

import java.awt.Insets;

final class ColumnMoveModel extends GroupedColumnModel {
    private SpanTable table;

    ColumnMoveModel(SpanTable table, boolean self) {
        super(false);
        this.table = table;
    }

    public final void moveColumn(int from, int to) {
        // Moves with no dragged header column pass even for fixed columns.
        if ((!this.table.isFixedColumn(from) && !this.table.isFixedColumn(to) || (this.table.getTableHeader().getDraggedColumn() == null))) {
            if ((this.table.layoutFlags & 2048) == 0) {
                int i = this.table.cellSpans.size();

                while(i-- > 0) {
                    Insets span;
                    // Example moving 2 to 3: a span at 2 becomes left and right 3, a span at 3
                    // becomes 2; right is set equal to left each time.
                    if ((span = (Insets)this.table.cellSpans.elementAt(i)).left == from) {
                        span.right = to;
                        span.left = to;
                    } else if (span.left == to) {
                        span.right = from;
                        span.left = from;
                    }
                }
            }

            super.moveColumn(from, to);
        }
    }

    public final int getColumnIndexAtX(int x) {
        return this.table.getSpanIndexAt(x, -1, 3);
    }
}
