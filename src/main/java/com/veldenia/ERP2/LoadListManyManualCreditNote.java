/*
 * Builds the HTML list of purchase return items for a credit note. processManual first runs the
 * session form manager and stores the entity and module IDs in the session. It then loads the
 * entity and its tabs through MasterDAO and finds the module whose relation type is MAIN. It sets
 * up that module's session MasterFormHandler for a SEARCH with paging, then fills its result rows
 * from RecieptDAO using the module's work-queue SQL and three request filters. setRequest must be
 * called before processManual, because every step reads the stored request; any exception turns
 * into the returned text instead of HTML.
 */
package com.veldenia.ERP2;

import com.syvaza.display.many.ModuleManyDisplay;
import com.bara.j2ee.pattern.util.ErrorUtil;
import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.bara.j2ee.system.LoadXML;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;
import com.profile.model.MasterUserM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Manual for loading the list data of credit note purchase return items.
 */
public class LoadListManyManualCreditNote implements ManualInterface{

	private static final transient Logger logger = Logger.getLogger(LoadListManyManualCreditNote.class);
	/**
	 * Set only through setRequest and read by every step of processManual, so one instance serves
	 * one request at a time.
	 */
	HttpServletRequest request;

	public String processManual() {
		String result = "";
		try{
			ErrorUtil.clearErrorInSession(request);
			// When no manager is in the session a new one is stored, but the local variable stays
			// null, so on this call validation is skipped and counted as passed.
			FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
			if(formHandleManager==null){
				request.getSession(true).setAttribute("formHandlerManager",new FormHandleManager());
			}
			logger.debug("FormHandleManager:"+formHandleManager);
			boolean hasNoFormErrors = false;
			if(formHandleManager!=null){
				logger.debug("validating form");
				hasNoFormErrors = formHandleManager.processForm(request);
			}else{
				logger.debug("No FormhandlerManager in session");
				hasNoFormErrors = true;
			}
			logger.debug("hasNoFormErrors="+hasNoFormErrors );	
			String entityIDForList = request.getParameter("entityIDForList");
			String moduleIDForAction = request.getParameter("moduleIDForAction");
			String volumePerPage = request.getParameter("volumePerPage");
			String page = request.getParameter("page");
			String newRequestFlag = request.getParameter("newRequestFlag");
			String openFirstTime = request.getParameter("openFirstTime");
			String popupFlag= request.getParameter("popupFlag");
			String mfID= request.getParameter("mfID");
			String fieldID= request.getParameter("fieldID");
			String listOnTab=request.getParameter("listOnTab");
			request.getSession().setAttribute("LIST_MANY_TAB", listOnTab);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityIDForList);
			// A missing or empty page falls back to the first page; a non-numeric value later
			// fails in Integer.parseInt and the error message is returned instead of HTML.
			if(page==null||page.equals("")){
				page = "1";
			}
			if(volumePerPage==null||volumePerPage.equals("")){
				// The default page size comes from the item-per-page map of the loaded
				// configuration; if that entry is absent, parseInt(null) below throws and the
				// request fails.
				volumePerPage = (String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get("1");
			}
			if(entityIDForList!=null){
				request.getSession().setAttribute("entityIDForList",entityIDForList);
			}
			if(moduleIDForAction!=null){
				request.getSession().setAttribute("moduleIDForAction",moduleIDForAction);
			}
			// Read back from the session rather than the parameter, so a request without
			// entityIDForList reuses the entity of an earlier request in the same session.
			String entityID= (String)request.getSession().getAttribute("entityIDForList");
			String tabID = "";
			logger.debug("session==>"+entityID+"_session");
			// The entity form is kept per entity under the key entityID plus "_session" and is
			// created on first use.
			EntityFormHandler entityForm =  (EntityFormHandler)request.getSession().getAttribute(entityID+"_session"); 
			if(entityForm == null){
				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entityID+"_session", entityForm);
			}
			MasterUserM masterUserM = (MasterUserM)request.getSession().getAttribute("MasterUserDetails");
			EntityM entityM =  dao.loadEntityM(entityID,masterUserM);
			dao.loadEntityRelation(entityID);

			logger.debug("entityM===>" +entityM);
			HashMap hTabM = new HashMap();
			String mainModuleMain = "";
			TabMouleM tabModuleM = new TabMouleM();
			// Walks every tab of the entity: each must resolve to a TabM or the whole request
			// fails, and each is indexed by tab ID for the entity form.
			if(entityM.getEntityTabs()!=null && entityM.getEntityTabs().size()>0){
				for(int i=0;i<entityM.getEntityTabs().size();i++){
					EntityTabM entityTab = (EntityTabM)entityM.getEntityTabs().get(i);
					TabM tabM = dao.loadTabM(entityTab.getTabID(),entityID,masterUserM);
					if(tabM==null || tabM.getTabID()==null)
						throw new Exception(entityTab.getTabID()+" : "+"Tab not found.");

					hTabM.put(entityTab.getTabID(),tabM);		
					Vector vtabModuleMs = tabM.getTabModuleMs();
					// The tab whose code is "Main", compared without regard to case, becomes the
					// current tab; if several match, the last one wins.
					if("Main".equalsIgnoreCase(entityTab.getTabCode())){
						tabID = entityTab.getTabID();
					}		
					for(int j=0;j<vtabModuleMs.size();j++){
						tabModuleM = (TabMouleM)vtabModuleMs.get(j);
						// The module with relation type MAIN drives the list; if more than one
						// matches, the last one found across all tabs is used.
						if("MAIN".equalsIgnoreCase(tabModuleM.getRelationType())){
							mainModuleMain = tabModuleM.getModuleID();
						}
						// Dropping every tab module's session form resets any detail or edit state
						// left from an earlier visit to this entity.
						request.getSession().removeAttribute(tabModuleM.getModuleID()+"_session");//remove session
					}
				}
			}
			if(mainModuleMain==null || "".equals(mainModuleMain)) throw new Exception("Entity relation type '"+"MAIN"+"' not found.");
			HashMap hAllObjects = dao.loadAllObject(mainModuleMain);
			ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
			Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
			Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
			ArrayList customStyles=dao.loadDatafromCustomStyle(mainModuleMain);
			logger.debug("mainModuleMain===>"+mainModuleMain);
			logger.debug("vShowColumns===>"+vShowColumns);
			if(moduleM==null || moduleM.getModuleID()==null)
				throw new Exception(mainModuleMain+" : "+"Module id not found.");

			if(vShowColumns==null||vShowColumns.size()==0)
				throw new Exception("No column to show as search result.");

			// The loop above removed the session form of every tab module, including the MAIN one,
			// so this lookup finds nothing and a fresh handler is stored.
			MasterFormHandler moduleForm = (MasterFormHandler)request.getSession().getAttribute(mainModuleMain+"_session"); 
			if(moduleForm == null){
				logger.debug("moduleForm is null");
				moduleForm = new MasterFormHandler();
				request.getSession().setAttribute(mainModuleMain+"_session", moduleForm);
			}
			moduleForm.setModuleM(moduleM);
			moduleForm.setPage(Integer.parseInt(page));
			moduleForm.setVolumePerPage(Integer.parseInt(volumePerPage));	
			moduleForm.setVShowColumnsSearch(vShowColumns);
			moduleForm.setCustomStyles(customStyles);
			moduleForm.setVMasterModelMs(vCriteria);							
			HashMap moduleFieldMHashMap = new HashMap();
			// Indexes the search criteria by field ID for lookups by name; if two criteria share
			// an ID, the later one replaces the earlier.
			for(int i=0;i<vCriteria.size();i++){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM)vCriteria.get(i);
				moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),prmModuleFieldM);
			}
			moduleForm.setMasterModelHashMap(moduleFieldMHashMap);
			moduleForm.setHAllobjects(hAllObjects);
			moduleForm.setModuleName(mainModuleMain);
			moduleForm.setProcessMode("SEARCH");
			moduleForm.setSearchForUpdate(false);
			entityForm.setMainModuleID(mainModuleMain);
			entityForm.setEntityM(entityM);	
			entityForm.setCurrentTab(tabID);
			entityForm.setTabHasMap(hTabM);

			logger.debug("moduleForm.getVShowColumnsSearch()=====>" +moduleForm.getVShowColumnsSearch());

			moduleForm.setProcessMode("SEARCH");
			HashMap storeHashMap = moduleForm.getStoreHashMap();
			logger.debug("storeHashMap==>"+storeHashMap);
			HashMap hSearchCriteria = null;
			logger.debug("newRequestFlag==>"+newRequestFlag);
			// With newRequestFlag set to Y, the saved criteria are discarded so the list starts
			// unfiltered; otherwise the criteria kept in the session are reused.
			if("Y".equalsIgnoreCase(newRequestFlag)){
				request.getSession().removeAttribute(mainModuleMain+"_searchCriteriaForEntity");	
			}
			hSearchCriteria = (HashMap)request.getSession().getAttribute(mainModuleMain+"_searchCriteriaForEntity");
			if(hSearchCriteria==null) {
				hSearchCriteria = new HashMap();
			}
			logger.debug("hSearchCriteria===>"+hSearchCriteria);		
			// The criteria are filed under the module's table name in the form's store map.
			storeHashMap.put(moduleM.getTableName(),hSearchCriteria);

			logger.debug("storeHashMap == >"+storeHashMap);
			logger.debug("form.getVShowColumnsSearch() == >"+moduleForm.getVShowColumnsSearch());
			logger.debug("form.getPage() == >"+moduleForm.getPage());
			logger.debug("form.getVolumePerPage() == >"+moduleForm.getVolumePerPage());

			entityForm.getMainModuleID();
			entityM.getEntityTabs();
			String sqlCommand = moduleM.getSqlWorkQueue(); 
			HashMap hResults = new HashMap();
			logger.debug("entityM.isUnShowMultiResult()===>"+entityM.isUnShowMultiResult());
			boolean checkResult = false;
			// Results are skipped only when the list is first opened and the entity is flagged not
			// to show multiple results; every other call loads rows.
			if("Y".equalsIgnoreCase(openFirstTime)){
				checkResult = entityM.isUnShowMultiResult();
			} 
			HashMap hDependency = new HashMap();
			String rowID = request.getParameter("rowID");
			String objName = request.getParameter("objName");
			if(checkResult==false){							
				MasterUtil.getClassActionFromModuleActions(entityM.getEntityActions(),"SEARCH");
				MasterUtil.getJndiName(request);
				HashMap hmCriteria=new HashMap();
				// All three keys are always put, so a missing request parameter reaches the DAO as
				// null instead of the empty default used in loadPurchaseReturnItem.
				hmCriteria.put("PRODUCT_ID",request.getParameter("PRODUCT_ID"));
				hmCriteria.put("CREDIT_NOTE_NO",request.getParameter("CREDIT_NOTE_NO"));
				hmCriteria.put("ORGANIZE_ID",request.getParameter("ORGANIZE_ID"));
				hResults = loadPurchaseReturnItem(sqlCommand,hmCriteria);
				logger.debug("hResults == >"+hResults);
				Vector vShowData = (Vector)hResults.get("DATA");
				try{
					// If loading failed, hResults is empty and ALL_VOLUME is null; parseInt then
					// throws, and the catch leaves the total unchanged.
					moduleForm.setAllSearchResultData(Integer.parseInt((String)hResults.get("ALL_VOLUME")));
				}catch(Exception e){
					// keep the previous total when ALL_VOLUME is missing or not a number
				}
				moduleForm.setVShowSearchRecord(vShowData);
			}
			// In popup mode the caller's field context is kept in the session; hDependency is
			// always an empty map here.
			if("Y".equalsIgnoreCase(popupFlag)){
				request.getSession().setAttribute("popupFlag", popupFlag);
				request.getSession().setAttribute("mfIDForAction", mfID);
				request.getSession().setAttribute("fieldIDForAction", fieldID);
				request.getSession().setAttribute("hDependency", hDependency);
				request.getSession().setAttribute("rowID", rowID);
				request.getSession().setAttribute("objName", objName);
			}

			ModuleManyDisplay mmd = (new ModuleManyDisplay());
			// The renderer gets only the request, so the forms prepared above reach it through the
			// request's session.
			result = mmd.htmlListCode(request);
			logger.debug("List html : "+result);

		}catch(Exception e){
			logger.error("LoadListManyManual",e);
			// The error text is returned to the caller in place of HTML, and it may be null when
			// the exception carries no message.
			result = e.getMessage();
		}

		return result;
	}

	public void setRequest(HttpServletRequest arg0) {
		request = arg0;

	}
	
	
	/**
	 * Copies the three filters and defaults to an empty string only when a key is absent. Any DAO
	 * failure is printed and yields an empty map, so callers find no DATA or ALL_VOLUME entries.
	 */
	private HashMap loadPurchaseReturnItem(String sql,HashMap hCriteria){
		HashMap result = new HashMap();
		RecieptDAO dao=new RecieptImpl();
		try{
			String CREDIT_NOTE_NO="";
			String ORGANIZE_ID="";
			String PRODUCT_ID="";
			if(hCriteria.containsKey("CREDIT_NOTE_NO")){
				CREDIT_NOTE_NO=(String)hCriteria.get("CREDIT_NOTE_NO");
			} 
			if(hCriteria.containsKey("ORGANIZE_ID")){
				ORGANIZE_ID=(String)hCriteria.get("ORGANIZE_ID");
			} 
			
			if(hCriteria.containsKey("PRODUCT_ID")){
				PRODUCT_ID=(String)hCriteria.get("PRODUCT_ID");
			} 
			result = dao.getPurchaseReturnItemFromCreditNote(sql,CREDIT_NOTE_NO,ORGANIZE_ID,PRODUCT_ID );
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
