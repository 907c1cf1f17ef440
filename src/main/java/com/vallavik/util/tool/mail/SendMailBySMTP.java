/*
 * Sends one email over SMTP with a text or HTML body and optional file attachments. Server
 * settings come either from a caller-built SmtpData or, through the one-argument send, from keys
 * read from the email.xml config loaded in the constructor; both routes end in send(SmtpData,
 * MailData). That method builds a new javax.mail Session for each call through getSession and
 * addresses every recipient as TO. It then puts the body first in a multipart, followed by the
 * parts from getAttachmentPath, and reports the outcome as a boolean instead of throwing. The
 * constructor also registers the content handlers the parts depend on.
 */
package com.vallavik.util.tool.mail;

import com.vallavik.util.base.type.StringUtil;
import com.vallavik.util.constant.CommonConstant;
import com.vallavik.util.tool.config.IConfigFile;
import com.vallavik.util.tool.config.impl.XmlConfigFile;
import com.vallavik.util.tool.mail.data.MailData;
import com.vallavik.util.tool.mail.data.SmtpData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.net.util.Base64;
import org.apache.log4j.Logger;

/**
 * 使用SMTP发送邮件
 *
 */
public class SendMailBySMTP {
    /**
     * Shared by all instances: send logs the settings and the message at debug level, and any send
     * failure with its stack trace at error level.
     */
    private static Logger _log = Logger.getLogger(SendMailBySMTP.class);

    /** 邮件配置文件xml */
    public static final String DEFAULT_CONFIG_FILE_NAME = "email.xml";

    /**
     * Set once in the constructor and read only by send(MailData); the two-argument send never
     * uses it.
     */
    private IConfigFile configFile = null;

    // TEST
    public static void main(String[] args) {
        // Manual check: the settings are filled in code here, so the config file loaded by the
        // constructor is not read for them.
        SmtpData smtp = new SmtpData();
        smtp.setHost("smtp.139.com");
        smtp.setUser("sender");
        smtp.setPassword("<password>");
        smtp.setFrom("sender@mail.example");
        smtp.setDebug("false");
        smtp.setAuth("true");

        MailData mail = new MailData();

        mail.setSubject("139手机邮箱");
        mail.setBody("一切都OK！");

        ArrayList<String> recipientList = new ArrayList<String>();
        recipientList.add("sender@mail.example");
        mail.setRecipientList(recipientList);

        new SendMailBySMTP().send(smtp, mail);
    }

    /**
     * Registers handlers for plain text, HTML, XML, multipart and message/rfc822 content, then
     * installs the map as the default CommandMap. This lets setText, setContent and the multipart
     * be turned into MIME content, and later activation lookups share the changed map.
     */
    public SendMailBySMTP() {
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;;x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;;x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;;x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;;x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;;x-java-content-handler=com.sun.mail.handlers.message_rfc822");

        CommandMap.setDefaultCommandMap(mc);

        // Loaded on every construction, even when callers only use the two-argument send.
        configFile = XmlConfigFile.getInstance(DEFAULT_CONFIG_FILE_NAME);
    }

    /**
     * 通过配置文件发送，配置文件可从classes路径下获得<br>
     * 以配置文件文件默认为email.xml为例<br>
     * <li>类{@link SendMailBySMTP}静态字段{@link #DEFAULT_CONFIG_FILE_NAME}指定配置文件</li>
     * 
     * @param mail 邮件信息，包括(邮件主题、邮件正文、收件人列表、附件路径)
     * @return
     */
    public boolean send(MailData mail) {
        // Each call reads the six keys afresh from configFile and passes whatever getString
        // returns straight into SmtpData.
        SmtpData smtp = new SmtpData();

        smtp.setHost(configFile.getString("host"));
        smtp.setUser(configFile.getString("user"));
        smtp.setPassword(configFile.getString("password"));
        smtp.setFrom(configFile.getString("from"));
        smtp.setDebug(configFile.getString("debug"));
        smtp.setAuth(configFile.getString("auth"));

        return this.send(smtp, mail);
    }

    /**
     * send
     *
     * @param smtp  SMTP服务器信息，包括(邮箱服务器地址、使用邮箱用户名、邮箱登录密码、邮件来源地址)
     * @param mail 邮件信息，包括(邮件主题、邮件正文、收件人列表、附件路径)
     * @return
     */
    public boolean send(SmtpData smtp, MailData mail) {
        _log.debug("=========smtp============");
        _log.debug(smtp.toString());
        _log.debug("=========mail============");
        _log.debug(mail.toString());

        List<String> recipientList = mail.getRecipientList();

        // A null or empty list returns false before any session is created and before anything is
        // logged as sent or failed.
        if (recipientList == null || recipientList.size() == 0) {
            return false;
        }

        int iSize = recipientList.size();

        // Any exception from here on is caught below and turned into false. This covers an address
        // that InternetAddress rejects and a connection or login error in Transport.send, so
        // callers never see an exception.
        try {
            // 第二步：创建消息
            Message msg = new MimeMessage(getSession(smtp));
            // 第二步：设置发件人和邮件主题等信息
            msg.setFrom(new InternetAddress(smtp.getFrom()));

            // All recipients share one TO header, so each sees the full list, and a single
            // unparsable address aborts the whole message.
            for (int i = 0; i < iSize; i++) {
                // 第三步：设置接收人邮箱
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(recipientList.get(i)));
            }

            msg.setSubject(mail.getSubject());
            msg.setSentDate(new Date());
            // 第四步：创建附件和正文

            MimeMultipart multipart = new MimeMultipart();

            // BodyPart
            MimeBodyPart mbp = new MimeBodyPart();

            // HTML bodies are declared UTF-8 explicitly; the plain-text branch leaves the charset
            // choice to setText.
            if (mail.isHTML()) {
                mbp.setContent(mail.getBody(), "text/html;charset=UTF-8");
            } else {
                mbp.setText(mail.getBody());
            }

            // The body is added first so it is the first part, with attachments after it in the
            // order listFiles returned them.
            multipart.addBodyPart(mbp);

            // Empty when no path is set or the path names neither a file nor a non-empty
            // directory; the mail then carries only the body.
            ArrayList<MimeBodyPart> mbpList = this.getAttachmentPath(mail.getAttachmentPath());
            int mbpListSize = mbpList.size();

            for (int i = 0; i < mbpListSize; i++) {
                multipart.addBodyPart(mbpList.get(i));
            }

            msg.setContent(multipart);

            // Updates the message headers from its parts before it is handed to Transport.send.
            msg.saveChanges();
            // 第五步：发送
            Transport.send(msg);

            // Success is logged per recipient only after Transport.send returned without throwing.
            for (int i = 0; i < iSize; i++) {
                _log.debug("Mail sent to " + recipientList.get(i) + " successfully!");
            }

            return true;
        } catch (Exception e) {
            _log.error("", e);

            // Every address is logged as failed, whatever step the exception came from.
            for (int i = 0; i < iSize; i++) {
                _log.debug("Mail sent to " + recipientList.get(i) + " failed!");
            }

            return false;
        }

    }

    /**
     * 获取附件
     * 
     * @param attachmentPath
     * @return
     */
    private ArrayList<MimeBodyPart> getAttachmentPath(String attachmentPath) throws MessagingException {
        // Builds one attachment part per regular file: a directory contributes each file directly
        // inside it, skipping subdirectories, and a plain file contributes itself.
        ArrayList<MimeBodyPart> returnValue = new ArrayList<MimeBodyPart>();
        attachmentPath = StringUtil.dealString(attachmentPath);

        if (!attachmentPath.equals("")) {
            // Trailing separators are stripped and exactly one is added back. A directory path
            // given with zero, one or two trailing separators therefore yields the same prefix for
            // the child names joined below.
            while (attachmentPath.endsWith(CommonConstant.LOCAL_FILE_SEPARATOR)) {
                attachmentPath = attachmentPath.substring(0, attachmentPath.length() - 1);
            }

            attachmentPath += CommonConstant.LOCAL_FILE_SEPARATOR;

            // java.io.File drops the trailing separator when normalizing, so a path to a single
            // file still passes isFile below.
            File f = new File(attachmentPath);

            // An empty directory fails this test and also fails isFile, so it adds no attachments.
            if (f.isDirectory() && f.list().length > 0) {
                File[] arrAttachmentPath = f.listFiles();
                int apLenght = arrAttachmentPath.length;

                for (int i = 0; i < apLenght; i++) {
                    if (arrAttachmentPath[i].isFile()) {
                        // The file name is sent as an RFC 2047 encoded word of its UTF-8 bytes in
                        // unchunked Base64, so no line break splits it. A file named a.txt becomes
                        // =?UTF-8?B?YS50eHQ=?=.
                        MimeBodyPart mbp = new MimeBodyPart();
                        FileDataSource fds = new FileDataSource(attachmentPath + arrAttachmentPath[i].getName());
                        DataHandler dh = new DataHandler(fds);
                        mbp.setDataHandler(dh);

                        // 解决名称乱码问题
                        mbp.setFileName("=?UTF-8?B?" + Base64.encodeBase64StringUnChunked(arrAttachmentPath[i].getName().getBytes(StandardCharsets.UTF_8)) + "?=");

                        returnValue.add(mbp);
                    }
                }
            } else if (f.isFile()) {
                // Same encoding as for directory entries, taken from the file's own name rather
                // than the full path.
                MimeBodyPart mbp = new MimeBodyPart();
                // 指定处理该附件的JavaBean
                FileDataSource fds = new FileDataSource(attachmentPath);
                DataHandler dh = new DataHandler(fds);
                mbp.setDataHandler(dh);

                // 解决名称乱码问题
                mbp.setFileName("=?UTF-8?B?" + Base64.encodeBase64StringUnChunked(f.getName().getBytes(StandardCharsets.UTF_8)) + "?=");

                returnValue.add(mbp);
            }
        }

        return returnValue;
    }

    /**
     * 得到Session
     *
     * @return javax.mail.Session
     */
    private Session getSession(SmtpData smtp) {
        Session resultOBJ = null;

        // 第一步：配置javax.mail.Session对象
        Properties prop = new Properties();

        // Auth, debug, host, user and password are passed exactly as the settings hold them, and
        // the SMTP transport class is named explicitly.
        prop.put("mail.transport.protocol", "smtp");
        prop.put("mail.smtp.class", "com.sun.mail.smtp.SMTPTransport");
        prop.put("mail.smtp.auth", smtp.getAuth());
        prop.put("mail.debug", smtp.getDebug());
        prop.put("mail.smtp.host", smtp.getHost());
        prop.put("mail.smtp.user", smtp.getUser());
        prop.put("mail.smtp.password", smtp.getPassword());
        // The authenticator carries the user and password that the Session hands to the transport
        // when authentication is on.
        SmtpAuth sa = new SmtpAuth(smtp.getUser(), smtp.getPassword());
        // 登陆邮箱，即登录SMTP服务器的用户名和密码
        resultOBJ = Session.getInstance(prop, sa);

        return resultOBJ;
    }

}
