/*
 * Holds the data of one service request as a plain serializable bean: each private field is read
 * and written only through its own getter and setter, with no checks, defaults or derived values.
 * Setters store whatever reference or number they are given, including null, and getters hand back
 * that same reference, so a Date read from the bean and then changed also changes the bean. The
 * int fields start at zero and the String and Date fields at null, so an unset int cannot be told
 * apart from one set to zero.
 */
package com.syvaza.pcms.model;

import java.io.Serializable;
import java.util.Date;

public class ServiceRequestM implements Serializable, Cloneable {
	
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class;
	 * changing it makes Java reject data serialized under the old value with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3425387625567516543L;
	
	/**
	 * Primitive, so it can never hold null; code that maps a missing value into it has to pick a
	 * number, and the bean stores any int unchanged, negative ones included.
	 */
	private int service_req_id;
	private String service_req_code;
	private String request_channel;
	private String request_type;
	private String objective_type;
	private String request_by;
	private String request_name;
	/**
	 * Typed as java.util.Date, so it also accepts the java.sql subclasses; a reader gets back
	 * whichever object was stored.
	 */
	private Date request_date;
	private String request_desc;
	private String owner_role;
	private String owner_by;
	private String document_no;
	/**
	 * Stored as given; the bean does not keep it in step with request_date, estimate_date or any
	 * other date.
	 */
	private int working_day; 
    private String status;
    private String urgency_type;
    private String remark;
    private String cause;
    private int organize_id;
    private String create_by;
    private Date create_date;
    private String update_by;
    private Date update_date;
    private int tax_year;
    private int budget_year;
    private Date receive_tax;
    private Date estimate_date;
    private String distribute_by;
    private int unpaid_no;
    private String contract_type;
    private String contract_action_type;
    private String ext_document_no;  
    private String request_document_no;
    private Date closed_date;
    private String follow_type;
    private Date receive_property_date;
    private Date record_property_date;
    private Date appeal_date;
    private Date document_date;
    private Date status_date;
    private String insure_type;
    /**
     * Declared last, yet its accessors come first below; the order of fields and methods has no
     * effect on behaviour or on the serialized form, which Java builds by field name.
     */
    private Date start_date;   



	public Date getStart_date() {
		return start_date;
	}

	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}

	public int getService_req_id() {
		return service_req_id;
	}

	public void setService_req_id(int service_req_id) {
		this.service_req_id = service_req_id;
	}

	public String getService_req_code() {
		return service_req_code;
	}

	public void setService_req_code(String service_req_code) {
		this.service_req_code = service_req_code;
	}

	public String getRequest_channel() {
		return request_channel;
	}

	public void setRequest_channel(String request_channel) {
		this.request_channel = request_channel;
	}

	public String getRequest_type() {
		return request_type;
	}

	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

	public String getObjective_type() {
		return objective_type;
	}

	public void setObjective_type(String objective_type) {
		this.objective_type = objective_type;
	}

	public String getRequest_by() {
		return request_by;
	}

	public void setRequest_by(String request_by) {
		this.request_by = request_by;
	}

	public String getRequest_name() {
		return request_name;
	}

	public void setRequest_name(String request_name) {
		this.request_name = request_name;
	}

	public Date getRequest_date() {
		return request_date;
	}

	public void setRequest_date(Date request_date) {
		this.request_date = request_date;
	}

	public String getRequest_desc() {
		return request_desc;
	}

	public void setRequest_desc(String request_desc) {
		this.request_desc = request_desc;
	}

	public String getOwner_role() {
		return owner_role;
	}

	public void setOwner_role(String owner_role) {
		this.owner_role = owner_role;
	}

	public String getOwner_by() {
		return owner_by;
	}

	public void setOwner_by(String owner_by) {
		this.owner_by = owner_by;
	}

	public String getDocument_no() {
		return document_no;
	}

	public void setDocument_no(String document_no) {
		this.document_no = document_no;
	}

	public int getWorking_day() {
		return working_day;
	}

	public void setWorking_day(int working_day) {
		this.working_day = working_day;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Accepts any string, null included; there is no list of allowed values here, and status_date
	 * is not updated alongside it, so a caller changing the status sets that date separately if
	 * needed.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrgency_type() {
		return urgency_type;
	}

	public void setUrgency_type(String urgency_type) {
		this.urgency_type = urgency_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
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

	public Date getCreate_date() {
		return create_date;
	}

	/**
	 * Nothing here fills create_by, create_date, update_by or update_date; each holds only what a
	 * caller sets.
	 */
	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}

	public int getTax_year() {
		return tax_year;
	}

	/**
	 * Any int is kept; the bean does not check it against budget_year or against the year of any
	 * stored date.
	 */
	public void setTax_year(int tax_year) {
		this.tax_year = tax_year;
	}

	public int getBudget_year() {
		return budget_year;
	}

	public void setBudget_year(int budget_year) {
		this.budget_year = budget_year;
	}

	public Date getReceive_tax() {
		return receive_tax;
	}

	public void setReceive_tax(Date receive_tax) {
		this.receive_tax = receive_tax;
	}

	public Date getEstimate_date() {
		return estimate_date;
	}

	public void setEstimate_date(Date estimate_date) {
		this.estimate_date = estimate_date;
	}

	public String getDistribute_by() {
		return distribute_by;
	}

	public void setDistribute_by(String distribute_by) {
		this.distribute_by = distribute_by;
	}

	public int getUnpaid_no() {
		return unpaid_no;
	}

	/**
	 * Stores the number as given, with no range check.
	 */
	public void setUnpaid_no(int unpaid_no) {
		this.unpaid_no = unpaid_no;
	}

	public String getContract_type() {
		return contract_type;
	}

	public void setContract_type(String contract_type) {
		this.contract_type = contract_type;
	}

	public String getContract_action_type() {
		return contract_action_type;
	}

	public void setContract_action_type(String contract_action_type) {
		this.contract_action_type = contract_action_type;
	}

	public String getExt_document_no() {
		return ext_document_no;
	}

	public void setExt_document_no(String ext_document_no) {
		this.ext_document_no = ext_document_no;
	}

	public String getRequest_document_no() {
		return request_document_no;
	}

	public void setRequest_document_no(String request_document_no) {
		this.request_document_no = request_document_no;
	}

	public Date getClosed_date() {
		return closed_date;
	}

	/**
	 * Setting this does not change status, and setting status does not clear it; the two fields
	 * are independent.
	 */
	public void setClosed_date(Date closed_date) {
		this.closed_date = closed_date;
	}

	public String getFollow_type() {
		return follow_type;
	}

	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}

	public Date getReceive_property_date() {
		return receive_property_date;
	}

	public void setReceive_property_date(Date receive_property_date) {
		this.receive_property_date = receive_property_date;
	}

	public Date getRecord_property_date() {
		return record_property_date;
	}

	public void setRecord_property_date(Date record_property_date) {
		this.record_property_date = record_property_date;
	}

	public Date getAppeal_date() {
		return appeal_date;
	}

	public void setAppeal_date(Date appeal_date) {
		this.appeal_date = appeal_date;
	}

	public Date getDocument_date() {
		return document_date;
	}

	public void setDocument_date(Date document_date) {
		this.document_date = document_date;
	}

	public Date getStatus_date() {
		return status_date;
	}

	public void setStatus_date(Date status_date) {
		this.status_date = status_date;
	}

	public String getInsure_type() {
		return insure_type;
	}

	/**
	 * Like every setter here, returns nothing and validates nothing, so calls can come in any
	 * order and a repeated call simply overwrites the earlier value.
	 */
	public void setInsure_type(String insure_type) {
		this.insure_type = insure_type;
	}

	
    
}
