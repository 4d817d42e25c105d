/*
 * Answers POST requests whose "functionName" parameter picks an action, and always writes a single
 * text line back. Lookup actions read request parameters, call a new ProductDAOImpl and return its
 * string. Reload actions fetch rows for a receipt and merge them into the action list of a
 * MasterFormHandler found in the session under a module id plus "_session". Each saveEdit action
 * is paired with an afterSaveEdit action: the save step copies chosen fields of the current row
 * into the session attribute "oldH", and the after step later writes them back into that row, so
 * the save step must run first in the same session.
 */
package com.veldenia.ERP;

import com.master.form.MasterFormHandler;
import com.syvaza.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Holds no request state of its own apart from the logger; all cross-request data lives in the
 * HTTP session ("module", "oldH" and the per-module form handlers).
 */
public class ProductManualServlet extends HttpServlet{
	/**
	 * An instance field rather than a static one, named after the runtime class.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Left empty, so a GET gets no body at all; every action is reachable only through POST.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
	}

	/**
	 * Each branch either fills resultStr or changes session state, and the write at the end runs
	 * in every case. Branches that only change session state answer with an empty line. A DAO
	 * exception is printed, and the reply then carries whatever resultStr held, normally still the
	 * initial empty value.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		logger.debug("------[ProductManualServlet]------");
	    String functionName = request.getParameter("functionName");
	    String resultStr = "";
	    // A missing or empty functionName skips every branch, and the reply is a blank line.
	    if(null != functionName && !"".equalsIgnoreCase(functionName)){
	    	// The action names are compared ignoring case, so "GETDISCOUNT" reaches the same
	    	// branch as "getDiscount".
	    	if(functionName.equalsIgnoreCase("getSuppilerQuotePrice")){
				String productId = request.getParameter("productId");
				logger.debug("[ProductManualServlet] - productId = "+productId);
				String RFQCurrency = request.getParameter("RFQCurrency");
				logger.debug("[ProductManualServlet] - RFQCurrency = "+RFQCurrency);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// Both raw parameters go to the DAO unchecked, and its string is returned
					// verbatim.
					resultStr = productDAO.getSuppilerQuotePrice(productId, RFQCurrency);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getDiscount")){
				String productID = request.getParameter("productID");
				logger.debug("[ProductManualServlet] - productID = "+productID);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					resultStr = productDAO.getDiscount(productID);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getLastSaleOrder")){
				String productId = request.getParameter("productId");
				logger.debug("[ProductManualServlet] - productId = "+productId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					resultStr = productDAO.getLastSaleOrder(productId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getQtyUnitUOM")){
				String unit = request.getParameter("unit");
				String productID = request.getParameter("productID");
				logger.debug("[ProductManualServlet] - unit = "+unit+"- productID = "+productID);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// The DAO takes the product id first and the unit second, the reverse of the
					// order in which they are read here.
					resultStr = productDAO.getQtyUnitUOM(productID, unit);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getProductIdAndName")){
				String refCode = request.getParameter("refCode");
				logger.debug("[ProductManualServlet] - refCode = "+refCode);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// The map is turned into a reply line: an empty map gives "NO", otherwise six
					// fields joined by "|", with no trailing separator.
					HashMap result = productDAO.getProductIdAndName(refCode);
					if(result.keySet().size()==0){
						resultStr = "NO";
					}else {
						// String concatenation turns a missing key into the text "null", so a map
						// lacking BRAND_DESC still yields six fields, e.g. "…|null|" followed by
						// the brand code.
						resultStr += result.get("PRODUCT_ID")+"|";
						resultStr += result.get("PRODUCT_NAME")+"|";
						resultStr += result.get("PRODUCT_CODE")+"|";
						resultStr += result.get("TYPE_ID")+"|";
						resultStr += result.get("BRAND_DESC")+"|";
						resultStr += result.get("BRAND_CODE");
					}
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getProductName")){
				String productID = request.getParameter("productID");
				logger.debug("[ProductManualServlet] - productID = "+productID);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					resultStr = productDAO.getProductName(productID);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getQuoteUnitPriceAndLastDate")){
				String productId = request.getParameter("productId");
				logger.debug("[ProductManualServlet] - refCode = "+productId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					resultStr = productDAO.getQuoteUnitPriceAndLastDate(productId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getQuantityInStock")){
				String productId = request.getParameter("productId");
				String warehouse = request.getParameter("warehouse");
				logger.debug("[ProductManualServlet] - productId = "+productId + " - warehouse = "+warehouse);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// The DAO takes the warehouse first and the product id second.
					resultStr = productDAO.getQuantityInStock(warehouse,productId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
					logger.debug("[ProductManualServlet] -  error ");
				}
			}else if(functionName.equalsIgnoreCase("reloadDataIQC_PO")){
				// The fetched receipt rows are merged into the stored action list, but resultStr
				// is never set here, so the reply is an empty line.
				Vector result = new Vector();
				String receiptId = request.getParameter("receiptId");
				logger.debug("[ProductManualServlet] - receiptId = "+receiptId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					result = productDAO.reloadDataIQC_PODAO(receiptId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
					// The literal is the module id whose "_session" attribute holds the form
					// handler the rows are merged into.
					reload(request,result,"MD1121612143");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("reloadDataIQC_TS")){
				Vector result = new Vector();
				String receiptId = request.getParameter("receiptId");
				logger.debug("[ProductManualServlet] - receiptId = "+receiptId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					result = productDAO.reloadDataIQC_TFDAO(receiptId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
					// Before merging, each row gets a RECEIPT_UNITPRICE entry and loses its
					// FROM_WAREHOUSE_CODE entry.
					result = setReceiptUnitprice(result);
					logger.debug("[ProductManualServlet--after setReceiptUnitprice] - resultStr = "+resultStr);
					reload(request,result,"MD11312483");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("getLastPurchasePrice")){
				String suppName = request.getParameter("suppName");
				logger.debug("[ProductManualServlet] - suppName = "+suppName);
				String productId = request.getParameter("productId");
				logger.debug("[ProductManualServlet] - refCode = "+productId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// The supplier name is passed first and the product id second.
					resultStr = productDAO.getLastPurchasePrice(suppName,productId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("saveEdit")){
				logger.debug("=====saveEdit====");
				 // The session key is the module name plus "_session"; if no module is set,
				 // concatenation produces "null_session".
				 String moduleName = (String) request.getSession().getAttribute("module");
				 String moduleSession = moduleName+"_session";
				 logger.debug("moduleSession====>"+moduleSession);
				 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
				 logger.debug("form====>"+form);
				 // When no handler exists yet, an empty one is created and stored, so the
				 // following requests in this session find the same instance.
				 if(form == null)
					{
					form = new MasterFormHandler();
					 request.getSession().setAttribute(moduleSession,form);
					}
				 form.getStoreActionList();
				 // The current row is the action list entry at getRowID(); each entry maps
				 // "UPDATE" or "INSERT" to a map of table names.
				 HashMap hProcess = (HashMap)form.getStoreActionList().get(form.getRowID());
				 logger.debug("hProcess == "+hProcess);
				 HashMap newtableDataHM=new HashMap();
				 String processMode = "";
					// UPDATE is tested before INSERT, so an entry holding both is treated as an
					// update.
					if(hProcess.containsKey("UPDATE")) {
						processMode = "UPDATE";
					}else if(hProcess.containsKey("INSERT")) {
						processMode = "INSERT";
					}
				 hProcess = (HashMap)hProcess.get(processMode);
				 if(hProcess != null) {
						// MODULE_FIELD_KEY is skipped because it is not a table's field map. The
						// break means only the first matching table in HashMap iteration order is
						// copied, which is not a defined order when there are several tables.
						Iterator tableTterator = hProcess.keySet().iterator();
						String tableName = "";
						while(tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
							{
								 HashMap tableDataHM =(HashMap)hProcess.get(tableName);
								 logger.debug("old tableDataHM == "+tableDataHM);
								 // The snapshot takes exactly these six fields; afterSaveEdit
								 // restores the same six, recomputing OUTSTANDING__DESC instead of
								 // copying it.
								 newtableDataHM.put("TOTAL_QUANTITY__DESC", tableDataHM.get("TOTAL_QUANTITY__DESC"));
								 newtableDataHM.put("QUANTITY", tableDataHM.get("QUANTITY"));
								 newtableDataHM.put("OUTSTANDING__DESC", tableDataHM.get("OUTSTANDING__DESC"));
								 newtableDataHM.put("PRODUCT_NAME__DESC", tableDataHM.get("PRODUCT_NAME__DESC"));
								 newtableDataHM.put("UNIT_PRICE", tableDataHM.get("UNIT_PRICE"));
								 newtableDataHM.put("CUSTOMER_NAME__DESC", tableDataHM.get("CUSTOMER_NAME__DESC"));
								 break;
							}
				    	}
				 }
				 logger.debug("newtableDataHM == "+newtableDataHM);
				// This replaces any earlier snapshot, including one left by saveEditPutAway, since
				// both actions use the same "oldH" attribute.
				request.getSession().setAttribute("oldH", newtableDataHM);
				logger.debug("=====saveEdit==== oldH = "+request.getSession().getAttribute("oldH"));
			}else if(functionName.equalsIgnoreCase("afterSaveEdit")){
				logger.debug("=====afterSaveEdit====");
				HashMap oldH = new HashMap();
				// The snapshot from the last save step in this session; it is read but not
				// removed, so a later after step can reuse it.
				oldH = (HashMap)request.getSession().getAttribute("oldH");
				logger.debug("old hProcess == "+oldH);
				String moduleName = (String) request.getSession().getAttribute("module");
				 String moduleSession = moduleName+"_session";
				 logger.debug("moduleSession====>"+moduleSession);
				 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
				 logger.debug("form====>"+form);
				 if(form == null)
					{
					form = new MasterFormHandler();
					 request.getSession().setAttribute(moduleSession,form);
					}
				 form.getStoreActionList();
				 HashMap newH = new HashMap();
				 // The row is looked up the same way as in saveEdit, which is why a row id change
				 // between the two requests would pair the snapshot with another row.
				 newH = (HashMap)form.getStoreActionList().get(form.getRowID());
				 logger.debug("before newH == "+newH);
				 String processMode = "";
					if(newH.containsKey("UPDATE")) {
						processMode = "UPDATE";
					}else if(newH.containsKey("INSERT")) {
						processMode = "INSERT";
					}
					newH=(HashMap)newH.get(processMode);
				 if(newH != null) {
						Iterator tableTterator = newH.keySet().iterator();
						String tableName = "";
						while(tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							if(newH.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
							{
								HashMap newtableDataHM = new HashMap();
								 // The map taken from the action list is changed in place; the
								 // branch never stores anything back explicitly.
								 newtableDataHM=(HashMap)newH.get(tableName);
								 logger.debug("newtableDataHM == "+newtableDataHM);
								 String str = (String) oldH.get("QUANTITY");
								 // QUANTITY comes from the snapshot that saveEdit stored in the
								 // session under "oldH", so saveEdit must run for the same row
								 // before this branch; both it and GOODS_RECEIVE are read as
								 // decimals, a blank one as 0.
								 BigDecimal quantity = Util.parseBigDecimal(str); //Quantity
								 logger.debug("Quantity == "+quantity);
								 String str2 = (String) newtableDataHM.get("GOODS_RECEIVE");
								 logger.debug("str2 == "+str2);
								 BigDecimal Pickup = Util.parseBigDecimal(str2); //Pickup
								 logger.debug("Pickup == "+Pickup);
								 // The outstanding amount is the saved quantity less what was
								 // received, floored at zero. For example, 10 ordered and 4
								 // received gives 6, and 2.5 received gives 7.5; 10 ordered and 12
								 // received gives 0, not -2.
								 BigDecimal outstanding = quantity.subtract(Pickup);
								 logger.debug("outstanding == "+outstanding);
								 if(outstanding.signum()<0){
									 outstanding = BigDecimal.ZERO;
								 }
								 // The other five fields are put back exactly as they were before
								 // the save, while OUTSTANDING__DESC is the new value computed
								 // above.
								 newtableDataHM.put("TOTAL_QUANTITY__DESC", oldH.get("TOTAL_QUANTITY__DESC"));
								 newtableDataHM.put("QUANTITY", oldH.get("QUANTITY"));
								 newtableDataHM.put("OUTSTANDING__DESC", String.valueOf(outstanding));
								 newtableDataHM.put("PRODUCT_NAME__DESC", oldH.get("PRODUCT_NAME__DESC"));
								 newtableDataHM.put("UNIT_PRICE", oldH.get("UNIT_PRICE"));
								 newtableDataHM.put("CUSTOMER_NAME__DESC", oldH.get("CUSTOMER_NAME__DESC"));
								logger.debug("new newtableDataHM == "+newtableDataHM);
								break;
							}
				    	}
				 }
				
				// No resultStr is set, so the reply is an empty line.
				logger.debug("=====afterSaveEdit newH====>"+newH);
			}else if(functionName.equalsIgnoreCase("saveEditPutAway")){
				// Works like saveEdit, but the snapshot holds twelve fields, including DOC_NO,
				// PRODUCT_ID, REF_CODE, PRODUCT_CODE and RECEIPT_UNITPRICE.
				logger.debug("=====saveEdit PutAway====");
				 String moduleName = (String) request.getSession().getAttribute("module");
				 String moduleSession = moduleName+"_session";
				 logger.debug("moduleSession====>"+moduleSession);
				 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
				 logger.debug("form====>"+form);
				 if(form == null)
					{
					form = new MasterFormHandler();
					 request.getSession().setAttribute(moduleSession,form);
					}
				 form.getStoreActionList();
				 HashMap hProcess = (HashMap)form.getStoreActionList().get(form.getRowID());
				 logger.debug("hProcess == "+hProcess);
				 HashMap newtableDataHM = new HashMap();
				 String processMode = "";
					if(hProcess.containsKey("UPDATE")) {
						processMode = "UPDATE";
					}else if(hProcess.containsKey("INSERT")) {
						processMode = "INSERT";
					}
					hProcess=(HashMap)hProcess.get(processMode);
				 if(hProcess != null) {
						Iterator tableTterator = hProcess.keySet().iterator();
						String tableName = "";
						while(tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
							{
								 HashMap tableDataHM =(HashMap)hProcess.get(tableName);
								 logger.debug("old tableDataHM == "+tableDataHM);
								 newtableDataHM.put("TOTAL_QUANTITY", tableDataHM.get("TOTAL_QUANTITY"));
								 newtableDataHM.put("DOC_NO", tableDataHM.get("DOC_NO"));
								 newtableDataHM.put("QUANTITY", tableDataHM.get("QUANTITY"));
								 newtableDataHM.put("OUTSTANDING__DESC", tableDataHM.get("OUTSTANDING__DESC"));
								 newtableDataHM.put("PRODUCT_ID", tableDataHM.get("PRODUCT_ID"));
								 newtableDataHM.put("PRODUCT_NAME__DESC", tableDataHM.get("PRODUCT_NAME__DESC"));
								 newtableDataHM.put("UNIT_PRICE", tableDataHM.get("UNIT_PRICE"));
								 newtableDataHM.put("REF_CODE", tableDataHM.get("REF_CODE"));
								 newtableDataHM.put("QUANTITY__DESC", tableDataHM.get("QUANTITY__DESC"));
								 newtableDataHM.put("PRODUCT_CODE", tableDataHM.get("PRODUCT_CODE"));
								 newtableDataHM.put("CUSTOMER_NAME__DESC", tableDataHM.get("CUSTOMER_NAME__DESC"));
								 newtableDataHM.put("RECEIPT_UNITPRICE", tableDataHM.get("RECEIPT_UNITPRICE"));
								 break;
							}
				    	}
				 }
				 logger.debug("newtableDataHM == "+newtableDataHM);
				// The snapshot shares the "oldH" attribute with saveEdit and saveEditPutAwayTF;
				// the most recent save step of any of them is what the next after step reads.
				request.getSession().setAttribute("oldH", newtableDataHM);
				logger.debug("=====saveEdit==== oldH = "+request.getSession().getAttribute("oldH"));
			}else if(functionName.equalsIgnoreCase("afterSaveEditPutAway")){
				logger.debug("=====afterSaveEdit PutAway====");
				HashMap oldH = new HashMap();
				// Unlike afterSaveEdit, nothing is recomputed here; all twelve saved fields,
				// OUTSTANDING__DESC included, are copied back unchanged.
				oldH = (HashMap)request.getSession().getAttribute("oldH");
				logger.debug("old hProcess PutAway== "+oldH);
				String moduleName = (String) request.getSession().getAttribute("module");
				 String moduleSession = moduleName+"_session";
				 logger.debug("moduleSession====>"+moduleSession);
				 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
				 logger.debug("form====>"+form);
				 if(form == null)
					{
					form = new MasterFormHandler();
					 request.getSession().setAttribute(moduleSession,form);
					}
				 form.getStoreActionList();
				 HashMap newH = new HashMap();
				 newH = (HashMap)form.getStoreActionList().get(form.getRowID());
				 logger.debug("before newH PutAway== "+newH);
				 String processMode = "";
					if(newH.containsKey("UPDATE")) {
						processMode = "UPDATE";
					}else if(newH.containsKey("INSERT")) {
						processMode = "INSERT";
					}
					newH=(HashMap)newH.get(processMode);
				 if(newH != null) {
						Iterator tableTterator = newH.keySet().iterator();
						String tableName = "";
						while(tableTterator.hasNext()) {
							tableName = String.valueOf(tableTterator.next());
							if(newH.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
							{
								HashMap newtableDataHM = new HashMap();
								 // The table map comes from the action list and is changed in
								 // place.
								 newtableDataHM=(HashMap)newH.get(tableName);
								 newtableDataHM.put("TOTAL_QUANTITY", oldH.get("TOTAL_QUANTITY"));
								 newtableDataHM.put("DOC_NO", oldH.get("DOC_NO"));
								 newtableDataHM.put("QUANTITY", oldH.get("QUANTITY"));
								 newtableDataHM.put("OUTSTANDING__DESC", oldH.get("OUTSTANDING__DESC"));
								 newtableDataHM.put("PRODUCT_ID", oldH.get("PRODUCT_ID"));
								 newtableDataHM.put("PRODUCT_NAME__DESC", oldH.get("PRODUCT_NAME__DESC"));
								 newtableDataHM.put("UNIT_PRICE", oldH.get("UNIT_PRICE"));
								 newtableDataHM.put("REF_CODE", oldH.get("REF_CODE"));
								 newtableDataHM.put("QUANTITY__DESC", oldH.get("QUANTITY__DESC"));
								 newtableDataHM.put("PRODUCT_CODE", oldH.get("PRODUCT_CODE"));
								 newtableDataHM.put("CUSTOMER_NAME__DESC", oldH.get("CUSTOMER_NAME__DESC"));
								 newtableDataHM.put("RECEIPT_UNITPRICE", oldH.get("RECEIPT_UNITPRICE"));
								logger.debug("new newtableDataHM PutAway== "+newtableDataHM);
								break;
							}
				    	}
				 }
				logger.debug("=====afterSaveEdit newH PutAway====>"+newH);
			}else if(functionName.equalsIgnoreCase("reloadDataPutAwayDAO_TF")){
				Vector result = new Vector();
				String receiptId = request.getParameter("receiptId");
				logger.debug("[ProductManualServlet] - receiptId = "+receiptId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// The fetched rows are merged by ITEM_ORDER through reloadPutAway under this
					// module id; the reply stays empty.
					result = productDAO.reloadDataPutAway_TFDAO(receiptId);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
					reloadPutAway(request,result,"MD20131535920");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("saveEditPutAwayTF")){
				// The TF pair stores and restores eleven fields, with WAREHOUSE_CODE in place of
				// UNIT_PRICE and CUSTOMER_NAME__DESC.
				saveEditPutAway_TF(request);
			}else if(functionName.equalsIgnoreCase("afterSaveEditPutAwayTF")){
				afterSaveEditPutAway_TF(request);
			}else if(functionName.equalsIgnoreCase("getSystemID")){
				String objID = request.getParameter("objID");
				logger.debug("[ProductManualServlet] - objID = "+objID);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					// The object id parameter is passed as given and the DAO's string is the
					// reply.
					resultStr = productDAO.getSystemID(objID);
					logger.debug("[ProductManualServlet] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				Vector result = new Vector();
				String receiptId = request.getParameter("receiptId");
				logger.debug("[ProductManualServlet] - receiptId = "+receiptId);
				ProductDAO productDAO = new ProductDAOImpl();
				try {
					result = productDAO.reloadDataPutAwayDAO(receiptId);
					logger.debug("[ProductManualServlet] - resultStr = "+result);
					logger.debug("[ProductManualServlet] - result.size() = "+result.size());
					reloadPutAway(request,result,"MD1121119642");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    }
		PrintWriter objOut = null;
		// The content type is set before getWriter() so that the writer encodes in UTF-8; println
		// adds a line separator after the result.
		response.setContentType("text/html;charset=UTF-8");
		objOut = response.getWriter();
		objOut.println(resultStr);
	}
	
	/**
	 * Merges fetched rows into the handler's action list by REF_ITEM_ORDER. A row whose order
	 * already exists there is left untouched. A new row is wrapped as {"INSERT":
	 * {"RECEIPT_PRODUCT_ITEM": row}} and inserted at the fetched row's own position. Example: the
	 * list holds orders [A, B] and the fetch returns [C, A]. C is inserted at 0, giving [C, A, B],
	 * and A is then found and skipped.
	 */
	private void reload(HttpServletRequest request, Vector resultVec, String moduleID) {
		MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
		Vector resultVector = formHandler.getStoreActionList();
		logger.debug("[reload] - resultVector = "+resultVector);
		logger.debug("[reload] - resultVector.size() = "+resultVector.size());
		for(int i=0; i<resultVec.size(); i++){
			HashMap newH = new HashMap();
			newH = (HashMap)resultVec.get(i);
			logger.debug("[reload] - newH = "+newH);
			String ref_item_order_new = (String)newH.get("REF_ITEM_ORDER");
			logger.debug("[reload] - New ref_item_order = "+ref_item_order_new);
			// The search covers entries inserted earlier in this loop, so a REF_ITEM_ORDER
			// repeated in the fetched rows is added only once.
			int index = checkRefItemOrders(resultVector,ref_item_order_new);
			if(index>=0){
				logger.debug("-- [reload] - found newH = "+newH);
			}else{
				HashMap insertHM = new HashMap();
				HashMap tableHM = new HashMap();
				tableHM.put("RECEIPT_PRODUCT_ITEM", newH);
				insertHM.put("INSERT", tableHM);
				logger.debug("-- [reload] - not found - insertHM = "+insertHM);
				resultVector.add(i,insertHM);
			}
		}
		logger.debug("[reload] -after resultVector = "+resultVector);
		logger.debug("[reload] -end resultVector.size() = "+resultVector.size());
	}
	
	/**
	 * Returns the index of the first entry whose RECEIPT_PRODUCT_ITEM table has a REF_ITEM_ORDER
	 * equal to the given one, ignoring case, or -1 if none has. Entries are read as UPDATE if they
	 * have that key, otherwise as INSERT.
	 */
	private int checkRefItemOrders(Vector refItemOrder, String newRefItemOrder) {
		for(int i=0; i<refItemOrder.size(); i++){
			HashMap oldH = new HashMap();
			oldH = (HashMap)refItemOrder.get(i);
			logger.debug("[checkItemOrders] - oldH = "+oldH);
			String processMode = "";
			if(oldH.containsKey("UPDATE")) {
				processMode = "UPDATE";
			}else if(oldH.containsKey("INSERT")) {
				processMode = "INSERT";
			}
			HashMap resultMap = new HashMap();
			resultMap=(HashMap)oldH.get(processMode);
			if(resultMap!=null){
				String tableName = "RECEIPT_PRODUCT_ITEM";
				// Entries without a RECEIPT_PRODUCT_ITEM table never match; a stored null order
				// also never matches, because equalsIgnoreCase(null) is false.
				if(resultMap.containsKey(tableName)){
					HashMap tableHM = new HashMap();
					tableHM = (HashMap)resultMap.get(tableName);
					logger.debug("[checkItemOrders] - tableHM = "+tableHM);
					String ref_item_order = (String)tableHM.get("REF_ITEM_ORDER");
					logger.debug("[checkItemOrders] - Old REF_ITEM_ORDER = "+ref_item_order);
					if(newRefItemOrder.equalsIgnoreCase(ref_item_order)){
						logger.debug("[checkItemOrders] - i =  "+i);
						return i;
					}
				}
			}
		}
		logger.debug("[checkItemOrders] - : -1 ");
		return -1;
	}
	
	/**
	 * Works like reload, but matches rows by ITEM_ORDER in the STOCK_RECIEPT table, and it also
	 * refreshes rows already present. An UPDATE entry that matches has its STOCK_RECIEPT table
	 * replaced by the fetched row. A matching INSERT entry is left as it is. Unmatched rows are
	 * inserted as {"INSERT": {"STOCK_RECIEPT": row}} at the fetched row's position.
	 */
	private void reloadPutAway(HttpServletRequest request, Vector resultVec, String moduleID) {
		MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
		Vector resultVector = formHandler.getStoreActionList();
		logger.debug("[reload] - resultVector = "+resultVector);
		logger.debug("[reload] - resultVector.size() = "+resultVector.size());
		for(int i=0; i<resultVec.size(); i++){
			HashMap newH = new HashMap();
			newH = (HashMap)resultVec.get(i);
			logger.debug("[reload] - newH = "+newH);
			String item_order_new = (String)newH.get("ITEM_ORDER");
			logger.debug("[reload] - New item_order = "+item_order_new);
			int index = checkItemOrders(resultVector,item_order_new);
			if(index>=0){
				logger.debug("-- [reloadPutAway] - found newH = "+newH);
				HashMap oldH = new HashMap();
				oldH = (HashMap)resultVector.get(index);
				logger.debug("-- [reloadPutAway] ---- = "+oldH);
				String processMode = "";
				if(oldH.containsKey("UPDATE")) {
					processMode = "UPDATE";
				}else if(oldH.containsKey("INSERT")) {
					processMode = "INSERT";
				}
				HashMap oldH2 = new HashMap();
				oldH2=(HashMap)oldH.get(processMode);
				logger.debug("-- [reloadPickUp] - oldH2 in reloadPickupData() = "+oldH2);
				if(oldH2 != null) {
					Iterator tableTterator = oldH2.keySet().iterator();
					String tableName = "";
					while(tableTterator.hasNext()) {
						tableName = String.valueOf(tableTterator.next());
						if(oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
						{
							// Only UPDATE entries are refreshed; an entry still waiting to be
							// inserted keeps its original data.
							if(!processMode.equalsIgnoreCase("INSERT")){
								HashMap oldTableDataHM =new HashMap();
								oldTableDataHM=(HashMap)oldH2.get(tableName);
								logger.debug("oldTableDataHM == "+oldTableDataHM);
								// checkItemOrders matched this entry through its STOCK_RECIEPT
								// key, so this put only replaces an existing key's value. It does
								// not change the key set that is being iterated, and it runs once
								// for each table key other than MODULE_FIELD_KEY, with the same
								// result each time.
								oldH2.put("STOCK_RECIEPT",newH);
								logger.debug("++++++++++ [reloadPickUp] - oldH2 in reloadPickupData() = "+oldH2);
								// The same map is put back under "UPDATE", which leaves the
								// entry's structure as it was.
								oldH.put("UPDATE", oldH2);
								logger.debug("++++++++++ [reloadPickUp] - oldH in reloadPickupData() = "+oldH);
							}else {
								logger.debug("++++++++++ [reloadPickUp] - equalsIgnoreCase(INSERT)");
							}
						}
			    	}
				}
			}else{
				HashMap insertHM = new HashMap();
				HashMap tableHM = new HashMap();
				tableHM.put("STOCK_RECIEPT", newH);
				insertHM.put("INSERT", tableHM);
				logger.debug("-- [reload] - not found - insertHM = "+insertHM);
				resultVector.add(i,insertHM);
			}
		}
		logger.debug("[reload] -after resultVector = "+resultVector);
		logger.debug("[reload] -end resultVector.size() = "+resultVector.size());
	}

	/**
	 * Returns the index of the first entry whose STOCK_RECIEPT table has an ITEM_ORDER equal to
	 * the given one, ignoring case, or -1 if none has; it scans in the same way as
	 * checkRefItemOrders.
	 */
	private int checkItemOrders(Vector refItemOrder, String newRefItemOrder) {
		for(int i=0; i<refItemOrder.size(); i++){
			HashMap oldH = new HashMap();
			oldH = (HashMap)refItemOrder.get(i);
			logger.debug("[checkItemOrders] - oldH = "+oldH);
			String processMode = "";
			if(oldH.containsKey("UPDATE")) {
				processMode = "UPDATE";
			}else if(oldH.containsKey("INSERT")) {
				processMode = "INSERT";
			}
			HashMap resultMap = new HashMap();
			resultMap=(HashMap)oldH.get(processMode);
			if(resultMap!=null){
				String tableName = "STOCK_RECIEPT";
				if(resultMap.containsKey(tableName)){
					HashMap tableHM = new HashMap();
					tableHM = (HashMap)resultMap.get(tableName);
					logger.debug("[checkItemOrders] - tableHM = "+tableHM);
					String item_order = (String)tableHM.get("ITEM_ORDER");
					logger.debug("[checkItemOrders] - Old ITEM_ORDER = "+item_order);
					if(newRefItemOrder.equalsIgnoreCase(item_order)){
						logger.debug("[checkItemOrders] - i =  "+i);
						return i;
					}
				}
			}
		}
		logger.debug("[checkItemOrders] - : -1 ");
		return -1;
	}
	
/**
 * The same merge as reload, with the module id fixed to the one the reloadDataIQC_TS branch
 * passes: existing REF_ITEM_ORDER rows are kept and new ones are inserted as RECEIPT_PRODUCT_ITEM
 * rows.
 */
private void reloadIQC_TF(HttpServletRequest request, Vector resultVec) {
	String moduleID = "MD11312483";
	MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID+"_session");
	Vector resultVector = formHandler.getStoreActionList();
	logger.debug("[reloadIQC_TF] - resultVector = "+resultVector);
	logger.debug("[reloadIQC_TF] - resultVector.size() = "+resultVector.size());
	for(int i=0; i<resultVec.size(); i++){
		HashMap newH = new HashMap();
		newH = (HashMap)resultVec.get(i);
		logger.debug("[reloadIQC_TF] - newH = "+newH);
		String ref_item_order_new = (String)newH.get("REF_ITEM_ORDER");
		logger.debug("[reloadIQC_TF] - New ref_item_order = "+ref_item_order_new);
		int index = checkRefItemOrders(resultVector,ref_item_order_new);
		if(index>=0){
			logger.debug("-- [reloadIQC_TF] - found newH = "+newH);
		}else{
			HashMap insertHM = new HashMap();
			HashMap tableHM = new HashMap();
			tableHM.put("RECEIPT_PRODUCT_ITEM", newH);
			insertHM.put("INSERT", tableHM);
			logger.debug("-- [reloadIQC_TF] - not found - insertHM = "+insertHM);
			resultVector.add(i,insertHM);
		}
	}
	logger.debug("[reloadIQC_TF] -after resultVector = "+resultVector);
	logger.debug("[reloadIQC_TF] -end resultVector.size() = "+resultVector.size());
}

/**
 * Changes each row map in place and returns the same Vector. It makes one DAO lookup per row,
 * keyed by FROM_WAREHOUSE_CODE and PRODUCT_ID.
 */
private Vector setReceiptUnitprice(Vector resultVec) {
	logger.debug("[reload] - resultVector.size() = "+resultVec.size());
	for(int i=0; i<resultVec.size(); i++){
		HashMap newH = new HashMap();
		newH = (HashMap)resultVec.get(i);
		logger.debug("[reload] - newH = "+newH);
		String warehouse_code = (String)newH.get("FROM_WAREHOUSE_CODE");
		String product_id = (String)newH.get("PRODUCT_ID");
		
		String receiptPrice = "";
		ProductDAO productDAO = new ProductDAOImpl();
		try {
			// If the lookup throws, the row still gets RECEIPT_UNITPRICE, holding the initial
			// empty value, so every returned row has the key.
			receiptPrice = productDAO.getReceiptUnitPrice(warehouse_code, product_id);
			logger.debug("[ProductManualServlet] - receiptPrice = "+receiptPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 newH.put("RECEIPT_UNITPRICE",receiptPrice);
		 // The warehouse code is dropped only after the price lookup has used it.
		 newH.remove("FROM_WAREHOUSE_CODE");
	}
	logger.debug("[reload] -after resultVector = "+resultVec);
	logger.debug("[reload] -end resultVector.size() = "+resultVec.size());
	return resultVec;
}

/**
 * The save step of the TF pair: it copies eleven fields of the current row's first
 * non-MODULE_FIELD_KEY table into the session attribute "oldH", which afterSaveEditPutAway_TF
 * reads.
 */
private void saveEditPutAway_TF(HttpServletRequest request){
	logger.debug("=====saveEdit PutAway TF====");
	 String moduleName = (String) request.getSession().getAttribute("module");
	 String moduleSession = moduleName+"_session";
	 logger.debug("moduleSession====>"+moduleSession);
	 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
	 logger.debug("form====>"+form);
	 if(form == null)
		{
		form = new MasterFormHandler();
		 request.getSession().setAttribute(moduleSession,form);
		}
	 form.getStoreActionList();
	 // The row is found by getRowID(); the after step must find the same id for the snapshot to go
	 // back into the same row.
	 HashMap hProcess = (HashMap)form.getStoreActionList().get(form.getRowID());
	 logger.debug("hProcess == "+hProcess);
	 HashMap newtableDataHM = new HashMap();
	 String processMode = "";
		if(hProcess.containsKey("UPDATE")) {
			processMode = "UPDATE";
		}else if(hProcess.containsKey("INSERT")) {
			processMode = "INSERT";
		}
		hProcess=(HashMap)hProcess.get(processMode);
	 if(hProcess != null) {
			Iterator tableTterator = hProcess.keySet().iterator();
			String tableName = "";
			while(tableTterator.hasNext()) {
				tableName = String.valueOf(tableTterator.next());
				if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
				{
					 HashMap tableDataHM =(HashMap)hProcess.get(tableName);
					 logger.debug("old tableDataHM == "+tableDataHM);
					 newtableDataHM.put("TOTAL_QUANTITY", tableDataHM.get("TOTAL_QUANTITY"));
					 newtableDataHM.put("DOC_NO", tableDataHM.get("DOC_NO"));
					 newtableDataHM.put("QUANTITY", tableDataHM.get("QUANTITY"));
					 newtableDataHM.put("OUTSTANDING__DESC", tableDataHM.get("OUTSTANDING__DESC"));
					 newtableDataHM.put("PRODUCT_ID", tableDataHM.get("PRODUCT_ID"));
					 newtableDataHM.put("PRODUCT_NAME__DESC", tableDataHM.get("PRODUCT_NAME__DESC"));
					 newtableDataHM.put("WAREHOUSE_CODE", tableDataHM.get("WAREHOUSE_CODE"));
					 newtableDataHM.put("REF_CODE", tableDataHM.get("REF_CODE"));
					 newtableDataHM.put("QUANTITY__DESC", tableDataHM.get("QUANTITY__DESC"));
					 newtableDataHM.put("PRODUCT_CODE", tableDataHM.get("PRODUCT_CODE"));
					 newtableDataHM.put("RECEIPT_UNITPRICE", tableDataHM.get("RECEIPT_UNITPRICE"));
					 break;
				}
	    	}
	 }
	 logger.debug("newtableDataHM == "+newtableDataHM);
	// It shares the "oldH" attribute with the other save actions, so this replaces any earlier
	// snapshot.
	request.getSession().setAttribute("oldH", newtableDataHM);
	logger.debug("=====saveEdit PutAway TF==== oldH = "+request.getSession().getAttribute("oldH"));
}

/**
 * The after step of the TF pair: it writes the eleven saved fields back over the current row's
 * first table map, in place and unchanged; OUTSTANDING__DESC is not recomputed here.
 */
private void afterSaveEditPutAway_TF(HttpServletRequest request){
	logger.debug("=====afterSaveEditPutAway_TF====");
	HashMap oldH = new HashMap();
	oldH = (HashMap)request.getSession().getAttribute("oldH");
	logger.debug("old hProcess PutAway== "+oldH);
	String moduleName = (String) request.getSession().getAttribute("module");
	 String moduleSession = moduleName+"_session";
	 logger.debug("moduleSession====>"+moduleSession);
	 MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
	 logger.debug("form====>"+form);
	 if(form == null)
		{
		form = new MasterFormHandler();
		 request.getSession().setAttribute(moduleSession,form);
		}
	 form.getStoreActionList();
	 HashMap newH = new HashMap();
	 newH = (HashMap)form.getStoreActionList().get(form.getRowID());
	 logger.debug("before newH PutAway== "+newH);
	 String processMode = "";
		if(newH.containsKey("UPDATE")) {
			processMode = "UPDATE";
		}else if(newH.containsKey("INSERT")) {
			processMode = "INSERT";
		}
		newH=(HashMap)newH.get(processMode);
	 if(newH != null) {
			Iterator tableTterator = newH.keySet().iterator();
			String tableName = "";
			while(tableTterator.hasNext()) {
				tableName = String.valueOf(tableTterator.next());
				if(newH.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName))
				{
					HashMap newtableDataHM = new HashMap();
					 // The table map is taken straight from the action list, so these puts change
					 // that entry itself; nothing is stored back explicitly.
					 newtableDataHM=(HashMap)newH.get(tableName);
					 newtableDataHM.put("TOTAL_QUANTITY", oldH.get("TOTAL_QUANTITY"));
					 newtableDataHM.put("DOC_NO", oldH.get("DOC_NO"));
					 newtableDataHM.put("QUANTITY", oldH.get("QUANTITY"));
					 newtableDataHM.put("OUTSTANDING__DESC", oldH.get("OUTSTANDING__DESC"));
					 newtableDataHM.put("PRODUCT_ID", oldH.get("PRODUCT_ID"));
					 newtableDataHM.put("PRODUCT_NAME__DESC", oldH.get("PRODUCT_NAME__DESC"));
					 newtableDataHM.put("WAREHOUSE_CODE", oldH.get("WAREHOUSE_CODE"));
					 newtableDataHM.put("REF_CODE", oldH.get("REF_CODE"));
					 newtableDataHM.put("QUANTITY__DESC", oldH.get("QUANTITY__DESC"));
					 newtableDataHM.put("PRODUCT_CODE", oldH.get("PRODUCT_CODE"));
					 newtableDataHM.put("RECEIPT_UNITPRICE", oldH.get("RECEIPT_UNITPRICE"));
					logger.debug("new newtableDataHM PutAway TF== "+newtableDataHM);
					break;
				}
	    	}
	 }
	logger.debug("=====afterSaveEditPutAway_TF newH====>"+newH);
}
}
