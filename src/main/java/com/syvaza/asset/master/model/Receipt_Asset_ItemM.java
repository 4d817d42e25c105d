package com.syvaza.asset.master.model;

import java.sql.Timestamp;

/**
 * Plain data holder with public fields and matching accessors. Setters store values unchanged and
 * compute nothing.
 */
public class Receipt_Asset_ItemM {
public int receipt_item_id;
public int receipt_id;
public int branch_id;
public int organize_id;
public int po_item_id;
public String batch_number;
public String refer_asset_code;
/**
 * quantity, receive_qty_amt, received and remaining are separate ints. Setting one never updates
 * the others, so any relation such as received plus remaining equal to quantity has to be
 * maintained by the caller.
 */
public int quantity;
public int receive_qty_amt;
/**
 * status is free text, null until set. No allowed values are enforced here.
 */
public String status;
public String create_by;
public Timestamp create_date;
public String update_by;
public Timestamp update_date;
public String delivery_no;
public int received;
public int remaining;
public String invoice_num;
public String contract_no;
/**
 * contract_start_date and contract_end_date are not checked against each other, so an end before
 * the start is stored as given.
 */
public Timestamp contract_start_date;
public Timestamp contract_end_date;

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
 * @return the batch_number
 */
public String getBatch_number() {
	return batch_number;
}
/**
 * @param batch_number the batch_number to set
 */
public void setBatch_number(String batch_number) {
	this.batch_number = batch_number;
}
/**
 * @return the refer_asset_code
 */
public String getRefer_asset_code() {
	return refer_asset_code;
}
/**
 * @param refer_asset_code the refer_asset_code to set
 */
public void setRefer_asset_code(String refer_asset_code) {
	this.refer_asset_code = refer_asset_code;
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
 * @return the receive_qty_amt
 */
public int getReceive_qty_amt() {
	return receive_qty_amt;
}
/**
 * @param receive_qty_amt the receive_qty_amt to set
 */
public void setReceive_qty_amt(int receive_qty_amt) {
	this.receive_qty_amt = receive_qty_amt;
}
/**
 * @return the status
 */
public String getStatus() {
	return status;
}
/**
 * @param status the status to set
 */
public void setStatus(String status) {
	this.status = status;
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
 * @return the delivery_no
 */
public String getDelivery_no() {
	return delivery_no;
}
/**
 * @param delivery_no the delivery_no to set
 */
public void setDelivery_no(String delivery_no) {
	this.delivery_no = delivery_no;
}
/**
 * @return the received
 */
public int getReceived() {
	return received;
}
/**
 * @param received the received to set
 */
public void setReceived(int received) {
	this.received = received;
}
/**
 * @return the remaining
 */
public int getRemaining() {
	return remaining;
}
/**
 * @param remaining the remaining to set
 */
public void setRemaining(int remaining) {
	this.remaining = remaining;
}
/**
 * @return the invoice_num
 */
public String getInvoice_num() {
	return invoice_num;
}
/**
 * @param invoice_num the invoice_num to set
 */
public void setInvoice_num(String invoice_num) {
	this.invoice_num = invoice_num;
}
/**
 * @return the contract_no
 */
public String getContract_no() {
	return contract_no;
}
/**
 * @param contract_no the contract_no to set
 */
public void setContract_no(String contract_no) {
	this.contract_no = contract_no;
}
/**
 * @return the contract_start_date
 */
public Timestamp getContract_start_date() {
	return contract_start_date;
}
/**
 * @param contract_start_date the contract_start_date to set
 */
public void setContract_start_date(Timestamp contract_start_date) {
	this.contract_start_date = contract_start_date;
}
/**
 * @return the contract_end_date
 */
public Timestamp getContract_end_date() {
	return contract_end_date;
}
/**
 * @param contract_end_date the contract_end_date to set
 */
public void setContract_end_date(Timestamp contract_end_date) {
	this.contract_end_date = contract_end_date;
}
}
