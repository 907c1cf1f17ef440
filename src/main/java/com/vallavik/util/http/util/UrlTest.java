/*
 * Provides one shared instance that sends a bare GET or POST to a URL using HttpClientUtil's
 * default encodings and timeout, then logs the returned status code and body at debug level.
 */
package com.vallavik.util.http.util;

import com.vallavik.util.http.util.bean.HttpResponseBean;

import org.apache.log4j.Logger;

/**
 * 类名 UrlTest.java
 * <p>
 * 描述：URL 类
 * 
 * 
 */
public class UrlTest {

	private static Logger _log = Logger.getLogger(UrlTest.class);

	private static UrlTest instance = null;

	/**
	 * 构造函数
	 */
	private UrlTest() {

	}

	/**
	 * 描述：获取UrlTest实例
	 * 
	 * @return
	 */
	public static synchronized UrlTest getInstance() {
		// Because the method is synchronized, concurrent first calls still create only one
		// instance.
		return instance == null ? (instance = new UrlTest()) : instance;
	}

	public void doGet(String url) {
		HttpResponseBean bean = HttpClientUtil.doGet(url);
		_log.debug("reponse code: " + bean.getCode());
		_log.debug("reponse content: " + bean.getContent());
	}

	public void doPost(String url) {
		HttpResponseBean bean = HttpClientUtil.doPost(url);
		_log.debug("reponse code: " + bean.getCode());
		_log.debug("reponse content: " + bean.getContent());
	}

	public static void main(String[] args) {
	}
}
