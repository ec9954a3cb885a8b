/*
 * Passes when the comma-separated entries in the file share at least one entry with the item's own
 * comma-separated value.
 */
package com.telnorio.license;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

class IntersectionLicenseItem extends DefaultLicenseItem {
	
	
	public IntersectionLicenseItem(String key, String value) {
		super(key, value);
	}
	
	private Set getSet(String data) {
		Set set = new HashSet();
		// Tokens are kept as they are, without trimming, so "a, b" yields "a" and " b".
		StringTokenizer t = new StringTokenizer(data, ",");
		while( t.hasMoreTokens() ) set.add(t.nextToken());
		return set;
	}
	
	public boolean matchValue(String data) {
		if( isUnlimited(data) ) return true;
		
		Set dataSet = getSet(data);
		
		Set licenseSet = getSet(value);
		// Only common entries remain; for example "x,y" against "y,z" keeps {y} and passes.
		dataSet.retainAll(licenseSet);
		
		if( dataSet.size() > 0 )  return true;
		else return false;
	}
}
