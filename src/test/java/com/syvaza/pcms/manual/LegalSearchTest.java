/*
 * Checks the searches of three manual page classes through the /eaf search mode. Each search runs
 * against the work-queue SQL that M_MODULE holds for its moduleID, narrowed by the page's request
 * fields. A one-time setup writes the module rows and the rows they select, fenced off by
 * ORGANIZE_ID 9971 or the EAFC customer prefix. The tests only read that shared state, so their
 * order does not matter.
 */
package com.syvaza.pcms.manual;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import erp.test.WebApp;

/** The legal and customer screens' searches: the main module's work queue, its definition loaded from M_MODULE, narrowed by the page's fields. */
public class LegalSearchTest {

	/**
	 * Each module row and seeded table is cleared before it is written, so a rerun against the
	 * same database starts from the same rows instead of adding duplicates.
	 */
	@BeforeClass
	public static void modulesAndRows() throws Exception {
		module("EAFM_LEGAL", "SELECT LAWSUIT_ID, ASSIGN_BY FROM LAWSUIT_ASSIGNMENT WHERE ORGANIZE_ID = 9971");
		// The customer queue joins each customer to its telephones, so a customer with two numbers
		// would appear twice; each seeded customer gets exactly one.
		module("EAFM_CUST", "SELECT CUSTOMER_INFO.CUSTOMER_ID, CUSTOMER_NAME FROM CUSTOMER_INFO JOIN CUSTOMER_TELEPHONE"
				+ " ON CUSTOMER_TELEPHONE.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID WHERE CUSTOMER_INFO.CUSTOMER_ID LIKE 'EAFC%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID LIKE 'EAFC%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_TELEPHONE WHERE CUSTOMER_ID LIKE 'EAFC%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_NAME) VALUES ('EAFC1', 'Somchai'), ('EAFC2', 'Suda')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_TELEPHONE (CUSTOMER_ID, TELEPHONE_NO) VALUES ('EAFC1', '0811'), ('EAFC2', '0822')");
		module("EAFM_LEGALCONT", "SELECT CONT_RENT_ID, STATUS FROM CONTRACT_RENT_FORM WHERE ORGANIZE_ID = 9971");
		WebApp.update("DELETE FROM ERP_ONEWEB.LAWSUIT_ASSIGNMENT WHERE ORGANIZE_ID = 9971");
		WebApp.update("INSERT INTO ERP_ONEWEB.LAWSUIT_ASSIGNMENT (LAWSUIT_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (99711, 'lawyerA', 9971)");
		WebApp.update("INSERT INTO ERP_ONEWEB.LAWSUIT_ASSIGNMENT (LAWSUIT_ID, ASSIGN_BY, ORGANIZE_ID) VALUES (99712, 'counselB', 9971)");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE ORGANIZE_ID = 9971");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, STATUS, ORGANIZE_ID) VALUES (99711, 'CS01', 9971)");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, STATUS, ORGANIZE_ID) VALUES (99712, 'CS02', 9971)");
	}

	/**
	 * Replaces the module's M_MODULE row with one carrying the given work-queue SQL; deleting
	 * first keeps a rerun from inserting a second row for the same MODULE_ID.
	 */
	static void module(String moduleID, String sqlWorkQueue) throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MODULE WHERE MODULE_ID = ?", moduleID);
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MODULE (MODULE_ID, TABLE_NAME, SQL_WORKQUEUE) VALUES (?, 'T', ?)", moduleID, sqlWorkQueue);
	}

	/**
	 * Builds the search-mode URL from a class name under com.syvaza.pcms.manual and appends params
	 * unchanged, so each non-empty params string must start with '&'; returns the DATA array of
	 * the JSON reply.
	 */
	private static JSONArray search(String className, String entityID, String moduleID, String params) throws Exception {
		return new JSONObject(WebApp.get("/eaf?mode=search&className=com.syvaza.pcms.manual." + className + "&entityID=" + entityID
				+ "&moduleID=" + moduleID + params)).getJSONArray("DATA");
	}

	@Test
	public void legalProcessesAreFoundByTheirLawyerOrCounsel() throws Exception {
		assertEquals(2, search("LegalprocessManual", "EN_131222115326828", "EAFM_LEGAL", "").length());
		// The two assignee fields widen rather than narrow: lawyerA or counselB matches both
		// seeded lawsuits.
		assertEquals(2, search("LegalprocessManual", "EN_131222115326828", "EAFM_LEGAL", "&ASSIGN_BY=lawyerA&ASSIGN_BY2=counselB").length());
		// An empty ASSIGN_BY2 adds no match, leaving only lawsuit 99711.
		JSONArray lawyer = search("LegalprocessManual", "EN_131222115326828", "EAFM_LEGAL", "&ASSIGN_BY=lawyerA&ASSIGN_BY2=");
		assertEquals(1, lawyer.length());
		assertEquals(99711, lawyer.getJSONObject(0).getInt("LAWSUIT_ID"));
		// ASSIGN_BY2 alone is matched against the ASSIGN_BY column too, returning the counselB
		// row.
		assertEquals("counselB", search("LegalprocessManual", "EN_131222115326828", "EAFM_LEGAL", "&ASSIGN_BY2=counselB")
				.getJSONObject(0).getString("ASSIGN_BY"));
		assertEquals(0, search("LegalprocessManual", "EN_131222115326828", "EAFM_LEGAL", "&ASSIGN_BY=nobody").length());
	}

	@Test
	public void customersAreFoundByTelephone() throws Exception {
		// An empty telephone field applies no filter, so both EAFC customers come back.
		assertEquals(2, search("CustomerManual", "EN_131207134909687", "EAFM_CUST", "&TELEPHONE_NO=").length());
		JSONArray found = search("CustomerManual", "EN_131207134909687", "EAFM_CUST", "&TELEPHONE_NO=0822");
		assertEquals(1, found.length());
		assertEquals("Suda", found.getJSONObject(0).getString("CUSTOMER_NAME"));
		assertEquals(0, search("CustomerManual", "EN_131207134909687", "EAFM_CUST", "&TELEPHONE_NO=0899").length());
	}

	@Test
	public void contractsBeforeALawsuitAreFoundByStatus() throws Exception {
		// STATUS_CONT is matched against the contract's STATUS column; left empty it returns both
		// 9971 contracts.
		assertEquals(2, search("LegalSaveBeforeprocessManual", "EN_131212105111921", "EAFM_LEGALCONT", "&STATUS_CONT=").length());
		JSONArray found = search("LegalSaveBeforeprocessManual", "EN_131212105111921", "EAFM_LEGALCONT", "&STATUS_CONT=CS02");
		assertEquals(1, found.length());
		assertEquals(99712, found.getJSONObject(0).getInt("CONT_RENT_ID"));
	}
}
