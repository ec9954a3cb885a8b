/*
 * Parses "&"-separated settings strings into maps. parseMeetings builds MeetingColor entries that
 * each hold a column, a value and a color, and parseColors maps names to colors. addRow collects
 * row indexes for one meeting.
 */
package com.telnorio.t3sinc.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeetingColor {
	int column;
	private String lastValue;
	Color color;
	List rows = new ArrayList();

	private MeetingColor(String column, String lastValue, String color) {
		this.column = Integer.parseInt(column);
		this.lastValue = lastValue;
		// The text is read in base 16 as an RGB value, so "FF0000" gives red; text that is not hex
		// throws NumberFormatException.
		this.color = new Color(Integer.parseInt(color, 16));
	}

	public final static MeetingColor ofColor(String color) {
		return new MeetingColor("1", null, color);
	}

	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Meeting \"");
		buf.append(lastValue);
		buf.append("\" in column ");
		buf.append(column);
		buf.append(" is ");
		buf.append(rows);
		buf.append(", change color into ");
		buf.append(color);
		return buf.toString();
	}

	/**
	 * Each part has the form column,value=hexcolor. For example, "2,A=00FF00" maps key "A" to a
	 * green entry for column 2. A later part with the same value replaces the earlier one, and
	 * null or empty input gives an empty map.
	 */
	public final static Map parseMeetings(String meetingTemp) {
		Map mp = new HashMap();
		if (meetingTemp == null)
			return mp;
		if ("".equals(meetingTemp))
			return mp;
		String[] tmp = meetingTemp.split("&");
		for (int i = 0, j = tmp.length; i < j; i++) {
			String[] keyValue = tmp[i].split("=");
			String[] key = keyValue[0].split(",");
			mp.put(key[1], new MeetingColor(key[0], key[1], keyValue[1]));
		}
		return mp;
	}

	/**
	 * Each part is name=hexcolor; null or empty input gives an empty map.
	 */
	public final static Map parseColors(String colorTemp) {

		Map mp = new HashMap();
		if (colorTemp == null)
			return mp;
		if ("".equals(colorTemp))
			return mp;
		String[] tmp = colorTemp.split("&");
		for (int i = 0, j = tmp.length; i < j; i++) {
			String[] keyValue = tmp[i].split("=");
			mp.put(keyValue[0], new Color(Integer.parseInt(keyValue[1], 16)));
		}
		return mp;
	}

	public final void addRow(int index) {
		rows.add(Integer.valueOf(index));
	}
}
