/*
 * Lists the four keys a license file must hold, each paired with its matching rule; the checker
 * tests file values against them and the seed generator writes their values.
 */
package com.telnorio.license;

import java.io.IOException;
import java.util.Vector;

public class ExpectedValue {
	
	public static Vector getValues() throws IOException {
		Vector vector = new Vector();
		vector.add(new IntersectionLicenseItem("Product", "T3SiNC"));
		vector.add(new DefaultLicenseItem("Version", "4.0"));
		vector.add(new IntersectionLicenseItem("HWAddr", NetworkInfo.getMacAddress()));
		vector.add(new ExpireLicenseItem("Expire", "Unlimited"));
		return vector;
	}
}
