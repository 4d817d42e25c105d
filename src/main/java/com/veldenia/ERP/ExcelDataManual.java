/*
 * Base class for Excel import and export hooks on request rows. A caller sets the request and, if
 * needed, loads single-valued options from the session. Submit and upload results are then routed
 * through process, which returns its input unchanged unless a subclass overrides it. processExport
 * returns an empty map by default.
 */
package com.veldenia.ERP;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ExcelDataManual
{
	private static final transient Logger logger = Logger.getLogger(ExcelDataManual.class);
	
 	protected HttpServletRequest request;

 	protected HashMap param;

 	public ExcelDataManual()
 	{
 		//Do nothing
 	}
 	
 	public void setRequest(HttpServletRequest request)
 	{
 		this.request = request;
 	}

 	protected HttpServletRequest getRequest()
 	{
 		return request;
 	}
	
	@SuppressWarnings("unchecked")
	public void setParameterMap(HttpServletRequest request)
	{
		this.param = new HashMap();
		// The options attribute must be in the session. Only single-valued entries are kept, so
		// {a=[x], b=[y,z]} becomes {a=x}.
		Map<String,String[]> parameters = (Map<String,String[]>)request.getSession().getAttribute("options");
		
		Set<Map.Entry<String,String[]>> set = parameters.entrySet();

		Iterator<Map.Entry<String,String[]>> it = set.iterator();

		while(it.hasNext()){
			Map.Entry<String,String[]> entry = it.next();
			String paramName  = entry.getKey();
			String[] paramValues = entry.getValue();
			if(paramValues.length == 1)
			{
				logger.debug("paramName >>"+paramName+","+"paramValues >>> "+Arrays.toString(paramValues));
				String paramValue = paramValues[0];
				this.param.put(paramName, paramValue);
			}

		}
	}

	protected HashMap getParameterMap()
	{
		return this.param;
	}	

	
	/**
	 * Returns the vector it was given. Edits that process makes inside the row maps still appear
	 * in it, because the flattened list holds those same map objects.
	 */
	public Vector modifySubmitResult(Vector tempVector)
	{

		Vector vResult = getTableValueVector(tempVector);
		vResult =  process(vResult);
		
		return tempVector;
	}
	
	/**
	 * Upload rows go straight to process without flattening.
	 */
	public Vector modifyUploadResult(Vector tempVector)
	{
		
		return process(tempVector);
	}
	
 	protected Vector process(Vector tempVector)
 	{
 		return tempVector;
	}
 	
	/**
	 * Each element maps table names to row maps, and all row maps are gathered in one list:
	 * [{T1=r1}, {T1=r3, T2=r2}] gives r1, then r3 and r2 in HashMap order.
	 */
	private static Vector<HashMap<?, ?>> getTableValueVector(Vector resultVector) 
	{
		Vector list = new Vector();
		HashMap modeHashMap = null;
		HashMap hmKey = null;
		HashMap vectorHashMap = null;
		for(int i=0;i<resultVector.size();i++)
		{
			vectorHashMap = (HashMap)resultVector.get(i);

			Iterator keys = vectorHashMap.keySet().iterator();
			
			while(keys.hasNext())
			{

				Object table = keys.next();
				list.add((HashMap)vectorHashMap.get(table));
			}
			
		}
		return list;
	}
	

 	public HashMap processExport()
 	{
 		return new HashMap();
    }

	
}
