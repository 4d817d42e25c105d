/*
 * Holds one reminder definition: its id, type, description, status, organisation and audit fields.
 * Only reminder_id has a getter, so it is the one value other code can read back.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class ServiceReminderM {
	/**
	 * Defaults to 0 until setReminder_id is called.
	 */
	private int reminder_id;
	private String create_by;
	private Timestamp create_date;
	private String description;
	private int organize_id;
	/**
	 * reminder_type and status are free Strings; no fixed set of values is checked here.
	 */
	private String reminder_type;
	private String status;
	private String update_by;
	private Timestamp update_date;

	public int getReminder_id() {
		return reminder_id;
	}

	public void setReminder_id(int reminder_id) {
		this.reminder_id = reminder_id;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public void setReminder_type(String reminder_type) {
		this.reminder_type = reminder_type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public void setUpdate_date(Timestamp update_date) {
		this.update_date = update_date;
	}
}
