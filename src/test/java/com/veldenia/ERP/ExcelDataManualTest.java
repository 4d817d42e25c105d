/*
 * Each call hands ExcelUpload a page name, an item table, the fields to answer, the handler class,
 * the header values and the sheet. Header values are given as module.table.field=value pairs
 * joined by semicolons. The sheet is a row of column names over data rows. The reply is the asked
 * fields of the completed rows joined by spaces, so each expected string is a trace of prices,
 * discounts, packs and totals. They rest on product P9XA and supplier settings set up once for the
 * class, and tests needing more insert it themselves.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;
import com.veldenia.utility.excel.ExcelUpload;

/** A sheet of items uploaded to a document page (UploadExcelManual) goes through the page's ExcelData*Manual, which
 * completes each row from the document's header (its form in the session) and the product's records. */
public class ExcelDataManualTest {

	@BeforeClass
	public static void product() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9XA'");
		// P9XA has code C9A and brand B9X, and comes ten to a BOX; the rows below give it a sale
		// price of 200, a standard price of 100 and a brand margin of 20.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME, BRAND_CODE) VALUES ('P9XA', 'C9A', 'Bolt', 'B9X')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_UOM WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_UOM (PRODUCT_ID, QTY_UNIT, UNIT) VALUES ('P9XA', 10, 'BOX')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID = 'P9XA'");
		// Fixed negative keys, with EFFECTIVE set to the current time.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG, EFFECTIVE) VALUES (-93, 'P9XA', 200, 'Y', CURRENT_TIMESTAMP)");
		WebApp.update("DELETE FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.STANDARD_PRICE (STANDARD_PRICE_ID, PRODUCT_ID, STANDARD_PRICE, ACTIVE_FLAG, EFFECTIVE)"
				+ " VALUES (-93, 'P9XA', 100, 'Y', CURRENT_TIMESTAMP)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_MARGIN WHERE BRAND_ID = 'B9X'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_MARGIN (BRAND_ID, MARGIN_PRCT) VALUES ('B9X', 20)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_SETTING WHERE SUPPLIER_ID IN ('S9P', 'S9L')");
		// S9P's discount kind is PERCENT and S9L's is LOCAL; the discount amounts themselves come
		// from the sheet.
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_SETTING (SUPPLIER_ID, DISCOUNT, DISCOUNT_TYPE) VALUES ('S9P', 0, 'PERCENT'), ('S9L', 0, 'LOCAL')");
		HashMap<String, String> autoFill = new HashMap<String, String>();
		autoFill.put("ORGANIZE_ID", "P9XORG");
		// Puts ORGANIZE_ID into the session's AutoFillData map before any upload.
		WebSession.put("AutoFillData", autoFill);
	}

	/** Purchase order: the last sale price less the row's discount (the supplier's kind: percent), in packs of the product's
	 * unit; RFQ: the last quoted price less a flat discount (the supplier's kind: local); quotation: the quoted price less the
	 * RFQ discount plus the brand's margin; sale order: the last sale price; purchase invoice: the row's price less its
	 * discount, all outstanding. Foreign-currency values at the header's rate. */
	@Test
	public void eachPageCompletesItsItemsFromItsHeaderAndTheProduct() throws Exception {
		// Purchase order at rate 2: 25 units in boxes of 10 make 3 packs (2.5 rounded up). 200
		// less 10% is 180, times 25 is 4500, times 2 is 9000.
		assertEquals("P9XA 25 10.0 BOX 3 200.0 180.0 4500.0 9000.0", ExcelUpload.upload("EAFM_P9PO", "PO_APPLICATION_ITEM",
				"PRODUCT_ID,QUANTITY,DISCOUNT,UOM,QTY_PACK,UNIT_PRICE,UNIT_PRICE_LC,TOTAL_LC,TOTAL_FC", "ExcelPODataManual",
				"MD1121715470.PO_APPLICATION.SUPPLIER_ID=S9P;MD1121715470.PO_APPLICATION.EXCHANGE_RATE=2",
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "25", "10" } }));
		// RFQ with S9L: 15 is taken off as an amount, 100 − 15 = 85, times 4 = 340.
		assertEquals("P9XA 4 15.0 LOCAL 100.0 85.0 340.0", ExcelUpload.upload("EAFM_P9RQ", "RFQ_ITEM",
				"PRODUCT_ID,QUANTITY,DISCOUNT,DISCOUNT_TYPE,UNIT_PRICE,UNIT_PRICE_LC,TOTAL_LC", "ExcelRFQDataManual",
				"MD1121722292.RFQ.SUPPLIER_ID=S9L", new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "4", "15" } }));
		// Quotation at rate 3: (100 − 5) × 1.2 = 114; 114 × 3 = 342 in the foreign column, and 114
		// × 2 units = 228 in total.
		assertEquals("P9XA 2 5 20 114.0 342.0 228.0", ExcelUpload.upload("EAFM_P9QT", "QUOTATION_ITEM",
				"PRODUCT_ID,QUANTITY,RFQ_DISCOUNT,MARGIN,UNIT_PRICE,UNIT_PRICE_FC,TOTAL_LC", "ExcelQuotationDataManual",
				"MD1121432801.QUOTATION.EXCHANGE_RATE=3", new String[][] { { "PRODUCT_ID", "QUANTITY", "RFQ_DISCOUNT" }, { "P9XA", "2", "5" } }));
		// Sale order at rate 2: 3 units make 1 pack; 200 × 3 = 600, and × 2 = 1200; the name comes
		// from the product.
		assertEquals("P9XA 3 1 200.0 600.0 1200.0 Bolt", ExcelUpload.upload("EAFM_P9SO", "SALE_ORDER_ITEM",
				"PRODUCT_ID,ORDER_QUANTITY,QTY_PACK,UNIT_PRICE,TOTAL_LC,TOTAL_FC,PRODUCT_NAME", "ExcelSaleOrderDataManual",
				"MD1121045442.SALE_ORDER.EXCHANGE_RATE=2", new String[][] { { "PRODUCT_ID", "ORDER_QUANTITY" }, { "P9XA", "3" } }));
		// Purchase invoice: 25% of 40 is 10, and (40 − 10) × 5 = 150; all 5 are outstanding and
		// nothing is received.
		assertEquals("P9XA 5 40 25 10.0 150.0 5 0", ExcelUpload.upload("EAFM_P9PI", "PURCHASE_INVOICE_ITEM",
				"PRODUCT_ID,INVOICE_QUANTITY,UNIT_PRICE,DISCOUNT,DISCOUNT_AMOUNT,TOTAL_LC,OUTSTANDING,GOODS_RECEIVE", "ExcelReceiptInvoiceDataManual",
				"MD113144980.PURCHASE_INVOICE.SUPPLIER_ID=S9P",
				new String[][] { { "PRODUCT_ID", "INVOICE_QUANTITY", "UNIT_PRICE", "DISCOUNT" }, { "P9XA", "5", "40", "25" } }));
	}

	/** A header's rate of 1.5 counts as 1.5 on every page; a row's own discount type LOCAL (the supplier's kind: percent) takes
	 * its discount off as an amount. */
	@Test
	public void aFractionalRateAndTheRowsOwnDiscountType() throws Exception {
		// 200 − 10 = 190; 190 × 1.5 = 285; 285 × 2 units = 570.
		assertEquals("P9XA LOCAL 190.0 285.0 570.0", ExcelUpload.upload("EAFM_Q17PO", "PO_APPLICATION_ITEM",
				"PRODUCT_ID,DISCOUNT_TYPE,UNIT_PRICE_LC,UNIT_PRICE_FC,TOTAL_FC", "ExcelPODataManual",
				"MD1121715470.PO_APPLICATION.SUPPLIER_ID=S9P;MD1121715470.PO_APPLICATION.EXCHANGE_RATE=1.5",
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT", "DISCOUNT_TYPE" }, { "P9XA", "2", "10", "LOCAL" } }));
		// The row's LOCAL again: 100 − 15 = 85; 85 × 1.5 = 127.5; 127.5 × 2 = 255.
		assertEquals("P9XA 85.0 127.5 255.0", ExcelUpload.upload("EAFM_Q17RQ", "RFQ_ITEM", "PRODUCT_ID,UNIT_PRICE_LC,UNIT_PRICE_FC,TOTAL_FC",
				"ExcelRFQDataManual", "MD1121722292.RFQ.SUPPLIER_ID=S9P;MD1121722292.RFQ.EXCHANGE_RATE=1.5",
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT", "DISCOUNT_TYPE" }, { "P9XA", "2", "15", "LOCAL" } }));
		// No quantity or discount: 100 × 1.2 from the brand margin = 120, and × 1.5 = 180.
		assertEquals("P9XA 180.0", ExcelUpload.upload("EAFM_Q17QT", "QUOTATION_ITEM", "PRODUCT_ID,UNIT_PRICE_FC", "ExcelQuotationDataManual",
				"MD1121432801.QUOTATION.EXCHANGE_RATE=1.5", new String[][] { { "PRODUCT_ID" }, { "P9XA" } }));
		// 200 × 1.5 = 300.
		assertEquals("P9XA 300.0", ExcelUpload.upload("EAFM_Q17SO", "SALE_ORDER_ITEM", "PRODUCT_ID,UNIT_PRICE_FC", "ExcelSaleOrderDataManual",
				"MD1121045442.SALE_ORDER.EXCHANGE_RATE=1.5", new String[][] { { "PRODUCT_ID" }, { "P9XA" } }));
		// The discount of 10 is taken as an amount: (40 − 10) × 1.5 = 45.
		assertEquals("P9XA 10.0 45.0", ExcelUpload.upload("EAFM_Q17PI", "PURCHASE_INVOICE_ITEM", "PRODUCT_ID,DISCOUNT_AMOUNT,UNIT_PRICE_FC",
				"ExcelReceiptInvoiceDataManual", "MD113144980.PURCHASE_INVOICE.SUPPLIER_ID=S9P;MD113144980.PURCHASE_INVOICE.EXCHANGE_RATE=1.5",
				new String[][] { { "PRODUCT_ID", "INVOICE_QUANTITY", "UNIT_PRICE", "DISCOUNT", "DISCOUNT_TYPE" }, { "P9XA", "2", "40", "10", "LOCAL" } }));
	}

	@Test
	public void aPurchaseOrderRowWithAnEmptyDiscountIsStillPriced() throws Exception {
		// The empty discount counts as 0.0: 200 per unit, 400 for two.
		assertEquals("P9XA 0.0 200.0 400.0", ExcelUpload.upload("EAFM_G5PO", "PO_APPLICATION_ITEM", "PRODUCT_ID,DISCOUNT,UNIT_PRICE_LC,TOTAL_LC",
				"ExcelPODataManual", "MD1121715470.PO_APPLICATION.SUPPLIER_ID=S9P",
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "2", "" } }));
	}

	@Test
	public void anRFQRowWithAnEmptyDiscountIsStillPriced() throws Exception {
		// Same for RFQ: 0.0 off 100, 200 for two, and the name is filled in.
		assertEquals("P9XA 0.0 100.0 200.0 Bolt", ExcelUpload.upload("EAFM_V7RQ", "RFQ_ITEM", "PRODUCT_ID,DISCOUNT,UNIT_PRICE_LC,TOTAL_LC,PRODUCT_NAME",
				"ExcelRFQDataManual", "MD1121722292.RFQ.SUPPLIER_ID=S9P",
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "2", "" } }));
	}

	/** A quotation row's own margin makes its price. */
	@Test
	public void aQuotationRowsOwnMarginIsPriced() throws Exception {
		// The row's margin of 50 replaces the brand's 20: 100 × 1.5 = 150.
		assertEquals("P9XA 50 150.0", ExcelUpload.upload("EAFM_G5QT", "QUOTATION_ITEM", "PRODUCT_ID,MARGIN,UNIT_PRICE", "ExcelQuotationDataManual",
				"MD1121432801.QUOTATION.EXCHANGE_RATE=3", new String[][] { { "PRODUCT_ID", "QUANTITY", "MARGIN" }, { "P9XA", "2", "50" } }));
	}

	/** Neither the row nor the supplier gives a discount type: the discount is a percentage (purchase invoice, purchase order). */
	@Test
	public void withoutAnyDiscountTypeTheDiscountIsAPercentage() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_SETTING WHERE SUPPLIER_ID = 'S9N'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_SETTING (SUPPLIER_ID, DISCOUNT) VALUES ('S9N', 0)");
		// 25% of 40 is 10, and (40 − 10) × 2 = 60; the kind comes back as PERCENT.
		assertEquals("P9XA PERCENT 10.0 60.0", ExcelUpload.upload("EAFM_G5PI", "PURCHASE_INVOICE_ITEM", "PRODUCT_ID,DISCOUNT_TYPE,DISCOUNT_AMOUNT,TOTAL_LC",
				"ExcelReceiptInvoiceDataManual", "MD113144980.PURCHASE_INVOICE.SUPPLIER_ID=S9N",
				new String[][] { { "PRODUCT_ID", "INVOICE_QUANTITY", "UNIT_PRICE", "DISCOUNT" }, { "P9XA", "2", "40", "25" } }));
		// 200 less 10% is 180.
		assertEquals("P9XA PERCENT 180.0", ExcelUpload.upload("EAFM_G5PN", "PO_APPLICATION_ITEM", "PRODUCT_ID,DISCOUNT_TYPE,UNIT_PRICE_LC",
				"ExcelPODataManual", "MD1121715470.PO_APPLICATION.SUPPLIER_ID=S9N",
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "2", "10" } }));
	}

	/** A sheet's quantity written as a decimal counts in full, in the packs and the totals. */
	@Test
	public void aSaleOrderQuantityWrittenAsADecimalCountsInFull() throws Exception {
		// 25.0 stays as written but makes 3 packs of 10, and 25 × 200 = 5000.
		assertEquals("P9XA 25.0 3 5000.0", ExcelUpload.upload("EAFM_G5SO", "SALE_ORDER_ITEM", "PRODUCT_ID,ORDER_QUANTITY,QTY_PACK,TOTAL_LC",
				"ExcelSaleOrderDataManual", "MD1121045442.SALE_ORDER.EXCHANGE_RATE=2",
				new String[][] { { "PRODUCT_ID", "ORDER_QUANTITY" }, { "P9XA", "25.0" } }));
	}

	/** A sale order row's own unit price makes its totals. */
	@Test
	public void aSaleOrderRowsOwnUnitPriceMakesItsTotals() throws Exception {
		// 50 × 3 = 150, and × rate 2 = 300; the product's 200 is not used.
		assertEquals("P9XA 50 150.0 300.0", ExcelUpload.upload("EAFM_V8SO", "SALE_ORDER_ITEM", "PRODUCT_ID,UNIT_PRICE,TOTAL_LC,TOTAL_FC",
				"ExcelSaleOrderDataManual", "MD1121045442.SALE_ORDER.EXCHANGE_RATE=2",
				new String[][] { { "PRODUCT_ID", "ORDER_QUANTITY", "UNIT_PRICE" }, { "P9XA", "3", "50" } }));
	}

	@Test
	public void aMappedProductIsFoundByItsReferenceCodeAndAnUnknownCodeStaysIncomplete() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_REF_CODE WHERE PRODUCT_ID = 'P9XA'");
		// Maps reference code R9A to P9XA; the sheet's R9Z is mapped to nothing.
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_REF_CODE (PRODUCT_ID, REFER_PRODUCT_CODE) VALUES ('P9XA', 'R9A')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID = 'B9X'");
		// Brand B9X, which the header names, gets its M_BRAND row.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_BRAND (BRAND_ID, BRAND_DESC) VALUES ('B9X', 'P9 brand')");

		assertEquals("R9A P9XA Bolt", ExcelUpload.upload("EAFM_P9MP", "PRODUCT", "REF_CODE,PRODUCT_ID,PRODUCT_NAME", "ExcelImportMappingProductDataManual",
				"MD113178252.M_BRAND.BRAND_ID=B9X", new String[][] { { "REF_CODE" }, { "R9A" }, { "R9Z" } }));
		// The unmapped R9Z adds one entry to EXCEL_ERROR and nothing to the reply.
		assertEquals(1, ((Vector<?>) WebSession.get("EXCEL_ERROR")).size());
	}
}
