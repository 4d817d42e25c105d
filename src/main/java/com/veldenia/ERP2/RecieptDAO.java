/*
 * Declares the data operations behind purchase receipts, keyed by purchase order number, invoice
 * number and receipt number. They cover receipt status, generating, updating and deleting receipt
 * items, inventory changes, purchase invoices, purchase returns and credit notes. Every method
 * declares throws Exception, so each caller must catch it or pass it on. Lookups return a String,
 * or a HashMap for getPurchaseReturnItemFromCreditNote; the other methods return nothing and
 * report failure only by throwing.
 */
package com.veldenia.ERP2;

import java.util.HashMap;

public interface RecieptDAO {

	public String  SelectPO(String POno)throws Exception;
	
	public void UpdatePOstatus(String POno,String status)throws Exception;
	
	public String GetReceiptNo(String POno)throws Exception;
	
	public String GetPOAndWareHouse(String POno,String invoiceNo,String DeliveryDate)throws Exception;
	
	public String CheckQTYInv(String POno,String invoiceNo,String receiptNo)throws Exception;
	
	public void GenReceipt(String POno,String receiptNo,String DeliveryDate)throws Exception;
	
	public void GenReceiptItem(String POno,String invoiceNo,String receiptNo,String DeliveryDate)throws Exception;
	 
	public void UpdateReceiptItem(String POno,String invoiceNo,String receiptNo)throws Exception;
	
	public void DeleteReceiptItem(String POno,String invoiceNo,String receiptNo)throws Exception;
	
	public void UpdateReceiptItemSubmit(String POno,String invoiceNo,String receiptNo)throws Exception;
	
	public void UpdateReceiptItemAfterSubmit(String POno,String invoiceNo,String receiptNo)throws Exception;
	
	public void InsertPurchaseReturnItem(String POno,String invoiceNo)throws Exception;
	
	public void UpdatePIRefReceiptNo(String POno,String invoiceNo,String receiptNo)throws Exception;
	
	public String CheckMappingPOSubmit(String POno)throws Exception;
	
	public void ClosePurchaseInvoice(String invoiceNo)throws Exception;
	
	public void CheckReceiptPoListForDelete(String POno,String invoiceNo)throws Exception;
	
	public void UpdateReceiptStatus(String receiptNo)throws Exception;
	
	public void ApproveReceipt(String receiptNo)throws Exception;
	
	public void UpdateInstockInventory(String receiptNo)throws Exception;
	
	public void InsertInventory(String receiptNo)throws Exception;
	
	public void UpdateInventory(String receiptNo)throws Exception;
	
	public void CancelInventory(String receiptNo)throws Exception;
	
	public String InsertPurchaseInvoice(String receiptNo)throws Exception;
	
	// Credit Note
	public String getCreditNoteData(String receiptNo)throws Exception;
	
	/**
	 * A credit note is passed as a single CreditNoteModel; the mapping variant below also takes a
	 * purchase order number.
	 */
	public void insertCreditNoteData(CreditNoteModel creditnote)throws Exception;
	
	public void insertCreditNoteMappingPurchase(CreditNoteModel creditnote,String poNo)throws Exception;
	
	/**
	 * Takes one CreditNoteItemModel per call, together with the receipt number.
	 */
	public void updatePurchaseReturnItem(CreditNoteItemModel purchaseReturn, String receiptNo)throws Exception;
	
	/**
	 * The requested quantity is an Integer, so a caller may pass null, and the answer comes back
	 * as a String rather than a boolean.
	 */
	public String validateReturnItemQuantity(String key, Integer requestValue)throws Exception;
	
	public HashMap getPurchaseReturnItemFromCreditNote(String poNo, String receiptNo, String recProductId , String creditNoteData) throws Exception;
	
	public String GetReceiptStatus(String receiptNo)throws Exception;
	
	public void UpdateLastPurchasePrice(String receiptNo)throws Exception;
	
}
