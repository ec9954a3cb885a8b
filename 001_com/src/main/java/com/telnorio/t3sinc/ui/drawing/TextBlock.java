/*
 * Holds a text block's origin, an optional image, a pixel buffer, flags and a count of leading
 * lines to skip. image and pixels are transient, so default serialization leaves them out.
 */
package com.telnorio.t3sinc.ui.drawing;

import java.awt.Image;
import java.io.Serializable;

public final class TextBlock implements Serializable {

  public int       originX   =   0;
  public int       originY   =   0;
  public transient Image image   =  null;
  /* number of lines to be skipped
   */
  public int       lineSkip  =   0;
  public transient int[] pixels  =  null;
  public int       flags     =   0;

  public final String toString() {
    String text = "";
    int idx = 0, num = lineSkip;
    if (num > 0) {
      // Each pass moves idx just past the next newline. Once no newline remains, idx becomes -1
      // and the result is empty.
      while (num-- > 0 && idx >= 0) {
        if ((idx = text.indexOf('\n' , idx)) >=  0) { idx++; }
      }
      text = (idx >= 0) ? text.substring(idx) : ("");
    }
    return text;
  }

}
