/*
 * Draws small indicator graphics with AWT Graphics. drawSymbol draws triangles and a square mark.
 * drawIcon draws dot patterns, images, check boxes or symbols, fitted and centred in a cell.
 * shadeColor derives the lighter and darker tones both drawing methods use when only one color is
 * given. loadImage finds an image through the nearest Applet ancestor or the default Toolkit, then
 * waits for it with a MediaTracker.
 */
package com.telnorio.t3sinc.ui.drawing;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Toolkit;

public final class SymbolPainter {

  /** Darkens the color for shade >= 0, lightens it for shade < 0.
   */
  public static final Color shadeColor(final Color base, final int shade) {
    if (base == null) {
      return Color.gray;
    }
    // cset[2] first holds the packed RGB. The loop fills slots 0, 1 and 2 with blue, green and
    // red, so the packed value is read for the last time in the same step that overwrites slot 2.
    // Alpha is dropped.
    int cidx = -1;
    final int[] cset = new int[3];

    cset[2] = base.getRGB();
    while (cidx++ < 2) {
      cset[cidx] = ((cset[2] >> (cidx <<3)) & 0x00ff);
      // Shade 0 keeps 4/5 of each channel (200 becomes 160). A shade n > 0 keeps 2/(n+2), so 1
      // keeps 2/3 and 4 keeps 1/3. A negative shade moves each channel toward 255 by |shade|/8 of
      // the gap, so shade -4 turns 100 into 177.
      if (shade == 0) {
        cset[cidx] = (cset[cidx] <<2) /5;
      } else if (shade > 0) {
        cset[cidx] = (cset[cidx] <<1) / (shade + 2);
      } else {
        cset[cidx] = cset[cidx] + ((cset[cidx] - 255) * shade >>3) ;
      }
    }
    return (new Color((cset[2] <<16) | (cset[1] <<8) | cset[0]));
  }

  /** Draws a small symbol; the shape comes from the low bits of mu,
   *  the shading flags from bits 4 to 7.
   */
  public static final void drawSymbol(final Graphics g, Color fgColor, Color bgColor,
      final int ox, final int oy, final int size, final int mu) {

    int shape = 0, attr = 0;
    attr = (mu >>4) & 0x0f;
    // mu & 7 values 2 to 5 give triangle shapes 1 to 4. Any other value gives the square mark,
    // shape 0, and keeps only attr bit 0.
    if (((shape = (mu & 7) - 1) < 1) || (shape > 4)) {
      shape = 0;
      attr &= 0x01;
    }
    // Triangles need size 2 and the square mark needs size 4; anything smaller draws nothing.
    if (size < 2) {
      return;
    } else if ((shape == 0) && (size < 4)) {
      return;
    }
    // With no foreground, both colors become black and no tones are derived.
    if (fgColor == null) {
      fgColor =  Color.black;
      bgColor = fgColor;
    }

    // Without a background, both tones come from the foreground. When attr bits 2 and 3 are 01 the
    // background gets shade 0, otherwise bits 0 and 1 pick its shade. For the foreground, attr bit
    // 3 gives shade 1 (2/3), and shape 0 with bit 0 clear gives shade 4 (1/3).
    if (bgColor == null) {
      int shade_this = 0;
      if ((attr & 0x0c) != 0x04) {
        if (shape == 0) {
          if ((attr & 0x01) == 0) {
            shade_this = (-6);
          } else {
            shade_this = 4;
          }
        } else {
          if ((attr & 0x02) == 0) {
            shade_this = -(6 + ((attr & 0x01) << 1));
          } else {
            shade_this = ((attr & 0x01) *9) - 7;
          }
        }
      }
      bgColor = shadeColor(fgColor,shade_this);
      if ((attr & 0x08) != 0) {
        shade_this = 1;
      } else if (shape == 0) {
        if ((attr & 0x01) == 0) {
          shade_this = 4;
        } else {
          shade_this = (-6);
        }
      } else {
        shade_this = 3 -(attr & 0x01) *(2 + ((attr & 0x02) <<2));
      }
      fgColor = shadeColor(fgColor,shade_this);
    }

    g.setColor(fgColor);
    if (shape != 0) {
      // iw rounds size up to even, so 7 becomes 8. The triangle's base spans iw - 2 and its depth
      // is half of that.
      final int iw = (size +1) & 0xfe;
      Polygon pg = new Polygon(new int[4], new int[4], 4);
      pg.ypoints[1] = pg.xpoints[1] = 0;
      pg.ypoints[0] = pg.xpoints[0] = 0;
      pg.ypoints[2] = pg.xpoints[2] = iw;
      // Odd shapes get a vertical base and even shapes a horizontal one. With iw 8, shape 1 is
      // (0,3),(3,0),(3,6) and points left; shape 2 is (3,0),(0,3),(6,3) and points up.
      if ((shape & 1) == 1) {
        pg.ypoints[2] -= 2;
        pg.xpoints[1] = pg.xpoints[2] = pg.ypoints[0] = pg.ypoints[2] >> 1;
      } else {
        pg.xpoints[2] -= 2;
        pg.ypoints[1] = pg.ypoints[2] = pg.xpoints[0] = pg.xpoints[2] >> 1;
      }
      pg.xpoints[3] = pg.xpoints[0];
      pg.ypoints[3] = pg.ypoints[0];

      // Shapes 3 and 4 mirror shapes 1 and 2, with the tip one pixel beyond the base, so they
      // point right and down. With iw 8, shape 3 becomes (4,3),(1,0),(1,6).
      if (shape == 3) {
        pg.xpoints[3] = pg.xpoints[2] + 1;
        pg.xpoints[1] = pg.xpoints[2] = pg.xpoints[0] + 1;
        pg.xpoints[0] = pg.xpoints[3];
      } else if (shape == 4) {
        pg.ypoints[3] = pg.ypoints[2] + 1;
        pg.ypoints[1] = pg.ypoints[2] = pg.ypoints[0] + 1;
        pg.ypoints[0] = pg.ypoints[3];
      }
      pg.translate(ox, oy);
      g.drawPolygon(pg);
      // drawPolygon adds the outline pixels that fillPolygon's interior fill leaves uncovered.
      g.fillPolygon(pg);

      // Background-tone highlights are added only from iw 6. With attr bit 3 set, one edge ending
      // at point 2 is drawn. Otherwise shapes 1 and 2 get both edges meeting at the tip, and
      // shapes 3 and 4 get the base.
      if (iw >= 6) {
        if ((attr & 0x0c) != 0x04) {
          g.setColor(bgColor);
          if ((attr & 0x08) != 0) {
            final int vp = (shape > 2) ? 3 : 1;
            g.drawLine(pg.xpoints[2], pg.ypoints[2], pg.xpoints[vp], pg.ypoints[vp]);
          } else {

            if (shape < 3) {
              g.drawLine(pg.xpoints[1], pg.ypoints[1], pg.xpoints[0], pg.ypoints[0]);
              g.drawLine(pg.xpoints[2], pg.ypoints[2], pg.xpoints[0], pg.ypoints[0]);
            } else {
              g.drawLine(pg.xpoints[1], pg.ypoints[1], pg.xpoints[2], pg.ypoints[2]);
            }
          }
        }
      }
    } else {
      // For the square mark, yd sizes the inner mark and start centres it vertically; size 12
      // gives yd 4 and start 3. The top and left edges and the first strokes use the background
      // tone only when attr bits 2 and 3 are clear. The bottom and right edges and the closing
      // strokes use the foreground.
      int yd = ((size - 4) /2);
      int start = ((size - 1 - yd) /2);

      if ((attr & 0x0c) == 0) {
        g.setColor(bgColor);
      }
      g.drawLine(ox, oy, ox + (size -2), oy);
      g.drawLine(ox, oy, ox, oy + (size -2));
      g.drawLine(ox +2, oy + start, ox + yd + yd +1, oy + start);
      g.drawLine(ox +2, oy + start + 1, ox + yd +2, oy + start + 1 + yd);

      g.setColor(fgColor);
      g.drawLine(ox +1, oy + size -1, ox + size -1, oy + size -1);
      g.drawLine(ox + size -1, oy + 1, ox + size -1, oy + size -1);
      g.drawLine(ox + yd +2, oy + start + 1 + yd, ox + yd + yd +2, oy + start + 1);
      g.drawLine(ox + yd +2 +1, oy + start + 1 + yd, ox + yd +2 +yd,  oy + start + 2);
    }
  }

  /** Draws a dot pattern, an image, a check box or a symbol, chosen by
   *  the low bits of info; returns the drawn size, or null for a pattern.
   */
  public static final Dimension drawIcon(final Graphics g, Color color, final Object param,
      final int ox, final int oy, int w, int h, int size, final int info) {
    int kind = 0, fx, fy, csize;
    // A low nibble of 10 to 13 selects a dot pattern with pitch kind - 7, which is 2 to 5 pixels,
    // inset by size from each edge. Odd pitches dot every grid point; even pitches dot only where
    // row and column parity match.
    if ((kind = (info & 0x0f) -1) >= 9 && kind <= 12) {
      fx = ox + size;
      fy = oy + size;
      kind -= 7;
      // csize counts columns and h is reused as the row count. With w 20, size 2 and pitch 3,
      // csize is 4, giving five columns at fx, fx+3 and so on up to fx+12.
      csize = ((w - (2 + size + size)) / kind);
      h = ((h - (2 + size + size)) / kind);
      if (info > 0x000f) {
        fx++;
        fy++;
      }
      Color color2 = null;
      // Without param, the two tones are derived from color: a lighter one at -4 and a darker one
      // at 2.
      if (param == null) {
        color2 = shadeColor(color, -4);
        color = shadeColor(color,  2);
      } else {
        color2 = (Color) param;
      }
      // Two passes are drawn one pixel apart diagonally. An info value above 0x0f swaps which
      // color goes first and shifts the start by one pixel.
      for (int count = 1 ;
               count <= 2 ; count++) {
        g.setColor(((count == 1) == (info > 0x000f)) ? color : color2);
        for (int y = 0 ; y <= csize ; y++) {
        for (int x = 0 ;
                 x <= h     ; x++) {
          if (((x & 1) != (y & 1)) && ((kind & 1) == 0)) {
            continue;
          }
          g.drawLine(fx + y * kind, fy + x * kind, fx + y * kind, fy + x * kind);
        }
        }
        fx++;
        fy++;
      }
      return null;
    }
    int iw = 0, ih = 0, cx = ox, cy = oy;

    // Kinds 8, 13 and 14 draw param as an Image, clipped to w, h and size. An info value above
    // 0x0f nudges the image one pixel wherever it leaves room.
    if (kind > 7) {
      iw = ((Image) param).getWidth(null);
      ih = ((Image) param).getHeight(null);
      if ( iw > w      ) { iw = w     ; }
      if ( iw > size   ) { iw = size  ; }
      if ( ih > h      ) { ih = h     ; }
      if ( ih > size   ) { ih = size  ; }
      if (info > 0x000f) { if (iw <  w) { cx++; } if (ih < h) { cy++; } }
    } else if (kind > 4) {
      iw = 13;
      ih = 13;
    } else {
      // Symbols force w and h odd: 10 becomes 9 and 9 stays 9.
      w = (w - 1) | 1;
      h = (h - 1) | 1;
      if ( kind <= 0) {
        if (w < size   ) { size = w; }
        if (h < size   ) { size = h; }
        iw = size ; ih = size ;
      } else {
        // Even kinds are wide triangles and odd kinds tall ones, matching the base orientation in
        // drawSymbol; the short side is size / 2 + 3. For example, w = h = 15, size 12 and kind 2
        // give 12 by 9, placed 1 right and 3 down.
        if ( (kind & 1) == 0 ) {
          if (w < size   ) { size = w; }
          if ((h + h) < (size +(11 -8))) { size = (h + h - (11 -8)); }// ratio 2:1
          iw = size ; ih = (size / 2) + 3;
        } else {
          if (h < size   ) { size = h; }
          if ((w + w) < (size +(11 -8))) { size = (w + w - (11 -8)); }//1:2
          ih = size ; iw =  (size / 2) + 3;
        }
      }
    }

    cx += ((w - iw) / 2);
    cy += ((h - ih) / 2);

    // With a null Graphics nothing is drawn and only the fitted size is returned, so the method
    // can measure without painting.
    if (g != null) {
      if (kind > 7) {
        g.drawImage((Image) param, cx, cy, iw, ih, null);
      } else if (kind > 4) {
        final int sizBox = 13;
        int sx = cx, sy = cy;
        // info bit 5 skips the bevelled border and bit 4 draws the check mark.
        boolean ignoreborder = ((info & (0x01 <<5)) != 0);
        boolean manualflag = ((info & (0x01 <<4)) != 0);
        if (color == null) { color = Color.white; }
        // The box is a gray square with the inner color inset. sx and sy then move one pixel in
        // for the bevel lines.
        g.setColor(Color.gray); g.fillRect(sx++, sy++, sizBox, sizBox);
        g.setColor(color); g.fillRect(sx +1, sy +1, sizBox -4, sizBox -4);

        if (!ignoreborder) {
          g.setColor(Color.white);
          g.drawLine(sx +sizBox -2, sy, sx +sizBox -2, sy +sizBox -2);
          g.drawLine(sx, sy +sizBox -2, sx +sizBox -2, sy +sizBox -2);
          g.setColor(Color.darkGray);
          g.drawLine(sx, sy, sx +sizBox -2 -1, sy);
          g.drawLine(sx, sy, sx, sy +sizBox -2 -1);
          g.setColor(shadeColor(color,0));
          g.drawLine(sx + sizBox -2 -1, sy +1, sx + sizBox -2 -1, sy +sizBox -2 -1);
          g.drawLine(sx +1, sy +sizBox -2 -1, sx +sizBox -2 -1, sy +sizBox -2 -1);
        }

        // check mark
        if (manualflag) {
          sx += 2;
          sy += 2;
          final int sign_size = 4;
          g.setColor(Color.black);
          g.drawLine(sx, sy + sign_size/2, sx + sign_size/2, sy + sign_size);
          g.drawLine(sx, sy + sign_size/2 +1, sx + sign_size/2, sy + sign_size +1);
          g.drawLine(sx, sy + sign_size/2 +2, sx + sign_size/2, sy + sign_size +2);
          sx += sign_size/2;
          g.drawLine(sx, sy + sign_size, sx + sign_size, sy );
          g.drawLine(sx, sy + sign_size +1, sx + sign_size, sy +1);
          g.drawLine(sx, sy + sign_size +2, sx + sign_size, sy +2);
        }
      } else {
        // info is passed as mu, so the symbol shape comes from the same low bits that chose this
        // branch. param serves as the background color, and when it is null both tones are
        // derived.
        drawSymbol(g, color, (Color) param, cx, cy, size, info);
      }
    }
    return new Dimension(iw, ih);
  }

  /** Loads an image through the enclosing applet, or the toolkit if there is none.
   */
  public final static Image loadImage(Component target, String location) {
    // Walks up the parent chain. Reaching null means no Applet encloses target, so the location
    // goes to the default Toolkit instead of being resolved against an applet's document base.
    Component source = target;
    while (!(source instanceof Applet)) {
      if (source == null) {
        Image image = null;
        // If creating the image fails it stays null, and awaitImage turns that into a null result.
        try {
          image = Toolkit.getDefaultToolkit().getImage(location);
        } catch (Exception e) {}
        return awaitImage(image, target);
      }
      source = source.getParent();
    }

    Image image = null;
    if (source != null) {
      try {
        image = ((Applet) source).getImage(((Applet) source).getDocumentBase(), location);
      } catch (Exception e) {}
    }
    return awaitImage(image, target);
  }

  /**
   * Waits at most 3000 ms for the image. It is returned only if its width is then positive; a
   * missing image, a timeout with no width, or an interrupt all give null.
   */
  private static Image awaitImage(Image image, Component target) {
    if (image != null) {
      try {
        MediaTracker mt = new MediaTracker(target);
        mt.addImage(image, 0);
        mt.waitForID(0, 3000);
        if (image.getWidth(null) > 0) { return image; }
      } catch (InterruptedException e) { }
    }
    return null;
  }

}
