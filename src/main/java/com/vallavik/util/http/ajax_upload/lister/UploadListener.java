/*
 * Receives progress callbacks from the upload parser and copies the byte counts into a shared
 * UploadBean, which a separate progress request reads from the session to report how far the
 * upload has got.
 */
package com.vallavik.util.http.ajax_upload.lister;

import com.vallavik.util.http.ajax_upload.entity.UploadBean;

import org.apache.commons.fileupload.ProgressListener;

/**
 * 上传监听对象
 *
 */
public class UploadListener implements ProgressListener {
	private UploadBean uploadBean = null;

	public UploadListener(UploadBean uploadBean) {
		super();
		this.uploadBean = uploadBean;
	}

	/** 
	 * @param uploadSize 已上传大小
	 * @param totalSize 总大小
	 * @param uploadIndex 哪个表单域 上传的文件 
	 */  
	public void update(long uploadSize, long totalSize, int uploadIndex) {
		System.out.println("uploadSize = " + uploadSize);
		System.out.println("totalSize = " + totalSize);
		System.out.println("uploadIndex = " + uploadIndex);
		uploadBean.setUploadedSize(uploadSize);
		uploadBean.setTotalSize(totalSize);
	}
	
}
