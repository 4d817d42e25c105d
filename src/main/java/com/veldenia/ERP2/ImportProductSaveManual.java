/*
 * After a product save, carries the RFQ and sale prices of each PRODUCT row, updated rows first
 * and then inserted ones, into the standard-price and sale-order price updates by product.
 */
package com.veldenia.ERP2;

import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ImportProductSaveManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	public Vector modifyResult() {
		return getResultForProcess();
	}

	public boolean validateResult() {
		return true;
	}
	public void doSuccess (){
		Vector result = getResultForProcess();		
		Vector table = EafModelUtil
			.getTableValueVector(result, "PRODUCT", EafModelUtil.EAFMode.UPDATE);
		table.addAll(EafModelUtil
			.getTableValueVector(result, "PRODUCT", EafModelUtil.EAFMode.INSERT));

		logger.debug("-- table >>" +table);
		
		ProductM productM = null;
		HashMap data = null;
		RFQDAO RFQc = new RFQImpl();
		SaleorderDAO saleDAO = new SaleorderImpl();
		for(int i=0;i<table.size();i++){
			data = (HashMap) table.get(i);
			logger.debug("-- data >>" +data);
			productM = new ProductM();
			productM.setProductID((String)data.get("PRODUCT_ID"));
			productM.setOrganizeID((String)data.get("ORGANIZE_ID"));
			// One try covers both updates, and an empty price string skips only that price's
			// update. A non-numeric price, or a missing RFQ_PRICE or SALE_PRICE key that makes
			// toString throw, is only printed and skips the rest of that row, so a bad RFQ price
			// also skips the row's sale price. Later rows still run.
			try{
				if(!data.get("RFQ_PRICE").toString().equalsIgnoreCase("")){
					productM.setRFQPrice(Double.valueOf((String)data.get("RFQ_PRICE")));
					RFQc.UpdateStandardPriceByProduct(productM);
				}
				if(!data.get("SALE_PRICE").toString().equalsIgnoreCase("")){
					productM.setSalePrice(Double.valueOf((String)data.get("SALE_PRICE")));
					saleDAO.UpdateSaleOrderPricByProduct(productM);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
}
