/*
 * Builds a demo applet with a fixed layout around three tables and a control strip, and shows
 * event reports in four status labels. init runs once: it creates the shared AppEventHandler,
 * builds the styled main table through createTable and createRows, and adds two smaller tables
 * backed by SampleDataModel and GeneratedDataModel. It then places labels, look-and-feel radio
 * buttons, print controls and option checkboxes by absolute pixel bounds. The handler reads the
 * package-private controls directly and calls setStatus, which recolours and fills one label per
 * call.
 */
package demo;

import com.telnorio.t3sinc.ui.jfcx.CellLabelRenderer;
import com.telnorio.t3sinc.ui.jfcx.CurrencyField;
import com.telnorio.t3sinc.ui.jfcx.DatePopupButton;
import com.telnorio.t3sinc.ui.jfcx.MaskTextField;
import com.telnorio.t3sinc.ui.jfcx.SortableTable;
import com.telnorio.t3sinc.ui.jfcx.SortableTableModel;
import com.telnorio.t3sinc.ui.jfcx.SpanTable;
import com.telnorio.t3sinc.ui.jfcx.TypedCellEditor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;

public class DemoTableApplet
    extends JApplet
{

  /**
   * Package-private so AppEventHandler can read these controls directly; each stays null until
   * init assigns it, and the guard in init relies on table being null.
   */
  SortableTable table;
  JRadioButton[] lookAndFeelButtons;
  JCheckBox[] optionCheckBoxes;
  JComboBox scaleCombo;
  JButton printButton;
  JTextField titleField;
  /**
   * Indexes 0 to 3 sit beside the captions Focus, Selection, Editing and Change built in init.
   */
  private JLabel[] statusLabels;
  AppEventHandler handler;
 /**
  * One counter for all four labels, so each setStatus call moves to the next colour whichever
  * label it writes.
  */
 private   int statusColorIndex = 0;
 /**
  * Class objects cached on first use inside createTable; dateClass is looked up twice there, and
  * the second lookup finds it cached.
  */
 private static Class dateClass;
 private static Class imageIconClass;
 private static Class numberClass;

  public DemoTableApplet()
  {
  }

  public void init()
  {
		// Protection against init being called more than once.
	if( table != null )
		return;

	super.init();
	// The handler must exist before the main table gets its listeners and before the buttons below
	// are wired to it.
	handler = new AppEventHandler( this );

	Container contentPane = getContentPane();
	// With a null layout each child is placed only by its setBounds call; the lowest edge is y=500
	// and the rightmost x=707.
	contentPane.setLayout( null );

	table = createTable();
	table.getTable().addCellEditListener( handler, true );
	table.addSelectionListener( handler );
	// Column selection changes also reach valueChanged, so status rows 0 and 1 update when only
	// the column changes.
	table.getTable().getColumnModel().getSelectionModel().
		addListSelectionListener( handler );
	table.addTableListener( handler );

	SortableTable dataTable = new SortableTable( new SampleDataModel( this ) );
	dataTable.setSelectionMode( 2 );
	Color color = new Color( 0xFFE0E0E0 );
	dataTable.getTable().setStripeColor( color );
	// The sample table is read-only here; its rows come from the vector that SampleDataModel fills
	// in its constructor.
	dataTable.setEditEnabled( false );

	// This model holds its rows only as a count, so inserting or deleting rows moves that count
	// and the shown values are recomputed from row indexes.
	SortableTable generatedTable = new SortableTable( new GeneratedDataModel( this ) );
	generatedTable.setHeaderType( 5 );
	generatedTable.setSelectionMode( 1 );
	generatedTable.setNumberingMode( 1 );
	// Insert and Delete keys insert and delete rows.
	generatedTable.setInsertEnabled( true );
	generatedTable.setDeleteEnabled( true );

// layout tables
	contentPane.add( table );
	table.setBounds( 2, 98, 705, 210 );
	contentPane.add( dataTable );
	dataTable.setBounds( 10, 328, 380, 172 );
	contentPane.add(  generatedTable );
	generatedTable.setBounds( 400, 328, 280, 172 );

	statusLabels = new JLabel[4];
	// Labels are stacked 18 pixels apart from y=3, at 3, 21, 39 and 57; the captions below use the
	// same y values at x=120.
	for( int i = 0; i < 4; i++ ) {
		statusLabels[i] = new JLabel();
		statusLabels[i].setBounds( 190, 3 + 18*i, 280, 18 );
		contentPane.add( statusLabels[i] );
	}
	JLabel label;
	for( int i = 0; i < 4; i++ ) {
		String text = null;
		switch( i ) {
		case 0:
			text = "Focus:";
			break;
		case 1:
			text = "Selection:";
			break;
		case 2:
			text = "Editing:";
			break;
		case 3:
			text = "Change:";
			break;
		}
		contentPane.add( label = new JLabel(text) );
		label.setBounds( 120, 3 + 18*i, 70, 18 );
	}
	contentPane.add( label = new JLabel("*** 3 Columns on the Left are Locked.  *** Several Permanently Merged Cells." ) );
	label.setBounds( 20, 78, 500, 18 );
	contentPane.add( label = new JLabel("Custom Source of Data   (Vector)") );
	label.setBounds( 20, 308, 300, 18 );
	contentPane.add( label = new JLabel("Dynamic Data without Storage  (Ins/Del keys on)") );
	label.setBounds( 410, 308, 300, 18 );

	// Order must match the switch in AppEventHandler.actionPerformed: index 0 Metal, 1 Motif, 2
	// Windows. None starts selected.
	lookAndFeelButtons = new JRadioButton[3];
	ButtonGroup buttonGroup = new ButtonGroup();
	String lbl;
	for( int i = 0; i < 3; i++ ) {
		switch( i ) {
		case 0:
			lbl = "Metal";
			break;
		case 1:
			lbl = "Motif";
			break;
		default:
			lbl = "Windows";
			break;
		}
		lookAndFeelButtons[i] = new JRadioButton( lbl, false );
		buttonGroup.add( lookAndFeelButtons[i] );
		lookAndFeelButtons[i].addActionListener( handler );
		contentPane.add( lookAndFeelButtons[i] );
		lookAndFeelButtons[i].setBounds( 10, 3 + 18*i, 80, 17 );
	}

// printing controls
	printButton = new JButton( "Print" );
	printButton.addActionListener( handler );
	contentPane.add( printButton );
	printButton.setBounds( 480, 3, 105, 20 );
	titleField = new JTextField( "Title for Printing" );
	contentPane.add( titleField );
	titleField.setBounds( 480, 25, 215, 18 );
	scaleCombo = new JComboBox();
	// Items read 0.2 to 4.0 in steps of 0.2. substring keeps three characters, so 3*0.2 =
	// 0.6000000000000001 shows as 0.6.
	for( int i = 1; i < 21; i++ )
		scaleCombo.addItem( String.valueOf(i*0.2).substring( 0, 3 ) );
	// Index 3 is the item 0.8, which actionPerformed turns back into (3+1)*0.2.
	scaleCombo.setSelectedIndex( 3 );
	label = new JLabel( "Scale" );
	contentPane.add( label );
	label.setBounds( 605, 3, 37, 20 );
	contentPane.add( scaleCombo );
	scaleCombo.setBounds( 642, 3, 53, 20 );

	optionCheckBoxes = new JCheckBox[6];
	for( int i = 0; i < 6; i++ ) {
		switch( i ) {
		case 0:
			lbl = "Labels";
			break;
		case 1:
			lbl = "Lines";
			break;
		case 2:
			lbl = "AutoScale";
			break;
		case 3:
			lbl = "Headers";
			break;
		case 4:
			lbl = "Keep 3D";
			break;
		default:
			lbl = "Selection";
			break;
		}
		// Only Labels, Lines and Headers (indexes 0, 1 and 3) start checked; actionPerformed reads
		// the boxes by these same indexes.
		optionCheckBoxes[i] = new JCheckBox( lbl, i < 2 || i == 3 );
			contentPane.add( optionCheckBoxes[i] );
		// A grid of three columns and two rows: x is 480, 553 or 626 and y is 45 or 62. (i%3)&2 is
		// 2 only in the third column, which widens to 73+16 = 89.
		optionCheckBoxes[i].setBounds( 480 + 73*(i%3), 45 + 17*(i/3), 73+8*((i%3)&2), 16 );
	}
  }	// init

  /**
   * Builds the main table from the ten-value rows of createRows, then sets its style, per-column
   * editors and renderers, locked and fixed columns, focus and selection colours, widths and
   * merged cells. Each setColumnEditor call names a column index, so the names and the row vectors
   * must keep the same column order.
   */
  private SortableTable createTable()
  {
	Vector vect = createRows();

	Vector columnNames = new Vector( 10 );
	columnNames.addElement( "#" );
	columnNames.addElement( "Boolean" );
	columnNames.addElement( "Image" );
	columnNames.addElement( "JPVDatePlus editor + Line Below" );
	columnNames.addElement( "Currency with JPVCurrency editor" );
	columnNames.addElement( "Integer + Line Over" );
	columnNames.addElement( "No Drag of This Column by Mouse" );
	columnNames.addElement( "Character with JPVEdit editor" );
	columnNames.addElement( "COMBO style + Line Above" );
// appended column
	columnNames.addElement( "Button" );

// construct table
	SortableTable table = new SortableTable(
					new SortableTableModel( vect, columnNames ) );
	table.setSortable(  true );
	table.setInsertEnabled( true );
	table.setSortEnabled( false );
	table.setCornerMode( 2 );
	table.setCornerAlignment( 10 );
	table.setBorderStyle( 18 );
	table.setNumberingMode( 2 );

// set appearance of table
	Color c1 = new Color( 0xFFA0A0E0 );	// rows
	BevelBorder bevel = new BevelBorder( BevelBorder.RAISED,
		Color.lightGray, Color.white, Color.black, Color.gray );
	table.setViewportBackground(  c1 );

	int rowHeight = 25;
	table.getTable().setRowHeight( rowHeight );
	table.setHeaderType( 7 );
	table.setHeaderBackground(  c1 );
	table.setHeaderHeight( 70 );

	table.getTable().setHeaderBorder( bevel );

	table.getTable().pressedHeaderBorder = new BevelBorder( BevelBorder.LOWERED,
		Color.lightGray, Color.white, Color.black, Color.gray );
	table.setHeaderFont( new Font("SansSerif", Font.BOLD | Font.ITALIC, 13) );

	table.setCellBackground(  c1 );
	table.setCellBorder(  bevel );
	table.setCellFont( new Font("SansSerif", Font.BOLD, 13) );
	table.setGridLineColor( Color.darkGray );

// add default cell editor for Date values
	DatePopupButton calendar = new DatePopupButton();
		calendar.setMetricsLevel( 3 );
		calendar.setButtonColor( c1 );
		calendar.getCalendarPanel().setColor( c1 );

	// Set as the default editor for java.util.Date, so it serves cells the table resolves to that
	// class rather than one column index.
	TypedCellEditor editor = new TypedCellEditor( calendar, 18 );
	SpanTable spans = table.getTable();
	// Each Class is looked up once and kept in a static field; a failed lookup is rethrown as
	// NoClassDefFoundError.
	Class cls = dateClass;
	if( cls == null ) {
		try {
			cls = Class.forName( "java.util.Date" );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
		dateClass = cls;
	}
	spans.setDefaultEditor( cls, editor );

// column with currency editor
	table.setColumnEditor( 4, 15, new CurrencyField() );
	// The renderer lookup can return null, so the colour is set only when a renderer exists;
	// column 8 below is guarded the same way.
	if( table.getColumnCellRenderer( 4 ) != null )
		table.getColumnCellRenderer( 4 ).setForeground( Color.red );

// masked editor for the phone number column
	table.setColumnEditor( 6, 6, new MaskTextField("(###) ###-####") );
	table.setColumnBackground( 6, Color.cyan );

// drop-down list editor
	JComboBox combo = new JComboBox();
	combo.addItem( "one" );
	combo.addItem( "two" );
	combo.addItem( "three" );
	combo.addItem( "four" );
	combo.addItem( "five" );
	table.setColumnEditor( 8, 26, combo );
	CellLabelRenderer columnRenderer = (CellLabelRenderer) table.getColumnRenderer( 8 );	// specific renderer
	if( columnRenderer != null ) {
		columnRenderer.setBackground( Color.lightGray );
		columnRenderer.setBorder( BorderUIResource.getLoweredBevelBorderUIResource() );
		columnRenderer.setTextSpacing( -26 );
	}
// add button
	table.setColumnEditor( 9, 27, null );
	table.setColumnBackground( 9, new Color( 0xFF90B0C0 ) );

// border for the image icon's renderer
	spans = table.getTable();
	cls = imageIconClass;
	if( cls == null ) {
		try {
			cls = Class.forName( "javax.swing.ImageIcon" );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
		imageIconClass = cls;
	}
	CellLabelRenderer cr = (CellLabelRenderer) spans.getDefaultRenderer( cls );
	cr.setBorder( new BevelBorder( BevelBorder.LOWERED, Color.black, Color.gray, Color.lightGray, Color.white ) );

// text spacing for numbers
	spans = table.getTable();
	cls = numberClass;
	if( cls == null ) {
		try {
			cls = Class.forName( "java.lang.Number" );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
		numberClass = cls;
	}
	cr = (CellLabelRenderer) spans.getDefaultRenderer( cls );
	cr.setTextSpacing( -12 );

// similar for date
	spans = table.getTable();
	// dateClass was already filled above, so this lookup is a cache hit.
	cls = dateClass;
	if( cls == null ) {
		try {
			cls = Class.forName( "java.util.Date" );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
		dateClass = cls;
	}
	cr = (CellLabelRenderer) spans.getDefaultRenderer( cls );
	cr.setTextSpacing( -1 );

// locked columns
	int[] fixedColumns = { 6 };
		table.getTable().setFixedColumns( fixedColumns );

// define border for focus
	LineBorder fb = new LineBorder( Color.green, 2 );
	table.getTable().setFocusBorder( fb );
	Color c2 = new Color( 0xFFFFF0F0 );	// for fg
	table.getTable().setFocusForeground( c2 );
	Color c3 = new Color( 0xFF6060D0 );	// for bg
	table.getTable().setFocusBackground( c3 );
	table.setSelectionForeground(  new Color( 0xFF00F7F7 ) );
	table.setSelectionBackground(  new Color( 0xFF9090F0 ) );

// column widths
	SpanTable contents = table.getTable();
	// Columns 3 and 9 get no preferred width here and keep the table's default.
	contents.getColumnModel().getColumn( 0 ).setPreferredWidth( 62 );
	contents.getColumnModel().getColumn( 1 ).setPreferredWidth( 36 );
	contents.getColumnModel().getColumn( 2 ).setPreferredWidth( 104 );
	contents.getColumnModel().getColumn( 4 ).setPreferredWidth( 75 );
	contents.getColumnModel().getColumn( 5 ).setPreferredWidth( 65 );
	contents.getColumnModel().getColumn( 6 ).setPreferredWidth(100);
	contents.getColumnModel().getColumn( 7 ).setPreferredWidth( 45 );
	contents.getColumnModel().getColumn( 8 ).setPreferredWidth( 55 );

	// Agrees with the caption in init that says the three left columns are locked.
	table.setLockedColumnCount( 3 );

	table.setSingleClickSort( false );
// permanent merging of cells
	contents.addSpan( 0,  0,  4,  6 );
	contents.addSpan( 1,  2,  2,  2 );
	contents.addSpan( 1,  1,  8,  9 );
	contents.addSpan( 2,  3,  3,  3 );
	contents.addSpan( 2,  4,  0,  0 );
	contents.addSpan( 2,  2,  6,  9 );
	contents.addSpan( 3,  4,  4,  7 );
	return table;
  }

  /**
   * Advances the shared counter modulo 13, shifts 30839 (0x7877) left by twice the counter and
   * clears bit 15. Example: counter 1 gives 0x1E1DC, minus 0x8000 is 0x161DC, so red 0x01, green
   * 0x61, blue 0xDC. Color(int) keeps only the low 24 bits. index must be 0 to 3, or the array
   * access throws.
   */
  final void setStatus( String value, int index )
  {
	statusLabels[index].setForeground( new Color( ~0x8000 & (30839 << (2*(statusColorIndex = (++statusColorIndex) % 13))) ) );
	statusLabels[index].setText( value );
  }

  private Vector createRows()
  {
	// counter is already incremented when the body runs, so exactly eight rows are built with
	// values 1 through 8.
	int counter = 0;
	Vector vec = new Vector( 0 );

	while( counter++ < 8 ) {
	Vector v = new Vector(10);
	v.addElement( new StringBuffer("Row ").append(counter).toString() );
	v.addElement( new Boolean(counter%4 == 2) );
	Image image = null;
	// counter%9 equals counter here, so the names run from images/1im.gif to images/8im.gif.
	String name = new StringBuffer("images/").append(counter%9).append("im.gif").toString();
	try {
		image = com.telnorio.t3sinc.ui.drawing.SymbolPainter.loadImage( this, name );
	} catch( Exception ex ) {	  }
	// When loading throws or yields null, the cell keeps the path String instead of an ImageIcon.
	if( image == null )
		v.addElement( name );
	else
		v.addElement( new ImageIcon(image) );
	// Months are zero-based: counter 1 gives 4 February 1992 and counter 8 gives 3 April 2006.
	// (counter<<2)%29 is never 0 for 1 to 8.
	GregorianCalendar cal = new GregorianCalendar( 1990+(counter<<1), counter%5, (counter<<2)%29 );
	v.addElement( cal.getTime() );
	// Counter 1 gives 22.25. The Integer value on the next line is 0 when counter is 5.
	v.addElement( new Double( 10.0+12.25*counter ) );
	v.addElement( new Integer( 123*(counter%5) ) );
		// Counter 1 gives (555) 555-0150 and counter 8 gives (555) 555-0820, fitting the (###)
		// ###-#### mask of column 6.
		v.addElement( new StringBuffer("(555) 555-0").append(counter%10).append((counter+4)%10).append("0").toString() );
	// Character codes 38 to 45.
	char c = (char)(37+counter);
	v.addElement( new Character(c) );
	String[] combo = { "one", "two", "three" };
	// Odd rows pick by bit 1 and even rows pick "one": counter 1 gives "two", 3 gives "three", 2
	// gives "one".
	v.addElement( combo[(counter&1) != 0? ((counter&2) != 0? 2 : 1) : 0] );
// appended items
	v.addElement( new StringBuffer("No edit ").append(counter).toString() );
	vec.addElement( v );
}
	return vec;
  }	// createRows

}	// class DemoTableApplet
