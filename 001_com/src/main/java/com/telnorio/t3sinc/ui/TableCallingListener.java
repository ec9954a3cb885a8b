/*
 * Listens to the grid table. On each selection change it sums the NumberCell values in the
 * selected block and shows the sum in the table's tooltip. On a qualifying left-button release it
 * runs the selected cell's command, which either calls a page script function through JSObject or
 * opens a URL through the applet context, depending on the cell's type. Key presses are stored so
 * Alt can be checked when the mouse is released, and setClickMode chooses between the Alt-click
 * and double-click triggers; while no mode is set, no command runs.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.data.Cell;
import com.telnorio.t3sinc.data.NumberCell;
import com.telnorio.t3sinc.ui.jfcx.SortableTable;

import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import netscape.javascript.JSObject;

public final class TableCallingListener implements KeyListener, MouseListener,
		ListSelectionListener {

	private ZLatticeAbstract lattice;
	private long lastClickTime = 0;
	private JSObject window;
	private AppletContext appletContext;
	private SortableTable grid;
	private Cell lastCommand = null;
    private KeyEvent lastKeyEvent;
    private String clickMode;

	public TableCallingListener(ZLatticeAbstract lattice) {
		this.lattice = lattice;
		this.appletContext = lattice.getAppletContext();
		grid = lattice.getGrid();
		// Where JSObject is not available this fails, window stays null, and callJs then only
		// reports each call to standard error.
		try {
			window = JSObject.getWindow(lattice);
		} catch (UnsatisfiedLinkError e) {
			System.err.println("JSObject를 지원하지 않는 프로그램 환경입니다");
		}
	}

	/**
	 * Every failure is caught and printed, so a script call never throws back into the event
	 * handler.
	 */
	private void callJs(String method, String[] args) {
		try {
			if (window == null) {
				throw new UnsupportedOperationException();
				
			} else {
				window.call(method, args);
			}
		} catch (UnsatisfiedLinkError e) {
			System.err.println("JSObject를 실행할 수 없는  프로그램 환경입니다");
		} catch (UnsupportedOperationException e) {
			System.err.println("JSObject를 지원하지 않는 프로그램 환경에서 기능을 수행할 수 없습니다");
		}
	}

	/**
	 * The block runs from the minimum to the maximum selected column and row, so unselected gaps
	 * inside it are still summed.
	 */
	public final void valueChanged(ListSelectionEvent lse) {
		float sum = 0.0F;
		int startColumn = -1;
		int endColumn = -1;
		int startRow = -1;
		int endRow = -1;
		boolean isSelectionNumberic = false;
		ListSelectionModel csm = grid.getTable().getColumnModel()
				.getSelectionModel();
		startColumn = csm.getMinSelectionIndex();
		if (startColumn > -1) {
			endColumn = csm.getMaxSelectionIndex();
			if (endColumn > -1) {
				TableModel model = grid.getTable().getModel();
				ListSelectionModel rsm = grid.getTable()
						.getSelectionModel();
				startRow = rsm.getMinSelectionIndex();
				endRow = rsm.getMaxSelectionIndex();
				for (int i = startColumn; i <= endColumn; i++) {
					for (int j = startRow; j <= endRow; j++) {
						Object value = null;
						if ((value = model.getValueAt(j, i)) != null) {
							Class clazz = value.getClass();
							// The class is compared exactly, so only plain NumberCell values count
							// and subclasses are skipped.
							if (clazz.equals(NumberCell.class)) {
								isSelectionNumberic = true;
								sum += ((NumberCell) value).floatValue();
							}
						}
					}
				}
			}
		}
		// Columns are shown 0-based and rows 1-based; a selection of rows 0 to 2 in column 2 reads
		// columns 2..2 and rows 1..3.
		if (isSelectionNumberic) {
			StringBuffer toolTip = new StringBuffer();
			toolTip.append("<html><body bgcolor='ffffe0'><b>컬럼</b> : ");
			toolTip.append(startColumn);
			toolTip.append("..");
			toolTip.append(endColumn);
			toolTip.append("<br><b>로우</b> : ");
			toolTip.append(startRow + 1);
			toolTip.append("..");
			toolTip.append(endRow + 1);
			toolTip.append("<br><b>합계</b> : ");
			toolTip.append(sum);
			toolTip.append("</body></html>");
			grid.getTable().setToolTipText(toolTip.toString());
		} else {
			grid.getTable().setToolTipText(null);
		}
	}

    public final void mouseReleased(MouseEvent evt) {
		// && binds tighter than ||: left button plus either a single click with Alt held in
		// ALT_CALLING mode or a double click in DOUBLECLICKED_CALLING mode. Taken on release: the
		// second press of a double click opens the cell editor, which then gets the click.
		if ((lastKeyEvent != null && lastKeyEvent.isAltDown()
				&& evt.getClickCount() == 1
				&& "ALT_CALLING".equals(clickMode) || evt
				.getClickCount() == 2
				&& "DOUBLECLICKED_CALLING".equals(clickMode))
				&& evt.getButton() == MouseEvent.BUTTON1) {

			Cell linkCell = null;
			int type;
			String action, delimiter;
			int row = 0;
			int column = 0;
			Vector rowData = null;
			String[] parameters = null;

			delimiter = lattice.getDelimiter();
			int selectedRow = grid.getTable().getSelectedRow();
			int selectedColumn = grid.getTable().getSelectedColumn();
			Object selectedValue = grid.getSelectedValue();
			long thisClickTime = System.currentTimeMillis();
            
			if (selectedRow > -1 && selectedColumn > -1 && selectedValue != null
					&& selectedValue instanceof Cell) {
                // The same cell within 1000 ms of its last run is ignored so a command does not
                // fire twice; a different cell always runs.
                if (selectedValue.equals(lastCommand) == false
                        || (thisClickTime - lastClickTime) >= 1000) {
					linkCell = (Cell) selectedValue;					
					// The cell's label serves as the function name or URL, and its options as the
					// script arguments. Types other than 4, 8 and 2 do nothing.
					type = linkCell.getType();
					action = linkCell.getLabel();
					parameters = linkCell.getOptions();
					lastCommand = linkCell;
					lastClickTime = thisClickTime;
					if (type == 4) {
						// call a script function with the cell's options
						callJs(action, parameters);
					} else if (type == 8) {
						// open the cell's link
						try {
							appletContext.showDocument(new URL(action));
						} catch (MalformedURLException e) {
							// A malformed URL is printed and no page opens.
							e.printStackTrace();
						}
					} else if (type == 2) {
						// call a script function with the whole row's data
						StringBuffer rowDatas = new StringBuffer();
						rowData = (Vector) grid.getData().get(selectedRow);
						// Index 0 of the row is skipped, and each later value, with null written
						// as empty text, is followed by the delimiter. With ";" as the delimiter,
						// values a and b give "a;b;".
						for (int i = 1, j = rowData.size(); i < j; i++) {
							Object obj = rowData.get(i);
							rowDatas.append(obj == null ? "" : obj);
							rowDatas.append(delimiter);
						}
						callJs(action, new String[] {
								Integer.toString(selectedRow),
								Integer.toString(selectedColumn),
								rowDatas.toString() });
					}

				}
			}
		}
	}

	public final void mousePressed(MouseEvent evt) {
	}

	public final void mouseClicked(MouseEvent evt) {
	}

	public final void mouseEntered(MouseEvent evt) {
	}

	/**
	 * Restores the default cursor when the pointer leaves; the event source must be a JTable.
	 */
	public final void mouseExited(MouseEvent evt) {
		JTable source = (JTable) evt.getSource();
		source.setCursor(Cursor.getDefaultCursor());
	}

	public final void keyTyped(KeyEvent evt) {
	}

	/**
	 * Only the latest pressed key is kept, and any key release clears it, so releasing another key
	 * ends Alt-click mode even while Alt is held.
	 */
	public final void keyPressed(KeyEvent evt) {
		lastKeyEvent = evt;
	}

	public final void keyReleased(KeyEvent evt) {
		lastKeyEvent = null;
	}
	
	public final void setClickMode(String clickMode) {
		this.clickMode = clickMode;
	}

}
