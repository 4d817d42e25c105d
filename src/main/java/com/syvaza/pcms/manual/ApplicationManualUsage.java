/*
 * After a successful save, scans every saved row for BUDGET_INTERFACE data. When it finds some, it
 * stores that data's budget values in the session under OneWebExternal before the inherited
 * success handling runs. Each entry of the process result is a map whose first key leads to a map
 * of table names to row maps.
 */
package com.syvaza.pcms.manual;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ApplicationManualUsage extends ProcessHelper implements ProcessAction{

	private static final transient Logger logger = Logger.getLogger(ApplicationManualUsage.class);

	public Vector modifyResult() {
		System.out.println("IN proccess modify result");
		return getResultForProcess();
	}

	public boolean validateResult() {

		return true;
	}
	
	@Override
	public void doSuccess(){
		System.out.println("Start do SUCCESS <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		Vector data = getResultForProcess();
		HashMap<String,Object>resultlv1=new HashMap<String, Object>();
		HashMap<String, Object>resultlv2=new HashMap<String, Object>();
		// Table names are collected into one set shared by all rows, so later rows also revisit
		// names seen earlier; a name absent from the current row gives null and is skipped.
		HashSet keyHS = new HashSet();
		Iterator tableKeys;
		Object tempTable[]=null;
		
		HashMap<String,Object>resultlv3=new HashMap<String,Object>();
		HashMap<String,Object>sessionData=new HashMap<String, Object>();
		String key="";
		for(int i = 0; i < data.size();i++){
			resultlv1 = (HashMap<String,Object>) data.get(i);
			Iterator keys = resultlv1.keySet().iterator();
			// Only the first key of each entry is read, so each entry is expected to hold a single
			// action key.
			String keylv1 = (String) keys.next();
			resultlv2 = (HashMap<String, Object>) resultlv1.get(keylv1);
			tableKeys = resultlv2.keySet().iterator();
			logger.debug("data AssetManualUsage -----> "+data.get(i));
			
			while(tableKeys.hasNext()){
				key=(String)tableKeys.next();
				keyHS.add(key);
			}
			tempTable=keyHS.toArray();
			for(int j =0; j<tempTable.length;j++){
				if("MODULE_FIELD_KEY".equalsIgnoreCase(tempTable[j].toString())){
					continue;
				}else if("BUDGET_INTERFACE".equalsIgnoreCase(tempTable[j].toString())){
					if(resultlv2.get(tempTable[j].toString())!=null){
						resultlv3=(HashMap)resultlv2.get(tempTable[j].toString());
						// flag is true whenever the map is stored; the other values are copied as
						// Strings from the BUDGET_INTERFACE row.
						sessionData.put("flag", true);
						sessionData.put("v_project_type", (String)resultlv3.get("BUDGET_ITEM_ID"));
						sessionData.put("v_bu_type",(String)resultlv3.get("BU_TYPE"));
						sessionData.put("v_year", (String)resultlv3.get("START_YEAR"));
						sessionData.put("v_xyear", (String)resultlv3.get("X_YEAR_PLAN"));
						sessionData.put("v_organize_id",(String)resultlv3.get("ORGANIZE_ID"));
						sessionData.put("v_interface_id", (String)resultlv3.get("INTERFACE_ID"));
						// Removing and then setting replaces any earlier value. sessionData is one
						// object reused across rows, so a later BUDGET_INTERFACE row overwrites
						// the same map.
						getRequest().getSession().removeAttribute("OneWebExternal");
						getRequest().getSession().setAttribute("OneWebExternal",sessionData);
						// break ends the scan of this row once its data is stored; the outer loop
						// still goes on to the next row.
						break;
					}else{
						continue;
					}
				}else{
					continue;
				}
			}//for tempTable
		}
		System.out.println("SUCCESS <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		// The parent's success handling runs only after the session has been prepared.
		super.doSuccess();
	}
}
