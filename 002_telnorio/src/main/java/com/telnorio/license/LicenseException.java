/*
 * Checked exception for license failures; each message starts with the same fixed prefix.
 */
package com.telnorio.license;

public class LicenseException extends Exception {
	public LicenseException() {
		super("Invald license");
	}
	
	public LicenseException(String msg) {
		super("Invald license : " + msg);
	}
}
