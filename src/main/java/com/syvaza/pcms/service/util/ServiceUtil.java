/*
 * Static helpers for servlet and data-map code: they store and read session values wrapped in
 * one-entry HashMaps, convert between java.util.Date and java.sql.Date, pull field values out of
 * nested module, action and table maps, append equality criteria to an SQL string, filter a map by
 * a class's attribute names, read the form handler kept in the session under "<moduleID>_session",
 * and fill empty key columns of statement rows with generated keys. No state is shared except the
 * logger and the two mode strings. A value stored by setSession4SessionManager is read back by
 * getSession4SessionManager under the same name.
 */
package com.syvaza.pcms.service.util;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.util.ObjectUtils;
import com.veldenia.EafModelUtil;
import com.master.form.MasterFormHandler;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceUtil{

	private final static transient Logger logger = Logger.getLogger(ServiceUtil.class);

    /**
     * Keys of an action map; each lookup below checks INSERT before UPDATE, so an action map
     * holding both is read through its INSERT table map.
     */
    private static String INSERT_MODE = "INSERT";
	private static String UPDATE_MODE = "UPDATE";

	/**
	 * create session value and keep to Session Manager
	 * @param sessionName
	 * @param sessionValue
	 */
	public static void setSession4SessionManager(HttpServletRequest request, String sessionName, String sessionValue){

		// The value is wrapped in a one-entry map stored under the same name, so
		// getSession4SessionManager must unwrap it; a bare string stored under that name would
		// make its cast to HashMap throw ClassCastException.
		HashMap hmSession = new HashMap();
		hmSession.put(sessionName, sessionValue);
		request.getSession().setAttribute(sessionName, hmSession);
	}

	/**
	 * get session value from Session Manager
	 * @param sessionName
	 * @return
	 */
	public static String getSession4SessionManager(HttpServletRequest request, String sessionName){

		String result = null;
		// Null when the attribute is absent.
		HashMap hmSession = (HashMap)request.getSession().getAttribute(sessionName);
		if(hmSession!=null){
			result = (String)hmSession.get(sessionName);
		}
		return result;

	}

	/**
	 * remove session value from Session Manager
	 * @param sessionName
	 */
	public static void setSession4SessionManager(HttpServletRequest request, String sessionName){
		// Despite sharing the setter's name, this two-argument overload removes the whole session
		// attribute.
		request.getSession().removeAttribute(sessionName);
	}	

	/**
	 * Change from format java.util.Date to java.sql.Date
	 * @param utilDate
	 * @return
	 */
	public static Date utilDate2SqlDate(java.util.Date utilDate){
		Date sqlDate = null;
		if(utilDate!=null){
			// Copies the millisecond instant; null input yields null rather than an exception.
			sqlDate = new Date(utilDate.getTime());
		}
		return sqlDate;
	}

	/**
	 * Change from format java.sql.Date to java.util.Date
	 * @param sqlDate
	 * @return
	 */
	public static java.util.Date sqlDate2UtilDate(Date sqlDate){

		java.util.Date utilDate = null;
		if(sqlDate!=null){
			utilDate = new java.util.Date(sqlDate.getTime());
		}
		return utilDate;
	}

	/**
	 * Get data from loadUpdate method
	 * hmUpdateResult - result of loadUpdate method
	 * moduleID, tableID, fieldID - to identify what module/table/field you want to retrieve
	 * @param hmUpdateResult : result from loadUpdate()
	 * @param moduleID : module which contains that field
	 * @param tableID : table ID which contains that field
	 * @param fieldID : field ID which you want to retrieve
	 * @return String (value of the field)
	 */
	public static String getDataFromLoadUpdateResult(HashMap hmUpdateResult, String moduleID, String tableID ,  String fieldID)
	{
		Vector actionV=null;
		HashMap actionHM=null, tableHM=null, dataHM=null;
		Iterator iterator=null;
		Object obj=null;
		String keyStr=null;
		// Expected shape: module key to a Vector of action maps, each with an INSERT or UPDATE
		// entry mapping table ID to a field map. Module keys match ignoring case through
		// String.valueOf, so a null key compares as the text null.
		for ( Object objMKey : hmUpdateResult.keySet() )
		{
			if( moduleID.equalsIgnoreCase(String.valueOf(objMKey))){
				logger.debug("[getDataFromLoadUpdateResult] - found "+moduleID);
				actionV = (Vector)hmUpdateResult.get(objMKey);
				for( Object hmObj : actionV )
				{
					actionHM = (HashMap)hmObj;
					if(actionHM.containsKey(INSERT_MODE)){
						tableHM = (HashMap)actionHM.get(INSERT_MODE);
					}else if(actionHM.containsKey(UPDATE_MODE)){
						tableHM = (HashMap)actionHM.get(UPDATE_MODE);
					}
					logger.debug("[getDataFromLoadUpdateResult] - tableHM "+tableHM);
					if( tableHM!=null ){
						if(tableHM.containsKey(tableID)){
							dataHM = (HashMap)tableHM.get(tableID);
					    }
					}
					logger.debug("[getDataFromLoadUpdateResult] - dataHM "+dataHM);
					if( dataHM!=null ){
						
						iterator = dataHM.keySet().iterator();
						while(iterator.hasNext()){
							obj = iterator.next();
							// Field keys must be Strings and match fieldID ignoring case; the
							// first match in any action map is returned, and its value is cast to
							// String.
							keyStr = (String)obj; 
							if( keyStr.equalsIgnoreCase(fieldID)){
								return (String)dataHM.get(obj);
							}						
						}					

					}
				}
			}
		}//end for
		// Reached when the module, table or field is absent.
		return null;//not found
	}

	/**
	 * Like the single-field overload, but collects every field whose key is in valueKeys into a
	 * new map. Vector.contains uses equals, so these keys match case-sensitively. A later action
	 * map overwrites an earlier value for the same key, and an empty map means nothing matched.
	 */
	public static HashMap getDataFromLoadUpdateResult(HashMap hmUpdateResult, String moduleID, String tableID , Vector valueKeys)
	{
		HashMap hmDataList = new HashMap();
		Vector actionV=null;
		HashMap actionHM=null, tableHM=null, dataHM=null;
		String keyStr=null;
		for ( Object objMKey : hmUpdateResult.keySet() )
		{
			if( moduleID.equalsIgnoreCase(String.valueOf(objMKey))){
				logger.debug("[getDataFromLoadUpdateResult] - found "+moduleID);
				actionV = (Vector)hmUpdateResult.get(objMKey);
				for( Object hmObj : actionV )
				{
					actionHM = (HashMap)hmObj;
					if(actionHM.containsKey(INSERT_MODE)){
						tableHM = (HashMap)actionHM.get(INSERT_MODE);
					}else if(actionHM.containsKey(UPDATE_MODE)){
						tableHM = (HashMap)actionHM.get(UPDATE_MODE);
					}
					logger.debug("[getDataFromLoadUpdateResult] - tableHM "+tableHM);
					if( tableHM!=null ){
						if(tableHM.containsKey(tableID)){
							dataHM = (HashMap)tableHM.get(tableID);
					    }
					}
					logger.debug("[getDataFromLoadUpdateResult] - dataHM "+dataHM);
					if( dataHM!=null ){
						for ( Object o : dataHM.keySet() )
						{ 
							keyStr = (String)o;

							if( valueKeys.contains(keyStr)){
								hmDataList.put(keyStr, dataHM.get(o));					
							}
						}

					}
				}
			}
		}//end for
		return hmDataList;
	}

	/**
	 * Splices equality criteria into an existing query: a trailing ORDER BY and GROUP BY are cut
	 * off, WHERE or AND is appended, then " 1 = 1" and one "AND key = value" per map entry, and
	 * the clauses are put back. Example: "SELECT * FROM T ORDER BY A" with {ID="x"} becomes SELECT
	 * * FROM T WHERE 1 = 1 AND ID = 'x' ORDER BY A, with extra spaces.
	 */
	public static String createSQLManual(String sqlWorkqeue, HashMap keyValues)
	{
		StringBuffer sb=new StringBuffer();
		try{
			if(sqlWorkqeue!=null){
				String strGroupBy="";
				String strOrderBy="";
				// ORDER BY is cut first so the GROUP BY substring taken next does not also carry
				// the ORDER BY tail; each search is case-insensitive and takes the first
				// occurrence in the text.
				if(sqlWorkqeue.toUpperCase().indexOf("ORDER BY")!=-1){
					strOrderBy=sqlWorkqeue.substring(sqlWorkqeue.toUpperCase().indexOf("ORDER BY"));
					sqlWorkqeue=sqlWorkqeue.substring(0,sqlWorkqeue.toUpperCase().indexOf("ORDER BY"));
				}
				if(sqlWorkqeue.toUpperCase().indexOf("GROUP BY")!=-1){
					strGroupBy=sqlWorkqeue.substring(sqlWorkqeue.toUpperCase().indexOf("GROUP BY"));
					sqlWorkqeue=sqlWorkqeue.substring(0,sqlWorkqeue.toUpperCase().indexOf("GROUP BY"));
				}
				// A WHERE already present means the new criteria are joined with AND instead.
				if(sqlWorkqeue.toUpperCase().indexOf("WHERE")==-1){
					sqlWorkqeue+=" WHERE ";
				}else{
					sqlWorkqeue+=" AND ";
				}
				logger.debug("[createSQLManual] - sqlWorkqeue "+sqlWorkqeue);
				sb.append(sqlWorkqeue);
				String strKey=null;
				StringBuffer criteriaStr=new StringBuffer();
				Object objValue=null;
				// The always-true " 1 = 1" lets every pair start with AND and keeps the clause
				// valid when keyValues is empty.
				criteriaStr.append(" 1 = 1");
					for(Object objKey:keyValues.keySet()){
						strKey=(String)objKey;
						objValue=keyValues.get(objKey);
						criteriaStr.append(" AND ").append( strKey ).append(" =");                               										
						if(objValue instanceof String){
							// format for string, character; embedded single quotes are doubled.
							criteriaStr.append(" '").append(((String)objValue).replace("'", "''")).append("' ");
						}
						else if(objValue instanceof Integer || objValue instanceof BigDecimal){
							// numeric types are written without single quotes.
							criteriaStr.append(" ").append(objValue).append(" ");
						} else{
							// Any other type, null included, is written through its text form
							// without quotes; null becomes the word null.
							criteriaStr.append(" ").append(objValue).append(" ");
						}
					}// end for
					logger.debug("[createSQLManual] - criteriaStr "+criteriaStr);
					sb.append(criteriaStr);
					// put back the GROUP BY / ORDER BY parts stripped above
					sb.append(" ").append(strGroupBy);
					sb.append(" ").append(strOrderBy);
			}        		
		}catch(Exception e){
			// An exception is only logged at debug level, and the text built so far is returned;
			// for example a null keyValues returns just the query with WHERE or AND appended. A
			// null query returns an empty string.
			logger.debug("[createSQLManual] - ERROR : ",e);
		}
		return sb.toString();
	}//end method createSQLManual


	/**
	 * to get only attributes in a class from an input hashmap
	 * @param clazz : the class that you want only its attributes.
	 * @param data : normally a result hashmap from ORM.load()
	 * @return HashMap
	 */
	public static HashMap getAttributeDataFromHashMap(Class clazz, HashMap data) 
	{
		HashMap hmAttr = new HashMap();
        Vector<String> vAttrNames = null;
        try {
			// Attribute names are upper-cased before lookup, so data keys must be upper-case to
			// match; names missing from data are skipped, and the result keeps upper-case keys.
			vAttrNames = ObjectUtils.classAttributeNameList(clazz);
	        for (String attrName : vAttrNames) {
	        	attrName = attrName.toUpperCase();
					if( data.containsKey(attrName)){
						hmAttr.put(attrName, data.get(attrName));
					}
			}
        }catch (IllegalAccessException e) {
			// Reflection failures are printed and the map built so far, possibly empty, is
			// returned.
			e.printStackTrace();
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return hmAttr;
	}

    /**
     * This method returns the PROCESS_MODE of specific MasterFormHandler module
     * @param request
     * @param moduleID
     * @return
     */
    public static String getModuleFormProcessMode(HttpServletRequest request, String moduleID){

    	String processMode = null;
    	String moduleSession = moduleID+"_session";
    	logger.debug("[getModuleFormProcessMode] - moduleID ="+moduleID);
    	logger.debug("[getModuleFormProcessMode] - moduleSession ="+moduleSession);

    	// For module "ABC" the handler is read from attribute "ABC_session"; without one the
    	// method returns null.
    	MasterFormHandler formReg = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
    	logger.debug("[getModuleFormProcessMode] - formReg ="+formReg);
    	if( formReg!=null ){
    		processMode = formReg.getProcessMode();
    		logger.debug("[getModuleFormProcessMode] - formReg.getProcessMode() ="+processMode);
    	}

    	return processMode;
    }

    /**
     * Reads the same "_session" handler and gathers, in stored order, the table map under
     * tableName from each action map's INSERT entry, else its UPDATE entry. An empty Vector means
     * no handler or no matching table.
     */
    public static Vector getStoreActionListFromManyModule(HttpServletRequest request, String moduleID, String tableName)
    {
    	Vector vStoreActionList = new Vector();

    	String moduleSession = moduleID+"_session";
    	logger.debug("[getStoreActionListFromManyModule] - moduleID ="+moduleID);
    	logger.debug("[getStoreActionListFromManyModule] - moduleSession ="+moduleSession);
    	
    	MasterFormHandler formReg = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
    	logger.debug("[getStoreActionListFromManyModule] - formReg ="+formReg);

    	String insertMode = "INSERT";
    	String updateMode = "UPDATE";
    	Vector vStoreAction;
    	HashMap actionHM=null, tableHM=null, dataHM=null;
    	String keyStr=null, dataStr=null;

    	if( formReg!=null ){
    		vStoreAction = formReg.getStoreActionList();
    		logger.debug("[getStoreActionListFromManyModule] - vStoreAction ="+vStoreAction);
			for ( Object obj : vStoreAction )
			{
				logger.debug("[getStoreActionListFromManyModule] - obj ="+obj);
				actionHM = (HashMap)obj;
				// Reset for each action so an action map with neither mode is skipped rather than
				// reusing the previous table map.
				tableHM = null;
				if( actionHM.containsKey(insertMode))
					tableHM = (HashMap)actionHM.get(insertMode);
				else if( actionHM.containsKey(updateMode))
					tableHM = (HashMap)actionHM.get(updateMode);
				logger.debug("[getStoreActionListFromManyModule] - tableHM ="+tableHM);
				if( tableHM!=null ){
					if(tableHM.containsKey(tableName)){
						dataHM = (HashMap)tableHM.get(tableName);
						logger.debug("[getStoreActionListFromManyModule] - dataHM ="+dataHM);
						vStoreActionList.add(dataHM);
				    }
				}
			}//end for
    	}
    	logger.debug("[getStoreActionListFromManyModule] - final vStoreActionList ="+vStoreActionList);
    	return vStoreActionList;
    
	}
	
	/**
	 * Fills one generated key into the first row found for tableName: INSERT rows are tried first
	 * and UPDATE rows only when there are none. The key is written into the row map obtained from
	 * EafModelUtil, and the same EAFStatement reference that was passed in is returned.
	 */
	public static Vector generateKeyFromKeyPattern(Vector EAFStatement,String tableName,String columnName,String seqID) {
		
		logger.debug("[generateKeyFromKeyPattern] init with tableName="+tableName+", columnName="+columnName+", seqID="+seqID);
		Vector<HashMap<?,?>> vTableValue = new Vector<HashMap<?,?>>();
		vTableValue = EafModelUtil.getTableValueVector(EAFStatement,tableName,EafModelUtil.EAFMode.INSERT);
		if(vTableValue.size()==0) {
			vTableValue = EafModelUtil.getTableValueVector(EAFStatement,tableName,EafModelUtil.EAFMode.UPDATE);
		}
		if(vTableValue!=null && vTableValue.size()>0) {
			HashMap hTableValue = vTableValue.get(0);
			logger.debug("[generateKeyFromKeyPattern] Contain vector of "+tableName);
			if(hTableValue!=null && hTableValue.size()>0) {
				logger.debug("[generateKeyFromKeyPattern] Vector="+vTableValue);
				logger.debug("[generateKeyFromKeyPattern] HashMap="+hTableValue);
				// An existing non-empty value is kept, so calling again does not replace a key
				// already set.
				String issueCode = (String)hTableValue.get(columnName);
				if(issueCode==null || "".equals(issueCode)) {
					logger.debug("[generateKeyFromKeyPattern] Add issue code.");
					KeyPattern keyPatt = new KeyPattern();
					String key = keyPatt.getKeyId(seqID);
					logger.debug("[generateKeyFromKeyPattern] Generated key="+key);
					hTableValue.put(columnName, key);
				} else {
					logger.debug("[generateKeyFromKeyPattern] No need to add "+columnName);
				}
				
			}
			
			
		}
		
		return EAFStatement;
	}
	
	/**
	 * Same lookup as generateKeyFromKeyPattern, but visits every row of the chosen mode, and null
	 * or empty row maps are skipped. The same EAFStatement reference is returned.
	 */
	public static Vector generateKeyManyFromKeyPattern(Vector EAFStatement,String tableName,String columnName,String seqID) {
		
		logger.debug("[generateKeyManyFromKeyPattern] init with tableName="+tableName+", columnName="+columnName+", seqID="+seqID);
		Vector<HashMap<?,?>> vTableValue = new Vector<HashMap<?,?>>();
		vTableValue = EafModelUtil.getTableValueVector(EAFStatement,tableName,EafModelUtil.EAFMode.INSERT);
		if(vTableValue.size()==0) {
			vTableValue = EafModelUtil.getTableValueVector(EAFStatement,tableName,EafModelUtil.EAFMode.UPDATE);
		}
		if(vTableValue!=null && vTableValue.size()>0) {
			logger.debug("[generateKeyManyFromKeyPattern] Contain vector of "+tableName);
			logger.debug("[generateKeyManyFromKeyPattern] Vector="+vTableValue);
			for(HashMap hTableValue : vTableValue) {
				if(hTableValue!=null && hTableValue.size()>0) {
					logger.debug("[generateKeyManyFromKeyPattern] HashMap="+hTableValue);
					 // Only rows whose column is null or empty get a key; filled rows are logged
					 // and left as they are.
					 String code = (String)hTableValue.get(columnName);
					if(code==null || "".equals(code)) {
						logger.debug("[generateKeyManyFromKeyPattern] Add issue code.");
						// getKeyId(seqID) is called once for each such row, so every empty row
						// receives its own call's result.
						KeyPattern keyPatt = new KeyPattern();
						String key = keyPatt.getKeyId(seqID);
						logger.debug("[generateKeyManyFromKeyPattern] Generated key="+key);
							hTableValue.put(columnName, key);
					} else {
						logger.debug("[generateKeyManyFromKeyPattern] No need to add "+columnName);
					}
					
				}
			}
		}
		
		return EAFStatement;
	}
	
}
