/*
 * Draws a month grid and turns mouse clicks, keys, focus changes and becoming visible into coded
 * ActionEvents for one listener. The shown month is kept as a single count, shownMonth, and every
 * date the panel builds comes from calendar(), a cleared copy of baseCalendar or a locale
 * calendar, so built dates start at midnight. Arrow keys move focusDay through moveFocus, which
 * can roll into another month; Page keys and the title arrows move whole months through moveMonth.
 * Enter and day clicks go through pick, which stores selectedDate before firing. Painting
 * recomputes the layout from cellSize, firstColumn and the month's day count on every call.
 */
package com.telnorio.t3sinc.ui.jfcx;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.UIManager;

import com.telnorio.t3sinc.ui.drawing.DateUtil;

/**
 * Month view of the date popup: a title row with the month and arrows, a row of day names and
 * six weeks of days. It tells its listener (DatePopupButton) what happened through the modifiers
 * of an ActionEvent whose source is this panel: 1 << 28 a day was picked (click or Enter), 1 << 29
 * Escape, 1 << 30 focus gained, Integer.MIN_VALUE focus left, (1 << 9) + 1 shown.
 */
@SuppressWarnings("serial")
public class CalendarPanel extends JComponent {

  public int styleFlags;
  public int modeFlags;
  /**
   * Read by DatePopupButton: bit 8 takes focus back to the field when the calendar is left, bit 10
   * keeps the popup open when the field loses focus.
   */
  public int behaviorFlags;
  public Image[] icons;
  public Calendar baseCalendar;

  private ActionListener listener;
  private Date selectedDate;
  /** Year * 12 + month shown, and the day the keys move. */
  private int shownMonth;
  private int focusDay = 1;
  /**
   * Side of one square cell in pixels; setMetrics changes it.
   */
  private int cellSize = 22;
  private Color color;
  /**
   * Slots: 0 background, 1 text, 2 selected cell fill, 3 selected text.
   */
  private Color[] colors = new Color[4];

  public CalendarPanel(boolean manualColors) {
    setFocusable(true);
    setOpaque(true);
    // Enabling these masks lets processEvent see the events without any listener being registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK
      | AWTEvent.HIERARCHY_EVENT_MASK);
    setManualColors(manualColors);
    // Starts on today's month with no date selected.
    setSelectedDate(null);
  }

  public final void setMetrics(int level) {
    // Cells and font grow with level: level 0 gives 20-pixel cells and a 9-point font, level 2
    // gives 26 and 11.
    cellSize = 20 + 3 * level;
    setFont(new Font("Dialog", Font.PLAIN, 9 + level));
  }

  public final void setListener(ActionListener l) {
    listener = l;
  }

  public final void setManualColors(boolean manual) {
    colors[0] = manual ? UIManager.getColor("Panel.background") : Color.white;
    colors[1] = manual ? UIManager.getColor("Label.foreground") : Color.black;
    colors[2] = manual ? UIManager.getColor("TextField.selectionBackground") : Color.blue;
    colors[3] = manual ? UIManager.getColor("TextField.selectionForeground") : Color.white;
    repaint();
  }

  /** Colour of the title row. */
  public final void setColor(Color c) {
    color = c;
    repaint();
  }

  public final Date getSelectedDate() {
    return selectedDate;
  }

  /** Selects the date and shows its month; null shows today's month with nothing selected. */
  public final void setSelectedDate(Date d) {
    selectedDate = d;
    Calendar cal = calendar();
    cal.setTime(d == null ? new Date() : d);
    // March 2024 gives 2024 * 12 + 2 = 24290, Calendar.MONTH being zero-based; / 12 and % 12
    // recover year and month.
    shownMonth = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
    focusDay = cal.get(Calendar.DAY_OF_MONTH);
    repaint();
  }

  public final void updateLocale(boolean repaint) {
    if (repaint) repaint();
  }

  public Dimension getPreferredSize() {
    // Seven columns by eight rows (title, day names, six weeks) plus a 2-pixel margin each side;
    // 22-pixel cells give 158 by 180.
    return new Dimension(7 * cellSize + 4, 8 * cellSize + 4);
  }

  private Calendar calendar() {
    // Cloned so setting fields never changes the shared baseCalendar; clear() drops the time of
    // day and any earlier fields.
    Calendar cal = baseCalendar == null ? Calendar.getInstance(getLocale())
      : (Calendar) baseCalendar.clone();
    cal.clear();
    return cal;
  }

  /** Date of the given day of the shown month; the day may run outside it. */
  private Date dateOf(int day) {
    Calendar cal = calendar();
    cal.set(shownMonth / 12, shownMonth % 12, 1);
    // Day 0 or a day past the month's end rolls into the neighbouring month through add: day 0 of
    // January gives 31 December of the year before.
    cal.add(Calendar.DAY_OF_MONTH, day - 1);
    return cal.getTime();
  }

  /** Column of the shown month's first day. */
  private int firstColumn() {
    Calendar cal = calendar();
    cal.set(shownMonth / 12, shownMonth % 12, 1);
    // Offset of the first weekday from the locale's first day of week, wrapped into 0..6: a month
    // starting on Wednesday (4) is column 3 when weeks start Sunday (1), column 2 when they start
    // Monday (2).
    return (cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7;
  }

  private void moveFocus(int days) {
    Calendar cal = calendar();
    // Goes through a real date so the shown month follows: 31 January plus one day becomes 1
    // February, with shownMonth moved on by one.
    cal.setTime(dateOf(focusDay + days));
    shownMonth = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
    focusDay = cal.get(Calendar.DAY_OF_MONTH);
    repaint();
  }

  private void moveMonth(int months) {
    shownMonth += months;
    // Clamps the focused day to the new month's length so 31 can't point past the end of a shorter
    // month.
    focusDay = Math.min(focusDay, DateUtil.daysInMonth(shownMonth / 12, shownMonth % 12));
    repaint();
  }

  private void fire(int code) {
    if (listener != null)
      listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null, code));
  }

  private void pick(int day) {
    // Stored before firing so a listener reading getSelectedDate sees the new date.
    selectedDate = dateOf(day);
    fire(1 << 28);
  }

  protected void processEvent(AWTEvent e) {
    switch (e.getID()) {
    case MouseEvent.MOUSE_PRESSED: {
      MouseEvent me = (MouseEvent) e;
      requestFocus();
      // Cell coordinates past the 2-pixel margin: row 0 is the title, row 1 the day names, rows 2
      // to 7 the weeks.
      int col = (me.getX() - 2) / cellSize, row = (me.getY() - 2) / cellSize;
      if (row == 0) {
        if (col == 0) moveMonth(-1);
        else if (col == 6) moveMonth(1);
      } else if (row >= 2 && col >= 0 && col < 7) {
        // Undoes the paint layout: with firstColumn 3, row 2 column 3 gives day 1 and row 3 column
        // 0 gives day 5; cells before day 1 or after the month's end give days out of range and
        // are ignored.
        int day = (row - 2) * 7 + col - firstColumn() + 1;
        if (day >= 1 && day <= DateUtil.daysInMonth(shownMonth / 12, shownMonth % 12)) pick(day);
      }
      break;
    }
    case KeyEvent.KEY_PRESSED:
      switch (((KeyEvent) e).getKeyCode()) {
      case KeyEvent.VK_LEFT:
        moveFocus(-1);
        break;
      case KeyEvent.VK_RIGHT:
        moveFocus(1);
        break;
      case KeyEvent.VK_UP:
        moveFocus(-7);
        break;
      case KeyEvent.VK_DOWN:
        moveFocus(7);
        break;
      case KeyEvent.VK_PAGE_UP:
        moveMonth(-1);
        break;
      case KeyEvent.VK_PAGE_DOWN:
        moveMonth(1);
        break;
      case KeyEvent.VK_ENTER:
        pick(focusDay);
        break;
      case KeyEvent.VK_ESCAPE:
        fire(1 << 29);
        break;
      default:
        break;
      }
      break;
    case FocusEvent.FOCUS_GAINED:
      fire(1 << 30);
      break;
    case FocusEvent.FOCUS_LOST:
      // Temporary focus losses, such as the window losing activation, are not reported.
      if (!((FocusEvent) e).isTemporary()) fire(Integer.MIN_VALUE);
      break;
    case HierarchyEvent.HIERARCHY_CHANGED:
      if ((((HierarchyEvent) e).getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
        && isShowing())
        fire((1 << 9) + 1);
      break;
    default:
      break;
    }
    // Passed on so listeners registered the usual way still get every event.
    super.processEvent(e);
  }

  protected void paintComponent(Graphics g) {
    int w = 7 * cellSize;
    g.setColor(colors[0]);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(color == null ? Color.lightGray : color);
    g.fillRect(2, 2, w, cellSize);
    FontMetrics fm = g.getFontMetrics(getFont());
    g.setFont(getFont());
    g.setColor(colors[1]);
    // Baseline that centres text vertically in a cell, including the 2-pixel margin; day rows
    // subtract that 2 again since their y already holds it.
    int base = (cellSize + fm.getAscent() - fm.getDescent()) / 2 + 2;
    String title = DateUtil.monthName(shownMonth % 12, false, true, getLocale()) + " "
      + shownMonth / 12;
    g.drawString(title, 2 + (w - fm.stringWidth(title)) / 2, base);
    g.drawString("<", 2 + (cellSize - fm.stringWidth("<")) / 2, base);
    g.drawString(">", 2 + 6 * cellSize + (cellSize - fm.stringWidth(">")) / 2, base);
    Calendar cal = calendar();
    for (int c = 0; c < 7; c++) {
      // The index counts Calendar.SUNDAY as 0, so column 0 holds the locale's first day of the
      // week.
      String name = DateUtil.dayName((cal.getFirstDayOfWeek() - 1 + c) % 7, true, true,
        getLocale());
      g.drawString(name, 2 + c * cellSize + (cellSize - fm.stringWidth(name)) / 2,
        base + cellSize);
    }
    int first = firstColumn(), days = DateUtil.daysInMonth(shownMonth / 12, shownMonth % 12);
    Date sel = selectedDate;
    for (int day = 1; day <= days; day++) {
      // Slot first + day - 1 in row-major order: with first 3, day 1 sits at column 3 of grid row
      // 2 (y = 2 + 2 * cellSize) and day 5 wraps to column 0 of the next row.
      int x = 2 + (first + day - 1) % 7 * cellSize, y = 2 + (2 + (first + day - 1) / 7) * cellSize;
      // The match is exact Date equality with dateOf's midnight value for that day.
      boolean selected = sel != null && sel.equals(dateOf(day));
      if (selected) {
        g.setColor(colors[2]);
        g.fillRect(x, y, cellSize, cellSize);
      }
      g.setColor(selected ? colors[3] : colors[1]);
      String s = String.valueOf(day);
      g.drawString(s, x + (cellSize - fm.stringWidth(s)) / 2, y + base - 2);
      // The focus outline shows only while the panel has keyboard focus.
      if (day == focusDay && hasFocus()) g.drawRect(x, y, cellSize - 1, cellSize - 1);
    }
  }
}
