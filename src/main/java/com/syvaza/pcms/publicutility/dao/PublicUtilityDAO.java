/*
 * Declares three operations: running a stored procedure with criteria and a sequence number, and
 * reading the current and the next value of a sequence.
 */
package com.syvaza.pcms.publicutility.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.publicutility.model.PublicUtilityCriteriaM;

public interface PublicUtilityDAO {

	public abstract void callProcedureWaterIn(PublicUtilityCriteriaM publicUtilityCriM, int importingSeq) throws PCMSException;


	public abstract Integer getWaterInSeqCurrentVal() throws PCMSException;
	
	public abstract Integer getWaterInSeqNextVal() throws PCMSException;

}
