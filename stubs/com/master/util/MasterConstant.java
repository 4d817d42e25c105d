// Stand-in for the EAF form framework's constants: only the members this project calls.
package com.master.util;

public class MasterConstant {

	public static final String DIRTY_FLAG = "DIRTY_FLAG";
}
