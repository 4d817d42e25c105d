/*
 * Flat holder of the branch, product and project fields of one asset-to-branch mapping row, with
 * getters and setters and no other logic.
 */
package com.syvaza.asset.master.model;

public class AssetBranchMappingAllField {
	/**
	 * Ids, amounts and counts are primitive ints, so a field that was never set reads as 0 and
	 * none of them can hold a SQL NULL.
	 */
	private int branch_id;
	/**
	 * cost_center and the code, name and type strings start as null.
	 */
	private String cost_center;
	private int organize_id;
	/**
	 * price, quantity, total and uplift are whole numbers, and this class keeps no link between
	 * them, such as a total derived from price and quantity.
	 */
	private int price;
	private String product_code;
	private int product_id;
	private String product_name;
	private String project_code;
	private int project_id;
	private String project_name;
	private String project_type;
	private int quantity;
	private int total;
	private int uplift;

	public int getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(int branch_id) {
		this.branch_id = branch_id;
	}

	public String getCost_center() {
		return cost_center;
	}

	public void setCost_center(String cost_center) {
		this.cost_center = cost_center;
	}

	public int getOrganize_id() {
		return organize_id;
	}

	public void setOrganize_id(int organize_id) {
		this.organize_id = organize_id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProject_code() {
		return project_code;
	}

	public void setProject_code(String project_code) {
		this.project_code = project_code;
	}

	public int getProject_id() {
		return project_id;
	}

	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getProject_type() {
		return project_type;
	}

	public void setProject_type(String project_type) {
		this.project_type = project_type;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Returns the value last set, not a sum computed from the other fields.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getUplift() {
		return uplift;
	}

	public void setUplift(int uplift) {
		this.uplift = uplift;
	}
}
