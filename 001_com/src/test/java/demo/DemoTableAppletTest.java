/*
 * Drives the demo applet through its whole UI on the Swing event thread. The applet is opened once
 * for the class through AppletHost, and every test shares it and its three SpanTables. Edits,
 * inserted rows and selections therefore carry over from one test to the next, while column moves
 * and the look and feel are put back. Work on components goes through edt, which blocks until the
 * event thread has run it and then rethrows its exception. Printing checks paint pages into
 * images, and background threads close or answer the dialogs the applet opens.
 */
package demo;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import com.telnorio.t3sinc.ui.jfcx.SortableTable;
import com.telnorio.t3sinc.ui.jfcx.SpanTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The demo's jobs, through the applet host as the README starts it (needs a display). */
public class DemoTableAppletTest {

	/**
	 * Set once in open, shared by all tests and released in close.
	 */
	static DemoTableApplet applet;
	/**
	 * main is the applet's own table. data and generated are the second and third SortableTables
	 * found among the content pane's direct children, in component order.
	 */
	static SpanTable main, data, generated;

	@BeforeClass
	public static void open() throws Exception {
		// AppletHost builds the applet from its class name and shows it in a window, which the
		// calls below reach through getWindowAncestor.
		applet = (DemoTableApplet) AppletHost.open("demo.DemoTableApplet", null);
		// Away from the screen corner, so that popup positions show the frame's offset.
		edt(() -> { SwingUtilities.getWindowAncestor(applet).setLocation(100, 80); return null; });
		main = applet.table.getTable();
		List<SpanTable> tables = new ArrayList<>();
		// Only direct children of the content pane are checked, so a SortableTable nested deeper
		// is not counted.
		for (Component c : applet.getContentPane().getComponents())
			if (c instanceof SortableTable) tables.add(((SortableTable) c).getTable());
		data = tables.get(1);
		generated = tables.get(2);
	}

	@AfterClass
	public static void close() throws Exception {
		edt(() -> { applet.stop(); applet.destroy(); SwingUtilities.getWindowAncestor(applet).dispose(); return null; });
	}

	/**
	 * Runs c on the event thread and waits for it to finish. Any Exception it throws, checked or
	 * unchecked, is kept and rethrown on the test thread. An Error such as a failed assertion is
	 * not caught here; invokeAndWait returns it wrapped in an InvocationTargetException, so the
	 * test still fails.
	 */
	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> e = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> { try { r.set(c.call()); } catch (Exception x) { e.set(x); } });
		if (e.get() != null) throw e.get();
		return r.get();
	}

	/**
	 * statusLabels is private, so the field is opened by reflection, and the label text is read on
	 * the event thread. Index i picks one status line.
	 */
	static String status(int i) throws Exception {
		Field f = DemoTableApplet.class.getDeclaredField("statusLabels");
		f.setAccessible(true);
		return edt(() -> ((JLabel[]) f.get(applet))[i].getText());
	}

	/**
	 * Sends only a KEY_PRESSED with no character, straight to c. No KEY_TYPED follows, so only
	 * bindings on key presses react.
	 */
	static void key(Component c, int code, int modifiers) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0L, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void statusLinesReportFocusSelectionEditingAndChanges() throws Exception {
		edt(() -> { main.changeSelection(3, 5, false, false); return null; });
		assertTrue(status(0), status(0).contains("Value=492"));
		assertTrue(status(1), status(1).startsWith("Rows: 3..3"));
		// Starting an edit and stopping it without a change still reports a stop and an UPDATE
		// change. An edit started by editCellAt does not count as a mouse edit.
		edt(() -> { main.editCellAt(3, 7); main.getCellEditor().stopCellEditing(); return null; });
		assertTrue(status(2), status(2).startsWith("stopped. Value="));
		assertFalse(main.isEditingByMouse());
		assertTrue(status(3), status(3).contains("Type=UPDATE"));
	}

	@Test
	public void lookAndFeelButtonsSwitchTheWholeApplet() throws Exception {
		// Button 1 switches the whole applet to Motif, and the data table's header keeps a
		// SpanTable header UI across the switch.
		edt(() -> { applet.lookAndFeelButtons[1].doClick(); return null; });
		assertEquals("Motif", UIManager.getLookAndFeel().getID());
		assertTrue(edt(() -> data.getTableHeader().getUI().getClass().getName()).contains("SpanTable"));
		assertTrue(edt(() -> applet.scaleCombo.getUI().getClass().getName()).contains("Motif"));
		// Switching back with button 0 leaves the applet in Metal for the tests that follow.
		edt(() -> { applet.lookAndFeelButtons[0].doClick(); return null; });
		assertTrue(edt(() -> applet.scaleCombo.getUI().getClass().getName()).contains("Metal"));
	}

	@Test
	public void printReachesThePrintableWithTitleAndScale() throws Exception {
		// The print button hands this title and scale index 4 to the table's printable.
		edt(() -> { applet.titleField.setText("Quarterly"); applet.scaleCombo.setSelectedIndex(4); return null; });
		// printButton.doClick stays blocked inside edt while the page and print dialogs are open.
		// This thread therefore disposes every showing dialog every 50 ms until it is interrupted.
		Thread closer = new Thread(() -> { // no printer here: close the page and print dialogs
			while (!Thread.currentThread().isInterrupted()) {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing()) SwingUtilities.invokeLater(w::dispose);
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		closer.start();
		edt(() -> { applet.printButton.doClick(); return null; });
		// The interrupt ends the loop, either at the loop check or through the sleep.
		closer.interrupt();
		// The page starts white, so any dark pixel found later comes from the table's print.
		java.awt.image.BufferedImage page = new java.awt.image.BufferedImage(612, 792, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = page.createGraphics();
		g.setColor(java.awt.Color.white);
		g.fillRect(0, 0, 612, 792);
		java.awt.print.PageFormat format = new java.awt.print.PageFormat();
		assertEquals(java.awt.print.Printable.PAGE_EXISTS, (int) edt(() -> main.print(g, format, 0)));
		int dark = 0; // the title is drawn at the top of the scaled page
		// Counts the pixels whose blue value is under 128 in the first 12 rows of the imageable
		// area. More than 20 of them means the title was drawn there.
		for (int x = 0; x < 612; x++)
			for (int y = (int) format.getImageableY(); y < format.getImageableY() + 12; y++)
				if ((page.getRGB(x, y) & 0xFF) < 128) dark++;
		assertTrue(dark > 20);
	}

	@Test
	public void datePopupPicksADayBelowItsField() throws Exception {
		// The value before the edit, kept for the one-day comparison at the end.
		java.util.Date before = (java.util.Date) main.getValueAt(1, 3);
		com.telnorio.t3sinc.ui.jfcx.DatePopupButton field = edt(() -> {
			main.editCellAt(1, 3);
			com.telnorio.t3sinc.ui.jfcx.DatePopupButton f = (com.telnorio.t3sinc.ui.jfcx.DatePopupButton) main.getEditorComponent();
			f.paintImmediately(0, 0, f.getWidth(), f.getHeight()); // lays out its button
			// A press 3 pixels from the right edge and 5 down falls on the popup button laid out
			// by the paint above.
			f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0L, 0, f.getWidth() - 3, 5, 1, false, MouseEvent.BUTTON1));
			return f;
		});
		Component calendar = field.getCalendarPanel();
		assertTrue(edt(() -> calendar.isShowing()));
		assertFalse(SwingUtilities.getWindowAncestor(calendar) instanceof Dialog); // a borderless window, no title bar
		// In screen coordinates, the calendar's top edge sits exactly on the field's bottom edge.
		assertEquals(field.getLocationOnScreen().y + field.getHeight(), calendar.getLocationOnScreen().y);
		edt(() -> {
			// Right moves the date one day on, Enter picks it, and stopping the edit writes it to
			// the table.
			key(calendar, KeyEvent.VK_RIGHT, 0);
			key(calendar, KeyEvent.VK_ENTER, 0);
			main.getCellEditor().stopCellEditing();
			return null;
		});
		// 86400000 ms is 24 × 60 × 60 × 1000, so the stored date must be exactly one day later.
		assertEquals(before.getTime() + 86400000L, ((java.util.Date) main.getValueAt(1, 3)).getTime());
	}

	@Test
	public void mainTableShowsLockedColumnsSpansHeaderAndRowNumbers() throws Exception {
		assertEquals(7, main.cellSpans.size());
		assertEquals(70, (int) edt(() -> main.getTableHeader().getHeight()));
		assertEquals(3, main.getLockedColumnCount());
		// Column 0 holds row labels such as Row 1 and reports java.awt.Button as its class.
		assertEquals("Row 1", main.getValueAt(0, 0));
		assertEquals("java.awt.Button", main.getColumnClass(0).getName());
		for (int c = 0; c < main.getColumnCount(); c++) assertNotNull(main.getColumnModel().getColumn(c).getHeaderRenderer());
		// textSpacing is private, so it is read by reflection, and the renderer prepared for cell
		// (1,5) must carry -12.
		Field spacing = com.telnorio.t3sinc.ui.jfcx.CellLabelRenderer.class.getDeclaredField("textSpacing");
		spacing.setAccessible(true);
		assertEquals(-12, spacing.get(main.prepareRenderer(main.getCellRenderer(1, 5), 1, 5)));
		// double click on the numbering column's header selects all rows
		edt(() -> {
			Component h = main.getTableHeader();
			// A double click at x=5 falls on the header of the first column.
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0L, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(main.getRowCount(), main.getSelectedRowCount());
		// The resulting selection of every row is reported as an UPDATE with column -1.
		assertEquals("Rows=0.." + (main.getRowCount() - 1) + ", Column=-1, Type=UPDATE", status(3));
	}

	@Test
	public void editsStoreWhatWasTyped() throws Exception {
		// integer column (default editor, typed digits) and character column
		edt(() -> {
			// Each edit stores a value of its column's type: the Integer 777 in column 5, the
			// Character Q in column 7 and the combo's String five in column 8.
			main.editCellAt(5, 5);
			Component ed = main.getEditorComponent();
			((com.telnorio.t3sinc.ui.jfcx.StyledTextField) ed).setText("777");
			main.getCellEditor().stopCellEditing();
			main.editCellAt(5, 7);
			((com.telnorio.t3sinc.ui.jfcx.StyledTextField) main.getEditorComponent()).setText("Q");
			main.getCellEditor().stopCellEditing();
			main.editCellAt(5, 8);
			((javax.swing.JComboBox) main.getEditorComponent()).setSelectedItem("five");
			main.getCellEditor().stopCellEditing();
			return null;
		});
		assertEquals(777, main.getValueAt(5, 5));
		assertEquals('Q', main.getValueAt(5, 7));
		assertEquals("five", main.getValueAt(5, 8));
	}

	@Test
	public void typedKeyReachesTheCurrencyField() throws Exception {
		edt(() -> {
			main.editCellAt(1, 4);
			// The typed key is sent to the table, not to the editor, and must still reach the open
			// currency field. The stored number then reads 734.5.
			main.dispatchEvent(new KeyEvent(main, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '7'));
			main.getCellEditor().stopCellEditing();
			return null;
		});
		assertEquals(734.5, ((Number) main.getValueAt(1, 4)).doubleValue(), 0.001);
	}

	@Test
	public void selectedValueIsTheShownCell() throws Exception {
		// After view column 5 moves to 4, selecting (3,4) shows the same cell the status test read
		// at (3,5), holding 492. getSelectedValue has to follow the view, and finally undoes the
		// move.
		edt(() -> { main.moveColumn(5, 4); main.changeSelection(3, 4, false, false); return null; });
		try {
			assertEquals(492, applet.table.getSelectedValue());
		} finally {
			edt(() -> { main.moveColumn(4, 5); return null; });
		}
		assertNull(edt(() -> { // no cell selected, in a table of a plain model
			// A new table on a DefaultTableModel with nothing selected yields null.
			SortableTable plain = new SortableTable();
			plain.getTable().setModel(new javax.swing.table.DefaultTableModel(2, 2));
			return plain.getSelectedValue();
		}));
	}

	@Test
	public void typedAGoesIntoTheOpenEditor() throws Exception { // only Ctrl+A ends the edit
		assertTrue(edt(() -> {
			main.editCellAt(6, 7);
			((com.telnorio.t3sinc.ui.jfcx.StyledTextField) main.getEditorComponent()).setText("");
			// A plain A press without Ctrl must leave the editor open, so that the typed a goes
			// into the emptied field.
			main.dispatchEvent(new KeyEvent(main, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_A, 'a'));
			main.dispatchEvent(new KeyEvent(main, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, 'a'));
			return main.isEditing();
		}));
		edt(() -> main.getCellEditor().stopCellEditing());
		// The single typed letter is stored as the Character a.
		assertEquals('a', main.getValueAt(6, 7));
	}

	/** Prints every page on a page of the given size; each page's column strip start. */
	static List<Integer> stripStarts(double width, double height) throws Exception {
		// printSettings is private. Its element 0 is read after each page as that page's strip
		// start.
		Field settings = SpanTable.class.getDeclaredField("printSettings");
		settings.setAccessible(true);
		java.awt.print.Paper paper = new java.awt.print.Paper();
		paper.setSize(width, height);
		// The imageable area covers the whole paper, so the full width decides how many columns
		// fit in a strip.
		paper.setImageableArea(0, 0, width, height);
		java.awt.print.PageFormat format = new java.awt.print.PageFormat();
		format.setPaper(paper);
		java.awt.image.BufferedImage page = new java.awt.image.BufferedImage((int) width, (int) height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		List<Integer> starts = new ArrayList<>();
		// Asks for pages 0, 1, 2 and so on, using starts.size() as the index, until print stops
		// returning PAGE_EXISTS. Each page gets a new Graphics on the same image.
		while (edt(() -> main.print(page.createGraphics(), format, starts.size())) == java.awt.print.Printable.PAGE_EXISTS)
			starts.add(((int[]) settings.get(main))[0]);
		return starts;
	}

	@Test
	public void printedBandsOfRowsRepeatTheColumnStrips() throws Exception {
		assumeTrue(javax.print.PrintServiceLookup.lookupDefaultPrintService() == null); // prints nothing for real
		// No printer here: printTable sets the job up, then the pages are asked for one by one. A
		// page 300 by 75 takes three strips of the 692 wide table and three of the 8 rows per band.
		edt(() -> { main.printTable(false, false, true, false, true, true, false, 1.0, null, 0, 7, false); return null; });
		// Within a band, strips run left to right before the next band starts: 0, 276, 561,
		// repeated for three bands.
		assertEquals(Arrays.asList(0, 276, 561, 0, 276, 561, 0, 276, 561), stripStarts(300, 75));
		// Without the first column and fit to width (6 rows a band), every page starts right of it.
		edt(() -> { main.printTable(false, false, false, false, true, true, true, 1.0, null, 0, 7, false); return null; });
		// Column 0's width is the x at which the remaining columns start.
		int first = main.getColumnModel().getColumn(0).getWidth();
		// Two bands of 6 rows cover the 8 rows, and each band fits in one strip that starts after
		// column 0.
		assertEquals(Arrays.asList(first, first), stripStarts(300, 75));
		// A page 100 high takes all 8 rows, with no blank page after it.
		assertEquals(Arrays.asList(first), stripStarts(300, 100));
	}

	@Test
	public void printingWithBlackGridKeepsTheTablesGridLines() throws Exception {
		assumeTrue(javax.print.PrintServiceLookup.lookupDefaultPrintService() == null); // prints nothing for real
		// Stores the grid settings before printing. One argument of the call below is the opposite
		// of the vertical setting, and afterwards both settings must be back as they were.
		boolean vertical = main.getShowVerticalLines(), horizontal = main.getShowHorizontalLines();
		edt(() -> { main.printTable(false, false, true, false, false, !vertical, false, 1.0, null, 0, 7, false); return null; });
		assertEquals(vertical, main.getShowVerticalLines());
		assertEquals(horizontal, main.getShowHorizontalLines());
	}

	@Test
	public void keysMoveAndInsertAndDeleteRows() throws Exception {
		// Row counts before the inserts. main keeps its extra row for later tests, while generated
		// loses its extra row again at the end.
		int mainRows = main.getRowCount(), rows = generated.getRowCount();
		edt(() -> {
			main.changeSelection(0, 3, false, false);
			// Down moves the lead from row 0 to row 1, Shift+Right widens the selection past one
			// column, and Ctrl+End goes to the last row.
			key(main, KeyEvent.VK_DOWN, 0);
			key(main, KeyEvent.VK_RIGHT, KeyEvent.SHIFT_DOWN_MASK);
			assertEquals(1, main.getSelectionModel().getLeadSelectionIndex());
			assertTrue(main.getSelectedColumnCount() > 1);
			key(main, KeyEvent.VK_END, KeyEvent.CTRL_DOWN_MASK);
			assertEquals(mainRows - 1, main.getSelectionModel().getLeadSelectionIndex());
			// Insert adds one row to each table.
			key(main, KeyEvent.VK_INSERT, 0);
			generated.changeSelection(2, 1, false, false);
			key(generated, KeyEvent.VK_INSERT, 0);
			return null;
		});
		assertEquals(mainRows + 1, main.getRowCount());
		assertEquals(rows + 1, generated.getRowCount());
		// Delete asks first: answer the confirm dialog.
		new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof Dialog && w.isShowing()) {
						// The option pane is found inside the dialog, and its value is set on the
						// event thread.
						SwingUtilities.invokeLater(() -> ((JOptionPane) find((Container) w, JOptionPane.class)).setValue(JOptionPane.OK_OPTION));
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}).start();
		edt(() -> { key(generated, KeyEvent.VK_DELETE, 0); return null; });
		assertEquals(rows, generated.getRowCount());
	}

	/**
	 * A depth-first search for the first component of the given type below c, returning null when
	 * there is none.
	 */
	static Component find(Container c, Class<?> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) return k;
			if (k instanceof Container && find((Container) k, type) != null) return find((Container) k, type);
		}
		return null;
	}

	@Test
	public void dataTableIsReadOnlyAndSortsByHeaderClick() throws Exception {
		// Cells of the data table, such as (0,1), cannot be edited.
		assertFalse(data.isCellEditable(0, 1));
		Object first = data.getValueAt(0, 0);
		edt(() -> {
			Component h = data.getTableHeader();
			// A single click 5 pixels into the header of column 0.
			int x = data.getCellRect(0, 0, true).x + 5;
			MouseEvent click = new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0L, 0, x, 5, 1, false, MouseEvent.BUTTON1);
			h.dispatchEvent(click);
			return null;
		});
		// After the click, the data model reports 3 sort levels and row 0 holds a different value.
		assertEquals(3, ((com.telnorio.t3sinc.ui.jfcx.SortableTableModel) data.getModel()).getSortLevels());
		assertNotEquals(first, data.getValueAt(0, 0));
	}

	@Test
	public void mainTableHeaderDoesNotSort() throws Exception { // setSortEnabled(false) turns sorting off
		// rows is the live list, and before is a copy to compare with it after the click.
		List<?> rows = applet.table.getData(), before = new ArrayList<>(rows);
		edt(() -> {
			Component h = main.getTableHeader();
			// A double click on column 8's header must leave the main table's row order unchanged.
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0L, 0, main.getCellRect(0, 8, true).x + 5, 5, 2, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(before, rows);
	}

	@Test
	public void generatedTableComputesNumberedRows() throws Exception {
		// Column 0 numbers the rows from 1 as strings, and column 1 at row index 4 holds 62.
		assertEquals("1", generated.getValueAt(0, 0));
		assertEquals("7", generated.getValueAt(6, 0));
		assertEquals(50 + 4 * 3, generated.getValueAt(4, 1));
	}
}
