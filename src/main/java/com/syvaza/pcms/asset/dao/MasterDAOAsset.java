/*
 * Declares the lookups the asset module reads. Each takes string or numeric keys and returns a
 * String, a HashMap or a Vector. Every failure surfaces as the checked MasterDAOAssetException.
 * Instances come from MasterDAOAssetFactory, which builds a new MasterDAOAssetImpl on each call.
 */
package com.syvaza.pcms.asset.dao;

import java.util.HashMap;
import java.util.Vector;

public interface MasterDAOAsset {
	public String getBankName(String bankID) throws MasterDAOAssetException;
	public String getStructName(String userName) throws MasterDAOAssetException;
	public String getStrucAll(String complainID) throws MasterDAOAssetException;
	public String getSubjectNo() throws MasterDAOAssetException;
	/**
	 * Raw HashMap and Vector results carry no element types, so callers must cast the entries they
	 * read; only getAssetByNo declares its element type.
	 */
	public HashMap summaryAllDept(String org_id, String cont_rent_no ,String cont_id) throws MasterDAOAssetException;
	
	/**
	 * @FUNCTION : get Aumphut data Filter by Province
	 * @param PROVINCECODE
	 */
	public Vector getAumPhurFilterByProvince(String PROVINCECODE)throws MasterDAOAssetException;
	public Vector getTumBonFilterByAumPhur(String AUMPURCODE)throws MasterDAOAssetException;
	public HashMap getStructureDataFieterByUSerLogin(String userLogin)throws MasterDAOAssetException;
	
	//for AssetModule
	public Vector<HashMap> getAssetByNo(String ASSETNO)throws MasterDAOAssetException;
	
	public String getAssetNo(String AssetKey)throws MasterDAOAssetException;
	
	public String getGroupDocument(String objCode)throws MasterDAOAssetException;
	
	/**
	 * The only lookup with a numeric key: a double total alongside a role string.
	 */
	public Vector getAssetApprover(double TotalOfPrice, String role)throws MasterDAOAssetException;
	
	public Vector getDataSaveArea(Vector ResultList) throws MasterDAOAssetException;
	
	public Vector getCustomerID(String serviceReq, String assetID) throws MasterDAOAssetException;
	
	public Vector getContractID(String assetID) throws MasterDAOAssetException;
	
	public String getOldRentObj(String serviceID)throws MasterDAOAssetException;
	
	public String getStructureFirst(String userName)throws MasterDAOAssetException;
	
	public String getStructureLast(String serviceID)throws MasterDAOAssetException;
	public String getAppointMentService(String serviceID)throws MasterDAOAssetException;
}
