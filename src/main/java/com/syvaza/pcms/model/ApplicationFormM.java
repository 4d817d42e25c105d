package com.syvaza.pcms.model;

/**
 * Serializable bean for one application form; every field is a plain value with no validation, so
 * callers must check nulls and ranges themselves. It declares Cloneable but has no clone override,
 * so any clone made through Object.clone is shallow and the copy shares the same Timestamp objects
 * as the source.
 */
public class ApplicationFormM implements java.io.Serializable, java.lang.Cloneable  {
	/**
	 * Primitive int, so an unset id reads as 0 rather than null; code that treats 0 as "not yet
	 * saved" depends on that default.
	 */
	private int application_id;
	private String application_no;
	private String app_form_type;
	/**
	 * Timestamps are stored and returned by reference, so mutating a returned value changes this
	 * object's state too.
	 */
	private java.sql.Timestamp application_date;
	/**
	 * Kept as a String apart from application_date; nothing here keeps the two in agreement or
	 * checks the time's format.
	 */
	private String application_time;
	/**
	 * No check ties effective_date to expired_date, so an expiry earlier than the effective date
	 * is accepted as is.
	 */
	private java.sql.Timestamp effective_date;
	private java.sql.Timestamp expired_date;
	private String status;
	/**
	 * Flag held as a String, not a boolean; whatever values are used must match what readers of
	 * this field compare against.
	 */
	private String is_active;
	/**
	 * Primitive int like application_id, so a missing organization reads as 0.
	 */
	private int organize_id;
	private String create_by;
	private java.sql.Timestamp create_date;
	private String update_by;
	private java.sql.Timestamp update_date;
	/**
	 * Stored as text, so comparing or sorting years here is by string, not by number.
	 */
	private String budget_year;
	private String request_by;
	private String contractrent_type;
	private String cont_rental_no;
	private String operate_detail;
    private String asset_type;
	
	/**
	 * @return the application_id
	 */
	public int getApplication_id() {
		return application_id;
	}
	/**
	 * @param application_id the application_id to set
	 */
	public void setApplication_id(int application_id) {
		this.application_id = application_id;
	}
	/**
	 * @return the application_no
	 */
	public String getApplication_no() {
		return application_no;
	}
	/**
	 * @param application_no the application_no to set
	 */
	public void setApplication_no(String application_no) {
		this.application_no = application_no;
	}
	/**
	 * @return the app_form_type
	 */
	public String getApp_form_type() {
		return app_form_type;
	}
	/**
	 * @param app_form_type the app_form_type to set
	 */
	public void setApp_form_type(String app_form_type) {
		this.app_form_type = app_form_type;
	}
	/**
	 * @return the application_date
	 */
	public java.sql.Timestamp getApplication_date() {
		return application_date;
	}
	/**
	 * @param application_date the application_date to set
	 */
	public void setApplication_date(java.sql.Timestamp application_date) {
		this.application_date = application_date;
	}
	/**
	 * @return the application_time
	 */
	public String getApplication_time() {
		return application_time;
	}
	/**
	 * @param application_time the application_time to set
	 */
	public void setApplication_time(String application_time) {
		this.application_time = application_time;
	}
	/**
	 * @return the effective_date
	 */
	public java.sql.Timestamp getEffective_date() {
		return effective_date;
	}
	/**
	 * @param effective_date the effective_date to set
	 */
	public void setEffective_date(java.sql.Timestamp effective_date) {
		this.effective_date = effective_date;
	}
	/**
	 * @return the expired_date
	 */
	public java.sql.Timestamp getExpired_date() {
		return expired_date;
	}
	/**
	 * @param expired_date the expired_date to set
	 */
	public void setExpired_date(java.sql.Timestamp expired_date) {
		this.expired_date = expired_date;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the is_active
	 */
	public String getIs_active() {
		return is_active;
	}
	/**
	 * @param is_active the is_active to set
	 */
	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}
	/**
	 * @return the organize_id
	 */
	public int getOrganize_id() {
		return organize_id;
	}
	/**
	 * @param organize_id the organize_id to set
	 */
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	/**
	 * @return the create_by
	 */
	public String getCreate_by() {
		return create_by;
	}
	/**
	 * @param create_by the create_by to set
	 */
	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}
	/**
	 * @return the create_date
	 */
	public java.sql.Timestamp getCreate_date() {
		return create_date;
	}
	/**
	 * @param create_date the create_date to set
	 */
	public void setCreate_date(java.sql.Timestamp create_date) {
		this.create_date = create_date;
	}
	/**
	 * @return the update_by
	 */
	public String getUpdate_by() {
		return update_by;
	}
	/**
	 * @param update_by the update_by to set
	 */
	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}
	/**
	 * @return the update_date
	 */
	public java.sql.Timestamp getUpdate_date() {
		return update_date;
	}
	/**
	 * @param update_date the update_date to set
	 */
	public void setUpdate_date(java.sql.Timestamp update_date) {
		this.update_date = update_date;
	}
	/**
	 * @return the budget_year
	 */
	public String getBudget_year() {
		return budget_year;
	}
	/**
	 * @param budget_year the budget_year to set
	 */
	public void setBudget_year(String budget_year) {
		this.budget_year = budget_year;
	}
	/**
	 * @return the request_by
	 */
	public String getRequest_by() {
		return request_by;
	}
	/**
	 * @param request_by the request_by to set
	 */
	public void setRequest_by(String request_by) {
		this.request_by = request_by;
	}
	/**
	 * @return the contractrent_type
	 */
	public String getContractrent_type() {
		return contractrent_type;
	}
	/**
	 * @param contractrent_type the contractrent_type to set
	 */
	public void setContractrent_type(String contractrent_type) {
		this.contractrent_type = contractrent_type;
	}
	/**
	 * @return the cont_rental_no
	 */
	public String getCont_rental_no() {
		return cont_rental_no;
	}
	/**
	 * @param cont_rental_no the cont_rental_no to set
	 */
	public void setCont_rental_no(String cont_rental_no) {
		this.cont_rental_no = cont_rental_no;
	}
	/**
	 * @return the operate_detail
	 */
	public String getOperate_detail() {
		return operate_detail;
	}
	/**
	 * @param operate_detail the operate_detail to set
	 */
	public void setOperate_detail(String operate_detail) {
		this.operate_detail = operate_detail;
	}

    /**
     * @return the asset_type
     */
    public String getAsset_type() {
        return asset_type;
    }

    /**
     * @param asset_type the asset_type to set
     */
    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }
	
}
