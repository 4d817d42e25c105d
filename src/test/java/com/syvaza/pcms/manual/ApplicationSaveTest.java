/*
 * Saves application forms under fixed ids through the package's save helper, then reads back the
 * written rows and the status log. The checks cover numbering, the starting status, and how each
 * kind of application is stored. Tests first remove their rows and the matching
 * PROCESS_CONTROL_ACTION lines, so a rerun starts from an empty state. Expected statuses are
 * compared as plain codes.
 */
package com.syvaza.pcms.manual;

import static com.syvaza.pcms.manual.EafSaveHelper.clean;
import static com.syvaza.pcms.manual.EafSaveHelper.logged;
import static com.syvaza.pcms.manual.EafSaveHelper.row;
import static com.syvaza.pcms.manual.EafSaveHelper.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import erp.test.WebApp;

/** Applications (bad debt, benefits, debt cutting and reduction, lease benefits, usage) saved through /eaf. */
public class ApplicationSaveTest {

	@Test
	public void badDebtApplicationsAreNumberedAndStartTheirWorkflow() throws Exception {
		// Both ids are cleared before either save, so the pair is numbered by two fresh inserts
		// made one right after the other.
		clean("APPLICATION_FORM", "APPLICATION_ID", 9751);
		clean("APPLICATION_FORM", "APPLICATION_ID", 9752);
		save("ApplicationBadDebtManual", "APPLICATION_FORM.APPLICATION_ID", "9751", "APPLICATION_FORM.ORGANIZE_ID", "1");
		save("ApplicationBadDebtManual", "APPLICATION_FORM.APPLICATION_ID", "9752", "APPLICATION_FORM.ORGANIZE_ID", "1");

		Map<String, Object> first = row("SELECT * FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9751");
		Map<String, Object> second = row("SELECT * FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9752");
		assertTrue(((String) first.get("APPLICATION_NO")).matches("\\d+"));
		// The numbers must be consecutive: if the first save got APPLICATION_NO 120, the second
		// must hold 121. parseLong can only succeed because the line above proved the number is
		// all digits.
		assertEquals(Long.parseLong((String) first.get("APPLICATION_NO")) + 1, Long.parseLong((String) second.get("APPLICATION_NO")));
		assertEquals("COM5301", first.get("STATUS"));
		// The workflow start is checked twice: once on the form's STATUS and once in the status
		// log, which logged looks up by the id as text.
		assertEquals("COM5301", logged(9751));
	}

	@Test
	public void debtReductionsAreNumberedFromTheirOwnSequence() throws Exception {
		clean("APPLICATION_FORM", "APPLICATION_ID", 9754);
		// Drawing NEXTVAL here advances the sequence, so the save should take the very next value.
		// A draw of 40 means the form must be numbered "41".
		long last = ((Number) row("SELECT APPLICATION_NO_DECREATE_SEQ.NEXTVAL V FROM DUAL").get("V")).longValue();
		save("debtReductionManualClass", "APPLICATION_FORM.APPLICATION_ID", "9754", "APPLICATION_FORM.ORGANIZE_ID", "1");

		// The number is compared as text, so it must carry no padding or prefix.
		assertEquals(String.valueOf(last + 1), row("SELECT APPLICATION_NO FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9754").get("APPLICATION_NO"));
	}

	@Test
	public void anUpdatedDebtReductionKeepsItsNumber() throws Exception {
		clean("APPLICATION_FORM", "APPLICATION_ID", 9755);
		// The row already has a number before the UPDATE save, so the test shows that the save
		// changes STATUS but does not renumber the row.
		WebApp.update("INSERT INTO ERP_ONEWEB.APPLICATION_FORM (APPLICATION_ID, APPLICATION_NO) VALUES (9755, 'R-9755')");
		// action UPDATE with key APPLICATION_ID turns this into an update of the existing row,
		// matched on that column.
		save("debtReductionManualClass", "action", "UPDATE", "key", "APPLICATION_ID",
				"APPLICATION_FORM.APPLICATION_ID", "9755", "APPLICATION_FORM.STATUS", "APP02");

		Map<String, Object> app = row("SELECT * FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9755");
		assertEquals("R-9755", app.get("APPLICATION_NO"));
		assertEquals("APP02", app.get("STATUS"));
	}

	@Test
	public void benefitAndDebtCuttingApplicationsStartTheirWorkflows() throws Exception {
		clean("APPLICATION_FORM", "APPLICATION_ID", 9756);
		save("ApplicationBenefitManual", "APPLICATION_FORM.APPLICATION_ID", "9756", "APPLICATION_FORM.ORGANIZE_ID", "1");
		assertEquals("APP01", row("SELECT STATUS FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9756").get("STATUS"));

		clean("APPLICATION_FORM", "APPLICATION_ID", 9757);
		// A REGISTER_ASSET row with the same id is put in place before the debt cutting save,
		// which is expected to log its own status for 9757.
		clean("REGISTER_ASSET", "REGISTER_ASSET_ID", 9757);
		WebApp.update("INSERT INTO ERP_ONEWEB.REGISTER_ASSET (REGISTER_ASSET_ID) VALUES (9757)");
		save("debtCuttingManualClass", "APPLICATION_FORM.APPLICATION_ID", "9757", "APPLICATION_FORM.ORGANIZE_ID", "1");
		assertEquals("AAS001", logged(9757));
	}

	@Test
	public void leaseBenefitsTakeTheStatusOfThePressedButton() throws Exception {
		clean("APPLICATION_FORM", "APPLICATION_ID", 9758);
		// The pressed button BT006, together with the page status APP01, decides the status
		// written: APP02, both on the row and in the log.
		save("LeaseBenefitsManual", "ENTITY_BUTTON", "BT006", "ENTITY_STATUS", "APP01",
				"APPLICATION_FORM.APPLICATION_ID", "9758", "APPLICATION_FORM.ORGANIZE_ID", "1", "APPLICATION_FORM.UPDATE_BY", "p7b");
		assertEquals("APP02", row("SELECT STATUS FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9758").get("STATUS"));
		assertEquals("APP02", logged(9758));

		// a button with no rule for the status keeps the status given
		clean("APPLICATION_FORM", "APPLICATION_ID", 9759);
		// BT099 has no rule for APP05, so that status passes through unchanged.
		save("LeaseBenefitsManual", "ENTITY_BUTTON", "BT099", "ENTITY_STATUS", "APP05",
				"APPLICATION_FORM.APPLICATION_ID", "9759", "APPLICATION_FORM.ORGANIZE_ID", "1");
		assertEquals("APP05", row("SELECT STATUS FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9759").get("STATUS"));
	}

	@Test
	public void usageApplicationsSaveTheirBudgetInterfaceRows() throws Exception {
		// Budget interface ids are text, so they are removed with a direct DELETE rather than
		// through clean.
		WebApp.update("DELETE FROM ERP_ONEWEB.BUDGET_INTERFACE WHERE INTERFACE_ID IN ('9760', '9761')");
		// The same two field names are repeated. Each INTERFACE_ID and BUDGET_ITEM_ID pair, in
		// order, becomes its own row, hence the two rows expected.
		save("ApplicationManualUsage", "BUDGET_INTERFACE.INTERFACE_ID", "9760", "BUDGET_INTERFACE.BUDGET_ITEM_ID", "B1",
				"BUDGET_INTERFACE.INTERFACE_ID", "9761", "BUDGET_INTERFACE.BUDGET_ITEM_ID", "B2");
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.BUDGET_INTERFACE WHERE INTERFACE_ID IN ('9760', '9761')").size());
	}

	@Test
	public void anEmptyHookLeavesTheSaveToTheFrameworkAndAnEmptyResultIsRefused() throws Exception {
		clean("APPLICATION_FORM", "APPLICATION_ID", 9762);
		// Posted directly instead of through save, which fails on any reply but SUCCESS.
		// ServiceInstallment answers INVALID, and nothing is written for 9762.
		assertEquals("INVALID", WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.ServiceInstallment",
				"APPLICATION_FORM.APPLICATION_ID", "9762"));
		assertEquals(0, WebApp.query("SELECT * FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9762").size());
		// The same form through ApplicationInfoAssetToBenefit is saved by the framework: the reply
		// is SUCCESS and exactly one row appears.
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", "com.syvaza.pcms.manual.ApplicationInfoAssetToBenefit",
				"APPLICATION_FORM.APPLICATION_ID", "9762"));
		assertEquals(1, WebApp.query("SELECT * FROM ERP_ONEWEB.APPLICATION_FORM WHERE APPLICATION_ID = 9762").size());
	}
}
