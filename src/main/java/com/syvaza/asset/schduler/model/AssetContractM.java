/*
 * Holds one asset contract row: the contract, start and end dates, document and purchase numbers,
 * supplier, contact details, suggested month and year, and audit fields. Only the first six fields
 * have getters; the others are written through setters alone. Each setter keeps the reference it
 * is given, so a Timestamp the caller changes later changes here too.
 */
package com.syvaza.asset.schduler.model;

import java.sql.Timestamp;

public class AssetContractM {
	private Timestamp contract_date;
	private String document_no;
	/**
	 * No check keeps end_date after start_date; the setters accept any order and null.
	 */
	private Timestamp end_date;
	private Timestamp start_date;
	private String supplier_code;
	private String supplier_name;
	private String contract_email;
	/**
	 * A String, unlike the int contract_num and supplier_id, so an unset id reads null while those
	 * read 0.
	 */
	private String contract_id;
	private int contract_num;
	private String contract_person;
	private String contract_tel;
	private String contract_type;
	private String create_by;
	private Timestamp create_date;
	private int organize_id;
	private String purchase_no;
	/**
	 * suggest_month and suggest_year are Strings, so no numeric range is enforced and their values
	 * compare as text.
	 */
	private String suggest_month;
	private String suggest_year;
	private int supplier_id;
	private String update_by;
	private Timestamp update_date;

	public Timestamp getContract_date() {
		return contract_date;
	}

	/**
	 * Stores the caller's Timestamp itself, not a copy.
	 */
	public void setContract_date(Timestamp contract_date) {
		this.contract_date = contract_date;
	}

	public String getDocument_no() {
		return document_no;
	}

	public void setDocument_no(String document_no) {
		this.document_no = document_no;
	}

	/**
	 * Returns the held Timestamp, so changing it through setTime also changes this contract's end
	 * date.
	 */
	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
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

	public void setContract_email(String contract_email) {
		this.contract_email = contract_email;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public void setContract_num(int contract_num) {
		this.contract_num = contract_num;
	}

	public void setContract_person(String contract_person) {
		this.contract_person = contract_person;
	}

	public void setContract_tel(String contract_tel) {
		this.contract_tel = contract_tel;
	}

	public void setContract_type(String contract_type) {
		this.contract_type = contract_type;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public void setPurchase_no(String purchase_no) {
		this.purchase_no = purchase_no;
	}

	public void setSuggest_month(String suggest_month) {
		this.suggest_month = suggest_month;
	}

	public void setSuggest_year(String suggest_year) {
		this.suggest_year = suggest_year;
	}

	public void setSupplier_id(int supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public void setUpdate_date(Timestamp update_date) {
		this.update_date = update_date;
	}
}
