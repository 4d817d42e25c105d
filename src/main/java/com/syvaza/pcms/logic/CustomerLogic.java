/*
 * Works out which personal-type groups each customer needs from the rows a form saved. A static
 * table maps each form table to its key column, its customer-reference column and its
 * personal-type code. createGroupModel walks the stored rows and checks each table against that
 * mapping and the allowed module list. It then groups CustomerTypeGroupDataM entries by customer
 * and type, first asking the DAO for existing entries and creating new ones only on insert or
 * update.
 */
package com.syvaza.pcms.logic;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CustomerLogic {
	static Logger logger = Logger.getLogger(CustomerLogic.class);
	
	/**
	 * The first instance builds the static table, and later instances reuse it.
	 */
	public CustomerLogic(){
		if(tableModule == null){
			create();
		}
	}
	
	/**
	 * Shared by all instances; it holds table ID to KEY, REF and TYPE values.
	 */
	public static HashMap<String,HashMap<String,String>> tableModule = null;
	
	/**
	 * Returns null for a table that was never registered.
	 */
	public String get(String tableID,String KEY){
		HashMap<String,String> table = tableModule.get(tableID);
		return table == null ? null : table.get(KEY);
	}
	
	/**
	 * These constants are the inner-map keys written by create(String, String, String, String).
	 */
	public class Map{
		public static final String KEY_ID = "KEY";
		public static final String REF_ID = "REF";
		public static final String TYPE_ID = "TYPE";
	}
	
	public void create(){
		tableModule = new HashMap<String,HashMap<String,String>>();
		create("CUSTOMER_REFERENCE", "CUSTOMER_ID","REFER_CUSTOMER_ID","PSN20");
		create("CUSTOMER_FAMILY", "CUSTOMER_ID","REFER_CUSTOMER_ID","PSN21");
		create("PROJECT_BOARD", "PROJECT_ID","CUSTOMER_ID","PSN18");
		create("PROJECT_CONFEDERATE", "PROJECT_ID","CUSTOMER_ID","PSN19");
		create("COMMUNITY_BOARD", "COMMUNITY_CODE","CUSTOMER_ID","");
		create("ASSET_OCCUPANT", "ASSET_CODE","CUSTOMER_ID","PSN06");
		create("ASSET_INHABITANT", "ASSET_CODE","CUSTOMER_ID","PSN05");
	}
	
	/**
	 * Re-registering a table reuses its inner map and overwrites its three values.
	 */
	public void create(String tableID,String keyID,String refID,String type){
		HashMap<String,String> table = tableModule.get(tableID);
		if(table == null){
			table = new HashMap<String,String>();
			tableModule.put(tableID,table);
		}
		table.put("KEY", keyID);
		table.put("REF", refID);
		table.put("TYPE", type);
	}
	
	/**
	 * Result shape is customer ID to personal type to entries. For example, a CUSTOMER_FAMILY row
	 * with REFER_CUSTOMER_ID C1 lands under hCustomer[C1][PSN21].
	 */
	public HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>> createGroupModel(Vector vStore,String userName, ArrayList<String> module) throws Exception{
		HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>> hCustomer=
			new HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>>();
    	CustomerTypeGroupDataM customerM = null;
		if(!Util.empty(vStore)){
			for(int i = 0;i<vStore.size();i++){
				HashMap hStore = (HashMap)vStore.get(i);
				logger.debug("hStore "+hStore);
				if(!Util.empty(hStore)){
					HashMap<String,String> key = new HashMap<String,String>();
					HashMap table = EAFManual.findTable(hStore,key);
					String processID = key.get("PROCESS");
					String tableID = key.get("TABLE");
					logger.debug("processID >> "+processID);
					logger.debug("tableID >> "+tableID);
					logger.debug("table >> "+table);
					String type = get(tableID,CustomerLogic.Map.TYPE_ID);
					logger.debug("type "+type);
					// Rows are skipped when their table has no type or when the caller's module
					// list does not include the table.
					if(!Util.empty(type) && module.contains(tableID)){
						String keyID = (String)table.get(get(tableID,CustomerLogic.Map.KEY_ID));
						String orgID = (String)table.get("ORGANIZE_ID");
						String refID = (String)table.get(get(tableID,CustomerLogic.Map.REF_ID));
						logger.debug("keyID "+keyID);
						logger.debug("refID "+refID);
						if(!Util.empty(refID)){
							HashMap<String, Vector<CustomerTypeGroupDataM>> hType = hCustomer.get(refID);
							if(hType == null){
								hType = new HashMap<String, Vector<CustomerTypeGroupDataM>>();
								hCustomer.put(refID, hType);
							}
							Vector<CustomerTypeGroupDataM> cusVect = hType.get(type);
							if(cusVect == null){
								cusVect = new Vector<CustomerTypeGroupDataM>();
								hType.put(type, cusVect);
							}
							// The DAO lookup runs only while no entry of this type exists, so
							// repeated rows for one customer and type add at most one new entry. A
							// new entry is added only when the lookup supplied none and the
							// process is INSERT or UPDATE.
							if(!equalType(cusVect,type)){
								PCMSDaoFactory.getCustomerTypeGroupDAO().LookupTable(cusVect, keyID,refID, orgID, userName, tableID);
								if(	!equalType(cusVect,type) && 
										("INSERT".equalsIgnoreCase(processID) 
												|| "UPDATE".equalsIgnoreCase(processID))){
									customerM = new CustomerTypeGroupDataM();
									customerM.setCustomerID(refID);
									customerM.setOrganizeID(orgID);
									customerM.setPersonalType(type);
									customerM.setCreateBy(userName);
									customerM.setUpdateBy(userName);
									cusVect.add(customerM);
								}
							}
						}
					}
				}
			}
			return hCustomer;
		}
		return hCustomer;
	}
	
	/**
	 * Compares personal types without regard to case; a null or empty vector gives false.
	 */
	public boolean equalType(Vector<CustomerTypeGroupDataM> cusVect,String type){
		if(!Util.empty(cusVect)){
			Iterator iterator = cusVect.iterator();
			while(iterator.hasNext()){
				CustomerTypeGroupDataM customerM = (CustomerTypeGroupDataM)iterator.next();
				if(customerM.getPersonalType().equalsIgnoreCase(type)){
					return true;
				}
			}
		}
		return false;
	}
	
}
