/*
 * Drives a ZLattice applet end to end through GridAppletRig: each test points user.home at a
 * temporary folder, opens the applet from the example parameters and reads its SpanTable. Checks
 * run on the event thread through onEdt, except real mouse clicks from Robot, which are made from
 * outside it. The tests cover paging, column locking, merging with subtotals, restarts, header
 * types, link and row callbacks, printing, selection, and the lock and merge settings saved on
 * destroy.
 */
package com.telnorio.t3sinc.ui;

import static com.telnorio.t3sinc.ui.GridAppletRig.*;
import static org.junit.Assert.*;

import com.telnorio.t3sinc.ui.jfcx.SpanTable;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ZLattice with examples/zlattice.properties: 22 rows, 10 a page, nested headers, totals. */
public class ZLatticeTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private ZLattice z;
	private SpanTable t;
	private final String userHome = System.getProperty("user.home");

	@Before
	public void start() throws Exception {
		// Set before opening so saved grid settings go to and come from the temporary folder, and
		// no earlier run leaks in.
		System.setProperty("user.home", home.getRoot().getPath());
		z = (ZLattice) open(ZLattice.class, "zlattice.properties");
		t = z.getGrid().getTable();
	}

	@After
	public void end() throws Exception {
		close(z);
		System.setProperty("user.home", userHome);
	}

	private Object cell(int row, int column) {
		return t.getModel().getValueAt(row, column);
	}

	@Test
	public void showsGridFromParameters() throws Exception {
		onEdt(() -> {
			assertEquals(9, t.getColumnCount()); // row number, 7 headers, row total
			assertEquals(11, t.getRowCount()); // 10 rows and the grand total
			// Numbers show with grouping and dates as yyyy-MM-dd.
			assertEquals("1,200", shown(t, 0, 5));
			assertEquals("2024-01-05", shown(t, 0, 6));
			assertEquals(new Color(0xf0fff0), t.prepareRenderer(t.getCellRenderer(0, 5), 0, 5).getBackground());
			assertEquals(new Color(0xfff0e0), t.prepareRenderer(t.getCellRenderer(5, 3), 5, 3).getBackground());
			Iterator groups = ((GroupedColumnModel) t.getColumnModel()).groupIterator();
			assertEquals("Place", ((ColumnGroup) groups.next()).getText());
			assertEquals("Sale", ((ColumnGroup) groups.next()).getText());
		});
	}

	@Test
	public void pagesWithButtonsAndBoxes() throws Exception {
		onEdt(() -> {
			button(z, "To Next Page").doClick();
			// Page 2 starts at data row 11, the first East row.
			assertEquals("East", cell(0, 1).toString());
			button(z, "To Last Page").doClick();
			button(z, "To Next Page").doClick();
			// 22 rows at 10 a page make 3 pages, so Next on the last page leaves page 3 selected.
			assertEquals("3", ZLattice.getPageNumberBox(z).getSelectedItem());
			assertEquals("W-3", cell(0, 2).toString());
			button(z, "To Previous Page").doClick();
			button(z, "To First Page").doClick();
			assertEquals("North", cell(0, 1).toString());
			ZLattice.getPageSizeBox(z).setSelectedItem("11"); // 22 rows make two pages, not three
			assertEquals(2, ZLattice.getPageNumberBox(z).getItemCount());
			assertEquals(12, t.getRowCount());
		});
	}

	@Test
	public void locksColumnsFromLockBoxAcrossPages() throws Exception {
		onEdt(() -> {
			ZLattice.getLockColumnBox(z).setSelectedIndex(2); // Branch: row number, Region, Branch
			// Index 2 is passed on as 3 by LockColumnListener, counting the row-number column.
			assertEquals(3, t.getLockedColumnCount());
			button(z, "To Next Page").doClick();
			assertEquals(3, t.getLockedColumnCount());
			assertEquals(2, ZLattice.getLockColumnBox(z).getSelectedIndex());
		});
	}

	@Test
	public void mergesChosenColumnWithSubtotalsOnEveryPage() throws Exception {
		onEdt(() -> {
			// Row 0 holds quantity 3 and amount 1200, so its total is 1203.
			assertEquals(1203f, ((Number) cell(0, 8)).floatValue(), 0f); // row total
			assertEquals(16600f, ((Number) cell(10, 5)).floatValue(), 0f); // grand total row
			ZLattice.getMergeColumnBox(z).setSelectedIndex(1); // Region
			// 10 rows, two subtotal rows and the grand total make 13.
			assertEquals(13, t.getRowCount()); // North and South subtotals
			assertEquals(6900f, ((Number) cell(5, 5)).floatValue(), 0f);
			t.prepareRenderer(t.getCellRenderer(5, 1), 5, 1); // the subtotal label, centred
			// The ordinary cell rendered after the centred subtotal label must be left-aligned
			// again, so renderer state doesn't carry over.
			assertEquals(SwingConstants.LEFT, ((JLabel) t.prepareRenderer(t.getCellRenderer(6, 1), 6, 1)).getHorizontalAlignment());
			assertTrue(t.cellSpans.contains(new Insets(0, 1, 4, 1)));
			button(z, "To Next Page").doClick();
			assertEquals(13, t.getRowCount()); // East and West subtotals
			assertTrue(t.cellSpans.contains(new Insets(0, 1, 4, 1))); // East, rows 11 to 15
			assertTrue(t.cellSpans.contains(new Insets(6, 1, 10, 1))); // West
			// Exactly two spans, so none from page 1 remain.
			assertEquals(2, t.cellSpans.size());
		});
	}

	@Test
	public void restartAndPageSizeChangeKeepOneSetOfChoicesAndListeners() throws Exception {
		onEdt(() -> {
			ZLattice.getPageSizeBox(z).setSelectedItem("20");
			// start() runs again on a live applet; each box must keep its ten choices and a single
			// listener, not a second copy.
			z.start();
			assertEquals(10, ZLattice.getPageSizeBox(z).getItemCount());
			assertEquals(1, listeners(ZLattice.getLockColumnBox(z), LockColumnListener.class));
			assertEquals(1, listeners(ZLattice.getMergeColumnBox(z), ItemSelectionListener.class));
			assertEquals(1, listeners(ZLattice.getPageSizeBox(z), ComboSelectionListener.class));
			assertEquals(1, listeners(ZLattice.getPageNumberBox(z), ComboIndexListener.class));
		});
	}

	@Test
	public void comboColumnWithoutItsOptionsTakesThePreviousOnes() throws Exception {
		close(z);
		// Lines appended after the example file override it, since a later key wins when
		// properties load; the second COMBO column, with no options of its own, gets the first
		// one's.
		z = (ZLattice) open(ZLattice.class, "zlattice.properties", home.getRoot(),
				"headertypes=TEXT!%!TEXT!%!COMBO!%!COMBO!%!NUMBER!%!DATE!%!BOOLEAN");
		assertArrayEquals(new String[] {"Apple", "Pear", "Plum"}, (String[]) z.getSettings().getComboOptions().get("4"));
	}

	@Test
	public void firstColumnWithoutTypeShowsAsText() throws Exception {
		close(z);
		// The first header type is empty.
		z = (ZLattice) open(ZLattice.class, "zlattice.properties", home.getRoot(),
				"headertypes=!%!TEXT!%!COMBO!%!NUMBER!%!NUMBER!%!DATE!%!BOOLEAN");
		t = z.getGrid().getTable();
		onEdt(() -> assertEquals("North", shown(t, 0, 1)));
	}

	@Test
	public void linkCellsAndRowCallbackGoToThePage() throws Exception {
		String out = out(() -> {
			// Four clicks, three expected lines in the order of the ALT clicks: quantity calls
			// showQuantity, branch opens its page through showDocument, and a plain cell calls
			// rowClicked with row, column and the row's values joined by !%!.
			click(t, 2, 3, false, 1);
			click(t, 0, 4, true, 1);
			click(t, 0, 2, true, 1);
			click(t, 1, 3, true, 1);
		});
		assertEquals("JSObject.call showQuantity[N-1, 3]\nshowDocument http://localhost/branch/N-1\n"
				+ "JSObject.call rowClicked[1, 3, North!%!N-1!%!Pear!%!5!%!2500!%!20240107!%!false!%!]\n", out);
		onEdt(() -> {
			t.changeSelection(0, 4, false, false);
			// Extends the selection to rows 0–1, columns 4–5, whose numbers 3 + 1200 + 5 + 2500
			// give the 3708 in the tooltip.
			t.changeSelection(1, 5, false, true);
			assertTrue(t.getToolTipText(), t.getToolTipText().contains("3708.0"));
		});
	}

	@Test
	public void clickTogglesPaid() throws Exception {
		// Column 7 of row 1 is false before the click.
		click(t, 1, 7, false, 1);
		assertEquals("true", cell(1, 7).toString());
	}

	@Test
	public void printsFromDialogWithTitleScaleAndOptions() throws Exception {
		AtomicBoolean printerAsked = new AtomicBoolean();
		PrintGridDialog dialog = (PrintGridDialog) ZLattice.getDialog(z);
		onEdt(() -> {
			button(z, "Print Grid Data").doClick();
			PrintGridDialog.getTitleField(dialog).setText("Sales");
			PrintGridDialog.getScaleCombo(dialog).setSelectedIndex(4);
			PrintGridDialog.getCheckBoxes(dialog)[3].setSelected(false);
		});
		// Print opens modal dialogs, so it is queued with invokeLater; invokeAndWait would wait
		// until they close.
		SwingUtilities.invokeLater(() -> button(dialog, "Print").doClick());
		// The printer's own dialogs (or "no print service") are modal: close each as it shows.
		for (int i = 0; i < 100 && !printerAsked.get(); i++) {
			// Polls up to 100 times at 100 ms, about ten seconds, for the printer's dialog.
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w != dialog && w.isShowing()) {
					printerAsked.set(true);
					w.dispose();
				}
		}
		// Lets queued event-thread work finish before the fields are read.
		onEdt(() -> { });
		assertTrue(printerAsked.get());
		assertEquals("Sales", field("printTitle"));
		int options = ((int[]) field("printSettings"))[4];
		// Scale index 4 is stored as 1000 in the low 12 bits.
		assertEquals(1000, options & 4095); // scale 1.0
		assertEquals(0, options & 16384); // no headers
	}

	private Object field(String name) throws Exception {
		// Read by reflection from SpanTable's declared fields.
		Field f = SpanTable.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(t);
	}

	@Test
	public void selectAllDataSelectsEveryDataCell() throws Exception {
		onEdt(() -> {
			button(z, "Select All Data").doClick();
			// Ten data rows and the grand total row; the columns start at 1, leaving out the
			// row-number column 0.
			assertEquals(11, t.getSelectedRowCount());
			assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8}, t.getSelectedColumns());
			assertTrue(t.getToolTipText().contains("16641.0"));
		});
	}

	@Test
	public void savesLockAndMergeOnDestroyAndReadsThemBack() throws Exception {
		onEdt(() -> {
			ZLattice.getLockColumnBox(z).setSelectedIndex(2);
			ZLattice.getMergeColumnBox(z).setSelectedIndex(1);
			button(z, "To Next Page").doClick();
			z.destroy();
		});
		String saved = new String(Files.readAllBytes(new File(home.getRoot(), ".t3sincgrid.properties").toPath()));
		// Keys carry the grid's identity as prefix; lock index 2 is stored as 3.
		assertTrue(saved, saved.contains("sales.lock=3") && saved.contains("sales.group=1"));
		close(z);
		// Reopened with the same home, the saved lock and merge come back; 13 rows shows the merge
		// was applied again.
		z = (ZLattice) open(ZLattice.class, "zlattice.properties");
		t = z.getGrid().getTable();
		onEdt(() -> {
			assertEquals(2, ZLattice.getLockColumnBox(z).getSelectedIndex());
			assertEquals(3, t.getLockedColumnCount());
			assertEquals(1, ZLattice.getMergeColumnBox(z).getSelectedIndex());
			assertEquals(13, t.getRowCount());
		});
	}
}
