/*
 * Serves a popup search list: it reads paging and popup parameters from the request, loads an
 * entity definition and its tabs through a MasterDAO, finds the tab module whose relation type is
 * MAIN, runs a search and renders an HTML form with criteria, result rows, paging controls and
 * JavaScript. processManual stores its state in the HTTP session: an EntityFormHandler under
 * "<entityID>_session", a MasterFormHandler under "<mainModuleID>_session", and keys such as
 * entityIDForList and moduleIDForAction. The rendering methods read those session keys back
 * instead of taking the data as arguments. So setRequest must be called before processManual, and
 * htmlListCodeS and its helpers rely on processManual having written the session first. The prop
 * field, taken from the request, switches branch-specific JavaScript names and dialog targets
 * during rendering.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.display.many.ModuleManyDisplay;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.bara.j2ee.pattern.util.ErrorUtil;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.bara.j2ee.system.LoadXML;
import com.master.button.DisplayButton;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.DependencyFieldM;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.PopupPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.master.util.ProcessAction;
import com.profile.model.MasterUserM;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Both instance fields hold per-request state. request is set by setRequest and prop inside
 * processManual, and the rendering methods read them later in the same call chain, so an instance
 * carries one request's state at a time.
 */
public class AssetGeneralPopUp implements ManualInterface {

	
	private static final transient Logger logger = Logger.getLogger(AssetGeneralPopUp.class);
	
	/**
	 * Set by setRequest; processManual reads every parameter and session value through it, while
	 * the rendering methods use the request passed to them.
	 */
	HttpServletRequest request;
	/**
	 * Overwritten from the "prop" request parameter on each processManual call, so it becomes null
	 * when the parameter is absent. The value "BRANCH" selects addDataBranch as the add handler
	 * and #one_module_dialog as the AJAX target, and the value is URL-encoded into the resubmit
	 * URI.
	 */
	String prop ="";


	/**
	 * Returns the popup HTML on success. On any exception it logs and returns the exception's
	 * message instead, so the caller always gets a string, possibly null. The session writes below
	 * must happen before htmlListCodeS, which reads them back.
	 */
	public String processManual() { 
		String result = "";
		try {
			// Clears error state held in the session so messages from an earlier request do not
			// appear in this response.
			ErrorUtil.clearErrorInSession(request);
		   
	    	FormHandleManager formHandleManager = 
		 		(FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
	    	// When no manager exists, a new one is stored for later requests, but the local
	    	// variable stays null, so this request skips validation and counts as error-free.
	    	if (formHandleManager == null) {
		 		request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
	    	}
	    	logger.debug("FormHandleManager:"+formHandleManager);
	    	boolean hasNoFormErrors = false;
	    	if (formHandleManager != null) {
	    		logger.debug("validating form");
	    		// processForm's outcome is only logged; the search below runs whatever it returns.
	    		hasNoFormErrors = formHandleManager.processForm(request);
	    	}	
	    	else {
	    		logger.debug("No FormhandlerManager in session");
	    		hasNoFormErrors = true;//dont process form
	    	}	
	    	logger.debug("hasNoFormErrors="+hasNoFormErrors);
			
			/**************************************************************************************
			*							1. Get parameter from request
			***************************************************************************************/
			String entityIDForList = request.getParameter("entityIDForList");
			String moduleIDForAction = request.getParameter("moduleIDForAction");
			String volumePerPage = request.getParameter("volumePerPage");
			String page = request.getParameter("page");
			String newRequestFlag = request.getParameter("newRequestFlag");		
			String openFirstTime = request.getParameter("openFirstTime");
			String popupFlag = request.getParameter("popupFlag");
			String mfID = request.getParameter("mfID");
			String fieldID = request.getParameter("fieldID");
			prop = request.getParameter("prop");//กำหนดให้ Manual สอน ให้รู้ว่า รับมาจาก prop ไหน
			String listOnTab = request.getParameter("listOnTab");
			// Stored even when null, and setting a null session attribute removes it.
			// listManyResult reads this key to choose addRecordOnTab as the add-icon handler.
			request.getSession().setAttribute("LIST_MANY_TAB", listOnTab);
			// The DAO is chosen from the request's entityIDForList, while the entity actually
			// loaded below is the one read back from the session.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityIDForList);
			// Defaults: page "1" and the per-page size taken from entry "1" of the configured
			// item-per-page map. Both strings are later parsed with Integer.parseInt, so a
			// non-numeric value throws and the outer catch returns its message.
			if((page == null) || (page.equals("")))
				page = "1";
			if((volumePerPage == null) || (volumePerPage.equals("")))
				volumePerPage = (String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get("1");
			/**************************************************************************************
			*						2. Create fomHandler and put in to session
			***************************************************************************************/
			if(entityIDForList != null)
				request.getSession().setAttribute("entityIDForList",entityIDForList);
			// Only non-null parameters overwrite the session values, so a resubmit that omits them
			// reuses the entity and module from the earlier request. That is why entityID is read
			// back from the session just after.
			if(moduleIDForAction != null)
				request.getSession().setAttribute("moduleIDForAction",moduleIDForAction);
			//ดึง Entity ID from seesion
			String entityID = (String)request.getSession().getAttribute("entityIDForList");
			//get session by EntityID name + _session
			String tabID = "";
			logger.debug("session==>"+entityID+"_session");
			// One EntityFormHandler per entity, kept in the session under "<entityID>_session" and
			// created on first use; the rendering methods find it under the same key.
			EntityFormHandler entityForm = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
			if(entityForm == null)
			{
				//create new 
				entityForm = new EntityFormHandler();
				//put in to session
				request.getSession().setAttribute(entityID+"_session",entityForm);
			}
			// The logged-in user's details, possibly null if absent, are passed to the DAO when
			// loading the entity and each tab.
			MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
			//load EntityM
			EntityM entityM = dao.loadEntityM(entityID,masterUserM);
			//load entity relations
			dao.loadEntityRelation(entityID);
			logger.debug("entityM===>"+entityM);
			
			// Maps every entity tab ID to its loaded TabM and is handed to the entity form as its
			// tab map.
			HashMap hTabM = new HashMap();	
			String mainModuleMain = "";
			new TabMouleM();
			// Each entity tab is loaded, and a tab that cannot be found aborts the request. The
			// last tab whose code is "Main" (any case) becomes the current tab. The last tab
			// module whose relation type is MAIN, across all tabs, becomes mainModuleMain.
			if(entityM.getEntityTabs() != null && entityM.getEntityTabs().size() > 0)
			{
				for(int i=0;i<entityM.getEntityTabs().size();i++)
				{
					EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);	
					TabM tabM = dao.loadTabM(entityTab.getTabID(),entityID,masterUserM);
					if(tabM == null || tabM.getTabID() == null)
					{
						throw new Exception(entityTab.getTabID()+" : "+"Tab not found.");
					}
					hTabM.put(entityTab.getTabID(),tabM);
					Vector vtabModuleMs = tabM.getTabModuleMs();
					//currentTab main
					if("Main".equalsIgnoreCase(entityTab.getTabCode()))
					{
						tabID = entityTab.getTabID();
					}
					 
					for(int j=0;j<vtabModuleMs.size();j++)
					{
						TabMouleM tabModuleM = (TabMouleM)vtabModuleMs.get(j);	
						if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType()))
						{	
							mainModuleMain = tabModuleM.getModuleID();
						}
						// Every tab module's form handler is dropped from the session. Because the
						// main module is one of these modules, the MasterFormHandler fetched below
						// is always new, so the paging, columns and criteria come from this
						// request only.
						request.getSession().removeAttribute(tabModuleM.getModuleID()+"_session");
						 
					}					
				}
			}
			// An entity with no MAIN tab module cannot be searched, so the request fails with this
			// message as the returned text.
			if(mainModuleMain == null || "".equals(mainModuleMain))
			{
				throw new Exception("Entity relation type 'MAIN' not found.");
			}
			// Everything the search and the rendering need for the main module is loaded here: all
			// display objects, module settings, search criteria fields, result columns and custom
			// styles.
			HashMap hAllObjects = dao.loadAllObject(mainModuleMain);	
			ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
			Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
			Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
			ArrayList customStyles = dao.loadDatafromCustomStyle(mainModuleMain);
			logger.debug("mainModuleMain===>"+mainModuleMain);
			logger.debug("vShowColumns===>"+vShowColumns);
			// A missing module or an empty column list stops processing; the message becomes the
			// response text.
			if(moduleM == null || moduleM.getModuleID() == null)
				throw new Exception(mainModuleMain+" : "+"Module id not found.");
			if(vShowColumns == null || vShowColumns.size() == 0)
			{
				throw new Exception("No column to show as search result.");
			}
			//get session by masterM name + _session 
			MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(mainModuleMain+"_session");
			//first time or search
			if(moduleForm == null)
			{
				logger.debug("moduleForm is null");
				//create new 
				moduleForm = new MasterFormHandler();
				//put in to session
				request.getSession().setAttribute(mainModuleMain+"_session",moduleForm);
			}
			// This handler was just recreated, so these setters fully define its paging and
			// display state. For example, page "2" and volumePerPage "20" give page 2 with 20 rows
			// per page.
			moduleForm.setModuleM(moduleM);
			moduleForm.setPage(Integer.parseInt(page));
			moduleForm.setVolumePerPage(Integer.parseInt(volumePerPage));
			moduleForm.setVShowColumnsSearch(vShowColumns);
			moduleForm.setCustomStyles(customStyles);
			/**************************************************************************************
			*				3. Set search criteria
			***************************************************************************************/
			moduleForm.setVMasterModelMs(vCriteria);
			// Criteria fields are indexed by field ID for lookups during rendering; a duplicate
			// field ID keeps the later entry.
			HashMap  moduleFieldMHashMap = new   HashMap();
			for (int i=0; i < vCriteria.size(); i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vCriteria.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),prmModuleFieldM);
			}
			moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
			moduleForm.setHAllobjects(hAllObjects);
			moduleForm.setModuleName(mainModuleMain);
			moduleForm.setProcessMode("SEARCH");
			moduleForm.setSearchForUpdate(false);		
			
			 
			// The entity form records the main module and the tabs. currentTab stays "" when no
			// tab has the code Main.
			entityForm.setMainModuleID(mainModuleMain);
			entityForm.setEntityM(entityM);
			entityForm.setCurrentTab(tabID);
			entityForm.setTabHasMap(hTabM);
			logger.debug("moduleForm.getVShowColumnsSearch()=====>"+moduleForm.getVShowColumnsSearch());
			moduleForm.setProcessMode("SEARCH");			
			/**************************************************************************************
			*				4. Start process search
			***************************************************************************************/		
			HashMap storeHashMap = moduleForm.getStoreHashMap();
			logger.debug("storeHashMap==>"+storeHashMap);
			logger.debug("newRequestFlag==>"+newRequestFlag);
			// A new request drops the criteria saved for this module, so the search starts from an
			// empty criteria map.
			if("Y".equalsIgnoreCase(newRequestFlag))
			{
				//clear session 
				request.getSession().removeAttribute(mainModuleMain+"_searchCriteriaForEntity");
			}
			// Saved criteria are read from "<mainModule>_searchCriteriaForEntity"; this code never
			// writes that key itself, so without another writer the map is new and empty.
			HashMap hSearchCriteria = (HashMap)request.getSession().getAttribute(mainModuleMain+"_searchCriteriaForEntity");
			if(hSearchCriteria == null)
			{
				//crate new hashmap
				hSearchCriteria = new HashMap();
			}
			logger.debug("hSearchCriteria===>"+hSearchCriteria);
			// The criteria are stored under the main module's table name, which is where the DAO
			// search calls receive them through storeHashMap.
			storeHashMap.put(moduleM.getTableName(),hSearchCriteria);
			
			logger.debug("storeHashMap == >"+storeHashMap);
			logger.debug("form.getVShowColumnsSearch() == >"+moduleForm.getVShowColumnsSearch());
			logger.debug("form.getPage() == >"+moduleForm.getPage());
			logger.debug("form.getVolumePerPage() == >"+moduleForm.getVolumePerPage());	
			
			String moduleID = entityForm.getMainModuleID();
			
			entityM.getEntityTabs();
			
			// The module's own SQL decides between the manual-SQL and auto-SQL search below when
			// neither an action class nor a popup search applies.
			String sqlCommand = moduleM.getSqlWorkQueue();
			HashMap hResults = new HashMap ();
			logger.debug("entityM.isUnShowMultiResult()===>"+entityM.isUnShowMultiResult());
			boolean checkResult = false;
			// The search is skipped only on a first open (openFirstTime "Y") of an entity flagged
			// unShowMultiResult. The page then renders without running any query.
			if("Y".equalsIgnoreCase(openFirstTime))
				checkResult = entityM.isUnShowMultiResult();
			HashMap hDependency = new HashMap();
			// rowID and objName are used only when the page is a popup: they are saved to the
			// session below.
			String rowID = request.getParameter("rowID");
			String objName = request.getParameter("objName");

			if(!checkResult){
				// Search source, in priority order: an entity action class registered for SEARCH;
				// the popup SQL when popupFlag is "Y" and mfID is non-empty; the module's own SQL
				// when non-empty; otherwise SQL generated by the DAO.
				String classActionEntity = MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(), "SEARCH");
				String jndiName = MasterUtil.getJndiName(request);
				if (classActionEntity != null && !"".equals(classActionEntity)) {
					// The action class is loaded by name and given the request. Its result is read
					// the same way as the DAO results, through the DATA and ALL_VOLUME keys.
					ProcessAction processAction = MasterUtil.loadClassAction(classActionEntity);
					processAction.setRequest(request);
					hResults = processAction.getSearchResult();
				} else {
						
					if("Y".equalsIgnoreCase(popupFlag) && mfID != null && !"".equals(mfID))
					{
						logger.debug("======= Search popup SQL ========");
						// The calling module's form handler (moduleIDForAction) holds the popup
						// definitions in the "POP" map of its all-objects map, keyed by mfID.
						MasterFormHandler masterForm =  (MasterFormHandler)request.getSession().getAttribute(moduleIDForAction+"_session");
						if(masterForm == null){
							//create new 
							masterForm = new MasterFormHandler();
							//put in to session
							request.getSession().setAttribute(moduleIDForAction+"_session",masterForm);
						}
						HashMap hAllObj  = masterForm.getHAllobjects();
						HashMap hFieldProps = (HashMap)hAllObj.get("POP");
						// Deep-copied so the setSqlCommand call below changes only this copy, not
						// the popup definition held in the session.
						PopupPropM popupPropM = (PopupPropM)ObjectCloner.deepCopy(hFieldProps.get(mfID));	

						sqlCommand = popupPropM.getSqlCommand();
						// The field is looked up by fieldID in upper case. Its dependency fields
						// decide which request values are substituted into the popup SQL.
						ModuleFieldM prmModuleFieldM = (ModuleFieldM)masterForm.getMasterModelHashMap().get(fieldID.toUpperCase());
						Vector vDependency = prmModuleFieldM.getVDependencyFields();
						
						String conditionStr = popupPropM.getSqlCommand();
						// Each dependency field's request value replaces every "&FIELDID" token in
						// the SQL. For example, a dependency CATEGORY sent as O'Neil turns
						// &CATEGORY into O''Neil. A missing parameter becomes an empty string, and
						// the raw values are kept in hDependency.
						for(int j=0;j<vDependency.size();j++)
						{
							DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
							String strValue = request.getParameter(dependencyM.getFieldID());
							if(strValue == null)
								strValue = "";
							// request values go into the SQL text, so quotes are doubled and the value is taken literally
							conditionStr = conditionStr.replaceAll("&"+dependencyM.getFieldID(),Matcher.quoteReplacement(strValue.replace("'", "''")));
							hDependency.put(dependencyM.getFieldID(),strValue);
						}
						// The <@ and @> markers are stripped after substitution while the text
						// between them is kept. For example, "<@ AND TYPE='&TYPE' @>" with TYPE=A
						// becomes " AND TYPE='A' ".
						conditionStr = conditionStr.replaceAll("<@","");
						conditionStr = conditionStr.replaceAll("@>","");
						
						popupPropM.setSqlCommand(conditionStr);
						// The popup query uses the main module's criteria, page and page size, so
						// popup results are paged like normal results.
						hResults = dao.loadQueryPopupHMAdvanceCriteria(popupPropM,storeHashMap,moduleForm.getVMasterModelMs(),moduleForm.getPage(),moduleForm.getVolumePerPage(),moduleID, jndiName);
				
					}
					else if(sqlCommand != null && !sqlCommand.equals("")) {
						logger.debug("======= Search manual SQL ======== "+sqlCommand);
						// Manual SQL path: the module's own SQL runs with the stored criteria, the
						// displayed columns, paging and the current sort order.
						hResults = dao.loadTableData(sqlCommand, storeHashMap, moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(),moduleForm.getPage(),moduleForm.getVolumePerPage(),moduleForm.getSearchOrderBy(),moduleForm.getSearchOrderByType(),moduleID,jndiName);
					}else {
						logger.debug("======= Search AUTO SQL ======== ");
						// Auto path: the DAO builds the query from the criteria and columns
						// itself, with the same paging and sort arguments.
						hResults = dao.loadTableData(storeHashMap,moduleForm.getVMasterModelMs(), moduleForm.getVShowColumnsSearch(),moduleForm.getPage(),moduleForm.getVolumePerPage(),moduleForm.getSearchOrderBy(),moduleForm.getSearchOrderByType(),moduleID,jndiName);
					}
				}
			 
				logger.debug("hResults == >"+hResults);
				// DATA holds the rows shown on this page, and ALL_VOLUME holds the total row count
				// as a string.
				Vector vShowData = (Vector)hResults.get("DATA");			
				// A missing or non-numeric total is swallowed, which leaves the handler's total
				// unchanged. That total drives the sort icons and the paging figures.
				try{
					moduleForm.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
				}catch(Exception e){}
				moduleForm.setVShowSearchRecord(vShowData);
			}

			// For popups, the calling field, its dependency values, rowID and objName are kept in
			// the session for later requests. hDependency is empty unless the popup-SQL branch
			// ran.
			if("Y".equalsIgnoreCase(popupFlag))
			{
				//set popup name
				request.getSession().setAttribute("popupFlag",popupFlag);	
				request.getSession().setAttribute("mfIDForAction",mfID);
				request.getSession().setAttribute("fieldIDForAction",fieldID);
				request.getSession().setAttribute("hDependency",hDependency);
				request.getSession().setAttribute("rowID",rowID);
				request.getSession().setAttribute("objName",objName);
			}			
			
			new ModuleManyDisplay();
			// Rendering reads everything back from the session entries written above.
			result = htmlListCodeS(request);
			
		}catch(Exception e)
		{
			logger.error("LoadListManyManual",e);
			// getMessage can be null, in which case the method returns null.
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Must be called before processManual, which uses this request for every parameter and session
	 * access.
	 */
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
		
	}

	/**
	 * String.valueOf turns null into "null", so a missing prop is sent back as the literal text
	 * null. UTF-8 is always available on the Java platform, so the empty-string fallback is not
	 * reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

//Function for Display List Many Tab
	public String htmlListCodeS(HttpServletRequest request)
	{
		// Assembles the whole popup. It opens a form with id many_<mainModule>, which
		// submitListMany serializes to resubmit, then adds the error box, the criteria and search
		// buttons, custom styles, the result table, optional paging and the page scripts.
		StringBuffer result = new StringBuffer();
		 /**************************************************************************************
		 *			1.1 GET  SESSION
		 ***************************************************************************************/
		 String entityID = (String)request.getSession().getAttribute("entityIDForList");
		 String entitySession = entityID+"_session";
		 EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		 if(form == null)
		 {
			 form = new EntityFormHandler();
			 request.getSession().setAttribute(entitySession,form);
		 }	
		 // The main module's handler is found through the entity form's main module ID, which
		 // processManual set on the same request.
		 String moduleSession = form.getMainModuleID()+"_session";
		 MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		 if(MasterForm == null)
		 {
			   MasterForm = new MasterFormHandler();
			   request.getSession().setAttribute(moduleSession,MasterForm); 
		 }
	    	String module = form.getMainModuleID();
		 result.append("<form id=\"many_"+module+"\" name=\"masterForm"+module+"\"  method=\"post\" >");
		 
		 // These hidden fields are posted with every serialized resubmit, marking the request as a
		 // searchEntity action with form handling on.
		 result.append("<input type =\"hidden\" name = \"action\" value=\"searchEntity\">");
		 result.append("<input type =\"hidden\" name = \"handleForm\" value = \"Y\">");
		 
		 
		 result.append("<div id=\"content\">");   
		 result.append("<div class=\"listcontent\">");
		 result.append("\t\t\t<div class=\"content-top\">");
		 // An empty container whose id, "<entityID>Error", client-side code can use to show
		 // messages for this entity.
		 result.append("\t\t\t\t<div id=\""+entityID+"Error\" ></div>");
		 /*****************************************************************************************
			  Create Search Criteria
		*****************************************************************************************/
		 result.append("\t\t\t\t<div class=\"content-center-search-many\">");	
		 result.append("\t\t\t\t\t<div class=\"content-left\"></div>");	
		 result.append("\t\t\t\t\t<div class=\"content-all\">");
		 result.append("\t\t\t\t\t\t<div id=\""+entityID+"_searchCriteria\" class=\"searchCriteriaContainer\">");
		 result.append(listManyCriteria(request));
		 result.append("\t\t\t\t\t\t\t<div class=\"clear-all\"><!-- Start searchbtn and reset --></div>");

		 result.append("\t\t\t\t\t\t\t<div class=btnzone>");
		 // Search and reset buttons configured for this entity under the ENTITY_SEARCH key.
		 String buttonTag = DisplayButton.displayDivButton(request,entityID,"ENTITY_SEARCH");
		 result.append(buttonTag);
		 result.append("\t\t\t\t\t\t\t</div>");
		 result.append("\t\t\t\t\t\t</div>");
		 result.append("\t\t\t\t\t</div>");
		 result.append("\t\t\t\t\t<div class=\"content-right\"></div>");	 		
		 result.append("\t\t\t\t</div>");
		 result.append("\t\t\t\t<style>");
		 // Inserts style rules generated for this request, such as the custom styles loaded for
		 // the module, inside a style element.
		 result.append(MasterUtil.generateCustomStyleByRequest(request));
		 result.append("\t\t\t\t</style>");		
		 /*****************************************************************************************
			  Create Search Result
		*****************************************************************************************/
		 result.append("\t\t\t\t<div class=\"content-down-many\">");	
		 result.append("\t\t\t\t\t<div class=\"content-center2\">");
		 result.append("\t\t\t\t\t\t<div class=\"content-left2\"></div>");
		 result.append("\t\t\t\t\t\t<div class=\"content-all2\">");
		 
		 result.append("\t\t\t\t\t\t\t<div class=\"whiteboxResultSearch\">");
		 result.append("\t\t\t\t\t\t\t\t\t<div id=\""+entityID+"_resultSearchContainer\" class=\"searchResultTable\">");
		 result.append(listManyResult(request));
		
		 // Paging is shown only when the module enables it and the entity is not a copy-all list.
		 if(MasterForm.getModuleM().isPagingFlag() && !form.getEntityM().isCopyAllList()){
			 result.append(pagginglistMany(request));
		}
		 result.append("\t\t\t\t\t\t\t\t\t</div>");
		 result.append("\t\t\t\t\t\t\t</div>");
		 result.append("\t\t\t\t\t\t</div>");
		 result.append("\t\t\t\t\t\t<div class=\"content-right2\"></div>");
		 result.append("\t\t\t\t\t</div>");
		 result.append("\t\t\t\t</div>");
		 /*****************************************************************************************
			  End Search Result
		 *****************************************************************************************/	
		 result.append("\t\t\t</div>");
		 result.append("</div>");
		 result.append("</div>");
		 // initObject runs when the document is ready. The search, paging and add-record functions
		 // are defined after it so the generated markup can call them.
		 result.append("<script language=\"javascript\">");
		 result.append("$(document).ready( function() {");
		 result.append("initObject();");
		 result.append("});");
		 result.append(listManyEventScript(request));
		 result.append("</script>");	
		 result.append("</form>");
		 return result.toString();
		 
	}
	
	//Function for Display Criteria Many Tab
	public String listManyCriteria(HttpServletRequest request){
		 // Splits the criteria fields between two boxes: a field placed at column 1 goes to the
		 // left box, every other field to the right. leftCount and rightCount track the imbalance
		 // so that empty cells can pad the shorter box. Example: three fields in one group with
		 // columnCount 2 go left, right, left, which leaves rightCount 1 and adds one empty cell
		 // to the right box.
		 StringBuffer result = new StringBuffer();
		 new StringBuffer();
		 StringBuffer boxLeft = new StringBuffer();
		 StringBuffer boxRight = new StringBuffer();
		 StringBuffer temp = new StringBuffer();
		 int leftCount = 0;
		 int rightCount = 0;
		 /**************************************************************************************
		 *			1.1 GET  SESSION
		 ***************************************************************************************/
		 String entityID = (String)request.getSession().getAttribute("entityIDForList");
		 String entitySession = entityID+"_session";
		 EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		 if(form == null)
		 {
			 form = new EntityFormHandler();
			 request.getSession().setAttribute(entitySession,form);
		 }	
		 String moduleSession = form.getMainModuleID()+"_session";
		 MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		 if(MasterForm == null)
		 {
			 MasterForm = new MasterFormHandler();
			 request.getSession().setAttribute(moduleSession,MasterForm); 
		 }
	     FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
	     if(formHandleManager == null){
		 	request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
	     }
	     // Points the form manager at the main module's session key before the inputs are
	     // rendered.
	     formHandleManager.setCurrentFormHandler(moduleSession);
		 /**************************************************************************************
		 *			2. GENNERATE HTML SOURCE CODE !!!
		 ***************************************************************************************/
		 Vector vSearchCriteria = MasterForm.getVMasterModelMs();
		 // Used only to detect the last field, which has no next field to look ahead to.
		 int visibleElementNum = vSearchCriteria.size();
		 int colNum = 1;//start from 1
		 int previousElementGroup = 0;//0=field not in group
		 int nextFieldGroup = 0;
		 
		 String lastRowColSpan = "";
		 
		 result.append("<div class=\"boxbold2\">");
		 for (int i=0; i < vSearchCriteria.size(); i++) {
			 // Looks ahead one field. A group change after this field means the current row must
			 // end early; the last field counts as group 0.
			 if (i+1 != visibleElementNum) {//not last row
					ModuleFieldM prmModuleFieldM = (ModuleFieldM)vSearchCriteria.get(i+1);//get next row
					nextFieldGroup = prmModuleFieldM.getFieldGroup();
			}
			else {
				nextFieldGroup = 0;//last row not in group
			}
		    
		     ModuleFieldM prmModuleFieldM = new ModuleFieldM();
			 prmModuleFieldM = (ModuleFieldM)vSearchCriteria.get(i);
			 /**************************************************************************************
			 *			2.2 GENGERATE INPUT TAG AND SHOW !!!
			 ***************************************************************************************/
			 String labelNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"LabelField";//Named for Label Tag
			 String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"InputField";//Named for Input Tag
			 
			// The input markup for this field is produced by the display utility in "MANY" mode
			// from the main module's handler.
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID,prmModuleFieldM.getFieldID(),MasterForm,"MANY");
  		 
	 /**************************************************************************************
	 *			2.1 GENNERATE FORMAT DIV FOR WRAPPING CRITERIA AND SHOW !!!
	 ***************************************************************************************/
		    
			/*Generate HTML Code ในแนวนอน*/
//			When the last row is finished, including when, colspan is applied, all the row have the same length.
		    if ( (colNum != 1) && (previousElementGroup != prmModuleFieldM.getFieldGroup()) ) {
		    	int spanValue = 1+(3* ( prmModuleFieldM.getColumnCount() - colNum));
		    	lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
		    }
		    else if ( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && (colNum != prmModuleFieldM.getColumnCount()) ) {
		    	int spanValue = 1+(3* ( prmModuleFieldM.getColumnCount() - colNum));
		    	lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
			}
	    	else {
		    	lastRowColSpan = "";
		    }
		    
		    
		    // The buffer is reused for each field, so it is emptied first.
		    temp.delete(0, temp.length());
		    temp.append("<div class=\"textbox1search\">");
		    temp.append("<div class=\"boxsearch\">");
		    temp.append("<div class=\"componentSelect\" ></div>");
		    temp.append("<div class=\"componentNameDiv\" id=\""+labelNamed+"\">"+MasterUtil.displayFieldName(prmModuleFieldM,request)+"</div>");
		    temp.append("</div>");
		    temp.append("<div class=\"componentDiv\" id=\""+htmlComponentNamed+"\">"+tagShow);
		    temp.append("</div>");
		    temp.append("</div>");
		    
		    // Each left placement lowers leftCount and raises rightCount, and each right placement
		    // does the opposite. A positive count at the end means that box has fewer cells.
		    if (colNum == 1) {
		    	boxLeft.append(temp.toString());
		    	leftCount--;
		    	rightCount++;
		    }
		    else {
		    	boxRight.append(temp.toString());
		    	leftCount++;
		    	rightCount--;
		    }

		    previousElementGroup = prmModuleFieldM.getFieldGroup();
		    colNum++;//nextCol
		    // The row restarts at column 1 when it is full or when a span ended it early.
		    // Resetting previousElementGroup to 0 keeps the next field from being treated as a
		    // mid-row group change.
		    if ( (colNum-1 == prmModuleFieldM.getColumnCount())|| !"".equalsIgnoreCase(lastRowColSpan)) {
		    	previousElementGroup = 0;//row filled, please start from col=1;
		    	colNum = 1;
		    }
		     
		    
		}//end for
		result.append(boxLeft.toString());
		// Pads the left box with empty cells until both boxes line up.
		for (;leftCount > 0 ;leftCount--) {
			result.append("<div class=\"textbox1search\">");
		    result.append("<div class=\"boxsearch\">");
		    result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
		    result.append("</div>");
			result.append("<div class=\"componentDiv-boxsearch\">");
			result.append("</div>");
		    result.append("</div>");
		}
		result.append("</div>");
		// The spacer separates the two boxes, and the second box repeats the same padding for the
		// right side.
		result.append("<div class=\"spaceboxbold\"></div><!--this line is the space between each boxs-->");
		result.append("<div class=\"boxbold2\">");
		result.append(boxRight.toString());
		for (;rightCount > 0 ;rightCount--) {
			result.append("<div class=\"textbox1search\">");
		    result.append("<div class=\"boxsearch\">");
		    result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
		    result.append("</div>");
			result.append("<div class=\"componentDiv-boxsearch\">");
			result.append("</div>");
		    result.append("</div>");
		}
		
		result.append("</div>");
		 
		 
		return result.toString();
	 }
	 	
	 //Function for Display Event Many Tab
	public String listManyEventScript(HttpServletRequest request){
		// Emits the client functions searchResult, changePageAndSize, submitListMany, addRecord
		// and createRow. moduleMain is the calling module stored in the session and names the
		// dialog and target elements, while module is the entity's main module and names the form
		// that is serialized.
		StringBuffer result = new StringBuffer();
		String moduleMain = (String)request.getSession().getAttribute("moduleIDForAction");
		 
		 String entityID = (String)request.getSession().getAttribute("entityIDForList");
		 String entitySession = entityID+"_session";
		 EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		 if(form == null)
		 {
			 form = new EntityFormHandler();
			 request.getSession().setAttribute(entitySession,form);
		 }	
		 String module = form.getMainModuleID();
		 // Short template codes are mapped to folder names: PB1 becomes ProfesionalBlue_01 and PS1
		 // becomes ProSilver. Any other value is used as-is in the manyRelation.jsp path.
		 String templateCode = form.getEntityM().getTemplateCode();
		 if(templateCode.equals("PB1"))
		 {
			 templateCode = "ProfesionalBlue_01";
		 }
		 else if(templateCode.equals("PS1"))
		 {
			 templateCode = "ProSilver";
		 }
		 // For new js popup
		String mfDialog = "#many_"+moduleMain+"_dialog";
		 
		 
		 // A fresh search clears the sort order and returns to page 1 before resubmitting.
		 result.append("function searchResult() {");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=orderBy]').val(\"\");");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=orderByType]').val(\"\");");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=page]').val(\"1\");");
		 result.append(" submitListMany();");
		 result.append("}");
		 
		 
		 // Sets the requested page, copies the selectPerPage value into volumePerPage and
		 // resubmits.
		 result.append("function changePageAndSize(pageNum) {");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=page]').val(pageNum);");
		 result.append("\tvar selectPerPage = jQuery('"+mfDialog+"').find('input[name=selectPerPage]').val();");
		 result.append("\tjQuery('"+mfDialog+"').find('input[name=volumePerPage]').val(selectPerPage);");
		 result.append(" submitListMany();");
		 result.append("}");
		 
		 // Posts the serialized form synchronously to ManualServlet, naming this class and passing
		 // prop, then replaces the dialog's contents with the returned HTML. afterSearchListManual
		 // runs only if the page defines it.
		 result.append("function submitListMany() {");
		 result.append("\tvar dataString =jQuery('#many_"+module+"').serialize(); ");
		 // mfDialog is reassigned only now, after searchResult and changePageAndSize were emitted,
		 // so for BRANCH only the success target in submitListMany becomes #one_module_dialog.
		 if ("BRANCH".equals(prop)) {
			 mfDialog = "#one_module_dialog";
		 }
		 result.append("\tvar uri = \""+request.getContextPath()+"/ManualServlet?className=com.syvaza.asset.master.manual.AssetGeneralPopUp&prop="+encodeParam(prop)+"\";");
		 result.append("\tjQuery.ajax({");
		 result.append("\t   type: \"POST\",");
		 result.append("\t   url: uri,");
		 result.append("\t   data: dataString,");
		 result.append("\t   async:   false,");
		 result.append("\t   success: function(data){");
		 result.append("\t\t$('"+mfDialog+"').html(data);");
		 result.append("\t\ttry{");
		 result.append("\t\t\tafterSearchListManual();");
		 result.append("\t\t}catch(e){}");
		 result.append("\t   }");
		 result.append("\t});");	
		 result.append("}");	

		
		 // Posts the row index and key string to ProcessManyListServlet. On success it empties the
		 // add icon of that row, or of rows 0 to allSize-1 for 'All', then calls createRow.
		 result.append("function addRecord(index,module,allSize) {");	
		 result.append("\tvar uri = \""+request.getContextPath()+"/ProcessManyListServlet?index=\"+index+\"&module=\"+module;");
		 result.append("\tjQuery.ajax({");
		 result.append("\t\ttype: \"POST\",");
		 result.append("\t\turl: uri,");
		 result.append("\t\tsuccess: function(data) {");
		 result.append("\t\t\tif (index == 'All') {");
		 result.append("\t\t\t\tfor (i=0;i< allSize;i++) {");
		 result.append("\t\t\t\t\tjQuery(\"#select_\"+i).html('');");
		 result.append("\t\t\t\t}\t");
		 result.append("\t\t\t} else { ");
		 result.append("\t\t\t\tjQuery(\"#select_\"+index).html('');");
		 result.append("\t\t\t}");
		 result.append("\t\t\tcreateRow(data);");
		 result.append("\t\t} ");
		 result.append("\t});\t");
		 result.append("}");	
		 
		 // Reloads manyRelation.jsp from the template folder into #<callingModule>MG and then
		 // calls <callingModule>manualJS when that function exists. The data argument is not sent.
		 result.append("function createRow(data,index) {");	
		 result.append("\ttry { ");
		 result.append("\t\tjQuery.ajax({");
		 result.append("\t\t\ttype: \"POST\",");
		 result.append("\t\t\turl: \""+request.getContextPath()+"/entity/"+templateCode+"/manyRelation.jsp\",");
		 result.append("\t\t\tsuccess: function(data){");
		 result.append("\t\t\t\tjQuery('#"+moduleMain+"MG').html(data);");
		 result.append("\t\t\t\ttry {");
		 result.append("\t\t\t\t\t"+moduleMain+"manualJS();");
		 result.append("\t\t\t\t} catch(e) {");
		 result.append("\t\t\t\t}");
		 result.append("\t\t\t}");
		 result.append("\t\t});");
		 result.append("\t} catch(e) {");
		 result.append("\t\talert(e);");
		 result.append("\t}");
		 result.append("}");	
		return result.toString();
	}
	
	 //Function for Display list result Many Tab
	public String listManyResult(HttpServletRequest request) {
		// Builds the hidden state fields and the result table for the current page. It reads the
		// main module's handler for columns and rows, and the calling module's handler for stored
		// action entries that suppress add icons on matching rows.
		StringBuffer result = new StringBuffer();
		String moduleIDForAction = (String)request.getSession().getAttribute("moduleIDForAction");
		// The calling module's handler provides the stored action list and the table name used to
		// read key values from it.
		MasterFormHandler mainForm = (MasterFormHandler)request.getSession().getAttribute(moduleIDForAction+"_session");
		 /**************************************************************************************
		 *			1.1 GET  SESSION
		 ***************************************************************************************/
		 String entityID = (String)request.getSession().getAttribute("entityIDForList");
		 String entitySession = entityID+"_session";
		 EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		 if(form == null)
		 {
			 form = new EntityFormHandler();
			 request.getSession().setAttribute(entitySession,form);
		 }	
		 String moduleSession = form.getMainModuleID()+"_session";
		 MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		 if(MasterForm == null)
		 {
			 MasterForm = new MasterFormHandler();
			 request.getSession().setAttribute(moduleSession,MasterForm); 
		 }
		 FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
		 if(formHandleManager == null){
		 	request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
		 }
		 formHandleManager.setCurrentFormHandler(moduleSession);
		 /**************************************************************************************
		 *			2. LOOP SHOW DATA!!
		 ***************************************************************************************/
		Vector vShowColumns = MasterForm.getVShowColumnsSearch();
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		HashMap keyofRec = new HashMap();
		StringBuffer stringBlock = new StringBuffer();
		// Key field names are collected from the first record only, on the basis that every row
		// shares the same key fields.
		if(vShowSearchRecs != null && vShowSearchRecs.size() > 0){
			for(int i=0;i<1;i++){
				HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
				HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
				Vector vKeys = new Vector(hKeyRecords.keySet());
				String keyForSearch ="";
				for(int j=0;j<vKeys.size();j++){
					String fieldID = (String)vKeys.get(j);
					keyofRec.put(fieldID,fieldID);			
				}
			}
		}

		// Builds a string such as "|ASSET_ID=7" for each stored action, made of "KEY=value" pairs
		// joined by "&" and read from the entry under the calling module's table. Rows whose key
		// string checkBlockbuttonList matches against it get no add icon.
		Vector storeActionLists = mainForm.getStoreActionList();
		if(storeActionLists != null && storeActionLists.size() > 0){
			for(int i=0;i<storeActionLists.size();i++){
				HashMap hStoreActions = (HashMap)storeActionLists.get(i);
				Vector vKeysAction = new Vector(hStoreActions.keySet());
					stringBlock.append("|");
				for(int j=0;j<vKeysAction.size();j++){
					String key = (String)vKeysAction.get(j);
					HashMap hTables = (HashMap)hStoreActions.get(key);
					HashMap hReturnData = (HashMap)hTables.get(mainForm.getModuleM().getTableName());
					ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
					for(int b=0;b<tempLoopKey.size();b++){
						String tempKey = (String)tempLoopKey.get(b);
						stringBlock.append(tempKey + "=" + (String)hReturnData.get(tempKey));
						if(b<(tempLoopKey.size()-1)){
							stringBlock.append("&");	
						}
					}
				}						
			}
		}
		
		
		String listOnTab = (String)request.getSession().getAttribute("LIST_MANY_TAB");
		// Handler precedence: addDataAsset by default, addDataBranch when prop is BRANCH, and
		// addRecordOnTab whenever LIST_MANY_TAB is set, which overrides both.
		String addRecordStr = "addRecord";
		addRecordStr = "addDataAsset";
		if("BRANCH".equals(prop)){
			addRecordStr = "addDataBranch";
		}
		if (listOnTab != null) {
			addRecordStr = "addRecordOnTab";
		} 
		
		 // Hidden fields carry entity, module, page, size and sort order, so a serialized resubmit
		 // restores them. Text values are passed through displayHTML before output.
		 result.append("<input type=\"hidden\" name=\"entityIDForList\" value=\""+DisplayFormatUtil.displayHTML(entityID)+"\">");
		 result.append("<input type=\"hidden\" name=\"moduleIDForAction\" value=\""+DisplayFormatUtil.displayHTML(moduleIDForAction)+"\">");
		 result.append("<input type=\"hidden\" name=\"page\" value=\""+MasterForm.getPage()+"\">");
		 result.append("<input type=\"hidden\" name=\"volumePerPage\" value=\""+MasterForm.getVolumePerPage()+"\">");
		 result.append("<input type=\"hidden\" name=\"loadUpdateValue\" value=\"\">");
		 result.append("<input type=\"hidden\" name=\"orderBy\" value=\""+DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderBy())+"\">");
		 result.append("<input type=\"hidden\" name=\"orderByType\" value=\""+DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderByType())+"\">");
		 result.append("<div class=\"tablearea\">");
		 result.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		 result.append("  <tr><!-- Header -->");
		 EntityM entityM = form.getEntityM();
		 result.append("<td class=\"headtable2\">");
		 // A select-all icon appears only for copy-all lists and passes the record count so every
		 // row's icon can be cleared.
		 if(form.getEntityM().isCopyAllList()){
			 result.append("<div name=\"selectAll\" class=\"addicon\" onclick=\""+addRecordStr+"('All','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
		 }
		 result.append("</td>");
		 for(int i=0;i<vShowColumns.size();i++){
			  ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(i);
			  result.append("<td class=\"headtable1 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_header\">");	
			  
	    	result.append("    	<div class=\"orderColumnDiv\" id=\"orderColumnDivID\" >");
			  
		  	result.append("		<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			result.append("			<tr>");
			result.append("				<td>");
	   		result.append("    			<div class=\"fontheadtable1\">"+MasterUtil.displayFieldName(moduleM,request)+"</div>");
	   			
	   		result.append("    			</td>");					
			result.append("    			<td class=\"orderDivArea\">");
				// Sort icons are shown only when the total count is above zero; they name the
				// column's field ID and the direction.
				if(MasterForm.getAllSearchResultData()>0){
			
					result.append("<div  id=\"orderASCDivID_"+i+"\" class=\"orderASCDiv\" onclick=\"sortTableAjax('orderASCDivID','"+i+"','"+moduleM.getFieldID()+"', 'ASC', '"+entityID+"_resultSearchContainer');\"></div>");
					result.append("<div  id=\"orderDESCDivID_"+i+"\" class=\"orderDESCDiv\" onclick=\"sortTableAjax('orderDESCDivID','"+i+"','"+moduleM.getFieldID()+"', 'DESC', '"+entityID+"_resultSearchContainer');\"></div>");
				}
			result.append("				</td>");
			result.append("			</tr>");
			result.append("		</table>");
			result.append("		</div>");
			result.append("    </td>");
		 }
	 	result.append("</tr><!-- End Header -->");
		// Column count for the no-data row: the add-icon column plus the shown columns, plus one
		// more when a checkbox or radio is enabled. For example, 3 columns with a checkbox give
		// colspan 5.
		int allColumn = 0; 
		if(entityM.isShowCheckBox() || entityM.isShowRadio()){
			allColumn++;
	 	}

	 	allColumn = allColumn + vShowColumns.size() + 1;
		/**************************************************************************************
		 *			1. IF NO DATA FOUND!!
		 ***************************************************************************************/			 	
	 	if(vShowSearchRecs.size() == 0){
	 		result.append("<tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\">");
	 		 result.append("<td align=\"center\" colspan=\""+allColumn+"\">");
		        if(form.isClickSearch()){
	 			 result.append("	<span>"+MessageResourceUtil.getTextDescription(request,"DEFAULT_ROW_NO_DATA_FOUND")+"</span>");
	        }else{
		    	result.append("<span>"+MessageResourceUtil.getTextDescription(request,"DEFAULT_ROW_SEARCH")+"</span>");
		    }
	        result.append("</td>");
	 	  	result.append("</tr>");
		}
		
		
		/**************************************************************************************
		 *			2. LOOP SHOW DATA!!
		 ***************************************************************************************/
		for(int i=0;i<vShowSearchRecs.size();i++){
			
			HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
			HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
		   	Vector vKeys = new Vector(hKeyRecords.keySet());
		   	String keyForSearch ="";
		   	// Builds the row key as "FIELD=value" pairs joined by "&", in key-set order; for
		   	// example {ID=5, TYPE=A} may give "ID=5&TYPE=A".
		   	for(int j=0;j<vKeys.size();j++){
		   		String fieldID = (String)vKeys.get(j);
		   		String valueKey = (String)hKeyRecords.get(fieldID);
		   		keyForSearch = keyForSearch+fieldID+"="+valueKey;
		   		if(j<(vKeys.size()-1))
		   			keyForSearch = keyForSearch+"&";		   		
		   	}
		   	// Rows alternate between ROW and ROW_ALT by index parity. Hover handlers are added
		   	// only when search-for-update is on.
		   	if(MasterForm.isSearchForUpdate()){
		 	 result.append("<tr class=\""+(i%2==0?"ROW":"ROW_ALT")+"\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\""+(i%2==0?"this.className='ROW'":"this.className='ROW_ALT'")+"\">");
		   	}else{
			 result.append("<tr class=\""+(i%2==0?"ROW":"ROW_ALT")+"\">");
		   	}
			 result.append("<td width=\"4%\" align =\"center\"  height=\"19\" class=\"datatable2\" >");
			// The add icon sits in span select_<i> so addRecord can empty it once the row is
			// added.
			if(!MasterUtil.checkBlockbuttonList(stringBlock,keyForSearch)){
				result.append("<span id=\"select_"+i+"\">");
				result.append("\t<div name=\"select\" class=\"addicon\" onclick=\""+addRecordStr+"('"+i+"','"+keyForSearch+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
				result.append("</span>");
			}
			 result.append("</td>");

			 String onclickEvent = "";
			 // In update mode, clicking a cell calls loadForUpdate with the key string, escaped
			 // for both a JavaScript string and HTML.
			 if(MasterForm.isSearchForUpdate())
			 	onclickEvent = "onclick=\"loadForUpdate('"+DisplayFormatUtil.forHTML(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(keyForSearch))+"','"+i+"')\"";
			 for(int j=0;j<vShowColumns.size();j++){
				  ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
				   String strSearchResult =  MasterUtil.getInstance().displaySearchResult(moduleM,hReturnData,MasterForm.getHAllobjects());
				   String tagStr = "";
				   // Blank values become a non-breaking space so the cell keeps its height.
				   if(strSearchResult == null || strSearchResult.trim().equalsIgnoreCase(""))
				    	strSearchResult = "&nbsp;";
				   if(MasterForm.isSearchForUpdate())
				    	tagStr = "<span style=\"cursor: hand\" "+onclickEvent+">"+strSearchResult+"</span>";
				   else
					    tagStr = "<span>"+strSearchResult+"</span>";
				   // Cells are centred unless the field defines its own alignment.
				   String align= "center";
				   if(moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment()))
				    		align = moduleM.getAlignment();
				   result.append("<td align=\""+align+"\"  class=\"datatable2 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_col\">");
				   result.append("	<div id=\""+moduleM.getFieldID()+"_"+i+"\" class=\"fontdatatable1\">"+tagStr+"</div>");
				   result.append("</td>");
			 }
			 result.append("</tr>");	
		}
		result.append("</table>");
		result.append("</div>");
		return result.toString();
	 }
	 
	//Function for Display pagging list result Many Tab
	public String pagginglistMany(HttpServletRequest request) {
		// Renders the record total, page position, previous and next buttons, and the page-size
		// selector for the main module's current search. The block appears only when this page has
		// rows.
		StringBuffer result = new StringBuffer();
		 /**************************************************************************************
		 *			1.1 GET  SESSION
		 ***************************************************************************************/
		 String entityID = (String)request.getSession().getAttribute("entityIDForList");
		 String entitySession = entityID+"_session";
		 EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		 if(form == null)
		 {
			 form = new EntityFormHandler();
			 request.getSession().setAttribute(entitySession,form);
		 }	
		 String moduleSession = form.getMainModuleID()+"_session";
		 MasterFormHandler MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		 if(MasterForm == null)
		 {
			 MasterForm = new MasterFormHandler();
			 request.getSession().setAttribute(moduleSession,MasterForm); 
		 }

		 FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
		 if(formHandleManager == null){
		 	request.getSession(true).setAttribute("formHandlerManager", new FormHandleManager());
		 }
		 formHandleManager.setCurrentFormHandler(moduleSession);
		 
		MasterForm.getVShowColumnsSearch();
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		result.append("<div class=\"tablearea\">");
		if(vShowSearchRecs.size() > 0){
			result.append("<br>");
			result.append("<TABLE width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> ");
			result.append("<tr>");
			result.append("<td class=\"text-pagging\" width=\"60%\"> ");
			result.append("Total Records found :&nbsp;<b>"+MasterForm.getAllSearchResultData()+" </b>");
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\">");		
			// The page count is rounded up: 45 records at 20 per page give 45/20=2, and since
			// 2*20=40 is less than 45 the count becomes 3.
			int allPage = MasterForm.getAllSearchResultData()/MasterForm.getVolumePerPage();
			if(allPage*MasterForm.getVolumePerPage() < MasterForm.getAllSearchResultData())
				allPage = allPage +1;	
			result.append("Page <b>"+MasterForm.getPage()+"</b> of <b>"+allPage+"</b>");
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\">");
			
			
			// Previous is disabled on page 1, and next is disabled when the current page equals
			// the last page; each enabled button calls changePageAndSize with the adjacent page.
			if(MasterForm.getPage() != 1)
				result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\" onclick=\"changePageAndSize('"+(MasterForm.getPage()-1)+"')\">");
			else
				result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\"  disabled=\"disabled\">");
			
			
			result.append("&nbsp;<b>"+MasterForm.getPage()+"</b> &nbsp;");
			
			
			if(allPage != MasterForm.getPage())
				result.append("<input type=\"button\" name=\"next\" value=\">|\" onclick =\"changePageAndSize('"+(MasterForm.getPage()+1)+"')\">&nbsp;| ");
			else
				result.append("<input type=\"button\" name=\"next\" value=\">|\"  disabled=\"disabled\">&nbsp;| ");
			
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\" ><b>");
			result.append("View&nbsp; ");
			result.append("	<select name=\"selectPerPage\"  onchange=\"changePageAndSize('1')\"> ");
			
			// Options are read by the keys "1" to "n", where n is the size of the configured map,
			// so its keys must be consecutive number strings. The entry equal to the current page
			// size is marked selected.
			Vector v = new Vector((LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap()).keySet());
			for(int i = 0 ; i < v.size();i++)
			{
				
				if(MasterForm.getVolumePerPage() == Integer.parseInt((String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString((i+1)))))	
				{
						result.append("<option value=\""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString((i+1)))+"\" selected >" +
								""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString((i+1)))+"" +
										"</option>");
				}	
				else
				{
					result.append("<option value=\""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString((i+1)))+"\" >" +
							""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString((i+1)))+"" +
									"</option>");
				}
			}
			
			result.append("	</select>&nbsp;per page </b> ");
		    result.append("</td> ");
		    result.append("</tr> ");
		    result.append("</TABLE>");
		}
		// The line break and closing tag are written even when there are no rows, so the container
		// is always closed.
		result.append("<br>");
		result.append("</div>");
		return result.toString();
	}
	

}
