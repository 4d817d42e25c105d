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
	private static GreenMail smtp;

	@BeforeClass
	public static void startSmtp() throws Exception {
		int port;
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

	private static Timestamp daysAhead(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return new Timestamp(c.getTimeInMillis());
	}

	private static MimeMessage[] fire(String job, String group) throws Exception {
		smtp.reset();
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		assertTrue(scheduler.isStarted());
		scheduler.triggerJob(job, group);
		smtp.waitForIncomingEmail(10000, 1);
		Thread.sleep(300);
		return smtp.getReceivedMessages();
	}

	@Test
	public void contractReminderMailsTheContractsEndingOnTheScheduledDay() throws Exception {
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
		WebApp.update(insert, "P8C1", "P8-DOC-1", daysAhead(-300), daysAhead(7));
		WebApp.update(insert, "P8C2", "P8-DOC-2", daysAhead(-30), daysAhead(7));
		WebApp.update(insert, "P8C3", "P8-DOC-3", daysAhead(-30), daysAhead(8));

		MimeMessage[] mails = fire("myTriggerAssetContractReminderJob", "jobTriggerAssetContractReminderJob");

		assertEquals(2, mails.length); // one message, to two addresses
		assertEquals("Contracts ending", mails[0].getSubject());
		String body = GreenMailUtil.getBody(mails[0]);
		assertTrue(body, body.startsWith("Ending soon: <style"));
		assertTrue(body.contains("P8-DOC-1") && body.contains("P8-DOC-2") && body.contains("Part Eight Supplies"));
		assertFalse(body.contains("P8-DOC-3"));
	}
}
