/*
 * Handles POST requests whose action is chosen by the case-insensitive "functionName" parameter.
 * The actions are cancelling a sale order, checking delivery-order status for an item, and copying
 * fresh purchase and in-stock quantities from the DAO into the session's master form. Each action
 * builds a new SaleorderImpl and catches its own exceptions. Whatever action runs, the response
 * body is always resultStr, which only the CheckDOOpen branch can change from the empty string.
 */
package com.veldenia.ERP2;

import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SaleorderServlet extends HttpServlet {
	
	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;
    

	/**
	 * GET requests are accepted but nothing is written to the response.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)throws ServletException, IOException {
		logger.debug("----[SaleorderServlet]----");
		String functionName = request.getParameter("functionName");
		String resultStr = "";
		// The content type is set before getWriter is called so that the UTF-8 charset applies to
		// the writer used at the end.
		response.setContentType("text/html;charset=UTF-8");
	
		// A missing or empty functionName skips every branch, and the response body is then just
		// an empty line.
		if(functionName != null && !"".equalsIgnoreCase(functionName)){
			if(functionName.equalsIgnoreCase("CancleSaleOrder")){
				String Saleorder = request.getParameter("Saleorder");
				logger.debug("[SaleorderServlet - CancleSaleOrder] - Saleorder = "+ Saleorder);
				
				SaleorderDAO SaleorderC = new SaleorderImpl();
				try {
					SaleorderC.CancleSaleOrder(Saleorder);
				} catch (Exception e) {
					e.printStackTrace();
					// Only the cancel branch reports failure to the client through a 500 status;
					// the body stays empty.
					response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}
			}
			// This check is a separate if, and the else-if chain starts here. Because the three
			// names differ, at most one branch runs per request.
			if(functionName.equalsIgnoreCase("CheckDOOpen")){
				String Saleorder = request.getParameter("Saleorder");
				logger.debug("[SaleorderServlet - CheckDOOpen] - Saleorder = "+ Saleorder);
				String Itemorder = request.getParameter("Itemorder");
				logger.debug("[SaleorderServlet - CheckDOOpen] - Itemorder = "+ Itemorder);
				
				SaleorderDAO SaleorderC = new SaleorderImpl();
				try {
					// On an exception resultStr keeps its empty value, so the client gets an empty
					// body instead of an error status.
					resultStr = SaleorderC.CheckDOOpen(Saleorder,Itemorder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("refreshUpdateQty")){
				String saleOrderNO = request.getParameter("saleOrderNO");
				logger.debug("[SaleorderServlet - refreshUpdateQty] - saleOrderNO = "+ saleOrderNO);
				
				Vector resultVec = new Vector();
				SaleorderDAO SaleorderC = new SaleorderImpl();
				try {
					resultVec = SaleorderC.getQuantityUpdate(saleOrderNO);
					logger.debug("[SaleorderServlet - refreshUpdateQty] - resultVec = "+ resultVec);
					// Runs only if getQuantityUpdate returned without throwing, so a DAO failure
					// leaves the session form unchanged.
					refreshUpdateQuntity(request,resultVec); //อัปเดต ค่าใน current form instance 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached by every POST, including unknown function names.
		PrintWriter objOut = null;
		objOut = response.getWriter();
		objOut.println(resultStr);
	}
	
	/**
	 * ใช้สำหรับ อัปเดต purchase qty,และ instock qty ใหม่จาก data listener
	 * @param request
	 * @param resultVec
	 */
	private void refreshUpdateQuntity(HttpServletRequest request,  Vector resultVec) {
		// The session attribute that holds the form handler is named by this module id plus
		// "_session".
		String moduleID = "MD1121054248";
		MasterFormHandler formHandler = (MasterFormHandler) request.getSession().getAttribute(moduleID + "_session");
		// Each store-action entry is a map keyed by "UPDATE" or "INSERT", whose value maps table
		// names to row maps.
		Vector resultVector = formHandler.getStoreActionList();
		logger.debug("[refreshUpdateQuntity] - resultVector = " + resultVector);
		logger.debug("[refreshUpdateQuntity] - resultVector.size() = " + resultVector.size());
		
		int resultVecSize = resultVec.size();
		// Row i of the DAO result is paired by position with entry i of the store-action list, so
		// the list needs at least as many entries as resultVec, in the same row order.
		for (int i=0; i < resultVecSize; i++) {
			HashMap newH = new HashMap();
			newH = (HashMap) resultVec.get(i);
			logger.debug("[refreshUpdateQuntity] - newH = " + newH);
			String purchasedQty = (String) newH.get("PURCHASE_QUANTITY");
			String instockQty = (String) newH.get("INSTOCK_QUANTITY");
			logger.debug("[refreshUpdateQuntity] - New purchasedQty = " + purchasedQty);
			logger.debug("[refreshUpdateQuntity] - instockQty = " + instockQty);
			
			HashMap oldH = new HashMap();
			oldH = (HashMap) resultVector.get(i);
			logger.debug("-- [refreshUpdateQuntity] - oldH (" + i + ") = " + oldH);
			String processMode = "";
			// UPDATE is checked first, so an entry holding both keys is treated as an update.
			if(oldH.containsKey("UPDATE")) {
				processMode = "UPDATE";
			} else if(oldH.containsKey("INSERT")) {
				processMode = "INSERT";
			}
			
			HashMap oldH2 = new HashMap();
			oldH2 = (HashMap)oldH.get(processMode);
			logger.debug("-- [reloadInvoiceItem] - oldH2 (" + i + ") = " + oldH2);
			
			// Entries with no map under the chosen mode are left untouched.
			if (oldH2 != null) {
				Iterator tableTterator = oldH2.keySet().iterator();
				String tableName = "SALE_ORDER_ITEM";
				while(tableTterator.hasNext())	{
					tableName = String.valueOf(tableTterator.next());
					// The MODULE_FIELD_KEY entry is skipped because it is not a table row map.
					if (oldH2.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) {
						HashMap saleOrderTableDataHM = new HashMap();
						saleOrderTableDataHM = ((HashMap) oldH2.get(tableName));
						logger.debug("saleOrderTableDataHM == " + saleOrderTableDataHM);
						// Every other table map in the entry gets both quantities overwritten in
						// place; no setter or setAttribute is called afterwards.
						saleOrderTableDataHM.put("PURCHASE_QUANTITY", purchasedQty);
						saleOrderTableDataHM.put("INSTOCK_QUANTITY", instockQty);
					}
				} //end loop while
			} // end if oldH2 != null
		}
		logger.debug("[saleOrderTableDataHM] -after resultVector = " + resultVector);
	}

}
