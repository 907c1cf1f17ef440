/*
 * Parses a multipart POST with Commons FileUpload and writes each uploaded file under the web
 * app's upload_files/temp directory. Before parsing it puts a fresh UploadBean into the session
 * and attaches an UploadListener to the parser, so ProgressServlet can report progress while the
 * body is still being read. After parsing it looks for a max_size form field, then names each file
 * by the bean's batch flag plus a 1-based sequence number and keeps the original extension. A
 * parse, size or write failure is recorded only by setting the bean's error to "error".
 */
package com.vallavik.util.http.ajax_upload.servlet;

import com.vallavik.util.base.tool.FileUtil;
import com.vallavik.util.base.type.NumberUtil;
import com.vallavik.util.http.ajax_upload.entity.UploadBean;
import com.vallavik.util.http.ajax_upload.lister.UploadListener;
import com.vallavik.util.http.util.HttpUtil;
import com.vallavik.util.http.util.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 属性：
 * 		max_size：最大文件大小（字节），0 不限制
 * 		成功则存到[工程目录]/upload_files/temp/[批次标识]_[批次内文件序号].[文件扩展名]
 */
public class UploadServlet extends HttpServlet {
	private static final long serialVersionUID = 8102441497164157059L;
	public static final String FLAG_MAX_SIZE = "max_size";
	
	/**
	 * Relative directory built with the platform separator, "/upload_files/temp/" on Unix; it is
	 * joined to the real context path for disk writes and to the root URL for links.
	 */
	private static final String DEFAULT_UPLOAD_FILE_PATH = new StringBuffer().append(File.separator).append("upload_files").append(File.separator).append("temp").append(File.separator).toString();

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		System.out.println(request.toString());
		response.setContentType("text/html");
		UploadBean uploadBean = new UploadBean();
		uploadBean.setRootDir(this.getServletContext().getRealPath(""));
		uploadBean.setRootUrl(HttpUtil.getRootUrl(request));
		UploadListener listener = new UploadListener(uploadBean);
		ServletFileUpload sfu = new ServletFileUpload(new DiskFileItemFactory());
		sfu.setProgressListener(listener);
		// 解析前放入会话,上传过程中与出错时进度查询都能取到
		request.getSession().setAttribute(ProgressServlet.FLAG_UPLOAD_BEAN, uploadBean);
		List<FileItem> fileItemList = new ArrayList<FileItem>();
		try {
			// If parsing fails the list stays empty, so both loops below do nothing and the bean
			// carries only the error.
			fileItemList = sfu.parseRequest(request);
		} catch (FileUploadException e1) {
			e1.printStackTrace();
			uploadBean.setError("error");
		}
		
		// 获取请求属性
		long maxSize = 0;
		for(FileItem fileItem : fileItemList){
			// 最大文件大小
			if(fileItem.isFormField() && UploadServlet.FLAG_MAX_SIZE.equals(fileItem.getFieldName())) {
				// The first max_size field wins; 0 is the default passed to NumberUtil.toLong, and
				// a limit of 0 skips the size check below.
				maxSize = NumberUtil.toLong(fileItem.getString(), 0);
				break;
			}
		}
		// Form fields are skipped before the counter is used, so it numbers file items only and
		// the first file gets 1.
		int iIndex = 1;
		for (FileItem fileItem : fileItemList) {
			if (fileItem.isFormField()) {
				continue;
			}
			// An oversized file stops the loop, so later files are not written while earlier ones
			// are already on disk.
			if (maxSize > 0 && fileItem.getSize() > maxSize) {
				uploadBean.setError("error");
				break;
			}
			String uploadFilePath = this.getServletContext().getRealPath("") + DEFAULT_UPLOAD_FILE_PATH;
			System.out.println("uploadFilePath = " + uploadFilePath);
			File file = new File(uploadFilePath);
			// 生成文件夹
			if (!file.exists()) {
				file.mkdirs();
			}
			// 文件的原名、扩展名
			uploadBean.setOldFileName(fileItem.getName());
			uploadBean.setOldFileExt(FileUtil.getFileExt(fileItem.getName()));
			System.out.println("old_file_name = " + uploadBean.getOldFileName());
			// 文件的新名、相对路径、相对型url
			String newFileName = uploadBean.getBatchFlag() + "_" + iIndex ++ + "." + uploadBean.getOldFileExt();
			System.out.println("new_file_name = " + newFileName);
			uploadBean.setNewFileName(newFileName);
			String newFilePathName = DEFAULT_UPLOAD_FILE_PATH + newFileName;
			newFilePathName = FileUtil.dealPathName(newFilePathName);
			uploadBean.setNewFilePathName(newFilePathName);
			String newFileUrl = uploadBean.getRootUrl() + newFilePathName;
			newFileUrl = UrlUtil.dealUrl(newFileUrl);
			uploadBean.setNewFileUrl(newFileUrl);
			System.out.println("new_file_url = " + newFileUrl);

			// 生成文件（绝对路径）
			try {
				// The absolute target is the root dir plus the relative path built above; a write
				// failure is recorded and the loop moves on to the next file.
				fileItem.write(new File(uploadBean.getRootDir() + newFilePathName));
			} catch (Exception e) {
				e.printStackTrace();
				uploadBean.setError("error");
			}
		}
	}
}
