/*
 * Builds the markup, scripts or JSON for a one-to-many child module: an entry form for adding a
 * child record, and a searchable list with sortable columns and paging from which records are
 * added. Every public method finds its form handlers in the HTTP session under an id plus
 * "_session", creating and storing an empty handler when the slot is empty. Most methods also
 * point the session's FormHandleManager at the module's handler. htmlCode and htmlJson lay out
 * fields two to a row with the same column and group logic, one as HTML and one as per-field
 * descriptors. htmlListCode assembles the list page from listManyCriteria, listManyResult,
 * pagginglistMany and listManyEventScript. The generated scripts post forms through jQuery ajax to
 * servlets, then reload a template's manyRelation.jsp into the parent module's area.
 */
package com.syvaza.display.many;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.bara.j2ee.system.LoadXML;
import com.master.button.DisplayButton;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns each page as a string and writes it nowhere itself; its only instance state is the
 * shared look-ahead field below.
 */
public class ModuleManyDisplay {

private static final transient Logger logger = Logger.getLogger(ModuleManyDisplay.class);
	
	/**
	 * Holds the following field during the layout loops of htmlCode, listManyCriteria and
	 * htmlJson, and is read only to get that field's group; inside each iteration a local of the
	 * same name shadows it, so the current field always comes from the local.
	 */
	private ModuleFieldM prmModuleFieldM;
	

	/**
	 * Renders the module's entry form: an error block, the field grid, filler rows, the button
	 * bar, dependency script, and a ready handler that adjusts long-label rows and question rows.
	 * The module is the session attribute "module", and its fields come from the
	 * MasterFormHandler's getVMasterModelMs vector.
	 */
	public String htmlCode(HttpServletRequest request){
		logger.debug("mould : Module Many Start generate page");
		
		StringBuffer strBuf = new StringBuffer();
		
		// Both attributes may be null, in which case string concatenation yields keys and ids
		// beginning with "null".
		String entityID = (String)request.getSession().getAttribute("entityID");
		String module = (String)request.getSession().getAttribute("module");
		String moduleSession = module+"_session";
		// The handler is stored back into the session so later calls in this and later requests
		// see the same instance and its errors and fields.
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm ==null){
			MasterForm = new MasterFormHandler() ;
			request.getSession().setAttribute(moduleSession,MasterForm);
		}
		
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		// Makes this module's session key the current handler name in the shared manager before
		// any field tags are generated.
		formHandleManager.setCurrentFormHandler(moduleSession);
		
		Vector vResult = MasterForm.getVMasterModelMs();
	
		// The id "many_"+module is the element that actionFormSubmit in sourceEventScript
		// serializes, so the two must stay in step.
		strBuf.append("<form id=\"many_"+module+"\" name=\"masterForm"+module+"\" method=\"post\">");
		strBuf.append("<div class=\"boderinside\">");
		strBuf.append("<input type=\"hidden\" name =\"handleForm\" value=\"\">");
		
		// actionFormSubmit writes the server's reply into this div whenever the reply is not 'Y',
		// so the id must match module+"Error".
		strBuf.append("<div id=\""+module+"Error\">");
		// Each stored form error becomes one warning line prefixed with an asterisk; the error
		// text is appended as is.
		if(MasterForm.hasErrors()){
			strBuf.append("<table align=\"center\"  width=\"100%\"  cellpadding=\"0\" cellspacing=\"0\" >");
			strBuf.append("	<tr>");
			strBuf.append("		<td align=\"left\">");
			Vector v  = MasterForm.getFormErrors();
			for (int i = 0; i < v.size(); i++) {
				strBuf.append("<span class =\"TextWarningNormal\">*&nbsp;"+v.elementAt(i)+"</span><br>");
			}
			strBuf.append("		</td>");
			strBuf.append("	</tr>");
			strBuf.append("</table>");
		}
		strBuf.append("</div>");
		
		// Layout state: colNum is the current column (1 or 2), previousElementGroup the group of
		// the last field in the row, rowNum the count of closed rows, and rowHidden whether the
		// current row was started by a hidden or picture field.
		Vector vAllDependencys = new Vector();
	  	int visibleElementNum = vResult.size();
	  	int colNum = 1 ;
	  	int previousElementGroup = 0 ;
		int nextFieldGroup = 0 ;
	  	String lastRowColSpan = "";
	  	// Five filler slots; each closed row uses one. With 3 closed rows, 2 empty textbox1 divs
	  	// are added after the loop; with 7 rows the count goes to -2 and none are added.
	  	int voidBlock = 5 ;
	  	// Keyed by row number, these mark rows whose box height is set to 30px by the ready
	  	// handler.
	  	HashMap longLabelRow = new HashMap();
		HashMap questionaireRow = new HashMap();
	  	int rowNum = 0;
	  	boolean rowHidden = false ;
	  	for ( int i = 0; i < visibleElementNum; i++){
	  		// Look-ahead: nextFieldGroup is the group of the following field, or 0 for the last
	  		// field, so the last field normally ends its row through the group-change test.
	  		if ((i + 1) != visibleElementNum){
	  			prmModuleFieldM = (ModuleFieldM)vResult.get(i+1) ;  
	  			nextFieldGroup = prmModuleFieldM.getFieldGroup() ; 
	  		}else{
				nextFieldGroup = 0 ;
			}
	  		// The new ModuleFieldM is replaced at once by the vector element, which becomes the
	  		// current field for this iteration.
	  		ModuleFieldM prmModuleFieldM = new ModuleFieldM() ;
	  		prmModuleFieldM = (ModuleFieldM)vResult.get(i) ;
	  		
	  		String labelNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"LabelField";
	  	  	String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"InputField";
	  	
		
			// The field's input markup is built for every field, including HD and PIC types that
			// get no label or box.
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID, prmModuleFieldM.getFieldID(), MasterForm,"MANY");

			
			// Fields with dependency lists are gathered for generateJavaScript after the form.
			if (prmModuleFieldM.getVDependencyFields().size()>0){
				vAllDependencys.addElement(prmModuleFieldM);
			}
			
			// The two-box layout has only left and right, so a module column count above 2 is cut
			// to 2 for row closing, while spans below still use the full count. Example: count 3
			// gives fixedColumnCount 2 and, at colNum 1, a span of 1+4*(3-1)=9.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount() ;
			if ( fixedColumnCount >2 ){
				fixedColumnCount = 2 ;
			}
			
			// HD and PIC fields are emitted bare, without label or box.
			if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				// Starting a row with such a field opens no row div; the flag makes the next
				// visible field open one and controls the closing div.
				if (colNum == 1 || (previousElementGroup != prmModuleFieldM.getFieldGroup()) ){ 
					rowHidden = true ;
				}
				// Only whether lastRowColSpan is empty matters here; a non-empty value forces the
				// row to close after this field.
				if( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount){
					int spanValue = 1+4*(MasterForm.getModuleM().getColumnCount()-colNum) ;
					lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
				}else{
					lastRowColSpan = "" ;
				}
				strBuf.append(tagShow) ;
				
			}else{
			
				// A row div opens at the first column, on a group change, or after a row begun by
				// a hidden field, since that row has no div yet.
				if(colNum == 1 || (previousElementGroup != prmModuleFieldM.getFieldGroup()) || rowHidden){ 				
					strBuf.append("<div class=\"textbox1\" id=\""+module+"boxField_"+rowNum+"\">");
				}
				rowHidden = false ;
				
				
				boolean oneFieldOneRow = false ;
				// A merged field is drawn alone at full width, and the closing column count rises
				// back to the module's full count.
				if(prmModuleFieldM.isMergeFlag()){
					fixedColumnCount = MasterForm.getModuleM().getColumnCount() ;
					oneFieldOneRow = true ;
				}
				
				// When the next field belongs to another group and this is not the last column,
				// the row ends here and the field is drawn full width. Example: colNum 1, two
				// columns, next group differs, so the span is 1+4*(2-1)=5 and the row closes after
				// this field.
				if( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount){
					int spanValue = 1+4*(MasterForm.getModuleM().getColumnCount()-colNum) ;
					lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
					oneFieldOneRow = true ;
				}else{
					lastRowColSpan = "" ;
				}
				logger.debug("columnCount :"+fixedColumnCount);
				logger.debug("oneFieldOneRow : "+oneFieldOneRow);
				logger.debug("colNum : "+colNum);
				
				// In two-column mode column 1 goes in the left half box and any later column in
				// the right half box, each with a row-numbered id.
				if(!oneFieldOneRow){
					if(colNum == 1){	
						strBuf.append("<div class=\"textbox50left\" id=\""+module+"boxLeft_"+rowNum+"\">");
					}else{
						strBuf.append("<div class=\"textbox50right\" id=\""+module+"boxRight_"+rowNum+"\">");
					}		

					String label  = MasterUtil.displayFieldName(prmModuleFieldM,request);	
					// A label longer than 17 characters, such as one of 18 characters, records
					// this row so the ready handler sets its box height to 30px.
					if (label.length() > 17){
						longLabelRow.put(rowNum,rowNum);
					}
					logger.debug("label : "+label);
					strBuf.append("<div class=\"componentSelect\" ></div>");
					strBuf.append("<div class=\"componentNameDiv\" id=\""+labelNamed+"\" >");
					strBuf.append(label+MasterUtil.displayManDate(prmModuleFieldM));
					strBuf.append("</div>");		
					
					strBuf.append("	<div class=\"componentDiv\" id=\""+htmlComponentNamed+"\" >");
					strBuf.append(tagShow) ;
					strBuf.append("</div>");									
					strBuf.append("</div>");

				}else{				
					// In full-width mode only a first-column field gets a label; a question field
					// records its label id for an 840px width instead of the long-label height.
					if (colNum == 1 ){
						strBuf.append("<div class=\"componentSelect\" ></div>");
						strBuf.append("<div class=\"componentNameDiv\" id=\""+labelNamed+"\" >");
						String label  = MasterUtil.displayFieldName(prmModuleFieldM,request);	
						if (prmModuleFieldM.isQuestionFlag()){
							questionaireRow.put(labelNamed,labelNamed);
						}else if (label.length() > 17){
							longLabelRow.put(rowNum,rowNum);
						}
						strBuf.append(label+MasterUtil.displayManDate(prmModuleFieldM));
						strBuf.append("</div>");
						// For a question, the row div is closed after the label and an answer div
						// module+"ansField_"+rowNum is opened, so the input sits on its own line
						// below; the row close later ends this answer div.
						if (prmModuleFieldM.isQuestionFlag()){
							strBuf.append("</div>");
							strBuf.append("<div class=\"textbox1\" id=\""+module+"ansField_"+rowNum+"\">");
						}
					}
					strBuf.append("	<div class=\"componentDiv\" id=\""+htmlComponentNamed+"\" >");
					strBuf.append(tagShow) ;
					strBuf.append("</div>");									
				}
			}
			// The group is saved before the column advances, so the next field can detect a group
			// change within the row.
			previousElementGroup = prmModuleFieldM.getFieldGroup();		
			colNum = colNum + 1 ;
			// A row closes when the column passes the closing count or a span was set for this
			// field.
			if ( (colNum-1==fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))){ 			
				// A row flagged rowHidden by an HD or PIC field gets no closing div here.
				if (!rowHidden){
					strBuf.append("</div>");
				}
				// After a close, group 0 and column 1 make the next field start a fresh row.
				previousElementGroup = 0 ;
				colNum = 1 ;
				voidBlock  = voidBlock - 1 ;
				rowNum = rowNum + 1 ;
				rowHidden = false ;
			}
	  	}
		
		// Pads the grid to five rows with empty boxes using the filler count left over.
		while (voidBlock >0){
			strBuf.append("<div class=\"textbox1\"></div>");
			voidBlock = voidBlock - 1 ;
		}
		// Closes the "boderinside" wrapper opened at the top of the form.
		strBuf.append("</div>");
		
		
		strBuf.append("<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">");
		strBuf.append("	<tr>");
		strBuf.append("	<td class=\"zoneLeftButtonMany\">&nbsp;</td>");
		strBuf.append("	<td  align=\"left\" >");
		// Buttons depend on the module id and the handler's current process mode.
		String buttonTag = DisplayButton.displayDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());
		strBuf.append(buttonTag);
		strBuf.append("	</td>");
		strBuf.append("</tr>");
		strBuf.append("</table>");
		
		strBuf.append("</form>");
		// Empty container after the form, keyed by module, for picture content.
		strBuf.append("<div id=\"pic_"+module+"\"></div>");
		// Dependency script for the gathered fields; the list page calls the same builder with its
		// last flag true instead of false.
		String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys,request, true,false) ;
		strBuf.append(strJavaScript);
		
		strBuf.append("<script language=\"javascript\">");
		strBuf.append("$(document).ready( function() {");
		strBuf.append("initObject();");
		// The call is wrapped in try/catch so that a page with no initPicObj function for this
		// module does not stop the rest of the ready handler.
		strBuf.append("try{");
		strBuf.append("initPicObj"+module+"('many');");
		strBuf.append("}catch(e){}");		
		
		// Keys are the boxed row numbers recorded above, turned back into boxField ids.
		for ( Object key  : longLabelRow.keySet() ){	
			strBuf.append("$('#"+module+"boxField_"+key+"').css('height','30px');");
		}
		
		// Keys here are label ids, so the width applies to the label div itself.
		for ( Object key  : questionaireRow.keySet() ){	
			strBuf.append("$('#"+key+"').css('width','840px');");
		}
		
		
		strBuf.append("});");
	
		// The event functions go inside the same script element, after the ready handler.
		strBuf.append(sourceEventScript( request));
		strBuf.append("</script>");
		logger.debug("html : "+strBuf.toString());
		return strBuf.toString();
	}
	
	/**
	 * Builds the entry form's JavaScript. actionFormSubmit selects every option of selects whose
	 * id ends in "_R", serializes the form and posts it synchronously to ManualServlet naming
	 * InsertManyManual. A reply of 'Y' calls module+"CreateRow", which reloads the template's
	 * manyRelation.jsp into the module+"MG" element and closes the dialog; any other reply
	 * replaces the error div. alertSubmit shows the serialized form in an alert.
	 */
	public String sourceEventScript(HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		String module = (String)request.getSession().getAttribute("module");
		
		String entityID = (String)request.getSession().getAttribute("entityID");
		// The entity handler is read from entityID+"_session" and created there when missing.
		String entitySession = entityID+"_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		
		if(form ==null){
			form = new EntityFormHandler() ;
			request.getSession().setAttribute(entitySession,form);
		}
		// Short template codes map to folder names, compared case-insensitively with the literal
		// first, so a null code passes through unchanged; any other code is used as the folder
		// under /entity/.
		String templateCode = form.getEntityM().getTemplateCode();
		if("PB1".equalsIgnoreCase(templateCode)){
			templateCode = "ProfesionalBlue_01";
		}else if("PS1".equalsIgnoreCase(templateCode)){
			templateCode = "ProSilver";
		}else if("PSJ".equalsIgnoreCase(templateCode)){
			templateCode = "ProSilverJSON";
		}
		result.append("function actionFormSubmit(strAction,strHandleForm) {" );
		// Marking every option selected makes all entries of the right-hand list selects part of
		// the serialized data.
		result.append(" $('select[id$=\"_R\"] option').attr('selected', 'true');" );
		result.append("	var dataString =jQuery('#many_"+module+"').serialize();" );
		// The servlet picks the handling class from the className parameter.
		result.append("	var uri = \""+request.getContextPath()+"/ManualServlet?className=com.syvaza.display.many.InsertManyManual\";" );
		result.append("	jQuery.ajax({" );
		result.append("	   type: \"POST\"," );
		result.append("	   url: uri," );
		result.append("	   data: dataString," );
		// async false blocks until the reply arrives, so the success handler has run before
		// actionFormSubmit returns.
		result.append("	   async:   false,"); 
		result.append("	   success: function(data){" );
		// 'Y' is the exact success reply; anything else is treated as error markup.
		result.append("\t\t\tif(data == 'Y'){");
		result.append("\t\t\t\t"+module+"CreateRow();");
		result.append("\t\t\t}else{");
		result.append("             jQuery(\"#\" + \"many_"+module+"\").find(\"#\" + \""+module+"Error\").html(data);");
		result.append("\t   \t\t}");
		result.append("	   }");
		result.append("	});" );
		result.append("}");
		result.append("function "+module+"CreateRow(data) {");
		result.append("	try {");
		result.append("		jQuery.ajax({");
		result.append("			type: \"POST\",");
		// The child list is refreshed from the template folder chosen above, then faded in.
		result.append("			url: \""+request.getContextPath()+"/entity/"+templateCode+"/manyRelation.jsp\",");
		result.append("\t\t\tsuccess: function(data) {\t\t\t\t\t\t\t\t\t\t");
		result.append("				jQuery(\"#\" + \""+module+"MG\").hide();");
		result.append("				jQuery(\"#\" + \""+module+"MG\").html(data);");
		result.append("				jQuery(\"#\" + \""+module+"MG\").fadeIn(\"fast\");");
		result.append("				postInitEAF();");
		result.append("				try {");
		result.append("					"+module+"manualJS();");
		result.append("				} catch(e) {");
		result.append("\t\t\t\t}\t\t\t\t");
		
		// Closes the jQuery UI dialog "#many_"+module+"_dialog" once the new list is in place.
		result.append("		$('#many_"+module+"_dialog').dialog('close');");
		result.append("			}");
		result.append("\t\t});");
		
		result.append("	} catch(e) {");
		result.append("		alert(e);");
		result.append("	}");
		result.append("}");
		// Shows the same serialized data actionFormSubmit would post.
		result.append("function alertSubmit() {");
		result.append("	var dataString =jQuery('#many_"+module+"').serialize();" );
		result.append("	alert(dataString);");
		result.append("}");
		return result.toString();
	}
	
	/**
	 * Renders the list page for the entity in session attribute "entityIDForList", using its main
	 * module: form header, search criteria, search buttons, custom style, result table, optional
	 * paging, ready script and event functions, then dependency script. Everything, scripts
	 * included, sits inside one form whose id submitListMany serializes.
	 */
	public String htmlListCode(HttpServletRequest request){
		StringBuffer preHtmlTag = new StringBuffer();
		StringBuffer result = new StringBuffer();
		
		// The list uses "entityIDForList", not the "entityID" attribute used by htmlCode.
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID+"_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		
		if(form ==null){
			form = new EntityFormHandler() ;
			request.getSession().setAttribute(entitySession,form);
		}
		// The module is the entity's main module id, so the form id and handler key follow the
		// entity, not the "module" attribute.
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm ==null){
			MasterForm = new MasterFormHandler() ;
			request.getSession().setAttribute(moduleSession,MasterForm);
		}
		String module = form.getMainModuleID();
		// The hidden action "searchEntity" and handleForm "Y" go with every serialization of this
		// form.
		preHtmlTag.append("<form id=\"many_"+module+"\" name=\"masterForm"+module+"\"  method=\"post\" >");
		preHtmlTag.append("<input type =\"hidden\" name = \"action\" value=\"searchEntity\">");
		preHtmlTag.append("<input type =\"hidden\" name = \"handleForm\" value = \"Y\">");
		
		preHtmlTag.append("<div id=\"content\">");
		preHtmlTag.append("<div class=\"listcontent\">");
		preHtmlTag.append("			<div class=\"content-top\">");
		preHtmlTag.append("				<div id=\""+entityID+"Error\" ></div>");
		preHtmlTag.append("				<div class=\"content-center-search-many\">");
		preHtmlTag.append("					<div class=\"content-left\"></div>");
		preHtmlTag.append("					<div class=\"content-all\">");
		preHtmlTag.append("						<div id=\""+entityID+"_searchCriteria\" class=\"searchCriteriaContainer\">");
		result.append(preHtmlTag);
		// The criteria block comes right after the opened container markup held in preHtmlTag.
		result.append(listManyCriteria( request, preHtmlTag));
		result.append("							<div class=\"clear-all\"><!-- Start searchbtn and reset --></div>");
		result.append("							<div class=btnzone>");
		// Search buttons are looked up by entity id and the fixed mode "ENTITY_SEARCH".
		String buttonTag = DisplayButton.displayDivButton(request, entityID, "ENTITY_SEARCH");
		result.append(buttonTag);
		result.append("							</div>");
		result.append("						</div>");
		result.append("					</div>");
		result.append("					<div class=\"content-right\"></div>");
		result.append("				</div>");
		// Custom CSS derived from the request is placed inline before the results.
		result.append("				<style>");
		result.append(MasterUtil.generateCustomStyleByRequest(request));
		result.append("				</style>");
		result.append("				<div class=\"content-down-many\">");
		result.append("					<div class=\"content-center2\">");
		result.append("						<div class=\"content-left2\"></div>");
		result.append("						<div class=\"content-all2\">");
		result.append("							<div class=\"whiteboxResultSearch\">");
		result.append("									<div id=\""+entityID+"_resultSearchContainer\" class=\"searchResultTable\">");
		result.append(listManyResult( request));
		// Paging controls appear only when the module's paging flag is set.
		if( MasterForm.getModuleM().isPagingFlag()){
			result.append(pagginglistMany( request));
		}
		result.append("									</div>");
		result.append("							</div>");
		
		result.append("						</div>");
		result.append("						<div class=\"content-right2\"></div>");
		result.append("					</div>");
		result.append("				</div>");
		result.append("			</div>");
		result.append("</div>");
		result.append("</div>");
		
		result.append("<script language=\"javascript\">");
		result.append("$(document).ready( function() {");
		result.append("initObject();");
		
		
		result.append("});");
		
		result.append(listManyEventScript( request));
		result.append("</script>");
		// Dependencies come from the same field vector the criteria were built from.
		Vector vResult = MasterForm.getVMasterModelMs();
		Vector vAllDependencys = new Vector();
		
		for ( int s = 0; s <vResult.size(); s++){
			ModuleFieldM prmModuleFieldM = (ModuleFieldM)vResult.get(s)  ;
			if (prmModuleFieldM.getVDependencyFields().size()>0){
				vAllDependencys.addElement(prmModuleFieldM);
			}
		}
		// Unlike htmlCode, the dependency script is placed inside the form, before it closes.
		String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys,request, true,true) ;
		result.append(strJavaScript);
		result.append("</form>");
		return result.toString();
	}
	
	/**
	 * Lays out search criteria in two boxes: first-column fields go to the left box, all others to
	 * the right, and the shorter box is padded with empty slots. leftCount and rightCount move in
	 * opposite directions; after three left-only fields leftCount is -3 and rightCount 3, so the
	 * right box gets three empty slots, while alternating left and right brings both back to 0 and
	 * adds none.
	 */
	public String listManyCriteria( HttpServletRequest request,StringBuffer preHtmlTag){
		
		StringBuffer result = new StringBuffer();
		StringBuffer boxLeft = new StringBuffer();
		StringBuffer boxRight = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		int leftCount = 0 ;
		int rightCount = 0 ;
		int allBlock = 0 ;
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID+"_session";
		logger.debug("entitySession==>"+entitySession);
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if(form ==null){
			form = new EntityFormHandler() ;
			request.getSession().setAttribute(entitySession,form);
		}
		logger.debug("form.getMainModuleID()==>"+form.getMainModuleID());
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm ==null){
			MasterForm = new MasterFormHandler() ;
			request.getSession().setAttribute(moduleSession,MasterForm);
		}
		
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
	
		// Criteria fields are the handler's model fields; each field carries its own column count,
		// used below for row breaks.
		Vector vSearchCriteria  = MasterForm.getVMasterModelMs();
		
		int visibleElementNum = vSearchCriteria.size() ;
		int colNum = 1 ;
		int previousElementGroup = 0 ;
		int nextFieldGroup = 0 ;
		String lastRowColSpan = "" ;
		
		
		result.append("<div class=\"boxbold2\">1");
		
		result.append("<!-- "+vSearchCriteria+" -->");
		for ( int i = 0; i < vSearchCriteria.size(); i++){
			
			// Same look-ahead as htmlCode: group of the next field, or 0 after the last.
			if ((i + 1) != visibleElementNum){
				prmModuleFieldM = (ModuleFieldM)vSearchCriteria.get(i+1) ;
				nextFieldGroup = prmModuleFieldM.getFieldGroup() ;
			}else{
				nextFieldGroup = 0 ;
			}
			
			ModuleFieldM prmModuleFieldM = new ModuleFieldM() ;
			prmModuleFieldM = (ModuleFieldM)vSearchCriteria.get(i);
			String labelNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"LabelField";
			String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"InputField";
			
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID, prmModuleFieldM.getFieldID(), MasterForm,"MANY");
			
			// A row ends early when a later-column field starts a new group, or the next field is
			// in another group before the last column. Example: column count 2, colNum 1, next
			// group differs gives span 1+3*(2-1)=4 and the next field goes to the left box again.
			if( (colNum != 1 && previousElementGroup != prmModuleFieldM.getFieldGroup() ) ||
				((nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != prmModuleFieldM.getColumnCount())
				){				
				int spanValue = 1+3*(prmModuleFieldM.getColumnCount()-colNum) ;
				lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
			}else{
				lastRowColSpan = "" ;
			}
			
			
			// The buffer is reused; clearing it keeps one field's markup from leaking into the
			// next.
			temp.delete(0, temp.length());
			
			temp.append("<div class=\"textbox1search\">");
			temp.append("<div class=\"boxsearch\">");
			temp.append("<div class=\"componentSelect\" ></div>");
			temp.append("<div class=\"componentNameDiv\" id=\""+labelNamed+"\">");
			temp.append(MasterUtil.displayFieldName(prmModuleFieldM,request) );
			temp.append("</div>");
			temp.append("</div>");
			
			temp.append("<div class=\"componentDiv\" id=\""+htmlComponentNamed+"\">");
			temp.append(tagShow);
			temp.append("</div>");
			temp.append("</div>");
			// The placement counters adjust here; see the method comment for how they decide
			// padding.
			if(colNum==1){
				boxLeft.append(temp.toString());
				leftCount--;
				rightCount ++;
			}else{
				boxRight.append(temp.toString());
				leftCount ++;
				rightCount --;
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();
			
			colNum = colNum + 1 ;	
			// allBlock counts the finished criteria rows.
			if ( (colNum-1==prmModuleFieldM.getColumnCount()) || (!"".equalsIgnoreCase(lastRowColSpan))){ 
				previousElementGroup = 0 ;
				colNum = 1 ;
				allBlock = allBlock + 1 ;
			}		
		}
		   // Left box first, padded while leftCount is still positive, then a spacer and the right
		   // box.
		   result.append(boxLeft.toString());
		   while(leftCount > 0) {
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
		   result.append("<div class=\"spaceboxbold\"></div>\n<!--this line is the space between each boxs-->");
		   
		   // The right box is padded with empty slots while rightCount is positive.
		   result.append("<div class=\"boxbold2\">2");
		   result.append(boxRight.toString());
		   while(rightCount > 0) {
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
				   
		   int gridHeight = 130 ;
		   if( allBlock > 2){
			   gridHeight = gridHeight + (allBlock - 2)*((30));
	    	}
	    	
	    	return result.toString();
	}
	
	/**
	 * Renders the result table: hidden paging and order inputs, a header with optional add-all
	 * icon and sort buttons, then one row per search record with an add icon and formatted cells.
	 * Records whose keys already appear in the parent handler's stored actions get no add icon.
	 */
	public String listManyResult( HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		String moduleIDForAction = (String)request.getSession().getAttribute("moduleIDForAction");
		// The parent handler under moduleIDForAction+"_session" is not created when missing, so
		// the session must already hold it.
		MasterFormHandler mainForm = (MasterFormHandler)request.getSession().getAttribute(moduleIDForAction+"_session");
		
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID+"_session";
		logger.debug("entitySession==>"+entitySession);
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		if(form ==null){
			form = new EntityFormHandler() ;
			request.getSession().setAttribute(entitySession,form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		logger.debug("MasterForm==>"+MasterForm);
		if(MasterForm ==null){
			MasterForm = new MasterFormHandler() ;
			request.getSession().setAttribute(moduleSession,MasterForm);
		}
		
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		Vector vShowColumns  = MasterForm.getVShowColumnsSearch();
		logger.info("vShowColumns==>"+vShowColumns);
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		
		HashMap keyofRec = new HashMap();
		StringBuffer stringBlock = new StringBuffer();
		
		// Only the first record's KEY map is read; its field names become the key fields used to
		// describe stored rows, so every record is expected to share them.
		if (vShowSearchRecs !=null && vShowSearchRecs.size() >0 ) {		
			for	(int i = 0 ; i < 1 ; i++){
				 HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
				 logger.debug("hReturnData==>"+hReturnData);
				HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
				 logger.debug("hKeyRecords==>"+hKeyRecords);
				 Vector vKeys = new Vector(hKeyRecords.keySet());
				String keyForSearch = "" ;
				
					for ( int j = 0 ; j < vKeys.size() ; j++){
						String fieldID = (String)vKeys.get(j);
						keyofRec.put(fieldID, fieldID);
					}
			}
		}
		// Builds a block of stored parent rows for matching: "|" per stored action, then key=value
		// pairs joined by "&" from the row under the parent module's table name. Example: key ID
		// and stored rows with 5 and 7 give "|ID=5|ID=7".
		Vector storeActionLists =mainForm.getStoreActionList();
		
		if (storeActionLists !=null && storeActionLists.size() >0 ) {
			for	(int i = 0 ; i < storeActionLists.size() ; i++){
				HashMap hStoreActions = (HashMap)storeActionLists.get(i);
				Vector vKeysAction = new Vector(hStoreActions.keySet());
				// Each stored action map starts a new segment, whatever number of entries it
				// holds.
				stringBlock.append("|");
				for(int j = 0; j <vKeysAction.size() ; j++){
					String key = (String)vKeysAction.get(j);
					HashMap hTables = (HashMap)hStoreActions.get(key);
					HashMap hReturnData = (HashMap)hTables.get(mainForm.getModuleM().getTableName());
					ArrayList tempLoopKey = new ArrayList(keyofRec.keySet());
					for (int b = 0 ; b < tempLoopKey.size(); b++){
						String tempKey = (String)tempLoopKey.get(b);
						// The value comes from the stored row for the parent table; a missing key
						// is concatenated as "null".
						stringBlock.append(tempKey+"="+(String)hReturnData.get(tempKey));
						if (b < tempLoopKey.size()-1){
							stringBlock.append("&");
						}
					}
				}
			}
		}
		// Any value for LIST_MANY_TAB, even empty, switches the add icons to addRecordOnTab.
		String listOnTab = (String)request.getSession().getAttribute("LIST_MANY_TAB");
		String addRecordStr = "addRecord";
		if (listOnTab != null){
			addRecordStr = "addRecordOnTab";
		}
		// These hidden fields travel with every list post so the next load keeps entity, parent
		// module, page, page size and ordering.
		result.append("<input type=\"hidden\" name=\"entityIDForList\" value=\""+entityID+"\">");
		result.append("<input type=\"hidden\" name=\"moduleIDForAction\" value=\""+moduleIDForAction+"\">");
		result.append("<input type=\"hidden\" name=\"page\" value=\""+MasterForm.getPage()+"\">");
		result.append("<input type=\"hidden\" name=\"volumePerPage\" value=\""+MasterForm.getVolumePerPage()+"\">");
		result.append("<input type=\"hidden\" name=\"loadUpdateValue\" value=\"\">");
		
		// Ordering values are escaped by DisplayFormatUtil.displayHTML before entering the
		// attribute.
		result.append("<input type=\"hidden\" name=\"orderBy\" value=\"" + DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderBy()) + "\">");
		result.append("<input type=\"hidden\" name=\"orderByType\" value=\"" + DisplayFormatUtil.displayHTML(MasterForm.getSearchOrderByType()) + "\">");
		
		result.append("<div class=\"listtablearea\">");
		result.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		result.append("  <tr><!-- Header -->");
		EntityM entityM = form.getEntityM();
		result.append("<td class=\"headtable2\" align=\"center\">");
		// Copy-all shows one icon calling the add function with 'All' and the record count, so the
		// client clears every row's add icon.
		if(form.getEntityM().isCopyAllList()){
			result.append("<div name=\"selectAll\" class=\"addicon\" onclick=\""+addRecordStr+"('All','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
		}
		result.append("</td>");
		for ( int i = 0 ; i < vShowColumns.size() ; i++ ){
			ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(i);
			result.append("<td class=\"headtable1 "+moduleM.getModuleID()+"_"+moduleM.getFieldID()+"_header"+"\">");
			result.append("    	<div class=\"orderColumnDiv\" id=\"orderColumnDivID\" >");
			result.append("		<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			result.append("			<tr>");
			result.append("				<td>");
			result.append("    			<div class=\"fontheadtable1\">"+MasterUtil.displayFieldName(moduleM,request)+"</div>");
			result.append("    			</td>");			
			result.append("    			<td class=\"orderDivArea\">");
			// Sort buttons appear only when the total result count is above zero; each passes the
			// column index, field id, direction and result container id.
			if( MasterForm.getAllSearchResultData() > 0){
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
		// The empty-result row spans data columns plus one, plus one more when checkboxes or
		// radios are shown. Example: 4 columns with checkboxes gives 6.
		int allColumn = 0 ;
		if (entityM.isShowCheckBox() || entityM.isShowRadio() ) { 
			allColumn  = allColumn + 1 ;
		}
		allColumn  = allColumn + vShowColumns.size() + 1;
		
		// With no records, one row shows "no data found" after a search has been clicked,
		// otherwise the search prompt text.
		if (vShowSearchRecs.size() == 0) {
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
		for (int i = 0 ; i < vShowSearchRecs.size() ; i++ ){
			 HashMap hReturnData = (HashMap)vShowSearchRecs.get(i);
			 logger.debug("hReturnData==>"+hReturnData);
			HashMap hKeyRecords = (HashMap)hReturnData.get("KEY");
			 logger.debug("hKeyRecords==>"+hKeyRecords);
			 Vector vKeys = new Vector(hKeyRecords.keySet());
			String keyForSearch = "" ;
			
				// keyForSearch is "field=value" pairs joined by "&" in the key map's iteration
				// order, such as "ID=5" or "A=1&B=2".
				for ( int j = 0 ; j < vKeys.size() ; j++){
					String fieldID = (String)vKeys.get(j);
					String valueKey = (String)hKeyRecords.get(fieldID);
					keyForSearch = keyForSearch + fieldID+"="+valueKey;
					if((j+1) != vKeys.size()){
						keyForSearch = keyForSearch + "&";
					}
				}
			
				// Rows alternate by index, 0 as ROW and 1 as ROW_ALT; only update mode adds the
				// hover class swap.
				if( MasterForm.isSearchForUpdate()){
					result.append("<tr class=\""+( (i%2==0)? "ROW" : "ROW_ALT") +"\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\""+(i%2==0?"this.className='ROW'":"this.className='ROW_ALT'")+"\">");	
				}else{
					result.append("<tr class=\""+( (i%2==0)? "ROW" : "ROW_ALT") +"\">");
				}
			
		    result.append("<td width=\"4%\" align =\"center\"  height=\"19\" class=\"datatable2\" >");
		     
		    // The add icon is drawn only when MasterUtil.checkBlockbuttonList returns false for
		    // the stored block and this record's key string; its span id "select_"+i is what the
		    // add function empties.
		    if(MasterUtil.checkBlockbuttonList(stringBlock, keyForSearch) == false){
		    	result.append("<span id=\"select_"+i+"\">");
		    	
		    	result.append("	<div name=\"select\" class=\"addicon\" onclick=\""+addRecordStr+"('"+i+"','"+form.getMainModuleID()+"','"+MasterForm.getVShowSearchRecord().size()+"')\" ></div>");
		        result.append("</span>");
		    }
			result.append("</td>");
			
			String onclickEvent = "" ;
			// In update mode every cell calls loadForUpdate with the key string, first prefixed
			// with slashes before special characters and then HTML-encoded.
			if( MasterForm.isSearchForUpdate()){
				onclickEvent = "onclick=\"loadForUpdate('"+DisplayFormatUtil.forHTML(DisplayFormatUtil.addSlashAtFrontOfSpecialChar(keyForSearch))+"','"+i+"')\"";
			}
			
			 String popupflag = (String)request.getSession().getAttribute("popupFlag");
			 
			 System.out.println("sdfdfdf="+popupflag);
			 
			 
			 String str1 = "";
				str1  = "$('input[name='PROVINCE']').html('AAAA')";
			 
			for ( int j = 0 ; j < vShowColumns.size() ; j++ ){
				ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
				// A blank or null cell value becomes &nbsp; so the cell keeps its height.
				String strSearchResult=MasterUtil.getInstance().displaySearchResult(moduleM, hReturnData, MasterForm.getHAllobjects());
				String tagStr = "" ;
				if( strSearchResult == null || strSearchResult.trim().equalsIgnoreCase("")){
					strSearchResult = "&nbsp;";
				}
				
				if( MasterForm.isSearchForUpdate()){
					tagStr = "<span style=\"cursor: hand\" "+onclickEvent+">"+strSearchResult+"</span>";
				}else{
					tagStr = "<span style=\"cursor:hand; \"  >"+strSearchResult+"</span>";
				}
				
				// Cells center unless the field sets a non-empty alignment.
				String align = "center" ;
				if( moduleM.getAlignment() != null && !"".equals(moduleM.getAlignment()) ) {
					align = moduleM.getAlignment();
				}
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
	
	
	/**
	 * Builds the list's JavaScript: searchResult resets to page 1 with no ordering;
	 * changePageAndSize sets page and page size; both call submitListMany. addRecord posts the
	 * index and module to ProcessManyListServlet, empties the matching add icons and calls
	 * createRow, which reloads manyRelation.jsp into the parent's MG element.
	 */
	public String listManyEventScript(HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		
		String moduleMain = (String)request.getSession().getAttribute("moduleIDForAction");
		
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID+"_session";
		logger.debug("entitySession==>"+entitySession);
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		
		if(form ==null){
			form = new EntityFormHandler() ;
			request.getSession().setAttribute(entitySession,form);
		}
		logger.debug("form.getMainModuleID()==>"+form.getMainModuleID());
		String module = form.getMainModuleID();
		
		// Compared with equals on the code itself, so the template code must be non-null here and
		// matching is case-sensitive.
		String templateCode = form.getEntityM().getTemplateCode();
		if(templateCode.equals("PB1")){
			templateCode = "ProfesionalBlue_01";
		}else if(templateCode.equals("PS1")){
			templateCode = "ProSilver";
		}else if(templateCode.equals("PSJ")){
			templateCode = "ProSilverJSON";
		}
		
		
		// Fields are looked up inside this dialog element, so the list has to be rendered within
		// "#many_"+module+"_dialog".
		String mfDialog = "#many_"+module+"_dialog";
		// handleForm "Y", empty ordering and page "1" are set before the form is posted.
		result.append("function searchResult() {" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=orderBy]').val(\"\");" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=orderByType]').val(\"\");" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=page]').val(\"1\");" );
		result.append(" submitListMany();" );
		result.append("}" );

		// The page-size value is copied into volumePerPage before posting, so a size change takes
		// effect with the page number given.
		result.append("function changePageAndSize(pageNum) {" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=handleForm]').val(\"Y\");" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=page]').val(pageNum);" );
		result.append("	var selectPerPage = jQuery('"+mfDialog+"').find('input[name=selectPerPage]').val();" );
		result.append("	jQuery('"+mfDialog+"').find('input[name=volumePerPage]').val(selectPerPage);" );
		result.append(" submitListMany();" );
		result.append("}" );

		// Posts the whole list form synchronously to ManualServlet naming LoadListManyManual and
		// replaces the dialog content with the reply.
		result.append("function submitListMany() {" );
		result.append("	var dataString =jQuery('#many_"+module+"').serialize();" );
		result.append("	var uri = \""+request.getContextPath()+"/ManualServlet?className=com.syvaza.display.many.LoadListManyManual\";" );
		result.append("	jQuery.ajax({" );
		result.append("	   type: \"POST\"," );
		result.append("	   url: uri," );
		result.append("	   data: dataString," );
		// async false blocks until the reply arrives, so afterSearchListManual, called when
		// defined, sees the new content.
		result.append("	   async:   false,"); 
		result.append("	   success: function(data){" );
		result.append("		$('"+mfDialog+"').html(data);" );
		result.append("		try{" );
		result.append("			afterSearchListManual();" );
		result.append("		}catch(e){}" );
		result.append("	   }" );
		result.append("	});" );
		result.append("}" );
		
		
		// The index and module go in the query string of the POST URL; the request has no body.
		result.append("function addRecord(index,module,allSize) {");
			result.append("	var uri = \""+request.getContextPath()+"/ProcessManyListServlet?index=\"+index+\"&module=\"+module;");
			result.append("	jQuery.ajax({");
			result.append("		type: \"POST\",");
			result.append("		url: uri,");
			result.append("		success: function(data) {");
			// For 'All', every span from select_0 to select_(allSize-1) is emptied; otherwise only
			// the clicked one.
			result.append("			if (index == 'All') {");
			result.append("				for (i=0;i< allSize;i++) {");
			result.append("					jQuery(\"#select_\"+i).html('');");
			result.append("				}	");
			result.append("			} else { ");
			result.append("				jQuery(\"#select_\"+index).html('');");
			result.append("			}");
			result.append("			createRow(data);");
			result.append("		} ");
			result.append("	});	");
		result.append("}");
		// Reloads the template's manyRelation.jsp into the parent module's MG element, then calls
		// the parent's manualJS when defined.
		result.append("function createRow(data,index) {");
			result.append("	try { ");
			result.append("		jQuery.ajax({");
			result.append("			type: \"POST\",");
			result.append("			url: \""+request.getContextPath()+"/entity/"+templateCode+"/manyRelation.jsp\",");
			result.append("			success: function(data){");
			result.append("				jQuery('#"+moduleMain+"MG').html(data);");
			result.append("				try {");
			result.append("					"+moduleMain+"manualJS();");
			result.append("				} catch(e) {");
			result.append("				}");
			result.append("			}");
			result.append("		});");
			result.append("	} catch(e) {");
			result.append("		alert(e);");
			result.append("	}");
		result.append("}");
		
		return result.toString();
	}
	
	/**
	 * Renders the paging bar: total count, "Page x of y", previous and next buttons and a
	 * page-size select. Nothing but an empty tablearea div is emitted when there are no records.
	 */
	public String pagginglistMany( HttpServletRequest request){
		
		StringBuffer result = new StringBuffer();
		String entityID = (String)request.getSession().getAttribute("entityIDForList");
		String entitySession = entityID+"_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		
		if(form ==null){
			form = new EntityFormHandler() ;
			request.getSession().setAttribute(entitySession,form);
		}
		String moduleSession = form.getMainModuleID()+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm ==null){
			MasterForm = new MasterFormHandler() ;
			request.getSession().setAttribute(moduleSession,MasterForm);
		}
		
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
		MasterForm.getVShowColumnsSearch();
		// The record vector must be non-null, since its size decides whether the bar is shown.
		Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
		
		result.append("<div class=\"tablearea\">");
		// The bar appears only when the current page holds records.
		if( vShowSearchRecs.size() >0){
			result.append("<br>");
			result.append("<TABLE width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> ");
			result.append("<tr>");
			result.append("<td class=\"text-pagging\" width=\"60%\"> ");
			result.append("Total Records found :&nbsp;<b>"+MasterForm.getAllSearchResultData()+" </b>");
			result.append("</td>");
			
			result.append("<td class=\"text-pagging\" align=\"right\">");				
				// Page count rounds up: 45 records at 10 per page gives 4, and since 40 is below
				// 45 it becomes 5; 40 records stays at 4. Page size must not be 0, or the division
				// throws.
				int allPage  = MasterForm.getAllSearchResultData()/MasterForm.getVolumePerPage();
				if( (allPage*MasterForm.getVolumePerPage()) < MasterForm.getAllSearchResultData()){
					allPage = allPage + 1 ;
				}
		    result.append("Page <b>"+MasterForm.getPage()+"</b> of <b>"+allPage+"</b>");
			result.append("</td>");
			
			result.append("<td class=\"text-pagging\" align=\"right\">");
			
			// Previous is disabled on page 1, and next when the current page equals the page
			// count; enabled buttons call changePageAndSize with page minus or plus one.
			if( MasterForm.getPage() !=1 ){
					result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\" onclick=\"changePageAndSize('"+(MasterForm.getPage()-1)+"')\">");
			}else{
			    result.append("|&nbsp;<input type=\"button\" name=\"previous\" value=\"|<\"  disabled=\"disabled\">");
			}
			result.append("&nbsp;<b>"+MasterForm.getPage()+"</b> &nbsp;");
			
			if( allPage != MasterForm.getPage()	){
				result.append("<input type=\"button\" name=\"next\" value=\">|\" onclick =\"changePageAndSize('"+(MasterForm.getPage()+1)+"')\">&nbsp;| ");
			}else{
			    result.append("<input type=\"button\" name=\"next\" value=\">|\"  disabled=\"disabled\">&nbsp;| ");
			}
			
			result.append("</td>");			
			
			result.append("<td class=\"text-pagging\" align=\"right\" ><b>");
			result.append("View&nbsp; ");													
			result.append("	<select name=\"selectPerPage\"  onchange=\"changePageAndSize('1')\"> ");								
				// Options come from the item-per-page map of the EAFCoreMaster configuration, read
				// by keys "1" to n where n is the map size, so keys must run consecutively from
				// "1".
				Vector v  = new Vector(LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().keySet());
				for (int i = 0; i <v.size();i++){
					// Each value is parsed as an int, so it must be numeric; the option equal to
					// the current page size is selected. Example: {"1":"10","2":"20"} with size 20
					// selects the second.
					if (MasterForm.getVolumePerPage() ==  Integer.parseInt((String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1)))){
						result.append("<option value=\""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"\" selected >"+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"</option>");
					}else{
						result.append("<option value=\""+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"\" >"+(String)LoadXML.getLoadXML("EAFCoreMaster").getItemPerPageMap().get(Integer.toString(i+1))+"</option>");										
					}
				}
			result.append("	</select>&nbsp;per page </b> ");
			result.append("</td> ");
			result.append("</tr> ");
			result.append("</TABLE>");
		}
		result.append("<br>");
		result.append("</div>");
		
		
		return result.toString();
	}
	
	/**
	 * Always returns an empty string.
	 */
	public String excelTemplate( HttpServletRequest request){
		StringBuffer result = new StringBuffer();
		return result.toString();
	}
	/**
	 * Runs the same layout as htmlCode but returns JSON instead of markup: an array of [errors,
	 * field descriptors, page values]. Each descriptor carries row start and end flags, row
	 * number, box class and id in two-column mode, label, ids, input markup and question and
	 * hidden flags; the page values hold the filler count, buttons, dependency script, long-label
	 * rows, question label ids and sourceEventScript.
	 */
	public String htmlJson(HttpServletRequest request){
		JSONArray jsonResult = new JSONArray();
		JSONArray errorObj = new JSONArray();
		JSONArray objectArray = new JSONArray();
		JSONObject otherValue = new JSONObject();
		logger.debug("Module Many Start generate page");
				
		String entityID = (String)request.getSession().getAttribute("entityID");
		String module = (String)request.getSession().getAttribute("module");
		String moduleSession = module+"_session";
		MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(MasterForm ==null){
			MasterForm = new MasterFormHandler() ;
			request.getSession().setAttribute(moduleSession,MasterForm);
		}
		
		FormHandleManager formHandleManager = (FormHandleManager) request.getSession(true).getAttribute("formHandlerManager");
		if(formHandleManager==null){
			formHandleManager = new FormHandleManager();
			request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
		}
		formHandleManager.setCurrentFormHandler(moduleSession);
		
		// Fields come from the handler stored under "module"+"_session", as in htmlCode.
		Vector vResult = MasterForm.getVMasterModelMs();

		// Each form error is added to the first array as it is, without HTML.
		if(MasterForm.hasErrors()){
			Vector v  = MasterForm.getFormErrors();
			for (int i = 0; i < v.size(); i++) {
				errorObj.put(v.elementAt(i));
			}
		}
		
		Vector vAllDependencys = new Vector();
	  	int visibleElementNum = vResult.size();
	  	int colNum = 1 ;
	  	int previousElementGroup = 0 ;
		int nextFieldGroup = 0 ;
	  	String lastRowColSpan = "";
	  	int voidBlock = 5 ;
	  	HashMap longLabelRow = new HashMap();
		HashMap questionaireRow = new HashMap();
	  	int rowNum = 0;
	  	boolean rowHidden = false ;
	  	for ( int i = 0; i < visibleElementNum; i++){
	  		if ((i + 1) != visibleElementNum){
	  			prmModuleFieldM = (ModuleFieldM)vResult.get(i+1) ;  
	  			nextFieldGroup = prmModuleFieldM.getFieldGroup() ; 
	  		}else{
				nextFieldGroup = 0 ;
			}
	  		ModuleFieldM prmModuleFieldM = new ModuleFieldM() ;
	  		prmModuleFieldM = (ModuleFieldM)vResult.get(i) ;
	  		
	  		String labelNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"LabelField";
	  	  	String htmlComponentNamed = prmModuleFieldM.getModuleID()+"_"+prmModuleFieldM.getFieldID()+"_"+"InputField";
	  	
			// Input markup is built for every field, hidden ones included, and sent as tagShow.
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request,entityID, prmModuleFieldM.getFieldID(), MasterForm,"MANY");

			
			if (prmModuleFieldM.getVDependencyFields().size()>0){
				vAllDependencys.addElement(prmModuleFieldM);
			}
			
			// Capped at 2 for row closing, while spans use the full count, the same as in
			// htmlCode.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount() ;
			if ( fixedColumnCount >2 ){
				fixedColumnCount = 2 ;
			}
			// Per-field defaults: empty class, box id and label, and false flags unless a branch
			// below sets them.
			JSONObject jsonObj = new JSONObject();
			boolean startRow = false ;
			boolean oneFieldOneRow = false ;
			String classText = "";
			String boxid = "";
			String showLabel = "";
			boolean questionFlag = false;
			// The row number is taken before a possible close increments rowNum, so a row-ending
			// field reports its own row.
			int jsonRowNum = rowNum;
			boolean endRow = false;
			boolean isHedden = false;
			
			// Visible fields set startRow when the row opens at column 1, on a group change or
			// after a hidden-started row; HD and PIC fields go to the else branch.
			if(!"HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) && !"PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				if (colNum == 1 || (previousElementGroup != prmModuleFieldM.getFieldGroup()) || rowHidden){ 
					startRow = true;
				}
				rowHidden = false ;
				
				
				// A merged field gets oneFieldOneRow and the module's full column count.
				if(prmModuleFieldM.isMergeFlag()){
					fixedColumnCount = MasterForm.getModuleM().getColumnCount() ;
					oneFieldOneRow = true ;
				}
				
				// Next group differs before the last column: the row ends after this field, as in
				// htmlCode.
				if( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount){
					int spanValue = 1+4*(MasterForm.getModuleM().getColumnCount()-colNum) ;
					lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
					oneFieldOneRow = true ;
				}else{
					lastRowColSpan = "" ;
				}
				logger.debug("columnCount :"+fixedColumnCount);
				logger.debug("oneFieldOneRow : "+oneFieldOneRow);
				logger.debug("colNum : "+colNum);
				
				// Box class and id are set only in two-column mode; full-width fields keep them
				// empty.
				if(!oneFieldOneRow){
					if(colNum == 1){	
						classText = "textbox50left";
						boxid = module+"boxLeft_"+rowNum;
					}else{
						classText = "textbox50right";
						boxid = module+"boxRight_"+rowNum;
					}		

					String label  = MasterUtil.displayFieldName(prmModuleFieldM,request);	
					if (label.length() > 17){
						longLabelRow.put(rowNum,rowNum);
					}
					showLabel = label+MasterUtil.displayManDate(prmModuleFieldM);
				}else{				
					// Only a first-column full-width field carries a label; questions set
					// questionFlag and record the label id instead of the long-label row.
					if (colNum == 1 ){
						String label  = MasterUtil.displayFieldName(prmModuleFieldM,request);	
						if (prmModuleFieldM.isQuestionFlag()){
							questionaireRow.put(labelNamed,labelNamed);
						}else if (label.length() > 17){
							longLabelRow.put(rowNum,rowNum);
						}
						showLabel = label+MasterUtil.displayManDate(prmModuleFieldM);
						if (prmModuleFieldM.isQuestionFlag()){
							questionFlag = true;
						}
					}
				}
			}else{
				// A hidden field that would start a row marks it rowHidden, so that row reports no
				// endRow.
				if(colNum == 1 || (previousElementGroup != prmModuleFieldM.getFieldGroup()) ){ 				
					rowHidden = true ;
				}			
			
				if( (nextFieldGroup != prmModuleFieldM.getFieldGroup()) && colNum != fixedColumnCount){
					int spanValue = 1+4*(MasterForm.getModuleM().getColumnCount()-colNum) ;
					lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
				}else{
					lastRowColSpan = "" ;
				}
				// isHedden marks HD and PIC descriptors.
				isHedden = true;
			}
			previousElementGroup = prmModuleFieldM.getFieldGroup();		
			colNum = colNum + 1 ;
			// endRow is true when the row closes, unless the row is still flagged rowHidden.
			if ( (colNum-1==fixedColumnCount) || (!"".equalsIgnoreCase(lastRowColSpan))){ 			
				if (!rowHidden){
					endRow = true;
				}
				previousElementGroup = 0 ;
				colNum = 1 ;
				voidBlock  = voidBlock - 1 ;
				rowNum = rowNum + 1 ;
				rowHidden = false ;
			}
			// If any put fails, the error is logged and this field's descriptor is not added.
			try {
				jsonObj.put("startRow",startRow);
				jsonObj.put("rowNum",jsonRowNum);
				jsonObj.put("oneFieldOneRow",oneFieldOneRow);
				jsonObj.put("classText",classText);
				jsonObj.put("boxid",boxid);
				jsonObj.put("labelNamed",labelNamed);
				jsonObj.put("label",showLabel);
				jsonObj.put("htmlComponentNamed",htmlComponentNamed);
				jsonObj.put("tagShow",tagShow);
				jsonObj.put("questionFlag",questionFlag);
				jsonObj.put("endRow",endRow);
				jsonObj.put("isHedden",isHedden);
				objectArray.put(jsonObj);
			} catch (JSONException e) {
				logger.error("ERROR", e);
			}
	  	}
		// Buttons and dependency script match those appended by htmlCode.
		String buttonTag = DisplayButton.displayDivButton(request,MasterForm.getModuleM().getModuleID(),MasterForm.getProcessMode());
		String strJavaScript = FT003_ProSilverObjUtil.generateJavaScript(vAllDependencys,request, true,false) ;
		// Long-label row numbers and question label ids are copied out of the maps as JSON arrays.
		JSONArray longLabel = new JSONArray();
		for ( Object key  : longLabelRow.keySet() ){	
			longLabel.put(key);
		}
		
		JSONArray questionaire = new JSONArray();
		for ( Object key  : questionaireRow.keySet() ){	
			questionaire.put(key);
		}
		
		try {
			// The filler count is not clamped: 3 closed rows give 2, 7 give -2, so the client
			// decides the padding.
			otherValue.put("voidBlock",voidBlock);
			otherValue.put("buttonTag",buttonTag);
			otherValue.put("strJavaScript",strJavaScript);
			otherValue.put("longLabel",longLabel);
			otherValue.put("questionaire",questionaire);
			otherValue.put("sourceEventScript",sourceEventScript(request));
		} catch (JSONException e) {
			logger.error("ERROR", e);
		}
		// Order is fixed: errors first, then field descriptors, then page values.
		jsonResult.put(errorObj);
		jsonResult.put(objectArray);
		jsonResult.put(otherValue);
		logger.debug("json : "+jsonResult.toString());
		return jsonResult.toString();
	}
	
}
