/*
 * Holds one estimate item row: its own and related ids, year, month, amount, organization id and
 * create/update audit fields, each with a plain getter and setter.
 */
package com.syvaza.dol.model;

import java.sql.Timestamp;

/**
 * Every field is a boxed or object type, so any of them can be null until its setter is called; no
 * setter checks its value.
 */
public class EstimateItemM {

	private Long ESTIMATE_ITEM_ID ;
	private Long ESTIMATE_REQ_ID ;
	private Long ESTIMATE_YEAR ;
	/**
	 * Month is kept apart from year and is not checked against any range.
	 */
	private Long ESTIMATE_MONTH;
	/**
	 * The amount is a whole-number Long, unlike the Double amounts used in Budget.
	 */
	private Long ESTIMATE_AMOUNT ;
	private Long ORGANIZE_ID ;
	private String CREATE_BY ;
	/**
	 * The Timestamp is stored and returned as the same instance, so a caller that changes it
	 * through the getter changes this object's value too.
	 */
	private Timestamp CREATE_DATE ;
	private String UPDATE_BY ;
	private Timestamp UPDATE_DATE ;
	
	public Long getESTIMATE_ITEM_ID() {
		return ESTIMATE_ITEM_ID;
	}
	public void setESTIMATE_ITEM_ID(Long estimate_item_id) {
		ESTIMATE_ITEM_ID = estimate_item_id;
	}
	public Long getESTIMATE_REQ_ID() {
		return ESTIMATE_REQ_ID;
	}
	public void setESTIMATE_REQ_ID(Long estimate_req_id) {
		ESTIMATE_REQ_ID = estimate_req_id;
	}
	public Long getESTIMATE_YEAR() {
		return ESTIMATE_YEAR;
	}
	public void setESTIMATE_YEAR(Long estimate_year) {
		ESTIMATE_YEAR = estimate_year;
	}
	public Long getESTIMATE_MONTH() {
		return ESTIMATE_MONTH;
	}
	public void setESTIMATE_MONTH(Long estimate_month) {
		ESTIMATE_MONTH = estimate_month;
	}
	public Long getESTIMATE_AMOUNT() {
		return ESTIMATE_AMOUNT;
	}
	public void setESTIMATE_AMOUNT(Long estimate_amount) {
		ESTIMATE_AMOUNT = estimate_amount;
	}
	public Long getORGANIZE_ID() {
		return ORGANIZE_ID;
	}
	public void setORGANIZE_ID(Long organize_id) {
		ORGANIZE_ID = organize_id;
	}
	public String getCREATE_BY() {
		return CREATE_BY;
	}
	public void setCREATE_BY(String create_by) {
		CREATE_BY = create_by;
	}
	public Timestamp getCREATE_DATE() {
		return CREATE_DATE;
	}
	public void setCREATE_DATE(Timestamp create_date) {
		CREATE_DATE = create_date;
	}
	public String getUPDATE_BY() {
		return UPDATE_BY;
	}
	public void setUPDATE_BY(String update_by) {
		UPDATE_BY = update_by;
	}
	public Timestamp getUPDATE_DATE() {
		return UPDATE_DATE;
	}
	public void setUPDATE_DATE(Timestamp update_date) {
		UPDATE_DATE = update_date;
	}

}
