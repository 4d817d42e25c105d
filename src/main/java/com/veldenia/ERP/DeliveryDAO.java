/*
 * Data access contract for deliveries: reloading pick-up, packing and invoice rows, reading
 * delivery items and packing rows by delivery ID, inserting and deleting packing rows, and one
 * call keyed by organization ID. Every method declares Exception.
 */
package com.veldenia.ERP;

import java.util.Vector;

public interface DeliveryDAO {

	public Vector reloadDataPickUpDAO(String deliveryID) throws Exception;

	public Vector reloadDataPackingDAO(String deliveryID) throws Exception;

	public Vector reloadDataInvoiceDAO(String deliveryID) throws Exception;

	public Vector getDataInDelivery_ITEM(String deliveryID) throws Exception;

	public Vector getDataInPacking(String deliveryID) throws Exception;

	public void insertPacking(String deliveryID, String orgID, String itemOrder, String proCode, String proID, String warehouse) throws Exception;

	public void deletePacking(String packingID) throws Exception;

	public String setExchangeRateAndCurrency(String organizeID) throws Exception;

}
