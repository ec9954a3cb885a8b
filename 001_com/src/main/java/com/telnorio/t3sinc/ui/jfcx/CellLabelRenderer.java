/*
 * Shared table cell renderer that paints a cell as text, a check box icon or a bare icon,
 * depending on a cell type fixed at construction. For each cell, getTableCellRendererComponent
 * resolves font, colours, border, alignment and text from the renderer's settings, the SpanTable's
 * flags and colours, per-row backgrounds and Cell values, then stores the text in value;
 * paintComponent draws it with an optional underline or the check box icon. The setFont,
 * setBackground, setForeground and setBorder overrides only record preferences, and the label's
 * real properties are set per cell through the super methods, so one instance can serve every row.
 */
package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.data.Cell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public final class CellLabelRenderer extends JLabel implements TableCellRenderer {
    /**
     * Five pixels on left and right, added around the border of every column but 0.
     */
    private static final Insets cellInsets = new Insets(0, 5, 0, 5);
    private Format format;
    private Color background;
    private Color foreground;
    private Border border;
    private Font font;
    private int type;
    private int dateStyle = DateFormat.MEDIUM;
    /**
     * Working value read by paintComponent; reset on each render from givenSpacing, or to -3 for
     * typed Cells.
     */
    private int textSpacing = 10;
    /** The spacing given to setTextSpacing, used for values that aren't typed Cells. */
    private int givenSpacing = 10;
    /** The alignment given to setHorizontalAlignment, used for cells other than the total label. */
    private int givenAlignment;
    private transient JCheckBox checkBox;
    /**
     * The text getText returns and the label paints, set at the end of each render after
     * formatting.
     */
    private transient Object value;
    /**
     * Keyed by row index as an autoboxed Integer; a row with no entry follows the focus, selection
     * and stripe rules.
     */
    private transient Map rowBackgrounds = new HashMap();

    public CellLabelRenderer(int cellType) {
        // updateUI is overridden to do nothing, so JLabel's constructor installs no UI; this call
        // installs the label UI once.
        super.updateUI();
        // Installing the UI can route look-and-feel defaults through the overridden setters;
        // clearing the fields afterwards keeps only values set later, so nulls fall back to the
        // table or UIManager.
        this.font = null;
        this.background = null;
        this.foreground = null;
        this.setOpaque(true);
        // Only the low 5 bits count, so the type is 0 to 31.
        this.type = cellType &= 31;
        this.setLocale((Locale)null);
        int alignment;
        // Types 7-15 align right, 16-31 except 26 centre, type 3 centre, and 0-6 or 26 left; for
        // example 15 gives RIGHT and 26 gives LEFT.
        if (cellType > 6 && cellType != 26) {
            alignment = cellType < 16 ? RIGHT : CENTER;
        } else {
            alignment = cellType == 3 ? CENTER : LEFT;
        }

        this.setHorizontalAlignment(alignment);
    }

    public final void setRowBackground(int rowIndex, Color bg) {
        this.rowBackgrounds.put(rowIndex, bg);
    }

    public final String getText() {
        return this.value == null ? "" : this.value.toString();
    }

    public final void setFormat(Format fmt) {
        this.format = fmt;
    }

    public final void setFont(Font f) {
        this.font = f;
    }

    public final void setBackground(Color c) {
        this.background = c;
    }

    public final void setForeground(Color c) {
        this.foreground = c;
    }

    public final void setBorder(Border b) {
        this.border = b;
    }

    /**
     * Types 7 to 20 get a new format here, replacing any set by setFormat; other types keep
     * theirs. The default dateStyle is MEDIUM.
     */
    public final void setLocale(Locale locale) {
        if (locale == null) {
            // Null means the default locale, which is what the constructor passes.
            locale = Locale.getDefault();
        }

        super.setLocale(locale);
        // Types 7-12 and 14 get a plain number format, 13 percent, 15 currency, 16, 18 and 19 a
        // full date, 17 a date and 20 a time in dateStyle.
        switch (this.type & 31) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
                this.format = NumberFormat.getInstance(locale);
                break;
            case 13:
                this.format = NumberFormat.getPercentInstance(locale);
                break;
            case 15:
                this.format = NumberFormat.getCurrencyInstance(locale);
                break;
            case 16:
            case 18:
                this.format = DateFormat.getDateInstance(DateFormat.FULL, locale);
                break;
            case 17:
                this.format = DateFormat.getDateInstance(this.dateStyle, locale);
                break;
            case 19:
                this.format = DateFormat.getDateInstance(DateFormat.FULL, locale);
                break;
            case 20:
                this.format = DateFormat.getTimeInstance(this.dateStyle, locale);
                break;
            default:
                return;
        }

    }

    public final void setTextSpacing(int textSpacing) {
        // givenSpacing keeps the value because each render overwrites textSpacing for Cells with a
        // type above 3.
        this.textSpacing = this.givenSpacing = textSpacing;
    }

    public final void setHorizontalAlignment(int alignment) {
        super.setHorizontalAlignment(this.givenAlignment = alignment);
    }

    /**
     * Empty, so a look-and-feel switch does not reinstall the UI or its defaults on this renderer.
     */
    public final void updateUI() {
    }

    protected final void paintComponent(Graphics g) {
        try {
            // A failure in label painting is swallowed so the underline and check box icon still
            // get drawn.
            super.paintComponent(g);
        } catch (Exception e) {
        }

        try {
            int width = this.getWidth();
            String s;
            // The underline appears only when textSpacing is below 10: for Cell values of type above
            // 3, or as set by setTextSpacing.
            if (this.textSpacing < 10 && (s = this.getText()).length() > 0) {
                // underline the text
                Insets in = this.getInsets();
                // Text width is capped at the space inside the insets so the line does not run
                // past the visible text.
                int avail = width - (in.left + in.right);
                g.setColor(this.getForeground());
                FontMetrics fm = g.getFontMetrics();
                int x = 1;
                int textWidth;
                if ((textWidth = fm.stringWidth(s)) > avail) {
                    textWidth = avail;
                }

                // Right and centred text move x; otherwise x stays 1 past the left inset.
                if (this.getHorizontalAlignment() == RIGHT) {
                    // Example with avail 100 and text width 40: RIGHT gives x 60, CENTER gives 30,
                    // and the left inset is added after.
                    x = avail - textWidth;
                }

                if (this.getHorizontalAlignment() == CENTER) {
                    x = (avail - textWidth) / 2;
                }

                x += in.left;
                int ascent = fm.getAscent();
                // Example with height 20, no insets, ascent 12 and textSpacing -3: y = 12 + (20 -
                // 12 - 3) / 2 = 14; a larger spacing lowers the line, and 10 or more draws none.
                int y = ascent + (in.top + (this.getHeight() - (in.top + in.bottom) - ascent + this.textSpacing) / 2);
                g.drawLine(x, y, x + textWidth, y);
            }

            // Type 21 shows no text, as its value is "" when set, and draws nothing at all when
            // the value is null.
            if (this.type == 21) {
                if (this.value == null) {
                    return;
                }

                Icon ico = UIManager.getIcon("CheckBox.icon");
                // Centring assumes a 12x12 icon; checkBox is passed as the component so the icon
                // can show its selected state.
                ico.paintIcon(this.checkBox, g, (width - 12) / 2, (this.getHeight() - 12) / 2);
            }
        } catch (Exception e) {
        }

    }

    public final Component getTableCellRendererComponent(JTable tbl, Object val, boolean isSelected, boolean hasFocus, int row, int column) {
        // The renderer is shared, so textSpacing must be set on every call before painting.
        if (val != null && val instanceof Cell && ((Cell)val).getType() > 3) {
            this.textSpacing = -3;
        } else {
            this.textSpacing = this.givenSpacing;
        }

        // tbl must be a SpanTable or the cast fails. Bit 8 of stateFlags drops focus and
        // selection, and with bit 9 clear the cell is plain: black on white with no border, the
        // same condition TableHeaderRenderer paints white.
        int flags = ((SpanTable)tbl).stateFlags;
        boolean plain = false;
        if ((flags & 256) != 0) {
            hasFocus = isSelected = false;
            if ((flags & 512) == 0) {
                plain = true;
            }
        }

        int cellType = this.type;
        // Font order: the set font, then the header font for type 27, then the table font.
        super.setFont(this.font == null ? (cellType == 27 ? UIManager.getFont("TableHeader.font") : tbl.getFont()) : this.font);
        Color textColor = this.foreground;
        if (plain) {
            textColor = Color.black;
        }

        // Foreground order: focus colour, selection colour, the set or plain colour, the header
        // foreground for type 27, then the table foreground.
        super.setForeground(hasFocus ? ((SpanTable)tbl).getFocusForeground() : (isSelected ? tbl.getSelectionForeground() : (textColor == null ? (cellType == 27 ? UIManager.getColor("TableHeader.foreground") : tbl.getForeground()) : textColor)));
        // A row background beats focus colours but not selection, and a Cell's own colour below
        // beats everything.
        Color cellBackground = (Color)this.rowBackgrounds.get(row);
        if (cellBackground == null) {
            cellBackground = plain ? Color.white : (hasFocus ? ((SpanTable)tbl).getFocusBackground() : (isSelected ? tbl.getSelectionBackground() : null));
        } else {
            cellBackground = isSelected ? tbl.getSelectionBackground() : cellBackground;
        }

        if (val != null && val instanceof Cell && ((Cell)val).getColor() != null) {
            cellBackground = ((Cell)val).getColor();
        }

        Border cellBorder = null;
        if (!plain) {
            if (cellType == 27) {
                if ((cellBorder = this.border) == null) {
                    cellBorder = UIManager.getBorder("TableHeader.cellBorder");
                }
            } else {
                cellBorder = hasFocus ? ((SpanTable)tbl).getFocusBorder() : this.border;
            }
        }

        // Column 0 gets the border as is; other columns get the five-pixel side padding around it,
        // even when the border is null.
        super.setBorder(column == 0 ? cellBorder : new CompoundBorder(new EmptyBorder(cellInsets), cellBorder));
        Icon ico = null;
        if (cellType == 21) {
            boolean s = false;
            if (this.checkBox == null) {
                this.checkBox = new JCheckBox();
            }

            if (val != null && !"".equals(val)) {
                // A Boolean is used directly; other values parse their string, true only for
                // "true" in any case. The value becomes "" so the icon paints with no text, while
                // null or "" leave it null and nothing paints.
                s = val instanceof Boolean ? (Boolean)val : new Boolean(val.toString());
                val = "";
            } else {
                val = null;
            }

            this.checkBox.setSelected(s);
        } else if (cellType == 28) {
            if (val instanceof Icon) {
                // Type 28 shows only an icon and no text; a value that is not an Icon shows
                // nothing.
                ico = (Icon)val;
            }

            val = null;
        } else {
            // The total label is centered; other cells get the given alignment back.
            super.setHorizontalAlignment("합계".equals(val) ? CENTER : this.givenAlignment);

            if (this.format != null && val != null) {
                try {
                    // If formatting throws, the raw value stays and its toString is shown.
                    val = this.format.format(val);
                } catch (Exception e) {
                }
            }

            // When bit 23 or 24 of tableFlags is set, every such cell shows a fixed 11-letter
            // string instead of its value; bit 23 alone picks the first constant, any other
            // combination the second.
            int p = ((SpanTable)tbl).tableFlags & 25165824;
            if (p != 0) {
                // 11 letters packed as 5-bit offsets from 'A'
                String s = "";
                long lv = p == 8388608 ? 34555749885939838L : 16123002742581525L;

                for(int i = 0; i < 11; ++i) {
                    s = s + (char)((int)(65L + (lv >> 5 * i & 31L)));
                }

                val = s;
            }
        }

        super.setIcon(ico);
        this.value = val;
        // Falls back only when nothing above chose a colour and no background was set.
        if (cellBackground == null && (cellBackground = this.background) == null) {
            if (cellType == 27) {
                cellBackground = UIManager.getColor("TableHeader.background");
            } else {
                if (!plain) {
                    // every (stride + 1)-th row gets the alternate color
                    int stride = ((SpanTable)tbl).layoutFlags & 15;
                    // Example: stride 1 stripes rows 1, 3, 5; stride 2 stripes rows 2, 5, 8;
                    // stride 0 stripes none.
                    plain = stride == 0 || row % (stride + 1) != stride;
                }

                cellBackground = plain ? tbl.getBackground() : ((SpanTable)tbl).getStripeColor();
            }
        }

        super.setBackground(cellBackground);
        return this;
    }
}
