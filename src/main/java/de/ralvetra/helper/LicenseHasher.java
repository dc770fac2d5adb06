/*
 * Hashes a licence code by encoding it as UTF-8, digesting it with the shared MD5 instance and
 * writing each byte as two lowercase hex digits; %02x keeps leading zeros, so the result is always
 * 32 characters. initialize must run before hashLicense, or no digest is set.
 */
package de.ralvetra.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a typed licence code into the hex digest that LicenseDialog compares with the stored
 * LICENSE value (32 characters once its four separators are dropped: an MD5 digest in hex).
 */
public final class LicenseHasher {

	private static MessageDigest digest;

	public static void initialize() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hashLicense(String license) {
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest(license.getBytes(java.nio.charset.Charset.forName("UTF-8")))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
