/*
 * Keeps a process-wide registry mapping a module ID to a table, its key column and the column to
 * update, and forwards updates for a module to the engine-save DAO. The registry lives in the
 * static engineSave map, which the first constructor call creates and fills through create();
 * later instances reuse it. get returns a module's three entries, keyed by TABLE_ID, FIELD_KEY and
 * FIELD_UPDATE, or null for an unregistered module.
 */
package com.syvaza.pcms.common.util;

import com.syvaza.pcms.dao.PCMSDaoFactory;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class EngineSave{
	
	static Logger logger = Logger.getLogger(EngineSave.class);

	/**
	 * Stays null until the first EngineSave is constructed, so code reading it statically before
	 * then gets null.
	 */
	public static HashMap<String , HashMap<String , String>> engineSave = null;

	public EngineSave() {
		// Only the first construction builds and fills the map; later constructors leave it as is,
		// including any entries added through create since.
		if(engineSave == null) {
			engineSave = new HashMap<String , HashMap<String , String>>();
			create();
		}
	}

	/**
	 * Module IDs used as registry keys; a few constant names differ from their values
	 * (STATUS_COMMUNITY holds "COMMUNITY_STATUS"), so lookups must use the value, not the name.
	 */
	public class moduleID {

		public static final String STATUS_ASSET = "STATUS_ASSET";
		public static final String STATUS_APPLICATION = "STATUS_APPLICATION";
		public static final String STATUS_APPLICATION_GRP = "STATUS_APPLICATION_GRP";
		public static final String STATUS_APPLICATION_CONTRACT = "STATUS_APPLICATION_CONTRACT";
		public static final String STATUS_CONTRACT = "STATUS_CONTRACT";
		public static final String STATUS_LEGAL = "STATUS_LEGAL";
		public static final String STATUS_REGISTER_ASSET = "STATUS_REGISTER_ASSET";
		public static final String STATUS_SERVICE_REQUEST = "STATUS_SERVICE_REQUEST";
		public static final String STATUS_PUBLISH_ASSET = "STATUS_PUBLISH_ASSET";
		public static final String STATUS_CUSTOMER = "STATUS_CUSTOMER";
		public static final String SRV_ID_REGIS_ASSET_ACT = "SRV_ID_REGIS_ASSET_ACT";
		public static final String SRV_CODE_REGIS_ASSET_ACT = "SRV_CODE_REGIS_ASSET_ACT";
		public static final String STATUS_COMMUNITY = "COMMUNITY_STATUS";
		public static final String STATUS_PROJECT = "PROJECT_STATUS";
		public static final String STATUS_DEPOSIT_SLIP = "DEPOSIT_SLIP_STATUS";
		public static final String EN_140110170616332 = "EN_140110170616332";
		public static final String EN_131105110056843M = "EN_131105110056843M";

		public static final String FINANCE_IMPORT = "FINANCE_IMPORT";
		public static final String FINANCE_DIRECTDEBIT = "FINANCE_DIRECTDEBIT";
		public static final String FINANCE_FUJI = "FINANCE_FUJI";
		public static final String FINANCE_TICKET = "FINANCE_TICKET";
		public static final String PUBLIC_UTILITY = "PUBLIC_UTILITY";

		public static final String EN_131030134724000M = "EN_131030134724000M";
		public static final String FINANCE_PAYABLE_STATUS = "FINANCE_PAYABLE_STATUS";

		public static final String FINANCE_DAILY = "FINANCE_DAILY";
		
		public static final String CHEQUE_DEPOSIT = "CHEQUE_DEPOSIT";

		public static final String PROPERTY_TAX_REQ = "PROPERTY_TAX_REQ";
		public static final String PROPERTY_TAX = "PROPERTY_TAX";
		public static final String LOCAL_TAX_REQ = "LOCAL_TAX_REQ";
		public static final String LOCAL_TAX = "LOCAL_TAX";
		
		public static final String STATUS_CLIAM_INFO = "STATUS_CLIAM_INFO";
		public static final String STATUS_SERVICE_INSURE = "STATUS_SERVICE_INSURE";
		public static final String STATUS_WAREHOUSE_DOC = "STATUS_WAREHOUSE_DOC";
		
		public static final String EN_131220112206687 = "EN_131220112206687";

	}

	/**
	 * Keys of each module's inner map.
	 */
	public static final String TABLE_ID = "TABLE_ID";
	public static final String FIELD_KEY = "FIELD_KEY";
	public static final String FIELD_UPDATE = "FIELD_UPDATE";

	/**
	 * Registers the built-in modules; every ID appears once, so order does not matter. Several IDs
	 * share one target, e.g. PROPERTY_TAX_REQ, LOCAL_TAX_REQ and STATUS_SERVICE_INSURE all update
	 * SERVICE_REQUEST.STATUS keyed by SERVICE_REQ_ID, and CHEQUE_DEPOSIT and FINANCE_DAILY both
	 * update DEPOSIT.STATUS.
	 */
	public void create() {

		create(EngineSave.moduleID.STATUS_ASSET, "ASSET", "ASSET_CODE", "STATUS");
		create(EngineSave.moduleID.STATUS_APPLICATION, "APPLICATION_FORM", "APPLICATION_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_APPLICATION_GRP, "APPLICATION_FORM_GRP", "APPLICATION_GRP_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_APPLICATION_CONTRACT, "APPLICATION_CONTRACT", "APPLICATION_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_CONTRACT, "CONTRACT_RENT_FORM", "CONT_RENT_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_LEGAL, "LAWSUIT", "LAWSUIT_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_REGISTER_ASSET, "REGISTER_ASSET", "REGISTER_ASSET_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_SERVICE_REQUEST, "SERVICE_REQUEST", "SERVICE_REQ_ID", "STATUS");
		// Same ASSET table and key as STATUS_ASSET but a different column, so the module ID alone
		// selects which status is written.
		create(EngineSave.moduleID.STATUS_PUBLISH_ASSET, "ASSET", "ASSET_CODE", "REGISTER_STATUS");
		create(EngineSave.moduleID.STATUS_CUSTOMER, "CUSTOMER_INFO", "CUSTOMER_ID", "ACTIVE_FLAG");
		// Both action modules key REGISTER_ASSET_ACTION on REGISTER_ACTION_ID but write different
		// columns, the request ID and the request code.
		create(EngineSave.moduleID.SRV_ID_REGIS_ASSET_ACT, "REGISTER_ASSET_ACTION", "REGISTER_ACTION_ID", "SERVICE_REQ_ID");
		create(EngineSave.moduleID.SRV_CODE_REGIS_ASSET_ACT, "REGISTER_ASSET_ACTION", "REGISTER_ACTION_ID", "SERVICE_REQ_CODE");
		create(EngineSave.moduleID.STATUS_COMMUNITY, "M_COMMUNITY","COMMUNITY_CODE", "STATUS");
		create(EngineSave.moduleID.STATUS_PROJECT, "PROJECT","PROJECT_ID", "STATUS");
		create(EngineSave.moduleID.STATUS_DEPOSIT_SLIP, "DEPOSIT_SLIP","DEPOSIT_SLIP_ID", "STATUS");
		create(EngineSave.moduleID.EN_140110170616332, "SERVICE_REQUEST","SERVICE_REQ_ID", "STATUS");
		create(EngineSave.moduleID.EN_131105110056843M, "SERVICE_REQUEST","SERVICE_REQ_ID", "STATUS");
		create(EngineSave.moduleID.FINANCE_IMPORT, "INTERFACE_HEADER","INTERFACE_HEADER_ID", "STATUS");
		create(EngineSave.moduleID.FINANCE_DIRECTDEBIT, "GENERATE_DIRECTDEBIT","DIRECTDEBIT_ID", "STATUS");
		create(EngineSave.moduleID.FINANCE_FUJI, "GENERATE_FUJI", "GENERATE_FUJI_ID", "STATUS");
		create(EngineSave.moduleID.FINANCE_TICKET, "RECEIVE_INSTALLMENT", "RECEIVE_INSTALL_ID", "STATUS");
		create(EngineSave.moduleID.PUBLIC_UTILITY, "PUBLIC_UTILITY", "PUBLIC_UTILITY_ID", "STATUS");
		
		create(EngineSave.moduleID.EN_131030134724000M, "SERVICE_REQUEST","SERVICE_REQ_ID", "STATUS");
		create(EngineSave.moduleID.FINANCE_PAYABLE_STATUS, "PAYABLE", "PAYABLE_ID", "PAYMENT_STATUS");
		
		create(EngineSave.moduleID.CHEQUE_DEPOSIT, "DEPOSIT", "DEPOSIT_ID", "STATUS");
		
		create(EngineSave.moduleID.PROPERTY_TAX_REQ, "SERVICE_REQUEST", "SERVICE_REQ_ID", "STATUS");
		create(EngineSave.moduleID.PROPERTY_TAX, "PROPERTY_TAX", "PROPERTY_TAX_ID", "STATUS");
		create(EngineSave.moduleID.LOCAL_TAX_REQ, "SERVICE_REQUEST", "SERVICE_REQ_ID", "STATUS");
		create(EngineSave.moduleID.LOCAL_TAX, "LOCAL_TAX", "LOCAL_TAX_ID", "STATUS");

		create(EngineSave.moduleID.FINANCE_DAILY, "DEPOSIT", "DEPOSIT_ID", "STATUS");
		
		create(EngineSave.moduleID.STATUS_CLIAM_INFO, "CLAIM_INFO", "CLAIM_NO", "STATUS");
		
		create(EngineSave.moduleID.STATUS_SERVICE_INSURE, "SERVICE_REQUEST", "SERVICE_REQ_ID", "STATUS");

		create(EngineSave.moduleID.STATUS_WAREHOUSE_DOC, "WAREHOUSE_DOCUMENT", "WAREHOUSE_DOC_ID", "STATUS");
		
		create(EngineSave.moduleID.EN_131220112206687, "APPLICATION_FORM", "APPLICATION_ID", "STATUS");

		
	}

	/**
	 * Returns the registry's own inner map, not a copy, so a caller that edits it changes the
	 * registration for every later user.
	 */
	public HashMap<String , String> get(String moduleID) {

		HashMap<String , String> module = EngineSave.engineSave.get(moduleID);

		if(module == null) {
			return null;
		} else {
			return module;
		}

	}

	/**
	 * Adds a module or overwrites the three entries of an existing one, so a later registration of
	 * the same ID replaces the earlier target.
	 */
	public void create(String moduleID, String tableID, String fieldKey, String fieldUpdate) {

		HashMap<String , String> module = EngineSave.engineSave.get(moduleID);

		// Create new MODULE_ID
		if(module == null) {

			module = new HashMap<String , String>();
			EngineSave.engineSave.put(moduleID, module);

		}

		module.put(EngineSave.TABLE_ID, tableID);
		module.put(EngineSave.FIELD_KEY, fieldKey);
		module.put(EngineSave.FIELD_UPDATE, fieldUpdate);

	}

	/**
	 * Delegates straight to the engine-save DAO with the caller's connection; nothing here checks
	 * that moduleID is registered.
	 */
	public void update(String moduleID, String keyID, String value, Connection conn) throws Exception {

		PCMSDaoFactory.getEngineSaveDAO().update(moduleID, keyID, value, conn);

	}

}
