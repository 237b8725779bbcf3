/*
 * Builds and sends one SMTP email that carries a text body and a single file attachment. The
 * constructor only stores the settings. createEmailMessage must run before sendEmail, because it
 * builds the MimeMessage that sendEmail passes to Transport with the stored username and password.
 * After a successful send, the attached file can be removed from disk.
 */
package com.torvovia.voicemessage.mail;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * One email with the recording attached, sent over SMTP with AUTH; port 465 uses SSL.
 */
public class Mail {
	private String server;
	private int port;
	private String username;
	private String password;
	private String from;
	private List toList;
	private String subject;
	private String body;
	private String filename;
	private boolean deleteFile;
	private MimeMessage message;

	public Mail(String server, int port, String username, String password, String from,
			List toList, String subject, String body, String filename, boolean deleteFile) {
		this.server = server;
		this.port = port;
		this.username = username;
		this.password = password;
		this.from = from;
		this.toList = toList;
		this.subject = subject;
		this.body = body;
		this.filename = filename;
		this.deleteFile = deleteFile;
	}

	public void createEmailMessage() throws MessagingException, IOException {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", server);
		properties.put("mail.smtp.port", String.valueOf(port));
		properties.put("mail.smtp.auth", "true");
		// SSL is enabled only for port 465. Any other port, such as 587, gets this property as
		// false.
		properties.put("mail.smtp.ssl.enable", String.valueOf(port == 465));

		message = new MimeMessage(Session.getInstance(properties));
		message.setFrom(new InternetAddress(from));
		// Each element's toString() becomes one TO address. An empty list adds no recipients, and
		// a malformed entry throws AddressException before any sending.
		for (Object to : toList)
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(to.toString()));
		message.setSubject(subject);

		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.attachFile(filename);
		Multipart multipart = new MimeMultipart();
		// The text goes first and the attachment second, so the recording sits at index 1 of the
		// multipart.
		multipart.addBodyPart(text);
		multipart.addBodyPart(attachment);
		message.setContent(multipart);
	}

	public void sendEmail() throws MessagingException {
		// Transport.send throws MessagingException when it fails, which skips the delete, so the
		// file is kept whenever sending fails.
		Transport.send(message, username, password);
		if (deleteFile)
			new File(filename).delete();
	}
}
