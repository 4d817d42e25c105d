/*
 * Carries one insurance row keyed by an application id, as eleven fields with one getter and one
 * setter each. There are no checks and no derived values, and every field starts null.
 */
package com.syvaza.pcms.application.model;

import java.sql.Date;

public class ApplicationFormInsure {

	Integer APPLICATION_ID;
	String INSURER_CODE;
	Integer ORGANIZE_ID;
	String INSURED_TYPE;
	Integer USABILITY_UNIT;
	String CREATE_BY;
	Date CREATE_DATE;
	String UPDATE_BY;
	Date UPDATE_DATE;
	/**
	 * INSURE_TYPE is a separate field from INSURED_TYPE above, and setting one leaves the other
	 * untouched.
	 */
	String INSURE_TYPE;
	/**
	 * Held as an Integer, so the sum has no fraction and cannot exceed 2,147,483,647, and a null
	 * value throws NullPointerException if it is unboxed.
	 */
	Integer SUM_INSURED;
	
	public ApplicationFormInsure() {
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

	public String getINSURER_CODE() {
		return INSURER_CODE;
	}

	public void setINSURER_CODE(String iNSURER_CODE) {
		INSURER_CODE = iNSURER_CODE;
	}

	public Integer getORGANIZE_ID() {
		return ORGANIZE_ID;
	}

	public void setORGANIZE_ID(Integer oRGANIZE_ID) {
		ORGANIZE_ID = oRGANIZE_ID;
	}

	public String getINSURED_TYPE() {
		return INSURED_TYPE;
	}

	public void setINSURED_TYPE(String iNSURED_TYPE) {
		INSURED_TYPE = iNSURED_TYPE;
	}

	public Integer getUSABILITY_UNIT() {
		return USABILITY_UNIT;
	}

	public void setUSABILITY_UNIT(Integer uSABILITY_UNIT) {
		USABILITY_UNIT = uSABILITY_UNIT;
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

	public String getINSURE_TYPE() {
		return INSURE_TYPE;
	}

	public void setINSURE_TYPE(String iNSURE_TYPE) {
		INSURE_TYPE = iNSURE_TYPE;
	}

	public Integer getSUM_INSURED() {
		return SUM_INSURED;
	}

	public void setSUM_INSURED(Integer sUM_INSURED) {
		SUM_INSURED = sUM_INSURED;
	}
}
