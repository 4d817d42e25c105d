/*
 * Mutable holder for a product's ID, organization ID, RFQ price and sale price; the prices are
 * primitive doubles, so an unset price reads as 0.0 rather than null.
 */
package com.veldenia.ERP2;

public class ProductM {
	private String productID;
	private double RFQPrice;
	private String organizeID;
	private double salePrice;
	
	public String getProductID() {
		return productID;
	}
	public double getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public double getRFQPrice() {
		return RFQPrice;
	}
	public void setRFQPrice(double price) {
		this.RFQPrice = price;
	}
	public String getOrganizeID() {
		return organizeID;
	}
	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}
	
}
