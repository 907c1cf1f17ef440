/*
 * Holds an uploaded file's size. The package-private constructor means only code in this package
 * can create one.
 */
package com.vallavik.util.http.smart_upload;

/**
 * 上传的文件
 */
public class SmartFile {
	/**
	 * 文件大小
	 */
	private long fileSize = 0;

	SmartFile(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getFileSize() {
		return fileSize;
	}
}
