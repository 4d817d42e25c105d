package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetMyTaskM;
import com.syvaza.asset.master.model.AssetReceiptAssetItemM;
import com.syvaza.asset.master.model.AssetlocationM;

import java.util.Vector;

/**
 * Single-value lookups and row inserts and updates for assets. Every failure is reported as
 * MasterDAOAssetException.
 */
public abstract interface MasterDAOAsset {

	public abstract String getTabProperties(String paramString) throws MasterDAOAssetException;

	public abstract String getAssetName(String paramString) throws MasterDAOAssetException;

	public abstract String getAttachType(String paramString) throws MasterDAOAssetException;

	public abstract String dropdownAttachFileType(String paramString) throws MasterDAOAssetException;

	public abstract String getDescriptionDelivery(String paramString) throws MasterDAOAssetException;

	/**
	 * Returns a count of received items for the given key, as an int.
	 */
	public abstract int getReceiveNum(String paramString) throws MasterDAOAssetException;

	public abstract String loadKeyAsset(String paramString) throws MasterDAOAssetException;

	public abstract int getBudgetYear(String paramString) throws MasterDAOAssetException;

	public abstract String getServiceDescription(String paramString) throws MasterDAOAssetException;

	public abstract String getEmailVendor(String paramString) throws MasterDAOAssetException;

	public abstract AssetReceiptAssetItemM getRecpAssetItem(String paramString) throws MasterDAOAssetException;

	public abstract String getWarranty(String paramString) throws MasterDAOAssetException;

	/**
	 * Checks whether an asset contract item row exists for the given pair of keys.
	 */
	public abstract boolean checkAssetContractItem(String paramString1, String paramString2)
			throws MasterDAOAssetException;

	public abstract boolean updateAssetContractItem(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	public abstract boolean insertAssetContractItem(String paramString1, String paramString2)
			throws MasterDAOAssetException;

	/**
	 * The insert methods that return int return the count or id that the implementation reports.
	 */
	public abstract int insertMovementTo(AssetlocationM paramAssetLocationM, String paramString1, String paramString2)
			throws MasterDAOAssetException;

	public abstract int insertMovementItem(AssetlocationM paramAssetLocationM, String paramString1, String paramString2)
			throws MasterDAOAssetException;

	public abstract int insertServiceMovement(AssetlocationM paramAssetLocationM, String paramString1,
			String paramString2) throws MasterDAOAssetException;

	public abstract int insertServiceUsed(AssetAsignmentM paramAssetAsignmentM, String paramString1,
			String paramString2, String paramString3) throws MasterDAOAssetException;

	public abstract int insertServiceReturn(String paramString1, String paramString2, String paramString3,
			String paramString4, String paramString5) throws MasterDAOAssetException;

	public abstract int insertReturnItem(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	/**
	 * Each task list (draft, approve, receive) is read for one user key.
	 */
	public abstract Vector<AssetMyTaskM> getMyDraft(String paramString) throws MasterDAOAssetException;

	public abstract Vector<AssetMyTaskM> getMyApprove(String paramString) throws MasterDAOAssetException;

	public abstract Vector<AssetMyTaskM> getMyReceive(String paramString) throws MasterDAOAssetException;

	/**
	 * The PO price is returned as an int, so any fraction of the amount is dropped.
	 */
	public abstract int getPricePO(int paramInt) throws MasterDAOAssetException;

	public abstract int insertAssetPrice(String paramString, int paramInt) throws MasterDAOAssetException;

	public abstract String getPoNo(int paramInt) throws MasterDAOAssetException;

	public abstract String getFilePath() throws MasterDAOAssetException;

	/**
	 * The status string uses the single-letter codes in BigCAssetConstant, such as STATUS_STOCK
	 * "S".
	 */
	public abstract String getStatusAsset(String paramString) throws MasterDAOAssetException;

	public abstract boolean updateStatusAsset(String paramString1, String paramString2) throws MasterDAOAssetException;

	/**
	 * Replacement operations: insert a new location, then update the old assignment and insert a
	 * new one.
	 */
	public abstract int insertAssetLocationReplace(AssetlocationM paramAssetLocationM, String paramString)
			throws MasterDAOAssetException;

	public abstract int updateAssetAssignAssetReplace(String paramString1, String paramString2)
			throws MasterDAOAssetException;

	public abstract int insertAssetAssignAssetReplace(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	/**
	 * Warranty, MA and contract item deletes are keyed by one string. They pair with the insert
	 * methods that follow them.
	 */
	public abstract int deleteAssetWarranty(String paramString) throws MasterDAOAssetException;

	public abstract int deleteAssetMA(String paramString) throws MasterDAOAssetException;

	public abstract int deleteAssetContractItem(String paramString) throws MasterDAOAssetException;

	public abstract int insertAssetWarranty(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	public abstract int insertAssetMA(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	public abstract int insertAssetContractItem(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	public abstract int updateAssetContractID(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	public abstract int updateAssetGroup(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	public abstract int updateAssetGroupItem(String paramString1, String paramString2, String paramString3)
			throws MasterDAOAssetException;

	/**
	 * The parameter name getBranchId is an int id, not a method call.
	 */
	public abstract String getBranchName(int getBranchId) throws MasterDAOAssetException;

	public abstract String getDesPeriod(String code) throws MasterDAOAssetException;

	public abstract String getBranchDes(String code) throws MasterDAOAssetException;

	public abstract String getWarrantyDesc(String code) throws MasterDAOAssetException;

	public abstract String getMADesc(String code) throws MasterDAOAssetException;

	public abstract int getOfficerID(String code) throws MasterDAOAssetException;

	/**
	 * Looks up the SRS number for an int id.
	 */
	public abstract String getSRSNumber(int code) throws MasterDAOAssetException;

	public abstract String getVendorName(int vendorId) throws MasterDAOAssetException;
}
