/*
 * Holds one mail template row: the body and subject, the from, to and cc addresses, and the
 * template's code, id, name, reminder id, channel and audit fields. The body, addresses, subject
 * and code have getters and setters; the rest have setters only. AssetEmailContentM extends it
 * without adding fields.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class ServiceEmailContentM {
	private String content_detail;
	/**
	 * Stored as given; splitting several addresses, trimming them or checking their form is left
	 * to the code that sends the mail.
	 */
	private String mail_cc;
	private String mail_from;
	private String mail_to;
	private String subject;
	private String content_code;
	private int content_id;
	private String content_name;
	private String create_by;
	private Timestamp create_date;
	/**
	 * A String rather than a boolean, so any text is accepted and callers must compare it as text.
	 */
	private String is_active;
	private int organize_id;
	/**
	 * An int, so a template with no reminder id set reads 0.
	 */
	private int reminder_id;
	private String sending_channel_type;
	private String update_by;
	private Timestamp update_date;

	public String getContent_detail() {
		return content_detail;
	}

	public void setContent_detail(String content_detail) {
		this.content_detail = content_detail;
	}

	public String getMail_cc() {
		return mail_cc;
	}

	public void setMail_cc(String mail_cc) {
		this.mail_cc = mail_cc;
	}

	public String getMail_from() {
		return mail_from;
	}

	public void setMail_from(String mail_from) {
		this.mail_from = mail_from;
	}

	public String getMail_to() {
		return mail_to;
	}

	public void setMail_to(String mail_to) {
		this.mail_to = mail_to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent_code() {
		return content_code;
	}

	public void setContent_code(String content_code) {
		this.content_code = content_code;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public void setContent_name(String content_name) {
		this.content_name = content_name;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public void setReminder_id(int reminder_id) {
		this.reminder_id = reminder_id;
	}

	public void setSending_channel_type(String sending_channel_type) {
		this.sending_channel_type = sending_channel_type;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public void setUpdate_date(Timestamp update_date) {
		this.update_date = update_date;
	}
}
