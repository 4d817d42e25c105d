/*
 * Quotation operations: getting a quotation number and turning a quotation's products into sale
 * orders with their items and customizations. It also reads RFQ details, checks whether every
 * quotation item is closed, closes the quotation, and checks sale generation for a product with or
 * without customizations.
 */
package com.veldenia.ERP2;

import java.util.HashMap;

public interface QuotationDAO {
	public String getQuotationNo(String organizeID) throws Exception;
	public void InsertSaleOrder(String organizeID, String quotationNo, String productID) throws Exception;
	public void InsertSaleOrderItem(String organizeID, String saleOrderNo,  String productID) throws Exception;
	public void InsertSaleOrderItemCustomize(String organizeID, String quotationNo, String productID, String[] customizes) throws Exception;
	public String GetRFQDetail(String organizeID, String quotationNo, String productID) throws Exception;
	public boolean CheckIsQuotationItemAllClosed(String quotationNo) throws Exception;
	public void UpdateQuotationtoClose(String quotationNo) throws Exception;
	public HashMap CheckGenSale(String organizeID,  String productID, String[] customizes, boolean noCus) throws Exception;
}
