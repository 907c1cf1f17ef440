/*
 * Charset names whose value() returns the exact string, such as "UTF-8", that Java charset APIs
 * take.
 */
package com.vallavik.util.constant;

/**
 * 字符集
 */
public enum CharacterSet {
	UTF_8("UTF-8"), GBK("GBK"), ISO_8859_1("ISO-8859-1");

	private final String _value;

	private CharacterSet(String value) {
		_value = value;
	}

	public String value() {
		return _value;
	}
}
