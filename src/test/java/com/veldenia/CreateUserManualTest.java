/*
 * Runs a local HTTP server as the identity service and checks that saving COMPANY_OFFICER rows
 * through CreateUserManual sends each officer to it as a serialized UserDetailM. The server reads
 * one object per request, records the path, user name, officer code and status in received, and
 * answers with the serialized string OK. Inserts call CreateUserServlet and updates call
 * UpdateUserServlet, while rows of other tables send nothing.
 */
package com.veldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
	/**
	 * Started once before all tests and stopped after them.
	 */
	static HttpServer iam;
	/**
	 * Shared between the server's handler threads and the tests, so additions are synchronized;
	 * each test clears it before posting.
	 */
	static final List<String> received = new ArrayList<String>();

	@BeforeClass
	public static void identityService() throws Exception {
		iam = HttpServer.create(new InetSocketAddress("localhost", 8091), 0);
		// Every path under /iam/ reaches this handler.
		iam.createContext("/iam/", exchange -> {
			try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
				UserDetailM user = (UserDetailM) in.readObject();
				synchronized (received) {
					received.add(exchange.getRequestURI().getPath() + " " + user.getUserName() + " " + user.getOfficerCode() + " " + user.getStatus());
				}
			} catch (ClassNotFoundException e) {
				// A class that cannot be loaded surfaces as an IOException from the handler.
				throw new java.io.IOException(e);
			}
			// A length of 0 sends a chunked body of any length, which the object stream then
			// writes.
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

	/** The same job has two entry points: com.veldenia.CreateUserManual and its copy in com.veldenia.ERP2. */
	@Test
	public void eachNewOfficerIsCreatedAsAUser() throws Exception {
		for (String className : new String[] { "com.veldenia.CreateUserManual", "com.veldenia.ERP2.CreateUserManual" }) {
			WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_CODE IN ('P9OC1', 'P9OC2')");
			// Cleared on each pass, so the comparison sees only the calls made for this class.
			received.clear();

			String reply = WebApp.post("/eaf", "className", className, "entityID", "EN_01_NEW127", "action", "INSERT",
					"COMPANY_OFFICER.USER_NAME", "p9anna", "COMPANY_OFFICER.OFFICER_CODE", "P9OC1",
					"COMPANY_OFFICER.USER_NAME", "p9ben", "COMPANY_OFFICER.OFFICER_CODE", "P9OC2");

			assertEquals(className, "SUCCESS", reply);
			assertEquals(className, 2, WebApp.query("SELECT * FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_CODE IN ('P9OC1', 'P9OC2')").size());
			// There is one call per posted row, in posting order, each with status O.
			assertEquals(className, "[/iam/CreateUserServlet p9anna P9OC1 O, /iam/CreateUserServlet p9ben P9OC2 O]", received.toString());
		}
	}

	@Test
	public void aChangedOfficerIsUpdatedAsAUserAndOtherTablesSendNothing() throws Exception {
		WebApp.update("DELETE FROM ERP_ONEWEB.COMPANY_OFFICER WHERE OFFICER_CODE = 'P9OC3'");
		WebApp.update("INSERT INTO ERP_ONEWEB.COMPANY_OFFICER (OFFICER_CODE, USER_NAME) VALUES ('P9OC3', 'p9old')");
		received.clear();

		// The key parameter names OFFICER_CODE as the column the update matches on.
		WebApp.post("/eaf", "className", "com.veldenia.CreateUserManual", "entityID", "EN_01_NEW127", "action", "UPDATE",
				"key", "OFFICER_CODE", "COMPANY_OFFICER.OFFICER_CODE", "P9OC3", "COMPANY_OFFICER.USER_NAME", "p9new");
		assertEquals("[/iam/UpdateUserServlet p9new P9OC3 O]", received.toString());

		received.clear();
		WebApp.post("/eaf", "className", "com.veldenia.CreateUserManual", "entityID", "EN_01_NEW127", "action", "INSERT",
				"M_BRAND.BRAND_ID", "P9BR", "M_BRAND.BRAND_DESC", "not an officer");
		// A saved M_BRAND row must not produce any call.
		assertTrue(received.toString(), received.isEmpty());
	}
}
