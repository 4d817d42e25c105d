package com.raldefen.commission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Commission rows: numbered in place by modifyResult, which leaves the save to the framework (it returns null). */
public class ManualCommissionTest {

	@Test
	public void commissionRowsAreNumberedAndSaved() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMMISSION_CHARGE WHERE COMMISSION_ID = 'P10-CM1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMMISSION_CHARGE (COMMISSION_ID, CHARGE_TYPE_ID, SEQ) VALUES ('P10-CM1', 'CT1', 3)");

		String reply = WebApp.post("/eaf", "className", "com.raldefen.commission.ManualCommission",
				"COMMISSION_CHARGE.COMMISSION_ID", "P10-CM1", "COMMISSION_CHARGE.CHARGE_TYPE_ID", "CT1",
				"COMMISSION_CHARGE.COMMISSION_ID", "P10-CM1", "COMMISSION_CHARGE.CHARGE_TYPE_ID", "CT1");

		assertEquals("SUCCESS", reply);
		assertEquals("[{SEQ=3}, {SEQ=4}, {SEQ=5}]",
				WebApp.query("SELECT SEQ FROM ERP_ONEWEB.COMMISSION_CHARGE WHERE COMMISSION_ID = 'P10-CM1' ORDER BY SEQ").toString());
	}
}
