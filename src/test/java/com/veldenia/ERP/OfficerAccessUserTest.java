/*
 * Runs the officer-access and user searches through the EAF dispatcher against two small tables,
 * and checks the ALL_VOLUME row count in the reply. modules() builds the data once for the class
 * and caches each module's work-queue SQL under its module ID. search() then posts the class, the
 * search mode, the entity and the module, followed by the criteria pairs.
 */
package com.veldenia.ERP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.master.model.ModuleM;
import com.master.util.MasterCacheUtil;

import erp.test.WebApp;

/**
 * The officer-access and user work queues (OfficerAccess, User in search mode through the EAF dispatcher), narrowed by
 * system and role. The work queue SQL is the module's definition, put into the framework's cache here as the framework
 * would load it.
 */
public class OfficerAccessUserTest {

	@BeforeClass
	public static void modules() throws Exception {
		WebApp.update("CREATE TABLE IF NOT EXISTS ERP_ONEWEB.P9_OBJECT (OBJECT_ID VARCHAR(20), SYSTEM_ID VARCHAR(20))");
		WebApp.update("CREATE TABLE IF NOT EXISTS ERP_ONEWEB.P9_OBJECT_ROLE_ACCESS (OBJECT_ID VARCHAR(20), ROLE_ID VARCHAR(20))");
		WebApp.update("DELETE FROM ERP_ONEWEB.P9_OBJECT");
		WebApp.update("DELETE FROM ERP_ONEWEB.P9_OBJECT_ROLE_ACCESS");
		// SYS1 holds OB1 and OB2 and SYS2 holds OB3; only OB1 (role R1) and OB3 (role R2) have a
		// role, so the user queue's join never yields OB2.
		WebApp.update("INSERT INTO ERP_ONEWEB.P9_OBJECT VALUES ('OB1', 'SYS1'), ('OB2', 'SYS1'), ('OB3', 'SYS2')");
		WebApp.update("INSERT INTO ERP_ONEWEB.P9_OBJECT_ROLE_ACCESS VALUES ('OB1', 'R1'), ('OB3', 'R2')");
		module("P9MD_OFFICER", "SELECT OBJECT.OBJECT_ID FROM ERP_ONEWEB.P9_OBJECT OBJECT");
		module("P9MD_USER", "SELECT OBJECT.OBJECT_ID FROM ERP_ONEWEB.P9_OBJECT OBJECT, ERP_ONEWEB.P9_OBJECT_ROLE_ACCESS OBJECT_ROLE_ACCESS"
				+ " WHERE OBJECT.OBJECT_ID = OBJECT_ROLE_ACCESS.OBJECT_ID");
	}

	/**
	 * Gives the module nothing but its work-queue SQL; the dispatcher then finds it in
	 * MasterCacheUtil.hModule by module ID.
	 */
	private static void module(String moduleID, String workQueue) {
		ModuleM module = new ModuleM();
		module.setSqlWorkQueue(workQueue);
		MasterCacheUtil.hModule.put(moduleID, module);
	}

	/**
	 * The eight fixed entries are four name/value pairs; the entity ID is P9EN_ plus the module
	 * ID, and the criteria pairs follow them.
	 */
	private static String search(String className, String moduleID, String... criteria) throws Exception {
		String[] form = new String[8 + criteria.length];
		String[] fixed = { "className", className, "mode", "search", "entityID", "P9EN_" + moduleID, "moduleID", moduleID };
		System.arraycopy(fixed, 0, form, 0, 8);
		System.arraycopy(criteria, 0, form, 8, criteria.length);
		return WebApp.post("/eaf", form);
	}

	@Test
	public void theOfficerAccessQueueIsNarrowedToTheChosenSystem() throws Exception {
		String reply = search("com.veldenia.ERP.OfficerAccess", "P9MD_OFFICER", "SYSTEM_ID", "SYS1");

		assertTrue(reply, reply.contains("\"ALL_VOLUME\":\"2\"") && reply.contains("OB2") && !reply.contains("OB3"));
		// An empty SYSTEM_ID narrows nothing, so all three objects are counted.
		assertTrue(reply, search("com.veldenia.ERP.OfficerAccess", "P9MD_OFFICER", "SYSTEM_ID", "").contains("\"ALL_VOLUME\":\"3\""));
	}

	@Test
	public void theUserQueueIsNarrowedToTheChosenRoleAndSystem() throws Exception {
		String reply = search("com.veldenia.ERP.User", "P9MD_USER", "ROLE_ID", "R2");

		assertTrue(reply, reply.contains("\"ALL_VOLUME\":\"1\"") && reply.contains("OB3"));
		assertEquals(true, search("com.veldenia.ERP.User", "P9MD_USER", "ROLE_ID", "R9").contains("\"ALL_VOLUME\":\"0\""));
		// R2 yields only OB3, which belongs to SYS2, so adding SYS1 leaves no row.
		assertTrue(search("com.veldenia.ERP.User", "P9MD_USER", "SYSTEM_ID", "SYS1", "ROLE_ID", "R2").contains("\"ALL_VOLUME\":\"0\""));
	}
}
