package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** AssetManagePRServlet takes the purchasing system's interface rows (TEMP_ORACLE) into asset purchase orders and receipts. */
public class AssetManagePRServletTest {

	private static void line(String cancelled, int quantity) throws Exception {
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMP_ORACLE (PO_NUMBER, PR_NUMBER, PO_DATE, PO_STATUS, PO_VENDOR_CODE, PO_VENDOR_NAME, ITEM_DESCRIPTION,"
				+ " PO_LINE_QTY, PRICE_UNIT, PO_LINE_AMOUNT, STO, CPC, RECEIPT_DATE, RECEIPT_NUM, RCV_QTY, CANCEL_FLAG_LINE) VALUES ('P9PO1', 'P9PR1',"
				+ " CURRENT_TIMESTAMP, 'APPROVED', 'V99', 'Vendor nine', 'Laptop', ?, 100, 300, 'B99', 'CC9', CURRENT_TIMESTAMP, 'RN9', 3, ?)", quantity, cancelled);
	}

	@Test
	public void anInterfaceLineBecomesAPurchaseOrderItemAndItsReceiptAndAResentOneUpdatesItLessItsCancelledLines() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMP_ORACLE");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET WHERE PO_ASSET_NO = 'P9PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 9901");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_CODE, SUPPLIER_NAME) VALUES (9901, 'V99', 'Vendor nine')");
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_BRANCH WHERE BRANCH_ID = 9991");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_BRANCH (BRANCH_ID, BRANCH_CODE) VALUES (9991, 'B99')");
		line(null, 3);

		WebApp.post("/AssetManagePRServlet");

		assertEquals("[{PR_ASSET_NO=P9PR1, SUPPLIER_BY=9901, ORACLE_PRODUCT=Laptop, QUANTITY=3}]", WebApp.query("SELECT P.PR_ASSET_NO,"
				+ " P.SUPPLIER_BY, I.ORACLE_PRODUCT, I.QUANTITY FROM ERP_ONEWEB.PO_ASSET P JOIN ERP_ONEWEB.PO_ASSET_ITEM I ON I.PO_ASSET_ID = P.PO_ASSET_ID"
				+ " WHERE P.PO_ASSET_NO = 'P9PO1'").toString());
		assertEquals("[{BRANCH_ID=9991, COST_CENTER=CC9}]", WebApp.query("SELECT I.BRANCH_ID, R.COST_CENTER FROM ERP_ONEWEB.RECEIPT_ASSET R"
				+ " JOIN ERP_ONEWEB.RECEIPT_ASSET_ITEM I ON I.RECEIPT_ID = R.RECEIPT_ID WHERE R.PO_ASSET_NO = 'P9PO1'").toString());
		assertEquals(0, WebApp.query("SELECT 1 FROM ERP_ONEWEB.TEMP_ORACLE").size());

		line(null, 5);
		line("Y", 2);
		WebApp.post("/AssetManagePRServlet");

		assertEquals("[{QUANTITY=3}]", WebApp.query("SELECT I.QUANTITY FROM ERP_ONEWEB.PO_ASSET P JOIN ERP_ONEWEB.PO_ASSET_ITEM I"
				+ " ON I.PO_ASSET_ID = P.PO_ASSET_ID WHERE P.PO_ASSET_NO = 'P9PO1'").toString());
	}
	@Test
	public void eachLineOfAnOrderGetsItsOwnReceiptItemAndACancelledLineLowersOnlyItsOwnItem() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.TEMP_ORACLE");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET_ITEM WHERE RECEIPT_ID IN (SELECT RECEIPT_ID FROM ERP_ONEWEB.RECEIPT_ASSET WHERE PO_ASSET_NO = 'X16PO1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.RECEIPT_ASSET WHERE PO_ASSET_NO = 'X16PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET_ITEM WHERE PO_ASSET_ID IN (SELECT PO_ASSET_ID FROM ERP_ONEWEB.PO_ASSET WHERE PO_ASSET_NO = 'X16PO1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PO_ASSET WHERE PO_ASSET_NO = 'X16PO1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 16901");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_CODE, SUPPLIER_NAME) VALUES (16901, 'X16V', 'Vendor sixteen')");
		String line = "('X16PO1', 'X16PR1', DATE '2026-01-05', 'APPROVED', 'X16V', 'Vendor sixteen', ?, ?, 100, 300, 'B99', 'CC9', DATE '2026-01-06', 'RN9', 3, ?)";
		WebApp.update("INSERT INTO ERP_ONEWEB.TEMP_ORACLE (PO_NUMBER, PR_NUMBER, PO_DATE, PO_STATUS, PO_VENDOR_CODE, PO_VENDOR_NAME, ITEM_DESCRIPTION,"
				+ " PO_LINE_QTY, PRICE_UNIT, PO_LINE_AMOUNT, STO, CPC, RECEIPT_DATE, RECEIPT_NUM, RCV_QTY, CANCEL_FLAG_LINE) VALUES " + line + ", " + line + ", " + line,
				"Notebook", 3, null, "Dock", 5, null, "Notebook", 1, "Y");

		WebApp.post("/AssetManagePRServlet");

		assertEquals("[{ORACLE_PRODUCT=Dock}, {ORACLE_PRODUCT=Notebook}]", WebApp.query("SELECT P.ORACLE_PRODUCT FROM ERP_ONEWEB.RECEIPT_ASSET R"
				+ " JOIN ERP_ONEWEB.RECEIPT_ASSET_ITEM I ON I.RECEIPT_ID = R.RECEIPT_ID JOIN ERP_ONEWEB.PO_ASSET_ITEM P ON P.PO_ITEM_ID = I.PO_ITEM_ID"
				+ " WHERE R.PO_ASSET_NO = 'X16PO1' ORDER BY 1").toString());
		assertEquals("[{ORACLE_PRODUCT=Dock, QUANTITY=5}, {ORACLE_PRODUCT=Notebook, QUANTITY=2}]", WebApp.query("SELECT I.ORACLE_PRODUCT, I.QUANTITY"
				+ " FROM ERP_ONEWEB.PO_ASSET P JOIN ERP_ONEWEB.PO_ASSET_ITEM I ON I.PO_ASSET_ID = P.PO_ASSET_ID WHERE P.PO_ASSET_NO = 'X16PO1' ORDER BY 1").toString());
	}
}
