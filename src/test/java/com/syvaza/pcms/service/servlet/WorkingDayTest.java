/*
 * Compares the server's WORKING_DAY answer with a count the test computes itself, for dates posted
 * as dd/MM/yyyy.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

import erp.test.WebApp;

/** The working days (Monday to Friday) from a service request's date to today (Process_MD113177204, and REQUEST_DATE alone). */
public class WorkingDayTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.service.servlet.Process_MD113177204&REQUEST_DATE=";

	/**
	 * Counts each day from the given date through today inclusive, skipping Saturdays and Sundays.
	 * Starting on a Friday three days before a Monday, it counts Friday and Monday, giving 2;
	 * holidays are not taken into account.
	 */
	private static String workingDays(LocalDate from) {
		int n = 0;
		for (LocalDate d = from; !d.isAfter(LocalDate.now()); d = d.plusDays(1))
			if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) n++;
		// Builds the exact JSON object the server is expected to contain, so the check compares id
		// and value together.
		return "{\"id\":\"WORKING_DAY\",\"value\":\"" + n + "\"}";
	}

	@Test
	public void workingDaysAreCountedToToday() throws Exception {
		for (int back : new int[] { 3, 40 }) {
			LocalDate from = LocalDate.now().minusDays(back);
			String reply = WebApp.get(EAF + from.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
			assertTrue(reply, reply.contains(workingDays(from)));
		}
		// With REQUEST_DATE empty the handler answers zero days.
		String reply = WebApp.get(EAF);
		assertTrue(reply, reply.contains("{\"id\":\"WORKING_DAY\",\"value\":\"0\"}"));
		LocalDate from = LocalDate.now().minusDays(10);
		// The REQUEST_DATE handler answers a one-element array holding only the count.
		assertEquals("[" + workingDays(from) + "]", WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.REQUEST_DATE&REQUEST_DATE="
				+ from.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
	}
}
