/*
 * Declares the tax invoice operations as one contract: lookups of invoices, invoice lines and
 * dummy products, the saves of a tax invoice's header, lines, dummy lines and price totals, and
 * the update of an invoice's status.
 */
package com.raldefen.accounting.dao;

import java.util.Vector;

/**
 * Invoices, tax invoices and stock dummy items: the lookups and saves of tax invoice management.
 */
public interface AccountingDAO {
	/**
	 * Every lookup here returns a raw Vector, so the element type is set by the implementing
	 * class, not by this contract, and callers have to cast each element.
	 */
	public Vector getInvoiceNo() throws Exception;
	public Vector getCurrentMS(String INVOICE_ID) throws Exception;
	public Vector getCurrentMSSearch(String INVOICE_ID, String PRODUCT_CODE, String PRODUCT_NAME) throws Exception;
	public String getValueDB(String INVOICE_ID) throws Exception;
	/**
	 * The only save that hands back a value; amounts, quantities and dates all travel as String,
	 * so formatting and parsing are left to the caller and the implementation.
	 */
	public String saveManageTaxDataToTaxInv(String taxseqnext, String INVOICE_NO, String MANAGE_DATE, String TAX_INV_DATE, String CUSTOMER_ID, String REF_NO, String COST_MARGIN, String STATUS, String organizeID) throws Exception;
	public void updateInvStatus(String INVOICE_NO) throws Exception;
	/**
	 * The line saves and the price save take TAX_SEQ as their first argument; the dummy line save
	 * is the only one of them without an organizeID.
	 */
	public void saveManageTaxDataToTaxInvItem(String TAX_SEQ, String itemorderseqnext, String hPRDCD, String hPRDName, String hRefCD, String hRefItmOrd, String hQty, String hUnitCst, String hTotalLC, String hNetUnitCst, String organizeID) throws Exception;
	public void saveManageTaxDummyDataToTaxInvItem(String TAX_SEQ, String itemorderseqnext, String dPRDCD, String dPRDName, String dRefCD, String dRefItmOrd, String dQty, String dUnitCst, String dTotalLC, String dNetUnitCst) throws Exception;
	public void saveManageTaxDataToStockDumItem(String stockdummyid, String INVOICE_NO, String itemorderseqnext, String hPRDCD, String hPRDName, String hRefCD, String hRefItmOrd, String hQty, String hUnitCst, String hTotalLC, String organizeID) throws Exception;
	public void saveManageTaxDataToTaxInvPrice(String TAX_SEQ, String TOTAL, String FAOCHARGE, String TOTAL_BEF_VAT, String VAT, String GRAND_TOTAL, String organizeID) throws Exception;
	public Vector getDummyRecord() throws Exception;
	public Vector searchDummyProduct(String PRODUCT_CODE, String PRODUCT_NAME) throws Exception;
	/**
	 * Both checks answer with a Vector rather than a boolean, so a caller has to read the match
	 * from the Vector's contents.
	 */
	public Vector hasTaxInvItem(String hPRDCD, String hUnitCst, String taxID) throws Exception;
	public Vector hasStockDumItem(String dPRDCD, String dUnitCst) throws Exception;
}
