package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.util.Vector;

import org.json.JSONObject;

/**
 * Installment data access; results come back as a JSONObject or an untyped Vector.
 */
public abstract interface ServiceInstallmentDAO
{
  public abstract JSONObject getCont_asset(String AssetCode)
    throws PCMSException;

  /**
   * Adds one SERVICE_UNPAID_INSTALLMENT insert per month to storeActionList, num months from
   * MONTH_TYPE and YEAR_TYPE, with installment numbers counted from begin, and returns the list.
   */
  public abstract Vector getInstallment_MONTH(int begin, int num, String INSTALLMENT_TYPE, String INSTALLMENT_NAME, String INSTALLMENT_AMT, String Remark, String MONTH_TYPE, String YEAR_TYPE, Vector storeActionList)
    throws PCMSException;
}
