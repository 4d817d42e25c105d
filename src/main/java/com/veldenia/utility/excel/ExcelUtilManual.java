/*
 * Builds jxl Excel workbooks from form data held in the session, and turns uploaded row maps back
 * into table-keyed maps with validation results. generateExcelToDownload collects columns from a
 * DAO and from the module's MasterFormHandler. When manualClass is set, it also runs that class to
 * get extra rows and allowed-empty columns, merges them in, and writes a sheet whose header marks
 * required columns. The fields dataManual, dataManualTable and columnAllowEmpty are shared state
 * filled by that manual class's result. setManualClass must therefore be called before
 * generateExcelToDownload for the manual path to run.
 */
package com.veldenia.utility.excel;

import com.syvaza.utility.excel.ExcelUtil;
import com.veldenia.ERP.ExcelDataManual;
import com.veldenia.EafModelUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.model.TextBoxPropM;
import com.master.util.MasterUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.log4j.Logger;

public class ExcelUtilManual extends ExcelUtil
{

	/**
	 * Only read back through its getter and logged in this class; it starts as "N".
	 */
	private String hasDataManual = "N";
	/**
	 * Table name handed to EafModelUtil.getTableValueVector when merging; set together with
	 * dataManual.
	 */
	private String dataManualTable = "";
	/**
	 * Each element is a HashMap with a "KEY" map of key column to value plus the extra fields to
	 * merge. A matched row loses its KEY, so it is skipped by every later merge on this instance.
	 */
	private Vector dataManual = new Vector();
	/**
	 * Fully qualified name of an ExcelDataManual implementation created by reflection; the empty
	 * string turns the manual path off.
	 */
	private String manualClass = "";
	/**
	 * Field IDs that stay unmarked in the header even when they carry the required validation
	 * code.
	 */
	private Vector columnAllowEmpty = new Vector();
	
	public void setHasDataManual(String hasDataManual) {
		this.hasDataManual = hasDataManual;
	}

	public String getHasDataManual() {
		return hasDataManual;
	}
	
	public void setDataManual(Vector dataManual, String table) {
		this.dataManual = dataManual;
		this.dataManualTable = table;
	}

	public void setManualClass(String manualClass) {
		this.manualClass = manualClass;
	}

	public String getManualClass() {
		return manualClass;
	}
	
	public void setColumnAllowEmpty(Vector columnAllowEmpty) {
		this.columnAllowEmpty = columnAllowEmpty;
	}

	public Vector getColumnAllowEmpty() {
		return columnAllowEmpty;
	}
	
	Logger logger = Logger.getLogger(getClass());
	public ExcelUtilManual()
	{		
		super();
	}

	/**
	 * Exports the current search results as a header row of field IDs and then one row per record,
	 * with each value taken from the record's HashMap by field ID in column order. The session
	 * chain is entityID, then "<entityID>_session", then the main module ID plus "_session". Any
	 * exception is logged and nothing is written.
	 */
	public void generateExcelToDownloadforShowSearch(HttpServletRequest request ,ServletOutputStream sos) {

		try
		{
			String entityID = (String)request.getSession().getAttribute("entityID");
			String entitySession = entityID +"_session";
			EntityFormHandler form =(EntityFormHandler)request.getSession().getAttribute(entitySession);
			String  moduleSession = form.getMainModuleID()+"_session";
			MasterFormHandler MasterForm =(MasterFormHandler)request.getSession().getAttribute(moduleSession);
			// Cloned because the loop below replaces each element with its field ID string;
			// without the clone the session's column list would lose its ModuleFieldM objects.
			Vector vShowColumns =(Vector) MasterForm.getVShowColumnsSearch().clone();
			Vector vShowSearchRecs = MasterForm.getVShowSearchRecord();
			Vector vResult = new Vector();
			logger.debug("vShowColumns>>>>>"+vShowColumns );
			logger.debug("vShowSearchRecs>>>>>"+vShowSearchRecs );
			Vector result = new Vector();
			Vector vResult2 = new Vector();
			HashMap hResult = new HashMap();
			for(int i=0 ; i < vShowSearchRecs.size() ; i++)
			{
				hResult = (HashMap)vShowSearchRecs.get(i);
				vResult2 = new Vector();
				for(int j=0 ; j < vShowColumns.size() ; j++)
				{
					ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
					vResult2.add(hResult.get(moduleM.getFieldID()));
				}
				result.add(vResult2);
			}
			for(int j=0 ; j < vShowColumns.size() ; j++)
			{
				ModuleFieldM moduleM = (ModuleFieldM)vShowColumns.get(j);
				// The display name is only logged; the header holds raw field IDs.
				logger.debug("displayFieldName>>>>>"+MasterUtil.displayFieldName(moduleM, request));
				vShowColumns.set(j, moduleM.getFieldID());
			}
			// The header goes in at index 0 only after the data rows were built, while the vector
			// still held ModuleFieldM objects.
			result.add(0, vShowColumns);
			logger.debug("result>>>>>"+result);
			writeOnStream(sos,result);
		}
		catch(Exception e)
		{
			logger.error("ERROR",e);
		}
	}

	/**
	 * Writes a two-row sheet of parameter names and their values, skipping "mode", "moduleone" and
	 * every parameter with more than one value. For example, a=1&b=2&b=3 gives header [a] and data
	 * [1].
	 */
	public void generateExcelToDownloadforModuleOne(HttpServletRequest request ,ServletOutputStream sos) {

		try{
			Vector vShowColumns = new Vector();
			Vector vShowData = new Vector();
			// Copied because the servlet parameter map cannot be modified, and a LinkedHashMap
			// keeps the request's parameter order.
			java.util.Map<String, String[]> parameters = new LinkedHashMap<String, String[]>(request.getParameterMap());
			parameters.remove("mode");
			parameters.remove("moduleone");
			java.util.Set set = parameters.entrySet();
			java.util.Iterator it = set.iterator();
			while(it.hasNext()){
				java.util.Map.Entry<String,String[]> entry = (java.util.Map.Entry<String,String[]>)it.next();
				String paramName = entry.getKey();
				String[] paramValues= entry.getValue();
				if(paramValues.length == 1)
				{
					String paramValue =paramValues[0];
					vShowColumns.add(paramName);
					vShowData.add(paramValue);
				}
			}
			logger.debug("vShowColumns>>>>>"+vShowColumns );
			logger.debug("vShowData>>>>>"+vShowData );
			Vector result = new Vector();
			
			result.add(vShowColumns);
			result.add(vShowData);
			logger.debug("result>>>>>"+result);
			writeOnStream(sos,result);			

		}
		catch(Exception e)
		{
			logger.error("ERROR",e);
		}
	}	
	
	/**
	 * Column order comes from a LinkedHashMap. DAO key fields go in first, then module fields,
	 * then manual fields added by the merge, and a repeated name keeps its first position.
	 */
	public void generateExcelToDownload(HttpServletRequest request ,ServletOutputStream sos) {
		logger.debug("dev generateExcelToDownload : ");
		String module = request.getParameter("module");
		String entityID = (String)request.getSession().getAttribute("entityID");
		
		try
		{
			String schemaName = MasterUtil.getDynamicSchema(request);
			MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID, schemaName);
			HashMap hKeys = dao.getFieldKeyInfo(module);
			
			Vector vNotNull = new Vector();
			LinkedHashMap lhFieldColumn = new LinkedHashMap();
			
			// The key names come from a HashMap key set, so their order among themselves is not
			// fixed.
			Vector vKeys = new Vector(hKeys.keySet());
			for(int i=0; i < vKeys.size(); i++){
				lhFieldColumn.put(vKeys.get(i),vKeys.get(i));
			}	
			logger.debug("lhFieldColumn 1 : "+lhFieldColumn);
			MasterFormHandler form =(MasterFormHandler)request.getSession().getAttribute(module+"_session");
			Vector vResult =form.getVMasterModelMs();
			logger.debug("dev form.getStoreActionList() >>>"+form.getStoreActionList());
			Vector vData = form.getStoreActionList();
			
			logger.debug("hasDataManual : "+getHasDataManual());
			logger.debug("getManualClass : "+getManualClass());
			// Runs before the field loop because it sets columnAllowEmpty, which that loop reads.
			if(!getManualClass().equalsIgnoreCase("")){
				//มี Class จัดการ Data Manual ... ให้ เรียก Class นั้นมาทำ
				ExcelDataManual manual = (ExcelDataManual) Class.forName(getManualClass()).newInstance();
				manual.setRequest(request);
				HashMap hmData = manual.processExport();
				setColumnAllowEmpty((Vector) hmData.get("EXCEL_ALLOW_EMPTY"));
				logger.debug("getColumnAllowEmpty() : "+getColumnAllowEmpty());
				// If the result has no manual data, dataManual and its table keep their earlier
				// values.
				if(hmData.containsKey("EXCEL_VECTOR_DATA_MANUAL")){
					setDataManual((Vector) hmData.get("EXCEL_VECTOR_DATA_MANUAL"),(String) hmData.get("EXCEL_VECTOR_DATA_MANUAL_TABLE"));
				}
				
				logger.debug("dataManual : "+dataManual);
			}
			
			for( int k=0 ; k< vResult.size() ; k++)
			{
				ModuleFieldM moduleFieldM = (ModuleFieldM)vResult.get(k);
				Vector vCodes = moduleFieldM.getVValidateCodes();
				String strValidate = "";
				if(vCodes.contains("VC00001") && !getColumnAllowEmpty().contains(moduleFieldM.getFieldID())){ //NOT NULL
					vNotNull.add(moduleFieldM.getFieldID());
				}
				lhFieldColumn.put(moduleFieldM.getFieldID(), moduleFieldM.getFieldID());
			}
			logger.debug("lhFieldColumn 2 : "+lhFieldColumn);
			logger.debug("Data : "+form.getStoreActionList());
			// The merge adds the manual row's field names to lhFieldColumn, so it must run before
			// the key set is read below.
			if(!getManualClass().equalsIgnoreCase("")){//ทำ mapping กับ Data manual
				vData = mergeWithDataManual(form.getStoreActionList(), lhFieldColumn);
			}
			
			logger.debug("lhFieldColumn 3 : "+lhFieldColumn);
			Vector allData = convertEAFHashToVector(new Vector(lhFieldColumn.keySet()),vData);
			writeOnStreamManual(sos,allData,vNotNull);
		}
		catch(Exception e)
		{
			logger.error("ERROR",e);
		}
	}

	//manual writeOnStream
	public void writeOnStreamManual(ServletOutputStream sos,Vector allData,Vector vNotNull) throws IOException{
		try {
			WorkbookSettings wbSettings = new WorkbookSettings();
	    	wbSettings.setLocale(new Locale("en", "EN"));
	   		WritableWorkbook workbook = Workbook.createWorkbook(sos,wbSettings);
	        // A single sheet named "Sheet"; cell (col,row) maps directly to the Vector indexes.
	        workbook.createSheet("Sheet", 0);
	        WritableSheet excelSheet = workbook.getSheet(0);
			String rowLog ="";
			String fieldValue ="";
			for(int row=0; row < allData.size(); row++){
				logger.debug("row "+row+" ======================= dev add style ");
				rowLog ="";
				fieldValue ="";
				Vector rowData =(Vector) allData.get(row);
				for(int col=0; col < rowData.size(); col++){
					rowLog +="|"+(rowData.get(col))+"|";
					// A new font and format is built for each cell, Times by default.
					WritableFont redBoldUnderline = new WritableFont(WritableFont.TIMES); //default style
					if(vNotNull.contains(rowData.get(col).toString()) && row ==0){//ช่อง ไหน ที่ ต้อง ใส่ข้อมูล เป็น red text
						// The required header style is Times 10 bold with a single underline in
						// red.
						redBoldUnderline = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false,UnderlineStyle.SINGLE, Colour.RED);
					}
					addLabel(excelSheet, col, row, (String)rowData.get(col),new WritableCellFormat(redBoldUnderline)); 
				}
				logger.debug(rowLog);logger.debug("======================= ");
			}
			// write must come before close; only WriteException is caught here, so an IOException
			// reaches the caller.
			workbook.write();
			workbook.close();
		} catch (WriteException e) {
			logger.error("ERROR",e);
		}
	}

	/**
	 * Turns on wrapping on the given format before the label uses it.
	 */
	private void addLabel(WritableSheet sheet, int column, int row, String s,WritableCellFormat style) throws WriteException,     RowsExceededException
	{
        style.setWrap(true);            
        Label label = new Label(column, row, s ,style);
        sheet.addCell(label);
	}

	/**
	 * Builds {tableName: {fieldID: value}} for each uploaded row, using the table name of the
	 * first module field for every field. Non-empty values are stored as strings, except object
	 * type "DB", which is parsed as dd/MM/yyyy into a Date. A parse failure is logged and the
	 * field left out. Empty "TB" fields take the text box default, and other empty fields are
	 * omitted. If the session setup fails, the returned map is empty.
	 */
	public HashMap convertVectorToEAFHash(HttpServletRequest request ,String moduleId , Vector dataVect)
	{
		HashMap result = new HashMap();
		Vector tempVector = new Vector();
		Vector error = new Vector();
		HashMap redField = new HashMap();
		try
		{
			String moduleSession = moduleId+"_session";
			MasterFormHandler MasterForm =(MasterFormHandler)request.getSession().getAttribute(moduleSession);
			Vector vResult = MasterForm.getVMasterModelMs();
			HashMap  objHTMLHashMap =MasterForm.getHAllobjects();
			ModuleFieldM tempMo =(ModuleFieldM)vResult.get(0);
			String tableName = tempMo.getTableName();
			HashMap keyColumn=(HashMap)request.getSession().getAttribute("EXCEL_KEY");
			
			logger.debug("dataVect : "+dataVect);
			for(int i=0 ;i< dataVect.size() ; i++)
			{
				HashMap dataRow =(HashMap)dataVect.get(i);
				HashMap tableHash = new HashMap();
				HashMap fieldData = new HashMap();
				StringBuilder PKFieldKey = new StringBuilder("");
				try
				{
					for( int k=0 ; k< vResult.size() ; k++)
					{
						ModuleFieldM moduleM =(ModuleFieldM)vResult.get(k);
						String tempData =(String)dataRow.get(moduleM.getFieldID());
						// The check is case-insensitive against the empty string, so null and ""
						// both take the default branch.
						if(tempData !=null && !"".equalsIgnoreCase(tempData))
						{
							try{
								if(moduleM.getObjType().equals("DB")){
									SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
									Date dateData = new Date(dateFormat.parse(tempData).getTime());
									fieldData.put(moduleM.getFieldID(),dateData );

								}else{
									fieldData.put(moduleM.getFieldID(),tempData );

								}
							}
							catch (Exception e) 
							{
								logger.error("ERROR",e);
							}
						}else
						{
							if("TB".equalsIgnoreCase(moduleM.getObjType()))
							{
								// The field properties are looked up first by object type, then by
								// the field's mfID.
								HashMap hFieldProps = (HashMap)objHTMLHashMap.get(moduleM.getObjType());
								Object obj = hFieldProps.get(moduleM.getMfID());
								TextBoxPropM txtBoxM = (TextBoxPropM)obj;
								fieldData.put(moduleM.getFieldID(),txtBoxM.getDefaultValue() );
							}
						}
					}
					tableHash.put(tableName, fieldData);		
					logger.debug("tableHash : "+tableHash);
					// Element 0 holds the field marks and element 1 the error message.
					Vector errorData = validateEachRow( vResult , tableHash);
					HashMap redMark = (HashMap)errorData.get(0);
					if(redMark !=null && redMark.size() >0)
					{
						// Keys here are 0-based row indexes, while the messages below are 1-based:
						// the first row gives key 0 but "Error on row 1".
						redField.put(i, redMark);
					}
					String errMsg = (String)errorData.get(1);
					if(errMsg !=null && !"".equalsIgnoreCase(errMsg) )
					{
						error.add("Error on row "+(i+1)+" :"+errMsg);
					}
					// Rows with validation errors are still added; only an exception keeps a row
					// out of EXCEL_VECTOR.
					tempVector.add(tableHash);
				}
				catch (Exception e) 
				{
					logger.error("ERROR",e);
					error.add("Error on row "+(i+1)+" :"+e.getMessage());
				}
			}
			result.put("EXCEL_VECTOR",tempVector);
			result.put("EXCEL_ERROR",error);
			result.put("EXCEL_REDFIELD",redField);
			logger.debug("result : " +result);
		} catch (Exception e) 
		{
			logger.error("ERROR",e);
		}
		return result;

		 
	}

	@SuppressWarnings("rawtypes")
	private Vector mergeWithDataManual(Vector allData, LinkedHashMap lhFieldColumn){
		Vector table = EafModelUtil.getTableValueVector(allData, dataManualTable, EafModelUtil.EAFMode.UPDATE);
		logger.debug("table(allData) >>>"+table);
		for (int i = 0; i < table.size(); i++) {
			HashMap dataRow = (HashMap) table.get(i);
			logger.debug("dataRow >>>"+dataRow);
			for (int j = 0; j < dataManual.size(); j++) {
				HashMap dataManualRow = (HashMap) dataManual.get(j);
				HashMap<String, String> hmKeyDataManual  = (HashMap) dataManualRow.get("KEY");
				// rows already merged have had their KEY removed
				if(hmKeyDataManual == null){
					continue;
				}
				boolean isMatchFlag = true;
				logger.debug("dataManualRow >>>"+dataManualRow);
				for (Iterator iterator = hmKeyDataManual.keySet().iterator(); iterator.hasNext();){
					String strKey = (String) iterator.next();
					HashMap hmKeyData = (HashMap) dataRow.get("KEY");
					logger.debug("strKey >>>"+strKey);
					// A manual key missing from the data row's KEY gives null, and
					// equalsIgnoreCase(null) is false, so there is no match. A manual row with an
					// empty KEY map matches any row.
					if(!hmKeyDataManual.get(strKey).equalsIgnoreCase((String)hmKeyData.get(strKey))){
						isMatchFlag = false;
						break;
					}
				}
				
				if(isMatchFlag){
					// Removing KEY first stops putAll from overwriting the data row's own KEY.
					dataManualRow.remove("KEY");
					dataRow.putAll(dataManualRow);
					table.set(i, dataRow);
					// The values go in as map values too, but only lhFieldColumn's keys are used
					// as columns later.
					lhFieldColumn.putAll(dataManualRow);
					// Stops at one manual row for each data row.
					break;
				}
				
			}
		}
		logger.debug("allData >>>"+allData);
		return allData;
	}

}
