/*
 * Declares the call that numbers an invoice's items in ITEM_ORDER order.
 */
package com.veldenia.ERP2;

public interface InvoiceDAO {

	public void InsertSeq(String InvNO) throws Exception;
	
}
