/*
 * Holds the fixed names the asset code needs: database schema prefixes, fully qualified table,
 * view and sequence names, data source names in the jdbc/ form, and short code values for services
 * and asset statuses. Most qualified names are built by joining a schema prefix, a dot and an
 * object name. Every field is a static final String set from literals or from concatenations of
 * them, so each one is a compile-time constant that Java copies into any class using it. A changed
 * value therefore takes effect in that class only after it is recompiled as well.
 */
package com.syvaza.asset.master.constant;

/**
 * Only static members are declared, so code reads the values through the class name and never
 * needs an instance.
 */
public class BigCAssetConstant {
	
	/**
	 * Prefix for the two TABLE_EAF_ names below; changing it moves both of them to another schema
	 * at once.
	 */
	public static final String SCHEMA_EAF = "EAF_MASTER";
	/**
	 * Prefix for most of the table, view and sequence names below; for example TABLE_ASSET becomes
	 * ERP_ONEWEB.ASSET.
	 */
	public static final String SCHEMA_ASSET = "ERP_ONEWEB";
	public static final String SCHEMA_AGENT = "";
	public static final String SCHEMA_HRMS = "";
	/**
	 * Names the database product as a plain string; no other field in this class is built from it.
	 */
	public static final String DATABASE_USE = "ORACLE";
	public static final String SRS_URL = "http://10.4.9.217/webservice/wsdl.php?wsdl";
	/**
	 * These are data source names, not connection URLs. They also differ from the name
	 * jdbc/application that ForecastNewBranchDAOImpl passes to getConnection.
	 */
	public static final String JDBC_HRMS = "jdbc/hrms";
	public static final String JDBC_INTERFACE_AGENT = "jdbc/agent";
	public static final String JDBC_INTERFACE_ORACLE = "jdbc/oracle";
	
	//for table should use
	public static final String TABLE_VW_COMPUTER = SCHEMA_ASSET + ".VW_COMPUTER";
	public static final String TABLE_EAF_M_TAB = SCHEMA_EAF + ".M_TAB";
	public static final String TABLE_EAF_M_METAB_CONSTANT = SCHEMA_EAF + ".M_METAB_CONSTANT";
	public static final String TABLE_ASSET_TYPE = SCHEMA_ASSET + ".ASSET_TYPE";
	public static final String TABLE_M_ATTACH_TYPE_MASTER = SCHEMA_ASSET + ".ATTACH_TYPE_MASTER";
	/**
	 * The SQL object name is the string ATTACH_RELETION exactly as written, which differs from the
	 * spelling in the constant's name, so search for that string when tracing the table in the
	 * database.
	 */
	public static final String TABLE_M_ATTACH_RELATION = SCHEMA_ASSET + ".ATTACH_RELETION";
	
	public static final String TABLE_PO_ASSET_ITEM = SCHEMA_ASSET + ".PO_ASSET_ITEM";
	public static final String TABLE_PO_ASSET = SCHEMA_ASSET + ".PO_ASSET";
	public static final String TABLE_RECEIPT_ASSET_ITEM = SCHEMA_ASSET + ".RECEIPT_ASSET_ITEM";
	public static final String TABLE_RECEIPT_ASSET = SCHEMA_ASSET + ".RECEIPT_ASSET";
	public static final String TABLE_ASSET_PRICE = SCHEMA_ASSET + ".ASSET_PRICE";
	public static final String TABLE_COMPANY_BRANCH = SCHEMA_ASSET + ".COMPANY_BRANCH";
	public static final String TABLE_M_DEPARTMENT = SCHEMA_ASSET + ".M_DEPARTMENT";
	public static final String TABLE_M_DIVISION = SCHEMA_ASSET + ".M_DIVISION";
	public static final String TABLE_MAINTENANCE_TYPE = SCHEMA_ASSET + ".MAINTENANCE_TYPE";
	
	public static final String TABLE_TEMPLATE_BRANCH_MAPPING = SCHEMA_ASSET + ".TEMPLATE_BRANCH";
	public static final String TABLE_BRANCH_MAPPING = SCHEMA_ASSET + ".BRANCH_MAPPING";
	public static final String TABLE_PRODUCT_MAPPING = SCHEMA_ASSET +".PRODUCT_MAPPING";
	public static final String TABLE_BUDGET_ITEM = SCHEMA_ASSET +".BUDGET_ITEM";
	public static final String TABLE_SPENDING_BUDGET = SCHEMA_ASSET +".SPENDING_BUDGET";	
	public static final String TABLE_FORECAST_BRANCH_GROUP = SCHEMA_ASSET +".FORECAST_BRANCH_GROUP";
	public static final String TABLE_TEMPLATE_PROJECT = SCHEMA_ASSET +".TEMPLATE_PROJECT";
	public static final String TABLE_TEMPLATE_MAPPING_PRODUCT = SCHEMA_ASSET +".TEMPLATE_MAPPING_PRODUCT";	
	public static final String TABLE_PRODUCT = SCHEMA_ASSET +".PRODUCT";	
	public static final String TABLE_PROJECT = SCHEMA_ASSET +".PROJECT";
	public static final String TABLE_PHYSICAL_BUDGET = SCHEMA_ASSET +".PHYSICAL_BUDGET";
	/**
	 * This is a sequence name, not a table, though it sits among the table names; it gets the same
	 * schema prefix.
	 */
	public static final String PROJECT_ID_SEQ= SCHEMA_ASSET +".PROJECT_ID_SEQ";
	
	
	public static final String TABLE_CONTRACT_WARRANTY = SCHEMA_ASSET + ".CONTRACT_WARRANTY";
	public static final String TABLE_WARRANTY_TYPE = SCHEMA_ASSET +".WARRANTY_TYPE";
	public static final String TABLE_CONTRACT_MA = SCHEMA_ASSET + ".CONTRACT_MA";
	public static final String TABLE_RECEIPT_LOG = SCHEMA_ASSET + ".RECEIPT_LOG";
	public static final String TABLE_ASSET_ITEM = SCHEMA_ASSET + ".ASSET_ITEM";
	public static final String TABLE_ASSET_LOCATION = SCHEMA_ASSET + ".ASSET_LOCATION"; 
	public static final String TABLE_ASSET_CONTRACT_ITEM = SCHEMA_ASSET + ".ASSET_CONTRACT_ITEM";
	public static final String TABLE_COMPANY_OFFICER = SCHEMA_ASSET + ".COMPANY_OFFICER";
	public static final String TABLE_SERVICE_REQUEST = SCHEMA_ASSET + ".SERVICE_REQUEST";
	public static final String TABLE_SERVICE_MOVEMENT = SCHEMA_ASSET + ".SERVICE_MOVEMENT";
	public static final String TABLE_SERVICE_RETURN = SCHEMA_ASSET + ".SERVICE_RETURN";
	public static final String TABLE_ASSET = SCHEMA_ASSET + ".ASSET";
	public static final String TABLE_ASSET_ASSIGNMENT = SCHEMA_ASSET + ".ASSET_ASSIGNMENT";
	public static final String TABLE_ASSET_WARRANTY = SCHEMA_ASSET + ".ASSET_WARRANTY";
	public static final String TABLE_ASSET_MA = SCHEMA_ASSET + ".ASSET_MA";
	public static final String TABLE_USED_ITEM = SCHEMA_ASSET + ".USED_ITEM";
	public static final String TABLE_SUPPLIER_INFO = SCHEMA_ASSET + ".SUPPLIER_INFO";
	public static final String TABLE_LOCATION_ASSET = SCHEMA_ASSET + ".LOCATION_ASSET";
	public static final String TABLE_MOVEMENT_TO = SCHEMA_ASSET + ".MOVEMENT_TO";
	public static final String TABLE_MOVEMENT_ITEM = SCHEMA_ASSET + ".MOVEMENT_ITEM";
	public static final String TABLE_ASSET_SERVICE_USED = SCHEMA_ASSET + ".SERVICE_USED";
	public static final String TABLE_RETURN_ITEM = SCHEMA_ASSET + ".RETURN_ITEM";
	public static final String TABLE_TEMP_ORACLE = SCHEMA_ASSET + ".TEMP_ORACLE";
	public static final String TABLE_PROPERTIES_AGENT = SCHEMA_ASSET + ".PROPERTIES_AGENT";
	//	Gen_sequence
	public static final String GEN_SEQ_ASSET_LOCATION = SCHEMA_ASSET +".ASSET_LOCATION_ID_SEQ";
	public static final String GEN_SEQ_ASSET_ASSIGNMENT = SCHEMA_ASSET +".ASSET_ASSIGN_ID_SEQ";
	public static final String GEN_SEQ_USED_ITEM = SCHEMA_ASSET +".USED_ITEM_ID_SEQ";
	//	create view
	public static final String TABLE_VW_ASSET = SCHEMA_ASSET + ".VW_ASSET";
	public static final String VIEW_MY_DRAFT = SCHEMA_ASSET + ".VW_MY_DRAFT";
	public static final String VIEW_MY_APPROVE = SCHEMA_ASSET + ".VW_MY_APPROVE";
	public static final String VIEW_MY_RECEIVE = SCHEMA_ASSET + ".VW_MY_RECEIVE";
	//  agent
	public static final String VIEW_AGENT = ".vwComputer";
	public static final String VIEW_OFFICER_ITASSET = ".officer_itasset";
	public static final String VIEW_DEPARTMENT_ITASSET = ".department_itasset";
	public static final String VIEW_DIVISION_ITASSET = ".division_itasset";
	
	/**
	 * Service type codes are kept as strings, so the leading zeros stay part of each value; four
	 * such codes are defined here.
	 */
	public static final String SERVICE_TRANSFER = "S0002";
	public static final String SERVICE_RETIRE = "S0003";
	public static final String SERVICE_ASSIGN = "S0005";
	public static final String SERVICE_BORROW = "S0006";
	//SERVICE_REPAIR
	public static final String TABLE_SERVICE_REPAIR = SCHEMA_ASSET + ".SERVICE_REPAIR";
	public static final String TABLE_REPAIR_ITEM = SCHEMA_ASSET + ".REPAIR_ITEM";
	//CREATE TEMPLATE SEND EMAIL;
	public static final String TABLE_SERVICE_EMAIL_CONTENT = SCHEMA_ASSET + ".SERVICE_EMAIL_CONTENT";
	//SEND EMAIL
	public static final String SEND_TO_VENDOR_EMAIL_FORMAT_CONTENT_CODE = "VENDOR001";

	//STATUS ASSET;
	public static final String STATUS_RETIRE = "R";
	/**
	 * Single-letter asset status codes; together with STATUS_RETIRE just above they form five
	 * distinct letters, so a status read back can be matched against each of them without
	 * ambiguity.
	 */
	public static final String STATUS_ASSIGNED = "U";
	public static final String STATUS_BORROWED = "B";
	public static final String STATUS_STOCK = "S";
	public static final String STATUS_MAINTENANCE = "M";
	/**
	 * More sequence names joined to the asset schema. The receipt item sequence string has no _SEQ
	 * suffix, unlike most of the others, so match each name exactly when checking the database.
	 */
	public static final String GEN_PO_ASSET_ID_SEQ = SCHEMA_ASSET +".PO_ASSET_ID_SEQ";
	public static final String GEN_PO_ASSET_ITEM_SEQ = SCHEMA_ASSET +".PO_ASSET_ITEM_SEQ";
	public static final String GEN_RECEIPT_ASSET_ID_SEQ = SCHEMA_ASSET +".RECEIPT_ASSET_ID_SEQ";
	public static final String GEN_RECEIPT_ASSET_ITEM_ID = SCHEMA_ASSET +".RECEIPT_ASSET_ITEM_ID";
	public static final String GEN_RECRIPTLOG_ID = SCHEMA_ASSET +".RECEIPT_LOG_ID_SEQ";
}
