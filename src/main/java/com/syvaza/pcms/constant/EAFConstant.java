/*
 * Two string key constants, each value equal to its own name.
 */
package com.syvaza.pcms.constant;

public class EAFConstant {
	
	public class HASHMAP_KEY {
		public static final String MODULE_FIELD_KEY = "MODULE_FIELD_KEY";
		public static final String KEY = "KEY";
	}

}
