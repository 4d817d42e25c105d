/*
 * Declares lookups of tax invoice line items, one tax invoice header, and VAT rates.
 */
package com.raldefen.accounting.dao;

import java.util.HashMap;
import java.util.Vector;

public interface GetTableDataDAO {

	public Vector getTaxInvoiceItem (String TAX_INVOICE) throws Exception;
	public HashMap getInterfaceHeader (String TAX_INVOICE) throws Exception;
	public Vector getMTax() throws Exception;
	
}
