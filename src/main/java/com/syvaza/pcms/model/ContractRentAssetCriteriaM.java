/*
 * Holds three nullable values as a plain bean. The fields have no access modifier, so code in the
 * same package can read or write them without the accessors.
 */
package com.syvaza.pcms.model;

public class ContractRentAssetCriteriaM {
	Integer contRentID;
	String assetCode;
	Integer organizeID;
	public Integer getContRentID() {
		return contRentID;
	}
	public void setContRentID(Integer contRentID) {
		this.contRentID = contRentID;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public Integer getOrganizeID() {
		return organizeID;
	}
	public void setOrganizeID(Integer organizeID) {
		this.organizeID = organizeID;
	}
	
	
}
