/*
 * Holds one asset row tied to a contract: asset code, name, serial number, three __desc text
 * fields, a contract id, an organisation id and a barcode. Fields are public and the accessors
 * only read or assign them. Unset ints read as 0 and unset strings as null.
 */
package com.syvaza.asset.master.model;

public class ContractVM {
	public String asset_code;
	public String asset_name;
	public String serial_no;
	public String asset_type__desc;
	public String model__desc;
	public String brand__desc;
	/**
	 * contract_id is an int, so a row whose contract was never set cannot be told apart from one
	 * whose id really is 0.
	 */
	public int contract_id;
	public int organize_id;
	public String barcode;
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	public String getBrand__desc() {
		return brand__desc;
	}
	public void setBrand__desc(String brand__desc) {
		this.brand__desc = brand__desc;
	}
	public int getContract_id() {
		return contract_id;
	}
	public void setContract_id(int contract_id) {
		this.contract_id = contract_id;
	}
	public String getModel__desc() {
		return model__desc;
	}
	public void setModel__desc(String model__desc) {
		this.model__desc = model__desc;
	}
	public String getAsset_type__desc() {
		return asset_type__desc;
	}
	public void setAsset_type__desc(String asset_type__desc) {
		this.asset_type__desc = asset_type__desc;
	}
	public String getAsset_name() {
		return asset_name;
	}
	public void setAsset_name(String asset_name) {
		this.asset_name = asset_name;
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
	
}
