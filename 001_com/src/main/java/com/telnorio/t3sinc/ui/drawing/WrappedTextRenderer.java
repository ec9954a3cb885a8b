package com.telnorio.t3sinc.ui.drawing;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Utility class that paints a string wrapped into the lines that fit a
 * rectangle.
 */
public final class WrappedTextRenderer {
    /* Paints a string wrapped at spaces into as many lines as fit the rectangle.
       Long words are hyphenated, and text that does not fit ends with "...".
           @param g Graphics context to paint into
           @param text String to paint, nothing is painted when null or empty
           @param r Rectangle to paint the lines into
           @param customAlignment 0 = left, 1 = centered, 2 = right, larger
                  values are a left indent for the first line
           @param centerVertically true to center the lines vertically
           @param mode Style bits: bits 0-5 line step (0 = font height,
                  1 = font height without descent), bits 13-14 alignment,
                  0x8000 vertical centering, 0x10000 bottom alignment,
                  0x20000 underline, 0x40000 no "...", 0x80000 no word breaking
           @return Count of lines painted
    */

  public static int drawWrappedText(Graphics g, String text, Rectangle r, int customAlignment, boolean centerVertically,
                         int mode) {
        FontMetrics fm = g.getFontMetrics();
        boolean vertCenter = centerVertically | (mode & 0x8000) != 0;
        // & binds before |, so mode bits 13-14 are ORed into customAlignment. For example, mode
        // 0x4000 with customAlignment 0 gives right alignment.
        int alignment = customAlignment | (mode >> 13) & 3;
        int i=0;
        int lastLineEnd=-1;
        int spaceChar = -1; // 0 once past the first line
        int len = text == null ? 0 : text.length();
        int dotWidth = fm.charWidth('.');
        int widestWidth = fm.charWidth('W');
        // The '.' width is also a divisor below, so a font that reports it as 0 paints nothing.
        if (len == 0 || r.width < dotWidth ||
            dotWidth < 1)
            return 0;
        int textHeightLeft = r.height + 1;
        int alignedHeight = fm.getHeight();
        int lowFontHeight = fm.getDescent();
        boolean bottomVertAlign = ((mode & 0x10000) != 0);
        boolean underline = ((mode & 0x20000) != 0);
        boolean dotDotDotAvail = ((mode & 0x40000) == 0);
        boolean noWordBreak = ((mode & 0x80000) != 0);
        int stepSize = mode & 0x3f; // line step in pixels
        if (stepSize == 0) stepSize = alignedHeight;
        else if (stepSize == 1) {
            stepSize = alignedHeight - lowFontHeight;
            textHeightLeft -= lowFontHeight;
        }
        int renderWidth = r.width;
        // At least one line is allowed even when the rectangle is shorter than a step. For
        // example, height 49 with step 16 allows 50 / 16 = 3 lines.
        int linesToReportMax = (textHeightLeft > stepSize) ?
                textHeightLeft / stepSize : 1;
        int col;
        int renderWidthEnd;
        // cut off text that cannot fit even with the narrowest characters
        if (!noWordBreak && len > (renderWidthEnd = renderWidth * linesToReportMax /
                dotWidth)) {
            if (widestWidth <= dotWidth + 1)
                renderWidthEnd++;
            len = renderWidthEnd;
            text = text.substring(0, renderWidthEnd);
        }
        // The indent narrows only the first line; the full width is restored after it.
        if (alignment > 2)
            renderWidth -= alignment;
        // This many of the widest characters always fit, so measuring starts at that index instead
        // of at every character.
        int charsPerLine = renderWidth / widestWidth;
        int linesUsed = 0;
        // After the post-decrement, linesToReportMax is the index of the last allowed line.
        String[] lines = new String[linesToReportMax--];
        char ch='\0';
        for (;;) {
            for (; i < len && (ch = text.charAt(i)) == ' '; i++) {} // skip leading spaces
            if (i == len) break;
            col = (spaceChar == 0) ? i : 0;
            int renderWidthOnLine = charsPerLine; // index from which the width is measured
            int autoSplit = 0;
            int lineWidth = 0;
            boolean lineFull = false;
            // A line that starts at a newline becomes an empty line.
            if (ch != '\n') {
                while (++i < len) {
                    if ((ch = text.charAt(i)) < ' ') { // control character
                        if (!noWordBreak)
                            lastLineEnd = i;
                        if (ch != '\t') {
                            lastLineEnd = i;
                            break;
                        }
                        // The tab is replaced in the text itself and len grows by 2. The --i makes
                        // the loop read the same index again, now as a space.
                        ch = ' '; // a tab becomes three spaces
                        text = text.substring(0, i) + "   " +
                              text.substring(i + 1);
                        len += 2;
                        --i;
                    }
                    if (!lineFull) {
                        // When i reaches the guess, col..i is measured; if it still fits, the
                        // guess moves on by the widest characters that fit in the rest. For
                        // example, width 200, 'W' 10 and 150 pixels measured at i = 20 gives 20 +
                        // 5 = 25.
                        if ((lineFull = (i >= renderWidthOnLine))
                                && !(lineFull = (lineWidth = fm.stringWidth(text.substring(col, i + 1))) > renderWidth))
                            renderWidthOnLine = (i - col) +
                                 (renderWidth - lineWidth) / widestWidth;
                        if (lineFull) { // line is full
                            autoSplit = i;
                            // If an indented first line has no room for a second character, it is
                            // ended empty and the word starts on the next, full-width line.
                            if (alignment > 2 && i == 1 && linesUsed == 0)
                                i = 0;
                            // With the 0x80000 flag the scan continues to the next control
                            // character or the end, and the line is cut with "..." afterwards.
                            if (!noWordBreak || i == 0)
                                break;
                        }
                    }
                    if (!noWordBreak && ch == ' ')
                        lastLineEnd = i; // last space seen
                }
            }
            else {
                col = i;
            }
            // Breaking at a space or hyphenating happens only before the last allowed line; the
            // last line is truncated instead.
            if (linesUsed < linesToReportMax) {
                if (i < len && lastLineEnd > 0) { // break at the last space
                    if (i == autoSplit) {
                      autoSplit = 0;
                    }
                    i = lastLineEnd;
                } else if (!noWordBreak && len > i && i > col + 1 && Character.isLetter(ch)) { // hyphenate
                    if (fm.stringWidth(text.substring(col, i) +
                          '-') + 2 > renderWidth) --i;
                    autoSplit = -1;
                }
            }
            String line = text.substring(col, i);
            if (autoSplit < 0)
                line = line + '-';
            else if ((autoSplit -= col) > 0 || (linesUsed == linesToReportMax && i != len)) {
                // Dots go only on the last line or in 0x80000 mode, and never with 0x40000.
                boolean addDots = linesUsed < linesToReportMax && !noWordBreak ? false : dotDotDotAvail;
                if (addDots) {
                    if (lineWidth == 0 || autoSplit == 0)
                        lineWidth = fm.stringWidth(line) + dotWidth;
                    // If the line plus room for the dots fits, it is kept whole with "..."
                    // appended.
                    if (lineWidth + (dotWidth << 1) <= renderWidth)
                        autoSplit = 0;
                    else {
                        if (autoSplit == 0)
                            autoSplit = (i - col);
                        // Two or three characters are removed to make room for the dots, three
                        // when 'W' is no wider than '.'. No dots are added if the line has no more
                        // than that many characters.
                        int trim = (widestWidth < dotWidth + 1) ? 3 : 2;
                        if (addDots = autoSplit > trim)
                            autoSplit -= trim;
                    }
                }
                if (autoSplit > 0 && autoSplit < (i - col))
                    line = line.substring(0, autoSplit);
                if (addDots)
                    line = line + "...";
            }
            lines[linesUsed++] = line;
            renderWidth = r.width;
            if (linesUsed > linesToReportMax || i >= len)
                break;
            // Skips the control character that ended the line.
            if (ch < ' ') i++;
            // The rest of the text is rebased so indexes start at 0, and spaceChar 0 makes later
            // lines begin where their leading spaces end.
            text = text.substring(i);
            len = text.length();
            spaceChar = 0;
            i = 0;
            lastLineEnd = 0;
            if (len <= 0)
                break;
        }
        // renderWidth was reset to the full width inside the loop, so the first-line indent is
        // applied again for painting.
        if (alignment > 2)
            renderWidth -= alignment;
        // With lines packed closer than the font height, only half the descent is kept below the
        // baseline.
        if (stepSize < alignedHeight)
           lowFontHeight = (lowFontHeight + 1) / 2;
        int initY = (stepSize - lowFontHeight);
        // A line step taller than the rectangle is raised by half the overflow. For example, step
        // 16 in height 10 moves up 3.
        if (stepSize >= r.height)
            initY -= (stepSize - r.height + 1) / 2;
        else if (vertCenter) {
            // Half the free height goes above the lines.
            int freeHeight = r.height - (linesUsed * stepSize);
            if (freeHeight > 1) initY += freeHeight >>> 1;
        } else if (bottomVertAlign && r.height > alignedHeight) initY = r.height - (stepSize * (linesUsed - 1) + lowFontHeight);
        for (i = 0; i < linesUsed; i++) {
            String line = lines[i];
            int lineWidth = fm.stringWidth(line);
            col = r.x;
            // Left and indented lines start one pixel in; right-aligned lines end one pixel before
            // the right edge.
            if (alignment == 1)
                col += (renderWidth - lineWidth) >> 1;
            else if (alignment == 2)
                col += (renderWidth - lineWidth - 1);
            else {
                col += 1 + alignment; // indent applies to the first line only
                alignment = 0;
            }
            g.drawString(line, col, initY + r.y);
            // The underline runs 2 pixels below the baseline and spans the line's width.
            if (underline)
                g.drawLine(col, initY + r.y + 2,
                           col + lineWidth, initY + r.y + 2);
            renderWidth = r.width;
            initY += stepSize;
        }
        // i equals linesUsed here.
        return i;
    }
}
