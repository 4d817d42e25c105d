/*
 * Placeholder process step: modifyResult returns null and validateResult returns false, with no
 * other behaviour.
 */
package com.syvaza.pcms.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

public class ApplicationInfoAssetToBenefit extends ProcessHelper implements ProcessAction {

	public Vector modifyResult() {
		return null;
	}

	public boolean validateResult() {
		return false;
	}


}
