/*
 * Declares one lookup that returns, as a Vector of AssetM, the contract assets matching a criteria
 * object.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.AssetM;
import com.syvaza.pcms.model.ContractRentAssetCriteriaM;

import java.util.Vector;

public interface ContractRentAssetDAO {
	public Vector<AssetM> selectAssetFromContract(ContractRentAssetCriteriaM criteria)throws PCMSException ;

}
