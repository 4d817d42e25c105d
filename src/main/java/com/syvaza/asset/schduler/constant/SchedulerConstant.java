/*
 * Holds the schema-qualified table names used by the scheduler, plus mutable mail settings and
 * reminder codes. Each TABLE_ value is the schema name, a dot and the table, joined at compile
 * time. The mail, CON_ and TYPE_ fields are non-final and start as null, so they must be assigned
 * before any code reads them.
 */
package com.syvaza.asset.schduler.constant;

public class SchedulerConstant {
	/**
	 * Every TABLE_ constant is a compile-time constant built from this value, so other classes
	 * hold copies of it and must be recompiled if it changes; for example TABLE_ASSET is
	 * "ERP_ONEWEB.ASSET".
	 */
	public static final String SCHEMA_BUDGET = "ERP_ONEWEB";
	
	public static final String TABLE_ASSET_CONTRACT = SCHEMA_BUDGET +".ASSET_CONTRACT";
	public static final String TABLE_ASSET = SCHEMA_BUDGET +".ASSET";
	public static final String TABLE_ASSET_MA = SCHEMA_BUDGET +".ASSET_MA";
	public static final String TABLE_ASSET_WARRANTY = SCHEMA_BUDGET +".ASSET_WARRANTY";
	public static final String TABLE_SERVICE_USED = SCHEMA_BUDGET +".SERVICE_USED";
	public static final String TABLE_USED_ITEM = SCHEMA_BUDGET +".USED_ITEM";
	public static final String TABLE_SERVICE_EMAIL_CONTENT = SCHEMA_BUDGET +".SERVICE_EMAIL_CONTENT";
	public static final String TABLE_SERVICE_REMINDER = SCHEMA_BUDGET +".SERVICE_REMINDER";
	public static final String TABLE_REMINDER_SCHEDULER = SCHEMA_BUDGET +".REMINDER_SCHEDULER";
	public static final String TABLE_SUPPLIER_INFO = SCHEMA_BUDGET +".SUPPLIER_INFO";
	public static final String TABLE_ASSET_TYPE = SCHEMA_BUDGET +".ASSET_TYPE";
	public static final String TABLE_M_BRAND = SCHEMA_BUDGET +".M_BRAND";
	public static final String TABLE_M_MODEL = SCHEMA_BUDGET +".M_MODEL";
	
	public static final String TABLE_COMPANY_OFFICER = SCHEMA_BUDGET +".COMPANY_OFFICER";
	public static final String TABLE_SERVICE_REQUEST = SCHEMA_BUDGET +".SERVICE_REQUEST";
	public static final String TABLE_COMPANY_BRANCH = SCHEMA_BUDGET +".COMPANY_BRANCH";
	public static final String TABLE_CONTRACT_MA = SCHEMA_BUDGET +".CONTRACT_MA";
	public static final String TABLE_MAINTENANCE_TYPE = SCHEMA_BUDGET +".MAINTENANCE_TYPE";
	
	/**
	 * Mail settings are kept as strings, ports included, and are null until set.
	 */
	public static String MAIL_HOST;
	public static String MAIL_USERNAME;
	public static String MAIL_PASSWORD;
	public static String SOCKET_PORT;
	public static String AUTH;
	public static String PORT;

	/**
	 * Codes with the CON_ prefix start as null until assigned.
	 */
	public static String CON_ASSET_MA;
	public static String CON_ASSET;
	public static String CON_ASSET_WA;
	public static String CON_ASSET_CO;
	public static String CON_ASSET_SU;
	
	/**
	 * The reminder jobs pass TYPE_ASSET_CO and TYPE_ASSET_MA as the reminder type when they run,
	 * so these must be set before a job fires, or null is passed as the type.
	 */
	public static String TYPE_ASSET_MA;
	public static String TYPE_ASSET;
	public static String TYPE_ASSET_CO;
	public static String TYPE_ASSET_SU;
	public static String TYPE_ASSET_WA;
}
