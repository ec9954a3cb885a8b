/*
 * Holds a grid's settings, read from applet parameters, and builds and totals its row model.
 * readParameters must run first, because buildRows, the getters and the split helpers all use the
 * delimiters and strings it stores. buildRows turns the delimited data string into rows of cells
 * with a row number at index 0. getPage slices those rows into pageRows and appends a grand-total
 * row; groupRows, addGroupTotals and removeSubtotals then read and change that same pageRows.
 * Group ranges are int arrays {start, end, column, column}: a subtotal row is inserted after a
 * range's end, and the list is shifted in place to match.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.data.CellCache;
import com.telnorio.t3sinc.data.CellFactory;
import com.telnorio.t3sinc.data.Marker;
import com.telnorio.t3sinc.data.NumberCell;
import com.telnorio.t3sinc.data.TaggedList;
import com.telnorio.t3sinc.data.TaggedVector;
import java.applet.Applet;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class GridTable {
	// option
	private int groupingColumn = -1; //grouping기능을 사용할떄, 기준이 되는 column
	private int groupSumColumn = -1;
	private int rowsPerPage = 40;
	private int pageCount = 1;
	private int columnHeight = -1;
	private int headerType = 0;
	private boolean showLockingFunction = true;
	private boolean showGroupingFunction = true;
	private boolean showPrintingFunction = true;
	private boolean showPagingFunction = true;
	private boolean enableSorting = true;
	private boolean enableDragging = false;
	private boolean enableResizing = true;
	private boolean hasHorizontalTotal = true;
	private boolean hasVerticalTotal = true;
	private boolean hasCookie = false;
	private boolean mergedNumberToOne = false;
	private boolean hasNestedSubheader = false;

	// identity
	private String gridIdentity;

	// in params
	private int borderType;
	private String topHeaders;
	private String topHeaderPosition;
	private String headerTypes;
	private String columnDelimiter;
	private String rowDelimiter;

	// Row click callback
	private String onClickRowFunction;

	// data format
	private String inDateFormat;
	private String outDateFormat;
	private String outNumberFormat;

	// options
	private String columnWidths;
	private String columnAligns;

	private String headers;
	private String columnNames;
	private String data;
	private String totalRowColor;
	private String totalHorizontalRowColor;
	private String totalVerticalRowColor;
	private String disableColumns;
	private String font;
	private String callingFunction = "ALT_CALLING";
	private String copyingFunction = "PLAT_COPYING";

	private int fontSize = 10;
	/**
	 * Set to the length of the headers string and passed to buildTotalRow as the slot count of
	 * each total row.
	 */
	private int headerLength;
	private int lockedColumn = -1;
	private boolean enableInserting = false;

	private boolean enableDeleting = false;

	private boolean enableEditing = false;

	private int presentPage = 1;

	private SimpleDateFormat dateFormatter;
	/**
	 * rows holds every row built from data. pageRows holds the current page slice plus any total
	 * rows inserted into it, and the grouping methods index only into pageRows.
	 */
	private Vector rows = new Vector();
	protected Vector pageRows = new Vector();

	/* 합계 및 소계 */
	private Map rowColors = new HashMap();
	private Map columnColors = new HashMap();
	/**
	 * Each entry is a two-element String array parsed from the ignorerowtotal parameter.
	 */
	private List ignoredRowTotals = new ArrayList();
	private Vector totalRow;
	private Map comboOptions = new HashMap();
	private GridCookie cookie;
	/**
	 * Int arrays {start, end, column, column} as groupRows produces them; isMergedCell reads them
	 * to count a repeated value once.
	 */
	private List mergedRanges = new ArrayList();
	
	private ZLatticeAbstract applet;

	/**
	 * Each numeric parameter goes through Integer.parseInt, so a malformed value throws
	 * NumberFormatException. An absent flag keeps its default: flags tested against "FALSE"
	 * default to on, and those tested against "TRUE" default to off.
	 */
	final void readParameters(ZLatticeAbstract applet) {
		this.applet = applet;
		String s;

		gridIdentity = (s = applet.getParameter("identity")) == null ? null : s;

		// The +1 moves the index past the row-number column that buildRows puts at index 0, so
		// lockedcolumn=2 gives 3.
		lockedColumn = (s = applet.getParameter("lockedcolumn")) == null ? lockedColumn : Integer.parseInt(s) + 1;

		callingFunction = (s = applet.getParameter("callingfunction")) == null ? "ALT_CALLING" : s;
		copyingFunction = (s = applet.getParameter("copyingfunction")) == null ? "PLAT_COPYING" : s;

		showLockingFunction = !"FALSE".equalsIgnoreCase(applet.getParameter("showlockingfunction"));

		this.groupingColumn = (s = applet.getParameter("groupingcolumn")) == null ? this.groupingColumn : Integer
				.parseInt(s);

		showGroupingFunction = !"FALSE".equalsIgnoreCase(applet.getParameter("showgroupingfunction"));

		rowsPerPage = (s = applet.getParameter("listinpage")) == null ? rowsPerPage : Integer.parseInt(s);

		presentPage = (s = applet.getParameter("presentpage")) == null ? presentPage : Integer.parseInt(s);

		showPagingFunction = !"FALSE".equalsIgnoreCase(applet.getParameter("showpagingfunction"));
		showPrintingFunction = !"FALSE".equalsIgnoreCase(applet.getParameter("showprintingfunction"));

		enableSorting = !"FALSE".equalsIgnoreCase(applet.getParameter("enablesorting"));
		enableDragging = "TRUE".equalsIgnoreCase(applet.getParameter("enabledragging"));
		enableDeleting = !"FALSE".equalsIgnoreCase(applet.getParameter("enabledeleting"));
		enableEditing = !"FALSE".equalsIgnoreCase(applet.getParameter("enableediting"));
		enableInserting = !"FALSE".equalsIgnoreCase(applet.getParameter("enableinserting"));
		hasCookie = "TRUE".equalsIgnoreCase(applet.getParameter("hascookie"));
		hasNestedSubheader = "TRUE".equalsIgnoreCase(applet.getParameter("hasnestedsubheader"));
		hasHorizontalTotal = !"FALSE".equalsIgnoreCase(applet.getParameter("hashorizontaltotal"));
		hasVerticalTotal = !"FALSE".equalsIgnoreCase(applet.getParameter("hasverticaltotal"));
		mergedNumberToOne = "TRUE".equalsIgnoreCase(applet.getParameter("mergednumber2one"));

		// Both delimiters are later given to String.split, so they are read as regular
		// expressions.
		columnDelimiter = (s = applet.getParameter("columndelimeter")) == null ? "!%!" : s;
		rowDelimiter = (s = applet.getParameter("rowdelimeter")) == null ? "/%/" : s;
		inDateFormat = (s = applet.getParameter("indateformat")) == null ? "yyyyMMdd" : s;

		topHeaders = (s = applet.getParameter("topheaders")) == null ? "" : s;
		headers = (s = applet.getParameter("headers")) == null ? "" : s;
		topHeaderPosition = (s = applet.getParameter("topheaderposition")) == null ? "" : s;
		disableColumns = (s = applet.getParameter("disablecolumns")) == null ? "" : s;
		columnNames = (s = applet.getParameter("names")) == null ? "" : s;
		headerLength = headers.length();
		headerTypes = applet.getParameter("headertypes");
		data = (s = applet.getParameter("data")) == null ? "" : s;

		onClickRowFunction = applet.getParameter("onclickrowfunc");

		font = (s = applet.getParameter("font")) == null ? null : s;
		fontSize = (s = applet.getParameter("fontsize")) == null ? fontSize : Integer.parseInt(s);

		columnHeight = (s = applet.getParameter("columnheight")) == null ? columnHeight : Integer.parseInt(s);
		outDateFormat = (s = applet.getParameter("outdateformat")) == null ? "yyyyMMdd" : s;
		outNumberFormat = (s = applet.getParameter("outnumberformat")) == null ? null : s;

		// An unrecognised bordertype keeps 3; likewise an unrecognised headertype below keeps 0.
		int type = 3;
		s = applet.getParameter("bordertype");
		if (s != null)
			if ("PICTURE".equals(s))
				type = 58;
			else if ("RAISED".equals(s))
				type = 51;
			else if ("NONE".equals(s)) type = 0;
		borderType = type;

		type = 0;
		s = applet.getParameter("headertype");
		if (s != null)
			if ("DEFAULT_HEADER".equals(s))
				type = 0;
			else if ("HORIZONTAL_HEADER".equals(s))
				type = 1;
			else if ("VERTICAL_TOP_HEADER".equals(s))
				type = 2;
			else if ("VERTICAL_BOTTOM_HEADER".equals(s)) type = 3;
		headerType = type;

		rowColors = MeetingColor.parseMeetings(s = (s = applet.getParameter("rowcolor")) == null ? "" : s);
		columnWidths = (s = applet.getParameter("columnwidth")) == null ? "" : s;
		columnAligns = (s = applet.getParameter("columnalign")) == null ? "" : s;

		groupSumColumn = (s = applet.getParameter("groupsumcolumn")) == null ? groupSumColumn : Integer.parseInt(s);

		totalRowColor = (s = applet.getParameter("totalrowcolor")) == null ? "e6e6fa" : s;
		totalHorizontalRowColor = (s = applet.getParameter("totalhorizontalrowcolor")) == null ? "e6e6ff" : s;
		totalVerticalRowColor = (s = applet.getParameter("totalverticalrowcolor")) == null ? "e6e6ff" : s;

		/* ignorerowtotal=idx,idx&idx,idx&idx,idx */
		s = (s = applet.getParameter("ignorerowtotal")) == null ? "" : s;
		String ignoreRowTotals[];
		List ignoreRowTotalList = new ArrayList();
		if (s != null && !"".equals(s)) {
			ignoreRowTotals = s.split("&");
			for (int i = 0, l = ignoreRowTotals.length; i < l; i++) {
				String ignoreRowTotal[] = ignoreRowTotals[i].split(",");
				if (ignoreRowTotal.length == 2)
					ignoreRowTotalList.add(ignoreRowTotal);
			}
		}
		ignoredRowTotals = ignoreRowTotalList;
		/* 개별 cell 색상지정 */
		columnColors = MeetingColor.parseColors(s = (s = applet.getParameter("columncolor")) == null ? "" : s);

		loadComboOptions(applet);

		// Cookie values override the parameters read above and need a grid identity. The stored
		// lock is used as it is, without the +1 that the lockedcolumn parameter gets.
		if (hasCookie && gridIdentity != null) {
			try {
				cookie = new GridCookie(gridIdentity);

				this.groupingColumn = (s = cookie.getGroup()) == null ? this.groupingColumn : Integer.parseInt(s);

				lockedColumn = (s = cookie.getLock()) == null ? lockedColumn : Integer.parseInt(s);

				columnWidths = (s = cookie.getColSize()) == null ? columnWidths : s;

				String delimiter = cookie.getDelimiter();
				if (!columnDelimiter.equals(delimiter) && delimiter != null) {
					// a stored delimiter differing from the current one is not handled
				}
			} catch (SecurityException e) {
				System.out.println("Cookie가 지원되지 않는 환경입니다.");
			}
		}
	}

	/**
	 * For each COMBO column i, reads parameter combo<i+1> and stores its options under the key
	 * "i+1", the model index once the row-number column is counted. An absent parameter leaves
	 * optionString unchanged, so the column reuses the previous COMBO column's options, or a
	 * single empty option if none came before.
	 */
	private void loadComboOptions(Applet applet) {
		String v[] = null;
		String optionString = "";
		String s;
		String headerTypes[] = getHeaderTypes();
		for (int i = 0, l = headerTypes.length; i < l; i++)
			if ("COMBO".equals(headerTypes[i])) {
				optionString = (s = applet.getParameter(new StringBuffer("combo").append((i + 1))
						.toString())) == null ? optionString : s;
				v = optionString.split(columnDelimiter);
				comboOptions.put(Integer.toString((i + 1)), v);
			}
	}

	/**
	 * Does nothing unless readParameters created a cookie, which needs hascookie, an identity and
	 * no SecurityException.
	 */
	public final void saveCookieState(int groupingCol, int lockedCol, String colSiz) {
		if (cookie != null) {
			cookie.set("colsize", colSiz);
			cookie.set("group", Integer.toString(groupingCol));
			cookie.set("lock", Integer.toString(lockedCol));
			cookie.set("delimeter", columnDelimiter);
			cookie.save();
		}
	}

	/**
	 * The leading "" lines up with the row-number column, so header index k matches cell index k.
	 * The regex matches a backslash followed by n, turning the typed text "Qty\nSum" into a
	 * two-line label.
	 */
	public final Vector getHeaders() {
		Vector s = new Vector();

		s.add("");
		for (String v : headers.split(columnDelimiter)) {
			s.add(v.replaceAll("\\\\n", "\n"));
		}

		return s;
	}

	/**
	 * Comma-separated, not split by the column delimiter; entries are trimmed, and a non-numeric
	 * entry throws NumberFormatException.
	 */
	public final int[] getDisableColumnIndexes() {
		if (disableColumns == null || disableColumns.equals("")) {
			return new int[] {};
		}

		String[] splitResult = disableColumns.split(",");

		int[] ret = new int[splitResult.length];
		for (int i = 0, l = splitResult.length; i < l; i++) {
			ret[i] = Integer.parseInt(splitResult[i].trim());
		}

		return ret;
	}

	public final Vector getColumnNames() {
		Vector s = new Vector();
		for (String v : columnNames.split(columnDelimiter)) {
			s.add(v);
		}
		return s;
	}

	public final String[] getHeaderTypes() {
		return headerTypes.split(columnDelimiter);
	}

	public final String[] getColumnAligns() {
		return (columnAligns != null && !columnAligns.trim().equals("")) ? columnAligns.split(columnDelimiter)
				: new String[] {};
	}

	/**
	 * An entry that does not parse becomes 80, so "100!%!abc!%!60" gives {100, 80, 60}.
	 */
	public final int[] getColumnWidths() {
		String[] parts = (columnWidths != null && !columnWidths.trim().equals("")) ? columnWidths.split(columnDelimiter)
				: new String[] {};
		int[] ret = new int[parts.length];
		for (int i = 0, l = parts.length; i < l; i++) {
			try {
				ret[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				ret[i] = 80;

			}
		}
		return ret;
	}

	/**
	 * Unlike getHeaders, there is no leading blank entry, and a headers string with only one part
	 * gives an empty vector.
	 */
	public final Vector getHeaderLabels() {
		Vector s = new Vector();
		String parts[] = headers.split(columnDelimiter);
		for (int i = 0, l = parts.length; l > 1 && i < l; i++)
			s.add(parts[i].replaceAll("\\\\n", "\n"));
		return s;
	}

	/**
	 * Rebuilds rows from data, replacing any earlier rows. The CellCache singleton gets the date
	 * format and header types before any cell is created.
	 */
	public final void buildRows() {
		dateFormatter = new SimpleDateFormat(inDateFormat);
		CellFactory cellFactory = new CellFactory(dateFormatter, onClickRowFunction);
		String[] headerTypes = this.headerTypes.split(columnDelimiter);

		CellCache cache = CellCache.getInstance();

		cache.setFormat(dateFormatter);
		cache.load(headerTypes);

		rows = new Vector();
		if (data != null && !"".equals(data.trim())) {
			String rowSplits[] = data.split(rowDelimiter);
			for (int row = 0, length = rowSplits.length; row < length; row++) {
				Vector cells = new Vector();
				String colSplits[] = rowSplits[row].split(columnDelimiter);

				for (int col = 0, columnLength = colSplits.length; col < columnLength; col++) {
					// Field col is typed by headerTypes[col], so each row needs no more fields
					// than there are header types.
					cells.add(cellFactory.createFromSpec(headerTypes[col], colSplits[col]));
				}

				// Inserting the number at index 0 shifts every cell right, so cell k belongs to
				// header type k-1.
				cells.add(0, Integer.toString(row + 1));// number col
				rows.add(cells);
			}
		} else {
			Vector cells = new Vector();
			cells.add(0, Integer.toString(1));// number col

			for (String type : headerTypes)
				cells.add(cellFactory.createBlank(type));
			rows.add(cells);
		}
	}

	/**
	 * Sums the whole page with group column 1, so the caption sits in column 1 and sums start at
	 * column 2. The colour entry is replaced on each call and marks only TaggedList rows, which
	 * are the grand-total rows.
	 */
	private void addHorizontalTotals() {
		if (hasHorizontalTotal && !pageRows.isEmpty()) {
			totalRow = buildTotalRow(headerLength, new int[] { 0, pageRows.size() - 1, 1 }, pageRows, true);
			pageRows.add(totalRow);
			MeetingColor c = MeetingColor.ofColor(totalHorizontalRowColor);
			rowColors.put("전체합계", c);
			for (int i = 0, l = pageRows.size(); i < l; i++)
				if (!(pageRows.get(i) instanceof TaggedList))
					continue;
				else
					c.addRow(i);

		}
	}

	/**
	 * Appends a grand total to the current pageRows without slicing it again.
	 */
	public final Vector getRowsWithTotals() {
		addHorizontalTotals();
		return pageRows;
	}

	/**
	 * page is 1-based and end is inclusive: at 40 per page, page 2 covers rows 40..79. A page past
	 * the data is empty and then gets no total. With paging off, page is ignored and all rows are
	 * used.
	 */
	public final Vector getPage(int page) {
		int start = 0;
		int end = rows.size();

		if (showPagingFunction) {
			start = (page - 1) * rowsPerPage;
			end = page * rowsPerPage - 1;
		}

		pageRows = new Vector();
		for (int i = start, l = rows.size(); i < l && i <= end; i++) {
			pageRows.add(rows.get(i));
		}
		totalRow = null;
		addHorizontalTotals();
		return pageRows;
	}

	public final int setRowsPerPage(int rowsperPage) {
		this.rowsPerPage = rowsperPage;
		// The count rounds up, so 85 rows at 40 per page give 3 and 80 give 2. A value of 0
		// throws ArithmeticException.
		return pageCount = ((rows.size() + rowsperPage - 1) / rowsperPage);
	}

	/**
	 * A cell counts as merged only if mergedNumberToOne is on, col is at or before the grouping
	 * column, and row lies after the first row of a multi-row range on col. For range {3,6,2,2},
	 * rows 4..6 in column 2 are merged and row 3 is not, so the value is counted once.
	 */
	private boolean isMergedCell(int row, int col) {
		if (!mergedNumberToOne)
			return false;

		if (col > groupingColumn) {
			return false;
		}

		for (int i = 0, l = mergedRanges.size(); i < l; i++) {
			int group[] = (int[]) mergedRanges.get(i);

			if (group[2] == col && group[0] != group[1]) {
				if (row > group[0] && row <= group[1]) { return true; }
			}
		}
		return false;
	}

	/**
	 * build total row
	 */
	private Vector buildTotalRow(int headerLength, int[] group, Vector rows, boolean isHorizontal) {
		String caption = "전체합계";
		Vector totalRow;

		if (isHorizontal)
			totalRow = new TaggedList();
		else {
			totalRow = new TaggedVector();
			caption = "합계";
		}

		int start = group[0];
		int end = group[1];
		int groupColumn = group[2];

		for (int col = 0; col < headerLength; col++)
			if (groupColumn == col)
				totalRow.add(caption);
			else
				totalRow.add(null);

		for (int row = start; row <= end; row++) {
			Vector v = (Vector) rows.get(row);
			if (v instanceof Marker)
				continue;
			for (int col = groupColumn + 1; col < v.size(); col++) {// lock, grouping column는 제외
				if ("NUMBER".equals(headerTypes.split(columnDelimiter)[col - 1])) {

					// The first row seen seeds the slot, with 0 for a null cell, even if it is
					// merged. Later rows add only when non-null and not merged, so 10, null and 20
					// give 30.
					if (totalRow.get(col) == null) {
						if (v.get(col) == null)
							totalRow.set(col, new Float(0));
						else
							totalRow.set(col, new Float(((NumberCell) v.get(col)).floatValue()));
					} else if (v.get(col) != null && !isMergedCell(row, col))
						totalRow
								.set(col, new Float(((Float) totalRow.get(col)).floatValue()
										+ ((NumberCell) v.get(col)).floatValue()));

				}
			}
		}

		return totalRow;
	}

	/**
	 * Row indexes are recorded at call time, so they no longer match if pageRows changes
	 * afterwards.
	 */
	private void addColumnTotals() {
		MeetingColor c = MeetingColor.ofColor(totalRowColor);
		rowColors.put("합계", c);
		for (int i = 0, l = pageRows.size(); i < l; i++)
			if (!(pageRows.get(i) instanceof TaggedVector))
				continue;
			else
				c.addRow(i);

	}

	/**
	 * Adjusts ranges after a subtotal row is inserted below row rowNumber, changing the int arrays
	 * in place. A range on an earlier column that contains rowNumber grows by one; a range
	 * starting after rowNumber moves down by one. For an insert after row 5 on column 2, {0,9,1,1}
	 * becomes {0,10,1,1} and {6,8,2,2} becomes {7,9,2,2}.
	 */
	private static List shiftMergedRanges(int column, int rowNumber, List groups) {
		int[] t;
		for (int i = 0, l = groups.size(); i < l; i++)
			if (!(groups.get(i) instanceof int[]))
				continue;
			else if ((t = (int[]) groups.get(i)).length != 4)
				continue;
			else if (column > t[3] && rowNumber >= t[0] && rowNumber <= t[1])
				t[1]++;
			else if (rowNumber < t[0]) {
				t[0]++;
				t[1]++;
			}
		return groups;
	}

	/**
	 * With groupSumColumn below 0, returns the input unchanged and colours nothing. Otherwise each
	 * range whose column is at or before groupSumColumn gets a subtotal row inserted directly
	 * after its end.
	 */
	public final List addGroupTotals(List groups) {
		List shiftedGroup = new ArrayList();

		if (groupSumColumn < 0)
			return groups;

		int group[];
		for (int i = 0, l = groups.size(); i < l; i++)
			if (!(groups.get(i) instanceof int[]))
				continue;
			else if ((group = (int[]) groups.get(i)).length != 4)
				continue;
			else if (groupSumColumn >= group[3]) {
				pageRows.add((group[1] + 1), buildTotalRow(headerLength, group, pageRows, false));
				// Shifting the list in place means the ranges still to be visited already point at
				// their moved rows when their own subtotal is inserted.
				shiftMergedRanges(group[3], group[1], groups);
			}

		// The returned list is new, but it holds the same, already shifted, arrays.
		shiftedGroup.addAll(groups);
		addColumnTotals();
		return shiftedGroup;
	}

	/**
	 * Groups the rows from _st to _ed by equal values in column col and, up to
	 * grpCol, recursively in the following columns. Each range is
	 * { start, end, col, col }.
	 */
	public final List groupRows(int _st, int _ed, int col, int grpCol) {
		List groups = new ArrayList();
		// A sentinel no cell equals, so the first row starts a run without closing an empty one.
		Object oldcell = "_EMPTY_";
		Object newcell = null;

		int st = _st;
		for (int i = _st, l = _ed; i <= l; i++) {
			Vector columns = (Vector) pageRows.get(i);
			// A row shorter than col+1 stops the scan, and the run in progress is not added.
			if (columns.size() < col + 1)
				break;

			// The view column goes through applet.toModelColumn before reading the cell; null
			// compares as "".
			newcell = ((newcell = columns.get(applet.toModelColumn(col))) == null ? "" : newcell);

			if (oldcell != null) {
				if (!oldcell.equals(newcell)) {
					// A change closes the previous run only if it holds at least one row.
					if ((i - st) > 0) {
						groups.add(new int[] { st, i - 1, col, col });
						if (grpCol > col) {
							groups.addAll(groupRows(_st, i - 1, col + 1, grpCol));
							_st = i;
						}
					}
					st = i;
				}

				// The last row always closes the current run, even a single-row run.
				if (i == _ed)
					if ((i - st) >= 0) {
						groups.add(new int[] { st, i, col, col });
						if (grpCol > col)
							groups.addAll(groupRows(_st, i, col + 1, grpCol));

					}
			}
			oldcell = newcell;
		}
		return groups;
	}

	/**
	 * Removes only the subtotal colour; removeSubtotals removes the rows.
	 */
	final void removeColumnTotals() {
		rowColors.remove("합계");
	}

	final void removeSubtotals() {
		// Removing through the iterator lets rows be dropped during the scan.
		for (Iterator i = pageRows.iterator(); i.hasNext();)
			if (i.next() instanceof Marker)
				i.remove();
	}

	final int getBorderType() {
		return borderType;
	}

	final Map getColumnColors() {
		return columnColors;
	}

	final List getIgnoredRowTotals() {
		return ignoredRowTotals;
	}

	final String getColumnDelimiter() {
		return columnDelimiter;
	}

	// getters
	final boolean hasNoRows() {
		return rows.isEmpty();
	}

	final boolean isShowGroupingFunction() {
		return showGroupingFunction;
	}

	final int getGroupingColumn() {
		return groupingColumn;
	}

	final boolean isDeleteEnabled() {
		return enableDeleting;
	}

	final boolean isEditEnabled() {
		return enableEditing;
	}

	final void setEditable(boolean enable) {
		enableEditing = enable;
	}

	final void setInsertable(boolean enable) {
		enableInserting = enable;
	}

	final void setDeletable(boolean enable) {
		enableDeleting = enable;
	}

	final boolean isInsertEnabled() {
		return enableInserting;
	}

	final int getRowsPerPage() {
		return rowsPerPage;
	}

	final boolean isShowLockingFunction() {
		return showLockingFunction;
	}

	final int getLockedColumn() {
		return lockedColumn;
	}

	public final boolean isResizingEnabled() {
		return enableResizing;
	}

	final String getOutDateFormat() {
		return outDateFormat;
	}

	final String getOutNumberFormat() {
		return outNumberFormat;
	}

	final boolean isShowPagingFunction() {
		return showPagingFunction;
	}

	final int getPresentPage() {
		return presentPage;
	}

	final boolean isShowPrintingFunction() {
		return showPrintingFunction;
	}

	public final boolean isHasVerticalTotal() {
		return hasVerticalTotal;
	}

	final Map getRowColors() {
		return rowColors;
	}

	final boolean isSortEnabled() {
		return enableSorting;
	}

	final int getPageCount() {
		return pageCount;
	}

	final String getFont() {
		return font;
	}

	final int getFontSize() {
		return fontSize;
	}

	/**
	 * Parsed base 16 into an RGB colour; a non-hex value throws NumberFormatException.
	 */
	final Color getTotalVerticalColor() {
		return new Color(Integer.parseInt(totalVerticalRowColor, 16));
	}

	final boolean isCookieEnabled() {
		return hasCookie;
	}

	final Map getComboOptions() {
		return comboOptions;
	}

	public final int getColumnHeight() {
		return columnHeight;
	}

	public final int getHeaderType() {
		return headerType;
	}

	public final String getCallingFunction() {
		return callingFunction;
	}

	public final String getCopyingFunction() {
		return copyingFunction;
	}

	public final List getMergedRanges() {
		return mergedRanges;
	}

	public final void setMergedRanges(List l) {
		mergedRanges = l;
	}

	public final boolean isDragEnabled() {
		return enableDragging;
	}
	
	public final boolean hasNestedSubheader() {
		return hasNestedSubheader;
	}

	/**
	 * Both top-header lists split on the row delimiter, not the column delimiter.
	 */
	public final String[] getTopHeaders() {
		return topHeaders.split(rowDelimiter);
	}

	public final String[] getTopHeaderPositions() {
		return topHeaderPosition.split(rowDelimiter);
	}

}
