/*
 * Drives /AjaxAssetServiceProcess, which applies one service to the assets ticked on a search
 * page, chosen by the process parameter. Each test defines the keys the service generates, seeds
 * its assets, and ticks some of them. Ticking goes through ClearSession and
 * AjaxAddValueForCheckBoxServlet, whose selection the server keeps between requests, so ticking
 * must come before the process call. The assertions check that only ticked assets changed and that
 * the generated movement, return or use rows carry the posted values.
 */
package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.master.model.GenerateKeyM;
import com.master.util.MasterCacheUtil;
import com.syvaza.asset.master.manual.AssetRecordsTest;

import erp.test.WebApp;

/** A service on the assets ticked on the search page: their return, their transfer to another location. */
public class AjaxAssetServiceProcessTest {

	/**
	 * Reads the first matching row, so it throws if the asset is missing.
	 */
	private static Object status(String assetCode) throws Exception {
		return WebApp.query("SELECT STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = ?", assetCode).get(0).get("STATUS");
	}

	/** The framework's key definition of a module field: digits only, this length. */
	private static void numberKey(String moduleAndField, int length) {
		GenerateKeyM key = new GenerateKeyM();
		key.setPrefix("");
		key.setPostfix("");
		key.setLength(length);
		MasterCacheUtil.hGenKey.put(moduleAndField, key);
	}

	/** A new asset search page of the module, the assets ticked on it. */
	private static void tick(String moduleID, String... assetCodes) throws Exception {
		// ClearSession starts a fresh page for an entity made from the module ID, so ticks from an
		// earlier test do not carry over; %3D is the URL-encoded '=' of the ASSET_CODE=code key.
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession&entityID=P8_" + moduleID + "&moduleID=" + moduleID);
		for (String code : assetCodes) WebApp.get("/AjaxAddValueForCheckBoxServlet?key=ASSET_CODE%3D" + code + "&value=" + code);
	}

	@Test
	public void theTickedAssetsAreReturned() throws Exception {
		numberKey("MD1131655605_ASSET_RETURN_ID", 6);
		numberKey("MD113173982_RETURN_ITEM_ID", 6);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8S%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE LIKE 'P8S%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.RETURN_ITEM WHERE ASSET_CODE LIKE 'P8S%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('P8S1', 'U'), ('P8S2', 'U'), ('P8S3', 'U')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_ASSIGNMENT (ASSET_CODE, IS_ACTIVE) VALUES ('P8S1', 'Y'), ('P8S2', 'Y'), ('P8S3', 'Y')");
		tick("P8SERVICE", "P8S1", "P8S2");

		// An unknown process name replies with an empty body and changes nothing.
		assertEquals("", WebApp.get("/AjaxAssetServiceProcess?process=nothing"));
		assertEquals("U", status("P8S1"));

		// Dates are day-first; ticked assets go from 'U' to 'R' while the unticked P8S3 stays 'U'.
		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=return&return_by=8&receive_by=8&receive_date=01/02/2026"));
		assertEquals("R", status("P8S1"));
		assertEquals("R", status("P8S2"));
		assertEquals("U", status("P8S3"));
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.RETURN_ITEM WHERE ASSET_CODE IN ('P8S1', 'P8S2')").size());
		// Only the ticked assets' assignments close; rows come back ordered by asset code.
		assertEquals("[{IS_ACTIVE=N}, {IS_ACTIVE=N}, {IS_ACTIVE=Y}]", WebApp.query(
				"SELECT IS_ACTIVE FROM ERP_ONEWEB.ASSET_ASSIGNMENT WHERE ASSET_CODE LIKE 'P8S%' ORDER BY ASSET_CODE").toString());
	}

	@Test
	public void theTickedAssetsMoveToTheNewLocation() throws Exception {
		numberKey("MD1131351588_MOVEMENT_ID", 6);
		numberKey("MD113148121_MOVEMENT_ITEM_ID", 6);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_LOCATION WHERE ASSET_CODE LIKE 'P8T%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE LIKE 'P8T%'");
		// All three assets start with one active location at branch 1.
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_LOCATION (ASSET_LOCATION_ID, ASSET_CODE, LOCATION_ASSET_ID, BRANCH_ID, IS_ACTIVE)"
				+ " VALUES (1, 'P8T1', 1, 1, 'Y'), (2, 'P8T2', 1, 1, 'Y'), (3, 'P8T3', 1, 1, 'Y')");
		tick("P8MOVE", "P8T1", "P8T2");

		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=transfer&branch_id=88&location_id=7"
				+ "&start_date=01/03/2026&end_date=31/12/2026&company_dept_id=5"));
		// Each ticked asset gets its old location closed and a new active one at branch 88; P8T3
		// keeps its single active row.
		assertEquals("[{ASSET_CODE=P8T1, BRANCH_ID=1, IS_ACTIVE=N}, {ASSET_CODE=P8T1, BRANCH_ID=88, IS_ACTIVE=Y},"
				+ " {ASSET_CODE=P8T2, BRANCH_ID=1, IS_ACTIVE=N}, {ASSET_CODE=P8T2, BRANCH_ID=88, IS_ACTIVE=Y},"
				+ " {ASSET_CODE=P8T3, BRANCH_ID=1, IS_ACTIVE=Y}]", WebApp.query("SELECT ASSET_CODE, BRANCH_ID, IS_ACTIVE"
				+ " FROM ERP_ONEWEB.ASSET_LOCATION WHERE ASSET_CODE LIKE 'P8T%' ORDER BY ASSET_CODE, IS_ACTIVE").toString());
		// One movement item is stored per ticked asset, giving 2.
		assertEquals(2, WebApp.query("SELECT 1 FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE LIKE 'P8T%'").size());
		// the movement itself, without a retire date
		assertEquals("[{SERVICE_REQ_TYPE=S0002, RETIRE_DATE=null}]", WebApp.query("SELECT SERVICE_REQ_TYPE, RETIRE_DATE FROM ERP_ONEWEB.SERVICE_MOVEMENT"
				+ " WHERE MOVEMENT_ID = (SELECT MAX(MOVEMENT_ID) FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE = 'P8T1')").toString());
	}

	@Test
	public void theTickedAssetsAreRetiredOnTheirRetireDate() throws Exception {
		numberKey("MD1131351588_MOVEMENT_ID", 6);
		numberKey("MD113148121_MOVEMENT_ITEM_ID", 6);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8V%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE LIKE 'P8V%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('P8V1', 'Y'), ('P8V2', 'Y')");
		tick("P8RETIRE", "P8V1");

		// A retirement with destroy_opt=N records the retire type and retire date.
		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=retire&branch_id=88&location_id=7&start_date=01/03/2026"
				+ "&end_date=31/12/2026&company_dept_id=5&retire_type=SELL&destroy_opt=N&retire_date=15/03/2026"));
		// Only the ticked P8V1 becomes 'R'.
		assertEquals("[{ASSET_CODE=P8V1, STATUS=R}, {ASSET_CODE=P8V2, STATUS=Y}]",
				WebApp.query("SELECT ASSET_CODE, STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8V%' ORDER BY 1").toString());
		// The movement is recorded as S0003 with the posted retire type and the date 15/03/2026.
		assertEquals("[{SERVICE_REQ_TYPE=S0003, RETIRE_TYPE=SELL, RETIRE_DATE=2026-03-15 00:00:00.0}]", WebApp.query(
				"SELECT SERVICE_REQ_TYPE, RETIRE_TYPE, RETIRE_DATE FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE MOVEMENT_ID ="
						+ " (SELECT MAX(MOVEMENT_ID) FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE = 'P8V1')").toString());
	}

	@Test
	public void aDestroyedAssetIsRetiredOnTheDestroyDateGiven() throws Exception {
		numberKey("MD1131351588_MOVEMENT_ID", 6);
		numberKey("MD113148121_MOVEMENT_ITEM_ID", 6);
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = 'P8X1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE = 'P8X1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('P8X1', 'Y')");
		tick("P8DESTROY", "P8X1");

		// With destroy_opt=Y, the destroy date 20/03 is stored even though a retire date of 15/03
		// is also sent.
		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=retire&branch_id=88&location_id=7&start_date=01/03/2026"
				+ "&end_date=31/12/2026&company_dept_id=5&retire_type=DESTROY&destroy_opt=Y&destroy_date=20/03/2026&retire_date=15/03/2026"));
		assertEquals("[{DESTROY_DATE=2026-03-20 00:00:00.0}]", WebApp.query("SELECT DESTROY_DATE FROM ERP_ONEWEB.SERVICE_MOVEMENT WHERE MOVEMENT_ID ="
				+ " (SELECT MAX(MOVEMENT_ID) FROM ERP_ONEWEB.MOVEMENT_ITEM WHERE ASSET_CODE = 'P8X1')").toString());
	}

	@Test
	public void theTickedAssetsAreAssignedUnderAKeyTheMetadataDefines() throws Exception {
		// This test defines the use key in the M_GENERATE_KEY table instead of the in-memory
		// cache.
		WebApp.update("DELETE FROM ERP_ONEWEB.M_GENERATE_KEY WHERE MODULE_ID = 'MD1131716869'");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_GENERATE_KEY (MODULE_ID, FIELD_ID, PREFIX, KEY_LENGTH, POSTFIX)"
				+ " VALUES ('MD1131716869', 'ASSET_USED_ID', '', 6, '')");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'EAFA%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.USED_ITEM WHERE ASSET_CODE LIKE 'EAFA%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, STATUS) VALUES ('EAFA1', 'A'), ('EAFA2', 'A'), ('EAFA3', 'A')");
		tick("EAFASSIGN", "EAFA1", "EAFA2");

		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=assign&assign_by=8&send_by=8&start_date=01/02/2026"
				+ "&end_date=28/02/2026&recp_date=01/02/2026"));
		assertEquals("[{ASSET_CODE=EAFA1, STATUS=U}, {ASSET_CODE=EAFA2, STATUS=U}, {ASSET_CODE=EAFA3, STATUS=A}]",
				WebApp.query("SELECT ASSET_CODE, STATUS FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'EAFA%' ORDER BY 1").toString());
		// Both ticked assets share one ASSET_USED_ID, so a single use covers the whole batch.
		assertEquals(1, WebApp.query("SELECT DISTINCT ASSET_USED_ID FROM ERP_ONEWEB.USED_ITEM WHERE ASSET_CODE IN ('EAFA1', 'EAFA2')").size());

		// lent (borrowed) assets are marked B
		tick("EAFBORROW", "EAFA3");
		// Ticking under another module starts a new page, so only EAFA3 is ticked for the borrow.
		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=borrow&assign_by=8&send_by=8&start_date=01/02/2026"
				+ "&end_date=28/02/2026&recp_date=01/02/2026"));
		assertEquals("B", status("EAFA3"));
	}

	@Test
	public void eachTickedAssetIsClonedTheGivenNumberOfTimesInStoreUnderNewCodes() throws Exception {
		// Reuses the asset-copy metadata setup from AssetRecordsTest with the code prefix P8W.
		AssetRecordsTest.assetCopyMetadata("P8W");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8W%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME, ORGANIZE_ID, STATUS, SERIAL_NO, CONTRACT_ID) VALUES"
				+ " ('P8W1', 'Projector', 8, 'Y', 'SN8', 'P8K1'), ('P8W2', 'Screen', 8, 'Y', NULL, NULL)");
		tick("P8CLONE", "P8W1");

		// no_asset=2 makes two copies of the only ticked asset, P8W1; P8W2 is not copied.
		assertEquals("Success", WebApp.get("/AjaxAssetServiceProcess?process=clone&no_asset=2"));
		List<Map<String, Object>> clones = WebApp.query("SELECT ASSET_CODE, ASSET_NAME, STATUS, SERIAL_NO, CONTRACT_ID FROM ERP_ONEWEB.ASSET"
				+ " WHERE ASSET_CODE LIKE 'P8W%' AND ASSET_CODE NOT IN ('P8W1', 'P8W2') ORDER BY ASSET_CODE");
		assertEquals(2, clones.size());
		// New codes are P8W followed by six digits.
		assertTrue(clones.get(0).get("ASSET_CODE").toString().matches("P8W\\d{6}"));
		// Once the generated code is removed, the copy keeps the name but gets status 'S', no
		// serial number and CONTRACT_ID 0 instead of P8K1.
		assertEquals("{ASSET_NAME=Projector, STATUS=S, SERIAL_NO=null, CONTRACT_ID=0}", clones.get(1).toString().replaceFirst("ASSET_CODE=\\w+, ", ""));
	}
}
