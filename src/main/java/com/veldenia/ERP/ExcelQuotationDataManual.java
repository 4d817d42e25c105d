/*
 * Fills in the missing columns of line rows from an imported sheet for the QUOTATION form, pricing
 * each product from its last supplier quote. process reads the exchange rate once from the form
 * store's QUOTATION entry. For every row with a PRODUCT_ID it then fills the unit, pack count,
 * unit prices, totals and product descriptions, changing the row maps in place. The quote price is
 * cut by RFQ_DISCOUNT and raised by MARGIN before the ERPService adjustment. processExport returns
 * the derived columns under EXCEL_ALLOW_EMPTY.
 */
package com.veldenia.ERP;

import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExcelQuotationDataManual extends ExcelDataManual {

	private static final transient Logger logger = Logger.getLogger(ExcelQuotationDataManual.class);

	/**
	 * A computed UNIT_PRICE never overwrites one the row already has. Totals are filled only when
	 * the row has a QUANTITY column. The same Vector is returned, and rows without PRODUCT_ID are
	 * left unchanged.
	 */
	@Override
	protected Vector process(Vector tempVector) {
		logger.debug("tempVector 1 >>>" + tempVector);
		// Without a QUOTATION entry in the store the map stays empty, and every row uses rate 1.
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD1121432801");
		HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
		logger.debug("hmMainStoreData >>>" + hmMainStoreData);
		HashMap hmQuotation = new HashMap();
		if(hmMainStoreData.containsKey("QUOTATION")) {
			hmQuotation = (HashMap) hmMainStoreData.get("QUOTATION");
		}
		double EXCHANGE_RATE = 1;

		try {
			if(hmQuotation.containsKey("EXCHANGE_RATE")) {
				// Text that does not parse as a number leaves the rate at 1.
				EXCHANGE_RATE = Double.parseDouble((String) hmQuotation.get("EXCHANGE_RATE"));
			}
		} catch (NumberFormatException e) {

		}
		ProductDAO productDAO = new ProductDAOImpl();
		QuotationDAO QuotationDAO = new QuotationDAOImpl();
		for (int i = 0; i < tempVector.size(); i++) {

			HashMap field = (HashMap) tempVector.get(i);
			logger.debug(i + " field before >>>" + field);
			if (field.containsKey("PRODUCT_ID")) {
				try {
					HashMap hmProductUOM = productDAO.getProductUOM((String) field.get("PRODUCT_ID"));
					// The pack count is derived only together with a missing UOM. Because UOM is
					// put first, a QTY_UNIT that does not parse leaves UOM filled and QTY_PACK
					// unset.
					if(!field.containsKey("UOM")) {
						field.put("UOM", hmProductUOM.get("UNIT"));
						int qtyUnit = Integer.parseInt(String.valueOf(hmProductUOM.get("QTY_UNIT")));
						int quantity = 0;
						int qtyPack = 1;
						try {
							quantity = Integer.valueOf(String.valueOf(field.get("QUANTITY")));
							// Packs round up: QUANTITY 7 with QTY_UNIT 5 gives ceil(1.4) = 2. A
							// QUANTITY that does not parse leaves qtyPack at 1.
							qtyPack = (int) Math.ceil(Double.valueOf(quantity) / Double.valueOf(qtyUnit));
						} catch (NumberFormatException | ArithmeticException e) {

						}
						field.put("QTY_PACK", String.valueOf(qtyPack));
					}
					if(!field.containsKey("UNIT_DESC")) {
						field.put("UNIT_DESC", hmProductUOM.get("SALE_UNIT_DESC"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failure in the unit lookup above does not stop this block. A failure here
				// skips every remaining default for this row only, and the loop goes on to the
				// next row.
				try{
					HashMap hmProductDetail = productDAO.getProductDetail((String) field.get("PRODUCT_ID"));
					

					// Only the first "|"-separated token of the last supplier quote is the base
					// price. An empty result makes nextElement throw, and a token that does not
					// parse also throws; the outer catch absorbs both.
					String resultStr = QuotationDAO.getLastSupplierQuotePrice((String) field.get("PRODUCT_ID"));
					StringTokenizer strPipe = new StringTokenizer(resultStr, "|");
					double RFQ_PRICE = Double.valueOf((String) strPipe.nextElement());
					
					double MARGIN = 0;
					double RFQ_DISCOUNT = 0;
					// The margin comes from the product detail only when the sheet gives none.
					// Otherwise the sheet's value is used, and an empty or non-numeric one leaves MARGIN at 0.
					if(!field.containsKey("MARGIN")) {
						field.put("MARGIN", String.valueOf(hmProductDetail.get("MARGIN_PRCT")));
						// The product's MARGIN_PRCT is written to the row as text and also parsed.
						// If it does not parse, the exception ends this row's block.
						MARGIN = Double.valueOf(String.valueOf(hmProductDetail.get("MARGIN_PRCT")));
					} else {
						try {
							MARGIN = Double.valueOf(String.valueOf(field.get("MARGIN")));
						} catch (NumberFormatException e) {

						}
					}   
					if(field.containsKey("RFQ_DISCOUNT")) {
						// no discount when the given value is empty or not a number
						try {
							RFQ_DISCOUNT = Double.valueOf(String.valueOf(field.get("RFQ_DISCOUNT")));
						} catch (NumberFormatException e) {

						}
					}   
					// The discount applies first, then the margin: 100 with RFQ_DISCOUNT 10 and
					// MARGIN 20 gives 100 x 0.9 x 1.2 = 108.
					RFQ_PRICE = RFQ_PRICE * (1 - (RFQ_DISCOUNT/100)) * (1 + (MARGIN/100));
					
					ERPService service = new ERPService();
					// UNIT_PRICE is the marked-up figure passed through the ERPService adjustment.
					// UNIT_PRICE_FC and TOTAL_FC use the unadjusted RFQ_PRICE times the rate, so
					// 108 at rate 2 gives UNIT_PRICE_FC 216.
					double UNIT_PRICE = Double.valueOf(service.getValueAfterAdjustDeimalPrice(getRequest(), String.valueOf(RFQ_PRICE)));
					if(!field.containsKey("UNIT_PRICE")) {
						field.put("UNIT_PRICE", String.valueOf(UNIT_PRICE));
					}
					if(!field.containsKey("UNIT_PRICE_FC")) {
						field.put("UNIT_PRICE_FC", String.valueOf(RFQ_PRICE*EXCHANGE_RATE));
					}

					// Rows without QUANTITY get no totals; a QUANTITY that does not parse counts
					// as 1.
					if(field.containsKey("QUANTITY")) {
						int QUANTITY = 1;
						try {
							QUANTITY = Integer.valueOf(String.valueOf(field.get("QUANTITY")));
						} catch (NumberFormatException e) {

						}
						if(!field.containsKey("TOTAL_LC")) {
							field.put("TOTAL_LC", String.valueOf(UNIT_PRICE*QUANTITY));
						}
						if(!field.containsKey("TOTAL_FC")) {
							field.put("TOTAL_FC", String.valueOf(RFQ_PRICE*QUANTITY*EXCHANGE_RATE));
						}
					}
					// PRODUCT_CODE and PRODUCT_CODE__DESC both default to the product's code. A
					// missing detail value becomes the text "null" through String.valueOf.
					if(!field.containsKey("PRODUCT_CODE")) {
						field.put("PRODUCT_CODE", String.valueOf(hmProductDetail.get("PRODUCT_CODE")));
					}
					if(!field.containsKey("PRODUCT_CODE__DESC")) {
						field.put("PRODUCT_CODE__DESC", String.valueOf(hmProductDetail.get("PRODUCT_CODE")));
					}
					if(!field.containsKey("PRODUCT_NAME")) {
						field.put("PRODUCT_NAME", String.valueOf(hmProductDetail.get("PRODUCT_NAME")));
					}
					if(!field.containsKey("BRAND_CODE")) {
						field.put("BRAND_CODE", String.valueOf(hmProductDetail.get("BRAND_CODE")));
					}
					if(!field.containsKey("STATUS")) {
						field.put("STATUS", "O");
					}
					if(!field.containsKey("REF_CODE_2") && field.containsKey("REF_CODE") ) {
						field.put("REF_CODE_2", field.get("REF_CODE"));

					}



				}catch(Exception e) {
					e.printStackTrace();
				}


			}
			logger.debug(i + " field after >>>" + field);
		}
		logger.debug("tempVector 2 >>>" + tempVector);
		return tempVector;
	}

	/**
	 * The one EXCEL_ALLOW_EMPTY entry lists derived columns; this list also names MARGIN and UOM.
	 */
	@Override
	public HashMap processExport() {
		HashMap result = new HashMap<>();
		Vector vAllowEmpty = new Vector();
		vAllowEmpty.add("QTY_PACK");
		vAllowEmpty.add("TOTAL_LC");
		vAllowEmpty.add("TOTAL_FC");
		vAllowEmpty.add("UNIT_PRICE");
		vAllowEmpty.add("TOTAL_FC");
		vAllowEmpty.add("MARGIN");
		vAllowEmpty.add("UNIT_PRICE_FC");
		vAllowEmpty.add("UOM");
		result.put("EXCEL_ALLOW_EMPTY", vAllowEmpty);
		return result;
	}
}
