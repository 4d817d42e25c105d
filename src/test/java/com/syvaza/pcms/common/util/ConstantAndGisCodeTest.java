/*
 * Checks two lookup servlets. One returns a system constant's value from the cache in
 * ConstantSystem. The other returns an asset's GIS code found by its asset number: it gives an
 * empty reply for a null code, an unknown number or a blank parameter, and an error text when the
 * parameter is absent.
 */
package com.syvaza.pcms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;

import erp.test.WebApp;

/** Lookups the pages make: a system constant by name, an asset's GIS code by its number. */
public class ConstantAndGisCodeTest {

	private static final String EAF = "/eaf?className=com.syvaza.pcms.common.util.";

	@Test
	public void givesTheValueOfEachConstant() throws Exception {
		// other tests may point the upload folder elsewhere: the lookup gives what the cache holds now
		assertEquals(((ConstantSystemM) ConstantSystem.constantList.get("UPLOAD_REPOSITORY")).getConStantValue(),
				WebApp.get(EAF + "GetConStantDBValue&CONSTANT_NAME=UPLOAD_REPOSITORY"));
		// This constant is expected to hold a fixed configured value, and a blank name gives an
		// empty reply.
		assertEquals("http://localhost:8080/iam", WebApp.get(EAF + "GetConStantDBValue&CONSTANT_NAME=WS_IAM_URL"));
		assertEquals("", WebApp.get(EAF + "GetConStantDBValue&CONSTANT_NAME="));
	}

	@Test
	public void givesTheGisCodeOfEachAsset() throws Exception {
		WebApp.update("DELETE FROM ASSET WHERE ASSET_NO IN ('P6-G1', 'P6-G2', 'P6-G3')");
		WebApp.update("INSERT INTO ASSET (ASSET_CODE, ASSET_NO, GIS_CODE) VALUES ('P6G1', 'P6-G1', 'GIS-1')");
		WebApp.update("INSERT INTO ASSET (ASSET_CODE, ASSET_NO, GIS_CODE) VALUES ('P6G2', 'P6-G2', 'GIS-2')");
		// P6G3 has no GIS code, so its lookup below returns an empty string, like an unknown asset
		// number.
		WebApp.update("INSERT INTO ASSET (ASSET_CODE, ASSET_NO, GIS_CODE) VALUES ('P6G3', 'P6-G3', NULL)");

		assertEquals("GIS-1", WebApp.get(EAF + "GetGisCodewithAssetCode&ASSET_CODE=P6-G1"));
		assertEquals("GIS-2", WebApp.get(EAF + "GetGisCodewithAssetCode&ASSET_CODE=P6-G2"));
		assertEquals("", WebApp.get(EAF + "GetGisCodewithAssetCode&ASSET_CODE=P6-G3"));
		assertEquals("", WebApp.get(EAF + "GetGisCodewithAssetCode&ASSET_CODE=P6-NONE"));
		assertEquals("", WebApp.get(EAF + "GetGisCodewithAssetCode&ASSET_CODE="));
		assertTrue(WebApp.get(EAF + "GetGisCodewithAssetCode").startsWith("error :"));
	}

	@Test
	public void anUnknownAssetCodeListTypeGivesNothing() throws Exception {
		// An unlisted TYPE gives an empty reply, while omitting TYPE fails with an error text.
		assertEquals("", WebApp.get(EAF + "ReturnAssetCode&TYPE=OTHER"));
		assertTrue(WebApp.get(EAF + "ReturnAssetCode").startsWith("error :"));
	}
}
