/*
 * Declares one operation that takes direct-debit generation criteria and reports failure as
 * PCMSException.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.GenerateDirectDebitCriteriaM;

public interface GenerateDirectDebitDAO {
	
	public void callProcedureDirectDebitOut(GenerateDirectDebitCriteriaM criteriaM) throws PCMSException;

}
