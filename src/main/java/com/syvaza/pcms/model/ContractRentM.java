package com.syvaza.pcms.model;

import java.math.BigDecimal;

/**
 * Bean for a rental contract listing row; all id fields are Strings here, unlike the numeric ids
 * in the other models.
 */
public class ContractRentM {
	/**
	 * The period is kept as text, so it cannot be compared as a date without parsing.
	 */
	private String PERIOD_DATE;
	private java.util.Date RETURN_DATE;
	private String PROPERTY_STATUS_TYPE;
	/**
	 * BigDecimal keeps exact decimal amounts; compare values with compareTo, because equals also
	 * compares scale, so 1.0 and 1.00 are not equal under it.
	 */
	private BigDecimal PENALTY_AMT;
	private String ASSET_NAME;
	private String DISTRICT_CPB_NAME;
	private String CUSTOMER_FULLNAME;
	private String CONT_RENT_NO;
	/**
	 * String ids mean that "7" and "07" count as different values.
	 */
	private String APPLICATION_ID;
	private String CONT_RENT_ID;
	private String ORGANIZE_ID;

	
	/**
	 * @return the PERIOD_DATE
	 */
	public String getPERIOD_DATE() {
		return PERIOD_DATE;
	}
	/**
	 * @param PERIOD_DATE the PERIOD_DATE to set
	 */
	public void setPERIOD_DATE(String PERIOD_DATE) {
		this.PERIOD_DATE = PERIOD_DATE;
	}
	/**
	 * @return the RETURN_DATE
	 */
	public java.util.Date getRETURN_DATE() {
		return RETURN_DATE;
	}
	/**
	 * @param date the RETURN_DATE to set
	 */
	public void setRETURN_DATE(java.util.Date date) {
		// Stores the caller's Date object itself, so later changes to that object show up here.
		RETURN_DATE = date;
	}
	/**
	 * @return the PROPERTY_STATUS_TYPE
	 */
	public String getPROPERTY_STATUS_TYPE() {
		return PROPERTY_STATUS_TYPE;
	}
	/**
	 * @param PROPERTY_STATUS_TYPE the PROPERTY_STATUS_TYPE to set
	 */
	public void setPROPERTY_STATUS_TYPE(String PROPERTY_STATUS_TYPE) {
		this.PROPERTY_STATUS_TYPE = PROPERTY_STATUS_TYPE;
	}
	/**
	 * @return the PENALTY_AMT
	 */
	public BigDecimal getPENALTY_AMT() {
		return PENALTY_AMT;
	}
	/**
	 * @param PENALTY_AMT the PENALTY_AMT to set
	 */
	public void setPENALTY_AMT(BigDecimal PENALTY_AMT) {
		this.PENALTY_AMT = PENALTY_AMT;
	}
	/**
	 * @return the ASSET_NAME
	 */
	public String getASSET_NAME() {
		return ASSET_NAME;
	}
	/**
	 * @param ASSET_NAME the ASSET_NAME to set
	 */
	public void setASSET_NAME(String ASSET_NAME) {
		this.ASSET_NAME = ASSET_NAME;
	}
	/**
	 * @return the DISTRICT_CPB_NAME
	 */
	public String getDISTRICT_CPB_NAME() {
		return DISTRICT_CPB_NAME;
	}
	/**
	 * @param DISTRICT_CPB_NAME the DISTRICT_CPB_NAME to set
	 */
	public void setDISTRICT_CPB_NAME(String DISTRICT_CPB_NAME) {
		this.DISTRICT_CPB_NAME = DISTRICT_CPB_NAME;
	}
	/**
	 * @return the CUSTOMER_FULLNAME
	 */
	public String getCUSTOMER_FULLNAME() {
		return CUSTOMER_FULLNAME;
	}
	/**
	 * @param CUSTOMER_FULLNAME the CUSTOMER_FULLNAME to set
	 */
	public void setCUSTOMER_FULLNAME(String CUSTOMER_FULLNAME) {
		this.CUSTOMER_FULLNAME = CUSTOMER_FULLNAME;
	}
	/**
	 * @return the CONT_RENT_NO
	 */
	public String getCONT_RENT_NO() {
		return CONT_RENT_NO;
	}
	/**
	 * @param CONT_RENT_NO the CONT_RENT_NO to set
	 */
	public void setCONT_RENT_NO(String CONT_RENT_NO) {
		this.CONT_RENT_NO = CONT_RENT_NO;
	}
	/**
	 * @return the APPLICATION_ID
	 */
	public String getAPPLICATION_ID() {
		return APPLICATION_ID;
	}
	/**
	 * @param APPLICATION_ID the APPLICATION_ID to set
	 */
	public void setAPPLICATION_ID(String APPLICATION_ID) {
		this.APPLICATION_ID = APPLICATION_ID;
	}
	/**
	 * @return the CONT_RENT_ID
	 */
	public String getCONT_RENT_ID() {
		return CONT_RENT_ID;
	}
	/**
	 * @param CONT_RENT_ID the CONT_RENT_ID to set
	 */
	public void setCONT_RENT_ID(String CONT_RENT_ID) {
		this.CONT_RENT_ID = CONT_RENT_ID;
	}
	/**
	 * @return the ORGANIZE_ID
	 */
	public String getORGANIZE_ID() {
		return ORGANIZE_ID;
	}
	/**
	 * @param ORGANIZE_ID the ORGANIZE_ID to set
	 */
	public void setORGANIZE_ID(String ORGANIZE_ID) {
		this.ORGANIZE_ID = ORGANIZE_ID;
	}
	
	
	
}
