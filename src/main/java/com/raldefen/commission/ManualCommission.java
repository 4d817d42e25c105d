/*
 * Walks the rows returned by getResultForProcess and gives a SEQ to every commission row that
 * lacks one. Each row map's first key leads to a map from table name to a field map. When SEQ is
 * null or empty, the row gets the next number after what CommissionDAO.getSEQ returns for its
 * CHARGE_TYPE_ID and COMMISSION_ID. Changes are made in place in the field maps.
 */
package com.raldefen.commission;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;
import com.raldefen.commission.dao.CommissionDAO;
import com.raldefen.commission.dao.CommissionDAOImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualCommission extends ProcessHelper implements ProcessAction {
	
	Logger logger = Logger.getLogger(getClass());
	
	/**
	 * @see com.master.util.ProcessAction#modifyResult()
	 */
	public Vector modifyResult() {
		logger.debug("---- [ManualCommission] modifyResult");
		
		// The stored maximum is fetched once per charge type and commission ID; later rows of the
		// same pair continue counting in memory.
		HashMap lastSeqs = new HashMap();
		CommissionDAO commissionDAO = new CommissionDAOImpl();
		HashMap result = new HashMap();
		String tableName = "";
		HashMap fieldValue = null;
		int lastSeq = 0;
		
		Vector data = getResultForProcess();
		logger.debug("-- [ManualCommission] getResultForProcess : " + getResultForProcess());
		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			result = (HashMap) iterator.next();
			
			logger.debug("result HashMap ----- " + result);
			
			// Only the first key of each row map is read, and again for the table map below, so
			// each is expected to hold a single entry.
			String key = (String) (result.keySet()).iterator().next();
			logger.debug("[ManualCommission] First Key : " + key);
						
			HashMap value = (HashMap) result.get(key);
			logger.debug("[ManualCommission] Value : " + value.toString());
						
			tableName =	(String) (value.keySet()).iterator().next();
			logger.debug("[ManualCommission] tableName -------- " + tableName);
			
			fieldValue = (HashMap) value.get(tableName);
			logger.debug("[ManualCommission] fieldValue.get(SEQ)" + fieldValue.get("SEQ"));
			
			String chargeTypeId =  (String) fieldValue.get("CHARGE_TYPE_ID");
			String commissionId =  (String) fieldValue.get("COMMISSION_ID");
			
			// HashMap equality compares contents, so a fresh map with the same pair finds the
			// counter stored for an earlier row.
			HashMap fieldSearch = new HashMap();
			fieldSearch.put("CHARGE_TYPE_ID", chargeTypeId);
			fieldSearch.put("COMMISSION_ID", commissionId);
			
			// Rows without a SEQ get consecutive numbers following the last one stored
			if (fieldValue.get("SEQ") == null || "".equals(fieldValue.get("SEQ"))) {
				try {
					if (!lastSeqs.containsKey(fieldSearch)) {
						lastSeqs.put(fieldSearch, new Integer(commissionDAO.getSEQ(fieldSearch)));
					}
					lastSeq = ((Integer) lastSeqs.get(fieldSearch)).intValue();
					logger.debug("[ManualCommission] lastSeq = " + lastSeq);
					String newSeq = String.valueOf(lastSeq + 1);
					fieldValue.put("SEQ", newSeq);
					// If getSEQ returns 5, three SEQ-less rows of one pair get "6", "7" and "8".
					lastSeqs.put(fieldSearch, new Integer(lastSeq + 1));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		logger.debug("[ManualCommission] data = " + data);
		
		// Callers see the new SEQ values only through the row maps changed in place.
		return null;
	}

	/**
	 * @see com.master.util.ProcessAction#validateResult()
	 */
	public boolean validateResult() {
		return false;
	}
}
