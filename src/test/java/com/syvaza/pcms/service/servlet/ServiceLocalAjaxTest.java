/*
 * Calls ServiceLocalAjax with different action parameters and compares plain-text replies. These
 * are the fields of one asset joined by __|__, an HTML option list built from posted asset codes,
 * and an id echoed back from a posted store value.
 */
package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import erp.test.WebApp;

/**
 * The local and damage forms' helper (ServiceLocalAjax): the asset fields of the damage form (type, name, rent contract and renter
 * of an asset), the asset numbers of the request's assets, and the id of the request on the form.
 */
public class ServiceLocalAjaxTest {
	private static final String AJAX = "/eaf?className=com.syvaza.pcms.service.servlet.ServiceLocalAjax&action=";
	private static final String URL = AJAX + "selectAssetCodeOfAssetStatus&assetCode=";

	@Test
	public void answersTheFieldsOfTheAssetAndItsContract() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P5DM1', 'P5DM2')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE ASSET_CODE = 'P5DM1'");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = 95951");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_FORM_RENTER WHERE CONT_RENT_ID = 95951");
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET_TYPE WHERE ASSET_TYPE = 'P5T'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NAME, ASSET_TYPE) VALUES ('P5DM1', 'Shop 1', 'P5T'), ('P5DM2', 'Land 2', 'P5T')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET_TYPE (ASSET_TYPE, ASSET_DESCRIPTION) VALUES ('P5T', 'Shop house')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (95951, 'P5DM1')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO) VALUES (95951, 'R-95951')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (CONT_RENT_ID, CUSTOMER_ID) VALUES (95951, '959511')");

		// The fields come in this order: asset type description, asset name, rent contract number
		// and renter's customer id; the last two are reached through CONTRACT_RENT_ASSET by asset
		// code.
		assertEquals("Shop house__|__Shop 1__|__R-95951__|__959511", WebApp.get(URL + "P5DM1"));
		// P5DM2 has no contract row, so its last two fields are empty while type and name still
		// come through.
		assertEquals("Shop house__|__Land 2__|____|__", WebApp.get(URL + "P5DM2"));
		// An unknown asset answers four empty fields rather than an error.
		assertEquals("__|____|____|__", WebApp.get(URL + "P5-NONE"));
	}

	@Test
	public void answersTheAssetNumbersOfTheRequestsAssetsAndTheRequestsId() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE IN ('P5LA1', 'P5LA2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_NO) VALUES ('P5LA1', 'NO-1'), ('P5LA2', 'NO-2')");

		// Two values are posted under the same row parameter, and P5-NONE has no ASSET row.
		String options = WebApp.get(AJAX + "getAssetNO&row.MD113615288.SERVICE_MAPPING_ASSET.ASSET_CODE=P5LA2"
				+ "&row.MD113615288.SERVICE_MAPPING_ASSET.ASSET_CODE=P5-NONE");
		// A placeholder option comes first. Each known asset then gives an option with its code as
		// value and its ASSET_NO as label, and the unknown code gives none.
		assertEquals("<option value='' >--Please Select--</option><option value='P5LA2' >NO-2</option>", options);
		// The reply is the request id posted under the store parameter of module MD113610920.
		assertEquals("97321", WebApp.get(AJAX + "getServiceReqId&store.MD113610920.SERVICE_REQUEST.SERVICE_REQ_ID=97321"));
	}
}
