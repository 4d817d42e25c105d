/*
 * Holds one endorsement record as fifteen plain mutable fields, each with a getter and a setter
 * that only read or assign it. There is no validation and no derived value, and no field is kept
 * in step with another. A new instance starts with every field null.
 */
package com.syvaza.pcms.application.model;

import java.sql.Date;

public class ApplicationEndorseM {

	/**
	 * Fields have package access, so other classes in this package can read or write them
	 * directly, bypassing the accessors.
	 */
	Integer APPLICATION_ENDORSE_ID;
	Integer APPLICATION_ID;
	Date RECORD_DATE;
	Date SEND_DATE;
	Date RECEIVE_DATE;
	String FIELD_NAME;
	/**
	 * The old and new values are held only as Strings, so a number or a date must be converted by
	 * the caller before it is stored.
	 */
	String OLD_VALUE;	
	String NEW_VALUE;
	Date EFFECTIVE_DATE;
	String REMARK;
	Integer ORGANIZE_ID;
	String CREATE_BY;
	Date CREATE_DATE;
	String UPDATE_BY;
	Date UPDATE_DATE;
	
	/**
	 * Sets nothing, so unboxing an Integer getter's result, such as getORGANIZE_ID(), throws
	 * NullPointerException until that field is set.
	 */
	public ApplicationEndorseM() {
		super();
	}

	public Integer getAPPLICATION_ENDORSE_ID() {
		return APPLICATION_ENDORSE_ID;
	}

	public void setAPPLICATION_ENDORSE_ID(Integer aPPLICATION_ENDORSE_ID) {
		APPLICATION_ENDORSE_ID = aPPLICATION_ENDORSE_ID;
	}

	public Integer getAPPLICATION_ID() {
		return APPLICATION_ID;
	}

	public void setAPPLICATION_ID(Integer aPPLICATION_ID) {
		APPLICATION_ID = aPPLICATION_ID;
	}

	public Date getRECORD_DATE() {
		return RECORD_DATE;
	}

	/**
	 * Stores the caller's Date reference itself, and the getter returns that same object, so a
	 * later change to it through either side is seen by both.
	 */
	public void setRECORD_DATE(Date rECORD_DATE) {
		RECORD_DATE = rECORD_DATE;
	}

	public Date getSEND_DATE() {
		return SEND_DATE;
	}

	public void setSEND_DATE(Date sEND_DATE) {
		SEND_DATE = sEND_DATE;
	}

	public Date getRECEIVE_DATE() {
		return RECEIVE_DATE;
	}

	public void setRECEIVE_DATE(Date rECEIVE_DATE) {
		RECEIVE_DATE = rECEIVE_DATE;
	}

	public String getFIELD_NAME() {
		return FIELD_NAME;
	}

	public void setFIELD_NAME(String fIELD_NAME) {
		FIELD_NAME = fIELD_NAME;
	}

	public String getOLD_VALUE() {
		return OLD_VALUE;
	}

	public void setOLD_VALUE(String oLD_VALUE) {
		OLD_VALUE = oLD_VALUE;
	}

	public String getNEW_VALUE() {
		return NEW_VALUE;
	}

	public void setNEW_VALUE(String nEW_VALUE) {
		NEW_VALUE = nEW_VALUE;
	}

	public Date getEFFECTIVE_DATE() {
		return EFFECTIVE_DATE;
	}

	public void setEFFECTIVE_DATE(Date eFFECTIVE_DATE) {
		EFFECTIVE_DATE = eFFECTIVE_DATE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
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
	
}
