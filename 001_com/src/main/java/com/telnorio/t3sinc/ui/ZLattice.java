package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.data.Cell;
import com.telnorio.t3sinc.ui.icon.IconCache;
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
import java.awt.Font;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Applet that shows grid data with paging, column locking, column merging and printing.
 */

public class ZLattice extends ZLatticeAbstract {
	{
		new JTextField(); // created but not kept
	}
	private JComboBox lockColumnBox = new JComboBox();
	private JComboBox mergeColumnBox = new JComboBox();
	private JComboBox pageSizeBox  = new JComboBox();
	private JComboBox pageNumberBox = new JComboBox();
	protected GridTable settings = new GridTable();	// the Data object for this lattice
	protected SortableTable grid;						// the UI grid component of this table.
	private JDialog dialog;							// the print dialog.
	private LatticeRefresher refresher;
	private ChangeTracker changeTracker;		// the change state handler for the grid.
	/**
	 * Page numbers start at 1. lockedColumn holds the locked column number and mergeColumn the
	 * merge column number, where -1 means none.
	 */
	private int currentPage = 1, lockedColumn = -1, mergeColumn = -1; // used for global State
	private int pageSize = 40;   					// rows per page
	/**
	 * Keys are row indexes written as decimal strings. A TreeMap orders them as text, so "10"
	 * sorts before "2".
	 */
	private Map rowStates = new TreeMap();		// record to save state for grid.
	/**
	 * Keys are 1-based column numbers as strings, so the combo for header[2] is stored under "3".
	 */
	private Map comboBoxesByColumn = new HashMap();	// combo box editors by column
	/**
	 * A single listener instance serves each box, however often the data is loaded.
	 */
	private ItemListener mergeListener = new ItemSelectionListener(this, null);
	private ItemListener lockListener = new LockColumnListener(this);
	private ItemListener pageSizeListener = new ComboSelectionListener(this);
	private ItemListener pageNumberListener = new ComboIndexListener(this);

	
	/**
	 * Reads the applet parameters and builds the UI components.
	 */
    public void init() {
		// The applet is built only once, so a repeated init() keeps the existing grid and
		// listeners.
		if (grid != null) return;   // don't reload on a second init() encounter.
		
		super.init();   			// call Default init method
		settings.readParameters(this); // load parameters into the Table
		if (!settings.hasNoRows()) loadData();
		Container pane = getContentPane(); // get the container of this applet
		grid = createGrid();  // create the grid
		// When getColumnHeight is positive, it sets the height of the grid's column headers.
		if (settings.getColumnHeight() > 0)	grid.setHeaderHeight(settings.getColumnHeight());
		grid.setHeaderType(settings.getHeaderType());
		// add all the UI listeners to the grid for event handling
		refresher = new LatticeRefresher(this);
		changeTracker = new ChangeTracker(this);
		TableCallingListener callingHandler = new TableCallingListener(this);
		callingHandler.setClickMode(settings.getCallingFunction());
		grid.addSelectionListener(callingHandler);
		grid.getTable().addMouseListener(callingHandler);
		grid.getTable().addKeyListener(callingHandler);
		CellTooltipMotionListener toolTipHandler = new CellTooltipMotionListener(this);
		String commandVal = settings.getCallingFunction();
		// The tooltip describes the active link mode: a left double-click for
		// "DOUBLECLICKED_CALLING", otherwise a click while holding ALT.
		toolTipHandler.defaultTooltip = "DOUBLECLICKED_CALLING".equals(commandVal) ?
    			"<html><body bgcolor='ffffe0'>링크를 따라가려면 <b>왼쪽 버튼</b>을 더블클릭합니다.</body></html>" :
    			"<html><body bgcolor='ffffe0'>링크를 따라가려면 <b>ALT</b>키를 누른채 클릭합니다.</body></html>";
		grid.getTable().addMouseMotionListener(toolTipHandler);
		grid.getTable().addRefreshListener(refresher);
		grid.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		((SortableTableModel)grid.getTable().getModel()).setCopyMode(settings.getCopyingFunction());

		// The font is applied only when a font name is set, and the size comes from the settings.
		if (settings.getFont() != null) 
			grid.setTableFont(new Font(settings.getFont(), Font.PLAIN, settings.getFontSize()));
		pane.add(grid, BorderLayout.CENTER); // add the grid to the center of content pane

		JPanel topBar = null;
		// The toolbar is built only when locking, merging or printing is shown. The "Select All
		// Data" button is nested inside it, so isResizingEnabled alone never shows that button.
		if (settings.isShowLockingFunction() || settings.isShowGroupingFunction() || settings.isShowPrintingFunction()) {			
			JPanel toolbar = new JPanel();
			JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			toolbar.setBorder(BorderFactory.createEtchedBorder());
			
			if (settings.isShowLockingFunction()) {
				TooltipLabel lbl = new TooltipLabel(IconCache.getInstance(this).getIcon(0),"Locking Column"); 
				leftPanel.add(lbl);
				leftPanel.add(lockColumnBox);
			}
			if (settings.isShowGroupingFunction()) {
				TooltipLabel lbl = new TooltipLabel(IconCache.getInstance(this).getIcon(1),"Merged Column");
				leftPanel.add(lbl);
				leftPanel.add(mergeColumnBox);
			}
			if (settings.isResizingEnabled()) {
				JButton selectAllButton = new JButton(IconCache.getInstance(this).getIcon(2));
				selectAllButton.setToolTipText("Select All Data");
				selectAllButton.addActionListener(new RefreshAction(this));
				rightPanel.add(selectAllButton);
			}
			if (settings.isShowPrintingFunction()) {
				JButton printButton = new JButton(IconCache.getInstance(this).getIcon(3));
				printButton.setToolTipText("Print Grid Data");
				printButton.addActionListener(new ShowDialogAction(this));
				rightPanel.add(printButton);
			}
			toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
			toolbar.add(leftPanel);
			toolbar.add(rightPanel);
			topBar = toolbar;
		}
		if (topBar != null) pane.add(topBar, BorderLayout.NORTH);
		JPanel bottomBar = null;
		JPanel status = new JPanel();
		status.setBorder(BorderFactory.createEtchedBorder());

		// The buttons are created out of order but added as first, previous, page box, next, last.
		if (settings.isShowPagingFunction()) {
			JPanel sidepane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel pageScroll = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			TooltipLabel pageSizeLabel = new TooltipLabel(IconCache.getInstance(this).getIcon(4),"List Count Per Page") ;
			sidepane.add(pageSizeLabel);
			sidepane.add(pageSizeBox);

			JButton firstButton = new SmallButton(IconCache.getInstance(this).getIcon(5));
			firstButton.setToolTipText("To First Page");
			firstButton.addActionListener(new ZLatticeFirstPageListener(this));
			JButton previousButton = new SmallButton(IconCache.getInstance(this).getIcon(6));
			previousButton.setToolTipText("To Previous Page");
			previousButton.addActionListener(new ZLatticePreviousPageListener(this));
			JButton lastButton = new SmallButton(IconCache.getInstance(this).getIcon(8));
			lastButton.setToolTipText("To Last Page");
			lastButton.addActionListener(new ZLatticeLastPageListener(this));
			JButton nextButton = new SmallButton(IconCache.getInstance(this).getIcon(7));
			nextButton.setToolTipText("To Next Page");
			nextButton.addActionListener(new ZLatticeNextPageListener(this));

			pageScroll.add(firstButton);
			pageScroll.add(previousButton);
			pageScroll.add(pageNumberBox);
			pageScroll.add(nextButton);
			pageScroll.add(lastButton);
			status.setLayout(new BoxLayout(status, BoxLayout.X_AXIS));
			status.add(sidepane);
			status.add(pageScroll);
			bottomBar = status;
		}	
		if (bottomBar != null) pane.add(bottomBar, BorderLayout.SOUTH);
		
		dialog = new PrintGridDialog(this); // prepare the print dialog
		setSize(700, 500); // default size of applet
	}

	/**
	 * Called when the applet is started; loads the data.
	 */
	public void start() {
		// Data is reloaded on every start, not only after init.
		loadData();
	}

	public AppletContext getAppletContext() {
		return super.getAppletContext();
	}
	
	/**
	 * When cookies are enabled, saves the column widths and the selected lock and merge
	 * indexes before the applet is destroyed.
	 */
	public void destroy() {
		if (settings.isCookieEnabled()) {
			JTable s = grid.getTable();
			StringBuffer widths = new StringBuffer("");
			TableColumnModel columnModel = s.getTableHeader().getColumnModel();
			int columnCount = s.getColumnCount();
			// Column 0 is the narrow row header, so its width is not saved. Each width is followed
			// by a delimiter, so widths 80 and 120 with "," give "80,120,".
			for (int i = 1; i < columnCount; i++) {
				widths.append(columnModel.getColumn(i).getWidth());
				widths.append(settings.getColumnDelimiter());
			}
			settings.saveCookieState(mergeColumn, lockedColumn, widths.toString());
		}
	}
	
	/**
	 * Create an UI component for the Table. Represents the main
	 * UI component of the Table. All UI Listeners and properties are set here.
	 * @return the new UI component created and attached.
	 */
	private SortableTable createGrid() {
		// The model is tied to the page that is current when the grid is created.
		SummaryTableModel model = new SummaryTableModel(settings, currentPage);
		model.setHiddenColumns(settings.getDisableColumnIndexes());
		model.setShowTotals(settings.isHasVerticalTotal());
		SortableTable newGrid = new SortableTable(model);
		SpanTable table = newGrid.getTable();
		newGrid.setInsertEnabled(settings.isInsertEnabled());
		newGrid.setDeleteEnabled(settings.isDeleteEnabled());
		newGrid.setSortEnabled(settings.isSortEnabled());
		newGrid.setEditEnabled(settings.isEditEnabled());
		newGrid.setShowGrid(true);
		newGrid.setNumberingMode(2);
		newGrid.setBorderStyle(settings.getBorderType());
		table.setSelectionBackground(Color.CYAN);
		// The column model must be a GroupedColumnModel for grouping and locking to work.
		GroupedColumnModel columnModel = (GroupedColumnModel)table.getColumnModel();
		columnModel.setExpanded(settings.hasNestedSubheader());
		columnModel.setLocked(settings.isDragEnabled());
		DatePopupButton dateUI = new DatePopupButton();
		TypedCellEditor dateEditor = new TypedCellEditor(dateUI, 18);
		newGrid.getTable().setDefaultEditor(Date.class, dateEditor);
		// Options are keyed by column number as a string, with String[] values. The boxes are
		// built once here and reused on every configureColumns pass.
		Map combos = settings.getComboOptions();
		for(Iterator iter = combos.entrySet().iterator(); iter.hasNext();) {
			Map.Entry	entry = (Map.Entry)iter.next();
			comboBoxesByColumn.put(entry.getKey(), new JComboBox((String[])entry.getValue()));
		}  	
		return newGrid;
	}

	/**
	 * Configure all columns with the appropriate data type, renderers, and editors
	 * @param header - the data type of each column.
	 * @param columnSize - the new column sizes
	 */
	private void configureColumns(final String[] header, final int[] columnSize) {
	    TypedCellEditor cellEditor = null;
	    CellLabelRenderer cellRenderer = null;
	    // create the date formatter just once
		SimpleDateFormat dateFormatter = new SimpleDateFormat(settings.getOutDateFormat());
		String numberFmt = settings.getOutNumberFormat();
	    DecimalFormat numberFormatter = null; 
	    // Without an output number format, NUMBER renderers keep their default formatting.
	    if (numberFmt != null)
	    	numberFormatter = new DecimalFormat(numberFmt);
		int size = header.length;
		int widthLength = columnSize.length;
		for (int i = 0 ; i < size; i++) {
		    // Grid column 0 is the row header, so header[i] describes grid column i + 1.
		    TableColumn column = grid.getColumn(i + 1); // use start offset of 1 not 0
		    if ("NUMBER".equals(header[i])) {
		        cellRenderer = new CellLabelRenderer(14);
		        if (numberFmt != null)
		        	cellRenderer.setFormat(numberFormatter);
				cellEditor = new TypedCellEditor(14);
			} else if ("TEXT".equals(header[i])) {
			    cellRenderer = new CellLabelRenderer(1);
				cellEditor = new TypedCellEditor(1);
			} else if ("DATE".equals(header[i]) ) {
			    cellRenderer = new CellLabelRenderer(16);
				cellRenderer.setFormat(dateFormatter);
				DatePopupButton popup = new DatePopupButton();  
				cellEditor = new TypedCellEditor(popup, 16);
			} else if ("COMBO".equals(header[i])) {
			    JComboBox comboBox = (JComboBox)comboBoxesByColumn.get(Integer.toString(i + 1));
			    cellRenderer = new CellLabelRenderer(1);
				// A COMBO column without configured options is edited as plain text.
				if (comboBox == null)
					cellEditor = new TypedCellEditor(1);
				else
			    cellEditor = new TypedCellEditor(comboBox, 26);
			} else if ("BOOLEAN".equals(header[i])){
			    cellRenderer = new CellLabelRenderer(21);
				cellEditor = new TypedCellEditor(21);
			} else {
			    cellRenderer = new CellLabelRenderer(1);
				cellEditor = new TypedCellEditor(1);
			}
			int colIndex = i+1;
			// Column colors are keyed by 1-based column number, like the combo boxes.
			Color color = (Color)settings.getColumnColors().get(Integer.toString(colIndex));
			if (color != null)
			{
				cellRenderer.setBackground(color);
			}
			// Row colors are applied after the column color, on the same renderer.
			applyRowBackgrounds(cellRenderer);
			
			column.setCellRenderer(cellRenderer);
			if (cellEditor != null) column.setCellEditor(cellEditor);
			String[] aligns = settings.getColumnAligns();
			// Only CENTER, LEFT or RIGHT change the alignment. A missing or other value keeps the
			// renderer's default.
			if(aligns.length>i)
			{
				String strAlign = aligns[i];
				int align = -1;
				if (strAlign != null) {
					if (strAlign.equals("CENTER")) align = SwingConstants.CENTER;
					else if (strAlign.equals("LEFT")) align = SwingConstants.LEFT;
					else if (strAlign.equals("RIGHT")) align = SwingConstants.RIGHT;
				}
				if (align > -1) cellRenderer.setHorizontalAlignment(align);
			}	
			
			try {
				// Columns beyond the widths array get 80. A width of 0 or less hides the column by
				// pinning both minimum and maximum to 0, so widths {100, 0} hide column 2.
				int width = 80;
				if (i < widthLength) {
					width = columnSize[i];
					if (width <= 0) { // hide columns without a positive width
						width = 0;
						column.setMaxWidth(0);
						column.setMinWidth(0);
					}
				}
				column.setPreferredWidth(width);
			} catch (NumberFormatException e) {
				System.out.println((i+1) + "번째 COlumn의 Size 지정이 잘못되었습니다.");
			}
		}
		// The vertical total sits after the last data column, so 5 headers put it in grid column
		// 6.
		int totalColumn = header.length + 1;
		if(settings.isHasVerticalTotal())
		{
			CellLabelRenderer totalRenderer = new CellLabelRenderer(14);
			totalRenderer.setBackground(settings.getTotalVerticalColor());
			grid.getColumn(totalColumn).setCellRenderer(totalRenderer);
		}
	}

	/**
	 * Applies the configured row background colors to the renderer.
	 * @param cellRenderer
	 */
	private void applyRowBackgrounds(CellLabelRenderer cellRenderer) {
	    Map rowColors = settings.getRowColors();
	    for (Iterator iter = rowColors.entrySet().iterator(); iter.hasNext();) {
	        MeetingColor rule = (MeetingColor)((Map.Entry)iter.next()).getValue();
	        Color bg = rule.color;
	        for (Iterator rowIter = rule.rows.iterator(); rowIter.hasNext();) {
	            cellRenderer.setRowBackground(((Integer)rowIter.next()).intValue(), bg);
	        }	
	    }
	}

	/**
	 * Colors every cell of a row that holds a configured value in its configured column.
	 */
	private void applyRowColors() {
	    Map rowColorMap = settings.getRowColors();
	    Vector data = grid.getData();
	    int rows = data.size();
	    for (int i = 0; i < rows; i++) {
	        Vector row = (Vector)data.get(i);
	        Color rowColor = null;
	        // find the textual Colored term, and set the color to it
	        boolean found = false;
	        int rowSize = row.size();
	        for (int j = 0; j < rowSize; j++) {
	            Object value = row.get(j);
	            if (value == null) continue;
	            MeetingColor rule = (MeetingColor)rowColorMap.get(value.toString());
	            if (rule != null && rule.column == j)
	            {
	                rowColor = rule.color;
	                found = true;
	                break;
	            }
	        }
	        // set the found value for all 
	        for (int j = 0; found && j < rowSize; j++) {
	            Object value = row.get(j);
	            if (value != null && value instanceof Cell)
	                ((Cell)value).setColor(rowColor);
	        }
	    }
	}
	
	/**
	 * Reloads the current page into the grid, reapplies colors and column settings
	 * and restores the lock and merge selections.
	 */
	private void refreshView() {
	    // The change listener is detached while data is replaced so the reload is not recorded as
	    // edits. The snapshot taken after it is reattached becomes the new baseline.
	    grid.removeTableModelListener(changeTracker); // remove before updating the UI data
	    rowStates = new TreeMap(); // reset change states
	    replaceData(settings.getPage(currentPage));
	    applyRowColors();
		configureColumns(settings.getHeaderTypes(), settings.getColumnWidths());
		// Locked column n selects combo item n - 1.
		if (lockedColumn > 0) lockColumnBox.setSelectedIndex(lockedColumn - 1);
		// Selecting the index that is already selected fires no item event, so showPage is called
		// directly in that case.
		if (mergeColumn > -1)
            if (mergeColumnBox.getSelectedIndex() == mergeColumn) showPage(mergeColumn);
            else mergeColumnBox.setSelectedIndex(mergeColumn);
		grid.addTableListener(changeTracker);
		changeTracker.snapshot(grid.getData());
		super.repaint();
	}
	
	/**
	 * Reads the paging and selection state from the settings, rebuilds the headers
	 * and the combo boxes and refreshes the view.
	 */
	private void loadData() {
		currentPage = settings.getPresentPage();
		lockedColumn = settings.getLockedColumn();
		mergeColumn = settings.getGroupingColumn();
		pageSize = settings.getRowsPerPage();
		// Rows must be built before the headers and the page count are read.
		settings.buildRows();
		Vector headers = settings.getHeaders();
		((SortableTableModel)grid.getTable().getModel()).setColumnIdentifiers(headers);
		if (this.settings.hasNestedSubheader()) 
		{
			int start = 0;
			String delimiter = this.settings.getColumnDelimiter();
			String[] topHeaders= this.settings.getTopHeaders();
			String[] topHeaderPositions = this.settings.getTopHeaderPositions();
			GroupedColumnModel columnModel = ((GroupedColumnModel)this.grid.getTable().getColumnModel());
			// iterate through the list of top headers to set up the group.
			for(int i=0;i<topHeaders.length;i++)
			{
				ColumnGroup group = new ColumnGroup(topHeaders[i]);
				// Positions are split with the delimiter as a regular expression. "O" marks a
				// member, and start keeps counting across groups. With "," the entries "O,O" and
				// "X,O" give columns 1 and 2 to the first group and column 4 to the second.
				String[] tmp = topHeaderPositions[i].split(delimiter);
				for(int k=0;k<tmp.length;k++)
				{
					if(tmp[k].equals("O"))
					{
						group.addChild(columnModel.getColumn(start+1));
					}
					start++;
				}
				columnModel.addGroup(group);
			}																						
		}
		// Column 0 is kept narrow once data columns exist.
		if (grid.getTable().getColumnCount() > 1) 
			grid.getTable().getColumnModel().getColumn(0).setPreferredWidth(25);
		int totalPages = settings.setRowsPerPage(pageSize);
		/**
		 * reconfigure the buttons
		 */
		lockColumnBox.removeAllItems();
		mergeColumnBox.removeAllItems();
		lockColumnBox.addItem("none");
		mergeColumnBox.addItem("none");
		for (Iterator iter = settings.getHeaderLabels().iterator(); iter.hasNext();) {
			Object label = iter.next();
			lockColumnBox.addItem(label);
			mergeColumnBox.addItem(label);
		}
		lockColumnBox.removeItemListener(lockListener);
		lockColumnBox.addItemListener(lockListener);
		mergeColumnBox.removeItemListener(mergeListener);
		mergeColumnBox.addItemListener(mergeListener);
		// The box is editable, so sizes other than 10 to 100 in steps of 10 can be entered.
		pageSizeBox.setEditable(true);
		pageSizeBox.setPreferredSize(new Dimension(50, 20));
		pageSizeBox.removeItemListener(pageSizeListener);
		pageSizeBox.removeAllItems();
		for (int i = 10; i<101; i+=10) 
			pageSizeBox.addItem(Integer.toString(i));
		pageSizeBox.setSelectedItem(Integer.toString(pageSize));
		pageSizeBox.addItemListener(pageSizeListener);
		populatePageNumbers(totalPages); // reload the page numbers
		refreshView();
	}

	/**
	 * Records a change for a row, merging it with an earlier change of the same row.
	 * @param rs
	 */
	public final void updateState(TableChangeEvent rs) {
	    updateState(rowStates, rs);
	}

	/**
	 * Merges rs into the change map keyed by row identity: insert then update stays an insert,
	 * insert then delete drops the row.
	 */
	static void updateState(Map rowStates, TableChangeEvent rs) {
	    int index = rs.getIdentity();
	    String key = Integer.toString(index);
	    Object object = rowStates.get(key);
	    if (object != null && object instanceof TableChangeEvent) {
	        TableChangeEvent status = (TableChangeEvent)object;
	        if (status.getType() == TableModelEvent.INSERT) {
                if (rs.getType() == TableModelEvent.UPDATE) rs = rs.asInsert(0, 1);
                else if (rs.getType() == TableModelEvent.DELETE) {
                    rowStates.remove(key); // delete updates.
                    return;
                }
            }
        } 
	    rowStates.put(key, rs);
	}
	
	/**
	 * This reapplies the current merge column to the page.
	 */
	final void reloadPage() {
	    showPage(mergeColumn);
	}
	
	/**
	 * column is a merge column index, and a negative value shows the page without merging. Old spans
	 * and totals are always cleared first so they are not doubled.
	 */
	private void showPage(int column) {
	    mergeColumn = column;
		if (column < 0) {
			clearMerging(); // clear off any rows and refresh them now!
		} else {
			clearMerging(); // clear off any rows and refresh them now!
			// Rows are grouped over the whole current page, from 0 to pageRows.size() - 1.
			settings.setMergedRanges(settings.groupRows(0, settings.pageRows.size()-1, 1, column));
			List rows = settings.addGroupTotals(settings.getMergedRanges());
			SpanTable sim = grid.getTable();
			// repaint and refresh model
			int[] range = null;
			int size = rows.size();
			for (int k = 0; k < size; k++) {
				// Only int[] entries with four values become cell spans.
				if (rows.get(k) instanceof int[]) range = (int[])rows.get(k);
				if (range.length == 4) 
					sim.addSpan(range[0], range[1], range[2], range[3]);
			}
			repaint();
		}
		replaceData(settings.getRowsWithTotals());
		configureColumns(settings.getHeaderTypes(), settings.getColumnWidths());
		repaint();
	}
	
	/**
	 * Clears the cell spans of the grid and removes the subtotals and column totals.
	 */
	private void clearMerging() {
		SpanTable sim = grid.getTable();
		sim.cellSpans = new Vector();
		settings.removeSubtotals();
		settings.removeColumnTotals();
	}

	/**
	 * Replaces the data of the table model with the given rows.
	 */
	private void replaceData(Vector data) {
	    SortableTableModel model = (SortableTableModel)grid.getTable().getModel();
		model.replaceData(data);
	}
	
	/**
	 * Fills the page number combo box with the pages 1 to totalPages.
	 */
	private void populatePageNumbers(int totalPages) {
		pageNumberBox.setEditable(false);
		pageNumberBox.setPreferredSize(new Dimension(50, 20));
		pageNumberBox.removeAllItems();
		for (int i = 1; i <= totalPages; i++ )
			pageNumberBox.addItem(Integer.toString(i));
		pageNumberBox.setSelectedItem(Integer.toString(currentPage));
		pageNumberBox.removeItemListener(pageNumberListener);
		pageNumberBox.addItemListener(pageNumberListener);
	}


	/**
	 * Returns the delimiter used to split the delimited parameter strings.
	 */
	public final String getDelimiter() {
		return settings.getColumnDelimiter();
	}

	/**
	 * Converts a view column index of the grid to its model column index.
	 * @param viewIndex
	 * @return the model index, or -1 if the index is out of range
	 */
	public final int toModelColumn(int viewIndex) {
		JTable table = grid.getTable();
		// A view index past the last column gives -1.
		if (viewIndex >= table.getColumnCount()) return -1;
		return table.getColumnModel().getColumn(viewIndex).getModelIndex();
	}

	public final SortableTable getGrid() {
	    return grid;
	}

	public void setSelectedRow(int column) {
		lockedColumn = column;
		if(column>=0)
			grid.setLockedColumnCount(column);
		repaint();
		
	}
	/**
	 * @return Returns the dialog.
	 */
	public JDialog getDialog() {
		return dialog;
	}
	/**
	 * @return Returns the currentPage.
	 */
	public int getPageNumber() {
		return currentPage;
	}
	/**
	 * @param pageNumber The currentPage to set.
	 */
	public void setPageNumber(int pageNumber) {
		// Changing the page rebuilds the view. setPageNumberQuietly skips this step.
		this.currentPage = pageNumber;
		refreshView();
	}
	/**
	 * @return Returns the pageNumberBox.
	 */
	public JComboBox getPageNumberBox() {
		return pageNumberBox;
	}
	/**
	 * @return Returns the pageSizeBox.
	 */
	public JComboBox getPageSizeBox() {
		return pageSizeBox;
	}
	/**
	 * @param pageSizeVal The page size to set.
	 */
	public void setPageSize(int pageSizeVal) {
		pageSize = pageSizeVal;
	    // The page resets to 1 because the old page may not exist under the new size. 95 rows have
	    // 10 pages at size 10 but only 2 at size 50.
	    currentPage = 1;
        populatePageNumbers(settings.setRowsPerPage(pageSize));
        refreshView();
	}
	/**
	 * @return Returns the mergeColumnBox.
	 */
	public JComboBox getMergeColumnBox() {
		return mergeColumnBox;
	}
	public void showPageAt(int column) {
		showPage(column);
	}
	
	public JComboBox getLockColumnBox() {
		return lockColumnBox;
	}

	/**
	 * Sets the current page without refreshing the UI.
	 * @param page
	 */
	public void setPageNumberQuietly(int page) {
		// No refresh happens here, so the caller must refresh the view.
		this.currentPage = page;
		
	}

	final GridTable getSettings() {
		return settings;
	}

	/**
	 * Static accessors let the package's listener classes reach the applet's state.
	 */
	static JComboBox getPageNumberBox(ZLattice lattice) {
		return lattice.pageNumberBox;
	}

	static int getPageNumber(ZLattice lattice) {
		return lattice.currentPage;
	}

	static void setPageNumberQuietly(ZLattice lattice, int page) {
		lattice.setPageNumberQuietly(page);
	}

	static void setPageNumber(ZLattice lattice, int page) {
		lattice.setPageNumber(page);
	}

	static JComboBox getPageSizeBox(ZLattice lattice) {
		return lattice.pageSizeBox;
	}

	static void applyPageSize(ZLattice lattice, int size) {
		lattice.setPageSize(size);
	}

	static JDialog getDialog(ZLattice lattice) {
		return lattice.dialog;
	}

	static JComboBox getMergeColumnBox(ZLattice lattice) {
		return lattice.mergeColumnBox;
	}

	static void showPageAt(ZLattice lattice, int column) {
		lattice.showPage(column);
	}

	static JComboBox getLockColumnBox(ZLattice lattice) {
		return lattice.lockColumnBox;
	}

	static void setSelectedRow(ZLattice lattice, int column) {
		lattice.setSelectedRow(column);
	}
}
