package com.syvaza.asset.master.model;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Plain data holder with public fields and matching accessors. It carries purchase order, receipt
 * and contract values together in one object, and only the ids link it to the other model classes.
 */
public class TempOracleM {
/**
 * The id fields are ints that default to 0 when not set. A 0 cannot be told apart from a missing
 * id.
 */
public int po_asset_id;
public int po_item_id;
public int receipt_id;
public int receipt_item_id;
public int organize_id;
public String po_number;
public String pr_number;
public String po_status;
public Timestamp po_date;
public String po_vendor_code;
public String po_vendor_name;
/**
 * po_line_num is an int here, while po_number and pr_number are Strings. Leading zeros in those
 * two survive only because they are text.
 */
public int po_line_num;
public String pr_header_description;
public String item_number;
public String item_description;
public String sto;
public String store_short_code;
public String cpc;
public String sub_account;
public String payment_term_code;
public String payment_term_desc;
/**
 * price_unit is a BigDecimal and keeps its scale, but it is null until set. Arithmetic on it
 * without a null check throws NullPointerException.
 */
public BigDecimal price_unit;
/**
 * po_line_qty and po_line_amount are ints. po_line_amount is not computed from price_unit times
 * quantity, and as an int it cannot hold a fractional amount.
 */
public int po_line_qty;
public int po_line_amount;
public Timestamp receipt_date;
public String receipt_num;
/**
 * rcv_qty is independent of po_line_qty. No check keeps the received count at or below the ordered
 * count.
 */
public int rcv_qty;
public String invoice_num;
public String contract_no;
/**
 * The contract dates are held by reference and are not ordered against each other.
 */
public Timestamp contract_start_date;
public Timestamp contract_end_date;
public String cancel_flag_line;
public int suppier_id;
public int branch_id;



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
 * @return the po_number
 */
public String getPo_number() {
	return po_number;
}
/**
 * @param po_number the po_number to set
 */
public void setPo_number(String po_number) {
	this.po_number = po_number;
}
/**
 * @return the pr_number
 */
public String getPr_number() {
	return pr_number;
}
/**
 * @param pr_number the pr_number to set
 */
public void setPr_number(String pr_number) {
	this.pr_number = pr_number;
}
/**
 * @return the po_status
 */
public String getPo_status() {
	return po_status;
}
/**
 * @param po_status the po_status to set
 */
public void setPo_status(String po_status) {
	this.po_status = po_status;
}
/**
 * @return the po_date
 */
public Timestamp getPo_date() {
	return po_date;
}
/**
 * @param po_date the po_date to set
 */
public void setPo_date(Timestamp po_date) {
	this.po_date = po_date;
}
/**
 * @return the po_vendor_code
 */
public String getPo_vendor_code() {
	return po_vendor_code;
}
/**
 * @param po_vendor_code the po_vendor_code to set
 */
public void setPo_vendor_code(String po_vendor_code) {
	this.po_vendor_code = po_vendor_code;
}
/**
 * @return the po_vendor_name
 */
public String getPo_vendor_name() {
	return po_vendor_name;
}
/**
 * @param po_vendor_name the po_vendor_name to set
 */
public void setPo_vendor_name(String po_vendor_name) {
	this.po_vendor_name = po_vendor_name;
}
/**
 * @return the po_line_num
 */
public int getPo_line_num() {
	return po_line_num;
}
/**
 * @param po_line_num the po_line_num to set
 */
public void setPo_line_num(int po_line_num) {
	this.po_line_num = po_line_num;
}
/**
 * @return the pr_header_description
 */
public String getPr_header_description() {
	return pr_header_description;
}
/**
 * @param pr_header_description the pr_header_description to set
 */
public void setPr_header_description(String pr_header_description) {
	this.pr_header_description = pr_header_description;
}
/**
 * @return the item_number
 */
public String getItem_number() {
	return item_number;
}
/**
 * @param item_number the item_number to set
 */
public void setItem_number(String item_number) {
	this.item_number = item_number;
}
/**
 * @return the item_description
 */
public String getItem_description() {
	return item_description;
}
/**
 * @param item_description the item_description to set
 */
public void setItem_description(String item_description) {
	this.item_description = item_description;
}
/**
 * @return the sto
 */
public String getSto() {
	return sto;
}
/**
 * @param sto the sto to set
 */
public void setSto(String sto) {
	this.sto = sto;
}
/**
 * @return the store_short_code
 */
public String getStore_short_code() {
	return store_short_code;
}
/**
 * @param store_short_code the store_short_code to set
 */
public void setStore_short_code(String store_short_code) {
	this.store_short_code = store_short_code;
}
/**
 * @return the cpc
 */
public String getCpc() {
	return cpc;
}
/**
 * @param cpc the cpc to set
 */
public void setCpc(String cpc) {
	this.cpc = cpc;
}
/**
 * @return the sub_account
 */
public String getSub_account() {
	return sub_account;
}
/**
 * @param sub_account the sub_account to set
 */
public void setSub_account(String sub_account) {
	this.sub_account = sub_account;
}
/**
 * @return the payment_term_code
 */
public String getPayment_term_code() {
	return payment_term_code;
}
/**
 * @param payment_term_code the payment_term_code to set
 */
public void setPayment_term_code(String payment_term_code) {
	this.payment_term_code = payment_term_code;
}
/**
 * @return the payment_term_desc
 */
public String getPayment_term_desc() {
	return payment_term_desc;
}
/**
 * @param payment_term_desc the payment_term_desc to set
 */
public void setPayment_term_desc(String payment_term_desc) {
	this.payment_term_desc = payment_term_desc;
}
/**
 * @return the price_unit
 */
public BigDecimal getPrice_unit() {
	return price_unit;
}
/**
 * @param price_unit the price_unit to set
 */
public void setPrice_unit(BigDecimal price_unit) {
	this.price_unit = price_unit;
}
/**
 * @return the po_line_qty
 */
public int getPo_line_qty() {
	return po_line_qty;
}
/**
 * @param po_line_qty the po_line_qty to set
 */
public void setPo_line_qty(int po_line_qty) {
	this.po_line_qty = po_line_qty;
}
/**
 * @return the po_line_amount
 */
public int getPo_line_amount() {
	return po_line_amount;
}
/**
 * @param po_line_amount the po_line_amount to set
 */
public void setPo_line_amount(int po_line_amount) {
	this.po_line_amount = po_line_amount;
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
 * @return the receipt_num
 */
public String getReceipt_num() {
	return receipt_num;
}
/**
 * @param receipt_num the receipt_num to set
 */
public void setReceipt_num(String receipt_num) {
	this.receipt_num = receipt_num;
}
/**
 * @return the rcv_qty
 */
public int getRcv_qty() {
	return rcv_qty;
}
/**
 * @param rcv_qty the rcv_qty to set
 */
public void setRcv_qty(int rcv_qty) {
	this.rcv_qty = rcv_qty;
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
/**
 * @return the cancel_flag_line
 */
public String getCancel_flag_line() {
	return cancel_flag_line;
}
/**
 * @param cancel_flag_line the cancel_flag_line to set
 */
public void setCancel_flag_line(String cancel_flag_line) {
	this.cancel_flag_line = cancel_flag_line;
}
}
