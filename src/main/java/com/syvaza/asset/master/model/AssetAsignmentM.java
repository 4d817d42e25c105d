/*
 * Plain holder for one asset assignment: the asset code, who assigned and sent it, the assignment
 * date and type, a start and end each kept as a date plus a separate time string, a receipt date,
 * the organisation id and audit fields.
 */
package com.syvaza.asset.master.model;

import java.sql.Timestamp;
import java.util.Date;

public class AssetAsignmentM {
	private String asset_code;
	private String assign_by;
	/**
	 * assign_date is a java.sql.Date while the other dates are java.util.Date, so a caller holding
	 * a java.util.Date has to convert it before setting this field.
	 */
	private java.sql.Date assign_date;
	private String assign_type;
	private String create_by;
	private Date end_date;
	/**
	 * Times are kept as strings apart from their dates, and their format is not checked here.
	 */
	private String end_time;
	/**
	 * organize_id is a primitive int, so an id that was never set reads as 0.
	 */
	private int organize_id;
	private Date recp_date;
	private String send_by;
	private Date start_date;
	private String start_time;
	private String update_by;
	/**
	 * update_date is the only Timestamp field here.
	 */
	private Timestamp update_date;

	public String getAsset_code() {
		return asset_code;
	}

	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}

	public String getAssign_by() {
		return assign_by;
	}

	public void setAssign_by(String assign_by) {
		this.assign_by = assign_by;
	}

	public java.sql.Date getAssign_date() {
		return assign_date;
	}

	public void setAssign_date(java.sql.Date assign_date) {
		this.assign_date = assign_date;
	}

	public String getAssign_type() {
		return assign_type;
	}

	public void setAssign_type(String assign_type) {
		this.assign_type = assign_type;
	}

	public String getCreate_by() {
		return create_by;
	}

	public Date getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public Date getRecp_date() {
		return recp_date;
	}

	public void setRecp_date(Date recp_date) {
		this.recp_date = recp_date;
	}

	public String getSend_by() {
		return send_by;
	}

	public void setSend_by(String send_by) {
		this.send_by = send_by;
	}

	public Date getStart_date() {
		return start_date;
	}

	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public Timestamp getUpdate_date() {
		return update_date;
	}
}
