/*
 * Encrypts and decrypts with DES using a key taken from a string. The constructor builds the key
 * once and initialises one encrypt and one decrypt Cipher, which the byte methods reuse on every
 * call. The string encrypt turns UTF-8 text into ciphertext, then Base64, then hex. The string
 * decrypt undoes those steps in reverse, so it only accepts strings that encrypt produced with the
 * same key.
 */
package com.vallavik.util.arithmetic;

import com.sun.crypto.provider.SunJCE;
import com.vallavik.util.base.type.ByteUtil;
import com.vallavik.util.base.type.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DES {

	private static String _defaultKey = "KEY_PLACEHOLDER";

	private Cipher _encryptCipher = null;

	private Cipher _decryptCipher = null;

	/**
	 * 构建使用默认密钥的DES算法工具类
	 */
	public DES() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		this(_defaultKey);
	}

	/**
	 * 构建使用指定密钥的DES算法工具类
	 * 
	 * @param strKey
	 */
	public DES(String strKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		// 声明要使用的算法提供商为默认SUN提供商
		Security.addProvider(new SunJCE());
		Key key = getKey(strKey);
		_encryptCipher = Cipher.getInstance("DES");
		_encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		_decryptCipher = Cipher.getInstance("DES");
		_decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	/**
	 * 转换成8个字节长度的密钥，使用固定的方法来达到此效果
	 * 
	 * @param strKey
	 * @return
	 */
	private Key getKey(String strKey) {

		// Extra bytes are dropped and missing ones stay zero. For example, "abc" gives 61 62 63 00
		// 00 00 00 00, and "abcdefghij" keeps only "abcdefgh".
		byte[] arrTemp = new byte[8];

		byte[] arrByte = strKey.getBytes();
		int iLength = arrByte.length;
		int iLengthTemp = arrTemp.length;
		// 取得字节码前8个，如果小于8个数组后部则使用0补齐
		for (int i = 0; i < iLength && i < iLengthTemp; i++) {
			arrTemp[i] = arrByte[i];
		}
		Key key = new SecretKeySpec(arrTemp, "DES");
		return key;
	}

	/**
	 * 使用指定的加密器进行加密
	 * 
	 * @param byteArray
	 * @return
	 */
	public byte[] encrypt(byte[] byteArray) throws IllegalBlockSizeException, BadPaddingException {

		// doFinal resets the cipher after each call, so this shared instance can be reused for the
		// next call.
		return _encryptCipher.doFinal(byteArray);
	}

	public String encrypt(String strOriginal) throws IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		String returnValue = null;

		byte[] arrOriginal = strOriginal.getBytes("UTF-8");

		byte[] arrEncrypt = encrypt(arrOriginal);

		returnValue = Base64.encode(arrEncrypt);

		// The result is the hex of the Base64 text's bytes, not the hex of the ciphertext itself.
		returnValue = ByteUtil.byteArrayToHexString(returnValue.getBytes("UTF-8"));

		return returnValue;
	}

	/**
	 * 使用指定的解密器进行解密
	 * 
	 * @param byteArray
	 * @return
	 */
	public byte[] decrypt(byte[] byteArray) throws IllegalBlockSizeException, BadPaddingException {

		return _decryptCipher.doFinal(byteArray);
	}

	public String decrypt(String strHex) throws IOException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		byte[] arrOriginal = StringUtil.hexStringToByteArray(strHex);

		String strTemp = new String(arrOriginal, "UTF-8");

		// The same ISO-8859-1 charset is used when decoding and when reading the bytes back, so
		// each char from 0 to 255 maps to exactly one byte and the raw ciphertext survives the
		// String round trip.
		arrOriginal = Base64.decode(strTemp, "ISO-8859-1").getBytes("ISO-8859-1");

		byte[] arrDecrypt = decrypt(arrOriginal);

		return new String(arrDecrypt, "UTF-8");
	}
}
