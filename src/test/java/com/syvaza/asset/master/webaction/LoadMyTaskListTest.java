package com.syvaza.asset.master.webaction;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import erp.test.WebApp;

/** The task list page's web action: it takes the request and asks no model. */
public class LoadMyTaskListTest {

	@Test
	public void theTaskListActionTakesTheRequestWithoutAModelRequest() throws Exception {
		String reply = WebApp.get("/webaction?action=com.syvaza.asset.master.webaction.LoadMyTaskList");
		// The reply reports the action's flags; no processEventResponse entry may appear.
		assertTrue(reply, reply.contains("preModelRequest=true") && reply.contains("requiredModelRequest=false"));
		assertTrue(reply, !reply.contains("processEventResponse="));
	}
}
