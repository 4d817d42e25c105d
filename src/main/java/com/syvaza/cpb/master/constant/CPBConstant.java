/*
 * Holds fixed schema names, the database kind, and the customer table name qualified with its
 * schema.
 */
package com.syvaza.cpb.master.constant;

public class CPBConstant {

    public static final String SCHEMA_EAF            = "EAF_MASTER";
    public static final String SCHEMA_ONEWEB         = "ERP_ONEWEB";
    public final static String DATABASE_USE          = "ORACLE";
    public final static String TABLE_CUSTOMER        = SCHEMA_ONEWEB + ".CUSTOMER_INFO";
    
}
