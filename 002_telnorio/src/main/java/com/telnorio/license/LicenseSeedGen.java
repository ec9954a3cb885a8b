/*
 * Writes a text license with one "key: value" line per expected item, in the format the checker
 * parses, and writes no signature. The work runs in the constructor, so main only constructs one.
 */
package com.telnorio.license;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class LicenseSeedGen {
	
	public LicenseSeedGen() throws LicenseException {
		this("license.txt");
	}
	
	public LicenseSeedGen(String licenseFileName) throws LicenseException {
		try {
			generate(licenseFileName);
		} catch( Exception e ) {
			// The original exception is dropped; only its message is kept.
			throw new LicenseException(e.getMessage());
		}
	}
	
	private void generate(String licenseFileName) throws IOException {
		FileWriter fw = new FileWriter(licenseFileName);
		
		Vector vector = ExpectedValue.getValues();
		for( LicenseItem l : (Vector<LicenseItem>) vector ) {
			fw.write(l.getKey() + ": " + l.getValue() + "\n");		
		}
		fw.close();
	}
	
	public static void main(String args[]) throws Exception {
		new LicenseSeedGen();
	}
}
