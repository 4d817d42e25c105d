/*
 * Holds one asset use or return record tied to a service request: start and finish moments, the
 * officer's code and names, request codes, ids, image path, receipt and sender, and audit fields.
 * The nine fields from finised_date to start_time have getters and setters; the rest have setters
 * only. Every setter stores its argument with no check.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class ServiceUsedM {
	/**
	 * The finish day is a Timestamp, while finised_time holds the time of day as a separate
	 * String; nothing here joins or compares the two.
	 */
	private Timestamp finised_date;
	/**
	 * Any string is accepted; no time format is enforced.
	 */
	private String finised_time;
	private String office_code;
	/**
	 * office_name and office_last_name are kept apart and are never joined here.
	 */
	private String office_last_name;
	private String office_name;
	private String reference_srs_code;
	private String service_req_code;
	/**
	 * The start uses the same split as the finish, and no check keeps start_date before
	 * finised_date.
	 */
	private Timestamp start_date;
	private String start_time;
	/**
	 * asset_return_id and asset_used_id are ints, so an id never set reads 0 rather than null.
	 */
	private int asset_return_id;
	private int asset_used_id;
	private String create_by;
	private Timestamp create_date;
	/**
	 * Stored as given; nothing here checks that a file exists at this path.
	 */
	private String image_path;
	private int officer_id;
	private int organize_id;
	private String receipt_by;
	/**
	 * receipt_date is a Timestamp held by reference, like the other dates of this record.
	 */
	private Timestamp receipt_date;
	private String remark;
	private String sender_by;
	private String service_req_type;
	private String status;
	private String update_by;
	private Timestamp update_date;

	public Timestamp getFinised_date() {
		return finised_date;
	}

	public void setFinised_date(Timestamp finised_date) {
		this.finised_date = finised_date;
	}

	public String getFinised_time() {
		return finised_time;
	}

	public void setFinised_time(String finised_time) {
		this.finised_time = finised_time;
	}

	public String getOffice_code() {
		return office_code;
	}

	public void setOffice_code(String office_code) {
		this.office_code = office_code;
	}

	public String getOffice_last_name() {
		return office_last_name;
	}

	public void setOffice_last_name(String office_last_name) {
		this.office_last_name = office_last_name;
	}

	public String getOffice_name() {
		return office_name;
	}

	public void setOffice_name(String office_name) {
		this.office_name = office_name;
	}

	public String getReference_srs_code() {
		return reference_srs_code;
	}

	public void setReference_srs_code(String reference_srs_code) {
		this.reference_srs_code = reference_srs_code;
	}

	public String getService_req_code() {
		return service_req_code;
	}

	public void setService_req_code(String service_req_code) {
		this.service_req_code = service_req_code;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setAsset_return_id(int asset_return_id) {
		this.asset_return_id = asset_return_id;
	}

	public void setAsset_used_id(int asset_used_id) {
		this.asset_used_id = asset_used_id;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public void setOfficer_id(int officer_id) {
		this.officer_id = officer_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public void setReceipt_by(String receipt_by) {
		this.receipt_by = receipt_by;
	}

	public void setReceipt_date(Timestamp receipt_date) {
		this.receipt_date = receipt_date;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSender_by(String sender_by) {
		this.sender_by = sender_by;
	}

	public void setService_req_type(String service_req_type) {
		this.service_req_type = service_req_type;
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
