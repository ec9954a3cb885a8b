/*
 * Drives a ZLatticeWritable applet from its example parameters with user.home pointed at a
 * temporary folder, and checks row colours, locking and grouping redone on each page, restarts,
 * per-column colours and the change log. Edits, inserts and deletes show up only in what stop()
 * prints; the tests capture that output with out() and count the UPDATE, INSERT and DELETE
 * records.
 */
package com.telnorio.t3sinc.ui;

import static com.telnorio.t3sinc.ui.GridAppletRig.*;
import static org.junit.Assert.*;

import com.telnorio.t3sinc.data.NumberCell;
import com.telnorio.t3sinc.data.ValueList;
import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;
import com.telnorio.t3sinc.ui.jfcx.SpanTable;

import java.awt.Color;
import java.awt.Insets;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ZLatticeWritable with examples/zlattice-writable.properties: 22 rows, 8 a page, editing on. */
public class ZLatticeWritableTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private ZLatticeWritable w;
	private SpanTable t;
	private final String userHome = System.getProperty("user.home");

	@Before
	public void start() throws Exception {
		System.setProperty("user.home", home.getRoot().getPath());
		w = (ZLatticeWritable) open(ZLatticeWritable.class, "zlattice-writable.properties");
		t = w.getGrid().getTable();
	}

	@After
	public void end() throws Exception {
		close(w);
		System.setProperty("user.home", userHome);
	}

	@Test
	public void showsGridWithRowColours() throws Exception {
		onEdt(() -> {
			// Eight rows and no total row.
			assertEquals(8, t.getRowCount());
			assertEquals("2,100", shown(t, 3, 5));
			assertEquals(new Color(0xe0f0ff), t.prepareRenderer(t.getCellRenderer(3, 1), 3, 1).getBackground());
			assertEquals(Color.white, t.prepareRenderer(t.getCellRenderer(2, 1), 2, 1).getBackground());
		});
	}

	@Test
	public void locksAndMergesAgainOnEveryPage() throws Exception {
		onEdt(() -> {
			ZLatticeWritable.getLockColumnCombo(w).setSelectedIndex(2);
			assertEquals(3, t.getLockedColumnCount());
			ZLatticeWritable.getGroupColumnCombo(w).setSelectedIndex(1); // Region
			assertTrue(t.cellSpans.contains(new Insets(0, 1, 4, 1))); // North
			button(w, "To Next Page").doClick();
			// Page 2 starts at data row 9.
			assertEquals("S-2", t.getModel().getValueAt(0, 2).toString());
			assertEquals(new Color(0xe0f0ff), t.prepareRenderer(t.getCellRenderer(3, 4), 3, 4).getBackground());
			assertEquals(Color.white, t.prepareRenderer(t.getCellRenderer(4, 3), 4, 3).getBackground());
			assertTrue(t.cellSpans.contains(new Insets(2, 1, 6, 1))); // East
			// Only two spans, so the grouping was rebuilt for page 2 rather than added to page
			// 1's.
			assertEquals(2, t.cellSpans.size());
			assertEquals(3, t.getLockedColumnCount());
		});
	}

	@Test
	public void restartAndListCountChangeKeepOneSetOfChoicesAndListeners() throws Exception {
		onEdt(() -> {
			ZLatticeWritable.getListCountCombo(w).setSelectedItem("20");
			// A second start() must not add choices or listeners a second time.
			w.start();
			assertEquals(10, ZLatticeWritable.getListCountCombo(w).getItemCount());
			assertEquals(1, listeners(ZLatticeWritable.getLockColumnCombo(w), ColumnSelectListener.class));
			assertEquals(1, listeners(ZLatticeWritable.getGroupColumnCombo(w), GroupSelectListener.class));
			assertEquals(1, listeners(ZLatticeWritable.getListCountCombo(w), PageSelectListener.class));
			assertEquals(1, listeners(ZLatticeWritable.getPageCombo(w), WritableComboListener.class));
		});
	}

	@Test
	public void columnsWithoutTypeOrOfComboTypeTakeOnlyTheirOwnColour() throws Exception {
		close(w);
		// Column 1 has no type and column 3 is COMBO; each takes only its own colour, and column
		// 2, with none set, stays white.
		w = (ZLatticeWritable) open(ZLatticeWritable.class, "zlattice-writable.properties", home.getRoot(),
				"headertypes=!%!TEXT!%!COMBO!%!NUMBER!%!NUMBER!%!DATE!%!BOOLEAN\ncolumncolor=1=ffe0e0&3=e0ffe0");
		t = w.getGrid().getTable();
		onEdt(() -> {
			assertEquals(new Color(0xffe0e0), t.prepareRenderer(t.getCellRenderer(2, 1), 2, 1).getBackground());
			assertEquals(Color.white, t.prepareRenderer(t.getCellRenderer(2, 2), 2, 2).getBackground());
			assertEquals(new Color(0xe0ffe0), t.prepareRenderer(t.getCellRenderer(2, 3), 2, 3).getBackground());
		});
	}

	@Test
	public void recordsEditsInsertsAndDeletes() throws Exception {
		String out = out(() -> onEdt(() -> {
			SortableTableModel model = (SortableTableModel) t.getModel();
			t.setValueAt(new NumberCell("1300"), 0, 5);
			model.insertRow(1, newRow(model)); // as the Insert key does
			t.setValueAt(new NumberCell("55"), 1, 5); // insert then update stays an insert
			model.insertRow(2, newRow(model));
			model.removeRow(2); // insert then delete leaves nothing
			// 8 rows plus the one insert that was kept.
			assertEquals(9, t.getRowCount());
			w.stop();
		}));
		// Splitting on the marker gives one more piece than there are matches, so this counts
		// exactly one UPDATE.
		assertEquals(out, 1, out.split("type : UPDATE").length - 1);
		assertTrue(out, out.contains("Data :[North, N-1, Apple, 3, 1300"));
		assertTrue(out, out.contains("Original : [North, N-1, Apple, 3, 1200"));
		assertEquals(out, 1, out.split("type : INSERT").length - 1);
		assertTrue(out, out.contains("Row :1 Column :5 Data :[North, N-1, Apple, 3, 55,"));
		assertFalse(out, out.contains("DELETE"));
	}

	/**
	 * Copies row 0's values into a new ValueList, so the inserted row is a separate vector from
	 * row 0.
	 */
	private static Vector newRow(SortableTableModel model) {
		Vector row = new ValueList();
		row.addAll((Vector) model.getDataVector().get(0));
		return row;
	}

	@Test
	public void clickTogglesPaidAndRecordsIt() throws Exception {
		click(t, 1, 7, false, 1);
		// stop prints the recorded change with the new and the original row values.
		String out = out(() -> onEdt(w::stop));
		assertTrue(out, out.contains("Data :[North, N-1, Pear, 5, 2500, 20240107, true] Original : [North, N-1, Pear, 5, 2500, 20240107, false]"));
	}

	@Test
	public void doubleClickOnLinkCallsThePageAndEdits() throws Exception {
		String out = out(() -> {
			// A double click on the quantity link calls the page function; one on the branch cell
			// opens its page and starts editing.
			click(t, 0, 4, false, 2);
			click(t, 1, 2, false, 2);
		});
		assertEquals("JSObject.call showQuantity[N-1, 3]\nshowDocument http://localhost/branch/N-1\n", out);
		// The last double click leaves the editor open.
		assertTrue(t.isEditing());
	}
}
