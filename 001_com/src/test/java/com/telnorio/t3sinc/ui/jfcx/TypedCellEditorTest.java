package com.telnorio.t3sinc.ui.jfcx;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

import org.junit.Test;

import com.telnorio.t3sinc.data.TextCell;

public class TypedCellEditorTest {

  @Test
  public void numberColumnTakesTypedDigitsAndStoresANumber() {
    SpanTable table = new SpanTable(new SortableTableModel(1, 2));
    TypedCellEditor editor = new TypedCellEditor(8);
    editor.getTableCellEditorComponent(table, 12, false, 0, 1);
    editor.processKeyEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '3'));
    assertEquals(312, editor.getCellEditorValue()); // outside a table the caret starts in front
  }

  @Test
  public void comboOpensOnTheCellsOptionAndKeepsIt() {
    TypedCellEditor editor = new TypedCellEditor(new JComboBox(new String[] {"Apple", "Pear"}), 26);
    editor.getTableCellEditorComponent(new SpanTable(new SortableTableModel(1, 2)), new TextCell("Pear"), false, 0, 1);
    assertEquals("Pear", editor.getCellEditorValue().toString());
  }
}
