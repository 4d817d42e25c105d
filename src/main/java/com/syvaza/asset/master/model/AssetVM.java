/*
 * Flat view of one asset, combining the asset's own codes with text fields whose names end in
 * __desc, alongside the matching ids. Fields are public, and every getter and setter only reads or
 * assigns one field. Under JavaBeans naming the double underscores stay in the property names, so
 * getOwner_branch__id exposes the property owner_branch__id. Anything that fills or reads this
 * view by property name must therefore use these exact spellings. Unset ints read as 0 and unset
 * strings and timestamps as null.
 */
package com.syvaza.asset.master.model;

import java.sql.Timestamp;

public class AssetVM {
	public String asset_code;
	public String asset_name;
	/**
	 * Each __desc string sits beside its plain counterpart; asset_type and asset_type__desc, for
	 * example, are two independent fields, and setting one never fills the other.
	 */
	public String asset_type__desc;
	public String asset_type;
	public String brand;
	public String brand__desc;
	public String model;
	public String model__desc;
	public String serial_no;
	public String barcode;
	/**
	 * The branch ids are ints with their __desc strings beside them. An id of 0 can mean either an
	 * explicit 0 or a field that was never set.
	 */
	public int owner_branch__id;
	public String owner_branch__desc;
	public int location_branch__id;
	public String location_branch__desc;
	public String doc_no__desc;
	/**
	 * Both contract bounds are Timestamps with no ordering check, so an end before the start is
	 * accepted as given.
	 */
	public Timestamp contract_start_date;
	public Timestamp contract_end_date;
	public int organize_id;
	/**
	 * Unlike the other __desc fields this one is an int, as is life_time__desc; code treating
	 * every __desc as text must allow for these two.
	 */
	public int location_asset_id__desc;
	public String country__desc;
	public String business_unit__desc;
	public int life_time__desc;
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
	public String getAsset_type__desc() {
		return asset_type__desc;
	}
	public void setAsset_type__desc(String asset_type__desc) {
		this.asset_type__desc = asset_type__desc;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getBrand__desc() {
		return brand__desc;
	}
	public void setBrand__desc(String brand__desc) {
		this.brand__desc = brand__desc;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getModel__desc() {
		return model__desc;
	}
	public void setModel__desc(String model__desc) {
		this.model__desc = model__desc;
	}
	public String getSerial_no() {
		return serial_no;
	}
	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public int getOwner_branch__id() {
		return owner_branch__id;
	}
	public void setOwner_branch__id(int owner_branch__id) {
		this.owner_branch__id = owner_branch__id;
	}
	public String getOwner_branch__desc() {
		return owner_branch__desc;
	}
	public void setOwner_branch__desc(String owner_branch__desc) {
		this.owner_branch__desc = owner_branch__desc;
	}
	public int getLocation_branch__id() {
		return location_branch__id;
	}
	public void setLocation_branch__id(int location_branch__id) {
		this.location_branch__id = location_branch__id;
	}
	public String getLocation_branch__desc() {
		return location_branch__desc;
	}
	public void setLocation_branch__desc(String location_branch__desc) {
		this.location_branch__desc = location_branch__desc;
	}
	public String getDoc_no__desc() {
		return doc_no__desc;
	}
	public void setDoc_no__desc(String doc_no__desc) {
		this.doc_no__desc = doc_no__desc;
	}
	/**
	 * Hands back the stored Timestamp itself, so mutating the result alters this view.
	 */
	public Timestamp getContract_start_date() {
		return contract_start_date;
	}
	public void setContract_start_date(Timestamp contract_start_date) {
		this.contract_start_date = contract_start_date;
	}
	public Timestamp getContract_end_date() {
		return contract_end_date;
	}
	public void setContract_end_date(Timestamp contract_end_date) {
		this.contract_end_date = contract_end_date;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	public int getLocation_asset_id__desc() {
		return location_asset_id__desc;
	}
	public void setLocation_asset_id__desc(int location_asset_id__desc) {
		this.location_asset_id__desc = location_asset_id__desc;
	}
	public String getCountry__desc() {
		return country__desc;
	}
	public void setCountry__desc(String country__desc) {
		this.country__desc = country__desc;
	}
	public String getBusiness_unit__desc() {
		return business_unit__desc;
	}
	public void setBusiness_unit__desc(String business_unit__desc) {
		this.business_unit__desc = business_unit__desc;
	}
	public int getLife_time__desc() {
		return life_time__desc;
	}
	public void setLife_time__desc(int life_time__desc) {
		this.life_time__desc = life_time__desc;
	}	
	
}
