/*
 * Holds an asset's warranty terms and maintain plan together with descriptive asset fields, as a
 * mutable JavaBean whose getters and setters read and assign each field directly with no
 * validation. Reference fields default to null and numeric fields to zero, and the class derives
 * no field from another, so each must be set by its own call.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class AssetWarrantyM {


	/**
	 * These descriptive Strings are declared apart from asset_code and the fields after it, and
	 * they accept any text, empty or null.
	 */
	private String purchase_order_no;
	private String asset_name; 
	private String asset_description; 
	private String brand_desc; 
	private String model_desc; 
	private String barcode; 
	private String serial_no;
	
	
	
	private String asset_code;
	/**
	 * effective_date and expired_date are set by separate calls and held by reference; the class
	 * accepts any order between them and never computes one from the other or from
	 * number_warranty.
	 */
	private Timestamp effective_date;
	private Timestamp expired_date;
	/**
	 * An int count whose measure is kept in the separate String warranty_measure; nothing checks
	 * that both are set, and an unset count reads as 0.
	 */
	private int number_warranty;
	private String warranty_measure;
	/**
	 * Held the same way as number_warranty, with its measure in plan_maintain_measure and each set
	 * by its own call.
	 */
	private int plan_maintain;
	private String plan_maintain_measure;
	private String create_by;
	private Timestamp create_date;
	private String update_by;
	private Timestamp update_date;
	/**
	 * Any String is accepted; no fixed set of types is enforced.
	 */
	private String warranty_type;
	private int organize_id;
	/**
	 * suggest_plan_month_w and suggest_plan_year_w are independent doubles defaulting to 0.0;
	 * setting one leaves the other unchanged.
	 */
	private double suggest_plan_month_w;
	private double suggest_plan_year_w;
	
	
	
	

	
	
	public String getPurchase_order_no() {
		return purchase_order_no;
	}

	public void setPurchase_order_no(String purchase_order_no) {
		this.purchase_order_no = purchase_order_no;
	}

	public String getAsset_name() {
		return asset_name;
	}

	public void setAsset_name(String asset_name) {
		this.asset_name = asset_name;
	}

	public String getAsset_description() {
		return asset_description;
	}

	public void setAsset_description(String asset_description) {
		this.asset_description = asset_description;
	}

	public String getBrand_desc() {
		return brand_desc;
	}

	public void setBrand_desc(String brand_desc) {
		this.brand_desc = brand_desc;
	}

	public String getModel_desc() {
		return model_desc;
	}

	public void setModel_desc(String model_desc) {
		this.model_desc = model_desc;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getAsset_code() {
		return asset_code;
	}

	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}

	/**
	 * Returns the stored Timestamp itself, not a copy, or null when it was never set.
	 */
	public Timestamp getEffective_date() {
		return effective_date;
	}

	public void setEffective_date(Timestamp effective_date) {
		this.effective_date = effective_date;
	}

	public Timestamp getExpired_date() {
		return expired_date;
	}

	public void setExpired_date(Timestamp expired_date) {
		this.expired_date = expired_date;
	}

	public int getNumber_warranty() {
		return number_warranty;
	}

	public void setNumber_warranty(int number_warranty) {
		this.number_warranty = number_warranty;
	}

	public String getWarranty_measure() {
		return warranty_measure;
	}

	public void setWarranty_measure(String warranty_measure) {
		this.warranty_measure = warranty_measure;
	}

	public int getPlan_maintain() {
		return plan_maintain;
	}

	public void setPlan_maintain(int plan_maintain) {
		this.plan_maintain = plan_maintain;
	}

	public String getPlan_maintain_measure() {
		return plan_maintain_measure;
	}

	public void setPlan_maintain_measure(String plan_maintain_measure) {
		this.plan_maintain_measure = plan_maintain_measure;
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

	public String getWarranty_type() {
		return warranty_type;
	}

	public void setWarranty_type(String warranty_type) {
		this.warranty_type = warranty_type;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public double getSuggest_plan_month_w() {
		return suggest_plan_month_w;
	}

	public void setSuggest_plan_month_w(double suggest_plan_month_w) {
		this.suggest_plan_month_w = suggest_plan_month_w;
	}

	public double getSuggest_plan_year_w() {
		return suggest_plan_year_w;
	}

	/**
	 * Assigns the argument as given, with no rounding or range check.
	 */
	public void setSuggest_plan_year_w(double suggest_plan_year_w) {
		this.suggest_plan_year_w = suggest_plan_year_w;
	}

	
	
	
	
}
