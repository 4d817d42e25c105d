package com.syvaza.asset.master.model;

/**
 * Minimal holder pairing one po_asset_id with one receipt_id. Both default to 0 until set.
 */
public class tempM {
public int po_asset_id;
public int receipt_id;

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
}
