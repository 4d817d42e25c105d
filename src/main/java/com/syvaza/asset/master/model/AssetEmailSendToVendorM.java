/*
 * Holds the values for one vendor email about an asset: a numeric supplier id, a recipient
 * address, a subject and three asset text fields. Every field is public and also has a plain
 * getter and setter, so callers may use either. Nothing is checked; supplier_id stays 0 and the
 * strings stay null until set.
 */
package com.syvaza.asset.master.model;

public class AssetEmailSendToVendorM {
	public int supplier_id;
	public String vendor_email;
	public String send_subject;
	public String asset_name;
	public String serial_no;
	public String asset_code;
	public String getAsset_code() {
		return asset_code;
	}
	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}
	public String getVendor_email() {
		return vendor_email;
	}
	public void setVendor_email(String vendor_email) {
		this.vendor_email = vendor_email;
	}
	public String getSend_subject() {
		return send_subject;
	}
	public void setSend_subject(String send_subject) {
		this.send_subject = send_subject;
	}
	public String getAsset_name() {
		return asset_name;
	}
	public void setAsset_name(String asset_name) {
		this.asset_name = asset_name;
	}
	public String getSerial_no() {
		return serial_no;
	}
	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}
	public int getSupplier_id() {
		return supplier_id;
	}
	public void setSupplier_id(int supplier_id) {
		this.supplier_id = supplier_id;
	}
}
