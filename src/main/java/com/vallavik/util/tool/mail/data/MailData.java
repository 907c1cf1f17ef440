/*
 * Holds one outgoing message: subject, body, recipient list, an optional attachment path, and
 * whether the body is HTML. The recipient list is stored and returned as the same reference, not a
 * copy. Every field is null or false until set.
 */
package com.vallavik.util.tool.mail.data;

import java.util.List;

/**
 * 邮件信息
 */
public class MailData {
	private String subject;
	private String body;
	private List<String> recipientList;
	private String attachmentPath;
	private boolean html;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public List<String> getRecipientList() {
		return recipientList;
	}

	public void setRecipientList(List<String> recipientList) {
		this.recipientList = recipientList;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public boolean isHTML() {
		return html;
	}

	public void setHTML(boolean html) {
		this.html = html;
	}
}
