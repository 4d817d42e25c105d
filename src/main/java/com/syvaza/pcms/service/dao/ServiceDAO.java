package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.CompanyOfficerM;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.service.model.LocalTaxM;
import com.syvaza.pcms.service.model.PropertyTaxM;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Loading, saving and code generation for service requests, plus property tax and local tax
 * lookups.
 */
public abstract interface ServiceDAO
{
  public abstract HashMap Load_COM031(String paramString)
    throws PCMSException;

  /**
   * Works on the caller's Connection, so this save can share a transaction with other writes.
   */
  public abstract void Save_COM031(String paramString1, HashMap paramHashMap, String paramString2, Connection paramConnection)
    throws PCMSException;

  public abstract String create_SERVICE_REQ_CODE(String paramString)
    throws PCMSException;

  public abstract String create_RUNNING_RECIEVE_STORY()
    throws PCMSException;

  /**
   * The create_MD methods each take and return rows as HashMaps; their keys are set by the
   * implementing class.
   */
  public abstract Vector<HashMap> create_MD1131149960(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131325120(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD11314564(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract HashMap create_MD113149696(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131658492(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131424335M(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131513669M(Vector<HashMap> paramVector)
    throws PCMSException;

  public abstract HashMap create_MD113120757(String paramString)
    throws PCMSException;

  public abstract ServiceRequestM getServiceRequestM(String paramString)
    throws PCMSException;

  public abstract CompanyOfficerM getCompanyOfficerM(String paramString)
    throws PCMSException;

  /**
   * Property tax can be found by asset number, by one key, or by a pair of keys through the
   * overload below.
   */
  public abstract PropertyTaxM getPropertyTaxByAssetNo(String paramString)
    throws PCMSException;

  public abstract LocalTaxM getLocalTaxM(String paramString)
    throws PCMSException;

  public abstract LocalTaxM getLocalTaxByAssetNo(String paramString)
    throws PCMSException;

  public abstract Vector getLoadUpdateResultServicePropertyTaxSubmit(String paramString1, String paramString2)
    throws PCMSException;

  public abstract Vector getLoadUpdateResultServicePropertyTaxRecord(String paramString1, String paramString2)
    throws PCMSException;

  /**
   * Local tax can also be found by land number as well as by asset number or a single key.
   */
  public abstract LocalTaxM getLocalTaxByLandNumber(String paramString)
    throws PCMSException;

  public abstract boolean insertLocalTaxToAdjust(String paramString1, String paramString2)
    throws PCMSException;

  public abstract PropertyTaxM getPropertyTaxM(String paramString)
    throws PCMSException;

  public abstract PropertyTaxM getPropertyTaxM(String paramString1, String paramString2)
    throws PCMSException;

  public abstract String getStatusDesc(String paramString)
    throws PCMSException;

  public abstract HashMap getLocalTaxAdvanceDesc(String paramString)
    throws PCMSException;

  public abstract boolean insertPropertyTaxToAdjust(String paramString1, String paramString2)
    throws PCMSException;

  public abstract String getStructureCode(String paramString)
    throws PCMSException;
}
