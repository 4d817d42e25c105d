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
	 * The two quantities, Onhand and Onhand2, are ints; the other fields are passed as strings.
	 */
	public void UpdateAllTable(String DeliveryID, String RCid, String Warehouse, String ProductID, int Onhand, 
								String Saleorder, String Itemorder, int Onhand2) throws Exception;
	
}
