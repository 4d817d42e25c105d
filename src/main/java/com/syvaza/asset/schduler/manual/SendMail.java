package com.syvaza.asset.schduler.manual;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

import com.syvaza.asset.schduler.constant.SchedulerConstant;

/**
 * Sends one HTML mail through the SMTP host of the mail settings that SchedulerQuartz reads from
 * reminder/reminder.properties (MAIL_HOST, PORT, AUTH, MAIL_USERNAME, MAIL_PASSWORD, SOCKET_PORT).
 * Where they are not set, the system properties mail.smtp.host and mail.smtp.port are used, and
 * then this machine (localhost, port 25).
 */
public class SendMail {
	private static final transient Logger logger = Logger.getLogger(SendMail.class);

	/**
	 * @param to and cc may each hold several addresses, separated by "," or ";"; an empty cc is left out
	 */
	public void sendMail(String from, String to, String cc, String subject, String content) throws MessagingException {
		String host = setting(SchedulerConstant.MAIL_HOST, System.getProperty("mail.smtp.host"), "localhost");
		String port = setting(SchedulerConstant.PORT, System.getProperty("mail.smtp.port"), "25");
		final String username = SchedulerConstant.MAIL_USERNAME;
		final String password = SchedulerConstant.MAIL_PASSWORD;
		// Authentication is used only when AUTH is "true" in any case and a username is set;
		// otherwise the session has no Authenticator and mail.smtp.auth is false.
		boolean auth = "true".equalsIgnoreCase(SchedulerConstant.AUTH) && username != null && !"".equals(username);

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", String.valueOf(auth));
		// With SOCKET_PORT set, the connection goes through an SSL socket on that port; without
		// it, the plain port setting alone decides.
		if (SchedulerConstant.SOCKET_PORT != null && !"".equals(SchedulerConstant.SOCKET_PORT.trim())) {
			props.put("mail.smtp.socketFactory.port", SchedulerConstant.SOCKET_PORT.trim());
			props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		}
		Session session;
		if (auth) {
			session = Session.getInstance(props, new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			});
		} else {
			session = Session.getInstance(props);
		}

		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(from));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(addresses(to)));
		if (cc != null && !"".equals(cc.trim())) {
			message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(addresses(cc)));
		}
		// Subject and body are sent as UTF-8 so that non-ASCII text survives.
		message.setSubject(subject, "UTF-8");
		message.setContent(content, "text/html; charset=UTF-8");
		message.setSentDate(new Date());
		logger.debug("sendMail to " + to + " through " + host + ":" + port);
		// Send failures reach the caller as MessagingException; nothing is retried or logged here.
		Transport.send(message);
	}

	/**
	 * InternetAddress.parse splits on commas only, so ";" is turned into ","; "a@x;b@y" becomes
	 * "a@x,b@y". A null list becomes "", which parses to no addresses.
	 */
	private static String addresses(String list) {
		return list == null ? "" : list.replace(';', ',');
	}

	/**
	 * The first non-blank of the configured value and the system property wins, trimmed. For
	 * example, value " " and property " 2525" give "2525"; if both are blank, the default is used.
	 */
	private static String setting(String value, String property, String defaultValue) {
		if (value != null && !"".equals(value.trim())) {
			return value.trim();
		}
		if (property != null && !"".equals(property.trim())) {
			return property.trim();
		}
		return defaultValue;
	}
}
