/*
 * Runs SimpleFtpClient against an embedded Apache FtpServer on a free local port, with one
 * write-enabled user whose home is a temp folder. Each test builds a fresh client with host, port
 * and login, then uploads, checks existence and downloads, or provokes failures. Existence checks
 * report false on errors, while failed uploads and downloads throw RuntimeException.
 */
package com.vallavik.util.tool.ftp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SimpleFtpClient against Apache FtpServer on a free local port.
 */
public class SimpleFtpClientTest {
	private static FtpServer server;
	private static int port;
	private static File home;

	@BeforeAll
	static void start() throws Exception {
		// Opening and closing a socket on port 0 yields a free port number for the FTP listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("tester");
		user.setPassword("secret");
		home = Files.createTempDirectory("ftp-home").toFile();
		user.setHomeDirectory(home.getPath());
		// WritePermission is what lets this user store files, so uploads can succeed.
		user.setAuthorities(List.<Authority>of(new WritePermission()));
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		server = serverFactory.createServer();
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	private static SimpleFtpClient client() {
		SimpleFtpClient client = new SimpleFtpClient();
		client.setHost("127.0.0.1");
		client.setPort(port);
		client.setUsername("tester");
		client.setPassword("secret");
		return client;
	}

	@Test
	void uploadCheckAndDownload() throws Exception {
		// The bytes include a zero, 0xff and CR LF, so a text-mode transfer or a charset
		// conversion would alter them and the comparison would fail.
		byte[] bytes = { 'f', 't', 'p', 0, (byte) 0xff, '\r', '\n' };
		File local = File.createTempFile("upload", ".bin");
		Files.write(local.toPath(), bytes);
		SimpleFtpClient client = client();
		// The first argument is the remote folder, and UTF-8 is the encoding for remote names. The
		// second upload uses a non-ASCII name and checks that the file arrives under that name in
		// the home folder.
		client.upload("/", local.getPath(), "up.bin", "UTF-8");
		assertTrue(client.isExistFile("up.bin"));
		assertFalse(client.isExistFile("other.bin"));
		client.upload("/", local.getPath(), "报告.bin", "UTF-8");
		assertTrue(new File(home, "报告.bin").exists());

		File copy = File.createTempFile("download", ".bin");
		// The download reads up.bin written earlier in this same test, so the order of the steps
		// matters.
		client.download("up.bin", copy.getPath());
		assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
	}

	@Test
	void blankNameOrRefusalsAreReported() throws Exception {
		// A blank file name gives false.
		assertFalse(client().isExistFile(" "));
		SimpleFtpClient wrong = client();
		wrong.setPassword("wrong");
		// A failed login makes isExistFile return false instead of throwing.
		assertFalse(wrong.isExistFile("up.bin"));
		File local = File.createTempFile("refused", ".bin");
		assertThrows(RuntimeException.class, () -> wrong.upload("/", local.getPath(), "refused.bin", "UTF-8"));
		// Uploading into a folder that does not exist throws, and so does downloading an absent
		// file.
		assertThrows(RuntimeException.class, () -> client().upload("/no_such_dir", local.getPath(), "refused.bin", "UTF-8"));
		assertThrows(RuntimeException.class, () -> client().download("no_such.bin", local.getPath()));
	}
}
