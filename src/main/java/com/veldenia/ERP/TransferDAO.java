/*
 * Declares the data operations for stock transfers. They are keyed by transfer number, or by item
 * code and location code. They update a transfer's status and stock, look up availability,
 * inventory and reference codes, and return transfer or stock rows as Vectors.
 */
package com.veldenia.ERP;

import java.util.Vector;

public interface TransferDAO 
{	 
	public void updateAllDAO(String transferNo) throws Exception;
	public void updateTFStatusDAO(String transferNo, String status) throws Exception;
	public void updateTFStock(String transferNo, String stockId) throws Exception;
	public String selectTFDAO(String transferNo) throws Exception;
	public String getAvaliable(String itemCode, String locationCode) throws Exception;
	public String getInventoryDetail(String itemCode, String locationCode) throws Exception;
	public Vector getTransferData(String transferNo) throws Exception;
	public Vector getStockDataDAO(String itemCode, String locationCode) throws Exception;
	public void updateStockforTransfer(String transferNo, String itemCode, String fromLocation, String toLocation, int qty,int stockTransId) throws Exception;
	public String getRefCode(String transferNo) throws Exception;
	/**
	 * Java names are case-sensitive, so this is a separate method from getTransferData, and
	 * implementations must provide both.
	 */
	public Vector GetTransferData(String transferNo) throws Exception;
	public Vector GetReceiptFIFO(String itemCode, String locationCode) throws Exception;
}
