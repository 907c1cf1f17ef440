/*
 * Answers a polling GET with the current upload's progress as JSON. It reads the UploadBean that
 * UploadServlet put in the session and derives elapsed time, speed, percent and remaining time
 * from the byte counts the listener wrote. It stores these back on the bean and serializes the
 * whole bean. With no bean in the session the response body is left empty.
 */
package com.vallavik.util.http.ajax_upload.servlet;

import com.vallavik.util.base.tool.JsonUtil;
import com.vallavik.util.http.ajax_upload.entity.UploadBean;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProgressServlet extends HttpServlet {
	private static final long serialVersionUID = -8149575621563105411L;
	/**
	 * Session attribute key shared with UploadServlet, so both sides must use this same name.
	 */
	public static final String FLAG_UPLOAD_BEAN = "upload_bean";
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		// These headers stop browsers and proxies from caching, so each poll sees fresh progress.
		response.setHeader("Cache-Control", "no-store");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();

		UploadBean uploadBean = (UploadBean) request.getSession().getAttribute(FLAG_UPLOAD_BEAN);
		if(uploadBean == null) {
			return;
		}

		// 当上传出错时，不做后续计算，直接返回uploadbean
		System.out.println("111111111111111111111111111");
		if("error".equals(uploadBean.getError())) {
			
		} else {
			System.out.println("2222222222222222222222222");
			//后续计算
			long time = (System.currentTimeMillis() - uploadBean.getStartTime()) / 1000 + 1;
			uploadBean.setTime(time);
			long speed = (long)((double)uploadBean.getUploadedSize() / time);
			uploadBean.setSpeed(speed);
			int percent = (int) ((double) uploadBean.getUploadedSize() / uploadBean.getTotalSize() * 100);
			uploadBean.setPercent(percent);
	
			System.out.println("uploadBean.getUploadedSize() = " + uploadBean.getUploadedSize());
			// Integer seconds left; with 1000000 total, 600000 uploaded and speed 200000 this
			// gives 2, and zero speed gives 0.
			long remainingTime = (speed == 0) ? 0 : (uploadBean.getTotalSize() - uploadBean.getUploadedSize()) / speed;
			uploadBean.setRemainingTime(remainingTime);
		}
		System.out.println("333333333333333333333");
		String json = JsonUtil.toJson(uploadBean);
		System.out.println(json);
		out.print(json);
		out.flush();
		out.close();
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	}
}
