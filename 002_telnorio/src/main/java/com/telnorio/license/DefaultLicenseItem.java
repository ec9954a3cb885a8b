/*
 * Holds one license key and its value. matchValue compares given data with the stored value
 * exactly, and isUnlimited tests whether data is the word Unlimited.
 */
package com.telnorio.license;

class DefaultLicenseItem implements LicenseItem {
	
	protected String key;
	protected String value;
	
	public DefaultLicenseItem(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getValue() {
		return value;
	}
	
	protected boolean isUnlimited(String data) {
		return "Unlimited".equals(data);
	}
	
	public boolean matchValue(String data) {
		return value.equals(data);
	}
}
