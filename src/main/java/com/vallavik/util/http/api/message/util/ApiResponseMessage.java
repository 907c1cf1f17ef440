/*
 * Response message that adds a status code and text to the inherited sequence id and command;
 * requestHandler can fill all four straight from request parameters.
 */
package com.vallavik.util.http.api.message.util;

import com.vallavik.util.http.api.util.ApiParameterConstant;
import com.vallavik.util.http.util.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * 返回消息对象
 *
 */
public class ApiResponseMessage extends ApiMessage{

	private static final long serialVersionUID = 4235018107618470762L;
	
	protected String statusCode; 
	protected String statusText; 
	
	/**
	 * Reads seq_id, command, status_code and status_text through HttpRequestUtil; the command goes
	 * through setCommand, so any "request" in it is stored as "response", and seq_id goes through
	 * the plain setter, leaving UUID generation to getSeqId.
	 */
	public void requestHandler(HttpServletRequest request){
		this.setSeqId(HttpRequestUtil.getInstance(request).getParameter(ApiParameterConstant.SEQ_ID));
		this.setCommand(HttpRequestUtil.getInstance(request).getParameter(ApiParameterConstant.COMMAND));
		this.setStatusCode(HttpRequestUtil.getInstance(request).getParameter(ApiParameterConstant.STATUS_CODE));
		this.setStatusText(HttpRequestUtil.getInstance(request).getParameter(ApiParameterConstant.STATUS_TEXT));
	};
	
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(String status) {
		this.statusText = status;
	}
	
	@Override
	public String toString() {
		return ReflectionToStringBuilder.toString(this);
	}
}
