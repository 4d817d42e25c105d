/*
 * Holds one PO header: PO id, number and date, organisation, the PR number, sequence and date it
 * refers to, supplier and vendor fields, a status, an invoice number, a payment term and audit
 * fields. Fields are public with plain accessors, and no method checks or links values, so a PR
 * number and sequence are stored exactly as given. Every date field is a Timestamp, and each
 * getter hands back the stored instance.
 */
package com.syvaza.asset.master.model;

import java.sql.Timestamp;

public class PO_AssetM {
	public int po_asset_id;
	public String po_asset_no;
	public Timestamp po_asset_date;
	public int organize_id;
	/**
	 * pr_asset_no is text and pr_asset_seq an int; together they refer to a PR line. An unset
	 * sequence reads as 0, the same as an explicit 0.
	 */
	public String pr_asset_no;
	public int pr_asset_seq;
	/**
	 * supplier_by is separate from po_vendor_code and po_vendor_name, and nothing here keeps the
	 * three consistent.
	 */
	public String supplier_by;
	/**
	 * Free text; this class accepts any status string, including null, without checking it against
	 * a list of allowed values.
	 */
	public String status;
	public String create_by;
	public Timestamp create_date;
	public String update_by;
	public Timestamp update_date;
	public String inv_no;
	/**
	 * pr_date is independent of po_asset_date; no ordering between the two is enforced.
	 */
	public Timestamp pr_date;
	public String po_vendor_code;
	public String po_vendor_name;
	public String payment_term_desc;
	public String getPo_vendor_code() {
		return po_vendor_code;
	}
	public void setPo_vendor_code(String po_vendor_code) {
		this.po_vendor_code = po_vendor_code;
	}
	public String getPo_vendor_name() {
		return po_vendor_name;
	}
	public void setPo_vendor_name(String po_vendor_name) {
		this.po_vendor_name = po_vendor_name;
	}
	public String getPayment_term_desc() {
		return payment_term_desc;
	}
	public void setPayment_term_desc(String payment_term_desc) {
		this.payment_term_desc = payment_term_desc;
	}
	public int getPo_asset_id() {
		return po_asset_id;
	}
	public void setPo_asset_id(int po_asset_id) {
		this.po_asset_id = po_asset_id;
	}
	public String getPo_asset_no() {
		return po_asset_no;
	}
	public void setPo_asset_no(String po_asset_no) {
		this.po_asset_no = po_asset_no;
	}
	/**
	 * Returns the stored Timestamp reference, so calling setTime on the result changes this PO's
	 * date.
	 */
	public Timestamp getPo_asset_date() {
		return po_asset_date;
	}
	public void setPo_asset_date(Timestamp po_asset_date) {
		this.po_asset_date = po_asset_date;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	public String getPr_asset_no() {
		return pr_asset_no;
	}
	public void setPr_asset_no(String pr_asset_no) {
		this.pr_asset_no = pr_asset_no;
	}
	public int getPr_asset_seq() {
		return pr_asset_seq;
	}
	public void setPr_asset_seq(int pr_asset_seq) {
		this.pr_asset_seq = pr_asset_seq;
	}
	public String getSupplier_by() {
		return supplier_by;
	}
	public void setSupplier_by(String supplier_by) {
		this.supplier_by = supplier_by;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreate_by() {
		return create_by;
	}
	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}
	public Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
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
	public void setUpdate_date(Timestamp update_date) {
		this.update_date = update_date;
	}
	public String getInv_no() {
		return inv_no;
	}
	public void setInv_no(String inv_no) {
		this.inv_no = inv_no;
	}
	public Timestamp getPr_date() {
		return pr_date;
	}
	public void setPr_date(Timestamp pr_date) {
		this.pr_date = pr_date;
	}
	
}
