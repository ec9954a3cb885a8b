/*
 * Routes the demo applet's UI events to its four status labels and to two actions. One instance,
 * created in init, listens to the main table's cell editing, row and column selection and model
 * changes, to the three look-and-feel radio buttons and to the Print button. Most handlers format
 * one text line and pass it to setStatus with a label index from 0 to 3. Print and the radio
 * buttons act on the table or the UI instead.
 */
package demo;

import com.telnorio.t3sinc.ui.jfcx.CellEditorAdapter;
import com.telnorio.t3sinc.ui.jfcx.SpanTable;
import com.telnorio.t3sinc.ui.jfcx.StyledTextField;
import com.telnorio.t3sinc.ui.jfcx.TypedCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

final class AppEventHandler
	extends CellEditorAdapter
	implements ActionListener, TextListener,
	ListSelectionListener, TableModelListener
{
	/**
	 * Back-reference given by the constructor; every handler reaches the controls and the main
	 * table through it, so it must be set before any event arrives.
	 */
	private DemoTableApplet applet;

  public final void textValueChanged( TextEvent event )
  {
	applet.setStatus( ((StyledTextField) event.getSource()).getText(), 0 );
  }

  /**
   * The Print button is tested first; any other source is taken to be a look-and-feel radio
   * button.
   */
  public final void actionPerformed( ActionEvent event )
  {
	Object src = event.getSource();
	if( src == applet.printButton ) {
		boolean writeTableHeaders = true;
		// Checkbox indexes follow the order built in init: 0 Labels, 1 Lines, 2 AutoScale, 3
		// Headers, 4 Keep 3D, 5 Selection.
		boolean keep3D = (applet.optionCheckBoxes[4].isSelected());
		boolean addRibbons = applet.optionCheckBoxes[0].isSelected();
		boolean withHeaders = applet.optionCheckBoxes[3].isSelected();
		boolean addGrid = applet.optionCheckBoxes[1].isSelected();
		int endRow, startRow;
		if( applet.optionCheckBoxes[5].isSelected() ) {
			startRow = -1;
			endRow = -1;
		} else {
			startRow = 0;
			endRow = Integer.MAX_VALUE;
		}
		boolean autoScale = applet.optionCheckBoxes[2].isSelected();
		// Combo item i reads (i+1)*0.2, so the default index 3 gives a scale of 0.8 and the last
		// index 19 gives 4.0.
		double scale = (applet.scaleCombo.getSelectedIndex()+1)*0.2;
		String caption = applet.titleField.getText();

applet.table.printTable( writeTableHeaders, true, addRibbons, withHeaders,
keep3D, addGrid, autoScale, scale, caption, startRow, endRow, true );
		return;
	}
	int id;

	// In init only the Print button and these three radio buttons get this listener, so the loop
	// stops at the clicked button's index.
	for( id = 0; id < 3 && (applet.lookAndFeelButtons[id] != src); id++ );
	String lookFeel = null;
	switch( id ) {
	case 0:
		lookFeel = "javax.swing.plaf.metal.MetalLookAndFeel";
		break;
	case 1:
		lookFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
		break;
	default:
		lookFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		break;
	}
  // Refreshing the component tree makes controls that already exist take on the new look. If
  // setLookAndFeel throws, the catch skips the refresh and the current look stays.
  try {
    UIManager.setLookAndFeel( lookFeel );
    SwingUtilities.updateComponentTreeUI( applet );
  } catch( Exception ex ) {
  }
  }

  /**
   * Runs for both row and column selection changes. Either way it rewrites status rows 0 and 1
   * from the table's current state, not only from the event.
   */
  public final void valueChanged( ListSelectionEvent e )
  {
	SpanTable contents = applet.table.getTable();
	String value = new StringBuffer("(").append(contents.getAnchorRow()).append(",").
		append(contents.getAnchorColumn()).append(") Value=").append(applet.table.getSelectedValue()).toString();
	applet.setStatus( value, 0 );

	// An empty selection makes the min and max indexes -1, shown as -1..-1.
	ListSelectionModel model = contents.getSelectionModel();
	String line1 = new StringBuffer("Rows: ").append(model.getMinSelectionIndex()).append("..").
		append(model.getMaxSelectionIndex()).toString();
	model = contents.getColumnModel().getSelectionModel();
	line1 = new StringBuffer(String.valueOf(line1)).append(", Columns: ").
		append(model.getMinSelectionIndex()).append("..").append(model.getMaxSelectionIndex()).append("  (i=").
		append(e.getFirstIndex()).append(",").append(e.getLastIndex()).append(")").toString();
	applet.setStatus( line1, 1 );
  }

  /**
   * Reports the changed range on status row 3; a column of -1 is TableModelEvent.ALL_COLUMNS,
   * meaning whole rows changed.
   */
  public final void tableChanged( TableModelEvent event )
  {
	String line2 = new StringBuffer("Rows=").append(event.getFirstRow()).append("..").append(event.getLastRow()).
		append(", Column=").append(event.getColumn()).append(", Type=").toString();
	switch( event.getType() ) {
	case TableModelEvent.INSERT:
		line2 = new StringBuffer(String.valueOf(line2)).append("INSERT").toString();
		break;
	case TableModelEvent.DELETE:
		line2 = new StringBuffer(String.valueOf(line2)).append("DELETE").toString();
		break;
	case TableModelEvent.UPDATE:
		line2 = new StringBuffer(String.valueOf(line2)).append("UPDATE").toString();
		break;
	}
	applet.setStatus( line2, 3 );
  }

  /**
   * Both ways editing can end report on status row 2, reading the final or abandoned value from
   * the editor that fired.
   */
  public final void editingStopped( ChangeEvent e )
  {
	applet.setStatus( new StringBuffer("stopped. Value=").
	   append(((CellEditor) e.getSource()).getCellEditorValue()).toString(), 2 );
  }

  public final void editingCanceled( ChangeEvent e )
  {
	applet.setStatus( new StringBuffer("canceled. Value=").
	  append(((CellEditor) e.getSource()).getCellEditorValue()).toString(), 2 );
  }

/**
 * Reports an attempt to edit a button or image cell; editing is always allowed.
 */
	public final boolean allowEditing( ChangeEvent e )
	{
		SpanTable table = (SpanTable) e.getSource();
		int row = table.getEditingRow();
		int column = table.getEditingColumn();
		boolean byMouse = table.isEditingByMouse();
		int type = -1;
		TableCellEditor editor = table.getColumnModel().getColumn(column).getCellEditor();
		if( editor instanceof TypedCellEditor )
			type = ((TypedCellEditor) editor).getType();
		String line = "(before start): ";
		// 27 is the editor type createTable gives column 9, the Button column. A cell with neither
		// that type nor an ImageIcon value returns at once without a status line.
		if( type == 27 )
			line += "BUTTON";
		else if( table.getModel().getValueAt( row, column ) instanceof ImageIcon )
			line += "ICON";
		else
			return true;
		if( byMouse )
			line += " by MOUSE";
		else
			line += " by KEY";
		line += new StringBuffer(" at ").append(row).append(", ").append(column).append(". Value=").append(applet.table.getSelectedValue()).toString();
		applet.setStatus( line, 2 );
		return true;
	}

	public final void onChange( ChangeEvent e )
	{
	SpanTable table = (SpanTable) e.getSource();
	int row = table.getEditingRow();
	int column = table.getEditingColumn();
	boolean byMouse = table.isEditingByMouse();
	applet.setStatus( new StringBuffer("started by ").append(byMouse? "MOUSE": "KEY").append(" at ").append(row).append(", ").
	  append(column).append(". Value=").append(applet.table.getSelectedValue()).toString(), 2 );

// add listener to text field
	Component comp = table.getEditorComponent();
	// Attaching the handler to a text editor makes each keystroke call textValueChanged, which
	// shows the current text on status row 0.
	if( comp instanceof StyledTextField )
		((StyledTextField) comp).addTextListener( applet.handler );
	}

	AppEventHandler( DemoTableApplet applet )
	{
	this.applet = applet;
	}
}
