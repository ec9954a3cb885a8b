package com.telnorio.t3sinc.ui.drawing;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

/**
 * CellFormatter contains static conversion routines for cell values using
 * the default locale.
 */
public final class CellFormatter {

  /**
   * Read once when the class loads; a later Locale.setDefault does not change it.
   */
  private static Locale locale = Locale.getDefault();

  /** Returns the spreadsheet-style column name for a 0-based column index
      (0 = A, 25 = Z, 26 = AA).

    @param c int 0-based column index
    @return String column name, empty for negative indexes
  */
  public static final String toColumnName(int c){
    String rslt = "";
    // Bijective base 26: the -1 after each division makes 26 map to AA rather than BA. For
    // example, 27 gives AB and 702 gives AAA.
    while(c>=0){
      rslt = (char)(c%26+'A') + rslt;
      c = c/26-1;
    }
    return rslt;
  }

  /** Converts a value to the object type used by a cell type.
    @param o Object to convert
    @param typ Cell type where 2 = lower-case string, 3 and 4 = number
               (4 first strips everything but digits, separators and a
               single minus sign or parenthesis), 6 = short date,
               7 = boolean; other types give the string form
    @return converted Object, or null when it cannot be parsed
  */
  public static final Object convertValue(Object o, int typ) {
    if(o == null) return o;
    String s;
    switch (typ) {
      case 4: // keep digits and separators, a single '-' or '(' makes it negative
        if (o instanceof Number) return o;
        s =  o.toString();
        int Len;
        int i=-1;
        char ch;
        int num=0;
        int signMarks = 0;
        char cc[] = s.toCharArray();
        while(++i < (Len = s.length())) {
          if ((ch = s.charAt(i)) >= '0' && ch <= '9' || ch == '.' || ch == ',') {
            cc[num++] = ch;
          } else if (ch == '-' || ch == '(') {
            // Both '-' and '(' count toward the sign; every other character, ')' included, is
            // dropped.
            signMarks++;
          }
        }
        s = new String(cc, 0, num);
        // Exactly one sign mark makes the value negative, so "(1,234)" becomes "-1,234" while
        // "--5" stays positive.
        if(signMarks == 1) {
          s = "-" + s;
        }
        o = s;
        // fall through to number conversion
      case 3:
        if(o instanceof Number) return o;
        try {
          // Parsing reads the longest leading number and ignores what follows. An empty or
          // non-numeric start throws, which yields null.
          NumberFormat nform = NumberFormat.getInstance(locale);
          s = o.toString();
          return nform.parse(s);
        } catch (Exception e) { return null; }  // exception means convert failure
      case 6:
        if(o instanceof Date) return o;
        try {
          DateFormat dform = DateFormat.getDateInstance(DateFormat.SHORT, locale);
          s = o.toString();
          return dform.parse(s);
        } catch (Exception e) {
          return null;
        }
      case 7:
        if(o instanceof Boolean) return o;
        s = o.toString();
        // Only "true" or "false" in any case is accepted; anything else gives null.
        if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false"))
          return null;
        return new Boolean(s);
    }
    if (typ == 2) {
      return o.toString().toLowerCase();
    }
    return o.toString();
  }
}
