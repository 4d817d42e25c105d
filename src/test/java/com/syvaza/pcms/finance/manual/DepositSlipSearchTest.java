/*
 * Exercises DepositSlipManualClass for entity EN_EAF9972 through its HTTP entry point, in search
 * and load modes. The search tests define a module's M_MODULE and M_MODULE_FIELD rows and its
 * slips, then read the JSON DATA and ALL_VOLUME. The load test first stores a contract id in the
 * page's session form, then inspects that same form after loading.
 */
package com.syvaza.pcms.finance.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** The deposit slip page: its search (the work queue of the entity's main module, as its M_MODULE row defines it) and its load. */
public class DepositSlipSearchTest {

	/** moduleID, optionally followed by the page's criteria (&TABLE.COLUMN=value). */
	private static String search(String moduleID) throws Exception {
		// moduleID is appended unescaped, so callers can add &TABLE.COLUMN=value criteria after
		// it.
		return WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.finance.manual.DepositSlipManualClass&entityID=EN_EAF9972"
				+ "&moduleID=" + moduleID);
	}

	@Test
	public void theSlipsOfTheModulesWorkQueueAreListed() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = 'EAFM_SLIP'");
		// The work queue SQL orders by DEPOSIT_SLIP_ID, which is why 99721 is expected first and
		// the DS02 slip second.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES ('EAFM_SLIP', 'DEPOSIT_SLIP',"
				+ " 'SELECT DEPOSIT_SLIP_ID, STATUS FROM DEPOSIT_SLIP WHERE ORGANIZE_ID = 9972 ORDER BY DEPOSIT_SLIP_ID')");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE_FIELD WHERE MODULE_ID = 'EAFM_SLIP'");
		// DEPOSIT_SLIP_ID is the key field and is shown but is not a criterion. STATUS is both a
		// criterion and shown, which the narrowed search below relies on.
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE_FIELD (MODULE_ID, MF_ID, FIELD_ID, TABLE_NAME, SEQ, KEY_FLAG, SEARCH_CRITERIA, SEARCH_SHOW)"
				+ " VALUES ('EAFM_SLIP', 'MF1', 'DEPOSIT_SLIP_ID', 'DEPOSIT_SLIP', 1, 'Y', 'N', 'Y'), ('EAFM_SLIP', 'MF2', 'STATUS', 'DEPOSIT_SLIP', 2, 'N', 'Y', 'Y')");
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_SLIP WHERE ORGANIZE_ID = 9972");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_SLIP (DEPOSIT_SLIP_ID, STATUS, ORGANIZE_ID) VALUES (99721, 'DS01', 9972)");
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_SLIP (DEPOSIT_SLIP_ID, STATUS, ORGANIZE_ID) VALUES (99722, 'DS02', 9972)");

		JSONObject result = new JSONObject(search("EAFM_SLIP"));
		JSONArray slips = result.getJSONArray("DATA");
		// ALL_VOLUME is read as a string and counts both seeded slips.
		assertEquals("2", result.getString("ALL_VOLUME"));
		assertEquals(99721, slips.getJSONObject(0).getInt("DEPOSIT_SLIP_ID"));
		assertEquals("DS02", slips.getJSONObject(1).getString("STATUS"));

		// the framework's search over the work queue: narrowed by the page's criteria, each row with its KEY
		result = new JSONObject(search("EAFM_SLIP&DEPOSIT_SLIP.STATUS=DS02"));
		assertEquals("1", result.getString("ALL_VOLUME"));
		// The key value comes back as a string inside the row's KEY object, not as a number.
		assertEquals("99722", result.getJSONArray("DATA").getJSONObject(0).getJSONObject("KEY").getString("DEPOSIT_SLIP_ID"));
	}

	@Test
	public void aModuleWithoutMetadataIsAnError() throws Exception {
		// A failing request is expected to surface as an AssertionError whose message starts with
		// HTTP 500. The IllegalStateException is not caught here, so a search that succeeds fails
		// the test.
		try {
			search("EAFM_NO_SUCH_MODULE");
			throw new IllegalStateException("searched a module with no definition");
		} catch (AssertionError expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("HTTP 500"));
		}
	}

	@Test
	public void loadingASlipFillsItsPageWithTheContractDetails() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.DEPOSIT_SLIP WHERE DEPOSIT_SLIP_ID = 9796");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 9796");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_FORM_RENTER WHERE CONT_RENT_ID = 9796");
		// The slip points at contract 9796, whose number, renter name and status are the values
		// expected on the page.
		WebApp.update("INSERT INTO ERP_ONEWEB.DEPOSIT_SLIP (DEPOSIT_SLIP_ID, CONT_RENT_ID) VALUES (9796, 9796)");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, STATUS) VALUES (9796, 'CR-9796', 'C01')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_FULLNAME) VALUES (9796, 'Renter 9796')");
		// the slip's page form holds the contract the slip was loaded with
		WebApp.get("/eaf?className=com.syvaza.pcms.servlet.AssetSplitMenuServlet&store.MD1132244909.DEPOSIT_SLIP.CONT_RENT_ID=9796");

		// The load runs after the store call, and the assertions read the same session form,
		// MD1132244909_session.
		WebApp.get("/eaf?mode=load&className=com.syvaza.pcms.finance.manual.DepositSlipManualClass&entityID=EN_EAF9972"
				+ "&DEPOSIT_SLIP.DEPOSIT_SLIP_ID=9796");

		// The form's store map is keyed by table name; its DEPOSIT_SLIP entry holds the page's
		// field values.
		Map page = (Map) ((MasterFormHandler) WebSession.get("MD1132244909_session")).getStoreHashMap().get("DEPOSIT_SLIP");
		assertEquals("CR-9796", page.get("CONT_RENT_NO"));
		assertEquals("Renter 9796", page.get("CUSTOMER_FULLNAME"));
		// CONT_STATUS is expected to carry the contract's STATUS value C01.
		assertEquals("C01", page.get("CONT_STATUS"));
	}
}
