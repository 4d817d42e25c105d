/*
 * Sale-order operations keyed by order number. The quotation servlet and SaleOrderSaveManual call
 * UpdateSaleOrderPricr after changing an order. Every method may throw Exception.
 */
package com.veldenia.ERP2;

import java.util.Vector;

public interface SaleorderDAO {
	public void CancleSaleOrder(String SaleOrderNo)throws Exception;
	
	public void UpdateSaleOrderPricr(String SaleOrderNo)throws Exception;
	
	public void UpdateSaleOrderPricByProduct(ProductM product)throws Exception;
	
	public String CheckDOOpen(String SaleOrderNo,String Data)throws Exception;
	
	public Vector getQuantityUpdate(String DONo)throws Exception;
}
