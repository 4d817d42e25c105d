/*
 * Covers saving quotation versions and the look-ups of the quotation page, through the EAF
 * dispatcher and QuotationManualServlet2. A clone or copy flag set by the servlet changes what the
 * next save in the same session does, so the flag call comes before save(). quotation() starts a
 * fresh session and stores version 1 of the quotation, with status C and no items. save() then
 * posts an UPDATE with two items, and the tests read the stored versions and items back. The
 * remaining tests check replies, or what the servlet leaves in session objects.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** Quotation versions: after QuotationManualServlet2 setFlagClone, saving the quotation (Quotation) adds the next version;
 * after setFlagCopy the page opens as a new quotation; the look-ups of the quotation page. */
public class QuotationTest {

	/**
	 * Removing the cookies after a request opens a new session, so no flag or form from an earlier
	 * test carries over; the last post names the quotation page's module for the session.
	 */
	private static void quotation(String q) throws Exception {
		WebApp.get("/CheckDisabledReloadServlet");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = ?", q);
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = ?", q);
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION (QUOTATION_NO, QUOTATION_VERSION, STATUS, CUSTOMER_ID) VALUES (?, 1, 'C', 'P9C1')", q);
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "moduleID", "MD1121440208");
	}

	/** The reply of a saved quotation: the page its search opens on. */
	private static final String SAVED = "SUCCESS /MasterWeb/FrontController?action=loadSearchEntity&entityID=EN_01_NEW427&tabID=TAB_ID_1121437354&searchForUpdate=Y";

	/** Saves quotation q with two items; first: fields of a table whose rows come before the quotation's. */
	private static String save(String q, String... first) throws Exception {
		// The first fields go right after the action and key, so their table's row stands ahead of
		// the quotation's; the item fields repeat the same names once per item, giving rows with
		// ITEM_ORDER 1 and 2.
		List<String> p = new ArrayList<>(List.of("className", "com.veldenia.ERP.Quotation", "action", "UPDATE", "key", "QUOTATION_NO"));
		p.addAll(List.of(first));
		p.addAll(List.of("QUOTATION.QUOTATION_NO", q, "QUOTATION.CUSTOMER_ID", "P9C2",
				"QUOTATION_ITEM.QUOTATION_NO", q, "QUOTATION_ITEM.ITEM_ORDER", "1", "QUOTATION_ITEM.PRODUCT_ID", "P9QA",
				"QUOTATION_ITEM.QUOTATION_NO", q, "QUOTATION_ITEM.ITEM_ORDER", "2", "QUOTATION_ITEM.PRODUCT_ID", "P9QB"));
		return WebApp.post("/eaf", p.toArray(new String[0]));
	}

	@Test
	public void aClonedQuotationIsSavedAsItsNextOpenVersion() throws Exception {
		quotation("P9Q7");

		assertEquals("1", WebApp.post("/QuotationManualServlet2", "functionName", "setFlagClone", "quotNo", "P9Q7").trim());
		// With the clone flag set, the save keeps version 1 with status C and adds version 2 with
		// status O, the posted customer and both items.
		assertEquals(SAVED, save("P9Q7"));

		List<Map<String, Object>> versions = WebApp.query("SELECT QUOTATION_VERSION, STATUS, CUSTOMER_ID FROM ERP_ONEWEB.QUOTATION"
				+ " WHERE QUOTATION_NO = 'P9Q7' ORDER BY QUOTATION_VERSION");
		assertEquals(2, versions.size());
		assertEquals("C", versions.get(0).get("STATUS"));
		assertEquals("O", versions.get(1).get("STATUS"));
		assertEquals("P9C2", versions.get(1).get("CUSTOMER_ID"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = 'P9Q7' AND QUOTATION_VERSION = 2").size());
	}

	@Test
	public void anRfqRowAheadOfTheQuotationIsLeftOutOfACloneAndACopy() throws Exception {
		quotation("Q17Q1");
		WebApp.post("/QuotationManualServlet2", "functionName", "setFlagClone", "quotNo", "Q17Q1");
		// An RFQ row posted ahead of the quotation does not stop both items from reaching version
		// 2.
		assertEquals(SAVED, save("Q17Q1", "RFQ.RFQ_NO", "Q17R1"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = 'Q17Q1' AND QUOTATION_VERSION = 2").size());

		quotation("Q17Q2");
		// The stored quotation is removed again, so the copy is saved with no earlier version.
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = 'Q17Q2'");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "entityID", "EN_01_NEW427");
		WebApp.post("/QuotationManualServlet2", "functionName", "setFlagCopy");
		assertEquals(SAVED, save("Q17Q2", "RFQ.RFQ_NO", "Q17R2"));
		assertEquals("1 O", WebApp.query("SELECT QUOTATION_VERSION || ' ' || STATUS V FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = 'Q17Q2'").get(0).get("V"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = 'Q17Q2' AND QUOTATION_VERSION = 1").size());
		// The copy is saved as version 1 with status O and both items, and no RFQ row is stored.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.RFQ WHERE RFQ_NO LIKE 'Q17R%'").size());
	}

	@Test
	public void aRowOfAnotherTableAheadOfTheQuotationLeavesTheCloneWhole() throws Exception {
		quotation("G5Q1");
		WebApp.post("/QuotationManualServlet2", "functionName", "setFlagClone", "quotNo", "G5Q1");
		assertEquals(SAVED, save("G5Q1", "SUPPLIER_QUOTE_ITEM_PENDING.QUOTATION_NO", "G5Q1", "SUPPLIER_QUOTE_ITEM_PENDING.GENERATE_FLAG", "N"));
		// Version 1 and version 2 both exist, so a pending-quote row ahead of the quotation leaves
		// the clone whole.
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = 'G5Q1'").size());
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = 'G5Q1' AND QUOTATION_VERSION = 2").size());
	}

	@Test
	public void withoutTheCloneFlagTheQuotationIsChangedInPlace() throws Exception {
		quotation("P9Q8");

		// No setFlagClone call comes before this save, so the single stored row is updated in
		// place.
		assertEquals(SAVED, WebApp.post("/eaf", "className", "com.veldenia.ERP.Quotation", "action", "UPDATE", "key", "QUOTATION_NO",
				"QUOTATION.QUOTATION_NO", "P9Q8", "QUOTATION.CUSTOMER_ID", "P9C2"));

		List<Map<String, Object>> versions = WebApp.query("SELECT QUOTATION_VERSION, CUSTOMER_ID FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = 'P9Q8'");
		assertEquals(1, versions.size());
		assertEquals("P9C2", versions.get(0).get("CUSTOMER_ID"));
	}

	@Test
	public void theCustomersMarginOnTheProductsBrandAndNoneElsewhere() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_MARGIN WHERE BRAND_ID = 'P9BRQ'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9QM'");
		// Margins are kept per customer and brand, and the product's BRAND_CODE links it to a
		// brand; a customer with no margin row gets 0.
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_MARGIN (CUSTOMER_ID, BRAND_ID, MARGIN_PRCT) VALUES ('P9C1', 'P9BRQ', 12.5)");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, BRAND_CODE) VALUES ('P9QM', 'P9BRQ')");

		assertEquals("12.5", WebApp.post("/QuotationManualServlet2", "functionName", "getCustMargin", "productID", "P9QM", "customerId", "P9C1").trim());
		assertEquals("0", WebApp.post("/QuotationManualServlet2", "functionName", "getCustMargin", "productID", "P9QM", "customerId", "P9C2").trim());
	}

	@Test
	public void aCopiedQuotationOpensAsANewOne() throws Exception {
		quotation("P9Q9");
		// Loading the page with an item row of P9Q9 means the copy starts from an existing
		// quotation; after setFlagCopy, the entity's mode reads INSERT.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "entityID", "EN_01_NEW427", "row.MD1121440208.QUOTATION_ITEM.QUOTATION_NO", "P9Q9");

		WebApp.post("/QuotationManualServlet2", "functionName", "setFlagCopy");

		assertEquals("INSERT", WebApp.post("/QuotationManualServlet2", "functionName", "getCurrentMode", "entityID", "EN_01_NEW427").trim());
	}

	@Test
	public void theLastSupplierQuoteAndTheSuppliersCurrency() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.STANDARD_PRICE WHERE PRODUCT_ID = 'P9QL'");
		// Standard price -97 is the newer one but is inactive, so the active price 75 and its
		// effective date begin the pipe-separated reply.
		WebApp.update("INSERT INTO ERP_ONEWEB.STANDARD_PRICE (STANDARD_PRICE_ID, PRODUCT_ID, STANDARD_PRICE, ACTIVE_FLAG, EFFECTIVE) VALUES"
				+ " (-97, 'P9QL', 70, 'N', TIMESTAMP '2026-04-01 00:00:00'), (-98, 'P9QL', 75, 'Y', TIMESTAMP '2026-02-01 00:00:00')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 9902");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_NAME, CURRENCY) VALUES (9902, 'Quoting supplier', 'EUR')");

		assertEquals("75|01/02/2026| |0|null", WebApp.post("/QuotationManualServlet2", "functionName", "getLastSupplierQuotePrice", "productID", "P9QL").trim());
		// The supplier is found by SUPPLIER_ID, and its CURRENCY is returned.
		assertEquals("EUR", WebApp.post("/QuotationManualServlet2", "functionName", "getSupplierCurrency", "supplierId", "9902").trim());
	}

	/** The sale order's items of the organisation login left (AutoFillData), listed by the item module's list SQL for the
	 * item sheet: each row's key and fulfilled quantity (0 when none). */
	@Test
	public void theSaleOrdersItemsGoToTheSheetByTheirKeys() throws Exception {
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID = 'MD1121054248'");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'MD1121054248'");
		// The list SQL has no organisation filter, and the item module's key field is ITEM_ORDER,
		// which becomes each row's KEY map.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME, SQL_SHOWLIST) VALUES ('MD1121054248', 'SALE_ORDER_ITEM',"
				+ " 'SELECT * FROM SALE_ORDER_ITEM ORDER BY ITEM_ORDER')");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SEQ, KEY_FLAG) VALUES"
				+ " ('MD1121054248', 'MF1', 'ITEM_ORDER', 'SALE_ORDER_ITEM', 1, 'Y')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = 'P14SO5'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, ORGANIZE_ID, FULFILL_QUANTITY) VALUES"
				+ " ('P14SO5', 1, 'P14ORG', 4), ('P14SO5', 2, 'P14ORG', NULL), ('P14SO5', 3, 'P14OTHER', 9)");
		// This call leaves AutoFillData in the session with organisation P14ORG.
		WebApp.post("/eaf", "className", "com.veldenia.ERP.ERPServiceServlet", "functionName", "none", "moduleID", "MD1121054248",
				"session.AutoFillData.ORGANIZE_ID", "P14ORG");

		WebApp.post("/QuotationManualServlet2", "functionName", "getSaleItem", "saleOrderNo", "P14SO5");

		// Item 3, which belongs to another organisation, is left out, and item 2's NULL fulfilled
		// quantity comes back as 0.
		assertEquals("[{FULFILL_QUANTITY=4, KEY={ITEM_ORDER=1}}, {FULFILL_QUANTITY=0, KEY={ITEM_ORDER=2}}]",
				String.valueOf(WebSession.get("EXCEL_VECTOR_DATA_MANUAL")));
	}

	@Test
	public void aCopyMakesNewItemsOfTheItemRowsAfterARowOfAnotherTable() throws Exception {
		quotation("P9Q10");
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "entityID", "EN_01_NEW427", "key", "ITEM_ORDER",
				"row.MD1121440208.QUOTATION_ITEM.QUOTATION_NO", "P9Q10", "row.MD1121440208.QUOTATION_ITEM.ITEM_ORDER", "1",
				"row.MD1121440208.QUOTATION_ITEM.QUOTATION_NO", "P9Q10", "row.MD1121440208.QUOTATION_ITEM.ITEM_ORDER", "2");
		// rows is the store action list of the page's form handler; an INSERT for RFQ is put at
		// index 0, which pushes the two item rows to indexes 1 and 2.
		Vector rows = ((MasterFormHandler) WebSession.get("MD1121440208_session")).getStoreActionList();
		rows.add(0, new HashMap(Map.of("INSERT", new HashMap(Map.of("RFQ", new HashMap(Map.of("RFQ_NO", "P9R10")))))));

		WebApp.post("/QuotationManualServlet2", "functionName", "setFlagCopy");

		// Both item rows get an empty QUOTATION_NO after the copy, even though a row of another
		// table stands ahead of them.
		for (int i = 1; i < 3; i++) {
			assertEquals("", ((Map) ((Map) ((Map) rows.get(i)).get("INSERT")).get("QUOTATION_ITEM")).get("QUOTATION_NO"));
		}
	}

	@Test
	public void theLastQuoteDateOfASupplierIsItsLatest() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ WHERE QUOTATION_NO = 'P9QD'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO IN ('P9RD1', 'P9RD2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 9904");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_NAME) VALUES (9904, 'Dated supplier')");
		// Both RFQs are for the same supplier, product and unit price; P9RD1 has the later
		// RFQ_DATE, and that date is returned in day/month/year form.
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ (RFQ_NO, RFQ_DATE, QUOTATION_NO, SUPPLIER_ID) VALUES"
				+ " ('P9RD1', TIMESTAMP '2026-03-20 00:00:00', 'P9QD', '9904'), ('P9RD2', TIMESTAMP '2026-01-05 00:00:00', 'P9QD', '9904')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ_ITEM (RFQ_NO, PRODUCT_ID, UNIT_PRICE) VALUES ('P9RD1', 'P9QDA', 10), ('P9RD2', 'P9QDA', 10)");

		assertEquals("20/03/2026", WebApp.post("/QuotationManualServlet2", "functionName", "getLastSupplierQuoteDate", "QuotationNO", "P9QD",
				"productID", "P9QDA", "unitPrice", "10", "suppName", "Dated supplier").trim());
	}

	@Test
	public void aPendingSupplierQuoteShowsItsSuppliersName() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING WHERE QUOTATION_NO = 'P9QP'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P9QPA'");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID = 'P9QPA'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 9903");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE) VALUES ('P9QPA', 'P9QPA')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_NAME) VALUES (9903, 'Pending supplier')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_QUOTE_ITEM_PENDING (PENDING_ID, QUOTATION_NO, QUOTATION_VERSION, PRODUCT_ID, SUPPLIER_ID)"
				+ " VALUES ('P9QP1', 'P9QP', '1', 'P9QPA', '9903')");
		// Posting a store field for the pending-quote module gives the session that module's form
		// handler, whose first UPDATE row is read below.
		WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "store.MD20131513531.SUPPLIER_QUOTE_ITEM_PENDING.QUOTATION_NO", "P9QP");

		WebApp.post("/QuotationManualServlet2", "functionName", "refreshPendingSupplierQuote", "quotationNO", "P9QP", "quotationVersion", "1");

		// SUPPLIER_NAME__DESC is expected to hold the name from SUPPLIER_INFO for the row's
		// SUPPLIER_ID.
		Map row = (Map) ((Map) ((Map) ((MasterFormHandler) WebSession.get("MD20131513531_session")).getStoreActionList().get(0)).get("UPDATE"))
				.get("SUPPLIER_QUOTE_ITEM_PENDING");
		assertEquals("Pending supplier", row.get("SUPPLIER_NAME__DESC"));
	}
}
