package com.telnorio.t3sinc.ui.drawing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * BorderPainter draws bevel borders and solid frame edges around a rectangle
 * and shrinks the rectangle by the space the border takes. When called with a
 * null Graphics context only the rectangle is adjusted.
 * <p>
 * Bevel styles are small style numbers that map to packed ring codes: each
 * ring is a 3-bit shade code, up to ten rings are packed from the lowest bits
 * upward, and a zero code ends the rings. Codes 1-6 pick a shade from black
 * to white derived from the base color, and code 7 uses the base color itself.
 */
public final class BorderPainter {
    /** Draws a bevel border around a rectangle and removes its space from it.
           @param g Graphics context, or null to just adjust the rectangle space
           @param r Rectangle that is updated to reflect available area on exit
           @param mode Bevel style; bits 8-10 give the ring thickness, or, when
               any of bits 15-17 are set, bits 30-32 give the thickness and the
               ring codes are packed into the value itself
           @param c Base color for the shades, light gray when null
           @param swap true to swap the two sides of two-sided styles */
    public static void paintBevel(Graphics g, Rectangle r, int mode, Color c,
                                  boolean swap) {
        // Bits 15-17 of mode mark a packed style; otherwise the thickness field sits in bits 8-10.
        int farCodes = getBevelStyleCode(mode, !swap); // ring codes for the bottom and right edges
        int nearCodes = getBevelStyleCode(mode, swap); // ring codes for the top and left edges
        int ringWidth = 7 & ((mode & 0x38000) == 0 ? mode >>> 8
            : mode >>> 30); // pixel thickness of each ring
        // Nothing is drawn or adjusted for a null rectangle, or when there are no ring codes and
        // the thickness field is 0.
        if (r == null || farCodes == 0 && ringWidth-- == 0)
            return;
        // The decrement above runs only when farCodes is 0, so this restores the dotted thickness. Ring
        // styles get one pixel more than the field: field 0 draws 1-pixel rings, field 2 draws
        // 3-pixel rings.
        ringWidth++;
        if (g == null) { // adjusting rectangle only
            int inset;
            // Starts at 1 for the first ring and adds each further ring whose codes on both sides
            // are nonzero, up to 10. These are the same rings at which the drawing loop stops.
            for (inset = 1; inset < 10 && ((farCodes >>= 3) & 7) != 0 && ((nearCodes >>= 3) & 7) != 0; inset++) {
                // count the encoded rings
            }
            // The inset is capped at half the width and height so neither goes negative. For
            // example, width 5 with three 1-pixel rings is inset by 2, leaving width 1.
            if ((inset *= ringWidth) > r.width >>> 1)
                inset = r.width >>> 1;
            if (inset > r.height >>> 1)
                inset = r.height >>> 1;
            r.x += inset;
            r.y += inset;
            r.width -= inset << 1;
            r.height -= inset << 1;
            return;
        }
        if (c == null)
            c = Color.lightGray;
        if (farCodes == 0) { // dotted outline in the base color, one ring per pixel of thickness
            g.setColor(c);
            for (;;) {
                if (ringWidth-- <= 0 || r.width < 2 || r.height < 2)
                    return;
                int x = r.x;
                int y = r.y;
                int w = r.width - 1;
                int h = r.height - 1;
                // When the span is odd, the right and bottom dots shift by one. This keeps every
                // dot on the same checkerboard parity as (x, y + 1), so the dots line up across
                // the corners.
                int dec = w & 1;
                int stop = x + w;
                for (int py = y + 1; py <= y + h; py += 2) {
                    g.drawLine(x, py, x, py); // left edge
                    if (py + dec <= y + h)
                        g.drawLine(stop, py + dec, stop, py + dec); // right edge
                }
                dec = h & 1;
                for (int px = x + 1; px <= stop; px += 2) {
                    g.drawLine(px, y, px, y); // top edge
                    if (px + dec <= stop)
                        g.drawLine(px + dec, y + h, px + dec, y + h); // bottom edge
                }
                // Each pass moves one pixel inward on every side.
                r.grow(-1, -1);
            }
        }
        // Six shades from black to white derived from the base color
        int[] rgb = new int[3];
        int[] ring = new int[6];
        // Each channel is pulled 3/8 of the way toward 170 before shading. For example, red 255
        // gives 223 and red 0 gives 63, since the shift rounds down.
        int baseRed = 170 + ((c.getRed() - 170) * 5 >> 3);
        int baseGreen = 170 + ((c.getGreen() - 170) * 5 >> 3);
        int baseBlue = 170 + ((c.getBlue() - 170) * 5 >> 3);
        for (int b = 0; b < 6; b++) {
            rgb[0] = baseRed;
            rgb[1] = baseGreen;
            rgb[2] = baseBlue;
            for (int x = 0; x < 3; x++) {
                // Index 0 is black, 1 is three quarters of the base, 2 is the base, 3 is a third
                // of the way to white, 4 is eight elevenths of the way and 5 is white. For base
                // 170 that gives 0, 127, 170, 198, 231 and 255.
                switch (b) {
                    case 0: rgb[x] = 0; break;
                    case 1: rgb[x] = (rgb[x] << 1) + rgb[x] >>> 2; break;
                    case 3: rgb[x] += (255 - rgb[x] << 1) / 6; break;
                    case 4: rgb[x] += (255 - rgb[x] << 3) / 11; break;
                    case 5: rgb[x] = 255; break;
                }
            }
            // Packed as 0xRRGGBB for new Color(int).
            ring[b] = ((rgb[0] << 16) | (rgb[1] << 8) | rgb[2]);
        }
        // Ten 3-bit codes use bits 0-29, and the loop ends early at the first zero code on either
        // side.
        for (int b = 0; b < 10; b++) {
            int farCode = farCodes & 7;
            int nearCode = nearCodes & 7;
            if (farCode-- == 0 || nearCode-- == 0) // a zero code ends the rings
                return;
            for (int x = 0; x < ringWidth; x++) {
                // Stops drawing this ring once the area is under 2 pixels in either direction.
                if (r.width < 2 || r.height < 2)
                    break;
                // After the decrement, codes 1-6 index the shades and code 7 (index 6) means the
                // base color itself.
                Color fg = (farCode == 6) ? c : new Color(ring[farCode]);
                Color bg = (nearCode == 6) ? c : new Color(ring[nearCode]);
                int right = r.x + r.width - 1;
                int bottom = r.y + r.height - 1;
                // Bottom and right are drawn last, so the bottom-left and top-right corner pixels
                // take the fg color.
                g.setColor(bg); // left and top edges
                g.drawLine(r.x, r.y, r.x, bottom);
                g.drawLine(r.x, r.y, right, r.y);
                g.setColor(fg); // bottom and right edges
                g.drawLine(r.x, bottom, right, bottom);
                g.drawLine(right, r.y, right, bottom);
                // A side moves in only while more than 2 pixels remain, so a width of 3 becomes 1
                // and the check above ends the ring.
                if (r.width > 2) {
                    r.x += 1;
                    r.width -= 2;
                }
                if (r.height > 2) {
                    r.y += 1;
                    r.height -= 2;
                }
            }
            farCodes >>= 3;
            nearCodes >>= 3; // next ring
        }
    }

    /** Draws a bevel border without swapping its sides.
           @param g Graphics context, or null to just adjust the rectangle space
           @param r Rectangle that is updated to reflect available area on exit
           @param mode Bevel style
           @param c Base color for the shades */
    public static void paintBevelDefault(Graphics g, Rectangle r, int mode, Color c) {
        paintBevel(g, r, mode, c, false);
    }

    /** Returns the packed ring codes for a bevel style. Styles 41-50, 71-80 and
        91-100 are the styles ten below with their sides swapped. Styles with any
        of bits 15-17 set carry two 15-bit ring code sets in the value itself. */
    private static int getBevelStyleCode(int mode, boolean swap) {
        // In packed styles without swap, the low 15 bits give the bottom and right codes and bits
        // 15-29 give the top and left codes. Nonzero bits 15-17 are what mark the value as packed.
        if ((mode & 0x38000) != 0) {
            if (swap)
                return mode & 0x7fff;
            return (mode >> 15) & 0x7fff;
        }
        // Only the low byte names the style, so the thickness in bits 8-10 does not affect the
        // lookup.
        mode &= 0xff;
        // For example, style 45 is looked up as 35 and style 95 as 85, each with the swap flag
        // inverted.
        if (mode > 40 && (mode < 51 || mode > 70 && mode < 81 || mode > 90 && mode < 101)) {
            mode -= 10;
            swap = (!swap);
        }
        // Styles 0-10 give the same codes on both sides whatever swap is; from style 11 on, swap
        // picks one of two code sets.
        switch (mode) {
            case 0: mode = 0; break;
            case 1: mode = 7; break;
            case 2: mode = 1; break;
            case 3: mode = 33; break;
            case 4: mode = 1433; break;
            case 5: mode = 125649; break;
            case 6: mode = 342387; break;
            case 7: mode = 22211345; break;
            case 8: mode = 175304025; break;
            case 9: mode = 500914385; break;
            case 10: mode = 175304107; break;
            case 11: mode = swap ? 1 : 6; break;
            case 12: mode = swap ? 2 : 5; break;
            case 13: mode = swap ? 17 : 37; break;
            case 14: mode = swap ? 209 : 373; break;
            case 15: mode = swap ? 1681 : 2997; break;
            case 16: mode = swap ? 145041 : 159148; break;
            case 17: mode = swap ? 42796 : 155060; break;
            case 18: mode = swap ? 4718545 : 10223603; break;
            case 19: mode = swap ? 440401617 : 635436971; break;
            case 20: mode = swap ? 301801425 : 788488174; break;
            case 21: mode = swap ? 6 : 1; break;
            case 22: mode = swap ? 5 : 2; break;
            case 23: mode = swap ? 38 : 10; break;
            case 24: mode = swap ? 302 : 83; break;
            case 25: mode = swap ? 2421 : 659; break;
            case 26: mode = swap ? 14708 : 5347; break;
            case 27: mode = swap ? 117676 : 145033; break;
            case 28: mode = swap ? 1277939 : 393163; break;
            case 29: mode = swap ? 635436971 : 174063186; break;
            case 30: mode = swap ? 905928693 : 184332234; break;
            case 31: mode = swap ? 42 : 21; break;
            case 32: mode = swap ? 49 : 14; break;
            case 33: mode = swap ? 409 : 94; break;
            case 34: mode = swap ? 3289 : 734; break;
            case 35: mode = swap ? 19801 : 6004; break;
            case 36: mode = swap ? 157986 : 84276; break;
            case 37: mode = swap ? 1267921 : 342388; break;
            case 38: mode = swap ? 10180817 : 2739124; break;
            case 39: mode = swap ? 81152209 : 21907828; break;
            case 40: mode = swap ? 651577553 : 175262644; break;
            case 51: mode = swap ? 640899281 : 214251892; break;
            case 52: mode = swap ? 510188825 : 197961524; break;
            case 53: mode = swap ? 695515545 : 221615987; break;
            case 54: mode = swap ? 624105881 : 226968371; break;
            case 55: mode = swap ? 881216801 : 211436326; break;
            case 56: mode = swap ? 649271577 : 194046324; break;
            case 57: mode = swap ? 647185185 : 210135348; break;
            case 58: mode = swap ? 882524961 : 210128166; break;
            case 59: mode = swap ? 649173273 : 175331637; break;
            case 60: mode = swap ? 482035297 : 175000998; break;
            case 61: mode = swap ? 121 : 446; break;
            case 62: mode = swap ? 185 : 382; break;
            case 63: mode = swap ? 186 : 381; break;
            case 64: mode = swap ? 1017 : 3582; break;
            case 65: mode = swap ? 1529 : 3070; break;
            case 66: mode = swap ? 1530 : 3069; break;
            case 67: mode = swap ? 7801 : 28606; break;
            case 68: mode = swap ? 11961 : 24446; break;
            case 69: mode = swap ? 11962 : 24445; break;
            case 70: mode = swap ? 62417 : 228846; break;
            case 81: mode = swap ? 1 : 7; break;
            case 82: mode = swap ? 2 : 7; break;
            case 83: mode = swap ? 17 : 63; break;
            case 84: mode = swap ? 209 : 511; break;
            case 85: mode = swap ? 209 : 505; break;
            case 86: mode = swap ? 5 : 7; break;
            case 87: mode = swap ? 6 : 7; break;
            case 88: mode = swap ? 46 : 63; break;
            case 89: mode = swap ? 302 : 511; break;
            case 90: mode = swap ? 302 : 510; break;
        }
        return mode; // unknown styles are returned as ring codes
    }

    /** Fills an edge of the given thickness along two sides of the rectangle and
        removes that space from it; the low bits of multiInt choose the sides.
           @param g Graphics context, or null to just adjust the rectangle space
           @param r Rectangle that is updated to reflect available area on exit
           @param rectColor Color of the edges
           @param lineColor Color of the corner squares
           @param multiInt Side selection, nothing is done when not positive
           @param thickness Edge thickness in pixels
    */
    public static void paintFrameCorners(Graphics g, Rectangle r, Color rectColor, Color lineColor,
                                         int multiInt, int thickness) {
        if (multiInt <= 0 || r == null) return;
        // Thickness is capped at the smaller side, and a zero or negative thickness changes
        // nothing.
        if (thickness > r.width) thickness = r.width;
        if (thickness > r.height) thickness = r.height;
        if (thickness > 0) {
            // Edges run along only two sides, so each dimension loses one thickness, not two.
            // Afterwards r.x + r.width is where a far-side edge starts.
            r.width -= thickness;
            r.height -= thickness;
        } else {
            return;
        }
        if (g != null) {
            // Bit 0 puts the top corner square at the right (1) or the left (0); the bottom square
            // goes to the opposite side.
            int pos0 = multiInt & 0x1;
            int pos1 = (multiInt + 1) & 0x1;
            g.setColor(lineColor);
            g.fillRect(r.x + (pos0 * r.width), r.y, thickness, thickness);
            g.fillRect(r.x + (pos1 * r.width), r.y + r.height, thickness, thickness);
            // Side selection for 1-4: 1 = bottom and right, 2 = bottom and left, 3 = top and left,
            // 4 = top and right. pos2 is 1 when bit 1 is clear (right edge), and pos3 is 1 for
            // values 1 and 2 (bottom edge).
            int pos2 = (2 - (multiInt & 0x02)) / 2;
            int pos3 = (4 - multiInt) / 2;
            g.setColor(rectColor);
            // Each edge stops one thickness short of the corner square at its end, so the squares
            // in lineColor are not painted over.
            g.fillRect(r.x + (pos2 * thickness), r.y + (pos3 * r.height), r.width, thickness);
            g.fillRect(r.x + (pos2 * r.width), r.y + (pos3 * thickness), thickness, r.height);
        }
        // Top edges (3, 4) push the origin down and left edges (2, 3) push it right, leaving r as
        // the area inside the edges.
        if (multiInt > 2)
            r.y += thickness;
        if ((multiInt & 0x2) != 0)
            r.x += thickness;
    }
}
