package com.syvaza.pcms.service.dao;

import com.syvaza.cache.data.CacheDataM;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.ServiceRequestDataM;

import java.sql.Connection;
import java.util.Vector;

public interface ServiceRequestDAO {





	/**
	 * Takes the caller's connection, so commit and close stay with the caller.
	 */
	public void saveTableSERVICE_REQUEST (Vector<ServiceRequestDataM> storeVector,Connection conn) throws PCMSException;
    /**
     * Returns the stored requests whose IDs are listed in serviceReqIDList, separated by "|" or ",".
     */
    public Vector<ServiceRequestDataM> loadServiceRequest(String serviceReqIDList) throws PCMSException;
    public String getHtmlAssetNoList(String serviceReqNo) throws Exception;

	/**
	 * Each clone method copies the record named by its second argument, from tables in schema,
	 * into a new service request with the given type, objective type and status, linked to the
	 * assignment assignedId; each copied asset gets a gauge row of gaugeType, marked changed by
	 * isGaugeChange. The result reports success.
	 */
	public boolean cloneService(String schema,String reqId,String assignedId,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	/**
	 * The ByAsset variants also take an asset code pattern, limiting the copy to the assets that
	 * match it; the plain variants pass "%".
	 */
	public boolean cloneServiceByAsset(String schema,String reqId,String assignedId,String assetCode,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	public boolean cloneApplication(String schema,String appId,String assignedId,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
        public boolean cloneApplicationByAsset(String schema,String appId,String assignedId,String assetCode,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	public boolean cloneLawsuit(String schema,String lawId,String assignedId,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	public boolean updateServiceRequestStatus(Vector<ServiceRequestDataM> storeVector) throws PCMSException;
	public boolean cloneProject(String schema,String projId,String assignedId,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	public boolean cloneProjectByAsset(String schema,String projId,String assignedId,String assetCode,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	public boolean cloneAsset(String schema,String assetCode,String assignedId,String servReqType,String servObjType,String servStatus,String gaugeType,boolean isGaugeChange) throws Exception;
	/**
	 * The BUT001 and NotBUT001 lookups return cache entries for the two subsets of the company
	 * structure.
	 */
	public Vector<CacheDataM> getCompanyStrucBUT001CacheDataM()throws PCMSException;
	public Vector<CacheDataM> getCompanyStrucNotBUT001CacheDataM()throws PCMSException;



}
