/*
 * Holds one pricing row for an application as twenty-eight plain fields, each with a getter and a
 * setter. Amounts are Integers, so they carry no fractional part, and none is computed from
 * another. Setting DISCOUNT or TAX_AMOUNT leaves PRICE_BEFORE_VAT and GRAND_TOTAL_PRICE as they
 * were, so a caller that changes one amount must also set any total it expects to follow. Every
 * field starts null.
 */
package com.syvaza.pcms.application.model;

import java.sql.Date;

public class ApplicationPriceM {

	/**
	 * Package-access fields, so classes in this package can change them without the setters.
	 */
	Integer APPLICATION_PRICE_ID;	
	Integer APPLICATION_ID;
	Integer ACCOUNT_TRAN_ID;
	Integer YEAR;
	String RENT_ITEM_CODE;
	/**
	 * No date is checked against another, so a DUE_END before DUE_DATE or an EXPIRED_DATE before
	 * EFFECTIVE_DATE is stored as given.
	 */
	Date DUE_DATE;
	Date EFFECTIVE_DATE;
	Date EXPIRED_DATE;
	/**
	 * Integer amounts top out at 2,147,483,647, so a larger value cannot be stored here.
	 */
	Integer PENALTY_AMOUNT;	
	Date DUE_END;
	Date INSTALLMENT_END;
	Integer INSTALLMENT_AMOUNT;
	String REMARK;
	/**
	 * No relation among these amounts is enforced. For example, TOTAL_NET_PRICE 1000 with DISCOUNT
	 * 100 still leaves PRICE_BEFORE_VAT null until it is set, rather than 900.
	 */
	Integer	TOTAL_NET_PRICE;
	Integer DISCOUNT;
	Integer PRICE_BEFORE_VAT;
	Integer	ABSORB_AMT;
	/**
	 * TAX_TYPE is text and TAX_AMOUNT is stored separately, so changing the type never
	 * recalculates the amount.
	 */
	String TAX_TYPE;
	Integer TAX_AMOUNT;
	Integer	STAMP_AMT;
	Integer GRAND_TOTAL_PRICE;
	/**
	 * EXCHANGE is an Integer, so a rate with a fractional part cannot be held here.
	 */
	Integer EXCHANGE;
	/**
	 * CURRENCY is free text with no check against any list of codes.
	 */
	String CURRENCY;
	Integer ORGANIZE_ID;
	String CREATE_BY;
	Date CREATE_DATE;
	String UPDATE_BY;
	Date UPDATE_DATE;
	
	public ApplicationPriceM() {
		super();
	}

	public Integer getAPPLICATION_PRICE_ID() {
		return APPLICATION_PRICE_ID;
	}

	public void setAPPLICATION_PRICE_ID(Integer aPPLICATION_PRICE_ID) {
		APPLICATION_PRICE_ID = aPPLICATION_PRICE_ID;
	}

	public Integer getAPPLICATION_ID() {
		return APPLICATION_ID;
	}

	public void setAPPLICATION_ID(Integer aPPLICATION_ID) {
		APPLICATION_ID = aPPLICATION_ID;
	}

	public Integer getACCOUNT_TRAN_ID() {
		return ACCOUNT_TRAN_ID;
	}

	public void setACCOUNT_TRAN_ID(Integer aCCOUNT_TRAN_ID) {
		ACCOUNT_TRAN_ID = aCCOUNT_TRAN_ID;
	}

	public Integer getYEAR() {
		return YEAR;
	}

	public void setYEAR(Integer yEAR) {
		YEAR = yEAR;
	}

	public String getRENT_ITEM_CODE() {
		return RENT_ITEM_CODE;
	}

	public void setRENT_ITEM_CODE(String rENT_ITEM_CODE) {
		RENT_ITEM_CODE = rENT_ITEM_CODE;
	}

	public Date getDUE_DATE() {
		return DUE_DATE;
	}

	public void setDUE_DATE(Date dUE_DATE) {
		DUE_DATE = dUE_DATE;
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

	public Integer getPENALTY_AMOUNT() {
		return PENALTY_AMOUNT;
	}

	public void setPENALTY_AMOUNT(Integer pENALTY_AMOUNT) {
		PENALTY_AMOUNT = pENALTY_AMOUNT;
	}

	public Date getDUE_END() {
		return DUE_END;
	}

	public void setDUE_END(Date dUE_END) {
		DUE_END = dUE_END;
	}

	public Date getINSTALLMENT_END() {
		return INSTALLMENT_END;
	}

	public void setINSTALLMENT_END(Date iNSTALLMENT_END) {
		INSTALLMENT_END = iNSTALLMENT_END;
	}

	public Integer getINSTALLMENT_AMOUNT() {
		return INSTALLMENT_AMOUNT;
	}

	/**
	 * Unboxing the result of getINSTALLMENT_AMOUNT() while it is null throws NullPointerException,
	 * so callers doing arithmetic must check it first.
	 */
	public void setINSTALLMENT_AMOUNT(Integer iNSTALLMENT_AMOUNT) {
		INSTALLMENT_AMOUNT = iNSTALLMENT_AMOUNT;
	}


	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public Integer getTOTAL_NET_PRICE() {
		return TOTAL_NET_PRICE;
	}

	public void setTOTAL_NET_PRICE(Integer tOTAL_NET_PRICE) {
		TOTAL_NET_PRICE = tOTAL_NET_PRICE;
	}

	public Integer getDISCOUNT() {
		return DISCOUNT;
	}

	public void setDISCOUNT(Integer dISCOUNT) {
		DISCOUNT = dISCOUNT;
	}

	public Integer getPRICE_BEFORE_VAT() {
		return PRICE_BEFORE_VAT;
	}

	public void setPRICE_BEFORE_VAT(Integer pRICE_BEFORE_VAT) {
		PRICE_BEFORE_VAT = pRICE_BEFORE_VAT;
	}

	public Integer getABSORB_AMT() {
		return ABSORB_AMT;
	}

	public void setABSORB_AMT(Integer aBSORB_AMT) {
		ABSORB_AMT = aBSORB_AMT;
	}

	public String getTAX_TYPE() {
		return TAX_TYPE;
	}

	public void setTAX_TYPE(String tAX_TYPE) {
		TAX_TYPE = tAX_TYPE;
	}

	public Integer getTAX_AMOUNT() {
		return TAX_AMOUNT;
	}

	public void setTAX_AMOUNT(Integer tAX_AMOUNT) {
		TAX_AMOUNT = tAX_AMOUNT;
	}

	public Integer getSTAMP_AMT() {
		return STAMP_AMT;
	}

	public void setSTAMP_AMT(Integer sTAMP_AMT) {
		STAMP_AMT = sTAMP_AMT;
	}

	public Integer getGRAND_TOTAL_PRICE() {
		return GRAND_TOTAL_PRICE;
	}

	public void setGRAND_TOTAL_PRICE(Integer gRAND_TOTAL_PRICE) {
		GRAND_TOTAL_PRICE = gRAND_TOTAL_PRICE;
	}

	public Integer getEXCHANGE() {
		return EXCHANGE;
	}

	public void setEXCHANGE(Integer eXCHANGE) {
		EXCHANGE = eXCHANGE;
	}

	public String getCURRENCY() {
		return CURRENCY;
	}

	public void setCURRENCY(String cURRENCY) {
		CURRENCY = cURRENCY;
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
