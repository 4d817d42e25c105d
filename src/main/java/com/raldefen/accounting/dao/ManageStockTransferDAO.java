package com.raldefen.accounting.dao;

import java.util.Vector;

/**
 * Stock transfer lookups and the update tied to a delivery order.
 */
public interface ManageStockTransferDAO {
	public Vector GetDeliveryData(String DO_NO) throws Exception;
	public Vector GetStockData(String LOCATION_CODE, String MATERIAL_CODE) throws Exception;
	public String GetSaleOrderFromDO(String DO_NO) throws Exception;
	/**
	 * Quantities and IS_ECN are ints; the other fields are passed as strings.
	 */
	public void UpdateAllTable(String LOCATION_CODE, String MATERIAL_CODE, String REF_INVOICE, String REF_ITEM_ORDER, int QUANTITY, 
								String SHELF_NO, String AID, int IS_ECN) throws Exception;
	
}
