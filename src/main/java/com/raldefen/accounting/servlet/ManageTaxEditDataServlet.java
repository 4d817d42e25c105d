/*
 * Applies edits from the tax-management screen through ManageTaxEditDataDAOImpl, picking one of
 * four operations by functionName: invoice header fields, invoice price totals, invoice item rows,
 * or stock dummy rows. Row fields come in as prefixed parameters and are sorted into seven maps
 * keyed by the text after the prefix, so a shared key ties together the fields of one row. Row
 * operations call the DAO once per key and stop at the first failure, marking the response 500.
 * Failures in the header and price updates are only logged.
 */
package com.raldefen.accounting.servlet;

import com.raldefen.accounting.dao.ManageTaxEditDataDAOImpl;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ManageTaxEditDataServlet
 */
public class ManageTaxEditDataServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public ManageTaxEditDataServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET runs the same path as POST.
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("#############################################");
		logger.debug("---Start ManageTaxEditDataServlet--- : + doPost +");
		logger.debug("--Edit All Data Into Table From Interface--");
		logger.debug("#############################################");		

		response.setContentType("text/html;charset=UTF-8");
		   
		   /** Print Parameter **/
		   logger.debug("--Print Parameter--");
		   // Matching uses contains, but HD_ prefixes never match HDD_ names (HD_QTY does not
		   // occur inside HDD_QTY), so invoice rows and dummy rows land in separate maps. The key
		   // is cut at the prefix length, e.g. HDD_QTY2 yields key "2".
		   Enumeration<String> enm = request.getParameterNames();
		   HashMap hItemOrder = new HashMap();
		   HashMap hQty  = new HashMap();
		   HashMap hUnitCst = new HashMap();
		   HashMap hTotalLC = new HashMap();
		   HashMap dDummyID = new HashMap();
		   HashMap dQty = new HashMap();
		   HashMap dTotalLC = new HashMap();
		   while (enm.hasMoreElements()) {
		    String paramName = enm.nextElement();
		    if(paramName.contains("HD_ITEM_ORDER")){
			   String itemorder = paramName.substring("HD_ITEM_ORDER".length());
			   hItemOrder.put(itemorder, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_QTY")){
			   String qty = paramName.substring("HD_QTY".length());
			   hQty.put(qty, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_UNIT_COST")){
			   String unitcost = paramName.substring("HD_UNIT_COST".length());
			   hUnitCst.put(unitcost, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_TOTAL")){
			   String totallc = paramName.substring("HD_TOTAL".length());
			   hTotalLC.put(totallc, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_DUMMY_ID")){
			   String itemorder = paramName.substring("HDD_DUMMY_ID".length());
			   dDummyID.put(itemorder, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_QTY")){
			   String qty = paramName.substring("HDD_QTY".length());
			   dQty.put(qty, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_TOTAL")){
			   String totallc = paramName.substring("HDD_TOTAL".length());
			   dTotalLC.put(totallc, request.getParameter(paramName));
		   }
		  }
		   
		   /** Get functionName from request **/
		   String functionName = request.getParameter("functionName");
		   ManageTaxEditDataDAOImpl ManageTaxEditDataDAO = new ManageTaxEditDataDAOImpl();
		   try {
			   // The header update takes TAX_INVOICE, REF_NO and COST_MARGIN. Any of these absent
			   // from the request reaches the DAO as null.
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("editManageTaxDataToTaxInv")) {
				   String TAX_INVOICE = request.getParameter("TAX_INVOICE");
				   String REF_NO = request.getParameter("REF_NO");
				   String COST_MARGIN = request.getParameter("COST_MARGIN");
				   logger.debug("[ManageTaxEditDataServlet - editManageTaxDataToTaxInv]");

				   ManageTaxEditDataDAO.editManageTaxDataToTaxInv(TAX_INVOICE, REF_NO, COST_MARGIN);
			   }
			   // The price update passes all five totals as raw request strings, with no parsing
			   // or validation here.
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("editManageTaxDataToTaxInvPrice")) {
				   String TAX_INVOICE = request.getParameter("TAX_INVOICE");
				   String TOTAL = request.getParameter("TOTAL");
				   String FAOCHARGE = request.getParameter("FAOCHARGE");
				   String TOTAL_BEF_VAT = request.getParameter("TOTAL_BEF_VAT");
				   String VAT = request.getParameter("VAT");
				   String GRAND_TOTAL = request.getParameter("GRAND_TOTAL");
				   logger.debug("[ManageTaxEditDataServlet - editManageTaxDataToTaxInvPrice]");
				   ManageTaxEditDataDAO.editManageTaxDataToTaxInvPrice(TAX_INVOICE, TOTAL, FAOCHARGE, TOTAL_BEF_VAT, VAT, GRAND_TOTAL);
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("editManageTaxDataToTaxInvItem")) {
				   // The loop is driven by the HD_QTY keys. Item order, unit cost and total are
				   // looked up under the same key, so a key missing from one of those maps passes
				   // null. Every row is sent with the flag move_to_dummy.
				   for (Object objkey : hQty.keySet()) {
					   try {
						   String TAX_INVOICE = request.getParameter("TAX_INVOICE");
						   logger.debug("[ManageTaxEditDataServlet - editManageTaxDataToTaxInvItem]");
						   ManageTaxEditDataDAO.editManageTaxDataToTaxInvItem(TAX_INVOICE, (String) hItemOrder.get(objkey), (String) hQty.get(objkey), (String) hUnitCst.get(objkey), (String) hTotalLC.get(objkey), "move_to_dummy");
					   } catch (Exception e) {
						// On a failing row, the status is set to 500 and break ends the loop. Rows
						// already processed stay updated and later rows are skipped; setStatus
						// leaves the body empty.
						logger.debug("Error="+e);
						e.printStackTrace();
						response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						break;
					   }					  
					}
				   
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("editManageTaxDataToStockDumItem")) {
				   
				   // Dummy rows are driven by the HDD_QTY keys and sent with an empty flag instead
				   // of move_to_dummy.
				   for (Object objkey : dQty.keySet()) {
					   try {
						   logger.debug("[ManageTaxEditDataServlet - editManageTaxDataToStockDumItem]");			
							ManageTaxEditDataDAO.editManageTaxDataToStockDumItem((String) dDummyID.get(objkey),(String) dQty.get(objkey), (String) dTotalLC.get(objkey), "");
					   } catch (Exception e) {
						logger.debug("Error="+e);
						e.printStackTrace();
						response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						break;
					   }					  
					}
				   
			   }
		   } catch (Exception e) {
			// Exceptions from the header and price updates end here and are only logged. The
			// client therefore still receives the default status.
			logger.debug("Error="+e);
			e.printStackTrace();
		   }
	}

}
