package com.syvaza.pcms.asset.dao;

import java.util.HashMap;
import java.util.Vector;

public interface MasterDAOAsset {
	public String getBankName(String bankID) throws MasterDAOAssetException;
	public String getStructName(String structCode) throws MasterDAOAssetException;
	public String getStrucAll(String structCode) throws MasterDAOAssetException;
	public String getSubjectNo() throws MasterDAOAssetException;
	public HashMap summaryAllDept(String YYYYMMDD, String beforAfterFilter ,String ASSETBEFORE) throws MasterDAOAssetException;
	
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
	
	public String getGroupDocument(String AssetKey)throws MasterDAOAssetException;
	
	public Vector getAssetApprover(double TotalOfPrice, String structCode)throws MasterDAOAssetException;
	
	public Vector getDataSaveArea(Vector ResultList) throws MasterDAOAssetException;
	
	public Vector getCustomerID(String CUSTOMERNOIDCODENO, String customerTitle) throws MasterDAOAssetException;
	
	public Vector getContractID(String conNo) throws MasterDAOAssetException;
	
	public String getOldRentObj(String nRentID)throws MasterDAOAssetException;
	
	public String getStructureFirst(String structId)throws MasterDAOAssetException;
	
	public String getStructureLast(String structId)throws MasterDAOAssetException;
	public String getAppointMentService(String ASSETNO)throws MasterDAOAssetException;
}
