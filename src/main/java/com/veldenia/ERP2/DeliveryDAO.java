/*
 * Data access contract for delivery orders used by DeliveryServlet. It covers reading delivery
 * lines and the matching stock, finding a delivery's sale order, cancelling a delivery, and
 * writing the pickup of one stock entry.
 */
package com.veldenia.ERP2;

import java.util.Vector;

public interface DeliveryDAO {
	public Vector GetDeliveryData(String DeliveryID) throws Exception;
	public String GetSaleOrderFromDO(String DeliveryID) throws Exception;
	public void CancleDeliveryOrder(String DeliveryID) throws Exception;
	public Vector GetStockData(String Saleorder, String warehousecode, String productid, String itemorder) throws Exception;
	/**
	 * DeliveryServlet passes Onhand as the stock left in the entry and Pickup as the quantity
	 * taken from it.
	 */
	public void UpdateAllTable(String DeliveryID, String DCid, String WarehouseCode, String ProductID, int Onhand, String Saleorder, String Itemorder, int Pickup, String PONO, String bookingid) throws Exception;

}
