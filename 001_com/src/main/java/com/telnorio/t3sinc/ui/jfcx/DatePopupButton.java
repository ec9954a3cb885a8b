/*
 * A date field with a button strip that opens a CalendarPanel in a popup window and can write the
 * chosen date back into the field. getInnerBounds reserves the strip and records its position, and
 * paintBorder draws the strip there. processEvent turns presses on the strip and key presses into
 * showPopup or hidePopup, while actionPerformed reacts to coded events from the panel, which init
 * registers it with. Most runtime state is kept as bits of the int state: value 1 means this
 * instance's popup is open and value 2 means focused. The popup window is a static field, so one
 * window is shared by every instance.
 */
package com.telnorio.t3sinc.ui.jfcx;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JWindow;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import com.telnorio.t3sinc.ui.drawing.BorderPainter;
import com.telnorio.t3sinc.ui.drawing.SymbolPainter;
import com.telnorio.t3sinc.ui.drawing.WindowUtil;

/**
 * <p>Yet another date text field with popup calendar selection component.
 * </p>
 */
@SuppressWarnings("serial")
public final class DatePopupButton extends DateField implements WindowListener {

  /**
   * Created once by init and placed as the content of the popup window; actionPerformed tells its
   * events apart by their source.
   */
  private CalendarPanel calendarPanel;

  public DatePopupButton() {
    this(null, true);
  }

  private DatePopupButton(final Date value, final boolean asDate) {
    super(value, true);
  }

  @Override
  protected final void init() {
    // The panel is built only when absent; the identity check below then limits flag, metrics,
    // listener and icon setup to that first creation, so a repeated init keeps the existing panel
    // as configured.
    CalendarPanel c = this.calendarPanel;
    if (c == null) {
      c = new CalendarPanel(isDefaultColors());
    }
    if (c != this.calendarPanel) {
      c.styleFlags |= 0xff900200;
      c.modeFlags |= 0x3000000;
      // Metrics level comes from state bits 12-15; the default state value 1 << 12 gives level 1.
      c.setMetrics(this.state >> 12 & 0xf);
      c.setListener(this);
      this.calendarPanel = c;
      this.calendarPanel.icons = new Image[] {
        SymbolPainter.loadImage(this, "images/calendar.png"),
        SymbolPainter.loadImage(this, "images/date-time.png"),
        SymbolPainter.loadImage(this, "images/alarmclock.png") };
    }
    super.init();
    // 0x1ef clears bit values 1, 2, 4, 8, 32, 64, 128 and 256, which are the popup, focus, hover
    // and cursor flags, but keeps bit 16 and all higher settings.
    this.state &= ~0x1ef;
  }

  @Override
  public final void applyColors(final boolean manual) {
    // Manual mode takes the look-and-feel button color; otherwise lightGray is forced only while
    // default colors are in use, and a color set through setButtonColor is kept.
    if (manual) {
      this.buttonColor = UIManager.getColor("Button.background");
    }
    else if (isDefaultColors()) {
      this.buttonColor = Color.lightGray;
    }
    if (this.calendarPanel != null) {
      this.calendarPanel.setManualColors(manual);
    }
    super.applyColors(manual);
  }

  @Override
  public final void applyBorder(final boolean manual) {
    if (manual) {
      final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
      final String cls = lookAndFeel == null ? null : lookAndFeel.toString();
      if (cls != null) {
        // Takes the simple class name that precedes "LookAndFeel" in the look-and-feel's string.
        // For "x.y.MotifLookAndFeel", start is 9, the loop stops at the dot at index 3, end
        // becomes 4, and laf is "Motif".
        final int start = cls.lastIndexOf("LookAndFeel");
        int end = start;
        // find the beginning of the simple class name
        while (--end > 0) {
          if (cls.charAt(end) == '.') {
            end++;
            break;
          }
        }
        // When "LookAndFeel" is absent, start is -1 and laf is empty, so only the generic flags
        // below apply.
        final String laf = start < 0 ? "" : cls.substring(end, start);
        this.borderFlags = -2091317866;
        if (laf.compareTo("Motif") == 0) {
          this.borderFlags = -2091545967;
        }
        else if (laf.compareTo("Windows") == 0) {
          this.borderFlags = -2124476591;
        }
      }
    }
    else if (isDefaultBorder()) {
      // Without manual mode, the flags are replaced only while the default border is in use.
      this.borderFlags = 2031633;
    }
    super.applyBorder(manual);
  }

  @Override
  protected final void paintBorder(final Graphics gc) {
    try {
      int borderType, icon = -1;
      Color bgColor = null;
      boolean pressed;
      // super.getInnerBounds is used so the strip width is not computed again; buttonX and
      // buttonWidth must already have been set by the overriding getInnerBounds.
      final Rectangle rect = super.getInnerBounds();
      rect.x = this.buttonX;
      rect.width = this.buttonWidth;
      BorderPainter.paintFrameCorners(gc, rect, getBorderColor(),
        getParent() == null ? Color.lightGray : getParent().getBackground(),
        getBorderWidth(), getCornerRadius());
      // The sign bit of borderFlags changes how an open popup is drawn. When it is clear, the
      // bevel is drawn pressed; when it is set, the bevel is not pressed, the type is shifted
      // right by 6 and then masked.
      borderType = this.borderFlags & ~(0x80000000); // sign
      pressed = isPopupOpen();
      if (pressed) {
        pressed = (this.borderFlags & 0x80000000) == 0;
        if (!pressed) {
          borderType >>= 6;
        }
        if (isDefaultColors()) {
          bgColor = UIManager.getColor("Button.select");
        }
      }
      if ((this.borderFlags & 0x80000000) != 0) {
        borderType &= 0x1f803f;
      }
      if (bgColor == null) {
        bgColor = getButtonBackground();
      }
      BorderPainter.paintBevel(gc, rect, borderType, bgColor, pressed);
      if (isOpaque()) {
        gc.setColor(bgColor);
        gc.fillRect(rect.x, rect.y, rect.width, rect.height);
      }
      // State bits 21-23 choose the icon: 0 draws none, 2 to 5 pick specific codes, and 1, 6 and 7
      // fall to the default. The initial state holds 2, which gives icon code 37.
      switch (this.state >> 21 & (8 - 1)) {
      case 0:
        break;
      case 2:
        icon = 1 + 36;
        break;
      case 3:
        icon = 1 + 68;
        break;
      case 4:
        icon = 1 + 100;
        break;
      case 5:
        icon = 1 + 0;
        break;
      default:
        icon = 1 + 4;
        break;
      }
      if (icon >= 0) {
        // The size argument is 15 - (icon & 4): 11 for codes 5, 37, 69 and 101, and 15 for code 1.
        // The popup-open bit adds 16 to the code, and a disabled field adds 128.
        SymbolPainter.drawIcon(gc, getButtonBackground(), null, rect.x, rect.y,
          rect.width, ++rect.height,
          15 - (icon & 4),
          icon | (this.state & 1) << 4
          | (isEnabled() ? 0 : 128));
      }
      super.paintBorder(gc);
    }
    catch (final Exception e) {
      // Ignore
    }
  }

  @Override
  protected final Rectangle getInnerBounds() {
    final Rectangle bounds = super.getInnerBounds();
    // State bits 24-29 hold the strip width plus one, and zero means automatic. A stored 10 gives
    // 9 px.
    int width = (this.state & 0x3f000000) == 0 ? -1
      : (this.state >> 24 & 0x3f) - 1;
    if (width < 0) {
      // Automatic width is 8 + height / 3, forced odd: a height of 21 gives 15, and a height of 24
      // gives 16 | 1 = 17.
      width = 8 + bounds.height / 3;
      width |= 1;
    }
    // Caching the strip position here is what paintBorder and the hit tests in processEvent rely
    // on.
    this.buttonWidth = width;
    bounds.width -= width;
    this.buttonX = isButtonOnLeft() ? 0 : bounds.width;
    if (isButtonOnLeft()) {
      bounds.x += width;
    }
    return bounds;
  }

  @Override
  public final void actionPerformed(final ActionEvent event) {
    if (event.getSource() != this.calendarPanel) {
      super.actionPerformed(event);
      return;
    }
    // The panel encodes its event kind in the modifiers. A value of exactly 1 << 27 is ignored,
    // and any other value carrying bit 27 is collapsed to 1 << 27, which closes the popup and
    // commits the date.
    int code = event.getModifiers();
    if ((code & 1 << 27) != 0) {
      if (code == 1 << 27) {
        return;
      }
      code = 1 << 27;
    }
    switch (code) {
    // If the popup is open and more than 50 ms have passed since the last event, it closes
    // without taking the date. With behavior bit 26, bit 256 makes the next mouse press skip
    // reopening.
    case Integer.MIN_VALUE: {
      this.state &= ~(256 + 8 + 4);
      // The mask checks that the popup is open while bit 30 is clear.
      if ((this.state & (1 + (1 << 30))) == 1
        && System.currentTimeMillis() - this.lastEventTime > 50) {
        hidePopup(false,
          (this.behaviorFlags & 1 << 26) != 0 || (this.calendarPanel.behaviorFlags & 1 << 8) != 0);
        if ((this.behaviorFlags & 1 << 26) != 0) {
          this.state |= 1 << 8;
          return;
        }
      }
      return;
    }
    case 1 << 9: { // repack size
      // Walks up from the panel to its window. The window grows only when the panel is at least
      // 100 px tall and has shrunk by 7 px or more from popupSize: with popupSize height 220 and a
      // panel height of 210, the window grows by 10 and is then packed.
      Component comp = this.calendarPanel;
      do {
        if (comp instanceof Window) {
          final int myHeight = this.calendarPanel.getHeight();
          if (myHeight >= 100 && this.popupSize != null) {
            final int offset = this.popupSize.height - myHeight;
            if (offset >= 7) {
              comp.setSize(comp.getSize().width,
                comp.getSize().height + offset); // NOPMD
              ((Window) comp).pack();
            }
          }
          return;
        }
      } while ((comp = comp.getParent()) != null); // NOPMD
      return;
    }
    case (1 << 9) + 1: {
      // Hands focus to the panel only while values 128 and 8 are set and 4 is clear, which is the
      // state showPopup leaves. Bit 8 is then cleared, so this happens at most once per opening.
      if ((this.state & (128 + 8 + 4)) == 128 + 8) {
        this.calendarPanel.requestFocus();
      }
      this.state &= ~8;
      return;
    }
    case 1 << 24: {
      // Goes on to close and commit only when bit 20 and the open bit are set, 128 is clear and
      // the panel's behavior bit 8 is set.
      if ((this.state & (1 << 20 | 128 | 1)) == (1 << 20 | 1)
        && (this.calendarPanel.behaviorFlags & 1 << 8) != 0) {
        break;
      }
      return;
    }
    case 1 << 27:
    case 1 << 28:
    case 1 << 29:
    case 3 << 28:
      break;
    case 1 << 30: {
      // Sends a synthetic focus-gained event when the field is not focused, and stamps the time
      // checked by the 50 ms test above and the 150 ms test in processFocusEvent.
      if ((this.state & 2) == 0) {
        processFocusEvent(new FocusEvent(this, FocusEvent.FOCUS_GAINED));
      }
      this.lastEventTime = System.currentTimeMillis();
      this.state = this.state & ~(256 + 128 + 8) | 4;
      return;
    }
    default:
      return;
    }
    // Every code that reaches this line closes the popup and returns focus to the field; all of
    // them except 1 << 29 also take the panel's date.
    hidePopup(code != 1 << 29, true);
  }

  @Override
  protected final void processFocusEvent(final FocusEvent event) {
    if (event.getID() == FocusEvent.FOCUS_LOST) {
      // A focus loss is ignored while bit 128 is set after opening, or while the popup is open
      // with own behavior bit 16 clear and the panel's bit 10 set. Otherwise the time is recorded.
      if ((this.state & 128) != 0 || (isPopupOpen() && (this.behaviorFlags & 16) == 0
        && (this.calendarPanel.behaviorFlags & 1 << 10) != 0)) {
        return;
      }
      this.lastEventTime = System.currentTimeMillis();
    }
    else if (System.currentTimeMillis() - this.lastEventTime < 150) {
      return;
    }
    // Only real changes of the focused bit go on to repaint and super, so duplicate gains or
    // losses are absorbed.
    if (((this.state & 2) != 0) == (event.getID() == FocusEvent.FOCUS_GAINED)) {
      return;
    }
    this.state &= ~2;
    if (event.getID() == FocusEvent.FOCUS_GAINED) {
      this.state |= 2;
    }
    repaint();
    super.processFocusEvent(event);
  }

  @Override
  protected final void processEvent(final AWTEvent event) {
    int id = event.getID();
    // Focus loss closes the popup without committing when own behavior bit 16 is set, or when bits
    // 30 and 128 and the panel's bit 0x400 are all clear.
    if (id == FocusEvent.FOCUS_LOST && isPopupOpen()
      && ((this.behaviorFlags & 16) != 0
      || ((this.state & ((1 << 30) + 128)) == 0 && (this.calendarPanel.behaviorFlags & 0x400) == 0))) {
      hidePopup(false, false);
    }
    if (id == KeyEvent.KEY_RELEASED) {
      this.state &= ~(256 + 128 + 8);
    }
    if (id == KeyEvent.KEY_PRESSED) {
      final int key = ((KeyEvent) event).getKeyCode();
      switch (key) {
      case KeyEvent.VK_ESCAPE:
        // no break
      case KeyEvent.VK_ENTER:
        // no break
      case KeyEvent.VK_TAB:
        // Escape, Enter and Tab close the popup without taking its date; focus returns to the
        // field except on Tab.
        hidePopup(false, key != KeyEvent.VK_TAB);
        break;
      case KeyEvent.VK_DOWN:
        // Down opens the popup only with a modifier held and popups allowed.
        if (((KeyEvent) event).getModifiers() != 0 && isPopupAllowed()) {
          showPopup();
        }
        break;
      default:
        break;
      }
    }
    if (isFocusTraversable() && event instanceof MouseEvent
      && this.calendarPanel != null) {
      int btn_x = ((MouseEvent) event).getX();
      if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_ENTERED) {
        this.state &= ~(256 + 128 + 32 + 8);
        if (btn_x >= this.buttonX && btn_x <= this.buttonX + this.buttonWidth) {
          this.state |= 32;
        }
        // (state >> 1) & 32 moves bit 64, the cursor-is-default marker, onto the hover bit, so the
        // cursor changes only when hovering over the strip no longer matches the current cursor.
        if ((this.state >> 1 & 32) != (this.state & 32)) {
          btn_x = Cursor.DEFAULT_CURSOR;
          this.state |= 64;
          if ((this.state & 32) == 0) {
            btn_x = Cursor.TEXT_CURSOR;
            this.state &= ~64;
          }
          setCursor(Cursor.getPredefinedCursor(btn_x));
        }
      }
      if (id == MouseEvent.MOUSE_PRESSED) {
        // A press while the popup is open and bit 30 is clear closes it. A press opens the popup
        // only if popups are allowed, bit 256 is clear, no modifier in 0x1804 is held and x lies
        // within the strip.
        if ((this.state & (1 + (1 << 30))) == 1) { // popup switch
          hidePopup(false, true);
        }
        else if (isPopupAllowed() && (this.state & 256) == 0
          && (((MouseEvent) event).getModifiers() & 0x1804) == 0
          && btn_x >= this.buttonX && btn_x <= this.buttonX + this.buttonWidth) {
          showPopup();
        }
        // Bit 256 stops only the one press that follows it.
        this.state &= ~256;
      }
      if (id == MouseEvent.MOUSE_EXITED) {
        this.state &= ~(256 + 128 + 32 + 8);
      }
    }
    super.processEvent(event);
  }

  @Override
  public final void removeNotify() {
    // Clears the transient flags and closes the popup before the field loses its peer, so no open
    // popup belongs to a removed field.
    this.state &= ~(128 + 64 + 32 + 8 + 4);
    hidePopup(false, false);
    super.removeNotify();
  }
  // getters/setters

  private boolean isPopupOpen() {
    // Both checks are needed because the window is shared; bit 1 tells whether this instance owns
    // the shown popup.
    return (popupWindow != null && (this.state & 1) != 0);
  }

  public final void setMetricsLevel(final int level) {
    // Always stores level 3 in bits 12-15, whatever level is.
    this.state = this.state & ~0xF000 | 3 << 12;
    if (this.calendarPanel != null) {
      this.calendarPanel.setMetrics(3);
    }
  }

  public final CalendarPanel getCalendarPanel() {
    return this.calendarPanel;
  }

  private boolean isButtonOnLeft() {
    return ((this.state & 0x80000000) != 0);
  }

  private boolean isPopupAllowed() {
    return ((this.state & (1 << 11)) == 0);
  }

  private Color getButtonBackground() {
    return this.buttonColor == null ? Color.lightGray : this.buttonColor;
  }

  public final void setButtonColor(final Color color) {
    this.buttonColor = color;
    repaint();
  }

  /**
   * Returns false without side effects when this instance has no open popup. The date is set and a
   * text change fired only when result is true, the panel has a selection and that selection
   * differs from the current date.
   */
  private boolean hidePopup(final boolean result, final boolean focus) {
    if (!isPopupOpen()) {
      return false;
    }
    this.state &= ~(1 + 4 + 8 + 128 + 256);
    popupWindow.setVisible(false);
    Date calendarDate;
    if (result && (calendarDate = this.calendarPanel.getSelectedDate()) != null
      && !calendarDate.equals(getDate())) {
      setDate(calendarDate);
      fireTextChanged();
    }
    if (focus) {
      requestFocus();
    }
    else {
      // Without focus, a synthetic focus loss goes through processFocusEvent and its filters.
      processFocusEvent(new FocusEvent(this, FocusEvent.FOCUS_LOST));
    }
    repaint();
    // Action code 1 << 4 is fired on every close, whether or not a date was committed.
    fireAction(1 << 4);
    return true;
  }

  private boolean showPopup() {
    if (isPopupOpen() || this.calendarPanel == null || getParent() == null) {
      return false;
    }
    // A visible shared window means another instance's popup is showing, so this one does not
    // open.
    if (popupWindow != null && popupWindow.isVisible()) {
      return false;
    }
    Rectangle bounds = getBounds();
    Window owner = WindowUtil.findWindow(this, bounds, false);
    // The popup starts directly below the field.
    bounds.y += bounds.height;
    if (this.popupSize == null) {
      // The size is cached on the first opening only, so later openings reuse it and the repack
      // case in actionPerformed compares against it.
      this.popupSize = this.calendarPanel.getPreferredSize();

      // initial size
    }
    bounds.width = this.popupSize.width;
    bounds.height = this.popupSize.height;
    Container content = null;
    if (popupWindow != null) {
      if (popupWindow instanceof Dialog) {
        content = ((JDialog) popupWindow).getContentPane();
      }
      else {
        content = ((JWindow) popupWindow).getContentPane();
      }
      // A window whose content holds another instance's panel is disposed and rebuilt for this
      // panel.
      if (content.getComponent(0) != this.calendarPanel) {
        content.removeAll();
        try {
          popupWindow.dispose();
        }
        catch (final Exception e) {
          // Ignore
        }
        popupWindow = null;
      }
    }
    if (popupWindow == null) {
      // State bit 19 selects a titled, non-modal dialog whose closing hides the popup; it is
      // enlarged by 30 in height and 8 in width. Without bit 19 an undecorated JWindow is used.
      if ((this.state & 1 << 19) != 0) {
        if (owner instanceof Dialog) {
          try {
            popupWindow = new JDialog((Dialog) owner, this.title, false);
          }
          catch (final Exception e) {
            ; // NOPMD
          }
        }
        if (popupWindow == null) {
          popupWindow = new JDialog(WindowUtil.findFrame(this, null),
            this.title, false);
        }
        popupWindow.addWindowListener(this);
        content = ((JDialog) popupWindow).getContentPane();
        bounds.height += 30;
        bounds.width += 8;
      }
      else {
        try {
          popupWindow = new JWindow(owner);
        }
        catch (final Exception e) {
          e.printStackTrace();
        } // NOPMD
        if (popupWindow == null) {
          popupWindow = new JWindow(WindowUtil.findFrame(this, null));
        }
        content = ((JWindow) popupWindow).getContentPane();
      }
      content.setLayout(new BorderLayout());
      content.add(this.calendarPanel);
    }
    ((JComponent) content).setPreferredSize(this.popupSize);
    onFocusLost();
    if (isLocaleSet()) {
      this.calendarPanel.setLocale(getLocale());
      this.calendarPanel.updateLocale(true);
    }
    this.calendarPanel.baseCalendar = this.calendar;
    this.calendarPanel.setSelectedDate(getDate());
    content.setBackground(getParent().getBackground());
    // keep the popup on the screen, flipping it above the field if needed
    final Dimension screen = getToolkit().getScreenSize();
    // With a 1080 px screen, y = 1000, height 200 and a 20 px field, 1000 + 200 + 30 exceeds 1080,
    // so y becomes 780, above the field. The limit is then 850, so y stays at 780.
    if (bounds.y + bounds.height + 30 > screen.height) {
      bounds.y -= getSize().height + bounds.height;
    }
    screen.height -= bounds.height + 30;
    if (bounds.y > screen.height) {
      bounds.y = screen.height;
    }
    if (bounds.y < 0) {
      bounds.y = 0;
    }
    // The horizontal clamp applies only when the popup overlaps the screen horizontally.
    if (bounds.x + getSize().width > 1 && bounds.x < screen.width) {
      screen.width -= bounds.width;
      if (bounds.x > screen.width) {
        bounds.x = screen.width;
      }
      if (bounds.x < 0) {
        bounds.x = 0;
      }
    }
    popupWindow.setBounds(bounds);
    // Sets open (1), a pending focus hand-off to the panel (8) and suppression of focus-loss
    // handling (128) before the window is shown.
    this.state = this.state | 1 | 8 | 128;
    fireAction(1 << 3);
    repaint();
    popupWindow.setVisible(true);
    return true;
  }
  // window listeners

  @Override
  public final void windowOpened(final WindowEvent event) {
    // do nothing
  }

  @Override
  public final void windowClosed(final WindowEvent event) {
    // do nothing
  }

  @Override
  public final void windowIconified(final WindowEvent event) {
    // do nothing
  }

  @Override
  public final void windowDeiconified(final WindowEvent event) {
    // do nothing
  }

  @Override
  public final void windowActivated(final WindowEvent event) {
    // do nothing
  }

  @Override
  public final void windowClosing(final WindowEvent event) {
    // Closing the dialog from its title bar discards the selection and returns focus to the field.
    hidePopup(false, true);
  }

  @Override
  public final void windowDeactivated(final WindowEvent event) {
    // do nothing
  }

  // Render Parameters 

  private int borderFlags;
  private Color buttonColor;

  // Popup instance data

  private transient static Window popupWindow;
  /**
   * Time of the last focus loss or panel event, used by the 50 ms and 150 ms filters.
   */
  private transient long lastEventTime = 0;
  private transient int buttonX = 0;
  private transient int buttonWidth = 0;
  private transient Dimension popupSize;
  /**
   * Initially holds icon choice 2 in bits 21-23 and metrics level 1 in bits 12-15.
   */
  private int state = 2 << 21 | 1 << 12;
  /**
   * Used as the title when the popup is a dialog.
   */
  private String title = "";
  private int behaviorFlags;

  private boolean hidden = false;


}//:~
