/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key is the first 16
 * bytes of the seed's SHA-256 digest. encrypt puts a fresh random 16-byte IV in front of the
 * cipher text and Base64-encodes the whole without line breaks. decrypt splits that same layout
 * apart, so a string only decrypts under the seed it was encrypted with.
 */
package com.torvovia.voicemessage.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of short strings under a key derived from a seed. The encrypted text is Base64
 * of a random IV followed by the cipher text.
 */
public class SimpleCrypto {
	private static final int IV_LENGTH = 16;

	public static String encrypt(String seed, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(
				cleartext.getBytes(StandardCharsets.UTF_8));
		// copyOf extends the IV to the full length, and arraycopy fills the tail. For example, 5
		// bytes of UTF-8 text pad to one 16-byte block, so the result is 32 bytes before Base64.
		byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		byte[] bytes = Base64.decode(encrypted, Base64.NO_WRAP);
		byte[] iv = Arrays.copyOf(bytes, IV_LENGTH);
		// The cipher text starts after the IV. With the wrong seed, doFinal throws or returns
		// other bytes instead of the original text.
		return new String(cipher(Cipher.DECRYPT_MODE, seed, iv).doFinal(bytes, IV_LENGTH,
				bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String seed, byte[] iv) throws Exception {
		// Truncating to 16 bytes selects AES-128.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(
				seed.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
