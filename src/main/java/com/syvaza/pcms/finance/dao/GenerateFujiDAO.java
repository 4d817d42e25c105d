/*
 * Contract for running the Fuji output procedure call, reporting failure as PCMSException.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.GenerateFujiCriteriaM;

public interface GenerateFujiDAO {

    public void callProcedureFujiOut(GenerateFujiCriteriaM criM) throws PCMSException;

}
