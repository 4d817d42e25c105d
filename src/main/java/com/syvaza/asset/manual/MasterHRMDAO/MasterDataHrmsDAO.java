/*
 * Declares paired read and write operations for HRMS data. Each getView method returns a Vector of
 * records, and the matching update method takes such a Vector and returns an int. Officer data
 * uses HRMSDataM, while departments and divisions share MasterDeptDivM.
 */
package com.syvaza.asset.manual.MasterHRMDAO;

import com.syvaza.asset.master.model.HRMSDataM;
import com.syvaza.asset.master.model.MasterDeptDivM;

import java.util.Vector;

public interface MasterDataHrmsDAO {
	public Vector<HRMSDataM> getViewOfficerItAsset() throws MasterDataHrmsDAOException ;
	public int updateDataCompanyOfficer(Vector<HRMSDataM> vtHRMSDataM) throws MasterDataHrmsDAOException;
	public Vector<MasterDeptDivM> getViewDepartment() throws MasterDataHrmsDAOException ;
	public int updateDataDepartment(Vector<MasterDeptDivM> vtMasterDeptDivM) throws MasterDataHrmsDAOException;
	public Vector<MasterDeptDivM> getViewDivision() throws MasterDataHrmsDAOException ;
	public int updateDataDivision(Vector<MasterDeptDivM> vtMasterDeptDivM) throws MasterDataHrmsDAOException;
}
