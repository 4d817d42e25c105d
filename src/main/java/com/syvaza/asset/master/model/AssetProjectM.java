/*
 * Mutable holder for one project record: identifiers, descriptive text, three manday counts, a
 * price, and create/update audit fields. Unlike most of the package's models, its fields are
 * private, so values can only be reached through the getter and setter pairs. Each accessor only
 * reads or assigns its field, with no validation, conversion or derived values. Unset ints read as
 * 0 and unset object fields as null.
 */
package com.syvaza.asset.master.model;

import java.sql.Timestamp;

public class AssetProjectM {
	
	private int project_id;
	private int action_plan_id;
	private String project_code;
	private String project_name;
	private int organize_id;
	/**
	 * Stored as a String, although the other id fields in this class are ints.
	 */
	private String strategic_id;
	private String mis_domain;
	private String project_size;
	private String objective;
	private String project_manager;
	private String stakeholder;
	/**
	 * The three manday counts are independent fields. Setting insource_manday or oursource_manday
	 * does not update total_manday, so a caller that changes one must keep the total consistent
	 * itself. For example, setting 10 and 5 still leaves getTotal_manday() at 0 until
	 * setTotal_manday(15) is called.
	 */
	private int insource_manday;
	private int oursource_manday;
	private int total_manday;
	private int uplift;
	private String account_code;
	private String code_center;
	private String project_type;
	/**
	 * A whole-number int, so fractional amounts cannot be held here without the caller scaling or
	 * rounding them first.
	 */
	private int price;
	private String create_by;
	/**
	 * Timestamp keeps time of day as well as the date. The getter returns this same object, so a
	 * caller that mutates it changes this record's value too.
	 */
	private Timestamp create_date;
	private String update_by;
	private Timestamp update_date;
	/**
	 * Held as a String here, while AssetReceiptAssetItemM and AssetlocationM hold branch_id as an
	 * int. Code copying between these models has to convert explicitly.
	 */
	private String branch_id;
	
	public int getProject_id() {
		return project_id;
	}
	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}
	public int getAction_plan_id() {
		return action_plan_id;
	}
	public void setAction_plan_id(int action_plan_id) {
		this.action_plan_id = action_plan_id;
	}
	public String getProject_code() {
		return project_code;
	}
	public void setProject_code(String project_code) {
		this.project_code = project_code;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public int getOrganize_id() {
		return organize_id;
	}
	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}
	public String getStrategic_id() {
		return strategic_id;
	}
	public void setStrategic_id(String strategic_id) {
		this.strategic_id = strategic_id;
	}
	public String getMis_domain() {
		return mis_domain;
	}
	public void setMis_domain(String mis_domain) {
		this.mis_domain = mis_domain;
	}
	public String getProject_size() {
		return project_size;
	}
	public void setProject_size(String project_size) {
		this.project_size = project_size;
	}
	public String getObjective() {
		return objective;
	}
	public void setObjective(String objective) {
		this.objective = objective;
	}
	public String getProject_manager() {
		return project_manager;
	}
	public void setProject_manager(String project_manager) {
		this.project_manager = project_manager;
	}
	public String getStakeholder() {
		return stakeholder;
	}
	public void setStakeholder(String stakeholder) {
		this.stakeholder = stakeholder;
	}
	public int getInsource_manday() {
		return insource_manday;
	}
	public void setInsource_manday(int insource_manday) {
		this.insource_manday = insource_manday;
	}
	public int getOursource_manday() {
		return oursource_manday;
	}
	public void setOursource_manday(int oursource_manday) {
		this.oursource_manday = oursource_manday;
	}
	public int getTotal_manday() {
		return total_manday;
	}
	public void setTotal_manday(int total_manday) {
		this.total_manday = total_manday;
	}
	public int getUplift() {
		return uplift;
	}
	public void setUplift(int uplift) {
		this.uplift = uplift;
	}
	public String getAccount_code() {
		return account_code;
	}
	public void setAccount_code(String account_code) {
		this.account_code = account_code;
	}
	public String getCode_center() {
		return code_center;
	}
	public void setCode_center(String code_center) {
		this.code_center = code_center;
	}
	public String getProject_type() {
		return project_type;
	}
	public void setProject_type(String project_type) {
		this.project_type = project_type;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getCreate_by() {
		return create_by;
	}
	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}
	/**
	 * Returns the stored reference, not a copy.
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
	public String getBranch_id() {
		return branch_id;
	}
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	
}
