/*
 * Holds one asset record as a mutable JavaBean: each private field has a public getter and setter
 * that read or assign it directly, with no validation, conversion or copying. Reference fields
 * start as null and numeric fields as zero until a setter runs, so callers may fill an instance
 * field by field in any order. Because the accessor names keep the underscores, as in
 * getAsset_code, JavaBeans introspection reports property names identical to the field names, such
 * as asset_code. The class overrides neither equals nor hashCode, so two instances holding the
 * same values still compare unequal.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class AssetM {


	/**
	 * Stored as a String with no format or length check, so an empty or null code is accepted like
	 * any other value.
	 */
	private String asset_code;
	private String asset_name;
	private String asset_type;
	/**
	 * Being an int, an unset value reads as 0 and cannot be told apart from an explicit 0; the
	 * same holds for branch_id, product_id and receipt_item_id below.
	 */
	private int organize_id;
	/**
	 * This flag and is_spare_part are Strings rather than booleans, so the class allows any text
	 * and an unset flag reads as null, not false.
	 */
	private String is_asset_set;
	private String is_spare_part;
	private String serial_no;
	private String description;
	private String barcode;
	private String image_product;
	private String brand_code;
	private String model_code;
	private String color;
	private String country_original;
	private String create_by;
	/**
	 * Timestamps are kept by reference: the getter hands back the very object passed to the
	 * setter, so calling setTime on it later changes this record as well.
	 */
	private Timestamp create_date;
	private String update_by;
	private Timestamp update_date;
	/**
	 * A double that defaults to 0.0; the class enforces no unit, sign or range.
	 */
	private double life_time;
	private String owner_ship;
	private String status;
	private String keyword_search;
	/**
	 * Holds a full Timestamp rather than a year number, so a reader who needs only the year must
	 * extract it.
	 */
	private Timestamp year_of_product;
	private String contract_id;
	private int branch_id;
	private String purchase_order_no;
	private int product_id;
	private int receipt_item_id;
	private String picture;
	private String cost_center;
	
	/**
	 * Declared apart from the fields above, these four Strings follow the same plain accessor
	 * pattern, and nothing fills them from brand_code, model_code or branch_id.
	 */
	private String asset_description;
	private String brand_desc;
	private String model_desc;
	private String branch_name;
	
	
	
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

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getAsset_code() {
		return asset_code;
	}

	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}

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

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public String getIs_asset_set() {
		return is_asset_set;
	}

	public void setIs_asset_set(String is_asset_set) {
		this.is_asset_set = is_asset_set;
	}

	public String getIs_spare_part() {
		return is_spare_part;
	}

	public void setIs_spare_part(String is_spare_part) {
		this.is_spare_part = is_spare_part;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getImage_product() {
		return image_product;
	}

	public void setImage_product(String image_product) {
		this.image_product = image_product;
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

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCountry_original() {
		return country_original;
	}

	public void setCountry_original(String country_original) {
		this.country_original = country_original;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	/**
	 * Returns the stored reference itself, not a copy, and null if the setter was never called.
	 */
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

	public double getLife_time() {
		return life_time;
	}

	public void setLife_time(double life_time) {
		this.life_time = life_time;
	}

	public String getOwner_ship() {
		return owner_ship;
	}

	public void setOwner_ship(String owner_ship) {
		this.owner_ship = owner_ship;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getKeyword_search() {
		return keyword_search;
	}

	public void setKeyword_search(String keyword_search) {
		this.keyword_search = keyword_search;
	}

	public Timestamp getYear_of_product() {
		return year_of_product;
	}

	public void setYear_of_product(Timestamp year_of_product) {
		this.year_of_product = year_of_product;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public String getPurchase_order_no() {
		return purchase_order_no;
	}

	public void setPurchase_order_no(String purchase_order_no) {
		this.purchase_order_no = purchase_order_no;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getReceipt_item_id() {
		return receipt_item_id;
	}

	public void setReceipt_item_id(int receipt_item_id) {
		this.receipt_item_id = receipt_item_id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCost_center() {
		return cost_center;
	}

	/**
	 * Assigns the argument as given; like every setter in this class it does no trimming, null
	 * check or validation.
	 */
	public void setCost_center(String cost_center) {
		this.cost_center = cost_center;
	}

	
	
	
}
