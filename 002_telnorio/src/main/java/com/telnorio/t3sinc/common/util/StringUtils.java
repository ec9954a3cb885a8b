/*
 * Text helpers: one reads a CLOB fully into a String, the other escapes double quotes.
 */
package com.telnorio.t3sinc.common.util;

import java.io.Reader;
import java.sql.Clob;

public class StringUtils {

	/**
	 * CLOB 값을 String으로 반환
	 * 
	 * @param clob
	 * @return String
	 */
	public static String getClobToString(Clob clob) {
		StringBuffer buf = new StringBuffer();
		try {
			Reader r = clob.getCharacterStream();
			char[] arr = new char[2048];
			int len = 0;
			// Reads up to 2048 characters per call until the end of the stream; on any failure it
			// prints the trace and returns the text read so far.
			while ((len = r.read(arr, 0, 2048)) != -1) {
				buf.append(arr, 0, len);
			}
			r.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

	public static String getRemovingQuoteString(String strMessage) {
		String returnStr = removeNull(strMessage);
		String quotsStr = "\"";
		String dquotsStr = "\\\\\\\"";

		// Each " becomes \", so a"b returns a\"b, and null returns an empty string.
		if (returnStr != null && returnStr.indexOf(quotsStr) != -1)
			returnStr = returnStr.replaceAll(quotsStr, dquotsStr);

		return returnStr;
	}

	/**
	 * null 인 경우 "" 로 반환
	 * 
	 * @param str
	 * @return String
	 */
	private static String removeNull(String str) {
		return (str == null ? "" : str);
	}
}
