/*
 * Checks the borrow page's list of one estimate request's items, which is drawn from entity, tab
 * and module metadata placed directly in MasterCacheUtil's static maps. The class setup registers
 * that metadata and rebuilds a small chain of rows. Each request item points to a month and,
 * through request, reserve item and allocation, to a spending plan. Each test then fetches the
 * page for a request id and checks which item ids and joined names appear in the HTML.
 */
package com.master.dao.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.MasterCacheUtil;

import erp.test.WebApp;

/** The borrow page's list of a request's estimate items, drawn as a many-row module from the entity's metadata. */
public class ManualSearchBorrowEstimatedTest {

	/**
	 * Every test appends the entity id and its query parameters to this base. The module ids here
	 * differ from the P11_MD_BORROW module that the entity's tab lists.
	 */
	private static final String URL = "/eaf?className=com.master.dao.control.ManualSearchBorrowEstimated"
			+ "&moduleID=P11_MD_RESERVE&moduleIDForAction=P11_MD_RESERVE&entityIDForList=";

	/**
	 * Builds one search column of the borrow module, shown under the given heading.
	 */
	private static ModuleFieldM column(String fieldID, String name) {
		ModuleFieldM field = new ModuleFieldM();
		field.setModuleID("P11_MD_BORROW");
		field.setFieldID(fieldID);
		field.setShowFieldName(name);
		return field;
	}

	/**
	 * The metadata goes into the static caches so the page finds it without reading metadata
	 * tables. The rows are deleted before they are inserted, so a rerun does not hit duplicate
	 * keys.
	 */
	@BeforeClass
	public static void entity() throws Exception {
		EntityTabM entityTab = new EntityTabM();
		entityTab.setTabID("P11_TAB_BORROW");
		entityTab.setTabCode("Main");
		EntityM entity = new EntityM();
		entity.setEntityID("P11_EN_BORROW");
		entity.setTemplateCode("PS1");
		entity.setEntityTabs(new Vector(java.util.Arrays.asList(entityTab)));
		entity.setEntityActions(new Vector());
		TabMouleM tabModule = new TabMouleM();
		tabModule.setModuleID("P11_MD_BORROW");
		tabModule.setRelationType("MAIN");
		TabM tab = new TabM();
		tab.setTabID("P11_TAB_BORROW");
		tab.setTabModuleMs(new Vector(java.util.Arrays.asList(tabModule)));
		ModuleM module = new ModuleM();
		module.setModuleID("P11_MD_BORROW");
		module.setTableName("ESTIMATE_ITEM");
		MasterCacheUtil.hEntity.put("P11_EN_BORROW", entity);
		MasterCacheUtil.hTab.put("P11_TAB_BORROW", tab);
		MasterCacheUtil.hModule.put("P11_MD_BORROW", module);
		java.util.HashMap keys = new java.util.HashMap();
		keys.put("ESTIMATE_ITEM_ID", "ESTIMATE_ITEM_ID");
		// Marks ESTIMATE_ITEM_ID as the module's key field.
		MasterCacheUtil.hFieldKeyInfo.put("P11_MD_BORROW", keys);
		// These three columns are the ones the list shows, so the expected month and spending
		// names must come from them.
		MasterCacheUtil.hShowSearch.put("P11_MD_BORROW",
				new Vector(java.util.Arrays.asList(column("ESTIMATE_ITEM_ID", "Item"), column("MONTH_DESC", "Month"), column("SPENDING_NAME", "Spending"))));

		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_ITEM WHERE ESTIMATE_REQ_ID IN (1140, 1141)");
		WebApp.update("DELETE FROM ERP_ONEWEB.ESTIMATE_REQUEST WHERE ESTIMATE_REQ_ID = 1140");
		WebApp.update("DELETE FROM ERP_ONEWEB.RESERVE_BUDGET_ITEM WHERE RESERVE_ITEM_ID = 114001");
		WebApp.update("DELETE FROM ERP_ONEWEB.ALLOCATE_BUDGET WHERE ALLOCATE_BG_ID = 114001");
		WebApp.update("DELETE FROM ERP_ONEWEB.SPENDING_BUDGET WHERE SPENDING_PLAN_ID = 1140");
		WebApp.update("DELETE FROM ERP_ONEWEB.M_MONTH WHERE MONTH_ID IN ('03', '04')");
		WebApp.update("INSERT INTO ERP_ONEWEB.M_MONTH VALUES ('03', 'March'), ('04', 'April')");
		WebApp.update("INSERT INTO ERP_ONEWEB.SPENDING_BUDGET (SPENDING_PLAN_ID, SPENDING_NAME) VALUES (1140, 'Travel plan')");
		WebApp.update("INSERT INTO ERP_ONEWEB.ALLOCATE_BUDGET (ALLOCATE_BG_ID, SPENDING_PLAN_ID) VALUES (114001, 1140)");
		WebApp.update("INSERT INTO ERP_ONEWEB.RESERVE_BUDGET_ITEM (RESERVE_ITEM_ID, ALLOCATE_BG_ID) VALUES (114001, 114001)");
		WebApp.update("INSERT INTO ERP_ONEWEB.ESTIMATE_REQUEST (ESTIMATE_REQ_ID, RESERVE_ITEM_ID) VALUES (1140, 114001)");
		// Item 114013 belongs to request 1141, which has no request row; it is there to prove that
		// the list filters by ESTIMATE_REQ_ID.
		WebApp.update("INSERT INTO ERP_ONEWEB.ESTIMATE_ITEM (ESTIMATE_ITEM_ID, ESTIMATE_REQ_ID, ESTIMATE_MONTH) VALUES (114011, 1140, '03'), "
				+ "(114012, 1140, '04'), (114013, 1141, '03')");
	}

	@Test
	public void listsTheItemsOfTheRequestWithTheirBudget() throws Exception {
		String page = WebApp.get(URL + "P11_EN_BORROW&ESTIMATE_REQ_ID=1140&newRequestFlag=Y");
		assertTrue(page, page.contains("114011") && page.contains("March") && page.contains("114012") && page.contains("April"));
		// "Travel plan" is reachable only through request 1140, reserve item 114001, allocation
		// 114001 and spending plan 1140, so this checks the whole join chain.
		assertTrue(page.contains("Travel plan"));
		assertFalse(page.contains("114013"));

		String none = WebApp.get(URL + "P11_EN_BORROW&ESTIMATE_REQ_ID=1149&newRequestFlag=Y");
		assertTrue(none.contains("P11_EN_BORROW_resultSearchContainer"));
		// Request 1149 has no items, yet the result container is still drawn. The prefix "11401"
		// covers all three seeded item ids.
		assertFalse(none.contains("11401"));
	}

	@Test
	public void anUnknownEntityGivesNoList() throws Exception {
		// An entity id missing from the cache yields a page that reports entityM as null instead
		// of a list.
		assertTrue(WebApp.get(URL + "P11_EN_NONE&ESTIMATE_REQ_ID=1140").contains("entityM\" is null"));
	}
}
