/*
 * Declares a native method that returns the machine's MAC address as a string. Calling it needs
 * the native implementation linked in, or the JVM throws UnsatisfiedLinkError.
 */
package com.telnorio.t3plan.model.jni;

public class JNIMiscService {
	public static native String getMacAddressString();
}
