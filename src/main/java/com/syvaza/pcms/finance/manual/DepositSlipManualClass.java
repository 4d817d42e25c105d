/*
 * Post-processes deposit-slip saves for the form framework. modifyResult and validateResult pass
 * the result vector through unchanged. After a successful save, doSuccess walks that vector, picks
 * each INSERT or UPDATE on DEPOSIT_SLIP, and sends its ID, organisation and user to
 * UpdateWorkFlowAndStatus together with the ACTION_DETAIL map kept in the session. The static
 * gethMode, gethTableName and gethData helpers read one entry of the vector, shaped {mode: {table:
 * fields, KEY or MODULE_FIELD_KEY: keys}}, and generateEAFModel builds an entry of that same
 * shape. modifyLoadUpdateResult adds details looked up by CONT_RENT_ID to the loaded session data,
 * and getSearchResult loads list rows from the main module's work-queue SQL.
 */
package com.syvaza.pcms.finance.manual;

import com.syvaza.pcms.common.util.UpdateWorkFlowAndStatus;
import com.syvaza.pcms.finance.dao.DepositItemDAO;
import com.syvaza.pcms.finance.dao.DepositItemDAOImpl;
import com.syvaza.util.EAFManual;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DepositSlipManualClass extends ProcessHelper implements ProcessAction
{
	private static final transient Logger logger = Logger.getLogger(DepositSlipManualClass.class); 
	
	// status
	private final String DRAFT = "TSS0401";
	private final String WAIT_FOR_APPROVE = "TSS0402";
	private final String APPROVE = "TSS0403";
	/**
	 * REJECT and CANCEL_APPROVE hold their own names as values, while the other status constants
	 * hold codes.
	 */
	private final String REJECT = "REJECT";
	private final String COMPLETE = "TSS0404";
	private final String REQUEST_CANCEL = "TSS0405";
	private final String CANCEL = "TSS0406";
	private final String CANCEL_APPROVE = "CANCEL_APPROVE";
	
	public Vector modifyResult()
	{
		// The vector is returned as the framework built it. The try only guards the debug call,
		// and an exception there yields an empty vector instead.
		Vector vResultForProcess = getResultForProcess();
		try
		{
			logger.debug("<<< DepositSlipManualClass >>>");
		}
		catch(Exception e)
		{
			logger.error("modifyResult ERROR : ", e);
			return new Vector();
		}
		return vResultForProcess;
	}

	@Override
	public void doSuccess() 
	{
		try
    	{
            // This is the session's own map object, so the entries put below change the session
            // attribute until it is removed at the end of a matching entry.
            HashMap<String , Object> OBJ =(HashMap)request.getSession().getAttribute("ACTION_DETAIL");
            logger.debug(new StringBuilder("# OBJ => ").append(OBJ).toString());
            
            Vector		vResultForProcess = null;
            HashMap		hData			  = null;
            String		tableName         = null;
            String 		mode			  = null;
    		
    		vResultForProcess = this.getResultForProcess();
    		
    		// Entries for other tables and DELETE entries are skipped. When the helpers fail on an
    		// entry they give an empty map, a null table and a null mode, so that entry never
    		// matches.
    		for(int i=0; i<vResultForProcess.size(); i++)
    		{
    			hData 		= gethDataFromResultForPreocess(vResultForProcess,i);
    			tableName 	= gethTableNameFromResultForPreocess(vResultForProcess,i);
    			mode    	= gethModeFromResultForPreocess(vResultForProcess,i);
    			
    			if("DEPOSIT_SLIP".equals(tableName) && ("INSERT".equals(mode) || "UPDATE".equals(mode)))
    			{	
    				String orgId 		 = (String)hData.get("ORGANIZE_ID");
	    			String userName 	 = (String)hData.get("UPDATE_BY");
	    			// UNIQUE is passed as a one-element array holding the slip ID.
	    			String[] id  		 = {(String)hData.get("DEPOSIT_SLIP_ID")};
	    			String actionType    = mode; // => INSERT OR UPDATE
					
	    			if(OBJ == null)
	    				OBJ = new HashMap<String, Object>();
	    			// ACTION, COMMENT and USERNAME are set only when no ACTION exists yet, so an
	    			// action already placed in the session keeps its own comment and user. UNIQUE,
	    			// ORGID and ACTION_TYPE are overwritten for every matching entry.
	    			if(OBJ.get("ACTION") == null)
		            {
	    				OBJ.put("ACTION", "DEPOSIT_SLIP_SAVE");
		              OBJ.put("COMMENT", "");
		              OBJ.put("USERNAME", userName);
		            }
		            OBJ.put("UNIQUE", id);
		            OBJ.put("ORGID", orgId);
		            OBJ.put("ACTION_TYPE", actionType);
		            
		            // A workflow failure is logged and not rethrown, so the loop goes on and the
		            // session attribute below is still removed.
		            try 
		            {
		            	UpdateWorkFlowAndStatus upWFStatus = new UpdateWorkFlowAndStatus();
		            	upWFStatus.update(OBJ);
		            }
		            catch (Exception e) 
		            {
		            	logger.error("doSuccess -> upWFStatus ERROR : ", e);
					}
		            
		            // After the first matching entry the attribute is gone from the session, but
		            // OBJ still refers to the same map, so a later matching entry reuses it with
		            // its earlier ACTION.
		            request.getSession().removeAttribute("ACTION_DETAIL");
		            logger.debug("# ----- END doSuccess ------ #");
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		logger.error("doSuccess ERROR : ", e);
    	}
	}

	/**
	 * Every result is accepted; no checks are made before the save.
	 */
	public boolean validateResult()
	{
		return true;
	}
	
	@Override
	public HashMap getSearchResult()
	{
		logger.debug("<<< DepositSlipManualClass >>>");
		// The rows come from running the main module's work-queue SQL for this entity's ID. The
		// logged store map and search criteria are not passed to the loader.
		EntityFormHandler form = EAFManualUtil.getEntityForm(request);
		EntityM entityM = form.getEntityM();
		
		String mainModuleID = form.getMainModuleID();
		MasterFormHandler masterForm = EAFManualUtil.getModuleForm(request, mainModuleID);
		
		logger.debug("# getStoreHashMap : " + masterForm.getStoreHashMap());
		logger.debug("# getHSearchCriteriaData : " + masterForm.getHSearchCriteriaData());
		logger.debug("# getSqlWorkQueue : " + masterForm.getModuleM().getSqlWorkQueue());
		
		return EAFManualUtil.loadTableData(request, masterForm.getModuleM().getSqlWorkQueue(), entityM.getEntityID());
	}
	
	@Override
	public HashMap modifyLoadUpdateResult() 
	{
		// The parent's result is returned unchanged. The extra data is merged into the map that
		// EAFManual returns for module MD1132244909.
		HashMap loadUpdateResult = super.modifyLoadUpdateResult();
		
		try
		{
			HashMap hData = EAFManual.getDataHashMapFromSession("MD1132244909",request);
			String contRentID = (String)hData.get("CONT_RENT_ID");
			HashMap<String, Integer> hCriteria = new HashMap<String, Integer>();
			// new Integer parses the text, so "15" becomes 15. A null or non-numeric CONT_RENT_ID
			// throws, the exception is only logged, and hData stays without the lookup.
			hCriteria.put("CONT_RENT_ID", new Integer(contRentID));
			
			DepositItemDAO dao = new DepositItemDAOImpl();
			HashMap<String, String> hContRentInfo = dao.getHContRentInfoDepositSlip(hCriteria);
			// A null lookup leaves hData as it was; otherwise the looked-up entries add to or
			// replace same-named keys.
			if(hContRentInfo != null)
				hData.putAll(hContRentInfo);
			logger.debug("# hData => " + hData);
		}
		catch(Exception e)
		{
			logger.error("modifyLoadUpdateResult ERROR : ", e);
		}
		return loadUpdateResult;
	}

    /**
     * Returns a new empty map on every call; the request is not read.
     */
    HashMap getHSearchCriteria(HttpServletRequest request)
    {
		HashMap hResult = new HashMap();
		return hResult;
    }
    //-----------------------------------------------------------
    // core
    //-----------------------------------------------------------
    /*
    Each entry of the result vector is a map of
    MODE (INSERT / UPDATE / DELETE)
    		TABLE_NAME		-> map of field name to value
    		KEY / MODULE_FIELD_KEY	-> optional key entries
     */
	public static HashMap gethDataFromResultForPreocess(Vector resultForProcess , int index)
    {
    	// Example: for {UPDATE: {DEPOSIT_SLIP: fields, MODULE_FIELD_KEY: keys}} this returns the
    	// fields map. With no table entry, or on any error, the empty map created here is
    	// returned.
    	HashMap hData = new HashMap() ;
		
    	HashMap modeHashMap = null ;
    	
    	HashMap vectorHashMap = null ;
	 	Vector vKey = new Vector();   
    	
	 	try
	 	{
		 	vectorHashMap = (HashMap) resultForProcess.get(index) ;
		 	
		 	vKey = new Vector( vectorHashMap.keySet() );
		 	
		 	// Only the first key of the entry is read, so each entry is expected to carry a single
		 	// mode.
		 	String mode = (String) vKey.get(0);
		 	
		 	modeHashMap = (HashMap) vectorHashMap.get( vKey.get(0));
		 	
		 	Vector vKeytable = new Vector(modeHashMap.keySet());
		 	
		 	// KEY and MODULE_FIELD_KEY are skipped. If the mode map held several tables, the one
		 	// returned would follow HashMap iteration order.
		 	for(int i=0 ;i<vKeytable.size() ; i++)
		 	{
		 		String keytable = (String)vKeytable.get(i);
		 		if(!"KEY".equals(keytable) && !"MODULE_FIELD_KEY".equals(keytable)){
		 			return (HashMap)modeHashMap.get(keytable);
		 		}
		 	}
		}
		catch (Exception e)
		{
			logger.error("",e);
		}
	 	return  hData;
    }
	
	/**
	 * Returns the first key of the entry at index, e.g. UPDATE for {UPDATE: {...}}. An
	 * out-of-range index or a non-map entry is logged and gives null.
	 */
	public static String gethModeFromResultForPreocess(Vector resultForProcess , int index)
	{
		String mode = null ;
		
		HashMap vectorHashMap = null ;
		Vector vKey = new Vector();  
		 
		try
		{
			vectorHashMap = (HashMap) resultForProcess.get(index) ;
			 	
		 		vKey = new Vector( vectorHashMap.keySet() );
		 	
		 		mode = (String) vKey.get(0);
		 	
		}
		catch (Exception e)
		{
			logger.error("",e);
		}
		 return  mode;
	}
    
	/**
	 * Walks the entry like gethDataFromResultForPreocess but returns the first table name, e.g.
	 * DEPOSIT_SLIP. It gives null when only KEY or MODULE_FIELD_KEY are present, or on error.
	 */
	public static String gethTableNameFromResultForPreocess(Vector resultForProcess, int index)
	{
		
		String tablename = null;
		
		HashMap modeHashMap = null ;
		HashMap vectorHashMap = null ;
		Vector vKey = new Vector();  
		  
		try{
			 		vectorHashMap = (HashMap) resultForProcess.get(index) ;
			 	
			 		vKey = new Vector( vectorHashMap.keySet() );
			 	
			 		String mode = (String) vKey.get(0);
			 		
			 		modeHashMap = (HashMap) vectorHashMap.get( vKey.get(0));
			 		
			 		Vector vKeytable = new Vector(modeHashMap.keySet());
			 		
			 		for(int i=0 ;i<vKeytable.size() ; i++)
				 	{
				 		String keytable = (String)vKeytable.get(i);
				 		if(!"KEY".equals(keytable) && !"MODULE_FIELD_KEY".equals(keytable)){
				 			return keytable;
				 		}
				 	}
		 		}
		 		catch (Exception e)
		 		{
		 			logger.error("",e);
				}
			 	return  tablename;
			 		  
	}
	
	/**
	 * Only null and the zero-length string count as empty, so a string of spaces returns false.
	 * Each call logs its outcome at debug level.
	 */
	private static boolean isNullAndEmpty(String value)
	{
		if(value == null || value.equalsIgnoreCase("")){
				logger.debug("checkNullAndEmpty is true");
				return true;				
		}
		logger.debug("checkNullAndEmpty is false");
		return false;
	}
	
	/**
	 * Wraps one table's fields as {processMode: {tableName: fieldHashMap}}. processMode is matched
	 * case-insensitively but stored as given. Only UPDATE also stores vModuleKey under
	 * MODULE_FIELD_KEY; INSERT, DELETE and any other mode give the plain two-level map.
	 */
	public static HashMap generateEAFModel(HashMap fieldHashMap, String tableName, Vector vModuleKey, String processMode)
	{
		HashMap result = new HashMap();
		try
		{
			logger.debug(" GENERATE EAF MODEL "+processMode);
			
			HashMap tableHashMap    = new HashMap() ;
			HashMap modeHashMap     = new HashMap() ;
			//We use for INSERT TABLE
			if("INSERT".equalsIgnoreCase(processMode))
			{
				tableHashMap.put(tableName, fieldHashMap);
				modeHashMap.put(processMode, tableHashMap);
				result = modeHashMap;
			}
			//We use for UPDATE DATA
			else if("UPDATE".equalsIgnoreCase(processMode))
			{
				tableHashMap.put(tableName, fieldHashMap);
				tableHashMap.put("MODULE_FIELD_KEY", vModuleKey); //SPECIAL KEY IN UPDATE MODE
				modeHashMap.put(processMode, tableHashMap);
				result = modeHashMap;
			}
			//We use for DELETE DATA
			else if("DELETE".equalsIgnoreCase(processMode))
			{
				tableHashMap.put(tableName, fieldHashMap);
				modeHashMap.put(processMode, tableHashMap);
				result = modeHashMap;
			}
			else
			{
				tableHashMap.put(tableName, fieldHashMap);
				modeHashMap.put(processMode, tableHashMap);
				result = modeHashMap;
			}
		}
		catch(Exception e)
		{
			logger.error("",e);
		}
		return result;
	}
	
	/**
	 * Doubles # and prefixes _ and % with #, then doubles single quotes; null gives an empty
	 * string. Example: a_b%'c# becomes a_b%'c##, then a#_b%'c##, then a#_b#%'c##, then
	 * a#_b#%''c##. The # doubling runs first so the # signs added afterwards are not doubled
	 * again.
	 */
	public static String sqlpattern(String pat) 
	{
		if (pat == null) 
		{
			return "";
		}

		String tmp = "";
		tmp = pat.replace("#", "##");
		tmp = tmp.replaceAll("_", "#_");
		tmp = tmp.replaceAll("%", "#%");
		tmp = tmp.replaceAll("'", "''");

		return tmp;
	}

	/**
	 *  convert sql work queue => WHERE Condition 
	 *   - tableName is value from database
	 *   - fieldName is value from database
	 *   - value is the value to compare with
	 **/
	void modifySQLManual(String sqlWorkqeue , String tableName,String fieldName, Object value)
	{
		try
		{
			//**** SQL Manual Process ***
			//--SQL WorkQueue from Database---
			
			if(sqlWorkqeue != null)
			{
				
				String strGroupBy = "";
				String strOrderBy = "";
				//**** cut ORDER BY and GROUP BY expressions off the sql *****
				if(sqlWorkqeue.toUpperCase().indexOf("ORDER BY") != -1)
				{
					strOrderBy  = sqlWorkqeue.substring(sqlWorkqeue.toUpperCase().indexOf("ORDER BY"));
					sqlWorkqeue = sqlWorkqeue.substring(0, sqlWorkqeue.toUpperCase().indexOf("ORDER BY"));
				}
				if(sqlWorkqeue.toUpperCase().indexOf("GROUP BY") != -1)
				{
					strGroupBy  = sqlWorkqeue.substring(sqlWorkqeue.toUpperCase().indexOf("GROUP BY"));
					sqlWorkqeue = sqlWorkqeue.substring(0, sqlWorkqeue.toUpperCase().indexOf("GROUP BY"));
				}
				// Any WHERE left in the text, including one inside a subquery, makes the new
				// condition join with AND.
				if(sqlWorkqeue.toUpperCase().indexOf("WHERE") == -1)
				{
					sqlWorkqeue = sqlWorkqeue +" WHERE ";
				}
				else
				{
					sqlWorkqeue = sqlWorkqeue +" AND ";
				}
				
				// Tablename
				sqlWorkqeue = sqlWorkqeue+sqlWorkqeue +(!isNullAndEmpty(tableName)?tableName+".":"");
				// Fieldname
				sqlWorkqeue = sqlWorkqeue +fieldName+" = ";
				// Value
				if(value instanceof String)
				{
					sqlWorkqeue = sqlWorkqeue+"\'"+sqlpattern((String)value)+"\'";
				}
				else if(value instanceof Integer ||value instanceof BigDecimal)
				{
					sqlWorkqeue = sqlWorkqeue+String.valueOf(value);

				}
				
			}
			
		}
		catch(Exception e)
		{
			// Failures are logged at debug level only.
			logger.debug("# modifySQLManual ERROR : ", e);
		}
		
	}

}
