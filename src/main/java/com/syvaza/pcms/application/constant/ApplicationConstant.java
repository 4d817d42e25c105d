/*
 * Groups string constants in nested classes: one entity code, fifteen button codes filed under
 * that entity, and fourteen status codes. Callers read them as static fields without creating any
 * instance.
 */
package com.syvaza.pcms.application.constant;

public class ApplicationConstant {

	/**
	 * The nested classes are inner, not static; before Java 16 that lets them declare static
	 * fields only as compile-time constants like these.
	 */
	public class ENTITY {
		public static final String EN_131220112206687  = "EN_131220112206687";
	}
	
	public class ENTITY_BUTTON {
		
		/**
		 * The class is named after the ENTITY constant, so that entity's button codes are reached
		 * through a class path matching its code.
		 */
		public class EN_131220112206687{
			
			public static final String BT001 = "BT001";
			public static final String BT002 = "BT002";
			public static final String BT003 = "BT003";
			public static final String BT004 = "BT004";
			public static final String BT005 = "BT005";
			public static final String BT006 = "BT006";
			public static final String BT007 = "BT007";
			public static final String BT008 = "BT008";
			public static final String BT009 = "BT009";
			public static final String BT010 = "BT010";
			public static final String BT011 = "BT011";
			public static final String BT012 = "BT012";
			public static final String BT013 = "BT013";
			public static final String BT014 = "BT014";
			public static final String BT015 = "BT015";
			
		}
	}
	
	public class STATUS {
		
		/**
		 * Unlike the other constants, these three values differ from their field names, so code
		 * comparing stored text must use the value, not the name.
		 */
		public static final String BEFORE_STATUS = "BEF_STATUS"; 
		public static final String CURRENT_STATUS = "CUR_STATUS"; 
		public static final String EMPTY_STATUS = "NO_STATUS";
		public static final String APP01 = "APP01";
		public static final String APP02 = "APP02";
		public static final String APP03 = "APP03";
		public static final String APP04 = "APP04";
		public static final String APP05 = "APP05";
		public static final String APP11 = "APP11";
		public static final String APP06 = "APP06";
		public static final String APP07 = "APP07";
		public static final String APP08 = "APP08";
		public static final String APP09 = "APP09";
		public static final String APP10 = "APP10";
		
	}
}
