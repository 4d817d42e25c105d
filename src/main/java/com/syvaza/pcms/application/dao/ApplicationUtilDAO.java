/*
 * Declares lookups keyed by asset id vectors, a parameter map or a contract id string. They yield
 * a BigDecimal estimate, an installment number string, vectors of master rows, and a contract id
 * found from a contract number.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

public interface ApplicationUtilDAO {
	public BigDecimal getESTIMATE_AMT( Vector<HashMap> vAssetID) throws PCMSException;
	public String getINSTALLMENT_NUM( HashMap param) throws PCMSException;
	public Vector getMD20131149906( Vector<HashMap> vAssetID) throws PCMSException;
	public Vector LoadMaster_MD1131538833()throws PCMSException;
	public String getCONT_RENT_ID(String CONT_RENT_NO)throws PCMSException;
		/**
		 * These Load_ methods return void and take a caller-supplied vStore, so any results must
		 * come back through that vector.
		 */
		public void Load_MD20132118729(Vector<HashMap> vASSET, Vector vStore)throws PCMSException;
		public void Load_MD2013163944(String CONT_RENT_ID, Vector vStore)throws PCMSException;
		public void Load_MD20131430972(String CONT_RENT_ID, Vector vStore)throws PCMSException;
		public void Load_MD1131151835(String CONT_RENT_ID,Vector vStore)throws PCMSException;
		public void Load_MD1131334126(String CONT_RENT_ID,Vector vStore)throws PCMSException;
		public void Load_MD20131324766(String CONT_RENT_ID, Vector vStore)throws PCMSException;
		/**
		 * Returns a single map for one contract id rather than filling a Vector.
		 */
		public HashMap Load_MD20131336413(String CONT_RENT_ID)throws PCMSException;
}
