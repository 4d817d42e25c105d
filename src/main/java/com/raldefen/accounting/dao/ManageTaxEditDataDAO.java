package com.raldefen.accounting.dao;

/**
 * Updates the header, price, item and stock lines of a tax invoice. All values are passed as
 * strings, amounts included, so any conversion to numbers happens inside the implementation.
 */
public interface ManageTaxEditDataDAO {
	public abstract void editManageTaxDataToTaxInv(String taxInvoiceNo, String taxType, String remark) throws Exception;
	public abstract void editManageTaxDataToTaxInvPrice(String taxInvoiceNo, String itemOrder, String price, String amount, String taxAmount, String totalAmount) throws Exception;
	public abstract void editManageTaxDataToTaxInvItem(String taxInvoiceNo, String itemOrder, String invoiceFlag, String orderNo, String refItemOrder, String productId) throws Exception;
	/**
	 * The serial range is given as from and to for the stock item line.
	 */
	public abstract void editManageTaxDataToStockDumItem(String stockDumNo, String itemOrder, String serialFrom, String serialTo) throws Exception;
}
