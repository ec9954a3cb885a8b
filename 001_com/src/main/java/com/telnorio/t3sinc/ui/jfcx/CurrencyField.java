package com.telnorio.t3sinc.ui.jfcx;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;

/**
* A text field for entering currency data, with enhanced support for positive and
* negative values.
*/

public final class CurrencyField extends StyledTextField {

	private double nullValue = 2.2e-306;	// sentinel meaning "no value"
	private int style;
	private char decimalSeparator = '.';
	private char groupingSeparator = ',';
	private double maxValue = 1e6;
	private double minValue = -1e6;
	private double increment = 1.0;
	private char padChar = '\0';
	private char blankChar = '\0';
	private byte decimalPlaces = 2;
	private String currencySymbol = "$";

/**
* Constructs a currency field
* @param value the initial value
*/
private CurrencyField(double value, boolean balloon) {
	super("", true);
	style = 0xA5400A;
	stateFlags |= 0x1010000;
	setDoubleValue(value);
}
public CurrencyField() {
	this (2.2e-306, true);
}

/**
* Updates the control for the specified locale.
* @param locale may be null
*/
public final void onLocaleChanged(Locale locale) {
	String formatted = null, symbol = "";
	int length, leadingDigits = 0, formatStart = -1;
	char ch;
	boolean digits = false, format = false;

	if (locale == null)
		locale = getLocale();
	try {
		formatted = NumberFormat.getCurrencyInstance(locale).format(1234.5678);
	} catch (Exception e) { }
	length = (formatted == null)? 0 : formatted.length();

	if (length == 0)
		return;

	double value = getDoubleValue();
	eventMask |= 0x4000;
	decimalPlaces = 0;
	while (++formatStart < length) {
		ch = formatted.charAt(formatStart);
		if (classifyChar(ch) == 0) {
			digits = true;
			if (formatStart == 0)
				leadingDigits++;
			if (format) {
				decimalPlaces++;
			} else if (ch == '1') {
				styleFlags |= 0x8000000;
				if (classifyChar(ch = formatted.charAt(++formatStart)) != 0) {
					groupingSeparator = ch;
					styleFlags &= ~0x8000000;
				}
			} else if (ch == '4') {
				format = true;
				if (formatStart + 1 < length
					&& classifyChar(ch = formatted.charAt(formatStart + 1)) != 0)
					decimalSeparator = ch;
			}
			continue;
		}
		if (digits && formatStart + 1 < length
			&& classifyChar(formatted.charAt(formatStart + 1)) == 0)
			continue;
		digits = false;
		if (ch == ' ')
			leadingDigits |= 2;
		else
			symbol += ch;
	}
	style &= 0x01fff000;
	switch (leadingDigits & 3) {
		case 0:
			style |= 0xa;
			break;
		case 1:
			style |= 0x11;
			break;
		case 2:
			style |= 0x72;
			break;
		case 3:
			style |= 0xb1;
			break;
	}
	setText(text);
	try {
		formatted = NumberFormat.getCurrencyInstance(locale).format(-5.0);
	} catch (Exception e) { }
	length = (formatted == null)? 0 : formatted.length();

	if (length > 2) {
		char ch0 = formatted.charAt(0);
		char ch5 = formatted.charAt(1);
		char last = formatted.charAt(length - 1);
		boolean spaced = false;
		int spots = 0;

		while (++spots < length)
			if (formatted.charAt(spots) == ' ')
				spaced = true;
		switch (ch0) {
			case '(':
				spots = (ch5 == '5')? 4 : 0;
				break;
			case '-':
				spots = (ch5 == '5')? (spaced? 8 : 5) : (spaced? 9 : 1);
				break;
			case '5':
				spots = spaced? 10 : ((last == '-')? 7 : 6);
				break;
			default:
				spots = (last == '-')? 3 : 2;
		}
		if (spots <= 10 && spots >= 0) {
			style &= 0x010001ff;
			switch (spots) {
				case 0:
					style |= 0xa54000;
					break;
				case 1:
					style |= 0x53000;
					break;
				case 2:
					style |= 0x5a000;
					break;
				case 3:
					style |= 0xca000;
					break;
				case 4:
					style |= 0xa8c000;
					break;
				case 5:
					style |= 0x8b000;
					break;
				case 6:
					style |= 0x99000;
					break;
				case 7:
					style |= 0xd1000;
					break;
				case 8:
					style |= 0x58b000;
					break;
				case 9:
					style |= 0x393000;
					break;
				case 10:
					style |= 0x6b1000;
					break;
			}
			setText(text);
		}
	}
	setCurrencySymbol(symbol);
	eventMask &= ~0x4000;
	setDoubleValue(value);
}

/**
* {@inheritDoc}
* If the field text is null or blank, a null value is returned
*/
public final Object getValue() {
	return (hasNoValue())? null : new Double(getDoubleValue());
}
/**
* Accepts any Number; other objects are passed to the superclass.
*/
public final void setValue(Object value) {
	if (value instanceof Number)
		setDoubleValue(((Number)value).doubleValue());
	else
		super.setValue(value);
}

/**
* {@inheritDoc}
*/
final Color getEffectiveForeground() {
	return super.getEffectiveForeground();
}

/**
* Sets a double value into the on-screen display.
* <p>	If the specified value is equal to the null value or is NaN, the
* field is cleared, or set to zero when empty values are not allowed.
* <p>	This method is used internally
* @param value the double value
*/
private void setDoubleValue(double value) {
	if (value == nullValue || value != value) {
		if (isEmptyAllowed()) {
			super.setText("");
			return;
		}
		value = 0.0;
	}
	for (int places = 0; places < decimalPlaces; places++)
		value *= 10.0;
	style &= 0x00fff1ff;
	super.setText(formatValue(clampToRange((long)(value + ((value >= 0.0)? 0.5 : -0.5)))));
}

private double getDoubleValue() {
	long scaled = parseScaled(text, true);

	if (scaled == Long.MIN_VALUE)
		return nullValue;
	int scale = 1;
	for (int places = 0; places < decimalPlaces; places++)
		scale *= 10;
	return (double)scaled / scale;
}

private long getWholeValue() {
	long scaled = parseScaled(text, true);

	if (scaled == Long.MIN_VALUE)
		return (long)0;
	for (int places = 0; places < decimalPlaces; places++)
		scaled /= 10;
	return scaled;
}

private boolean hasNoValue() {
	return (parseScaled(text, true) == Long.MIN_VALUE);
}

private boolean isMaxChecked() {
	return ((styleFlags & 0x8) != 0) ;
}

private boolean isMinChecked() {
	return ((styleFlags & 0x80) != 0);
}

private boolean isScrollable() {
	return ((styleFlags & 0x40000000) != 0);
}

private void setCurrencySymbol(String symbol) {
	StringBuffer symbolBuffer = new StringBuffer((symbol == null)? "" : symbol);
	int symbolLength = symbolBuffer.length();

	if (symbolLength > 12) {
		symbolLength = 12;
		symbolBuffer.setLength(12);
	}
	while (symbolLength-- > 0) {
		char ch;
		int charClassification;

		charClassification = classifyChar(ch = symbolBuffer.charAt(symbolLength));
		if (charClassification != -7) {			// else keep literal value
			symbolBuffer.setCharAt(symbolLength,
				(((charClassification <= -2) &&
				(charClassification >= -5))?
				'?' :
				(ch == decimalSeparator)? '\u0001' : '\u0002'));
		}
	}
	currencySymbol = new String(symbolBuffer);
	setText(text);
}

/**
* {@inheritDoc}
* The internal text marks separators inside the currency symbol with placeholder
* characters; these are replaced by the actual separators here
*/
public final String getText() {
	return toDisplayChars(text);
}

/**
* {@inheritDoc}
* The internal text marks separators inside the currency symbol with placeholder
* characters; these are replaced by the actual separators here
*/
protected final String getDisplayText() {
	return toDisplayChars(super.getDisplayText());
}

private String toDisplayChars(String value) {
	StringBuffer valueBuffer = new StringBuffer((value == null)? "" : value);
	int length = valueBuffer.length();

	while (length-- > 0) {
		char ch;

		if ((ch = valueBuffer.charAt(length)) <= 2) {			// 1 - decimal, 2 - grouping commas
			valueBuffer.setCharAt(length, (ch == 1)?
				decimalSeparator : groupingSeparator);
		}
	}
	return new String(valueBuffer);
}

/**
* Changes the text displayed by this control
* <p>	If the value is valid in the current style, it will be formatted before it is displayed
* <p>	During a locale update, this method does nothing
* @param newValue the text to be displayed; the empty string is shown if the value cannot be
* interpreted
*/
public final void setText(String newValue) {
	if ((eventMask & 0x4000) != 0)
		return;
	style &= 0x00fff1ff;
	long pass1 = parseScaled(newValue, true);
	String formatted = "";

	if (pass1 != Long.MIN_VALUE) {
		pass1 = clampToRange(pass1);
		if (pass1 == 0 && newValue.length() > 0
			&& classifyChar(newValue.charAt(0)) == -2)
			style |= 0x1000000;
		formatted = formatValue(pass1);
	}
	super.setText(formatted);
}

private boolean isEmptyAllowed() {
	return ((styleFlags & 0x800) == 0);
}

/**
* {@inheritDoc}
* The CurrencyField steps its value up or down for increment and decrement keys
*/
public final void fireAction(int keyNumber) {
	if ((keyNumber & 0xc0) != 0) {
		long pass1 = parseScaled(text, false);

		if (pass1 == Long.MIN_VALUE)
			pass1 = 0;
		double step = increment;
		for (int places = 0; places < decimalPlaces; places++)
			step *= 10;
		long pass3 = clampToRange(pass1
			+ ((long)step
			* ((keyNumber & 0x40) != 0? 1 : -1)));
		if (pass1 == pass3)
			return;							// no change occurred
		optionFlags |= 0x800000;
		super.setText(formatValue(pass3));
	}
	super.fireAction(keyNumber);
}

/**
* {@inheritDoc}
* <p>	Reformats the field contents
*/
protected final void onFocusLost() {
	setText(text);
}

// 0 digit, -1 decimal separator, -2 minus or parenthesis, -3 plus, -4 DELETE,
// -5 BACKSPACE, -6 grouping separator, -7 anything else
private int classifyChar(char ch) {
	if (ch >= '0' && ch <= '9')
		return 0;
	if (ch == decimalSeparator)
		return -1;
	if (ch == '-' || ch == '(' || ch == ')')
		return -2;
	if (ch == '+')
		return -3;
	if (ch == '\177')			// DELETE
		return -4;
	if (ch == '\b')				// BACKSPACE
		return -5;
	if (ch == groupingSeparator)
		return -6;
	return -7;
}

/**
* Adjusts the scaled value of a field to the control's maximum and minimum values
* and records its sign in the style.
* @param pass1 the scaled value
* @return the adjusted value
*/
private long clampToRange(long pass1) {
	long pass2 = pass1;
	double limit = maxValue;

	for (int places = 0; places < decimalPlaces; places++)
		limit *= 10;
	if (!isMaxChecked() || pass2 <= (long)limit) {
		limit = minValue;
		for (int places = 0; places < decimalPlaces; places++)
			limit *= 10;
		if (isMinChecked() && pass2 < (long)limit)
			pass2 = (long)limit;
	} else
		pass2 = (long)limit;
	if (pass2 < 0 && pass2 != Long.MIN_VALUE)
		style |= 0x1000000;
	else if (pass2 > 0)
		style &= 0x00fff1ff;
	return pass2;
}

/**
* Retrieves the cursor position for the specified number of digits in the field
* @param digits the number of digits to pass (255 means 0); 512 and 1024 select the position
* before or after the decimal separator
* @return the matching index into the control's text
*/
private int caretPositionFor(int digits) {
	int digitCounter = -1;
	int lastDigit = 0;
	int longStringLength = text.length();
	int position = -1;

	if (longStringLength < 1)
		return 0;
	if (digits == 255)
		digits = 0;
	if (digits > 255)
		digits &= 0x600;
	while (++position < longStringLength) {
		switch (classifyChar(text.charAt(position))) {
			case 0:
				lastDigit = position;
				if (++digitCounter == digits)
					return position;
				continue;
			case -1:
				if (digits == 512)
					return position;
				if (digits == 1024)
					return position + 1;
		}
	}
	return lastDigit + 1;
}

/**
* Processes the specified keystroke for validity and performs any appropriate editing
* @param keyChar the character code of the keystroke
* @return false if the keystroke is not handled
*/
protected final boolean shouldBlockChar(char keyChar) {
	final long zero = (long)0;
	long pass1;
	long pass2;
	String text = this.text;
	int cursor, longStringLength, symbolIndex;

	if (keyChar < 3) {				// 1 and 2 step the value up and down
		if ((stateFlags & 0x400000) == 0)
			return false;
		fireAction(keyChar << 6);
		return true;
	}
	if (keyChar == 10) {			// ENTER
		if (!isScrollable()) {
			optionFlags |= 0x400000;
			setText(this.text);
		}
		return true;
	}
	pass1 = parseScaled(text, false);
	cursor = classifyChar(keyChar);
	if (cursor == -7) {
		int multiplier;
		char upper = Character.toUpperCase(keyChar);

		if (upper == '\0')
			multiplier = 1000;
		else if (upper != '\0')
			return true;
		else
			multiplier = 1000000;
		if (pass1 != Long.MIN_VALUE && (pass1 != zero)
			&& pass1 < Long.MAX_VALUE / multiplier && pass1 > Long.MIN_VALUE / multiplier
			&& (pass1 * multiplier) == clampToRange(pass1 * multiplier)) {
			this.text = formatValue(pass1 * multiplier);
		}
		return true;
	}
	longStringLength = text.length();

	/* DELETE on a formatting-only character: a sign becomes a sign change,
	   other formatting characters are stepped over */

	if (cursor == -4 && selectionStart == selectionEnd) {
		if (caretPosition >= longStringLength)
			return true;
		symbolIndex = classifyChar(text.charAt(caretPosition));
		if (symbolIndex == -2)
			cursor = -3;
		else if (symbolIndex < -2) {
			selectionStart = selectionEnd = ++caretPosition;
			return true;
		}
	}
	pass2 = (selectionEnd == selectionStart + longStringLength)? Long.MIN_VALUE : zero;

	/* Move the selection start onto the next digit and count the digits before it */

	int digitCount = -1, lastDigit = 0, position = -1;
	if (longStringLength >= 1) {
		caretPosition = selectionStart;
		scan:
		while (true) {
			if (++position >= longStringLength) {
				caretPosition = selectionStart = selectionEnd = ++lastDigit;
				symbolIndex = ++digitCount | 0x100;
				break;
			}
			switch (classifyChar(text.charAt(position))) {
				case -1:
					if (position == selectionStart) {
						symbolIndex = digitCount | 0x300;
						break scan;
					}
					continue;
				case 0:
					lastDigit = position;
					digitCount++;
					if (position > selectionStart)
						selectionStart = position;
					if (position == selectionStart) {
						if (++position < longStringLength && !isInsertMode()
							&& classifyChar(text.charAt(position)) == -1)
							digitCount |= 0x200;
						caretPosition = selectionStart;
						if (selectionEnd < selectionStart)
							selectionEnd = selectionStart;
						symbolIndex = digitCount;
						break scan;
					}
					continue;
				default:
					continue;
			}
		}
	} else
		symbolIndex = 0;
	if (cursor <= -6) {
		return true;
	}
	if (selectionStart != selectionEnd) {
		if (selectionEnd >= longStringLength)
			symbolIndex |= 0x200;
		else if (text.charAt(selectionEnd) == decimalSeparator)
			symbolIndex |= 0x200;
		text = text.substring(0, selectionStart) + text.substring(selectionEnd);
		symbolIndex |= 0x100;
		if (cursor <= -4)
			cursor = 1;
		longStringLength = text.length();
	}
	toFinish: {
		toDeletion: {
			toReparse: {
				toInsertion: switch (cursor) {
					case -5:
						if (--symbolIndex < 0)
							return true;
						caretPosition--;
						break toDeletion;
					case -4:
						break toDeletion;
					case -3:
						if (pass1 > 0 || ((maxValue < 0) && isMaxChecked()))
							return true;
						if (pass1 == 0) {
							if ((style & 0x1000000) != 0) {
								style &= 0x00fff1ff;
								this.text = formatValue(0);
								selectionEnd = selectionStart = caretPosition = caretPositionFor(0);
							}
							return true;
						}
						if (pass1 != Long.MIN_VALUE)
							pass2 = -pass1;
						style &= 0x00fff1ff;
						symbolIndex = 255;
						break toFinish;
					case -2:
						if (minValue >= 0 && isMinChecked())
							return true;
						if (pass1 == Long.MIN_VALUE)
							pass2 = 0;
						else if (pass1 < 0)
							return true;
						else if (pass1 == 0) {
							if ((style & 0x1000000) == 0) {
								style |= 0x1000000;
								this.text = formatValue(0);
								selectionEnd = selectionStart = caretPosition = caretPositionFor(0);
							}
							return true;
						} else
							pass2 = -pass1;
						style |= 0x1000000;
						symbolIndex = 255;
						break toFinish;
					case -1: {
						if (decimalPlaces <= 0)
							return true;
						symbolIndex = 1280;
						int separator = 0;
						// remove an existing decimal separator before inserting the new one
						do {
							separator++;
							if (separator + 1 >= longStringLength)
								break toInsertion;
						} while (text.charAt(separator) != decimalSeparator);
						if (caretPosition == separator)
							selectionEnd = selectionStart = ++caretPosition;
						if (caretPosition == separator + 1)
							return true;
						if (caretPosition > separator)
							selectionEnd = selectionStart = --caretPosition;
						text = text.substring(0, separator)
							+ text.substring(separator + 1);
						break;
					}
					case 0:
						break;
					case 1:
						break toReparse;
					default:
						break toFinish;
				}
				// insert the typed character, overwriting unless in insert mode
				if (caretPosition < longStringLength) {
					int replaced = ((symbolIndex & 0x100) != 0x100 && !isInsertMode())? 1 : 0;
					if (symbolIndex == 0 && getWholeValue() == 0) {
						replaced = 1;
						symbolIndex |= 0x200;
					}
					text = text.substring(0, caretPosition) + keyChar
						+ text.substring(caretPosition + replaced);
				} else
					text += keyChar;
				if (longStringLength == 0 && keyChar != decimalSeparator)
					symbolIndex = 512;
				symbolIndex++;
			}
			long parsed = parseScaled(text, false);
			pass2 = (pass2 == Long.MIN_VALUE && parsed < 0)? -parsed : parsed;
			break toFinish;
		}
		// DELETE and BACKSPACE: skip grouping separators, then drop the digit at the caret
		if (caretPosition < longStringLength && classifyChar(text.charAt(caretPosition)) == -6)
			caretPosition += (cursor == -4)? 1 : -1;
		if (symbolIndex == 0 && getWholeValue() < 10 && cursor == -4)
			symbolIndex++;
		int separator = 100;
		if (decimalPlaces > 0) {
			separator = 0;
			while (++separator < longStringLength && text.charAt(separator) != decimalSeparator) { }
		}
		if (separator == caretPosition) {
			pass2 = pass1;
			symbolIndex = (keyChar == 127)? 1024 : 512;
		} else {
			String remaining;
			if (caretPosition > separator) {
				remaining = text.substring(0, caretPosition) + "0" + text.substring(caretPosition + 1);
				if (keyChar == 127)
					symbolIndex++;
			} else
				remaining = text.substring(0, caretPosition) + text.substring(caretPosition + 1);
			pass2 = parseScaled(remaining, false);
		}
	}
	if (pass2 == Long.MIN_VALUE && keyChar == decimalSeparator) {
		pass2 = zero;
		style &= 0x00fff1ff;
	}
	if (pass2 == Long.MIN_VALUE && isEmptyAllowed()) {
		this.text = "";
		style &= 0x00fff1ff;
	} else {
		long clamped = clampToRange(pass2);
		if (pass2 != clamped) {
			fireAction(32);
			if (isScrollable()) {
				pass2 = ((styleFlags & 0x80000000) == 0 && !hasNoValue())?
					Long.MIN_VALUE : clamped;
			}
		}
		if (pass2 != Long.MIN_VALUE)
			this.text = formatValue(pass2);
	}
	selectionEnd = selectionStart = caretPosition = caretPositionFor(symbolIndex & 0x06ff);
	return true;
}

/**
* Parses the text into a value scaled by the number of decimal places
* @param text the text to parse; may be null
* @param validation if true, a value equal to the null value is reported as Long.MIN_VALUE
* @return the scaled value, or Long.MIN_VALUE if there is none
*/
private long parseScaled(String text, boolean validation) {
	if (text == null)
		text = "";
	String indexInto = "";
	long evaluated = 0;
	long translated = Long.MIN_VALUE;
	int digitsUsed = 0;
	int placeShifted = -1;
	int position = 0;
	int extBrPt = text.length();
	boolean isFilled = false;

	if (extBrPt > 40)
		extBrPt = 40;
	while (position < extBrPt) {
		char ch = text.charAt(position++);
		switch (classifyChar(ch)) {
			case -3:
			case -2:
				if (digitsUsed > 0)
					extBrPt = position;
				if (evaluated != 0) {
					extBrPt = position;
					continue;
				}
				evaluated = (ch == '+')? 1 : -1;
				continue;
			case -1:
				if (decimalPlaces == 0 || placeShifted >= 0)
					isFilled = true;
				if (!isFilled)
					placeShifted = 0;
				continue;
			case 0:
				if (!isFilled) {
					indexInto += ch;
					if (digitsUsed++ > 18)
						isFilled = true;
					if (placeShifted >= 0) {
						placeShifted++;
						if (placeShifted >= decimalPlaces)
							isFilled = true;
					}
				}
		}
	}
	if (digitsUsed > 0) {
		if (decimalPlaces > 0) {
			if (placeShifted < 0)
				placeShifted = 0;
			while (placeShifted++ < decimalPlaces) {
				indexInto += "0";
				digitsUsed++;
			}
		}
		if (digitsUsed > 19)
			indexInto = indexInto.substring(0, 19);
		if (evaluated == 0)
			evaluated = 1;
		try {
			translated = evaluated * new Long(indexInto).longValue();
		} catch (Exception e) { }
		long pwr = 1;
		for (int places = decimalPlaces; places-- > 0; )
			pwr *= 10;
		if (validation && nullValue == (double)(translated) / pwr)
			translated = Long.MIN_VALUE;
	}
	if (!isEmptyAllowed() && translated == Long.MIN_VALUE)
		translated = 0;
	return translated;
}

private String formatValue(long pass1) {
	String fmt = "";
	int style = this.style;

	if ((style & 0x1000000) != 0)
		style >>>= 12;
	for (int subfmt = 0; subfmt < 4; subfmt++)
		switch ((style >> subfmt * 3) & 0x07) {
			case 1:
				fmt += formatDigits(pass1);
				break;
			case 2:
				fmt += currencySymbol;
				break;
			case 3:
				fmt += "-";
				break;
			case 4:
				fmt += "(";
				break;
			case 5:
				fmt += ")";
				break;
			case 6:
				fmt += " ";
				break;
		}
	return fmt;
}

private String formatDigits(long value) {
	if (value < 0)
		value = -value;
	String str = String.valueOf(value);
	int length = str.length();
	int counter = 0;

	if (decimalPlaces > 0) {
		while (length <= decimalPlaces) {
			str = "0" + str;
			length++;
		}
		str = str.substring(0, length - decimalPlaces) + decimalSeparator
			+ str.substring(length - decimalPlaces, length);
		length -= decimalPlaces;
	}
	while (--length > 0) {
		counter++;
		if (((counter % 3) == 0)
			&& ((styleFlags & 0x8000000) == 0))
			str = str.substring(0, length)
				+ groupingSeparator
				+ str.substring(length, str.length());
	}
	return str;
}

}
