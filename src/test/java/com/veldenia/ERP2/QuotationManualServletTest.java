/*
 * Drives QuotationManualServlet by functionName and checks the ERP_ONEWEB rows or trimmed text
 * replies it leaves. Each test rebuilds a quotation with quotation(), adds the rows its case
 * needs, then posts. The quotation parameter's name differs per function (QuotationNo,
 * QuotationNo3, QuotationNo4, quotationNo), so copy the exact name a test already uses when adding
 * a call.
 */
package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** A sale order made from a quotation (QuotationManualServlet): the header, then the items, which close the quotation; the
 * check before it lists the items already in a sale order and those without a price. */
public class QuotationManualServletTest {

	/**
	 * Resets the quotation and the sale order so reruns start clean, then seeds version 1 in
	 * status 'O' with two open items: P9QA at 2 × 10 = 20 and P9QB at 3 × 20 = 60. The customer
	 * row inserted is always P9C1, whatever customer is passed, so any other id has no
	 * CUSTOMER_INFO row.
	 */
	private static void quotation(String q, String customer, String so) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = ?", q);
		WebApp.update("DELETE FROM ERP_ONEWEB.QUOTATION_ITEM WHERE QUOTATION_NO = ?", q);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("DELETE FROM ERP_ONEWEB.SALE_ORDER_ITEM WHERE SALE_ORDER_NO = ?", so);
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION (QUOTATION_NO, QUOTATION_VERSION, BRANCH_ID, CURRENCY, EXCHANGE_RATE, ORGANIZE_ID,"
				+ " CUSTOMER_ID, STATUS) VALUES (?, 1, 'B9', 'THB', 1, 'ORG9', ?, 'O')", q, customer);
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION_ITEM (QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID, QUANTITY, UNIT_PRICE,"
				+ " TOTAL_FC, ORGANIZE_ID, STATUS) VALUES (?, 1, 1, 'P9QA', 2, 10, 20, 'ORG9', 'O'), (?, 1, 2, 'P9QB', 3, 20, 60, 'ORG9', 'O')", q, q);
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID IN ('P9QA', 'P9QB')");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_NAME, BRAND_CODE) VALUES ('P9QA', 'Alpha', 'P9BRD'), ('P9QB', 'Beta', 'P9BRD')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_BRAND WHERE BRAND_ID = 'P9BRD'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_BRAND (BRAND_ID, BRAND_DESC) VALUES ('P9BRD', 'Brand nine')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID = 'P9C1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_NAME, CREDIT_TERM) VALUES ('P9C1', 'Customer nine', 30)");
	}

	@Test
	public void theQuotationBecomesASaleOrderAndIsClosed() throws Exception {
		quotation("P9Q5", "P9C1", "P9SO20");

		// getQuotationNo replies with the quotation's customer as a key=value line.
		assertEquals("CUSTOMER_ID=P9C1", WebApp.post("/QuotationManualServlet", "functionName", "getQuotationNo", "QuotationNo", "P9Q5").trim());
		// Both calls pass the same SaleOrderID and version 1, which ties the items to the header
		// made by the first call.
		WebApp.post("/QuotationManualServlet", "functionName", "InsertSaleOrder", "QuotationNo3", "P9Q5", "SaleOrderID", "P9SO20", "version", "1");
		WebApp.post("/QuotationManualServlet", "functionName", "InsertSaleOrderItem", "QuotationNo4", "P9Q5", "SaleOrderID", "P9SO20", "version", "1");

		Map<String, Object> order = WebApp.query("SELECT CUSTOMER_ID, CREDIT_TERM FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO20'").get(0);
		assertEquals("P9C1", order.get("CUSTOMER_ID"));
		// The CREDIT_TERM of 30 comes from the customer's CUSTOMER_INFO row, since the seeded
		// quotation carries no credit term.
		assertEquals(30, ((Number) order.get("CREDIT_TERM")).intValue());
		List<Map<String, Object>> items = WebApp.query("SELECT PRODUCT_ID, ORDER_QUANTITY, STATUS FROM ERP_ONEWEB.SALE_ORDER_ITEM"
				+ " WHERE SALE_ORDER_NO = 'P9SO20' ORDER BY ITEM_ORDER");
		assertEquals(2, items.size());
		// The second item by ITEM_ORDER is P9QB, whose quotation quantity 3 becomes its
		// ORDER_QUANTITY.
		assertEquals(3, ((Number) items.get(1).get("ORDER_QUANTITY")).intValue());
		assertEquals("C", WebApp.query("SELECT STATUS FROM ERP_ONEWEB.QUOTATION WHERE QUOTATION_NO = 'P9Q5'").get(0).get("STATUS"));
	}

	@Test
	public void aQuotationOfACustomerNotOnFileMakesNoSaleOrder() throws Exception {
		quotation("P9Q6", "P9NOBODY", "P9SO21");

		WebApp.post("/QuotationManualServlet", "functionName", "InsertSaleOrder", "QuotationNo3", "P9Q6", "SaleOrderID", "P9SO21", "version", "1");

		// P9NOBODY has no CUSTOMER_INFO row, and the expected result is no header at all.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SALE_ORDER WHERE SALE_ORDER_NO = 'P9SO21'").size());
	}

	@Test
	public void theCheckListsTheItemsAlreadySoldAndThoseWithoutAPrice() throws Exception {
		quotation("P9Q8", "P9C1", "P9SO22");
		// Item 2 gets TOTAL_FC 0 so it counts as unpriced, and item 1 is put into a sale order of
		// this quotation and version, so each list has one entry.
		WebApp.update("UPDATE ERP_ONEWEB.QUOTATION_ITEM SET TOTAL_FC = 0, PRODUCT_NAME = 'Beta' WHERE QUOTATION_NO = 'P9Q8' AND ITEM_ORDER = '2'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER (SALE_ORDER_NO, QUOTATION_NO, QUOTATION_VERSION) VALUES ('P9SO22', 'P9Q8', 1)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SALE_ORDER_ITEM (SALE_ORDER_NO, ITEM_ORDER, PRODUCT_ID, PRODUCT_NAME) VALUES ('P9SO22', 1, 'P9QA', 'Alpha')");

		// With an empty orderItemList both lists appear, while posting "2" leaves only the
		// unpriced list. The literal "null" is part of each line as the reply stands.
		assertEquals("List of generated sale order already \n - null : Alpha\nList of item no price \n - null : Beta", WebApp.post(
				"/QuotationManualServlet", "functionName", "checkGenSale", "QuotationNo", "P9Q8", "version", "1", "orderItemList", "").trim());
		assertEquals("List of item no price \n - null : Beta", WebApp.post("/QuotationManualServlet", "functionName", "checkGenSale",
				"QuotationNo", "P9Q8", "version", "1", "orderItemList", "2").trim());
	}

	/** The check of a quotation's second version lists no item of the first as without a price. */
	@Test
	public void theCheckOfTheSecondVersionListsNoItemOfTheFirst() throws Exception {
		quotation("G8Q5", "P9C1", "G8SO1");
		// Version 1's item 2 is unpriced, but both of version 2's items are priced and no sale
		// order exists, so checking version 2 expects an empty reply.
		WebApp.update("UPDATE ERP_ONEWEB.QUOTATION_ITEM SET TOTAL_FC = 0 WHERE QUOTATION_NO = 'G8Q5' AND ITEM_ORDER = '2'");
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION (QUOTATION_NO, QUOTATION_VERSION, CUSTOMER_ID, STATUS) VALUES ('G8Q5', 2, 'P9C1', 'O')");
		WebApp.update("INSERT INTO ERP_ONEWEB.QUOTATION_ITEM (QUOTATION_NO, QUOTATION_VERSION, ITEM_ORDER, PRODUCT_ID, TOTAL_FC, STATUS)"
				+ " VALUES ('G8Q5', 2, 1, 'P9QA', 20, 'O'), ('G8Q5', 2, 2, 'P9QB', 60, 'O')");

		assertEquals("", WebApp.post("/QuotationManualServlet", "functionName", "checkGenSale", "QuotationNo", "G8Q5", "version", "2",
				"orderItemList", "").trim());
	}

	/** The RFQ detail of a quotation's item: each supplier of the product, whether an RFQ of this quotation asks it, and the
	 * numbers of all its RFQs of the product. */
	@Test
	public void theRfqDetailNamesEachSuppliersRfqsOfTheProduct() throws Exception {
		quotation("P14Q1", "P9C1", "P14SO2");
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ WHERE RFQ_NO IN ('P14R1', 'P14R2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.RFQ_ITEM WHERE RFQ_NO IN ('P14R1', 'P14R2')");
		// Supplier 91403 has two RFQs for P9QA, P14R1 of this quotation and P14R2 of another, so
		// both numbers are expected in the detail.
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ (RFQ_NO, SUPPLIER_ID, QUOTATION_NO) VALUES ('P14R1', '91403', 'P14Q1'), ('P14R2', '91403', 'P14Q0')");
		WebApp.update("INSERT INTO ERP_ONEWEB.RFQ_ITEM (RFQ_NO, ITEM_ORDER, PRODUCT_ID) VALUES ('P14R1', 1, 'P9QA'), ('P14R2', 1, 'P9QA')");
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT_SUPPLER_PRICE WHERE PRODUCT_ID = 'P9QA'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT_SUPPLER_PRICE (PRODUCT_ID, SUPPLIER_ID, PRIORITY) VALUES ('P9QA', '91403', 1)");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 91403");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_CODE, SUPPLIER_NAME) VALUES (91403, 'SC', 'Third')");

		String detail = WebApp.post("/QuotationManualServlet", "functionName", "GetRFQDetail", "quotationNo", "P14Q1", "version", "1",
				"Itemorder", "1").trim();

		// The reply is pipe-separated fields ending in '&'. The replace fixes the order of the two
		// RFQ numbers so the assertion does not depend on it.
		assertEquals("Third|91403|null|Alpha|0|1|Y|P14R1,P14R2|SC&", detail.replace("P14R2,P14R1", "P14R1,P14R2"));
	}
}
