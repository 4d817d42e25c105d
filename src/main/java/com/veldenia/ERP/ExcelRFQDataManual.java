/*
 * Fills in the missing columns of line rows from an imported sheet for the RFQ form. process reads
 * the supplier and exchange rate once from the form store's RFQ entry. For every row with a
 * PRODUCT_ID it then fills the unit, pack count, descriptions and prices, starting from the last
 * supplier quote price. It applies a PERCENT or LOCAL discount whose type defaults to the
 * supplier's. Rows are changed in place, and the same Vector is returned.
 */
package com.veldenia.ERP;

import com.veldenia.ERP2.RFQDAO;
import com.veldenia.ERP2.RFQImpl;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExcelRFQDataManual extends ExcelDataManual {

	private static final transient Logger logger = Logger.getLogger(ExcelRFQDataManual.class);

	/**
	 * UNIT_PRICE and DISCOUNT are always rewritten as the parsed numbers actually used; the other
	 * derived columns are filled only when the row lacks them. Rows without PRODUCT_ID pass
	 * through unchanged.
	 */
	@Override
	protected Vector process(Vector tempVector) {
		logger.debug("tempVector 1 >>>" + tempVector);
		// When the store has no RFQ entry, hmRFQ stays empty, so the supplier stays empty and
		// every row uses rate 1.
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD1121722292");
		HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
		logger.debug("hmMainStoreData >>>" + hmMainStoreData);
		HashMap hmRFQ = new HashMap();
		if(hmMainStoreData.containsKey("RFQ")) {
			hmRFQ = (HashMap) hmMainStoreData.get("RFQ");
		}
		double EXCHANGE_RATE = 1;
		String SUPPLIER_ID = "";
		if(hmRFQ.containsKey("SUPPLIER_ID")) {
			SUPPLIER_ID = (String) hmRFQ.get("SUPPLIER_ID");
		}
		try {
			if(hmRFQ.containsKey("EXCHANGE_RATE")) {
				// Text that does not parse as a number leaves the rate at 1.
				EXCHANGE_RATE = Double.parseDouble((String) hmRFQ.get("EXCHANGE_RATE"));
			}
		} catch (NumberFormatException e) {
			
		}
		ProductDAO productDAO = new ProductDAOImpl();
		// The DAOs are created once and shared by every row in the loop.
		RFQDAO RFQDAO = new RFQImpl();
		QuotationDAO QuotationDAO = new QuotationDAOImpl();
		for (int i = 0; i < tempVector.size(); i++) {

			HashMap field = (HashMap) tempVector.get(i);
			logger.debug(i + " field before >>>" + field);
			if (field.containsKey("PRODUCT_ID")) {
				// A failure in this unit lookup is printed, and the pricing block below still runs
				// for the row.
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
							// Packs round up: QUANTITY 10 with QTY_UNIT 3 gives ceil(3.33) = 4. A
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
				try{
					HashMap hmProductDetail = productDAO.getProductDetail((String) field.get("PRODUCT_ID"));
					// The supplier's discount lookup is repeated for each row; only its
					// DISCOUNT_TYPE is read, as the default type below.
					HashMap hmSupplier = RFQDAO.getSupplierDiscount(SUPPLIER_ID);

					// The default price is the first "|"-separated token of the last supplier
					// quote; a product with no quote on record gives "0".
					String resultStr = QuotationDAO.getLastSupplierQuotePrice((String) field.get("PRODUCT_ID"));
					StringTokenizer strPipe = new StringTokenizer(resultStr, "|");
					// A quote whose first token is missing or does not parse throws here. This
					// skips every remaining price and description default for this row only.
					double UNIT_PRICE = Double.valueOf((String) strPipe.nextElement());
					if(field.containsKey("UNIT_PRICE")) {
						// keep the last quoted price when the given price is empty or not a number
						try {
							UNIT_PRICE = Double.valueOf(String.valueOf(field.get("UNIT_PRICE")));
						} catch (NumberFormatException e) {
							
						}
					}
					field.put("UNIT_PRICE", String.valueOf(UNIT_PRICE));
					
					double DISCOUNT = 0;
					String DISCOUNT_TYPE = "PERCENT";
					double DISCOUNT_AMOUNT = 0;
					
					if(field.containsKey("DISCOUNT")) {
						// keep no discount when the given discount is empty or not a number
						try {
							DISCOUNT = Double.valueOf(String.valueOf(field.get("DISCOUNT")));
						} catch (NumberFormatException e) {
							
						}
					}
					field.put("DISCOUNT", String.valueOf(DISCOUNT));
					if(!field.containsKey("DISCOUNT_TYPE")) {
						field.put("DISCOUNT_TYPE", hmSupplier.get("DISCOUNT_TYPE") != null ? hmSupplier.get("DISCOUNT_TYPE") : DISCOUNT_TYPE);
					}
					DISCOUNT_TYPE = (String) field.get("DISCOUNT_TYPE");
					// PERCENT takes a share of the price: 10 on 50 is 5, leaving 45. LOCAL
					// subtracts a flat amount: 10 on 50 leaves 40. Any other type applies no
					// discount.
					if(DISCOUNT_TYPE.equalsIgnoreCase("PERCENT"))  {
						DISCOUNT_AMOUNT = (DISCOUNT/100)*UNIT_PRICE;
					} else if(DISCOUNT_TYPE.equalsIgnoreCase("LOCAL"))  {
						DISCOUNT_AMOUNT = DISCOUNT;
					}
					UNIT_PRICE -= DISCOUNT_AMOUNT;
					
					ERPService service = new ERPService();
					// UNIT_PRICE_LC is the discounted price, passed as text through the ERPService
					// adjustment and parsed back. UNIT_PRICE_FC and TOTAL_FC use the unadjusted
					// price times the header rate.
					double UNIT_PRICE_LC = Double.valueOf(service.getValueAfterAdjustDeimalPrice(getRequest(), String.valueOf(UNIT_PRICE)));
					if(!field.containsKey("UNIT_PRICE_LC")) {
						field.put("UNIT_PRICE_LC", String.valueOf(UNIT_PRICE_LC));
					}
					if(!field.containsKey("UNIT_PRICE_FC")) {
						field.put("UNIT_PRICE_FC", String.valueOf(UNIT_PRICE*EXCHANGE_RATE));
					}
					
					// QUANTITY is 1 when absent or not a number, so both totals are always filled
					// when missing: 45 x 4 at rate 2 gives TOTAL_FC 360.
					int QUANTITY = 1;
					if(field.containsKey("QUANTITY")) {
						try {
							QUANTITY = Integer.valueOf(String.valueOf(field.get("QUANTITY")));
						} catch (NumberFormatException e) {
							
						}
					}
					if(!field.containsKey("TOTAL_LC")) {
						field.put("TOTAL_LC", String.valueOf(UNIT_PRICE_LC*QUANTITY));
					}
					if(!field.containsKey("TOTAL_FC")) {
						field.put("TOTAL_FC", String.valueOf(UNIT_PRICE*QUANTITY*EXCHANGE_RATE));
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
					// REF_CODE_2 copies REF_CODE only when the row has REF_CODE and no REF_CODE_2
					// of its own.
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
}
