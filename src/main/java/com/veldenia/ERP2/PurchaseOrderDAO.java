/*
 * Purchase order operations tied to sale orders: generating, cancelling, and checking fulfilment
 * and generation status.
 */
package com.veldenia.ERP2;

import java.util.HashMap;

public interface PurchaseOrderDAO {
	public String GenerateToPO(String POcode, String SaleOrder, String userName) throws Exception;
	public void CanclePurchaseOrder(String Purchaseorder) throws Exception;
	public HashMap CheckIsFulfill(String saleorder) throws Exception;
	public String CheckIsGeneratePO(String saleorder) throws Exception;
}
