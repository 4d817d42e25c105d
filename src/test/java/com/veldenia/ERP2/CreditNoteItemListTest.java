/*
 * Renders the list that LoadListManyManualCreditNote produces through the /eaf dispatcher and
 * checks its HTML. Setup builds an entity whose main tab points at module EAFM_CN. That module's
 * work-queue query joins returned purchase items to a credit note's invoice, and two fields are
 * shown. Each request filters by credit note, organization and product. Setup runs once for the
 * class, as both tests only read.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The credit note's list of returned items still to credit: the entity's main module, its work queue and shown columns, all
 * from the EAF metadata (M_ENTITY_TAB, M_TAB_MODULE, M_MODULE, M_MODULE_FIELD). */
public class CreditNoteItemListTest {

	/**
	 * Every metadata and data row is deleted before it is inserted again, so the class can be
	 * rerun against the same database.
	 */
	@BeforeClass
	public static void metadataAndReturns() throws Exception {
		WebApp.update("DELETE FROM M_ENTITY WHERE ENTITY_ID = 'EN_EAFCN'");
		WebApp.update("DELETE FROM M_ENTITY_TAB WHERE ENTITY_ID = 'EN_EAFCN'");
		WebApp.update("INSERT INTO M_ENTITY (ENTITY_ID, TEMPLATE_CODE) VALUES ('EN_EAFCN', 'PSJ')");
		WebApp.update("DELETE FROM M_TAB_MODULE WHERE ENTITY_ID = 'EN_EAFCN'");
		WebApp.update("DELETE FROM M_MODULE WHERE MODULE_ID IN ('EAFM_CN', 'EAFM_CNITEM')");
		// EAFM_CNITEM is the module the request acts on, mapped to CREDIT_NOTE_ITEM. The listed
		// columns come from EAFM_CN's fields instead.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME) VALUES ('EAFM_CNITEM', 'CREDIT_NOTE_ITEM')");
		WebApp.update("DELETE FROM M_MODULE_FIELD WHERE MODULE_ID = 'EAFM_CN'");
		WebApp.update("INSERT INTO M_ENTITY_TAB (ENTITY_ID, TAB_ID, TAB_CODE, SEQ) VALUES ('EN_EAFCN', 'TB_EAFCN', 'Main', 1)");
		WebApp.update("INSERT INTO M_TAB_MODULE (ENTITY_ID, TAB_ID, MODULE_ID, RELATION_TYPE) VALUES ('EN_EAFCN', 'TB_EAFCN', 'EAFM_CN', 'MAIN')");
		// QUANTITY is invoiced minus already credited, with NVL turning a null credited amount
		// into 0. PRODUCT_ID is aliased to PRODUCT_CODE to match the field ids inserted below.
		WebApp.update("INSERT INTO M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('EAFM_CN', 'PURCHASE_RETURN_ITEM', ?)",
				"SELECT TOTAL_LC, TOTAL_FC, REF_CODE, PURCHASE_RETURN_ITEM.INVOICE_QUANTITY - NVL(CREDIT_NOTE_QUANTITY, 0) QUANTITY,"
						+ " PRODUCT_NAME, INVOICE_QUANTITY, PRODUCT_ID PRODUCT_CODE, UNIT_PRICE_FC, UNIT_PRICE, RETURN_ID FROM PURCHASE_RETURN_ITEM"
						+ " JOIN CREDIT_NOTE_MAPPING_PURCHASE ON CREDIT_NOTE_MAPPING_PURCHASE.PURCHASE_INVOICE_NO = PURCHASE_RETURN_ITEM.PURCHASE_INVOICE_NO");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, SEARCH_SHOW) VALUES ('EAFM_CN', 'MF1', 'PRODUCT_CODE', 'Product', 'TB', 1, 'Y')");
		WebApp.update("INSERT INTO M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, SHOW_FIELD_NAME, OBJ_TYPE, SEQ, SEARCH_SHOW) VALUES ('EAFM_CN', 'MF2', 'QUANTITY', 'Quantity', 'TB', 2, 'Y')");
		WebApp.update("DELETE FROM CREDIT_NOTE_MAPPING_PURCHASE WHERE CREDIT_NOTE_NO = 'EAFCN1'");
		WebApp.update("DELETE FROM PURCHASE_RETURN_ITEM WHERE PURCHASE_INVOICE_NO = 'EAFPI1'");
		WebApp.update("INSERT INTO CREDIT_NOTE_MAPPING_PURCHASE (CREDIT_NOTE_NO, ORGANIZE_ID, PURCHASE_INVOICE_NO) VALUES ('EAFCN1', '1', 'EAFPI1')");
		// Trace: EAFP1 has 5 invoiced and 2 credited, so 3 is left. EAFP2 has 4 invoiced and null
		// credited, so 4 is left.
		WebApp.update("INSERT INTO PURCHASE_RETURN_ITEM (PURCHASE_INVOICE_NO, PRODUCT_ID, RETURN_ID, INVOICE_QUANTITY, CREDIT_NOTE_QUANTITY) VALUES ('EAFPI1', 'EAFP1', 'RT1', 5, 2)");
		WebApp.update("INSERT INTO PURCHASE_RETURN_ITEM (PURCHASE_INVOICE_NO, PRODUCT_ID, RETURN_ID, INVOICE_QUANTITY, CREDIT_NOTE_QUANTITY) VALUES ('EAFPI1', 'EAFP2', 'RT2', 4, NULL)");
	}

	/**
	 * An empty productID sends PRODUCT_ID with no value, and the first test expects every item
	 * listed then. The RETURN_ID row value and newRequestFlag are the same on every call.
	 */
	private static String list(String creditNoteNo, String productID) throws Exception {
		return WebApp.get("/eaf?className=com.veldenia.ERP2.LoadListManyManualCreditNote&entityIDForList=EN_EAFCN&newRequestFlag=Y"
				+ "&moduleIDForAction=EAFM_CNITEM&moduleID=EAFM_CNITEM&row.EAFM_CNITEM.CREDIT_NOTE_ITEM.RETURN_ID=RT1"
				+ "&CREDIT_NOTE_NO=" + creditNoteNo + "&ORGANIZE_ID=1&PRODUCT_ID=" + productID);
	}

	@Test
	public void theItemsLeftToCreditAreListedUnderTheModulesColumns() throws Exception {
		String all = list("EAFCN1", "");
		assertTrue(all, all.contains("fontheadtable1\">Product<") && all.contains("fontheadtable1\">Quantity<"));
		// Cell ids are the field id plus the row index, so PRODUCT_CODE_0 is the first listed
		// item.
		assertTrue(all, all.contains("id=\"PRODUCT_CODE_0\" class=\"fontdatatable1\"><span style=\"cursor:hand; \"  >EAFP1<"));
		assertTrue(all, all.contains("id=\"QUANTITY_0\" class=\"fontdatatable1\"><span style=\"cursor:hand; \"  >3<"));
		assertTrue(all, all.contains("id=\"QUANTITY_1\" class=\"fontdatatable1\"><span style=\"cursor:hand; \"  >4<"));
		String one = list("EAFCN1", "EAFP2");
		assertTrue(one, one.contains(">EAFP2<") && !one.contains(">EAFP1<"));
		// A credit note with no mapping still renders the column headers, but no data row.
		String none = list("EAFCN-WRONG", "");
		assertTrue(none, none.contains("fontheadtable1\">Product<") && !none.contains("PRODUCT_CODE_0"));
	}

	@Test
	public void theListOpensTheFormItsScriptSerializes() throws Exception {
		// The page must begin with the form named after module EAFM_CN and carry the entity's
		// search criteria element.
		String page = list("EAFCN1", "");
		assertTrue(page, page.startsWith("<form id=\"many_EAFM_CN\" name=\"masterFormEAFM_CN\"") && page.contains("id=\"EN_EAFCN_searchCriteria\""));
	}
}
