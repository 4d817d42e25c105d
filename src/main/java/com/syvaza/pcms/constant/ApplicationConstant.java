/*
 * Builds database table and sequence names as string constants by putting a schema name in front
 * of each object name, so SQL elsewhere does not spell out the schema itself. Application-stage
 * tables and their contract-stage counterparts are listed as parallel groups, then come the
 * contract sequences and one estimate table. Each value is a compile-time constant expression, so
 * javac folds the concatenation and copies the finished string into every class that reads it; a
 * changed schema reaches those classes only when they are recompiled.
 */
package com.syvaza.pcms.constant;

public class ApplicationConstant {
	public static final String SCHEMA_EAF = "EAF_MASTER";
	/**
	 * Every table and sequence name below is built from SCHEMA_ASSET, so with these values
	 * TABLE_APPLICATION_ACTION becomes "ERP_ONEWEB.APPLICATION_ACTION".
	 */
	public static final String SCHEMA_ASSET = "ERP_ONEWEB";
	
	/**
	 * Plain marker value that is not part of any name built here; string comparisons against it
	 * must match the exact upper-case text.
	 */
	public static final String DATABASE_USE = "ORACLE";
	/**
	 * Application tables, one per kind of record, each paired below with a TABLE_CONTRACT_
	 * constant of the same suffix, e.g. TABLE_APPLICATION_CHARGE with TABLE_CONTRACT_CHARGE.
	 */
	public static final String TABLE_APPLICATION_ACTION = SCHEMA_ASSET+".APPLICATION_ACTION";
	public static final String TABLE_APPLICATION_APPOINTMENT = SCHEMA_ASSET+".APPLICATION_APPOINTMENT";
	public static final String TABLE_APPLICATION_ASSET = SCHEMA_ASSET+".APPLICATION_ASSET";
	public static final String TABLE_APPLICATION_BUILDING = SCHEMA_ASSET+".APPLICATION_BUILDING";
	public static final String TABLE_APPLICATION_CHARGE = SCHEMA_ASSET+".APPLICATION_CHARGE";
	public static final String TABLE_APPLICATION_CONDITION = SCHEMA_ASSET+".APPLICATION_CONDITION";
	public static final String TABLE_APPLICATION_DOCUMENT = SCHEMA_ASSET+".APPLICATION_DOCUMENT";
	public static final String TABLE_APPLICATION_FORM = SCHEMA_ASSET+".APPLICATION_FORM";
	public static final String TABLE_APPLICATION_GUARANTEE = SCHEMA_ASSET+".APPLICATION_GUARANTEE";
	public static final String TABLE_APPLICATION_ITEM = SCHEMA_ASSET+".APPLICATION_ITEM";
	public static final String TABLE_APPLICATION_LETTER = SCHEMA_ASSET+".APPLICATION_LETTER";
	public static final String TABLE_APPLICATION_NOTIFY = SCHEMA_ASSET+".APPLICATION_NOTIFY";
	public static final String TABLE_APPLICATION_PAYMENT_INFO = SCHEMA_ASSET+".APPLICATION_PAYMENT_INFO";
	public static final String TABLE_APPLICATION_PENALTY = SCHEMA_ASSET+".APPLICATION_PENALTY";
	public static final String TABLE_APPLICATION_PRICE = SCHEMA_ASSET+".APPLICATION_PRICE";
	public static final String TABLE_APPLICATION_REGISTER = SCHEMA_ASSET+".APPLICATION_REGISTER";
	public static final String TABLE_APPLICATION_SERVICE = SCHEMA_ASSET+".APPLICATION_SERVICE";

	public static final String TABLE_APPLICATION_STATEMENT = SCHEMA_ASSET+".APPLICATION_STATEMENT";
	public static final String TABLE_APPLICATION_SUBLEASE = SCHEMA_ASSET+".APPLICATION_SUBLEASE";
	
	/**
	 * These three table names drop the APPLICATION_ prefix that their constant names keep, so a
	 * table name cannot be derived from its constant name.
	 */
	public static final String TABLE_APPLICATION_FORM_CONDITIONRENT = SCHEMA_ASSET+".FORM_CONDITIONRENT";
	public static final String TABLE_APPLICATION_FORM_CONTRACT = SCHEMA_ASSET+".FORM_CONTRACT";
	public static final String TABLE_APPLICATION_FORM_RENTER = SCHEMA_ASSET+".FORM_RENTER";
	
	
	/**
	 * Contract tables insert RENT after CONTRACT in the table name, e.g. TABLE_CONTRACT_ACTION is
	 * ERP_ONEWEB.CONTRACT_RENT_ACTION.
	 */
	public static final String TABLE_CONTRACT_ACTION = SCHEMA_ASSET+".CONTRACT_RENT_ACTION";
	public static final String TABLE_CONTRACT_APPOINTMENT = SCHEMA_ASSET+".CONTRACT_RENT_APPOINTMENT";
	public static final String TABLE_CONTRACT_ASSET = SCHEMA_ASSET+".CONTRACT_RENT_ASSET";
	public static final String TABLE_CONTRACT_BUILDING = SCHEMA_ASSET+".CONTRACT_RENT_BUILDING";
	public static final String TABLE_CONTRACT_CHARGE = SCHEMA_ASSET+".CONTRACT_RENT_CHARGE";
	public static final String TABLE_CONTRACT_CONDITION = SCHEMA_ASSET+".CONTRACT_RENT_CONDITION";
	public static final String TABLE_CONTRACT_DOCUMENT = SCHEMA_ASSET+".CONTRACT_RENT_DOCUMENT";
	public static final String TABLE_CONTRACT_FORM = SCHEMA_ASSET+".CONTRACT_RENT_FORM";
	public static final String TABLE_CONTRACT_GUARANTEE = SCHEMA_ASSET+".CONTRACT_RENT_GUARANTEE";
	public static final String TABLE_CONTRACT_ITEM = SCHEMA_ASSET+".CONTRACT_RENT_ITEM";
	public static final String TABLE_CONTRACT_LETTER = SCHEMA_ASSET+".CONTRACT_RENT_LETTER";
	public static final String TABLE_CONTRACT_NOTIFY = SCHEMA_ASSET+".CONTRACT_RENT_NOTIFY";
	public static final String TABLE_CONTRACT_PAYMENT_INFO = SCHEMA_ASSET+".CONTRACT_RENT_PAYMENT_INFO";
	public static final String TABLE_CONTRACT_PENALTY = SCHEMA_ASSET+".CONTRACT_RENT_PENALTY";
	public static final String TABLE_CONTRACT_PRICE = SCHEMA_ASSET+".CONTRACT_RENT_PRICE";
	public static final String TABLE_CONTRACT_REGISTER = SCHEMA_ASSET+".CONTRACT_RENT_REGISTER";
	public static final String TABLE_CONTRACT_SERVICE = SCHEMA_ASSET+".CONTRACT_RENT_SERVICE";
	public static final String TABLE_CONTRACT_STATEMENT = SCHEMA_ASSET+".CONTRACT_RENT_STATEMENT";
	public static final String TABLE_CONTRACT_SUBLEASE = SCHEMA_ASSET+".CONTRACT_RENT_SUBLEASE";
	
	/**
	 * The form tables break that pattern: FORM_CONTRACT_RENT puts RENT last and
	 * CONTRACT_FORM_RENTER has no RENT at all, so copy these names instead of building them by
	 * rule.
	 */
	public static final String TABLE_CONTRACT_FORM_CONDITIONRENT = SCHEMA_ASSET+".CONTRACT_RENT_CONDITIONRENT";
	public static final String TABLE_CONTRACT_FORM_CONTRACT = SCHEMA_ASSET+".FORM_CONTRACT_RENT";
	public static final String TABLE_CONTRACT_FORM_RENTER = SCHEMA_ASSET+".CONTRACT_FORM_RENTER";
	
	/**
	 * Several sequence names are shortened (APPOINT, GUARUN, F_RENTCO, F_RENTER) and do not match
	 * their table suffix, so copy the exact string when adding one; unlike the PCMSConstant.KEY
	 * names, these carry the schema prefix.
	 */
	public static final String SEQ_CONTRACT_ID = SCHEMA_ASSET+".CONTRACT_RENT_ID_SEQ";
	public static final String SEQ_CONTRACT_DOC_ID = SCHEMA_ASSET+".CONTRACT_RENT_DOC_ID_SEQ";
	public static final String SEQ_CONTRACT_PRICE_ID = SCHEMA_ASSET+".CONTRACT_RENT_PRICE_ID_SEQ";
	public static final String SEQ_CONTRACT_PAYMENT_ID = SCHEMA_ASSET+".CONTRACT_RENT_PAYMENT_ID_SEQ";
	public static final String SEQ_CONTRACT_NOTIFY_ID = SCHEMA_ASSET+".CONTRACT_RENT_NOTIFY_ID_SEQ";
	public static final String SEQ_CONTRACT_APPOINTMENT_ID = SCHEMA_ASSET+".CONTRACT_RENT_APPOINT_ID_SEQ";
	public static final String SEQ_CONTRACT_LETTER_ID = SCHEMA_ASSET+".CONTRACT_RENT_LETTER_ID_SEQ";
	public static final String SEQ_CONTRACT_SUBLEASE_ID = SCHEMA_ASSET+".CONTRACT_RENT_SUBLEASE_ID_SEQ";
	public static final String SEQ_CONTRACT_PENALTY_ID = SCHEMA_ASSET+".CONTRACT_RENT_PENALTY_ID_SEQ";
	public static final String SEQ_CONTRACT_CHARGE_ID = SCHEMA_ASSET+".CONTRACT_RENT_CHARGE_ID_SEQ";
	public static final String SEQ_CONTRACT_GUARUNTEE_ID = SCHEMA_ASSET+".CONTRACT_RENT_GUARUN_ID_SEQ";
	public static final String SEQ_CONTRACT_STATEMENT_ID = SCHEMA_ASSET+".CONTRACT_RENT_STATEMENT_ID_SEQ";
	public static final String SEQ_CONTRACT_ACTION_ID = SCHEMA_ASSET+".CONTRACT_RENT_ACTION_ID_SEQ";
	public static final String SEQ_CONTRACT_ITEM_ID = SCHEMA_ASSET+".CONTRACT_RENT_ITEM_ID_SEQ";
	public static final String SEQ_CONTRACT_FORM_RENTCONDITION_ID = SCHEMA_ASSET+".CONTRACT_RENT_F_RENTCO_ID_SEQ";
	public static final String SEQ_CONTRACT_FORM_RENTER_ID = SCHEMA_ASSET+".CONTRACT_RENT_F_RENTER_ID_SEQ";
	
	/**
	 * Sits outside the application/contract pairing and has no sequence constant in this class.
	 */
	public static final String TABLE_ESTIMATE_ITEM = SCHEMA_ASSET+".ESTIMATE_ITEM";
}
