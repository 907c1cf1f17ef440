/*
 * Holds the file name of the API configuration XML file.
 */
package com.vallavik.util.http.api.util;

/**
 * This is the api constant class，to record constant words.
 *
 */
public class ApiConstant {
	public static final String API_CONFIG_FILE_NAME = "api_config.xml";
}
