/*
 * Rewrites the save result of a local tax adjust form before it is stored. modifyResult scans the
 * result vector for INSERT actions. An INSERT that holds LOCAL_TAX is re-wrapped as an UPDATE
 * keyed on ORGANIZE_ID and LOCAL_TAX_ID, and its REMARK is pulled out. Within each INSERT,
 * SERVICE_REQUEST's SERVICE_REQ_ID is copied into SERVICE_LOCAL_TAX. After the scan, the DAO
 * records the adjustment and its outcome sets isValid for validateResult; then the UPDATE action
 * is appended and the service code key is generated.
 */
package com.syvaza.pcms.service.manual;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.util.ServiceUtil;
import com.syvaza.util.Util;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualServiceLocalTaxAdjust extends ProcessHelper implements ProcessAction
{
	private static final transient Logger logger = Logger.getLogger(ManualServiceLocalTaxAdjust.class);
	
	/**
	 * Set only by modifyResult when a local tax ID was captured; otherwise it keeps its prior
	 * value, which is false on a new instance.
	 */
	private boolean isValid;
	
	public Vector modifyResult()
	{
		logger.debug("[modifyResult]");
		Vector vResultProcess = getResultForProcess();
		logger.debug("[modifyResult] - vResultProcess =" + vResultProcess);
		
		ServiceDAO serviceDao = new ServiceDAOImpl();
		
		String localTaxIDFieldname = "LOCAL_TAX_ID";
		String organizeIDFieldname = "ORGANIZE_ID";
		String remarkFieldname = "REMARK";
		String localTaxID = null;
		String organizeID = null;
		String remark = null;
		
		String[] tableNames = {"SERVICE_REQUEST", "LOCAL_TAX", "SERVICE_LOCAL_TAX"};
		Vector moduleFieldKey = new Vector();
		moduleFieldKey.add(organizeIDFieldname);
		moduleFieldKey.add(localTaxIDFieldname); // ไม่ว่า insert update ก็ต้องบันทึกที่ table SERVICE_LOCAL_TAX ซึ่งเป็นลักษณะ update เสมอ
		
		String insertAction = "INSERT";
		String updateAction = "UPDATE";
		HashMap actionHM = null;
		HashMap newActionHM = null;
		HashMap tableHM = null;
		HashMap dataHM = null;
		String tableName = null;
		
		Object obj;
		Object removeObj = null;
		String seqID = null;
		// localTaxID, organizeID, remark, seqID and removeObj live outside the loop, so when
		// several INSERT actions match, the last one seen wins.
		for (int i=0; i < vResultProcess.size(); i++)
		{
			obj = vResultProcess.get(i);
			actionHM = (HashMap) obj;
			if (actionHM.containsKey(insertAction))
			{
				tableHM = (HashMap) actionHM.get(insertAction);
				
				tableName = tableNames[1];
				if (tableHM.containsKey(tableName))
				{
					// The table map is detached from the INSERT key and reused as is under the new
					// UPDATE map, so the same table data, minus REMARK, is saved as an update.
					actionHM.remove(insertAction);
					removeObj = obj; // for futher removing
					
					dataHM = (HashMap) tableHM.get(tableName);
					if (dataHM.containsKey(localTaxIDFieldname))
						localTaxID = (String) dataHM.get(localTaxIDFieldname);
					
					if (dataHM.containsKey(organizeIDFieldname))
						organizeID = (String) dataHM.get(organizeIDFieldname);
					
					if (dataHM.containsKey(remarkFieldname))
					{
						remark = (String) dataHM.get(remarkFieldname);
						// REMARK is taken out so it is not written with the LOCAL_TAX data; it is
						// passed to insertLocalTaxToAdjust instead.
						dataHM.remove(remarkFieldname);
					}
					
					// change to update action
					newActionHM = new HashMap();
					newActionHM.put(updateAction, tableHM);
					
					// set more module key
					tableHM.put("MODULE_FIELD_KEY", moduleFieldKey);
				}
				
				// get seq value
				tableName = tableNames[0];

				if (tableHM.containsKey(tableName))
				{
					dataHM = (HashMap) tableHM.get(tableName);
					
					if (dataHM.containsKey("SERVICE_REQ_ID"))
						seqID = (String) dataHM.get("SERVICE_REQ_ID");
				}
				
				// set seq value
				tableName = tableNames[2];
				if (tableHM.containsKey(tableName))
				{
					dataHM = (HashMap) tableHM.get(tableName);
					
					if (dataHM.containsKey("SERVICE_REQ_ID"))
						dataHM.put("SERVICE_REQ_ID", seqID);
				}
			}
		}	// for vResultProcess
		
		
		if (removeObj != null)
			vResultProcess.remove(removeObj);
		
		logger.debug("[modifyResult] - removed vResultProcess =" + vResultProcess);
		
		// The adjustment is written directly through the DAO before the result vector is saved; a
		// PCMSException is logged and makes validateResult return false.
		if (!Util.empty(localTaxID))
		{
			try
			{
				serviceDao.insertLocalTaxToAdjust(localTaxID, remark);
				this.isValid = true;
			}
			catch (PCMSException e)
			{
				logger.fatal("[modifyResult] ERROR!!! insert adjust =", e);
				this.isValid = false;
			}
		}
		
		// newActionHM stays null when no LOCAL_TAX insert was found; then nothing is appended.
		if (newActionHM != null)
			vResultProcess.add(newActionHM);
		
		String moduleTableName = tableNames[0];
		String moduleColumnName = "SERVICE_REQ_CODE";
		String seqIDName = "SERVICE_REQ_CODE_SEQ";
		vResultProcess = ServiceUtil.generateKeyFromKeyPattern(vResultProcess, moduleTableName, moduleColumnName, seqIDName);
		
		logger.debug("[modifyResult] - new vResultProcess =" + vResultProcess);
		
		return vResultProcess;
	}

	public boolean validateResult()
	{
		return this.isValid;
	}
	
	
}
