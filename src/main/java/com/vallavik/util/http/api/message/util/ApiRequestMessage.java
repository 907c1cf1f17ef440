/*
 * Request-side subclass of ApiMessage that adds nothing beyond its own serialVersionUID.
 */
package com.vallavik.util.http.api.message.util;

/**
 * 请求消息对象
 *
 */
public class ApiRequestMessage extends ApiMessage {
	private static final long serialVersionUID = -2350364532306470184L;
}
