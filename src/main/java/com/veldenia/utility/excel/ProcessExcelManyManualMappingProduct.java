/*
 * Carries out the spreadsheet-import steps that a page asks for through the mode parameter. It
 * works on the rows an upload left in the session under EXCEL_VECTOR, where each row maps a table
 * name to a map of field ID to value. Edit changes one cell, and validate fills in product details
 * by REF_CODE and rebuilds the error and red-mark lists. Save turns every row into an INSERT
 * action on the module's form handler, export writes those actions to a per-user .xls file, and
 * cancel clears the import's session attributes. The request must be supplied through setRequest
 * before processManual runs, and the module's form handler must already be in the session under
 * the module name plus "_session".
 */
package com.veldenia.utility.excel;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.excel.ExcelUtil;
import com.master.constant.ConstantSystem;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ConstantSystemM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.master.util.ManualInterface;
import com.master.util.MasterUtil;

import java.io.File;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import manual.eaf.many.ProcessExcelMany;

import org.apache.log4j.Logger;

public class ProcessExcelManyManualMappingProduct implements ManualInterface {
	private static final transient Logger logger = Logger.getLogger(ProcessExcelMany.class);
	
	/**
	 * Request whose parameters and session every mode reads; it stays null until setRequest is
	 * called.
	 */
	HttpServletRequest request;
	

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String processManual() {
		String mode = request.getParameter("mode");
		String module = request.getParameter("module");
		
		logger.debug("ProcessExcelManyManual module :" + module + " /mode :" + mode);
		System.out.println("ProcessExcelManyManual module :" + module + " /mode :" + mode);
		
		String result = "";
		// Edit needs fieldId, a zero-based row index and the new value. The field definition is
		// found by ID, so its table name, object property and type decide where and how the value
		// is stored. An unknown field, a missing row vector or an index outside the rows leaves
		// the data unchanged.
		if (mode.equals("edit")) {
			
			String fieldId = request.getParameter("fieldId");
			int index = Integer.parseInt(request.getParameter("index"));
			String value = request.getParameter("value");
 			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			
			Vector vResult = form.getVMasterModelMs();
			for(int i = 0 ; i < vResult.size() ;i++){
				ModuleFieldM moduleM = (ModuleFieldM) vResult.get(i);
				if(moduleM.getFieldID().equals(fieldId)){
					//Update in vector	
					Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");
					if (tempVector == null || index < 0 || index >= tempVector.size()) {
						break;
					}
 					HashMap tableHash = (HashMap)tempVector.get(index);
 					HashMap fieldData = (HashMap) tableHash.get(moduleM.getTableName());
  					
 					logger.debug("Before Data==>"+fieldId+" : "+value);
 					System.out.println("Before Data==>"+fieldId+" : "+value);
 					
					// A value of only blanks trims to empty, so it removes the field below rather
					// than storing blanks.
					if (value != null) {
						value = value.trim();
						value = MasterUtil.cleanDataFormat(value,moduleM.getObjProperty());
					}
					logger.debug("Data==>"+moduleM.getFieldID()+" : "+value);
					System.out.println("Before Data==>"+fieldId+" : "+value);
					
					// An empty or absent value removes the field from the row instead of storing
					// an empty string.
					if("".equalsIgnoreCase(value) || value == null){
						fieldData.remove(fieldId);
						break;
					}else{
					//DB Object like Date DateTime Timestamp
						if("DB".equalsIgnoreCase(moduleM.getObjType())){
							// The value passes through the form's checkBCDate and is then parsed
							// as dd/MM/yyyy in the US locale into a java.sql.Date. A value that
							// fails is logged and the field is removed, so the row never keeps
							// unparsed date text.
							try {
								value = form.checkBCDate(moduleM, value);
								SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
								Date dateData = new Date(dateFormat.parse(value).getTime());
								logger.debug("Date data ===>" + dateData);
								
								fieldData.put(fieldId, dateData);
							} catch (Exception e) {
								logger.error("ERROR",e);
								fieldData.remove(fieldId);
							}
						}else{
							fieldData.put(fieldId, value);
						}
					}
					
					break;
				}else{
					continue;
				}
			}
		
		} else if (mode.equals("save")) {
			// Save turns each uploaded row, in order, into its own map whose single key is INSERT.
			// That list replaces the form's store actions.
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			
			
			Vector vStoreActions = new Vector();
			Vector vResult = form.getVMasterModelMs();
			HashMap hstoreAction = null;
			
			logger.debug("Save excel before :"+vStoreActions);
			Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR");
			
			HashMap hKeys = (HashMap)request.getSession().getAttribute("EXCEL_KEY");
			HashMap newKey = null;
			HashMap tableHash = null;
	
			boolean moreChildFlag = false;
			
			//Get child flag on module for save function of EAF
			String entityID = (String) request.getSession().getAttribute("entityID");
			// The child flag comes from the tab module found in the entity form handler stored
			// under the entity ID plus "_session". When no tab holds the module, a new TabMouleM
			// is used.
			TabMouleM tabModuleM = getTabModuleFromEntityModule(entityID,module);
			moreChildFlag = tabModuleM.isMoreChildFlag();
			
			
			
 			for(int i = 0 ; i < tempVector.size() ;i++){
				hstoreAction = new HashMap();
				
				tableHash = (HashMap)tempVector.get(i);
				newKey = getKeyHashFromExcel(tableHash,hKeys);
				logger.debug("newKey :"+newKey);
				
				hstoreAction.put("INSERT",tableHash);
				
				vStoreActions.add(hstoreAction);
			}
			
			form.setStoreActionList( vStoreActions);
			logger.debug("Save excel after :"+vStoreActions);
			
			// The form goes back under the same session name, so a later export reads these store
			// actions.
			request.getSession().setAttribute(module + "_session", form);
			
			// The returned "moreChildFlag" tells the caller that the module's tab has that flag
			// set; otherwise an empty string is returned.
			if(moreChildFlag)
				return "moreChildFlag";
			else
				return "";
		} else if (mode.equals("export")) {
			// Export writes whatever store actions the form holds, such as those set by save, into
			// a file named after the session user name.
			String entityID = (String)request.getSession().getAttribute("entityID");
			try {
  			HashMap constantList = ConstantSystem.constantList;
			ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
			String uploadRepository = "";
			if(UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
				uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
			}
			String filePath = uploadRepository + File.separator + "temp";
			
			String fileName = (String)request.getSession().getAttribute("userName");
			String schemaName = MasterUtil.getDynamicSchema(request);
			
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(module);	
				
			// Columns are the module's key fields first, then every field ID of the form. The
			// LinkedHashMap keeps that order and holds a key that is also a form field once, in
			// its first position. For example, keys {ID} and fields [ID, NAME] give the columns
			// ID, NAME.
			LinkedHashMap lhFieldColumn = new LinkedHashMap();
			Vector vKeys = new Vector(hKeys.keySet());
			for(int keyIndex = 0 ; keyIndex < vKeys.size();keyIndex++){
				lhFieldColumn.put(vKeys.get(keyIndex), vKeys.get(keyIndex));
			}
			
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			Vector vResult = form.getVMasterModelMs();
							
			for(int k = 0 ; k < vResult.size() ;k++){
			ModuleFieldM moduleFieldM = (ModuleFieldM) vResult.get(k);
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
			}
			
			ExcelUtil excelUtil = new ExcelUtil();
			Vector allData = excelUtil.convertEAFHashToVector(new Vector(lhFieldColumn.keySet()),form.getStoreActionList());
			
			
			// The upload servlet uses the same temp folder and the same user-name file, so the
			// earlier file is removed before the new one is written.
			FileUtil.deleteDir(filePath + File.separator + fileName + ".xls");
			excelUtil.write(filePath + File.separator + fileName + ".xls",
					allData);
				
			// Both parts are URL-encoded as UTF-8 for use in a query string. On any exception the
			// error is logged and the method falls through to return an empty string.
			result = "filePath=" + URLEncoder.encode(filePath,"UTF-8") + "&fileName=" + URLEncoder.encode(fileName,"UTF-8");
			System.out.println("result export : " + result);
			

			return result;
			
			} catch (Exception e) {
				logger.error("ERROR",e);
			}
		}else if (mode.equals("cancel")) {
			// Cancel drops the uploaded rows, key info, error list and red marks, so the next
			// upload starts from nothing.
			request.getSession().removeAttribute("EXCEL_KEY");
			request.getSession().removeAttribute("EXCEL_VECTOR");
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_REDFIELD");		
		  }else if (mode.equals("validate")) {
			HashMap hmProduct = new HashMap();
			Vector vProduct = new Vector();			
			// Data holds products separated by '$' signs, each with pipe-separated fields in the
			// order ID, name, code, reference code, brand. For example,
			// A1|Pen|P01|R9|B2$$A2|Ink|P02|R7|B2 gives two products.
			String data = request.getParameter("data");
			logger.debug(" validate data >>>>  " + data);
						
			// The pattern is a character class that matches a single '$'. A "$$" separator
			// therefore leaves an empty piece between the two signs, which the blank check skips.
			String strProduct[] = data.split("[$$]");
			logger.debug(" validate strProduct.length >>>>  " + strProduct.length);
			for (String product : strProduct) {
				if(product.trim().equalsIgnoreCase(""))
					continue;
				// The limit of -1 keeps trailing empty fields, so a product with no brand still
				// yields five entries. Each piece needs at least five fields.
				String detail[] = product.split("[|]", -1);
				
				hmProduct = new HashMap();			
				hmProduct.put("PRODUCT_ID", detail[0]);
				hmProduct.put("PRODUCT_NAME", detail[1]);
				hmProduct.put("PRODUCT_CODE", detail[2]);
				hmProduct.put("REF_CODE", detail[3]);
				hmProduct.put("BRAND_CODE", detail[4]);
				
				vProduct.add(hmProduct);
			}						
			
			logger.debug(" validate vProduct >>>>  " + vProduct);
			
			//Validate each uploaded row
			String moduleSession = module + "_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			Vector vResult = MasterForm.getVMasterModelMs();
			ExcelUtil excelUtil = new ExcelUtil();
			
			Vector error = new Vector();
			HashMap redField = new HashMap();
			HashMap rowRedField = new HashMap();
			HashMap rowError = new HashMap();
			
			Vector tempVector = (Vector) request.getSession().getAttribute("EXCEL_VECTOR"); 
			if(tempVector != null)
			for(int row = 0 ;row<tempVector.size();row++){				
				// validateEachRow gives the row's field marks at position 0 and its message at
				// position 1. Both are held by the row's upload index until the mapping below
				// decides the row's new position.
				Vector errorData =  excelUtil.validateEachRow(vResult,(HashMap)tempVector.get(row));
				
				HashMap redMark = (HashMap) errorData.get(0);
				if(redMark != null &&  redMark.size() > 0)
					rowRedField.put(row, redMark);
				String errMsg = (String) errorData.get(1);
				if(errMsg != null && !"".equalsIgnoreCase(errMsg)){
					// The message is reported once the row's position in the mapped data is known.
					rowError.put(row, errMsg);
				}
			}
			
			
			//Map Data
			
			logger.debug("tempVector before : " + tempVector);
			
			Vector vNewVector = new Vector();
			HashMap hmData,hmDataProduct;
			if(tempVector != null){
				 for (int row = 0;row < tempVector.size();row++) {		
					 	 hmData = (HashMap)tempVector.get(row);					 	 
					 	hmDataProduct = (HashMap) hmData.get("PRODUCT");
					 	
					 	// Rows are matched by the REF_CODE of their PRODUCT table, ignoring case,
					 	// and only the first matching product is used. Its ID, name, code and
					 	// brand overwrite the row's values in place.
					 	for (int j = 0;j < vProduct.size();j++) {
							hmProduct = (HashMap)vProduct.get(j);
							
							logger.debug("hmDataProduct.get('REF_CODE') : " + hmDataProduct.get("REF_CODE"));
							logger.debug("hmProduct.get('REF_CODE') : " + hmProduct.get("REF_CODE"));
							
							if(String.valueOf(hmDataProduct.get("REF_CODE")).equalsIgnoreCase(String.valueOf(hmProduct.get("REF_CODE")))){
								hmDataProduct.put("PRODUCT_ID", String.valueOf(hmProduct.get("PRODUCT_ID")));
								hmDataProduct.put("PRODUCT_NAME", String.valueOf(hmProduct.get("PRODUCT_NAME")));
								hmDataProduct.put("PRODUCT_CODE", String.valueOf(hmProduct.get("PRODUCT_CODE")));
								hmDataProduct.put("BRAND_CODE", String.valueOf(hmProduct.get("BRAND_CODE")));
								
								HashMap hmTable = new HashMap();
								hmTable.put("PRODUCT", hmDataProduct);								
								// Only rows whose REF_CODE matched a product are kept, and each is
								// rebuilt with the PRODUCT table alone, so unmatched rows and any
								// other tables are dropped from the session.
								// Example: an error on the third kept row (row 2) is reported as
								// "Error on row 3 :...".
								int newRow = vNewVector.size();
								if(rowRedField.containsKey(row))
									redField.put(newRow, rowRedField.get(row));
								if(rowError.containsKey(row))
									error.add("Error on row " + (newRow+1) + " :" + rowError.get(row));
								vNewVector.add(hmTable);
								
								break;
							}
						}
				 }
			}
			
			logger.debug("tempVector after : " + vNewVector);
			
			// The marks are keyed by zero-based positions in the kept rows and the messages count
			// those rows from 1, so both line up with the new vector.
			request.getSession().setAttribute("EXCEL_VECTOR",vNewVector);
			// The errors and marks from the upload are replaced by those of this validation, even
			// when the new lists are empty.
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_REDFIELD");
			request.getSession().setAttribute("EXCEL_ERROR",error);
			request.getSession().setAttribute("EXCEL_REDFIELD",redField);
		}

		// Edit, cancel, validate, a failed export and any other mode all return the empty string.
		return result;
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * Returns the KEY map of a table that has one, or an empty map. When several tables have one,
	 * the table the HashMap iterates last wins.
	 */
	@SuppressWarnings({"rawtypes" })
	private HashMap getKeyHash(HashMap tableHash){
		HashMap newKey = new HashMap();
		
		Iterator<?> iterator = tableHash.keySet().iterator();
		while (iterator.hasNext()) {
			Object table = iterator.next();
			HashMap fieldData = (HashMap) tableHash.get(table);
			if(fieldData.containsKey("KEY")){
				newKey = (HashMap)fieldData.get("KEY");
			}
		}
		
		return newKey;
	}
	
	/**
	 * Returns true only when every key of oldKey is in newKey with an equal value. Extra keys in
	 * newKey are ignored, and an empty oldKey gives true.
	 */
	@SuppressWarnings({"rawtypes" })
	private boolean compareKeyHash(HashMap oldKey,HashMap newKey){
		boolean allKeyMatch = true;
		
		Iterator<?> iterator = oldKey.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			
			if(newKey.containsKey(key)){				
				//Compare value
				String oldValue = (String)oldKey.get(key);
				String newValue = (String)newKey.get(key);
				
				if(!oldValue.equals(newValue)){
					allKeyMatch = false;
					break;
				}
			}else{
				allKeyMatch = false;
				break;
			}	
		}
		
		return allKeyMatch;
	}
	
	/**
	 * Collects the non-null value of every field named in hKeys from every table of the row. A key
	 * field found in two tables takes its value from the later table in HashMap order. For
	 * example, hKeys {DOC_NO} and a row with DOC_NO=A7 in one table give {DOC_NO=A7}.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private HashMap getKeyHashFromExcel(HashMap tableHash,HashMap hKeys){
		HashMap newKey = new HashMap();
		
		Iterator<?> iterator = tableHash.keySet().iterator();
		while (iterator.hasNext()) {
			Object table = iterator.next();
			HashMap fieldData = (HashMap) tableHash.get(table);
			
			Iterator<?> keyIterator = hKeys.keySet().iterator();
			while (keyIterator.hasNext()) {
				Object keyField = keyIterator.next();
				if(fieldData.containsKey(keyField)){
					Object data = fieldData.get(keyField);
					if(data != null)
					newKey.put(keyField, data);
				}
			}
		}
		
		return newKey;
	}
	
	
	/**
	 * Walks the entity's tabs in order and looks each up in the form's tab map by tab ID. It
	 * returns the first tab module whose module ID equals the given one, ignoring case; with no
	 * match it returns a new TabMouleM.
	 */
	@SuppressWarnings("rawtypes")
	private TabMouleM getTabModuleFromEntityModule(String entityID,String module){
		TabMouleM tabModuleM = new TabMouleM();
		
		String entitySession = entityID + "_session";
		EntityFormHandler form = (EntityFormHandler) request.getSession().getAttribute(entitySession);
		Vector entityTabs = form.getEntityM().getEntityTabs();
		HashMap hTabs = form.getTabHasMap();
		if (entityTabs.size() != 0) {
			for (int i = 0; i < entityTabs.size(); i++) {
				EntityTabM entityTabM = (EntityTabM) entityTabs.get(i);
				//Get Module List find match Only One Module
				TabM tabM = (TabM) hTabs.get(entityTabM.getTabID());
				Vector tabModuleMs = tabM.getTabModuleMs();
				
				if (tabModuleMs.size() != 0) {
					if(tabModuleMs.size() != 0){
						for(int j = 0 ; j < tabModuleMs.size();j++){
							TabMouleM tabModuleM1 = (TabMouleM) tabModuleMs.get(j);
							
							if(tabModuleM1.getModuleID().equalsIgnoreCase(module)){
								tabModuleM = tabModuleM1;
								return tabModuleM;
								
							}
							
						}
					}
				}
			}
		}
		
		return tabModuleM;
	}
	
	
	@SuppressWarnings("rawtypes")
	private HashMap saveEntityForChildFlag(){
		// Currently only returns an empty map
		HashMap result = new HashMap();
		
		new HashMap();
		
		return result;
	}
}
