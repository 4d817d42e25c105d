/*
 * Puts a MasterFormHandler holding two stored update rows into the session as
 * P11_MD_ALLOC_session, then calls AjaxRefreshData for row 1 with several spending values. The
 * helper row builds the nested UPDATE, then ALLOCATE_BUDGET, then REMAIN_AMOUNT map that the
 * handler keeps per row. The helper remain reads that value back from the same form object.
 */
package com.syvaza.dol.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

import com.master.form.MasterFormHandler;

import erp.test.WebApp;
import erp.test.WebSession;

/** Typing an actual amount in a row of the allocation page: the row's remain is the first remain less the amount. */
public class AjaxRefreshDataTest {

	private static HashMap row(String remain) {
		HashMap columns = new HashMap();
		columns.put("REMAIN_AMOUNT", remain);
		HashMap tables = new HashMap();
		tables.put("ALLOCATE_BUDGET", columns);
		HashMap action = new HashMap();
		action.put("UPDATE", tables);
		return action;
	}

	private static Object remain(MasterFormHandler form, int row) {
		return ((HashMap) ((HashMap) ((HashMap) form.getStoreActionList().get(row)).get("UPDATE")).get("ALLOCATE_BUDGET")).get("REMAIN_AMOUNT");
	}

	@Test
	public void theRowsRemainIsRecountedFromItsFirstValue() throws Exception {
		MasterFormHandler form = new MasterFormHandler();
		form.setStoreActionList(new Vector(java.util.Arrays.asList(row("500"), row("1000"))));
		WebSession.put("P11_MD_ALLOC_session", form);
		// session.module=P11_MD_ALLOC is the session key without its _session suffix, and rowid=1
		// picks the second row, whose first remain is 1000.
		String url = "/eaf?className=com.syvaza.dol.servlet.AjaxRefreshData&session.module=P11_MD_ALLOC&rowid=1&spending=";

		assertEquals("", WebApp.get(url + "300"));
		assertEquals("700", remain(form, 1));
		// 100 yields 900, not 700 - 100 = 600, so each call starts again from the row's first
		// value of 1000. Row 0 keeps its 500.
		assertEquals("", WebApp.get(url + "100"));
		assertEquals("900", remain(form, 1));
		assertEquals("500", remain(form, 0));

		try {
			// A non-number is expected to fail and leave the remain at the 900 from the last good
			// call.
			WebApp.get(url + "x");
			fail("the amount must be a number");
		} catch (AssertionError expected) {
		}
		assertEquals("900", remain(form, 1));
	}
}
