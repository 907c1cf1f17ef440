/*
 * Holds SMTP settings as plain strings: host, login user and password, sender address, and debug
 * and auth, which are also kept as text. Whatever reads debug and auth decides how to interpret
 * values such as "true". All fields are null until set.
 */
package com.vallavik.util.tool.mail.data;

/**
 * SMTP服务器信息
 */
public class SmtpData {
	private String host;
	private String user;
	private String password;
	private String from;
	private String debug;
	private String auth;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
}
