package com.veldenia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

public class ImgTagTest {

	@Test
	public void givesTheSessionsExternalLinksAndADefaultWhenThereAreNone() throws Exception {
		assertEquals("P9:X||Q:Y", WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.OneWebExternal", "P9:X||Q:Y"));
		WebApp.update("SELECT 1 FROM DUAL");
		java.net.CookieHandler.setDefault(new java.net.CookieManager());
		assertEquals("A:B||C:D||E:F", WebApp.post("/eaf", "className", "com.veldenia.ImgTag"));
	}
}
