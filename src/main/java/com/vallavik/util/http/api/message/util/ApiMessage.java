/*
 * Base for API request and response messages, holding the sequence id and command they share;
 * toString dumps all fields by reflection.
 */
package com.vallavik.util.http.api.message.util;

import com.vallavik.util.base.type.StringUtil;

import java.io.Serializable;
import java.util.UUID;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * 消息对象
 * 对于请求消息和回复消息都有的属性
 *
 */
public abstract class ApiMessage implements Serializable{
	private static final long serialVersionUID = 488461016203745043L;
	
	protected String seqId = null;
	protected String command;
	
	public String getSeqId() {
		seqId = StringUtil.dealString(seqId);
		// A blank id is replaced by a random UUID and stored, so later calls return that same
		// value.
		if ("".equals(seqId)){
			seqId = UUID.randomUUID().toString();
		}
		return seqId;
	}
	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}
	public void setCommand(String command) {
		command = StringUtil.dealString(command);
		// Each "request" becomes "response", so "user_request" is stored as "user_response".
		command = command.replaceAll("request", "response");
		this.command = command;
	}
	public String getCommand() {
		return command;
	}
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this);
	}
}
