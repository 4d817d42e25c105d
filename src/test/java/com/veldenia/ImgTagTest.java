/*
 * Checks that ImgTag answers the session's OneWebExternal value, and a fixed default once the
 * session is gone.
 */
package com.veldenia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

public class ImgTagTest {

	@Test
	public void givesTheSessionsExternalLinksAndADefaultWhenThereAreNone() throws Exception {
		assertEquals("P9:X||Q:Y", WebApp.post("/eaf", "className", "com.veldenia.ImgTag", "session.OneWebExternal", "P9:X||Q:Y"));
		((java.net.CookieManager) java.net.CookieHandler.getDefault()).getCookieStore().removeAll();
		// The cookie store was just cleared, which drops the session cookie, so this post runs in
		// a fresh session without OneWebExternal and gets the default.
		assertEquals("A:B||C:D||E:F", WebApp.post("/eaf", "className", "com.veldenia.ImgTag"));
	}
}
