/*
 * Static helpers that read and write column values in the row maps that
 * EafModelUtil.getTableValueVector takes from an EAF statement vector for a named table. Most of
 * them look for INSERT rows first, fall back to UPDATE rows, and work on the first row only;
 * setManyModuleField instead takes the rows of both modes. setSessionKeyForRedirect and
 * getDynamicUrl work as a pair. The first saves key=value pairs from a saved row in the session.
 * The second later turns them into an update-page URL once and then removes them.
 */
package com.syvaza.pcms.finance.utility;

import com.syvaza.pcms.common.util.KeyPattern;
import com.veldenia.EafModelUtil;
import com.veldenia.EafModelUtil.EAFMode;
import com.master.form.EntityFormHandler;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FinanceBackendUtil 
{
	
	private static final transient Logger logger = Logger.getLogger(FinanceBackendUtil.class);
	
	/**
	 * Fills columnName in the first INSERT row, or in the first UPDATE row when there is no INSERT
	 * row, with a key from KeyPattern.getKeyId(seqID). It does this only when that column is null
	 * or blank, so an existing code is kept. It returns the EAFStatement argument it was given.
	 */
	public static Vector generateIssueCode(Vector EAFStatement, String tableName, String columnName, String seqID)
	{
		
		logger.debug("[generateIssueCode] init with tableName="+tableName+", columnName="+columnName+", seqID="+seqID);
		
		Vector<HashMap<?, ?>> vTableValue = new Vector<HashMap<?,?>>();	
		vTableValue = EafModelUtil.getTableValueVector(EAFStatement, tableName, EAFMode.INSERT); 
		if(vTableValue.size() == 0) 
		{
			 vTableValue = EafModelUtil.getTableValueVector(EAFStatement, tableName, EAFMode.UPDATE); 
		}
		
		if(vTableValue != null && vTableValue.size() > 0)
		{
			HashMap hTableValue = vTableValue.get(0);
			logger.debug("[generateIssueCode] Contain vector of "+tableName);
			
			if(hTableValue != null && hTableValue.size() > 0)
			{
				logger.debug("[generateIssueCode] Vector="+vTableValue);
				logger.debug("[generateIssueCode] HashMap="+hTableValue);

				String issueCode = (String)hTableValue.get(columnName);
				if(issueCode != null && !"".equals(issueCode))
				{
					logger.debug("[generateIssueCode] No need to add "+columnName);
				}
				else
				{
					logger.debug("[generateIssueCode] Add issue code.");
					KeyPattern keyPatt = new KeyPattern();
					String key = keyPatt.getKeyId(seqID);
					logger.debug("[generateIssueCode] Generated key="+key);
					hTableValue.put(columnName, key);
				}
			}
		}
		
		return EAFStatement;
	}
	
	/*
	 * Set session for redirect.
	 * The stored key parameters are used later by getDynamicUrl.
	 */
	public static void setSessionKeyForRedirect(Vector resultVector, String mainTableName, Vector<String> vKey, 
			String sessionName, HttpServletRequest request)
	{
		
		Vector vMainModule = new Vector();
		// Same lookup order as the other helpers: INSERT rows, then UPDATE rows when none are
		// found.
		vMainModule = EafModelUtil.getTableValueVector(resultVector, mainTableName, EAFMode.INSERT);
		if(vMainModule == null || vMainModule.size() == 0) 
		{
			vMainModule = EafModelUtil.getTableValueVector(resultVector, mainTableName, EAFMode.UPDATE);
		}
		logger.debug("[setSessionKeyForRedirect] vMainModule="+vMainModule);
		
		if(vMainModule != null && vMainModule.size() > 0)
		{
			HashMap hValue = (HashMap)vMainModule.get(0);
			if(hValue != null && hValue.size() > 0)
			{
				String keyForSession = "";
				// Joins the requested columns as a query string, e.g. keys ID and NO with values 7
				// and 3 give "ID=7&NO=3". A column missing from the row is written as "null", and
				// an empty vKey stores an empty string.
				for(int i=0; i<vKey.size(); i++)
				{
					if(i>0)
					{
						keyForSession += "&";
					}
					keyForSession += vKey.get(i) + "=" + (String)hValue.get(vKey.get(i));
					
				}
				
				request.getSession().setAttribute(sessionName, keyForSession);
				logger.debug("[setSessionImportPaymentKey] keyForSession="+keyForSession);
			}
			else
			{
				logger.debug("[setSessionKeyForRedirect] Set session failed, HashMap is null");
			}
		}
		else
		{
			logger.debug("[setSessionKeyForRedirect] Set session failed, Vector is null");
		}
	}
	
	/**
	 * Returns defaultUrl when the session value is absent or blank. Otherwise it needs entityID
	 * and the EntityFormHandler stored under entityID plus "_session" in the session. It builds
	 * the loadUpdateEntity URL from the current tab and the stored keys, then removes the value so
	 * the next call falls back to defaultUrl.
	 */
	public static String getDynamicUrl(String sessionName, String defaultUrl, HttpServletRequest request)
	{
		String url = "";;
		if(request.getSession().getAttribute(sessionName) != null)
		{
			String keyFromSession = (String)request.getSession().getAttribute(sessionName);
			if(!"".equals(keyFromSession))
			{
				logger.debug("[getDynamicUrl] keyFromSession="+keyFromSession);
				
				// Get form
				String entityID = (String)request.getSession().getAttribute("entityID");
				String entitySession = entityID+"_session";
				EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
				String tabID = form.getCurrentTab();
				
				String contextPath = request.getContextPath();
				url = contextPath+"/FrontController?action=loadUpdateEntity&entityID="+entityID+"&tabID="+tabID+"&"
						+keyFromSession;
				
				// Remove attribute
				request.getSession().removeAttribute(sessionName);
			
				logger.debug("[getDynamicUrl] return new url="+url);
				return url;
			}
			else
			{
				logger.debug("[getDynamicUrl] return default");
				return defaultUrl;
			}
		}
		else
		{
			logger.debug("[getDynamicUrl] return default");
			return defaultUrl;
		}
	}   
	
	/**
	 * Reads one column from the first INSERT row, or from the first UPDATE row if there are no
	 * INSERT rows. At least one row must exist, since get(0) on an empty vector throws.
	 */
	public static Object getMainModuleField(Vector EafStatement, String tableName, String column){
		Vector<HashMap<?, ?>> vTabVal = new Vector<HashMap<?, ?>>();
		vTabVal = EafModelUtil.getTableValueVector(EafStatement, tableName, EAFMode.INSERT);
		if(vTabVal == null || vTabVal.size() == 0) 
		{
			vTabVal = EafModelUtil.getTableValueVector(EafStatement, tableName, EAFMode.UPDATE);
		}
		
		logger.debug("[getMainModuleField] vTabVal="+vTabVal);
		
		HashMap dataMap = vTabVal.get(0);
		logger.debug("[getMainModuleField] dataMap="+dataMap);
		return dataMap.get(column);
	}
	
	/**
	 * Writes into the same first row that getMainModuleField reads, so it needs at least one row
	 * in the same way.
	 */
	public static void setMainModuleField(Vector EafStatement, String tableName, String column, String value){
		Vector<HashMap<?, ?>> vTabVal = new Vector<HashMap<?, ?>>();
		vTabVal = EafModelUtil.getTableValueVector(EafStatement, tableName, EAFMode.INSERT);
		if(vTabVal == null || vTabVal.size() == 0) 
		{
			vTabVal = EafModelUtil.getTableValueVector(EafStatement, tableName, EAFMode.UPDATE);
		}
		
		logger.debug("[setMainModuleField] vTabVal="+vTabVal);
		
		HashMap dataMap = vTabVal.get(0);
		logger.debug("[setMainModuleField] dataMap="+dataMap);
		dataMap.put(column, value);
	}
	
	/**
	 * Unlike setMainModuleField, this sets the column on every INSERT row and every UPDATE row;
	 * with no rows in either mode nothing changes.
	 */
	public static void setManyModuleField(Vector EafStatement, String tableName, String column, String value){
		Vector<HashMap<?, ?>> vTabVal = new Vector<HashMap<?, ?>>();
		Vector<HashMap<?, ?>> vTmpIns = EafModelUtil.getTableValueVector(EafStatement, tableName, EAFMode.INSERT);
		Vector<HashMap<?, ?>> vTmpUpd = EafModelUtil.getTableValueVector(EafStatement, tableName, EAFMode.UPDATE);
		logger.debug("[setManyModuleField] Insert vector : "+vTmpIns);
		logger.debug("[setManyModuleField] Update vector : "+vTmpUpd);
		if(vTmpIns != null && vTmpIns.size()>0) vTabVal.addAll(vTmpIns);
		if(vTmpUpd != null && vTmpUpd.size()>0) vTabVal.addAll(vTmpUpd);
		
		
		logger.debug("[setManyModuleField] vTabVal="+vTabVal);
		
		for(HashMap dataMap: vTabVal){
			dataMap.put(column, value);
		}
	}
	
}
