/*
 * Posts saves of the receive handler Manual_EN_140110170616332 and checks what it writes: the
 * request, its links to renters and contracts, assignments and applications. The contract helper
 * seeds one contract per asset together with its renters, and ServiceComplaintTest also uses it.
 * An assignment is first staged by a GET to ManualCreateMD1141411747, and the following save with
 * button B004 writes it, so those two requests must come in that order. A save with button B002
 * leaves a staged assignment unsaved.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/**
 * Receiving a service request (Manual_EN_140110170616332, with its assignment from ManualCreateMD1141411747): the request
 * gets a running code, the renters and contracts of its assets are linked, an assign button saves the assignment and its
 * notified officers, and the request moves to the button's status.
 */
public class ServiceRequestReceiveTest {
	private static final String CLASS = "com.syvaza.pcms.service.manual.Manual_EN_140110170616332";

	/**
	 * Rebuilds contract id with a single asset and any renters given; with no renters, the
	 * contract has none. The deletes make a rerun with the same id replace the old rows.
	 */
	static void contract(int id, String asset, String... renters) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE CONT_RENT_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_FORM_RENTER WHERE CONT_RENT_ID = ?", id);
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (?, ?)", id, asset);
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (?, 'R')", id);
		for (String renter : renters)
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID) VALUES (?, ?)", id, renter);
	}

	@Test
	public void savesTheRequestItsLinksAndItsAssignment() throws Exception {
		// Every table the save fills for 96701 is cleared, so the counts below still hold on a
		// rerun.
		for (String table : new String[] { "SERVICE_REQUEST", "SERVICE_MAPPING_ASSET", "SERVICE_REQUESTER", "SERVICE_RENTER",
				"SERVICE_CONTRACT_RENT", "SERVICE_ASSIGNMENT" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE SERVICE_REQ_ID = 96701");
		// Contracts with one renter and with two renters give three renter links across the two
		// assets.
		contract(96701, "P5RA1", "967011");
		contract(96702, "P5RA2", "967012", "967013");

		// Stages the assignment. ASSIGN_BY is the assignee and ASSIGN_FROM the assigner, and the
		// repeated ASSIGN_TRANSMIT_R values become the two notified officers.
		WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.ManualCreateMD1141411747&session.userName=p5boss"
				+ "&ASSIGN_BY=p5tech&ASSIGN_FROM=p5boss&REMARK=go&ASSIGN_TRANSMIT_R=p5n1&ASSIGN_TRANSMIT_R=p5n2");
		// Button B004 with ENTITY_STATUS TSS0106 must store TSS0108. Renters are linked under
		// objective OJT014, unlike OJT001 in the next test.
		String reply = WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B004", "ENTITY_STATUS", "TSS0106",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96701", "SERVICE_REQUEST.ORGANIZE_ID", "1", "SERVICE_REQUEST.OBJECTIVE_TYPE", "OJT014",
				"SERVICE_REQUEST.UPDATE_BY", "p5clerk",
				"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96701", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5RA1", "SERVICE_MAPPING_ASSET.ORGANIZE_ID", "1",
				"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96701", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5RA2", "SERVICE_MAPPING_ASSET.ORGANIZE_ID", "1");

		assertEquals("SUCCESS", reply);
		Map<String, Object> request = WebApp.query("SELECT SERVICE_REQ_CODE, STATUS FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96701").get(0);
		// the running number, then the year of the Buddhist era (the Thai calendar the SQL asks for)
		String buddhistYear = String.valueOf(LocalDate.now().getYear() + 543).substring(2);
		// For example, 2024 plus 543 is the Buddhist year 2567, so that year's code is six digits
		// followed by /67.
		assertTrue((String) request.get("SERVICE_REQ_CODE"), ((String) request.get("SERVICE_REQ_CODE")).matches("\\d{6}/" + buddhistYear));
		assertEquals("TSS0108", request.get("STATUS"));
		// SERVICE_REQUESTER and SERVICE_RENTER both get one row per renter, three in all.
		assertEquals(3, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUESTER WHERE SERVICE_REQ_ID = 96701").size());
		assertEquals(3, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_RENTER WHERE SERVICE_REQ_ID = 96701").size());
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_CONTRACT_RENT WHERE SERVICE_REQ_ID = 96701").size());
		List<Map<String, Object>> assignments = WebApp.query(
				"SELECT SERVICE_ASSIGN_ID, ASSIGN_BY, ASSIGN_FROM, REMARK FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 96701");
		assertEquals(1, assignments.size());
		assertEquals("p5tech", assignments.get(0).get("ASSIGN_BY"));
		assertEquals("p5boss", assignments.get(0).get("ASSIGN_FROM"));
		// Notified officers are keyed by the assignment's generated id, taken from the row read
		// above.
		List<Map<String, Object>> notified = WebApp.query("SELECT ASSIGN_BY FROM ERP_ONEWEB.ASSIGNMENT_NOTIFY WHERE SERVICE_ASSIGN_ID = ?"
				+ " ORDER BY ASSIGN_BY", assignments.get(0).get("SERVICE_ASSIGN_ID"));
		assertEquals(2, notified.size());
		assertEquals("p5n2", notified.get(1).get("ASSIGN_BY"));
	}

	@Test
	public void anotherButtonSavesNoAssignmentAndOtherObjectivesNoRenters() throws Exception {
		for (String table : new String[] { "SERVICE_REQUEST", "SERVICE_RENTER", "SERVICE_ASSIGNMENT", "SERVICE_REQUESTER" })
			WebApp.update("DELETE FROM ERP_ONEWEB." + table + " WHERE SERVICE_REQ_ID = 96703");
		contract(96703, "P5RA3", "967014");

		// An assignment is staged here too, to show that button B002 does not save it.
		WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.ManualCreateMD1141411747&ASSIGN_BY=p5tech");
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B002", "ENTITY_STATUS", "",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96703", "SERVICE_REQUEST.OBJECTIVE_TYPE", "OJT001",
				"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96703", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5RA3"));

		// With B002 and an empty ENTITY_STATUS the request is stored at TSS0102. Under OJT001 the
		// renter reaches SERVICE_REQUESTER but not SERVICE_RENTER, and no assignment is written.
		assertEquals("TSS0102", ServiceRequestStatusTest.status(96703));
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUESTER WHERE SERVICE_REQ_ID = 96703").size());
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_RENTER WHERE SERVICE_REQ_ID = 96703").size());
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 96703").size());
	}

	@Test
	public void aChangeOfContractMakesAnApplicationWithItsAssignmentOfEachContract() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96704");
		// The application is found by the P5CC status given to the contract, so any earlier rows
		// with that status are removed first.
		WebApp.update("DELETE FROM ERP_ONEWEB.APPLICATION_FORM WHERE STATUS = 'P5CC'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSIGNMENT WHERE CONT_RENT_ID = 96704");
		// This contract has no renters. Its status and organization are set so that the
		// application made from it can be found.
		contract(96704, "P5RA4");
		WebApp.update("UPDATE ERP_ONEWEB.CONTRACT_RENT_FORM SET STATUS = 'P5CC', ORGANIZE_ID = 1 WHERE CONT_RENT_ID = 96704");
		// The contract's assignee, p5law, is the value the application's assignment must carry.
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSIGNMENT (CONT_RENT_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (96704, 'p5law', 1)");

		// The change-of-contract flag arrives as a store. field of one module, and the contract as
		// a row. field of another.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "mode", "save", "entityID", "EN_140110170616332",
				"ENTITY_BUTTON", "B006", "REQUEST_TYPE", "SEM0101", "OBJECTIVE_TYPE", "OJT009",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96704", "SERVICE_REQUEST.UPDATE_BY", "p5clerk",
				"store.MD1131125609.SERVICE_RENAME.IS_CHANGECONTRACT", "Y",
				"row.MD1131325120.SERVICE_CONTRACT.CONT_RENT_ID", "96704", "row.MD1131325120.SERVICE_CONTRACT.SERVICE_REQ_ID", "96704"));

		// Exactly one application with one assignment must result, with its creator taken from the
		// request's UPDATE_BY.
		assertEquals("[{ASSIGN_BY=p5law, CREATE_BY=p5clerk}]", WebApp.query("SELECT A.ASSIGN_BY, A.CREATE_BY FROM ERP_ONEWEB.APPLICATION_FORM F"
				+ " JOIN ERP_ONEWEB.APPLICATION_ASSIGNMENT A ON A.APPLICATION_ID = F.APPLICATION_ID WHERE F.STATUS = 'P5CC'").toString());
	}

	@Test
	public void aRenterLinkTheDatabaseRefusesFailsTheSave() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96705");
		contract(96705, "P5RA5", "967015");
		// The constraint refuses the only renter's SERVICE_REQUESTER row, so the save must fail
		// and leave no request row behind.
		WebApp.update("ALTER TABLE ERP_ONEWEB.SERVICE_REQUESTER ADD CONSTRAINT P5_NO_967015 CHECK (CUSTOMER_ID <> '967015')");
		try {
			WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B002", "ENTITY_STATUS", "", "SERVICE_REQUEST.SERVICE_REQ_ID", "96705",
					"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96705", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5RA5");
			fail("the request was saved without its renter");
		} catch (AssertionError e) {
			// The message from fail does not start with HTTP 500, so a save that wrongly succeeds
			// still fails the test.
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		} finally {
			// Dropped in finally so that later tests can link this customer again.
			WebApp.update("ALTER TABLE ERP_ONEWEB.SERVICE_REQUESTER DROP CONSTRAINT P5_NO_967015");
		}
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96705").size());
	}
}
