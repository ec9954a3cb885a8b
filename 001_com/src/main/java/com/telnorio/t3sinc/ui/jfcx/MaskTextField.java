package com.telnorio.t3sinc.ui.jfcx;

/**
 * A masked input character field.
 * Mask characters: '#' digit, '@' letter, '&' letter or blank, '*' any character from blank up,
 * '^' letter shown in upper case, '|' letter shown in lower case, '?' letter or digit,
 * '%' letter, digit or blank, '!' character that is neither letter, digit nor blank,
 * '\' character accepted by the base field. A mask character preceded by '~' is taken literally.
 * Default mask is "********".
 */
public final class MaskTextField extends StyledTextField {

	private StringBuffer mask;

	private StringBuffer valueBuffer = new StringBuffer("");

	private char escapeChar = '~';

	private char placeholderChar = '_';
	private char blankChar = ' ';


	/**
	 * Creates a field with the specified mask.
	 * @param maskText the mask
	 */
	private MaskTextField(String maskText, boolean flag) {
		super("", true);
		parseMask(maskText);

		this.optionFlags = this.optionFlags & 0xf3ffffff | 1 << 26;

		stateFlags |=  0x1014024;
	}

	/**
	 * Creates a field with specified mask.
	 */
	public MaskTextField(String mask) {
		this(mask, true);
	}

	/**
	 * Creates a field with the default mask "********".
	 */
	public MaskTextField() {
		this("********");
	}

	public final Object getValue() {


		if ((styleFlags & 0xc0000000) != 0) {
		    boolean dropPadding = (styleFlags & 0x40000000) == 0;

			StringBuffer nonPadded = new StringBuffer(valueBuffer.toString());
			int count = 0;
			int k = 0;
			for (int i = nonPadded.length(); i-- > 0; ) {
				char ch = valueBuffer.charAt(k++);
				// '\u0007' marks an empty position
				if (ch == '\u0007') {
				    if (dropPadding) continue;
					ch = blankChar;
				}
				nonPadded.setCharAt(count++, ch);

			}

			if (count < k) nonPadded.setLength(count);

			return new String(nonPadded);

		} else
			return buildText(false);
	}


	/**
	 * Sets the contents of the field; in mask mode the value is padded or cut to the previous length.
	 * @param value new field content
	 */
	public final void setValue(Object value) {

		if ((styleFlags & 0xc0000000) != 0 && value != null) {

		    String newContent = value.toString();

            int prevSize = valueBuffer.length();
            valueBuffer = new StringBuffer(newContent);
			int newSize = newContent == null ? 0 : newContent.length();

			if (newSize <= prevSize)
				for (int i = newSize; i < prevSize; i++)
					valueBuffer.append('\u0007');
		    else
			    valueBuffer.setLength(prevSize);

			text = applyCase(null);
			repaint();
		} else
			super.setValue(value);

	}

    /**
     * Parses the mask, replacing mask characters by internal type codes.
     * @param text the mask
     */
	private void parseMask(String text) {

	    eventMask &= ~0x1000;

		if (text == null) text = "";

		mask = new StringBuffer(text);
		
		int nonEscapedTypes = 0;

		int src = 0;
		int len = mask.length();
		int dst = 0;
		caretPosition = 0;
		while (src < len) {
		    char ch;
			switch (ch = mask.charAt(src++)) {
				case '!' :
					ch = '\u0012';
				    nonEscapedTypes++;
				break;

				case '#' :
					ch = '\u0001';
				    nonEscapedTypes++;
				break;

				case '%' :
					ch = '\u0011';
				    nonEscapedTypes++;
				break;

				case '&' :
					ch = '\u0003';
				    nonEscapedTypes++;
				break;

				case '*' :
					ch = '\u0004';
				    nonEscapedTypes++;
				break;

				case '?' :
					ch = '\u0010';
				    nonEscapedTypes++;
				break;

				case '@' :
					ch = '\u0002';
				    nonEscapedTypes++;
				break;

				case '\\' :
					ch = '\u0013';
				    nonEscapedTypes++;
					eventMask |= 0x1000;
				break;

				case '^' :
					ch = '\u0005';
				    nonEscapedTypes++;
				break;

				case '|' :
					ch = '\u0006';
                    nonEscapedTypes++;
				break;
			}

			if (nonEscapedTypes == 1 && isMaskChar(ch)) caretPosition = dst;

			if (ch == escapeChar && src < len)
				switch (mask.charAt(src)) {

					case '!':
					case '#':
					case '%':
					case '&':
					case '*':
					case '?':
					case '@':
					case '\\':
					case '^':
					case '|':
						ch = mask.charAt(src++);
						break;

				}

			mask.setCharAt(dst++, ch);

		}

        mask.setLength(dst);

	    int size = valueBuffer.length();
	    if (size <= nonEscapedTypes)
	    	for (int i = size; i < nonEscapedTypes; i++)
		    	valueBuffer.append('\u0007');
	    else
			valueBuffer.setLength(nonEscapedTypes);
		
		this.text = applyCase(null);

		this.selectionEnd = selectionStart = caretPosition;

		repaint();
	}

	public final void setText(String t) {

	    if (text == null) {
	        super.setText(null);
	        return;
	    }

		if (t == null) t = "";

		int tLen = t.length();
        int k = 0;
		for (int i = 0, maskLen = mask.length(); i < maskLen; i++) {
		    if (isMaskChar(mask.charAt(i))) {
		        char ch = i < tLen ? t.charAt(i) : '\u0007';
	            valueBuffer.setCharAt(k++, ch);
			}
		}

		text = applyCase(null);
		repaint();
    }

	public final String getText() { return buildText(false); }

	private char validateChar(char ch, char mode) {

	    switch (mode) {

    	    case '\u0001' :
	            if (!Character.isDigit(ch)) ch = '\u0007';
			break;

	        case '\u0002' :
	        case '\u0005' :
	        case '\u0006' :
                if (!Character.isLetter(ch)) ch = '\u0007';
				if (mode != '\u0002')
	                ch = mode == '\u0005' ? Character.toUpperCase(ch) : Character.toLowerCase(ch);
	        break;

	        case '\u0003' :
	            if (!Character.isLetter(ch) && ch != ' ') ch = '\u0007';
	        break;

	        case '\u0004' :
	            if (ch < ' ') ch = '\u0007';
	        break;

    	    case '\u0012' :
                if (ch == ' ') return '\u0007';
                // falls through
    	    case '\u0011' :
                if (ch == ' ') break;
                // falls through
            case '\u0010' :
    	        if (Character.isLetterOrDigit(ch) == (mode == '\u0012')) ch = '\u0007';
			break;

            case '\u0013' :
	            if (!super.acceptsChar(ch)) ch = '\u0007';
            break;

            default :
            	ch = '\0';
            break;
		}

		return ch;

	}

	private static boolean isMaskChar(char ch) {
		return ch > 0 && ch <= 6 || ch >= 0x10 && ch <= 0x13;
	}

	/**
	 * Accepts every character when the mask contains a '\' entry.
	 */
    final boolean acceptsChar(char ch) {
		return (eventMask & 0x1000) == 0  ? super.acceptsChar(ch) : true;
   	}


	protected final String getDisplayText() {

	    return buildText((stateFlags & 0x80000000) != 0);
	}

	/**
	 * Applies a typed character to the masked content.
	 * @return false only for control characters other than backspace
	 */
	protected final boolean shouldBlockChar(char toInsert) {

	    int mLen = mask.length();

	    if (toInsert == '\b') {
	        if (selectionEnd == 0) return true;
		} else if (toInsert <= 0x1b)
		    return false;
	    else if (selectionStart == mLen)
            return true;

		char typed = toInsert == 0x7f ? '\u0007' : toInsert;

		int i = -1;
		int k = 0;

		// keep caret and selection at or after the first mask position
		while (++i < mLen && !isMaskChar(mask.charAt(i))) {}
        if (caretPosition < i) caretPosition = i;
        if (selectionEnd < i) selectionEnd = i;
        if (selectionStart < i) selectionStart = i;

		for (i = 0; i < selectionStart; i++)
			if (isMaskChar(mask.charAt(i))) k++;

		int bufLen = valueBuffer.length();
		boolean applied = false;

		if (k < bufLen || typed == '\b') {

		    int l = k;

			for (; i < selectionEnd; i++)
				if (isMaskChar(mask.charAt(i))) l++;

			apply: {
				if (typed == '\b') {
				    if (selectionEnd == selectionStart) {
	                    if (k-- == 0) break apply;
	                    while (selectionStart > 0 && !isMaskChar(mask.charAt(--selectionStart))) {}
						caretPosition = selectionStart;
	                }

			        typed = '\u0007';
	            }

	            if (typed == '\u0007') {
	                if (selectionEnd != selectionStart && l == k) break apply;
	            } else {
	                int pos;
					for (pos = selectionStart; pos < mLen && !isMaskChar(mask.charAt(pos)); pos++) {}

					typed = validateChar(typed, mask.charAt(pos));
					if (typed <= '\u0007') break apply;
				}

				if (!isInsertMode()) {
	                valueBuffer.setCharAt(k++, typed);
	                for (int j = k; j < l; j++)
	            		valueBuffer.setCharAt(j, '\u0007');
	                if (typed != '\u0007' || selectionEnd == selectionStart)
	                	selectionStart++;
	            } else {
					int dst = bufLen;
					if (l == k) {
					    if (typed == '\u0007')
					        l++;
	                    else
					        dst--;
					}

                    String content = valueBuffer.toString();
                    String right = content.substring(l, dst);

                    valueBuffer.setLength(k);

                    if (typed != '\u0007') {
                    	valueBuffer.append(typed);
                    	selectionStart++;
                    }

                    valueBuffer.append(right);

	   			}

	    		for (i = valueBuffer.length(); i < bufLen; i++)
	    			valueBuffer.append('\u0007');

				this.selectionEnd = caretPosition = selectionStart;
				applied = true;
			}
		}

		if (!applied) return true;

		text = applyCase(null);

		if ((eventMask & 0x40000000) == 0) fireAction(32);
		if (caretPosition >= mLen) return true;

		// move the caret to the next mask position, or just after the last one
		do {
			if (isMaskChar(mask.charAt(caretPosition++))) {
				int next = caretPosition - 1;
				caretPosition = next;
				this.selectionEnd = next;
				selectionStart = next;
				return true;
			}
		} while (caretPosition < mLen);

		while (--caretPosition > 0 && !isMaskChar(mask.charAt(caretPosition))) {}

		int after = caretPosition + 1;
		caretPosition = after;
		this.selectionEnd = after;
		selectionStart = after;

		return true;
	}

	/**
	 * Returns content of field replacing internal characters by placeholders and blanks
	 */
	private String buildText(boolean showPlaceholders) {

	    if (mask == null) return "";

        StringBuffer output = new StringBuffer(mask.toString());
		int k = 0;

		int mLen = valueBuffer.length();

		int maskLen = mask.length();

		eventMask &= ~0x40000000;

		for (int i = 0; i < maskLen && k != mLen; i++) {

		    char typed = '\u0007';
		    char ch =  mask.charAt(i);
		    if (ch < ' ') {

			    try {
    		        typed = validateChar(valueBuffer.charAt(k), ch);
                } catch(Exception ex) { }

				if (typed < ' ') {
					if ((eventMask & 0x2000) != 0) {

						output.setLength(k == 0 ? 0 : i);

						while(k < mLen)
						 	valueBuffer.setCharAt(k++, '\u0007');

						break;

					}

					valueBuffer.setCharAt(k, typed);
					typed = showPlaceholders ? placeholderChar : blankChar;
					eventMask |= 0x40000000;

				}

                k++;
	        	output.setCharAt(i, typed);

			}

		}

		return new String(output);
	}

    final String applyCase(String expr) {

        if(getCaseMode() > 0)
           valueBuffer = new StringBuffer(getCaseMode() == 1 ? valueBuffer.toString().toUpperCase() : valueBuffer.toString().toLowerCase());

        return buildText(false);
    }
}
