/*
 * Serves one spreadsheet-import screen, choosing its work from the "mode" request parameter. The
 * imported rows live in the session under "EXCEL_VECTOR" as a Vector of maps from table name to
 * field-value map, with key field names under "EXCEL_KEY". Edit, delete and validate change or
 * check those rows, cancel drops them, save merges them into the form's store-action list, and
 * export writes that list to an .xls file. The module's MasterFormHandler is read from the session
 * as module+"_session", and setRequest must run before processManual because every branch reads
 * the stored request.
 */
package com.veldenia.utility.excel;

import com.syvaza.utility.FileUtil;
import com.syvaza.utility.excel.ExcelUtil;
import com.veldenia.ERP.ExcelDataManual;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import manual.eaf.many.ProcessExcelMany;

import org.apache.log4j.Logger;

public class ProcessExcelManyManual implements ManualInterface{
	
	private static final transient Logger logger = Logger.getLogger(ProcessExcelMany.class);
	/**
	 * Set only by setRequest; until then it is null and processManual cannot run.
	 */
	HttpServletRequest request;
	
	
	/**
	 * Returns the cleaned value for edit, "moreChildFlag" or "" for save, an encoded query string
	 * for export, and "" for other modes or a failed export; the mode parameter must be present.
	 */
	@Override
	public String processManual() {
		
		String mode        = request.getParameter("mode");
		String module      = request.getParameter("module");
		logger.debug("ProcessExcelManyManual module :"+module+" /mode :"+mode);
		System.out.println("ProcessExcelManyManual module :"+module+" /mode :"+mode);
		String result      = "";
		
		
		// Updates one cell: index picks the row in EXCEL_VECTOR, and the field list gives the
		// field's table and type; if no field matches fieldId, nothing changes and the raw value
		// is returned.
		if(mode.equals("edit"))
		{
			String fieldId = request.getParameter("fieldId");
			// Zero-based position in EXCEL_VECTOR; non-numeric text throws NumberFormatException.
			int index = Integer.parseInt(request.getParameter("index"));
			String value   = request.getParameter("value");
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");
			
			
			
			Vector vResult = form.getVMasterModelMs();
			ModuleFieldM moduleM; 
			for(int i=0;i<vResult.size();i++)
			{
				moduleM = (ModuleFieldM)vResult.get(i);
				
				if(moduleM.getFieldID().equals(fieldId))
				{
					Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
					
					HashMap tableHash = (HashMap)tempVector.get(index);
					HashMap fieldData = (HashMap)tableHash.get(moduleM.getTableName());
					
					logger.debug("Before Data==>"+fieldId+" : "+value);
					System.out.println("Before Data==>"+fieldId+" : "+value);
					
					if(value != null)
					{
						value = value.trim();
						value = MasterUtil.cleanDataFormat(value,moduleM.getObjProperty());
					}
					
					logger.debug("Data==>"+moduleM.getFieldID()+" : "+value);
					System.out.println("Data==>"+moduleM.getFieldID()+" : "+value);
					// A blank or null value removes the field from the row instead of storing an
					// empty string.
					if("".equalsIgnoreCase(value) || value == null)
					{
						fieldData.remove(fieldId);
					}
					else if("DB".equalsIgnoreCase(moduleM.getObjType()))
					{
						// Fields of type DB hold dates: checkBCDate adjusts the text, which is
						// then parsed as day/month/year into a java.sql.Date; any failure drops
						// the field instead of keeping text that cannot be parsed.
						try
						{
							value = form.checkBCDate(moduleM, value);
							
							// Locale.US gives a Gregorian calendar whatever the server's default
							// locale is.
							SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
							Date dateData = new Date(dateFormat.parse(value).getTime());
							logger.debug("Date data ===>"+dateData);
							fieldData.put(fieldId, dateData);
						}
						catch(Exception e)
						{
							logger.error("ERROR",e);
							fieldData.remove(fieldId);
						}
					}
					else
					{
						fieldData.put(fieldId, value);
					}
				
					// Only the first field with this ID is applied.
					break;
				}
			}
			
			// The cleaned text goes back so the page can show what was stored.
			return value;
		}
		else if(mode.equals("save"))
		{
			
			MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");
			Vector vStoreActions = form.getStoreActionList();
			form.getVMasterModelMs();
			
			logger.debug("Save excel before :"+vStoreActions);
			
			Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
			logger.debug("tempVector :"+tempVector);
			
			
			
			// An optional class named in the session may rewrite the rows before merging; it is
			// loaded by reflection, and if loading fails the rows stay unchanged.
			if(request.getSession().getAttribute("ExcelDataManual") != null)
			{
				String className = (String)request.getSession().getAttribute("ExcelDataManual");
				try {
					request.getSession().setAttribute("ExcelDataManual", className);
					ExcelDataManual manual = (ExcelDataManual)Class.forName(className).newInstance();
					manual.setRequest(request);
					tempVector = manual.modifySubmitResult(tempVector);
					logger.debug("tempVector after :"+tempVector);
				}
				catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				} 
				catch (InstantiationException e) 
				{
					e.printStackTrace();
				} 
				catch (ClassNotFoundException e) 
				{
					e.printStackTrace();
				}
				
			
				
				// Removed after use, so the rewrite runs only on this save.
				request.getSession().removeAttribute("ExcelDataManual");
			}
			
			HashMap hKeys = (HashMap)request.getSession().getAttribute("EXCEL_KEY");
			HashMap hstoreAction;
		
			boolean moreChildFlag = false;
		    
		    String entityID  = (String)request.getSession().getAttribute("entityID");
		    // The tab module's moreChildFlag decides the save result; with no matching tab module,
		    // a new default TabMouleM is used.
		    TabMouleM tabModuleM =  getTabModuleFromEntityModule(entityID,module);
		    moreChildFlag = tabModuleM.isMoreChildFlag();
		  
			// สร้าง key set ขึ้นมา เพราะสามารถอัพเดต object เดียวกันได้
			for(int i=0;i<tempVector.size();i++)
			{
				// Each row gets its own single-entry action map, keyed "UPDATE" or "INSERT".
				hstoreAction = new HashMap();
				HashMap tableHash = (HashMap)tempVector.get(i);					
				HashMap newKey = getKeyHashFromExcel(tableHash,hKeys);  // key ใหม่ที่ได้จาก Excel
				logger.debug("newKey :"+newKey);
				
				// A row with key values is matched against existing UPDATE actions; a row with
				// none is always queued as an INSERT.
				if(newKey != null && newKey.size() > 0)
				{
					boolean foundUpdateHash = false;
					for(int j=0;j<vStoreActions.size();j++)
					{
						HashMap oldStoreHash = (HashMap)vStoreActions.get(j);
						
						for(Object process : oldStoreHash.keySet())
						{
							if(process.equals("UPDATE"))
							{
								HashMap oldTableHash = (HashMap)oldStoreHash.get(process);
								HashMap oldKey = getKeyHash(oldTableHash);
								logger.debug("Compare oldKey :"+oldKey);
								if(compareKeyHash(oldKey,newKey))
								{
									logger.debug("compareKeyHash true");
									// Merge: for each table in the matched UPDATE, the row's
									// fields overwrite fields of the same name and fields the row
									// lacks are kept, e.g. old {A=1,B=2} plus row {B=3} gives
									// {A=1,B=3}.
									Iterator oldTableIterator = oldTableHash.keySet().iterator();
									while(oldTableIterator.hasNext())
									{
										Object oldTable 	= oldTableIterator.next();
										HashMap oldFieldHash = (HashMap)oldTableHash.get(oldTable);
										HashMap newFieldHash = (HashMap)tableHash.get(oldTable);
										Iterator fieldIterator = newFieldHash.keySet().iterator();
										
										while(fieldIterator.hasNext())
										{
											Object fieldName = fieldIterator.next();
											oldFieldHash.put(fieldName, newFieldHash.get(fieldName));
										}
										
										oldTableHash.put(oldTable, oldFieldHash);
									}
									hstoreAction.put("UPDATE", oldTableHash);
									// The merged action moves to the end of the list; the breaks
									// that follow stop the scan, since the list has just changed
									// under index j.
									vStoreActions.removeElementAt(j);
									vStoreActions.add(hstoreAction);
									foundUpdateHash = true;
									break;
								}
								
							}
						}
						
						if(foundUpdateHash)
							break;
					}
					// No UPDATE shares this row's key, so the whole row is queued as a new INSERT.
					if(!foundUpdateHash)
					{
						hstoreAction.put("INSERT", tableHash);
						vStoreActions.add(hstoreAction);
					}
				}
				else
				{
					hstoreAction.put("INSERT", tableHash);
					vStoreActions.add(hstoreAction);
				}
				
			}
		    
		
			form.setStoreActionList(vStoreActions);
			logger.debug("Save excel after :"+vStoreActions);
			// Stored back so later requests for this module see the merged actions.
			request.getSession().setAttribute(module+"_session", form);
			
			return moreChildFlag?"moreChildFlag":"";
		}
		else if(mode.equals("export"))
		{
						
			String entityID  = (String)request.getSession().getAttribute("entityID");
			
			
			
			try{
				HashMap constantList = ConstantSystem.constantList;
				ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM)constantList.get("UPLOAD_REPOSITORY");
				String uploadRepository = "";
				// If the constant is null or empty, the path falls back to separator plus "temp",
				// relative to the filesystem root.
				if(UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue()))
				{
					uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
				}
			
				String filePath = uploadRepository+File.separator+"temp";
				// The file takes the session user name plus ".xls", so each export replaces that
				// user's previous file.
				String fileName = (String)request.getSession().getAttribute("userName");
				
				String schemaName = MasterUtil.getDynamicSchema(request);
				MasterDAO dao       = MasterDAOFactory.getMasterDAO(entityID,schemaName);
				HashMap hKeys = dao.getFieldKeyInfo(module);
				
				
				// Column order is key fields first, in the key map's iteration order, then module
				// fields in form order; a field that is both keeps its first place, because
				// re-putting a key does not move it in a LinkedHashMap.
				LinkedHashMap lhFieldColumn = new LinkedHashMap();
				
				Vector vKeys = new Vector(hKeys.keySet());
				for(int i=0;i<vKeys.size();i++)
				{
					lhFieldColumn.put(vKeys.get(i), vKeys.get(i));
				}
				
				MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(module+"_session");
				Vector vResult = form.getVMasterModelMs();
				
				
				ModuleFieldM moduleFieldM;
				for(int k=0;k<vResult.size();k++)
				{
					moduleFieldM = (ModuleFieldM)vResult.get(k);
					lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
				}
				ExcelUtil excelUtil = new ExcelUtil();
				

				Vector allData = excelUtil.convertEAFHashToVector(new Vector(lhFieldColumn.keySet()),form.getStoreActionList());
				// The old file is deleted before the new one is written.
				FileUtil.deleteDir(filePath+File.separator+fileName+".xls");
		        excelUtil.write(filePath+File.separator+fileName+".xls", allData);
		        
		        // Both parts are URL-encoded as UTF-8 so the caller can append them to a download
		        // request.
		        result = "filePath="+URLEncoder.encode(filePath,"UTF-8")+"&fileName="+URLEncoder.encode(fileName,"UTF-8");

		        System.out.println("result export : "+result);
				return result;
			}
			catch(Exception e)
			{
				// On any failure the error is logged and the method falls through to return "".
				logger.error("ERROR",e);
			}
		}
		else if(mode.equals("cancel"))
		{
			// Clears all four import attributes, discarding the uploaded rows and their validation
			// results.
			request.getSession().removeAttribute("EXCEL_KEY");
			request.getSession().removeAttribute("EXCEL_VECTOR");
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_REDFIELD");
		}
		else if(mode.equals("validate"))
		{
			String moduleSession = module+"_session";
			MasterFormHandler MasterForm = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
			Vector vResult = MasterForm.getVMasterModelMs();
			ExcelUtil excelUtil = new ExcelUtil();
			
			Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
			
			Vector error = new Vector();
			HashMap redField = new HashMap();
			
			if(tempVector != null)
			{
				for(int i=0;i<tempVector.size();i++)
				{
					// validateEachRow returns a Vector: item 0 is a map of fields to mark, item 1
					// the error text for the row.
					Vector errorData = excelUtil.validateEachRow(vResult,(HashMap)tempVector.get(i));
					
					HashMap redMark = (HashMap)errorData.get(0);
					if(redMark != null && redMark.size() > 0)
					{
						// Marks are keyed by zero-based row index, while the message below counts
						// from 1, e.g. index 0 becomes "Error on row 1".
						redField.put(i, redMark);
					}
					
					String errMsg   = (String)errorData.get(1);		// ข้อความที่จะแสดง เวลามี error
					if(errMsg != null && !"".equalsIgnoreCase(errMsg))
					{
						error.add( "Error on row "+(i+1)+" :"+errMsg);
					}
				}
			}
			
			// Results are replaced on each validation, and are stored empty when there are no
			// rows.
			request.getSession().removeAttribute("EXCEL_ERROR");
			request.getSession().removeAttribute("EXCEL_REDFIELD");
			
			request.getSession().setAttribute("EXCEL_ERROR",error);
			request.getSession().setAttribute("EXCEL_REDFIELD",redField);
		}
		else if(mode.equals("delete"))
		{
			// Each value is a zero-based row index as text, matched against String.valueOf(i), so
			// "03" would not select row 3.
			String[] deleteRow = request.getParameterValues("deleteRow");
			logger.debug("deleteRow 1 ===> "+Arrays.toString(deleteRow));
		
			Vector tempVector = (Vector)request.getSession().getAttribute("EXCEL_VECTOR");
			
			Vector newTemVector = new Vector();
			if(deleteRow != null)
			{
				Arrays.sort(deleteRow);
			}
			logger.debug("tempVector first ===> "+tempVector);
			
			
			if(deleteRow != null)
			{
				List<String> listDelete = Arrays.asList(deleteRow);
				logger.debug("listDelete ===> "+listDelete);
				
				// Kept rows stay in order but are renumbered, e.g. deleting "1" from four rows
				// turns old rows 0,2,3 into 0,1,2; with no deleteRow the session rows are left as
				// they were.
				for(int i=0;i<tempVector.size();i++)
				{
					if(!listDelete.contains(String.valueOf(i)))
					{
						newTemVector.add((HashMap)tempVector.get(i));
					}
				}
				logger.debug("tempVector second ===> "+newTemVector);
				
				request.getSession().setAttribute("EXCEL_VECTOR",newTemVector);
				return result;
			}
		}
		
		return result;
	}
	@Override
	public void setRequest(HttpServletRequest req) 
	{
		request = req;
		
	}
	/**
	 * Returns the "KEY" map held in a table's field map of an existing action; if several tables
	 * carry one, the last in iteration order wins, and an empty map is returned when none does.
	 */
	private HashMap getKeyHash(HashMap tableHash) {
		
		HashMap newKey = new HashMap();
		for(Object table : tableHash.keySet())
		{	
			HashMap fieldData = (HashMap)tableHash.get(table);
			
			if(fieldData.containsKey("KEY"))
			{
				newKey = (HashMap)fieldData.get("KEY");
			}
		}
		return newKey;
	}
	/**
	 * True only when every key in oldKey is in newKey with an equal value; extra keys in newKey
	 * are ignored and an empty oldKey matches anything, e.g. {ID=7} matches {ID=7,CODE=A}.
	 */
	private boolean compareKeyHash(HashMap oldKey, HashMap newKey) {
		
		boolean allKeyMatch = true;
		for(Object key : oldKey.keySet())
		{
			if(!newKey.containsKey(key))
			{
				allKeyMatch = false;
				break;
			}
			
			String oldValue = (String)oldKey.get(key);
			String newValue = (String)newKey.get(key);
			
			
			if(!oldValue.equals(newValue))
			{
				allKeyMatch = false;
				break;
			}
		}
		
		return allKeyMatch;
	}
	
	/**
	 * Gathers, across all tables of one row, each non-null value whose field name is a key of
	 * hKeys (the values of hKeys are not read); when two tables hold the same key field, the later
	 * table's value wins.
	 */
	private HashMap getKeyHashFromExcel(HashMap tableHash, HashMap hKeys) {
		
		HashMap newKey = new HashMap();
		
		Iterator iterator = tableHash.keySet().iterator();
		Object table,keyField;
		HashMap fieldData;
		while(iterator.hasNext())
		{
			table 			=	iterator.next();
			fieldData		=	(HashMap)tableHash.get(table);
			Iterator keyIterator	=	hKeys.keySet().iterator();
			Object data		=	null;
			
			while( keyIterator.hasNext() )
			{
				keyField =	keyIterator.next();
				if( fieldData.containsKey(keyField) )
				{
					data	=	fieldData.get(keyField);
					if(data != null)
					{
						newKey.put(keyField, data);
					}
				}
			}
		}
		return newKey;
	}
	/**
	 * Scans each tab of the entity stored as entityID+"_session" and returns the first tab module
	 * whose ID equals module, ignoring case; otherwise a new TabMouleM.
	 */
	private TabMouleM getTabModuleFromEntityModule(String entityID,String module)
	{
		TabMouleM tabModuleM = new TabMouleM();
		
		String entitySession =  entityID+"_session";
		EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entitySession);
		
		Vector entityTabs = form.getEntityM().getEntityTabs();
		HashMap hTabs     = form.getTabHasMap();
		
		if(entityTabs.size() != 0){
			EntityTabM entityTabM;
			TabM	   tabM;
			
			for(int i=0;i<entityTabs.size();i++)
			{
				entityTabM = (EntityTabM)entityTabs.get(i);
				tabM	   = (TabM)hTabs.get(entityTabM.getTabID());
				
				Vector tabModuleMs  = tabM.getTabModuleMs();
			
				if(tabModuleMs.size() != 0 && tabModuleMs.size() != 0)
				{
					TabMouleM tabModuleM1;
					for(int j=0;j<tabModuleMs.size();j++)
					{
						tabModuleM1 = (TabMouleM)tabModuleMs.get(j);
						if(tabModuleM1.getModuleID().equalsIgnoreCase(module))
						{
							tabModuleM  = tabModuleM1;
							return tabModuleM;
						}
						
					}

				}

			}
			return tabModuleM;
		}
		return tabModuleM;
	}
	/**
	 * Returns a new empty map.
	 */
	private HashMap saveEntityForChildFlag()
	{
		HashMap keySet = new HashMap();
		HashMap moduleHash = new HashMap();
		
		
		return keySet;
	}
}
