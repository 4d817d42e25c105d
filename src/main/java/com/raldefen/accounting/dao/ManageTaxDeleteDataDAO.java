package com.raldefen.accounting.dao;

/**
 * Deletes tax data by document number, with one call per row or document.
 */
public interface ManageTaxDeleteDataDAO {
	/**
	 * The item order names the single line on the tax invoice.
	 */
	public abstract void deleteManageTaxDataFromTaxInvItem(String taxInvoiceNo, String itemOrder) throws Exception;
	public abstract void deleteManageTaxDataFromStockDumItem(String stockDumNo) throws Exception;
}
