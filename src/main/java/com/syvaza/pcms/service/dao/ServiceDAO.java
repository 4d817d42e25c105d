/*
 * Declares the data operations behind service requests. These cover loading and saving a request's
 * data as an untyped HashMap, and generating request codes from a prefix and running numbers. It
 * also covers a set of create_MD methods that turn vectors of asset, contract or customer maps
 * into result maps. Further lookups return officers, property and local tax records by ID, asset
 * number, land number or asset code and year, along with status descriptions and structure codes.
 * Two inserts record a tax entry for adjustment along with a remark.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.CompanyOfficerM;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.service.model.LocalTaxM;
import com.syvaza.pcms.service.model.PropertyTaxM;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

public abstract interface ServiceDAO
{
  public abstract HashMap Load_COM031(String serviceReqID)
    throws PCMSException;

  /**
   * Unlike the loader, the save takes the caller's Connection, so it runs on whatever connection
   * the caller supplies; userName is passed in alongside the data.
   */
  public abstract void Save_COM031(String serviceReqID, HashMap data, String userName, Connection conn)
    throws PCMSException;

  public abstract String create_SERVICE_REQ_CODE(String prefix)
    throws PCMSException;

  public abstract String create_RUNNING_RECIEVE_STORY()
    throws PCMSException;

  /**
   * The create_MD methods take and return raw HashMap rows, so their keys and value types are
   * fixed only by the implementations and their callers, not by this interface.
   */
  public abstract Vector<HashMap> create_MD1131149960(Vector<HashMap> vASSET)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131325120(Vector<HashMap> vASSET)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD11314564(Vector<HashMap> vCONTRACT)
    throws PCMSException;

  /**
   * Returns one map built from the whole contract vector, unlike its neighbours, which return a
   * vector.
   */
  public abstract HashMap create_MD113149696(Vector<HashMap> vCONTRACT)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131658492(Vector<HashMap> vCUSTOMER)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131424335M(Vector<HashMap> vASSET)
    throws PCMSException;

  public abstract Vector<HashMap> create_MD1131513669M(Vector<HashMap> vASSET)
    throws PCMSException;

  /**
   * Takes a single customer ID instead of a vector.
   */
  public abstract HashMap create_MD113120757(String CUSTOMER_ID)
    throws PCMSException;

  public abstract ServiceRequestM getServiceRequestM(String serviceReqID)
    throws PCMSException;

  public abstract CompanyOfficerM getCompanyOfficerM(String userName)
    throws PCMSException;

  public abstract PropertyTaxM getPropertyTaxByAssetNo(String assetNo)
    throws PCMSException;

  public abstract LocalTaxM getLocalTaxM(String localTaxID)
    throws PCMSException;

  public abstract LocalTaxM getLocalTaxByAssetNo(String assetNo)
    throws PCMSException;

  public abstract Vector getLoadUpdateResultServicePropertyTaxSubmit(String serviceSeqId, String organize_id)
    throws PCMSException;

  public abstract Vector getLoadUpdateResultServicePropertyTaxRecord(String serviceSeqId, String organize_id)
    throws PCMSException;

  public abstract LocalTaxM getLocalTaxByLandNumber(String landNumber)
    throws PCMSException;

  /**
   * Reports success as a boolean instead of throwing for every failure.
   */
  public abstract boolean insertLocalTaxToAdjust(String localTaxID, String remark)
    throws PCMSException;

  public abstract PropertyTaxM getPropertyTaxM(String propertyTaxID)
    throws PCMSException;

  /**
   * Overload keyed by asset code and year instead of a property tax ID.
   */
  public abstract PropertyTaxM getPropertyTaxM(String assetCode, String year)
    throws PCMSException;

  public abstract String getStatusDesc(String statusID)
    throws PCMSException;

  public abstract HashMap getLocalTaxAdvanceDesc(String localTaxID)
    throws PCMSException;

  public abstract boolean insertPropertyTaxToAdjust(String propertyTaxID, String remark)
    throws PCMSException;

  public abstract String getStructureCode(String username)
    throws PCMSException;
}
