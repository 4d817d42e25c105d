/*
 * Produces HTML fragments for server-rendered forms: a select box built from code/description
 * pairs, and a whole field layout for one module made of row and slot divs. ManualLoadOneWebModule
 * first merges stored field settings into the caller's field list through createVMasterModelMs,
 * which finds each match with getModuleFieldM. It then walks the merged list once, carrying row
 * and column counters across iterations to decide where rows open and close. The module handler it
 * reads lives in the HTTP session under the module name plus "_session", so later calls for the
 * same module share it.
 */
package com.syvaza.util;

import com.syvaza.display.FT003_ProSilverObjUtil;
import com.syvaza.pcms.model.ListBoxDataM;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.MasterUtil;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class HTML{
	
	static Logger logger = Logger.getLogger(HTML.class);
	
	public static final String DISPLAY_MODE_VIEW= "VIEW";
	public static final String DISPLAY_MODE_EDIT= "EDIT";
	public static final String DISPLAY_MODE_HIDEN= "HIDEN";
	public static final String DISABLED = "disabled";
	public static String READ_ONLY = "readOnly";
	public static String doubleQuote="\"";
	
	// Builds a select box; in view mode it is disabled and only the selected option is listed
	public static String displayListBox(Vector <ListBoxDataM> vect,String value,String id,String style,String mode,String action) {
		
		// Any mode other than EDIT or VIEW, including HIDEN and null, matches neither branch, so
		// the method returns an empty string; the comparison is case-sensitive.
		StringBuilder HTML = new StringBuilder("");
		
		if(DISPLAY_MODE_EDIT.equals(mode)){  
			HTML.append("<select name='").append(id).append("'");			
			HTML.append(" class='").append(style).append("'");	
			HTML.append(" ").append(action).append(" >");				   
			// The placeholder option has an empty value, so submitting without a choice sends an
			// empty string.
			HTML.append("<option value='").append("'").append(">").append("--Please Select--").append("</option>");
			// A null vector yields a select that holds only the placeholder.
			if(vect!=null){
				for(ListBoxDataM dataM:vect){	
					
					// An option is marked selected only when its code is non-null and equals
					// value, so a null value selects nothing and the placeholder shows first.
					if(dataM.getCode()!=null && dataM.getCode().equals(value)){
						HTML.append("<option value ='").append(dataM.getCode()).append("'");	
						HTML.append(" ").append("selected>").append(dataM.getDesc()).append("</option>");
					}else{	
						HTML.append("<option value ='").append(dataM.getCode()).append("'");
						HTML.append(" >").append(dataM.getDesc()).append("</option>");
					}					
				}
			}	
			HTML.append("</select>");
		}else if(DISPLAY_MODE_VIEW.equals(mode)){
			HTML.append(" <select name='").append(id).append("'");			
			HTML.append(" class='").append(style).append("'");	
			HTML.append(" ").append(" disabled >");	
			HTML.append("<option value='").append("' ").append(">").append("--Please Select--").append("</option>");
			if(vect!=null){
				for(ListBoxDataM dataM:vect){					
					// Entries that don't match are skipped, so a value matching no code leaves the
					// disabled box with only the placeholder.
					if(dataM.getCode()!=null && dataM.getCode().equals(value)){
						HTML.append("<option value ='").append(dataM.getCode()).append("'");	
						HTML.append(" ").append("selected>").append(dataM.getDesc()).append("</option>");
					}					
				}
			}	
			HTML.append("</select>");
		}
		
		return HTML.toString();
		
	}
	
	/**
	 * Copies display and search settings from the matching stored field onto each field of vParam
	 * in place and returns vParam itself. Fields with no match are left unchanged. Field group and
	 * merge flag are not copied, so layout grouping comes from vParam.
	 */
	public static Vector createVMasterModelMs(Vector<ModuleFieldM> vParam, Vector vResult){
		ModuleFieldM moduleM = null;
		for(ModuleFieldM moduleField : vParam){
			moduleM = getModuleFieldM(vResult, moduleField.getFieldID());
			if(moduleM != null){
				moduleField.setAlignment(moduleM.getAlignment());
				moduleField.setColumnCount(moduleM.getColumnCount());
				moduleField.setConditionTabFlag(moduleM.isConditionTabFlag());
				moduleField.setFilterFlag(moduleM.isFilterFlag());
				moduleField.setJoinSearchTable(moduleM.getJoinSearchTable());
				moduleField.setKeepHistory(moduleM.isKeepHistory());
				moduleField.setMfID(moduleM.getMfID());
				moduleField.setModuleID(moduleM.getModuleID());
				moduleField.setObjProperty(moduleM.getObjProperty());
				moduleField.setObjType(moduleM.getObjType());
				moduleField.setOnlyGUIFlag(moduleM.isOnlyGUIFlag());
				moduleField.setQuestionFlag(moduleM.isQuestionFlag());
				moduleField.setSearchCriteria(moduleM.isSearchCriteria());
				moduleField.setSearchFromTo(moduleM.isSearchFromTo());
				moduleField.setSearchIgnoreCase(moduleM.isSearchIgnoreCase());
				moduleField.setSearchLike(moduleM.isSearchLike());
				moduleField.setSearchShow(moduleM.isSearchShow());
				moduleField.setShowFieldName(moduleM.getShowFieldName());
				moduleField.setTableName(moduleM.getTableName());
				moduleField.setToDateField(moduleM.getToDateField());
				moduleField.setUseDuplicateFunc(moduleM.isUseDuplicateFunc());
				moduleField.setVDependencyFields(moduleM.getVDependencyFields());
				moduleField.setViewFlag(moduleM.isViewFlag());
				moduleField.setVValidateCodes(moduleM.getVValidateCodes());
			}
		}
		return vParam;
	}
	
	/**
	 * Scans in order and returns the first entry whose field ID equals fieldID, or null if none
	 * does; every entry must be a ModuleFieldM with a non-null field ID, or the cast or equals
	 * call throws.
	 */
	public static ModuleFieldM getModuleFieldM(Vector vResult, String fieldID){
		ModuleFieldM moduleM = null;
		for(int i=0; i<vResult.size(); i++){
			moduleM = (ModuleFieldM) vResult.get(i);
			if(moduleM.getFieldID().equals(fieldID)){
				return moduleM; 
			}
		}
		return null;
	}
	//To Generate Web page by Manual mode
	public static String ManualLoadOneWebModule(HttpServletRequest request,Vector<ModuleFieldM> vParam)
	{
		StringBuffer strBuf=new StringBuffer();
		
		String entityID = request.getParameter("entityID");
        String module= request.getParameter("module");
        
		logger.debug("entityID >> ");
		logger.debug("module >> ");
		
		// If no handler is stored yet, a new one is created and stored, and the rest of the method
		// works from that fresh handler.
		String  moduleSession=module+"_session";
		// The module name is escaped because it is written into the id attributes of the row and
		// slot divs.
		String moduleHtml = escapeHtml(module);
	    //Get Master Form On Session
	    MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
	    if (MasterForm==null){
	    	MasterForm = new MasterFormHandler(); 
	    	request.getSession().setAttribute(moduleSession,MasterForm);
	    }

	    Vector vResult = createVMasterModelMs(vParam, MasterForm.getVMasterModelMs());
	    
	    // support  vector manual function 
		Vector vAllDependencys = new Vector();
		int visibleElementNum = vResult.size();// Number of element in vector(vResult)
		int colNum =1;// Number of display Colums
		// previousElementGroup and colNum carry across iterations: a change of field group, or
		// colNum back at 1, starts a new row.
		int previousElementGroup = 0;
		int nextFieldGroup = 0;
		String lastRowColSpan = "";
		int voidBlock = 5; // block
		HashMap longLabelRow = new HashMap();
		HashMap questionaireRow = new HashMap();
		int rowNum = 0;
		// Set when a row begins with an HD or PIC field, which writes no row div; the next visible
		// field must then open one, and the row close must not emit a closing div.
		boolean rowHidden = false; 
		//Get Field Data From VMasterModelMs 
		for(int i=0;i<visibleElementNum;i++)
		{//for 1
			
			// Looks one field ahead; for the last field the next group is taken as 0, so a last
			// field in a non-zero group ends its group.
			if ((i+1) != visibleElementNum){
				ModuleFieldM prmModuleFieldM = (ModuleFieldM) vResult.get(i+1);
				nextFieldGroup = prmModuleFieldM.getFieldGroup();
			}else{
				nextFieldGroup = 0;
			}
			
			ModuleFieldM prmModuleFieldM =new ModuleFieldM();
			prmModuleFieldM = (ModuleFieldM) vResult.get(i);
		
			String labelNamed=prmModuleFieldM.getModuleID() +"_"+ prmModuleFieldM.getFieldID()+"_"+"LabelField";
			String htmlComponentNamed=prmModuleFieldM.getModuleID() +"_"+ prmModuleFieldM.getFieldID()+"_"+"InputField";
			String tagShow = FT003_ProSilverObjUtil.displayTagDivTheme(request, entityID, prmModuleFieldM.getFieldID(), MasterForm,"MANY");
		
			if(prmModuleFieldM.getVDependencyFields().size()>0){// support vector manual function
				vAllDependencys.addElement(prmModuleFieldM);
			}
			
			// At most three columns are laid out; a module column count of 5 still places 3 fields
			// per row unless a field has the merge flag.
			int fixedColumnCount = MasterForm.getModuleM().getColumnCount();
			if (fixedColumnCount > 3) {
				fixedColumnCount = 3;
			}
			
			// HD and PIC fields get no label or slot div, but they still advance colNum and so use
			// up a column position.
			if("HD".equalsIgnoreCase(prmModuleFieldM.getObjType()) || "PIC".equalsIgnoreCase(prmModuleFieldM.getObjType())){
				
				if(colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup()){
					rowHidden = true;
				}
				
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					// The span covers the columns left in the row at four cells each, plus one,
					// using the uncapped module count; a count of 3 with colNum 1 gives 1+4*(3-1)
					// = 9.
					int spanValue = 1+(4 * (MasterForm.getModuleM().getColumnCount()-colNum));
					lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
				}else{
					lastRowColSpan ="";
				}
				
				strBuf.append(tagShow);
			}else{
			//Row
			    if (colNum == 1 || previousElementGroup != prmModuleFieldM.getFieldGroup() || rowHidden){
					//new row
			        strBuf.append("<div class=\"textbox1\" id=\""+ moduleHtml +"boxField_"+ rowNum +"\">");
				}
				
			    // Cleared only after the check above, so a visible field after a hidden one still
			    // opens its row div.
			    rowHidden = false;
			    
				boolean oneFieldOneRow = false; 
				// A merged field fills the whole row: it restores the uncapped column count and
				// takes the single-slot branch.
				if (prmModuleFieldM.isMergeFlag()){
					fixedColumnCount = MasterForm.getModuleM().getColumnCount();
					oneFieldOneRow = true; 
				}
				
				// When the group ends before the row is full, this field takes the rest of the
				// row, and the non-empty span forces the row to close after it.
				if (nextFieldGroup != prmModuleFieldM.getFieldGroup() && colNum != fixedColumnCount) {
					int spanValue = 1+(4 * (MasterForm.getModuleM().getColumnCount()-colNum));
					lastRowColSpan = " colspan=\""+Integer.toString(spanValue)+"\" ";
					oneFieldOneRow = true;
				}else{
					lastRowColSpan ="";
				}
				logger.debug("columnCount :" +fixedColumnCount);
				logger.debug("oneFieldOneRow : "+ oneFieldOneRow);
				logger.debug("colNum : "+ colNum);
				
				if (!oneFieldOneRow){//1 row 2 slot; 
					
					// Two-slot rows use textbox50 for up to two columns and textbox30 for three.
					if(fixedColumnCount <= 2){
						strBuf.append("<div class=\"textbox50\" id=\""+ moduleHtml +"boxLeft_"+ rowNum +"\">");
					}else{
						strBuf.append("<div class=\"textbox30\" id=\""+ moduleHtml +"boxLeft_"+ rowNum +"\">");
					}
					
					//Label for left
					String label =MasterUtil.displayFieldName(prmModuleFieldM,request);
					// Labels over 17 characters record their row number in longLabelRow.
					if(label.length() > 17){
						longLabelRow.put(rowNum, rowNum);
					}
					logger.debug("label : "+ label);
					strBuf.append("<div class=\"componentSelectPop\" ></div>");
					strBuf.append("<div class=\"componentNameDivPop\" id=\""+labelNamed+ "\" >");
					strBuf.append(label+MasterUtil.displayManDate(prmModuleFieldM));
					strBuf.append("</div>");
					
					
					strBuf.append("	<div class=\"componentDivPop\" id=\""+htmlComponentNamed+ "\" >");
					strBuf.append(tagShow);
					strBuf.append("</div>");//End
					
					strBuf.append("</div>");//End
				}else {//1 row 1 slot;		 
					
					// A merged field is always full width; otherwise the slot width follows the
					// column count.
					if (prmModuleFieldM.isMergeFlag()){
						strBuf.append("<div class=\"textbox100\" id=\""+ moduleHtml +"boxRight_"+ rowNum +"\">");
					}else if(fixedColumnCount == 1){
						strBuf.append("<div class=\"textbox100\" id=\""+ moduleHtml +"boxRight_"+ rowNum +"\">");
					}else if(fixedColumnCount == 2){
						strBuf.append("<div class=\"textbox50\" id=\""+ moduleHtml +"boxLeft_"+ rowNum +"\">");
					}else{
						strBuf.append("<div class=\"textbox30\" id=\""+ moduleHtml +"boxLeft_"+ rowNum +"\">");
					}
				
					strBuf.append("<div class=\"componentSelectPop\" ></div>");
					strBuf.append("<div class=\"componentNameDivPop\" id=\""+labelNamed+ "\" >");
					String label =MasterUtil.displayFieldName(prmModuleFieldM,request);
					// Question fields are recorded in questionaireRow by label id instead of being
					// checked for label length.
					if(prmModuleFieldM.isQuestionFlag()){
						questionaireRow.put(labelNamed, labelNamed);
					}else if(label.length() > 17){
						longLabelRow.put(rowNum, rowNum);
					}
					strBuf.append(label+MasterUtil.displayManDate(prmModuleFieldM));
					strBuf.append("</div>");//End
					
					// For a question field the slot closes right after the label and an ansField
					// row div opens, so the input sits below the question; the closing div after
					// tagShow then closes that answer div.
					if(prmModuleFieldM.isQuestionFlag()){
						strBuf.append("</div>");//End
						strBuf.append("<div class=\"textbox1\" id=\""+ moduleHtml +"ansField_"+ rowNum +"\">");
					}
					
					strBuf.append("	<div class=\"componentDivPop\" id=\""+htmlComponentNamed+"\" >");
					strBuf.append(tagShow);
					strBuf.append("</div>");//End
					
					strBuf.append("</div>");//End	
				}
			}
			
			previousElementGroup = prmModuleFieldM.getFieldGroup();		
			colNum++;	
			// A row ends when the fields placed reach the column count or a span was set; with 2
			// columns the second field closes it. If rowHidden is set no row div was opened, so
			// none is closed; then the counters reset and rowNum moves on.
			if ((colNum-1) == fixedColumnCount || !"".equalsIgnoreCase(lastRowColSpan)){
				if (!rowHidden){
					strBuf.append("</div>");
				}
				previousElementGroup =0;
				colNum =1;
				voidBlock--;
				rowNum++;
				rowHidden =false;
			}
			
		}//for 1
		
		return strBuf.toString();
	}

	/**
	 * Replaces ampersand, angle brackets and both quote marks with HTML entities; other characters
	 * pass unchanged and null returns null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
