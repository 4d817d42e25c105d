package com.syvaza.cache.data;

import java.io.Serializable;

/**
 * One cached lookup entry: its code, short description and quantity (a sequence for some lookups).
 */
public class CacheDataM implements Serializable {
	private String code;
	private String shortDesc;
	/**
	 * A double: whole numbers stay exact up to 9,007,199,254,740,992, so a sequence kept here is
	 * only safe to compare with == while it is a whole number.
	 */
	private double qty;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}
}
