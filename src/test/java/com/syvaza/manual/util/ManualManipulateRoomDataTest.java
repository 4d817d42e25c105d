package com.syvaza.manual.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

import erp.test.WebApp;

/** Saving room data: the rows are written, then the room number and type are read from the main module's form. */
public class ManualManipulateRoomDataTest {

	private static final String CLASS = "com.syvaza.manual.util.ManualManipulateRoomData";

	@Before
	public void clean() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P11-R%'");
	}

	private static int rooms() throws Exception {
		return WebApp.query("SELECT * FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE LIKE 'P11-R%'").size();
	}

	@Test
	public void theRoomsAreSavedFromTheForm() throws Exception {
		// the page leaves the room in the main module's form
		assertEquals("SUCCESS", WebApp.post("/eaf", "className", CLASS, "entityID", "P11_EN_ROOM", "moduleID", "P11_MD_ROOM",
				"store.P11_MD_ROOM.ASSET.COMPETITION_ROOM_NO", "101", "store.P11_MD_ROOM.ASSET.SEGMENT1", "Studio",
				"ASSET.ASSET_CODE", "P11-R1", "ASSET.ASSET_CODE", "P11-R2", "ASSET.ASSET_TYPE", "ROOM", "ASSET.ASSET_TYPE", "ROOM"));
		assertEquals(2, rooms());
	}

	@Test
	public void aFormWithoutRoomFailsAfterTheSave() throws Exception {
		// a main module with nothing in its store, then an entity whose form is not in the session
		String[][] pages = { { "entityID", "P11_EN_ROOM2", "moduleID", "P11_MD_ROOM2" }, { "session.entityID", "P11_EN_NONE" } };
		String[] errors = { "java.util.NoSuchElementException", "java.lang.NullPointerException" };
		for (int i = 0; i < pages.length; i++) {
			String[] form = java.util.Arrays.copyOf(pages[i], pages[i].length + 4);
			System.arraycopy(new String[] { "className", CLASS, "ASSET.ASSET_CODE", "P11-R" + i }, 0, form, pages[i].length, 4);
			try {
				WebApp.post("/eaf", form);
				fail("the room is read from the main module's form");
			} catch (AssertionError expected) {
				assertTrue(expected.getMessage(), expected.getMessage().startsWith("HTTP 500 ERROR " + errors[i]));
			}
		}
		// the rows are committed before the form is read
		assertEquals(2, rooms());
	}
}
