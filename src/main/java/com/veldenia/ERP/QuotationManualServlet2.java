/*
 * Handles POST requests from quotation screens, choosing a branch by the functionName parameter.
 * Some branches call a QuotationDAO lookup and echo its string result. Others edit form state kept
 * in the HTTP session, under attribute names built from a module or entity ID plus "_session". A
 * MasterFormHandler's store action list is a Vector of rows; each row maps a mode key (UPDATE or
 * INSERT) to a map of table names, and each table name maps to its column values. Refresh branches
 * overwrite columns of one row, copy and clone turn quotation item rows into INSERT rows, and
 * supplier-quote branches rebuild a module's list from DAO rows.
 */
package com.veldenia.ERP;

import com.veldenia.EafModelUtil;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleM;
import com.master.util.MasterUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * The only instance fields are the logger and serialVersionUID, so per-user state lives in the
 * HttpSession; two requests from the same session reach the same handler objects.
 */
public class QuotationManualServlet2 extends HttpServlet{
	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;
	
	/**
	 * GET requests are accepted but get an empty body with no content type set; every feature is
	 * reached through POST.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}

	/**
	 * Exceptions from the DAO calls are printed and swallowed, leaving resultStr empty. Parsing
	 * and casting errors in the session branches are not caught and propagate to the container.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("------[QuotationManualServlet]------"+request.getParameter("functionName"));
		String functionName=request.getParameter("functionName");
		logger.debug("------[functionName]------"+functionName);
		String resultStr="";
		
		// A missing or empty functionName skips every branch and the response write below, so the
		// client receives no body at all.
		if(functionName!=null&&!"".equalsIgnoreCase(functionName)){
			if(functionName.equalsIgnoreCase("getCustMargin")){
				String productID=request.getParameter("productID");
				logger.debug("[QuotationManualServlet] - productID = "+productID);
				String customerId=request.getParameter("customerId");
				logger.debug("[QuotationManualServlet] - customerId = "+customerId);
				// A new DAO is created per call. If it throws, resultStr stays "" and the client
				// receives just a line separator.
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultStr=quotationDAO.getCustMargin(productID,customerId);
					logger.debug("[QuotationManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }else if(functionName.equalsIgnoreCase("getLastSupplierQuotePrice")){
				// Takes only the product; unlike getCustMargin, no customer ID is read.
				String productID=request.getParameter("productID");
				logger.debug("[getLastSupplierQuotePrice] - productID = "+productID);
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultStr=quotationDAO.getLastSupplierQuotePrice(productID);
					logger.debug("[getLastSupplierQuotePrice] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getSupplierCurrency")){
				// Echoes the DAO's currency string for the supplier; a null supplierId is passed
				// through unchanged.
				String supplierId=request.getParameter("supplierId");
				logger.debug("[QuotationManualServlet] - supplierId = "+supplierId);
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultStr = quotationDAO.getSupplierCurrency(supplierId);
					logger.debug("[QuotationManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getLastSupplierQuoteDate")){
				// The four request values are handed to the DAO in the order quotation number,
				// product, unit price, supplier name.
				String QuotationNO=request.getParameter("QuotationNO");
				logger.debug("[getLastSupplierQuoteDate] - QuotationNO = "+QuotationNO);
				String productID=request.getParameter("productID");
				logger.debug("[getLastSupplierQuoteDate] - productID = "+productID);
				String unitPrice=request.getParameter("unitPrice");
				logger.debug("[getLastSupplierQuoteDate] - unitPrice = "+unitPrice);
				String suppName=request.getParameter("suppName");
				logger.debug("[getLastSupplierQuoteDate] - suppName = "+suppName);
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultStr = quotationDAO.getLastSupplierQuoteDate(QuotationNO, productID, unitPrice,suppName);
					logger.debug("[getLastSupplierQuotePrice] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("refreshRecord")){
				// Writes recalculated totals and unit prices from the page back into one session
				// row, so the values stay in the row when the page later posts it. Nothing is
				// echoed, because resultStr stays "".
				logger.debug("====refreshRecord=====");
				String strIndex=request.getParameter("rowIndex");
				String totalLC=request.getParameter("totalLC");
				String totalFC=request.getParameter("totalFC");
				String unitPriceFC=request.getParameter("unitPriceFC");
				String moduleID=request.getParameter("moduleID");
				String unitPriceLC=request.getParameter("unitPriceLC");
				// A missing or non-numeric rowIndex throws NumberFormatException here, before the
				// session is touched.
				int rowIndex=Integer.parseInt(strIndex);
				logger.debug("====refreshRecord=====[rowIndex]== "+rowIndex);
				logger.debug("====refreshRecord=====[totalLC]== "+totalLC);
				logger.debug("====refreshRecord=====[totalFC]== "+totalFC);
				logger.debug("====refreshRecord=====[unitPriceFC]== "+unitPriceFC);
				logger.debug("====refreshRecord=====[unitPriceLC]== "+unitPriceLC);
		
				// The session attribute name is the module ID plus "_session". The same naming is
				// used by every branch except getItemSEQ, which receives the full name.
				String moduleSession = moduleID + "_session";
				logger.debug("moduleSession====>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				logger.debug("form====>" + form);
				// Stores a fresh handler when none exists, so the next request with this moduleID
				// finds the same object.
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession().setAttribute(moduleSession, form);
				}
				Vector storeList =form.getStoreActionList();
				logger.debug("====refreshRecord=====storeList == "+storeList);
				
				 // rowIndex must lie within the store list; an index past its end makes Vector.get
				 // throw ArrayIndexOutOfBoundsException.
				 HashMap hProcess=(HashMap)storeList.get(rowIndex);
				logger.debug("====refreshRecord=====hProcess == "+hProcess);
				 HashMap newH=new HashMap();
				String processMode="";
				// If a row holds both keys, UPDATE takes priority over INSERT.
				if (hProcess.containsKey("UPDATE")) {
					processMode="UPDATE";
				}else if (hProcess.containsKey("INSERT")){
					processMode="INSERT";
				}
				// For a row with neither mode key the lookup uses the empty string and returns
				// null, so the null check below leaves such rows untouched.
				hProcess= (HashMap)hProcess.get(processMode);
				 
				//Table Level
				if(hProcess != null){
					Iterator tableTterator =hProcess.keySet().iterator();
					String tableName = "";
					 // MODULE_FIELD_KEY is skipped because it is not a table entry. Only the first
					 // other table key in HashMap iteration order is updated before the break, so
					 // a row is expected to carry one data table.
					 while(tableTterator.hasNext()){
						tableName=String.valueOf(tableTterator.next());
						if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)){
							//Record Level
							HashMap tableDataHM=(HashMap)hProcess.get(tableName);
							logger.debug("old tableDataHM == "+tableDataHM);
							// Values are stored as the raw request strings; an absent parameter
							// stores null over the previous value.
							tableDataHM.put("TOTAL_FC", totalFC);
							tableDataHM.put("TOTAL_LC", totalLC);
							
							// The local-currency price goes into UNIT_PRICE and the foreign one
							// into UNIT_PRICE_FC.
							tableDataHM.put("UNIT_PRICE_FC", unitPriceFC);
							tableDataHM.put("UNIT_PRICE", unitPriceLC);
							logger.debug("tableDataHM == "+tableDataHM);
							break;
						}
					}
				}
			 
			}else if (functionName.equalsIgnoreCase("refreshRecord2")) {
				// Same row lookup as refreshRecord, but it writes totals, pack quantity and
				// quantity instead of unit prices.
				logger.debug("====refreshRecord2=====");
				String strIndex=request.getParameter("rowIndex");
				String totalLC=request.getParameter("totalLC");
				String totalFC=request.getParameter("totalFC");
				String qty_pack=request.getParameter("qty_pack");
				String moduleID=request.getParameter("moduleID");
				String quantity=request.getParameter("quantity");
				int rowIndex=Integer.parseInt(strIndex);
				logger.debug("====refreshRecord2=====[rowIndex]== "+rowIndex);
				logger.debug("====refreshRecord2=====[totalLC]== "+totalLC);
				logger.debug("====refreshRecord2=====[totalFC]== "+totalFC);
				logger.debug("====refreshRecord2=====[qty_pack]== "+qty_pack);
				logger.debug("====refreshRecord2=====[quantity]== "+quantity);
		
				String moduleSession = moduleID + "_session";
				logger.debug("moduleSession====>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				logger.debug("form====>" + form);
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession().setAttribute(moduleSession, form);
				}
				Vector storeList =form.getStoreActionList();
				logger.debug("====refreshRecord2=====storeList == "+storeList);
				
				 HashMap hProcess=(HashMap)storeList.get(rowIndex);
				logger.debug("====refreshRecord2=====hProcess == "+hProcess);
				 HashMap newH=new HashMap();
				String processMode="";
				if (hProcess.containsKey("UPDATE")) {
					processMode="UPDATE";
				}else if (hProcess.containsKey("INSERT")){
					processMode="INSERT";
				}
				hProcess= (HashMap)hProcess.get(processMode);
				
				//Table Level
				if(hProcess != null){
					Iterator tableTterator =hProcess.keySet().iterator();
					String tableName = "";
					 while(tableTterator.hasNext()){
						tableName=String.valueOf(tableTterator.next());
						if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)){
							//Record Level
							HashMap tableDataHM=(HashMap)hProcess.get(tableName);
							logger.debug("old tableDataHM == "+tableDataHM);
							tableDataHM.put("TOTAL_FC", totalFC);
							tableDataHM.put("TOTAL_LC", totalLC);
							tableDataHM.put("QTY_PACK", qty_pack);
							// Rows of this one module keep their quantity in ORDER_QUANTITY; rows
							// of every other module use QUANTITY.
							if(moduleID.equals("MD1121054248")){
								tableDataHM.put("ORDER_QUANTITY", quantity);
							}else{
								tableDataHM.put("QUANTITY", quantity);
							}
							logger.debug("tableDataHM == "+tableDataHM);
							break;
						}
					}
				}
				
			}else if(functionName.equalsIgnoreCase("refreshLastSuppPrice")){
				// Same row lookup again. It stores the last supplier price and date together with
				// recalculated totals and unit prices.
				logger.debug("====refreshLastSuppPrice=====");
				String moduleID=request.getParameter("moduleID");
				String strIndex=request.getParameter("rowIndex");
				String totalLC=request.getParameter("totalLC");
				String totalFC=request.getParameter("totalFC");
				String lastSupplierPrice=request.getParameter("lastSupplierPrice");
				String lastSupplierDate=request.getParameter("lastSupplierDate");
				String unitPriceLC=request.getParameter("unitPriceLC");
				String unitPriceFC=request.getParameter("unitPriceFC");
				int rowIndex=Integer.parseInt(strIndex);
				logger.debug("====refreshLastSuppPrice=====[rowIndex]== "+rowIndex);
				logger.debug("====refreshLastSuppPrice=====[totalLC]== "+totalLC);
				logger.debug("====refreshLastSuppPrice=====[totalFC]== "+totalFC);
				logger.debug("====refreshLastSuppPrice=====[lastSupplierPrice]== "+lastSupplierPrice);
				logger.debug("====refreshLastSuppPrice=====[lastSupplierDate]== "+lastSupplierDate);
				logger.debug("====refreshLastSuppPrice=====[unitPriceLC]== "+unitPriceLC);
				logger.debug("====refreshLastSuppPrice=====[unitPriceFC]== "+unitPriceFC);
				
				String moduleSession = moduleID + "_session";
				logger.debug("moduleSession====>" + moduleSession);
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				logger.debug("form====>" + form);
				if (form == null) {
					form = new MasterFormHandler();
					request.getSession().setAttribute(moduleSession, form);
				}
				Vector storeList =form.getStoreActionList();
				logger.debug("====refreshLastSuppPrice=====storeList == "+storeList);
				
				
				 HashMap hProcess=(HashMap)storeList.get(rowIndex);
				logger.debug("====refreshLastSuppPrice=====hProcess == "+hProcess);
				 HashMap newH=new HashMap();
				String processMode="";
				if (hProcess.containsKey("UPDATE")) {
					processMode="UPDATE";
				}else if (hProcess.containsKey("INSERT")){
					processMode="INSERT";
				}
				hProcess= (HashMap)hProcess.get(processMode);
				 
				//Table Level
				if(hProcess != null){
					Iterator tableTterator =hProcess.keySet().iterator();
					String tableName = "";
					 while(tableTterator.hasNext()){
						tableName=String.valueOf(tableTterator.next());
						if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)){
							//Record Level
							HashMap tableDataHM=(HashMap)hProcess.get(tableName);
							logger.debug("old tableDataHM == "+tableDataHM);
							// The date text must be dd/MM/yyyy; unparseable text yields null, and
							// null is then stored in RFQ_LASTDATE.
							Date text=ConvertStringtoSQLDate(lastSupplierDate);
							logger.debug("DateFormat == "+text);
							tableDataHM.put("TOTAL_FC", totalFC);
							tableDataHM.put("TOTAL_LC", totalLC);
							tableDataHM.put("RFQ_UNITPRICE", lastSupplierPrice);
							tableDataHM.put("RFQ_LASTDATE", text);
							tableDataHM.put("UNIT_PRICE", unitPriceLC);
							tableDataHM.put("UNIT_PRICE_FC", unitPriceFC);
							logger.debug("---[refreshLastSuppPrice]---tableDataHM == "+tableDataHM);
							break;
						}
					}
				}
			}else if(functionName.equalsIgnoreCase("setFlagCopy")){
				// Marks the session as a copy, switches the fixed entity form to INSERT mode and
				// turns the fixed module's quotation item rows into INSERT rows. Both handlers
				// must already be in the session, or a NullPointerException escapes.
				logger.debug("====[copyQuotation]=====");
				request.getSession().setAttribute("FLAG", "copy");
				
				String entityID="EN_01_NEW427";
				EntityFormHandler  entityForm=(EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
				entityForm.setCurrentMode("INSERT");
				
				String moduleID="MD1121440208";
				MasterFormHandler formHandler=(MasterFormHandler)request.getSession().getAttribute(moduleID + "_session");
				Vector resultVector = formHandler.getStoreActionList();
				// Nothing is assigned to resultStr, so the reply is an empty line.
				setNewQuotation_Item(resultVector);
			}else if(functionName.equalsIgnoreCase("setFlagClone")){
				// Like the copy branch, but it sets FLAG to "clone", leaves the entity mode alone,
				// and also looks up the highest version of quotNo.
				logger.debug("====[CloneQuotation]=====");
				String quotNo=request.getParameter("quotNo");
				request.getSession().setAttribute("FLAG", "clone");
				
				String moduleID="MD1121440208";
				MasterFormHandler formHandler=(MasterFormHandler)request.getSession().getAttribute(moduleID + "_session");
				Vector resultVector = formHandler.getStoreActionList();
				setNewQuotation_Item(resultVector);
				// Stays "0" if the DAO throws before assigning, so MAXVERSION then holds "0" while
				// the reply is empty.
				String maxVersion="0";
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					maxVersion = quotationDAO.getMaxVersionQuotataion(quotNo);
					logger.debug("[QuotationManualServlet] - maxVersion = "+maxVersion);
					resultStr = maxVersion.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Stored even when the lookup failed, so later steps read either the DAO value or
				// the default.
				request.getSession().setAttribute("MAXVERSION", maxVersion);
			}else if(functionName.equalsIgnoreCase("getCurrentMode")){
				// Echoes the mode string of the entity form named by the entityID parameter; a
				// missing form throws NullPointerException.
				logger.debug("====[getCurrentMode]=====");
				String entityID=request.getParameter("entityID");
				EntityFormHandler  entityForm=(EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
				
				resultStr=entityForm.getCurrentMode();
				logger.debug("====[getCurrentMode]===== resultStr : "+resultStr);
			
			}else if(functionName.equalsIgnoreCase("refreshSupplierQuote")){
				// Replaces a fixed module's store list with supplier quote rows read for the given
				// quotation number and version.
				logger.debug("====[refreshSupplierQuote]=====");
				String quotationNO=request.getParameter("quotationNO");
				logger.debug("[QuotationManualServlet] - quotationNO = "+quotationNO);
				String quotationVersion=request.getParameter("quotationVersion");
				logger.debug("[QuotationManualServlet] - quotationVersion = "+quotationVersion);
				Vector resultVec=new Vector();
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultVec =quotationDAO.getRecordSupplierQuote(quotationNO, quotationVersion);
					logger.debug("[QuotationManualServlet] - resultVec = "+resultVec);
					// Runs only after the DAO succeeds, so a failed lookup leaves the existing
					// store list as it was.
					refreshSupplierQuote(request,resultVec);
				} catch (Exception e) {
					e.printStackTrace();
				}
							
			}else if (functionName.equalsIgnoreCase("getSaleItem")) {
				// Loads the items of one sale order through a module's list query and keeps only
				// each item's KEY and fulfilled quantity in the session, ready for later
				// processing.
				logger.debug("====[getSaleItem]=====");
				try {
					String saleOrderNo = request.getParameter("saleOrderNo");
					// AutoFillData must be in the session and hold ORGANIZE_ID; otherwise a
					// NullPointerException is thrown and caught below.
					HashMap hmAutoFill=(HashMap)request.getSession().getAttribute("AutoFillData");
					String organizeID = (String)hmAutoFill.get("ORGANIZE_ID");					
					
					logger.debug("saleOrderNo >>" + saleOrderNo);
					logger.debug("organizeID >>" + organizeID);
					String moduleSession ="MD1121054248"+"_session";
					MasterFormHandler MasterForm =(MasterFormHandler)request.getSession().getAttribute(moduleSession);	
					
					ModuleM moduleM = MasterForm.getModuleM();
					 String preparedSQL = moduleM.getSqlShowList();
					 // Values are concatenated into the SQL text after quote doubling. For
					 // example, saleOrderNo O'1 becomes 'O''1'.
					 String condition = " SALE_ORDER_ITEM.SALE_ORDER_NO = '"+escapeSqlLiteral(saleOrderNo)+"' AND SALE_ORDER_ITEM.ORGANIZE_ID = '"+escapeSqlLiteral(organizeID)+"' ";
	
					 String strOrderBy = "";
					 // The first ORDER BY, matched case-insensitively, is cut off and kept, so the
					 // filter can be inserted before it and the ordering restored afterwards.
					 if(preparedSQL.toUpperCase().indexOf("ORDER BY") != -1){
						strOrderBy = preparedSQL.substring(preparedSQL.toUpperCase().indexOf("ORDER BY"));
						preparedSQL = preparedSQL.substring(0, preparedSQL.toUpperCase().indexOf("ORDER BY"));
					 }
					 
					 //set criteria
					 if(preparedSQL.toUpperCase().indexOf("WHERE") != -1){
						preparedSQL = preparedSQL + " AND " + condition;
					 }else{	
						preparedSQL = preparedSQL + " WHERE " + condition;
					 }	
					 preparedSQL = preparedSQL + strOrderBy;
					 
					
					
					  // hCriteriaData <table, hashmap criteria data>
					HashMap hCriteriaData = new HashMap();
					// Only an empty criteria map for the table is passed, because the filter is
					// already inside preparedSQL.
					hCriteriaData.put("SALE_ORDER_ITEM", new HashMap());
					
					logger.debug(" - [ManualCashOnHandSearchgetSaleItem:getSearchResult] - hCriteriaData = "+hCriteriaData);
					String orderBy = null;
					String orderByType = null;							
					Vector vResult = MasterUtil.loadSearchManyResult(hCriteriaData, MasterForm.getVMasterModelMs(), preparedSQL,MasterForm.getVShowColumnsSearch(),MasterForm.getModuleM().getModuleID(),"EN_01_NEW396",MasterForm,orderBy,orderByType,request);
					logger.debug(" - [ManualCashOnHandSearchgetSaleItem:getSearchResult] - vResult = " + vResult);
					Vector table=EafModelUtil.getTableValueVector(vResult,"SALE_ORDER_ITEM",EafModelUtil.EAFMode.UPDATE);
					
					logger.debug(" - [ManualCashOnHandSearchgetSaleItem:getSearchResult] - table = " + table);
					// Each row is replaced in place by a map of only KEY and FULFILL_QUANTITY,
					// with a null quantity turned into "0". For example, a row with KEY k1 and no
					// quantity becomes {KEY=k1, FULFILL_QUANTITY=0}.
					for(int i=0;i<table.size();i++){
						HashMap data=(HashMap)table.get(i);
						HashMap newData=new HashMap();
						newData.put("KEY", data.get("KEY"));
						newData.put("FULFILL_QUANTITY", data.get("FULFILL_QUANTITY")==null?"0":data.get("FULFILL_QUANTITY"));
						table.set(i, newData);
					}
					// The reduced rows and their table name are published under fixed session
					// attributes; nothing is echoed to the client.
					request.getSession().setAttribute("EXCEL_VECTOR_DATA_MANUAL",table);
					request.getSession().setAttribute("EXCEL_VECTOR_DATA_MANUAL_TABLE","SALE_ORDER_ITEM");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("refreshPendingSupplierQuote")){
				// Counterpart of refreshSupplierQuote for pending supplier quote items, with its
				// own DAO query and target module.
				logger.debug("====[refreshPendingSupplierQuote]=====");
				String quotationNO=request.getParameter("quotationNO");
				logger.debug("[QuotationManualServlet] - quotationNO = "+quotationNO);
				String quotationVersion=request.getParameter("quotationVersion");
				logger.debug("[QuotationManualServlet] - quotationVersion = "+quotationVersion);
				Vector resultVec=new Vector();
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultVec =quotationDAO.getRecordPendingSupplierQuote(quotationNO, quotationVersion);
					logger.debug("[QuotationManualServlet] - resultVec = "+resultVec);
					// Not reached when the DAO throws, so the pending list keeps its previous rows
					// on failure.
					refreshPendingSupplierQuote(request,resultVec);
				} catch (Exception e) {
					e.printStackTrace();
				}
							
			}else if (functionName.equalsIgnoreCase("setDelideryDate")) {
				// Applies one delivery date to the store hash map of the module named by moduleID.
				logger.debug("====[setDelideryDate]=====");
				String strDate=request.getParameter("strDate");
				logger.debug("[setDelideryDate] - strDate = "+strDate);
				String moduleID=request.getParameter("moduleID");
				logger.debug("[setDelideryDate] - moduleID = "+moduleID);
				setDeliveryDate(request,strDate,moduleID);
			

			}else if(functionName.equalsIgnoreCase("getItemSEQ")){
				
				// This parameter is the complete session attribute name, not a module ID, so no
				// "_session" suffix is added. A missing handler throws NullPointerException.
				String moduleSession = request.getParameter("moduleSession");
				String tableName = request.getParameter("tableName");
				MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
				Vector storeList =form.getStoreActionList();
				logger.debug("[QuotationManualServlet] - storeList = "+storeList);
				
				// Returns the next free sequence number: the highest ITEM_SEQ in the named table
				// across all rows, plus 1.
				Integer maxValue = getMaxValueFormTableHashMap(tableName, "ITEM_SEQ", storeList);
				
				try {
					resultStr=maxValue.toString();
					logger.debug("[QuotationManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}

			
			}else{
				// Any unrecognised functionName ends up here and is treated as a customer currency
				// lookup.
				String customerId=request.getParameter("customerId");
				logger.debug("[QuotationManualServlet] - customerId = "+customerId);
				QuotationDAO quotationDAO	=new QuotationDAOImpl();
				try {
					resultStr=quotationDAO.getCustomerCurrency(customerId);
					logger.debug("[QuotationManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
	        // println appends a line separator, so even an empty result sends one line of text.
	        PrintWriter objOut =null;
			response.setContentType("text/html;charset=UTF-8");
			objOut = response.getWriter();		
			objOut.println(resultStr);
		}
		
	}
	
	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private String escapeSqlLiteral(String value) {
		// A null value stays null, and string concatenation in the caller then puts the text null
		// between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Rewrites each row holding QUOTATION_ITEM as a new INSERT row at the same index. It blanks
	 * the quotation number, item order, organization, version and status, and removes KEY, so
	 * saving it creates records. Rows are changed in place in the session's Vector.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setNewQuotation_Item(Vector resultVec) {
		logger.debug("====setNewQuotation_Item====="+resultVec);
		logger.debug("[setNewQuotation_Item] - resultVec.size() = "+resultVec.size());
		HashMap oldH =new HashMap();
		int size=resultVec.size();
		 for (int i = 0; i <size ; i++) {
			oldH=(HashMap)resultVec.get(i);
			logger.debug("-- [setNewQuotation_Item] - oldH  = "+oldH);
			String processMode="";
			// UPDATE is checked first, so a row holding both modes is read from its UPDATE part.
			if(oldH.containsKey("UPDATE")){
				processMode="UPDATE";
			}else if(oldH.containsKey("INSERT")){
				processMode="INSERT";
			}
			HashMap oldH2 =new HashMap();
			// Rows with neither mode give a null here and are passed over by the check below.
			oldH2=(HashMap)oldH.get(processMode);
			logger.debug("===[setNewQuotation_Item] - oldH2  = "+oldH2);
	        if (oldH2 != null) {
	            Iterator tableTterator = oldH2.keySet().iterator();
	            String tableName = "";
	            while (tableTterator.hasNext()) {
	                tableName = String.valueOf(tableTterator.next());
	                logger.debug("===[setNewQuotation_Item] - tableName  = "+tableName);
	                // The second condition always holds once the name equals QUOTATION_ITEM; the
	                // test effectively picks out that single table.
	                if (tableName.equals("QUOTATION_ITEM") && !"MODULE_FIELD_KEY".equals(tableName)) {
	                	
	                	// Removing MODULE_FIELD_KEY while the key iterator is open is safe only
	                	// because the loop breaks right after, before the iterator is advanced
	                	// again.
	                	oldH2.remove("MODULE_FIELD_KEY");
	                	
	                	HashMap newH=new HashMap();
	                	HashMap fieldLevelHM =new HashMap();
						fieldLevelHM=(HashMap)oldH2.get(tableName);
						logger.debug("fieldLevelHM == "+fieldLevelHM);
						
						// Empty strings replace the identifying columns so the copied item no
						// longer points at the source quotation.
						fieldLevelHM.put("QUOTATION_NO","");
						fieldLevelHM.put("ITEM_ORDER", "");
						fieldLevelHM.put("ORGANIZE_ID", "");
						fieldLevelHM.put("QUOTATION_VERSION","");
						fieldLevelHM.put("STATUS","");
						fieldLevelHM.remove("KEY");
						oldH2.put("QUOTATION_ITEM",fieldLevelHM);
						// Remove-then-add at the same index keeps the Vector size and row order
						// unchanged, so the for loop's cached size stays valid.
						resultVec.remove(i);
						newH.put("INSERT", oldH2);
						resultVec.add(i,newH );
						
						logger.debug("++++++++++ [Table-QUOTATION_ITEM] - newH = "+newH);
						
	                	break;
	                	
	                }
	            }
	        }
	}
	}
	/**
	 * Parses dd/MM/yyyy text into a java.sql.Date and forces the year to the number written in the
	 * text. It returns null when parsing fails.
	 */
	public Date ConvertStringtoSQLDate(String argu) {
		Date tempSQLdate = null;
		Date returnResult = null;
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over: 32/01/2024
		// parses as 1 February 2024.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat Year = new SimpleDateFormat("yyyy");
		java.util.Date now = new java.util.Date();
		try {
			// Text after a valid date is ignored by parse. For example, 05/03/2024x parses, but
			// the year check below then throws an uncaught NumberFormatException.
			java.util.Date parsedUtilDate = df.parse(argu);
			tempSQLdate = new Date(parsedUtilDate.getTime());
			logger.debug("[QuerySaleTypeToGrid-subfunction] subfunction initialized with argument(String)="+argu
							+ " (Util Date)=" + parsedUtilDate
							+ "(SQL date)=" + tempSQLdate);

			logger.debug("[QuerySaleTypeToGri-subfunction] Year of argument="+(tempSQLdate.getYear() + 1900));
			String[] arrArgu = argu.split("/");
			// getYear counts from 1900. A month rollover can change the year: 01/13/2024 parses as
			// 1 January 2025, giving 125 against 124, so setYear turns it back into 1 January
			// 2024.
			if (tempSQLdate.getYear() != Integer.parseInt(arrArgu[2]) - 1900) {
					tempSQLdate.setYear(Integer.parseInt(arrArgu[2]) - 1900);
					logger.debug("[QuerySaleTypeToGri-subfunction] Argument's year!=Current year, replace with current year="+ tempSQLdate);
			}
			returnResult = tempSQLdate;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		logger.debug("[QuerySaleTypeToGrid-subfunction] returnResult="+ returnResult);
		return returnResult;
	}
	@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
	private String getQuotationNo(Vector resultVec) {
		logger.debug("====getQuotationNo====="+resultVec);
		logger.debug("[getQuotationNo] - resultVec.size() = "+resultVec.size());
		int index=0;
		HashMap oldH =new HashMap();
		int size=resultVec.size();
		String quotNO="";
		 for (int i = 0; i <size ; i++) {
			oldH=(HashMap)resultVec.get(index);
			logger.debug("-- [getQuotationNo] - oldH  = "+oldH);
			String processMode="";
			if(oldH.containsKey("UPDATE")){
				processMode="UPDATE";
			}else if(oldH.containsKey("INSERT")){
				processMode="INSERT";
			}
			HashMap oldH2 =new HashMap();
			oldH2=(HashMap)oldH.get(processMode);
			logger.debug("===[getQuotationNo] - oldH2  = "+oldH2);
	        if (oldH2 != null) {
	            Iterator tableTterator = oldH2.keySet().iterator();
	            String tableName = "";
	            while (tableTterator.hasNext()) {
	                tableName = String.valueOf(tableTterator.next());
	               
	                logger.debug("===[getQuotationNo] - tableName  = "+tableName);
	                if (tableName.equals("QUOTATION") && !"MODULE_FIELD_KEY".equals(tableName)) {
	                	
	                	oldH2.remove("MODULE_FIELD_KEY");
	                	
	                	HashMap newH=new HashMap();
	                	HashMap fieldLevelHM =new HashMap();
						fieldLevelHM=(HashMap)oldH2.get(tableName);
						logger.debug("fieldLevelHM == "+fieldLevelHM);
						quotNO = (String) fieldLevelHM.get("QUOTATION_NO");
						logger.debug("++++++++++getQuotationNo [Table-QUOTATION] - quotNO = "+quotNO);
						break;
	                	
	                }
	            }
	        }
	}
		return quotNO;
	}
	
	/**
	 * Empties the fixed module's store list and refills it with one UPDATE row per DAO record,
	 * using table RFQ and a composite KEY. The whole list is replaced on every call.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void refreshSupplierQuote(HttpServletRequest request, Vector resultVec) {
		
		String moduleID = "MD1121749218";
		MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
		Vector resultVector = formHandler.getStoreActionList();
		logger.debug("[refreshSupplierQuote] - resultVector = "+resultVector);
		logger.debug("[refreshSupplierQuote] - resultVector.size() = "+resultVector.size());
		// The list is cleared first, so add(i, ...) below simply appends in DAO order.
		resultVector.removeAllElements();
		HashMap key = null;
		int resultVecSize=resultVec.size();
		for (int i = 0; i <resultVecSize ; i++) {
			HashMap newH=new HashMap();
			newH =(HashMap)resultVec.get(i);
			logger.debug("[refreshSupplierQuote] - newH = "+newH);
			// The fields are cast to String, so the DAO rows must hold these key columns as
			// strings.
			String newRFQ_NO=(String) newH.get("RFQ_NO");
			logger.debug("[refreshSupplierQuote] - newRFQ_NO = "+newRFQ_NO);
			String newQuotNO=(String) newH.get("QUOTATION_NO");
			logger.debug("[refreshSupplierQuote] - newquotNO = "+newQuotNO);
			String newQuotVersion=(String) newH.get("QUOTATION_VERSION");
			logger.debug("[refreshSupplierQuote] - newQuotVersion = "+newQuotVersion);
			String newOrgID=(String) newH.get("ORGANIZE_ID");
			logger.debug("[refreshSupplierQuote] - newOrgID = "+newOrgID);
			String newBranch=(String) newH.get("BRANCH_ID");
			logger.debug("[refreshSupplierQuote] - newBranch = "+newBranch);
			String newQuoteDate=(String) newH.get("RFQ_DATE");
			logger.debug("[refreshSupplierQuote] - newQuoteDate = "+newQuoteDate);
			// The RFQ_DATE text is replaced by a java.sql.Date, or by null if it is not
			// dd/MM/yyyy.
			Date text=ConvertStringtoSQLDate(newQuoteDate);
			logger.debug("DateFormat == "+text);
			
			// The key holds RFQ_NO, QUOTATION_NO, QUOTATION_VERSION, ORGANIZE_ID and BRANCH_ID,
			// copied from the same record.
			key = new HashMap();
			key.put("RFQ_NO", newRFQ_NO);
			key.put("QUOTATION_NO", newQuotNO);
			key.put("QUOTATION_VERSION", newQuotVersion);
			key.put("ORGANIZE_ID", newOrgID);
			key.put("BRANCH_ID", newBranch);
			
			newH.put("RFQ_DATE",text);
			// The DAO's own map is reused as the column map, so it now carries its KEY alongside
			// the data columns.
			newH.put("KEY", key);
			
			logger.debug("-- [refreshSupplierQuote] -newH("+i+") = "+newH);
			
			HashMap updateHM = new HashMap();
 			HashMap tableHM = new HashMap();
 			
 			tableHM.put("RFQ", newH);
 			updateHM.put("UPDATE", tableHM);
 			
 			resultVector.add(i, updateHM);
 			logger.debug("-- [refreshSupplierQuote] -resultVector("+i+") = "+resultVector);
 			
		}
		
	}
	
	/**
	 * Same rebuild as refreshSupplierQuote for another fixed module and table. Its key is built
	 * from pending ID, quotation number, version, organization and product, and no date is
	 * converted.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	private void refreshPendingSupplierQuote(HttpServletRequest request, Vector resultVec) {
		
		String moduleID = "MD20131513531";
		MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
		Vector resultVector = formHandler.getStoreActionList();
		logger.debug("[refreshPendingSupplierQuote] - resultVector = "+resultVector);
		logger.debug("[refreshPendingSupplierQuote] - resultVector.size() = "+resultVector.size());
		resultVector.removeAllElements();
		HashMap key = null;
		int resultVecSize=resultVec.size();
		for (int i = 0; i <resultVecSize ; i++) {
			HashMap newH=new HashMap();
			newH =(HashMap)resultVec.get(i);
			logger.debug("[refreshPendingSupplierQuote] - newH = "+newH);
			String newPendingID=(String) newH.get("PENDING_ID");
			logger.debug("[refreshPendingSupplierQuote] - newPendingID = "+newPendingID);
			String newQuotNO=(String) newH.get("QUOTATION_NO");
			logger.debug("[refreshPendingSupplierQuote] - newQuotNO = "+newQuotNO);
			String newQuotVer=(String) newH.get("QUOTATION_VERSION");
			logger.debug("[refreshPendingSupplierQuote] - newQuotVer = "+newQuotVer);
			String newOrgID=(String) newH.get("ORGANIZE_ID");
			logger.debug("[refreshPendingSupplierQuote] - newOrgID = "+newOrgID);
			String newProID=(String) newH.get("PRODUCT_ID");
			logger.debug("[refreshPendingSupplierQuote] - newProID = "+newProID);
			
			// A fresh key map per record keeps rows from sharing one key object.
			key = new HashMap();
			key.put("PENDING_ID", newPendingID);
			key.put("QUOTATION_NO", newQuotNO);
			key.put("QUOTATION_VERSION", newQuotVer);
			key.put("ORGANIZE_ID", newOrgID);
			key.put("PRODUCT_ID", newProID);
			
			newH.put("KEY", key);
			
			logger.debug("-- [refreshPendingSupplierQuote] -newH("+i+") = "+newH);
			
			HashMap updateHM = new HashMap();
 			HashMap tableHM = new HashMap();
 			
 			tableHM.put("SUPPLIER_QUOTE_ITEM_PENDING", newH);
 			updateHM.put("UPDATE", tableHM);
 			
 			resultVector.add(i, updateHM);
 			logger.debug("-- [refreshPendingSupplierQuote] -resultVector("+i+") = "+resultVector);
 			
		}
		
	}
	/**
	 * Sets DELIVERY_DATE on every table entry of the module's store hash map except
	 * MODULE_FIELD_KEY. Any failure, including a missing handler, is logged and swallowed.
	 */
	private void setDeliveryDate(HttpServletRequest request, String strDate, String moduleID) {
		try {
			MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
	    	// Works on the handler's single store hash map, keyed directly by table name, not on
	    	// the row list used elsewhere.
	    	HashMap resultHM = formHandler.getStoreHashMap();
	    	logger.debug("[setDeliveryDate] - resultHM = "+resultHM);
	    	
		Iterator tableTterator = resultHM.keySet().iterator();
        String tableName = "";
        while (tableTterator.hasNext()) {
            tableName = String.valueOf(tableTterator.next());
            // Each value under a table name must be a HashMap, or the cast throws and the catch
            // below ends the loop.
            if (resultHM.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
                  HashMap tableDataHM = (HashMap) resultHM.get(tableName);
                  logger.debug("[setDeliveryDate] - tableDataHM = "+tableDataHM);
                  // Converted again for each table; an unparseable strDate stores null in every
                  // table.
                  Date text=ConvertStringtoSQLDate(strDate);
                  logger.debug("DateFormat == "+text);
                  tableDataHM.put("DELIVERY_DATE", text);
                  
            }
        }
       logger.debug("[setDeliveryDate] - resultHM = "+resultHM);
		
		}catch (Exception e) {
			logger.error("error == "+e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Scans every mode of every row for the table, parses columnName as an integer and returns the
	 * largest value found plus 1. The values 3 and 7 give 8; an empty or null Vector gives 1.
	 */
	public Integer getMaxValueFormTableHashMap(String tableName, String columnName, Vector resultForProcess) {
		HashMap hmInVector = null;
		HashMap modeHm = null;
		ArrayList modeKeyList = null;
		String modeKeyName = null;
		HashMap tableHm = null;
		// Starting at 0 means negative or zero values never raise the maximum, so the result is at
		// least 1.
		Integer maxValue = 0;
		Integer value = 0;
		
		if (resultForProcess != null && resultForProcess.size() != 0) {
			for (int i = 0; i < resultForProcess.size(); i++) {
				hmInVector = (HashMap) resultForProcess.get(i);
				modeKeyList = new ArrayList(hmInVector.keySet());
				for (int j = 0; j < modeKeyList.size(); j++) {
					modeKeyName = (String) modeKeyList.get(j);
					// Each mode value is expected to be a map; a null one would make containsKey
					// throw.
					modeHm = (HashMap) hmInVector.get(modeKeyName);
					logger.debug("[getMaxValueFormTableHashMap] - modeKeyName = "+modeKeyName);
					logger.debug("[getMaxValueFormTableHashMap] - modeHm = "+modeHm);
					
					if (modeHm.containsKey(tableName)) {
						tableHm = (HashMap) modeHm.get(tableName);
						logger.debug("[getMaxValueFormTableHashMap] - tableHm = "+tableHm);
						if (tableHm != null) {
							if (tableHm.containsKey(columnName)) {
								// The column value must be a numeric String; other text throws
								// NumberFormatException and a non-String throws
								// ClassCastException.
								value = Integer.parseInt((String) tableHm.get(columnName));
								logger.debug("[getMaxValueFormTableHashMap] - value = "+value);
								maxValue = (value > maxValue) ? value : maxValue;
							}
						}
					}
				}
			}
			// Both return paths add 1 to the maximum found, so callers always receive the next
			// number to use.
			return maxValue + 1;
		} 
		return maxValue + 1;
	}

	
}
