/*
 * Byte array helpers: lowercase hex text, the unsigned decimal value, and reading a whole stream
 * into memory, where read errors are logged instead of thrown.
 */
package com.vallavik.util.base.type;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.HexFormat;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 字节工具类
 */
public class ByteUtil {
	private static Logger _log = Logger.getLogger(ByteUtil.class);

	/**
	 * 方法作用描述:字节数组转成十六进制字符串,每个字节两位
	 * 
	 * @param byteArray 字节数组
	 * @return 十六进制字符串
	 */
	public static String byteArrayToHexString(byte[] byteArray) {
		// HexFormat.of() writes lowercase digits with no delimiter, so {0x0A, (byte) 0xFF} gives
		// "0aff".
		return HexFormat.of().formatHex(byteArray);
	}

	/**
	 * 方法作用描述:字节数组作为一个无符号数转成十进制字符串
	 * 
	 * @param byteArray 字节数组
	 * @return 十进制字符串
	 */
	public static String byteArrayToDecString(byte[] byteArray) {
		// Signum 1 treats the bytes as a positive magnitude, so {(byte) 0xFF} gives "255", not
		// "-1". An empty array gives "0".
		return new BigInteger(1, byteArray).toString();
	}

	/**
	 * 方法作用描述:读出输入流的全部字节
	 * 
	 * @param is 输入流
	 * @return 字节数组,输入流为null或读取出错时返回null
	 */
	public static byte[] inputStreamToByteArray(InputStream is) {
		byte[] returnValue = null;
		if (is != null) {
			try {
				returnValue = IOUtils.toByteArray(is);
			} catch (IOException e) {
				// An IOException is logged and null is returned, the same as for a null stream, so
				// a null result cannot tell the two apart.
				_log.error("", e);
			}
		}
		return returnValue;
	}
}
