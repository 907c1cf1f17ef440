/*
 * Pairs one request message with one response message, so a handler reads the parsed request and
 * fills the reply in one object; both start as new empty instances.
 */
package com.vallavik.util.http.api.message.util;

/**
 * 消息对象包装
 * 里面包含请求控制消息和返回控制消息
 *
 */
public class ApiMessageBean {
	private ApiRequestMessage requestMessage = new ApiRequestMessage();
	private ApiResponseMessage responseMessage = new ApiResponseMessage();
	public ApiRequestMessage getRequestMessage() {
		return requestMessage;
	}
	public void setRequestMessage(ApiRequestMessage requestMessage) {
		this.requestMessage = requestMessage;
	}
	public ApiResponseMessage getResponseMessage() {
		return responseMessage;
	}
	public void setResponseMessage(ApiResponseMessage responseMessage) {
		this.responseMessage = responseMessage;
	}
}
