package com.syvaza.pcms.service.servlet;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Test;

import erp.test.WebApp;

/** The customers a service request empowers (module MD113120757): ManualCreateMD113120757 adds them to the form, ManualDeleteMD113120757 finds their row, Process_MD113120757 lists them. */
public class ServiceEmpowerTest {

	@Test
	public void addsEachCustomerFromTheDatabaseAndFindsItsRow() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.CUSTOMER_INFO WHERE CUSTOMER_ID IN ('P5C1', 'P5C2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.CUSTOMER_INFO (CUSTOMER_ID, CUSTOMER_FULLNAME, ID_CARD) VALUES ('P5C1', 'One', '1'), ('P5C2', 'Two', '2')");
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		String create = "/eaf?className=com.syvaza.pcms.service.servlet.ManualCreateMD113120757&ENGINE=INSERT&CUSTOMER_ID=";
		String find = "/eaf?className=com.syvaza.pcms.service.servlet.ManualDeleteMD113120757&CUSTOMER_ID=";

		assertEquals("[{\"id\":\"MD113120757\",\"value\":\"\"}]", WebApp.get(create + "P5C1"));
		WebApp.get(create + "P5C2");
		WebApp.get(create + "P5-UNKNOWN");

		assertEquals("0", WebApp.get(find + "P5C1"));
		assertEquals("1", WebApp.get(find + "P5C2"));
		assertEquals("", WebApp.get(find + "P5-UNKNOWN"));
		assertEquals("[{\"id\":\"P5C1\",\"value\":\"P5C1\"},{\"id\":\"P5C2\",\"value\":\"P5C2\"}]",
				WebApp.get("/eaf?className=com.syvaza.pcms.service.servlet.Process_MD113120757&ENGINE=FIND"));
	}
}
