/*
 * Posts saves of the complaint handler Manual_EN_131105110056843M with button B002 and checks the
 * rows it writes. Each test clears its request ids and seeds contract rows: CONTRACT_RENT_ASSET
 * ties an asset code to a contract, and CONTRACT_FORM_RENTER lists that contract's renters. The
 * handler follows these from each mapped asset to its renters. Status checks reuse
 * ServiceRequestStatusTest.status, and the refused-link test seeds its contract with
 * ServiceRequestReceiveTest.contract.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/**
 * Saving a complaint service request (Manual_EN_131105110056843M): the renters and rent contracts of each mapped asset are
 * linked to the request, and the request takes the status of the button with its cause logged.
 */
public class ServiceComplaintTest {
	private static final String CLASS = "com.syvaza.pcms.service.manual.Manual_EN_131105110056843M";

	@Test
	public void linksTheRentersAndContractsOfTheAssetsAndSetsTheStatus() throws Exception {
		// Every table the save writes or reads is cleared first, including the seeded contracts,
		// so the exact counts below still hold on a rerun.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96601");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = 96601");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_COMPLAINT_RENTER WHERE SERVICE_REQ_ID = 96601");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_CONTRACT_RENT WHERE SERVICE_REQ_ID = 96601");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE ASSET_CODE IN ('P5CA1', 'P5CA2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID IN (96601, 96602)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_FORM_RENTER WHERE CONT_RENT_ID IN (96601, 96602)");
		// Asset P5CA1 belongs to contract 96601, which has two renters, and P5CA2 to contract
		// 96602, which has one. The two mapped assets should therefore give three renter links and
		// two contract links.
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (96601, 'P5CA1'), (96602, 'P5CA2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (96601, 'R1'), (96602, 'R2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID) VALUES (96601, '966011'), (96601, '966012'), (96602, '966013')");

		// Repeating the SERVICE_MAPPING_ASSET fields posts two asset rows. ENTITY_STATUS is empty,
		// and CAUSE is the text expected in the process log.
		String reply = WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B002", "ENTITY_STATUS", "", "CAUSE", "noise",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96601", "SERVICE_REQUEST.ORGANIZE_ID", "1", "SERVICE_REQUEST.UPDATE_BY", "p5clerk",
				"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96601", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5CA1",
				"SERVICE_MAPPING_ASSET.ORGANIZE_ID", "1", "SERVICE_MAPPING_ASSET.CREATE_BY", "p5clerk",
				"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96601", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5CA2",
				"SERVICE_MAPPING_ASSET.ORGANIZE_ID", "1", "SERVICE_MAPPING_ASSET.CREATE_BY", "p5clerk");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> renters = WebApp.query("SELECT CUSTOMER_ID, CREATE_BY FROM ERP_ONEWEB.SERVICE_COMPLAINT_RENTER"
				+ " WHERE SERVICE_REQ_ID = 96601 ORDER BY CUSTOMER_ID");
		assertEquals(3, renters.size());
		// Ordered by customer id, the third link is the renter of the second contract. Each link
		// records p5clerk, the name posted both as UPDATE_BY and as the mappings' CREATE_BY.
		assertEquals("966013", renters.get(2).get("CUSTOMER_ID"));
		assertEquals("p5clerk", renters.get(0).get("CREATE_BY"));
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_CONTRACT_RENT WHERE SERVICE_REQ_ID = 96601").size());
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = 96601").size());
		assertEquals("TSS0601", ServiceRequestStatusTest.status(96601));
		// The cause is logged in PROCESS_CONTROL_ACTION, keyed by the request id as text and by
		// the module name without the Manual_ prefix.
		assertEquals("noise", WebApp.query("SELECT CAUSE FROM ERP_ONEWEB.PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = '96601'"
				+ " AND MODULE = 'EN_131105110056843M'").get(0).get("CAUSE"));
	}

	@Test
	public void anAssetWithoutContractsLinksNothing() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96603");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_COMPLAINT_RENTER WHERE SERVICE_REQ_ID = 96603");

		// An empty asset code matches no contract. The save succeeds with no renter links and
		// still sets status TSS0601.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B002",
				"SERVICE_REQUEST.SERVICE_REQ_ID", "96603", "SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96603",
				"SERVICE_MAPPING_ASSET.ASSET_CODE", ""));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_COMPLAINT_RENTER WHERE SERVICE_REQ_ID = 96603").size());
		assertEquals("TSS0601", ServiceRequestStatusTest.status(96603));
	}

	@Test
	public void aRenterLinkTheDatabaseRefusesFailsTheSave() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96605");
		ServiceRequestReceiveTest.contract(96605, "P5CA5", "966015");
		// The check constraint makes the database refuse the one renter link, so the save fails
		// partway through.
		WebApp.update("ALTER TABLE ERP_ONEWEB.SERVICE_COMPLAINT_RENTER ADD CONSTRAINT P5_NO_966015 CHECK (CUSTOMER_ID <> '966015')");
		try {
			WebApp.post("/eaf", "className", CLASS, "ENTITY_BUTTON", "B002", "SERVICE_REQUEST.SERVICE_REQ_ID", "96605",
					"SERVICE_MAPPING_ASSET.SERVICE_REQ_ID", "96605", "SERVICE_MAPPING_ASSET.ASSET_CODE", "P5CA5");
			fail("the request was saved without its renter");
		} catch (AssertionError e) {
			// WebApp.post turns the server error into an AssertionError. The message from fail
			// does not start with HTTP 500, so a save that wrongly succeeds still fails the test.
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		} finally {
			// The constraint is dropped in finally so that later tests can link this customer
			// again.
			WebApp.update("ALTER TABLE ERP_ONEWEB.SERVICE_COMPLAINT_RENTER DROP CONSTRAINT P5_NO_966015");
		}
		// No request row remains: the request insert was undone together with the refused link.
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_ID = 96605").size());
	}
}
