/*
 * Declares quotation lookups for customer margin, customer and supplier currency, the highest
 * version of a quotation number, and supplier quote prices, dates and records. The record lookups
 * return a Vector and the rest return a String, and every method declares throws Exception.
 */
package com.veldenia.ERP;

import java.util.Vector;

public abstract interface QuotationDAO
{
  public abstract String getCustMargin(String customerId, String productId)
    throws Exception;
  
  public abstract String getCustomerCurrency(String customerId)
    throws Exception;
  
  public abstract String getSupplierCurrency(String supplierId)
    throws Exception;
  
  /**
   * Returns the version as a String, so a caller needing a number has to parse it.
   */
  public abstract String getMaxVersionQuotataion(String quotationNo)
    throws Exception;
  
  public abstract String getLastSupplierQuotePrice(String productId)
    throws Exception;
  
  public abstract String getLastSupplierQuoteDate(String firstKey, String secondKey, String thirdKey, String fourthKey)
    throws Exception;
  
  public abstract Vector getRecordSupplierQuote(String firstKey, String secondKey)
    throws Exception;
  
  public abstract Vector getRecordPendingSupplierQuote(String firstKey, String secondKey)
    throws Exception;
}
