/*
 * Status code and text pairs for API results; each outcome has a _CODE and a matching _TEXT
 * constant, which fit the statusCode and statusText fields of ApiResponseMessage.
 */
package com.vallavik.util.http.api.util;

/**
 * 接口处理结果常量
 *
 */
public class ApiStatusConstant {
	/**
	 * Success and general failure mirror HTTP's 200 and 400, while the specific check failures
	 * below use zero-padded codes from 001 to 013.
	 */
	public final static String SUCCESS_CODE = "200";//成功
	public final static String SUCCESS_TEXT = "ok";	
	
	public final static String FAIL_CODE = "400";//失败
	public final static String FAIL_TEXT = "fail";
	
	/**
	 * Codes are strings, so they must be compared as strings and keep their leading zeros; "001"
	 * does not equal "1".
	 */
	public final static String SEQ_ID_MISSING_CODE = "001";//序号缺失
	public final static String SEQ_ID_MISSING_TEXT = "seq id missing";
	
	public final static String SEQ_ID_INVALID_CODE = "002";//序号不合法
	public final static String SEQ_ID_INVALID_TEXT = "seq id invaild";
	
	public final static String COMMAND_MISSING_CODE = "003";//命令缺失
	public final static String COMMAND_MISSING_TEXT = "command missing";
	
	public final static String COMMAND_INVALID_CODE = "004";//命令不合法
	public final static String COMMAND_INVALID_TEXT = "command invaild";
	
	/**
	 * Key checks separate a missing key, an invalid key and a disabled key, so a caller can tell
	 * an absent key from one that exists but is switched off.
	 */
	public final static String API_KEY_MISSING_CODE = "005";//密钥缺失
	public final static String API_KEY_MISSING_TEXT = "api key missing";
	
	public final static String API_KEY_INVALID_CODE = "006";//密钥不合法
	public final static String API_KEY_INVALID_TEXT = "api key invaild";
	
	public final static String API_KEY_DISABLED_CODE = "007";//密钥已禁用
	public final static String API_KEY_DISABLED_TEXT = "api key disabled";
	
	public final static String SIGNATURE_MISSING_CODE = "008";//签名码缺失
	public final static String SIGNATURE_MISSING_TEXT = "signature missing";
	
	public final static String SIGNATURE_INVALID_CODE = "009";//签名码不合法
	public final static String SIGNATURE_INVALID_TEXT = "signature invaild";
	
	public final static String TIMESTAMP_MISSING_CODE = "010";//时间戳缺失
	public final static String TIMESTAMP_MISSING_TEXT = "timestamp missing";
	
	public final static String TIMESTAMP_INVALID_CODE = "011";//时间戳不合法
	public final static String TIMESTAMP_INVALID_TEXT = "timestamp invaild";
	
	/**
	 * The client address has only an invalid code and no missing variant.
	 */
	public final static String IP_INVALID_CODE = "012";//访问IP不合法
	public final static String IP_INVALID_TEXT = "ip invaild";
	
	/**
	 * For a failure raised as an exception rather than by one of the specific checks above.
	 */
	public final static String EXCEPTION_CODE = "013";//异常
	public final static String EXCEPTION_TEXT = "exception throws";
}
