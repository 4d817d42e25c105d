/*
 * Groups string and integer codes into nested classes, one per category: sequence names, person
 * and asset type codes, pricing formula codes, flags, session keys, procedure names and their
 * parameters, and import file types and patterns. Callers reach each value through its class, e.g.
 * PCMSConstant.FORMULA_CODE.NPV, so short names like Y or CSV do not clash. Every member is a
 * compile-time constant and is copied into the classes that read it.
 */
package com.syvaza.pcms.constant;

public class PCMSConstant {
	
	public class KEY {
		/**
		 * Sequence names with no schema prefix, unlike the SEQ_ constants in ApplicationConstant;
		 * each value is identical to its constant name.
		 */
		public static final String CUSTOMER_TYPE_ID_SEQ = "CUSTOMER_TYPE_ID_SEQ";
		public static final String SERVICE_REQ_ID_SEQ = "SERVICE_REQ_ID_SEQ";
		public static final String SERVICE_ASSIGN_ID_SEQ = "SERVICE_ASSIGN_ID_SEQ";
		public static final String SRS_ASSIGN_ID_SEQ = "SRS_ASSIGN_ID_SEQ";
		public static final String SURVEY_HEADER_ID_SEQ = "SURVEY_HEADER_ID_SEQ";
		public static final String APPLICATION_ID_SEQ = "APPLICATION_ID_SEQ";
		public static final String FORM_RENTER_ID_SEQ = "FORM_RENTER_ID_SEQ";
		public static final String APP_CHARGE_ID_SEQ = "APP_CHARGE_ID_SEQ";
		public static final String APP_PENALTY_ID_SEQ = "APP_PENALTY_ID_SEQ";
		public static final String APP_SUBLEASE_ID_SEQ = "APP_SUBLEASE_ID_SEQ";
		public static final String APP_APPOINTMENT_ID_SEQ = "APP_APPOINTMENT_ID_SEQ";
		public static final String APP_GUARANTEE_ID_SEQ = "APP_GUARANTEE_ID_SEQ";
		public static final String APPLICATION_DOC_ID_SEQ = "APPLICATION_DOC_ID_SEQ";
		public static final String RENTCONDITION_ID_SEQ = "RENTCONDITION_ID_SEQ";
		public static final String APPLICATION_PRICE_ID_SEQ = "APPLICATION_PRICE_ID_SEQ";
		public static final String APP_ASSIGNMENT_ID_SEQ = "APP_ASSIGNMENT_ID_SEQ";
		public static final String TRAN_WORKQUEUE_ID_SEQ = "TRAN_WORKQUEUE_ID_SEQ";
		public static final String JOB_ID_SEQ = "JOB_ID_SEQ";
		public static final String PROCESS_ACTION_ID_SEQ = "PROCESS_ACTION_ID_SEQ";
		
	}
	
	public class PersonalType{
		/**
		 * Person type codes share the PSN prefix but are not numbered in declaration order, so
		 * compare the full string.
		 */
		public static final String CUSTOMER_REFERENCE = "PSN20";
		public static final String CUSTOMER_FAMILY = "PSN21";
		public static final String PROJECT_BOARD = "PSN18";
		public static final String PROJECT_CONFEDERATE = "PSN19";
		public static final String COMMUNITY_BOARD = "";
		public static final String ASSET_OCCUPANT = "PSN06";
		public static final String ASSET_INHABITANT = "PSN05";
	}
	
	public class SERVICE {
		public static final String COM031 = "COM031";
		
	}
	
	public class INSTALLMENT_TYPE {
		public static final String ANNUITY = "ANNUITY";
		public static final String MONTHLY = "MONTHLY";
		public static final String YEARLY = "YEARLY";
		
	}
	
	public class ASSET_TYPE {
		/**
		 * LAND and BUILDING are numeric strings compared as text, so "5" and "05" would not match,
		 * while CAS001 to CAS005 hold their own names.
		 */
		public static final String LAND = "5";
		public static final String BUILDING = "10";
		
		public static final String CAS001 = "CAS001";
		public static final String CAS002 = "CAS002";
		public static final String CAS003 = "CAS003";
		public static final String CAS004 = "CAS004";
		public static final String CAS005 = "CAS005";
		
	}
	
	public class FORMULA_CODE {
		/**
		 * Formula codes run from 1001 to 1015 with no gaps; SUBLEASE is 1009, and the next three
		 * sublease codes, 1010 to 1012, carry their value in the constant name.
		 */
		public static final String NORMAL_ASSET = "1001";
		public static final String NPV = "1002";
		public static final String NPV_FIRST_RENT = "1003";
		public static final String NPV_INCREASE_RENT = "1004";
		public static final String PV = "1005";
		public static final String NORMAL_BUILDING = "1006";
		public static final String INCOME = "1007";
		public static final String CUSTOMS = "1008";
		public static final String SUBLEASE = "1009";
		public static final String SUBLEASE_1010 = "1010";
		public static final String SUBLEASE_1011 = "1011";
		public static final String SUBLEASE_1012 = "1012";
		public static final String GUARANTEE_AMT = "1013";
		public static final String CHARGE_AMT_CF002 = "1014";
		public static final String CHARGE_AMT_CF003 = "1015";
	}
	
	public class FORMULA_TYPE {
		public static final String LEASE = "LEASE";
		public static final String SUBLEASE = "SUBLEASE";
		
	}
	
	//FORMULA_GROUP
	public class FORMULA_GROUP {
		public static final String MAIN_FORMULA = "MAIN_FORMULA";
		public static final String SUB_FORMULA = "SUB_FORMULA";
		
	}
	
	
	public class FLAG {
		/**
		 * Single-letter flag values; String.equals is case sensitive, so a lower-case y does not
		 * match Y.
		 */
		public static final String Y = "Y";
		public static final String N = "N";
		
	}
	
	public class SUBLEASE_LIST {
		public static final String ALL = "ALL";
		public static final String PARTIAL = "PARTIAL";
		
	}
	
	public class PREFIX {
		public static final String PCMS_SERVICE = "PCMS";
		
	}
	
	public class SESSION {
		/**
		 * Each key string equals its constant name, so renaming a constant without changing its
		 * value keeps stored keys readable.
		 */
		public static final String IMPORT_FILE = "IMPORT_FILE";
		public static final String PUBLIC_UTILITY_ITEM_DATE = "PUBLIC_UTILITY_ITEM_DATE";
		public static final String PUBLIC_UTILITY_KEY = "PUBLIC_UTILITY_KEY";
		public static final String IMPORT_PAYMENT_KEY = "IMPORT_PAYMENT_KEY";
		public static final String CHEQUE_DEPOSIT_ACTION = "CHEQUE_DEPOSIT_ACTION";
		public static final String CHEQUE_RESPONSE_ACTION = "CHEQUE_RESPONSE_ACTION";
		public static final String CHEQUE_SEARCH_CONDITION = "CHEQUE_SEARCH_CONDITION";

	}
	
	public class PROCEDURE {
		/**
		 * Procedure names carry no schema prefix, unlike the table names in ApplicationConstant.
		 */
		public static final String PROC_INF_WATER_IN = "PROC_INF_WATER_IN";
		public static final String PROC_INF_OUT = "PROC_INF_OUT";
		public static final String PROC_INF_IN = "PROC_INF_IN";
		public static final String PROC_INF_DEVES_OUT_AST_E = "PROC_INF_DEVES_OUT_AST_E";
		public static final String PROC_INF_DEVES_OUT_AST_N = "PROC_INF_DEVES_OUT_AST_N";
		public static final String PROC_INF_DEVES_OUT_AST_P = "PROC_INF_DEVES_OUT_AST_P";
	}
	
	public class PROC_PARAM {
		public static final String VERIFY = "VERIFY";
		public static final String IMPORT = "IMPORT";
	}
	
	public class FILE_TYPE {
		/**
		 * Extensions are lower case with no leading dot, so a check against a file name must add
		 * the dot and deal with case.
		 */
		public static final String TEXT = "txt";
		public static final String CSV = "csv";
	}
	
	public class FILE_PATTERN {
		/**
		 * The only int constants in this class, compared as numbers rather than as strings like
		 * the other codes here.
		 */
		public static final int KTB = 9017;
		public static final int SCB = 9007;
		public static final int OTHER = 9004;
	}
}
