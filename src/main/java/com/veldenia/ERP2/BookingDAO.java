/*
 * Declares two booking operations: inserting a booking for a sale order, and GenMaxBooking.
 */
package com.veldenia.ERP2;

public interface BookingDAO {
	//ฟังชั่นเกี่ยวกับ BOOKING ไม่ใช่ FIFO
	
	public void InsertBooking(String BeginBookID, String SaleOrderID) throws Exception;
	
	public String GenMaxBooking() throws Exception;
		
}
