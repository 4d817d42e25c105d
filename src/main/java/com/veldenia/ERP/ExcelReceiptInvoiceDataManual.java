/*
 * Fills in missing values on each imported purchase-invoice row, changing the row maps in place
 * and returning the same vector. The invoice header (supplier and exchange rate) is read once from
 * the module form's store. Then, for each row that holds a PRODUCT_ID, the code looks up the
 * product detail and the supplier discount, derives the discounted unit price and the totals, and
 * copies in the product descriptors. A value is written only when the row lacks that key, so keys
 * already in the row are never overwritten.
 */
package com.veldenia.ERP;

import com.veldenia.ERP2.RFQDAO;
import com.veldenia.ERP2.RFQImpl;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExcelReceiptInvoiceDataManual extends ExcelDataManual{
	private final static transient Logger logger = Logger.getLogger(ExcelReceiptInvoiceDataManual.class);
	
	@Override
	protected Vector process(Vector tempVector) {
		logger.debug("tempVector 1 >>>"+tempVector);
		
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD113144980");				
		HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
		logger.debug("hmMainStoreData >>>"+hmMainStoreData);
		
		HashMap hmPurchaseInvoice = new HashMap();
		// Without a PURCHASE_INVOICE entry the empty map leaves SUPPLIER_ID empty and
		// EXCHANGE_RATE at 1.
		if (hmMainStoreData.containsKey("PURCHASE_INVOICE")) {
			hmPurchaseInvoice = (HashMap)hmMainStoreData.get("PURCHASE_INVOICE");			
		}
		
		double EXCHANGE_RATE = 1;
		String SUPPLIER_ID = "";
		if (hmPurchaseInvoice.containsKey("SUPPLIER_ID")) SUPPLIER_ID = (String)hmPurchaseInvoice.get("SUPPLIER_ID");
		
		// An exchange rate that is not a number also leaves the rate at 1, so the foreign-currency
		// values then equal the undiscounted-by-rate local ones.
		try {
			if (hmPurchaseInvoice.containsKey("EXCHANGE_RATE")) {
				EXCHANGE_RATE = Double.parseDouble((String)hmPurchaseInvoice.get("EXCHANGE_RATE"));
			}			
		} catch (NumberFormatException nfe) {}
		
		ProductDAO productDAO = new ProductDAOImpl();
		RFQDAO rfqDAO = new RFQImpl();
		
		// Any exception inside a row is printed and the loop goes on to the next row, leaving the
		// failed row filled only up to the step that threw.
		for (int i=0; i<tempVector.size(); i++) {
			HashMap field = (HashMap)tempVector.get(i);
			logger.debug(i+" field before >>>"+field);
			
			// Rows without PRODUCT_ID are returned unchanged.
			if (field.containsKey("PRODUCT_ID")) {
				
				try {
					HashMap hmProductDetail = productDAO.getProductDetail((String)field.get("PRODUCT_ID"));
					HashMap hmSupplier = rfqDAO.getSupplierDiscount(SUPPLIER_ID);
					
					double UNIT_PRICE = 0d;
					double DISCOUNT = 0d;
					
					// A UNIT_PRICE or DISCOUNT that is not a number throws here, before any key is
					// added, so that row stays as imported.
					if (field.containsKey("UNIT_PRICE")) {						
						UNIT_PRICE = Double.valueOf((String)field.get("UNIT_PRICE"));						
					}
					
					if (field.containsKey("DISCOUNT")) {
						DISCOUNT = Double.valueOf((String)field.get("DISCOUNT"));
					}
					
					// The row's own DISCOUNT_TYPE is used, else the supplier's; PERCENT is used
					// when neither has one.
					String DISCOUNT_TYPE = "PERCENT";
					double DISCOUNT_AMOUNT = 0d;
					
					if (!field.containsKey("DISCOUNT_TYPE")) {
						field.put("DISCOUNT_TYPE", hmSupplier.get("DISCOUNT_TYPE") != null ? hmSupplier.get("DISCOUNT_TYPE") : DISCOUNT_TYPE);
					}
					DISCOUNT_TYPE = (String)field.get("DISCOUNT_TYPE");
					
					// Only PERCENT and LOCAL give a discount; any other type leaves the amount at
					// 0. Example: DISCOUNT 15 on UNIT_PRICE 200 gives 30 for PERCENT and 15 for
					// LOCAL.
					if (DISCOUNT_TYPE.equalsIgnoreCase("PERCENT")) {
						DISCOUNT_AMOUNT = (DISCOUNT/100)*UNIT_PRICE;
					} else if (DISCOUNT_TYPE.equalsIgnoreCase("LOCAL")) {
						DISCOUNT_AMOUNT = DISCOUNT;
					}
					
					// The price below is reduced by the amount computed here even when the row
					// already carried its own DISCOUNT_AMOUNT.
					if (!field.containsKey("DISCOUNT_AMOUNT")) {
						field.put("DISCOUNT_AMOUNT", String.valueOf(DISCOUNT_AMOUNT));
					}
					
					UNIT_PRICE = UNIT_PRICE - DISCOUNT_AMOUNT;
					
					ERPService service = new ERPService();
					// The local price is the discounted price passed through
					// ERPService.getValueAfterAdjustDeimalPrice for this request, while the FC
					// values below use the discounted price from before that step.
					double UNIT_PRICE_LC = Double.valueOf(service.getValueAfterAdjustDeimalPrice(getRequest(), String.valueOf(UNIT_PRICE)));
					
					if (field.containsKey("INVOICE_QUANTITY")) {
					
						// A quantity that is not a whole number, such as 2.5, or that is null,
						// falls back to 1.
						int QUANTITY = 1;
						try {
							QUANTITY = Integer.valueOf(String.valueOf(field.get("INVOICE_QUANTITY")));
						}catch(NumberFormatException nfe) {}					
						
						if (!field.containsKey("UNIT_PRICE_LC")) {
							field.put("UNIT_PRICE_LC", String.valueOf(UNIT_PRICE_LC));
						}								
						
						if (!field.containsKey("UNIT_PRICE_FC")) {		
							// Example: price 100, PERCENT discount 10 and rate 2 give a price of
							// 90, so UNIT_PRICE_FC is 180 and, with quantity 3, TOTAL_FC is 540.
							field.put("UNIT_PRICE_FC", String.valueOf(UNIT_PRICE*EXCHANGE_RATE));
						}						
						
						if (!field.containsKey("TOTAL_LC")) {
							field.put("TOTAL_LC", String.valueOf(UNIT_PRICE_LC*QUANTITY));
						}
						
						if (!field.containsKey("TOTAL_FC")) {
							field.put("TOTAL_FC", String.valueOf(UNIT_PRICE*QUANTITY*EXCHANGE_RATE));
						}
						
						if (!field.containsKey("OUTSTANDING")) {
							// A new row starts with its whole quantity outstanding and nothing
							// received or credited.
							field.put("OUTSTANDING", String.valueOf(QUANTITY));
						}
						
						if (!field.containsKey("GOODS_RECEIVE")) {
							field.put("GOODS_RECEIVE", "0");
						}
						
						if (!field.containsKey("CREDIT_NOTE_QUANTITY")) {
							field.put("CREDIT_NOTE_QUANTITY", "0");
						}
					}
					
					
					// A product detail that lacks the key is stored as the text "null", since
					// String.valueOf renders a null that way.
					if (!field.containsKey("PRODUCT_CODE")) {
						field.put("PRODUCT_CODE", String.valueOf(hmProductDetail.get("PRODUCT_CODE")));
					}
					
					if (!field.containsKey("PRODUCT_ID__DESC")) {
						// PRODUCT_ID__DESC gets the product code, not the name.
						field.put("PRODUCT_ID__DESC", String.valueOf(hmProductDetail.get("PRODUCT_CODE")));
					}					
					
					if (!field.containsKey("PRODUCT_NAME")) {
						field.put("PRODUCT_NAME", String.valueOf(hmProductDetail.get("PRODUCT_NAME")));
					}
					
					if (!field.containsKey("BRAND_CODE")) {
						field.put("BRAND_CODE", String.valueOf(hmProductDetail.get("BRAND_CODE")));
					}
					
					if (!field.containsKey("REF_CODE_2") && field.containsKey("REF_CODE")) {
						field.put("REF_CODE_2", field.get("REF_CODE"));
					}
					
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			logger.debug(i+" field after >>>"+field);
		}

		logger.debug("tempVector 2 >>>"+tempVector);
		return tempVector;
	}
}
