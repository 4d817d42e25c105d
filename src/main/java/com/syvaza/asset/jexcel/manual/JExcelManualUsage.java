/*
 * Plugs into the shared process flow as a ProcessAction: after a process runs, it walks the result
 * rows looking for one that holds a BUDGET_INTERFACE map. modifyResult only prints that map's
 * BG_ACTION and returns the rows unchanged, and validateResult always passes. doSuccess copies
 * selected budget interface fields into a map stored on the HTTP session under OneWebExternal,
 * then runs the inherited success handling.
 */
package com.syvaza.asset.jexcel.manual;

import com.syvaza.asset.master.manual.AssetManualUsage;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class JExcelManualUsage extends ProcessHelper implements ProcessAction{
	private static final transient  Logger logger=Logger.getLogger(AssetManualUsage.class);
	
	/**
	 * Each row is a map whose first key, taken from its key-set iterator, leads to an inner map
	 * from table names to field maps. Only that first key is read, so a row with several entries
	 * yields one of them in unspecified order.
	 */
	public Vector modifyResult() {
		System.out.println("IN proccess modify result");
		Vector data = this.getResultForProcess();
		HashMap resultlv1 = new HashMap();
		String keylv1 = "";
		
		HashMap resultlv2 = new HashMap();
		
		HashSet keyHS = new HashSet();
		Object[] tempTable = null;
		
		HashMap resultlv3 = new HashMap();
		
		Iterator result = null;
		String key = "";
		
		for(int i=0;i<data.size();i++){
			resultlv1 = (HashMap)data.get(i);
			keylv1 = (String)resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap)resultlv1.get(keylv1);
			result   = resultlv2.keySet().iterator();
			logger.debug("data AssetManualUsage -----> " + data.get(i));
			while(result.hasNext()){
				key = (String)result.next();
				// keyHS is created once and never cleared, so keys from earlier rows stay in the
				// set. The null check on the current row's value stops a key left over from an
				// earlier row from being used.
				keyHS.add(key);
			}
			
			tempTable = keyHS.toArray();
			
			for(int j=0;j<tempTable.length;j++){
				
				if("MODULE_FIELD_KEY".equalsIgnoreCase(tempTable[j].toString())){
					continue;
				}
				
				if("BUDGET_INTERFACE".equalsIgnoreCase(tempTable[j].toString())&&resultlv2.get(tempTable[j].toString())!=null){	
					resultlv3 = (HashMap)resultlv2.get(tempTable[j].toString());
					System.out.println("BG_ACTION<<<<<<<<<<<<" + resultlv3.get("BG_ACTION"));
					break;
				}
			}
		}
		return data;
	}

	public boolean validateResult() {
		return true;
	}
	
	@Override
	public void doSuccess(){
		System.out.println("Start do SUCCESS <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		Vector data = this.getResultForProcess();
		HashMap resultlv1 = new HashMap();
		String keylv1 = "";
		
		HashMap resultlv2 = new HashMap();
		
		HashSet keyHS = new HashSet();
		Object[] tempTable = null;
		
		HashMap resultlv3 = new HashMap();
		
		Iterator result = null;
		String key = "";
		
		HashMap sessionData = new HashMap();
		// sessionData is a single map shared by all rows, so if several rows hold
		// BUDGET_INTERFACE, the session ends up with the last match's values.
		for(int i=0;i<data.size();i++){
			resultlv1 = (HashMap)data.get(i);
			keylv1 = (String)resultlv1.keySet().iterator().next();
			resultlv2 = (HashMap)resultlv1.get(keylv1);
			result   = resultlv2.keySet().iterator();
			logger.debug("data AssetManualUsage -----> " + data.get(i));
			while(result.hasNext()){
				key = (String)result.next();
				keyHS.add(key);
			}
			
			tempTable = keyHS.toArray();
			
			for(int j=0;j<tempTable.length;j++){
				
				if("MODULE_FIELD_KEY".equalsIgnoreCase(tempTable[j].toString())){
					continue;
				}
				
				// Put the budget interface values into the session
				if("BUDGET_INTERFACE".equalsIgnoreCase(tempTable[j].toString())&&resultlv2.get(tempTable[j].toString())!=null){	
					resultlv3 = (HashMap)resultlv2.get(tempTable[j].toString());
					sessionData.put("flag",true);
					// Each cast expects a String, so a value of another type throws
					// ClassCastException; a missing key just stores null.
					sessionData.put("v_project_type",(String)resultlv3.get("BUDGET_ITEM_ID"));
					sessionData.put("v_bu_type",(String)resultlv3.get("BU_TYPE"));
					sessionData.put("v_year",(String)resultlv3.get("START_YEAR"));
					sessionData.put("v_xyear",(String)resultlv3.get("X_YEAR_PLAN"));
					sessionData.put("v_organize_id",(String)resultlv3.get("ORGANIZE_ID"));
					sessionData.put("v_interface_id",(String)resultlv3.get("INTERFACE_ID"));
					getRequest().getSession().removeAttribute("OneWebExternal");
					getRequest().getSession().setAttribute("OneWebExternal",sessionData);
					break;
				}
			}
			
		}
		System.out.println("SUCCESS <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		super.doSuccess();
	}
}
