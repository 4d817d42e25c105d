/*
 * Drives the check-box servlets over HTTP through WebApp and asserts on their plain-text replies.
 * Ticks are held in the web session per module, so each test first opens its own module entity and
 * only then adds, lists and removes keys.
 */
package com.syvaza.asset.master.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** Check boxes ticked on an asset search page, kept in the session per module: add, list, remove. */
public class CheckBoxSelectionTest {

	/**
	 * Opens a module entity through the EAF dispatcher; the empty-module test shows that the list
	 * reads NONE right after this call.
	 */
	private static void openEntity(String moduleID) throws Exception {
		WebApp.get("/eaf?className=com.syvaza.asset.SaveManual.ClearSession&entityID=P8_" + moduleID + "&moduleID=" + moduleID);
	}

	@Test
	public void tickedAssetsAreListedUntilUnticked() throws Exception {
		openEntity("P8CHECK");
		assertEquals("SUCCESS", WebApp.get("/AjaxAddValueForCheckBoxServlet?key=ASSET_CODE%3DP8A1&value=P8A1"));
		assertEquals("SUCCESS", WebApp.get("/AjaxAddValueForCheckBoxServlet?key=ASSET_CODE%3DP8A2&value=P8A2"));
		String listed = WebApp.get("/AjaxGetListOfCheckedBox");
		// A listing starts with SUCCESS and puts a bar before each ticked key; only containment is
		// checked, so the order of the entries does not matter.
		assertTrue(listed, listed.startsWith("SUCCESS|") && listed.contains("|ASSET_CODE=P8A1") && listed.contains("|ASSET_CODE=P8A2"));

		assertEquals("SUCCESS", WebApp.get("/AjaxDeleteValueForCheckServlet?keyForRemove=ASSET_CODE%3DP8A1"));
		// a key never ticked: nothing to remove
		assertEquals("SUCCESS", WebApp.get("/AjaxDeleteValueForCheckServlet?keyForRemove=ASSET_CODE%3DP8A9"));
		// Once P8A1 is removed, and the never-ticked key has changed nothing, a single entry
		// remains, so the whole reply can be matched exactly.
		assertEquals("SUCCESS|ASSET_CODE=P8A2", WebApp.get("/AjaxGetListOfCheckedBox"));
	}

	@Test
	public void aModuleWithNothingTickedListsNone() throws Exception {
		openEntity("P8EMPTY");
		// An empty selection answers NONE rather than a bare SUCCESS.
		assertEquals("NONE", WebApp.get("/AjaxGetListOfCheckedBox"));
	}
}
