package com.raldefen.accounting.dao;

/**
 * Deletes tax data by document number, with one call per row or document.
 */
public interface ManageTaxDeleteDataDAO {
	/**
	 * Strlist is the quoted list of the item orders still on the page, e.g. ('1','3'); the tax
	 * invoice's other lines are deleted.
	 */
	public abstract void deleteManageTaxDataFromTaxInvItem(String TAX_INVOICE, String Strlist) throws Exception;
	public abstract void deleteManageTaxDataFromStockDumItem(String Strlist) throws Exception;
}
