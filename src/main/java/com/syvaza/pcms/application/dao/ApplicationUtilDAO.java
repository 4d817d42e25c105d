package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

public interface ApplicationUtilDAO {
	/**
	 * Lookups and loaders for application screens; the Load_ methods fill the Vector passed in
	 * rather than returning a new one.
	 */
	public BigDecimal getESTIMATE_AMT( Vector<HashMap> ESTIMATE_AMT) throws PCMSException;
	public String getINSTALLMENT_NUM( HashMap INSTALLMENT_NUM) throws PCMSException;
	public Vector getMD20131149906( Vector<HashMap> WORKFLOW_LIST) throws PCMSException;
	public Vector LoadMaster_MD1131538833()throws PCMSException;
	public String getCONT_RENT_ID(String application_id)throws PCMSException;
		public void Load_MD20132118729(Vector<HashMap> CITIZEN_ID, Vector MD20132118729)throws PCMSException;
		public void Load_MD2013163944(String CITIZEN_ID, Vector MD2013163944)throws PCMSException;
		public void Load_MD20131430972(String APPLICATION_FORM, Vector MD20131430972)throws PCMSException;
		public void Load_MD1131151835(String string,Vector MD1131151835)throws PCMSException;
		public void Load_MD1131334126(String APPLICATION_FORM,Vector MD1131334126)throws PCMSException;
		public void Load_MD20131324766(String string, Vector MD20131324766)throws PCMSException;
		/**
		 * Returns a single map for one application id rather than filling a Vector.
		 */
		public HashMap Load_MD20131336413(String app_id)throws PCMSException;
}
