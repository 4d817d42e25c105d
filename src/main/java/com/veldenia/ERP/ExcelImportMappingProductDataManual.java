/*
 * Enriches uploaded Excel rows with product data. For each row that has a REF_CODE, it asks
 * ProductDAO for a matching product and, when one is found, copies its ID, name and code into the
 * row. The brand is read from the module form's store map, which must contain an M_BRAND entry.
 */
package com.veldenia.ERP;

import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExcelImportMappingProductDataManual extends
		ExcelDataManual {

	private static final transient Logger logger = Logger
			.getLogger(ExcelImportMappingProductDataManual.class);

	@Override
	protected Vector process(Vector tempVector) {
		logger.debug("tempVector 1 >>>" +
				tempVector); 
			MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD113178252");
			HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
			logger.debug("hmMainStoreData >>>" +hmMainStoreData);
			// A store map without M_BRAND leaves hmRFQ null, and the get call below then throws.
			HashMap hmRFQ = (HashMap) hmMainStoreData.get("M_BRAND"); 
			int EXCHANGE_RATE = 1;
			
		
			String BRAND_ID = (String) hmRFQ.get("BRAND_ID");
			
			ProductDAO productDAO = new ProductDAOImpl();   
			 
			for (int i = 0; i < tempVector.size(); i++) {
				HashMap field = (HashMap) tempVector.get(i);

				logger.debug(i+" field before >>>" +
				field); 
				
				
				// Rows without REF_CODE, or whose lookup returns an empty map, are left as they
				// were. A lookup error is printed, and the loop goes on to the next row.
				if (field.containsKey("REF_CODE")) {
					try {
  					HashMap hmProduct = productDAO.getProductIdAndName((String) field.get("REF_CODE"));
					if (hmProduct.keySet().size() > 0) {
						field.put("PRODUCT_ID", hmProduct.get("PRODUCT_ID"));
						field.put("PRODUCT_NAME", hmProduct.get("PRODUCT_NAME"));
						field.put("PRODUCT_CODE", hmProduct.get("PRODUCT_CODE"));
					   }
					} catch (Exception e) {
						e.printStackTrace();
					} 
					
					
				}
	  			
			}

			logger.debug("tempVector 2 >>>" +
					tempVector); 
  		// The same vector is returned, with matching rows changed in place.
  		return tempVector;
	}



}
