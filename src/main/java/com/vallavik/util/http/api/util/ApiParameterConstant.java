/*
 * Request parameter names used by the API; ApiResponseMessage reads seq_id, command, status_code
 * and status_text by these keys.
 */
package com.vallavik.util.http.api.util;

/**
 * 接口参数常量
 *
 */
public class ApiParameterConstant {
	public static final String SEQ_ID = "seq_id";
	public static final String COMMAND = "command";
	public static final String API_KEY = "api_key";
	public static final String SIGNATURE = "signature";
	public static final String TIMESTAMP = "timestamp";
	public static final String REMOTE_ADDR = "remote_addr";
	public static final String CUSTOM_PARAM_S = "custom_param_s";
	public static final String STATUS_CODE = "status_code";
	public static final String STATUS_TEXT = "status_text";
}
