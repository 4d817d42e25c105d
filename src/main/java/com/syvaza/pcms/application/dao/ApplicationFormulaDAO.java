/*
 * Declares three boolean checks on effective and expiry dates given as strings, and two methods
 * that take a java.sql.Date range plus a map of grid-name row vectors and return row maps. It also
 * declares four BigDecimal amounts computed from vectors of asset or customer id maps. Each call
 * can throw PCMSException.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

public interface ApplicationFormulaDAO {
	public boolean Validate_DateFORMULA(String effectiveDate, String expiredDate, Vector<HashMap> vFORMULA)throws PCMSException;
	public boolean Validate_DATE(String effectiveDate, String expiredDate, String CONDITION)throws PCMSException;
	public Vector<HashMap> Month(java.sql.Date start_date, java.sql.Date end_date,HashMap<String, Vector<HashMap>> gridData)throws PCMSException;
	public Vector<HashMap> Year(java.sql.Date start_date, java.sql.Date end_date,HashMap<String, Vector<HashMap>> gridData)throws PCMSException;
	public boolean Validate_DuplicateDATE(String eff, String exp, String compare_var)throws PCMSException;
	public BigDecimal getLAND_AMT(Vector<HashMap> vAssetID)throws PCMSException;
	public BigDecimal getSPACE_METERIALWOOD(Vector<HashMap> vAssetID)throws PCMSException;
	public BigDecimal getSPACE(Vector<HashMap> vAssetID)throws PCMSException;
	public BigDecimal getINCOME(Vector<HashMap> vCustomerID)throws PCMSException;
}
