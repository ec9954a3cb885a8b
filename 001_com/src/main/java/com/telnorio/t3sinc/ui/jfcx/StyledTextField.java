package com.telnorio.t3sinc.ui.jfcx;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.Serializable;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

import com.telnorio.t3sinc.ui.drawing.BorderPainter;
import com.telnorio.t3sinc.ui.drawing.ShadeBarPainter;

public class StyledTextField extends JComponent
                        implements ActionListener, Serializable, Accessible {

    //*******************************************************************************************************************
    // FOCUS
    //*******************************************************************************************************************

    public boolean isFocusTraversable() {
    	if ((styleFlags & 0x4000000) != 0) return false;
		Component c = this;
		while (true) {
	        c = c.getParent();
	        if (c == null) return isEnabled();
	        if (c.isEnabled() == false) return false;
    	}//while
    }//isFocusTraversable

    //*******************************************************************************************************************
	// CONSTRUCTION
	//*******************************************************************************************************************

    public StyledTextField(String text, boolean columnStyle) {
        init();
        setOpaque(true);
		setText(text);
		if (columnStyle == false) {
	        applyColors(columnStyle);
	        applyBorder(columnStyle);
	        applyFont(columnStyle);
		}//if
		updateUI();
    }//constructor

    public StyledTextField() { this(null, true); }

    public void updateUI() {
	    super.updateUI();
		charWidth = 0;
		textBounds = null;
        applyFont(isDefaultFont());
        applyColors(isDefaultColors());
        applyBorder(isDefaultBorder());
    	stateFlags &= 0x3fff3ec;
    }//updateUI

    protected void init() {
        setDoubleBuffered(true);
        //********** Focus, key, mouse and mouse motion events
        enableEvents(60L);
    	setEnabled(super.isEnabled());
        setLocaleSensitive(isLocaleSet());
    }//init

    //*******************************************************************************************************************
	// LOCALE
	//*******************************************************************************************************************

    public void removeNotify() {
    	stopBlink();
        stateFlags &= 0x7fff3ec;
        textBounds = null;
        super.removeNotify();
    }//removeNotify

    public void setLocale(Locale l) {
        super.setLocale(l);
        onLocaleChanged(l);
    }//setLocale

    public Locale getLocale() {
        try {
			return super.getLocale();
		} catch (Exception e) {
		}
		return Locale.getDefault();
    }//getLocale

    public void onLocaleChanged(Locale locale) {
    }//onLocaleChanged
    
    public final boolean isLocaleSet() {
        return (optionFlags & 0x200000) != 0;
    }//isLocaleSet

    public final void setLocaleSensitive(boolean v) {
        optionFlags &= ~0x200000;
        if (v) {
            optionFlags |= 0x200000;
            onLocaleChanged(null);
        }//if
    }//setLocaleSensitive

    //*******************************************************************************************************************
	// DEFAULTS
	//*******************************************************************************************************************

    public final boolean isDefaultColors() {
        return (styleFlags & 0x100000) == 0;
    }//isDefaultColors
    
    public void applyColors(boolean useUIDefaults) {
        if (useUIDefaults) {
            styleFlags &= ~0x100000;
        	//********** Default background
        	setBackground(UIManager.getColor("TextField.background"));
        	//********** Default foreground
        	Color color = UIManager.getColor("TextField.foreground");
        	setForeground(color == null ? Color.black : color);
            //********** Default text selection colors
            selectionBackground = UIManager.getColor("TextField.selectionBackground");
            selectionForeground = UIManager.getColor("TextField.selectionForeground");
            //********** Default text caret color
            caretColor = UIManager.getColor("TextField.caretForeground");
            //********** Default text color for disabled
            inactiveForeground = UIManager.getColor("TextField.inactiveForeground");
            cachedColor = null;
        } else {
            if (isDefaultColors() == false) return;
            styleFlags |= 0x100000;
        	cachedColor = null;
            inactiveForeground = null;
            caretColor = selectionForeground = selectionBackground = customColor = null;
        	super.setForeground(Color.black);
        	super.setBackground(Color.white);
        }//if
        repaint();
    }//applyColors

    public final boolean isDefaultBorder() {
        return (styleFlags & 0x200000) == 0;
    }//isDefaultBorder

    public void applyBorder(boolean useUIDefaults) {
        if (useUIDefaults) {
            styleFlags &= ~0x200000;
            bevelStyle = -1;
            setBorder(UIManager.getBorder("TextField.border"));
        } else {
            if (isDefaultBorder() == false) return;
            styleFlags |= 0x200000;
            if (bevelStyle == -1) bevelStyle = 23;
        }//if
        repaint();
    }//applyBorder

    private boolean isDefaultFont() {
        return (styleFlags & 0x400000) == 0;
    }//isDefaultFont
    
    private void applyFont(boolean useUIDefaults) {
        Font font = null;
        if (useUIDefaults) {
            charWidth = 0;
            styleFlags &= ~0x400000;
        	font = UIManager.getFont("TextField.font");
        } else {
            if (isDefaultFont() == false) return;
            styleFlags |= 0x400000;
        }//if
    	setFont(font == null ? new Font("SansSerif", Font.PLAIN, 12) : font);
    }//applyFont

	public void setEnabled(boolean v) {
		super.setEnabled(v);
		setCursor(Cursor.getPredefinedCursor(v ? Cursor.TEXT_CURSOR : Cursor.DEFAULT_CURSOR));
		if (v == false) stopBlink();
		repaint();
	}//setEnabled

	boolean acceptsChar(char c) {
		return true;
	}//acceptsChar

    //*******************************************************************************************************************
	// TEXT
	//*******************************************************************************************************************

	protected String getDisplayText() {
		if ((undoText == null) || (optionFlags & 0x20000) == 0) return text;
		return undoText; 
	}//getDisplayText

	public String getText() { return text; }
	
    public void setText(String text) {
    	this.text = text == null ? "" : text;
    	scrollOffset = 0;
    	//********** Correct case
    	this.text = applyCase(this.text);
    	enforceMaxLength();
        repaint();
    }//setText

    public final int getCaseMode() { return (stateFlags >> 8) & 3; }
	private int getMaxLength() { return optionFlags & 0xFF; }
	private int getAlignment() { return (stateFlags >> 12) & 3; }
	private int getSideMode() { return (optionFlags >> 26) & 3; }
    public final boolean isInsertMode() { return (stateFlags & 0x4000) == 0; }
	private boolean isAutoSize() { return (optionFlags & 0x10000) != 0; }
	private boolean isScrollable() { return (stateFlags & 0x40) == 0; }
	public final boolean isEditable() { return (stateFlags & 0x80) == 0; }
	private boolean isUndoable() { return (optionFlags & 0x100000) == 0; }
	private boolean isOutlined() { return (eventMask & 0x80000000) != 0; }

    //*******************************************************************************************************************
	// GEOMETRY
	//*******************************************************************************************************************

    public void setBorder(Border b) {
        if (b != null) bevelStyle = -1;
        super.setBorder(b);
    }//setBorder

	public final int getBorderWidth() { return (styleFlags >> 8) & 7; }
    public final int getCornerRadius() { return (styleFlags >> 12) & 15; }
	private int getOffsetX() { return ((styleFlags >> 4) & 7) -4; }
	private int getOffsetY() { return (styleFlags & 7) -4; }

    private Color getSafeBackground() {
    	Color color = getBackground();
    	return color == null ? Color.white : color;
    }//getSafeBackground
    
    private Color getSelectionForeground() {
        return selectionForeground == null ? Color.white : selectionForeground;
    }//getSelectionForeground
    
    private Color getTextColor() {
        return textColor == null ? getSafeBackground() : textColor;
    }//getTextColor
    
    public final Color getBorderColor() {
        return borderColor == null ? Color.gray : borderColor;
    }//getBorderColor
    
    //*******************************************************************************************************************
	// UNDO
	//*******************************************************************************************************************

    private boolean clearUndoState() {
    	if ((optionFlags & 0x20000) == 0) return false;
    	undoText = null;
    	optionFlags &= ~0x20000;
    	stateFlags &= ~0x10000000;
    	return true;
    }//clearUndoState

    //*******************************************************************************************************************
	// SELECTION
	//*******************************************************************************************************************

    public final int getCaretPosition() { return caretPosition; }
    public final int getSelectionEnd() { return selectionEnd; }

    public final void select(int start, int end) {
    	//********** Handles unspecified values
    	if (start < 0) start = caretPosition;
    	if (end < 0) end = caretPosition;
    	//********** Handles range
    	if (end > text.length())  end = text.length();
    	if (start > end)  start = end;
    	//********** Update UI selection
    	selectionStart = start;
    	caretPosition = selectionEnd = end;
    	repaint();
    }//select

    public final int getSelectionStart() { return selectionStart; }
    
    public final String getSelectedText() {    	
    	return new String(getDisplayText().substring(selectionStart, selectionEnd));
    }//getSelectedText
    
    //*******************************************************************************************************************
	// SIZING
	//*******************************************************************************************************************

    public void setPreferredSize(Dimension q) {
    	styleFlags |= 0x800000;
    	if (q == null) styleFlags &= ~0x800000;
    	super.setPreferredSize(q);
    }//setPreferredSize
    
    public Dimension getPreferredSize()  {
		Dimension q = new Dimension((styleFlags & 0x800000) == 0 ? getSize() : super.getPreferredSize());
		if (q.width < 2) q.width = 100;
		if (q.height < 2) q.height = 20;
        if (isAutoSize() == false) return q;

        Rectangle rc = new Rectangle(q);
        drawFrame(rc, null);
    	charWidth = 0;
    	updateMetrics(rc.height);
    	//********** Calculate default height
        int minHeight = (charWidth -1);
        //********** Limits height to the font's character size
        if (rc.height < minHeight) q.height += minHeight -rc.height;
        if (rc.height > minHeight << 1) q.height -= rc.height -(minHeight << 1);
        //********** Calculates width for number of columns if given
        int px = optionFlags >> 8 & 0xFF;
        if (px != 0) px *= charWidth;
        if (px != 0) {
        	if (px == 0) {
        		int columns = (rc.width +3) / charWidth;
        		if (columns < 1) columns = 1;
        		px = columns * charWidth;
        	}//if
        	q.width += px - rc.width +1;
        }//if
    	return q;
    }//getPreferredSize

    public void invalidate() {
		if (getWidth() > 1) {
			textBounds = null;
	        if (isAutoSize()) {
	        	Dimension d = getPreferredSize();
	        	if ((d.width != getWidth()) || (d.height != getHeight())) setSize(d);
	        }//if
		}//if
    }//invalidate
    
    //*******************************************************************************************************************
	// DRAWING
	//*******************************************************************************************************************

    private void drawFrame(Rectangle bounds, Graphics g) {
    	BorderPainter.paintFrameCorners(g, bounds, getBorderColor(), getParent() == null ? Color.lightGray : getParent().getBackground(), getBorderWidth(), getCornerRadius());
        Color fixedBackground = getSafeBackground().darker();
        int bevel = bevelStyle;
        if (bevel == -1) {
            try {
                if (g != null) {
                	if (isEnabled() == false) {
                    	g.setColor(getSafeBackground());
                    	g.drawRect(bounds.x +1, bounds.y +1, bounds.width -3, bounds.height -3);
                	}//if
                    getBorder().paintBorder(this, g, bounds.x, bounds.y, bounds.width, bounds.height);
                }//if
                int px = getBorder().getBorderInsets(this).left;
                bounds.grow(-px, -px);
                return;
            } catch (Exception ignore) { fixedBackground = Color.gray; bevel = 0x190016; }
        }//if
        BorderPainter.paintBevelDefault(g, bounds, bevel, fixedBackground);
    }//drawFrame

	final void enforceMaxLength() {
		int max = getMaxLength();
		if (max != 0) {
			if (max < text.length()) text = text.substring(0, max);
			if (max != text.length()) return;
			fireAction(16);
		}//if
	}//enforceMaxLength
	
	public void repaint() { if ((stateFlags & 0x800000) == 0) super.repaint(); }
	
	protected void paintBorder(Graphics g) {
		try { drawFrame(getInnerBounds(), g); } catch (Exception ignored) { }
	}//paintBorder

    protected void paintComponent(Graphics g) {
		try {
	    	stateFlags |= 2;
	    	String str, token = "";
	    	//********** Builds substitute text when a pattern is set
	    	int similar = styleFlags & 0x3000000;
	    	int index = 0;
	    	long tokenString = similar >= 0x2000000 ? 34555749885939838L : 16123002742581525L;
            if (similar != 0) {
		        while (index < 11)
		            token += (char)(65L + (tokenString >> index++ * 5 & 0x1FL));
        	} else {
        		token = getDisplayText();
        	}//if
	        //********** Enforces boundaries
        	int textLength = token.length();
	        if ((optionFlags & 0x20000) == 0) {
	        	if ((optionFlags & 0xC00000) != 0) {
	            	selectionEnd = caretPosition = 1000;
	            	selectionStart = optionFlags & 0x800000;
	            	optionFlags &= ~0xC00000;
	        	}//if
	        	if (caretPosition > textLength) caretPosition = textLength;
	        	if (selectionStart > textLength) selectionStart = textLength;
	        	if (selectionEnd > textLength) selectionEnd = textLength;
	        }//if
	        //********** Replaces special control characters
	        StringBuffer buf = new StringBuffer(token);
            while (textLength -- > 0)
            	if (buf.charAt(textLength) < ' ') buf.setCharAt(textLength, ' ');
	        str = new String(buf);
            //********** Selection highlighted?
            boolean selected = (selectionStart != selectionEnd) && (clearUndoState() == false);
            if (selected) {
            	int mode = (stateFlags >> 18) & 3;
            	if (mode == 0) selected = (stateFlags & 0x80000000) != 0;
            	if (mode > 1) selected = false;
            }//if
            //********** Initialize editor info
            if (textBounds == null) {
            	textBounds = getInnerBounds();
        		drawFrame(textBounds, null);
            	charWidth = 0;
            }//if
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
			//********** Updates font metrics
            if (charWidth <= 0) updateMetrics(textBounds.height);
	        if (isOpaque()) {
	        	int hilite = (styleFlags >> 16) & 0x0F;
	        	if (hilite > 0) {
	        		ShadeBarPainter.fillShadedBar(g, textBounds.x, textBounds.y, textBounds.width, textBounds.height, getSafeBackground(), hilite);
	        	} else {
		            g.setColor(isEnabled() ? getSafeBackground() : getSafeBackground());
		            g.fillRect(textBounds.x, textBounds.y, textBounds.width, textBounds.height);
	        	}//if
	        }//if
            int offset = getTextOffset(str, fm);
            boolean telltale = selected && (styleFlags & 0x10000000) == 0;
            if (telltale) drawSelection(g, str, fm, offset);
            drawText(g, str, fm, offset + textBounds.x, telltale);
            if (selected && (telltale == false)) {
            	//********** Inverse highlight
            	g.setXORMode(getSafeBackground());
            	drawSelection(g, str, fm, offset);
            }//if
            g.setPaintMode();
            //********** Locate caret
            if ((stateFlags & 0x80000000) != 0) {
            	//********** Handles scrolling for overflowing text
            	int px = fm.stringWidth(str.substring(0, caretPosition)) + offset;
            	if (getOffsetX() != 0) px++;
            	int border = (fm.stringWidth("Wa") >>> 1);
            	if (isScrollable() && ((px < border) || (px > textBounds.width - border))) {
            		border <<= 1;
            		int scroll = px +2 - textBounds.width;
	            	if (scroll > 0) {
            			scroll += border;
	            		if (getAlignment() == 2) if (scroll > scrollOffset) scroll = scrollOffset;
	            		scrollOffset -= scroll;
	            		px -= scroll;
	            	} else if (scroll < -border) {
	            		if ((scroll = 2 -px) > 0) {
            				scroll += border;
	            			if (getAlignment() == 0)
	            				if (scrollOffset + scroll > 0) scroll = -scrollOffset;
	            			scrollOffset += scroll;
	            			px += scroll;
	            		} else {
	            			if ((getAlignment() == 1) && (scrollOffset != 0) && (scroll < -border)) {
	            				if (scrollOffset > border) border = -border;
	            				else if (scrollOffset > -border) border = -scrollOffset;
	            				scrollOffset += border;
	            				px += border;
	            			}//if
	            		}//if
	            	}//if
            	}//if
                offset = px;
            }//if
	        //********** Draw focus caret
	        if ((stateFlags & 0x90108080) == 0x90100000) {
	            g.setColor(caretColor == null ? getForeground() : caretColor);
	            if ((styleFlags & 0x20000000) != 0) g.setXORMode(getSafeBackground());
	            int[] x = new int[5], y = new int[5];
	            int left = offset + textBounds.x +1;
	            if ((eventMask & 0x20000000) != 0) left--;
	            left--;
	            x[0] = x[1] = x[4] = left;
	            x[2] = x[3] = left + caretWidth;
	            y[1] = y[2] = caretY;
	            y[0] = y[3] = y[4] = caretY + caretHeight;
	            //********** Slanted caret for italic fonts
	            if ((eventMask & 0x20000000) != 0) {
	            	int slant = (caretHeight +3) / 5;
	            	x[1] += slant;
	            	x[2] += slant;
	            }//if
				g.fillPolygon(x, y, 5);
	        }//if
            g.setPaintMode();

            if ((stateFlags & 0x80000088) == 0x80000088) {
	            g.setColor(getSafeBackground());
	            Rectangle rect = new Rectangle(textBounds);
	            g.drawRect(rect.x, rect.y, rect.width -1, rect.height -1);
	            BorderPainter.paintBevelDefault(g, rect, 256, getForeground());
            }//if
        } catch (Exception ignore) { }
    }//paintComponent

	protected Rectangle getInnerBounds() { return new Rectangle(getSize()); }
	
	protected void restoreSelection() {
        if ((stateFlags & 0x20000004) != 0x20000000) {
	        caretPosition = selectionEnd;
        	int mode = (stateFlags >> 16) & 3;
	        if (mode > 0) {
	        	int p = mode == 3 ? 0 : text.length();
	            caretPosition = selectionEnd = selectionStart = p;
		    	if (mode == 1) selectionStart = 0;
	        }//if
        }//if
	}//restoreSelection
	
	protected void onFocusLost() { }
	
    //*******************************************************************************************************************
	// CARET
	//*******************************************************************************************************************

	public void actionPerformed(ActionEvent e) {
		if (((stateFlags & 0x80100000) == 0x80100000) && e.getSource() == blinkTimer) {

			if ((stateFlags & 0x50000000) == 0x10000000) {
				stateFlags &= ~0x10000000;
			} else stateFlags |= 0x10000000;
			stateFlags &= ~0x40000000;
			//********** Repaint if not paused
			if (((stateFlags & 1) == 0) && ((optionFlags & 0x40000) == 0)) repaint();
			optionFlags &= ~0x40000;
		}//if
	}//actionPerformed
	
    private void stopBlink() {
    	if ((blinkTimer == null) || ((stateFlags & 0x100000) == 0)) return;
        stateFlags &= 0xAFEFF3FF;
    	try {
    		blinkTimer.stop();
    	} catch (Exception e) {
    	}//catch
        blinkTimer = null;
    }//stopBlink
    
    private void startBlink() {
    	if (((stateFlags & 0x80000080) != 0x80000000) || (blinkTimer != null)) return;
    	try {
            stateFlags |= 0x100000;
            blinkTimer = new Timer(((optionFlags >> 28) & 3) * 100 + 310, this);
            blinkTimer.setInitialDelay(20);
            blinkTimer.setCoalesce(true);
            blinkTimer.start();
    	} catch (Exception e) {
    	}//catch
    }//startBlink
    
    //*******************************************************************************************************************
	// MOUSE
	//*******************************************************************************************************************

    public final int indexAt(int px) {
    	clearUndoState();
        String str = getDisplayText();
        FontMetrics fm = getFontMetrics(getFont());
        int offset = getTextOffset(str, fm);
        
        int i = str.length() +1;
        px -= textBounds.x + offset;
        while (--i > 0) if (px > fm.stringWidth(str.substring(0, i))) break;
        return i;
    }//indexAt

    public void transferFocus() {
        stateFlags |= 0x10;
        fireAction(5);
        super.transferFocus();
    }//transferFocus
    
    protected void processEvent(AWTEvent e) {
        super.processEvent(e);
		int action = e.getID();

		if (action == FocusEvent.FOCUS_GAINED) {
			if ((stateFlags & 0x80000000) == 0) {
	            stateFlags |= 0xC0800000;
				startBlink();
				if ((stateFlags & 0x8000000) == 0) restoreSelection();
	            stateFlags &= 0xF77FFFFF;
        	}//if
            repaint();
        }//if

		if (action == FocusEvent.FOCUS_LOST) {
            scrollOffset = 0;
        	stopBlink();
			action = stateFlags & 0x88000000;
			//********** Disables repaint so onFocusLost can modify data
			stateFlags = (stateFlags & 0x27EFF3EF) | 0x800000;
			if (action != 0) onFocusLost();
			stateFlags &= ~0x800000;
            repaint();
        }//if

		if (e instanceof MouseEvent == false) return;
		MouseEvent me = (MouseEvent)e;

		if (action == MouseEvent.MOUSE_MOVED) stateFlags |= 0x4000000;

		//********** Allows selection feedback?
		if (action == MouseEvent.MOUSE_DRAGGED) {
	    	if (((stateFlags & 0x60000002) == 0x20000002) && isFocusTraversable()) {
	            if ((me.getModifiers() & 0x1804) == 0) {
	            	int start = selectionStart, end = selectionEnd;
	            	int base = caretPosition;
	            	int position = indexAt(me.getX());
	    	    	if (position < base) {
	    	    		if (position < start) {
	    	    			if (base > start) end = start;
	    	    			start = position;
	    	    		} else end = position;
	    	    	} else {
	    	    		if (position > base) {
	    	    			if (position <= end) start = position;
	    	    			else {
	    	    				if (base < end) start = end;
	    	    				end = position;
	    	    			}//if
	    	    		}//if
	    	    	}//if
	    	    	if (base != position) {
	    	    		caretPosition = position;
		            	selectionStart = start;
	    	    		selectionEnd = end;
	    	    		repaint();
	    	    	}//if
	            }//if
	        }//if
		}//if

		if (action == MouseEvent.MOUSE_ENTERED) stateFlags |= 0x4000000;
		if (action == MouseEvent.MOUSE_EXITED) stateFlags &= ~0x4000000;
		if (action == MouseEvent.MOUSE_RELEASED) stateFlags &= 0x9FFFF3EF;

		if (action == MouseEvent.MOUSE_PRESSED) {
	        if (((me.getModifiers() & 0x1804) == 0) && (textBounds != null) && isFocusTraversable()) {
	            stateFlags = (stateFlags & ~0xC10) | 0x20000000;
	            if (me.getClickCount() >= 2) {
	            	//********** Double click selects the word at the caret
	            	fireAction(2);
        			int position = caretPosition, end = text.length();
        			if (position > end) position = end;
        			int start = position;
	            	if ((stateFlags & 0x1000000) == 0) {
            			while (--start >= 0)
            				if (Character.isLetterOrDigit(text.charAt(start)) == false) break;
	            		while (position < end)
	            			if (Character.isLetterOrDigit(text.charAt(position)) == false) break;
            				else position++;
	            	} else {
	            		start = -1;
	            		position = end;
	            	}//if
            		start++;
	            	selectionStart = start;
	                caretPosition = position;
	                selectionEnd = position;
	                repaint();
	                return;
		    	}//if
	    		if ((stateFlags & 0x80000004) == 0x00000004) requestFocus();
	            if ((stateFlags & 0x40000000) == 0) {
	            	int px = indexAt(me.getX());
	            	caretPosition = selectionStart = selectionEnd = px;
	            	stateFlags |= 0x10000000;
	    			if ((stateFlags & 0x80000004) == 0) requestFocus(); else repaint();
	            }//if
	    		startBlink();
	        }//if
	    }//if
	}//processEvent

    //*******************************************************************************************************************
	// KEYS
	//*******************************************************************************************************************

	public void processKeyEvent(KeyEvent k) {

		int keyCode = k.getKeyCode();
		if ((keyCode == KeyEvent.VK_TAB) && (k.getID() == KeyEvent.KEY_PRESSED)) {
			stateFlags |= 0x10;
	        fireAction(5);
		}//if

		//********** Modifier bits: shift 1, control 2, meta 4, alt 8
		int modifiers = (k.isShiftDown() ? 1 : 0)
						| (k.isControlDown() ? 2 : 0)
						| (k.isMetaDown() ? 4 : 0)
						| (k.isAltDown() ? 8 : 0);
		if (((stateFlags & 0x2000000) == 0) || (keyCode == KeyEvent.VK_TAB)
										|| (modifiers == 2) || (modifiers == 8)) super.processKeyEvent(k);

		keyCode = k.getKeyCode();
		if ((keyCode > KeyEvent.VK_ENTER) && (keyCode < KeyEvent.VK_ESCAPE)) return;

		if (k.getID() == KeyEvent.KEY_RELEASED) {
		    stateFlags &= 0xBFFFF3EF;
		    lastKey = 0;
			return;
		}//if
		styleFlags &= ~0x1000000;
		char c = k.getKeyChar();

		//********** Verifies platform specific typing conditions
		if ((isFocusTraversable() == false) || ((stateFlags & 0x40000000) != 0)
						|| (c +1 == keyCode) || (c == keyCode +1)) return;

		if (k.getID() == KeyEvent.KEY_TYPED) {
	        if (k.isConsumed()) return;
	        k.consume();
        }//if

		switch (modifiers) {
			case 0:
				if ((k.getID() != KeyEvent.KEY_TYPED) && ((c == '^') || (c == '_') || (c == '~')))
					return;
				break;
		    case 1:
		        break;
		    case 2:
		        if ((k.getID() == KeyEvent.KEY_PRESSED)
		        			&& ((keyCode == KeyEvent.VK_Z) || (keyCode == KeyEvent.VK_C)
		        						|| (keyCode == KeyEvent.VK_X) || (keyCode == KeyEvent.VK_V))) {
		            //********** Marks a control shortcut
		            c = '\u0005';
		            lastKey = keyCode;
		            break;
		        }//if
		        return;
		    case 9:
			    if (keyCode == KeyEvent.VK_F1) {
			    	styleFlags |= 0x1000000;
			    	repaint();
			    }//if
		    default:
				if (k.getID() != KeyEvent.KEY_TYPED || modifiers >= 8) return;
				break;
		}//switch

		if (c != '\u0005') {
		    if (k.getID() == KeyEvent.KEY_PRESSED) {
		        if (((stateFlags & 0x800) != 0) && (lastKey != 0)) return;
		        stateFlags |= 0x400;
		        lastKey = keyCode;
		        if (Character.isLetterOrDigit((char)keyCode) && ((stateFlags & 0x800) == 0)) return;
		    } else {
                if (((c > 0) && (c < 32)) || (c == 127)) return;
		        stateFlags |= 0x800;
		        if (Character.isDefined(c)) lastKey = (int)c;
		    }//if
		    if (Character.isDefined((char)lastKey) == false) return;
		}//if

		String base = text;
		//********** Packed selection: caret | start << 10 | end << 20
		int undoSelect = caretPosition | (selectionStart << 10) | (selectionEnd << 20);
		stateFlags |= 0x10000001;
		if (modifiers == 1) lastKey |= 0x10000;

	    if (c == '\u0005') {
			//********** Undo action
	    	if (lastKey == KeyEvent.VK_Z) {
	    		if ((undoText != text) && (undoText != null) && isUndoable()) {
	    			int tempSelect = caretPosition | (selectionStart << 10) | (selectionEnd << 20);
	    			String tempText = text;
		        	text = undoText;
			    	caretPosition = undoState & 0x3FF;
			    	selectionStart = undoState >> 10 & 0x3FF;
			    	selectionEnd = undoState >> 20 & 0x3FF;
	    			undoState = tempSelect;
	    			undoText = tempText;
		        	repaint();
		    	}//if
            }//if

			//********** Clipboard support
		    if ((lastKey == KeyEvent.VK_V) && isEditable()) {
		    	try {
	    			Transferable clipart = getToolkit().getSystemClipboard()
	    												.getContents(this);
	    			String data = (String)clipart.getTransferData(DataFlavor.stringFlavor);
			    	if (data.length() > 0) {
		    			replaceSelection(data);
		    			int cp = caretPosition;
				    	stateFlags |= 0x800000;
			    		setText(text);
			    		commitEdit();
				    	stateFlags &= ~0x800000;
			    		select(cp, cp);
		    		}//if
		    	} catch (Exception ignore) {
		    	}//catch
		    }//if
		    if ((selectionStart != selectionEnd) && ((lastKey == KeyEvent.VK_C) || (lastKey == KeyEvent.VK_X))) {
		    	try {
	    			StringSelection ss = new StringSelection(getSelectedText());
		    		getToolkit().getSystemClipboard().setContents(ss, ss);
		    	} catch (Exception ignore) {
		    	}//catch
		    	if (lastKey == KeyEvent.VK_X) {
		    		lastKey = KeyEvent.VK_DELETE;
		    		c = '\0';
		    	}//if
		    }//if
		}//if

		if (c != '\u0005') typeChar((char)lastKey, (stateFlags & 0x800) == 0);
        startBlink();
        stateFlags &= 0xF7FFFFFE;
        if (base.compareTo(text) != 0) {
        	if (isUndoable()) {
        		undoText = base;
        		undoState = undoSelect;
        	}//if
        	fireTextChanged();
        } else if ((undoText == null) && isUndoable()) {
        	undoText = base;
    		undoState = undoSelect;
        }//if
    }//processKeyEvent

    public final void typeChar(char code, boolean fromUI) {
        if (code == KeyEvent.VK_ENTER) fireAction(1);
        if (code == KeyEvent.VK_ESCAPE) fireAction(4);
        //********** Caret movement is allowed even when read only
        boolean navigation = fromUI && ((code == KeyEvent.VK_LEFT) || (code == KeyEvent.VK_RIGHT)
        						|| (code == KeyEvent.VK_HOME) || (code == KeyEvent.VK_END));
		if ((code == 0) || ((isEditable() == false) && (navigation == false))) return;

		//********** Clear undo buffer on any mutation action
		clearUndoState();
    	stateFlags &= ~0x40000000;
        boolean isEditing = (code < 32) || (code == 127);

		try {
	    	if (fromUI || isEditing) {
		    	if ((lastKey & 0x10000) != 0) {
		    		//********** Shift extends the selection
		        	stateFlags &= ~1;
			        int p = caretPosition;
			        int start = selectionStart;
			        int end = selectionEnd;
					switch (code) {
						case KeyEvent.VK_BACK_SPACE :
					    case KeyEvent.VK_LEFT :
				            if (p > 0) {
				            	if (--p >= start) {
				            		end = p;
				            		break;
				            	}//if
				            	start = p;
				            }//if
				            break;
					    case KeyEvent.VK_END :
				            start = end;
					    	end = p = text.length();
					        break;
					    case KeyEvent.VK_HOME :
				            end = start;
				            p = 0;
				            start = 0;
					        break;
					    case KeyEvent.VK_RIGHT :
				            if (p < text.length()) {
				            	if (++p <= end) {
				            		start = p;
				            		break;
				            	}//if
				            	end = p;
						    }//if
				            break;
				        default:
				        	return;
					}//switch
		            caretPosition = p;
		            selectionStart = start;
		            selectionEnd = end;
			        repaint();
		            return;
			    }//if

			    if (isEditing && shouldBlockChar(code)) {
			    	commitEdit();
			    	return;
			    }//if

			    edit: {
			        switch (code) {
			            case KeyEvent.VK_BACK_SPACE :
			            	if (selectionEnd == selectionStart) {
			            		if (caretPosition == 0) break edit;
			            		caretPosition --;
			            	}//if
			            	break;
			            case KeyEvent.VK_END :
			            	caretPosition = text.length();
			            	selectionEnd = selectionStart = caretPosition;
			            	break edit;
			            case KeyEvent.VK_HOME :
			            	caretPosition = 0;
			            	selectionEnd = selectionStart = caretPosition;
			            	break edit;
						case KeyEvent.VK_LEFT :
		    				if (caretPosition > 0) caretPosition --;
				    		selectionEnd = selectionStart = caretPosition;
				    		break edit;
			    		case KeyEvent.VK_UP :
			    		case KeyEvent.VK_DOWN :
				    		if (shouldBlockChar(code == KeyEvent.VK_UP ? '\u0001' : '\u0002'))
				    			commitEdit();
			    			break edit;
						case KeyEvent.VK_RIGHT :
				    		if (caretPosition < text.length()) caretPosition ++;
				    		selectionEnd = selectionStart = caretPosition;
				    		break edit;
		    			case KeyEvent.VK_DELETE :
		    				break;
			            case KeyEvent.VK_INSERT :
			            	if ((stateFlags & 0x20) == 0) {
			            		//********** Toggles insert and overwrite mode
			            		boolean wasOverwrite = isInsertMode() == false;
				            	stateFlags |= 0x4000;
				            	if (wasOverwrite) stateFlags &= ~0x4000;
				            	charWidth = 0;
			            	}//if
			            	break edit;
				    	default:
				    		break edit;
				    }//switch
			        //********** Deletes the selection or the character at the caret
	            	if (replaceSelection(null) == false) {
				        if (caretPosition < text.length()) {
				            text = new StringBuffer(text.substring(0, caretPosition)).append(
				            												text.substring(caretPosition +1)).toString();
		                	selectionStart = selectionEnd = caretPosition;
		                	commitEdit();
				        }//if
	            	} else {
	            		selectionStart = selectionEnd = caretPosition;
	            		commitEdit();
	            	}//if
			    }//edit
				stateFlags &= ~1;
				repaint();
				return;
	    	}//if

			//********** Verifies key is valid and translates character
	        if ((Character.isDefined(code) == false) || (acceptsChar(code) == false)) return;

            if (shouldBlockChar(code)) {
                commitEdit();
       			return;
            }//if

            boolean caretMode = isInsertMode();
            if (replaceSelection(null)) caretMode = true;

            StringBuffer buffer = new StringBuffer(text);
            int index = caretPosition;
            if (index < buffer.length()) {
	            if (caretMode) buffer.insert(index, code);
				else buffer.setCharAt(index, code);
            } else {
            	buffer.append(code);
            }//if
            text = buffer.toString();
            index++;
        	if (getMaxLength() == 1) {
        		text = String.valueOf(code);
        		index = 0;
        	}//if
        	caretPosition = index;
            selectionStart = index;
            selectionEnd = index;
        	//********** Correct case
        	text = applyCase(text);
        	commitEdit();
		} catch (Exception ex) {
	    }//catch
    }//typeChar

    //*******************************************************************************************************************
	// TEXT ACTIONS
	//*******************************************************************************************************************

	String applyCase(String str) {
    	if (getCaseMode() == 0) return str;
    	if (getCaseMode() == 1) return str.toUpperCase();
    	return str.toLowerCase();
	}//applyCase
	
	public void fireAction(int actionType) {
		if (((actionType & eventMask) == actionType) && (listener != null))
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null, actionType));
	}//fireAction
	
	public final void addTextListener(TextListener listener) {	
	    textListeners = AWTEventMulticaster.add(textListeners, listener);
	}//addTextListener

	public final void fireTextChanged() {	    
	    if (textListeners != null)
	    	textListeners.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
	}//fireTextChanged
	
	private int getTextOffset(String str, FontMetrics fm) {
		if (isScrollable() == false) scrollOffset = 0;
    	int offset = scrollOffset;
        int floatingWidth = fm.stringWidth(str);
	    //********** Calculate pixel offset for text start
        switch (getAlignment()) {
            case 1 :
                offset += (textBounds.width - floatingWidth) >> 1;
                break;
            case 2 :
                offset += textBounds.width - floatingWidth
                					- (isCaretRightAligned() ? caretWidth : (caretWidth >> 1) -1);
                break;
            default:
                offset += 1 +1;
        }//switch
		return offset;
	}//getTextOffset

	protected boolean shouldBlockChar(char code) { return false; }

	private boolean replaceSelection(String text) {
    	if ((selectionStart == selectionEnd) && (text == null)) return false;
    	caretPosition = selectionStart;
    	String pushdownText = new String(this.text.substring(selectionEnd));
    	this.text = this.text.substring(0, selectionStart);
    	if (text != null) {
    		this.text += text;
    		caretPosition += text.length();
    	}//if
    	this.text += pushdownText;
    	return true;
	}//replaceSelection
	
	private void commitEdit() {
    	stateFlags &= ~1;
		enforceMaxLength();
		repaint();
	}//commitEdit
	
	private void updateMetrics(int height) {
		eventMask &= ~0x20000000;
		boolean isRightSide = isCaretRightAligned();
		int offset = 0;
		if (isOutlined() == false) {
			int dy = getOffsetY();
			if (dy < 0) dy = -dy;
			offset = dy +1 >>> 1;
		}//if
		if (getFont().isItalic()) eventMask |= 0x20000000;
        FontMetrics fm = getFontMetrics(getFont());
        int mAscent = fm.getAscent();
        int mDecent = fm.getDescent();
        charWidth = (fm.stringWidth("WWW@@@") + 5) / 6;
        int top = textBounds == null ? 2 : textBounds.y;
        baseline = top - offset + (height - fm.getHeight() -1) / 2 + mAscent;
        //********** Caret measurements
		caretWidth = 1 + fm.stringWidth("13@-+ =AWiw") / (isRightSide ? 80 : 12);
		caretY = offset + baseline + mDecent / 2 - (isRightSide ? mAscent : 0);
		caretHeight = 1 + (isRightSide ? mAscent : mDecent / 2);
		if (caretY + caretHeight > top + height)
				caretY = top + height - caretHeight;
		if (isOutlined() == false) {
			int dx = getOffsetX();
	    	charWidth += dx > 0 ? dx : -dx;
		}//if
	}//updateMetrics

	Color getEffectiveForeground() {
		return isEnabled() ? getForeground() : inactiveForeground == null ? getSafeBackground().darker() : inactiveForeground;
	}//getEffectiveForeground
	
	private void drawText(Graphics g, String str, FontMetrics fm, int offset, boolean telltale) {
        int px = offset, py = baseline, x = px, y = py;
        g.setColor(getTextColor());
        if (isOutlined()) {
        	for (int i = -1; i < 2; i += 2)
        		for (int j = -1; j < 2; j += 2) {
    	            g.drawString(str, x + i, y + j);
        		}//for
        } else {
			//********** Shadow offset
            int dx = getOffsetX();
            int dy = getOffsetY();
            if ((dx != 0) || (dy != 0)) {
				if (dx < 0) x -= dx; else px += dx;
				if (dy < 0) y -= dy; else py += dy;
	            g.drawString(str, px, py);
            }//if
        }//if
        g.setColor(getEffectiveForeground());
        g.drawString(str, x, y);
        if (telltale) {
            g.setColor(getSelectionForeground());
            g.drawString(str.substring(0, selectionEnd), x, y);
            g.setColor(getEffectiveForeground());
            g.drawString(str.substring(0, selectionStart), x, y);
        }//if
    }//drawText
    
    private void drawSelection(Graphics g, String str, FontMetrics fm, int offset) {
    	int[] x = new int[5], y = new int[5];
    	g.setColor(selectionBackground == null ? new Color(0xFF000080) : selectionBackground);
    	int px = offset + textBounds.x + fm.stringWidth(str.substring(0, selectionStart));
		x[0] = x[1] = x[4] = px;
		x[2] = x[3] = x[0] + fm.stringWidth(str.substring(selectionStart, selectionEnd));
		int bottom = baseline + fm.getDescent() +1;
        y[0] = y[3] = y[4] = bottom;
        int height = fm.getHeight();
        y[1] = y[2] = y[0] - height;
        //********** Slanted selection for italic fonts
        if ((eventMask & 0x20000000) != 0) {
        	int left = x[4] -1;
        	x[4] = left;
        	x[0] = left;
        	int slant = height / 5;
        	x[1] = left + slant;
        	x[2] = --x[3] + slant;
        }//if
    	g.fillPolygon(x, y, 5);
    }//drawSelection

    //*******************************************************************************************************************
	// UTILITIES
	//*******************************************************************************************************************
    
    private boolean isCaretRightAligned() {
    	if (getSideMode() == 0) return isInsertMode();
    	if (getSideMode() == 1) return true;
    	return false;
    }//isCaretRightAligned

    public Object getValue() { return getText(); }
    public void setValue(Object value) { setText(value == null ? "" : value.toString()); }

	public AccessibleContext getAccessibleContext()  {
		if (accessibleContext == null) accessibleContext = new AccessibleEditField(this);
		return accessibleContext;
	}//getAccessibleContext

    //*******************************************************************************************************************
	// ATTRIBUTES
	//*******************************************************************************************************************

    protected String text;
    int stateFlags = 0;
    int styleFlags = 20548;
    int optionFlags = -1610612736;
    int eventMask = 255;

    private int scratch = 0;
    private int bevelStyle = -1;

    private Color customColor, textColor = Color.green, borderColor = Color.gray;
    private Color selectionBackground, selectionForeground, caretColor, inactiveForeground, cachedColor;

    private transient String undoText;
    private transient int undoState = 0;

    public transient Rectangle textBounds;
    protected transient int caretPosition = 0, selectionEnd = 0, selectionStart = 0;
    private transient int scrollOffset = 0, lastKey = 0, caretWidth = 0, caretHeight = 0, caretY = 0;
    private transient int baseline = 10, charWidth = 0;

    private transient TextListener textListeners;
    transient ActionListener listener;
	private static transient Timer blinkTimer;
}//StyledTextField
