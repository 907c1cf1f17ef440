/*
 * Answers GET and POST requests with a fixed JSON acknowledgement, writing it before reading the
 * request body and logging both to standard output. doGet and doPost both delegate to handle,
 * which catches IOException itself, so failures are printed rather than passed to the container.
 */
package com.vallavik.util.http.servlet;

import com.vallavik.util.base.tool.JsonUtil;
import com.vallavik.util.http.util.bean.HttpResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AsynServlet extends HttpServlet {
	private static final long serialVersionUID = -8341279199629303094L;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		this.handle(request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		this.handle(request, response);
	}

	protected void handle(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			// 响应
			HttpResponseBean bean = new HttpResponseBean();
			// The reply's code, text and content are constant; the request body cannot affect them
			// because it is read only after the reply is written.
			bean.setCode(200);
			bean.setText("OK/正常");
			bean.setContent("The request has received. Thanks!");

			String json = JsonUtil.toJson(bean);
			response.getWriter().write(json);

			System.out.println("send response --> : " + json);

			// 请求
			System.out.println("sync receive a package form http");
			ServletInputStream inputStream = request.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// 读取请求内容
			int i = -1;
			// Copies one byte per read until -1 marks end of stream; an empty body yields an empty
			// string.
			while ((i = inputStream.read()) != -1) {
				os.write(i);
			}
			String requestContent = os.toString();
			System.out.println("receive request <-- : " + requestContent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
