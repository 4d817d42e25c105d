/*
 * Posts customer and prospect forms to the /eaf endpoint and checks the keys given to child rows.
 * Each child table numbers its new rows after the highest number already stored for that customer,
 * counting separately per table. Question 1's answers and the other KYC answers land in
 * CM_CUST_KYC, and any test that saves KYC needs the full answer set that withKyc appends. The
 * last test checks that the new-customer servlet builds a link from the entity page left in the
 * session and keeps the chosen customer type there.
 */
package com.raldefen.cif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Customer (CIF) and prospect creation: child rows numbered after the last stored, the KYC answers, the new-customer page. */
public class CustomerKeysTest {
	/** The answers every customer page sends besides question 1. */
	private static final String[] KYC = { "KYC_CUS_04_CHOICE", "1", "KYC_BANK_01", "1", "KYC_BANK_02", "1", "KYC_BANK_03", "1",
			"KYC_BANK_04", "1", "KYC_BANK_05", "1", "KYC_BANK_06", "1", "KYC_LEVEL_01", "1", "KYC_LEVEL_02", "1", "KYC_LEVEL_03", "1",
			"KYC_LEVEL_04", "1", "KYC_LEVEL_05", "1", "KYC_LEVEL_06", "1", "KYC_LEVEL_07", "1", "KYC_LEVEL_08", "1", "KYC_LEVEL_09", "3" };

	/**
	 * Copies the fields into a longer array, whose tail Arrays.copyOf fills with nulls, and then
	 * overwrites that tail with the KYC pairs. For example, 2 fields plus the 32 KYC entries give
	 * 34.
	 */
	private static String[] withKyc(String... fields) {
		String[] all = Arrays.copyOf(fields, fields.length + KYC.length);
		System.arraycopy(KYC, 0, all, fields.length, KYC.length);
		return all;
	}

	@Test
	public void numbersTheNewAddressesAfterTheLastStoredAndSavesTheKycAnswers() throws Exception {
		WebApp.update("DELETE FROM TC_UCIF_DATA.CM_CUSTOMER WHERE CUSTOMER_ID = 'P10-CU1'");
		WebApp.update("DELETE FROM TC_UCIF_DATA.CM_CUST_ADDRESS WHERE CUSTOMER_ID = 'P10-CU1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CM_CUST_KYC WHERE CUSTOMER_ID = 'P10-CU1'");
		WebApp.update("INSERT INTO TC_UCIF_DATA.CM_CUST_ADDRESS (CUSTOMER_ID, SEQ, ADDRESS) VALUES ('P10-CU1', 4, 'old')");

		// Repeating a table's field names makes one more child row for each repeat, and repeating
		// KYC_CUS_01_CHOICE gives question 1 two answers.
		String reply = WebApp.post("/eaf", withKyc("className", "com.raldefen.cif.ManualAddManyKey", "session.userName", "p10user",
				"CM_CUSTOMER.CUSTOMER_ID", "P10-CU1", "CM_CUSTOMER.CUSTOMER_NAME", "Somchai",
				"CM_CUST_ADDRESS.CUSTOMER_ID", "P10-CU1", "CM_CUST_ADDRESS.ADDRESS", "first",
				"CM_CUST_ADDRESS.CUSTOMER_ID", "P10-CU1", "CM_CUST_ADDRESS.ADDRESS", "second",
				"KYC_CUS_01_CHOICE", "2", "KYC_CUS_01_CHOICE", "5", "ORTHER_1_1", "trading"));

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> addresses = WebApp.query(
				"SELECT SEQ, ADDRESS FROM TC_UCIF_DATA.CM_CUST_ADDRESS WHERE CUSTOMER_ID = 'P10-CU1' ORDER BY SEQ");
		assertEquals(3, addresses.size());
		// The stored address has SEQ 4, so the two new ones get 5 and 6.
		assertEquals(5, ((Number) addresses.get(1).get("SEQ")).intValue());
		assertEquals(6, ((Number) addresses.get(2).get("SEQ")).intValue());
		List<Map<String, Object>> q1 = WebApp.query("SELECT ANSWER_NO, ANSWER_TEXT, CREATE_BY FROM ERP_ONEWEB.CM_CUST_KYC "
				+ "WHERE CUSTOMER_ID = 'P10-CU1' AND SECTION_NO = 1 AND QUESTION_NO = 1 ORDER BY ANSWER_NO");
		assertEquals(2, q1.size());
		// The ORTHER_1_1 text is expected on the second answer of question 1 when answers are
		// ordered by ANSWER_NO. CREATE_BY comes from session.userName.
		assertEquals("trading", q1.get(1).get("ANSWER_TEXT"));
		assertEquals("p10user", q1.get(0).get("CREATE_BY"));
		List<Map<String, Object>> keys = WebApp.query("SELECT COUNT(*) N, COUNT(DISTINCT ANSWER_KEY) K FROM ERP_ONEWEB.CM_CUST_KYC WHERE CUSTOMER_ID = 'P10-CU1'");
		// Equal counts mean every saved answer row got its own ANSWER_KEY.
		assertEquals(keys.get(0).get("N"), keys.get(0).get("K"));
	}

	@Test
	public void contactsAndNameVersionsCountOnTheirOwnFromTheirLastStored() throws Exception {
		for (String table : new String[] { "CM_CUSTOMER", "CM_CUST_CONTACT", "CM_CUST_NAME_HISTORY" }) {
			// The customer id is bound as a parameter and not pasted into the SQL.
			WebApp.update("DELETE FROM TC_UCIF_DATA." + table + " WHERE CUSTOMER_ID = ?", "P10-CU3");
		}
		WebApp.update("INSERT INTO TC_UCIF_DATA.CM_CUST_CONTACT (CUSTOMER_ID, SEQ, CONTACT_NAME) VALUES ('P10-CU3', 2, 'old')");
		WebApp.update("INSERT INTO TC_UCIF_DATA.CM_CUST_NAME_HISTORY (CUSTOMER_ID, VERSION_NO, CUSTOMER_NAME) VALUES ('P10-CU3', 7, 'Old name')");

		assertEquals("SUCCESS", WebApp.post("/eaf", withKyc("className", "com.raldefen.cif.ManualAddManyKey", "KYC_CUS_01_CHOICE", "1",
				"CM_CUSTOMER.CUSTOMER_ID", "P10-CU3", "CM_CUST_NAME_HISTORY.CUSTOMER_ID", "P10-CU3", "CM_CUST_NAME_HISTORY.CUSTOMER_NAME", "New name",
				"CM_CUST_CONTACT.CUSTOMER_ID", "P10-CU3", "CM_CUST_CONTACT.CONTACT_NAME", "Anan",
				"CM_CUST_CONTACT.CUSTOMER_ID", "P10-CU3", "CM_CUST_CONTACT.CONTACT_NAME", "Boon")));
		List<Map<String, Object>> contacts = WebApp.query(
				"SELECT SEQ FROM TC_UCIF_DATA.CM_CUST_CONTACT WHERE CUSTOMER_ID = 'P10-CU3' ORDER BY CONTACT_NAME");
		// Contacts continue from the stored SEQ 2 to 3 and 4. The name history continues from
		// VERSION_NO 7 to 8, so each table counts on its own.
		assertEquals(3, ((Number) contacts.get(0).get("SEQ")).intValue());
		assertEquals(4, ((Number) contacts.get(1).get("SEQ")).intValue());
		assertEquals(8, ((Number) WebApp.query("SELECT VERSION_NO FROM TC_UCIF_DATA.CM_CUST_NAME_HISTORY "
				+ "WHERE CUSTOMER_ID = 'P10-CU3' AND CUSTOMER_NAME = 'New name'").get(0).get("VERSION_NO")).intValue());
	}

	@Test
	public void withoutTheFourthAnswerNoKycAnswerIsSaved() throws Exception {
		WebApp.update("DELETE FROM TC_UCIF_DATA.CM_CUSTOMER WHERE CUSTOMER_ID = 'P10-CU2'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CM_CUST_KYC WHERE CUSTOMER_ID = 'P10-CU2'");
		try {
			// The KYC pairs are left out here, and question 4 is blank.
			WebApp.post("/eaf", "className", "com.raldefen.cif.ManualAddManyKey", "CM_CUSTOMER.CUSTOMER_ID", "P10-CU2",
					"KYC_CUS_01_CHOICE", "1", "KYC_CUS_04_CHOICE", "");
			fail("an empty answer 4 is no number");
		} catch (AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 500"));
		}
		// The customer row is written before the KYC answers, so it stays even though the request
		// failed.
		assertEquals(1, WebApp.query("SELECT * FROM TC_UCIF_DATA.CM_CUSTOMER WHERE CUSTOMER_ID = 'P10-CU2'").size());
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.CM_CUST_KYC WHERE CUSTOMER_ID = 'P10-CU2'").size());
	}

	@Test
	public void keepsTheNumbersGivenAndNumbersTheProspectsNotesFromOne() throws Exception {
		WebApp.update("DELETE FROM TC_UCIF_DATA.CM_EXTP_NOTE WHERE EXTERNAL_PARTY_ID = 'P10-EX1'");

		String reply = WebApp.post("/eaf", "className", "com.raldefen.cif.ManualAddManyKeyProspect",
				"CM_EXTP_NOTE.EXTERNAL_PARTY_ID", "P10-EX1", "CM_EXTP_NOTE.SEQ", "9", "CM_EXTP_NOTE.NOTE", "given",
				"CM_EXTP_NOTE.EXTERNAL_PARTY_ID", "P10-EX1", "CM_EXTP_NOTE.SEQ", "", "CM_EXTP_NOTE.NOTE", "new");

		assertEquals("SUCCESS", reply);
		List<Map<String, Object>> notes = WebApp.query("SELECT SEQ, NOTE FROM TC_UCIF_DATA.CM_EXTP_NOTE WHERE EXTERNAL_PARTY_ID = 'P10-EX1' ORDER BY NOTE");
		// A SEQ that is given is kept as 9. The blank one starts from 1 because no note was stored
		// beforehand, even though 9 arrives in the same request.
		assertEquals(9, ((Number) notes.get(0).get("SEQ")).intValue());
		assertEquals(1, ((Number) notes.get(1).get("SEQ")).intValue());
	}

	@Test
	public void theNewCustomerPageKeepsTheCustomerTypeAndLinksToTheEntity() throws Exception {
		// the entity page the user is on, as the EAF host leaves it in the session
		WebApp.get("/eaf?className=com.raldefen.cif.ManualAddManyKey&mode=load&entityID=P10_CIF&session.userName=p10user");

		String path = WebApp.get("/ToInsertNewCustomerServlet?CUST_TYPE=IND").trim();

		assertTrue(path, path.startsWith("/FrontController?action=loadEntity&entityID=P10_CIF&"));
		assertTrue(path, path.contains("&userName=p10user&"));
		assertEquals("IND", WebApp.get("/getCustomerTypeServlet").trim());
		WebApp.get("/ToInsertNewCustomerServlet");
		// A call without CUST_TYPE replaces the stored type, which then reads back as the text
		// "null".
		assertEquals("null", WebApp.get("/getCustomerTypeServlet").trim());
	}
}
