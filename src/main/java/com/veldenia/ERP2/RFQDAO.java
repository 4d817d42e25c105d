/*
 * Data contract that RFQServlet uses through a new RFQImpl per request. Eight of its nine methods
 * take a single String. The servlet reads DISCOUNT and DISCOUNT_TYPE from the map that
 * getSupplierDiscount returns.
 */
package com.veldenia.ERP2;

import java.util.HashMap;
import java.util.Vector;

public interface RFQDAO {

	public Vector InsertRFQ(String str) throws Exception;
	
	public String InsertRFQExisting(String str) throws Exception;
	
	public void GenRFQNew(String str) throws Exception;
	
	public HashMap getSupplierDiscount(String SupplierID)throws Exception;
	
	public String getVat(String taxType)throws Exception;
	
	public void UpdateRFQStatus(String RFQNo) throws Exception;
	
	public void InsertPanddingRFQ(String str)throws Exception;
	
	public void UpdateStandardPrice(String str)throws Exception;
	
	public void UpdateStandardPriceByProduct(ProductM product)throws Exception;
}
