/*
 * Fills in the missing columns of line rows from an imported sheet for the PO_APPLICATION form.
 * process reads the supplier and exchange rate once from the form store's PO_APPLICATION entry.
 * For each row with a PRODUCT_ID it then fills the unit, pack count, price, discount, local and FC
 * prices and totals, descriptions and status from product and supplier lookups. The row maps are
 * changed in place. processExport returns the derived columns under EXCEL_ALLOW_EMPTY.
 */
package com.veldenia.ERP;

import com.veldenia.ERP2.RFQDAO;
import com.veldenia.ERP2.RFQImpl;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ExcelPODataManual extends ExcelDataManual {

	private static final transient Logger logger = Logger.getLogger(ExcelPODataManual.class);

	/**
	 * Rows are HashMaps changed in place, and the same Vector is returned; rows without PRODUCT_ID
	 * pass through unchanged. Most derived columns are filled only when the row lacks them, but
	 * UNIT_PRICE and DISCOUNT are always rewritten as the parsed numbers actually used.
	 */
	@Override
	protected Vector process(Vector tempVector) {
		logger.debug("tempVector 1 >>>" + tempVector);
		// The header values come from the module form's store. When it has no PO_APPLICATION
		// entry, hmPO stays empty, so SUPPLIER_ID stays empty and every row uses rate 1.
		MasterFormHandler masterFormHandler = EAFManualUtil.getModuleForm(getRequest(), "MD1121715470");
		HashMap hmMainStoreData = masterFormHandler.getStoreHashMap();
		logger.debug("hmMainStoreData >>>" + hmMainStoreData);
		HashMap hmPO = new HashMap();
		if(hmMainStoreData.containsKey("PO_APPLICATION")) {
			hmPO = (HashMap) hmMainStoreData.get("PO_APPLICATION");
		}
		// Text that does not parse as a number leaves the rate at 1.
		double EXCHANGE_RATE = 1;
		String SUPPLIER_ID = "";
		if(hmPO.containsKey("SUPPLIER_ID")) {
			SUPPLIER_ID = (String) hmPO.get("SUPPLIER_ID");
		}
		try {
			if(hmPO.containsKey("EXCHANGE_RATE")) {
				EXCHANGE_RATE = Double.parseDouble((String) hmPO.get("EXCHANGE_RATE"));
			}
		} catch (NumberFormatException e) {
			
		}
		// The DAOs are created once and shared by every row in the loop.
		ProductDAO productDAO = new ProductDAOImpl();
		RFQDAO RFQDAO = new RFQImpl();
		for (int i = 0; i < tempVector.size(); i++) {

			HashMap field = (HashMap) tempVector.get(i);
			logger.debug(i + " field before >>>" + field);
			if (field.containsKey("PRODUCT_ID")) {
				// The unit lookup has its own try block, so a failure here is printed and the
				// pricing block below still runs for the same row.
				try {
					HashMap hmProductUOM = productDAO.getProductUOM((String) field.get("PRODUCT_ID"));
					// The pack count is derived only together with a missing UOM; a row that
					// supplies UOM keeps whatever QTY_PACK it has. UOM is put before QTY_UNIT is
					// parsed, so a QTY_UNIT that does not parse leaves UOM filled and QTY_PACK
					// unset.
					if(!field.containsKey("UOM")) {
						field.put("UOM", hmProductUOM.get("UNIT"));
						int qtyUnit = Integer.parseInt(String.valueOf(hmProductUOM.get("QTY_UNIT")));
						int quantity = 0;
						int qtyPack = 1;
						try {
							quantity = Integer.valueOf(String.valueOf(field.get("QUANTITY")));
							// Packs round up: QUANTITY 10 with QTY_UNIT 4 gives ceil(2.5) = 3. A
							// QUANTITY that does not parse leaves qtyPack at 1.
							qtyPack = (int) Math.ceil(Double.valueOf(quantity) / Double.valueOf(qtyUnit));
						} catch (NumberFormatException | ArithmeticException e) {
							
						}
						field.put("QTY_PACK", String.valueOf(qtyPack));
					}
					if(!field.containsKey("UOM__DESC")) {
						field.put("UOM__DESC", hmProductUOM.get("SALE_UNIT_DESC"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try{
					HashMap hmProductDetail = productDAO.getProductDetail((String) field.get("PRODUCT_ID"));
					HashMap hmSupplier = RFQDAO.getSupplierDiscount(SUPPLIER_ID);
					// The default price is the product's last sale order value. If that value does
					// not parse as a number, the exception skips every remaining price and
					// description default for this row only.
					double UNIT_PRICE = Double.valueOf(String.valueOf(productDAO.getLastSaleOrder((String) field.get("PRODUCT_ID"))));
					if(field.containsKey("UNIT_PRICE")) {
						// keep the last sale price when the given price is empty or not a number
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
						// A row without DISCOUNT_TYPE takes the supplier's type, or PERCENT when
						// the supplier has none.
						field.put("DISCOUNT_TYPE", hmSupplier.get("DISCOUNT_TYPE") != null ? hmSupplier.get("DISCOUNT_TYPE") : DISCOUNT_TYPE);
					}
					DISCOUNT_TYPE = (String) field.get("DISCOUNT_TYPE");
					// PERCENT takes a share of the price: 10 on 200 is 20, leaving 180. LOCAL
					// subtracts the discount as a flat amount: 15 on 200 leaves 185. Any other
					// type applies no discount.
					if(DISCOUNT_TYPE.equalsIgnoreCase("PERCENT"))  {
						DISCOUNT_AMOUNT = (DISCOUNT/100)*UNIT_PRICE;
					} else if(DISCOUNT_TYPE.equalsIgnoreCase("LOCAL"))  {
						DISCOUNT_AMOUNT = DISCOUNT;
					}
					UNIT_PRICE -= DISCOUNT_AMOUNT;
					
					ERPService service = new ERPService();
					// UNIT_PRICE_LC is the discounted price, passed as text through the ERPService
					// adjustment and parsed back. The FC price below uses the unadjusted
					// discounted price times the header rate.
					double UNIT_PRICE_LC = Double.valueOf(service.getValueAfterAdjustDeimalPrice(getRequest(), String.valueOf(UNIT_PRICE)));
					if(!field.containsKey("UNIT_PRICE_LC")) {
						field.put("UNIT_PRICE_LC", String.valueOf(UNIT_PRICE_LC));
					}
					if(!field.containsKey("UNIT_PRICE_FC")) {
						field.put("UNIT_PRICE_FC", String.valueOf(UNIT_PRICE*EXCHANGE_RATE));
					}
					
					// QUANTITY is 1 when the row has none or it does not parse, so both totals are
					// always filled when absent. TOTAL_LC uses the adjusted price and TOTAL_FC the
					// unadjusted one: 180 x 3 at rate 2 gives TOTAL_FC 1080.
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
					if(!field.containsKey("STATUS")) {
						field.put("STATUS", "O");
					}
					if(!field.containsKey("TYPE_ID__DESC")) {
						field.put("TYPE_ID__DESC", "Original");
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
	 * Returns a map whose one entry, EXCEL_ALLOW_EMPTY, lists columns that process derives: the
	 * pack count, the totals and the unit prices.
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
		vAllowEmpty.add("UNIT_PRICE_FC");
		result.put("EXCEL_ALLOW_EMPTY", vAllowEmpty);
		return result;
	}
}
