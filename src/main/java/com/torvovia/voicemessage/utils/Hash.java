/*
 * Hashes a string's UTF-8 bytes with SHA-1 or MD5 and returns the digest as lowercase hex, two
 * characters per byte.
 */
package com.torvovia.voicemessage.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests of strings, as lowercase hex.
 */
public class Hash {

	public static String sha1(String text) {
		return digest("SHA-1", text);
	}

	public static String md5(String text) {
		return digest("MD5", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// %02x prints each byte as unsigned two-digit hex, so 0x0A gives "0a" and -1 gives
			// "ff". SHA-1 yields 40 characters and MD5 yields 32.
			for (byte b : bytes)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide both algorithms, so this is rethrown unchecked and
			// callers need no catch.
			throw new IllegalStateException(e);
		}
	}
}
