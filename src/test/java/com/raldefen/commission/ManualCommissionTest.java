package com.raldefen.commission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** Commission rows: numbered in modifyResult, then refused by validateResult (it always answers false). */
public class ManualCommissionTest {

	@Test
	public void commissionRowsAreNumberedThenRefused() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMMISSION_CHARGE WHERE COMMISSION_ID = 'P10-CM1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMMISSION_CHARGE (COMMISSION_ID, CHARGE_TYPE_ID, SEQ) VALUES ('P10-CM1', 'CT1', 3)");

		String reply = WebApp.post("/eaf", "className", "com.raldefen.commission.ManualCommission",
				"COMMISSION_CHARGE.COMMISSION_ID", "P10-CM1", "COMMISSION_CHARGE.CHARGE_TYPE_ID", "CT1",
				"COMMISSION_CHARGE.COMMISSION_ID", "P10-CM1", "COMMISSION_CHARGE.CHARGE_TYPE_ID", "CT1");

		assertEquals("INVALID", reply);
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.COMMISSION_CHARGE WHERE COMMISSION_ID = 'P10-CM1'").size());
	}
}
