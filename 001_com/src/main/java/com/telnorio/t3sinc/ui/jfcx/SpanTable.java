package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.data.Cell;
import com.telnorio.t3sinc.data.CellCache;
import com.telnorio.t3sinc.data.Marker;
import com.telnorio.t3sinc.data.ValueList;
import com.telnorio.t3sinc.ui.ColumnGroup;
import com.telnorio.t3sinc.ui.GroupedColumnModel;
import com.telnorio.t3sinc.ui.LatticeRefresher;
import com.telnorio.t3sinc.ui.NestedSubHeaderUI;
import com.telnorio.t3sinc.ui.drawing.CellFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The Printable side works only after printTable has filled printSettings; while printSettings is
 * null, print reports NO_SUCH_PAGE for every page.
 */
public final class SpanTable extends JTable implements Printable
{
	/**
	 * Bit set for styling and printing state. Each focus border, focus color and header border
	 * setter keeps its own bit set while its custom value is non-null, printTable holds bit 8
	 * (256) while printing, which turns span painting off, and applyDefaults ORs the whole set
	 * into its flags before testing them.
	 */
	int stateFlags;
	/**
	 * Runtime and option bits shared by painting, input and editing, each use testing its own
	 * mask. Among them, bits 4 (16) and 5 (32) must be set for Insert and Delete to change rows,
	 * bit 8 (256) turns header-click sorting off, bit 12 (4096) hides sort icons, and bit 13
	 * (8192) sends every key straight to JTable and skips the custom mouse selection.
	 */
	int tableFlags;
	/**
	 * Packed layout settings: bits 4 to 6 hold the locked column count, bit 8 turns spans off,
	 * bits 9 and 10 hold the merge mode, bit 13 makes setValueAt fill a whole span, bit 14 stops
	 * null values from merging, bits 16 and 17 hold the edit trigger, and bit 23 upward holds a
	 * header height. Bits 7, 18 and 19 are scratch results written by getSpanIndexAt and
	 * getIntercellSpacing.
	 */
	int layoutFlags;
	/**
	 * ANDed with the column and row margins in hit testing, painting and printing: 0 leaves the
	 * margins out of the arithmetic and -1 keeps them. It starts at 0, and getSpanIndexAt switches
	 * it to -1 once getIntercellSpacing has been called.
	 */
	private int marginMask;
	/**
	 * Seven values that printTable fills and print advances from page to page; the slots are
	 * listed where printTable fills them.
	 */
	private transient int[] printSettings;
	private transient String printTitle;
	/**
	 * Row and column at the moving end of a Shift or drag selection, -1 when no extension is
	 * active.
	 */
	private transient int shiftAnchorRow;
	private transient int shiftAnchorColumn;
	public Border pressedHeaderBorder;
	/**
	 * Public and read on every paint and hit test; each Insets holds view rows and columns.
	 */
	public Vector cellSpans;
	/**
	 * The last hit test of getSpanIndexAt as x, y, row and column. A call with the same x and y
	 * returns the stored result without recomputing, even if widths or scrolling have changed
	 * since.
	 */
	private transient int[] lookupCache;
	/**
	 * Focus cell used for the focus flag handed to renderers; -1 when the table neither has focus
	 * nor edits. Painting moves it to the top-left cell of the span that contains it.
	 */
	private transient int focusedRow;
	private transient int focusedColumn;
	/**
	 * Copy of the visible rectangle taken during paints and repaints. Its x is the horizontal
	 * scroll offset at which the locked columns are drawn and hit tested.
	 */
	private transient Rectangle fixedRegion;
	/**
	 * The last visible rectangle, or the whole component size while the visible width is 0;
	 * updateVisibleRect compares against it to notice scrolling.
	 */
	private transient Rectangle visibleRect;
	/**
	 * Total width of the locked columns including margins, recomputed by paintSpanBody and used to
	 * keep a newly selected column from scrolling under them.
	 */
	private transient int fixedColumnsWidth;
	/**
	 * Grid over the painted rows and grid columns, rebuilt on each paint: -1 marks a plain cell, a
	 * span index marks the first painted row of a span, and -2 marks the covered rows below it.
	 * The arrays only grow, and entries outside the current size are never read.
	 */
	private transient int[][] spanGrid;
	/**
	 * Width with margin of each grid column for the current paint: the visible scrolled columns
	 * first, then the locked ones.
	 */
	private transient int[] columnWidths;
	/**
	 * View column of the last left press away from a column border; -1 after any other press or a
	 * press on a border.
	 */
	transient int pressedColumn;
	private Color stripeColor;
	private Color focusBackground;
	private Color focusForeground;
	private javax.swing.border.Border focusBorder;
	private javax.swing.border.Border headerBorder;
	/**
	 * View column indexes that isFixedColumn reports as fixed; the caller's array is stored as
	 * passed, so later changes to it take effect.
	 */
	private int[] fixedColumns;
	/**
	 * LatticeRefresher callbacks run after a header sort, a row insert and a confirmed delete;
	 * duplicates are kept, and each entry is called once per refresh.
	 */
	private List refreshListeners;
	/**
	 * Class objects resolved lazily through lookupClass on first use and shared by all tables;
	 * editListenerClass is CellEditorAdapter.class and serves as the key for edit listeners in
	 * listenerList.
	 */
	private static Class buttonClass;
	private static Class objectClass;
	private static Class numberClass;
	private static Class doubleClass;
	private static Class characterClass;
	private static Class dateClass;
	private static Class booleanClass;
	private static Class imageIconClass;
	private static Class longClass;
	private static Class integerClass;
	private static Class shortClass;
	private static Class byteClass;
	private static Class floatClass;
	private static Class editListenerClass;

	public SpanTable()
	{
		this(null);
	}

	/**
	 * A null model is replaced by a new SortableTableModel.
	 */
	public SpanTable(SortableTableModel model)
	{
		// JTable's constructor builds the column model through createDefaultColumnModel, calls
		// createDefaultRenderers, createDefaultEditors and createDefaultTableHeader, and runs
		// updateUI, all before any field below is assigned.
		super(model == null ? new SortableTableModel() : model, null, null);
		this.stateFlags = 0;
		this.tableFlags = 0;
		this.layoutFlags = 0;
		this.marginMask = 0;
		this.shiftAnchorRow = -1;
		this.shiftAnchorColumn = -1;
		this.cellSpans = new Vector();
		this.focusedRow = -1;
		this.focusedColumn = -1;
		this.visibleRect = new Rectangle();
		this.fixedColumnsWidth = 0;
		this.pressedColumn = -1;
		this.refreshListeners = new ArrayList();
		this.spanGrid = new int[1][1];
		this.columnWidths = new int[1];
		this.lookupCache = new int[4];
		this.fixedRegion = new Rectangle();
		// The -2 overrides the -1 set above: repaint takes it as a signal to reset both ends and
		// run updateUI once, on the first repaint of an area larger than one unit each way.
		this.shiftAnchorRow = -2;
		// Columns keep the widths that the fixed-column and print code add up.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		this.setColumnSelectionAllowed(true);
	}

	/**
	 * Besides the look-and-feel switch, it refreshes the hit-test cache, the editor components of
	 * TypedCellEditors and the UI defaults, and clears tableFlags bit 25 so the next paint
	 * repaints the header.
	 */
	public final void updateUI()
	{
		super.updateUI();
		this.setOpaque(false);
		// JTable's constructor calls this method before lookupCache is assigned, so the cache
		// refresh is skipped on that first call.
		if (this.lookupCache != null)
		{
			// A lookup at x -2 overwrites the cached coordinates, so the next real hit test is
			// recomputed under the new look and feel.
			this.getSpanIndexAt(-2, 0, 2);
		}

		// At design time bit 12 is set, which lets applyDefaults drop the upper state bits when
		// bit 13 is not also set.
		if (Beans.isDesignTime())
		{
			this.stateFlags |= 4096;
		}

		// The component inside each TypedCellEditor gets the new look and feel here, both for the
		// editors kept per class and for the per-column editors below.
		Enumeration editors = this.defaultEditorsByColumnClass.elements();

		Object editor;
		Component component;
		while (editors.hasMoreElements())
		{
			if ((editor = editors.nextElement()) instanceof TypedCellEditor && (component = ((TypedCellEditor) editor).editor) instanceof JComponent)
			{
				((JComponent) component).updateUI();
			}
		}

		int column = this.getColumnCount();
		while (column-- > 0)
		{
			TableCellEditor columnEditor;
			if ((columnEditor = this.getColumnModel().getColumn(column).getCellEditor()) instanceof TypedCellEditor && (component = ((TypedCellEditor) columnEditor).editor) instanceof JComponent)
			{
				((JComponent) component).updateUI();
			}
		}

		this.applyDefaults(0);
		// Clearing bit 25 makes the next paint call repaint the table header; paint sets the bit
		// again.
		this.tableFlags &= -33554433;
	}

	/**
	 * Reloads look-and-feel defaults property by property. Each mask pairs bit 13 (8192) with one
	 * bit of its own; for example 8396800 is bits 13 and 23, used for the font. A set bit 13
	 * therefore keeps every property, and a single own bit keeps one property. The bits may come
	 * from the argument or from stateFlags. Grid and selection colors are reloaded whenever they
	 * are null.
	 */
	final void applyDefaults(int flags)
	{
		// Bit 12 set without bit 13: the AND with 16383 keeps bits 0 to 13 and drops every higher
		// state bit, the custom border and color bits included.
		if ((this.stateFlags & 12288) == 4096)
		{
			this.stateFlags &= 16383;
		}

		// From here on flags also carries stateFlags, so every later test sees both.
		if (((flags |= this.stateFlags) & 4202496) == 0 || this.gridColor == null)
		{
			this.gridColor = UIManager.getColor("Table.gridColor");
		}

		if ((flags & 8396800) == 0)
		{
			this.setFont(UIManager.getFont("Table.font"));
		}

		if ((flags & 16785408) == 0)
		{
			this.setForeground(UIManager.getColor("Table.foreground"));
		}

		if ((flags & 33562624) == 0)
		{
			this.setBackground(UIManager.getColor("Table.background"));
		}

		if ((flags & 67117056) == 0 || this.selectionForeground == null)
		{
			this.selectionForeground = UIManager.getColor("Table.selectionForeground");
		}

		if ((flags & 134225920) == 0 || this.selectionBackground == null)
		{
			this.selectionBackground = UIManager.getColor("Table.selectionBackground");
		}

		// 491520 is bits 15 to 18. The button renderer is left alone only when all four are set;
		// otherwise each of its font, border, foreground and background is cleared to null unless
		// its own bit or bit 13 is set.
		if ((flags & 491520) != 491520)
		{
			TableCellRenderer renderer;
			if ((renderer = this.getDefaultRenderer(buttonClass == null ? (buttonClass = lookupClass("java.awt.Button")) : buttonClass)) instanceof CellLabelRenderer)
			{
				if ((flags & 40960) == 0)
				{
					((CellLabelRenderer) renderer).setFont(null);
				}

				if ((flags & 73728) == 0)
				{
					((CellLabelRenderer) renderer).setBorder(null);
				}

				if ((flags & 139264) == 0)
				{
					((CellLabelRenderer) renderer).setForeground(null);
				}

				if ((flags & 270336) == 0)
				{
					((CellLabelRenderer) renderer).setBackground(null);
				}
			}
		}

		// The header stays non-opaque, and its font and colors are reset before
		// updateHeaderRenderers copies them into every column's header renderer, so the renderers
		// match the header.
		if (this.tableHeader != null)
		{
			this.tableHeader.setOpaque(false);
			if ((flags & 268443648) == 0)
			{
				this.tableHeader.setFont(UIManager.getFont("TableHeader.font"));
			}

			if ((flags & 1073750016) == 0)
			{
				this.tableHeader.setForeground(UIManager.getColor("TableHeader.foreground"));
			}

			if ((flags & -2147475456) == 0)
			{
				this.tableHeader.setBackground(UIManager.getColor("TableHeader.background"));
			}

			this.updateHeaderRenderers();
		}

	}

	/**
	 * Prepares state that the UI delegate's painting reads, then lets JTable paint; any exception
	 * thrown while painting is dropped.
	 */
	public final void paint(Graphics graphics)
	{
		if (graphics != null)
		{
			// With a numbering mode, view column 0 acts as a row header, so the column anchor and
			// a selected column 0 are moved to column 1 before painting.
			if (this.getNumberingMode() != 0)
			{
				ListSelectionModel selectionModel;
				if ((selectionModel = this.getColumnModel().getSelectionModel()).getAnchorSelectionIndex() == 0)
				{
					selectionModel.setAnchorSelectionIndex(1);
				}

				if (this.getSelectedColumn() == 0)
				{
					selectionModel.setSelectionInterval(1, 1);
				}
			}

			// updateUI clears bit 25 and this method sets it again at its end, so only the first
			// paint after a UI change repaints the header from here.
			if ((this.tableFlags & 33554432) == 0 && this.tableHeader != null)
			{
				this.tableHeader.repaint();
			}

			this.updateVisibleRect();
			if (this.isSpanRenderingActive() && (this.tableFlags & 33554432) != 0)
			{
				this.fixedRegion.reshape(this.visibleRect.x, this.visibleRect.y, this.visibleRect.width, this.visibleRect.height);
			}

			// 301989888 is bits 25 and 28; bit 28 lets updateVisibleRect stop an active edit once
			// the visible area changes after this paint.
			this.tableFlags |= 301989888;

			try
			{
				super.paint(graphics);
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Spans are on while layoutFlags bit 8 is clear; setUI installs PVTableUI only then.
	 */
	public final boolean isSpanEnabled()
	{
		return (this.layoutFlags & 256) == 0;
	}

	// A span is kept as Insets: top and bottom rows, left and right columns.
	public final void addSpan(int firstRow, int lastRow, int firstColumn, int lastColumn)
	{
		// Bounds and overlap are not checked. findSpan searches from the newest entry, so for hit
		// testing and editing the last added span covering a cell wins.
		this.cellSpans.addElement(new Insets(firstRow, firstColumn, lastRow, lastColumn));
	}

	public final void clearSpans()
	{
		// Replaces the Vector rather than emptying it, so any reference to the old Vector still
		// sees the old spans.
		this.cellSpans = new Vector();
	}

	/**
	 * Linear search from the last span backward with inclusive bounds; returns null when no span
	 * covers the cell. For a span with top 2, bottom 4, and left and right 1, cell (3, 1) matches
	 * and (5, 1) does not.
	 */
	private Insets findSpan(int row, int column)
	{
		int index = this.cellSpans.size();

		Insets span;
		do
		{
			if (index-- <= 0)
			{
				return null;
			}

			span = (Insets) this.cellSpans.elementAt(index);
		}
		while (row < span.top || row > span.bottom || column < span.left || column > span.right);

		return span;
	}

	// Joins runs of equal values in one column into spans.
	private void spanEqualValues(int column, int firstRow, int lastRow)
	{
		// Only a SortableTableModel is handled. The value type is fixed by the first non-null
		// value: a Number gives 3, a Date 6, a Boolean 7, anything else 1. Leading nulls are
		// skipped unless null merging is allowed. Row indexes go to the model unchanged; only the
		// column is converted to the model index.
		if (this.getModel() instanceof SortableTableModel)
		{
			int modelColumn = this.convertColumnIndexToModel(column);
			SortableTableModel model = (SortableTableModel) this.getModel();
			int valueType = 0;
			int spanStart = -1;
			int previousRow = -1;
			Object previousValue = null;

			int row = firstRow - 1;
			while (++row <= lastRow)
			{
				Object raw = model.getRawValue(row, modelColumn);
				if (valueType == 0)
				{
					if (raw == null)
					{
						if (!this.isNullMergeAllowed())
						{
							continue;
						}
					}
					else
					{
						valueType = raw instanceof Number ? 3 : (raw instanceof Date ? 6 : (raw instanceof Boolean ? 7 : 1));
					}
				}

				Object value = CellFormatter.convertValue(raw, valueType);
				boolean same = false;
				if (value == null)
				{
					// A null counts as equal to a preceding null only when null merging is
					// allowed, so runs of empty cells can merge too.
					if (previousValue == null && this.isNullMergeAllowed())
					{
						same = true;
					}
				}
				else if (SortableTableModel.compareValues(value, previousValue, valueType) == 0)
				{
					same = true;
				}

				// A span opens at the previous row when a row equals it, and closes when a
				// different value arrives or lastRow is reached. Take rows 0 to 4 holding A, A, B,
				// B, B, with compareValues treating A and the initial null as different: the spans
				// are rows 0 to 1 and rows 2 to 4, each one column wide.
				if (same)
				{
					if (spanStart < 0)
					{
						spanStart = previousRow;
					}

					previousRow = row;
					// On the last row the loop does not continue, so the open span is closed below
					// even though the value matched.
					if (row < lastRow)
					{
						continue;
					}
				}

				previousValue = value;
				if (spanStart >= 0)
				{
					this.addSpan(spanStart, previousRow, column, column);
					spanStart = -1;
				}

				previousRow = row;
			}

		}
	}

	/**
	 * Bits 9 and 10. Mode 0 leaves spans alone. Mode 1 rebuilds a whole column's spans on model
	 * event 17. Modes 2 and 3 instead merge the rows named by event 20 and mark the model on event
	 * 16.
	 */
	private int getMergeMode()
	{
		return this.layoutFlags >> 9 & 3;
	}

	private boolean isNullMergeAllowed()
	{
		return (this.layoutFlags & 16384) == 0;
	}

	/**
	 * Bits 16 and 17; the value 1 makes editSelectedCell start editing the focus cell after a key
	 * or mouse release.
	 */
	private int getEditTrigger()
	{
		return this.layoutFlags >> 16 & 3;
	}

	/**
	 * Falls back to the component's full size when the visible width is 0.
	 */
	private void updateVisibleRect()
	{
		Rectangle rect;
		if ((rect = this.getVisibleRect()).width == 0)
		{
			rect = new Rectangle(this.getSize());
		}

		// Bit 28 is set by paint. Once the visible area differs from the last one, a running edit
		// is stopped and the bit cleared, so only the first change after a paint does this.
		if ((this.tableFlags & 268435456) != 0 && !rect.equals(this.visibleRect) && this.isEditing())
		{
			this.tableFlags &= -268435457;
			this.editingStopped(null);
		}

		this.visibleRect = rect;
	}

	/**
	 * Requests larger than one unit each way are widened to the whole visible rectangle while
	 * spans are on, since locked columns and merged cells are drawn relative to the scroll
	 * position rather than inside their own cell areas.
	 */
	public final void repaint(long time, int x, int y, int width, int height)
	{
		if (width > 1 && height > 1)
		{
			// The -2 left by the constructor runs updateUI on the first repaint of a real area,
			// after both ends are set to -1.
			if (this.shiftAnchorRow == -2)
			{
				this.shiftAnchorColumn = -1;
				this.shiftAnchorRow = -1;
				this.updateUI();
			}

			this.cacheFocusCell();
			// With spans off, fixedRegion keeps this x of 0, which scrollToCell then uses as the
			// left edge when it scrolls by row only.
			this.fixedRegion.x = 0;
			this.updateVisibleRect();
			if (this.isSpanRenderingActive())
			{
				this.fixedRegion.reshape(this.visibleRect.x, this.visibleRect.y, this.visibleRect.width, this.visibleRect.height);
				if (width > 1 && height > 1)
				{
					x = this.fixedRegion.x;
					y = this.fixedRegion.y;
					width = this.fixedRegion.width;
					height = this.fixedRegion.height;
				}
			}

			// With tableFlags bit 27 set, such requests are dropped; requests one unit wide or
			// high always reach JTable.
			if ((this.tableFlags & 134217728) != 0)
			{
				return;
			}
		}

		super.repaint(time, x, y, width, height);
	}

	public final void setLockedColumnCount(int count)
	{
		// -113 clears bits 4 to 6 before the count is stored. Only the low three bits of count are
		// kept, so 9 is stored as 1 and at most 7 columns lock.
		this.layoutFlags = this.layoutFlags & -113 | (count & 7) << 4;
	}

	public final int getLockedColumnCount()
	{
		return this.layoutFlags >> 4 & 7;
	}

	/**
	 * Both point lookups go through getSpanIndexAt, so a point inside a span reports the span's
	 * top row or left column.
	 */
	public final int columnAtPoint(Point point)
	{
		return this.getSpanIndexAt(point.x, point.y, 3);
	}

	public final int rowAtPoint(Point point)
	{
		return this.getSpanIndexAt(point.x, point.y, 2);
	}

	// Index 2 yields the row, index 3 the column; the last lookup is cached.
	public final int getSpanIndexAt(int x, int y, int index)
	{
		// Recomputes only when x or y differs from the cached point. The margin is masked, so it
		// counts only once marginMask is -1.
		if (this.lookupCache[0] != x || this.lookupCache[1] != y)
		{
			this.lookupCache[0] = x;
			this.lookupCache[1] = y;
			int margin = this.getColumnModel().getColumnMargin() & this.marginMask;
			int right = 0;
			int column = 0;
			int fixedCount = 0;
			int offset = 0;
			// the leading fixed columns are shifted by the scroll offset
			if (this.isSpanRenderingActive() && (fixedCount = this.getLockedColumnCount()) > 0)
			{
				// While spans are on and columns are locked, the first fixedCount columns are
				// tested at their painted position, shifted right by the scroll offset; past them
				// the offset drops to 0. Take one locked column, widths of 100, zero margins and a
				// scroll of 250: x 300 hits column 0 (right edge 350), and x 360 hits column 3.
				offset = this.fixedRegion.x;
			}

			int columnCount = this.getColumnCount();
			while (column < columnCount)
			{
				right += this.getColumnModel().getColumn(column).getWidth() + margin;
				if (x < right + offset)
				{
					break;
				}

				if (++column >= fixedCount)
				{
					offset = 0;
				}
			}

			// -262145 clears bit 18. The bit is set again only when a column was asked for and the
			// hit landed in a locked column under a horizontal scroll.
			this.layoutFlags &= -262145;
			if (offset > 0 && index == 3)
			{
				this.layoutFlags |= 262144;
			}

			// A point right of every column gives column -1.
			if (x >= right + offset)
			{
				column = -1;
			}

			// -524417 clears bits 7 and 19; bit 7 then records whether the hit landed in a shifted
			// locked column.
			this.layoutFlags &= -524417;
			if (offset > 0)
			{
				this.layoutFlags |= 128;
			}

			int row = -1;
			// A negative y skips the row and span lookup, so callers passing -1 get the plain
			// column under x.
			if (y >= 0)
			{
				// The mask is set to 0 before super.rowAtPoint, and becomes -1 afterwards only if
				// that call reached getIntercellSpacing, which sets the bit 19 cleared above.
				if (this.marginMask < 1)
				{
					this.marginMask = 0;
				}

				row = super.rowAtPoint(new Point(x, y));
				if ((this.layoutFlags & 524288) != 0 && this.marginMask == 0)
				{
					this.marginMask = -1;
				}

				Insets span;
				// A hit inside a span is reported as the span's top-left cell, so selection and
				// editing land on that cell.
				if (this.isSpanRenderingActive() && (span = this.findSpan(row, column)) != null)
				{
					row = span.top;
					column = span.left;
				}
			}

			this.lookupCache[2] = row;
			this.lookupCache[3] = column;
		}

		// Index 0 and 1 return the cached x and y.
		return this.lookupCache[index];
	}

	/**
	 * False while printing, because printTable sets stateFlags bit 8, so printed pages use
	 * JTable's plain painting and hit testing.
	 */
	private boolean isSpanRenderingActive()
	{
		return this.isSpanEnabled() && (this.stateFlags & 256) == 0;
	}

	public final Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		// The focus flag comes from the cached focus cell, not from JTable's lead selection.
		// Inside a span it matches only the span's top-left cell, to which paintSpanBody moves the
		// focus cell.
		return renderer.getTableCellRendererComponent(this, this.getValueAt(row, column), this.isCellSelected(row, column), row == this.focusedRow && column == this.focusedColumn, row, column);
	}

	private void cacheFocusCell()
	{
		// While bit 22 is set, as after a mouse-started edit, the cell chosen by editCellAt is
		// kept. Otherwise the anchor cell is used when the table has focus or edits, and -1 when
		// it does not.
		if ((this.tableFlags & 4194304) == 0)
		{
			this.focusedColumn = -1;
			this.focusedRow = -1;
			if (this.hasFocus() || this.isEditing())
			{
				this.focusedRow = this.getAnchorRow();
				this.focusedColumn = this.getAnchorColumn();
			}
		}

	}

	public final void valueChanged(ListSelectionEvent event)
	{
		// While spans are on, the whole visible area is repainted, which also covers merged cells
		// that reach past the changed rows.
		if (this.isSpanRenderingActive())
		{
			this.repaint();
		}
		else
		{
			super.valueChanged(event);
		}
	}

	public final void columnSelectionChanged(ListSelectionEvent event)
	{
		if (this.isSpanRenderingActive())
		{
			int column;
			// When the anchor column changes and the target cell lies under the locked columns at
			// the current scroll, the view scrolls left by the locked width so the cell ends up to
			// their right. With a locked width of 100, a scroll of 300 and a cell at x 350, the
			// rectangle moves to x 250.
			if ((column = this.getAnchorColumn()) != this.focusedColumn && this.focusedColumn >= 0)
			{
				Rectangle cellRect = this.getCellRect(this.getAnchorRow(), column, false);
				if (this.fixedRegion.x > 0 && this.fixedColumnsWidth + this.fixedRegion.x > cellRect.x && column >= this.getLockedColumnCount())
				{
					if ((cellRect.x -= this.fixedColumnsWidth) < 0)
					{
						cellRect.x = 0;
					}

					this.scrollRectToVisible(cellRect);
				}
			}

			this.repaint();
		}
		else
		{
			super.columnSelectionChanged(event);
		}
	}

	/**
	 * Paints the body with merged cells and locked columns. Returns false when it painted, and
	 * true when the caller should use the default painting: spans off, no rows, or an exception.
	 */
	protected final boolean paintSpanBody(Graphics graphics, CellRendererPane pane)
	{
		int rowCount = this.getRowCount();
		if (this.isSpanRenderingActive() && rowCount > 0)
		{
			try
			{
				Rectangle clipBounds = graphics.getClipBounds();
				int columnMargin;
				int margin = (columnMargin = this.getColumnModel().getColumnMargin()) & this.marginMask;
				// Row positions come from rowHeight alone, row n starting at n times rowStep.
				int rowStep = this.rowHeight + (this.rowMargin & this.marginMask);
				this.fixedRegion.reshape(this.visibleRect.x, this.visibleRect.y, this.visibleRect.width, this.visibleRect.height);
				Insets span = null;
				// Painting is clipped to the visible rectangle, and the caller's clip is put back
				// before returning false.
				graphics.setClip(this.fixedRegion);
				int columnX = 0;
				int firstX = 0;
				int firstColumn = 0;
				int column = 0;
				int lastColumn = this.getColumnCount() - 1;
				Enumeration columns = this.getColumnModel().getColumns();
				int fixedCount;
				// The locked count is capped below the column count: with 3 columns and 5 locked,
				// fixedCount becomes 1; with a single column it becomes 0.
				if ((fixedCount = this.getLockedColumnCount()) > lastColumn && (fixedCount = lastColumn - 1) < 0)
				{
					fixedCount = 0;
				}

				int left;
				int right = (left = this.fixedRegion.x) + this.fixedRegion.width;
				// The locked widths move left to the right, so scrolled columns hidden behind the
				// locked ones are skipped; column ends at fixedCount, the first scrolled column.
				if (fixedCount > 0)
				{
					while (column++ < fixedCount)
					{
						columnX += ((TableColumn) columns.nextElement()).getWidth() + margin;
					}

					left += columnX;
					--column;
					firstColumn = column;
					firstX = columnX;
				}

				if (right > left)
				{
					// Finds the first and last scrolled columns that touch the range from left to
					// right. With widths of 100, no locked columns, left 250 and right 550,
					// columns 2 to 5 are painted and firstX is 200.
					while (columns.hasMoreElements())
					{
						if ((columnX += ((TableColumn) columns.nextElement()).getWidth() + margin) > right)
						{
							lastColumn = column;
							break;
						}

						++column;
						if (columnX < left)
						{
							firstColumn = column;
							firstX = columnX;
						}
					}
				}

				// visible columns come first in the width table, the fixed ones after them
				int visibleCount = lastColumn - firstColumn + 1;
				if (this.columnWidths.length < visibleCount + fixedCount)
				{
					this.columnWidths = new int[visibleCount + fixedCount];
				}

				// A second walk over the columns fills columnWidths and sums fixedColumnsWidth.
				// index continues from the last locked column, so each scrolled width lands at
				// index minus firstColumn.
				Enumeration widthColumns = this.getColumnModel().getColumns();
				int index = -1;
				this.fixedColumnsWidth = 0;
				if (fixedCount > 0)
				{
					while (++index < fixedCount)
					{
						int width = ((TableColumn) widthColumns.nextElement()).getWidth() + margin;
						this.columnWidths[visibleCount + index] = width;
						this.fixedColumnsWidth += width;
					}

					--index;
				}

				if (right > left)
				{
					while (widthColumns.hasMoreElements())
					{
						int width = ((TableColumn) widthColumns.nextElement()).getWidth();
						if (++index >= firstColumn)
						{
							this.columnWidths[index - firstColumn] = width + margin;
						}

						if (index == lastColumn)
						{
							break;
						}
					}
				}

				// Rows start at the one holding the top edge, with two extra to cover partial
				// rows, capped at the row count. With a rowStep of 20, y 45 and height 100, rows 2
				// to 8 are planned.
				int firstRow = this.fixedRegion.y / rowStep;
				int rows;
				if ((rows = this.fixedRegion.height / rowStep + 2) + firstRow > rowCount)
				{
					rows = rowCount - firstRow;
				}

				if (this.fixedRegion.y + this.fixedRegion.height <= (rows - 1) * rowStep && rows > 1)
				{
					--rows;
				}

				if (this.spanGrid.length < rows)
				{
					this.spanGrid = new int[rows][visibleCount + fixedCount];
				}

				int gridIndex = -1;

				while (++gridIndex < rows)
				{
					if (this.spanGrid[gridIndex].length < visibleCount + fixedCount)
					{
						this.spanGrid[gridIndex] = new int[visibleCount + fixedCount];
					}
				}

				for (int gridRow = 0; gridRow < rows; ++gridRow)
				{
					for (int gridColumn = 0; gridColumn < visibleCount + fixedCount; ++gridColumn)
					{
						this.spanGrid[gridRow][gridColumn] = -1;
					}
				}

				// The focus cell is refreshed before spans are marked, so a focus cell inside a
				// span can be moved to the span's top-left cell.
				this.cacheFocusCell();
				int focusRow = this.focusedRow;
				int focusColumn = this.focusedColumn;
				int spanIndex = this.cellSpans.size();

				// the first row of a span holds its index, the rows below it -2
				while (spanIndex-- > 0)
				{
					// Spans are walked from last to first, each marked only where it overlaps the
					// planned rows and the visible or locked columns. A span that starts above the
					// first painted row gets its index on the first painted row, so its visible
					// part is still drawn as one cell.
					if ((span = (Insets) this.cellSpans.elementAt(spanIndex)).bottom >= firstRow && span.top < firstRow + rows)
					{
						int marker = 0;
						for (int row = span.top; row <= span.bottom; ++row)
						{
							for (int spanColumn = span.left; spanColumn <= span.right; ++spanColumn)
							{
								if (row >= firstRow && row < firstRow + rows && (spanColumn >= firstColumn && spanColumn < firstColumn + visibleCount || spanColumn < fixedCount))
								{
									// Locked columns map to slots after the visible ones, and
									// scrolled columns to their offset from firstColumn.
									this.spanGrid[row - firstRow][spanColumn < fixedCount ? visibleCount + spanColumn : spanColumn - firstColumn] = marker == -2 ? marker : spanIndex;
									if (marker == 0)
									{
										marker = -1;
									}

									if (row == focusRow && spanColumn == focusColumn)
									{
										this.focusedRow = span.top;
										this.focusedColumn = span.left;
									}
								}
							}

							if (marker < 0)
							{
								marker = -2;
							}
						}
					}
				}

				int startIndex = -1;
				int endIndex = visibleCount;

				// first pass paints the scrolled columns, second pass the fixed ones
				while (true)
				{
					int gridRow = -1;
					while (++gridRow < rows)
					{
						int row = firstRow + gridRow;
						int x = firstX;
						int y = row * rowStep;
						int gridColumn = startIndex;
						// x walks the grid columns. Plain and covered (-2) slots advance it by one
						// column width; a merged cell advances it by the widths of all its slots.
						while (++gridColumn < endIndex)
						{
							int cellWidth = this.columnWidths[gridColumn];
							int cellHeight = rowStep;
							int cellSpan;
							if ((cellSpan = this.spanGrid[gridRow][gridColumn]) >= 0)
							{
								span = (Insets) this.cellSpans.elementAt(cellSpan);
								// A span widens over following slots that hold the same index, but
								// not into the locked slots, and grows down to its bottom row, cut
								// at the last painted row.
								while (gridColumn + 1 < visibleCount && cellSpan == this.spanGrid[gridRow][gridColumn + 1])
								{
									cellWidth += this.columnWidths[++gridColumn];
								}

								int bottom;
								if ((bottom = span.bottom) >= firstRow + rows)
								{
									bottom = firstRow + rows - 1;
								}

								cellHeight += (bottom - row) * rowStep;
							}

							// Covered slots (-2) are skipped. Plain cells use their own row and
							// column; merged cells use the span's top-left cell.
							if (cellSpan >= -1)
							{
								// The cell box is inset by half the margins: with columnMargin 1
								// and rowMargin 1, a 100 by 20 slot at (200, 40) becomes 99 by 19
								// at (200, 40).
								int cellY = y + (this.rowMargin >> 1);
								int height = cellHeight - this.rowMargin;
								int cellRow = cellSpan < 0 ? row : span.top;
								int cellColumn = cellSpan < 0 ? (gridColumn < visibleCount ? gridColumn + firstColumn : gridColumn - visibleCount) : span.left;
								int width = cellWidth - columnMargin;
								int cellX = x + (columnMargin >> 1);
								// When this cell is being edited, the editor component is moved
								// onto the whole merged area and no renderer is painted under it.
								if (this.editingRow == cellRow && this.editingColumn == cellColumn && this.editorComp != null && this.editorComp.isVisible())
								{
									this.editorComp.getSize();
									this.editorComp.setBounds(cellX, cellY, width, height);
									this.editorComp.validate();
									cellRow = -1;
								}

								if (cellRow >= 0)
								{
									pane.paintComponent(graphics, this.prepareRenderer(this.getCellRenderer(cellRow, cellColumn), cellRow, cellColumn), this, cellX, cellY, width, height, true);
								}

								// Grid lines go only along the right and bottom of each painted
								// box, so a merged cell shows no inner lines.
								if (this.gridColor != null)
								{
									graphics.setColor(this.gridColor);
									if (this.showVerticalLines)
									{
										graphics.drawLine(cellX + width, cellY, cellX + width, cellY + height);
									}

									if (this.showHorizontalLines)
									{
										graphics.drawLine(cellX, cellY + height, cellX + width, cellY + height);
									}
								}
							}

							x += cellWidth;
						}
					}

					// After the scrolled pass, a second pass paints the locked slots from the
					// viewport's left edge, over any scrolled cells beneath them; clearing
					// fixedCount ends the loop after that pass.
					if (fixedCount == 0)
					{
						graphics.setClip(clipBounds);
						return false;
					}

					firstX = this.fixedRegion.x;
					startIndex = visibleCount - 1;
					endIndex = visibleCount + fixedCount;
					fixedCount = 0;
				}
			}
			catch (Exception e)
			{
				return true;
			}
		}

		return true;
	}

	/**
	 * Paints the header for the same layout as paintSpanBody: scrolled headers first, then the
	 * locked ones over them at the viewport's left edge. Returns false when it painted, and true
	 * when the default header painting should run, including after an exception, whose message is
	 * printed.
	 */
	protected final boolean paintSpanHeader(Graphics graphics, CellRendererPane pane)
	{
		if (this.isSpanRenderingActive() && this.tableHeader != null)
		{
			try
			{
				this.updateVisibleRect();
				this.fixedRegion.reshape(this.visibleRect.x, this.visibleRect.y, this.visibleRect.width, this.visibleRect.height);
				int x = 0;
				int draggedX = 0;
				int draggedWidth = 0;
				int draggedIndex = 0;
				int height = this.tableHeader.getSize().height;
				int margin = this.getColumnModel().getColumnMargin() & this.marginMask;
				int left = this.fixedRegion.x;
				int fixedCount = this.getLockedColumnCount();
				int column = -1;
				int lastColumn = this.getColumnCount() - 1;
				if (fixedCount > lastColumn && (fixedCount = lastColumn - 1) < 0)
				{
					fixedCount = 0;
				}

				// The dragged column's slot is filled with the parent's background, and the column
				// is drawn once more at the end, shifted by the drag distance, so it appears above
				// the others.
				TableColumn draggedColumn = this.tableHeader.getDraggedColumn();

				// left is the viewport's left edge plus the locked widths; scrolled headers that
				// end at or before it are not painted.
				while (++column < fixedCount)
				{
					left += this.getColumnModel().getColumn(column).getWidth() + margin;
				}

				int index = -1;

				// first pass paints the scrolled headers, second pass the fixed ones
				while (true)
				{
					if (++index <= lastColumn)
					{
						TableColumn tableColumn = this.getColumnModel().getColumn(index);
						// A pass stops at the first header that starts right of the viewport,
						// unless the table has no rows, in which case all headers are painted.
						if (x <= this.fixedRegion.x + this.fixedRegion.width || this.getRowCount() <= 0)
						{
							int width = tableColumn.getWidth() + margin;
							if (x + width > left)
							{
								if (tableColumn == draggedColumn)
								{
									graphics.setColor(this.getParent().getBackground());
									draggedX = x;
									draggedWidth = width;
									graphics.fillRect(x, 0, width, height);
									draggedIndex = index;
								}
								else
								{
									// Uses each column's own header renderer.
									// updateHeaderRenderers installs one on every column; a column
									// without one throws, which leads to the default painting.
									pane.paintComponent(graphics, tableColumn.getHeaderRenderer().getTableCellRendererComponent(this, tableColumn.getHeaderValue(), false, false, -1, index), this.tableHeader, x, 0, width, height, true);
								}
							}

							x += width;
							continue;
						}
					}

					if (fixedCount == 0)
					{
						break;
					}

					// The second pass covers columns 0 to fixedCount-1, starting from the
					// viewport's left edge.
					lastColumn = fixedCount - 1;
					x = left = this.fixedRegion.x;
					index = -1;
					fixedCount = 0;
				}

				if (draggedColumn != null && draggedWidth > 0)
				{
					pane.paintComponent(graphics, draggedColumn.getHeaderRenderer().getTableCellRendererComponent(this, draggedColumn.getHeaderValue(), false, false, -1, draggedIndex), this.tableHeader, draggedX + this.tableHeader.getDraggedDistance(), 0, draggedWidth, height, true);
				}

				return false;
			}
			catch (Exception e)
			{
				System.out.println(e.getMessage());
				return true;
			}
		}

		return true;
	}

	public final void setFixedColumns(int[] columns)
	{
		this.fixedColumns = columns;
	}

	private int getNumberingMode()
	{
		// The low two bits of the model's mode; a non-zero value makes view column 0 a row header
		// for selection, clicks and keys.
		if (this.getModel() instanceof SortableTableModel)
		{
			return ((SortableTableModel) this.getModel()).mode & 3;
		}
		else
		{
			return 0;
		}
	}

	private boolean isInteractive()
	{
		// tableFlags bit 13; while it is set, keys go straight to JTable and the custom mouse
		// selection is skipped.
		return (this.tableFlags & 8192) == 0;
	}

	public final Dimension getIntercellSpacing()
	{
		// Records the call in layoutFlags bit 19, which getSpanIndexAt reads to switch marginMask
		// to -1.
		this.layoutFlags |= 524288;
		return super.getIntercellSpacing();
	}

	final boolean isFixedColumn(int column)
	{
		// True for the row-header column, for any listed column, and for every column while the
		// table has no header.
		if (column == 0 && this.getNumberingMode() != 0)
		{
			return true;
		}

		if (this.fixedColumns != null)
		{
			for (int index = 0; index < this.fixedColumns.length; ++index)
			{
				if (this.fixedColumns[index] == column)
				{
					return true;
				}
			}
		}

		return this.tableHeader == null;
	}

	protected final TableColumnModel createDefaultColumnModel()
	{
		// JTable's constructor calls this because a null column model is passed to it.
		return new ColumnMoveModel(this, false);
	}

	public final void setUI(TableUI newUI)
	{
		// With spans on, any non-null UI is replaced by a PVTableUI bound to this table, and the
		// call does nothing while the current UI's toString starts with the prefix that
		// isPvUiObject tests. A null UI, or a table with spans off, takes the given UI.
		if (newUI != null && this.isSpanEnabled())
		{
			if (isPvUiObject(this.ui))
			{
				return;
			}

			newUI = new PVTableUI(this);
		}

		super.setUI(newUI);
	}

	protected final JTableHeader createDefaultTableHeader()
	{
		return new GridTableHeader(this, this.getColumnModel());
	}

	static boolean isPvUiObject(Object object)
	{
		// Tests only the prefix of toString; null never matches.
		return object == null ? false : object.toString().startsWith("pv.j");
	}

	/**
	 * Handles left clicks, presses and releases on a header column and returns true when the event
	 * was used. Column lookups pass y -1, so spans do not affect them.
	 */
	protected final boolean handleMousePress(MouseEvent event)
	{
		int column = this.getSpanIndexAt(event.getX(), -1, 3);
		this.pressedColumn = -1;
		if (SwingUtilities.isLeftMouseButton(event) && column >= 0)
		{
			// non-zero when the pointer is next to a column border
			int columnDelta = this.getSpanIndexAt(event.getX() + 3, -1, 3) - this.getSpanIndexAt(event.getX() - 3, -1, 3);
			// The columns 3 units left and right of the pointer differ near a border: with a
			// border at x 200, a click at 199 compares the columns at 196 and 202.
			switch (event.getID())
			{
				// Click: on the row header column a double click selects all rows. Clicks
				// with Ctrl or Shift, or on a column border, are left to default handling.
				case MouseEvent.MOUSE_CLICKED:
					if (column == 0 && this.getNumberingMode() != 0)
					{
						if (event.getClickCount() == 2)
						{
							this.selectAllRows();
						}

						return true;
					}

					if (event.isControlDown() || event.isShiftDown() || columnDelta != 0)
					{
						return false;
					}

					int clickCount = event.getClickCount();
					// Sorting needs bit 8 clear and a SortableTableModel. More than two clicks, or
					// a model without sort levels, is left to default handling. With bit 11 (2048)
					// set, a single click is passed on as well, so only a double click sorts.
					if ((this.tableFlags & 256) == 0 && this.getModel() instanceof SortableTableModel)
					{
						SortableTableModel model = (SortableTableModel) this.getModel();
						if (clickCount > 2 || model.getSortLevels() == 0)
						{
							return false;
						}

						if (clickCount != 1 || (this.tableFlags & 2048) == 0)
						{
							// The model column is sorted; if the model refuses, the click is
							// passed on. After a sort the icons are redrawn and the refresh
							// listeners run.
							if (!model.sortByColumn(this.convertColumnIndexToModel(column), true))
							{
								return false;
							}

							if (this.showsSortIcons())
							{
								this.updateSortIcons();
							}

							this.fireRefresh();
							return true;
						}

						return false;
					}

					return false;
				// Press: stops editing and stores the pressed column in pressedColumn, then
				// falls through to repaint the header. A press on a border returns at once.
				case MouseEvent.MOUSE_PRESSED:
					// An empty table takes focus on a press, and any running edit is stopped
					// before the column is recorded.
					if (this.getRowCount() == 0)
					{
						this.requestFocus();
					}

					this.editingStopped(null);
					if (columnDelta == 0)
					{
						this.pressedColumn = column;
					}
					else
					{
						return false;
					}
				case MouseEvent.MOUSE_RELEASED:
					this.tableHeader.repaint();
					return false;
			}
		}

		return false;
	}

	public final void addRefreshListener(LatticeRefresher listener)
	{
		this.refreshListeners.add(listener);
	}

	private void fireRefresh()
	{
		Iterator listeners = this.refreshListeners.iterator();

		while (listeners.hasNext())
		{
			((LatticeRefresher) listeners.next()).refresh();
		}

	}

	public final void updateHeaderRenderers()
	{
		// Every column ends up with a TableHeaderRenderer, created where one is missing, that
		// carries the header's colors and font. The border is the custom header border while one
		// is set, otherwise the look-and-feel cell border. The alignment is tableFlags bits 9 and
		// 10 times two: 0 gives CENTER, 1 LEFT, 2 RIGHT.
		if (this.tableHeader != null)
		{
			int column = this.getColumnCount();
			while (column-- > 0)
			{
				TableColumn tableColumn;
				if ((tableColumn = this.getColumnModel().getColumn(column)) != null)
				{
					TableCellRenderer renderer;
					TableHeaderRenderer headerRenderer;
					if ((renderer = tableColumn.getHeaderRenderer()) instanceof TableHeaderRenderer)
					{
						headerRenderer = (TableHeaderRenderer) renderer;
					}
					else
					{
						tableColumn.setHeaderRenderer(headerRenderer = new TableHeaderRenderer(this));
					}

					headerRenderer.setForeground(this.tableHeader.getForeground());
					headerRenderer.setBackground(this.tableHeader.getBackground());
					headerRenderer.setFont(this.tableHeader.getFont());
					headerRenderer.setBorder((this.stateFlags & 536870912) != 0 && this.headerBorder != null ? this.headerBorder : UIManager.getBorder("TableHeader.cellBorder"));
					headerRenderer.setHorizontalAlignment((this.tableFlags >> 9 & 3) << 1);
				}
			}

		}
	}

	public final void tableChanged(TableModelEvent event)
	{
		int type;
		// Event types 16 and above come from a SortableTableModel and never reach JTable; all
		// other events go to JTable unchanged.
		if ((type = event.getType()) >= 16 && this.getModel() instanceof SortableTableModel)
		{
			int viewColumn = this.convertColumnIndexToView(event.getColumn());
			if (type == 16)
			{
				((SortableTableModel) this.getModel()).anchorRow = this.getAnchorRow();
				if ((type = this.getMergeMode()) > 0)
				{
					this.clearSpans();
				}

				if (type > 1)
				{
					((SortableTableModel) this.getModel()).mode |= 4;
				}
			}

			if (type == 17)
			{
				// Type 17 rebuilds the spans of the event's column over all rows in merge mode 1,
				// scrolls to and selects the row saved by type 16, and redraws the sort icons.
				// With tableFlags bit 0 set, -2 is passed as the column, which selects the row
				// without scrolling.
				if (this.getMergeMode() == 1)
				{
					this.spanEqualValues(viewColumn, 0, this.getRowCount() - 1);
				}

				if ((type = ((SortableTableModel) this.getModel()).anchorRow) >= 0)
				{
					this.scrollToCell(type, (this.tableFlags & 1) == 0 ? -1 : -2, true);
				}

				if (this.showsSortIcons())
				{
					this.updateSortIcons();
				}

				this.repaint();
			}

			// Type 20 merges the event's row range in the event's column when the merge mode is 2
			// or 3.
			if (type == 20 && this.getMergeMode() > 1)
			{
				this.spanEqualValues(viewColumn, event.getFirstRow(), event.getLastRow());
			}

		}
		else
		{
			super.tableChanged(event);
			// A structure change rebuilds the columns, which come without header renderers.
			if (event.getFirstRow() == TableModelEvent.HEADER_ROW)
			{
				this.updateHeaderRenderers();
			}
		}
	}

	public final void setValueAt(Object value, int row, int column)
	{
		// Negative indexes are ignored. With layoutFlags bit 13 set, a value written to any cell
		// of a span goes to every cell of that span; otherwise only the given cell changes.
		if (row >= 0 && column >= 0)
		{
			Insets span;
			if ((span = this.findSpan(row, column)) != null && (this.layoutFlags & 8192) != 0)
			{
				for (int spanRow = span.top; spanRow <= span.bottom; ++spanRow)
				{
					for (int spanColumn = span.left; spanColumn <= span.right; ++spanColumn)
					{
						super.setValueAt(value, spanRow, spanColumn);
					}
				}
			}
			else
			{
				super.setValueAt(value, row, column);
			}

		}
	}

	private void updateSortIcons()
	{
		// Reads the model's packed sort state and sets or clears the arrow icon on each column's
		// header renderer; renderers that are not JLabels are skipped.
		if (this.getModel() instanceof SortableTableModel && this.tableHeader != null)
		{
			SortableTableModel model = (SortableTableModel) this.getModel();
			int[] sortColumns = new int[3];

			// each 20-bit slot holds a model column and a direction bit
			for (int slot = 0; slot < 3; ++slot)
			{
				// A slot whose 15-bit column field is 32767 is empty and becomes -1, which matches
				// no model column.
				if ((sortColumns[slot] = (int) (model.sortState >> slot * 20) & 32767) == 32767)
				{
					sortColumns[slot] = -1;
				}
			}

			int columnCount = this.getColumnCount();
			int level = 0;

			for (int viewColumn = 0; viewColumn < columnCount; ++viewColumn)
			{
				int modelColumn = this.convertColumnIndexToModel(viewColumn);
				int direction = 0;
				if (this.showsSortIcons())
				{
					// level is the first slot that names this model column, and the direction
					// comes from that same slot: bit 15 set gives 1, clear gives -1.
					for (level = 0; level < 3; ++level)
					{
						if (sortColumns[level] == modelColumn)
						{
							for (int slot = 0; slot < 3; ++slot)
							{
								int bits;
								if (((bits = (int) (model.sortState >> slot * 20)) & 32767) == modelColumn)
								{
									direction = (bits & 32768) == 0 ? -1 : 1;
									break;
								}
							}

							break;
						}
					}
				}

				TableColumn tableColumn;
				TableCellRenderer renderer;
				if ((tableColumn = this.getColumnModel().getColumn(viewColumn)) != null && (renderer = tableColumn.getHeaderRenderer()) instanceof JLabel)
				{
					// The icon code is the level when the direction bit is clear and 4 + level
					// when it is set. A column at level 1 with the bit set gets 5.
					if (direction == 0)
					{
						((JLabel) renderer).setIcon(null);
					}
					else
					{
						((JLabel) renderer).setIcon(new ArrowIcon(this, (++direction << 1) + level));
						((JLabel) renderer).setHorizontalTextPosition(SwingConstants.LEFT);
					}
				}
			}

			// The header is repainted once, after all renderers have changed.
			this.tableHeader.repaint();
		}
	}

	protected final void createDefaultRenderers()
	{
		super.createDefaultRenderers();
		// JTable's constructor calls this. Each type gets a CellLabelRenderer with its own type
		// code, and Number and Double share one renderer instance.
		this.setDefaultRenderer(objectClass == null ? (objectClass = lookupClass("java.lang.Object")) : objectClass, new CellLabelRenderer(1));
		CellLabelRenderer numberRenderer = new CellLabelRenderer(12);
		this.setDefaultRenderer(numberClass == null ? (numberClass = lookupClass("java.lang.Number")) : numberClass, numberRenderer);
		this.setDefaultRenderer(doubleClass == null ? (doubleClass = lookupClass("java.lang.Double")) : doubleClass, numberRenderer);
		this.setDefaultRenderer(characterClass == null ? (characterClass = lookupClass("java.lang.Character")) : characterClass, new CellLabelRenderer(3));
		this.setDefaultRenderer(dateClass == null ? (dateClass = lookupClass("java.util.Date")) : dateClass, new CellLabelRenderer(16));
		this.setDefaultRenderer(booleanClass == null ? (booleanClass = lookupClass("java.lang.Boolean")) : booleanClass, new CellLabelRenderer(21));
		this.setDefaultRenderer(imageIconClass == null ? (imageIconClass = lookupClass("javax.swing.ImageIcon")) : imageIconClass, new CellLabelRenderer(28));
		this.setDefaultRenderer(buttonClass == null ? (buttonClass = lookupClass("java.awt.Button")) : buttonClass, new CellLabelRenderer(27));
	}

	protected final void createDefaultEditors()
	{
		// Bit 1 clear installs the typed editors; JTable's constructor calls this while the bit is
		// still 0.
		this.installDefaultEditors((this.tableFlags & 2) == 0);
	}

	/**
	 * Returns 0 in both branches. The typed branch starts a new editor table, discarding any
	 * editors set before, and clears bit 1; the other branch sets bit 1 and installs JTable's own
	 * editors.
	 */
	private int installDefaultEditors(boolean typed)
	{
		TypedCellEditor numberEditor;
		if (typed)
		{
			this.tableFlags &= -3;
			this.defaultEditorsByColumnClass = new Hashtable();
			this.setDefaultEditor(objectClass == null ? (objectClass = lookupClass("java.lang.Object")) : objectClass, new TypedCellEditor(1));
			this.setDefaultEditor(characterClass == null ? (characterClass = lookupClass("java.lang.Character")) : characterClass, new TypedCellEditor(3));
			this.setDefaultEditor(booleanClass == null ? (booleanClass = lookupClass("java.lang.Boolean")) : booleanClass, new TypedCellEditor(21));
			this.setDefaultEditor(imageIconClass == null ? (imageIconClass = lookupClass("javax.swing.ImageIcon")) : imageIconClass, new TypedCellEditor(28));
			this.setDefaultEditor(buttonClass == null ? (buttonClass = lookupClass("java.awt.Button")) : buttonClass, new TypedCellEditor(27));
			// Number and Double share one editor; Long, Integer, Short, Byte and Float each get
			// their own.
			numberEditor = new TypedCellEditor(12);
			this.setDefaultEditor(numberClass == null ? (numberClass = lookupClass("java.lang.Number")) : numberClass, numberEditor);
			this.setDefaultEditor(doubleClass == null ? (doubleClass = lookupClass("java.lang.Double")) : doubleClass, numberEditor);
			this.setDefaultEditor(longClass == null ? (longClass = lookupClass("java.lang.Long")) : longClass, new TypedCellEditor(7));
			this.setDefaultEditor(integerClass == null ? (integerClass = lookupClass("java.lang.Integer")) : integerClass, new TypedCellEditor(8));
			this.setDefaultEditor(shortClass == null ? (shortClass = lookupClass("java.lang.Short")) : shortClass, new TypedCellEditor(9));
			this.setDefaultEditor(byteClass == null ? (byteClass = lookupClass("java.lang.Byte")) : byteClass, new TypedCellEditor(10));
			this.setDefaultEditor(floatClass == null ? (floatClass = lookupClass("java.lang.Float")) : floatClass, new TypedCellEditor(11));
			this.setDefaultEditor(dateClass == null ? (dateClass = lookupClass("java.util.Date")) : dateClass, new TypedCellEditor(16));
			return 0;
		}
		else
		{
			this.tableFlags |= 2;
			super.createDefaultEditors();
			return 0;
		}
	}

	private boolean showsSortIcons()
	{
		return (this.tableFlags & 4096) == 0;
	}

	public final boolean isSortable()
	{
		return (this.tableFlags & 256) == 0;
	}

	final void reloadModel()
	{
		((SortableTableModel) this.getModel()).fireTableDataChanged();
	}

	public final void setFocusBorder(Border border)
	{
		// A non-null border sets stateFlags bit 19 and null clears it; getFocusBorder falls back
		// to the look-and-feel border while the bit is clear. The focus colors and the header
		// border follow the same pattern with bits 21, 20 and 29.
		this.stateFlags |= 524288;
		this.focusBorder = border;
		if (border == null)
		{
			this.stateFlags &= -524289;
		}

	}

	public final Border getFocusBorder()
	{
		return (this.stateFlags & 524288) != 0 && this.focusBorder != null ? this.focusBorder : UIManager.getBorder("Table.focusCellHighlightBorder");
	}

	public final void setHeaderBorder(Border border)
	{
		this.stateFlags |= 536870912;
		this.headerBorder = border;
		if (border == null)
		{
			this.stateFlags &= -536870913;
		}

		this.updateHeaderRenderers();
	}

	public final void setStripeColor(Color color)
	{
		this.stripeColor = color;
	}

	public final Color getStripeColor()
	{
		// Yellow unless a color has been set; setting null goes back to yellow.
		return this.stripeColor == null ? Color.yellow : this.stripeColor;
	}

	public final void setFocusBackground(Color color)
	{
		this.stateFlags |= 2097152;
		this.focusBackground = color;
		if (color == null)
		{
			this.stateFlags &= -2097153;
		}

	}

	public final Color getFocusBackground()
	{
		return (this.stateFlags & 2097152) != 0 && this.focusBackground != null ? this.focusBackground : UIManager.getColor("Table.focusCellBackground");
	}

	public final void setFocusForeground(Color color)
	{
		this.stateFlags |= 1048576;
		this.focusForeground = color;
		if (color == null)
		{
			this.stateFlags &= -1048577;
		}

	}

	public final Color getFocusForeground()
	{
		return (this.stateFlags & 1048576) != 0 && this.focusForeground != null ? this.focusForeground : UIManager.getColor("Table.focusCellForeground");
	}

	public final void setHeaderHeight(int height)
	{
		// Keeps bits 0 to 22 and places height from bit 23 upward.
		this.layoutFlags = this.layoutFlags & 8388607 | height << 23;
		// The header is resized and repainted so the new height takes effect.
		if (this.tableHeader != null)
		{
			this.tableHeader.resizeAndRepaint();
		}

	}

	public final int getAnchorColumn()
	{
		// -1 when the column selection has no anchor; getAnchorRow behaves the same for rows.
		return this.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
	}

	public final int getAnchorRow()
	{
		return this.getSelectionModel().getAnchorSelectionIndex();
	}

	/**
	 * Routes keys between JTable's key bindings, the commands in tryCommand and a TypedCellEditor
	 * that receives typed text directly, using tableFlags bits 15, 17 and 19 so each key reaches
	 * the editor once.
	 */
	protected final void processKeyEvent(KeyEvent event)
	{
		if (event.getID() == KeyEvent.KEY_RELEASED)
		{
			// A release clears bits 16 and 17. Any other event pulls focus to the table unless the
			// table already has focus or is editing.
			this.tableFlags &= -196609;
		}
		else if (!this.hasFocus() && !this.isEditing())
		{
			this.grabFocus();
		}

		boolean passThrough = !this.isInteractive();
		boolean notActionKey = !event.isActionKey();
		int keyCode;
		// Typed events carry key code 0, so the character is used as the code: a typed Tab (9) or
		// Enter (10) lands on the same case as the pressed key, and a typed capital A (65) lands
		// on VK_A.
		if ((keyCode = event.getKeyCode()) == 0)
		{
			keyCode = event.getKeyChar();
		}

		switch (keyCode)
		{
			case KeyEvent.VK_ESCAPE:
				// Escape stops the editor and, unless the flag is set, goes on as Enter
				this.stopEditingOrApply(1);
				// With tableFlags bit 26 set, Escape ends after the editor stop; otherwise the
				// event is rewritten to Enter and handled as Enter.
				if ((this.tableFlags & 67108864) == 0)
				{
					event.setKeyCode(KeyEvent.VK_ENTER);
					event.setKeyChar('\n');
				}
			// Tab and Enter go straight to JTable, and so does Escape after it is turned into
			// Enter. Every case down to Down, A only with Ctrl, falls through and stops editing
			// on the key press.
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_ENTER:
				passThrough = true;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_A:
				// Without Ctrl, A is marked and typed as in the default case; the keys above
				// fall through this check.
				if (keyCode == KeyEvent.VK_A && !event.isControlDown())
				{
					if (event.getID() == KeyEvent.KEY_PRESSED)
					{
						this.tableFlags |= 131072;
					}

					break;
				}
			case KeyEvent.VK_DOWN:
				if (event.getID() == KeyEvent.KEY_PRESSED)
				{
					// -1015809 clears bits 15 to 19, which resets the editor key bits, before
					// editing stops.
					this.tableFlags &= -1015809;
					this.editingStopped(null);
				}
				break;
			default:
				if (event.getID() == KeyEvent.KEY_PRESSED)
				{
					// Modifiers masked with 15 equal 9 only for Shift plus Alt without Ctrl or
					// Meta; Shift+Alt+F1 sets bit 24 and resizes and repaints the table.
					if (keyCode == KeyEvent.VK_F1 && (event.getModifiers() & 15) == 9)
					{
						this.tableFlags |= 16777216;
						this.resizeAndRepaint();
						break;
					}

					// Any other pressed key sets bit 17, which key releases clear.
					this.tableFlags |= 131072;
				}
				break;
		}

		if (passThrough)
		{
			// Tab stops the edit before JTable moves to the next cell.
			if (keyCode == KeyEvent.VK_TAB)
			{
				this.editingStopped(null);
			}

			super.processKeyEvent(event);
			return;
		}

		// Action keys, Delete and Insert pressed while no editor is installed and Ctrl is up go to
		// tryCommand first; a true result ends handling.
		if ((!notActionKey || keyCode == KeyEvent.VK_DELETE || keyCode == KeyEvent.VK_INSERT) && event.getID() == KeyEvent.KEY_PRESSED && this.cellEditor == null && !event.isControlDown())
		{
			if (this.tryCommand(event))
			{
				return;
			}
		}

		// JTable handles action keys, and any key while the editor is not a TypedCellEditor, after
		// bits 15 and 19 are cleared. The event is consumed afterwards in every case.
		if (!notActionKey || !(this.cellEditor instanceof TypedCellEditor))
		{
			this.tableFlags &= -557057;
			super.processKeyEvent(event);
		}

		event.consume();
		if (event.getID() == KeyEvent.KEY_RELEASED)
		{
			// After each release, edit trigger 1 may start editing the focus cell.
			this.editSelectedCell();
			return;
		}

		// Only Backspace, Delete and characters from space up, except 65535 (CHAR_UNDEFINED), go
		// on toward the editor; control characters and Alt with a digit are dropped.
		if (keyCode == KeyEvent.VK_BACK_SPACE || keyCode >= 32 && keyCode < 65535)
		{
			boolean deleting = keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE;
			if (deleting)
			{
				this.tableFlags |= 32768;
			}
			else
			{
				char keyChar;
				if ((keyChar = event.getKeyChar()) < ' ' || event.isAltDown() && keyChar >= '0' && keyChar <= '9')
				{
					return;
				}

				// Bit 19 set with bit 15 clear means the previous press already went to the
				// editor, so this event is dropped and bit 15 is set.
				if ((this.tableFlags & 557056) == 524288)
				{
					this.tableFlags |= 32768;
					return;
				}
			}

			if (this.cellEditor instanceof TypedCellEditor)
			{
				// After the first key, this test lets Backspace and Delete through on their
				// pressed event and other characters on their typed event, so each key reaches the
				// editor once; a typed Backspace, for example, has typed equal to deleting and is
				// dropped.
				if ((this.tableFlags & 524288) != 0)
				{
					if ((this.tableFlags & 32768) == 0)
					{
						this.tableFlags |= 32768;
						return;
					}

					if ((event.getID() == KeyEvent.KEY_TYPED) == deleting)
					{
						return;
					}
				}

				((TypedCellEditor) this.cellEditor).processKeyEvent(event);
				this.tableFlags |= 524288;
			}
		}

	}

	final void dispatchKeyEvent(KeyEvent event)
	{
		// Runs the full key routing for an event handed in directly.
		this.processKeyEvent(event);
	}

	private void editSelectedCell()
	{
		// Boolean values are left out of this automatic start.
		if (this.getEditTrigger() == 1 && !this.isEditing() && !(this.getValueAt(this.focusedRow, this.focusedColumn) instanceof Boolean))
		{
			this.editCellAt(this.focusedRow, this.focusedColumn, null);
		}

	}

	// Handles paging, row and column navigation, insert and delete; true when the key was used.
	private boolean tryCommand(KeyEvent event)
	{
		// Commands apply only with no editor and Ctrl up; false lets the key go on. The row and
		// column come from the cached focus cell.
		if (this.cellEditor != null || event.isControlDown())
		{
			return false;
		}

		int keyCode = event.getKeyCode();
		int column = this.focusedColumn;
		int row = this.focusedRow;
		ListSelectionModel selectionModel = this.getSelectionModel();
		switch (keyCode)
		{
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			{
				Component parent;
				if ((parent = this.getParent()) == null)
				{
					parent = this;
				}

				// One page is the row distance between table y 10 and the parent's height minus
				// 10: with rowHeight 16 and a parent 200 high, rows 0 and 11 give 11 rows. With
				// fewer than three rows nothing moves, but the key still counts as used.
				int topRow = this.rowAtPoint(new Point(0, 10));
				int bottomRow;
				if ((bottomRow = this.rowAtPoint(new Point(0, parent.getSize().height - 10))) < 3 && (bottomRow = this.getRowCount()) < 3)
				{
					return true;
				}

				int pageRows;
				if ((pageRows = bottomRow - topRow) < 1)
				{
					return true;
				}

				// With Shift, shiftAnchorRow is the moving end. It starts at the focus row,
				// selecting that row first if nothing is selected, and the step moves only that
				// end. Without Shift the selection becomes the single new row.
				if (event.isShiftDown())
				{
					if (this.getSelectedRow() < 0)
					{
						selectionModel.setSelectionInterval(row, row);
					}

					if (this.shiftAnchorRow == -1)
					{
						this.shiftAnchorRow = row;
					}

					row = this.shiftAnchorRow;
				}

				// Page Up stops at row 0 and Page Down at the last row: from row 5, with 11 rows
				// per page and 10 rows in all, Page Down lands on row 9.
				if (keyCode == KeyEvent.VK_PAGE_UP)
				{
					if (row <= 0)
					{
						return true;
					}

					if ((row -= pageRows) < 0)
					{
						row = 0;
					}
				}
				else
				{
					int lastRow;
					if (row >= (lastRow = this.getRowCount() - 1))
					{
						return true;
					}

					if ((row += pageRows) >= lastRow)
					{
						row = lastRow;
					}
				}

				if (event.isShiftDown())
				{
					this.shiftAnchorRow = row;
				}
				else
				{
					selectionModel.setSelectionInterval(row, row);
					this.shiftAnchorRow = -1;
				}

				// The new row is scrolled into view in the same column and made the lead, so the
				// selection ends there.
				this.scrollToCell(row, column, false);
				selectionModel.setLeadSelectionIndex(row);
				return true;
			}
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
				if (event.isShiftDown())
				{
					if (this.getSelectedRow() < 0)
					{
						selectionModel.setSelectionInterval(row, row);
					}

					if (this.shiftAnchorRow == -1)
					{
						this.shiftAnchorRow = row;
					}

					row = this.shiftAnchorRow;
				}

				// Home and End jump to the first and last row under the same Shift rules as
				// paging.
				if (keyCode == KeyEvent.VK_HOME)
				{
					if (row <= 0)
					{
						return true;
					}

					row = 0;
				}
				else
				{
					int lastRow;
					if (row >= (lastRow = this.getRowCount() - 1))
					{
						return true;
					}

					row = lastRow;
				}

				if (event.isShiftDown())
				{
					this.shiftAnchorRow = row;
				}
				else
				{
					selectionModel.setSelectionInterval(row, row);
					this.shiftAnchorRow = -1;
				}

				this.scrollToCell(row, column, false);
				selectionModel.setLeadSelectionIndex(row);
				return true;
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
				// Left and Right work on the column selection model. With Shift, the moving column
				// stops at 0, or at 1 when column 0 is a row header, and at the last column.
				selectionModel = this.getColumnModel().getSelectionModel();
				if (event.isShiftDown())
				{
					if (this.getSelectedColumn() < 0)
					{
						selectionModel.setSelectionInterval(column, column);
					}

					if (this.shiftAnchorColumn < 0)
					{
						this.shiftAnchorColumn = column;
					}

					if (keyCode == KeyEvent.VK_LEFT)
					{
						if (this.shiftAnchorColumn == 0 || this.shiftAnchorColumn == 1 && this.getNumberingMode() != 0)
						{
							return true;
						}

						--this.shiftAnchorColumn;
					}
					else
					{
						if (this.shiftAnchorColumn + 1 >= this.getColumnCount())
						{
							return true;
						}

						++this.shiftAnchorColumn;
					}

					column = this.shiftAnchorColumn;
					this.scrollToCell(row, column, false);
					selectionModel.setLeadSelectionIndex(column);
					return true;
				}

				this.shiftAnchorColumn = -1;
				// Without Shift, only Left into the row-header column is handled here, keeping
				// column 1 as the lead; other moves return false and JTable's bindings handle
				// them.
				if (keyCode == KeyEvent.VK_LEFT && column < 2 && this.getNumberingMode() != 0)
				{
					column = 1;
					this.scrollToCell(row, column, false);
					selectionModel.setLeadSelectionIndex(1);
					return true;
				}

				return false;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				// Up and Down with Shift move the row end by one within the table; without Shift
				// the end is forgotten and JTable moves the selection.
				if (event.isShiftDown())
				{
					if (this.getSelectedRow() < 0)
					{
						selectionModel.setSelectionInterval(row, row);
					}

					if (this.shiftAnchorRow == -1)
					{
						this.shiftAnchorRow = row;
					}

					if (keyCode == KeyEvent.VK_UP)
					{
						if (this.shiftAnchorRow == 0)
						{
							return true;
						}

						--this.shiftAnchorRow;
					}
					else
					{
						if (this.shiftAnchorRow + 1 >= this.getRowCount())
						{
							return true;
						}

						++this.shiftAnchorRow;
					}

					row = this.shiftAnchorRow;
					this.scrollToCell(row, column, false);
					selectionModel.setLeadSelectionIndex(row);
					return true;
				}

				this.shiftAnchorRow = -1;
				return false;
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_INSERT:
				this.shiftAnchorRow = -1;
				// Insert adds a row below the focus row, or above it with Shift, and Delete
				// removes rows. The key counts as used even when the model is not a
				// SortableTableModel or the action is disabled.
				if (this.getModel() instanceof SortableTableModel)
				{
					if (keyCode == KeyEvent.VK_INSERT)
					{
						this.insertRow(row, event.isShiftDown());
					}
					else
					{
						this.deleteRows(row);
					}
				}

				return true;
			default:
				return false;
		}
	}

	private boolean deleteRows(int row)
	{
		// Needs tableFlags bit 5. Acts on all selected rows, or on the given row when nothing is
		// selected.
		if ((this.tableFlags & 32) == 0)
		{
			return false;
		}
		else
		{
			int count;
			int[] rows;
			if ((count = (rows = this.getSelectedRows()).length) < 1)
			{
				if (row < 0)
				{
					return false;
				}

				count = 1;
				rows = new int[1];
				rows[0] = row;
			}

			// Nothing changes unless the user confirms with OK.
			if (JOptionPane.showConfirmDialog(this, "Really want to delete Row?", "Confirm", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
			{
				// Rows are removed from the end of the ascending selection backward, so the
				// remaining indexes stay valid; Marker rows are kept.
				while (count-- > 0)
				{
					if (!(((SortableTableModel) this.getModel()).getRow(rows[count]) instanceof Marker))
					{
						((SortableTableModel) this.getModel()).removeRow(rows[count]);
					}
				}

				int lastRow;
				// With more than one row left, the row at the first deleted index, or the new last
				// row if that is smaller, is scrolled to and selected: deleting rows 3 and 4 of 10
				// selects row 3.
				if ((lastRow = this.getRowCount() - 1) > 0)
				{
					if (lastRow > rows[0])
					{
						lastRow = rows[0];
					}

					this.scrollToCell(lastRow, -1, true);
				}

				this.fireRefresh();
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	private boolean insertRow(int row, boolean above)
	{
		// Needs tableFlags bit 4. The new row goes below the given row unless above is true or the
		// table is empty.
		if ((this.tableFlags & 16) == 0)
		{
			return false;
		}
		else
		{
			if (!above && this.getRowCount() > 0)
			{
				++row;
			}

			Vector template;
			// A Marker row cannot serve as the template, and then no row is inserted. At index 0
			// the first row is the template; a model that stores no rows gives an empty row.
			if ((template = ((SortableTableModel) this.getModel()).getRow(row > 0 ? row - 1 : 0)) instanceof Marker)
			{
				return false;
			}
			else
			{
				// When CellCache is ready, its instance serves as the template instead of the
				// neighbouring row.
				if (CellCache.isReady())
				{
					template = CellCache.getInstance();
				}

				Vector newRow = new ValueList();
				Iterator values = (template == null ? new Vector() : template).iterator();

				// Cell values become empty cells through createEmpty; other values are placed by
				// reference into the new ValueList.
				while (values.hasNext())
				{
					Object value;
					if ((value = values.next()) instanceof Cell)
					{
						newRow.add(((Cell) value).createEmpty());
					}
					else
					{
						newRow.add(value);
					}
				}

				((SortableTableModel) this.getModel()).insertRow(row, newRow);
				// A negative row, as when there is no focus cell, is scrolled to and selected as
				// row 0.
				if (row < 0)
				{
					row = 0;
				}

				this.scrollToCell(row, -1, true);
				this.fireRefresh();
				return true;
			}
		}
	}

	/**
	 * Does nothing for a negative row. Column -2 skips scrolling, -1 scrolls vertically while
	 * keeping x at the current scroll offset, and any other column scrolls that cell into view.
	 * With select, a table without a selection only gets its anchor moved; otherwise the row
	 * becomes the single selected row.
	 */
	private void scrollToCell(int row, int column, boolean select)
	{
		if (row >= 0)
		{
			if (column > -2)
			{
				Rectangle cellRect = this.getCellRect(row, column < 0 ? 0 : column, false);
				if (column < 0)
				{
					cellRect.x = this.fixedRegion.x;
				}

				this.scrollRectToVisible(cellRect);
			}

			if (select && this.getRowSelectionAllowed())
			{
				if (this.getSelectedRow() < 0)
				{
					this.getSelectionModel().setAnchorSelectionIndex(row);
				}
				else
				{
					this.getSelectionModel().setSelectionInterval(row, row);
				}

			}
		}
	}

	public final boolean editCellAt(int row, int column, EventObject trigger)
	{
		// Negative indexes refuse editing, and a cell inside a span is edited as the span's
		// top-left cell.
		if (row >= 0 && column >= 0)
		{
			Insets span;
			if ((span = this.findSpan(row, column)) != null)
			{
				row = span.top;
				column = span.left;
			}

			// Editing the cell already being edited only refocuses the editor and reports false.
			if (row == this.focusedRow && column == this.focusedColumn && this.isEditing())
			{
				if (this.editorComp != null)
				{
					this.editorComp.requestFocus();
				}

				return false;
			}
			else
			{
				this.editingStopped(null);
				int editMode = this.getEditTrigger();
				// Ctrl or Shift clicks never start an edit. A plain mouse trigger pins the focus
				// cell through bit 22 and uses edit mode 3.
				if (trigger instanceof MouseEvent)
				{
					if (((MouseEvent) trigger).isControlDown() || ((MouseEvent) trigger).isShiftDown())
					{
						return false;
					}

					this.focusedRow = row;
					this.focusedColumn = column;
					this.tableFlags |= 4194304;
					editMode = 3;
				}

				// Bit 21 makes the isCellEditable call that JTable makes consult the edit
				// listeners; isCellEditable clears the bit again, so only this path asks them.
				this.tableFlags |= 2097152;
				boolean started;
				if (started = super.editCellAt(row, column, trigger))
				{
					// A start without a trigger event, or any start while spans are off, repaints
					// the table.
					if (trigger == null || !this.isSpanRenderingActive())
					{
						this.repaint();
					}

					if (this.cellEditor instanceof TypedCellEditor)
					{
						TypedCellEditor typedEditor = (TypedCellEditor) this.cellEditor;
						// set up the editor component only on its first use
						if ((typedEditor.editFlags & 4096) == 0)
						{
							if (typedEditor.editor instanceof StyledTextField)
							{
								StyledTextField field = (StyledTextField) typedEditor.editor;
								// The text selection comes from editFlags bits 8 and 9, or is 2
								// when edit mode bit 0 is set. select clamps to the text length,
								// so 0 puts the caret at the start, 1 and 3 put it at the end, and
								// 2 selects all the text.
								int selection = typedEditor.editFlags >> 8 & 3;
								if ((editMode & 1) != 0)
								{
									selection = 2;
								}

								if ((typedEditor.editFlags & 31) >= 16 && (typedEditor.editFlags & 31) <= 20 && field.getText().length() == 0)
								{
									field.setText("1-1-10");
									field.select(0, 1000);
									field.typeChar('\u007f', true);
								}

								// Edit modes above 1, as for a mouse start, give the field focus.
								if (editMode > 1)
								{
									field.requestFocus();
								}

								field.select((selection & 1) * 1000, selection * 1000);
							}
							else if (typedEditor.editor instanceof JComboBox)
							{
								typedEditor.editor.requestFocus();
							}
						}

						// The setup runs once per editor; the flag stays set afterwards.
						typedEditor.editFlags |= 4096;
					}

					Object[] listeners;
					int index;
					// Listeners registered under CellEditorAdapter get a ChangeEvent when editing
					// has started, found by walking listenerList's class and listener pairs from
					// the end.
					for (index = (listeners = this.listenerList.getListenerList()).length - 2; index >= 0; index -= 2)
					{
						if (listeners[index] == (editListenerClass == null ? (editListenerClass = CellEditorAdapter.class) : editListenerClass))
						{
							((CellEditorAdapter) listeners[index + 1]).onChange(new ChangeEvent(this));
						}
					}

					return started;
				}
				else
				{
					// A failed start releases the pinned focus cell.
					this.tableFlags &= -4194305;
					return started;
				}
			}
		}
		else
		{
			return false;
		}
	}

	public final boolean isCellEditable(int row, int column)
	{
		// tableFlags bits 3 and 23 (8388616) make every cell read-only.
		if ((this.tableFlags & 8388616) != 0)
		{
			return false;
		}
		else
		{
			boolean editable;
			// Runs only when editCellAt has set bit 21. The editing row and column are set first
			// so listeners can read them, and every CellEditorAdapter must allow the edit, since
			// their answers are ANDed.
			if ((editable = super.isCellEditable(row, column)) && (this.tableFlags & 2097152) != 0)
			{
				this.setEditingRow(row);
				this.setEditingColumn(column);
				Object[] listeners;
				int index;
				for (index = (listeners = this.listenerList.getListenerList()).length - 2; index >= 0; index -= 2)
				{
					if (listeners[index] == (editListenerClass == null ? (editListenerClass = CellEditorAdapter.class) : editListenerClass))
					{
						editable &= ((CellEditorAdapter) listeners[index + 1]).allowEditing(new ChangeEvent(this));
					}
				}
			}

			this.tableFlags &= -2097153;
			return editable;
		}
	}

	public final boolean isEditingByMouse()
	{
		return (this.tableFlags & 4194304) != 0;
	}

	private boolean handleSelectionDrag(MouseEvent event, boolean dragging)
	{
		// Custom selection for presses and drags; true swallows the event. Only the row header,
		// and locked columns under a horizontal scroll, are handled here; every other point
		// returns false and gets JTable's default handling.
		if (this.isInteractive() && (event.getID() == MouseEvent.MOUSE_PRESSED || event.getID() == MouseEvent.MOUSE_DRAGGED))
		{
			// A drag during an edit clears bits 16 to 19 and ends the edit; if an editor was
			// installed, the drag stops there.
			if (this.isEditing() && dragging)
			{
				this.tableFlags &= -983041;
				if (this.stopEditingOrApply(2))
				{
					return true;
				}
			}

			this.tableFlags &= -8388609;
			Point point = event.getPoint();
			int column;
			boolean onRowHeader;
			// columnAtPoint leaves layoutFlags bit 18 describing this point, and the test below
			// reads it.
			if (onRowHeader = (column = this.columnAtPoint(point)) == 0 && this.getNumberingMode() != 0)
			{
				// Row-header hits act only after a press outside the row header has set bit 29.
				if ((this.tableFlags & 536870912) == 0)
				{
					return false;
				}

				this.editingStopped(null);
			}
			else
			{
				if (!dragging)
				{
					this.tableFlags |= 536870912;
				}

				if ((this.layoutFlags & 262144) == 0)
				{
					return false;
				}
			}

			ListSelectionModel selectionModel = this.getSelectionModel();
			int pass = 0;
			int row = this.rowAtPoint(point);

			// first pass selects the row, second pass the column
			while (pass++ < 2)
			{
				int index;
				if (pass == 1)
				{
					// The row pass is skipped when row selection is off, there is no row, or a
					// drag stays on the same row. The column pass is skipped on the row header,
					// when column selection is off, or when a drag stays in the same column.
					if (!this.getRowSelectionAllowed() || row < 0 || this.shiftAnchorRow == row && dragging)
					{
						continue;
					}

					index = row;
					this.shiftAnchorRow = row;
				}
				else
				{
					if (onRowHeader || column >= 0 && !this.getColumnSelectionAllowed() || this.shiftAnchorColumn == column && dragging)
					{
						continue;
					}

					selectionModel = this.columnModel.getSelectionModel();
					index = column;
					this.shiftAnchorColumn = column;
				}

				// Single selection mode selects the index. A drag or Shift moves the lead,
				// scrolling rows while dragging. A plain press selects only this index, and Ctrl
				// toggles it.
				if (selectionModel.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
				{
					selectionModel.setSelectionInterval(index, index);
					continue;
				}

				if (dragging || event.isShiftDown())
				{
					if (dragging && pass == 1)
					{
						this.scrollToCell(row, -1, false);
					}

					selectionModel.setLeadSelectionIndex(index);
					continue;
				}

				if (!event.isControlDown())
				{
					selectionModel.setSelectionInterval(index, index);
					continue;
				}

				if (selectionModel.isSelectedIndex(index))
				{
					selectionModel.removeSelectionInterval(index, index);
				}
				else
				{
					selectionModel.addSelectionInterval(index, index);
				}
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Mode 0 is used on mouse release, 1 on Escape and 2 on drag. Returns false only when there is
	 * no editor, or for the Boolean editor in mode 0.
	 */
	private boolean stopEditingOrApply(int mode)
	{
		TableCellEditor editor;
		if ((editor = this.cellEditor) == null)
		{
			return false;
		}
		else
		{
			TypedCellEditor typedEditor;
			if (editor instanceof TypedCellEditor)
			{
				// type 21 is the Boolean editor
				if (((typedEditor = (TypedCellEditor) editor).editFlags & 31) == 21)
				{
					// The Boolean editor is fired in every mode, with true only for mode 0.
					typedEditor.fireEditingEvent(mode == 0);
					if (!this.isSpanRenderingActive())
					{
						this.repaint();
					}

					if (mode != 0)
					{
						return true;
					}

					return false;
				}

				// Other typed editors are fired in modes 1 and 2, with false for 1 and true for 2;
				// plain editors are stopped in those modes.
				if (mode != 0)
				{
					typedEditor.fireEditingEvent(mode != 1);
				}
			}
			else if (mode != 0)
			{
				this.editingStopped(null);
			}

			return true;
		}
	}

	protected final void processFocusEvent(FocusEvent event)
	{
		super.processFocusEvent(event);
		// On focus loss the edit stops, unless bits 16 to 18 are set or the
		// editor type is 24 or above.
		if (event.getID() == FocusEvent.FOCUS_GAINED)
		{
			// Gaining focus clears bits 16 to 19.
			this.tableFlags &= -983041;
		}
		else
		{
			if ((this.tableFlags & 458752) == 0 && this.cellEditor instanceof TypedCellEditor && (((TypedCellEditor) this.cellEditor).editFlags & 31) < 24)
			{
				this.editingStopped(null);
			}

		}
	}

	protected final void processMouseEvent(MouseEvent event)
	{
		if (SwingUtilities.isLeftMouseButton(event))
		{
			// A left press sets bit 16 and, without Shift or Ctrl, forgets the row and column ends
			// of earlier extensions.
			if (event.getID() == MouseEvent.MOUSE_PRESSED)
			{
				this.tableFlags |= 65536;
				if (!event.isShiftDown() && !event.isControlDown())
				{
					this.shiftAnchorColumn = -1;
					this.shiftAnchorRow = -1;
				}
			}

			// When the press is handled here, JTable does not see it, so its own selection and
			// edit start do not run for that event.
			if (this.handleSelectionDrag(event, false))
			{
				return;
			}
		}

		super.processMouseEvent(event);
		// After a release, stopEditingOrApply ends a running edit; when it reports nothing ended,
		// the focus cell may start editing. Then bits 15 to 19, 22 and 24 are cleared.
		if (event.getID() == MouseEvent.MOUSE_RELEASED)
		{
			if (!this.stopEditingOrApply(0))
			{
				this.editSelectedCell();
			}

			this.tableFlags &= -21987329;
		}

	}

	protected final void processMouseMotionEvent(MouseEvent event)
	{
		// Drags go to the custom selection only while the table has focus; otherwise, or when not
		// handled, JTable gets them.
		if (!this.hasFocus() || !this.handleSelectionDrag(event, true))
		{
			super.processMouseMotionEvent(event);
		}
	}

	public final void addCellEditListener(CellEditorAdapter listener, boolean unused)
	{
		// A null listener is ignored. Otherwise the listener is added to every default and
		// per-column editor present now, and to listenerList under CellEditorAdapter, which
		// editCellAt and isCellEditable read; editors installed later do not get it.
		if (listener != null)
		{
			Enumeration editors = this.defaultEditorsByColumnClass.elements();

			while (editors.hasMoreElements())
			{
				((TableCellEditor) editors.nextElement()).addCellEditorListener(listener);
			}

			int column = this.getColumnCount();

			while (column-- > 0)
			{
				TableCellEditor columnEditor;
				if ((columnEditor = this.getColumnModel().getColumn(column).getCellEditor()) != null)
				{
					columnEditor.addCellEditorListener(listener);
				}
			}

			this.listenerList.add(editListenerClass == null ? (editListenerClass = CellEditorAdapter.class) : editListenerClass, listener);
		}
	}

	public final void setLocale(Locale locale)
	{
		// A null locale becomes the JVM default. After JTable takes it, the editor components and
		// CellLabelRenderers, default and per column, get it too; an exception during that walk is
		// ignored, and the items after it keep their old locale.
		if (locale == null)
		{
			locale = Locale.getDefault();
		}

		super.setLocale(locale);

		try
		{
			Enumeration editors = this.defaultEditorsByColumnClass.elements();

			Object element;
			Component component;
			while (editors.hasMoreElements())
			{
				if ((element = editors.nextElement()) instanceof TypedCellEditor && (component = ((TypedCellEditor) element).editor) instanceof JComponent)
				{
					((JComponent) component).setLocale(locale);
				}
			}

			Enumeration renderers = this.defaultRenderersByColumnClass.elements();
			while (renderers.hasMoreElements())
			{
				if ((element = renderers.nextElement()) instanceof CellLabelRenderer)
				{
					((CellLabelRenderer) element).setLocale(locale);
				}
			}

			int column = this.getColumnCount();

			while (column-- > 0)
			{
				TableCellEditor columnEditor;
				if ((columnEditor = this.getColumnModel().getColumn(column).getCellEditor()) instanceof TypedCellEditor && (component = ((TypedCellEditor) columnEditor).editor) instanceof JComponent)
				{
					((JComponent) component).setLocale(locale);
				}

				TableCellRenderer columnRenderer;
				if ((columnRenderer = this.getColumnModel().getColumn(column).getCellRenderer()) instanceof CellLabelRenderer)
				{
					((CellLabelRenderer) columnRenderer).setLocale(locale);
				}
			}

			this.repaint();
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Prints one page per call. Pages run across the column strips first and then down the row
	 * bands, and printSettings carries the strip position from one call to the next.
	 */
	public final int print(Graphics graphics, PageFormat format, int pageIndex)
	{
		if (this.printSettings == null)
		{
			return NO_SUCH_PAGE;
		}
		else
		{
			double scale;
			// The scale is stored in thousandths in the low 12 bits, so 0.75 is 750; anything
			// below 0.1 is raised to 0.1.
			if ((scale = (this.printSettings[4] & 4095) / 1000.0D) < 0.1D)
			{
				scale = 0.1D;
			}

			int pageWidth = (int) format.getImageableWidth();
			int pageHeight = (int) format.getImageableHeight();
			// A page index above the last one printed moves on to the next strip; a repeated index
			// prints the same strip again.
			if (pageIndex > this.printSettings[3])
			{
				this.printSettings[0] = this.printSettings[1];
			}

			// Width still to print from the strip's left edge.
			int printWidth = this.getColumnModel().getTotalColumnWidth() - this.printSettings[0];

			if (graphics instanceof Graphics2D)
			{
				// Fit to width (bit 12) shrinks the scale so the rest fits, on Graphics2D only;
				// any other Graphics prints at scale 1.
				if (printWidth * scale > pageWidth && (this.printSettings[4] & 4096) != 0)
				{
					scale = (double) pageWidth / printWidth;
				}
			}
			else
			{
				scale = 1.0D;
			}

			int titleHeight = this.printTitle != null ? 20 : 0;
			// The page area in table units: a 468-wide page at scale 0.5 gives an areaWidth of
			// 937.
			int bodyHeight = (int) (pageHeight / scale) - titleHeight;
			int areaWidth = 1 + (int) (pageWidth / scale);
			if (printWidth > areaWidth)
			{
				// move the page's right edge back to a column boundary
				int edge = areaWidth + this.printSettings[0];
				int edgeColumn;
				// The edge moves left to the start of the column that the page edge cuts, but not
				// to within 200 units of the strip's left edge. If that limit is reached, the
				// strip instead ends at that column's right edge, found by moving right, minus 2.
				if ((edgeColumn = this.getSpanIndexAt(edge, -1, 3)) > 0)
				{
					int limit = this.printSettings[0] + 200;

					while (--edge > limit && this.getSpanIndexAt(edge, -1, 3) == edgeColumn)
					{
						;
					}

					if (edge <= limit)
					{
						for (edge = areaWidth + this.printSettings[0] + 1; this.getSpanIndexAt(edge, -1, 3) == edgeColumn; ++edge)
						{
							;
						}

						edge -= 2;
					}

					printWidth = edge + 1 - this.printSettings[0];
					// Strips per band are counted only while bit 16 is still clear, and only once
					// per new page index.
					if ((this.printSettings[4] & 65536) == 0 && this.printSettings[3] != pageIndex)
					{
						++this.printSettings[2];
					}

					this.printSettings[1] = edge;
				}
			}
			else
			{
				// The rest fits this page, so the next band starts again at the first strip.
				this.printSettings[4] |= 65536;
				// Bit 16 stops the strip counting. The next strip starts at 0, or at the first
				// column's right edge when the first column is left out.
				this.printSettings[1] = (this.printSettings[4] & 131072) == 0 ? 0 : this.getColumnModel().getColumn(0).getWidth();
			}

			this.printSettings[3] = pageIndex;
			// The band comes from the page index: with 2 strips per band, page 5 is band 2.
			int rowPage = pageIndex / this.printSettings[2];
			int headerHeight = (this.printSettings[4] & 16384) == 0 ? 0 : this.tableHeader.getHeight();
			int rowStep = this.rowHeight + (this.rowMargin & this.marginMask);
			// Rows per page after the header and, with page numbers, 12 units for the label: a
			// body of 700, a header of 24 and a rowStep of 20 give 33 rows.
			int rowsPerPage = (bodyHeight - ((this.printSettings[4] & 8192) == 0 ? 0 : 12) - headerHeight) / rowStep;
			int pageRowsHeight = rowStep * rowsPerPage;
			// 100 rows at 37 per page give 3 bands, 74 rows 2; past the last band no page exists.
			int rowPageCount = 1 + (this.printSettings[6] - 1) / rowsPerPage;
			if (rowPage >= rowPageCount)
			{
				return NO_SUCH_PAGE;
			}
			else
			{
				// The origin moves to the imageable area, then the scale applies, then the origin
				// shifts left by the strip's x and down by the title height.
				graphics.translate((int) format.getImageableX(), (int) format.getImageableY());
				if (scale != 1.0D)
				{
					((Graphics2D) graphics).scale(scale, scale);
				}

				graphics.translate(-this.printSettings[0], titleHeight);
				// With the header first (bit 15), the header is painted before the body; if no
				// header height is reserved, it is then covered by a white band four rows tall.
				if ((this.printSettings[4] & 32768) != 0)
				{
					try
					{
						this.tableHeader.paint(graphics);
					}
					catch (Exception e)
					{
					}

					if (headerHeight == 0)
					{
						graphics.setColor(Color.white);
						graphics.fillRect(0, 0, printWidth + 2, rowStep << 2);
					}
				}

				// Moves this band's first row under the header: a header of 24, a rowStep of 20,
				// 30 rows per page, band 1 and first row 5 give 24 - 600 - 100 = -676.
				int rowOffset = headerHeight - rowPage * pageRowsHeight - this.printSettings[5] * rowStep;
				graphics.translate(0, rowOffset);

				try
				{
					// stateFlags bit 8 is set while printing, so this goes through JTable's plain
					// painting; a failure ends printing with NO_SUCH_PAGE.
					this.paint(graphics);
				}
				catch (Exception e)
				{
					return NO_SUCH_PAGE;
				}

				graphics.translate(0, -rowOffset);
				// The header is painted over the body unless it was painted first with no height
				// reserved; when no height is reserved, it is drawn 50 units higher, above the
				// body.
				if ((this.printSettings[4] & 32768) == 0 || headerHeight > 0)
				{
					if (headerHeight == 0)
					{
						graphics.translate(0, -(headerHeight + 50));
					}

					try
					{
						this.tableHeader.paint(graphics);
					}
					catch (Exception e)
					{
					}

					if (headerHeight == 0)
					{
						graphics.translate(0, headerHeight + 50);
					}
				}

				graphics.translate(this.printSettings[0], 0);
				// The title strip is cleared to white before the title text is drawn further down.
				if (titleHeight != 0)
				{
					bodyHeight += titleHeight;
					graphics.translate(0, -titleHeight);
					graphics.setColor(Color.white);
					int titleBoxHeight = titleHeight;
					if ((this.stateFlags & 512) != 0)
					{
						--titleBoxHeight;
					}

					graphics.drawRect(0, 0, areaWidth, titleBoxHeight);
					graphics.fillRect(0, 0, areaWidth, titleBoxHeight);
				}

				// The height actually printed: the last band counts only its remaining rows, so
				// 100 rows at 37 per page leave 26 on the third band.
				int usedHeight = titleHeight + headerHeight + (rowPage + 1 == rowPageCount ? rowStep * (this.printSettings[6] - rowsPerPage * rowPage) : pageRowsHeight);
				// 1792 is bits 8 to 10, and 1280 means printing with a grid and without the kept
				// grid color; only then is a black frame drawn around the header and the body.
				if ((this.stateFlags & 1792) == 1280)
				{
					graphics.setColor(Color.black);
					graphics.drawRect(0, titleHeight, printWidth, headerHeight);
					graphics.drawRect(0, titleHeight, printWidth, usedHeight);
				}

				// blank out the area below and to the right of the printed cells
				int restHeight = bodyHeight - usedHeight + 3;
				graphics.setColor(Color.white);
				graphics.drawRect(0, usedHeight, areaWidth, restHeight);
				graphics.fillRect(0, usedHeight, areaWidth, restHeight);
				int restWidth = areaWidth - printWidth;
				graphics.drawRect(printWidth, 0, restWidth, usedHeight);
				graphics.fillRect(printWidth, 0, restWidth, usedHeight);
				graphics.setFont(UIManager.getFont("Table.font"));
				if (titleHeight != 0)
				{
					graphics.setColor(Color.black);
					int titleX;
					// The title is centred over the printed width, shifted 5 to the left, and kept
					// at x 1 or more.
					if ((titleX = (printWidth - graphics.getFontMetrics().stringWidth(this.printTitle)) / 2 - 5) < 1)
					{
						titleX = 1;
					}

					graphics.drawString(this.printTitle, titleX, 11);
				}

				// With page numbers (bit 13), the label is the band number, plus the strip number
				// when a band has several strips: with 3 strips per band, page index 4 prints 2-2.
				if ((this.printSettings[4] & 8192) == 0)
				{
					return PAGE_EXISTS;
				}
				else
				{
					graphics.setColor(Color.black);
					String pageLabel = String.valueOf(rowPage + 1);
					if (this.printSettings[2] > 1)
					{
						pageLabel = (new StringBuffer(String.valueOf(pageLabel))).append("-").append(this.printSettings[3] - rowPage * this.printSettings[2] + 1).toString();
						areaWidth -= 10;
					}

					graphics.drawString(pageLabel, areaWidth / 2 - 25, bodyHeight - 1);
					return PAGE_EXISTS;
				}
			}
		}
	}

	/**
	 * Sets up printSettings and the grid, shows the page and print dialogs when asked, and prints;
	 * the PrinterJob then calls print once per page.
	 */
	public final void printTable(boolean showDialogs, boolean printPageNumbers, boolean includeFirstColumn, boolean printHeader, boolean keepGridColor, boolean showGrid, boolean fitToWidth, double scale, String title, int firstRow, int lastRow, boolean headerFirst)
	{
		// Bit 8 turns span painting off for the whole job, and bits 9 and 10 record the grid
		// choices; the end of the method clears all three.
		this.stateFlags |= 256;
		this.stateFlags |= (keepGridColor ? 512 : 0) | (showGrid ? 1024 : 0);
		if (this.printSettings == null)
		{
			this.printSettings = new int[7];
		}

		// printSettings holds: 0 the left x of the current column strip, 1 the left x of the next,
		// 2 strips per band, 3 the last page index printed, 4 scale and option bits, 5 the first
		// row, 6 the row count. Leaving out the first column starts the first strip at that
		// column's right edge; bit 17 of 4 records it.
		this.printSettings[0] = this.printSettings[1] = includeFirstColumn ? 0 : this.getColumnModel().getColumn(0).getWidth();
		this.printSettings[2] = 1;
		this.printSettings[3] = -1;
		this.printSettings[4] = (int) (scale * 1000.0D) & 4095 | (fitToWidth ? 4096 : 0) | (printPageNumbers ? 8192 : 0) | (printHeader ? 16384 : 0) | (headerFirst ? 32768 : 0) | (includeFirstColumn ? 0 : 131072);
		// A negative first row means the first selected row, and a negative last row the last
		// selected one. Both are capped at the last row, and the last row is never before the
		// first.
		this.printSettings[5] = firstRow < 0 ? this.getSelectionModel().getMinSelectionIndex() : firstRow;
		int maxRow = this.getRowCount() - 1;
		if (this.printSettings[5] > maxRow)
		{
			this.printSettings[5] = maxRow;
		}

		if (lastRow < 0)
		{
			lastRow = this.getSelectionModel().getMaxSelectionIndex();
		}

		if (lastRow < this.printSettings[5])
		{
			lastRow = this.printSettings[5];
		}
		else if (lastRow > maxRow)
		{
			lastRow = maxRow;
		}

		this.printSettings[6] = lastRow - this.printSettings[5] + 1;
		// An empty title is treated as no title.
		if (title != null && title.length() == 0)
		{
			title = null;
		}

		this.printTitle = title;
		PrinterJob printerJob;
		PageFormat format = (printerJob = PrinterJob.getPrinterJob()).defaultPage();
		if (showDialogs)
		{
			// A cancelled page dialog returns null, and the method ends here without printing.
			format = printerJob.pageDialog(format);
		}

		if (format == null)
		{
			return;
		}
		else
		{
			printerJob.setPrintable(this, format);
			if (showDialogs)
			{
				// showDialogs now means the print dialog was cancelled, which skips printing.
				showDialogs = !printerJob.printDialog();
			}

			Color savedGridColor = null;
			boolean savedVerticalLines = this.showVerticalLines;
			boolean savedHorizontalLines = this.showHorizontalLines;
			if (!showDialogs)
			{
				// Unless the grid color is kept, the grid prints black with the chosen lines; the
				// color and lines are restored afterwards.
				if (!keepGridColor)
				{
					savedGridColor = this.gridColor;
					this.gridColor = Color.black;
					this.showVerticalLines = showGrid;
					this.showHorizontalLines = showGrid;
				}

				try
				{
					// Printing exceptions are ignored, and the grid settings are put back either
					// way.
					printerJob.print();
				}
				catch (Exception e)
				{
				}

				if (!keepGridColor)
				{
					this.gridColor = savedGridColor;
					this.showVerticalLines = savedVerticalLines;
					this.showHorizontalLines = savedHorizontalLines;
				}
			}

			// -1793 clears bits 8 to 10, turning span painting back on.
			this.stateFlags &= -1793;
		}
	}

	public final void selectAllRows()
	{
		// Selects every row and asks the model to report an update over all rows and columns; an
		// empty model gets no selection but still gets the event, with last row -1.
		if (this.getModel() instanceof SortableTableModel)
		{
			int rowCount = this.getModel().getRowCount();
			if (rowCount > 0)
			{
				this.setRowSelectionInterval(0, rowCount - 1);
			}

			if (this.getModel() instanceof SortableTableModel)
			{
				((SortableTableModel) this.getModel()).fireChange(0, rowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE);
			}

		}
	}

	static JTableHeader getHeaderOf(SpanTable table)
	{
		// Gives package code access to the protected header field.
		return table.tableHeader;
	}

	static Class lookupClass(String name)
	{
		// A missing class is rethrown as NoClassDefFoundError.
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * The table UI: SpanTable paints the body with its spanned cells, and the default painting runs only when it does not.
	 */
	static final class PVTableUI extends BasicTableUI {
		private SpanTable spanTable;
	
		PVTableUI(SpanTable spanTable) {
			this.spanTable = spanTable;
		}
		/**
		 * paintSpanBody returns false when it has painted; otherwise BasicTableUI paints.
		 * Exceptions from either are dropped.
		 */
		public final void paint(Graphics g, JComponent c) {
			try {
				if (!spanTable.paintSpanBody(g, rendererPane)) return;
				super.paint(g, c);
			} catch (Exception ex) {
			}
		}/* paint */
	
	}

	/**
	 * The header UI: grouped column headers, or the span header of SpanTable when the groups are collapsed.
	 */
	static final class PVTableHeaderUI extends NestedSubHeaderUI {
		private GridTableHeader gridHeader;
		/**
		 * Groups already painted during the current paint, so a group spanning several columns is
		 * drawn once; the list is cleared when painting ends.
		 */
		private Vector renderedCells;

		PVTableHeaderUI(GridTableHeader gridHeader) {
			this.gridHeader = gridHeader;
			renderedCells = new Vector();
		}
		public final void paint(Graphics g, JComponent c) {
			// Collapsed groups use SpanTable's span header, falling back to the parent painting
			// when that declines.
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
			int columnMargin = gridHeader.getColumnModel().getColumnMargin();
			// Each group gets the column margin before any sizes are computed.
			for (Iterator e = ((GroupedColumnModel) GridTableHeader.columnModelOf(gridHeader)).groupIterator(); e.hasNext();) {
				ColumnGroup group = (ColumnGroup) e.next();
				group.applyMargin(columnMargin);			
			}
	
			int lastColumn = columnModel.getColumnCount() - 1;
			Dimension size = header.getSize();
			int totalWidth = 0;
			// the total column width, the right edge from which cells are laid out leftward
			for (int j = 0; j <= lastColumn; j++) {
				totalWidth += columnModel.getColumn(j).getWidth();
			}
			// cellRect.x starts at the total width and moves left by each column's width.
			Rectangle cellRect = new Rectangle(totalWidth, 0, size.width, size.height);
			Hashtable groupRects = new Hashtable();
			// columns are painted from right to left
			for (int i = lastColumn; i >= 0; i--) {
				cellRect.height = size.height;
				cellRect.y = 0;
				TableColumn aColumn = columnModel.getColumn(i);
				Iterator e = columnModel.columnGroupIterator(aColumn);
				if (e != null) {
					// Only the first group yielded for a column is drawn above it. Its rectangle
					// is fixed at the first column met, which is its rightmost, and ends at that
					// column's right edge: with a total width of 300 and a 200-wide group over
					// columns 1 and 2, the group starts at x 100.
					ColumnGroup group = (ColumnGroup) e.next();
					Rectangle groupRect = (Rectangle) groupRects.get(group);

					Dimension dim = group.computeSize((SpanTable) header.getTable());
					if (groupRect == null) {
						groupRect = new Rectangle(cellRect);
						groupRect.x = cellRect.x - dim.width;
						groupRect.width = dim.width;
						groupRect.height = dim.height;
						groupRects.put(group, groupRect);
					}
					if (!renderedCells.contains(group)) {
						// For locked columns, x is rebuilt from the left,
						// offset by -header.getX(). Each earlier group's width is counted once and the
						// own group is skipped.
						if (i < gridHeader.table.getLockedColumnCount()) {
							groupRect.x = -header.getX();
							ArrayList prevGroups = new ArrayList();
							for (int k = 0; k < i; k++) {
								TableColumn column = columnModel.getColumn(k);
								Iterator it = columnModel.columnGroupIterator(column);
								if(it != null) {
									ColumnGroup current = (ColumnGroup)it.next();
									Dimension d = current.computeSize((SpanTable)header.getTable());
									if(!prevGroups.contains(current) && !group.equals(current)) {
										groupRect.x += d.width;
									}
									prevGroups.add(current);
								} else {
									groupRect.x += column.getWidth();
								}
							}
						}
						TableCellRenderer renderer = group.getRenderer();
						Component comp = renderer.getTableCellRendererComponent((SpanTable) 
								header.getTable(), group.getText(), false, false, -1, -1);
						rendererPane.add(comp);
						rendererPane.paintComponent(g, comp, header, groupRect.x, groupRect.y,
								groupRect.width, groupRect.height, true);
						renderedCells.add(group);
					}
					// the column header goes below its group
					cellRect.height = size.height - groupRect.height;
					cellRect.y = groupRect.height;
				}

				cellRect.width = aColumn.getWidth();
				cellRect.x -= cellRect.width;
				// Locked columns are placed from the header's left edge, offset by -header.getX(),
				// plus the widths of the columns before them.
				if (i < gridHeader.table.getLockedColumnCount()) {
					cellRect.x = -header.getX();
					for (int m = 0; m < i; m++) {
						cellRect.x += columnModel.getColumn(m).getWidth();
					}
				}
				TableCellRenderer renderer;
				// Columns without a renderer of their own use the header's default renderer.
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
		 * The tallest header: each column's renderer height plus the heights of all groups its
		 * iterator yields.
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
			// Width is summed in a long, with one margin per column, and capped at
			// Integer.MAX_VALUE; the height comes from maxHeaderHeight.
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
			return new Dimension(Integer.MAX_VALUE, maxHeaderHeight());
		}
	
	}
}
