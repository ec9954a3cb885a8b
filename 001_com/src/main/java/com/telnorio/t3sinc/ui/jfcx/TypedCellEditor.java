/*
 * Edits one table cell through a component chosen by a type code held in the low five bits of the
 * flags. Types 21, 27 and 28 use a hidden label, type 26 uses a combo box, and the others use a
 * StyledTextField subclass loaded by class name and set up through its flag words.
 * getTableCellEditorComponent loads the cell's value into that component. Action, focus, mouse and
 * key events from it come back here, and getCellEditorValue converts the edited value and writes
 * it into the remembered Cell. editFlags is shared state: the type, a click count in bits 10-11,
 * and bits 0x1000 and 0x2000, which gate the next listener notification and turn it into a cancel.
 */
package com.telnorio.t3sinc.ui.jfcx;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

import com.telnorio.t3sinc.data.Cell;

public final class TypedCellEditor implements ActionListener,
   FocusListener, MouseListener, Serializable, TableCellEditor
{

    private Cell cellValue;
    int editFlags;
    public Component editor;

    private EventListenerList listenerList;

    private transient SpanTable table;

	/**
	 * Constructs a TypedCellEditor editing plain text
	 */
    public TypedCellEditor() {
		this(null, 1);
	}

	/**
	 * Constructs TypedCellEditor editing types of value
	 * @param flags specifies edit type in its low five bits
	 */
    public TypedCellEditor(int flags) {
		this(null, flags);
	}

	/**
	 * Constructs TypedCellEditor editing types of value
	 * @param editor a component to use as editor
	 * @param flags specifies edit type in its low five bits
	 */
	public TypedCellEditor(Component editor, int flags) {

	    // Only five bits are kept, so flags 33 edits as type 1. The 0x800 puts 2 into the
	    // click-count bits.
	    int type = flags & 0x1f;
	    // bits 10-11 hold the click count that starts editing
		editFlags = type | 0x800;
		listenerList = new EventListenerList();

		// these types edit through a hidden label
		if (type == 27 || type == 28 || type == 21) {
		    editor = new JLabel();
		    editor.setVisible(false);
			// No click-count bits are needed here, because isCellEditable decides types 21, 27 and
			// 28 before it reads them.
			editFlags = type;
		}

		// Releasing Escape anywhere in the focused window reaches actionPerformed, which turns it
		// into a cancel for this type.
		if (type == 26) {
			if (!(editor instanceof JComboBox))
				editor = new JComboBox();
			((JComboBox) editor)
				.registerKeyboardAction(
					this,
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

		this.editor = editor;

		boolean needsField = !(editor instanceof StyledTextField);
		// Types above 20 get a text field only when the caller passes a StyledTextField; that
		// field is configured, but no class is loaded for it.
		if (type <= 20 || !needsField) {

			editFlags = 0;

			StyledTextField field = (StyledTextField) (needsField ? null : editor);
			String typedClassName = null;

			switch (type) {
			case 1 :
				editFlags = 256;
				break;
				
			case 16 :
			case 17 :
				typedClassName = "DateField";
				break;
 
			case 18 :
			case 19 :
				typedClassName = "DatePopupButton";
				break;
			
			case 20 :
				typedClassName = "Time";
				break;

			case 15 :
				typedClassName = "CurrencyField";
				break;

			case 4 :
			case 5 :
			case 6 :
				typedClassName = "MaskTextField";
				break;

			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			    type &= 0x1f;
				editFlags = type | 0x800;
				typedClassName  ="Numeric";
				break;
			}

			if (needsField && typedClassName != null) {
				try {
					Class componentClass =
						Class.forName("com.telnorio.t3sinc.ui.jfcx." + typedClassName);
					field = (StyledTextField) componentClass.newInstance();
					// Type 17 puts 2 into bits 12-13 of the field's eventMask, and type 19 puts 0
					// there.
					if (type == 17 || type == 19)
				        field.eventMask = (field.eventMask & ~0x3000) | ((19 - type) << 12);
				    field.setLocaleSensitive(true);
				} catch (Exception e) {
				}
			}

			if (field == null) {
				field = new StyledTextField();
			    // With the fallback field, types above 3 become 0, which processKeyEvent ignores; number
			    // types keep theirs, so typed digits still reach the field.
			    if (type > 3 && (type < 7 || type > 14)) type = 0;
			} 
			
			int selMode = 5;
			
			field.eventMask = field.eventMask & ~0xff | selMode;
			// Type 3 gets 1 in the low byte of optionFlags, and getCellEditorValue returns only
			// its first character.
			if (type == 3) {
			    field.optionFlags = (field.optionFlags & ~0xff) | 1;
				field.enforceMaxLength();
				field.repaint();
			}
			
			if (type >= 7 && type <= 14) {
				
				editFlags = 256;
				
				// Types 7 to 10, which are parsed as Long, Integer, Short and Byte, set bit 27 of
				// styleFlags.
				if (type < 11) field.styleFlags |= 0x8000000;
   
   			    // Bits 22-24 get 2 for type 7, 4 for 8, 5 for 9, 1 for 10, 6 for 11, 0 for 12 and
   			    // 13, and 7 for 14, so the value always fits in three bits.
   			    int maxDigits = (type + 1) / 2;
   			    if (type < 8) maxDigits = 2;
   			    if (type == 10) maxDigits = 1;

   			    if (type == 12 || type == 13) maxDigits = 0;
				field.eventMask =  (field.eventMask & 0xfe3fffff) | (maxDigits << 22); 
			}
			
			// Type 4 sets 0x40000000 and type 5 sets 0x80000000. Either bit puts
			// MaskTextField.getValue into mask mode: type 4 turns empty positions into blanks and
			// type 5 drops them.
			if (type == 4 || type == 5)
				field.styleFlags = field.styleFlags & 0x3fffffff | ((type - 3) << 30);   
			// For example, type 8 ends with 0x800 | 256 | 8 = 0x908.
			editFlags |= type | 0x800;

			// Types 7 to 15 give 0x2000, types 0 to 6 other than 3 give 0, and type 3 and types 16
			// and up give 0x1000.
			int focusPolicy = type < 16 && type != 3
			   ? (type >= 7 ? 8192 : 0)
			   : 4096;
			   
			field.stateFlags = field.stateFlags & ~0x40 | (focusPolicy | 0x3050024);
			  
			field.applyBorder(false);
			field.setBorder(new LineBorder(Color.black));

			// The field's action events reach actionPerformed, and its focus loss reaches
			// focusLost, which stops editing.
			field.listener = AWTEventMulticaster.add(field.listener, this);

			field.addFocusListener(this);
			field.addMouseListener(this);

			this.editor = field;
		}

	}

	public final void actionPerformed(ActionEvent e) {

	    // Enter is the default key; a modifier value of exactly 5 maps to Tab and exactly 4 maps
	    // to Escape. The Escape paths set 0x2000, so the next notification is a cancel.
	    int code = KeyEvent.VK_ENTER;

		if ((editFlags & 0x1f) == 26) {
		    editFlags |= 0x2000;
			code = KeyEvent.VK_ESCAPE;
		} else if (e.getModifiers() == 5)
			code = KeyEvent.VK_TAB;
		else if (e.getModifiers() == 4) {
			editFlags |= 0x2000;
			code = KeyEvent.VK_ESCAPE;
		}

		// table stays null until getTableCellEditorComponent receives a SpanTable; until then the
		// key is dropped.
		if (table != null)
			table.dispatchKeyEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0L, 0, code, (char) code));

	}

	public final void focusGained(FocusEvent e) {
	}

	public final void focusLost(FocusEvent e) {
		stopCellEditing();
	}

	public final void mouseClicked(MouseEvent e) {
	}
	public final void mouseReleased(MouseEvent e) {
	}
	public final void mouseEntered(java.awt.event.MouseEvent e) {
		updateFocusFlag(e, 0x40000);
	}

	public final void mousePressed(java.awt.event.MouseEvent e) {
		updateFocusFlag(e, 0x40000);
	}

	public final void mouseExited(java.awt.event.MouseEvent e) {
		updateFocusFlag(e, 0);
	}

	private void updateFocusFlag(java.awt.event.MouseEvent e, int flags) {

		Object source = e.getSource();
		// This acts only while the source lacks focus: entering or pressing sets 0x40000 in the
		// table's flags, and exiting clears it.
		if (source instanceof JComponent && !((JComponent) source).hasFocus() && table != null) {
			table.tableFlags = table.tableFlags & ~0x40000 | flags;
		}

	}

	public final void processKeyEvent(KeyEvent e) {

	    int type = editFlags & 0x1f;
		// For type 21, a space stops editing, which flips the stored boolean, and any other key
		// cancels; the key is consumed either way.
		if (type == 0 || type > 21) return;
		if (type == 21) {
			fireEditingEvent(e.getKeyChar() == ' ');
			e.consume();
			return;
		}

	    int ch = e.getKeyChar();
	    // Delete (127) and Backspace (8) get through, while other action keys and control
	    // characters are dropped.
	    if (ch == 0) ch = e.getKeyCode();
		if (ch != KeyEvent.VK_DELETE && ch != KeyEvent.VK_BACK_SPACE && (e.isActionKey() || ch < ' ')) return;

		if (Character.isDefined((char) ch) && (editor instanceof StyledTextField)) {

			((StyledTextField) editor).typeChar((char) ch, false);
			((StyledTextField) editor).fireTextChanged();
			if (((StyledTextField) editor).hasFocus())
			    ((StyledTextField) editor).stateFlags = ((StyledTextField) editor).stateFlags | 0x40000000;

		}

	}

	/**
	 * Returns the edit type of this editor
	 */
	public final int getType() {
		return editFlags & 0x1f;
	}

	/* Implement the TableCellEditor interface */

	public final Object getCellEditorValue() {

	    int type =  editFlags & 0x1f;

		// When 0x1000 is set, listeners hear of the stop before the value is read, and for type 21
		// that stop first flips the enabled state that is returned.
		fireEditingEvent(true);
		if (type == 21)
		    return setCellValue(new Boolean(editor.isEnabled()));
		else if (editor instanceof JComboBox) {
			return setCellValue(((JComboBox) editor).getSelectedItem());
		} else if (editor instanceof StyledTextField) {

			StyledTextField field = (StyledTextField) editor;
			Object value = field.getValue();

			if (type == 1) {
		        if (value == null) value = "";		    
				return setCellValue(value);
			} 
			
			// A failed parse is only printed, and the raw text then ends in setCellValue at the
			// last return.
			if (type == 14   && value != null) {
			    try {
				value = setCellValue(Float.valueOf(value.toString()));
				} catch(NumberFormatException e) {
				    System.out.println("입력하신 정보가 지정한 Column Type에 적합하지 않습니다");
				}
			} 
			
			if (type == 16  && value != null)
				value = setCellValue(value);
			// Blank text returns the current Cell, or null when there is none. For example, type 9
			// with " 42 " passes Short 42 to setCellValue.
			if (type >= 7 && type <= 13 && value instanceof String) {
				String digits = ((String) value).trim();
				try {
					// Long, Integer, Short, Byte, Float, else Double, as installDefaultEditors maps them.
					return digits.length() == 0 ? cellValue : setCellValue(type == 7 ? Long.valueOf(digits) : type == 8 ? Integer.valueOf(digits)
						: type == 9 ? Short.valueOf(digits) : type == 10 ? Byte.valueOf(digits)
						: type == 11 ? Float.valueOf(digits) : (Object) Double.valueOf(digits));
				} catch(NumberFormatException e) {
				    System.out.println("입력하신 정보가 지정한 Column Type에 적합하지 않습니다");
				}
			}

			// For types up to 6, empty text becomes null rather than an empty String.
			if  (type <= 6) {
				if (value == null) return null;
    		    if (value.toString().length() == 0) return null;
		        if (type == 3) return new Character(((String) value).charAt(0));
			}

			// Values already passed through setCellValue are the Cell itself, so they are not set
			// a second time.
			return value == cellValue ? value : setCellValue(value);
		}

		return null;

	}

	private Object setCellValue(Object object) {

		// Without a Cell from getTableCellEditorComponent the plain value is the result; a number
		// the Cell refuses is given as a Float, the one number a NumberCell takes.
		if (cellValue == null) return object;
	    if (!cellValue.setValue(object) && object instanceof Number) cellValue.setValue(new Float(((Number) object).floatValue()));
	    return cellValue;
	}

	public final boolean isCellEditable(EventObject anEvent) {

		// Types 27 and up are never edited and type 21 always is. A mouse event needs exactly the
		// click count from bits 10-11, which is 2 with the default 0x800, and any other event
		// passes.
		if ((editFlags& 0x1f) >= 27) return false;

		if ((editFlags & 0x1f) == 21) return true;

		boolean editable = true;
		if (anEvent instanceof java.awt.event.MouseEvent)
			editable = ((java.awt.event.MouseEvent) anEvent).getClickCount() == (editFlags >> 10 & 0x3);

		return editable;
	}

	public final boolean shouldSelectCell(EventObject anEvent) {
		return false;
	}

	public final boolean stopCellEditing() {
		return fireEditingEvent(true);
	}

	public final void cancelCellEditing() {
	    fireEditingEvent(false);
	}

	protected final boolean fireEditingEvent(boolean stopped) {

	    // Nothing is notified unless 0x1000 is set. Both 0x1000 and 0x2000 are cleared after one
	    // pass, so a repeated stop or cancel reaches no listener until 0x1000 is set again.
	    if ((editFlags & 0x1000) == 0) return true;

		if ((this.editFlags & 0x2000) != 0) stopped = false;

		// For type 21, the hidden label's enabled state holds the boolean, so each stop flips it.
		if ((editFlags & 0x1f) == 21 && stopped)
		    editor.setEnabled(!editor.isEnabled());

		editFlags &= ~0x3000;

		Object[] listenerArray = listenerList.getListenerList();
		ChangeEvent ce = new ChangeEvent(this);

		for (int i = listenerArray.length - 2; i >= 0; i -= 2) {

		    if (listenerArray[i] == CellEditorListener.class) {
				if (stopped)
					((CellEditorListener) listenerArray[i + 1]).editingStopped(ce);
				else
					((CellEditorListener) listenerArray[i + 1]).editingCanceled(ce);
		    }
		}

		return true;
	}

	/** Adds a CellEditorListener to the listener list. */
	public final void addCellEditorListener(CellEditorListener l) {

		if (l != null) {
		listenerList.add(CellEditorListener.class, l);
		}
	}

	/** Removes a CellEditorListener from the listener list. */
	public final void removeCellEditorListener(CellEditorListener l) {

		if (l != null) {
			listenerList.remove(CellEditorListener.class, l);
		}
	}

	//
	// Implementing the TableCellEditor Interface
	//
	/** Implements the <code>TableCellEditor</code> interface. */
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		if (value instanceof Cell)
			this.cellValue = (Cell) value;
		else
			this.cellValue = null;
		// Any other kind of table leaves the previously remembered SpanTable in place.
		if (table instanceof SpanTable) {
			this.table = (SpanTable) table;
		}

		if ((editFlags & 0x1f) == 21) {
				
			// Only a case-insensitive "true" enables the label; null or any other text gives
			// false.
			if (value == null) value = "";
			editor.setEnabled(value.toString().equalsIgnoreCase("true"));
		}	
		
		if (editor instanceof JComboBox) {
			// The options are plain texts: a Cell is looked up by its text.
			((JComboBox) editor).setSelectedItem(value instanceof Cell ? value.toString() : value);
		}
		if (editor instanceof StyledTextField) {
			((StyledTextField) editor).setValue(value);
		}

		return editor;
	}

}
