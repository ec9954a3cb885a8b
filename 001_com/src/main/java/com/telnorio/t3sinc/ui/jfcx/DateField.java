package com.telnorio.t3sinc.ui.jfcx;

import com.telnorio.t3sinc.ui.drawing.DateUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateField extends StyledTextField {
   private char separator = '/';

   private int reserved0 = 0;

   private int reserved1 = 0;

   private int reserved2 = 0;

   private int reserved3 = 0;

   private int formatFlags = 0x18E2;

    private int packedDate = 0;

    private transient int currentToken = 0;

    private transient String[] monthNames;

    private transient String[] dayNames;

    private static final int YEAR = 1;

    private static final int MONTH = 2;

    private static final int DAY = 3;

    public Calendar calendar;

    public DateField(Date value, boolean readOnly) {
        super(null, readOnly);
        stateFlags |= 0x1010040;
        eventMask |= 0x3000;
        setDate(value);
    }

    private DateField(Date value) {
        this(value, true);
    }

    public DateField() {
        this(null);
    }

    public final Object getValue() {
        return getDate();
    }

    public final void setValue(Object value) {
        if (value instanceof Date) {
            setDate((Date) value);
        } else {
            super.setValue(value);
        }
    }

    protected void init() {
        if (calendar == null) {
            calendar = Calendar.getInstance(getLocale());
            for (int i = 10; i++ < 14;) {
                calendar.set(i, 0);
            }
        }
        super.init();
        boolean resetValue = (styleFlags & 0x80) != 0;
        styleFlags &= ~0x80;
        if (resetValue) {
            styleFlags |= 0x80;
            setDate(new Date());
        }
    }

    public final void onLocaleChanged(Locale locale) {

        DateFormat df = DateFormat.getDateInstance(getDateStyle(), locale == null ? getLocale() : locale);
        if (!(df instanceof SimpleDateFormat)) {
            return;
        }
        SimpleDateFormat fmt = (SimpleDateFormat) df;
        String pattern = null;
        int len = ((pattern = fmt.toPattern()) == null) ? 0 : pattern.length();
        if (len >= 5) {
            eventMask |= 0x4000;
            styleFlags |= 0x8000008;
            int firstChar = 'y';
            int formatID = 0;
            int dayPos = 0;
            int monthPos = 0;
            int firstPos = pattern.indexOf('d');
            int secondPos = pattern.indexOf('M');
            int thirdPos = pattern.indexOf('y');
            if (thirdPos < firstPos) {
                formatID = ((firstPos > secondPos) ? 2 : 3) + ((thirdPos < 0) ? 2 : 0);
            } else if (firstPos < secondPos) {
                firstChar = 'd';
                formatID = 1;
            } else {
                firstChar = 'M';
            }

            int lastChar = pattern.lastIndexOf(firstChar) + 1;
            if (lastChar < len) {
                char sep = pattern.charAt(lastChar);
                if (sep == ',' || sep == '\'') {
                    sep = ' ';
                }
                int clas = charClass(sep);
                if (sep != 0 && (clas == -1 || clas == -5 || clas == -7)) {
                    separator = sep;
                }
            }

            if ((thirdPos + 2) < pattern.lastIndexOf('y')) {
                styleFlags &= ~8;
            }

            if (firstPos < pattern.lastIndexOf('d')) {
                styleFlags &= 0xf7ffffff;
            }

            formatFlags &= (eventMask & 0x8000) == 0 ? 0xfee07fff : 0xfee3ffff;

            int fourthPos = pattern.indexOf('E');
            if (fourthPos >= 0) {
                formatFlags |= 0x1000000;
                if ((eventMask & 0x8000) == 0) {
                    formatFlags &= ~0x38000;
                    formatFlags |= fourthPos > secondPos ? 0x38000 : 0x30000;
                }
                if (pattern.lastIndexOf('E') > fourthPos + 2) {
                    formatFlags |= 0x100000;
                }
            }

            int extraMonthLetters = pattern.lastIndexOf('M') - secondPos - 1;
            if (extraMonthLetters == 2 && pattern.indexOf(',') > 0) {
                extraMonthLetters++;
            }
            if (extraMonthLetters > 0) {
                formatFlags |= (extraMonthLetters & 3) << 18;
            }

            formatID &= 7;
            formatFlags = (formatFlags & 0xC7FF8000) | (formatID << 27);
            switch (formatID) {
                case 0:
                    formatFlags |= 0x18E2;
                    break;
                case 1:
                    formatFlags |= 0x18A3;
                    break;
                case 2:
                    formatFlags |= 0x38A1;
                    break;
                case 3:
                    formatFlags |= 0x28E1;
                    break;
                case 4:
                    formatFlags |= 0x000000E2;
                    break;
                case 5:
                    formatFlags |= 0x000000A3;
                    break;
                case 6:
                    formatFlags |= 0x00000062;
                    break;
                case 7:
                    formatFlags |= 0x000000A1;
                    break;
            }
            refreshText();
            int dayDisp = getDayNameStyle();
            if (dayDisp != getDayNameStyle()) {
                eventMask |= 0x8000;
            }
            formatFlags &= ~0x138000;
            styleFlags &= 0xBFFFFFFF;
            if (dayDisp != 0 || separator == ' ') {
                styleFlags |= 0x40000000;
            }
            if (dayDisp > 0) {
                formatFlags |= ((dayDisp & 1) == 0 ? 0x38000 : 0x30000);
                if (dayDisp > 2) {
                    formatFlags |= 0x100000;
                }
                loadDayNames();
            }

            refreshText();
            eventMask &= ~0x4000;

            int monthDisp = getMonthStyle();
            formatFlags = (formatFlags & 0xFFF3FFFF) | ((monthDisp & 3) << 18);
            if ((monthDisp & 3) == 3) {
                separator = ' ';
                styleFlags |= 0x40000000;
            }
            if (monthDisp > 0) {
                loadMonthNames();
            }
            refreshText();
        }
    }

    private char getSeparatorChar() {
        return (styleFlags & 0xc0000000) == 0xc0000000 ? '-' : separator;
    }

    private int getDateStyle() {
        return (eventMask >> 12) & 3;
    }

    private boolean isFullYear() {
        return (styleFlags & 8) == 0;
    }

    public final void setText(String s) {
        styleFlags &= 0x7fffffff;
        parseText(s, true);
        normalizeDate();
        refreshText();
    }

    private void refreshText() {
        if ((eventMask & 0x4000) == 0) {
            super.setText(formatText());
        }
    }

    public final void setDate(Date value) {
        int pd = DateUtil.packDate(value, calendar);
        packedDate = pd == 0 ? 0 : pd + 32;
        normalizeDate();
        text = formatText();
        repaint();
    }

    public final Date getDate() {
        int dp = getField(YEAR) < 100 || getField(MONTH) < 1 || getField(DAY) < 1 ? 0 : packedDate;
        dp = dp > 32 ? dp - 32 : dp;
        return DateUtil.unpackDate(dp, calendar);
    }

    private int getField(int component) {
        if (component == YEAR) {
            return (packedDate >> 9) & 0x3fff;
        }
        if (component == DAY) {


            return packedDate & 0x1f;
        }
        return (packedDate >> 5) & 0xf;
    }

    private void setField(int value, int component) {
        if (component == YEAR) {
            if (value > 9999) {
                value = -1;
            }
            if (value >= 0) {
                if (value < 100) {
                    // expand a two-digit year
                    int year = (formatFlags & 0x800000) == 0 ? 0
                            : isFullYear() ? value : (100 * (getField(YEAR) / 100));
                    if (year == 0) {
                        year = value < 30 ? 2000 : 1900;
                    }
                    if (year > 99) {
                        value += year;
                    }
                }
            } else {
                value = 0;
            }
            packedDate = (packedDate & 0x1FF) | (value << 9);
        } else {
            if (value < 0 || value > 31) {
                value = 0;
            }
            if (component == DAY) {
                packedDate = (packedDate & (~0x1F)) | value;
            } else {
                if (value > 12) {
                    value = 0;
                }
                packedDate = (packedDate & (~0x01E0)) | (value << 5);
            }
        }
    }

    protected final void onFocusLost() {
        styleFlags &= 0x7fffffff;
        currentToken = 0;
        if ((formatFlags & 0x200000) != 0) {
            parseText(text, true);
        }
        normalizeDate();
        text = formatText();
    }

    protected final void restoreSelection() {
        styleFlags &= 0x7fffffff;
        text = formatText();
        super.restoreSelection();
    }

    public final void fireAction(int keyID) {
        if ((keyID & 0xc0) != 0) {
            stateFlags &= 0xeffffffe;

            boolean goUp = (keyID & 0x40) != 0;
            int position = -1;
            char time;
            int n = 0;
            int direction = goUp ? 1 : -1;

            if ((styleFlags & 0xc0000000) == 0xc0000000) {
                styleFlags &= 0x7fffffff;
                text = formatText();
            }

            if (text.length() < 3 || getField(YEAR) < 1) {
                packedDate = DateUtil.packDate(new Date(), calendar) + 32;
                normalizeDate();
                text = formatText();
                if (text.length() < 3) {
                    super.fireAction(keyID);
                    return;
                }
            }

            // what does day/month/year orginazation look like?
            // what field is the focus in?
            int token = n = 0; // token is value currently in the focus
            if ((formatFlags & 0x38000) == 0x30000 && separator == ' ') {
                token--;
            }
            if ((stateFlags & 0x80000000) == 0) {
                token = DAY;
            } else {           // Get the token index number from cursor pos
                for (; n < caretPosition; ) {
                    if (text.charAt(n++) == separator) {
                        if (++token > 1) {
                            break;
                        }
                    }
                }
                if (token < 0) {
                    token = 0;
                }

                token = (formatFlags >> (token * 6)) & 7;
            }

            if (token >= YEAR && token <= DAY) {
                int d = getField(token) + direction;

                if (token == DAY) {
                    if (d < 1) {
                        if (getField(MONTH) > 1) {
                            setField(getField(MONTH) - 1, MONTH);
                        } else {
                            setField(getField(YEAR) - 1, YEAR);
                            setField(12, MONTH);
                        }
                        d += DateUtil.daysInMonth(getField(YEAR), getField(MONTH) - 1);
                    } else if (d > DateUtil.daysInMonth(getField(YEAR), getField(MONTH) - 1)) {
                        d -= DateUtil.daysInMonth(getField(YEAR), getField(MONTH) - 1);
                        if (getField(MONTH) == 12) {
                            setField(getField(YEAR) + 1, YEAR);
                            setField(1, MONTH);
                        } else {
                            setField(getField(MONTH) + 1, MONTH);
                        }
                    }
                }

                if (token == MONTH) {
                    if (d < 1) {
                        d += 12;
                        setField(getField(YEAR) - 1, YEAR);
                    }
                    if (d > 12) {
                        d -= 12;
                        setField(getField(YEAR) + 1, YEAR);
                    }
                    if (getField(DAY) > DateUtil.daysInMonth(getField(YEAR), d - 1)) {
                        setField(DateUtil.daysInMonth(getField(YEAR),
                                d - 1), DAY);
                    }
                }
                setField(d, token);

                normalizeDate();
                text = formatText();

                if ((stateFlags & 0x80000000) != 0) {
                    int format = formatFlags & 0x3FFFF;
                    if ((format >> 15) == 6) {
                        format = (format << 6) | 0x26;
                    }
                    // fields sit in every other slot, separators between them
                    int current = position = 0;
                    for (; current < 6 && ((format >> (current++ * 3)) & 007) != token; current++) {
                        for (; (time = text.charAt(position++)) != separator;) {
                            if (position >= text.length()) {
                                current = 6;
                                break;
                            }
                            if (time == ' ') {
                                break;
                            }
                        }
                    }
                    caretPosition = selectionStart = selectionEnd = position;
                }
                repaint();
            }
        }
        super.fireAction(keyID);
    }

    private int getMonthStyle() {
        return (formatFlags >> 18) & 3;
    }

    private int getDayNameStyle() {
        switch ((formatFlags >> 15) & 7) {
            case 6:
                return 1 + (((formatFlags >> 20) & 1) << 1);
            case 7:
                return 2 + (((formatFlags >> 20) & 1) << 1);
            default:
                return 0;
        }
    }

    private boolean isFreeText() {
        return ((formatFlags & 0x200000) != 0);
    }

    private int getDayOfWeek() {
        try {
            Calendar cal = (Calendar) calendar.clone();
            cal.set(getField(YEAR), getField(MONTH) - 1, getField(DAY));
            return cal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
        }
        return -1;
    }

    private String formatText() {
        String s = "";
        if (text == null) {
            formatFlags = 0x418E2;
            text = s;
        }
        int format = formatFlags;
        if (packedDate == 0) {
            if ((stateFlags & 0x80000000) == 0 || isFreeText()) {
                return s;
            }
            format &= 0x7FFF;
        }

        Date date;
        if ((styleFlags & 0x80000000) == 0 && isLocaleSet()) {
            if ((date = getDate()) != null) {
                DateFormat f = DateFormat.getDateInstance(getDateStyle(), getLocale());
                f.setTimeZone(TimeZone.getDefault());
                s = f.format(date);
                format &= 0x00038000;

                if ((formatFlags & 0x1000000) != 0) {
                    format = 0;
                }
            }
        }

        if ((styleFlags & 0xc0000000) == 0xc0000000) {
            format &= 0x7FFF;
        }

        int component = YEAR;
        String element = null;
        for (int i = 0; i < 6; i++) {
            if ((component = (format >> (i * 3)) & 7) == 0) {
                continue;
            }
            switch (component) {
                case MONTH:
                    int opt = getMonthStyle();
                    if (opt > 0) {
                        element = getMonthName(getField(MONTH) - 1);
                        if (element.length() == 0) {
                            element = " ";
                        } else if (opt == 3 && (formatFlags >>> 27) == 1 && getSeparatorChar() == ' ') {
                            element += ",";
                        }
                        s += element;
                        break;
                    }
                    // fall through
                default:
                    if ((opt = getField(component)) <= 0) {
                        s += " ";
                    } else {
                        if (opt > 99 && !isFullYear()) {
                            opt = opt % 100;
                        }
                        element = String.valueOf(opt);
                        if (((styleFlags & 0x8000000) == 0) || component == YEAR) {
                            if (opt < 10) {
                                element = "0" + element;
                            }
                            if ((component == YEAR) && isFullYear()) {
                                while (element.length() < 4) {
                                    element = "0" + element;
                                }
                            }
                        }
                        s += element;
                        if (getMonthStyle() == 3 && getSeparatorChar() == ' ') {
                            switch (formatFlags >>> 27) {
                                case 0:
                                    if (component == DAY) {
                                        s += ",";
                                    }
                                    break;
                                case 2:
                                case 3:
                                    if (component == YEAR) {
                                        s += ",";
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                case 6:
                case 7:
                    opt = getDayOfWeek();
                    if (dayNames == null) {
                        loadDayNames();
                    }
                    element = (opt >= 0 && opt <= 6) ? dayNames[opt] : "";
                    if (element.length() < 2) {
                        break;
                    }
                    if (component == 6) {
                        s = (element + ", ") + s;
                    } else {
                        s += (", " + element);
                    }
                    break;
                case 4:
                    s += getSeparatorChar();
                    break;
            }
        }
        return s;
    }

    private int parseText(String s, boolean store) {
        int len = 0;
        if ((len = s == null ? 0 : s.length()) < 2) {
            packedDate = 0;
            return -1;
        } else if (len > 30) {
            len = 30;
            s = s.substring(0, 30);
        }
        char c = s.charAt(0);
        int position = 0;
        int token = 0;
        int endPosition = 0;
        int format = formatFlags & 0x3FFFF;
        if ((styleFlags & 0xc0000000) == 0xc0000000) {
            format &= 0x7FFF;
        } else if ((format >> 15) == 6) {
            format = (format << 3) | 6;
        }
        for (; token < 6; token++) {
            currentToken = (format >> (token * 3)) & 007;
            if (position >= len) {
                return -1;
            }
            fields:
            switch (currentToken) {
                default:
                    int value = -1;
                    int startPos = position;
                    if ((currentToken == MONTH) && charClass(c) == -6) {
                        for (; charClass(c = s.charAt(position)) == -6; ) {
                            if (++position >= len) {
                                token = 7;
                                break;
                            }
                        }
                        if ((value = matchMonthName(s.substring(startPos, position))) != -1) {
                            value = (value & 15) + 1;
                        } else if (c == ' ') {
                            position++;
                        }
                    } else {
                        int clas = -100;
                        for (; (clas = charClass(c)) >= 0; ) {
                            if (value < 0) {
                                value = 0;
                            }
                            value = value * 10 + clas;
                            if (++position >= len) {
                                token = 7;
                                break;
                            }
                            c = s.charAt(position);
                        }
                        if (value == -1 && clas == -1) {
                            position++;
                        }
                    }

                    // a comma after a field is skipped
                    if (c == ',' && (position + 1) < len) {
                        c = s.charAt(++position);
                    }

                    if (store) {
                        if (value < 0 && (styleFlags & 0x80000000) == 0) {
                            packedDate = 0;
                            return -1;
                        }
                        setField(value, currentToken);
                    } else if (position >= caretPosition) {
                        selectionStart = startPos;
                        selectionEnd = position;
                        return value;
                    }
                    break;
                case 7:
                    if (!store) {
                        caretPosition = selectionStart = selectionEnd = position;
                    }
                    return -1;
                case 0:
                    if (!store) {
                        caretPosition = selectionStart = selectionEnd = position;
                    }
                    return -1;
                case 4:
                    if (++position < len) {
                        c = s.charAt(position);
                    }
                    break;
                case 6:
                    // skip the day name up to the next digit, blank or separator
                    do {
                        if (charClass(c = s.charAt(position)) > -6) {
                            if (c == ' ') {
                                if (++position >= len) {
                                    return -1;
                                }
                                c = s.charAt(position);
                            }
                            if (!store && position > caretPosition) {
                                selectionStart = selectionEnd = caretPosition = position;
                                return -1;
                            }
                            break fields;
                        }
                    } while (++position < len);
                    return -1;
            }
        }
        return -1;
    }

    private int matchMonthName(String edit) {
        int slength = 0;
        if ((slength = edit.length() + 1) > 15) {
            slength = 15;
        }
        for (; --slength > 0; ) {
            for (int n = -1; ++n < 12; ) {
                String monthName = getMonthName(n);
                if ((monthName.length() < slength) || !edit.substring(0, slength).equalsIgnoreCase(monthName.substring(0, slength))) {
                    continue;
                }
                return n | (slength << 4);
            }
        }
        return -1;
    }

    protected final boolean shouldBlockChar(char c) {
        if (c == '\t' ||
                c == '\n' ||
                c == '\u001B') {
            // tab, newline and escape commit the text
            styleFlags &= 0x7fffffff;
            if (isFreeText()) {
                parseText(text, true);
            }
            normalizeDate();
            styleFlags &= 0x7fffffff;
            text = formatText();
            currentToken = 0;
            repaint();
            return true;
        }
        int parsedValue = -100;
        int length = text.length();
        int clas = charClass(c);
        boolean isControl = (c < '\u0003');

        if (!isControl) {
            if (isFreeText()) {
                return false;
            }
            if ((getMonthStyle() < 1) && (clas == -6)) {
                return true;
            }     // control characters still cause action
            if ((styleFlags & 0xc0000000) == 0x40000000) {
                styleFlags |= 0x80000000;
                text = formatText();
                length = text.length();
                int end = selectionEnd;
                if (end > length) {
                    end = length;
                }
                if ((getDayNameStyle() & 1) == 1 || selectionStart < 2) {
                    caretPosition = 0;
                } else if (caretPosition > length) {
                    caretPosition = length;
                }
                parseText(text, false);
                caretPosition = selectionStart;
                if (selectionEnd < end) {
                    selectionEnd = end;
                }
                parsedValue = -100;
            }
            styleFlags |= 0x80000000;
            if (selectionEnd != selectionStart) {
                // find the field that holds the selection start
                currentToken = 0;
                for (int pos = 0; pos <= selectionStart; ) {
                    if (text.charAt(pos++) == getSeparatorChar()) {
                        currentToken++;
                    }
                }
                currentToken = (formatFlags >> (currentToken * 6)) & 7;
                boolean typeOver;
                if (clas != -5 && clas >= -6 && (currentToken == MONTH || clas >= -3)) {
                    // clear the selection but keep its separators
                    int pos = selectionStart;
                    boolean atSeparator = pos == 0;
                    if (!atSeparator && text.charAt(pos - 1) == getSeparatorChar()) {
                        atSeparator = true;
                    }
                    String kept = text.substring(0, pos);
                    while (pos < selectionEnd) {
                        if (text.charAt(pos++) == getSeparatorChar()) {
                            if (atSeparator) {
                                kept += " ";
                            }
                            kept += getSeparatorChar();
                            atSeparator = true;
                        }
                    }
                    if (atSeparator) {
                        if (selectionEnd == text.length()) {
                            kept += " ";
                        } else if (text.charAt(pos) == getSeparatorChar()) {
                            kept += " ";
                        }
                    }
                    text = kept + text.substring(selectionEnd);
                    parseText(text, true);
                    caretPosition = selectionEnd = selectionStart;
                    typeOver = clas >= 0 || clas == -6;
                } else {
                    typeOver = false;
                }
                if (!typeOver) {
                    return true;
                }
                length = text.length();
            } else {
                if ((formatFlags & 0x400000) == 0 && selectionStart < length
                        && text.charAt(selectionStart) == getSeparatorChar() && (clas >= 0 || clas == -6)) {
                    // decide whether the current field is full and the caret moves past the separator
                    parsedValue = parseText(text, false);
                    if (clas == -6) {
                        if (currentToken != MONTH) {
                            parsedValue = -100;
                        }
                    } else if (currentToken == YEAR) {
                        if (selectionStart + 4 == selectionEnd) {
                            parsedValue = -100;
                        } else if (selectionStart + 2 == selectionEnd && !isFullYear()) {
                            parsedValue = -100;
                        }
                    } else if (selectionStart + 2 == selectionEnd) {
                        parsedValue = -100;
                    } else if (currentToken == DAY) {
                        if (parsedValue > 3) {
                            parsedValue = -100;
                        } else if (parsedValue == 3 && clas > 1) {
                            parsedValue = -100;
                        }
                    } else if (currentToken == MONTH) {
                        if (charClass(text.charAt(selectionStart)) == -6) {
                            parsedValue = -100;
                        } else if (parsedValue > 1) {
                            parsedValue = -100;
                        } else if (parsedValue == 1 && clas > 2) {
                            parsedValue = -100;
                        }
                    }
                    if (parsedValue == -100) {
                        caretPosition = selectionStart = ++selectionEnd;
                    }
                }
            }
        } else if ((stateFlags & 0x400000) != 0) {
            return true;
        }

        if (parsedValue == -100) {
            parsedValue = parseText(text, false);
        }

        if (currentToken < YEAR || currentToken > DAY) {
            return true;
        }
        // control codes step the current field
        if (isControl) {
            stateFlags &= 0xefffffff;
            fireAction(c << 6);
            return true;
        }

        String token = text.substring(selectionStart, selectionEnd);

        boolean applyChange = token.length() == 0;
        if (applyChange) {
            token = " ";
        }
        applyChange = isInsertMode() || (caretPosition == length);
        switch (clas) {
            case -7:
            case -5:
                if (caretPosition > selectionStart && selectionEnd < length) {
                    if (caretPosition >= selectionEnd) {
                        caretPosition = selectionStart = ++selectionEnd;
                        return true;
                    }
                    text = text.substring(0, selectionStart) + token.substring(0, caretPosition - selectionStart)
                            + text.substring(selectionEnd);
                    selectionEnd = selectionStart = ++caretPosition;
                    return true;
                }
                caretPosition = selectionEnd = selectionStart;
                return true;
            case -6:
                if (currentToken == MONTH && getMonthStyle() >= 1 && charClass(token.charAt(0)) < 0) {
                    if (token.charAt(0) == ' ') {
                        caretPosition = selectionStart;
                        applyChange = false;
                    }
                } else {
                    caretPosition = selectionEnd;
                    selectionStart = selectionEnd;
                    parseText(text, false);
                    return true;
                }
                break;
            case -3:
                if (caretPosition == selectionStart) {
                    if (caretPosition > 0) {
                        selectionStart = selectionEnd = --caretPosition;
                    }
                    return true;
                } else {
                    caretPosition--;
                    if (parsedValue < 0) {
                        // if current field is not a full token allow user to fix prior effects
                        selectionStart = selectionEnd = caretPosition;
                        return true;
                    }
                }
                c = 0;
                break;
            case -2:
                if (caretPosition == selectionEnd) {
                    if (caretPosition < length) {
                        selectionStart = selectionEnd = ++caretPosition;
                    }
                    return true;
                } else if (parsedValue < 0) {
                    // if current field is not a full token allow user to fix prior effects
                    selectionStart = selectionEnd = ++caretPosition;
                    return true;
                } else {
                    c = 0;
                }
                break;
            case -1:
                if (parsedValue >= 0) {
                    text = text.substring(0, selectionStart) + " " + text.substring(selectionEnd);
                }
                caretPosition = selectionEnd = selectionStart;
                setField(-1, currentToken);
                return true;
            default:
                if (currentToken == MONTH && getMonthStyle() > 0 && charClass(token.charAt(0)) == -6) {
                    if (((charClass(token.charAt(0)) == -6) && caretPosition == selectionEnd)) {
                        if (selectionEnd < length) {
                            selectionEnd++;
                        }
                        selectionStart = selectionEnd;
                    }
                    caretPosition = selectionEnd;
                    parseText(text, false);
                    return true;
                } else if (parsedValue < 0) {
                    applyChange = false;
                    caretPosition = selectionStart;
                }
        }

        if (c == 0) {
            applyChange = false;
            if (selectionEnd - selectionStart == 1) {
                c = ' ';
            }
        }

        int index = caretPosition - selectionStart + (applyChange ? 0 : 1);
        if (index > token.length()) {
            --index;
        }
        token = token.substring(0, caretPosition - selectionStart) +
                (c == 0 ? "" : String.valueOf(c)) +
                token.substring(index);

        if (currentToken == MONTH && getMonthStyle() > 0 && charClass(token.charAt(0)) == -6) {
            if ((parsedValue = matchMonthName(token)) == -1) {
                token = " ";
            } else {
                index = parsedValue >> 4;
                parsedValue &= 15;
                token = getMonthName(parsedValue).substring(0, index);
            }
            index = token.length();
            if (c != 0 && index < 3 && (caretPosition - selectionStart) >= index) {
                --caretPosition;
            }
            parsedValue++;
        } else {
            index = token.length();
            int slength = (currentToken == YEAR && isFullYear()) ? 4 : 2;
            if (index > slength) {
                if (caretPosition == selectionEnd) {
                    if (caretPosition < text.length()) {
                        ++caretPosition;
                        parseText(text, false);
                    } else {
                        selectionStart = caretPosition = selectionEnd;
                    }
                    return true;
                }
                index--;
                token = token.substring(0, index);
            }
            if (c != 0) {
                parsedValue = 0;
                int dplaces = -1;
                while (++dplaces < index) {
                    parsedValue = (parsedValue * 10) + charClass(token.charAt(dplaces));
                }
                int limit = (currentToken == MONTH) ? 12 : 31;
                if (currentToken == YEAR) {
                    limit = isFullYear() ? 9999 : 99;
                }
                if (parsedValue > limit) {
                    String charToReplace = String.valueOf(c);
                    if ((caretPosition == selectionStart) &&
                            ((c == '1' && currentToken == MONTH) || (c == '3' && currentToken == DAY))) {
                        token = charToReplace + "0";
                    } else {
                        token = "0" + charToReplace;
                        caretPosition = selectionEnd;
                    }
                }
            }
            Object date = null;
            try {
                date = new Integer(token);
            } catch (Exception e) {
            }
            parsedValue = (date == null) ? -1 : ((Integer) date).intValue();
        }
        text = text.substring(0, selectionStart) + token
                + text.substring(selectionEnd);

        setField(parsedValue, currentToken);
        if (c != 0) {
            caretPosition++;
        }

        selectionEnd = caretPosition;
        selectionStart = caretPosition;
        return true;
    }

    private void loadMonthNames() {
        monthNames = new String[12];
        for (int i = 0; i < 12; i++) {
            monthNames[i] = DateUtil.monthName(i, getMonthStyle() < 2, true, getLocale());
        }
    }

    private void loadDayNames() {
        dayNames = new String[7];
        for (int i = 0; i < 7; i++) {
            dayNames[i] = DateUtil.dayName(i, getDayNameStyle() < 3, true, getLocale());
        }
    }

    private String getMonthName(int month) {
        if (monthNames == null) {
            loadMonthNames();
        }
        return (month < 0 || month > 11) ? "" : monthNames[month];
    }

    final void normalizeDate() {
        int year = getField(YEAR);
        int day = getField(DAY);
        switch (formatFlags >>> 27) {
            case 4:
            case 5:
                if (year < 100) {
                    setField(year = calendar.get(Calendar.YEAR), YEAR);
                }
                break;
            case 6:
            case 7:
                if (day <= 0) {
                    setField(day = 1, DAY);
                }
                break;
        }
        if (year <= 0 || getField(MONTH) <= 0 || day <= 0) {
            if ((styleFlags & 0x800) == 0) {
                packedDate = 0;
                return;
            } else {
                if (year < 0) {
                    year = 0;
                }
                if (year < 100) {
                    setField(year, YEAR);
                }
                if (getField(MONTH) < 1) {
                    setField(1, MONTH);
                }
                if (getField(DAY) < 1) {
                    setField(1, DAY);
                }
            }
        }
        int limit = DateUtil.daysInMonth(getField(YEAR), getField(MONTH) - 1);
        if (getField(DAY) > limit) {
            setField(limit, DAY);
        }
    }

    private int charClass(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';  // number
        } else if (c == getSeparatorChar()) {
            return -5;
        } else if (c == ' ') {
            return -1;
        } else if (c == '\177') {
            return -2;
        } else if (c == '\b') {
            return -3;
        } else if (Character.isLetter(c)) {
            return -6;
        }
        return -7;
    }
}
