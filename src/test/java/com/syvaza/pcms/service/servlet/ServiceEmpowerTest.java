/*
 * Drives the empowered-customer module of a service request through its /eaf handlers and inspects
 * the form kept in the web session. Creating adds a customer to the module's stored rows, finding
 * answers a customer's row index, and the Process handlers list rows or derive them from what was
 * added. Both tests clear the cookie store before the first call, so that call carries no session
 * cookie and the form starts empty.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** The customers a service request empowers (module MD113120757): ManualCreateMD113120757 adds them to the form, ManualDeleteMD113120757 finds their row, Process_MD113120757 lists them. */
public class ServiceEmpowerTest {

	@Test
	public void addsEachCustomerFromTheDatabaseAndFindsItsRow() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID IN ('P5C1', 'P5C2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_FULLNAME, ID_CARD) VALUES ('P5C1', 'One', '1'), ('P5C2', 'Two', '2')");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		String create = "/eaf?className=com.syvaza.pcms.service.servlet.ManualCreateMD113120757&ENGINE=INSERT&CUSTOMER_ID=";
		String find = "/eaf?className=com.syvaza.pcms.service.servlet.ManualDeleteMD113120757&CUSTOMER_ID=";

		// Adding P5C1 answers only the module id, with an empty value.
		assertEquals("[{\"id\":\"MD113120757\",\"value\":\"\"}]", WebApp.get(create + "P5C1"));
		WebApp.get(create + "P5C2");
		// P5-UNKNOWN has no CUSTOMER_INFO row; the find below answers empty for it, so no row was
		// added.
		WebApp.get(create + "P5-UNKNOWN");

		// Rows are found by zero-based position in the order they were added: P5C1 first, P5C2
		// second.
		assertEquals("0", WebApp.get(find + "P5C1"));
		assertEquals("1", WebApp.get(find + "P5C2"));
		assertEquals("", WebApp.get(find + "P5-UNKNOWN"));
		// FIND lists the added customers, each with its customer id as both id and value.
		assertEquals("[{\"id\":\"P5C1\",\"value\":\"P5C1\"},{\"id\":\"P5C2\",\"value\":\"P5C2\"}]",
				WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD113120757&ENGINE=FIND"));
	}

	/**
	 * Reads the MasterFormHandler stored in the web session under the module id plus _session and
	 * returns its stored rows.
	 */
	private static Vector<HashMap> rows(String moduleID) throws Exception {
		return ((MasterFormHandler) WebSession.get(moduleID + "_session")).getStoreActionList();
	}

	@Test
	public void aCustomerIsAddedOnceAndTheirOtherRequestsAreListed() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID IN ('V15C1', 'V15C2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_FULLNAME) VALUES ('V15C1', 'One'), ('V15C2', 'Two')");
		// Clears the seeded request's rows in all three tables keyed by SERVICE_REQ_ID, so the
		// inserts below cannot collide with rows from a previous run.
		for (String t : new String[] { "SERVICE_REQUEST", "SERVICE_EMPOWER", "SERVICE_MAPPING_ASSET" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + t + " WHERE SERVICE_REQ_ID = 150002");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE CONT_RENT_ID = 150002");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 150002");
		// an earlier request on asset V15A1 (under contract V15-R2) empowered V15C1
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_ID, SERVICE_REQ_CODE, STATUS) VALUES (150002, 'V15-SR2', 'TSS0101')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_EMPOWER (SERVICE_REQ_ID, CUSTOMER_ID) VALUES (150002, 'V15C1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (150002, 'V15A1')");
		// The contract reaches the request only through the shared asset code V15A1, giving the
		// chain V15C1, request 150002, asset V15A1, contract 150002 numbered V15-R2.
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (150002, 'V15A1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (150002, 'V15-R2')");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		String create = "/eaf?className=com.syvaza.pcms.service.servlet.ManualCreateMD113120757&ENGINE=INSERT&CUSTOMER_ID=";

		for (String customer : new String[] { "V15C1", "V15C2", "V15C1" })
			WebApp.get(create + customer);
		// V15C1 was added twice but the form holds two rows, so a customer already on the form is
		// not added again.
		assertEquals(2, rows("MD113120757").size());

		// Run after the adds, this handler fills module MD1131658492, which is read back below.
		WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD1131717687");
		// The first stored row keeps its values in nested maps, INSERT and then SERVICE_UNFINISH.
		HashMap request = (HashMap) ((HashMap) rows("MD1131658492").get(0).get("INSERT")).get("SERVICE_UNFINISH");
		// Both values come from the seeded chain: the earlier request's code V15-SR2 and the
		// number V15-R2 of its asset's contract.
		assertEquals("V15-SR2 V15-R2", request.get("SERVICE_REQ_CODE") + " " + request.get("CONT_RENT_NO"));
	}
}
