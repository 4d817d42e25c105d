/*
 * Hands back whatever the inherited getResultForProcess yields from modifyResult, unchanged, while
 * validateResult returns false on every call.
 */
package com.syvaza.pcms.application.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.Vector;

public class ManualEN_131220112206687 extends ProcessHelper implements
		ProcessAction {

	@Override
	public Vector modifyResult() {
		return this.getResultForProcess();
	}

	@Override
	public boolean validateResult() {
		return false;
	}


}
