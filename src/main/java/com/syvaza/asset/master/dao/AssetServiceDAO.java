/*
 * Declares the service-side data operations on assets. These cover requester and location lookups,
 * inserting or updating asset locations and assignments, used-item records, status updates, and
 * looking up asset codes from barcodes. They also cover vendor details and email formats tied to a
 * repair id, and a product amount check by barcode. Every method throws Exception, so each caller
 * has to catch or declare it, and the interface fixes nothing about connections or transactions.
 */
package com.syvaza.asset.master.dao;

import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetEmailContentM;
import com.syvaza.asset.master.model.AssetEmailSendToVendorM;
import com.syvaza.asset.master.model.AssetVM;
import com.syvaza.asset.master.model.AssetlocationM;

import java.util.List;
import java.util.Vector;

public abstract interface AssetServiceDAO {
	

	public String RequesterDetail(int officer_id) throws Exception;
	
	public String find_assetlocationid(String assetCode) throws Exception;

	public boolean UpdateOrInsertAssetLocation(AssetlocationM assetlocationm) throws Exception;

	public List<String> UpdateOrInsertAssetLocationAllAsset(String assetitemcode) throws Exception;

	public int InsertAssetLocation(AssetlocationM assetlocationm) throws Exception;

	public int UpdateAssetLocation(AssetlocationM assetlocationm) throws Exception;

	/**
	 * Takes the table, key column, key value, column to set and new value as separate strings, so
	 * this one method serves many tables.
	 */
	public boolean UpdateStatus(String tablename, String key, String keyvalue, String field, String Status) throws Exception;

	public boolean InsertAsset_AssetAssignment(AssetAsignmentM assetasignmentm) throws Exception;

	public boolean UpdateAsset_AssetAssignment(AssetAsignmentM assetasignmentm) throws Exception;

	public boolean InsertUsed_Item(int assetusedid, String assetcode, int organizeid, String create_by) throws Exception;

	public boolean UpdateUsed_Item(String returnItemId, String assetcode) throws Exception;

	public boolean UpdataStatus_AssetAssignMent(String assetcode) throws Exception;

	public String LocationDetail(int locationId) throws Exception;

	public String LoadUsageId(String servicereqcode) throws Exception;

	public String LoadServiceReqCode(int usageid) throws Exception;

	/**
	 * Returns codes as a List of String, the same type SelectAsset_itemView accepts, so the two
	 * calls can be chained from barcodes to asset views.
	 */
	public List<String> SelectAsset_Code(String[] barcode) throws Exception;

	public List<AssetVM> SelectAsset_itemView(List<String> assetcode)	throws Exception;
	
	public List<AssetEmailSendToVendorM> loadVendorDetail(int assetRepairId,	List<String> AssetCode) throws Exception;
	
	public AssetEmailContentM loadformatEmail(String content_code)
			throws Exception;
	
	public Vector checkAmtProduct(String barcode )
			throws Exception;

	
}
