/*
 * Accepts an expiry written as year-month-day with hyphens and passes only while the current time
 * is still before that date; a value that isUnlimited accepts passes at once.
 */
package com.telnorio.license;

import java.util.Calendar;
import java.util.StringTokenizer;

class ExpireLicenseItem extends DefaultLicenseItem {
	
	public ExpireLicenseItem(String key, String value) {
		super(key, value);
	}
	
	public boolean matchValue(String data) {
		if( isUnlimited(data) ) return true;
		try {
			StringTokenizer t = new StringTokenizer(data, "-");
			// Anything other than exactly three hyphen-separated parts fails the check.
			if( t.countTokens() != 3 ) return false;
			String stringYear = t.nextToken();
			String stringMonth = t.nextToken();
			String stringDay = t.nextToken();
			int year = new Integer(stringYear).intValue();
			int month = new Integer(stringMonth).intValue();
			int day = new Integer(stringDay).intValue();

			Calendar now = Calendar.getInstance();
			Calendar expire = Calendar.getInstance();
			// Calendar months start at zero, so a month of 1 becomes January; the hour and minute
			// stay those of the moment of the call.
			expire.set(year, month-1, day);
			
			return ( now.before(expire) );
	
		} catch( Exception e ) {
			return false;
		}
	}
}
