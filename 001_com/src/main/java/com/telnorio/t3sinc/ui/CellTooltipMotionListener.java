/*
 * Updates a JTable's tooltip and cursor on every mouse move, using the model value under the
 * pointer. Cells whose type is above 3 get a hand cursor and, when the pointer lies outside the
 * selected rows and columns, the fixed defaultTooltip. Inside the selection, over other cells or
 * over non-Cell values, the table gets back lastTooltip, the last tooltip it carried that was not
 * the default.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.data.Cell;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public final class CellTooltipMotionListener extends MouseMotionAdapter
{
	private JTable table;
	private String lastTooltip;
	
	String defaultTooltip = "<html><body bgcolor='ffffe0'>링크를 따라가려면 <b>ALT</b>키를 누른채 클릭합니다.</body></html>";

	public CellTooltipMotionListener(ZLatticeAbstract lattice)
	{
	}

	public final void mouseMoved(MouseEvent e)
	{
		table = (JTable) e.getSource();
		Point popupPoint = e.getPoint();

		int column = table.columnAtPoint(popupPoint);
		int row = table.rowAtPoint(popupPoint);

		Object valueAt = table.getModel().getValueAt(row, column);
		String old = table.getToolTipText();
		TableColumnModel colmodel  = table.getColumnModel();
		ListSelectionModel columnselectionModel = colmodel.getSelectionModel();
		int minSelectedCol=columnselectionModel.getMinSelectionIndex();
		int maxSelectedCol=columnselectionModel.getMaxSelectionIndex();
		ListSelectionModel selectionModel = table.getSelectionModel();
		int minSelRow = selectionModel.getMinSelectionIndex();
		int maxSelRow = selectionModel.getMaxSelectionIndex();

		// Recorded before any change is made, so switching to defaultTooltip never overwrites the
		// tooltip that is to be restored.
		if(old != null && !old.equals(defaultTooltip)){
			lastTooltip = old ;
		}

		if (valueAt != null && valueAt instanceof Cell)
		{
			Cell cell = (Cell) valueAt;
			String newToolTip;
			String temp = "Cell Value : " + cell.toString();
			if (cell.getType() <= 3){
				table.setToolTipText(lastTooltip);
				table.setCursor(Cursor.getDefaultCursor());
				return;
			}else{
				table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				// With no selection both bounds are -1, so any cell at a row and column of 0 or
				// more falls outside and gets the default hint.
				if( row >= minSelRow && row <= maxSelRow && column >= minSelectedCol && column <= maxSelectedCol){
					newToolTip = temp;
					table.setToolTipText(lastTooltip);
				}else{
					newToolTip = temp + " (Mouse Left-Click with Alt-Key will bring you denoted LINK.)";
					table.setToolTipText(defaultTooltip);
					return;
				}
			}
		}
		else
		{
			table.setToolTipText(lastTooltip);
		}

	}

}
