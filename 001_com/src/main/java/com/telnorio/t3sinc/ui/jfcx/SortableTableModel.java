package com.telnorio.t3sinc.ui.jfcx;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import com.telnorio.t3sinc.ui.drawing.CellFormatter;

/**
 * Table model with multi-level column sorting, an optional numbering
 * column and copying of cell ranges to the system clipboard.
 */
public class SortableTableModel extends DefaultTableModel 
{
  /**
   * Packs up to three sort levels of 20 bits each, with level 0 (the primary key) lowest. Bits
   * 0-14 hold the column, bit 15 the reverse flag and bits 16-18 a value type. A column of 0x7FFF
   * marks an unused level, so -1L means no sort keys.
   */
  long sortState;
  /**
   * Bit flags: bits 0-1 numbering mode, 0x4 and 0x8 extra sort events, bits 4-5 sort levels, 0x40
   * fixed-level sorting, bits 8-9 column class detection, 0x400 string type 2, 0x800 leading-null
   * relocation.
   */
  int  mode;
  /**
   * Kept pointing at the same row while sortRange swaps or rotates rows; -1 means none.
   */
  transient int anchorRow = -1;

  private boolean sortEnabled = false;
  private boolean editable = true;

  private transient boolean sorting = false;
  private int pendingSort = 0;

  private int lastRowHash;
  private String copyMode = "PLAT_COPYING";
  private static Class buttonClass;

  public SortableTableModel() {
    this(8, 5);                
  }

  public SortableTableModel(int numRows, int numColumns) {
    // These vectors only get capacity; setColumnCount and setRowCount then give them size, with
    // null identifiers and null rows.
    this(new Vector(numRows), new Vector(numColumns));
    setColumnCount(numColumns);
    setRowCount(numRows);
  }

  public SortableTableModel(Vector data, Vector columnNames) {
	// 0x130 gives three sort levels and class detection from row 0, with no numbering column.
	mode = 0x130;
    sortState = -1L;
    setDataVector(data, columnNames);    
  }//end SortableTableModel
  
  public final int getMode() {
    return mode & 0x3;
  }

  public final void replaceData(Vector newData) {    
    if (newData == null) newData = new Vector();
    // The vector is used as given, not copied, so later changes by the caller show in the table
    // without any event.
    dataVector = newData;    
    // For empty data the event range is 0 to -1.
    fireTableChanged(new TableModelEvent(this, 0, getRowCount()-1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
  }//end replaceData

  /**
   * Sets new vectors for row values and column identifiers.
   * @param data New vector for row values. If <b>null</b> an empty vector is used.
   * @param columnNames New vector for column identifiers. If <b>null</b> an empty vector is used.
   */
  public void setDataVector(Vector data, Vector columnNames) {
	columnIdentifiers = (columnNames == null ? new Vector() : columnNames);
    // Fired before replaceData, so listeners of this event see the new columns with the old rows.
    fireTableStructureChanged();
    replaceData(data);    
  }//end setDataVector

  /**
   * Changes the number of columns in the data vector. If the new size is 
   * less than the current size, columns at the end of table are deleted. If
   * the new size is greater, NULL column identifiers are added to the end of 
   * column identifiers vector.
   */
  public void setColumnCount(int columnCount) {
	int oldSize = getColumnCount();
    // Negative counts are ignored. Row vectors are never resized here; cells past a row's end read
    // as null.
    if (columnCount < 0 || columnCount == oldSize) return;
  	if (columnCount >= oldSize) {
      while (oldSize++ < columnCount) addHeader(null);      
    } else columnIdentifiers.setSize(columnCount);
    fireTableStructureChanged();
  }//end setColumnCount

  /**
  * Changes the number of rows in the data vector. If the new size is 
  * less than the current size, rows at the end of table are deleted. If
  * the new size is greater, NULL rows are added to the end of the row 
  * vector.
  */
  public void setRowCount(int rowCount) {
    int oldSize = getRowCount();
    if (rowCount < 0 || rowCount == oldSize) return;
    if (rowCount < oldSize) {
      truncateRows(rowCount);
      fireTableRowsDeleted(rowCount, oldSize-1);
    } else {
      int size = oldSize;
      while (size++ < rowCount) appendRowObject(null);
      fireTableRowsInserted(oldSize, rowCount-1);
    }
  }//end setRowCount

  // same as setRowCount
  public void setNumRows(int rowCount) {
    setRowCount(rowCount);
  }
        
  /**
  * Adds a column with column identifier to the end, fills it with NULL.
  *
  * @param columnName Identifier of the new column.
  */
  public void addColumn(Object columnName) {
    addColumn(columnName, (Vector) null);    
  }//end addColumn

  /**
  * Adds a column to the end and fills it with the values in the vector.
  *
  * @param columnName Identifier of the new column.
  * @param columnValues Data values of the new column. If not enough available, NULL is expanded.
  */
  public void addColumn(Object columnName, Vector columnValues) {
    int columnIndex = getColumnCount();
    addHeader(columnName);
    if (columnValues != null) {
      int newSize = columnValues.size(), oldSize = getRowCount();
      // Only min(row count, values) values are copied; extra values are dropped and no rows are
      // added. Each write fires a cell update before the structure change.
      if (oldSize > newSize) oldSize = newSize;
      for (int i=-1; ++i < oldSize; ) setValueAt(columnValues.elementAt(i), i, columnIndex);      
    }
    fireTableStructureChanged();    
  }//end addColumn

  /**
  * Adds a column to the end and fills it with the values in the array.
  *
  * @param columnName Identifier of the new column.
  * @param columnArray Data values of the new column. If not enough available, NULL is expanded.
  */
  public void addColumn(Object columnName, Object[] columnArray) {
    addColumn(columnName, convertToVector(columnArray));    
  }//end addColumn

  /**
  * Adds a row to the end of the data vector.
  *
  * @param rowData Row values to be added. If not enough available, NULL is expanded.
  */
  public void addRow(Vector rowData) {
    insertRow(-1, rowData);
  }//end addRow
 
  /**
  * Adds an array of row values to the end of the data vector.
  * @param rowData Array of row values to be added. If not enough available, NULL is expanded.
  */
  public void addRow(Object[] rowData) {
    insertRow(-1, convertToVector(rowData));
  }//end addRow
 
  /**
  * Inserts an array of values at a specified position in the data row 
  * vector. NULL values are added to the vector if the vector
  * size does not cover the row parameter.
  *
  * @param row Index of the row to insert the element at.
  * @param rowData Vector of values to be inserted. If not enough available, NULL is expanded.
  */
  public void insertRow(int row, Vector rowData) {
    int size = getRowCount();
    // A negative row appends; a row past the end first pads the table with null rows.
    if (row < 0) row = size;
    while (size++ < row) appendRowObject(null);
    insertRowObject(rowData, row);
    // Identity hash of the vector, not equals-based; two different rows can share a value.
    lastRowHash = System.identityHashCode(rowData);
    fireTableRowsInserted(row, row);    
  }//end insertRow
 
  /**
  * Inserts an array of values at a specified position in the data row 
  * vector. NULL values are added to the vector if the vector
  * size does not cover the row parameter.
  *
  * @param row Index of the row to insert the array at.
  * @param array Array of values to be inserted. If not enough available, NULL is expanded.
  */
  public void insertRow(int row, Object[] array) {
    Vector v = convertToVector(array);
    lastRowHash = System.identityHashCode(v);
    insertRow(row, v);    
  }
 
  /**
  * Removes data values for a row. A row index past the end removes
  * the last row.
  *
  * @param row Index of the (existing) row to remove.
  */
  public void removeRow(int row) {
    int size = getRowCount();
    // A row past the end removes the last row; a negative row or an empty table removes nothing.
    if (row >= size) row = size-1;
    if (row >= 0) {
      lastRowHash = System.identityHashCode(getRowObject(row));
      removeRowObject(row);
      fireTableRowsDeleted(row, row);
    }
  }//end removeRow
 
  /**
  * Returns the data vector for the row, or NULL if row does 
  * not exist or appended nulls.
  * @param row Index of the row to return.
  */
  public final Vector getRow(int row) {
	if (row >= getRowCount() || row < 0)
	  return null;   
	return ((Vector)getRowObject(row));
  }
  
  /**
  * Returns the raw value for the cell for the row, column and mode.
  * The column index is shifted by one when the numbering column is on.
  */
  public Object getRawValue(int row, int col) {
    Vector v;
    if ((v = getRow(row)) == null) return null;
    // In modes 1 and 3 view column 1 maps to data index 0 and view column 0 to nothing. Cells past
    // the row's end read as null.
    if ((col -= (mode & 1)) < v.size() && col >= 0) return v.elementAt(col);
    return null;
  }//end getRawValue 
 
  /**
  * Sets the raw value for the cell in the row, column and mode. 
  * The column index is shifted by one when the numbering column is on.
  * @return True, if the value was set.
  */
  public boolean setRawValue(Object value, int row, int col) {
    int r;
    if ((col -= (mode & 1)) < 0 || row < 0) return false;
    // Writing past the last row grows the table with null rows first, which fires an insert event.
    if (row >= getRowCount()) setRowCount(row + 1);
    Vector rv;
    if ((rv = (Vector) getRowObject(row)) == null)
      setRowObject(rv = new Vector(col+1), row);
    // Pads the row with nulls up to col; a row of size 2 written at col 4 gets three nulls, giving
    // size 5.
    for (r = rv.size(); r++ <= col;) rv.addElement(null);
    getRawValue(row, col);
    rv.setElementAt(value, col);
    return true;
  }//end setRawValue 
 
  /**
  * Moves specified range of rows. Parameters are adjusted to the real 
  * number of rows in the model.
  *
  * @param start Index of the first (top) row in the range.
  * @param end Index of the last (bottom) row in the range.
  * @param to Destination row to put the first row from range at.
  */
  public void moveRow(int start, int end, int to) {
    int i = getRowCount();
    if (start < 0) start = 0;
    if (end >= i) end = i - 1;
    if (end < start) end = start;
    if (to < 0) to = 0;
    if (to > i) to = i;
    // Nothing moves when to lies inside the range or right after it. Rows go one at a time from
    // the range end; to counts in the old order, so moving rows 0-1 to 4 in A B C D E gives C D A
    // B E.
    if (start < i && (to < start || to > end + 1)) {
      Object o;      
      while (start <= end) {
        o = getRowObject(end);
        removeRowObject(end);
        if (to > start) {
          end--;
          to--;
        } else {
          start++;
        }
        insertRowObject(o, to);
      }
      fireTableDataChanged();
    }
  }//end moveRow
 
  /**
  * Returns the maximum number of sort levels supported for 
  * this table model between 0 and 3.
  */
  public int getSortLevels() {
    return (mode >> 4) & 3;
  }//end getSortLevels
 
  /**
  * Sorts by the column, using up to three sort levels.
  *
  * @param column Index of the column to sort for. Sorting again by a
  * column already used as a sort key reverses its direction.
  * @param ascending Not used.
  *
  * @return Whether the sort was done.
  */
  public final boolean sortByColumn(int column, boolean ascending) {   
    int i=-1, o, n;
    // With zero sort levels no sort happens.
    if ((n = getSortLevels()) == 0) return false;
    while (++i < n) {
      // A column already at a level gets its reverse bit toggled; otherwise it takes the first
      // unused level. i ends at that level, or at n if neither was found.
      if (((o = (int) (sortState >> (i * 20))) & 0x7FFF) == column) {
        //REVERSE
        if ((o & 0x8000) == 0) {
          sortState |= 32768L << (i * 20);
        } else {
          sortState &= ~(32768L << (i * 20));
        }
        break;
      } else if ((o & 0x7FFF) == 0x7FFF) {
        sortState = sortState & ~(0xFFFFFL << (i * 20)) |
        (((long) column) << (i * 20));
        break;
      }
    }

    // check whether we should shift (... level-2 level-1 level-0) and add new value
    // there are two modes
    if ((mode & 0x40) == 0) {//append new sorted column
      if (i == 0) {
        //already column - reverse - DO NOTHING
      } else {
        if (i == 1) {//already second column - move this value back to 1st
          sortState = sortState & ~0xFFFFFFFFFFL | ((sortState & (long) 0xFFFFF) << 20);
        } else {//not found or found at 3rd place - just shift to get space for new column
          sortState <<= 20;
        }
        //add or move from later to begin
        sortState |= ((long) column);
      }
    } else {//check for max sort level to add new column
      // In fixed-level mode a new column is refused when every level is taken, and the rows stay
      // unsorted.
      if (i == n) return false;
    }
    //fill unused levels with all bits set
    i = getSortLevels()-1;
    while (++i < 3) sortState |= 0xFFFFFL << (i * 20);
    //set properties
    int order0 = (int)sortState,
          order1 = (int)(sortState >> 20),
          order2 = (int)(sortState >> 40),
          type2 = (order2 >> 16) & 7,
          col2 = order2 & 0x7FFF,
          type1 = (order1 >> 16) & 7,
          col1 = order1 & 0x7FFF,
          type0 = (order0 >> 16) & 7,
          col0 = order0 & 0x7FFF,
          start = 0, end = 0, row = getRowCount()-1;
    boolean rev2 = (order2 & (1 << 15)) != 0,
          rev1 = (order1 & (1 << 15)) != 0,
          rev0 = (order0 & (1 << 15)) != 0;
    // process columns
    fireChange(-1, -1, col0, 16);
    // A type of 0 in bits 16-18 makes sortRange detect it from the data.
    if (col0 >= 0 && col0 < 0x7FFF) {
      // Bit 0x800 is copied to 0x1000 only for the full-table primary sort, because the null
      // relocation in sortRange rotates rows from row 0.
      mode |= ((mode << 1) & (1 << 12)); // 0x800 enables moving leading null rows to the end
      type0 = sortRange(col0, rev0, type0, 0, row);      
      mode &= ~(1 << 12);
    }//end if 0
    if (col1 >= 0 && col1 < 0x7FFF)
    while (start < row) {
      Object value = CellFormatter.convertValue(getRawValue(start, col0), type0);
      while (end < row && compareValues(value, CellFormatter.convertValue(getRawValue(end+1, col0), type0), type0) == 0) end++;
      if (end > start) {
        int pos1 = start, end1 = start, type = type2;
        // The type detected in the first run is reused for later runs.
        type1 = sortRange(col1, rev1, type1, start, end);
        if (col2 >= 0 && col2 < 0x7FFF)
        while (pos1 < end) {
          value = CellFormatter.convertValue(getRawValue(pos1, col1), type1);
          while (end1 < end && compareValues(value, CellFormatter.convertValue(getRawValue(end1+1, col1), type1), type1) == 0) end1++;
          if (end1 > pos1) type = sortRange(col2, rev2, type, pos1, end1);
          end1++;
          pos1 = end1;
        }
      }//col0
      start = end + 1;
      end = start;
    }//end while
    // Events 16 and 17 bracket the sort; the end event carries the anchor row as it stands after
    // the moves.
    fireChange(anchorRow, -1, col0, 17);
    return true;
  }//end sortByColumn

  /**
  * Compares two objects o1 and o2 and returns -1, 0 or 1 
  * according to the result. NULL is less than any value.
  * @param type Value type: up to 2 strings, up to 4 numbers, 6 dates,
  * 7 booleans; values of other types compare as equal.
  * @see java.util.Comparator
  */
  protected static int compareValues(Object o1, Object o2, int type) {
    // Null sorts below every value. Types 3 and 4 compare numerically, so 2 is less than 10, while
    // as strings "10" is less than "2". A value of the wrong class for its type throws
    // ClassCastException.
    if (o1 == null) return o2 == null ? 0 : -1;
    if (o2 == null) return 1;
    if (type <= 2) return o1.toString().compareTo(o2.toString());
    if (type <= 4) {
      double d1 = ((Number)o1).doubleValue(), d2 = ((Number)o2).doubleValue();
      return d1 == d2 ? 0 : (d1 > d2 ? 1 : -1);
    }
    if (type == 6) {
      long d1 = ((Date)o1).getTime(), d2 = ((Date)o2).getTime();
      return d1 == d2 ? 0 : (d1 > d2 ? 1 : -1);
    }
    if (type == 7) {
      boolean d1 = ((Boolean)o1).booleanValue();
      if (d1 == ((Boolean)o2).booleanValue()) return 0;
      return d1 ? 1 : -1;
    }
    return 0;
  }//end compareValues
 
  private int sortRange(int column, boolean reverse, int type, int start, int end) {
    // A single-row range is left untouched and its type is not detected.
    if (start == end) return type;
    if ((mode & 8) != 0) fireChange(start, end, column, 18);
    sorting = true;
    int min = start;
    //storage for values to be sorted
    Object[] data = new Object[end-start+1];
    for (int row = start; row <= end; row++) data[row-min] = getRawValue(row, column);
    // detect the value type from the last non-null value and convert all values
    for (int count = end - start + 1; count-- > 0;) {
      Object y = data[count];
      if (type == 0 && y != null) {
        type = y instanceof Number ? 3 : (y instanceof Date ? 6 : (y instanceof Boolean ? 7 : (((mode & 0x400) == 0) ? 1 : 2)));
      }
      data[count] = CellFormatter.convertValue(data[count], type);
    }
    int comparison, count;
    // selection sort: bring the extreme value of the rest to the top position
    for (int top = start; top < end; top++) {
      int found = top;
      Object x = data[top-min]; //current value
      count = top;
      while (++count <= end) {
        Object y = data[count-min];
        // With reverse false the larger value wins, so rows come out largest first with nulls last.
        // With reverse true the order is smallest first with nulls on top. Equal values do not
        // displace the current pick.
        if ((comparison = compareValues(x, y, type)) != 0 && reverse == (comparison > 0)) {
          found = count;
          x = y;
        }
      }
      if (found > top) {
        // data at top needs no update, since it is never read again.
        data[found-min] = data[top-min];
        // exchange the rows at top and at the found position
        Object y = getRowObject(top);
        setRowObject(getRowObject(found), top);
        setRowObject(y, found);
        // Keeps anchorRow on the same row after the swap.
        if (anchorRow == found) anchorRow = top;
        else if (anchorRow == top) anchorRow = found;
      }
    }
    // Runs only when the last row is non-null, that is when nulls were sorted to the top.
    if ((mode & 0x1000) != 0 && getRawValue(end, column) != null) {
      //find the first with data
      count = 0;
      while (getRawValue(count, column) == null && count < end) count++;
      //bring all leading nulls to the end
      if (anchorRow >= 0 && (anchorRow -= count) < 0) anchorRow += end + 1;
      while (count-- > 0) {
        Object y = getRowObject(0);
        removeRowObject(0);
        appendRowObject(y);
      }
    }
    sorting = false;
    // Event 18 fires at the start only with bit 0x8; event 20 fires at the end with bit 0x4 or
    // 0x8.
    if ((mode & 0xC) != 0) fireChange(min, end, column, 20);
    // Returned so that later ranges of the same column reuse the detected type.
    return type;
  }//end sortRange

  void fireChange(int min, int max, int column, int type) {
    try {
      // Exceptions from listeners are discarded, so a listener failure does not abort a sort
      // midway.
      fireTableChanged(new TableModelEvent(this, min, max, column, type));
    } catch (Exception e) {}
  }//end fireChange

  private void addHeader(Object o) {
    columnIdentifiers.addElement(o);
  }//end addHeader

  protected Object getRowObject(int i) {
    return getDataVector().elementAt(i);
  }
  
  protected void setRowObject(Object o, int i) {
    ((Vector) getDataVector()).setElementAt(o, i);
  }

  protected void appendRowObject(Object o) {
    ((Vector) getDataVector()).addElement(o);
  }
 
  protected void insertRowObject(Object o, int i) {
    ((Vector) getDataVector()).insertElementAt(o, i);
  }

  protected void truncateRows(int i) {
    getDataVector().setSize(i);
  }
  

  /**
  * Copies a header line and the rows row1 to row2 (inclusive) of the
  * columns col1 to col2 (exclusive) to the system clipboard, tab-separated.
  */
  public final void copyToClipboard(int row1, int row2, int col1, int col2) {
	StringBuffer sb = new StringBuffer();
	int r = row1;
	// row2 is inclusive and col2 exclusive. Values come from getValueAt, so the numbering column
	// copies row numbers.
	sb.append(buildHeaderLine("\t", col1, col2));       
	for (; r <= row2; r++) sb.append(buildRowLine("\t", r, col1, col2));     
	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	if (sb.toString() != null) {
	  StringSelection contents = new StringSelection(sb.toString());
	  clipboard.setContents(contents, contents);
	}
  }//end copyToClipboard

  private String buildHeaderLine(String columnSeparator, int col1, int col2) {
	String colName;
	int col;
	boolean plainCopy = "PLAT_COPYING".equals(copyMode);
	StringBuffer headerLineBuff = new StringBuffer();
   
	// Quoting applies only to the quoted-comma separator; copyToClipboard always passes a tab.
	if (columnSeparator.equals("\",\"")) headerLineBuff.append("\"");
	
	for (col = col1; col < col2; col++) {
	  if ((colName = getColumnName(col)) == null) colName = "";
      // A line break would split the header line. Plain mode turns it into a space; other modes
      // quote the whole name.
      if (colName.indexOf('\n') > -1) {
        if (plainCopy) {
          colName = colName.replaceAll("\n", " ");
		} else colName = new StringBuffer().append('"').append(colName).append('"').toString();
	  }
	  headerLineBuff.append(colName);
	  if (col + 1 < col2) headerLineBuff.append(columnSeparator);
	}//end for
   
	if (columnSeparator.equals("\",\"")) headerLineBuff.append("\"");
    return headerLineBuff.append("\n").toString();
  }//end buildHeaderLine

  private String buildRowLine(String columnSeparator, int row, int col1, int col2) {
    int col;
	StringBuffer rowLineBuff = new StringBuffer();
    if (columnSeparator.equals("\",\"")) rowLineBuff.append("\"");    
    for (col = col1; col < col2; col++) {      
 	  String cellValue = "";
      // Cell text is copied as toString() unchanged.
      if (getValueAt(row, col) != null) cellValue = getValueAt(row, col).toString();
	  rowLineBuff.append(cellValue);
      if (col + 1 < col2) rowLineBuff.append(columnSeparator);
    }//end for
    if (columnSeparator.equals("\",\"")) rowLineBuff.append("\"");
    return rowLineBuff.append("\n").toString();
  }//end buildRowLine

  protected void removeRowObject(int row) {
    getDataVector().removeElementAt(row);
  }//end removeRowObject

  public Class getColumnClass(int columnIndex) {
	// In numbering modes column 0 reports java.awt.Button as its class. The class is looked up
	// once and cached in a static field.
	if (columnIndex == 0 && (mode & 0x3) != 0) {
      Class c = buttonClass;
      if (c == null) {
        try {
          c = Class.forName("java.awt.Button");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        buttonClass = c;
      }
      return c;
    }
    //try the first non-null value for the column	  
    int level;
	// Bits 8-9: 0 uses the superclass default, 1 the class of the row 0 value, and 2 or 3 the
	// first non-null value found by scanning all rows. An all-null column also falls back to the
	// default.
	if ((level = (mode >> 8) & 3) > 0) {
      Object c;
      if ((c = getRawValue(0, columnIndex)) == null && level > 1) {
    	for (int row = 0; row < getRowCount(); row++) {
    	  if ((c = getRawValue(row, columnIndex)) != null) break;
    	}
      }
      if (c != null) return c.getClass();
    }
    return super.getColumnClass(columnIndex);
  }//end getColumnClass
    
  /**
  * Returns the number of rows of the table.
  */
  public int getRowCount() {
	// Counts null rows too.
	return getDataVector().size();
  }//end getRowCount
    
  /**
  * Returns the number of columns in the model.
  */
  public int getColumnCount() {
	return columnIdentifiers.size();    
  }//end getColumnCount

  /**
  * Returns the name of the column, or "" for a column out of range.
  * For a null column identifier a generated column name is returned.
  */  
  public String getColumnName(int column) {	
    if (column < 0 || column >= getColumnCount()) return "";    
    Object id = columnIdentifiers.elementAt(column);
	// Generated names skip the numbering column. In numbering modes column 0 gets "" and column 3
	// is named as column 2.
	return (id != null) ? id.toString() : ((mode & 0x3) != 0 && (column-- == 0) ? "" : CellFormatter.toColumnName(column));  	    
  }//end getColumnName

  /**
  * Returns whether the cell at the row and column can be edited.
  */  
  public boolean isCellEditable(int row, int col) {
    // In numbering modes column 0 is read-only.
    return (col != 0 || (mode & 3) == 0);
  }//end isCellEditable
  
  /**
  * Returns the value of the cell; column 0 shows the row number or
  * row name in the numbering modes.
  */
  public Object getValueAt(int row, int column) {
	Object outcome = getRawValue(row, column);
	if (column == 0) {	  
	  int i = (mode & 0x3);
	  // Mode 1 shows row 0 as "1"; in mode 2 the raw column 0 value is returned.
	  if (i == 1) return String.valueOf(row + 1);
	  else if (i == 3) return CellFormatter.toColumnName(row);
	}
	return outcome;
  }//end getValueAt
  
  /**
  * Sets a Java object as the value of the cell(row, column).
  */
  public void setValueAt(Object aValue, int row, int column) {
	//fire the cell changed event
    if (setRawValue(aValue, row, column)) fireTableCellUpdated(row, column);
  }//end setValueAt

  public final int getLastRowHash() {
    // Identity hash of the last row vector inserted or removed.
    return lastRowHash;
  }
  /**
  * Sets a mode for copying to the system clipboard.
  * @param mode "PLAT_COPYING" (default) replaces line breaks in column names
  * with spaces; with other values such names are quoted.
  */  
  public final void setCopyMode(String mode) {
	copyMode = mode;
  }
}//end SortableTableModel
