/*
 * Runs single FTP operations, each on a fresh FTPClient: it connects to host and port, logs in,
 * acts, then disconnects in a finally block, so no connection outlives a call. isExistFile reports
 * whether a listing for a name is non-empty, upload stores a local file into a remote directory,
 * and download copies a remote file to a local path. In upload and download each refused step goes
 * through checkReply and becomes an IOException carrying the server's reply text, and every
 * IOException is logged and rethrown as a RuntimeException.
 */
package com.vallavik.util.tool.ftp;

import com.vallavik.util.base.type.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;

public class SimpleFtpClient 
{
	private static Logger _log = Logger.getLogger(SimpleFtpClient.class);
	
	/**
	 * Connection settings are read at each call, so values given through the setters apply to the
	 * next operation.
	 */
	private String host = "203.0.113.10";
	private String username = "ftp_user";
	private String password = "PASSWORD_PLACEHOLDER";
	private int port = 21;		//默认端口
	
	public static void main(String[] args) 
	{
	}
	
	public boolean isExistFile(String fileName)
	{
		boolean bResult = false;
		fileName = StringUtil.dealString(fileName);
		
		// A name that is empty after dealString returns false without opening a connection.
		if("".equals(fileName))
		{
			return bResult;
		}
		
		FTPClient ftpClient = new FTPClient();

		try
		{
			_log.info("host = " + host);
			_log.info("username = " + username);
			ftpClient.connect(host, port);
			boolean bLogin = ftpClient.login(username, password); 
			// A refused login is not an error here; the method just reports false.
			if(bLogin==true)
			{
				FTPFile[] ftpFiles = ftpClient.listFiles(fileName);
				// Any entry in the listing counts as existing, and an empty listing leaves false.
				bResult = (ftpFiles.length > 0 ? true : false);
			}
		}
		catch(IOException e)
		{
			_log.error("", e);
			throw new RuntimeException("FTP客户端出错！", e);
		}
		finally
		{
			try
			{
				ftpClient.disconnect();
			} 
			catch (IOException e)
			{
				_log.error("", e);
				throw new RuntimeException("关闭FTP连接时发生异常！", e);
			}
		}
		
		return bResult;
	}
	
	public void upload(String remoteDir, String uploadFilePathName, String uploadFileName, String encoding)
	{
		FTPClient ftpClient = new FTPClient();
		FileInputStream fis = null;

		try
		{
			_log.debug("host = " + host);
			_log.debug("username = " + username);
			// The control encoding governs the file names sent on the control connection, whose
			// writer is built on connect, so it must be set before connect.
			ftpClient.setControlEncoding(encoding);
			ftpClient.connect(host, port);
			checkReply(ftpClient.login(username, password), ftpClient);
			File srcFile = new File(uploadFilePathName);
			// A missing local file throws FileNotFoundException, which is an IOException, so it is
			// wrapped like the network errors.
			fis = new FileInputStream(srcFile);
			//设置上传目录
			checkReply(ftpClient.changeWorkingDirectory(remoteDir), ftpClient);
			ftpClient.setBufferSize(1024);
			// Binary mode sends the bytes unchanged; it is set before storeFile because it governs
			// the next transfer.
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE); 
			ftpClient.enterLocalPassiveMode(); //设置被动模式
			// uploadFileName is resolved relative to remoteDir, the working directory chosen
			// above.
			checkReply(ftpClient.storeFile(uploadFileName, fis), ftpClient);
			_log.debug("remoteDir = " + remoteDir);
			_log.debug("uploadFilePathName = " + uploadFilePathName);
			_log.debug("uploadFileName = " + uploadFileName);
		} 
		catch (IOException e) 
		{
			_log.error("", e);
			throw new RuntimeException("FTP客户端出错！", e);
		} 
		finally
		{
			try
			{
				if(fis != null)
				{
					fis.close();
				}
				ftpClient.disconnect();
			} 
			catch (IOException e)
			{
				_log.error("", e);
				throw new RuntimeException("关闭FTP连接时发生异常！", e);
			}
		}
	}
	
	public void download(String remoteFilePathName, String localFilePathName)
	{
		FTPClient ftpClient = new FTPClient();
		FileOutputStream fos = null;
		
		try 
		{
			ftpClient.connect(host, port);
			checkReply(ftpClient.login(username, password), ftpClient); //登录ftp服务器
			// The local file is created or truncated here, before the server is asked for the
			// remote file.
			fos = new FileOutputStream(localFilePathName);
			ftpClient.setBufferSize(1024);
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
			// No passive mode is set in this method, so the transfer uses the client's default
			// data connection mode.
			checkReply(ftpClient.retrieveFile(remoteFilePathName, fos), ftpClient);
		}
		catch(IOException e)
		{
			_log.error("", e);
			throw new RuntimeException("FTP客户端出错！", e);
		}
		finally
		{
			IOUtils.closeQuietly(fos);
			try
			{
				ftpClient.disconnect();
			} 
			catch (IOException e)
			{
				_log.error("", e);
				throw new RuntimeException("关闭FTP连接时发生异常！", e);
			}
		}
	}

	/**
	 * 服务器拒绝(登录、切换目录、上传或下载失败)时抛出IOException,由调用方转为RuntimeException
	 */
	private static void checkReply(boolean bSuccess, FTPClient ftpClient) throws IOException
	{
		if(!bSuccess)
		{
			throw new IOException("FTP服务器拒绝: " + ftpClient.getReplyString());
		}
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

}
