/*
 * Walks each process result entry as a three-level map: the entry's first key, then the first key
 * of the map beneath it. Each entry is logged along the way. The values read are not added to the
 * output, so modifyResult returns a new, empty Vector, and validateResult returns false.
 */
package com.syvaza.pcms.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ServiceInstallment extends ProcessHelper implements ProcessAction {
	static Logger logger = Logger.getLogger(ServiceInstallment.class);

	public ServiceInstallment() {

	}

	public Vector modifyResult() {
		Vector Data = this.getResultForProcess();
		Vector resultTemp = new Vector();

		HashMap resultlv1 = new HashMap();
		String keylv1 = "";
		String keylv2 = "";
		HashMap resultlv2 = new HashMap();
		HashMap resultlv3 = new HashMap();

		for (int i = 0; i < Data.size(); i++) {
			resultlv1 = (HashMap) Data.get(i);
			logger.debug("Service Installment" + " >>>>>>>>>>>>>> "
					+ resultlv1.toString());
			// The first key comes from a HashMap iterator, whose order is unspecified. With
			// several keys the pick is arbitrary, and an empty map throws NoSuchElementException.
			keylv1 = (String) resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap) resultlv1.get(keylv1);
			keylv2 = (String) resultlv2.keySet().iterator().next();
			resultlv3 = (HashMap) resultlv2.get(keylv2);

		}

		return resultTemp;
	}

	public boolean validateResult() {
		return false;
	}

	// END ProcessAction implementation

}
