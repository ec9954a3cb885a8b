/*
 * A sortable table model that can add a totals column holding each row's sum, and that answers for
 * one row past the data with per-column sums. setShowTotals affects only getColumnCount and
 * getColumnName. getRawValue computes the totals, and isCellEditable keeps the totals, marker rows
 * and hidden columns read-only.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.data.Marker;
import com.telnorio.t3sinc.data.NumberCell;
import com.telnorio.t3sinc.data.Cell;
import com.telnorio.t3sinc.data.ValueList;
import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;

import java.util.Iterator;
import java.util.Vector;

public final class SummaryTableModel extends SortableTableModel {

	private int[] hiddenColumns = new int[0];
	private boolean showTotals;
	private GridTable tableSpec;

	public SummaryTableModel() {
		super();
	}

	public SummaryTableModel(GridTable tableSpec, int page) {
		super(tableSpec.getPage(page), tableSpec.getHeaders());
		this.tableSpec = tableSpec;
	}

	public final void setHiddenColumns(int[] hiddenColumns) {
		this.hiddenColumns = hiddenColumns;
	}

	/**
	 * The extra column sits at columnIdentifiers.size(), just past the data columns.
	 */
	public final String getColumnName(int column) {
		if (showTotals && column == columnIdentifiers.size())
			return "전체합계";
		return super.getColumnName(column);
	}

	public final int getColumnCount() {
		int count = columnIdentifiers.size();
		if (showTotals)
			count++;
		return count;
	}

	public final void setShowTotals(boolean showTotals) {
		this.showTotals = showTotals;
	}

	/**
	 * columnCount comes from super and so excludes the totals column. The index equal to it is the
	 * row-total column, and the row index equal to rowCount is the column-total row.
	 */
	public final Object getRawValue(int rowIndex, int columnIndex) {
		int columnCount = super.getColumnCount();
		int rowCount = super.getRowCount();
		if (columnIndex == columnCount) {// 로우총합
			if (tableSpec != null) {
				// Each ignore rule is a column and value pair in either order; when the first
				// entry is not an int, the second is used as the column. For example, {"3","X"}
				// and {"X","3"} both blank the total for rows whose column 3 holds "X". Rules
				// without exactly two entries are skipped.
				for (Iterator it = tableSpec.getIgnoredRowTotals().iterator(); it
						.hasNext();) {
					String[] value = (String[]) it.next();
					if (value.length == 2) {
						String col = value[0];
						String val = value[1];
						int columnToCheck;
						try {
							columnToCheck = Integer.parseInt(col);
						} catch (NumberFormatException e) {
							columnToCheck = Integer.parseInt(val);
							val = col;
						}
						Object actualValue = getValueAt(rowIndex, columnToCheck);
						if (actualValue != null
								&& actualValue.toString().equals(val))
							return "";
					}
				}
			}
			float rowTotal = 0f;
			// Only values that are Number instances are added, as floats; any other cell counts as
			// nothing.
			for (int i=0; i < columnCount; i++) {
				Object total = getValueAt(rowIndex, i);
				if (total instanceof Number)
					rowTotal += ((Number) total).floatValue();
			}
			return new Float(rowTotal);
		} else {
			Object value = null;
			if (rowIndex == rowCount) {// 컬럼총합
				if (columnIndex == 1) {
					return "전체합계";
				} else {
					float total = 0f;
					// Here only NumberCell values count, and a sum of exactly 0 shows as an empty
					// string; column 1 holds the label instead of a sum.
					for (int i=0; i < rowCount; i++) {
						value = getValueAt(i, columnIndex);
						if (value instanceof NumberCell) {
							total += ((NumberCell) value).floatValue();
						}
					}
					if (total == 0f) {
						return "";
					}
					return new Float(total);
				}
			} else {// 컬럼총합이 아닌 경우
				return super.getRawValue(rowIndex, columnIndex);
			}
		}
	}

	public final boolean isCellEditable(int row, int column) {
		// Column 0 is read-only unless the mode is 0.
		if (column == 0 && getMode() != 0) {
			return false;
		}
		if (column == super.getColumnCount()) // 로우총합 컬럼
			return false;
		if (row == super.getRowCount()) // 컬럼총합 로우
			return false;
		Vector r = getRow(row);
		if (r instanceof Marker)
			return false;
		// ValueList rows are editable in every column and skip the hidden-column check.
		if (r instanceof ValueList)
			return true;
		// Any other cell must hold a Cell and must not be listed in hiddenColumns.
		if (!(r.get(column) instanceof Cell))
			return false;
		int len = hiddenColumns.length;
		for (int i = 0; i < len; i++) {
			if (column == hiddenColumns[i])
				return false;
		}
		if (column == 0 && getMode() != 0) {
			return false;
		}
		return true;
	}
}
