/*
 * Holds an asset's descriptive data together with period, plan and date fields as a mutable
 * JavaBean whose getters and setters read and assign each field directly, with no checks or
 * conversion. Reference fields start as null and numeric fields as zero until a setter runs, and
 * no field is computed from another, so each must be set by its own call.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class AssetMaM {


	/**
	 * The descriptive fields from here to supplier_name are declared apart from asset_code and
	 * those after it, yet share the same direct accessor pattern.
	 */
	private String asset_name; 
	private String asset_type; 
	private String asset_description; 
	
	private String brand_code; 
	private String model_code; 
	private String brand_desc; 
	
	private String model_desc; 
	
	private String barcode; 
	private String serial_no; 
	/**
	 * An int, so an unset period reads as 0, the same as an explicit 0.
	 */
	private int ma_period; 
	/**
	 * Kept here as a String, while contract_ma_id below is an int that defaults to 0.
	 */
	private String contract_id; 
	/**
	 * Setting supplier_code does not fill supplier_name; each holds only what its own setter was
	 * given.
	 */
	private String supplier_code; 
	private String supplier_name; 
	
	
	

	private String asset_code;
	private int contract_ma_id;
	/**
	 * suggest_plan_year and suggest_plan_month are independent doubles: setting one leaves the
	 * other unchanged, and neither is derived from start_ma or end_ma.
	 */
	private double suggest_plan_year;
	private double suggest_plan_month;
	private int organize_id;
	private String create_by;
	private Timestamp create_date;
	private String update_by;
	private Timestamp update_date;
	/**
	 * start_ma and end_ma are stored separately and by reference; the class accepts them in any
	 * order, and either may remain null.
	 */
	private Timestamp start_ma;
	private Timestamp end_ma;
	
	
	
	
	
	public String getAsset_name() {
		return asset_name;
	}

	public void setAsset_name(String asset_name) {
		this.asset_name = asset_name;
	}

	public String getAsset_type() {
		return asset_type;
	}

	public void setAsset_type(String asset_type) {
		this.asset_type = asset_type;
	}

	public String getAsset_description() {
		return asset_description;
	}

	public void setAsset_description(String asset_description) {
		this.asset_description = asset_description;
	}

	public String getBrand_code() {
		return brand_code;
	}

	public void setBrand_code(String brand_code) {
		this.brand_code = brand_code;
	}

	public String getModel_code() {
		return model_code;
	}

	public void setModel_code(String model_code) {
		this.model_code = model_code;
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

	public int getMa_period() {
		return ma_period;
	}

	public void setMa_period(int ma_period) {
		this.ma_period = ma_period;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public String getSupplier_code() {
		return supplier_code;
	}

	public void setSupplier_code(String supplier_code) {
		this.supplier_code = supplier_code;
	}

	public String getSupplier_name() {
		return supplier_name;
	}

	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}

	public String getAsset_code() {
		return asset_code;
	}

	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}

	public int getContract_ma_id() {
		return contract_ma_id;
	}

	public void setContract_ma_id(int contract_ma_id) {
		this.contract_ma_id = contract_ma_id;
	}

	public double getSuggest_plan_year() {
		return suggest_plan_year;
	}

	public void setSuggest_plan_year(double suggest_plan_year) {
		this.suggest_plan_year = suggest_plan_year;
	}

	public double getSuggest_plan_month() {
		return suggest_plan_month;
	}

	public void setSuggest_plan_month(double suggest_plan_month) {
		this.suggest_plan_month = suggest_plan_month;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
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

	/**
	 * Returns the stored Timestamp object itself, so changes made to it through setTime show up in
	 * this record.
	 */
	public Timestamp getStart_ma() {
		return start_ma;
	}

	public void setStart_ma(Timestamp start_ma) {
		this.start_ma = start_ma;
	}

	public Timestamp getEnd_ma() {
		return end_ma;
	}

	/**
	 * Assigns the argument as given, including null, with no check against start_ma.
	 */
	public void setEnd_ma(Timestamp end_ma) {
		this.end_ma = end_ma;
	}

	
	
	
}
