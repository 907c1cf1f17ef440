package com.vallavik.util.http.smart_upload;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Files are keyed by insertion order starting at 0. Nothing is ever removed, so every index from 0
 * to getFileCount() - 1 is present.
 */
public class SmartFileList {

	/**
	 * <p>
	 * Holds the current files.
	 * </p>
	 */
	private Hashtable<Integer, SmartFile> fileHT = new Hashtable<Integer, SmartFile>();

	/**
	 * 文件数量
	 */
	private int fileCounter = 0;

	/**
	 * 文件总大小
	 */
	private long totalFileSize = 0;

	/**
	 * 构造函数
	 */
	SmartFileList() {
	}

	/**
	 * <p>
	 * Add a file to the collection.
	 * </p>
	 * 
	 * @param newFile
	 *            file to add (throws an
	 *            <code>IllegalArgumentException</code> if null).
	 */
	protected void addFile(SmartFile newFile) {

		// The check comes before the counter moves, so a rejected file does not shift later
		// indexes.
		if (newFile == null) {
			throw new IllegalArgumentException(
					"The newFile can't be null.");
		}

		fileHT.put(fileCounter++,
				newFile);
		// 总大小重新计算
		totalFileSize = 0;
	}

	/**
	 * <p>
	 * Return the Nth file of the collection of SmartFile objects.
	 * </p>
	 * 
	 * @param index
	 *            Index of the file in the collection (throws an
	 *            <code>IllegalArgumentException</code> if negative value).
	 * @return Nth SmartFile object (throws an
	 *         <code>IllegalArgumentException</code> if no file exists at
	 *         this index).
	 */
	public SmartFile getFile(int index) {

		SmartFile resultFile = null;

		if (index < 0) {
			throw new IllegalArgumentException(
					"File's index can't be a negative value (1210).");
		}

		resultFile = fileHT.get(
				index);

		// Reached for any index at or above getFileCount().
		if (resultFile == null) {
			throw new IllegalArgumentException(
					"File's name is invalid or does not exist (1205).");
		}

		return resultFile;
	}

	/**
	 * <p>
	 * Return the number of files in this collection.
	 * </p>
	 * 
	 * @return Number of files in this collection.
	 */
	public int getFileCount() {

		return fileCounter;
	}

	/**
	 * <p>
	 * Return the total size of all files.
	 * </p>
	 * 
	 * @return Total size of all files in this collection.
	 */
	public long getTotalFileSize() {

		// record the fileSize
		if (totalFileSize == 0) {
			for (int i = 0; i < fileCounter; i++) {
				totalFileSize += getFile(i).getFileSize() ;
			}
		}
		return totalFileSize;
	}

	/**
	 * <p>
	 * Return the SmartFile objects collection that can contain zero element.
	 * </p>
	 * 
	 * @return the SmartFile objects collection.
	 */
	public Collection<SmartFile> getCollection() {
		// The order follows the Hashtable, not the index order.
		return fileHT.values();
	}

	/**
	 * <p>
	 * Return an Enumeration on the SmartFile objects collection that can
	 * contain zero element.
	 * </p>
	 * 
	 * @return an Enumeration on the SmartFile objects collection.
	 */
	public Enumeration<SmartFile> getEnumeration() {
		// The order follows the Hashtable, not the index order.
		return fileHT.elements();
	}
}
