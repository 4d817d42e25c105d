/*
 * Checks the servlets behind the price page's formula choice after seeding six formula types with
 * their names. It asks for the formula drop-down for an asset type, the field layout for a chosen
 * formula, and the list of estimates. Each reply is plain HTML or a JSON array of id/value pairs,
 * checked by substring or exact match. The layout tests call
 * ApplicationValidationTest.rentPriceModule first so the module's metadata is in place.
 */
package com.syvaza.pcms.application.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The price page offers the formulas that fit the asset, lays out the formula's fields from the module's definition in the
 * EAF metadata, and offers the estimates to pick from. */
public class FormulaChoiceTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.application.servlet.";

	@BeforeClass
	public static void formulas() throws Exception {
		// Clearing the six codes first keeps the inserts from colliding with rows left by an
		// earlier run or another test class.
		WebApp.update("DELETE FROM M_FORMULA_TYPE WHERE FORMULA_CODE IN ('1001', '1002', '1006', '1007', '1008', '1009')");
		String[][] names = { { "1001", "Land price" }, { "1002", "Land rent price" }, { "1006", "Building price" },
				{ "1007", "Land rent 7%" }, { "1008", "Rent without land" }, { "1009", "Sublease" } };
		for (String[] n : names)
			WebApp.update("INSERT INTO M_FORMULA_TYPE (FORMULA_CODE, FORMULA_NAME) VALUES (?, ?)", n[0], n[1]);
	}

	@Test
	public void offersTheFormulasOfTheAssetType() throws Exception {
		// For asset type CAS003 the list offers 1002, 1006, 1007 and 1008 but neither 1001 nor
		// 1009, and the FORMULA_CODE sent marks 1002 as selected.
		String building = WebApp.get(EAF + "FORMULA_CODE&ASSET_TYPE=CAS003&FORMULA_CODE=1002");
		assertTrue(building, building.contains("<option value ='1006' >Building price"));
		assertTrue(building, building.contains("<option value ='1002' selected>Land rent price"));
		assertTrue(building, building.contains("Rent without land") && building.contains("Land rent 7%"));
		assertFalse(building, building.contains("'1001'") || building.contains("'1009'"));
		// With FORMULA_TYPE=SUBLEASE the same asset type is offered 1009 instead of the building
		// formula 1006.
		String sublease = WebApp.get(EAF + "FORMULA_CODE&ASSET_TYPE=CAS003&FORMULA_TYPE=SUBLEASE");
		assertTrue(sublease, sublease.contains("'1009'") && !sublease.contains("'1006'"));
	}

	@Test
	public void anUnknownAssetTypeOffersTheLandPrice() throws Exception {
		String reply = WebApp.get(EAF + "FORMULA_CODE&ASSET_TYPE=");
		assertTrue(reply, reply.contains("'1001' >Land price") && !reply.contains("'1006'"));
	}

	@Test
	public void aLandFormulaLaysOutItsFieldsAsTheModuleDefinesThem() throws Exception {
		ApplicationValidationTest.rentPriceModule();
		String reply = WebApp.get(EAF + "HTML_MD1131845653&entityID=EN_131220112206687&moduleID=MD1131845653&module=MD1131845653"
				+ "&FORMULA_TYPE=F1&FORMULA_CODE=1001&ASSET_TYPE=CAS001");
		// The layout comes back inside a JSON string, so the quotes of its HTML attributes are
		// escaped with backslashes.
		assertTrue(reply, reply.contains("id=\\\"MD1131845653_EFFECTIVE_DATE_LabelField\\\" >Effective from<"));
		assertTrue(reply, reply.contains("id=\\\"MD1131845653_EXPIRED_DATE_LabelField\\\" >Expires on<"));
		assertTrue(reply, reply.contains("class=\\\"textbox50\\\""));
		// The land formula 1001 has no STRUCTURE_AMT field, while the building formula 1006 below
		// has it along with TARGETRENT_PERCENT.
		assertFalse(reply, reply.contains("STRUCTURE_AMT"));
		String building = WebApp.get(EAF + "HTML_MD1131845653&entityID=EN_131220112206687&moduleID=MD1131845653"
				+ "&module=MD1131845653&FORMULA_TYPE=F1&FORMULA_CODE=1006&ASSET_TYPE=CAS003");
		assertTrue(building, building.contains("STRUCTURE_AMT") && building.contains("TARGETRENT_PERCENT"));
	}

	@Test
	public void withoutAFormulaThereAreNoFieldsButThePricesToPick() throws Exception {
		String reply = WebApp.get(EAF + "HTML_MD1131845653&entityID=EN_131220112206687&FORMULA_TYPE=F1&ASSET_TYPE=CAS001");
		assertTrue(reply, reply.startsWith("[{\"id\":\"HTML\",\"value\":\"\"}"));
		assertTrue(reply, reply.contains("---Please Select---") && reply.contains("value='xxx'"));
		assertEquals("<option value=''>---Please Select---</option> <option value='xxx'>กำหนดเอง</option> ",
				WebApp.get(EAF + "getEstimateAmount&entityID=EN_131220112206687"));
		// the asset prices on the page are the estimates to pick
		String price = "&row.MD20131149906.ASSET_PRICE.";
		// The price rows pair by position, the first SEQ with the first TOTAL_PRICE. So SEQ 1
		// labels the option worth 500 and SEQ 2 the one worth 700, both after the two fixed
		// options.
		assertEquals("<option value=''>---Please Select---</option> <option value='xxx'>กำหนดเอง</option> "
				+ "<option value='500'>1</option> <option value='700'>2</option> ", WebApp.get(EAF
				+ "getEstimateAmount&entityID=EN_131220112206687&action=INSERT" + price + "SEQ=1" + price + "SEQ=2" + price
				+ "TOTAL_PRICE=500" + price + "TOTAL_PRICE=700"));
	}
}
