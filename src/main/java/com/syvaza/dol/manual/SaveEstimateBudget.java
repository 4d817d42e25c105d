/*
 * Filters the estimate form's result vector before saving. Each element is read as a three-level
 * map, taking the first key at each of the two outer levels. ESTIMATE_REQUEST rows are kept, and
 * ESTIMATE_ITEM rows are kept when both year and amount are filled in. Rows under any other table
 * name are discarded.
 */
package com.syvaza.dol.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

public class SaveEstimateBudget extends ProcessHelper implements ProcessAction{
	public Vector modifyResult() {
		Vector data = getResultForProcess();
		Vector resultTemp = new Vector();
		HashMap resultlv1 = new HashMap();
		String keylv1 = "";
		String keylv2 = "";
		HashMap resultlv2 = new HashMap();
		HashMap resultlv3 = new HashMap();
		String m_year;
		String amount;
		for(int i=0;i<data.size();i++) {
			resultlv1 = (HashMap)data.get(i);
			// Only the first key of each HashMap is examined, so an element whose map holds
			// several keys is judged by whichever key iteration yields first.
			keylv1 = (String)resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap)resultlv1.get(keylv1);
			keylv2 = (String)resultlv2.keySet().iterator().next();
			resultlv3 = (HashMap)resultlv2.get(keylv2);
			
			if("ESTIMATE_REQUEST".equals(keylv2)) {
				resultTemp.add(data.get(i));
			}else if("ESTIMATE_ITEM".equals(keylv2)) {
				m_year = (String)resultlv3.get("ESTIMATE_YEAR");
				amount = (String)resultlv3.get("ESTIMATE_AMOUNT");
				// items with an empty year or amount are dropped
				if("".equals(m_year) || "".equals(amount)) {
					
				}else {
					resultTemp.add(data.get(i));
				}
			}
		}
		return resultTemp;
	}


	public boolean validateResult() {
		return true;
	}
}
