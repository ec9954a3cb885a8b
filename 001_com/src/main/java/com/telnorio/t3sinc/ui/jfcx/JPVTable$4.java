package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.ui.ColumnGroup;
import com.telnorio.t3sinc.ui.GroupedColumnModel;
import com.telnorio.t3sinc.ui.NestedSubHeaderUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *   * JPVTable 내부 4번째 클래스
 */
final class JPVTable$4 extends NestedSubHeaderUI {
	private GridTableHeader table;
	private Vector renderedCells;

	JPVTable$4(GridTableHeader table_) {
		table = table_;
		renderedCells = new Vector();
	}
	public final void paint(Graphics g, JComponent c) {
		// In the collapsed state, painting is delegated to the span header like the table body,
		// and grouped layout is skipped.
		if(!((GroupedColumnModel)header.getColumnModel()).getExpanded()) {
			try {
				if (!((SpanTable)header.getTable()).paintSpanHeader(g, rendererPane)) return;
				super.paint(g, c);
			} catch (Exception ex) {
			}
			return;
		}
		g.getClipBounds();
		GroupedColumnModel columnModel;
		if ((columnModel = (GroupedColumnModel) header.getColumnModel()) == null) return;
		int columnMargin = table.getColumnModel().getColumnMargin();
		// Margins are applied to every group before any group size is computed below.
		for (Iterator e = ((GroupedColumnModel) GridTableHeader.columnModelOf(table)).groupIterator(); e.hasNext();) {
			ColumnGroup cg = (ColumnGroup) e.next();
			cg.applyMargin(columnMargin);			
		}
	
		int ccc = columnModel.getColumnCount() - 1;
		Dimension size = header.getSize();
		int tw = 0;
		// tw is the total column width, the right edge from which cells are laid out leftward.
		for (int j = 0; j <= ccc; j++) {
			tw += columnModel.getColumn(j).getWidth();
		}
		Rectangle cellRect = new Rectangle(tw, 0, size.width, size.height);
		Hashtable heights = new Hashtable();
		// columns are painted from right to left
		for (int i = ccc; i >= 0; i--) {
			cellRect.height = size.height;
			cellRect.y = 0;
			TableColumn aColumn = columnModel.getColumn(i);
			Iterator e = columnModel.columnGroupIterator(aColumn);
			if (e != null) {
				// Only the first group returned for a column is drawn above it.
				ColumnGroup cg = (ColumnGroup) e.next();
				Rectangle last = (Rectangle) heights.get(cg);

				Dimension dim = cg.computeSize((SpanTable) header.getTable());
				// A group's rectangle is placed once, ending at the right edge of its rightmost
				// column, and reused for its other columns.
				if (last == null) {
					last = new Rectangle(cellRect);
					last.x = cellRect.x - dim.width;
					last.width = dim.width;
					last.height = dim.height;
					heights.put(cg, last);
				}
				// renderedCells keeps each group from being painted twice in one pass. It is
				// cleared at the end.
				if (!renderedCells.contains(cg)) {
					// For columns below the highlight-mode index, x is rebuilt from the left,
					// offset by -header.getX(). Each earlier group's width is counted once and the
					// own group is skipped.
					if (i < table.table.getHighlightMode()) {
						last.x = -header.getX();
						ArrayList prevGroups = new ArrayList();
						for (int k = 0; k < i; k++) {
							TableColumn column = columnModel.getColumn(k);
							Iterator it = columnModel.columnGroupIterator(column);
							if(it != null) {
								ColumnGroup current = (ColumnGroup)it.next();
								Dimension d = current.computeSize((SpanTable)header.getTable());
								if(!prevGroups.contains(current) && !cg.equals(current)) {
									last.x += d.width;
								}
								prevGroups.add(current);
							} else {
								last.x += column.getWidth();
							}
						}
					}
					TableCellRenderer renderer = cg.getRenderer();
					Component comp = renderer.getTableCellRendererComponent((SpanTable) 
							header.getTable(), cg.getText(), false, false, -1, -1);
					rendererPane.add(comp);
					rendererPane.paintComponent(g, comp, header, last.x, last.y,
							last.width, last.height, true);
					renderedCells.add(cg);
				}
				// the column header goes below its group
				cellRect.height = size.height - last.height;
				cellRect.y = last.height;
			}

			// Each column takes the slot directly left of the previous one.
			cellRect.width = aColumn.getWidth();
			cellRect.x -= cellRect.width;
			if (i < table.table.getHighlightMode()) {
				cellRect.x = -header.getX();
				for (int m = 0; m < i; m++) {
					cellRect.x += columnModel.getColumn(m).getWidth();
				}
			}
			TableCellRenderer renderer;
			if ((renderer = aColumn.getHeaderRenderer()) == null) {
				renderer = header.getDefaultRenderer();
			}
			Component component = renderer.getTableCellRendererComponent(
					(SpanTable) header.getTable(),
					aColumn.getHeaderValue(), false, false, -1, i);
			rendererPane.add(component);
			rendererPane.paintComponent(g, component, header,
					cellRect.x, cellRect.y, cellRect.width,
					cellRect.height, true);
		}
		renderedCells.clear();
	}/* paint */

	/**
	 * The height is the tallest column: its header renderer's preferred height plus every group
	 * stacked above it.
	 */
	private int maxHeaderHeight() {
		int headerHeight = 0;
		TableColumn column = null;
		GroupedColumnModel columnModel = (GroupedColumnModel)header.getColumnModel();
		for(int c = 0; c < columnModel.getColumnCount(); c++) {
			column = columnModel.getColumn(c);
			TableCellRenderer renderer = column.getHeaderRenderer();
			if(renderer == null) {
				renderer = header.getDefaultRenderer();
			}
			Component comp = renderer.getTableCellRendererComponent((SpanTable)header.getTable(),
				column.getHeaderValue(), false, false, -1, c);
			int cHeight = comp.getPreferredSize().height;
			Iterator it;
			if((it=columnModel.columnGroupIterator(column)) != null) {
				while(it.hasNext()) {
					ColumnGroup current = (ColumnGroup)it.next();	
					cHeight += current.computeSize((SpanTable)header.getTable()).height;
				}
			}
			headerHeight = Math.max(headerHeight, cHeight);
		}
		return headerHeight;
	}
	
	public final Dimension getPreferredSize(JComponent c) {
		// The sum is kept in a long so a large total width cannot overflow. It is clamped to
		// Integer.MAX_VALUE below.
		long width = 0;
		for (Enumeration enumeration = header.getColumnModel().getColumns(); enumeration
				.hasMoreElements();) {
			TableColumn aColumn = (TableColumn) enumeration.nextElement();

			width = width + aColumn.getPreferredWidth();
		}
		TableColumnModel columnModel = header.getColumnModel();
		width += columnModel.getColumnMargin()
				* columnModel.getColumnCount();
		if (width <= Integer.MAX_VALUE) {
			return new Dimension((int) width, maxHeaderHeight());
		}
		return new Dimension((int) Integer.MAX_VALUE, maxHeaderHeight());
	}
	
}/* End inner class JPVTable.4.java */
