/*
 * Holds one receipt line: receipt, branch, organisation and PO item ids, a quantity with a
 * remaining count, a receipt date and a cost center. The fields are public and the accessors only
 * read or assign them, so nothing enforces any relation between the values.
 */
package com.syvaza.asset.master.model;

import java.sql.Date;

public class AssetReceiptAssetItemM {
	
	public int receipt_id;
	public int branch_id;
	public int organize_id;
	public int po_item_id;
	/**
	 * quantity and remain are set separately; no code here keeps remain within 0..quantity or
	 * reduces it when items are used.
	 */
	public int quantity;
	public int remain;
	/**
	 * java.sql.Date, which carries only a date, unlike the Timestamp fields elsewhere in the
	 * package.
	 */
	public Date receipt_date;
	public String cost_center;
	public String getCost_center() {
		return cost_center;
	}
	public void setCost_center(String cost_center) {
		this.cost_center = cost_center;
	}
	public Date getReceipt_date() {
		return receipt_date;
	}
	public void setReceipt_date(Date receipt_date) {
		this.receipt_date = receipt_date;
	}
	public int getRemain() {
		return remain;
	}
	public void setRemain(int remain) {
		this.remain = remain;
	}
	public int getReceipt_id() {
		return receipt_id;
	}
	public void setReceipt_id(int receipt_id) {
		this.receipt_id = receipt_id;
	}
	public int getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	public int getPo_item_id() {
		return po_item_id;
	}
	public void setPo_item_id(int po_item_id) {
		this.po_item_id = po_item_id;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
