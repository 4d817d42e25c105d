/*
 * Runs the app's scheduled reminder jobs against a GreenMail SMTP server and checks the mail they
 * send. Setup starts the mail server on a free port, starts the app and points the jobs' mail port
 * at that server. Each test deletes and reseeds a reminder, its day offset, its mail template and
 * the rows the job reads. It then fires the job by name and group through the running Quartz
 * scheduler and reads the received messages. Each body must contain the rows whose date falls on
 * the offset day, and must leave out a neighbour that is one day or one status away.
 */
package com.syvaza.asset.schduler.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.syvaza.asset.schduler.constant.SchedulerConstant;

import erp.test.WebApp;

/** The reminder jobs as SchedulerQuartz schedules them at start, fired through the scheduler, mail read from an SMTP test server. */
public class ReminderJobsTest {
	/**
	 * Shared by all tests and emptied by fire before each trigger, so every test sees only its own
	 * job's mail.
	 */
	private static GreenMail smtp;

	@BeforeClass
	public static void startSmtp() throws Exception {
		int port;
		// Port 0 makes the OS pick a free port; the socket closes at the end of the try block so
		// GreenMail can bind the same port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		WebApp.start();
		assertEquals("localhost", SchedulerConstant.MAIL_HOST);
		SchedulerConstant.PORT = String.valueOf(port);
	}

	@AfterClass
	public static void stopSmtp() {
		smtp.stop();
	}

	/**
	 * Returns noon on the day the given number of days from today, so daysAhead(30) is midday
	 * thirty days ahead and daysAhead(-300) is midday 300 days back. The fixed hour keeps the
	 * value away from midnight, so a comparison by date lands on the intended day.
	 */
	private static Timestamp daysAhead(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return new Timestamp(c.getTimeInMillis());
	}

	private static MimeMessage[] fire(String job, String group) throws Exception {
		// Clearing old messages means the result holds only this trigger's mail; the job is
		// already registered with the default scheduler, which the app started in this JVM, as the
		// isStarted check asserts.
		smtp.reset();
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		assertTrue(scheduler.isStarted());
		scheduler.triggerJob(job, group);
		// Waits up to ten seconds for the first message, because the job runs on a scheduler
		// thread. The short sleep then lets later messages arrive before the array is read, such
		// as the second recipient's copy in the contract test.
		smtp.waitForIncomingEmail(10000, 1);
		Thread.sleep(300);
		return smtp.getReceivedMessages();
	}

	/** A reminder of the type, one day offset, one mail template; returns the template's start. */
	private static void reminder(int id, String type, int schedDay) throws Exception {
		// Deleting by type as well as by id removes any other reminder of this type, so the job
		// finds only this one; SCHED_DAY is the number of days ahead that the job looks.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REMINDER WHERE REMINDER_ID = ? OR REMINDER_TYPE = ?", id, type);
		WebApp.update("DELETE FROM ERP_ONEWEB.REMINDER_SCHEDULER WHERE REMINDER_ID = ?", id);
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_EMAIL_CONTENT WHERE REMINDER_ID = ?", id);
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REMINDER (REMINDER_ID, REMINDER_TYPE, STATUS) VALUES (?, ?, 'Y')", id, type);
		WebApp.update("INSERT INTO ERP_ONEWEB.REMINDER_SCHEDULER (REMIND_SCHED_ID, REMINDER_ID, SCHED_DAY) VALUES (?, ?, ?)", id, id, schedDay);
		// The template's [ass_data] marker is replaced in the sent body by an HTML table of the
		// matching rows, which is why the assertions look for <td > cells.
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_EMAIL_CONTENT (CONTENT_ID, REMINDER_ID, MAIL_FROM, MAIL_TO, SUBJECT, CONTENT_DETAIL)"
				+ " VALUES (?, ?, 'asset@localhost', 'owner@localhost', ?, 'Due: [ass_data]')", id, id, "Reminder " + type);
	}

	private static void assets(String... codes) throws Exception {
		// All P8R assets are deleted first, so each test holds exactly the codes it passes, each
		// named Asset plus its code.
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P8R%'");
		for (String code : codes) {
			WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME, STATUS) VALUES (?, ?, 'Y')", code, "Asset " + code);
		}
	}

	private static String onlyMailBody(MimeMessage[] mails, String subject) throws Exception {
		// Exactly one message is expected, because each of these templates has a single recipient.
		assertEquals(1, mails.length);
		assertEquals(subject, mails[0].getSubject());
		return GreenMailUtil.getBody(mails[0]);
	}

	@Test
	public void warrantyReminderMailsTheWarrantiesExpiringOnTheScheduledDay() throws Exception {
		// With SCHED_DAY 30, P8RW1 and P8RW2, which expire 30 days ahead, are listed, while P8RW3
		// at 29 days is left out.
		reminder(8002, SchedulerConstant.TYPE_ASSET_WA, 30);
		assets("P8RW1", "P8RW2", "P8RW3");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_WARRANTY WHERE ASSET_CODE LIKE 'P8R%'");
		String insert = "INSERT INTO ERP_ONEWEB.ASSET_WARRANTY (ASSET_CODE, EFFECTIVE_DATE, EXPIRED_DATE) VALUES (?, ?, ?)";
		WebApp.update(insert, "P8RW1", daysAhead(-300), daysAhead(30));
		WebApp.update(insert, "P8RW2", daysAhead(-300), daysAhead(30));
		WebApp.update(insert, "P8RW3", daysAhead(-300), daysAhead(29));

		String body = onlyMailBody(fire("myTriggerAssetWarrantyReminderJob", "jobTriggerAssetWarrantyReminderJob"),
				"Reminder " + SchedulerConstant.TYPE_ASSET_WA);
		assertTrue(body, body.contains("<td >P8RW1</td>") && body.contains("<td >P8RW2</td>") && body.contains("Asset P8RW1"));
		assertFalse(body.contains("P8RW3"));
	}

	@Test
	public void assetReminderMailsTheAssetsWhoseLifetimeEndsOnTheScheduledDay() throws Exception {
		reminder(8005, SchedulerConstant.TYPE_ASSET, 2);
		assets("P8RL1", "P8RL2", "P8RL3");
		// The production date is two days ahead minus five years, so with LIFE_TIME 5 the lifetime
		// ends in two days, matching SCHED_DAY 2. P8RL3, with LIFE_TIME 4, ends a year earlier and
		// is left out.
		Calendar made = Calendar.getInstance();
		made.add(Calendar.DATE, 2);
		made.add(Calendar.YEAR, -5);
		WebApp.update("UPDATE ERP_ONEWEB.ASSET SET YEAR_OF_PRODUCT = ?, LIFE_TIME = 5 WHERE ASSET_CODE IN ('P8RL1', 'P8RL2')",
				new Timestamp(made.getTimeInMillis()));
		WebApp.update("UPDATE ERP_ONEWEB.ASSET SET YEAR_OF_PRODUCT = ?, LIFE_TIME = 4 WHERE ASSET_CODE = 'P8RL3'", new Timestamp(made.getTimeInMillis()));

		String body = onlyMailBody(fire("myTriggerAssetReminderJob", "jobTriggerAssetReminderJob"), "Reminder " + SchedulerConstant.TYPE_ASSET);
		assertTrue(body, body.contains("<td >P8RL1</td><td >Asset P8RL1</td>") && body.contains("<td >P8RL2</td>"));
		assertFalse(body.contains("P8RL3"));
	}

	@Test
	public void maintenanceReminderMailsTheAssetsWhosePeriodFallsOnTheDay() throws Exception {
		// SCHED_DAY 0 looks at today, and MA_PERIOD gives the interval in days counted from
		// START_MA.
		reminder(8003, SchedulerConstant.TYPE_ASSET_MA, 0);
		assets("P8RM1", "P8RM2", "P8RM3");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_MA WHERE ASSET_CODE LIKE 'P8R%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_MA WHERE CONTRACT_MA_ID IN (8010, 8007)");
		WebApp.update("DELETE FROM ERP_ONEWEB.MAINTENANCE_TYPE WHERE MA_TYPE LIKE 'P8%'");
		WebApp.update("INSERT INTO ERP_ONEWEB.MAINTENANCE_TYPE (MA_TYPE, MA_PERIOD) VALUES ('P8TEN', 10), ('P8WEEK', 7)");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_MA (CONTRACT_MA_ID, MA_TYPE) VALUES (8010, 'P8TEN'), (8007, 'P8WEEK')");
		// started 30 days ago: every 10 days falls on today, every 7 days does not
		Timestamp started = new Timestamp(System.currentTimeMillis() - 30L * 24 * 3600 * 1000 - 60000);
		String insert = "INSERT INTO ERP_ONEWEB.ASSET_MA (ASSET_CODE, CONTRACT_MA_ID, START_MA, END_MA) VALUES (?, ?, ?, ?)";
		WebApp.update(insert, "P8RM1", 8010, started, daysAhead(300));
		WebApp.update(insert, "P8RM2", 8010, started, daysAhead(300));
		WebApp.update(insert, "P8RM3", 8007, started, daysAhead(300));
		// Only P8RM1 gets a barcode and a serial number, and the body is checked for both.
		WebApp.update("UPDATE ERP_ONEWEB.ASSET SET BARCODE = 'X16BC1', SERIAL_NO = 'X16SN1' WHERE ASSET_CODE = 'P8RM1'");

		String body = onlyMailBody(fire("myTriggerAssetMaReminderJob", "jobTriggerAssetMaReminderJob"),
				"Reminder " + SchedulerConstant.TYPE_ASSET_MA);
		// The cell holding 10 is the MA_PERIOD of type P8TEN.
		assertTrue(body, body.contains("<td >P8RM1</td>") && body.contains("<td >P8RM2</td>") && body.contains("<td >10</td>")
				&& body.contains("X16BC1") && body.contains("X16SN1"));
		assertFalse(body.contains("P8RM3"));
	}

	@Test
	public void serviceUsedReminderMailsTheSubmittedLoansFinishingOnTheDay() throws Exception {
		// SCHED_DAY 1 picks loans whose FINISED_DATE is tomorrow. P8SU3 also finishes then but is
		// a Draft, so only the Submit loans are mailed.
		reminder(8004, SchedulerConstant.TYPE_ASSET_SU, 1);
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_USED WHERE ASSET_USED_ID BETWEEN 8041 AND 8043");
		WebApp.update("DELETE FROM ERP_ONEWEB.USED_ITEM WHERE ASSET_USED_ID BETWEEN 8041 AND 8043");
		String insert = "INSERT INTO ERP_ONEWEB.SERVICE_USED (ASSET_USED_ID, SERVICE_REQ_CODE, SERVICE_REQ_TYPE, STATUS, FINISED_DATE)"
				+ " VALUES (?, ?, 'S0006', ?, ?)";
		WebApp.update(insert, 8041, "P8SU1", "Submit", daysAhead(1));
		WebApp.update(insert, 8042, "P8SU2", "Submit", daysAhead(1));
		WebApp.update(insert, 8043, "P8SU3", "Draft", daysAhead(1));
		// Only P8SU1 has a service request row, and the body shows that row's REFERENCE_SRS_CODE.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REQUEST WHERE SERVICE_REQ_CODE = 'P8SU1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REQUEST (SERVICE_REQ_CODE, REFERENCE_SRS_CODE) VALUES ('P8SU1', 'X16SRS1')");
		for (int id = 8041; id <= 8043; id++) {
			// Each loan gets one used item, and all of them are on asset P8RU.
			WebApp.update("INSERT INTO ERP_ONEWEB.USED_ITEM (USED_ITEM_ID, ASSET_USED_ID, ASSET_CODE) VALUES (?, ?, 'P8RU')", id, id);
		}

		String body = onlyMailBody(fire("myTriggerServiceUsedReminderJob", "jobTriggerServiceUsedReminderJob"),
				"Reminder " + SchedulerConstant.TYPE_ASSET_SU);
		assertTrue(body, body.contains("<td >P8SU1</td>") && body.contains("X16SRS1") && body.contains("<td >P8SU2</td>"));
		assertFalse(body.contains("P8SU3"));
	}

	@Test
	public void contractReminderMailsTheContractsEndingOnTheScheduledDay() throws Exception {
		// This reminder is seeded by hand rather than through reminder() because its template
		// needs MAIL_CC and two recipients separated by a semicolon.
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_REMINDER WHERE REMINDER_ID = 8001");
		WebApp.update("DELETE FROM ERP_ONEWEB.REMINDER_SCHEDULER WHERE REMINDER_ID = 8001");
		WebApp.update("DELETE FROM ERP_ONEWEB.SERVICE_EMAIL_CONTENT WHERE REMINDER_ID = 8001");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_CONTRACT WHERE CONTRACT_ID LIKE 'P8C%'");
		WebApp.update("DELETE FROM ERP_ONEWEB.SUPPLIER_INFO WHERE SUPPLIER_ID = 8001");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_REMINDER (REMINDER_ID, REMINDER_TYPE, STATUS) VALUES (8001, ?, 'Y')",
				SchedulerConstant.TYPE_ASSET_CO);
		WebApp.update("INSERT INTO ERP_ONEWEB.REMINDER_SCHEDULER (REMIND_SCHED_ID, REMINDER_ID, SCHED_DAY) VALUES (8001, 8001, 7)");
		WebApp.update("INSERT INTO ERP_ONEWEB.SERVICE_EMAIL_CONTENT (CONTENT_ID, REMINDER_ID, MAIL_FROM, MAIL_TO, MAIL_CC, SUBJECT, CONTENT_DETAIL)"
				+ " VALUES (8001, 8001, 'asset@localhost', 'owner@localhost;buyer@localhost', '', 'Contracts ending', 'Ending soon: [ass_data]')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SUPPLIER_INFO (SUPPLIER_ID, SUPPLIER_CODE, SUPPLIER_NAME) VALUES (8001, 'P8SUP', 'Part Eight Supplies')");
		String insert = "INSERT INTO ERP_ONEWEB.ASSET_CONTRACT (CONTRACT_ID, DOCUMENT_NO, START_DATE, END_DATE, SUPPLIER_ID) VALUES (?, ?, ?, ?, 8001)";
		// With SCHED_DAY 7, P8C1 and P8C2 end seven days ahead and are listed together with their
		// supplier's name; P8C3 ends a day later and is left out.
		WebApp.update(insert, "P8C1", "P8-DOC-1", daysAhead(-300), daysAhead(7));
		WebApp.update(insert, "P8C2", "P8-DOC-2", daysAhead(-30), daysAhead(7));
		WebApp.update(insert, "P8C3", "P8-DOC-3", daysAhead(-30), daysAhead(8));

		MimeMessage[] mails = fire("myTriggerAssetContractReminderJob", "jobTriggerAssetContractReminderJob");

		// GreenMail keeps one received copy per recipient, so the count equals the number of
		// addresses in MAIL_TO.
		assertEquals(2, mails.length); // one message, to two addresses
		assertEquals("Contracts ending", mails[0].getSubject());
		String body = GreenMailUtil.getBody(mails[0]);
		// The template text comes first, and the [ass_data] marker is replaced by markup that
		// opens with a style element.
		assertTrue(body, body.startsWith("Ending soon: <style"));
		assertTrue(body.contains("P8-DOC-1") && body.contains("P8-DOC-2") && body.contains("Part Eight Supplies"));
		assertFalse(body.contains("P8-DOC-3"));
	}
}
