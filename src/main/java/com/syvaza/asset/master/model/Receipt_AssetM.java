package com.syvaza.asset.master.model;

import java.sql.Timestamp;

/**
 * Plain data holder with public fields and matching accessors. It shares receipt_id, po_asset_id,
 * suppier_id, organize_id, branch_id and cost_center with ReceiptLogM, but nothing here keeps the
 * two in step.
 */
public class Receipt_AssetM {
/**
 * Unset int ids read as 0, because primitives cannot be null.
 */
public int receipt_id;
public int po_asset_id;
public int suppier_id;
/**
 * po_asset_no is text while po_asset_id is an int. The two are stored separately and never derived
 * from each other.
 */
public String po_asset_no;
public int organize_id;
public int branch_id;
/**
 * delivery_date and receipt_date are independent. No ordering between them is checked.
 */
public Timestamp delivery_date;
public String delivery_by;
public String delivery_type;
public String receipt_by;
public Timestamp receipt_date;
public String create_by;
public Timestamp create_date;
public String update_by;
public Timestamp update_date;
/**
 * delivery_tel and delivery_email are stored exactly as given, with no format check. They are null
 * until set.
 */
public String delivery_tel;
public String delivery_email;
public String cost_center;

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
 * @return the po_asset_no
 */
public String getPo_asset_no() {
	return po_asset_no;
}
/**
 * @param po_asset_no the po_asset_no to set
 */
public void setPo_asset_no(String po_asset_no) {
	this.po_asset_no = po_asset_no;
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
 * @return the delivery_date
 */
public Timestamp getDelivery_date() {
	return delivery_date;
}
/**
 * @param delivery_date the delivery_date to set
 */
public void setDelivery_date(Timestamp delivery_date) {
	this.delivery_date = delivery_date;
}
/**
 * @return the delivery_by
 */
public String getDelivery_by() {
	return delivery_by;
}
/**
 * @param delivery_by the delivery_by to set
 */
public void setDelivery_by(String delivery_by) {
	this.delivery_by = delivery_by;
}
/**
 * @return the delivery_type
 */
public String getDelivery_type() {
	return delivery_type;
}
/**
 * @param delivery_type the delivery_type to set
 */
public void setDelivery_type(String delivery_type) {
	this.delivery_type = delivery_type;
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
/**
 * @return the delivery_tel
 */
public String getDelivery_tel() {
	return delivery_tel;
}
/**
 * @param delivery_tel the delivery_tel to set
 */
public void setDelivery_tel(String delivery_tel) {
	this.delivery_tel = delivery_tel;
}
/**
 * @return the delivery_email
 */
public String getDelivery_email() {
	return delivery_email;
}
/**
 * @param delivery_email the delivery_email to set
 */
public void setDelivery_email(String delivery_email) {
	this.delivery_email = delivery_email;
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
}
