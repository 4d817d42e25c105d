/*
 * Holds one property tax record: asset and contract links, year, location codes, tax, paid,
 * estimate and absorbed amounts, the related dates, status, remark, cause type and audit fields.
 * Its shape is close to LocalTaxM but differs: amounts here are int, send_by is a String, and
 * there are no per-band unit fields. There is no toString override, so printing an instance gives
 * Object's default text.
 */
package com.syvaza.pcms.service.model;

import java.io.Serializable;
import java.util.Date;

public class PropertyTaxM implements Serializable, Cloneable {

	/**
	 * Keeps serialized instances compatible only while this id is left unchanged.
	 */
	private static final long serialVersionUID = -8031351520765283869L;

	/**
	 * Ids and the year are int, so a record never assigned one reads as 0, not null.
	 */
	private int property_tax_id;
	private String asset_code;
	private int cont_rent_id;
	private int year;
	private String tumbon;
	private String aumphur;
	private String province_code;
	/**
	 * Amounts are int, limiting them to Integer.MAX_VALUE whole units, unlike the long amounts in
	 * LocalTaxM.
	 */
	private int tax_amt;
	private int paid_amt;
	private Date paid_date;
	private int estimate_amt;
	private Date estimate_date;
	/**
	 * Held as a String here, whereas LocalTaxM stores send_by as a Date.
	 */
	private String send_by;
	private String status;
	private int organize_id;
	private Date create_date;
	private String create_by;
	private Date update_date;
	private String update_by;

	/**
	 * Remark, cause type and absorbed amount exist only in this tax model, not in LocalTaxM.
	 */
	private String remark;

	private String cause_type;

	/**
	 * The absorbed amount is stored independently, and nothing here subtracts it from tax_amt or
	 * paid_amt.
	 */
	private int absorb_amt;

	public String getTumbon() {
		return tumbon;
	}

	public void setTumbon(String tumbon) {
		this.tumbon = tumbon;
	}

	public String getAumphur() {
		return aumphur;
	}

	public void setAumphur(String aumphur) {
		this.aumphur = aumphur;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public int getProperty_tax_id() {
		return property_tax_id;
	}

	public void setProperty_tax_id(int property_tax_id) {
		this.property_tax_id = property_tax_id;
	}

	public String getAsset_code() {
		return asset_code;
	}

	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}

	public int getCont_rent_id() {
		return cont_rent_id;
	}

	public void setCont_rent_id(int cont_rent_id) {
		this.cont_rent_id = cont_rent_id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getTax_amt() {
		return tax_amt;
	}

	public void setTax_amt(int tax_amt) {
		this.tax_amt = tax_amt;
	}

	public int getPaid_amt() {
		return paid_amt;
	}

	public void setPaid_amt(int paid_amt) {
		this.paid_amt = paid_amt;
	}

	public Date getPaid_date() {
		return paid_date;
	}

	public void setPaid_date(Date paid_date) {
		this.paid_date = paid_date;
	}

	public int getEstimate_amt() {
		return estimate_amt;
	}

	public void setEstimate_amt(int estimate_amt) {
		this.estimate_amt = estimate_amt;
	}

	public Date getEstimate_date() {
		return estimate_date;
	}

	public void setEstimate_date(Date estimate_date) {
		this.estimate_date = estimate_date;
	}

	public String getSend_by() {
		return send_by;
	}

	public void setSend_by(String send_by) {
		this.send_by = send_by;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public Date getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCause_type() {
		return cause_type;
	}

	public void setCause_type(String cause_type) {
		this.cause_type = cause_type;
	}

	public int getAbsorb_amt() {
		return absorb_amt;
	}

	public void setAbsorb_amt(int absorb_amt) {
		this.absorb_amt = absorb_amt;
	}

}
