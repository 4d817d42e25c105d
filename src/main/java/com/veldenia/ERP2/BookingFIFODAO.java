/*
 * Declares the data operations for stock booking. They read stock, sale order and booking rows as
 * Vectors, find a booking ID for a sale order, product and warehouse, insert booking lines, update
 * stock quantities and cancel bookings. Every operation declares throws Exception, so
 * implementations pass any failure to the caller.
 */
package com.veldenia.ERP2;

import java.util.Vector;

public interface BookingFIFODAO {
	
	public Vector GetStrockData(String warehousecode, String productID, String ReceiptID) throws Exception;
	
	public Vector GetSaleOrderData(String SaleOrderID, String ProductID) throws Exception;
	
	public Vector GetBookingData(String BookingID) throws Exception;
	
	public String GetBookingID(String SaleOrderID, String ProductID, String WarehouseCode) throws Exception;
	
	public void InsertBooking(String BookingID, String SaleOrderID, String ProductID, String WarehouseCode, String ReceiptID, int BookingQty) throws Exception;
	
	public void UpdateBooking(String StockID, int AssignQty) throws Exception;
	
	public void UpdateInstock(String StockID, String ProductID, int RetainQty, String Action, String CancelBookingID) throws Exception;
	
	public void CancelBooking(String SaleOrderID, String ProductID, String cancelAction) throws Exception;
}
