package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetEmailContentM;
import com.syvaza.asset.master.model.AssetEmailSendToVendorM;
import com.syvaza.asset.master.model.AssetVM;
import com.syvaza.asset.master.model.AssetlocationM;

import java.util.List;
import java.util.Vector;

/**
 * Data access for asset services: location changes, assignments, used items, status updates and
 * vendor email content.
 */
public abstract interface AssetServiceDAO {
	

	public String RequesterDetail(int paramInt) throws Exception;
	
	public String find_assetlocationid(String paramString) throws Exception;

	/**
	 * The boolean result reports whether the call succeeded. Whether an update or an insert
	 * happens is decided inside the implementation.
	 */
	public boolean UpdateOrInsertAssetLocation(AssetlocationM paramAssetLocationM) throws Exception;

	/**
	 * Takes a single String and returns a list of strings, one per asset the call processes.
	 */
	public List<String> UpdateOrInsertAssetLocationAllAsset(String paramString) throws Exception;

	public int InsertAssetLocation(AssetlocationM paramAssetLocationM) throws Exception;

	public int UpdateAssetLocation(AssetlocationM paramAssetLocationM) throws Exception;

	public boolean UpdateStatus(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5) throws Exception;

	public boolean InsertAsset_AssetAssignment(AssetAsignmentM paramAssetAsignmentM) throws Exception;

	public boolean UpdateAsset_AssetAssignment(AssetAsignmentM paramAssetAsignmentM) throws Exception;

	/**
	 * Two int ids and two strings identify the used item row to insert.
	 */
	public boolean InsertUsed_Item(int paramInt1, String paramString1, int paramInt2, String paramString2) throws Exception;

	public boolean UpdateUsed_Item(String paramString1, String paramString2) throws Exception;

	public boolean UpdataStatus_AssetAssignMent(String paramString) throws Exception;

	public String LocationDetail(int paramInt) throws Exception;

	public String LoadUsageId(String paramString) throws Exception;

	public String LoadServiceReqCode(int paramInt) throws Exception;

	/**
	 * Maps an array of ids to asset codes, and the codes can be passed on to SelectAsset_itemView.
	 */
	public List<String> SelectAsset_Code(String[] paramArrayOfString) throws Exception;

	public List<AssetVM> SelectAsset_itemView(List<String> paramList)	throws Exception;
	
	/**
	 * Loads vendor recipients for a request id together with a list of asset codes. The result
	 * feeds the vendor email built from loadformatEmail.
	 */
	public List<AssetEmailSendToVendorM> loadVendorDetail(int paramInt,	List<String> paramList) throws Exception;
	
	/**
	 * The String is a content code such as SEND_TO_VENDOR_EMAIL_FORMAT_CONTENT_CODE.
	 */
	public AssetEmailContentM loadformatEmail(String paramString)
			throws Exception;
	
	public Vector checkAmtProduct(String string )
			throws Exception;

	
}
