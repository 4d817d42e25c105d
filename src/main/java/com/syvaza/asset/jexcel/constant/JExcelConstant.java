/*
 * Collects the schema-qualified names of the database objects that the Excel budget import and
 * export code refers to. These are a sequence for interface ids, two stored procedures, temporary
 * staging tables, and the budget, plan, asset, receipt and organisation tables. Every value is the
 * schema name joined to an object name with a dot, built once when the class loads.
 */
package com.syvaza.asset.jexcel.constant;

/**
 * Holds only static final strings and has no instance members, so callers read the constants
 * without creating an object.
 */
public class JExcelConstant {
    /**
     * Schema prefix used by every other constant below, so changing it moves all of them together.
     * For example, ERP_ONEWEB plus .BUSINESS_UNIT gives ERP_ONEWEB.BUSINESS_UNIT.
     */
    public static final String SCHEMA_BUDGET = "ERP_ONEWEB";
    /**
     * The parentheses change nothing. Both operands are compile-time constants, so the result is
     * itself a constant expression and may be inlined into the classes that use it; those classes
     * need recompiling after a change here.
     */
    public static final String TABLE_BUSINESS_UNIT = (SCHEMA_BUDGET + ".BUSINESS_UNIT");

    //Generate Interface Id Sequence 
    public static final String GEN_SEQ_INTERFACE_ID = (SCHEMA_BUDGET + ".INTERFACE_ID_SEQ");

    //Procedure for Export Budget
    public static final String PROCEDURE_TEMPLATE_BUDGET_EXPORT = (SCHEMA_BUDGET + ".TEMPLATE_BUDGET_EXPORT");

    //Procedure for Import Budget
    public static final String PROCEDURE_TEMPLATE_BUDGET_IMPORT = (SCHEMA_BUDGET + ".TEMPLATE_BUDGET_IMPORT");

    //Temp Budget
    public static final String TABLE_TMP_BUDGET_PLAN_SUMMARY = (SCHEMA_BUDGET + ".TMP_BUDGET_PLAN_SUMMARY");

    //Temp Tracking
    public static final String TABLE_TMP_TRACKING = (SCHEMA_BUDGET + ".TMP_TRACKING");

    // Budget Interface
    public static final String TABLE_BUDGET_INTERFACE = (SCHEMA_BUDGET + ".BUDGET_INTERFACE");

    //COP Plan Forecast
    public static final String TABLE_FORECAST_BRANCH = (SCHEMA_BUDGET + ".FORECAST_BRANCH");

    //Budget Plan Summary
    public static final String TABLE_BUDGET = (SCHEMA_BUDGET + ".BUDGET");

    //Budget Plan Detail
    public static final String TABLE_BUDGET_ITEM = (SCHEMA_BUDGET + ".BUDGET_ITEM");

    //Spending Plan
    public static final String TABLE_SPENDING_BUDGET = (SCHEMA_BUDGET + ".SPENDING_BUDGET");

    //Physical Plan
    public static final String TABLE_PHYSICAL_BUDGET = (SCHEMA_BUDGET + ".PHYSICAL_BUDGET");

    //Project Mapping 
    public static final String TABLE_PROJECT_MAPPING = (SCHEMA_BUDGET + ".PROJECT_MAPPING");

    //Project Plan
    public static final String TABLE_PROJECT_PLANNING = (SCHEMA_BUDGET + ".PROJECT_PLANNING");

    //Product Mapping 
    public static final String TABLE_PRODUCT_MAPPING = (SCHEMA_BUDGET + ".PRODUCT_MAPPING");

    //Product Plan
    public static final String TABLE_PRODUCT = (SCHEMA_BUDGET + ".PRODUCT");

    //Asset
    public static final String TABLE_ASSET = (SCHEMA_BUDGET + ".ASSET");

    //Receipt Mapping
    public static final String TABLE_RECEIPT_MAPPING_ASSET = (SCHEMA_BUDGET + ".RECEIPT_MAPPING_ASSET");

    //AI Planning
    public static final String TABLE_RECEIPT_ASSET_ITEM = (SCHEMA_BUDGET + ".RECEIPT_ASSET_ITEM");

    //AI Planning
    public static final String TABLE_RECEIPT_ASSET = (SCHEMA_BUDGET + ".RECEIPT_ASSET");

    //AI Planning
    public static final String TABLE_PO_ASSET = (SCHEMA_BUDGET + ".PO_ASSET");

    //Headoffice Plan
    public static final String TABLE_COMPANY_BRANCH = (SCHEMA_BUDGET + ".COMPANY_BRANCH");

    /**
     * The constants from here on have no heading comment, but each follows the same
     * schema-dot-name pattern and is a compile-time constant.
     */
    public static final String TABLE_BUDGET_MAPPING_MTH = (SCHEMA_BUDGET + ".BUDGET_MAPPING_MTH");

    public static final String TABLE_STRUCTURE_ORGANIZE = (SCHEMA_BUDGET + ".STRUCTURE_ORGANIZE");

    public static final String TABLE_ALLOCATE_BUDGET = (SCHEMA_BUDGET + ".ALLOCATE_BUDGET");

    public static final String TABLE_ALLOCATE_BUDGET_MTH = (SCHEMA_BUDGET + ".ALLOCATE_BUDGET_MTH");

    public static final String TABLE_SUGGEST_BUDGET = (SCHEMA_BUDGET + ".SUGGEST_BUDGET");

    public static final String TABLE_M_COST_CENTER = (SCHEMA_BUDGET + ".M_COST_CENTER");

    public static final String TABLE_PROJECT = (SCHEMA_BUDGET + ".PROJECT");
}
