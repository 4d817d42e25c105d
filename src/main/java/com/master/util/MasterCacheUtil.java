package com.master.util;

import java.util.Hashtable;

/**
 * Holds process-wide caches as public static tables shared by every caller; Hashtable makes single
 * get and put calls synchronized, but not sequences of them.
 */
public class MasterCacheUtil {
	
	/* : For Error message */
	public static Hashtable hErrorMessage=new Hashtable();
	/**
	 * The LIMIT_SIZE constants are only declared here; nothing in this class checks a table's size
	 * against them.
	 */
	public static final int ERRORMESSAGE_LIMIT_SIZE=100;
	
	/* : For Entity */
	public static Hashtable hEntity=new Hashtable();
	/**
	 * Hashtable throws NullPointerException on a null key or value, so every put into these tables
	 * needs a non-null key and value.
	 */
	public static final int ENTITY_LIMIT_SIZE=100;
	
	/* : For Tab */
	public static Hashtable hTab=new Hashtable();
	public static final int TAB_LIMIT_SIZE=100;
	
	/* : For Entity Relate*/
	public static Hashtable hEntityRelate=new Hashtable();
	/**
	 * This limit and GENJAVASCRIPT_LIMIT_SIZE are 50 and WF_PROCESS_MAPPING_LIST_LIMIT_SIZE is 20,
	 * against 100 elsewhere. None of them is enforced in this class.
	 */
	public static final int ENTITY_RELATE_LIMIT_SIZE=50;
	
	/* : For Module */
	public static Hashtable hModule=new Hashtable();
	public static final int MODULE_LIMIT_SIZE=100;
	
	/* : For Module Field */
	public static Hashtable hModuleField=new Hashtable();
	public static final int MODULE_FIELD_LIMIT_SIZE=100;

	/* : For Module Button */
	public static Hashtable hModuleButton=new Hashtable();
	public static final int MODULE_BUTTON_LIMIT_SIZE=100;
	
	/* : For Search Criteria */
	public static Hashtable hSearchCriteria=new Hashtable();
	public static final int SEARCH_CRITERIA_LIMIT_SIZE=100;
	
	/* : For Show Search */
	public static Hashtable hShowSearch=new Hashtable();
	public static final int SHOW_SEARCH_LIMIT_SIZE=100;
	
	/* : For All Object */
	public static Hashtable hAllObject=new Hashtable();
	public static final int ALL_OBJECT_LIMIT_SIZE=100;
	
	/* : For Field Info */
	public static Hashtable hFieldInfo=new Hashtable();
	public static final int FIELD_INFO_LIMIT_SIZE=100;
	
	/* : For Field Info Specify Field*/
	public static Hashtable hFieldInfoSpecifyField=new Hashtable();
	public static final int FIELD_INFO_SPECIFY_FIELD_LIMIT_SIZE=100;
	
	/* : For Column Info With Key*/
	public static Hashtable hColumnInfoWithKey=new Hashtable();
	public static final int COLUMN_INFO_WITH_KEY_LIMIT_SIZE=100;
	
	/* : For Column Info Non Key*/
	public static Hashtable hColumnInfoNonKey=new Hashtable();
	public static final int COLUMN_INFO_NON_KEY_LIMIT_SIZE=100;
	
	/* : For Field Key Info */
	public static Hashtable hFieldKeyInfo=new Hashtable();
	public static final int FIELD_KEY_INFO_LIMIT_SIZE=100;
	
	/* : For Property */
	public static Hashtable hProperty=new Hashtable();
	public static final int PROPERTY_LIMIT_SIZE=100;
	
	/* : For Validate */
	public static Hashtable hValidate=new Hashtable();
	public static final int VALIDATE_LIMIT_SIZE=100;
	
	/* : For Field Dependency */
	public static Hashtable hFieldDependency=new Hashtable();
	public static final int FIELD_DEPENDENCY_LIMIT_SIZE=100;
	
	/* : For Generated JavaScript */
	public static Hashtable hGenjavaScript=new Hashtable();
	public static final int GENJAVASCRIPT_LIMIT_SIZE=50;
	
	/* : For Generate Key */
	public static Hashtable hGenKey=new Hashtable();
	public static final int GENKEY_LIMIT_SIZE=100;
	
	/*	: For Module List */
	public static Hashtable hModulelist=new Hashtable();
	public static final int MODULELIST_LIMIT_SIZE=100;
	
	/*	: For Schema List */
	public static Hashtable hSchemaList=new Hashtable();
	public static final int SCHEMA_LIST_LIMIT_SIZE=100;
	
	/*	: For Only GUI */
	public static Hashtable hOnlyGUI=new Hashtable();
	public static final int ONLYGUI_LIMIT_SIZE=100;
	
	/*	: For Tab & Module Main*/
	public static Hashtable hTabModuleMain=new Hashtable();
	public static final int TAB_MODULE_MAIN_LIMIT_SIZE=100;
	
	/*	: For Tab ID by Module ID */
	public static Hashtable hTabIDByModuleID=new Hashtable();
	public static final int TAB_ID_BY_MODULE_LIMIT_SIZE=100;
	
	/*	: For Role All Entity Mapping */
	public static Hashtable hRoleAllEntity=new Hashtable();
	public static final int ROLE_ALL_ENTITY_LIMIT_SIZE=100;
		
	/*	: For Menu */
	public static String MENU="MENU";
	/**
	 * hMenu and hCompositeModule are the only tables without a LIMIT_SIZE constant. removeCache
	 * still resets both.
	 */
	public static Hashtable hMenu=new Hashtable();
	
	/*	: For Workflow */
	public static Hashtable hWfProcessAttrList=new Hashtable();
	public static final int WF_PROCESS_ATTR_LIST_LIMIT_SIZE=100;
	
	/*	: For Workflow Mapping */
	public static Hashtable hWfProcessMappingList=new Hashtable();
	public static final int WF_PROCESS_MAPPING_LIST_LIMIT_SIZE=20;

	/*	: For Menu Function */
	public static Hashtable hMfIDList=new Hashtable();
	public static final int MF_ID_LIST_LIMIT_SIZE=100;
	
	/*	: For Field ID And Function ID Mapping List*/
	public static Hashtable hFieldIDAndMfID=new Hashtable();
	public static final int FIELD_ID_MF_ID_LIMIT_SIZE=100;
	
	/*	: For Filter Data */
	public static Hashtable hFilterData=new Hashtable();
	public static final int FILTER_DATA_LIMIT_SIZE=100;
	
	/*	: For Multi-Table Mapping */
	public static Hashtable hMultiTable=new Hashtable();
	public static final int MULTI_TABLE_LIMIT_SIZE=100;
	
	/*	: For Report Path */
	public static Hashtable hReportPath=new Hashtable();
	public static final int REPORT_PATH_LIMIT_SIZE=100;
	
	/*	: For Composite Module */
	public static Hashtable hCompositeModule=new Hashtable();
	
	
	/**
	 * Lazily created instance; the null check is not synchronized, so two threads arriving
	 * together may each create one.
	 */
	private static MasterCacheUtil me;
	
	/**
	 * The instance holds no state of its own; all cached data lives in the static tables.
	 */
	public static MasterCacheUtil getInstance(){
		
		if (me == null ){
			me = new MasterCacheUtil();
		}
			
		return me;
	}
	
	/**
	 * @purpose Remove all data in Hashtable
	 */
	public static void removeCache(){
		
		// Every table declared above must be listed here too, or its data survives a cache reset.
		hErrorMessage=new Hashtable();
		// Each table is replaced by a new one, not cleared. Code that kept a reference to an old
		// table still sees its entries. A reader running during the reset may see some tables
		// already new and others still old.
		hMenu=new Hashtable();
		hEntity=new Hashtable();
		hModule=new Hashtable();
		hModuleField=new Hashtable();
		hModuleButton=new Hashtable();
		hSearchCriteria=new Hashtable();
		hShowSearch=new Hashtable();
		hFieldInfo=new Hashtable();
		hFieldKeyInfo=new Hashtable();
		hValidate=new Hashtable();
		hProperty=new Hashtable();
		hAllObject=new Hashtable();
		hTab=new Hashtable();
		hEntityRelate=new Hashtable();
		hFieldDependency=new Hashtable();
		hGenjavaScript=new Hashtable();
		hGenKey=new Hashtable();
		hModulelist=new Hashtable();
		hColumnInfoWithKey=new Hashtable();
		hColumnInfoNonKey=new Hashtable();
		hFieldInfoSpecifyField=new Hashtable();
		hSchemaList=new Hashtable();
		hOnlyGUI=new Hashtable();
		hTabModuleMain=new Hashtable();
		hTabIDByModuleID=new Hashtable();
		hRoleAllEntity=new Hashtable();
		hWfProcessAttrList=new Hashtable();
		hWfProcessMappingList=new Hashtable();
		hMfIDList=new Hashtable();
		hFieldIDAndMfID=new Hashtable();
		hFilterData=new Hashtable();
		hMultiTable=new Hashtable();
		hReportPath=new Hashtable();
		hCompositeModule=new Hashtable();
	}
	
}
