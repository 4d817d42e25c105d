/*
 * Declares product lookups, most of which take a product id, sometimes paired with a supplier,
 * location, UOM or receipt id, and return a single String. getProductIdAndName, getProductUOM and
 * getProductDetail return a HashMap instead, and the reloadData methods take a document id and
 * return a Vector. Every method declares throws Exception, so callers must catch or rethrow a
 * checked Exception.
 */
package com.veldenia.ERP;

import java.util.HashMap;
import java.util.Vector;

public abstract interface ProductDAO
{
  public abstract String getSuppilerQuotePrice(String productId, String supplierId)
    throws Exception;
  
  public abstract String getLastSaleOrder(String productId)
    throws Exception;
  
  /**
   * This lookup is keyed by product code rather than by product id, and it returns a map instead
   * of one value.
   */
  public abstract HashMap getProductIdAndName(String productCode)
    throws Exception;
  
  public abstract String getQuoteUnitPriceAndLastDate(String productId)
    throws Exception;
  
  public abstract String getLastPurchasePrice(String productId, String supplierId)
    throws Exception;
  
  public abstract Vector reloadDataIQC_PODAO(String documentId)
    throws Exception;
  
  public abstract Vector reloadDataIQC_TFDAO(String documentId)
    throws Exception;
  
  public abstract Vector reloadDataPutAwayDAO(String documentId)
    throws Exception;
  
  public abstract String getQuantityInStock(String productId, String locationId)
    throws Exception;
  
  public abstract String getQtyUnitUOM(String productId, String uomId)
    throws Exception;
  
  public abstract String getReceiptUnitPrice(String productId, String receiptId)
    throws Exception;
  
  public abstract Vector reloadDataPutAway_TFDAO(String documentId)
    throws Exception;
  
  /**
   * getDiscount and getSystemID take a generic key instead of a product id.
   */
  public abstract String getDiscount(String key)
    throws Exception;
  
  public abstract String getSystemID(String key)
    throws Exception;
  
  public abstract String getProductName(String productId)
    throws Exception;
  
  public abstract HashMap getProductUOM(String productId)
    throws Exception;
  
  public abstract HashMap getProductDetail(String productId)
    throws Exception;
}
