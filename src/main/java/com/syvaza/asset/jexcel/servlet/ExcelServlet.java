/*
 * Serves four operations chosen by the functionName request parameter: checkExportExcelFile,
 * exportExcelFile, importExcelFile and downloadExcelFile, with GET and POST handled alike. The
 * check and export operations read their inputs from a HashMap stored in the session under
 * "OneWebExternal". The check leaves that map in place, while export removes it, so a client calls
 * check first and then export once. Export runs a DAO procedure, gathers row, budget, tracking and
 * actual data, has POIExcelWriter fill a template into the folder named by PATH_FILE_EXCEL,
 * records the file path and streams the workbook back. Import validates an uploaded workbook,
 * reloads the budget and tracking tables from it, records a new interface entry and moves the file
 * into the same folder. Download streams a file whose path was recorded earlier.
 */
package com.syvaza.asset.jexcel.servlet;

import com.syvaza.asset.jexcel.dao.JExcelServiceDAO;
import com.syvaza.asset.jexcel.dao.JExcelServiceDAOImpl;
import com.syvaza.asset.jexcel.manual.POIExcelReader;
import com.syvaza.asset.jexcel.manual.POIExcelWriter;
import com.syvaza.asset.jexcel.model.ActualM;
import com.syvaza.asset.jexcel.model.BudgetInterfaceM;
import com.syvaza.asset.jexcel.model.QuickBudgetM;
import com.syvaza.asset.jexcel.model.TrackingM;
import com.syvaza.utility.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Servlet implementation class ExcelServlet
 */
public class ExcelServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Routing GET to doPost means every operation can be reached with either method.
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		System.out.println("in servlet !!!!");
		// permChkStr3 becomes v_organize_id for the check and export operations; import ignores it
		// and uses "0".
		String organize_id = request.getParameter("permChkStr3");
		String functionName = request.getParameter("functionName");
		System.out.println("functionName >>>> "+functionName);
		
		// A request without functionName fails here with NullPointerException. Only one of the
		// four names can match, so at most one branch below does its work.
		if(functionName.equalsIgnoreCase("checkExportExcelFile"))
		{
			System.out.println("CheckDataRow");
			HashMap sessionData = new HashMap();
			// The check does not remove this attribute, so a following exportExcelFile request can
			// still read it.
			sessionData = (HashMap)request.getSession().getAttribute("OneWebExternal");
			
			if(sessionData != null)
			{
				// Unboxing requires a "flag" entry; if the map has none, a NullPointerException is
				// thrown before any work is done.
				boolean sessionFlag = (Boolean)sessionData.get("flag");
				if(sessionFlag==true)
				{
					// check Row
					JExcelServiceDAO dao = new JExcelServiceDAOImpl();
					
					String buTypeName=null;
					try {
						// Lookup failures are only printed, so the names can stay null and are
						// passed on as null in the parameter map.
						buTypeName = dao.getBuTypeName((String) sessionData.get( "v_project_type"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					String buUnitName=null;
					try {
						buUnitName = dao.getBuUnitName((String) sessionData.get( "v_bu_type"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					// Export builds the same keys and values, so this row count predicts whether
					// export will have any rows to write.
					HashMap<String ,String> parameter = new HashMap<String ,String>();
					parameter.put("v_organize_id", organize_id);
					parameter.put("v_project_type", (String) sessionData.get("v_project_type"));
					parameter.put("v_bu_type", (String) sessionData.get("v_bu_type"));
					parameter.put("v_year", (String) sessionData.get("v_year"));
					parameter.put("v_xyear", (String) sessionData.get("v_xyear"));
					parameter.put("v_interface_id", (String) sessionData.get("v_interface_id"));
					parameter.put("v_project_type_name", buTypeName);
					parameter.put("v_bu_type_name", buUnitName);
					parameter.put("v_action", "Generate");
					parameter.put("v_status", "Open");
					
					Vector<QuickBudgetM> vecRow = new Vector<QuickBudgetM>();
					try {
						vecRow = dao.getBudgetRowData(parameter);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					// If getBudgetRowData throws, vecRow remains the empty Vector created above,
					// and the client is also told "notGen".
					if( vecRow.size() <= 0 )
					{
						PrintWriter out = response.getWriter();
						out.print("notGen");
						return;
					}
					
					System.out.println("Calling Check session");
					
					System.out.println("session:"+sessionData.get("flag")+" object:"+sessionData.toString());
					
					// When the same map is found with its flag still true, the client receives
					// "download" as its cue to request exportExcelFile.
					if(sessionData != null)
					{
						sessionFlag = (Boolean)sessionData.get("flag");
						
						if(sessionFlag==true)
						{
							System.out.println("Calling Download");
							PrintWriter out = response.getWriter();
							out.print("download");
						}
						else
						{
							return;
						}
						
					}//end session
					else
					{
						return;
					}
					
					
				
				}//end flag
				else
				{
					return;
				}		
				
			}//end session
			else
			{
				return;
			}
			
		}
		
		if(functionName.equalsIgnoreCase("exportExcelFile"))
		{
			System.out.println("Calling Export Excel");
			
			HashMap sessionData = new HashMap();
			sessionData = (HashMap)request.getSession().getAttribute("OneWebExternal");
			
			// The attribute is removed before it is used. A second export request without a newly
			// stored map finds null and writes nothing.
			request.getSession().removeAttribute("OneWebExternal");
			
			if(sessionData != null)
			{			
				boolean sessionFlag = (Boolean)sessionData.get("flag");
				if(sessionFlag==true)
				{
					System.out.println("Check flag true");
					
					JExcelServiceDAO dao = new JExcelServiceDAOImpl();
					POIExcelWriter poiWriter = new POIExcelWriter();
				
					
					String buTypeName=null;
					try {
						buTypeName = dao.getBuTypeName((String) sessionData.get( "v_project_type"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					String buUnitName=null;
					try {
						buUnitName = dao.getBuUnitName((String) sessionData.get( "v_bu_type"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
						
					
					FileInputStream fis = null;		
					File f = null;
					// PATH_FILE_EXCEL is joined to the file name by plain string concatenation, so
					// the configured value must end with a path separator for the file to land
					// inside that folder.
					String configPath = getServletContext().getRealPath("/excel/jExcel.properties");
					
					f = new File(configPath);
					try {
						fis = new FileInputStream(f);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					Properties configUrlProp = new Properties();
					try {
						configUrlProp.load(fis);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String exportPath = configUrlProp.getProperty("PATH_FILE_EXCEL");
					// Missing folders, parent folders included, are created before the writer
					// saves the file there.
					checkCreateFolder(exportPath);
					 
					BudgetInterfaceM budgetM = new BudgetInterfaceM();
					System.out.println("Interface_id:"+(String) sessionData.get( "v_interface_id"));
					try {
						// The stored interface record's create date, not the current time, stamps
						// the export file name, so every export of one interface gets the same
						// stamp.
						budgetM = dao.getBudgetInterface((String) sessionData.get( "v_interface_id"));
					} catch (Exception e3) {
						e3.printStackTrace();
					}
					System.out.println("create date :"+budgetM.getCreateDate());
					
					Locale lc = new Locale("en","EN");					
					Timestamp createDate =budgetM.getCreateDate();
					SimpleDateFormat formatName = new SimpleDateFormat("yyyyMMdd_HHmm",lc); 
					System.out.println("date:"+formatName.format(createDate));
					
					
					// The name is built as typeName_unitName_year_xyearY_stamp_interfaceId.xls.
					// The trailing interface id is the segment that downloadExcelFile later strips
					// off to get the name shown to the user.
					String xlsName = buTypeName+"_"+buUnitName+"_"+(String) sessionData.get( "v_year")+"_"+(String) sessionData.get( "v_xyear")+"Y_"+formatName.format(createDate)+"_"+(String) sessionData.get( "v_interface_id")+".xls";
					String xlsPath = exportPath;
					String template_xls = request.getRealPath("/excel/Template.xls"); 					
					
					System.out.println("Path>>>>>>>>>>>>>>>>>>>>>>>>>>"+xlsPath);
					System.out.println("Filename>>>>>>>>>>>>>>>>>>>>>>>>>>"+xlsName);
					System.out.println("export:"+xlsPath+xlsName);
					
					HashMap<String ,String> parameter = new HashMap<String ,String>();
					parameter.put("v_organize_id", organize_id);
					parameter.put("v_project_type", (String) sessionData.get("v_project_type"));
					parameter.put("v_bu_type", (String) sessionData.get("v_bu_type"));
					parameter.put("v_year", (String) sessionData.get("v_year"));
					parameter.put("v_xyear", (String) sessionData.get("v_xyear"));
					parameter.put("v_interface_id", (String) sessionData.get("v_interface_id"));
					parameter.put("v_project_type_name", buTypeName);
					parameter.put("v_bu_type_name", buUnitName);
					parameter.put("v_action", "Generate");
					parameter.put("v_status", "Open");
					
					System.out.println("start call procedure<<<<<<<<<<<<<<<");
											
					try {
						// The export procedure is called first, and the four reads below all use
						// the same parameter map after it.
						dao.callProcedureExportExcel(parameter);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					System.out.println("end call procedure<<<<<<<<<<<<<<<<<");					
					System.out.println("String Select Budget <<<<<<<<<<<<<<<");
					
					Vector<QuickBudgetM> vecRow = new Vector<QuickBudgetM>();
					try {
						vecRow = dao.getBudgetRowData(parameter);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					// Each read that fails keeps the empty map or Vector created just before it,
					// so the writer gets empty data rather than null.
					HashMap<String, QuickBudgetM> budgetData = new HashMap<String, QuickBudgetM>();
					try {
						budgetData = dao.getQuickBudgetData(parameter);
					} catch (Exception e) {
						e.printStackTrace();
					}
															
					HashMap<String, TrackingM> trackingData = new HashMap<String, TrackingM>();
					try {
						trackingData = dao.getTrackingData(parameter);
					} catch (Exception e) {
						e.printStackTrace();
					}								
							
					HashMap<String, ActualM> actualData = new HashMap<String, ActualM>();		
					try {
						actualData = dao.getActualdata(parameter);
					} catch (Exception e) {
						e.printStackTrace();
					}		
				
					System.out.println("Start Call POI Excel");
							
					// Short-circuit evaluation means the writer is never called when there are no
					// rows. Either an empty row set or a failed write deletes the interface record
					// instead of streaming a file.
					if( vecRow.size() > 0 && poiWriter.writeExcel(
							   template_xls,xlsPath+xlsName,budgetData,vecRow,trackingData,actualData,parameter )==true ){
						
						try {
							// The full saved path is stored against the interface id, which is how
							// downloadExcelFile finds this file later.
							dao.updateFilePathTableBudgetInterface(parameter.get("v_interface_id"), xlsPath+xlsName,parameter.get("v_action"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						InputStream inputStream = null;
						try { 
							inputStream = new FileInputStream(xlsPath+xlsName);			
						} catch (FileNotFoundException e) {
							System.out.println("File not found in the specified path.");
							e.printStackTrace();
						}
						
						POIFSFileSystem fileSystem = null;				
						// The saved file is read back and serialised into a byte array so that
						// Content-Length can be set to the exact size before the body is written.
						fileSystem = new POIFSFileSystem(inputStream);
			
						HSSFWorkbook workbook = new HSSFWorkbook(fileSystem);
						
						// The download name is the saved name without its trailing interface id.
						String xlsDownloadName = buTypeName+"_"+buUnitName+"_"+(String) sessionData.get( "v_year")+"_"+(String) sessionData.get( "v_xyear")+"Y_"+formatName.format(createDate)+".xls";
						
						ByteArrayOutputStream outByteStream = new  ByteArrayOutputStream();  
					    workbook.write(outByteStream);  
					    byte [] outArray = outByteStream.toByteArray();   
					    response.setContentType("application/ms-excel");   
					    response.setContentLength(outArray.length);   
					    response.setHeader("Expires:", "0");
					    response.setHeader("Content-Disposition", "attachment; filename="+xlsDownloadName);   
					    
					    OutputStream outStream = response.getOutputStream();
					    outStream.write(outArray);   
					    outStream.flush();
			
					}else{
						
						try {
							dao.deleteTableBudgetInterface(parameter.get("v_interface_id"));
						} catch (Exception e) {
							e.printStackTrace();
						}
												
					}
				
					
					
					System.out.println("end");
				
				}//end flag 
				 
			}//end session 
			
		}//end exportExcelFile

		if(functionName.equalsIgnoreCase("importExcelFile"))
		{
			System.out.println("Calling Import Excel");
			
			// Unlike export, import takes the type, unit and year values from request parameters;
			// from the session map it uses only filePath.
			JExcelServiceDAO dao = new JExcelServiceDAOImpl();			
			POIExcelReader poiReader = new POIExcelReader();	
			
			String buTypeName=null;
			try {
				buTypeName = dao.getBuTypeName(request.getParameter("v_project_type"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			String buUnitName=null;
			try {
				buUnitName = dao.getBuUnitName(request.getParameter("v_bu_type"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			HashMap sessionData = new HashMap();
			sessionData = (HashMap)request.getSession().getAttribute("OneWebExternal");
			
			// The attribute is removed before validation, so even a rejected upload uses up the
			// stored file path.
			request.getSession().removeAttribute("OneWebExternal");
			if(sessionData != null)
			{	
				
				if(sessionData.get("filePath")!=null)
				{			
					String xlsPath = (String) sessionData.get("filePath");	
					
					System.out.println("import File :"+xlsPath);
											
					HashMap<String ,String> parameter = new HashMap<String ,String>();
					parameter.put("v_organize_id", "0");
					parameter.put("v_bg_temp_code", request.getParameter("v_bg_temp_code"));
					parameter.put("v_is_base_line", request.getParameter("v_is_base_line"));
					parameter.put("v_project_type", request.getParameter("v_project_type"));
					parameter.put("v_bu_type", request.getParameter("v_bu_type"));
					parameter.put("v_year", request.getParameter("v_year"));
					parameter.put("v_xyear", request.getParameter("v_xyear"));
					parameter.put("v_gen_by", request.getParameter("v_gen_by"));
					parameter.put("v_gen_date", request.getParameter("v_gen_date"));
					parameter.put("v_project_type_name", buTypeName);
					parameter.put("v_bu_type_name", buUnitName);
					// Each import gets a new interface id from the DAO. The same id is later used
					// for the interface record, the saved file name and the baseline update.
					parameter.put("v_interface_id", dao.getInterfaceID() );
					parameter.put("v_action", "Import");
					parameter.put("v_status", "Open");
					
					System.out.println("parameter >>>>>"+parameter.toString());
					
					// When a message comes back, the uploaded file is deleted and the message is
					// written as the response. No table is touched in that case.
					String error = poiReader.checkImportParameterExcel(xlsPath,parameter);
					System.out.println("error>>>>>>"+error);
					if(error!="")
					{
						File file = new File(xlsPath);
						file.delete();
						
						PrintWriter out = response.getWriter();
						out.print(error);
						return;
						
					}
					
					
					try {
						// The budget table is emptied before the whole sheet is inserted. A failed
						// insert stops the request with ServletException, leaving the rows
						// inserted so far and skipping the tracking, interface and rename steps.
						dao.deleteTableBudgetData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					Vector<QuickBudgetM> budgetVec = new Vector<QuickBudgetM>();
					budgetVec = poiReader.readBudgetExcel(xlsPath,parameter);
					
					Iterator<QuickBudgetM> itBudget = budgetVec.iterator();
					
					while(itBudget.hasNext())
					{
						QuickBudgetM model = itBudget.next();
						try {
							dao.InsertBudgetData(model,parameter);
						} catch (Exception e) {
							e.printStackTrace();
							throw new ServletException(e);
						}
					}
					
					System.out.println("Delect tracking");
					
					try {
						// Tracking rows are replaced the same way, but insert failures here are
						// only printed, so the import carries on.
						dao.deleteTableTrackingData();
					} catch (Exception e) {
						e.printStackTrace();
					}
										
					System.out.println("Reading tracking");
					
					Vector<TrackingM> trackingVec = new Vector<TrackingM>();			
					trackingVec = poiReader.readTrackingExcel(xlsPath,parameter);
					
					Iterator<TrackingM> itTraicking = trackingVec.iterator();
					
					System.out.println("Insert Tracking");
					while(itTraicking.hasNext())
					{
						TrackingM model = itTraicking.next();
						if(model.getPrAssetNo()!="" && model.getPrAssetNo()!=null)
						{						 			
							try {
								dao.InsertTrackingData(model,parameter);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
										
					try {
						// The interface record is inserted after the data tables are loaded, and
						// the import procedure is called after that record exists.
						dao.insertBudgetInterface(parameter);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					try {
						dao.callProcedureImportExcel(parameter);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					FileInputStream fis = null;		
					File f = null;
					String configPath = getServletContext().getRealPath("/excel/jExcel.properties");
					
					f = new File(configPath);
					try {
						fis = new FileInputStream(f);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					Properties configUrlProp = new Properties();
					try {
						configUrlProp.load(fis);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String strSaveDirectory = configUrlProp.getProperty("PATH_FILE_EXCEL");
					checkCreateFolder(strSaveDirectory);
					
					BudgetInterfaceM budgetM = new BudgetInterfaceM();
					try {
						budgetM = dao.getBudgetInterface(parameter.get("v_interface_id"));
					} catch (Exception e3) {
						e3.printStackTrace();
					}
					System.out.println("create date :"+budgetM.getCreateDate());
					Locale lc = new Locale("en","EN");					
					// Import stamps the file name with the current time, unlike export, which uses
					// the record's create date; budgetM here feeds only the log line above.
					Timestamp createDate = new Timestamp((new Date()).getTime());			
					SimpleDateFormat formatName = new SimpleDateFormat("yyyyMMdd_HHmm",lc); 
					System.out.println("date:"+formatName.format(createDate));
					
					String fileName = buTypeName+"_"+buUnitName+"_"+
									  parameter.get( "v_year")+"_"+
									  parameter.get( "v_xyear")+"Y_"+
									  formatName.format(createDate)+"_"+
									  parameter.get("v_interface_id")+".xls";
			
					// The uploaded file is moved into the configured folder under the generated
					// name, and that new path is then stored for the interface id.
					FileUtil.renameFile(xlsPath, strSaveDirectory + fileName);
					
					System.out.println("Update file name<<<<<<<<<<<<<<<<<<<<<<<<<< import"); 
					try {
						dao.updateFilePathTableBudgetInterface (parameter.get("v_interface_id"), strSaveDirectory + fileName ,parameter.get("v_action"));
					} catch (Exception e) {
						e.printStackTrace();
					}	
				
					// v_is_base_line must be sent, since equals on null throws. When it is "Y",
					// this interface is marked as the baseline for its year, which requires the
					// interface id to parse as an int.
					if(request.getParameter("v_is_base_line").equals("Y"))
					{
						dao.setIsBaseLineBudgetInterface(parameter.get( "v_year"),Integer.parseInt(parameter.get("v_interface_id")));
					}
					
					System.out.println("end");
										
				}//end if
				
			}			
			
		}//end importExcelFile

		if(functionName.equalsIgnoreCase("downloadExcelFile"))
		{
			
			System.out.println("Download File Excel!!!!");
			
			JExcelServiceDAO dao = new JExcelServiceDAOImpl();	
			String interface_id = request.getParameter("INTERFACE_ID");
			System.out.println("interface_id = "+interface_id);
									
			
			String filePath = null;
			try {
				filePath = dao.getFilePath(interface_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("file path:"+filePath);
				
			// No recorded path for the given INTERFACE_ID gives an empty response.
			if(filePath==null)
			{					
					return;
			}
				
				
												
			InputStream inputStream = null;
			try { 
				inputStream = new FileInputStream(filePath);			
			} catch (FileNotFoundException e) {
				System.out.println("File not found in the specified path.");
				e.printStackTrace();
				return;
			}
				
			POIFSFileSystem fileSystem = null;				
			fileSystem = new POIFSFileSystem(inputStream);
				
			HSSFWorkbook workbook = new HSSFWorkbook(fileSystem);
			
			String trueName = new File(filePath).getName();
			// For a stored name such as A_B_Y1_3Y_STAMP_17.xls, firstName is A_B_Y1_3Y_STAMP and
			// lastName is .xls, which rebuilds the name export offered for download. A name with
			// no underscore makes substring throw StringIndexOutOfBoundsException.
			String firstName = trueName.substring(0, trueName.lastIndexOf("_"));
			String lastName = trueName.substring(trueName.lastIndexOf("."));
			
			System.out.println("first:"+firstName+" last:"+lastName);

				
			ByteArrayOutputStream outByteStream = new  ByteArrayOutputStream();  
			workbook.write(outByteStream);  
			byte [] outArray = outByteStream.toByteArray();   
			response.setContentType("application/ms-excel");   
			response.setContentLength(outArray.length);   
			response.setHeader("Expires:", "0");
			response.setHeader("Content-Disposition", "attachment; filename="+firstName+lastName);   
			    
			OutputStream outStream = response.getOutputStream();
			outStream.write(outArray);   
			outStream.flush();
		
		}
		
	}//end POST

	/**
	 * The check only asks whether something exists at the path, so an existing path is left alone
	 * even if it is a plain file; otherwise mkdirs creates the folder along with any missing
	 * parents.
	 */
	private void checkCreateFolder(String path)
	{
		File dir = new File(path);
		if (dir.exists()) {
			System.out.println("Ready have "+"Folder. ");
		} else {
			System.out.println("Folder not exit. ");
			dir.mkdirs();
		}
	}
	
}//end class
