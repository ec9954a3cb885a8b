/*
 * Checks a license in two stages: the text file's "key: value" lines are parsed and matched
 * against the expected items, then that file's raw bytes are verified against a detached DSA
 * signature file. The parsed values stay in valueMap, so getValue returns them after a check, and
 * each checkContents call replaces the map. Mismatched content or a bad signature returns false,
 * while any exception during the check is rethrown as LicenseException.
 */
package com.telnorio.license;

import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LicenseChecker {
	
	private static final Logger log = Logger.getLogger(LicenseChecker.class);
	
	private String licenseConfFile;
	private String licenseSigFile;
	/**
	 * Empty until checkContents has run.
	 */
	private Map valueMap;
	
	private CommonConfiguration commonConfiguration = CommonConfiguration.getInstance();
	
	public LicenseChecker() {
	    licenseConfFile = "license.txt";
	    licenseSigFile = "license.bin";
		valueMap = new HashMap();
		
		// Both file names are resolved under the directory from the shared configuration.
		String licensePath = commonConfiguration.getLicenseLocation();
		licenseConfFile = licensePath + "/" + licenseConfFile;
		licenseSigFile = licensePath + "/" + licenseSigFile;
	}
	
	public LicenseChecker(String licenseConfFile, String licenseSigFile) {
		this.licenseConfFile = licenseConfFile;
		this.licenseSigFile = licenseSigFile;
    	
		valueMap = new HashMap();
	}
	
	public boolean checkLicense() throws LicenseException {
		try {
			// Content is checked first, so a file with wrong values is rejected without reading
			// the signature file.
			if( !checkContents(licenseConfFile) ) { 
			    log.error("LICENSE FAILED");
			    return false;
			}

			// The signature covers the file's exact bytes, including the whitespace that parsing
			// trims.
			byte[] licenseConfCode = readByteCodes(licenseConfFile);
			byte[] licenseSigCode = readByteCodes(licenseSigFile);

			return checkSignature(licenseConfCode, licenseSigCode);
		} catch( Exception e ) { 
			// Missing files, format errors and signature setup failures all end here, and the
			// cause is not attached.
			throw new LicenseException("Exception in License Check"); 
		}
	}
	
	public String getValue(String key) {
		return (String)valueMap.get(key);
	}
	
	public boolean checkContents(String licenseConfFile) throws Exception {		
		valueMap = readContents(licenseConfFile);
		Vector expectedValues = ExpectedValue.getValues();
		
		return checkExpectedValues(valueMap, expectedValues);
	}
	
	// Each line of the license file is "key: value".
	private Map readContents(String licenseConfFile) throws Exception {
		Map valueMap = new HashMap();
		FileReader fileReader = new FileReader(licenseConfFile);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		String line = bufferedReader.readLine();
		while( line != null ) {
			StringTokenizer t = new StringTokenizer(line, ":");
			// An empty line or a line with more than one colon, such as "Time: 10:30", stops the
			// whole read.
			if( t.countTokens() != 2 ) throw new LicenseException("Wrong format license");
			String key = t.nextToken().trim();
			String value = t.nextToken().trim();
			// A repeated key keeps its last value.
			valueMap.put(key, value);
			line = bufferedReader.readLine();
		}
		return valueMap;
	}
	
	private boolean checkExpectedValues(Map valueMap, Vector expectedValues) {
		for( int i=0; i<expectedValues.size(); i++ ) {
			LicenseItem l = (LicenseItem)expectedValues.get(i);
			// Keys in the file that are not expected are ignored; each expected key must be
			// present.
			if( !valueMap.containsKey(l.getKey()) ) {
				log.error("no match key : " + l.getKey());
				return false;
			}
			String value = (String)valueMap.get(l.getKey());
			
			if( !l.matchValue(value) ) {
				log.error("no match data: " + value);
				return false;
			}
		}
		log.info("License Check Passed");
		return true;
	}

	// X.509-encoded DSA public key used to verify the license signature (placeholder)
	private static final byte[] pubEncoded = {
		0
	};
	
	/**
	 * Verifies sigData as a SHA1withDSA signature over data, using the embedded public key.
	 */
	private static boolean checkSignature(byte[] data, byte[] sigData) throws Exception {
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubEncoded);
		KeyFactory keyFactory = KeyFactory.getInstance("DSA");
		PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
		Signature sig = Signature.getInstance("SHA1withDSA");
		sig.initVerify(pubKey);
		sig.update(data);
		return sig.verify(sigData);
	}
	
	/**
	 * Reads one byte at a time until read returns -1, boxing each one, then copies them into an
	 * array of exact length.
	 */
	private static byte[] readByteCodes(String license) throws Exception {
		FileInputStream fin = new FileInputStream(license);
		Vector vectorForFile = new Vector();

		int current = 0;
		while( current != -1 ) {
			current = fin.read();
			// read returns 0 to 255, and the cast restores the original signed byte.
			if( current >= 0 ) vectorForFile.add(new Byte((byte)current));
		}
		fin.close();

		byte[] licenseCode = new byte[vectorForFile.size()];
		for( int i=0; i<vectorForFile.size(); i++ ) {
			licenseCode[i] = ((Byte)vectorForFile.get(i)).byteValue();
		} 

		return licenseCode;
	}
}
