/*
 * Mutable holder for a credit note's header: its number, date, currency and exchange rate, the
 * organization, and the users who created it and last updated it. Every value passes unchanged
 * through its getter and setter.
 */
package com.veldenia.ERP2;

public class CreditNoteModel {
	private String createBy;
	/**
	 * Typed as java.sql.Date, so a plain java.util.Date must be converted before it can be set.
	 */
	private java.sql.Date creditNoteDate;
	private String creditNoteNO;
	private String currency;
	/**
	 * Kept as text; nothing here parses or checks it as a number.
	 */
	private String exchangeRate;
	private String organizeID;
	private String updateBy;

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public java.sql.Date getCreditNoteDate() {
		return creditNoteDate;
	}

	public void setCreditNoteDate(java.sql.Date creditNoteDate) {
		this.creditNoteDate = creditNoteDate;
	}

	public String getCreditNoteNO() {
		return creditNoteNO;
	}

	public void setCreditNoteNO(String creditNoteNO) {
		this.creditNoteNO = creditNoteNO;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getOrganizeID() {
		return organizeID;
	}

	public void setOrganizeID(String organizeID) {
		this.organizeID = organizeID;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
}
