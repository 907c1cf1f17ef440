/*
 * Hashes a string with MD5 and renders the digest as decimal text for radix 10, or as hex for any
 * other radix.
 */
package com.vallavik.util.arithmetic;

import com.vallavik.util.base.type.ByteUtil;

import java.security.MessageDigest;

import org.apache.log4j.Logger;

public class MD5 {
	
	private static Logger _log = Logger.getLogger(MD5.class);
	
	private MD5() {
		
	}
	
	public static String encrypt(String strOriginal, int radix) {
		// If hashing throws, the error is logged and a copy of the input text is returned
		// unchanged.
		String returnValue = new String(strOriginal);
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			if(radix == 10) {
				returnValue = ByteUtil.byteArrayToDecString(md.digest(returnValue.getBytes()));
			} else {
				returnValue = ByteUtil.byteArrayToHexString(md.digest(returnValue.getBytes()));
			}
		} catch(Exception e) {
			_log.error("", e);
		}
		
		return returnValue;
	}
	
	public static String encrypt(String strOriginal) {
		return encrypt(strOriginal, 16);
	}

}
