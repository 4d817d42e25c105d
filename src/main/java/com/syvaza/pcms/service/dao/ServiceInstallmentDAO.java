package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.util.Vector;

import org.json.JSONObject;

/**
 * Installment data access; results come back as a JSONObject or an untyped Vector.
 */
public abstract interface ServiceInstallmentDAO
{
  public abstract JSONObject getCont_asset(String paramString)
    throws PCMSException;

  /**
   * Takes two ints and six strings, plus a Vector whose contents are set by the implementing
   * class.
   */
  public abstract Vector getInstallment_MONTH(int paramInt1, int paramInt2, String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, Vector paramVector)
    throws PCMSException;
}
