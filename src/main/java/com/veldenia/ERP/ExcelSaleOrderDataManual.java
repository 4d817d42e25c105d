/*
 * Fills in missing values on each imported sale-order row in process and builds the item data for
 * export in processExport; both read the sale-order header from the same module form's store.
 * process changes the row maps in place. For each row with a PRODUCT_ID it derives the unit and
 * pack count from the product's units, then the price, foreign-currency price and totals, then the
 * product descriptors, writing only keys the row lacks. processExport selects the current order's
 * items through another module form held in the session, trims each row to KEY and
 * FULFILL_QUANTITY, and hands the rows back both in the result map and as session attributes.
 */
package com.veldenia.ERP;

import com.veldenia.EafModelUtil;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.EAFManualUtil;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExcelSaleOrderDataManual extends ExcelDataManual{
	private final static transient Logger logger = Logger.getLogger(ExcelSaleOrderDataManual.class);
	
	@Override
	protected 
	Vector process(Vector tempVector) {
		
		logger.debug("tempVector 1 >>>"+tempVector);
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD1121045442");				
		HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
		logger.debug("hmMainStoreData >>>"+hmMainStoreData);
		
		HashMap hmSaleOrder = new HashMap();
		// Without a SALE_ORDER entry, or with a rate that is not a number, the exchange rate stays
		// 1.
		if (hmMainStoreData.containsKey("SALE_ORDER")) {
			hmSaleOrder = (HashMap)hmMainStoreData.get("SALE_ORDER");			
		}
		
		double EXCHANGE_RATE = 1;
		
		try {
			if (hmSaleOrder.containsKey("EXCHANGE_RATE")) {
				EXCHANGE_RATE = Double.parseDouble((String)hmSaleOrder.get("EXCHANGE_RATE"));
			}			
		} catch (NumberFormatException nfe) {}
		
		ProductDAO productDAO = new ProductDAOImpl();
		for (int i=0; i<tempVector.size(); i++) {
			HashMap field = (HashMap)tempVector.get(i);
			logger.debug(i+" field before >>>"+field);	
			
			// The unit step and the price step each have their own catch, so a failure in the
			// first still lets the second fill prices and descriptors.
			if (field.containsKey("PRODUCT_ID")) {
				try {	
					HashMap hmProductUOM = productDAO.getProductUOM((String)field.get("PRODUCT_ID"));
					
					// The unit and pack count are derived together, and only when the row has no
					// UOM.
					if (!field.containsKey("UOM")) {
						field.put("UOM", hmProductUOM.get("UNIT"));
						// A QTY_UNIT that is not an integer throws past the inner catch, leaving
						// UOM set but QTY_PACK and UNIT_DESC unset.
						int qtyUnit = Integer.parseInt(String.valueOf(hmProductUOM.get("QTY_UNIT")));
						double quantity = 0;
						int qtyPack = 1;
						try {
							quantity = Double.valueOf(String.valueOf(field.get("ORDER_QUANTITY")));
							// Packs round up: ORDER_QUANTITY 25 with QTY_UNIT 12 gives ceil(2.08)
							// = 3; a quantity that is not a number leaves QTY_PACK at 1.
							qtyPack = (int) Math.ceil(Double.valueOf(quantity)/Double.valueOf(qtyUnit));
						}catch(NumberFormatException | ArithmeticException nfe) {}
						field.put("QTY_PACK", String.valueOf(qtyPack));
					}
					
					if (!field.containsKey("UNIT_DESC")) field.put("UNIT_DESC", hmProductUOM.get("SALE_UNIT_DESC"));
				}catch(Exception e) {
					e.printStackTrace();
				}	
				
				try {
					HashMap hmProductDetail = productDAO.getProductDetail((String)field.get("PRODUCT_ID"));
					
					// Price comes from the imported row, else from the product's last sale order.
					double SALE_PRICE = Double.valueOf(productDAO.getLastSaleOrder((String)field.get("PRODUCT_ID")));
					if (field.containsKey("UNIT_PRICE")) {
						// keep the last sale price when the given price is empty or not a number
						try {
							SALE_PRICE = Double.valueOf(String.valueOf(field.get("UNIT_PRICE")));
						}catch(NumberFormatException nfe) {}
					}
					
					ERPService service = new ERPService();
					// The local price is the sale price passed through
					// ERPService.getValueAfterAdjustDeimalPrice for this request, while the FC
					// values use SALE_PRICE from before that step.
					double UNIT_PRICE = Double.valueOf(service.getValueAfterAdjustDeimalPrice(getRequest(), String.valueOf(SALE_PRICE)));
					
					// An imported UNIT_PRICE keeps its original text; only a missing one is filled
					// with the adjusted last sale price.
					if (!field.containsKey("UNIT_PRICE")) field.put("UNIT_PRICE", String.valueOf(UNIT_PRICE));
					
					if (!field.containsKey("UNIT_PRICE_FC")) {	
						// Example: price 20 and rate 1.5 give UNIT_PRICE_FC 30.0; with
						// ORDER_QUANTITY 4, TOTAL_FC is 120.0 and TOTAL_LC is 80.0 when the
						// adjustment leaves 20 unchanged.
						field.put("UNIT_PRICE_FC", String.valueOf(SALE_PRICE*EXCHANGE_RATE));
					}					
					
					if (field.containsKey("ORDER_QUANTITY")) {
					
						// Defaults to 1 when the quantity is not a number.
						double QUANTITY = 1;
						try {
							QUANTITY = Double.valueOf(String.valueOf(field.get("ORDER_QUANTITY")));
						}catch(NumberFormatException nfe) {}
						
						if (!field.containsKey("TOTAL_LC")) field.put("TOTAL_LC", String.valueOf(UNIT_PRICE*QUANTITY));
						
						if (!field.containsKey("TOTAL_FC")) field.put("TOTAL_FC", String.valueOf(SALE_PRICE*QUANTITY*EXCHANGE_RATE));						
					}					
					
					// A product detail that lacks a key is stored as the text "null" by
					// String.valueOf; a new row without a STATUS gets "O".
					if (!field.containsKey("PRODUCT_CODE")) field.put("PRODUCT_CODE", String.valueOf(hmProductDetail.get("PRODUCT_CODE")));					
					if (!field.containsKey("PRODUCT_CODE__DESC")) field.put("PRODUCT_CODE__DESC", String.valueOf(hmProductDetail.get("PRODUCT_CODE")));					
					if (!field.containsKey("PRODUCT_NAME")) field.put("PRODUCT_NAME", String.valueOf(hmProductDetail.get("PRODUCT_NAME")));					
					if (!field.containsKey("BRAND_CODE")) field.put("BRAND_CODE", String.valueOf(hmProductDetail.get("BRAND_CODE")));					
					if (!field.containsKey("STATUS")) field.put("STATUS", "O");					
					if (!field.containsKey("REF_CODE_2") && field.containsKey("REF_CODE")) field.put("REF_CODE_2", field.get("REF_CODE"));
					if (!field.containsKey("BRAND_ID__DESC")) field.put("BRAND_ID__DESC", String.valueOf(hmProductDetail.get("BRAND_DESC")));					
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			logger.debug(i+" field after >>>"+field);	
		}
		
		
		logger.debug("tempVector 2 >>>"+tempVector);
		return tempVector;
	}
	
	/**
	 * Any exception, such as a missing AutoFillData or session form, is logged, and the result map
	 * is returned as far as it was filled.
	 */
	@Override
	public HashMap processExport() {
		logger.debug("====[getSaleItem]=====");
		HashMap result = new HashMap();
		
		try {
			String saleOrderNo = "";
			//---Get Current Active Sale Order---//
			MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD1121045442");
			HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
			logger.debug("hmMainStoreData >>"+hmMainStoreData);
			
			// Unlike process, this reads the SALE_ORDER entry without a check, so its absence
			// throws to the outer catch.
			HashMap hmSaleOrder = (HashMap)hmMainStoreData.get("SALE_ORDER");
			if(hmSaleOrder.containsKey("SALE_ORDER_NO")) {
				saleOrderNo = (String)hmSaleOrder.get("SALE_ORDER_NO");
			}
			
			HashMap hmAutoFill = (HashMap)getRequest().getSession().getAttribute("AutoFillData");
			String organizeID = (String)hmAutoFill.get("ORGANIZE_ID");
			
			logger.debug("saleOrderNo >>"+saleOrderNo);logger.debug("organizeID >>"+organizeID);
			
			// The item list comes from another module's form, stored in the session under its ID
			// plus "_session"; that form's show-list SQL is the base query.
			String moduleSession = "MD1121054248"+"_session";
			
			MasterFormHandler MasterForm = (MasterFormHandler) getRequest().getSession().getAttribute(moduleSession);
			ModuleM moduleM = MasterForm.getModuleM();
			
			String preparedSQL = moduleM.getSqlShowList();
			
			// Both values go through escapeLiteral so that quotes in them stay inside the SQL
			// literals.
			String condition = " SALE_ORDER_ITEM.SALE_ORDER_NO = '"+escapeLiteral(saleOrderNo)+"' AND SALE_ORDER_ITEM.ORGANIZE_ID = '"+escapeLiteral(organizeID)+"' ";
			
			String strOrderBy = "";
			// The condition must come before ORDER BY: "SELECT ... FROM SALE_ORDER_ITEM ORDER BY
			// ITEM_NO" becomes "... FROM SALE_ORDER_ITEM WHERE <condition> ORDER BY ITEM_NO". The
			// search ignores case and cuts at the first ORDER BY in the text.
			if(preparedSQL.toUpperCase().indexOf("ORDER BY")!=-1){
				//find ORDER BY clause string
				strOrderBy = preparedSQL.substring(preparedSQL.toUpperCase().indexOf("ORDER BY"));
				preparedSQL = preparedSQL.substring(0, preparedSQL.toUpperCase().indexOf("ORDER BY"));
			}
			// A WHERE anywhere in the remaining text, including inside a subquery, makes the
			// condition join with AND.
			if(preparedSQL.toUpperCase().indexOf("WHERE")!=-1){
				preparedSQL += " AND "+condition;
			}else{
				preparedSQL += " WHERE "+condition;
			}
			preparedSQL += strOrderBy;
			
			HashMap hCriteriaData = new HashMap();
			hCriteriaData.put("SALE_ORDER_ITEM", new HashMap());
			logger.debug(" - [ManualCashOnHandSearch"+"getSaleItem:getSearchResult] - hCriteriaData = "+hCriteriaData);
			String orderBy = null;
			String orderByType = null;
			Vector vResult = MasterUtil.loadSearchManyResult(hCriteriaData, 
					MasterForm.getVMasterModelMs(), preparedSQL, 
					MasterForm.getVShowColumnsSearch(), 
					MasterForm.getModuleM().getModuleID(), 
					"EN_01_NEW396", MasterForm, orderBy, orderByType, getRequest());
			
			logger.debug(" - [ManualCashOnHandSearch"+"getSaleItem:getSearchResult] - vResult = "+vResult);
			Vector table = EafModelUtil.getTableValueVector(vResult, "SALE_ORDER_ITEM", EafModelUtil.EAFMode.UPDATE);
			logger.debug(" - [ManualCashOnHandSearch"+"getSaleItem:getSearchResult] - table = "+table);
			// Each row is replaced in place by a map holding only KEY and FULFILL_QUANTITY, and a
			// null quantity is exported as "0".
			for (int i = 0; i < table.size() ; i++) {
				HashMap data = (HashMap) table.get(i);
				HashMap newData = new HashMap();
				newData.put("KEY", data.get("KEY"));
				newData.put("FULFILL_QUANTITY", data.get("FULFILL_QUANTITY")==null?"0":data.get("FULFILL_QUANTITY"));
				table.set(i, newData);
				
			}
			logger.debug(" - [ManualCashOnHandSearch"+"getSaleItem:getSearchResult] - table after = "+table);
			// These column names are returned under EXCEL_ALLOW_EMPTY alongside the rows.
			Vector vAllowEmpty = new Vector();
			vAllowEmpty.add("QTY_PACK");
			vAllowEmpty.add("TOTAL_LC");
			vAllowEmpty.add("TOTAL_FC");
			vAllowEmpty.add("UNIT_PRICE");
			vAllowEmpty.add("TOTAL_FC");
			vAllowEmpty.add("MARGIN");
			vAllowEmpty.add("UNIT_PRICE_FC");
			vAllowEmpty.add("UOM");
			result.put("EXCEL_VECTOR_DATA_MANUAL", table);
			result.put("EXCEL_VECTOR_DATA_MANUAL_TABLE", "SALE_ORDER_ITEM");
			result.put("EXCEL_ALLOW_EMPTY",vAllowEmpty);
			// The session gets the same vector object and table name under the same keys as the
			// result map.
			getRequest().getSession().setAttribute("EXCEL_VECTOR_DATA_MANUAL", table);
			getRequest().getSession().setAttribute("EXCEL_VECTOR_DATA_MANUAL_TABLE", "SALE_ORDER_ITEM");
			
		} catch (Exception e) {
			logger.debug(" - [processExcel] - Exception = "+e.getMessage());
			e.printStackTrace();
		}
		logger.debug(" - [processExcel] - result = "+result);
		return result;
	}
	
	/**
	 * Doubles each single quote, so A'B becomes A''B; a null is returned as null, which the
	 * concatenation above writes as the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
