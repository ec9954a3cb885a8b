/*
 * Shows a GridTable's rows in a sortable, spannable table one page at a time, and keeps the page,
 * locked column, grouped column and rows-per-page choices in fields shared with the package's
 * listeners. init builds the grid and toolbars once. loadData reads those choices from the
 * GridTable and refills the combo boxes, and refreshPage swaps in the rows of presentPage and
 * reapplies colours, column formats, locking and grouping. The static accessors let listeners
 * reach the boxes and fields. changePage, setListCount, setLockedColumn and setGroupedColumn
 * redraw at once, while setPage only stores the number.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.ui.drawing.SymbolPainter;
import com.telnorio.t3sinc.ui.jfcx.CellLabelRenderer;
import com.telnorio.t3sinc.ui.jfcx.DatePopupButton;
import com.telnorio.t3sinc.ui.jfcx.SortableTable;
import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;
import com.telnorio.t3sinc.ui.jfcx.SpanTable;
import com.telnorio.t3sinc.ui.jfcx.TypedCellEditor;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Applet grid driven by GridTable. Editing, inserting and deleting are always switched on
 * in init, and the toolbars offer column locking, column grouping by merged cells, printing and
 * paging.
 */
public final class ZLatticeWritable extends ZLatticeAbstract
{
	/*
	 *	Variables for TooLbar
	 */

	private SortableTable grid;

	/**
	 * Index 0 of the lock and group boxes is "none"; loadData adds the header labels after it.
	 */
	private JComboBox lockColumnCombo = new JComboBox();
	private JComboBox groupColumnCombo = new JComboBox();
	/**
	 * Holds "10" to "100" in steps of 10 and is editable, so other counts can be typed in.
	 */
	private JComboBox listCountCombo = new JComboBox();
	/**
	 * Holds "1" to the page count and is refilled by populatePageCombo whenever the rows per page
	 * change.
	 */
	private JComboBox pageCombo = new JComboBox();

	private JDialog dialog;

	/**
	 * Source of parameters, headers, rows, pages, colours and widths; loadData and refreshPage
	 * read it again on each load.
	 */
	private GridTable properties = new GridTable();

	/**
	 * 1-based number of the page shown; loadData replaces it with the GridTable's present page.
	 */
	private int presentPage = 1;
	/**
	 * -1 means no column is locked or grouped; refreshPage reapplies set values after each page
	 * change.
	 */
	private int lockedColumn = -1;
	private int groupedColumn = -1;
	private int listCount = 40;

	/**
	 * Removed while refreshPage replaces the rows, then added again with a snapshot of the new
	 * page.
	 */
	private ChangeTracker tableChangeListener;
	/**
	 * One listener instance for each box, however often the data is loaded.
	 */
	private ColumnSelectListener lockListener = new ColumnSelectListener(this);
	private GroupSelectListener groupListener = new GroupSelectListener(this);
	private PageSelectListener listCountListener = new PageSelectListener(this);
	private WritableComboListener pageListener = new WritableComboListener(this);
	/**
	 * Filled by updateState from table change events, emptied on each page refresh and printed
	 * when the applet stops.
	 */
	private Map cellValues = new TreeMap();

	public final AppletContext getAppletContext()
	{
		return super.getAppletContext();
	}

	public final SortableTable getGrid()
	{
		return grid;
	}

	public final void init()
	{
		// init can run more than once; returning once the grid exists prevents a second grid and
		// second toolbars from being added.
		if (grid != null) {
			return;
		}
		super.init();

        properties.readParameters(this);

        properties.setEditable(true);
        properties.setInsertable(true);
        properties.setDeletable(true);

        // Data is loaded here only when the parameters yielded rows; start loads it again in any
        // case.
        if(!properties.hasNoRows()) loadData();

		Container contentPane = this.getContentPane();

		{
			// The model starts with the headers and the rows of the current presentPage.
			grid = new SortableTable(new SortableTableModel(properties.getHeaders(),properties.getPage(presentPage)));
			grid.getTable();

			grid.setDeleteEnabled(properties.isDeleteEnabled());
			grid.setInsertEnabled(properties.isInsertEnabled());
			grid.setSortEnabled(properties.isSortEnabled());
			grid.setEditEnabled(properties.isEditEnabled());
			grid.setSingleClickSort(true);
			grid.setNumberingMode(2);

			grid.setBorderStyle(properties.getBorderType());

			// One handler takes selection, mouse and key events and acts in the click mode named
			// by the GridTable.
			TableCallingListener callingHandler = new TableCallingListener(this);
			callingHandler.setClickMode(properties.getCallingFunction());
			grid.addSelectionListener(callingHandler);
			grid.getTable().addMouseListener(callingHandler);
			grid.getTable().addKeyListener(callingHandler);
			grid.getTable().addMouseMotionListener(new CellTooltipMotionListener(this));

			// Created here, but first attached to the grid in refreshPage.
			tableChangeListener = new ChangeTracker(this);
			contentPane.add(grid, BorderLayout.CENTER);
		}
		{
            JPanel panel = null;
			// The toolbar exists only when locking or grouping is shown, so a print button never
			// appears on its own.
			if(properties.isShowLockingFunction() || properties.isShowGroupingFunction()){
				JPanel toolbarPanel = new JPanel();
				JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                toolbarPanel.setBorder(BorderFactory.createEtchedBorder());
				if(properties.isShowLockingFunction()){
					leftPanel.add(new TooltipLabel(new ImageIcon(SymbolPainter.loadImage(this,"images/lock2.png")), "Locking Column"));
					leftPanel.add(lockColumnCombo);
				}
				if(properties.isShowGroupingFunction()){
					leftPanel.add(new TooltipLabel( new ImageIcon(SymbolPainter.loadImage(this,"images/column_add.png")), "Merged Column"));
					leftPanel.add(groupColumnCombo);
				}
				if(properties.isShowPrintingFunction()){
					JButton printButton = new JButton(new ImageIcon(SymbolPainter.loadImage(this,"images/printer2.png")));
					printButton.setToolTipText("Print Grid Data");
					printButton.addActionListener(new ShowDialogListener(this));
					rightPanel.add(printButton);
				}
				toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.X_AXIS));
				toolbarPanel.add(leftPanel);
				toolbarPanel.add(rightPanel);
                panel = toolbarPanel;
				if (panel != null) contentPane.add(panel, BorderLayout.NORTH);
			}
		}
		{
			JPanel panel = null;
			JPanel pagingPanel = new JPanel();
			pagingPanel.setBorder(BorderFactory.createEtchedBorder());
			// The paging panel is always built but is added only when paging is shown. Its right
			// side runs first, previous, page box, next, last.
			if(properties.isShowPagingFunction()){
				JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

				leftPanel.add(new TooltipLabel(new ImageIcon(SymbolPainter.loadImage(this,"images/text.png")), "List Count Per Page"));
				leftPanel.add(listCountCombo);

				JButton moveFirstButton = new SmallButton(new ImageIcon(SymbolPainter.loadImage(this,"images/navigate_left2.png")));
				moveFirstButton.setToolTipText("To First Page");
				moveFirstButton.addActionListener(new FirstPageListener(this));

				JButton movePreviousButton = new SmallButton(new ImageIcon(SymbolPainter.loadImage(this,"images/navigate_left.png")));
				movePreviousButton.setToolTipText("To Previous Page");
				movePreviousButton.addActionListener(new PreviousPageListener(this));

				JButton lastPageButton = new SmallButton(new ImageIcon(SymbolPainter.loadImage(this,"images/navigate_right2.png")));
				lastPageButton.setToolTipText("To Last Page");
				lastPageButton.addActionListener(new LastPageListener(this));

				JButton nextPageButton = new SmallButton(new ImageIcon(SymbolPainter.loadImage(this,"images/navigate_right.png")));
				nextPageButton.setToolTipText("To Next Page");
				nextPageButton.addActionListener(new NextPageListener(this));

				rightPanel.add(moveFirstButton);
				rightPanel.add(movePreviousButton);
				rightPanel.add(pageCombo);
				rightPanel.add(nextPageButton);
				rightPanel.add(lastPageButton);

				pagingPanel.setLayout(new BoxLayout(pagingPanel, BoxLayout.X_AXIS));
				pagingPanel.add(leftPanel);
				pagingPanel.add(rightPanel);
                panel = pagingPanel;
				if (panel != null) contentPane.add(panel, BorderLayout.SOUTH);
			}
		}
		{
			// The print dialog is built once and handed out through getDialog.
			dialog = new PrintGridDialog(this);
		}
		this.setSize(700,500);
	}

	public final void start()
	{
		// Each start reloads settings and rows from the GridTable and rebuilds the boxes and the
		// page.
		loadData();
	}

	public final void updateState(TableChangeEvent rs)
	{
		// Records each table change in cellValues, which refreshPage replaces with an empty map.
		ZLattice.updateState(cellValues, rs);
	}

	final GridTable getSettings()
	{
		return properties;
	}

	public final void stop()
	{
		System.out.println(cellValues);
	}

	/**
	 * Column i + 1 gets type i and width i, so view column 0 is never formatted. Any other type,
	 * such as COMBO, gets a text renderer and editor of its own.
	 */
	private void applyColumnFormats(String[] columnTypes, int[] columnWidths)
	{
		// Every entry of columnTypes formats one column; columns past the end of columnWidths
		// default to a width of 80.
		int typeLength = columnTypes.length;
		int sizeLength = columnWidths.length;
		SimpleDateFormat df = new SimpleDateFormat(properties.getOutDateFormat());
		CellLabelRenderer renderer = null;
		TypedCellEditor editor = null;

		for (int i = 0; i < typeLength; i++){
		    TableColumn column = grid.getColumn(i + 1);
		    if ("NUMBER".equals(columnTypes[i]))
            {
                renderer = new CellLabelRenderer(14);
                editor = new TypedCellEditor(14);
            }
            else if ("TEXT".equals(columnTypes[i]))
            {
                renderer = new CellLabelRenderer(1);
                editor = new TypedCellEditor(1);
            }
            else if ("DATE".equals(columnTypes[i]))
            {
                renderer = new CellLabelRenderer(16);
                renderer.setFormat(df);

                editor = new TypedCellEditor(new DatePopupButton(), 16);

            }
            else if ("BOOLEAN".equals(columnTypes[i]))
            {
                renderer = new CellLabelRenderer(21);
                editor = new TypedCellEditor(21);
            }
            else
            {
                renderer = new CellLabelRenderer(1);
                editor = new TypedCellEditor(1);
            }

            // Apply Column Color information.
            String columnKey = Integer.toString(i+1);
            // Colour keys are 1-based column numbers as text, so i = 1 looks up "2".
            Map m = properties.getColumnColors();
            Color bgColor = (Color) m.get(columnKey);
            if (bgColor!=null) renderer.setBackground(bgColor);

            // Row colours go onto every column's renderer, so a coloured row is coloured across
            // the whole table; assignRowGroups must fill the rows first.
            applyRowColors(renderer);
            column.setCellRenderer(renderer);

            if(editor != null) column.setCellEditor(editor);

			try {
			    int size = 80;
			    // Example: widths {120, 0} over three types give 120 to column 1, hide column 2 by
			    // pinning its width to 0, and give 80 to column 3.
			    if(i < sizeLength){
			        size = columnWidths[i];
			        if(size <= 0){
			            size = 0;
				        column.setMaxWidth(0);
				        column.setMinWidth(0);
			        }
			    }
				column.setPreferredWidth(size);
			} catch (NumberFormatException e) {
				System.out.println((i + 1) + "번째 COlumn의 Size 지정이 잘못되었습니다.");
			}

		}
	}

	private void applyRowColors(CellLabelRenderer renderer)
	{
        Map m = properties.getRowColors();
	    // Each MeetingColor gives its colour to every row index listed in its rows.
	    for (Iterator i = m.entrySet().iterator(); i.hasNext();) {
            Map.Entry aRow = (Map.Entry) i.next();
            MeetingColor rowInfo = (MeetingColor) aRow.getValue();
            Color bgColor = rowInfo.color;
            List rows = rowInfo.rows;
            Iterator it = rows.iterator();
            for (; it.hasNext();) {
                renderer.setRowBackground(((Integer)it.next()).intValue(), bgColor);
            }
        }
	}

	private void assignRowGroups()
	{
        Map colorInfo = properties.getRowColors();
        // Rows of the page shown before are dropped, so each page colours only its own rows.
        for (Iterator it = colorInfo.values().iterator(); it.hasNext();)
            ((MeetingColor) it.next()).rows.clear();
        // The grid's data holds the current page only, so the recorded row indices are
        // page-relative.
        Vector v = grid.getData();
        for (int i = 0, max = v.size(); i < max ; i++) {
            Vector row = (Vector) v.get(i);
            for (int j = 0, jmax = row.size(); j < jmax ; j++) {
                Object cell = row.get(j);
                // A row joins a group only if the cell whose text equals the group's key lies in
                // that group's column, e.g. key "Done" with column 3 takes row 5 when row 5 holds
                // "Done" at index 3. The first match ends the scan, so a row joins at most one
                // group.
                MeetingColor meeting = cell == null ? null : (MeetingColor) colorInfo.get(cell.toString());
                if (meeting!=null && meeting.column == j) {
                    meeting.addRow(i);
                    break;
                }
            }//for (int j = 0, jmax ...
        }//for (int i = 0, max ...
	}

	private void refreshPage()
	{
		// Order matters: the tracker is detached during the swap, groups are assigned before the
		// formats read them, and lock and group are reapplied before the tracker returns with a
		// snapshot.
		grid.removeTableModelListener(tableChangeListener);
		cellValues = new TreeMap();

		{
			((SortableTableModel)grid.getTable().getModel()).replaceData(properties.getPage(presentPage));
			assignRowGroups();

			applyColumnFormats(properties.getHeaderTypes(), properties.getColumnWidths());

			// Selecting combo items can fire the item listeners registered in loadData. Index 0 of
			// both combos is "none". The grouped column is merged again on the new page.
			if (lockedColumn > 0)
				lockColumnCombo.setSelectedIndex(lockedColumn - 1);
			// Selecting an index that is already selected fires no item event, so grouping is then
			// applied directly.
			if (groupedColumn > -1)
				if (groupColumnCombo.getSelectedIndex() == groupedColumn) setGroupedColumn(this, groupedColumn);
				else groupColumnCombo.setSelectedIndex(groupedColumn);
		}
		grid.addTableListener(tableChangeListener);
		tableChangeListener.snapshot(grid.getData());
		super.repaint();
	}

	private void loadData()
	{
		// Page, lock, group and rows-per-page all come back from the GridTable, replacing any
		// choices made in the boxes since the last load.
		presentPage = properties.getPresentPage();
        lockedColumn = properties.getLockedColumn();
        groupedColumn = properties.getGroupingColumn();
		listCount = properties.getRowsPerPage();

		properties.buildRows();

		// Column 0 is narrowed to 25 pixels only when there is more than one column.
		Vector columnVector = properties.getHeaders();
		((SortableTableModel)grid.getTable().getModel()).setColumnIdentifiers(columnVector);

		if(grid.getTable().getColumnCount() > 1)
		{
			grid.getTable().getColumnModel().getColumn(0).setPreferredWidth(25);
		}

		// Setting the rows per page returns the page count used to fill the page box.
		int pageCount = properties.setRowsPerPage(listCount);

		{
			lockColumnCombo.removeAllItems();
			groupColumnCombo.removeAllItems();

			lockColumnCombo.addItem("none");
			groupColumnCombo.addItem("none");

			Iterator iter = properties.getHeaderLabels().iterator();
			Object obj = null;
			while(iter.hasNext())
			{
				obj = iter.next();
				lockColumnCombo.addItem(obj);
				groupColumnCombo.addItem(obj);
			}
			// Removing before adding keeps exactly one registration of each shared listener,
			// however often loadData runs.
			lockColumnCombo.removeItemListener(lockListener);
			lockColumnCombo.addItemListener(lockListener);
			groupColumnCombo.removeItemListener(groupListener);
			groupColumnCombo.addItemListener(groupListener);
		}
		{
			JComboBox countCombo = listCountCombo;
			countCombo.setEditable(true);
			countCombo.setPreferredSize(new Dimension(50, 20));
			countCombo.removeItemListener(listCountListener);
			countCombo.removeAllItems();

			for(int i = 10; i < 101; i = i + 10)
		    {
				countCombo.addItem(Integer.toString(i));
			}
			// The selection is set while the box has no listener, so the initial value does not
			// trigger setListCount.
			countCombo.setSelectedItem(Integer.toString(listCount));
			countCombo.addItemListener(listCountListener);

			populatePageCombo(pageCount);
		}
		// refreshPage runs last, after the boxes hold the items it selects from.
		refreshPage();

	}

	/**
	 * Spans runs of equal values in beginCol and recurses into the following
	 * columns up to endCol within each run.
	 */
	private void mergeCells(int beginRow, int endRow, int beginCol, int endCol)
	{

		SpanTable grid = this.grid.getTable();
		Vector dataVec = this.grid.getData();

		// currentRow is the first row of the run being read; beginRow is the first row the next
		// recursion covers.
		int currentRow = beginRow; // save last row of different sequence
		Object curColVal = null;

		for (int rowNum = beginRow; rowNum <= endRow; rowNum++)
		{
			Vector row = (Vector) dataVec.get(rowNum);
			Object rowColVal = row.get(beginCol);

			// A null curColVal, as on the first row, lets the row continue the run that starts at
			// currentRow.
			if (curColVal == null || curColVal.equals(rowColVal))
			{
				// A run still open at endRow is closed here, since no later row can end it.
				if (curColVal != null && curColVal.equals(rowColVal) && rowNum == endRow)
				{
					if (rowNum - currentRow >= 1)
					{
						grid.addSpan(currentRow, rowNum, beginCol, beginCol);
						if (endCol > beginCol)
							mergeCells(beginRow, rowNum, beginCol + 1, endCol);
					}
				}
			}
			else
			{
				// Example: values A, A, B, B, B, C over rows 0 to 5 close span 0–1 at row 2 and
				// span 2–4 at row 5, each recursing over just those rows. The trailing C gets no
				// span, while a one-row run before the end gets a one-row span.
				if (rowNum - currentRow >= 1)
				{
					grid.addSpan(currentRow, rowNum - 1, beginCol, beginCol);
					if (endCol > beginCol)
					{
						mergeCells(beginRow, rowNum - 1, beginCol + 1, endCol);
						// beginRow moves to the start of the next run, so the next recursion
						// covers only that run.
						beginRow = rowNum;
					}
				}

				currentRow = rowNum;
			}
			curColVal = rowColVal;
		}
	}


	private void clearMergedCells()
	{
		SpanTable grid = this.grid.getTable();
		// Replaces the span list wholesale, so no merge from an earlier grouping or page survives.
		grid.cellSpans = new Vector();
	}

	private void populatePageCombo(int pageCount)
	{
		pageCombo.setEditable(false);
		pageCombo.setPreferredSize(new Dimension(50, 20));
		pageCombo.removeAllItems();

		// Items run from "1" to pageCount, so with a count of 0 the box stays empty; removing
		// before adding keeps a single pageListener registration.
		for(int i = 1; i <= pageCount; i++) pageCombo.addItem(Integer.toString(i));
		pageCombo.setSelectedItem(Integer.toString(presentPage));
		pageCombo.removeItemListener(pageListener);
		pageCombo.addItemListener(pageListener);
	}

	public final String getDelimiter()
	{
		return properties.getColumnDelimiter();
	}

	final void reloadPage()
	{
	}

	/**
	 * Maps a view column to its model column, or returns -1 when the index is at or past the
	 * view's column count.
	 */
	public final int toModelColumn( int column ) {
	    JTable baseTable = grid.getTable();
	    if( column >= baseTable.getColumnCount() ) return -1;
	    final TableColumnModel tableColumnModel = baseTable.getColumnModel();
	    final TableColumn tableColumn = tableColumnModel.getColumn( column );
	    return tableColumn.getModelIndex();
	}

	static JComboBox getPageCombo(ZLatticeWritable writable) {
		return writable.pageCombo;
	}

	static void changePage(ZLatticeWritable writable, int page) {
		writable.presentPage = page;
		writable.refreshPage();
	}

	static JComboBox getListCountCombo(ZLatticeWritable writable) {
		return writable.listCountCombo;
	}

	/**
	 * A new row count goes back to page 1, refills the page box from the recount and refreshes the
	 * grid.
	 */
	static void setListCount(ZLatticeWritable writable, int count) {
		writable.listCount = count;
		writable.presentPage = 1;
		writable.populatePageCombo(writable.properties.setRowsPerPage(writable.listCount));
		writable.refreshPage();
	}

	static JComboBox getLockColumnCombo(ZLatticeWritable writable) {
		return writable.lockColumnCombo;
	}

	/**
	 * A negative column is stored but leaves the grid's locked column count as it was.
	 */
	static void setLockedColumn(ZLatticeWritable writable, int column) {
		writable.lockedColumn = column;
		if (column >= 0)
			writable.grid.setLockedColumnCount(column);
		writable.repaint();
	}

	static JComboBox getGroupColumnCombo(ZLatticeWritable writable) {
		return writable.groupColumnCombo;
	}

	/**
	 * Merges columns 1 through column over all rows of the page after clearing old spans; a
	 * negative column only clears them. On an empty page, endRow is -1 and mergeCells adds
	 * nothing.
	 */
	static void setGroupedColumn(ZLatticeWritable writable, int column) {
		writable.groupedColumn = column;
		if (column >= 0)
		{
			writable.clearMergedCells();
			writable.mergeCells(0, writable.grid.getData().size() - 1, 1, column);
			writable.repaint();
		}
		else
		{
			writable.clearMergedCells();
		}
		writable.repaint();
	}

	static JDialog getDialog(ZLatticeWritable writable) {
		return writable.dialog;
	}

	static GridTable getProperties(ZLatticeWritable writable) {
		return writable.properties;
	}

	static int getPresentPage(ZLatticeWritable writable) {
		return writable.presentPage;
	}

	/**
	 * Nothing is redrawn until the page is refreshed elsewhere.
	 */
	static void setPage(ZLatticeWritable writable, int page) {
		writable.presentPage = page;
	}
}
