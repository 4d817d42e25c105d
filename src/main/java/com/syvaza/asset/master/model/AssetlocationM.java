/*
 * Holds one asset placement record: asset code, location and branch ids, active flag, audit
 * fields, and retirement, destroy and donate details. Fields are public with plain accessors. The
 * class mixes two date types: the imported java.util.Date for create, update and end dates, and
 * fully qualified java.sql.Date for start, retire and destroy dates.
 */
package com.syvaza.asset.master.model;

import java.util.Date;

public class AssetlocationM {
	
	public int asset_location_id;
	public String asset_code;
	public int location_asset_id;
	public int branch_id;
	public String remark;
	/**
	 * A String rather than a boolean, so the values meaning active or inactive are set by the
	 * callers; this class neither checks nor normalises them.
	 */
	public String is_active;
	public String create_by;
	public Date create_date;
	public String update_by;
	public Date update_date;
	/**
	 * end_date is a java.util.Date while start_date is a java.sql.Date. No code here compares
	 * them, so an end before the start is stored unchanged.
	 */
	public Date end_date;
	public int organize_id;
	public java.sql.Date start_date;
	/**
	 * retire_type, retire_date, destroy_opt, destroy_date and donate_org are independent fields.
	 * Setting one does not require or clear the others, so callers decide which combinations are
	 * meaningful.
	 */
	public String retire_type;
	public String cost_center_code;
	public java.sql.Date retire_date;
	public String destroy_opt;
	public java.sql.Date destroy_date;
	public String donate_org;
	
	public String getDonate_org() {
		return donate_org;
	}
	public void setDonate_org(String donate_org) {
		this.donate_org = donate_org;
	}
	public java.sql.Date getRetire_date() {
		return retire_date;
	}
	public void setRetire_date(java.sql.Date retire_date) {
		this.retire_date = retire_date;
	}
	public String getDestroy_opt() {
		return destroy_opt;
	}
	public void setDestroy_opt(String destroy_opt) {
		this.destroy_opt = destroy_opt;
	}
	public java.sql.Date getDestroy_date() {
		return destroy_date;
	}
	public void setDestroy_date(java.sql.Date destroy_date) {
		this.destroy_date = destroy_date;
	}
	public String getCost_center_code() {
		return cost_center_code;
	}
	public void setCost_center_code(String cost_center_code) {
		this.cost_center_code = cost_center_code;
	}
	public String getRetire_type() {
		return retire_type;
	}
	public void setRetire_type(String retire_type) {
		this.retire_type = retire_type;
	}
	public java.sql.Date getStart_date() {
		return start_date;
	}
	public void setStart_date(java.sql.Date start_date) {
		this.start_date = start_date;
	}
	/**
	 * Returns the stored reference; java.util.Date is mutable, so changes through the result reach
	 * this object.
	 */
	public Date getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}
	public Date getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
	public Date getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}
	public int getAsset_location_id() {
		return asset_location_id;
	}
	public void setAsset_location_id(int asset_location_id) {
		this.asset_location_id = asset_location_id;
	}
	public String getAsset_code() {
		return asset_code;
	}
	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}
	public int getLocation_asset_id() {
		return location_asset_id;
	}
	public void setLocation_asset_id(int location_asset_id) {
		this.location_asset_id = location_asset_id;
	}
	public int getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIs_active() {
		return is_active;
	}
	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
	public String getCreate_by() {
		return create_by;
	}
	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}
	public String getUpdate_by() {
		return update_by;
	}
	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	
}
