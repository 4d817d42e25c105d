/*
 * Carries one item line of an asset purchase order: amounts as BigDecimal, quantities and ids as
 * int, and the order and request numbers as Strings. Each accessor reads or writes one field with
 * no check or calculation, so net_price is stored as given and is not derived from price and
 * discount here.
 */
package com.syvaza.asset.master.model;

import java.math.BigDecimal;

public class PO_Asset_ItemM {
	/**
	 * The BigDecimal amounts stay null until set, so arithmetic on what the getters return must
	 * handle null first.
	 */
	private BigDecimal discount;
	private BigDecimal net_price;
	private String oracle_product;
	private int organize_id;
	private int po_asset_id;
	private int po_item_id;
	private BigDecimal price;
	/**
	 * quantity and receive_qty_amt default to 0, which reads the same as a real zero.
	 */
	private int quantity;
	private int receive_qty_amt;
	private String status;
	private String update_by;
	private String po_asset_no;
	private String pr_asset_no;

	public BigDecimal getDiscount() {
		return discount;
	}

	public BigDecimal getNet_price() {
		return net_price;
	}

	public void setNet_price(BigDecimal net_price) {
		this.net_price = net_price;
	}

	public String getOracle_product() {
		return oracle_product;
	}

	public void setOracle_product(String oracle_product) {
		this.oracle_product = oracle_product;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public int getPo_asset_id() {
		return po_asset_id;
	}

	public void setPo_asset_id(int po_asset_id) {
		this.po_asset_id = po_asset_id;
	}

	public int getPo_item_id() {
		return po_item_id;
	}

	public void setPo_item_id(int po_item_id) {
		this.po_item_id = po_item_id;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getReceive_qty_amt() {
		return receive_qty_amt;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setPo_asset_no(String po_asset_no) {
		this.po_asset_no = po_asset_no;
	}

	public void setPr_asset_no(String pr_asset_no) {
		this.pr_asset_no = pr_asset_no;
	}
}
