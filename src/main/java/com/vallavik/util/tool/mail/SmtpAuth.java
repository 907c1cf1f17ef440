/*
 * Gives JavaMail a fixed user name and password whenever a mail session asks this Authenticator
 * for credentials.
 */
package com.vallavik.util.tool.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP服务器登录验证
 */
public class SmtpAuth extends Authenticator {
	private String user = null;
	private String password = null;

	public SmtpAuth(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// Builds a new PasswordAuthentication on each request from the two values given to the
		// constructor.
		return new PasswordAuthentication(user, password);
	}
}
