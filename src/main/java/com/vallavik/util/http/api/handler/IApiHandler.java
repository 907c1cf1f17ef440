package com.vallavik.util.http.api.handler;

import com.vallavik.util.http.api.message.util.ApiMessageBean;

import javax.servlet.http.HttpServletRequest;

/**
 * 接口指令处理器
 *
 */
public interface IApiHandler {
	/**
	 * 把request里的参数值，映射到消息对象的属性中
	 * @param request
	 * @param message
	 */
	public void parseMessage(HttpServletRequest request, ApiMessageBean message);

	/**
	 * 指令处理
	 * @param message
	 */
	public void handleMessage(ApiMessageBean message);
}
