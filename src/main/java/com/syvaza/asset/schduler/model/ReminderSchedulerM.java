/*
 * Describes one schedule entry of a reminder: a day value, the reminder and organisation ids, and
 * audit fields. Only sched_day can be read back; the other fields have setters alone.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class ReminderSchedulerM {
	/**
	 * An int, so an entry never given a day reads 0; no range is checked.
	 */
	private int sched_day;
	private String create_by;
	private Timestamp create_date;
	private int organize_id;
	private int remind_sched_id;
	private int reminder_id;
	private String update_by;
	private Timestamp update_date;

	public int getSched_day() {
		return sched_day;
	}

	public void setSched_day(int sched_day) {
		this.sched_day = sched_day;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public void setRemind_sched_id(int remind_sched_id) {
		this.remind_sched_id = remind_sched_id;
	}

	public void setReminder_id(int reminder_id) {
		this.reminder_id = reminder_id;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public void setUpdate_date(Timestamp update_date) {
		this.update_date = update_date;
	}
}
