/*
 * Holds one application form record as thirty-eight plain mutable fields, each with a getter and a
 * setter that only read or assign it. No field is checked, derived from another or kept in step
 * with another, so a date range, a status or a cancellation is only as consistent as the caller
 * makes it. A new instance starts with every field null.
 */
package com.syvaza.pcms.application.model;

import java.sql.Date;

public class ApplicationFormM {

	/**
	 * Fields have package access, so code in this package may assign them directly without going
	 * through the setters.
	 */
	Integer APPLICATION_ID;
	String APPLICATION_NO;
	String APP_FORM_TYPE;
	Date APPLICATION_DATE;
	/**
	 * The time of day is a String kept apart from APPLICATION_DATE, a java.sql.Date, and no format
	 * is checked, so callers must agree on one.
	 */
	String APPLICATION_TIME;
	/**
	 * No check keeps EFFECTIVE_DATE before EXPIRED_DATE, and either may be null or set in any
	 * order.
	 */
	Date EFFECTIVE_DATE;
	Date EXPIRED_DATE;
	String STATUS;
	/**
	 * This flag is held as text rather than a boolean, so any String is accepted and comparisons
	 * must match the exact stored text.
	 */
	String IS_ACTIVE;
	Integer ORGANIZE_ID;
	String CREATE_BY;
	Date CREATE_DATE;
	String UPDATE_BY;
	Date UPDATE_DATE;
	/**
	 * BUDGET_YEAR is a String while POLICY_YEAR below is an Integer, so the two years cannot be
	 * compared without converting one of them.
	 */
	String BUDGET_YEAR;
	Integer REQUEST_BY;
	String CONTRACTRENT_TYPE;
	String CONT_RENTAL_NO;
	String OPERATE_DETAIL;
	String ASSET_TYPE;
	String LEGALACT_TYPE;
	/**
	 * The numeric id and the code string for the service request are set separately, and changing
	 * one does not update the other.
	 */
	Integer SERVICE_REQ_ID;
	String SERVICE_REQ_CODE;
	String REQUEST_TYPE;
	String OBJECTIVE_TYPE;
	String REQUEST_NAME;
	Date REQUEST_DATE;
	/**
	 * getCOMPLIANT_DAY() returns null until this is set, so arithmetic on it without a null check
	 * throws NullPointerException on unboxing.
	 */
	Integer COMPLIANT_DAY;
	String BADDEBT_TYPE;
	Date BADDEBT_DATE;
	String DECREASE_DEBT_TYPE;
	Integer ACCOUNT_TRAN_ID;
	String CAUSEDEBT_TYPE;
	/**
	 * A text flag like IS_ACTIVE, with no restriction on the value it accepts.
	 */
	String IS_SOMESECTION;
	String POLICY_NO;
	Integer POLICY_YEAR;
	/**
	 * Cancellation type and date are independent fields, so setting a type does not fill in a
	 * date.
	 */
	String CANCEL_TYPE;
	Date CANCEL_DATE;
	
	public ApplicationFormM() {
		super();
	}

	public Integer getAPPLICATION_ID() {
		return APPLICATION_ID;
	}

	/**
	 * The argument, whatever its name, is stored in APPLICATION_ID.
	 */
	public void setAPPLICATION_ID(Integer aPPLICATION_APPLICATION_ID) {
		APPLICATION_ID = aPPLICATION_APPLICATION_ID;
	}

	public String getAPPLICATION_NO() {
		return APPLICATION_NO;
	}

	public void setAPPLICATION_NO(String aPPLICATION_NO) {
		APPLICATION_NO = aPPLICATION_NO;
	}

	public String getAPP_FORM_TYPE() {
		return APP_FORM_TYPE;
	}

	public void setAPP_FORM_TYPE(String aPP_FORM_TYPE) {
		APP_FORM_TYPE = aPP_FORM_TYPE;
	}

	public Date getAPPLICATION_DATE() {
		return APPLICATION_DATE;
	}

	/**
	 * Keeps the given Date object itself, not a copy, so later changes the caller makes to that
	 * object show through the getter.
	 */
	public void setAPPLICATION_DATE(Date aPPLICATION_DATE) {
		APPLICATION_DATE = aPPLICATION_DATE;
	}

	public String getAPPLICATION_TIME() {
		return APPLICATION_TIME;
	}

	public void setAPPLICATION_TIME(String aPPLICATION_TIME) {
		APPLICATION_TIME = aPPLICATION_TIME;
	}

	public Date getEFFECTIVE_DATE() {
		return EFFECTIVE_DATE;
	}

	public void setEFFECTIVE_DATE(Date eFFECTIVE_DATE) {
		EFFECTIVE_DATE = eFFECTIVE_DATE;
	}

	public Date getEXPIRED_DATE() {
		return EXPIRED_DATE;
	}

	public void setEXPIRED_DATE(Date eXPIRED_DATE) {
		EXPIRED_DATE = eXPIRED_DATE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	public String getIS_ACTIVE() {
		return IS_ACTIVE;
	}

	public void setIS_ACTIVE(String iS_ACTIVE) {
		IS_ACTIVE = iS_ACTIVE;
	}

	public Integer getORGANIZE_ID() {
		return ORGANIZE_ID;
	}

	public void setORGANIZE_ID(Integer oRGANIZE_ID) {
		ORGANIZE_ID = oRGANIZE_ID;
	}


	public String getCREATE_BY() {
		return CREATE_BY;
	}

	public void setCREATE_BY(String cREATE_BY) {
		CREATE_BY = cREATE_BY;
	}


	public Date getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(Date cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	public String getUPDATE_BY() {
		return UPDATE_BY;
	}

	public void setUPDATE_BY(String uPDATE_BY) {
		UPDATE_BY = uPDATE_BY;
	}

	public Date getUPDATE_DATE() {
		return UPDATE_DATE;
	}

	public void setUPDATE_DATE(Date uPDATE_DATE) {
		UPDATE_DATE = uPDATE_DATE;
	}

	public String getBUDGET_YEAR() {
		return BUDGET_YEAR;
	}

	public void setBUDGET_YEAR(String bUDGET_YEAR) {
		BUDGET_YEAR = bUDGET_YEAR;
	}

	public Integer getREQUEST_BY() {
		return REQUEST_BY;
	}

	public void setREQUEST_BY(Integer rEQUEST_BY) {
		REQUEST_BY = rEQUEST_BY;
	}

	public String getCONTRACTRENT_TYPE() {
		return CONTRACTRENT_TYPE;
	}

	public void setCONTRACTRENT_TYPE(String cONTRACTRENT_TYPE) {
		CONTRACTRENT_TYPE = cONTRACTRENT_TYPE;
	}

	public String getCONT_RENTAL_NO() {
		return CONT_RENTAL_NO;
	}

	public void setCONT_RENTAL_NO(String cONT_RENTAL_NO) {
		CONT_RENTAL_NO = cONT_RENTAL_NO;
	}

	public String getOPERATE_DETAIL() {
		return OPERATE_DETAIL;
	}

	public void setOPERATE_DETAIL(String oPERATE_DETAIL) {
		OPERATE_DETAIL = oPERATE_DETAIL;
	}

	public String getASSET_TYPE() {
		return ASSET_TYPE;
	}

	public void setASSET_TYPE(String aSSET_TYPE) {
		ASSET_TYPE = aSSET_TYPE;
	}

	public String getLEGALACT_TYPE() {
		return LEGALACT_TYPE;
	}

	public void setLEGALACT_TYPE(String lEGALACT_TYPE) {
		LEGALACT_TYPE = lEGALACT_TYPE;
	}

	public Integer getSERVICE_REQ_ID() {
		return SERVICE_REQ_ID;
	}

	public void setSERVICE_REQ_ID(Integer service_req_id) {
		SERVICE_REQ_ID = service_req_id;
	}

	public String getSERVICE_REQ_CODE() {
		return SERVICE_REQ_CODE;
	}

	public void setSERVICE_REQ_CODE(String sERVICE_REQ_CODE) {
		SERVICE_REQ_CODE = sERVICE_REQ_CODE;
	}

	public String getREQUEST_TYPE() {
		return REQUEST_TYPE;
	}

	public void setREQUEST_TYPE(String rEQUEST_TYPE) {
		REQUEST_TYPE = rEQUEST_TYPE;
	}

	public String getOBJECTIVE_TYPE() {
		return OBJECTIVE_TYPE;
	}

	public void setOBJECTIVE_TYPE(String oBJECTIVE_TYPE) {
		OBJECTIVE_TYPE = oBJECTIVE_TYPE;
	}

	public String getREQUEST_NAME() {
		return REQUEST_NAME;
	}

	public void setREQUEST_NAME(String rEQUEST_NAME) {
		REQUEST_NAME = rEQUEST_NAME;
	}

	public Date getREQUEST_DATE() {
		return REQUEST_DATE;
	}

	public void setREQUEST_DATE(Date rEQUEST_DATE) {
		REQUEST_DATE = rEQUEST_DATE;
	}

	public Integer getCOMPLIANT_DAY() {
		return COMPLIANT_DAY;
	}

	public void setCOMPLIANT_DAY(Integer cOMPLIANT_DAY) {
		COMPLIANT_DAY = cOMPLIANT_DAY;
	}

	public String getBADDEBT_TYPE() {
		return BADDEBT_TYPE;
	}

	public void setBADDEBT_TYPE(String bADDEBT_TYPE) {
		BADDEBT_TYPE = bADDEBT_TYPE;
	}

	public Date getBADDEBT_DATE() {
		return BADDEBT_DATE;
	}

	public void setBADDEBT_DATE(Date bADDEBT_DATE) {
		BADDEBT_DATE = bADDEBT_DATE;
	}

	public String getDECREASE_DEBT_TYPE() {
		return DECREASE_DEBT_TYPE;
	}

	public void setDECREASE_DEBT_TYPE(String dECREASE_DEBT_TYPE) {
		DECREASE_DEBT_TYPE = dECREASE_DEBT_TYPE;
	}

	public Integer getACCOUNT_TRAN_ID() {
		return ACCOUNT_TRAN_ID;
	}

	public void setACCOUNT_TRAN_ID(Integer aCCOUNT_TRAN_ID) {
		ACCOUNT_TRAN_ID = aCCOUNT_TRAN_ID;
	}

	public String getCAUSEDEBT_TYPE() {
		return CAUSEDEBT_TYPE;
	}

	public void setCAUSEDEBT_TYPE(String cAUSEDEBT_TYPE) {
		CAUSEDEBT_TYPE = cAUSEDEBT_TYPE;
	}

	public String getIS_SOMESECTION() {
		return IS_SOMESECTION;
	}

	public void setIS_SOMESECTION(String iS_SOMESECTION) {
		IS_SOMESECTION = iS_SOMESECTION;
	}

	public String getPOLICY_NO() {
		return POLICY_NO;
	}

	public void setPOLICY_NO(String pOLICY_NO) {
		POLICY_NO = pOLICY_NO;
	}

	public Integer getPOLICY_YEAR() {
		return POLICY_YEAR;
	}

	/**
	 * Unboxing getPOLICY_YEAR() to an int before this setter has run throws NullPointerException.
	 */
	public void setPOLICY_YEAR(Integer pOLICY_YEAR) {
		POLICY_YEAR = pOLICY_YEAR;
	}

	public String getCANCEL_TYPE() {
		return CANCEL_TYPE;
	}

	public void setCANCEL_TYPE(String cANCEL_TYPE) {
		CANCEL_TYPE = cANCEL_TYPE;
	}

	public Date getCANCEL_DATE() {
		return CANCEL_DATE;
	}

	public void setCANCEL_DATE(Date cANCEL_DATE) {
		CANCEL_DATE = cANCEL_DATE;
	}
}
