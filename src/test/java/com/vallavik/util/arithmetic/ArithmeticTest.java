/*
 * Checks the DES, HmacSHA1 and MD5 helpers. DES is checked by round trips with the default key,
 * with a chosen key and on raw bytes, and by decrypting with a wrong key. HmacSHA1 is checked
 * against a well-known vector and against the JDK's own Mac in UTF-8, GBK and ISO-8859-1. MD5 is
 * checked by the digest of "abc" in hex and in decimal.
 */
package com.vallavik.util.arithmetic;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.vallavik.util.base.type.ByteUtil;

import java.math.BigInteger;
import java.nio.charset.Charset;

import javax.crypto.BadPaddingException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/**
 * DES, HmacSHA1 and MD5.
 */
public class ArithmeticTest {

	@Test
	void desRoundTripsWithDefaultAndOwnKey() throws Exception {
		// The second string holds Chinese characters, so the round trip also covers how text is
		// turned into bytes and back.
		for (String text : new String[] { "plain ascii text", "中文加密测试 with ascii" }) {
			String encrypted = new DES().encrypt(text);
			assertNotEquals(text, encrypted);
			// A separate DES object decrypts, so two instances built with the same key must agree.
			assertEquals(text, new DES().decrypt(encrypted));
			assertEquals(text, new DES("my-key-1").decrypt(new DES("my-key-1").encrypt(text)));
		}
		byte[] bytes = { 0, 1, 2, (byte) 0xfe, (byte) 0xff };
		// The byte overload is checked with 0 and with values above 0x7f, using a one-character
		// key.
		assertArrayEquals(bytes, new DES("k").decrypt(new DES("k").encrypt(bytes)));
	}

	@Test
	void desWithAnotherKeyDoesNotDecrypt() throws Exception {
		String encrypted = new DES("key-one").encrypt("secret text");
		// A wrong key may throw BadPaddingException or may return other text; both pass, and the
		// test fails only if the original text comes back.
		try {
			assertNotEquals("secret text", new DES("key-two").decrypt(encrypted));
		} catch (BadPaddingException e) {
			// the usual outcome: the padding does not check out
		}
	}

	/**
	 * Reference HMAC built directly on javax.crypto. The key and the text are both encoded in the
	 * given charset, and each helper variant must match this.
	 */
	private static byte[] mac(String text, String key, String charset) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(charset), "HmacSHA1"));
		return mac.doFinal(text.getBytes(Charset.forName(charset)));
	}

	@Test
	void hmacSha1MatchesKnownVectorsAndCharsets() throws Exception {
		String fox = "The quick brown fox jumps over the lazy dog";
		assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9", ByteUtil.byteArrayToHexString(HmacSHA1.getHmacSHA1_utf_8(fox, "key")));
		// The String variant carries the same 20-byte digest, Base64-encoded instead of hex.
		assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=", HmacSHA1.getHmacSHA1String_utf_8(fox, "key"));
		// ASCII text gives the same bytes in ISO-8859-1 as in UTF-8, so this variant must give an
		// identical signature.
		assertEquals("3nybhbi3iqa8ino29wqQcBydtNk=", HmacSHA1.getHmacSHA1String_iso_8859_1(fox, "key"));

		String chinese = "中文签名";
		// Chinese text encodes to different bytes in UTF-8 and in GBK, so the two signatures must
		// differ.
		assertNotEquals(HmacSHA1.getHmacSHA1String_utf_8(chinese, "键"), HmacSHA1.getHmacSHA1String_gbk(chinese, "键"));
		assertArrayEquals(mac(chinese, "键", "UTF-8"), HmacSHA1.getHmacSHA1_utf_8(chinese, "键"));
		assertArrayEquals(mac(chinese, "键", "GBK"), HmacSHA1.getHmacSHA1_gbk(chinese, "键"));
		// é is one byte in ISO-8859-1 but two in UTF-8, so a variant that encoded in the wrong
		// charset would fail here.
		assertArrayEquals(mac("é", "k", "ISO-8859-1"), HmacSHA1.getHmacSHA1_iso_8859_1("é", "k"));
		// The method that takes a charset name must agree with the fixed GBK variant.
		assertEquals(HmacSHA1.getHmacSHA1String_gbk(chinese, "键"), HmacSHA1.getHmacSHA1String(chinese, "键", "GBK"));
	}

	@Test
	void md5GivesHexAndDecimalDigests() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encrypt("abc"));
		// The decimal form is the same 128-bit value printed in radix 10.
		assertEquals(new BigInteger("900150983cd24fb0d6963f7d28e17f72", 16).toString(), MD5.encrypt("abc", 10));
	}
}
