package com.syvaza.pcms.application.manual;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/** The application entity saves through its buttons only: its own save hook refuses every save. */
public class ManualEN_131220112206687Test {

	@Test
	public void refusesToSaveAndWritesNothing() throws Exception {
		// Clears both ids first, so the count at the end reflects only this save.
		WebApp.update("DELETE FROM APPLICATION_FORM WHERE APPLICATION_ID IN (6111, 6112)");
		String reply = WebApp.post("/eaf", "className", "com.syvaza.pcms.application.manual.ManualEN_131220112206687",
				"APPLICATION_FORM.APPLICATION_ID", "6111", "APPLICATION_FORM.APPLICATION_ID", "6112");
		// The save is refused even though both rows are well formed, and the count proves nothing
		// was written.
		assertEquals("INVALID", reply);
		assertEquals(0, WebApp.query("SELECT 1 FROM APPLICATION_FORM WHERE APPLICATION_ID IN (6111, 6112)").size());
	}
}
