package com.syvaza.pcms.service.dao;

import com.syvaza.cache.data.CacheDataM;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.FollowUpAssignmentM;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceVerifyM;

import java.sql.Connection;
import java.util.Vector;

/**
 * Operations on service assignments and on the cache lists used with them.
 */
public abstract interface ServiceAssignMentDAO
{
  public abstract void saveTableSERVICE_ASSIGNMENT(ServiceAssignmentDataM paramServiceAssignmentDataM, Connection paramConnection) throws PCMSException;

  /**
   * Saves a whole Vector of assignments on the caller's Connection, so the caller owns commit and
   * close.
   */
  public abstract void saveTableSERVICE_ASSIGNMENT(String paramString1, String paramString2, Vector<ServiceAssignmentDataM> paramVector, Connection paramConnection) throws PCMSException;

  public abstract boolean updateServiceRequest(Vector<ServiceAssignmentDataM> paramVector)
    throws PCMSException;

  public abstract Vector<CacheDataM> getOfficerCacheDataM()
    throws PCMSException;

  public abstract Vector<CacheDataM> getObjectTiveTypeCacheDataM(String paramString)
    throws PCMSException;

  public abstract Vector<CacheDataM> getUrgentTypeCacheDataM()
    throws PCMSException;

  public abstract Vector<ServiceVerifyM> getServiceForSendVerify(String paramString)
    throws PCMSException;

  /**
   * Takes three plain strings whose meaning is fixed by the implementing class.
   */
  public abstract boolean updateServiceRequestStatus(String paramString1, String paramString2, String paramString3)
    throws PCMSException;

  public abstract Vector<FollowUpAssignmentM> getFollowUpAssignment(String paramString)
    throws PCMSException;
}
