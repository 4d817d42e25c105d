/*
 * Declares fulfillment data operations, implemented by FulfillmentImpl; FulfillmentServlet calls
 * each of them except the warehouse-inventory lookup. Every method may throw any Exception to its
 * caller.
 */
package com.veldenia.ERP2;

import java.util.HashMap;
import java.util.Vector;

public interface FulfillmentDAO {
	public Vector SelectDataBooking(String ItemOrder, String SaleOrderID, String ProductID) throws Exception;
	public HashMap SelectAvailableInventoryByWarehouse(String ProductID, String CustomerID,int quantiry) throws Exception;
	public void Fulfillment(String StringBookingDetail) throws Exception;
	public String GetSupplier(String ItemOrder, String SaleOrderID) throws Exception;
	public void InsertUpdatePOTemp(String StringPODetail) throws Exception;
}
