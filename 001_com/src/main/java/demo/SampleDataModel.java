package demo;

import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;

import java.util.Date;
import java.util.Vector;

/**
 * Sample class for the data model with internal data storage
 */
final class SampleDataModel
	extends SortableTableModel
{
	private Vector rows;

/**
 * @return an empty vector in case rows are absent.
 */
	public final Vector getDataVector()
	{
		// A fresh empty vector is returned on each call, so changes to it are not kept.
		return rows!= null? rows: new Vector();
	}

	public SampleDataModel( DemoTableApplet applet )
	{
	super( 0, 6 );
	rows = new Vector( 10 );

	for( int i = 0; i < 10; i++ ) {
		Vector row = new Vector( 6 );
		row.addElement( new Integer(50+i*3) );
		// i*10%7 is integer arithmetic done first: i = 3 gives 1.1 + 2 + 3.69 = 6.79.
		double d = 1.1 + i*10%7 + i*1.23;
		row.addElement( new Double(d) );
		row.addElement( new Boolean((i&2) == 0) );
		Date date = new Date();
		row.addElement( date );
		char c = (char)(i+65);
		row.addElement( new Character(c) );
		rows.addElement( row );
	}
	}

}
