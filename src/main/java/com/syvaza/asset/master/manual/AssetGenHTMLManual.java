/*
 * Generates HTML and JavaScript for a module's data-entry form and for a pick-list dialog of
 * search results, taking field definitions, stored values and result rows from form handlers kept
 * in the HTTP session. htmlCode builds or reuses the module's handler and lays its fields out in
 * rows. htmlListCode assembles the dialog from listManyCriteria, listManyResult, pagginglistMany
 * and listManyEventScript, which read their entity and module ids from session attributes.
 * displayTagDivTheme finds one field's property object and current value and passes them to
 * displayTag, which picks a renderer such as textbox, listbox, dynamicListbox, popup, dateFromTo,
 * normalDate or checkbox by the field's type code.
 */
package com.syvaza.asset.master.manual;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.feature.ExtendFeature;
import com.syvaza.flashchart.model.AreaChartM;
import com.syvaza.flashchart.model.PieChartM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.bara.j2ee.system.LoadXML;
import com.master.button.DisplayButton;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.CheckBoxPropM;
import com.master.model.CheckBoxValueM;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.EntityM;
import com.master.model.HiddenPropM;
import com.master.model.ListPropM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListPropM;
import com.master.model.PopupPropM;
import com.master.model.RadioPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TextAreaM;
import com.master.model.TextBoxPropM;
import com.master.util.MasterUtil;
import com.master.util.ObjectCloner;
import com.profile.model.MasterUserM;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Holds only static and instance rendering helpers and the logger; the instance methods read no
 * fields, so any instance yields the same markup for the same session state.
 */
public class AssetGenHTMLManual {
	/** Logger for this class. */
	private static final transient Logger logger = Logger.getLogger(AssetGenHTMLManual.class);

	/**
	 * Returns the whole entry form for one module: error area, field rows, padding rows, buttons,
	 * a picture area and the ready and submit scripts. The module's MasterFormHandler is kept in
	 * the session under module + "_session"; on the first call it is filled from the DAO and
	 * stored, and later calls reuse it without touching the database. If loading throws, the error
	 * is logged and the partly filled handler is still stored in the session.
	 */
	public static String htmlCode(HttpServletRequest request,String entityID,String module,String functions) {
		logger.debug("Module Many Start generate page");
		StringBuffer strBuf = new StringBuffer();
		Vector vCriteria = new Vector();
        //Loading MasterM Form
        String moduleSession = module + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            //Create Form Handler
            MasterForm = new MasterFormHandler();
            //Get All Object HashMap
            try {
            	// loadAllObject returns the property objects of the module's fields, grouped by
            	// type code and then by mfID; displayTagDivTheme reads them in that two-level
            	// order.
            	MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
                HashMap hAllObjects = dao.loadAllObject(module);
                String tabID = dao.findTabIDByModuleID(entityID, module);
                //Get Field ID form database
                MasterUserM masterUserM = new MasterUserM();
                vCriteria = dao.loadDatafromModuleField(entityID, tabID, module,masterUserM);

                // Fields are indexed by field id for displayTagDivTheme, which looks them up with
                // fieldID.toUpperCase(), so a lookup only hits if the id stored here is upper
                // case. When two fields share an id, the later one wins.
                HashMap moduleFieldMHashMap = new HashMap();
                logger.debug("Check FieldGroup");
                for (int i = 0; i < vCriteria.size(); i++) {
                    ModuleFieldM prmModuleFieldM = (ModuleFieldM) vCriteria.get(i);
                    logger.debug("prmModuleFieldM : " + prmModuleFieldM.getFieldGroup());
                   
                    moduleFieldMHashMap.put(prmModuleFieldM.getFieldID(), prmModuleFieldM);
                }
                MasterForm.setMasterModelHashMap(moduleFieldMHashMap);
                MasterForm.setHAllobjects(hAllObjects);
                //Add New HashStore
                MasterForm.setStoreHashMap(new HashMap());
                // INSERT mode makes displayTagDivTheme take its last branch: no key fields are
                // disabled and no field is shown read-only.
                MasterForm.setProcessMode("INSERT");
                //set search resul to form
                MasterForm.setVMasterModelMs(vCriteria);

            } catch (Exception e) {
                logger.error("AssetGenHTMLManual", e);
            }
            // Storing the handler here lets the DAO load run once per session per module; removing
            // the attribute from the session forces a reload on the next call.
            request.getSession().setAttribute(moduleSession, MasterForm);
        }
        // The FormHandleManager is created once per session and told which handler is current, so
        // later request processing works on this module's form.
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager == null ) {
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
        Vector vResult = MasterForm.getVMasterModelMs();
        // The form id is search_ plus the module id, and the name is masterForm plus the module
        // id.
        strBuf.append("<form id=\"search_"+module+"\" name=\"masterForm"+module+"\" method=\"post\">");

        strBuf.append("<div class=\"boderinside\">");
		//Make flag that can be use by javascript  for check request object id is on of override id or not.
		strBuf.append("<input type=\"hidden\" name =\"handleForm\" value=\"\">");
        // The submit script writes a non-'Y' server reply into the element with id module +
        // "Error", so this div is where server-side messages appear after an AJAX submit.
        strBuf.append("<div id=\""+module+"Error\">");
        // Errors already held by the handler are listed one per line, each prefixed with an
        // asterisk.
        if (MasterForm.hasErrors()) {
            strBuf.append("<table align=\"center\"  width=\"100%\"  cellpadding=\"0\" cellspacing=\"0\" >");
            strBuf.append("\t<tr>");
            strBuf.append("\t\t<td align=\"left\">");
            Vector v = MasterForm.getFormErrors();
            for (int i = 0; i < v.size(); i++) {
                strBuf.append("<span class =\"TextWarningNormal\">*&nbsp;" + v.elementAt(i) + "</span><br>");
            }
            strBuf.append("\t\t</td>");
            strBuf.append("\t</tr>");
            strBuf.append("</table>");
        }
        strBuf.append("</div>");
        Vector vAllDependencys = new Vector();

        //Manage Field for the layout.
        int visibleElementNum = vResult.size();
        // colNum is the 1-based position in the current row; previousElementGroup and
        // nextFieldGroup let a row close early when the field group changes; voidBlock counts down
        // how many of five padding rows are still owed after the loop.
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan = "";
        int voidBlock = 5; //size of div.
        
        // longLabelRow holds row numbers whose label is too long and questionaireRow holds label
        // div ids of question fields; both are read only when the ready script is built.
        HashMap longLabelRow = new HashMap();
        HashMap questionaireRow = new HashMap();
        int rowNum = 0;
        boolean rowHidden = false;
        for (int i = 0; i < visibleElementNum; i++) {
            // Look ahead one field to learn the next group. The last field gets 0, so a last field
            // with a nonzero group always ends its row.
            if (i + 1 != visibleElementNum) {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i + 1);
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            } else {
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM = new ModuleFieldM();
            prmModuleFieldM = (ModuleFieldM) vResult.get(i);
            String labelNamed = String.valueOf(prmModuleFieldM.getModuleID()) + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
            String htmlComponentNamed = String.valueOf(prmModuleFieldM.getModuleID()) + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";

            // The field's markup comes from FT003_ProSilverObjUtil's displayTagDivTheme, not the
            // method of the same name in this class, with module type MANY.
            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm,"MANY");

            // Fields with dependencies are collected so generateJavaScript can emit their change
            // handlers after the form.
            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                vAllDependencys.addElement(prmModuleFieldM);
            }
            // fixedColumnCount is reset for each field and the cap brings it to 2; only a
            // merge-flag field raises it to the module's column count.
            int fixedColumnCount = 3;
            if(fixedColumnCount > 2){
				fixedColumnCount = 2;
			}
            //check Input Hidden
            if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
            	if((colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup())){
            		rowHidden = true;
            	}
            	// The span is only used as a non-empty marker that ends the row at the bottom of
            	// the loop. Example: column count 2 and colNum 1 give 1 + 4 * (2 - 1) = 5, so the
            	// string holds colspan="5".
            	if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = (1 + (4 * (MasterForm.getModuleM().getColumnCount() - colNum)));

					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
            	} else{
					lastRowColSpan = "";
				}
            	strBuf.append(tagShow);
            }else{
            	//check new Div
            	if ((colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()) || rowHidden) {
					strBuf.append("<div class=\"textbox1\" id=\""+module+"boxField_" + rowNum + "\">");
            	}	
            	rowHidden = false;
            	boolean oneFieldOneRow = false;
            	//For merge field (1 label and multiple field)
            	if(prmModuleFieldM.isMergeFlag()){
            		fixedColumnCount = MasterForm.getModuleM().getColumnCount();
            		oneFieldOneRow = true;
            	}
            	// When the next field is in another group and this one is not in the last column,
            	// it takes the rest of the row. Example: fixed count 2, colNum 1, next group
            	// differs: span 5, oneFieldOneRow true, and the row closes after this field.
            	if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = (1 + (4 * (MasterForm.getModuleM().getColumnCount() - colNum)));
					lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
					oneFieldOneRow = true;
            	} else{
					lastRowColSpan = "";
				}
            	logger.debug("columnCount :" + fixedColumnCount);
            	logger.debug("oneFieldOneRow : " + oneFieldOneRow);
            	logger.debug("colNum : " + colNum);

            	// Two-per-row layout: the first column goes into a left half box and the second
            	// into a right half box, each holding the label and the input div.
            	if(!oneFieldOneRow){
					if (colNum == 1) {
						strBuf.append("<div class=\"textbox50left\" id=\""+module+"boxLeft_"+rowNum+"\">");
					} else {
						strBuf.append("<div class=\"textbox50right\" id=\""+module+"boxRight_"+rowNum+"\">");
					}
					String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
					
					// Labels over 17 characters record their row so the ready script raises that
					// row's height to 40px.
					if(label.length() > 17){
						longLabelRow.put(rowNum,rowNum);
					}
					logger.debug("label : " + label);
					strBuf.append("<div class=\"componentSelect\" ></div>");
					strBuf.append("<div class=\"componentNameDiv\" id=\"" + labelNamed + "\" >");
					strBuf.append(label + MasterUtil.displayManDate(prmModuleFieldM));
					strBuf.append("</div>");
					strBuf.append("\t<div class=\"componentDiv\" id=\"" + htmlComponentNamed + "\" >");
					strBuf.append(tagShow);
					strBuf.append("</div>");
					strBuf.append("</div>");
            	}else{
					// Full-row layout: the label is only written when the field starts the row.
					// For a question field the row div is closed right after the label and a new
					// module + "ansField_" + rowNum div is opened for the input, which the normal
					// row end then closes.
					if (colNum == 1) {
						strBuf.append("<div class=\"componentSelect\" ></div>");
						strBuf.append("<div class=\"componentNameDiv\" id=\"" + labelNamed + "\" >");
						String label = MasterUtil.displayFieldName(prmModuleFieldM, request);
						
						// A question field is recorded by label id so the ready script widens the
						// label to 840px; the long-label height rule is skipped for it.
						if(prmModuleFieldM.isQuestionFlag()){
							questionaireRow.put(labelNamed, labelNamed);
						}else if(label.length() > 17){
							longLabelRow.put(rowNum,rowNum);
						}
						strBuf.append(label + MasterUtil.displayManDate(prmModuleFieldM));
						strBuf.append("</div>");
						if(prmModuleFieldM.isQuestionFlag()){
							strBuf.append("</div>");
							strBuf.append("<div class=\"textbox1\" id=\""+module+"ansField_" + rowNum + "\">");
						}
					} 
            		strBuf.append("\t<div class=\"componentDiv\" id=\"" + htmlComponentNamed + "\" >");
					strBuf.append(tagShow);
					strBuf.append("</div>");
            	}
            }
            previousElementGroup = prmModuleFieldM.getFieldGroup();
            colNum++;
			// The row ends when the last column is filled or when the field took the rest of the
			// row. Trace with count 2 and one group: the first field moves colNum from 1 to 2 with
			// no close; the second moves it to 3, 3 - 1 equals 2, so the row div is closed, colNum
			// returns to 1 and rowNum grows. Hidden fields also advance colNum, so they use up a
			// column slot.
			if ((colNum - 1) == fixedColumnCount || !"".equalsIgnoreCase(lastRowColSpan)) {
				if(!rowHidden){
					strBuf.append("</div>");
				}
				previousElementGroup = 0;
				colNum = 1;
				// Each closed row uses up one of the padding rows owed below.
				voidBlock --;
				rowNum++;
				rowHidden = false;
			}
        }

		// Pads the form to at least five rows: two closed rows leave voidBlock at 3, so three
		// empty row divs are added; at five or more rows the counter is zero or negative and
		// nothing is added.
		while (voidBlock > 0) {
			strBuf.append("<div class=\"textbox1\"></div>");
			voidBlock--;
		}
        strBuf.append("</div>");

        strBuf.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
		strBuf.append("\t<tr>");
		strBuf.append("\t<td class=\"zoneLeftButtonMany\">&nbsp;</td>");
		strBuf.append("\t<td  align=\"left\" >");
		// Buttons come from DisplayButton for this module and the functions string passed in.
		String buttonTag = DisplayButton.displayDivButton(request,module,functions);
		strBuf.append(buttonTag);
		strBuf.append("\t</td>");
		strBuf.append("</tr>");
		strBuf.append("</table>");
        strBuf.append("</form>");
        //default PIC Area
        strBuf.append("<div id=\"pic_"+module+"\"></div>");
        // Dependency handlers are generated from the fields collected in the loop.
        String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys, request,true,false);
        strBuf.append(strJavaScript);
		 
    	// On page ready, initObject runs, then the module's picture init function with 'many',
    	// inside try/catch so a page without that function still finishes.
    	strBuf.append("<script language=\"javascript\">");
		strBuf.append("$(document).ready( function() {");
		strBuf.append("initObject();");
		strBuf.append("try{");
		strBuf.append("initPicObj"+module+"('many');");
		strBuf.append("}catch(e){}");
		// Keys here are the Integer row numbers stored above, which rebuild the boxField ids.
		for(Object key : longLabelRow.keySet()){
			strBuf.append("$('#"+module+"boxField_" + key + "').css('height','40px');");
		}
		for(Object key : questionaireRow.keySet()){
			strBuf.append("$('#"+ key + "').css('width','840px');");
		}

		strBuf.append("});");
				
		// The submit and row-reload functions share the same script element as the ready handler.
		strBuf.append(sourceEventScript(request));

		strBuf.append("</script>");	
		logger.debug("html : " + strBuf.toString());
		return strBuf.toString();
	}

	
	/**
	 * Returns JavaScript defining actionFormSubmit, a module-prefixed CreateRow function and
	 * alertSubmit. The module and entity ids come from the session attributes "module" and
	 * "entityID", not from htmlCode's arguments, and a missing entity handler is created and
	 * stored empty.
	 */
	public static String sourceEventScript(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
        String module = (String)request.getSession().getAttribute("module");
        String entityID = (String)request.getSession().getAttribute("entityID"); 
        String entitySession = entityID + "_session";
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession,form);
		}
		// Two short theme codes are swapped for the folder names used in the manyRelation.jsp
		// path; any other code is used unchanged.
		String themeCode = form.getEntityM().getThemeCode();
		if ("PB1".equalsIgnoreCase(themeCode)) {
			themeCode = "ProfesionalBlue_01";
		} else if ("PS1".equalsIgnoreCase(themeCode)) {
			themeCode = "ProSilver";
		}
		result.append("function actionFormSubmit(strAction,strHandleForm) {");
		// Marks every option of each select whose id ends in _R as selected, so jQuery's serialize
		// posts the whole list and not just the user's current selection.
		result.append(" $('select[id$=\"_R\"] option').attr('selected', 'true');");
		result.append("\tvar dataString =jQuery('#many_"+module+"').serialize();");
		// The form is posted synchronously to ManualServlet naming InsertManyManual. A reply of
		// exactly 'Y' means success and reloads the related rows; any other reply is taken as
		// error markup and placed in module + "Error" inside the form #many_ + module.
		result.append("\tvar uri = \"" + request.getContextPath()+ "/ManualServlet?className=com.syvaza.display.many.InsertManyManual\";");
		result.append("\tjQuery.ajax({");
		result.append("\t   type: \"POST\",");
		result.append("\t   url: uri,");
		result.append("\t   data: dataString,");
		result.append("\t   async:   false,");
		result.append("\t   success: function(data){");
		result.append("\t\t\tif(data == 'Y'){");
		result.append("\t\t\t\t"+module+"CreateRow();");
		result.append("\t\t\t}else{");
		result.append("             jQuery(\"#\" + \"many_"+module+"\").find(\"#\" + \""+module+"Error\").html(data);");
		result.append("\t   \t\t}");
		result.append("\t   }");
		result.append("\t});");
		result.append("}");
		// Reloads the theme's manyRelation.jsp into module + "MG" with a fade in, calls an
		// optional module + "manualJS" hook inside try/catch, then closes the dialog #many_ +
		// module + _dialog.
		result.append("function "+module+"CreateRow(data) {");
		result.append("\ttry {");
		result.append("\t\tjQuery.ajax({");
		result.append("\t\t\ttype: \"POST\",");
		result.append("\t\t\turl: \"" + request.getContextPath() + "/entity/"+ themeCode +"/manyRelation.jsp\",");
		result.append("\t\t\tsuccess: function(data) {\t\t\t\t\t\t\t\t\t\t");
		result.append("\t\t\t\tjQuery(\"#\" + \""+module+"MG\").hide();");
		result.append("\t\t\t\tjQuery(\"#\" + \""+module+"MG\").html(data);");
		result.append("\t\t\t\tjQuery(\"#\" + \""+module+"MG\").fadeIn(\"fast\");");
		result.append("\t\t\t\ttry {");
		result.append("\t\t\t\t\t"+module+"manualJS();");
		result.append("\t\t\t\t} catch(e) {");
		result.append("\t\t\t\t}\t\t\t\t");
		result.append("\t\t$('#many_"+module+"_dialog').dialog('close');");
		result.append("\t\t\t}");
		result.append("\t\t});");
		result.append("\t} catch(e) {");
		result.append("\t\talert(e);");
		result.append("\t}");
		result.append("}");
		// Shows the serialized form string in an alert box.
		result.append("function alertSubmit() {");
		result.append("\tvar dataString =jQuery('#many_"+module+"').serialize();");
		result.append("\talert(dataString);");
		result.append("}");
		return result.toString();
	}
	
	
	
	
	/**
	 * Builds the pick-list dialog page for the entity in session attribute entityIDForList: a form
	 * with id many_ plus the main module id, the criteria box, the results table, optional paging,
	 * a custom style block and the event script. The main module's handler lives under
	 * mainModuleID + "_session" and is created empty if missing.
	 */
	public String htmlListCode(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";
    	//EntiiyFormHandler
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession,form);
        }
        // The entity handler's main module id names the handler session key, the form id and the
        // module passed to addRecord calls.
        String moduleSession = form.getMainModuleID() + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            //Create Form Handler
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }
		String module = form.getMainModuleID();
		result.append("<form id=\"many_"+module+"\" name=\"masterForm"+module+"\"  method=\"post\" >");
		// These hidden inputs are posted with every serialized submit of this form, so the server
		// sees action searchEntity and handleForm Y.
		result.append("<input type =\"hidden\" name = \"action\" value=\"searchEntity\">");
		//Make flag that can be use by javascript  for check request object id is on of override id or not.
		result.append("<input type =\"hidden\" name = \"handleForm\" value = \"Y\">");		
		//Start Content
		result.append("<div id=\"content\">");
		result.append("<div class=\"listcontent\">");
		//start search criteria
		result.append("\t\t\t<div class=\"content-top\">");
		// The error div id uses the entity id, unlike htmlCode, which uses the module id.
		result.append("\t\t\t\t<div id=\""+entityID+"Error\" ></div>");
		result.append("\t\t\t\t<div class=\"content-center-search-many\">");
		result.append("\t\t\t\t\t<div class=\"content-left\"></div>");
		result.append("\t\t\t\t\t<div class=\"content-all\">");
		result.append("\t\t\t\t\t\t<div id=\""+entityID+"_searchCriteria\" class=\"searchCriteriaContainer\">");
		result.append(listManyCriteria(request));
		result.append("\t\t\t\t\t\t\t<div class=\"clear-all\"><!-- Start searchbtn and reset --></div>");
		result.append("\t\t\t\t\t\t\t<div class=btnzone>");
		String buttonTag = DisplayButton.displayDivButton(request,entityID,"ENTITY_SEARCH");
		result.append(buttonTag);
		result.append("\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t<div class=\"content-right\"></div>");
		result.append("\t\t\t\t</div>");
		//Style
		result.append("\t\t\t\t<style>");
		result.append(MasterUtil.generateCustomStyleByRequest(request));
		result.append("\t\t\t\t</style>");
		result.append("\t\t\t\t<div class=\"content-down-many\">");
		result.append("\t\t\t\t\t<div class=\"content-center2\">");
		result.append("\t\t\t\t\t\t<div class=\"content-left2\"></div>");
		result.append("\t\t\t\t\t\t<div class=\"content-all2\">");
		result.append("\t\t\t\t\t\t\t<div class=\"whiteboxResultSearch\">");
		// sortTableAjax calls in the header name this container id, so sorted results are rendered
		// back into it.
		result.append("\t\t\t\t\t\t\t\t\t<div id=\""+entityID+"_resultSearchContainer\" class=\"searchResultTable\">");
		result.append(listManyResult(request));

			// Paging is shown only when the module has paging on and the entity does not copy the
			// whole list; in copy-all mode the header carries an add-all icon instead.
			if(MasterForm.getModuleM().isPagingFlag() && !form.getEntityM().isCopyAllList()){
				result.append(pagginglistMany(request));
			}
		result.append("\t\t\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t<div class=\"content-right2\"></div>");
		result.append("\t\t\t\t\t</div>");
		result.append("\t\t\t\t</div>");		
		result.append("\t\t\t</div>");
		result.append("</div>");
		result.append("</div>");
		
		//Event JavaScript
		result.append("<script language=\"javascript\">");
		result.append("$(document).ready( function() {");
		result.append("initObject();");
		result.append("});");
		result.append(listManyEventScript(request));
		result.append("</script>");
		result.append("</form>");
		return result.toString();
	}

    /**
     * Lays out each search criteria field into one of two stacked boxes, first-column fields on
     * the left and others on the right, then pads the shorter box with empty rows so both have the
     * same row count. It also makes the main module's handler the current one in the
     * FormHandleManager.
     */
    public String listManyCriteria(HttpServletRequest request) {
      StringBuffer result = new StringBuffer();
      StringBuffer req = new StringBuffer();
      StringBuffer boxLeft = new StringBuffer();
      StringBuffer boxRight = new StringBuffer();
      StringBuffer temp = new StringBuffer();
      
        // leftCount ends as right fields minus left fields and rightCount as the opposite.
        // Example: three fields in two columns go left, right, left, giving leftCount -1 and
        // rightCount 1, so one empty row is added to the right box only.
        int leftCount = 0;
        int rightCount = 0;
        
        String entityID =  (String)request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";
        //EntiiyFormHandler
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }
        String moduleSession = form.getMainModuleID() + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        if (MasterForm == null) {
            //Create Form Handler
            MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession, MasterForm);
        }
        //Add To SystemObject
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
        if(formHandleManager == null ) {
        	formHandleManager = new FormHandleManager();
        	request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
        }
    	formHandleManager.setCurrentFormHandler(moduleSession);
    	
        // Criteria fields come from the same handler field list htmlCode uses, in stored order.
        Vector vSearchCriteria = MasterForm.getVMasterModelMs();
        //Manage Field for the layout.
        int visibleElementNum = vSearchCriteria.size();
        int colNum = 1;
        int previousElementGroup = 0;
        int nextFieldGroup = 0;
        String lastRowColSpan = "";
        result.append("<div class=\"boxbold2\">");
        for (int i = 0; i < vSearchCriteria.size(); i++) {

            //Look ahead at the group of the next field
            if (i + 1 != visibleElementNum) {
                ModuleFieldM prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i + 1);
                nextFieldGroup = prmModuleFieldM.getFieldGroup();
            } else {
                //Set as Blank
                nextFieldGroup = 0;
            }

            ModuleFieldM prmModuleFieldM = new ModuleFieldM();
            prmModuleFieldM = (ModuleFieldM) vSearchCriteria.get(i);

            String labelNamed = String.valueOf(prmModuleFieldM.getModuleID()) + "_" + prmModuleFieldM.getFieldID() + "_" + "LabelField";
            String htmlComponentNamed = String.valueOf(prmModuleFieldM.getModuleID()) + "_" + prmModuleFieldM.getFieldID() + "_" + "InputField";

            String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm,"MANY");
          
            // The row ends early when the group changes away from column 1, or when the next group
            // differs and this field is not in its last column. Row width is the field's own
            // column count. Example: count 2, colNum 1 and a different next group give span 1 + 3
            // * (2 - 1) = 4, and the next field starts again in the left box.
            if ((colNum != 1 && previousElementGroup != prmModuleFieldM.getFieldGroup())
                    || (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != prmModuleFieldM.getColumnCount())) {
                int spanValue = 1 + (3 * (prmModuleFieldM.getColumnCount() - colNum));
                lastRowColSpan = " colspan=\"" + Integer.toString(spanValue) + "\" ";
            } else {
                lastRowColSpan = "";
            }
            
            // One buffer is reused for each field and is cleared before the field's label and
            // input divs are written into it.
            temp.delete(0, temp.length());
            temp.append("<div class=\"textbox1search\">");
            temp.append("<div class=\"boxsearch\">");
            temp.append("<div class=\"componentSelect\" ></div>");
            temp.append("<div class=\"componentNameDiv\" id=\"" + labelNamed + "\">");
            temp.append(MasterUtil.displayFieldName(prmModuleFieldM, request));
            temp.append("</div>");
            temp.append("</div>");
            temp.append("<div class=\"componentDiv\" id=\"" + htmlComponentNamed + "\">");
            temp.append(tagShow);
            temp.append("</div>"); 
            temp.append("</div>");   
            
            // Column 1 fields go to the left box, every other column to the right box, and the
            // counters shift by one in opposite directions.
            if (colNum == 1) {
                boxLeft.append(temp.toString()); 
                leftCount--;
                rightCount++;
            } else {      
                boxRight.append(temp.toString());  
                leftCount++;
                rightCount--;
            }
     
            previousElementGroup = prmModuleFieldM.getFieldGroup();
            colNum++;

            // colNum returns to 1 when the field's column count is reached or the row was ended
            // early, so the next field lands in the left box.
            if (((colNum - 1) == prmModuleFieldM.getColumnCount()) || !"".equalsIgnoreCase(lastRowColSpan)) {
                previousElementGroup = 0;
                colNum = 1;
            }         
        }          
            
        result.append(boxLeft.toString());
        
        // Each padding row has the same nesting as a real field but holds empty label and input
        // divs.
        while (leftCount > 0) {
          result.append("<div class=\"textbox1search\">");
          result.append("<div class=\"boxsearch\">");

          result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
          result.append("</div>");
          result.append("<div class=\"componentDiv-boxsearch\">");
          result.append("</div>");
          result.append("</div>");
          
          leftCount--;
        }
      
        result.append("</div>");
        
        // The spacer div separates the left and right boxes.
        result.append("<div class=\"spaceboxbold\"></div><!--this line is the space between each boxs-->");
        
        result.append("<div class=\"boxbold2\">");
        result.append(boxRight.toString());
        while (rightCount > 0) {
          result.append("<div class=\"textbox1search\">");
          result.append("<div class=\"boxsearch\">");

          result.append("<div class=\"componentNameDiv-boxsearch\"></div>");
          result.append("</div>");
          result.append("<div class=\"componentDiv-boxsearch\">");
          result.append("</div>");
          result.append("</div>");
          
          rightCount--;
        }
        result.append("</div>");     
	      return result.toString();

    }
    
    
	/**
	 * Renders the pick-list results: hidden paging and sort inputs, a header with sort arrows and
	 * an optional add-all icon, then one row per record with an add icon unless that record is
	 * already stored on the target handler. Two handlers are used: the one for moduleIDForAction
	 * supplies stored actions and its table name; the entity's main module handler supplies
	 * columns, records and paging.
	 */
	public String listManyResult(HttpServletRequest request) {

		StringBuffer result = new StringBuffer();
		//Get Seesion Value
        String moduleIDForAction = (String) request.getSession().getAttribute("moduleIDForAction");
		// This target handler is read with no null check, so the moduleIDForAction handler must
		// already be in the session.
		MasterFormHandler mainForm =(MasterFormHandler)request.getSession().getAttribute(moduleIDForAction+"_session");
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";
    	//EntiiyFormHandler
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession,form);
        }
        String moduleSession = form.getMainModuleID() + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        if (MasterForm == null){
            //Create Form Handler
        	MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession,MasterForm);
        }
        //Add To SystemObject
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
        if(formHandleManager == null ) {
        	formHandleManager = new FormHandleManager();
        	request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);
		Vector vShowColumns = MasterForm.getVShowColumnsSearch();
		Vector vShowSearchRecs =  MasterForm.getVShowSearchRecord();
		HashMap keyofRec = new HashMap();
		StringBuffer stringBlock = new StringBuffer();
		// Key field names are taken from the first record's KEY map only; the loop runs once, so
		// every record is taken to share those key names.
		if (vShowSearchRecs != null && vShowSearchRecs.size() > 0 ) {
			for (int i = 0; i < 1; i++) {
				HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
				HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
				Vector vKeys = new Vector(hKeyRecords.keySet());
				String keyForSearch = "";
				for(int j=0; j<vKeys.size(); j++){
					String fieldID = (String)vKeys.get(j);
					keyofRec.put(fieldID,fieldID);				
				}
			}
		} 
				
		// Builds stringBlock from the records already stored on the target handler: each stored
		// action adds "|" and then, for its tables, key=value pairs joined by "&", with values
		// from the row of the target module's table. Example: keys ID and SEQ could give
		// "|ID=5&SEQ=2". Each record's key string is passed with this block to
		// MasterUtil.checkBlockbuttonList, and when it returns true the add icon is omitted.
		Vector storeActionLists = mainForm.getStoreActionList();
		if (storeActionLists != null &&  storeActionLists.size() > 0 ) {
			for (int i = 0;i < storeActionLists.size(); i++ ) {
				HashMap hStoreActions = (HashMap)storeActionLists.get(i);
				Vector vKeysAction = new Vector(hStoreActions.keySet());
				stringBlock.append("|");
				for(int j=0; j<vKeysAction.size(); j++){
					String key = (String)vKeysAction.get(j);
					HashMap hTables  =  (HashMap)hStoreActions.get(key);
					HashMap hReturnData = (HashMap) hTables.get(mainForm.getModuleM().getTableName());
					ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
					for (int b = 0; b <tempLoopKey.size(); b++) {
						String tempKey = (String)tempLoopKey.get(b);
						stringBlock.append(tempKey+"="+(String) hReturnData.get(tempKey));
						if (b < tempLoopKey.size()-1) {
							stringBlock.append("&");
						}
					}
				}
						
			}
		}
		// When the LIST_MANY_TAB session attribute is present, the add icons call addRecordOnTab
		// instead of addRecord.
		String listOnTab = (String)request.getSession().getAttribute("LIST_MANY_TAB");
	
		String addRecordStr = "addRecord";
		if (listOnTab != null) {
			addRecordStr = "addRecordOnTab";
		}

		// These hidden inputs carry the list context, current page, page size and sort order back
		// with every serialized submit; the sort values are escaped with displayHTML.
		result.append("<input type=\"hidden\" name=\"entityIDForList\" value=\""+entityID+"\">");
		result.append("<input type=\"hidden\" name=\"moduleIDForAction\" value=\""+moduleIDForAction+"\">");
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
		// The add-all icon passes 'All' and the record count, so the client can blank every
		// select_ span after adding.
		if (form.getEntityM().isCopyAllList()) {
			result.append("<div name=\"selectAll\" class=\"addicon\" onclick=\""+addRecordStr+"('All','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
		}
		result.append("</td>");
		for(int i=0; i<vShowColumns.size(); i++){
			ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(i);
			result.append("<td class=\"headtable1 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_header\">");
			result.append("    \t<div class=\"orderColumnDiv\" id=\"orderColumnDivID\" >");
			result.append("\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			result.append("\t\t\t<tr>");
			result.append("\t\t\t\t<td>");
			result.append("    \t\t\t<div class=\"fontheadtable1\">"+MasterUtil.displayFieldName(moduleM,request)+"</div>");
			result.append("    \t\t\t</td>");
			result.append("    \t\t\t<td class=\"orderDivArea\">");
				// Sort arrows appear only when the total result count is above zero; each passes
				// its column index, field id, direction and the result container id.
				if (MasterForm.getAllSearchResultData() > 0) {
			result.append("<div  id=\"orderASCDivID_"+i+"\" class=\"orderASCDiv\" onclick=\"sortTableAjax('orderASCDivID','"+i+"','"+moduleM.getFieldID()+"', 'ASC', '"+entityID+"_resultSearchContainer');\"></div>");
			result.append("<div  id=\"orderDESCDivID_"+i+"\" class=\"orderDESCDiv\" onclick=\"sortTableAjax('orderDESCDivID','"+i+"','"+moduleM.getFieldID()+"', 'DESC', '"+entityID+"_resultSearchContainer');\"></div>");
				}
			result.append("\t\t\t\t</td>");
			result.append("\t\t\t</tr>");
			result.append("\t\t</table>");
			result.append("\t\t</div>");
			result.append("    </td>");
		}
		result.append("</tr><!-- End Header -->");
		// allColumn is the icon column plus the shown columns plus one more when a checkbox or
		// radio is shown. Example: three shown columns with checkboxes give 1 + 3 + 1 = 5, used as
		// the colspan of the empty-result row.
		int allColumn = 0;
		if(entityM.isShowCheckBox() || entityM.isShowRadio()){
			allColumn++;
		}
		allColumn = allColumn + vShowColumns.size() + 1;
			// With no records, one centered row shows a no-data message if a search was run, or a
			// prompt to search if not.
			if(vShowSearchRecs.size() == 0){
					result.append("<tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\">");
					result.append("<td align=\"center\" colspan=\""+allColumn+"\">");

					if(form.isClickSearch())
						result.append("\t<span>"+MessageResourceUtil.getTextDescription(request,"DEFAULT_ROW_NO_DATA_FOUND")+"</span>");
					else
						result.append("<span>"+MessageResourceUtil.getTextDescription(request,"DEFAULT_ROW_SEARCH")+"</span>");
					result.append("</td>");
					result.append("</tr>");					
			}
			// Each record's key string is fieldID=value pairs joined by "&" in the key map's
			// iteration order, e.g. ID=5&SEQ=2; it is compared against stringBlock and passed to
			// loadForUpdate.
			for (int i = 0; i < vShowSearchRecs.size(); i++) {
				HashMap hReturnData = (HashMap) vShowSearchRecs.get(i);
				HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
				Vector vKeys = new Vector(hKeyRecords.keySet());
				String keyForSearch = "";
				for(int j=0; j<vKeys.size(); j++){
					String fieldID = (String)vKeys.get(j);
					String valueKey = (String)hKeyRecords.get(fieldID);
					keyForSearch = keyForSearch + fieldID + "=" + valueKey;
					if(j<vKeys.size()-1){
						keyForSearch = keyForSearch + "&";
					}						
				}		
				// Rows alternate ROW and ROW_ALT by index; hover switching is added only when
				// search-for-update is on.
				if (MasterForm.isSearchForUpdate()) {
					result.append("<tr class=\""+((i % 2 == 0)?"ROW":"ROW_ALT")+"\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\""+((i % 2 == 0)?"this.className='ROW'":"this.className='ROW_ALT'")+"\">");
				} else {
					result.append("<tr class=\""+((i % 2 == 0)?"ROW":"ROW_ALT")+"\">");
				}
				result.append("<td width=\"4%\" align =\"center\"  height=\"19\" class=\"datatable2\" >");
						// The add icon sits in a span with id select_ plus the row index, which
						// addRecord empties once the record is added.
						if(!MasterUtil.checkBlockbuttonList(stringBlock,keyForSearch)){
							result.append("<span id=\"select_"+i+"\">");
							result.append("\t<div name=\"select\" class=\"addicon\" onclick=\""+addRecordStr+"('"+i+"','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
							result.append("</span>");
						} 
						result.append("</td>");
					//Column From Search Configuration
					String onclickEvent = "";
					// In search-for-update mode every cell gets an onclick that calls
					// loadForUpdate with the key string, escaped for a JavaScript string and then
					// for HTML, and the row index.
					if (MasterForm.isSearchForUpdate()) {
						onclickEvent = "onclick=\"loadForUpdate('"+DisplayFormatUtil.forHTML(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(keyForSearch))+"','"+i+"')\"";
					} 
					for(int j=0; j<vShowColumns.size(); j++){
						ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
						MasterUtil.getInstance();
						// Cell text comes from MasterUtil.displaySearchResult; blank text becomes
						// &nbsp; so the cell keeps its height, and other text is HTML-escaped.
						String strSearchResult = MasterUtil.displaySearchResult(moduleM, hReturnData,MasterForm.getHAllobjects());
						String tagStr = "";
						if(strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")) {
							strSearchResult = "&nbsp;";
						} else {
							strSearchResult = DisplayFormatUtil.forHTML(strSearchResult);
						}
						if (MasterForm.isSearchForUpdate()) {
							tagStr ="<span style=\"cursor: hand\" " + onclickEvent  + ">" + strSearchResult + "</span>";
						} else {
							tagStr = "<span>" + strSearchResult + "</span>";
						}
						// Cells are centered unless the column has its own non-empty alignment.
						String align = "center";
						if(moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment())){
							align = moduleM.getAlignment();
						}
						result.append("<td align=\""+align+"\"  class=\"datatable2 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_col\">");
						// Each cell div id is the field id plus the row index.
						result.append("\t<div id=\""+moduleM.getFieldID()+"_"+i+"\" class=\"fontdatatable1\">"+tagStr+"</div>");
						result.append("</td>");
					}
					result.append("</tr>");
				}
				result.append("</table>");
		result.append("</div>");

		return result.toString();
	}
	
	/**
	 * Returns JavaScript for the pick-list dialog. searchResult clears the sort and goes to page
	 * 1, and changePageAndSize sets a page and page size; both call submitListMany, which posts
	 * the form synchronously to ManualServlet naming LoadListManyManual and replaces the dialog
	 * contents with the reply. addRecord posts an index and module to ProcessManyListServlet,
	 * blanks the add icons and calls createRow, which reloads manyRelation.jsp into the target
	 * module's MG element.
	 */
	public String listManyEventScript(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
					
		String moduleMain = (String) request.getSession().getAttribute("moduleIDForAction");
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";
    	//EntiiyFormHandler
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null){
			form = new EntityFormHandler();
			request.getSession().setAttribute(entitySession,form);
        }
        String module = form.getMainModuleID();
        String templateCode = form.getEntityM().getTemplateCode();
		// equals is called on the template code, so it must not be null here, and this mapping is
		// case-sensitive, unlike the theme mapping in sourceEventScript.
		if (templateCode.equals("PB1")) {
			templateCode = "ProfesionalBlue_01";
		} else if (templateCode.equals("PS1")) {
			templateCode = "ProSilver";
		}
		
		// The dialog selector uses the moduleIDForAction module, while the posted form uses the
		// main module id; the hidden inputs are looked up inside the dialog.
		String mfDialog = "#many_"+moduleMain+"_dialog";
		result.append("function searchResult() {");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=handleForm]').val(\"Y\");");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=orderBy]').val(\"\");");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=orderByType]').val(\"\");");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=page]').val(\"1\");");
		result.append(" submitListMany();");
		result.append("}");
		result.append("function changePageAndSize(pageNum) {");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=handleForm]').val(\"Y\");");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=page]').val(pageNum);");
		result.append("\tvar selectPerPage = jQuery('" + mfDialog + "').find('input[name=selectPerPage]').val();");
		result.append("\tjQuery('" + mfDialog + "').find('input[name=volumePerPage]').val(selectPerPage);");
		result.append(" submitListMany();");		
		result.append("}");
		result.append("function submitListMany() {");
		// The form serialized here is the one htmlListCode emits with id many_ plus the main
		// module id.
		result.append("\tvar dataString =jQuery('#many_"+module+"').serialize();");
		result.append("\tvar uri = \"" + request.getContextPath()+ "/ManualServlet?className=com.syvaza.display.many.LoadListManyManual\";");
		result.append("\tjQuery.ajax({");
		result.append("\t   type: \"POST\",");
		result.append("\t   url: uri,");
		result.append("\t   data: dataString,");
		result.append("\t   async:   false,");
		result.append("\t   success: function(data){");
		result.append("\t\t$('"+mfDialog+"').html(data);");
		result.append("\t   }");
		result.append("\t});");
		result.append("}");
		
		// An index of 'All' blanks select_0 up to select_(allSize - 1); any other index blanks
		// only that row's icon.
		result.append("function addRecord(index,module,allSize) {");
		result.append("\tvar uri = \"" + request.getContextPath() + "/ProcessManyListServlet?index=\"+index+\"&module=\"+module;");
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
		result.append("function createRow(data,index) {");
		result.append("\ttry { ");
		result.append("\t\tjQuery.ajax({");
		result.append("\t\t\ttype: \"POST\",");
		result.append("\t\t\turl: \"" + request.getContextPath() + "/entity/"+ templateCode +"/manyRelation.jsp\",");
		result.append("\t\t\tsuccess: function(data){");
		result.append("\t\t\t\tjQuery('#" + moduleMain + "MG').html(data);");
		result.append("\t\t\t\ttry {");
		result.append("\t\t\t\t\t" + moduleMain + "manualJS();");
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

	/**
	 * Renders the paging bar: total count, page x of y, previous and next buttons and a page-size
	 * selector. It also makes the main module's handler the current one in the FormHandleManager.
	 * Without records on the current page only an empty tablearea div with a line break is
	 * returned.
	 */
	public String pagginglistMany(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
        String entitySession = entityID + "_session";
    	//EntiiyFormHandler
        EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
        if (form == null) {
            form = new EntityFormHandler();
            request.getSession().setAttribute(entitySession, form);
        }
        String moduleSession = form.getMainModuleID() + "_session";
        MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
        if (MasterForm == null){
            //Create Form Handler
        	MasterForm = new MasterFormHandler();
            request.getSession().setAttribute(moduleSession,MasterForm);
        }
        FormHandleManager formHandleManager = (FormHandleManager)request.getSession(true).getAttribute("formHandlerManager");
        if(formHandleManager == null ) {
        	formHandleManager = new FormHandleManager();
        	request.getSession(true).setAttribute("formHandlerManager",formHandleManager);
        }
        formHandleManager.setCurrentFormHandler(moduleSession);
        
		Vector vShowColumns = MasterForm.getVShowColumnsSearch();
		Vector vShowSearchRecs =  MasterForm.getVShowSearchRecord();
		
			result.append("<div class=\"tablearea\">");
		if(vShowSearchRecs.size()>0){
			result.append("<br>");
			result.append("<TABLE width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> ");
			result.append("<tr>");
			result.append("<td class=\"text-pagging\" width=\"60%\"> ");
			result.append("Total Records found :&nbsp;<b>"+MasterForm.getAllSearchResultData()+" </b>");
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\">");
			// Page count is rounded up. Example: 45 records at 10 per page give 4, and since 4 *
			// 10 = 40 is below 45 it becomes 5. A page size of 0 throws ArithmeticException.
			int allPage = MasterForm.getAllSearchResultData() / MasterForm.getVolumePerPage();
			if((allPage * MasterForm.getVolumePerPage())<MasterForm.getAllSearchResultData()){
				allPage++;
			}
			result.append("Page <b>"+MasterForm.getPage()+"</b> of <b>"+allPage+"</b>");
			result.append("</td>");
			result.append("<td class=\"text-pagging\" align=\"right\">");			

			// Previous is disabled on page 1 and otherwise goes to page - 1.
			if (MasterForm.getPage() != 1) {
			 	result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\" onclick=\"changePageAndSize('"+ (MasterForm.getPage()-1) + "')\">");
			} else {
			 	result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\"  disabled=\"disabled\">");			
			}
			result.append("&nbsp;<b>"+MasterForm.getPage()+"</b> &nbsp;");
			// Next is disabled when the current page equals the page count and otherwise goes to
			// page + 1.
			if (allPage != MasterForm.getPage()) {
			 	result.append("<input type=\"button\" name=\"next\" value=\">|\" onclick =\"changePageAndSize('"+ (MasterForm.getPage()+1) + "')\">&nbsp;| ");
			} else {
			 	result.append("<input type=\"button\" name=\"next\" value=\">|\"  disabled=\"disabled\">&nbsp;| ");
			}
			result.append("</td>");			
			result.append("<td class=\"text-pagging\" align=\"right\" ><b>");
			result.append("View&nbsp; ");
			result.append("\t<select name=\"selectPerPage\"  onchange=\"changePageAndSize('1')\"> ");
					
						// Page-size options come from the EAFCoreMaster configuration map, read
						// with keys "1" up to its size, so the keys are expected to run from 1
						// without gaps. Each value is parsed with Integer.parseInt, so a
						// non-numeric value throws, and the option equal to the current page size
						// is marked selected.
						Vector v = new Vector(LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().keySet());
							for (int i = 0; i < v.size(); i++) {
							  if(MasterForm.getVolumePerPage() == Integer.parseInt(((String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))))){
								result.append("<option value=\"" + (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1)) +"\" selected >" +(String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+ "</option>");
							  }else{
								result.append("<option value=\"" + (String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1)) +"\" >" +(String) LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+ "</option>");	
							  }
							}
					
			result.append("\t</select>&nbsp;per page </b> ");
			result.append("</td> ");
			result.append("</tr> ");
			result.append("</TABLE>");
			}
		result.append("<br>");
		result.append("</div>");
		return result.toString();
	}
	

	/**
	 * Resolves one field's property object and current value from the handler and hands them to
	 * displayTag with a mode and view flag. The field is found by its upper-cased id, the property
	 * object at hAllobjects[objType][mfID], and the value in the first plain HashMap among the
	 * handler's stored values. Any exception, such as an unknown field id, is logged and an empty
	 * string is returned.
	 */
	public static String displayTagDivTheme(HttpServletRequest request, String entityID, String fieldID,
	        MasterFormHandler form,String moduleType) {
	    try {	    	
	    	EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");

	        HashMap mapModuleHashMap = form.getMasterModelHashMap();
	        HashMap objHTMLHashMap = form.getHAllobjects();
	        HashMap objValue = form.getStoreHashMap();

	        // A missing id makes prmModuleFieldM null, and the next getObjType call throws into
	        // the catch.
	        ModuleFieldM prmModuleFieldM = (ModuleFieldM) mapModuleHashMap.get(fieldID.toUpperCase());
	        logger.debug("prmModuleFieldM.getObjType() ===>" + prmModuleFieldM.getObjType());
	        logger.debug("objHTMLHashMap ===>" + objHTMLHashMap);
	        HashMap hFieldProps = (HashMap) objHTMLHashMap.get(prmModuleFieldM.getObjType());
	        Object obj = hFieldProps.get(prmModuleFieldM.getMfID());
          
	        //Value
	        ArrayList aData = new ArrayList(objValue.values());
	        HashMap dataHashMap = new HashMap();
	        if (aData.size() > 0) {
	            for (int i = 0; i < aData.size(); i++) {
	                if (HashMap.class == aData.get(i).getClass()) {
	                    dataHashMap = (HashMap) aData.get(i);
	                    break;
	                }

	            }
	        }
	        
	        logger.debug("dataHashMap -> " + dataHashMap);
	        logger.debug("getFieldID -> " + prmModuleFieldM.getFieldID());
	        
	        Object value = null;
	        // Checkbox values outside SEARCH mode are found by scanning getCheckBoxValues: for
	        // each entry, every field map of its first table is checked, and a field id equal to
	        // this one (ignoring case) supplies its value map. A later match overwrites an earlier
	        // one.
	        if("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())){
	          HashMap checkBoxData = new HashMap();
	          if(!"SEARCH".equalsIgnoreCase(form.getProcessMode())){
	            ArrayList aProcessCheckBox = form.getCheckBoxValues();
                logger.debug("-- start checkBox model processing --");
                logger.debug("aProcessCheckBox -> "+aProcessCheckBox);
                for(int i=0; i<aProcessCheckBox.size(); i++) {
	              HashMap hProcess = (HashMap) aProcessCheckBox.get(i);
	              logger.debug("aProcessCheckBox -> "+aProcessCheckBox);
	              
	              ArrayList aTables = new ArrayList(hProcess.values());
	              // Only the first table of each checkbox entry is read.
	              HashMap hTable = (HashMap) aTables.get(0);

	              logger.debug("aTables -> "+aTables);
	              
	              ArrayList aFieldIDs = new ArrayList(hTable.values());
	              for(int c=0; c<aFieldIDs.size(); c++){
	                HashMap hFieldID = (HashMap) aFieldIDs.get(c);
	                logger.debug("hFieldID -> "+hFieldID);

	                ArrayList afieldID = new ArrayList(hFieldID.keySet());
	                for(int y=0; y<afieldID.size(); y++){
	                  String checkBoxFieldID = (String) afieldID.get(y);
	                  logger.debug("---");
	                  logger.debug("checkBoxFieldID -> "+checkBoxFieldID);
	                  logger.debug("prmModuleFieldM.getFieldID() -> "+prmModuleFieldM.getFieldID());
	                  if(prmModuleFieldM.getFieldID().equalsIgnoreCase(checkBoxFieldID)){
	                    checkBoxData = (HashMap) hFieldID.get(checkBoxFieldID);
	                  }
	                }
	                logger.debug("---");
	              }
	              
	            }
	          }else{
	            // In SEARCH mode the value map comes from the stored data; an empty map becomes
	            // null so checkbox() falls back to default-checked options.
	            checkBoxData = (HashMap) dataHashMap.get(prmModuleFieldM.getFieldID());
	            if(checkBoxData==null || checkBoxData.isEmpty()){
	              checkBoxData = null;
	            }
              }
              
              value = checkBoxData;
	          
	        }else {
	          value = dataHashMap.get(prmModuleFieldM.getFieldID());
	        }
	        
	        // A session AutoFillData map holding this field id replaces whatever value was found
	        // above.
	        HashMap autoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
        	if(autoFill != null && autoFill.containsKey(prmModuleFieldM.getFieldID())){
				value = autoFill.get(prmModuleFieldM.getFieldID());
        	}
	        logger.debug("dataHashMap===>" + dataHashMap);
	        //check current process mode for check and select data tag process
	        if (form.getProcessMode().equalsIgnoreCase("UPDATE")
	                && entityForm.getCurrentMode().equalsIgnoreCase("UPDATE")) {
	            ModuleM prmModuleM = form.getModuleM();
	            boolean veiwFlag = entityForm.getEntityM().isViewModeFlag();
	            if(!veiwFlag){
	            	veiwFlag = prmModuleM.isViewModeFlag();
	            }
	            if(!veiwFlag){
	              veiwFlag = prmModuleFieldM.isViewFlag();
	            }
	            return displayTag(request, entityID, prmModuleFieldM, obj, value, form.getHKeysValueOfTable(), "UPDATE", veiwFlag, objValue, moduleType);
	        } else if (form.getProcessMode().equalsIgnoreCase("SEARCH")) {
	            // From/to search fields read their value under "FROM_TO___" plus the field id,
	            // expected to be a list whose elements 0 and 1 are the bounds.
	            if (prmModuleFieldM.isSearchFromTo()) {
	                return displayTag(request, entityID, prmModuleFieldM, obj, (dataHashMap.get("FROM_TO___" + prmModuleFieldM.getFieldID())), new HashMap(), "SEARCH", false, objValue, moduleType);
	            } else {
	                return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "SEARCH", false, objValue, moduleType);
	            }
	        } else {
	            // Any other mode, such as INSERT, renders editable with no disabled keys.
	            return displayTag(request, entityID, prmModuleFieldM, obj, value, new HashMap(), "", false, objValue, moduleType);
	        }
	    } catch (Exception e) {
	        logger.error("displayTagDivTheme", e);
	    }
	    return "";
	}
	/**
	 * Switches on the field's type code, ignoring case, and appends the matching markup. Any
	 * exception, including the one thrown when the property object is null, is logged and the
	 * markup built so far is returned. In view mode several branches return early with a read-only
	 * text span and a hidden input carrying the value.
	 */
	public static String displayTag(HttpServletRequest request, String entityID, ModuleFieldM prmModuleFieldM,
            Object prmObj, Object value, HashMap hkeyOfTable, String processName, boolean viewModeFlag,
            HashMap objValue, String moduleType) {
        StringBuffer strResult = new StringBuffer();
        String moduleID = prmModuleFieldM.getModuleID();
		// The FT003_DivTmObj feature flag only decides how the popup description script addresses
		// its input below.
		ExtendFeature.getInstance(); boolean divTheme = ExtendFeature.useFeature("FT003_DivTmObj");
        try {
        	logger.debug("prmModuleFieldM.getModuleID()==>"+prmModuleFieldM.getModuleID());
        	logger.debug("viewModeFlag==>"+viewModeFlag);
            String schemaName = MasterUtil.getDynamicSchema(request);
            MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
            // A field whose id is in the key map renders with disabled="disabled"; in UPDATE mode
            // this is the record's key columns.
            Object obj = hkeyOfTable.get(prmModuleFieldM.getFieldID());
            String strDisable = "";
            logger.debug("displayTag obj====>" + obj);
            if (obj != null) {
                strDisable = " disabled=\"disabled\"";
                
                logger.debug("displayTag disabled====>" + obj);
            }
            logger.debug("prmModuleFieldM.isSearchFromTo() ==>" + prmModuleFieldM.isSearchFromTo());
            logger.debug("processName ==>" + processName);
			// A missing property object stops rendering here, before any markup is appended.
			if (prmModuleFieldM != null && prmObj == null) {
				throw new Exception(prmModuleFieldM.getMfID()+" : "+"Field property not found.");
			}
            // Search fields with the from/to flag get two inputs named FROM_ and TO_ plus the
            // field id; date fields go to dateFromTo, all others get plain text inputs. The
            // default class is added only when the source tag does not already contain "class".
            if (prmModuleFieldM.isSearchFromTo() && processName.equalsIgnoreCase("SEARCH")) {
                if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                    DatePropM prmDatePropM = (DatePropM) prmObj;
                    strResult.append(dateFromTo(prmDatePropM, prmModuleFieldM, value, strDisable, request));
                } else {
                    //textbox
                    String fromData = "";
                    String toData = "";
                    // A non-empty value must be a list with at least two string elements; element
                    // 0 fills FROM_ and element 1 fills TO_.
                    if(value != null &&((ArrayList)value).size() > 0){
                    	fromData = (String)((ArrayList)value).get(0);
                    	toData = (String)((ArrayList)value).get(1);
                    }
                    TextBoxPropM textProp = (TextBoxPropM) prmObj;
                    strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(fromData) + "\"");
                    if(!textProp.getSourceTag().contains("class")){
                      strResult.append(" class=\"textinbox-boxbold\" ");
                    }                    
                    strResult.append(" >");
                    strResult.append(" &nbsp;" + MessageResourceUtil.getTextDescription(request,"WORDING.DATE_TO") + "&nbsp;");
                    strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
                    strResult.append(" size = \"" + textProp.getSize() + "\"");
                    strResult.append(" maxlength = \"" + textProp.getMaxLength() + "\"");
                    strResult.append(" value = \"" + DisplayFormatUtil.displayHTML(toData) + "\"");
                    if(!textProp.getSourceTag().contains("class")){
                      strResult.append(" class=\"textinbox-boxbold\" ");
                    }                    
                    strResult.append(" >");
                }
            } else if ("TB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                //DivTheme Generate Tag
                TextBoxPropM txtBoxM = (TextBoxPropM) prmObj;
	              // Text fields go to textbox with the disabled attribute appended to the source
	              // tag, the field's format property and this class's module type.
	              strResult.append(textbox(prmModuleFieldM.getFieldID(), (String) value, txtBoxM.getMaxLength(), txtBoxM.getSize(),
	              txtBoxM.getSourceTag() + strDisable, prmModuleFieldM.getObjProperty(),viewModeFlag,txtBoxM.isPasswordFlag()
	                      ,txtBoxM.getDefaultValue(),moduleType,prmModuleFieldM.getModuleID()));
				
            } else if ("RD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                Vector vradioMs = (Vector) prmObj;
                RadioPropM radioMForColumn = (RadioPropM) vradioMs.get(0);
                logger.debug("Div Radio : " + strResult.toString());
            } else if ("LB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Each option becomes "value,showName" for listbox, which splits on the comma; the
                // default is the last option with its default flag set.
                Vector vMenuPropM = (Vector) prmObj;
                String defaultValue = "";
                String optionValue[] = new String[vMenuPropM.size()];
	              for (int i = 0; i < vMenuPropM.size(); i++) {
	                ListPropM menuPropM = (ListPropM) vMenuPropM.get(i);
	                optionValue[i] = menuPropM.getValue() + "," + menuPropM.getShowName();
	                if (menuPropM.isDefaultValue()) {
	                  defaultValue = menuPropM.getValue();
	                }
	              }
	              //DivTheme Generate Tag
	              strResult.append(listbox(prmModuleFieldM.getFieldID(), optionValue, (String) value,defaultValue,
	                      ((ListPropM) vMenuPropM.get(0)).getSourceTag() + strDisable, viewModeFlag,prmModuleFieldM,request));
                
            } else if ("DLB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                DynaListPropM prmDynaListPropM = (DynaListPropM) prmObj;
                // In view mode the options are loaded, all of them with no dependencies or a
                // filtered set only when the condition contains "&", and the matching entry's show
                // value is shown as text with a hidden input. Matching is case-insensitive text or
                // numeric equality, so "1.0" matches "1"; without a match an empty hidden input is
                // written.
                if(viewModeFlag) {
					Vector vDynaListValeM = new Vector();
					if (prmModuleFieldM.getVDependencyFields().size() == 0) {
						vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
					} else if(prmDynaListPropM.getConditionValue() != null  &&  prmDynaListPropM.getConditionValue().indexOf("&") != -1 ) {
								vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,
								prmModuleFieldM.getVDependencyFields(),objValue, entityID,request);
					}
					for(int i=0; i< vDynaListValeM.size();i++){
						DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
						int checkEqual = -1;
			            try{
			            	// A parse failure on either side leaves checkEqual at -1, so
			            	// non-numeric values match only as text.
			            	checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String) value));
			            }catch(Exception e) {
			            	
			            }
						if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
							strResult.append("<span class=\"textinbox-boxbold\" >");
							strResult.append(DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue()));
		                	strResult.append("</span>");
				            strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
				            strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
				            strResult.append(" >");
							return strResult.toString();
						} 
					}
					strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
					strResult.append(" value = \"\"");
					strResult.append(" >");
  				return strResult.toString();					
				}
                // A list with dependencies is wrapped in a span whose id is moduleID +
                // "dependencyspan" + the field id, giving it a container with a predictable id.
                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                	strResult.append(" <span id ='"+moduleID+"dependencyspan" + prmModuleFieldM.getFieldID() + "'>");
                }
                Vector vDynaListValeM = new Vector();
                // With dependencies but no "&" in the condition, the option list stays empty and
                // only the blank entry is rendered.
                if (prmModuleFieldM.getVDependencyFields().size() == 0) {
                  vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM, entityID, request);
                } else if(prmDynaListPropM.getConditionValue() != null  && prmDynaListPropM.getConditionValue().indexOf("&") != -1 ) {
			                vDynaListValeM = MasterUtil.getListboxValue(prmDynaListPropM,
			                    prmModuleFieldM.getVDependencyFields(),objValue, entityID, request);
                }
	              //DivTheme Generate Tag
	              strResult.append(dynamicListbox(prmModuleFieldM,prmDynaListPropM,strDisable,request,entityID,vDynaListValeM,value));		
		                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
		                  strResult.append(" </span>");
		                }
                
            } else if ("TA".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                TextAreaM textAreaM = (TextAreaM) prmObj;               
                strResult.append(MasterUtil.sourceTextArea(prmModuleFieldM.getFieldID(), (String) value, textAreaM.getColumnSize(),
                        textAreaM.getRowSize(), textAreaM.getSourceTag() + strDisable, textAreaM.isRichText(),viewModeFlag,textAreaM.getDefaultValue(),
                        textAreaM.getMaxLenth(),moduleID,textAreaM.getMfID()));
				
            } else if ("POP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // The popup properties are deep-copied because the SQL command is rewritten below;
                // the copy keeps the shared object in hAllobjects unchanged for later fields and
                // requests.
                PopupPropM prmPopupM = (PopupPropM) ObjectCloner.deepCopy((PopupPropM) prmObj);
                
	              if(viewModeFlag){
	                // In view mode with a value, the popup query is run to show the description of
	                // the current value as text, followed by a hidden input; with no value only
	                // the hidden input is written.
	                if(value != null && !"".equals(value)){
	                  //check condition by dependency field
	                  Vector vDependencyField = prmModuleFieldM.getVDependencyFields();
	                  // Each "&" + dependency field id in the SQL is replaced with that field's
	                  // value from the first stored data map, single quotes doubled. Example:
	                  // "A='&CODE' AND <@ B=2 @>" with CODE = O'K becomes "A='O''K' AND 1=1" after
	                  // the next step.
	                  String conditionStr = prmPopupM.getSqlCommand();
	                 
	                  for (int j = 0; j < vDependencyField.size(); j++) {
	                    DependencyFieldM dependencyM = (DependencyFieldM) vDependencyField.get(j);
	                    ArrayList aValues = new ArrayList(objValue.values());
                       	if (aValues != null && aValues.size() > 0) {
	                    HashMap hObjValue = (HashMap) aValues.get(0);
	                    
	                    logger.debug("hObjValue=====>"+hObjValue);
	                    
	                    String strValue = (String) hObjValue.get(dependencyM.getFieldID());
						if (strValue == null) {
							strValue = "";
						}
						// quoteReplacement keeps $ and \ in the value literal in the replacement;
						// a missing value becomes an empty string.
						conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(),Matcher.quoteReplacement(strValue.replace("'", "''")));	
	                  }
	                  } //end dependency field

                        // Only the first block between <@ and @> is replaced by 1=1, so the
                        // optional part of the condition is dropped from the query.
                        if(conditionStr.indexOf("<@") != -1){
							conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@"))+"1=1"+conditionStr.substring(conditionStr.indexOf("@>")+2, conditionStr.length());
                        }
                        	logger.debug("conditionStr==>"+conditionStr);
                        	prmPopupM.setSqlCommand(conditionStr);
			           MasterUtil.getInstance();
			           String jndiName = MasterUtil.getJndiName(request); 
                       // The description comes from the first result row, read under the popup's
                       // description column name; with no rows it stays empty.
                       Vector vResult = dao.loadQueryPopup(prmPopupM, (String) value,jndiName);
                       HashMap resultHashMap = new HashMap();
                       String resultDesc = "";
                       if (vResult.size() > 0) {
                        resultHashMap = (HashMap) vResult.get(0);
                        resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription());      
                        }	                    
	                    	strResult.append("<span class=\"textinbox-boxbold\" >");
	                    	strResult.append(DisplayFormatUtil.forHTML(resultDesc));
		                	strResult.append("</span>");
				      }
			            strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
			            strResult.append(" value = \"" + DisplayFormatUtil.forHTML((String) value) + "\"");
			            strResult.append(" >");
			            return strResult.toString();
		          }
				
		          // Dependency field ids are joined with a trailing "@", e.g. "'CODE@TYPE@'", or
		          // "'BLANK'" when there are none; the quotes make it a JavaScript string argument
		          // in popup().
		          String depenFields = "";
		          Vector vDependency = prmModuleFieldM.getVDependencyFields();
		
		          if(vDependency.size() > 0){
		            for(int j=0; j<vDependency.size(); j++){
		              DependencyFieldM dependencyM = (DependencyFieldM)vDependency.get(j);
		              depenFields = depenFields + dependencyM.getFieldID()+"@";
		            }
		          } else {
		              depenFields = "BLANK";
		          }
		              depenFields = "'"+depenFields
		                	                     +"'";
								
	              strResult.append(popup(prmPopupM,prmModuleFieldM,(String) value,viewModeFlag,strDisable,request,moduleID,depenFields,moduleType));
	              logger.debug("Show popup==>"+strResult.toString());
	              
	                            
	              //Show go button
	              if ("UPDATE".equalsIgnoreCase(processName) && (prmPopupM.getMapEntity() != null && !"".equals(prmPopupM.getMapEntity()) && prmPopupM.isShowGoButton())) {
	                String mapColumn = prmPopupM.getMapColumn();
	                if (prmPopupM.getMapColumn().indexOf(".") != -1) {
	                  mapColumn = prmPopupM.getMapColumn().substring(prmPopupM.getMapColumn().indexOf(".") + 1, prmPopupM.getMapColumn().length());
	                }
	                mapColumn = mapColumn.toUpperCase();
					//Button Go to other child entity 
		              strResult.append("<input type=\"button\" name=\"go\" value=\"G\" onclick=\"saveEntityForGoEntity('"
			            + prmPopupM.getMapEntity() + "','" + prmModuleFieldM.getFieldID() + "','" + mapColumn + "')\" > \n ");
	              }
				
	              //Fill the description of the current value
	              //check condition by dependency field
	              if (value != null && !"".equals(value)) {
	                String conditionStr = prmPopupM.getSqlCommand();
	                for (int j = 0; j < vDependency.size(); j++) {
	                  DependencyFieldM dependencyM = (DependencyFieldM) vDependency.get(j);
	                    ArrayList aValues = new ArrayList(objValue.values());
	                  	if(aValues != null && aValues.size() > 0){
                    	HashMap hObjValue = (HashMap) aValues.get(0);
                    	logger.debug("hObjValue=====>"+hObjValue);
                  	  String strValue = (String) hObjValue.get(dependencyM.getFieldID());
                        if (strValue == null) {
                    	  strValue = "";
                   	    }
                     	conditionStr = conditionStr.replaceAll("&" + dependencyM.getFieldID(), Matcher.quoteReplacement(strValue.replace("'", "''")));
	                }	                  
                  } //end dependency field
	                
                    if(conditionStr.indexOf("<@") != -1){
						conditionStr = conditionStr.substring(0,conditionStr.indexOf("<@"))+"1=1"+conditionStr.substring(conditionStr.indexOf("@>")+2, conditionStr.length());
                    }
                    logger.debug("conditionStr==>"+conditionStr);
                    prmPopupM.setSqlCommand(conditionStr);
                    MasterUtil.getInstance();
                    String jndiName = MasterUtil.getJndiName(request); 
                    Vector vResult = dao.loadQueryPopup(prmPopupM, (String) value,jndiName);
                    
                    HashMap resultHashMap = new HashMap();
                    String resultDesc = "";
                    if (vResult.size() > 0) {
                        resultHashMap = (HashMap) vResult.get(0);
                        resultDesc = (String) resultHashMap.get(prmPopupM.getMapDescription());               
                    }
                    // The script is written only when a non-empty description was found.
                    if(resultDesc!=null && !"".equalsIgnoreCase(resultDesc)){
						strResult.append("<script language=\"javascript\" >\n");
						// Without the feature flag the description input is reached through
						// document.masterForm by name; with it, through a jQuery selector on its
						// name.
						if(!divTheme){
	                    	strResult.append(" document.masterForm." + prmModuleFieldM.getFieldID() + "_DESC.value =\""
	                            + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "\"");
						}else{
							strResult.append(" $('input[name=\"" + prmModuleFieldM.getFieldID()
						               + "_DESC\"]').val('"+ DisplayFormatUtil.addSlashAtFrontOfSpecialChar(resultDesc) + "');");							
						}
	                    strResult.append("</script>\n");
                    }
                }
				
            } else if ("DB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                DatePropM prmDatePropM = (DatePropM) prmObj;
	              // In view mode the date is shown as dd/MM/yyyy after checkConvertBCDate, as text
	              // and as a hidden input; the value must be a Date or null.
	              if(viewModeFlag) {
	               strResult.append("<span class=\"textinbox-boxbold\" >");
                      strResult.append(MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date) value, "dd/MM/yyyy"), prmDatePropM));
                      strResult.append("</span>");
                      strResult.append(" <input type =\"hidden\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
                      strResult.append(" value = \"" + MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date) value, 
                      "dd/MM/yyyy"), prmDatePropM) + "\"");
                      strResult.append(" >");
										return strResult.toString();
							}
		            strResult.append(normalDate(prmDatePropM,prmModuleFieldM,value,strDisable));
					}else if ("HD".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                // Hidden fields get the default value and the disabled attribute passed to
                // MasterUtil.sourceHidden.
                HiddenPropM hiddenM = (HiddenPropM) prmObj;
	              //DivTheme Generate Tag
	              strResult.append(MasterUtil.sourceHidden(prmModuleFieldM.getFieldID(), (String) value, hiddenM.getSourceTag() + strDisable,hiddenM.getDefaultValue()));       
				
            } else if ("CH".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;
	              // checkbox() takes the raw property object and does its own cast.
	              strResult.append(checkbox(prmObj,prmModuleFieldM,value,viewModeFlag,strDisable,request));	
				
            } else if ("MSL".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                MultiSelListPropM prmMultiSelListPropM = (MultiSelListPropM) prmObj;
                String viewOrdisable = strDisable;
                // In view mode the literal "Disabled" replaces the key-field disabled string
                // passed to the multi-select renderer.
                if (viewModeFlag) {
                    viewOrdisable = "Disabled";
                }
                if (prmModuleFieldM.getVDependencyFields().size() > 0) {
                  strResult.append(" <span id ='" + moduleID + "multiselectlist" + prmModuleFieldM.getFieldID() + "'>");
                }
                
                // The session map hmDefaultInsert_session is passed with the process name so the
                // multi-select renderer can use insert defaults.
                HashMap hmDefaultInsert = (HashMap)request.getSession().getAttribute("hmDefaultInsert_session");
	              //DivTheme Generate Tag
                MasterUtil.sourceMultiSelectListBox(strResult,prmModuleFieldM, prmMultiSelListPropM, viewOrdisable, entityID, objValue, request,hmDefaultInsert,processName);
                													
	            if (prmModuleFieldM.getVDependencyFields().size() > 0) {
	              strResult.append(" </span>");
	            } 
				
            } else if ("SB".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                SuggestBoxPropM suggestBoxM = (SuggestBoxPropM) prmObj;
	              //DivTheme Generate Tag
	              strResult.append(textbox(prmModuleFieldM.getFieldID(), (String) value, suggestBoxM.getMaxLength(), suggestBoxM.getSize(),
	                       suggestBoxM.getSourceTag() + strDisable, prmModuleFieldM.getObjProperty(),viewModeFlag,suggestBoxM.isPasswordFlag()
	                       ,suggestBoxM.getDefaultValue(),moduleType,prmModuleFieldM.getModuleID()));
	              
	              Vector vDynaListValeM = new Vector();
	              // The suggestion values are loaded after the textbox and turned into a jQuery UI
	              // autocomplete bound to the input inside the field's InputField div.
	              vDynaListValeM = MasterUtil.getSuggestboxValue(suggestBoxM, entityID, request);      
	              
	              if(vDynaListValeM != null && vDynaListValeM.size() > 0){
	              	strResult.append("<script type=\"text/javascript\">");
		            strResult.append("$(\"#" +  prmModuleFieldM.getModuleID() + "_" + prmModuleFieldM.getFieldID() 
		            					+ "_InputField input\").autocomplete({" 
		            					+ "source: " );
		            strResult.append( "[");
		            // Each value is written in double quotes followed by a comma, as an element of
		            // the source array.
		            for(int i=0; i< vDynaListValeM.size(); i++){
		              DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
		              strResult.append("\""+prmDynaListValueM.getValue()+"\",");
		            }
		            strResult.substring(strResult.length()-1, strResult.length());
		            strResult.append("]");
		            strResult.append("});");
		            strResult.append("</script>");
					
	              }
	                          
                
            } else if ("PIE".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                PieChartM pieCharM = (PieChartM) prmObj;
	
            }
			else if ("AREA".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
                AreaChartM pieCharM = (AreaChartM) prmObj;
                
	              AreaChartM areaChartM = new AreaChartM();
	              areaChartM.setTableName("TEST");
	              areaChartM.setDataFieldName("DATA");
	              areaChartM.setDescFieldName("DESC");
	              areaChartM.setAxis("X");
	
            } 
            else if ("MAP".equalsIgnoreCase(prmModuleFieldM.getObjType())) {
              // A map field writes a map_canvas div and calls initMap with "map_", the module id
              // and the field id.
              strResult.append("<div id=\"map_canvas\"></div>");
              strResult.append("<script type=\"text/javascript\">");
              strResult.append("initMap(\"map_" + prmModuleFieldM.getModuleID()+ "_"+ prmModuleFieldM.getFieldID() + "\");");
              strResult.append("</script>");
            }
        } catch (Exception e) {
            logger.error("FT003_ProSilverObjUtil", e);
        }
        return strResult.toString();
    }

	/**
	 * Renders a from/to pair of date inputs named FROM_ and TO_ plus the field id. The value, when
	 * non-empty, must be a list of two Dates. The calendar class is calendarTH when the Buddhist
	 * flag is set and calendarEN otherwise, and is added only when the calendar is on.
	 */
	public static String dateFromTo(DatePropM prmDatePropM, ModuleFieldM prmModuleFieldM, Object value,String strDisable, HttpServletRequest request) throws Exception{
		StringBuffer strResult = new StringBuffer();
        String calenDarClass = "calendarEN";
        // The calendar class is chosen by the Buddhist flag alone; isUseCalendar decides whether
        // it is written.
        if (prmDatePropM.isBuddhistFlag()) {
            calenDarClass = "calendarTH";
        }
		Date fromDate = null;
		Date toDate = null;
		// An empty or null value leaves both dates null, so both inputs get the text that
		// checkConvertBCDate returns for a null date.
		if(value!=null && ((ArrayList) value).size() > 0) {
			fromDate = (Date)((ArrayList) value).get(0);
			toDate = (Date)((ArrayList) value).get(1);
		}
		//From
		strResult.append(" <input type =\"textbox\" name =\"FROM_" + prmModuleFieldM.getFieldID() + "\"");
		strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
		strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
		strResult.append(" value = \""
					+ MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(fromDate,
                            "dd/MM/yyyy"), prmDatePropM) + "\"");
		strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
		if (prmDatePropM.isUseCalendar()) {
		      strResult.append(" class = \"" + calenDarClass + "\"");
		    } 
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,\'1\')\" ");
		// On blur each input is checked as a date in masterForm, then checkdateFromtTo is called
		// with both field names; key input goes through DateFormat.
		strResult.append(" onblur=\"javascript:checkDate1('masterForm','FROM_" + prmModuleFieldM.getFieldID()
	            + "',false); checkdateFromtTo(" + "FROM_" + prmModuleFieldM.getFieldID() + "," + "TO_"
	            + prmModuleFieldM.getFieldID() + ");  \" >");
		//To
		strResult.append("<span class=\"componentNameDiv\" style=\"left:280px\">" +
			MessageResourceUtil.getTextDescription(request,"WORDING.DATE_TO") + "</span>");
		strResult.append(" <input type =\"textbox\" name =\"TO_" + prmModuleFieldM.getFieldID() + "\"");
		strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
		strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
		strResult.append(" value = \""
                + MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString(toDate,
                        "dd/MM/yyyy"), prmDatePropM) + "\"");
		strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
		if (prmDatePropM.isUseCalendar()) {
	      strResult.append(" class = \"" + calenDarClass + "\"");
	    } 
		strResult.append(" style=\"left:300px\" ");
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,\'1\')\" ");
		strResult.append(" onblur=\"javascript:checkDate1('masterForm','TO_" + prmModuleFieldM.getFieldID()
		            + "',false); checkdateFromtTo(" + "FROM_" + prmModuleFieldM.getFieldID() + "," + "TO_" + prmModuleFieldM.getFieldID() + "); \" >");
        return strResult.toString();
    
	}

	/**
	 * Returns either a read-only display, text plus a hidden input, or an editable input. A null
	 * value uses the default value. Any exception, such as a non-numeric value with a number
	 * format, is logged and the markup built so far is returned.
	 */
	public static String textbox(String objName, String value, int maxLength, int size, String sourceCode,
                String objProperty,boolean viewModeFlag,boolean passwordFlag,String defaultValue,String moduleType,String moduleId) {

            StringBuffer strResult = new StringBuffer();
            String textBoxValue = value;
            // The default applies to the input value; in view mode the displayed text still starts
            // from the raw value.
            if(value == null){
            	textBoxValue = defaultValue;
            }
        try {
	       // In view mode a null value with the JMON or JINT format throws when parsed, and the
	       // catch returns an empty string.
	       if(viewModeFlag){
	      	 String valueViewMode = value;
	      	 // JMON text is shown with thousands separators and two decimals: "1234.5" becomes
	      	 // "1,234.50" and "7" first becomes "7.00". A result starting with "." gets a leading
	      	 // zero, so "0.5" becomes "0.50".
	      	 if("JMON".equalsIgnoreCase(objProperty)){
	          	if(valueViewMode.indexOf('.') == -1){
	          	  valueViewMode = valueViewMode+".00";
	          	}
        		valueViewMode = (new DecimalFormat("#,###.00")).format(Double.parseDouble(valueViewMode));
	          	if(valueViewMode.startsWith(".")){
	          	  valueViewMode = "0"+valueViewMode;
	          	}
        	}else if("JINT".equalsIgnoreCase(objProperty)){
                	// JINT text is cut to its integer part, e.g. "12.9" shows as "12".
                	valueViewMode = String.valueOf((int)(Double.parseDouble(valueViewMode)));
        	}
        	 if(valueViewMode == null){
        	   valueViewMode = defaultValue;
        	 }
              valueViewMode ="<span class=\"textinbox-boxbold\" >"+DisplayFormatUtil.forHTML(valueViewMode)+"</span>";
              strResult.append(DisplayFormatUtil.displayHTML(valueViewMode) + " <input type =\"hidden\" name =\"" + objName + "\"");
              strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
              strResult.append(" >");
	           return strResult.toString();
	      	}
        	String objType = "";
        	// The password flag switches the input type from textbox to password.
        	if(passwordFlag){
            		objType = "password";
        	}else{
            		objType = "textbox";
        	}
        	strResult.append(" <input type =\"" + objType + "\" name =\"" + objName + "\"");

            strResult.append(" size = \"" + size + "\"");
            strResult.append(" maxlength = \"" + maxLength + "\"");
            strResult.append(" value = \"" + DisplayFormatUtil.forHTML(textBoxValue) + "\"");
            strResult.append(" " + DisplayFormatUtil.displayHTML(sourceCode) + " ");
            // The default class is added only when the source tag does not already contain
            // "class".
            if(!sourceCode.contains("class")){
              strResult.append(" class=\"textinbox-boxbold\" ");
            }
            strResult.append(" " + MasterUtil.sourceFieldProperty(objProperty).toString() + " ");
            strResult.append(" >");
			// A JMON field is followed by a script calling moneyFormatDivTheme with its name,
			// module type and module id.
			strResult.append(generateDataFormat(objName,objProperty,moduleType,moduleId));
        } catch (Exception e) {
            logger.error("MasterUtil", e);
        }
        return strResult.toString();
    }
	
	/**
	 * Returns the money-format script for JMON fields and an empty string for any other format
	 * property.
	 */
	private static String generateDataFormat(String objName,String objProperty,String moduleType,String moduleId){
		StringBuffer strResult = new StringBuffer();
		try {
			if ("JMON".equalsIgnoreCase(objProperty)) {
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("\tmoneyFormatDivTheme('"+objName+"' , '"+moduleType+"' , '"+moduleId+"') ");
				strResult.append("</script>");
			}
		} catch (Exception e) {
			logger.error("MasterUtil", e);
		}
		return strResult.toString();
	}

	public static String listbox(String objName, String[] valueOption, String value,String defaultValue, String sourceCode,
			boolean viewModeFlag,ModuleFieldM prmMoudleFieldM,HttpServletRequest request) {

		StringBuffer strResult = new StringBuffer();	
		try {
			// In view mode the option whose key matches the value (ignoring case) is shown as text
			// with a hidden input; with no match an empty hidden input is written.
			if(viewModeFlag){
						for (int i = 0; i < valueOption.length; i++) {
						String orderValue = valueOption[i];
						StringTokenizer strToken = new StringTokenizer(orderValue, ",");
				
						String key = (String) strToken.nextElement();
						String showString = (String) strToken.nextElement();
				
						// Options are split with StringTokenizer on ",", so only the first two
						// tokens are used and a show name containing a comma is cut at it.
						if (key.equalsIgnoreCase(value)) {
							strResult.append("<span class=\"textinbox-boxbold\" >");
		                	strResult.append(DisplayFormatUtil.forHTML(showString));
		                	strResult.append("</span>");
				            strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
				            strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");
				            strResult.append(" >");
				            return strResult.toString();
						} 
					}
					strResult.append(" <input type =\"hidden\" name =\"" + objName + "\"");
					strResult.append(" value = \"\"");
					strResult.append(" >");
					return strResult.toString();
			}
			// The editable list is a div with class listboxtype holding one div per entry, each
			// wrapped in a label, and turned into a list by the jQuery listbox plugin.
			String divId = prmMoudleFieldM.getModuleID()+"_"+objName+"_div";
			strResult.append("<div  id=\""+divId+"\" class=\"listboxtype\">");   
			strResult.append("<label><div id=\""+objName+"\" name=\""
					+objName+"\" value=\"\"");	

			String label =  MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX");
			strResult.append(" label=\"");
			strResult.append(label);
			strResult.append("\">"+label+"</div></label>");			
			for (int i = 0; i < valueOption.length; i++) {
				String orderValue = valueOption[i];
				StringTokenizer strToken = new StringTokenizer(orderValue, ",");
				
				String key = (String) strToken.nextElement();
				String showString = (String) strToken.nextElement();
				
				strResult.append("<label><div id=\""+objName+"\" name=\""
							+objName+"\" value=\""+key+"\"");	
				// An entry is selected when its key equals the value, ignoring case, or, when the
				// value is null, when it equals the default value.
				if (key.equalsIgnoreCase(value)) {
					strResult.append(" class=\"selected\" ");
				} else if (value == null &&  key.equalsIgnoreCase(defaultValue)) {
					strResult.append(" class=\"selected\" ");
				}
				// Option labels go through displayMessageName with the module id + ".LIST" prefix
				// before HTML escaping, so they can be replaced by message text.
				label = DisplayFormatUtil.forHTML(MasterUtil.displayMessageName(prmMoudleFieldM.getModuleID()+".LIST",showString,request));
				strResult.append(" label=\"");
				strResult.append(label);
				strResult.append("\">"+label+"</div></label>");			
			
			}
			strResult.append("</div>");
			strResult.append("<script type=\"text/javascript\">");
			// The plugin is applied to every div named after the field inside this list's
			// container.
			strResult.append("$('#"+divId+"').find('div[name="+objName+"]').listbox({divId: '#"+divId+"'});");
			strResult.append("</script>");
		} catch (Exception e) {
							
		}
		return strResult.toString();	

	}
	
	/**
	 * Renders the editable dynamic list from already loaded DynaListValueM entries in the same
	 * div-and-plugin form as listbox. A blank entry with the default label comes first, and
	 * exceptions are swallowed, returning the markup built so far.
	 */
	public static String dynamicListbox(ModuleFieldM prmModuleFieldM,DynaListPropM prmDynaListPropM,
			String strDisable,HttpServletRequest request,String entityID,Vector vDynaListValeM,Object value) {

		StringBuffer strResult = new StringBuffer();	
		try {
			String divId = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_div";
			strResult.append("<div  id=\""+divId+"\" class=\"listboxtype\">");   
			strResult.append("<label><div id=\""+prmModuleFieldM.getFieldID()+"\" name=\""
					+prmModuleFieldM.getFieldID()+"\" value=\"\"");	

			String label =  MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX");
			strResult.append(" label=\"");
			strResult.append(label);
			strResult.append("\">"+label+"</div></label>");			
			// Each entry's value and show value come from the loaded list; only the show value is
			// HTML-escaped.
			for(int i=0; i< vDynaListValeM.size();i++){
				DynaListValueM prmDynaListValueM = (DynaListValueM) vDynaListValeM.get(i);
				strResult.append("<label><div id=\""+prmModuleFieldM.getFieldID()+"\" name=\""
							+prmModuleFieldM.getFieldID()+"\" value=\""+prmDynaListValueM.getValue()+"\"");	
				int checkEqual = -1;
	            try{
	            	String checkNumber = (String) value;
	            	if(checkNumber.toUpperCase().indexOf("L") != -1 && checkNumber.toUpperCase().indexOf("D") != -1 && checkNumber.toUpperCase().indexOf("F") != -1){
	            		checkEqual = Double.compare(Double.parseDouble(prmDynaListValueM.getValue()),Double.parseDouble((String) value));	
	            	}
	            }catch(Exception e) {
	            	
	            }
				// An entry is selected when its value equals the current value, ignoring case.
				if (prmDynaListValueM.getValue().equalsIgnoreCase((String) value) || checkEqual == 0) {
					strResult.append(" class=\"selected\" ");
				}else{
						// With a null current value, an entry is selected when it equals the
						// property's non-empty default value.
						if (value == null && prmDynaListPropM.getDefaultValue() != null 
							&& !"".equalsIgnoreCase(prmDynaListPropM.getDefaultValue()) && 
							prmDynaListPropM.getDefaultValue().equalsIgnoreCase(prmDynaListValueM.getValue())) {
							strResult.append(" class=\"selected\" ");
						}
				}
				label = DisplayFormatUtil.forHTML(prmDynaListValueM.getShowValue());
				strResult.append(" label=\"");
				strResult.append(label);
				strResult.append("\">"+label+"</div></label>");		
			}
			strResult.append("</div>");
			strResult.append("<script type=\"text/javascript\">");
			strResult.append("$('#"+divId+"').find('div[name="+prmModuleFieldM.getFieldID()+"]').listbox({divId: '#"+divId+"'});");
			strResult.append("</script>");
		} catch (Exception e) {
							
		}
		return strResult.toString();	

	}
	
	/**
	 * Builds a popup picker: a code input whose change calls popupOnBlurDivTheme, a clickable div
	 * that calls popupClickDivTheme, a read-only description input named field id + "_DESC", and
	 * an empty dialog div set up as a closed modal jQuery UI dialog titled with the field name.
	 */
	public static String popup(PopupPropM prmPopupM, ModuleFieldM prmModuleFieldM, String value,boolean viewModeFlag,
			String strDisable, HttpServletRequest request,String moduleID,String depenFields,String moduleType) {

		StringBuffer strResult = new StringBuffer();
		
		// The code input always gets class textinbox-boxbold4; the popup's source tag is
		// HTML-escaped with displayHTML and followed by the disabled string.
		strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
			
		strResult.append(" size = \"" + prmPopupM.getTxtSize() + "\"");
		strResult.append(" maxlength = \"" + prmPopupM.getTxtMaxLength() + "\"");
		               // Add Css Style
		strResult.append(" class=\"textinbox-boxbold4\" ");
		strResult.append(" value = \"" + DisplayFormatUtil.forHTML(value) + "\"");		
		//Event OnChange
		strResult.append(" onChange=\"popupOnBlurDivTheme('"+request.getContextPath()+"', '"+moduleID+"', '"+prmModuleFieldM.getFieldID()+"', '"+prmModuleFieldM.getFieldID()+"','"+prmModuleFieldM.getMfID()+"','',"+depenFields+", '"+prmPopupM.getSearchCriteriaEntityID()+"' , '"+moduleType+"')\" ");
		//Source Tag
		strResult.append(" " + DisplayFormatUtil.displayHTML(prmPopupM.getSourceTag()) + strDisable + " ");
		
		strResult.append(" >&nbsp;"); 			
		// The click handler takes the same arguments as the change handler; depenFields is
		// inserted as it is, since it already carries its quotes.
		strResult.append("<div class=\"alldot2\" name=\""+prmModuleFieldM.getFieldID()+"_popup\" onclick=\"popupClickDivTheme('"+request.getContextPath()+"', '"+moduleID+"', '"+prmModuleFieldM.getFieldID()+"', '"+prmModuleFieldM.getFieldID()+"','"+prmModuleFieldM.getMfID()+"','',"+depenFields+", '"+prmPopupM.getSearchCriteriaEntityID()+"','"+moduleType+"')\" >");
		strResult.append(" </div>&nbsp;");


		strResult.append(" <input type =\"textbox\" name =\""+ prmModuleFieldM.getFieldID() + "_DESC\"");
		// The description input width comes from the description size when positive, otherwise 10.
		if(prmPopupM.getDescriptionSize()>0){
		  strResult.append(" size = \"" + prmPopupM.getDescriptionSize() + "\"");
		}else{
		  strResult.append(" size = \"10\"");
		}
		strResult.append(" class=\"textinbox-boxbold5\" ");
		strResult.append(" readonly ");		
		strResult.append(" value = \"\"");		
		strResult.append(" >&nbsp;"); 	
		// The dialog id is the module id, the field id and "_dialog", one dialog per popup field.
		String dialogId = moduleID+"_"+ prmModuleFieldM.getFieldID()+"_dialog";
		strResult.append("<div id=\"" + dialogId + "\">");
		strResult.append("</div>");
				
		strResult.append("<script type=\"text/javascript\">");
		strResult.append("$('#"+dialogId+"').dialog({");
		strResult.append("\tautoOpen: false,");
		strResult.append("\tmodal: true,");
		strResult.append(" resizable: false,");
		strResult.append(" title: '"+prmModuleFieldM.getShowFieldName()+"'");
		strResult.append("});");
		strResult.append("</script>");
		 
		return strResult.toString();
	}
	
	/**
	 * Renders a single date input named by the field id, showing the Date value as dd/MM/yyyy
	 * through checkConvertBCDate; the value must be a Date or null. The calendar class follows the
	 * same rule as in dateFromTo, and blur calls checkDate.
	 */
	public static String normalDate(DatePropM prmDatePropM, ModuleFieldM prmModuleFieldM, Object value,String strDisable) throws Exception{
		StringBuffer strResult = new StringBuffer();
		String calenDarClass = "calendarEN";
        if (prmDatePropM.isBuddhistFlag()) {
            calenDarClass = "calendarTH";
        }
		strResult.append(" <input type =\"textbox\" name =\"" + prmModuleFieldM.getFieldID() + "\"");
		strResult.append(" size = \"" + prmDatePropM.getSize() + "\"");
		strResult.append(" maxlength = \"" + prmDatePropM.getMaxLength() + "\"");
		strResult.append(" value = \""
					+ MasterUtil.checkConvertBCDate(DisplayFormatUtil.DateToString((Date) value,
							"dd/MM/yyyy"), prmDatePropM) + "\"");
		strResult.append(" " + DisplayFormatUtil.displayHTML(prmDatePropM.getSourceTag()) + strDisable + " ");
		if (prmDatePropM.isUseCalendar()) {
		      strResult.append(" class = \"" + calenDarClass + "\"");
		    } 
		strResult.append(" onkeydown= \"javascript:DateFormat(this,this.value,event,false,\'1\')\" ");
		strResult.append("onblur=\"javascript:checkDate(this,false)\" >");
		
        return strResult.toString();
	}
	
	
	/**
	 * Renders a field's checkbox options, checking those whose value appears among the values of
	 * the value map. In edit mode all options are returned inside a div with id mfID + "_" + field
	 * id + "_DIV"; in view mode only the checked options are returned, without that div.
	 */
	public static String checkbox(Object prmObj, ModuleFieldM prmModuleFieldM, Object value, boolean viewModeFlag, String strDisable, 
			HttpServletRequest request) {

		StringBuffer strResult = new StringBuffer();	
		StringBuffer viewStr = new StringBuffer();
		//get checkbox component M
		CheckBoxPropM prmCheckBoxPropM = (CheckBoxPropM) prmObj;
		
		//get checkbox values
		ArrayList acheckBoxMs = prmCheckBoxPropM.getCheckBoxValues();
		
		String divId = prmModuleFieldM.getMfID()+"_"+prmModuleFieldM.getFieldID()+"_DIV";
		strResult.append("<div id=\""+divId+"\" class=\"radiotype\">");	
		// Each option is checked if its value equals any stored value, ignoring case.
		for(int i=0; i<acheckBoxMs.size(); i++){
			CheckBoxValueM checkBoxM = (CheckBoxValueM)acheckBoxMs.get(i); 
            boolean isChecked = false;
            ArrayList aValues = new ArrayList();
            if (value != null) {
              aValues = new ArrayList(((HashMap)value).values());
              for(int d=0; d<aValues.size(); d++){
                if(checkBoxM.getValue().equalsIgnoreCase((String)aValues.get(d))){
                  isChecked = true;
                }
              }
            }
            // Default-checked options apply only when there is no value map or it has no values.
            if((aValues.size() == 0 || value == null) 
                && checkBoxM.isDefaultChecked()){
              isChecked = true;
            }
            // Checked options are also collected separately for the view-mode result.
            if(viewModeFlag && isChecked) {
              viewStr.append(MasterUtil.sourceCheckBox(prmModuleFieldM.getFieldID(),checkBoxM.getValue(),checkBoxM.getShowName(),
	                isChecked,checkBoxM.getSourceTag()+strDisable,viewModeFlag,checkBoxM.getBindColumn(),prmModuleFieldM,request));
            } 		
            strResult.append(MasterUtil.sourceCheckBox(prmModuleFieldM.getFieldID(),checkBoxM.getValue(),checkBoxM.getShowName(),
                isChecked,checkBoxM.getSourceTag()+strDisable,viewModeFlag,checkBoxM.getBindColumn(),prmModuleFieldM,request));
		}
			strResult.append("</div>");	
		logger.debug("acheckBoxMs.size() : " + acheckBoxMs.size());
		// The checkboxButton plugin script is added in edit mode unless the field has exactly one
		// option.
		if(!viewModeFlag){
			if(acheckBoxMs.size() != 1){
				strResult.append("<script type=\"text/javascript\">");
				strResult.append("$('#"+divId+"').find('input[type=checkbox][name=" + prmModuleFieldM.getFieldID() + "]').checkboxButton({divId: '#"+divId+"'});");
				strResult.append("</script>");
			}
			return strResult.toString();
		}
		return viewStr.toString();
	}
}
