/*
 * Serves a table whose rows are never stored. Cell values are computed from the row index, and the
 * row count is only a counter: it starts at 7, appends and inserts raise it, removals lower it and
 * truncation sets it. Cells never accept edits, and no sort levels are reported.
 */
package demo;

import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;

import java.util.GregorianCalendar;

final class GeneratedDataModel
	extends SortableTableModel
{
	private int rowCount;

	public final Object getRawValue( int row, int column )
	{
		switch( column ) {
		case 1:
			return new Integer(50+row*3);
		case 2:
			return new Boolean((row&2) == 0);
		case 3:
			// Row 0 asks for day 0, which the lenient calendar rolls back to 31 December 1979.
			GregorianCalendar cal = new GregorianCalendar( 1980+row*3, row%12, (row<<2)%29 );
			return cal.getTime();
		case 4:
			return new StringBuffer("# ").append(row%5+10).toString();
		}
		return null;
	}

	public final int getRowCount()
	{
		return  rowCount;
	}

	protected final void setRowObject( Object value, int row ){}
	protected final Object getRowObject( int row )
	{
		return  null;
	}

	protected final void appendRowObject( Object vector )
	{
		rowCount++;
	}

	protected final void insertRowObject( Object vector, int row )
	{
		rowCount++;
	}
	protected final void removeRowObject( int row )
	{
		rowCount--;
	}
	protected final void truncateRows( int count )
	{
		rowCount = count;
	}
	public final boolean isCellEditable( int row, int column )
	{
		return  false;
	}

	public final boolean setRawValue( Object value, int row, int column )
	{
	return  false;
	}

	public final int getSortLevels()
	{
		return  0;
	}

	public GeneratedDataModel( DemoTableApplet applet )
	{
	super( 0, 5 );
	rowCount = 7;
	}

}
