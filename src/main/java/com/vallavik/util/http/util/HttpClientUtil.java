package com.vallavik.util.http.util;

import com.vallavik.util.http.util.bean.HttpResponseBean;
import com.vallavik.util.http.util.constant.HttpConstant;
import com.vallavik.util.http.util.constant.HttpStatusConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class HttpClientUtil {

	/**
	 * 日志实例
	 */
	private static Logger _log = Logger.getLogger(HttpClientUtil.class);

	// -----------------------GET -------------------------------------

	/**
	 * 描述：Http Get请求
	 * 
	 * @param url
	 *            请求路径
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doGet(String url) {
		// The timeout is in milliseconds: 30000 means 30 seconds.
		return doGet(url, null, null, HttpConstant.DEFAULT_ENCODING,
				HttpConstant.DEFAULT_ENCODING, 30000);
	}

	/**
	 * 描述：Http Get请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doGet(String url,
			List<BasicNameValuePair> parameterList) {
		return doGet(url, parameterList, null, HttpConstant.DEFAULT_ENCODING,
				HttpConstant.DEFAULT_ENCODING, 30000);
	}

	/**
	 * 描述：Http Get请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param requestEncoding
	 *            请求编码
	 * @param responseEncoding
	 *            响应编码信息
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doGet(String url,
			List<BasicNameValuePair> parameterList, String requestEncoding,
			String responseEncoding) {
		return doGet(url, parameterList, null, requestEncoding,
				responseEncoding, 30000);
	}

	/**
	 * 描述：Http Get请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param timeOut
	 *            超时时间
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doGet(String url,
			List<BasicNameValuePair> parameterList, int timeOut) {
		return doGet(url, parameterList, null, HttpConstant.DEFAULT_ENCODING,
				HttpConstant.DEFAULT_ENCODING, timeOut);
	}

	/**
	 * 描述：Http Get请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param headMap
	 *            头文件参数
	 * @param requestEncoding
	 *            请求编码
	 * @param responseEncoding
	 *            响应编码信息
	 * @param timeOut
	 *            超时时间
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doGet(String url,
			List<BasicNameValuePair> parameterList, Map<String, String> headMap,
			String requestEncoding, String responseEncoding, int timeOut) {

		// A null or empty url returns the bean untouched, without any network call.
		HttpResponseBean resultValue = new HttpResponseBean();

		if (url == null || url.equals("")) {
			return resultValue;
		}
		CloseableHttpClient httpClient = null;
		try {
			// When the list is null or formats to "", the URL is used as given, with no "?" added.
			String params = "";
			if (parameterList != null) {
				params = URLEncodedUtils.format(parameterList, requestEncoding);
			}

			HttpGet httpGet = "".equals(params) ? new HttpGet(url)
					: new HttpGet(url + "?" + params);

			// 设置请求头部内容
			if (headMap != null) {
				for (Map.Entry<String, String> e : headMap.entrySet()) {
					httpGet.addHeader(e.getKey(), e.getValue());
				}
			}
			// 设置请求参数
			RequestConfig requestConfig = RequestConfig.custom()
					.setConnectionRequestTimeout(timeOut)
					.setConnectTimeout(timeOut).setSocketTimeout(timeOut)
					.build();
			// 设置请求参数
			httpGet.setConfig(requestConfig);

			// A new client is created for each call, and closed in finally.
			httpClient = HttpClients.createDefault();

			HttpResponse response = httpClient.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			resultValue.setCode(code);
			resultValue.setText(HttpStatusConstant.getText(code));
			// Only a 200 reply has its body read. Other codes set code and text but leave content
			// unset.
			if (200 == code) {
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity, responseEncoding);
				resultValue.setContent(content);
			}

		} catch (ClientProtocolException e) {
			_log.error("", e);
		} catch (ParseException e) {
			_log.error("", e);
		} catch (IOException e) {
			_log.error("", e);
		} finally {
			HttpClientUtils.closeQuietly(httpClient);
		}

		return resultValue;
	}

	// -----------------------POST -------------------------------------

	/**
	 * 描述：Http Post请求
	 * 
	 * @param url
	 *            请求路径
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doPost(String url) {
		// The timeout is in milliseconds: 30000 means 30 seconds.
		return doPost(url, null, null, HttpConstant.DEFAULT_ENCODING,
				HttpConstant.DEFAULT_ENCODING, 30000);
	}

	/**
	 * 描述：Http Post请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doPost(String url,
			List<BasicNameValuePair> parameterList) {
		return doPost(url, parameterList, null, HttpConstant.DEFAULT_ENCODING,
				HttpConstant.DEFAULT_ENCODING, 30000);
	}

	/**
	 * 描述：Http Post请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param requestEncoding
	 *            请求编码
	 * @param responseEncoding
	 *            响应编码信息
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doPost(String url,
			List<BasicNameValuePair> parameterList, String requestEncoding,
			String responseEncoding) {
		return doPost(url, parameterList, null, requestEncoding,
				responseEncoding, 30000);
	}

	/**
	 * 描述：Http Post请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param timeOut
	 *            超时时间
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doPost(String url,
			List<BasicNameValuePair> parameterList, int timeOut) {
		return doPost(url, parameterList, null, HttpConstant.DEFAULT_ENCODING,
				HttpConstant.DEFAULT_ENCODING, timeOut);
	}

	/**
	 * 描述：Http Post请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param headMap
	 *            头文件参数
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doPost(String url,
			List<BasicNameValuePair> parameterList, Map<String, String> headMap) {
		return doPost(url, parameterList, headMap,
				HttpConstant.DEFAULT_ENCODING, HttpConstant.DEFAULT_ENCODING,
				30000);
	}

	/**
	 * 描述：Http Post请求
	 * 
	 * @param url
	 *            请求路径
	 * @param parameterList
	 *            请求参数
	 * @param headMap
	 *            头文件参数
	 * @param requestEncoding
	 *            请求编码
	 * @param responseEncoding
	 *            响应编码信息
	 * @param timeOut
	 *            超时时间
	 * @return HttpResponseBean
	 */
	public static HttpResponseBean doPost(String url,
			List<BasicNameValuePair> parameterList, Map<String, String> headMap,
			String requestEncoding, String responseEncoding, int timeOut) {

		// A null or empty url returns the bean untouched, without any network call.
		HttpResponseBean resultValue = new HttpResponseBean();

		if (url == null || url.equals("")) {
			return resultValue;
		}
		CloseableHttpClient httpClient = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			// 设置post请求参数
			if (parameterList != null) {
				// Parameters go in the body as a form. UnsupportedEncodingException is raised here
				// when requestEncoding is unknown.
				httpPost.setEntity(new UrlEncodedFormEntity(parameterList,
						requestEncoding));
			}
			// 设置请求头部内容
			if (headMap != null) {
				for (Map.Entry<String, String> e : headMap.entrySet()) {
					httpPost.addHeader(e.getKey(), e.getValue());
				}
			}
			// 设置请求参数
			RequestConfig requestConfig = RequestConfig.custom()
					.setConnectionRequestTimeout(timeOut)
					.setConnectTimeout(timeOut).setSocketTimeout(timeOut)
					.build();
			// 设置请求参数
			httpPost.setConfig(requestConfig);
			httpClient = HttpClients.createDefault();

			HttpResponse response = httpClient.execute(httpPost);
			int code = response.getStatusLine().getStatusCode();
			resultValue.setCode(code);
			resultValue.setText(HttpStatusConstant.getText(code));
			// Only a 200 reply has its body read. Other codes set code and text but leave content
			// unset.
			if (200 == code) {
				HttpEntity entity = response.getEntity();
				String content = EntityUtils.toString(entity, responseEncoding);
				resultValue.setContent(content);
			}

		} catch (UnsupportedEncodingException e) {
			_log.error("", e);
		} catch (ClientProtocolException e) {
			_log.error("", e);
		} catch (IOException e) {
			_log.error("", e);
		} finally {
			HttpClientUtils.closeQuietly(httpClient);
		}

		return resultValue;
	}

}
