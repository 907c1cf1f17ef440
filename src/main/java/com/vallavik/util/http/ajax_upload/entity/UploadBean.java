/*
 * Mutable record of one upload's progress and result: byte counts, timing figures, error text, and
 * the original and stored file names and locations. The constructor stamps the start time and a
 * batch flag. Every other field stays 0 or null until a setter fills it, and the bean does no
 * arithmetic of its own, so speed, percent and remaining time hold whatever callers store.
 */
package com.vallavik.util.http.ajax_upload.entity;

import java.util.UUID;

/**
 * 上传信息对象
 */
public class UploadBean {
	/**
	 * Target folder and its URL base, both null until set.
	 */
	private String rootDir;
	private String rootUrl;
	private long uploadedSize;
	private long totalSize;
	private String error;
	private long startTime;
	private long time;
	private long speed;
	private int percent;
	private long remainingTime;
	/**
	 * Name and extension as sent with the upload, next to the name, full path and URL the file is
	 * stored under.
	 */
	private String oldFileName;
	private String oldFileExt;
	private String newFileName;
	private String newFilePathName;
	private String newFileUrl;
	private String batchFlag;

	/**
	 * 构造函数,记下开始时间并生成唯一的批次标识
	 */
	public UploadBean() {
		// Epoch milliseconds taken when the bean is created, so any elapsed time measured against
		// it starts from construction.
		startTime = System.currentTimeMillis();
		// A random UUID with its four hyphens removed leaves 32 lowercase hex digits with no
		// separators, which fit inside file names.
		batchFlag = UUID.randomUUID().toString().replace("-", "");
	}

	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public String getRootUrl() {
		return rootUrl;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public long getUploadedSize() {
		return uploadedSize;
	}

	public void setUploadedSize(long uploadedSize) {
		this.uploadedSize = uploadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public long getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}

	public String getOldFileName() {
		return oldFileName;
	}

	public void setOldFileName(String oldFileName) {
		this.oldFileName = oldFileName;
	}

	public String getOldFileExt() {
		return oldFileExt;
	}

	public void setOldFileExt(String oldFileExt) {
		this.oldFileExt = oldFileExt;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public String getNewFilePathName() {
		return newFilePathName;
	}

	public void setNewFilePathName(String newFilePathName) {
		this.newFilePathName = newFilePathName;
	}

	public String getNewFileUrl() {
		return newFileUrl;
	}

	public void setNewFileUrl(String newFileUrl) {
		this.newFileUrl = newFileUrl;
	}

	public String getBatchFlag() {
		return batchFlag;
	}

	public void setBatchFlag(String batchFlag) {
		this.batchFlag = batchFlag;
	}
}
