/*
 * Checks the list box that ManualListBox returns through the EAF host. The reply is a JSON array
 * whose first object carries a field id and, as its value, HTML select markup built from the
 * address types posted as kept rows. Three types are seeded and two of them are posted, and only
 * those two names may appear as options. A module with no rows gives just the placeholder option,
 * and any other param1 gives an empty array.
 */
package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** The list box of the address types a customer already has, to copy an address from. */
public class ManualListBoxTest {

	/**
	 * Every request goes through the /eaf entry point that names the class; the other query
	 * parameters are appended with '&'.
	 */
	private static final String EAF = "/eaf?className=com.syvaza.pcms.servlet.ManualListBox";

	@Test
	public void listsTheAddressTypesOfTheRowsKept() throws Exception {
		// Rows with the P7 prefix are removed first, so each run starts from the same three types.
		WebApp.update("DELETE FROM ERP_ONEWEB.P_ADDRESS_TYPE WHERE ADDRESS_TYPE LIKE 'P7%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_ADDRESS_TYPE (ADDRESS_TYPE, ADDRESS_NAME) VALUES ('P7H', 'Home')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_ADDRESS_TYPE (ADDRESS_TYPE, ADDRESS_NAME) VALUES ('P7W', 'Work')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P_ADDRESS_TYPE (ADDRESS_TYPE, ADDRESS_NAME) VALUES ('P7S', 'Shop')");
		JSONObject box = new JSONArray(WebApp.get(EAF + "&param1=COPY_ADDRESS&moduleName=P7A_LB"
				+ "&row.P7A_LB.CUSTOMER_ADDRESS.ADDRESS_TYPE=P7H&row.P7A_LB.CUSTOMER_ADDRESS.ADDRESS_TYPE=P7W")).getJSONObject(0);
		assertEquals("MD20131418197_XXX2_InputField", box.getString("id"));
		String select = box.getString("value");
		// 'Shop' is seeded but not posted as a row, so its absence shows that the options come
		// from the kept rows and not from the whole table.
		assertTrue(select, select.contains(">Home</option>") && select.contains(">Work</option>") && !select.contains("Shop"));

		String none = new JSONArray(WebApp.get(EAF + "&param1=COPY_ADDRESS&moduleName=P7A_LB_EMPTY")).getJSONObject(0).getString("value");
		assertTrue(none, none.endsWith("--Please Select--</option></select>"));
		assertEquals("[]", WebApp.get(EAF + "&param1=OTHER&moduleName=P7A_LB"));
	}
}
