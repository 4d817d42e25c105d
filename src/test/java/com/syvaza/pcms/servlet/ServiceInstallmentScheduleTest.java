package com.syvaza.pcms.servlet;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import erp.test.WebApp;

/** The unpaid installments a service request's page adds, one a month from the given month and year. */
public class ServiceInstallmentScheduleTest {

	private static String add(String module, String begin, String end, String month) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.pcms.servlet.Manual_" + module + "&INSTALLMENT_TYPE=T&INSTALLMENT_AMT=100"
				+ "&INSTALLMENT_NAME=N&REMARK=R&YF=2024&MONTH_TYPE=" + month + "&PERIOD_BEGIN=" + begin + "&PERIOD_END=" + end);
	}

	private static String column(String module, String column) throws Exception {
		return WebApp.get("/eaf?className=com.syvaza.pcms.common.util.ReturnAssetCode&TYPE=MANY&MANY_MODULE_NAME=" + module
				+ "&MODULE_TABLE_NAME=SERVICE_UNPAID_INSTALLMENT&COLUNM_NAME=" + column);
	}

	@Test
	public void installmentsFollowMonthByMonth() throws Exception {
		add("MD1131849327", "1", "3", "3");
		assertEquals("032024,042024,052024", column("MD1131849327", "INSTALLMENT_DATE"));
		add("MD_C_1131849327", "4", "5", "11");
		assertEquals("112024,122024", column("MD_C_1131849327", "INSTALLMENT_DATE"));
		assertEquals("4,5", column("MD_C_1131849327", "INSTALLMENT_NO"));
		// a period that is no number adds nothing
		add("MD_C_1131849327", "x", "5", "11");
		assertEquals("4,5", column("MD_C_1131849327", "INSTALLMENT_NO"));
	}

	/** The rent contract of an asset for the service page: its contract type as text, the installments due in plain digits. */
	@Test
	public void theAssetsContractKeepsItsTypeTextAndItsAmountDigits() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.ASSET WHERE ASSET_CODE = 'P14AC1'");
		WebApp.update("INSERT INTO ERP_ONEWEB.ASSET (ASSET_CODE, ASSET_TYPE) VALUES ('P14AC1', '1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_FORM WHERE CONT_RENT_ID = -1401");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (CONT_RENT_ID, CONT_RENT_NO, CONTRACTRENT_TYPE) VALUES (-1401, 'CR-P14', 'CT1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_ASSET WHERE CONT_RENT_ID = -1401");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (CONT_RENT_ID, ASSET_CODE) VALUES (-1401, 'P14AC1')");
		WebApp.update("DELETE FROM ERP_ONEWEB.CONTRACT_RENT_INSTALLMENT WHERE CONT_RENT_ID = -1401");
		WebApp.update("INSERT INTO ERP_ONEWEB.CONTRACT_RENT_INSTALLMENT (CONT_RENT_ID, INSTALLMENT_AMT, STATUS) VALUES (-1401, 1200, 'FIN0103')");
		WebApp.update("MERGE INTO ERP_ONEWEB.M_STATUS (STATUS_CODE, STATUS_NAME) KEY (STATUS_CODE) VALUES ('FIN0103', 'Due')");

		JSONObject contract = new JSONObject(WebApp.get("/eaf?className=com.syvaza.pcms.servlet.ServiceInstallment&AssetCode=P14AC1"))
				.getJSONObject("object");

		assertEquals("CR-P14", contract.getString("CONT_RENT_NO"));
		assertEquals("CT1", contract.getString("CONTRACTRENT_TYPE"));
		assertEquals("1200", contract.getString("INSTALLMENT_AMT"));
	}
}
