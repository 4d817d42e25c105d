/*
 * Search hook with no behaviour of its own: modifyResult returns null and validateResult always
 * returns false.
 */
package com.syvaza.pcms.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

public class AssetSearchManual extends ProcessHelper implements ProcessAction{

	@Override
	public Vector modifyResult() {
		return null;
	}

	@Override
	public boolean validateResult() {
		return false;
	}

}
