/*
 * Plain bean for an HTTP reply: numeric code, description text and body content, which are 0 and
 * null until assigned.
 */
package com.vallavik.util.http.util.bean;

/**
 * HTTP响应对象
 */
public class HttpResponseBean {
	private int code;
	private String text;
	private String content;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
