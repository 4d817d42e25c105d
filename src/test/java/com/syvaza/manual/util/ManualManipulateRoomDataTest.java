package com.syvaza.manual.util;

import static org.junit.Assert.assertEquals;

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
		// One asset row is written for each repeated ASSET.ASSET_CODE value, giving two.
		assertEquals(2, rooms());
	}
}
