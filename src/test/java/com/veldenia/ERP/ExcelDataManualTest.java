package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import erp.test.WebApp;
import erp.test.WebSession;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** A sheet of items uploaded to a document page (UploadExcelManual) goes through the page's ExcelData*Manual, which
 * completes each row from the document's header (its form in the session) and the product's records. */
public class ExcelDataManualTest {

	@BeforeClass
	public static void product() throws Exception {
		new File(((ConstantSystemM) ConstantSystem.constantList.get("UPLOAD_REPOSITORY")).getConStantValue(), "temp").mkdirs();
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME, BRAND_CODE) VALUES ('P9XA', 'C9A', 'Bolt', 'B9X')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_UOM WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_UOM (PRODUCT_ID, QTY_UNIT, UNIT) VALUES ('P9XA', 10, 'BOX')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRICE WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRICE (PRICE_ID, PRODUCT_ID, SALE_PRICE, ACTIVE_FLAG, EFFECTIVE) VALUES (-93, 'P9XA', 200, 'Y', CURRENT_TIMESTAMP)");
		WebApp.update("DELETE FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.STANDARD_PRICE (STANDARD_PRICE_ID, PRODUCT_ID, STANDARD_PRICE, ACTIVE_FLAG, EFFECTIVE)"
				+ " VALUES (-93, 'P9XA', 100, 'Y', CURRENT_TIMESTAMP)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_MARGIN WHERE BRAND_ID = 'B9X'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_MARGIN (BRAND_ID, MARGIN_PRCT) VALUES ('B9X', 20)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_SETTING WHERE SUPPLIER_ID IN ('S9P', 'S9L')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_SETTING (SUPPLIER_ID, DISCOUNT, DISCOUNT_TYPE) VALUES ('S9P', 0, 'PERCENT'), ('S9L', 0, 'LOCAL')");
		HashMap<String, String> autoFill = new HashMap<String, String>();
		autoFill.put("ORGANIZE_ID", "P9XORG");
		WebSession.put("AutoFillData", autoFill);
	}

	/** The page's item module (its own entity, tab and fields; the first field is its key), the page's header fields and its
	 * ExcelData*Manual in the session, then the sheet uploaded: the rows kept for the module. */
	private static Map<?, ?> upload(String module, String table, String fields, String className, String[] header, String[][] sheet)
			throws Exception {
		WebApp.update("DELETE FROM M_ENTITY WHERE ENTITY_ID = ?", "EN_" + module);
		WebApp.update("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID = ?", "EN_" + module);
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID = ?", "EN_" + module);
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = ?", module);
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = ?", module);
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID) VALUES (?)", "EN_" + module);
		WebApp.update("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, SEQ) VALUES (?, ?, 1)", "EN_" + module, "TB_" + module);
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES (?, ?, ?, 'MANY')", "EN_" + module, "TB_" + module, module);
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES (?, ?)", module, table);
		String[] names = fields.split(",");
		for (int i = 0; i < names.length; i++) {
			WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, OBJ_TYPE, SEQ, KEY_FLAG) VALUES (?, ?, ?, ?, 'TB', ?, ?)",
					module, "MF" + i, names[i], table, i, i == 0 ? "Y" : "N");
		}
		String[] form = new String[header.length + 14];
		String[] fixed = { "className", "com.veldenia.utility.excel.ProcessExcelManyManual", "module", module, "mode", "cancel", "entityID",
				"EN_" + module, "moduleID", module, "session.module", module, "session.className", className };
		System.arraycopy(fixed, 0, form, 0, fixed.length);
		System.arraycopy(header, 0, form, fixed.length, header.length);
		WebApp.post("/eaf", form);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(out);
		WritableSheet s = book.createSheet("items", 0);
		for (int r = 0; r < sheet.length; r++)
			for (int c = 0; c < sheet[r].length; c++) s.addCell(new Label(c, r, sheet[r][c]));
		book.write();
		book.close();
		WebApp.postFile("/UploadExcelManual", "fileName", "items.xls", out.toByteArray());
		Vector<?> rows = (Vector<?>) WebSession.get("EXCEL_VECTOR");
		assertEquals(String.valueOf(rows), 1, rows.size());
		return (Map<?, ?>) ((Map<?, ?>) rows.get(0)).get(table);
	}

	@Test
	public void aPurchaseOrderItemIsPricedFromTheLastSaleLessItsDiscountInPacksOfItsUnit() throws Exception {
		Map<?, ?> row = upload("EAFM_P9PO", "PO_APPLICATION_ITEM", "PRODUCT_ID,QUANTITY,DISCOUNT,UOM,QTY_PACK,UNIT_PRICE,UNIT_PRICE_LC,TOTAL_LC,TOTAL_FC",
				"com.veldenia.ERP.ExcelPODataManual", new String[] { "store.MD1121715470.PO_APPLICATION.SUPPLIER_ID", "S9P",
						"store.MD1121715470.PO_APPLICATION.EXCHANGE_RATE", "2" },
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "25", "10" } });

		assertEquals("BOX 3 200.0 180.0 4500.0 9000.0", row.get("UOM") + " " + row.get("QTY_PACK") + " " + row.get("UNIT_PRICE") + " "
				+ row.get("UNIT_PRICE_LC") + " " + row.get("TOTAL_LC") + " " + row.get("TOTAL_FC"));
	}

	@Test
	public void anRfqItemTakesTheLastQuotedPriceLessTheSuppliersFlatDiscount() throws Exception {
		Map<?, ?> row = upload("EAFM_P9RQ", "RFQ_ITEM", "PRODUCT_ID,QUANTITY,DISCOUNT,DISCOUNT_TYPE,UNIT_PRICE,UNIT_PRICE_LC,TOTAL_LC",
				"com.veldenia.ERP.ExcelRFQDataManual", new String[] { "store.MD1121722292.RFQ.SUPPLIER_ID", "S9L" },
				new String[][] { { "PRODUCT_ID", "QUANTITY", "DISCOUNT" }, { "P9XA", "4", "15" } });

		assertEquals("LOCAL 100.0 85.0 340.0", row.get("DISCOUNT_TYPE") + " " + row.get("UNIT_PRICE") + " " + row.get("UNIT_PRICE_LC") + " "
				+ row.get("TOTAL_LC"));
	}

	@Test
	public void aQuotationItemIsTheQuotedPriceLessTheRfqDiscountPlusTheBrandsMargin() throws Exception {
		Map<?, ?> row = upload("EAFM_P9QT", "QUOTATION_ITEM", "PRODUCT_ID,QUANTITY,RFQ_DISCOUNT,MARGIN,UNIT_PRICE,UNIT_PRICE_FC,TOTAL_LC",
				"com.veldenia.ERP.ExcelQuotationDataManual", new String[] { "store.MD1121432801.QUOTATION.EXCHANGE_RATE", "3" },
				new String[][] { { "PRODUCT_ID", "QUANTITY", "RFQ_DISCOUNT" }, { "P9XA", "2", "5" } });

		assertEquals("20 114.0 342.0 228.0", row.get("MARGIN") + " " + row.get("UNIT_PRICE") + " " + row.get("UNIT_PRICE_FC") + " "
				+ row.get("TOTAL_LC"));
	}

	@Test
	public void aSaleOrderItemIsPricedFromTheLastSale() throws Exception {
		Map<?, ?> row = upload("EAFM_P9SO", "SALE_ORDER_ITEM", "PRODUCT_ID,ORDER_QUANTITY,QTY_PACK,UNIT_PRICE,TOTAL_LC,TOTAL_FC,PRODUCT_NAME",
				"com.veldenia.ERP.ExcelSaleOrderDataManual", new String[] { "store.MD1121045442.SALE_ORDER.EXCHANGE_RATE", "2" },
				new String[][] { { "PRODUCT_ID", "ORDER_QUANTITY" }, { "P9XA", "3" } });

		assertEquals("1 200.0 600.0 1200.0 Bolt", row.get("QTY_PACK") + " " + row.get("UNIT_PRICE") + " " + row.get("TOTAL_LC") + " "
				+ row.get("TOTAL_FC") + " " + row.get("PRODUCT_NAME"));
	}

	@Test
	public void aPurchaseInvoiceItemKeepsItsPriceLessItsDiscountAndIsAllOutstanding() throws Exception {
		Map<?, ?> row = upload("EAFM_P9PI", "PURCHASE_INVOICE_ITEM",
				"PRODUCT_ID,INVOICE_QUANTITY,UNIT_PRICE,DISCOUNT,DISCOUNT_AMOUNT,TOTAL_LC,OUTSTANDING,GOODS_RECEIVE",
				"com.veldenia.ERP.ExcelReceiptInvoiceDataManual", new String[] { "store.MD113144980.PURCHASE_INVOICE.SUPPLIER_ID", "S9P" },
				new String[][] { { "PRODUCT_ID", "INVOICE_QUANTITY", "UNIT_PRICE", "DISCOUNT" }, { "P9XA", "5", "40", "25" } });

		assertEquals("10.0 150.0 5 0", row.get("DISCOUNT_AMOUNT") + " " + row.get("TOTAL_LC") + " " + row.get("OUTSTANDING") + " "
				+ row.get("GOODS_RECEIVE"));
	}

	@Test
	public void aMappedProductIsFoundByItsReferenceCodeAndAnUnknownCodeStaysIncomplete() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_REF_CODE WHERE PRODUCT_ID = 'P9XA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_REF_CODE (PRODUCT_ID, REFER_PRODUCT_CODE) VALUES ('P9XA', 'R9A')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID = 'B9X'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_BRAND (BRAND_ID, BRAND_DESC) VALUES ('B9X', 'P9 brand')");

		Map<?, ?> row = upload("EAFM_P9MP", "PRODUCT", "REF_CODE,PRODUCT_ID,PRODUCT_NAME", "com.veldenia.ERP.ExcelImportMappingProductDataManual",
				new String[] { "store.MD113178252.M_BRAND.BRAND_ID", "B9X" }, new String[][] { { "REF_CODE" }, { "R9A" }, { "R9Z" } });

		assertEquals("P9XA Bolt", row.get("PRODUCT_ID") + " " + row.get("PRODUCT_NAME"));
		assertEquals(1, ((Vector<?>) WebSession.get("EXCEL_ERROR")).size());
	}
}
