/*
 * Declares the data access operations over a temporary table of interface records. Callers fill
 * the table, read it back as PO asset and receipt asset lists, adjust item quantities, and write
 * and read receipt logs. Every method declares MasterDataHPDAOException, so callers handle one
 * checked type.
 */
package com.syvaza.asset.manual.MasterDataHP;

import com.syvaza.asset.master.model.PO_AssetM;
import com.syvaza.asset.master.model.PO_Asset_ItemM;
import com.syvaza.asset.master.model.ReceiptLogM;
import com.syvaza.asset.master.model.Receipt_AssetM;
import com.syvaza.asset.master.model.Receipt_Asset_ItemM;
import com.syvaza.asset.master.model.TempOracleM;

import java.util.List;

public interface MasterDataHPDAO {
	public int ImportDataOracle() throws MasterDataHPDAOException;

	public int InsertTemp_Oracle(TempOracleM tempOracleM) throws MasterDataHPDAOException;

	public List<TempOracleM> LoadTemp_Oracle() throws MasterDataHPDAOException;

	/**
	 * Each of the four getTempto methods returns a list of a different model type, and each takes
	 * no arguments.
	 */
	public List<PO_AssetM> getTemptoPOAsset() throws MasterDataHPDAOException;

	public List<PO_Asset_ItemM> getTemptoPOAssetItem() throws MasterDataHPDAOException;

	public List<Receipt_AssetM> getTemptoReceiptAssetM() throws MasterDataHPDAOException;

	public List<Receipt_Asset_ItemM> getTemptoReceiptAssetItemM() throws MasterDataHPDAOException;

	/**
	 * The update and delete methods report their outcome as a boolean; the import and insert
	 * methods return an int whose meaning the implementation sets.
	 */
	public boolean updateQuantityPOAssetItem(PO_Asset_ItemM m) throws MasterDataHPDAOException;

	public boolean updateQuantityReceiptItem(Receipt_Asset_ItemM m) throws MasterDataHPDAOException;

	public List<Receipt_Asset_ItemM> loadQuantityReceiptAssetItem() throws MasterDataHPDAOException;

	public List<PO_Asset_ItemM> loadQuantityPoAssetItem() throws MasterDataHPDAOException;

	public int insertLog(ReceiptLogM m) throws MasterDataHPDAOException;

	public boolean selectLog() throws MasterDataHPDAOException;

	public List<TempOracleM> getInterFaceData() throws MasterDataHPDAOException;

	public List<ReceiptLogM> LoadOrderLog() throws MasterDataHPDAOException;

	public boolean deleteTemp() throws MasterDataHPDAOException;

}
