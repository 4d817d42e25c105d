/*
 * Declares the main asset data operations. These cover lookups of names, descriptions and settings
 * by code, and receipt, contract, warranty and maintenance records. They also cover movement, use
 * and return records, per-user task lists, purchase prices, and a group of calls taking both an
 * asset code and a replacement code. Every method throws the checked MasterDAOAssetException, so
 * callers must catch or declare it. Interface members are implicitly public and abstract in Java,
 * so those keywords change nothing here; MasterDAOAssetFactory returns an implementation.
 */
package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetMyTaskM;
import com.syvaza.asset.master.model.AssetReceiptAssetItemM;
import com.syvaza.asset.master.model.AssetlocationM;

import java.util.Vector;

public abstract interface MasterDAOAsset {

	public abstract String getTabProperties(String tabName) throws MasterDAOAssetException;

	public abstract String getAssetName(String assetType) throws MasterDAOAssetException;

	public abstract String getAttachType(String attachTypeCode) throws MasterDAOAssetException;

	public abstract String dropdownAttachFileType(String entityID) throws MasterDAOAssetException;

	public abstract String getDescriptionDelivery(String po_item_id) throws MasterDAOAssetException;

	/**
	 * Returns a primitive int, so a missing receipt item cannot come back as null; which value
	 * marks that case is up to the implementation.
	 */
	public abstract int getReceiveNum(String receipt_item_id) throws MasterDAOAssetException;

	public abstract String loadKeyAsset(String asset_Code) throws MasterDAOAssetException;

	public abstract int getBudgetYear(String spending_id) throws MasterDAOAssetException;

	public abstract String getServiceDescription(String service_id) throws MasterDAOAssetException;

	public abstract String getEmailVendor(String supplier_id) throws MasterDAOAssetException;

	public abstract AssetReceiptAssetItemM getRecpAssetItem(String receipt_item_id) throws MasterDAOAssetException;

	public abstract String getWarranty(String assetCode) throws MasterDAOAssetException;

	/**
	 * The check, update and insert for contract items share the order contract id then asset id,
	 * and update also takes the previous contract id as oldCon.
	 */
	public abstract boolean checkAssetContractItem(String contratID, String assetID)
			throws MasterDAOAssetException;

	public abstract boolean updateAssetContractItem(String contratID, String assetID, String oldCon)
			throws MasterDAOAssetException;

	/**
	 * This two-argument insertAssetContractItem returns boolean, while the three-argument overload
	 * further down returns int. Adding or dropping the username argument switches both which
	 * method runs and what its result means.
	 */
	public abstract boolean insertAssetContractItem(String contratID, String assetID)
			throws MasterDAOAssetException;

	public abstract int insertMovementTo(AssetlocationM assetlocationm, String movement_id, String company_dept_id)
			throws MasterDAOAssetException;

	public abstract int insertMovementItem(AssetlocationM assetlocationm, String movement_id, String movement_item_id)
			throws MasterDAOAssetException;

	public abstract int insertServiceMovement(AssetlocationM assetlocationm, String movement_id,
			String service_type) throws MasterDAOAssetException;

	public abstract int insertServiceUsed(AssetAsignmentM assetasignmentm, String asset_use_id,
			String serviceType, String picture_v) throws MasterDAOAssetException;

	public abstract int insertServiceReturn(String asset_return_id, String return_by, String receive_by,
			String receive_date, String picture_v) throws MasterDAOAssetException;

	public abstract int insertReturnItem(String asset_return_id, String return_item_id, String asset_code)
			throws MasterDAOAssetException;

	/**
	 * The three task lists share one element type, AssetMyTaskM, and each is selected by user
	 * name.
	 */
	public abstract Vector<AssetMyTaskM> getMyDraft(String username) throws MasterDAOAssetException;

	public abstract Vector<AssetMyTaskM> getMyApprove(String username) throws MasterDAOAssetException;

	public abstract Vector<AssetMyTaskM> getMyReceive(String username) throws MasterDAOAssetException;

	/**
	 * po_item_id is an int here and in getPoNo but a String in getDescriptionDelivery and
	 * getRecpAssetItem-style calls, so callers convert between the two forms.
	 */
	public abstract int getPricePO(int po_item_id) throws MasterDAOAssetException;

	public abstract int insertAssetPrice(String assetCode, int price) throws MasterDAOAssetException;

	public abstract String getPoNo(int po_item_id) throws MasterDAOAssetException;

	public abstract String getFilePath() throws MasterDAOAssetException;

	public abstract String getStatusAsset(String asset_Code) throws MasterDAOAssetException;

	public abstract boolean updateStatusAsset(String asset_Code, String status) throws MasterDAOAssetException;

	/**
	 * From here to updateAssetGroupItem, each method takes an asset code together with a
	 * replacement code and returns an int, and most also take the acting user name. The interface
	 * sets no order among these calls, so any sequence they need lives in the caller.
	 */
	public abstract int insertAssetLocationReplace(AssetlocationM assetlocationm, String oldAsset_code)
			throws MasterDAOAssetException;

	public abstract int updateAssetAssignAssetReplace(String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int insertAssetAssignAssetReplace(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int deleteAssetWarranty(String assetReplace) throws MasterDAOAssetException;

	public abstract int deleteAssetMA(String assetReplace) throws MasterDAOAssetException;

	public abstract int deleteAssetContractItem(String assetReplace) throws MasterDAOAssetException;

	public abstract int insertAssetWarranty(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int insertAssetMA(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int insertAssetContractItem(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int updateAssetContractID(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int updateAssetGroup(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	public abstract int updateAssetGroupItem(String assetCode, String assetReplace, String username)
			throws MasterDAOAssetException;

	/**
	 * getBranchName takes a numeric branch id while getBranchDes takes a string code, so the two
	 * do not accept the same key type.
	 */
	public abstract String getBranchName(int branchID) throws MasterDAOAssetException;

	public abstract String getDesPeriod(String code) throws MasterDAOAssetException;

	public abstract String getBranchDes(String code) throws MasterDAOAssetException;

	public abstract String getWarrantyDesc(String code) throws MasterDAOAssetException;

	public abstract String getMADesc(String code) throws MasterDAOAssetException;

	/**
	 * getOfficerID maps a string code to an int, and getSRSNumber goes the other way, from an int
	 * to a string.
	 */
	public abstract int getOfficerID(String code) throws MasterDAOAssetException;

	public abstract String getSRSNumber(int code) throws MasterDAOAssetException;

	public abstract String getVendorName(int vendorId) throws MasterDAOAssetException;
}
