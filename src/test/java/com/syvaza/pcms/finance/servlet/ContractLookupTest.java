/*
 * Checks two lookup servlets against two seeded contracts, 9791 and 9792. Each contract has a
 * renter, two rent items, one asset in organization 1, and the asset's district and status.
 * GetContractRentInfoServlet is queried by contract number and GetAssetForTicketManualServlet by
 * asset code and organization. Both reply with a JSON array, and the test reads its first object.
 */
package com.syvaza.pcms.finance.servlet;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The rent contract and asset details the deposit slip and ticket pages look up by number or asset. */
public class ContractLookupTest {

	/**
	 * Runs once for the class; the tests only read, so they share the seeded rows.
	 */
	@BeforeClass
	public static void contracts() throws Exception {
		// The four contract tables are cleared for both ids before any insert.
		for (String t : new String[] { "CONTRACT_RENT_FORM", "CONTRACT_FORM_RENTER", "CONTRACT_RENT_ITEM", "CONTRACT_RENT_ASSET" }) {
			WebApp.update("DELETE FROM ERP_ONEWEB." + t + " WHERE CONT_RENT_ID IN (9791, 9792)");
		}
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('979101', '979201')");
		WebApp.update("DELETE FROM ERP_ONEWEB.P_DISTRICT_CPB WHERE DISTRICT_CPB = 'D97'");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_STATUS WHERE STATUS_CODE = 'AS97'");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_DISTRICT_CPB (DISTRICT_CPB, DISTRICT_CPB_NAME) VALUES ('D97', 'North')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) VALUES ('AS97', 'Rented')");
		for (int id : new int[] { 9791, 9792 }) {
			// The asset code is the contract id followed by 01, so 9791 gives 979101.
			String asset = id + "01";
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, CONTRACTRENT_TYPE, STATUS) VALUES (?, ?, 'R1', 'C01')", id, "CR-" + id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_FULLNAME) VALUES (?, ?)", id, "Renter " + id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ITEM (CONT_RENT_ID, TOTAL_AMOUNT) VALUES (?, 100)", id);
			// Two items of 100 and 250 give the TOTAL_AMOUNT of 350 expected below.
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ITEM (CONT_RENT_ID, TOTAL_AMOUNT) VALUES (?, 250)", id);
			WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE, ORGANIZE_ID) VALUES (?, ?, 1)", id, asset);
			WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, DISTRICT_CPB, STATUS) VALUES (?, 'D97', 'AS97')", asset);
		}
	}

	/**
	 * query is the servlet's simple class name followed by its &name=value parameters.
	 */
	private static JSONObject answer(String query) throws Exception {
		return new JSONArray(WebApp.get("/eaf?className=com.syvaza.pcms.finance.servlet." + query)).getJSONObject(0);
	}

	@Test
	public void contractRentInfoIsFoundByItsNumber() throws Exception {
		JSONObject info = answer("GetContractRentInfoServlet&CONT_RENT_NO=CR-9791");
		assertEquals("9791", info.getString("CONT_RENT_ID"));
		assertEquals("Renter 9791", info.getString("CUSTOMER_FULLNAME"));
		assertEquals(350.0, Double.parseDouble(info.getString("TOTAL_AMOUNT")), 0.001);
		assertEquals("North", info.getString("DISTRICT_CPB_NAME"));
		// The second contract is found the same way, so the lookup is not tied to the first row.
		assertEquals("CR-9792", answer("GetContractRentInfoServlet&CONT_RENT_NO=CR-9792").getString("CONT_RENT_NO"));
	}

	@Test
	public void anUnknownContractGivesEmptyInfo() throws Exception {
		JSONObject info = answer("GetContractRentInfoServlet&CONT_RENT_NO=CR-NONE");
		// An unknown number still yields an object with its keys present as empty strings, since
		// getString would throw on a missing key.
		assertEquals("", info.getString("CONT_RENT_ID"));
		assertEquals("", info.getString("CUSTOMER_FULLNAME"));
	}

	@Test
	public void theTicketPageFindsTheAssetsContract() throws Exception {
		// The asset was seeded with ORGANIZE_ID 1, so this lookup matches it. The expected status
		// Rented is the M_STATUS name of the asset's AS97.
		JSONObject asset = answer("GetAssetForTicketManualServlet&ASSET_CODE=979101&ORGANIZE_ID=1");
		assertEquals("CR-9791", asset.getString("CONT_RENT_NO"));
		assertEquals("North", asset.getString("DISTRICT_CPB_NAME"));
		assertEquals("Rented", asset.getString("ASSET_STATUS"));
		// The same asset asked for under organization 2 is expected to give an empty contract
		// number.
		assertEquals("CR-9792", answer("GetAssetForTicketManualServlet&ASSET_CODE=979201&ORGANIZE_ID=1").getString("CONT_RENT_NO"));

		// another organize's asset: the fields stay empty
		assertEquals("", answer("GetAssetForTicketManualServlet&ASSET_CODE=979101&ORGANIZE_ID=2").getString("CONT_RENT_NO"));
	}
}
