/*
 * Seeds one officer with one assignment whose request maps two assets, then loads the follow-up
 * web action and checks the session values it reports.
 */
package com.syvaza.pcms.service.manual;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** Following up an officer's assignments: LoadFollowUpAssigmentWebAction lists one job per asset of each assigned request. */
public class FollowUpAssignmentTest {
	private static final String LOAD = "/webaction?action=com.syvaza.pcms.service.manual.LoadFollowUpAssigmentWebAction";

	@Test
	public void countsTheJobsOfTheOfficer() throws Exception {
		// Rows are deleted by the seeded keys first so the inserts do not collide on a rerun.
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE USER_NAME = 'p5follow'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID = 95801");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID = 95801");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (USER_NAME, OFFICER_FULLNAME, STATUS) VALUES ('p5follow', 'P5 Follow', 'A')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_ASSIGNMENT (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, SERVICE_REQ_CODE, SERVICE_NAME,"
				+ " ASSIGN_BY, START_DATE, STATUS) VALUES ('P5F1', 95801, 'P5-F1', 'fix roof', 'p5follow', DATE '2014-02-01', 'TSS1305')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_MAPPING_ASSET (SERVICE_REQ_ID, ASSET_CODE) VALUES (95801, 'P5AF1'), (95801, 'P5AF2')");

		String reply = WebApp.get(LOAD + "&userName=p5follow&fullName=P5");
		// One assignment with two mapped assets counts as two jobs.
		assertTrue(reply, reply.contains("session.currentJob=2"));
		assertTrue(reply, reply.contains("session.fullName=P5"));

		// An empty userName matches no assignment, so the count is zero.
		String none = WebApp.get(LOAD + "&userName=&fullName=P5");
		assertTrue(none, none.contains("session.currentJob=0"));
	}
}
