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
     * Returns the stored requests for the given service number.
     */
    public Vector<ServiceRequestDataM> loadServiceRequest(String service_no) throws PCMSException;
    public String getHtmlAssetNoList(String serviceReqNo) throws Exception;

	/**
	 * Each clone method copies data from sourceServiceNo under the given document, customer and
	 * owner; isNew is passed through to choose how the target is made, and the result reports
	 * success.
	 */
	public boolean cloneService(String sourceServiceNo,String cloneType,String docCode,String customerBp,String createdBy,String ownerCode,String responsiblePerson,boolean isNew) throws Exception;
	/**
	 * The ByAsset variants take an explicit target service number and asset code, limiting the
	 * copy to one asset.
	 */
	public boolean cloneServiceByAsset(String sourceServiceNo,String targetServiceNo,String createdBy,String ownerCode,String assetOrganize,String docCode,String customerBp,String assetCode,boolean isNew) throws Exception;
	public boolean cloneApplication(String sourceServiceNo,String cloneType,String docCode,String customerBp,String createdBy,String applType,String ownerCode,boolean isNew) throws Exception;
        public boolean cloneApplicationByAsset(String sourceServiceNo,String cloneType,String docCode,String customerBp,String createdBy,String ownerCode,String applType,String assetCode,boolean isNew) throws Exception;
	public boolean cloneLawsuit(String sourceServiceNo,String cloneType,String docCode,String customerBp,String createdBy,String lawNo,String ownerCode,boolean isNew) throws Exception;
	public boolean updateServiceRequestStatus(Vector<ServiceRequestDataM> storeVector) throws PCMSException;
	public boolean cloneProject(String sourceServiceNo,String cloneType,String docCode,String customerBp,String createdBy,String ownerCode,String responsiblePerson,boolean isNew) throws Exception;
	public boolean cloneProjectByAsset(String sourceServiceNo,String targetServiceNo,String createdBy,String ownerCode,String assetOrganize,String docCode,String customerBp,String assetCode,boolean isNew) throws Exception;
	public boolean cloneAsset(String sourceServiceNo,String cloneType,String docCode,String customerBp,String createdBy,String ownerCode,String responsiblePerson,boolean isNew) throws Exception;
	/**
	 * The BUT001 and NotBUT001 lookups return cache entries for the two subsets of the company
	 * structure.
	 */
	public Vector<CacheDataM> getCompanyStrucBUT001CacheDataM()throws PCMSException;
	public Vector<CacheDataM> getCompanyStrucNotBUT001CacheDataM()throws PCMSException;



}
