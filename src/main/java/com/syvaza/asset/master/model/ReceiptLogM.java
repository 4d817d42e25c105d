package com.syvaza.asset.master.model;

import java.sql.Timestamp;

/**
 * Plain data holder with public fields and matching accessors. Each setter stores its argument as
 * given, with no validation.
 */
public class ReceiptLogM {
/**
 * All id and quantity fields are primitive ints that default to 0, so an unset id reads the same
 * as an id of 0.
 */
public int receiptlogid;
public int receipt_id;
public int po_asset_id;
/**
 * suppier_id is spelled this way here and in the other model classes. Renaming it in one class
 * alone breaks any code that reads it by that name.
 */
public int suppier_id;
public int organize_id;
public int branch_id;
public String receipt_by;
public Timestamp receipt_date;
public String cost_center;
public int receipt_item_id;
public int po_item_id;
/**
 * quantity is a plain int with no range check, so zero and negative values are stored as given.
 */
public int quantity;
/**
 * is_cancel is a String, not a boolean. It is null until set, and no particular flag values are
 * enforced here.
 */
public String is_cancel;
public String create_by;
/**
 * The Timestamp fields keep the caller's object, not a copy. Later changes to that object show
 * through the getters.
 */
public Timestamp create_date;
public String update_by;
public Timestamp update_date;

/**
 * @return the receiptlogid
 */
public int getReceiptlogid() {
	return receiptlogid;
}
/**
 * @param receiptlogid the receiptlogid to set
 */
public void setReceiptlogid(int receiptlogid) {
	this.receiptlogid = receiptlogid;
}
/**
 * @return the receipt_id
 */
public int getReceipt_id() {
	return receipt_id;
}
/**
 * @param receipt_id the receipt_id to set
 */
public void setReceipt_id(int receipt_id) {
	this.receipt_id = receipt_id;
}
/**
 * @return the po_asset_id
 */
public int getPo_asset_id() {
	return po_asset_id;
}
/**
 * @param po_asset_id the po_asset_id to set
 */
public void setPo_asset_id(int po_asset_id) {
	this.po_asset_id = po_asset_id;
}
/**
 * @return the suppier_id
 */
public int getSuppier_id() {
	return suppier_id;
}
/**
 * @param suppier_id the suppier_id to set
 */
public void setSuppier_id(int suppier_id) {
	this.suppier_id = suppier_id;
}
/**
 * @return the organize_id
 */
public int getOrganize_id() {
	return organize_id;
}
/**
 * @param organize_id the organize_id to set
 */
public void setOrganize_id(int organize_id) {
	this.organize_id = organize_id;
}
/**
 * @return the branch_id
 */
public int getBranch_id() {
	return branch_id;
}
/**
 * @param branch_id the branch_id to set
 */
public void setBranch_id(int branch_id) {
	this.branch_id = branch_id;
}
/**
 * @return the receipt_by
 */
public String getReceipt_by() {
	return receipt_by;
}
/**
 * @param receipt_by the receipt_by to set
 */
public void setReceipt_by(String receipt_by) {
	this.receipt_by = receipt_by;
}
/**
 * @return the receipt_date
 */
public Timestamp getReceipt_date() {
	return receipt_date;
}
/**
 * @param receipt_date the receipt_date to set
 */
public void setReceipt_date(Timestamp receipt_date) {
	this.receipt_date = receipt_date;
}
/**
 * @return the cost_center
 */
public String getCost_center() {
	return cost_center;
}
/**
 * @param cost_center the cost_center to set
 */
public void setCost_center(String cost_center) {
	this.cost_center = cost_center;
}
/**
 * @return the receipt_item_id
 */
public int getReceipt_item_id() {
	return receipt_item_id;
}
/**
 * @param receipt_item_id the receipt_item_id to set
 */
public void setReceipt_item_id(int receipt_item_id) {
	this.receipt_item_id = receipt_item_id;
}
/**
 * @return the po_item_id
 */
public int getPo_item_id() {
	return po_item_id;
}
/**
 * @param po_item_id the po_item_id to set
 */
public void setPo_item_id(int po_item_id) {
	this.po_item_id = po_item_id;
}
/**
 * @return the quantity
 */
public int getQuantity() {
	return quantity;
}
/**
 * @param quantity the quantity to set
 */
public void setQuantity(int quantity) {
	this.quantity = quantity;
}
/**
 * @return the is_cancel
 */
public String getIs_cancel() {
	return is_cancel;
}
/**
 * @param is_cancel the is_cancel to set
 */
public void setIs_cancel(String is_cancel) {
	this.is_cancel = is_cancel;
}
/**
 * @return the create_by
 */
public String getCreate_by() {
	return create_by;
}
/**
 * @param create_by the create_by to set
 */
public void setCreate_by(String create_by) {
	this.create_by = create_by;
}
/**
 * @return the create_date
 */
public Timestamp getCreate_date() {
	return create_date;
}
/**
 * @param create_date the create_date to set
 */
public void setCreate_date(Timestamp create_date) {
	this.create_date = create_date;
}
/**
 * @return the update_by
 */
public String getUpdate_by() {
	return update_by;
}
/**
 * @param update_by the update_by to set
 */
public void setUpdate_by(String update_by) {
	this.update_by = update_by;
}
/**
 * @return the update_date
 */
public Timestamp getUpdate_date() {
	return update_date;
}
/**
 * @param update_date the update_date to set
 */
public void setUpdate_date(Timestamp update_date) {
	this.update_date = update_date;
}

}
