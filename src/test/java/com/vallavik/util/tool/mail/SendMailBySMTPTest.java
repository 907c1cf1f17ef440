/*
 * Sends real messages through SendMailBySMTP to a GreenMail SMTP server started once for the whole
 * class, then inspects what arrived: subject, body type, attachments and authentication outcome.
 * Received messages are copied out as raw bytes and reparsed with javax.mail, so the assertions
 * use the same API the sender does. The mailboxes are emptied before each test because every test
 * shares the one server and counts its messages. Binding port 25 usually needs elevated rights on
 * Unix-like systems.
 */
package com.vallavik.util.tool.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.vallavik.util.tool.mail.data.MailData;
import com.vallavik.util.tool.mail.data.SmtpData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Mail through GreenMail on 127.0.0.1:25, the port the code uses.
 */
public class SendMailBySMTPTest {
	private static GreenMail greenMail;

	@BeforeAll
	static void start() {
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// This is the only account GreenMail knows; an authenticated send succeeds with this
		// password and is refused with any other.
		greenMail.setUser("sender@localhost", "sender", "secret");
	}

	@AfterAll
	static void stop() {
		greenMail.stop();
	}

	@BeforeEach
	void clear() throws Exception {
		greenMail.purgeEmailFromAllMailboxes();
	}

	private static SmtpData smtp(String auth, String password) {
		SmtpData smtp = new SmtpData();
		smtp.setHost("127.0.0.1");
		smtp.setUser("sender");
		smtp.setPassword(password);
		smtp.setFrom("sender@localhost");
		// Flags are passed as the strings "true" or "false", as SmtpData takes them.
		smtp.setDebug("false");
		smtp.setAuth(auth);
		return smtp;
	}

	private static MailData mail(String body, boolean html, String attachmentPath, String... to) {
		MailData mail = new MailData();
		mail.setSubject("主题 subject");
		mail.setBody(body);
		mail.setHTML(html);
		mail.setAttachmentPath(attachmentPath);
		// Copied into an ArrayList so the sender gets a mutable list rather than the unmodifiable
		// one from List.of. When no recipients are given the list is empty, not null.
		mail.setRecipientList(new ArrayList<String>(List.of(to)));
		return mail;
	}

	/** The received message, read back with javax.mail (GreenMail's own is jakarta.mail). */
	private static MimeMessage message(int index) throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		greenMail.getReceivedMessages()[index].writeTo(raw);
		// An empty Properties is enough because this session only parses bytes and never connects.
		return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(raw.toByteArray()));
	}

	private static MimeMultipart received(int index) throws Exception {
		MimeMessage message = message(index);
		assertEquals("主题 subject", message.getSubject());
		// The cast assumes every sent mail, plain text included, is multipart with the body as
		// part 0.
		return (MimeMultipart) message.getContent();
	}

	private static List<String> attachmentNames(MimeMultipart multipart) throws Exception {
		List<String> names = new ArrayList<String>();
		// Starts at 1 because part 0 is the body. Names are decoded because a non-ASCII file name
		// arrives MIME-encoded.
		for (int i = 1; i < multipart.getCount(); i++) {
			names.add(MimeUtility.decodeText(multipart.getBodyPart(i).getFileName()));
		}
		return names;
	}

	@Test
	void plainAndHtmlMailArrive() throws Exception {
		SendMailBySMTP sender = new SendMailBySMTP();
		assertTrue(sender.send(smtp("false", ""), mail("正文 body", false, null, "a@localhost", "b@localhost")));
		// GreenMail stores one copy per delivered recipient, so two addresses give two received
		// messages.
		assertEquals(2, greenMail.getReceivedMessages().length);
		MimeMultipart plain = received(0);
		assertEquals(1, plain.getCount());
		assertEquals("正文 body", plain.getBodyPart(0).getContent());
		assertTrue(plain.getBodyPart(0).isMimeType("text/plain"));

		greenMail.purgeEmailFromAllMailboxes();
		assertTrue(sender.send(smtp("false", ""), mail("<b>粗体</b>", true, null, "a@localhost")));
		assertTrue(received(0).getBodyPart(0).isMimeType("text/html"));
		assertEquals("<b>粗体</b>", received(0).getBodyPart(0).getContent());
	}

	@Test
	void attachmentsComeFromAFileOrAFolder() throws Exception {
		File folder = Files.createTempDirectory("attach").toFile();
		Files.writeString(new File(folder, "一.txt").toPath(), "one");
		Files.writeString(new File(folder, "two.txt").toPath(), "two");
		new File(folder, "sub").mkdir();
		SendMailBySMTP sender = new SendMailBySMTP();

		assertTrue(sender.send(smtp("false", ""), mail("file", false, new File(folder, "two.txt").getPath(), "a@localhost")));
		MimeMultipart one = received(0);
		assertEquals(List.of("two.txt"), attachmentNames(one));
		assertEquals("two", one.getBodyPart(1).getContent());

		// A path ending in the separator is treated as a folder: each file in it is attached and
		// the sub directory is left out.
		assertTrue(sender.send(smtp("false", ""), mail("folder", false, folder.getPath() + File.separator, "a@localhost")));
		List<String> names = attachmentNames(received(1));
		// The order of attachment parts is not asserted. Sorting by char value puts "two.txt"
		// before the name starting with a CJK character.
		names.sort(null);
		assertEquals(List.of("two.txt", "一.txt"), names);
	}

	@Test
	void authenticatedSendNeedsTheRightPassword() throws Exception {
		SendMailBySMTP sender = new SendMailBySMTP();
		assertTrue(sender.send(smtp("true", "secret"), mail("auth", false, null, "a@localhost")));
		// A rejected login makes send return false rather than throw, so only the first message is
		// stored.
		assertFalse(sender.send(smtp("true", "wrong"), mail("auth", false, null, "a@localhost")));
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	void configuredSendUsesEmailXml() throws Exception {
		// Without an SmtpData argument, the sender takes its settings from its own configuration,
		// and the assertion checks the sender address found there. An empty attachment path adds
		// no attachment.
		assertTrue(new SendMailBySMTP().send(mail("from config", false, "", "c@localhost")));
		assertEquals("util@localhost", message(0).getFrom()[0].toString());
	}

	@Test
	void noRecipientsSendsNothing() {
		assertFalse(new SendMailBySMTP().send(smtp("false", ""), mail("none", false, null)));
		MailData noList = mail("none", false, null);
		noList.setRecipientList(null);
		// An empty recipient list and a null one both make send return false, and the count
		// confirms that neither path delivered anything.
		assertFalse(new SendMailBySMTP().send(noList));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
