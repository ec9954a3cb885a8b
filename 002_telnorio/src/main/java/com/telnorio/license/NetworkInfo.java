/*
 * Reads the hardware addresses of the machine's network interfaces, skipping any that have none.
 * Each address is written as uppercase two-digit hex bytes joined by hyphens, and the addresses
 * are joined by commas.
 */
package com.telnorio.license;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkInfo {
	
	/**
	 * Hardware addresses of this machine's interfaces as "00-1A-2B-3C-4D-5E", joined by commas.
	 */
	public static String getMacAddress() throws IOException {
		StringBuffer sb = new StringBuffer();
		for( Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements(); ) {
			byte[] mac = ((NetworkInterface)e.nextElement()).getHardwareAddress();
			if( mac == null || mac.length == 0 ) continue;
			if( sb.length() > 0 ) sb.append(",");
			for( int i=0; i<mac.length; i++ ) {
				if( i > 0 ) sb.append("-");
				// %02X prints a negative byte as its unsigned value, so -1 becomes FF.
				sb.append(String.format("%02X", mac[i]));
			}
		}
		return sb.toString();
	}
}
