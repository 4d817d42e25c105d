package com.veldenia.ERP2;

import static org.junit.Assert.assertEquals;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.iam.model.UserDetailM;
import com.sun.net.httpserver.HttpServer;

import erp.test.WebApp;

/** A new officer is saved and sent as a user to the identity service that A2MConfig.properties names (here on localhost:8091). */
public class CreateUserManualTest {
	static HttpServer iam;
	static final List<String> received = new ArrayList<String>();

	@BeforeClass
	public static void identityService() throws Exception {
		iam = HttpServer.create(new InetSocketAddress("localhost", 8091), 0);
		iam.createContext("/iam/", exchange -> {
			try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
				UserDetailM user = (UserDetailM) in.readObject();
				synchronized (received) {
					received.add(exchange.getRequestURI().getPath() + " " + user.getUserName() + " " + user.getOfficerCode() + " " + user.getStatus());
				}
			} catch (ClassNotFoundException e) {
				throw new java.io.IOException(e);
			}
			exchange.sendResponseHeaders(200, 0);
			try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
				out.writeObject("OK");
			}
		});
		iam.start();
	}

	@AfterClass
	public static void stop() {
		iam.stop(0);
	}

	@Test
	public void eachNewOfficerIsCreatedAsAUser() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_CODE IN ('P9OE1', 'P9OE2')");
		received.clear();

		String reply = WebApp.post("/eaf", "className", "com.veldenia.ERP2.CreateUserManual", "entityID", "EN_01_NEW127", "action", "INSERT",
				"COMPANY_OFFICER.USER_NAME", "p9cara", "COMPANY_OFFICER.OFFICER_CODE", "P9OE1",
				"COMPANY_OFFICER.USER_NAME", "p9dan", "COMPANY_OFFICER.OFFICER_CODE", "P9OE2");

		assertEquals("SUCCESS", reply);
		assertEquals(2, WebApp.query("SELECT * FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_CODE IN ('P9OE1', 'P9OE2')").size());
		assertEquals("[/iam/CreateUserServlet p9cara P9OE1 O, /iam/CreateUserServlet p9dan P9OE2 O]", received.toString());
	}
}
