package com.telnorio.t3sinc.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Scroll pane holding a SpanTable, with setters for the table's appearance,
 * sorting and selection.
 */
public final class SortableTable extends BorderedScrollPane
{
  /**
   * Created by getTable if null; every delegate below goes through that method.
   */
  private SpanTable table = null;

  private static Class buttonClass;

  public SortableTable() {
    this((SpanTable) null);    
  }

  private SortableTable(SpanTable aTable) {
    // Assigned inside the super call so that the viewport view and the field are the same table.
    super(aTable = (aTable == null ? new SpanTable() : aTable));
    flags |= 0x80000000;
    table = aTable;
  }//end SortableTable

  public SortableTable(SortableTableModel model) {
    this(new SpanTable(model));
  }//end SortableTable

  public final SpanTable getTable() {    
    // Installs a fresh SpanTable as the viewport view when none is set.
    if (table == null) getViewport().setView(table = new SpanTable());
    return table;
  }//end getTable

   //+++ JTable delegate methods

  /**
  * Sets the number of leading columns that stay in view while the table scrolls.
  *
  * @param count Number of locked columns.
  */
  public final void setLockedColumnCount(int count) { 
    getTable().setLockedColumnCount(count);
  }//end    

  /**
   * Switches header sorting; a change clears the sort flags and updates the UI.
   */
  public final void setSortable(boolean aState) {
    SpanTable aTable = getTable();
    boolean oldState = aTable.isSortable();
    // Only a change is applied: bits 0x1F0 are cleared; turning sorting off sets 0x100 and clears
    // the spans.
    if (oldState != aState) {
      aTable.tableFlags &= ~0x1F0;
      if (!aState) {
        aTable.tableFlags |= 0x100;
        aTable.clearSpans();
      }
      aTable.updateUI();
    }
  }//end setSortable

  public final void setHeaderType(int type) {
    SpanTable aTable = getTable();
    // Three bits at 20-22; a type of 5 stores 0x500000, and higher bits of type are dropped.
    aTable.layoutFlags = aTable.layoutFlags & ~0x700000 |
      (type & 7) << 20;
  }//end setHeaderType

  public final void setSingleClickSort(boolean singleClick) {    
    SpanTable aTable = getTable();
    // Bit 0x800 set means a single header click does not sort.
    aTable.tableFlags |= 0x800;
    if (singleClick) aTable.tableFlags &= ~0x800;
  }//end setSingleClickSort

  public final void setEditEnabled(boolean enabled) {    
    SpanTable aTable = getTable();
    // Bit 0x8 set makes the cells read-only.
    aTable.tableFlags |= 0x8;
    if (enabled) aTable.tableFlags &= ~0x8;
  }//end setEditEnabled

  public final void setNumberingMode(int mode) {    
    SpanTable aTable = getTable();
    // This sets the model's numbering mode (bits 0-1). The structure event is
    // needed because column 0's class, name and editability depend on it.
    if (aTable.getModel() instanceof SortableTableModel) {
      ((SortableTableModel) aTable.getModel()).mode =
        ((SortableTableModel) aTable.getModel()).mode &
          ~0x3 |
        (mode & 0x3);
      ((SortableTableModel) aTable.getModel()).fireTableStructureChanged();
    }
    // A zero locked column count is raised to 1, for other models too.
    if (aTable.getLockedColumnCount() == 0) aTable.setLockedColumnCount(1);
  }//end setNumberingMode

  private CellLabelRenderer getButtonRenderer() {
    SpanTable aTable = getTable();
    // java.awt.Button is the class the model reports for the numbering column, so its renderer
    // draws that column.
    Class c = buttonClass;
    if (c == null) {
      try {
        c = Class.forName("java.awt.Button");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      buttonClass = c;
    }
    TableCellRenderer r = aTable.getDefaultRenderer(c);
    // When this returns null, the cell setters change nothing and record no flag.
    return (r instanceof CellLabelRenderer) ? (CellLabelRenderer) r : null;        
  }//end getButtonRenderer 

  public final void setCellBorder(Border aBorder) {
    CellLabelRenderer r;
    if ((r = getButtonRenderer()) != null) {
      r.setBorder(aBorder);
      setFlag(2, aBorder);
    }
  }//end setCellBorder

  public final void setCellFont(Font font) {
    CellLabelRenderer r;
    if ((r = getButtonRenderer()) != null) {
      r.setFont(font);
      setFlag(1, font);
    }
  }//end setCellFont
  
  /**
   * Sets background color of the button renderer cells.
   * 
   * @param aColor Color to change background to.
   */
  public final void setCellBackground(Color aColor) {        
    CellLabelRenderer r;
    if ((r = getButtonRenderer()) != null) {
      r.setBackground(aColor);
      setFlag(4, aColor);
    }
  }//end setCellBackground
  
  /**
  * Sets the height of the column headers in pixels; 0 keeps the computed height.
  * 
  * @param height Header height.
  */
  public final void setHeaderHeight(int height) {
    getTable().setHeaderHeight(height);        
  }//end setHeaderHeight
  
  /**
   * Sets font for the column headers.
   * 
   * @param aFont New font for the header.
   */
  public final void setHeaderFont(Font aFont) {    
    getTable().getTableHeader().setFont(aFont);
    setFlag(14, aFont);
  }//end setHeaderFont
  
  
  public final void setHeaderBackground(Color aColor) {    
    getTable().getTableHeader().setBackground(aColor);
    setFlag(17, aColor);
  }//end setHeaderBackground
  
  /**
  * Sets the lowest four bits of the table flags.
  * 
  * @param mode Selection mode bits.
  */
  public final void setSelectionMode(int mode) {
    SpanTable aTable = getTable();
    // Keeps the upper bits; a mode of 0x13 stores 3.
    aTable.tableFlags = aTable.tableFlags & ~0xF | 
      mode & 0xF;
  }//end setSelectionMode
  
  /**
   * Sets grid line color.
   * 
   * @param aColor Desired grid line color.
   */
  public final void setGridLineColor(Color aColor) {
    SpanTable aTable = getTable();
    aTable.setGridColor(aColor);
    setFlag(8, aColor);
  }//end setGridLineColor

  /**
   * Shows or hides the table's grid lines.
   */
  public final void setShowGrid(boolean showGrid) {
    getTable().setShowGrid(showGrid);
  }//end setShowGrid

  /**                 
   * Selected row background color   
   */                 
  public final void setSelectionBackground(Color aColor) {
    getTable().setSelectionBackground(aColor);
    setFlag(13, aColor);    
  }//end setSelectionBackground

  /**
   * Selected row text color.
   */  
  public final void setSelectionForeground(Color aColor) {
    getTable().setSelectionForeground(aColor);
    setFlag(12, aColor);    
  }//end setSelectionForeground

  /**
   * Sets font for the table body.
   * 
   * @param aFont
   */
  public final void setTableFont(Font aFont) {
    getTable().setFont(aFont);
    setFlag(9, aFont);        
  }//end setTableFont
  
  /**
   * Allows inserting rows with the Insert key.
   */  
  public final void setInsertEnabled(boolean enabled) {
    SpanTable aTable = getTable();
    aTable.tableFlags &= ~0x10;
    if (enabled) aTable.tableFlags |= 0x10; 
  }//end setInsertEnabled
  
  /**
   * Allows deleting the selected rows with the Delete key.
   *
   * @param enabled True to allow deleting.
   */    
  public final void setDeleteEnabled(boolean enabled) {
    SpanTable aTable = getTable();
    aTable.tableFlags &= ~0x20;
    if (enabled) aTable.tableFlags |= 0x20; 
  }//end setDeleteEnabled
  
  /**
   * Allows sorting by clicks on the column headers.
   * 
   * @param enabled True to allow sorting.
   */
  public final void setSortEnabled(boolean enabled) {
    SpanTable aTable = getTable();
    // Bit 0x100 is cleared when enabled is true and set when it is false.
    aTable.tableFlags |= 0x100;
    if (enabled) aTable.tableFlags &= ~0x100; 
  }//end setSortEnabled
	
  //--- JTable delegate methods

  /**
   * Returns the data vector with the data - warning it must not be modified!
   * It is returned only if SortableTableModel is used (subclass).
   * 
   * @return Data vector or values or NULL if using other table model.
   */
  public final Vector getData() {
    try {
      // A model of another class throws ClassCastException here, which becomes null.
      return ((SortableTableModel) getTable().getModel()).getDataVector();
    } catch (Exception e) {
      return null;
    }
  }//end getData

  /**
   * Returns the cell value under cursor. More suitable for (single)
   * cell selection mode.
   * 
   * @return Value of the cell under cursor
   */
  public final Object getSelectedValue() {
    int row = getTable().getAnchorRow(), 
      col = getTable().getAnchorColumn();
    // With no anchor cell there is no value; the table maps moved columns to the model.
    if (row < 0 || col < 0) return null;
    return getTable().getValueAt(row, col);
  }//end getSelectedValue


  /**
   * Modifies how a column will be viewed and edited.
   *  
   * @param column The column to alter.
   * @param kind Data type to be used; 0 removes the custom editor and renderer.
   * @param editor Custom component that will be rendered and accept mouse events.
   */
  public final void setColumnEditor(int column, int kind, Component editor) {
    if (getColumn(column) != null) {
      // Kind 0 sets a null editor and renderer, so the table falls back to its per-class defaults.
      getColumn(column).setCellEditor(kind == 0 ? null : 
        new TypedCellEditor(editor, kind));
      getColumn(column).setCellRenderer(kind == 0 ? null : 
        new CellLabelRenderer(kind));
    }
  }//end setColumnEditor
  
  /**
   * Gets the renderer for a column.
   * 
   * @param column Index of the column.
   * @return Cell renderer for the column of asked position.
   * @see setColumnEditor
   */
  public final TableCellRenderer getColumnRenderer(int column) {
    if (getColumn(column) == null) return null;
    return getColumn(column).getCellRenderer();
  }//end getColumnRenderer 
  
  public final void setColumnBackground(int aColumn, Color anObject) {
	if (getColumnCellRenderer(aColumn) != null) getColumnCellRenderer(aColumn).setBackground(anObject);   	          
  }//end setColumnBackground

  public final CellLabelRenderer getColumnCellRenderer(int aColumn) {
    TableCellRenderer r;
    if (!((r = getColumnRenderer(aColumn)) instanceof CellLabelRenderer)) {
      //replace the renderer with a CellLabelRenderer
      TableColumn tc;
      if ((tc = getColumn(aColumn)) == null) return null;
      // Any other renderer, or none, is replaced by a CellLabelRenderer(1). This way
      // setColumnBackground always has one to color when the column exists.
      tc.setCellRenderer(r = new CellLabelRenderer(1));
    }
    return (CellLabelRenderer) r;
  }//end getColumnCellRenderer
  
  /**
   * Gets a table column object at a specified column.
   * 
   * @param column The column index.
   * @return The TableColumn object of asked position.
   */
  public final TableColumn getColumn(int column) {
    return getTable().getColumnModel().getColumn(column);
  }//end getColumn
  
  /**
   * Passes the print settings to the table. showDialogs, printPageNumbers and
   * headerFirst are ignored; true is passed in their place.
   */
  public final void printTable(boolean showDialogs,
                              boolean printPageNumbers, boolean includeFirstColumn, boolean printHeader,
                              boolean keepGridColor, boolean showGrid, boolean fitToWidth, 
                              double scale, String title, int firstRow, int lastRow,
                              boolean headerFirst) {                        
    getTable().printTable(true, true, includeFirstColumn, printHeader, keepGridColor, showGrid, 
      fitToWidth, scale, title, firstRow, lastRow, true);
  }//end printTable 

  /**
   * Adds listener for TableModel data changes. 
   * 
   * @param aListener Listener to be added.
   */
  public final void addTableListener(TableModelListener aListener) {
    getTable().getModel().addTableModelListener(aListener);
  }//end addTableListener

  /**
  * Removes listener for TableModel data changes. 
  * 
  * @param aListener Listener to be removed.
  */  
  public final void removeTableModelListener(TableModelListener aListener) {
    getTable().getModel().removeTableModelListener(aListener);
  }//end removeTableModelListener
         
  //------------------------------------------------------------------------
  /**
  * Adds listener for row selection changes.
  * 
  * @param aListener Listener to be added.
  *
  * @see ListSelectionListener
  * @see addTableListener
  */
  public final void addSelectionListener(ListSelectionListener aListener) {
    getTable().getSelectionModel().addListSelectionListener(aListener);
  }//end addSelectionListener  

  // marks the property with the given code as set, or resets it to the default for null
  private void setFlag(int code, Object value) {
    // Code n maps to bit 14+n, and codes above 17 would shift past bit 31 and be lost. Codes 14 to
    // 17 land in 0xF0000000 and refresh the header renderers; code 14 gives 0x10000000.
    code = 0x4000 << code;
    if (value == null) {
      getTable().stateFlags &= ~code;
      // A null value clears the bit and passes the mask of all other bits to applyDefaults.
      getTable().applyDefaults(~code);
    } else {
      getTable().stateFlags |= code;
      if ((code & 0xF0000000) != 0) getTable().updateHeaderRenderers();
    }
  }//end setFlag

  public final void reload() {
    if (getTable().getModel() instanceof SortableTableModel) {
      // The field is non-null here because getTable ran in the condition.
      table.reloadModel();
    }
  }//end reload

  // - JTable delegate methods
}//end SortableTable
