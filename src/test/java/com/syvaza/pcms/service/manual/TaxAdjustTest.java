/*
 * Posts manual tax-adjust forms to /eaf and checks three tables afterwards. The tax row holds the
 * posted amount, and an adjust row holds the amount from before the save with the posted remark.
 * For local tax, the link row names the service request. Forms whose tax part is missing, or whose
 * tax id is empty, answer INVALID and leave no service request row behind.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Adjusting a local or property tax (ManualServiceLocalTaxAdjust, ManualServicePropertyTaxAdjust): the old tax is kept as an adjustment, the tax updated. */
public class TaxAdjustTest {

	@Test
	public void keepsTheOldLocalTaxWithTheRemarkAndUpdatesTheTax() throws Exception {
		// Every table the save touches is cleared, so the single-row checks below count only this
		// run's rows.
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID = 96101");
		WebApp.update("DELETE FROM ERP_ONEWEB.LOCAL_TAX_ADJUST WHERE LOCAL_TAX_ID = 96101");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96101");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_LOCAL_TAX WHERE LOCAL_TAX_ID = '96101'");
		// The tax starts at 1200; after the save that old amount must turn up in LOCAL_TAX_ADJUST
		// while LOCAL_TAX holds 1500.
		WebApp.update("INSERT INTO ERP_ONEWEB.LOCAL_TAX (LOCAL_TAX_ID, YEAR, TAX_AMT, ORGANIZE_ID) VALUES (96101, 2014, 1200, 1)");

		// SERVICE_LOCAL_TAX.SERVICE_REQ_ID is posted empty, yet the check below expects the stored
		// link to carry 96101, the id of the request saved with it.
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServiceLocalTaxAdjust",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96101", "SERVICE_REQUEST.ORGANIZE_ID", "1",
				"LOCAL_TAX.LOCAL_TAX_ID", "96101", "LOCAL_TAX.ORGANIZE_ID", "1", "LOCAL_TAX.TAX_AMT", "1500", "LOCAL_TAX.REMARK", "wrong area",
				"SERVICE_LOCAL_TAX.SERVICE_REQ_ID", "", "SERVICE_LOCAL_TAX.LOCAL_TAX_ID", "96101");

		assertEquals("SUCCESS", reply);
		assertEquals(1500, ((Number) WebApp.query("SELECT TAX_AMT FROM ERP_ONEWEB.LOCAL_TAX WHERE LOCAL_TAX_ID = 96101").get(0).get("TAX_AMT")).intValue());
		List<Map<String, Object>> adjust = WebApp.query("SELECT TAX_AMT, REMARK FROM ERP_ONEWEB.LOCAL_TAX_ADJUST WHERE LOCAL_TAX_ID = 96101");
		// Exactly one adjust row is expected: 1200, the amount before the change, with the remark
		// from the form.
		assertEquals(1, adjust.size());
		assertEquals(1200, ((Number) adjust.get(0).get("TAX_AMT")).intValue());
		assertEquals("wrong area", adjust.get(0).get("REMARK"));
		assertEquals(96101, ((Number) WebApp.query("SELECT SERVICE_REQ_ID FROM ERP_ONEWEB.SERVICE_LOCAL_TAX WHERE LOCAL_TAX_ID = '96101'")
				.get(0).get("SERVICE_REQ_ID")).intValue());
	}

	@Test
	public void keepsTheOldPropertyTaxAndAnEmptyTaxIdIsInvalid() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX WHERE PROPERTY_TAX_ID = 96201");
		WebApp.update("DELETE FROM ERP_ONEWEB.PROPERTY_TAX_ADJUST WHERE PROPERTY_TAX_ID = 96201");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID IN (96201, 96202)");
		// Tax 96201 starts at 800 and is posted as 650, so 650 must be stored and the remark
		// appeal must reach the adjust table.
		WebApp.update("INSERT INTO ERP_ONEWEB.PROPERTY_TAX (PROPERTY_TAX_ID, YEAR, TAX_AMT, ORGANIZE_ID) VALUES (96201, 2013, 800, 1)");

		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServicePropertyTaxAdjust",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96201", "PROPERTY_TAX.PROPERTY_TAX_ID", "96201", "PROPERTY_TAX.ORGANIZE_ID", "1",
				"PROPERTY_TAX.TAX_AMT", "650", "PROPERTY_TAX.REMARK", "appeal"));
		assertEquals(650, ((Number) WebApp.query("SELECT TAX_AMT FROM ERP_ONEWEB.PROPERTY_TAX WHERE PROPERTY_TAX_ID = 96201").get(0).get("TAX_AMT")).intValue());
		assertEquals("appeal", WebApp.query("SELECT REMARK FROM ERP_ONEWEB.PROPERTY_TAX_ADJUST WHERE PROPERTY_TAX_ID = 96201").get(0).get("REMARK"));

		// An empty PROPERTY_TAX_ID makes the whole save invalid, and the query below shows that
		// request 96202 was not stored either.
		assertEquals("INVALID", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualServicePropertyTaxAdjust",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96202", "PROPERTY_TAX.PROPERTY_TAX_ID", "", "PROPERTY_TAX.ORGANIZE_ID", "1"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96202").size());
	}

	@Test
	public void anAdjustWithoutItsTaxPartIsInvalid() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 150003");
		// The same request id is posted to both adjust classes, whose names are built from the
		// shared prefix and suffix, with no tax fields at all.
		for (String tax : new String[] { "Local", "Property" })
			assertEquals("INVALID", WebApp.post("/eaf", "className", "com.syvaza.pcms.service.manual.ManualService" + tax + "TaxAdjust",
					"SERVICE_REQUEST.SERVICE_REQ_ID", "150003"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 150003").size());
	}
}
