/*
 * Computes HMAC-SHA1 over a string, encoding both the message and the key with one charset. Every
 * helper funnels into getHmacSHA1(s, key, encoding). The String variants Base64-encode the MAC and
 * the byte variants return it raw. The suffixed variants only fix the charset from CharacterSet.
 */
package com.vallavik.util.arithmetic;

import com.vallavik.util.constant.CharacterSet;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1 {

	private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

	public static String getHmacSHA1String_utf_8(String s, String key) {
		byte[] byteArray = getHmacSHA1(s, key, CharacterSet.UTF_8.value());
		return Base64.encode(byteArray);
	}

	public static String getHmacSHA1String_gbk(String s, String key) {
		byte[] byteArray = getHmacSHA1(s, key, CharacterSet.GBK.value());
		return Base64.encode(byteArray);
	}
	
	public static String getHmacSHA1String_iso_8859_1(String s, String key) {
		byte[] byteArray = getHmacSHA1(s, key, CharacterSet.ISO_8859_1.value());
		return Base64.encode(byteArray);
	}

	public static String getHmacSHA1String(String s, String key, String encoding) {
		byte[] byteArray = getHmacSHA1(s, key, encoding);
		return Base64.encode(byteArray);
	}

	public static byte[] getHmacSHA1_utf_8(String s, String key) {
		return getHmacSHA1(s, key, CharacterSet.UTF_8.value());
	}

	public static byte[] getHmacSHA1_gbk(String s, String key) {
		return getHmacSHA1(s, key, CharacterSet.GBK.value());
	}
	
	public static byte[] getHmacSHA1_iso_8859_1(String s, String key) {
		return getHmacSHA1(s, key, CharacterSet.ISO_8859_1.value());
	}
	
	public static byte[] getHmacSHA1(String s, String key, String encoding) {
		byte[] resultValue = null;
		try {
			Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
			// mac.getAlgorithm() supplies "HmacSHA1" as the key's algorithm, so the key matches
			// the Mac it initialises.
			SecretKeySpec secret = new SecretKeySpec(key.getBytes(encoding), mac.getAlgorithm());
			mac.init(secret);

			// Both key and message pass through the same encoding, so the same non-ASCII text
			// yields different MACs under UTF-8, GBK and ISO-8859-1.
			resultValue = mac.doFinal(s.getBytes(encoding));
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// This stays null when any caught exception occurs, because the error is only printed, so
		// callers receive null rather than an exception.
		return resultValue;
	}
}
