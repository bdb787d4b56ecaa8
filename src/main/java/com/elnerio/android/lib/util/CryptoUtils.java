package com.elnerio.android.lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes PIN codes and encrypts values with the device's symmetric key.
 * 
 */
public final class CryptoUtils {

	private CryptoUtils() {
	}

	/**
	 * @return The PIN as lowercase hex of the SHA-256 digest of its UTF-8 bytes.
	 */
	public static String encode(final String pin) {
		try {
			final byte[] digest = MessageDigest.getInstance("SHA-256").digest(pin.getBytes(StandardCharsets.UTF_8));
			final StringBuilder hex = new StringBuilder(digest.length * 2);
			for (final byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (final NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Encrypts with AES/ECB/PKCS5Padding.
	 * 
	 * @param text
	 *            The text to encrypt, as UTF-8.
	 * @param key
	 *            The symmetric key, Base64.
	 * @return The cipher bytes as Base64 without line breaks.
	 * @throws ApiException
	 *             When the text or key is missing or the key is not usable.
	 */
	public static String encrypt(final String text, final String key) throws ApiException {
		if (text == null || StringUtils.isEmpty(key)) {
			throw new ApiException("Missing app key or device key");
		}
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"));
			return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (final GeneralSecurityException ex) {
			throw new ApiException("Encryption failed: " + ex.getMessage());
		} catch (final IllegalArgumentException ex) {
			throw new ApiException("Invalid device key");
		}
	}

}
