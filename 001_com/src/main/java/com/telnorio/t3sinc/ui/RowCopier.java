/*
 * Copies a row vector, cloning Cell elements and keeping String elements as they are. Elements of
 * any other type, and nulls, are dropped, so later indexes can shift.
 */
package com.telnorio.t3sinc.ui;

import com.telnorio.t3sinc.data.Cell;

import java.util.Iterator;
import java.util.Vector;

public final class RowCopier {

	public static Vector copyRows(Vector raw) {
		Vector clone = new Vector();
		for (Iterator i = raw.iterator(); i.hasNext();) {
			Object j = i.next();
			if (j instanceof Cell) {
				clone.add(((Cell) j).clone());
			} else if (j instanceof String) {
				clone.add(j);
			}
		}
		return clone;
	}
}
