/*
 * Mutable holder for one credit note item row. CreditNoteSaveManual fills it from form data and
 * passes it to RecieptDAO.updatePurchaseReturnItem.
 */
package com.veldenia.ERP2;

import java.sql.Date;

public class CreditNoteItemModel {
	
	private String creditNoteItemNo;
	private String returnID;
	/**
	 * Filled from the INVOICE_QUANTITY column as an int, while the price and total fields below
	 * hold doubles.
	 */
	private int invoiceQuantity;
	private double unitPrice;
	private double unitPriceFC;
	/**
	 * Filled from the TOTAL_LC column, while totalFC comes from TOTAL_FC.
	 */
	private double total;
	private double totalFC;
	private String updateBy;
	/**
	 * A java.sql.Date that CreditNoteSaveManual never sets, so it stays null there.
	 */
	private Date updateDate;
	
	public CreditNoteItemModel(){}

	public String getCreditNoteItemNo() {
		return creditNoteItemNo;
	}

	public void setCreditNoteItemNo(String creditNoteItemNo) {
		this.creditNoteItemNo = creditNoteItemNo;
	}

	public String getReturnID() {
		return returnID;
	}

	public void setReturnID(String returnID) {
		this.returnID = returnID;
	}

	public int getInvoiceQuantity() {
		return invoiceQuantity;
	}

	public void setInvoiceQuantity(int invoiceQuantity) {
		this.invoiceQuantity = invoiceQuantity;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public double getUnitPriceFC() {
		return unitPriceFC;
	}

	public void setUnitPriceFC(double unitPriceFC) {
		this.unitPriceFC = unitPriceFC;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getTotalFC() {
		return totalFC;
	}

	public void setTotalFC(double totalFC) {
		this.totalFC = totalFC;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
