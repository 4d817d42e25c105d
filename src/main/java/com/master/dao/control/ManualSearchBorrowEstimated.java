/*
 * Builds the HTML list page for an entity's main module, using the estimate items of one estimate
 * request as the default search. processManual reads paging, popup and entity parameters from the
 * request set through setRequest, and keeps form handlers and search criteria in the HTTP session
 * under keys built from entity and module IDs. It loads the entity's tabs to find the tab coded
 * Main and the module whose relation type is MAIN, then configures a MasterFormHandler for that
 * module. Results come from an entity SEARCH action class, a popup SQL or the built join query,
 * and ModuleManyDisplay renders the page from the session state. Any exception is logged and its
 * message is returned in place of the HTML.
 */
package com.master.dao.control;

import com.syvaza.display.many.ModuleManyDisplay;
import com.bara.j2ee.pattern.util.ErrorUtil;
import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.bara.j2ee.system.LoadXML;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualSearchBorrowEstimated implements ManualInterface {

	private static final transient Logger logger = Logger
			.getLogger(ManualSearchBorrowEstimated.class);

	/**
	 * Holds the request that processManual reads every parameter and session value from, so
	 * setRequest has to be called before processManual.
	 */
	HttpServletRequest request;

	/**
	 * Returns the rendered list HTML on success, or the message of whichever exception stopped
	 * processing. Callers cannot tell the two apart except by their content.
	 */
	public String processManual() {
		logger.info("LoadListManyManual processManual");
		String result = "";
		try {
			ErrorUtil.clearErrorInSession(request);

			FormHandleManager formHandleManager = (FormHandleManager) request
					.getSession(true).getAttribute("formHandlerManager");

			// The new manager is stored for later requests, but the local variable stays null, so
			// on this call form processing is skipped and hasNoFormErrors is set to true.
			if (formHandleManager == null) {
				request.getSession(true).setAttribute("formHandlerManager",
						new FormHandleManager());
			}

			logger.debug("FormHandleManager:" + formHandleManager);

			boolean hasNoFormErrors = false;

			if (formHandleManager != null) {
				logger.debug("validating form");
				hasNoFormErrors = formHandleManager.processForm(request);
			} else {
				logger.debug("No FormhandlerManager in session");
				hasNoFormErrors = true;
			}

			logger.debug("hasNoFormErrors=" + hasNoFormErrors);

			String entityIDForList = request.getParameter("entityIDForList");
			String moduleIDForAction = request
					.getParameter("moduleIDForAction");
			String volumePerPage = request.getParameter("volumePerPage");
			String page = request.getParameter("page");
			String newRequestFlag = request.getParameter("newRequestFlag");
			String openFirstTime = request.getParameter("openFirstTime");
			String popupFlag = request.getParameter("popupFlag");
			String mfID = request.getParameter("mfID");
			String fieldID = request.getParameter("fieldID");
			
			String listOnTab = request.getParameter("listOnTab");

			String ESTIMATE_REQ_ID = request.getParameter("ESTIMATE_REQ_ID");
										
			// Stored on every call, so a request without listOnTab replaces the previous value
			// with null.
			request.getSession().setAttribute("LIST_MANY_TAB", listOnTab);

			

			// The DAO is picked from the raw parameter, while entityID below comes from the
			// session. The two match whenever the parameter is present.
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityIDForList);

			// Page defaults to 1, and volumePerPage defaults to the configured item-per-page entry
			// under key "1". Both are later passed to Integer.parseInt, so non-numeric values end
			// in a NumberFormatException whose message is returned.
			if (page == null || page.equals("")) {
				page = "1";
			}

			if (volumePerPage == null || volumePerPage.equals("")) {
				volumePerPage = (String) LoadXML.getLoadXML("EAFCoreMaster")
						.getItemPerPageMap().get("1");
			}

			if (entityIDForList != null) {
				request.getSession().setAttribute("entityIDForList",
						entityIDForList);
			}

			if (moduleIDForAction != null) {
				request.getSession().setAttribute("moduleIDForAction",
						moduleIDForAction);
			}
			// Because the parameter is copied into the session only when present, a request
			// without entityIDForList reuses the entity from an earlier request.
			String entityID = (String) request.getSession().getAttribute(
					"entityIDForList");
			String tabID = "";

			logger.debug("session==>" + entityID + "_session");
			EntityFormHandler entityForm = (EntityFormHandler) request
					.getSession().getAttribute(entityID + "_session");

			// One EntityFormHandler is cached per entity under the key entityID + "_session" and
			// reused across requests.
			if (entityForm == null) {
				entityForm = new EntityFormHandler();
				request.getSession().setAttribute(entityID + "_session",
						entityForm);
			}

			MasterUserM masterUserM = (MasterUserM) request.getSession()
					.getAttribute("MasterUserDetails");
			EntityM entityM = dao.loadEntityM(entityID, masterUserM);

			dao.loadEntityRelation(entityID);

			logger.debug("entityM===>" + entityM);

			HashMap hTabM = new HashMap();
			String mainModuleMain = "";
			TabMouleM tabModuleM = new TabMouleM();
			// Each tab of the entity is loaded and indexed by tab ID for the entity form. A tab
			// that cannot be loaded aborts the whole call with a "Tab not found." message.
			if (entityM.getEntityTabs() != null
					&& entityM.getEntityTabs().size() > 0) {
				for (int i = 0; i < entityM.getEntityTabs().size(); i++) {

					EntityTabM entityTab = (EntityTabM) entityM.getEntityTabs()
							.get(i);
					TabM tabM = dao.loadTabM(entityTab.getTabID(), entityID,
							masterUserM);
					if (tabM == null || tabM.getTabID() == null) {
						throw new Exception(entityTab.getTabID() + " : "
								+ "Tab not found.");
					}

					hTabM.put(entityTab.getTabID(), tabM);

					Vector vtabModuleMs = tabM.getTabModuleMs();

					// If several tabs have the code Main, the last one in list order becomes the
					// current tab.
					if ("Main".equalsIgnoreCase(entityTab.getTabCode())) {
						tabID = entityTab.getTabID();
					}
					for (int j = 0; j < vtabModuleMs.size(); j++) {
						tabModuleM = (TabMouleM) vtabModuleMs.get(j);

						// If several modules have relation type MAIN, the last one seen across all
						// tabs wins. An entity with none ends in the "Entity relation type 'MAIN'
						// not found." exception.
						if ("MAIN"
								.equalsIgnoreCase(tabModuleM.getRelationType())) {
							mainModuleMain = tabModuleM.getModuleID();
						}

						// Every module's cached form handler is dropped, so per-module state such
						// as paging and results does not carry over from a previous visit to this
						// entity.
						request.getSession().removeAttribute(
								tabModuleM.getModuleID() + "_session");
					}
				}
			}

			if (mainModuleMain != null && !"".equals(mainModuleMain)) {

				// All of these lookups run before the module is checked, so a missing module only
				// surfaces after them, at the check below.
				HashMap hAllObjects = dao.loadAllObject(mainModuleMain);
				ModuleM moduleM = dao.loadDatafromModule(mainModuleMain);
				Vector vCriteria = dao.loadSearchCriteria(mainModuleMain);
				Vector vShowColumns = dao.loadShowColumnsSearch(mainModuleMain);
				ArrayList customStyles = dao
						.loadDatafromCustomStyle(mainModuleMain);

				logger.debug("mainModuleMain===>" + mainModuleMain);

				logger.debug("vShowColumns===>" + vShowColumns);

				if (moduleM == null || moduleM.getModuleID() == null) {
					throw new Exception(mainModuleMain + " : "
							+ "Module id not found.");
				}

				// An empty or null column list aborts with "No column to show as search result.",
				// because the list display has nothing to render.
				if (vShowColumns != null && vShowColumns.size() != 0) {

					MasterFormHandler moduleForm = (MasterFormHandler) request
							.getSession().getAttribute(
									mainModuleMain + "_session"); // MAIN
					// Module
					// FormHandler
					if (moduleForm == null) {
						// The MAIN module's entry was removed in the tab loop, so this branch
						// normally creates a fresh handler.
						logger.debug("moduleForm is null");
						moduleForm = new MasterFormHandler();

						request.getSession().setAttribute(
								mainModuleMain + "_session", moduleForm);
					}
					moduleForm.setModuleM(moduleM);
					moduleForm.setPage(Integer.parseInt(page));
					moduleForm.setVolumePerPage(Integer
							.parseInt(volumePerPage));
					moduleForm.setVShowColumnsSearch(vShowColumns);
					moduleForm.setCustomStyles(customStyles);
					moduleForm.setVMasterModelMs(vCriteria);

					HashMap moduleFieldMHashMap = new HashMap();
					ModuleFieldM prmModuleFieldM;
					// Criteria fields are indexed by field ID. If two criteria share an ID, the
					// later one replaces the earlier one.
					for (int i = 0; i < vCriteria.size(); i++) {
						prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
						moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(),
								prmModuleFieldM);
					}

					moduleForm.setMasterModelHashMap(moduleFieldMHashMap);

					logger.info("setHAllobjects3");
					moduleForm.setHAllobjects(hAllObjects);
					moduleForm.setModuleName(mainModuleMain);
					moduleForm.setProcessMode("SEARCH");
					moduleForm.setSearchForUpdate(false);

					// Entity
					entityForm.setMainModuleID(mainModuleMain);
					entityForm.setEntityM(entityM);
					entityForm.setCurrentTab(tabID);
					entityForm.setTabHasMap(hTabM);

					logger.debug("moduleForm.getVShowColumnsSearch()=====>"
							+ moduleForm.getVShowColumnsSearch());
					moduleForm.setProcessMode("SEARCH");

					HashMap storeHashMap = moduleForm.getStoreHashMap();

					logger.debug("storeHashMap==>" + storeHashMap);

					logger.debug("newRequestFlag==>" + newRequestFlag);
					// A value of Y discards the criteria saved for this module, so the search
					// below starts from an empty criteria map.
					if ("Y".equalsIgnoreCase(newRequestFlag)) {
						request.getSession().removeAttribute(
								mainModuleMain + "_searchCriteriaForEntity");
					}

					HashMap hSearchCriteria = (HashMap) request.getSession()
							.getAttribute(
									mainModuleMain + "_searchCriteriaForEntity");
					if (hSearchCriteria == null) {
						hSearchCriteria = new HashMap();
					}
					logger.debug("hSearchCriteria===>" + hSearchCriteria);

					// The criteria map is keyed by the module's table name inside storeHashMap,
					// which every search branch below receives.
					storeHashMap.put(moduleM.getTableName(), hSearchCriteria);

					logger.debug("storeHashMap == >" + storeHashMap);

					logger.debug("form.getVShowColumnsSearch() == >"
							+ moduleForm.getVShowColumnsSearch());
					logger.debug("form.getPage() == >" + moduleForm.getPage());
					logger.debug("form.getVolumePerPage() == >"
							+ moduleForm.getVolumePerPage());

					String moduleID = entityForm
							.getMainModuleID();

					entityM.getEntityTabs();

					// Estimate items of the request, joined with their budget structure
					String sqlCommand = "SELECT ESTIMATE_ITEM.*, ";
					sqlCommand += " M_MONTH.MONTH_DESC, ";
					sqlCommand += " P_DEPARTMENT_OF.DEPARTMENT_OF_CODE, ";					
					sqlCommand += " P_DEPARTMENT_OF.DEPARTMENT_OF_NAME, ";		
					sqlCommand += " DEPARTMENT.DEPARTMENT_ID, ";
					sqlCommand += " DEPARTMENT.DEPARTMENT_NAME, ";
					sqlCommand += " ACTION_PLAN.ACTION_PLAN_ID, ";
					sqlCommand += " ACTION_PLAN.ACTION_PLAN_NAME, ";
					sqlCommand += " PROJECT.PROJECT_ID, ";
					sqlCommand += " PROJECT.PROJECT_NAME, ";
					sqlCommand += " ACTIVITY.ACTIVITY_ID, ";
					sqlCommand += " ACTIVITY.ACTIVITY_CODE, ";
					sqlCommand += " SUB_ACTIVITY.SUB_ACTIVITY_ID, ";
					sqlCommand += " SUB_ACTIVITY.SUB_ACTIVITY_NAME, ";
					sqlCommand += " P_BUDGET_TYPE.BUDGET_TYPE, ";
					sqlCommand += " P_BUDGET_TYPE.BUDGET_NAME, ";
					sqlCommand += " P_GROUP_EXPENSE.GRP_EXPENSE_CODE, ";
					sqlCommand += " P_GROUP_EXPENSE.GRP_EXPENSE_NAME, ";
					sqlCommand += " SPENDING_BUDGET.SPENDING_PLAN_ID, ";				
					sqlCommand += " SPENDING_BUDGET.SPENDING_NAME, ";
					
					sqlCommand += " SPENDING_BUDGET.SPENDING_PLAN_CODE, ";
					// The LEFT JOINs walk item → request → reserve item → allocation →
					// organization structure, which supplies department, action plan, project,
					// activity and sub-activity. A second path goes allocation → spending budget →
					// budget item → budget type. An item is kept even when a link in either chain
					// is missing, and the columns from that point on are null. SP_CODE and SP_FUND
					// repeat two spending columns under second names.
					sqlCommand += " SPENDING_BUDGET.SPENDING_PLAN_CODE AS SP_CODE, ";										
					sqlCommand += " SPENDING_BUDGET.SOURCE_FUND AS SP_FUND, ";
					sqlCommand += " SPENDING_BUDGET.SOURCE_FUND ";
					
					sqlCommand += " FROM ";
					sqlCommand += " ERP_ONEWEB.ESTIMATE_ITEM ";
					sqlCommand += " LEFT JOIN ";
					sqlCommand += " ERP_ONEWEB.ESTIMATE_REQUEST ";
					sqlCommand += " ON ";
					sqlCommand += "( ";
					sqlCommand += " ESTIMATE_ITEM.ESTIMATE_REQ_ID = ESTIMATE_REQUEST.ESTIMATE_REQ_ID ) ";
					sqlCommand += " LEFT JOIN ";
					sqlCommand += " ERP_ONEWEB.RESERVE_BUDGET_ITEM ";
					sqlCommand += " ON ";
					sqlCommand += " ( ";
					sqlCommand += " ESTIMATE_REQUEST.RESERVE_ITEM_ID = RESERVE_BUDGET_ITEM.RESERVE_ITEM_ID ) ";			 
					sqlCommand += " LEFT JOIN ";
					sqlCommand += " ERP_ONEWEB.ALLOCATE_BUDGET ";
					sqlCommand += " ON ";
					sqlCommand += " ( ";
					sqlCommand += " ALLOCATE_BUDGET.ALLOCATE_BG_ID = RESERVE_BUDGET_ITEM.ALLOCATE_BG_ID ) ";
					sqlCommand += " LEFT JOIN ";
					sqlCommand += " ERP_ONEWEB.STRUCTURE_ORGANIZE "; 
					sqlCommand += " ON ";
					sqlCommand += " ( ";
					sqlCommand += " ALLOCATE_BUDGET.STRUCT_ORG_ID = STRUCTURE_ORGANIZE.STRUCT_ORG_ID ) ";
					sqlCommand += " LEFT JOIN ";
					sqlCommand += " ERP_ONEWEB.DEPARTMENT ";
					sqlCommand += " ON ";
					sqlCommand += " ( ";
					sqlCommand += " STRUCTURE_ORGANIZE.DEPARTMENT_ID = DEPARTMENT.DEPARTMENT_ID) ";
					sqlCommand += " LEFT JOIN  ERP_ONEWEB.ACTION_PLAN ON ( ";
					sqlCommand += " STRUCTURE_ORGANIZE.ACTION_PLAN_ID = ACTION_PLAN.ACTION_PLAN_ID) ";
					sqlCommand += " LEFT JOIN ERP_ONEWEB.PROJECT ON ( ";
					sqlCommand += " STRUCTURE_ORGANIZE.PROJECT_ID = PROJECT.PROJECT_ID) ";
					sqlCommand += " LEFT JOIN  ERP_ONEWEB.ACTIVITY ON ( ";
					sqlCommand += " STRUCTURE_ORGANIZE.ACTIVITY_ID = ACTIVITY.ACTIVITY_ID) ";
					sqlCommand += " LEFT JOIN ERP_ONEWEB.SUB_ACTIVITY ON ( ";
					sqlCommand += " STRUCTURE_ORGANIZE.SUB_ACTIVITY_ID = SUB_ACTIVITY.SUB_ACTIVITY_ID) ";
					
					sqlCommand += " LEFT JOIN ";
					sqlCommand += " ERP_ONEWEB.SPENDING_BUDGET ON ( ";
					sqlCommand += " ALLOCATE_BUDGET.SPENDING_PLAN_ID = SPENDING_BUDGET.SPENDING_PLAN_ID) ";
					sqlCommand += " LEFT JOIN  ERP_ONEWEB.BUDGET_ITEM ON ( ";
					sqlCommand += " SPENDING_BUDGET.BUDGET_ITEM_ID = BUDGET_ITEM.BUDGET_ITEM_ID) ";
					sqlCommand += " LEFT JOIN ERP_ONEWEB.P_BUDGET_TYPE ON ( ";
					sqlCommand += " BUDGET_ITEM.BUDGET_TYPE = P_BUDGET_TYPE.BUDGET_TYPE) ";
					
					sqlCommand += " LEFT JOIN ERP_ONEWEB.P_GROUP_EXPENSE ON ( ";
					sqlCommand += " SPENDING_BUDGET.GRP_EXPENSE_CODE = P_GROUP_EXPENSE.GRP_EXPENSE_CODE) ";
					sqlCommand += " LEFT JOIN ERP_ONEWEB.PHYSICAL_BUDGET ON ( ";
					sqlCommand += " BUDGET_ITEM.BUDGET_ID = PHYSICAL_BUDGET.BUDGET_ID) ";
					sqlCommand += " LEFT JOIN ERP_ONEWEB.M_MONTH ON ( ";
					sqlCommand += " ESTIMATE_ITEM.ESTIMATE_MONTH = M_MONTH.MONTH_ID) ";
					sqlCommand += " LEFT JOIN ERP_ONEWEB.P_DEPARTMENT_OF  ON ( ";
					sqlCommand += " SPENDING_BUDGET.DEPARTMENT_OF_CODE = P_DEPARTMENT_OF.DEPARTMENT_OF_CODE) ";
					
					// quotes are doubled so the request id stays inside the SQL literal
					sqlCommand += " WHERE ESTIMATE_ITEM.ESTIMATE_REQ_ID = '"
							+ String.valueOf(ESTIMATE_REQ_ID).replace("'", "''") + "' ";
					
					// When ESTIMATE_REQ_ID is absent, String.valueOf turns the null into the
					// four-letter text null. The query then looks for items whose request ID is
					// that text.
					logger.debug("sqlCommand ==> " + sqlCommand);

					HashMap hResults = new HashMap();

					logger.debug("entityM.isUnShowMultiResult()===>"
							+ entityM.isUnShowMultiResult());

					// The search is skipped only when openFirstTime is Y and the entity is marked
					// not to show multiple results. The page then renders without loading search
					// results.
					boolean checkResult = false;
					if ("Y".equalsIgnoreCase(openFirstTime)) {
						checkResult = entityM.isUnShowMultiResult();
					}

					HashMap hDependency = new HashMap();
					String rowID = request.getParameter("rowID");
					String objName = request.getParameter("objName");

					// Branch precedence: an entity SEARCH action class first, then a popup with an
					// mfID, then the built SQL, then the automatic search.
					if (!checkResult) {
						String classActionEntity = MasterUtil
								.getClassActionFromModuleActions(
										entityM.getEntityActions(), "SEARCH");

						String jndiName = MasterUtil.getJndiName(request);
						if (classActionEntity != null
								&& !"".equals(classActionEntity)) {
							ProcessAction processAction = MasterUtil
									.loadClassAction(classActionEntity);
							processAction.setRequest(request);
							hResults = processAction.getSearchResult();
						} else if ("Y".equalsIgnoreCase(popupFlag)
								&& mfID != null && !"".equals(mfID)) {
							logger.debug("======= Search popup SQL ========");

							// The popup uses the handler of the module named by moduleIDForAction,
							// not the MAIN module's handler, so its popup properties and criteria
							// map come from that module.
							MasterFormHandler masterForm = (MasterFormHandler) request
									.getSession().getAttribute(
											moduleIDForAction + "_session"); // MAIN
							// Module
							// FormHandler
							if (masterForm == null) {
								masterForm = new MasterFormHandler();
								request.getSession().setAttribute(
										moduleIDForAction + "_session",
										masterForm);
							}

							HashMap hAllObj = masterForm.getHAllobjects();
							HashMap hFieldProps = (HashMap) hAllObj.get("POP");
							// The popup property is deep-copied, so rewriting its SQL below leaves
							// the cached copy in the handler's object map unchanged.
							PopupPropM popupPropM = (PopupPropM) ObjectCloner
									.deepCopy(hFieldProps.get(mfID));

							sqlCommand = popupPropM.getSqlCommand();
							prmModuleFieldM = (ModuleFieldM) masterForm
									.getMasterModelHashMap().get(
											fieldID.toUpperCase());
							Vector vDependency = prmModuleFieldM
									.getVDependencyFields();
							DependencyFieldM dependencyM;
							String strValue;
							// Each token & + fieldID in the popup SQL is replaced with that
							// field's request value, and a missing parameter becomes an empty
							// string. For example, with a dependency field DEPT_ID and the value
							// A'B, the token &DEPT_ID becomes A''B. The raw value is also recorded
							// in hDependency.
							String conditionStr = popupPropM.getSqlCommand();
							for (int j = 0; j < vDependency.size(); j++) {
								dependencyM = (DependencyFieldM) vDependency
										.get(j);

								strValue = request.getParameter(dependencyM
										.getFieldID());
								if (strValue == null) {
									strValue = "";
								}

								// value is inserted literally, with quotes doubled for the SQL
								conditionStr = conditionStr.replaceAll("&"
										+ dependencyM.getFieldID(),
										Matcher.quoteReplacement(strValue.replace("'", "''")));
								hDependency.put(dependencyM.getFieldID(),
										strValue);
							}

							// The <@ and @> markers are removed only after all substitutions have
							// been made, leaving the text between them in the SQL.
							conditionStr = conditionStr.replaceAll("<@", "");
							conditionStr = conditionStr.replaceAll("@>", "");

							popupPropM.setSqlCommand(conditionStr);

							hResults = dao.loadQueryPopupHMAdvanceCriteria(
									popupPropM, storeHashMap,
									moduleForm.getVMasterModelMs(),
									moduleForm.getPage(),
									moduleForm.getVolumePerPage(), moduleID,
									jndiName);

						} else if (sqlCommand != null && !sqlCommand.equals("")) {
							logger.debug("======= Search manual SQL ======== "
									+ sqlCommand);

							hResults = dao.loadTableData(sqlCommand,
									storeHashMap,
									moduleForm.getVMasterModelMs(),
									moduleForm.getVShowColumnsSearch(),
									moduleForm.getPage(),
									moduleForm.getVolumePerPage(), moduleForm
											.getSearchOrderBy(), moduleForm
											.getSearchOrderByType(), moduleID,
									jndiName);

						} else {
							logger.debug("======= Search AUTO SQL ======== ");
							hResults = dao
									.loadTableData(storeHashMap,
											moduleForm.getVMasterModelMs(),
											moduleForm.getVShowColumnsSearch(),
											moduleForm.getPage(),
											moduleForm.getVolumePerPage(),
											moduleForm.getSearchOrderBy(),
											moduleForm.getSearchOrderByType(),
											moduleID, jndiName);
						}

						logger.debug("hResults == >" + hResults);

						Vector vShowData = (Vector) hResults.get("DATA");

						// If ALL_VOLUME is missing or not numeric, the exception is ignored and
						// the handler's total stays as it was.
						try {
							moduleForm.setAllSearchResultData(Integer
									.parseInt((String) hResults
											.get("ALL_VOLUME")));
						} catch (Exception e) {
						}

						// vShowData is null when the result map has no DATA entry, and it is
						// stored as is.
						moduleForm.setVShowSearchRecord(vShowData);

					}

					// The popup context is published to the session for the display to read.
					// hDependency stays empty unless the popup branch ran.
					if ("Y".equalsIgnoreCase(popupFlag)) {
						request.getSession()
								.setAttribute("popupFlag", popupFlag);
						request.getSession()
								.setAttribute("mfIDForAction", mfID);
						request.getSession().setAttribute("fieldIDForAction",
								fieldID);
						request.getSession().setAttribute("hDependency",
								hDependency);
						request.getSession().setAttribute("rowID", rowID);
						request.getSession().setAttribute("objName", objName);
					}
					ModuleManyDisplay mmd = new ModuleManyDisplay();
					// ModuleManyDisplay builds the HTML from the request and the session state set
					// up above, including this module's handler and the entity form.
					result = mmd.htmlListCode(request);

					logger.debug("List html : " + result);
				} else {
					throw new Exception("No column to show as search result.");
				}
			} else {
				throw new Exception("Entity relation type 'MAIN' not found.");
			}
		} catch (Exception e) {
			// Catching Exception here also covers runtime failures such as NumberFormatException
			// or a NullPointerException, so they reach the caller only as a message string.
			logger.error("LoadListManyManual", e);
			result = e.getMessage();
		}
		return result;
	}

	/**
	 * Must be called before processManual, which uses this request for every parameter and session
	 * access.
	 */
	public void setRequest(HttpServletRequest servletRequest) {
		this.request = servletRequest;
	}

}
