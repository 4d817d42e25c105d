/*
 * Declares the data operations behind service assignment. It saves assignment rows, either one at
 * a time or as a batch for a unique ID and organisation, and updates service requests and their
 * status. It also loads cache lists of officers, objective types and urgent types, and reads data
 * for verification and follow-up by user.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.cache.data.CacheDataM;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.FollowUpAssignmentM;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceVerifyM;

import java.sql.Connection;
import java.util.Vector;

public abstract interface ServiceAssignMentDAO
{
  /**
   * Works on the caller's open Connection instead of opening its own, so the write can share that
   * connection with the caller's other statements.
   */
  public abstract void saveTableSERVICE_ASSIGNMENT(ServiceAssignmentDataM assignM, Connection conn) throws PCMSException;

  /**
   * Batch form of the save for all entries of vASSIGN, tied to uniqueID and orgID, again on the
   * caller's Connection.
   */
  public abstract void saveTableSERVICE_ASSIGNMENT(String uniqueID, String orgID, Vector<ServiceAssignmentDataM> vASSIGN, Connection conn) throws PCMSException;

  public abstract boolean updateServiceRequest(Vector<ServiceAssignmentDataM> vASSIGN)
    throws PCMSException;

  public abstract Vector<CacheDataM> getOfficerCacheDataM()
    throws PCMSException;

  /**
   * popupName selects which objective-type list is loaded.
   */
  public abstract Vector<CacheDataM> getObjectTiveTypeCacheDataM(String popupName)
    throws PCMSException;

  public abstract Vector<CacheDataM> getUrgentTypeCacheDataM()
    throws PCMSException;

  public abstract Vector<ServiceVerifyM> getServiceForSendVerify(String serviceReqID)
    throws PCMSException;

  /**
   * Sets the requests listed in serviceReqID (separated by "|") of one organisation to status
   * TSS1310, updated by updateBy.
   */
  public abstract boolean updateServiceRequestStatus(String serviceReqID, String orginzeID, String updateBy)
    throws PCMSException;

  /**
   * Returns the follow-up assignments for the given user name.
   */
  public abstract Vector<FollowUpAssignmentM> getFollowUpAssignment(String userName)
    throws PCMSException;
}
