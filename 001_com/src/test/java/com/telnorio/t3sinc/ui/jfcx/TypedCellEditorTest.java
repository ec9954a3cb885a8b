/*
 * Checks the cell editor that is chosen by value type. Each test builds a TypedCellEditor from a
 * type code or a given component and opens it on cell (0,1) of a one-row, two-column SpanTable
 * through getTableCellEditorComponent. It then sets the editor field's text directly or feeds it a
 * typed key, and reads back getCellEditorValue. One test swaps the look and feel and restores it
 * afterwards.
 */
package com.telnorio.t3sinc.ui.jfcx;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

import com.telnorio.t3sinc.data.NumberCell;
import com.telnorio.t3sinc.data.TextCell;

public class TypedCellEditorTest {

  @Test
  public void numberColumnTakesTypedDigitsAndStoresANumber() {
    SpanTable table = new SpanTable(new SortableTableModel(1, 2));
    TypedCellEditor editor = new TypedCellEditor(8);
    editor.getTableCellEditorComponent(table, 12, false, 0, 1);
    editor.processKeyEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '3'));
    // The loaded value 12 becomes 312 because the typed 3 lands before both digits.
    assertEquals(312, editor.getCellEditorValue()); // outside a table the caret starts in front
  }

  @Test
  public void comboOpensOnTheCellsOptionAndKeepsIt() {
    TypedCellEditor editor = new TypedCellEditor(new JComboBox(new String[] {"Apple", "Pear"}), 26);
    editor.getTableCellEditorComponent(new SpanTable(new SortableTableModel(1, 2)), new TextCell("Pear"), false, 0, 1);
    // The combo opens on the item that matches the TextCell's text, not on its first item.
    assertEquals("Pear", editor.getCellEditorValue().toString());
  }

  @Test
  public void editedTextIsStoredInTheEditedCellOnly() {
    SpanTable table = new SpanTable(new SortableTableModel(1, 2));
    TypedCellEditor text = new TypedCellEditor(2);
    TextCell cell = new TextCell("old");
    text.getTableCellEditorComponent(table, cell, false, 0, 1);
    ((StyledTextField) text.editor).setText("new");
    assertEquals("new", text.getCellEditorValue().toString());
    text.getTableCellEditorComponent(table, "plain", false, 0, 1); // a later cell without a Cell
    ((StyledTextField) text.editor).setText("typed");
    assertEquals("typed", text.getCellEditorValue());
    // The TextCell passed in gets the new text. A later edit of a plain string returns a String
    // and leaves that earlier cell at new.
    assertEquals("new", cell.toString());
    TypedCellEditor number = new TypedCellEditor(12); // the table's editor for Number, so for NumberCells
    number.getTableCellEditorComponent(table, new NumberCell(1f), false, 0, 1);
    ((StyledTextField) number.editor).setText("42");
    // A NumberCell passed in comes back as a NumberCell that holds the parsed value 42.
    assertEquals(42f, ((NumberCell) number.getCellEditorValue()).floatValue(), 0f);
  }

  @Test
  public void maskColumnTakesTheFirstTypedCharInItsFirstSlot() {
    SpanTable table = new SpanTable(new SortableTableModel(1, 2));
    TypedCellEditor editor = new TypedCellEditor(new MaskTextField("#-#"), 6);
    editor.getTableCellEditorComponent(table, "", false, 0, 1);
    editor.processKeyEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '5'));
    // The mask's first slot before the literal dash takes the 5, and the slot still empty shows as
    // a space.
    assertEquals("5- ", editor.getCellEditorValue());
  }

  @Test
  public void dateColumnKeepsItsPopupFieldUnderALookAndFeelNamedOtherwise() throws Exception {
    // The current look and feel is kept so that finally can put it back for the other tests.
    LookAndFeel old = UIManager.getLookAndFeel();
    UIManager.setLookAndFeel(new MetalLookAndFeel() { }); // its text has no "LookAndFeel"
    try {
      // Type code 18 builds a DatePopupButton, whatever the look and feel's class is called.
      assertTrue(new TypedCellEditor(18).editor instanceof DatePopupButton);
    } finally {
      UIManager.setLookAndFeel(old);
    }
  }
}
