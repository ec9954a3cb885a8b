/*
 * A license key, its expected value, and its match rule.
 */
package com.telnorio.license;

public interface LicenseItem {
	public String getKey();
	public String getValue();
	public boolean matchValue(String data);
}
