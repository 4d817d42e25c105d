// Stand-in for the EAF form framework's cache of system constants: only the members this project calls.
package com.master.constant;

import java.util.HashMap;

public class ConstantSystem {

	/** Constant name -> ConstantSystemM, filled by whoever loads the constants. */
	public static HashMap constantList = new HashMap();
}
