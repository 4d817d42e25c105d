/*
 * Posts two web actions through the test web app and checks only the reply text. The fulfillment
 * action gets a pipe-separated row in param1 and answers it back in session.STR1 with one field
 * added. The booking action is fetched with no parameters.
 */
package com.veldenia.fulfillment.view.webaction;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** Fulfillment and booking: the fulfillment row gets its product's name; booking a PO goes no further. */
public class FulfillmentWebActionTest {

	@Test
	public void putsTheProductNameIntoTheFulfillmentRow() throws Exception {
		// Deleting before inserting lets the test run again without meeting the row P10-F1 left by
		// an earlier run.
		WebApp.update("DELETE FROM ERP_ONEWEB.PRODUCT WHERE PRODUCT_ID = 'P10-F1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.PRODUCT (PRODUCT_ID, PRODUCT_CODE, PRODUCT_NAME) VALUES ('P10-F1', 'F-1', 'Cabinet')");

		String reply = WebApp.post("/webaction", "action", "com.veldenia.fulfillment.view.webaction.FulfillmentWebAction",
				"param1", "SO1|1|WH1|P10-F1|4|D1|X|Y|Z|EXTRA");
		// Worked example: SO1|1|WH1|P10-F1|4 stays as it is, Cabinet is added as the sixth field,
		// and D1 through EXTRA follow unchanged.
		assertTrue(reply, reply.contains("session.STR1=SO1|1|WH1|P10-F1|4|Cabinet|D1|X|Y|Z|EXTRA"));

		String unknown = WebApp.post("/webaction", "action", "com.veldenia.fulfillment.view.webaction.FulfillmentWebAction",
				"param1", "SO1|1|WH1|P10-NONE|4|D1|X|Y|Z");
		// An unknown product id puts NO where the name goes. The trailing newline proves the row
		// ends right after Z.
		assertTrue(unknown, unknown.contains("session.STR1=SO1|1|WH1|P10-NONE|4|NO|D1|X|Y|Z\n"));
	}

	@Test
	public void bookingAPurchaseOrderStopsBeforeTheModel() throws Exception {
		String reply = WebApp.get("/webaction?action=com.veldenia.fulfillment.view.webaction.SaveBookingPO");
		assertTrue(reply, reply.contains("preModelRequest=false") && reply.contains("requiredModelRequest=false"));
	}
}
