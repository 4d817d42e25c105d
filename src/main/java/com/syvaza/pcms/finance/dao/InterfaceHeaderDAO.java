/*
 * Contract for drawing the next import payment sequence number and running the header procedure
 * with a caller-supplied action.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.InterfaceHeaderCriteriaM;

public interface InterfaceHeaderDAO {

    public Integer getImportPaymentSeqNextVal() throws PCMSException;
    
    public void callProcedureImportPaymentIn(InterfaceHeaderCriteriaM criM, String action) throws PCMSException;

}
