/*
 * Deletes tax invoice items or stock dummy items through ManageTaxDeleteDataDAOImpl, chosen by the
 * functionName parameter; GET requests are handled the same way as POST. Row values arrive as
 * prefixed parameters and are gathered into maps keyed by the text after the prefix. Those values
 * are then joined into a quoted, parenthesised list that goes to the DAO, together with
 * TAX_INVOICE for invoice items. Nothing is written to the response body, and a DAO failure
 * becomes an HTTP 500.
 */
package com.raldefen.accounting.servlet;

import com.raldefen.accounting.dao.ManageTaxDeleteDataDAOImpl;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ManageTaxDeleteDataServlet
 */
public class ManageTaxDeleteDataServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public ManageTaxDeleteDataServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET delegates to doPost, so both methods share one code path.
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("#############################################");
		logger.debug("---Start ManageTaxDeleteDataServlet--- : + doPost +");
		logger.debug("--Delete Some Data From Database if the record have been remove--");
		logger.debug("#############################################");		

		response.setContentType("text/html;charset=UTF-8");
		   
		   /** Print Parameter **/
		   logger.debug("--Print Parameter--");
		   // A name such as HD_ITEM_ORDER3 is cut at the prefix length, so key "3" maps to that
		   // parameter's value. Because the cut uses the length rather than the match position,
		   // names are expected to begin with the prefix.
		   Enumeration<String> enm = request.getParameterNames();
		   HashMap hItemOrder = new HashMap();
		   HashMap hDumId = new HashMap();
		   while (enm.hasMoreElements()) {
		    String paramName = enm.nextElement();
		    if(paramName.contains("HD_ITEM_ORDER")){
			   String itemOrd = paramName.substring("HD_ITEM_ORDER".length());
			   hItemOrder.put(itemOrd, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_DUMMY_ID")){
			   String dumId = paramName.substring("HDD_DUMMY_ID".length());
			   hDumId.put(dumId, request.getParameter(paramName));
		   }
		  }
		   
		   /** Get functionName from request **/
		   String functionName = request.getParameter("functionName");
		   ManageTaxDeleteDataDAOImpl ManageTaxDeleteDataDAO = new ManageTaxDeleteDataDAOImpl();
		   try {
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("deleteManageTaxDataFromTaxInvItem")) {
				   String TAX_INVOICE = request.getParameter("TAX_INVOICE");
				   // Trace: values 10 and 11 build "('10','11'," which is trimmed to "('10','11'"
				   // and closed to "('10','11')". With no rows, "(" is left untrimmed, becomes
				   // "()" (length 2) and is replaced by "", so the DAO receives an empty list.
				   // Entry order follows HashMap iteration, not form order.
				   String Strlist = "(";
				   for (Object objkey : hItemOrder.keySet()) {
					  // quotes are doubled so a value cannot break out of its SQL literal
					  Strlist = Strlist+"'"+String.valueOf(hItemOrder.get(objkey)).replace("'", "''")+"',";
				   }
				   if(Strlist.length() > 1){
				   Strlist = Strlist.substring(0, Strlist.length()-1);
				   }
				   Strlist = Strlist +")";
				   if(Strlist.length() == 2){					
					Strlist = "";
				   }
				   logger.debug("[deleteManageTaxDataFromTaxInvItem] - Strlist"+Strlist);
				   
				   ManageTaxDeleteDataDAO.deleteManageTaxDataFromTaxInvItem(TAX_INVOICE,Strlist);
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("deleteManageTaxDataFromStockDumItem")) {
				   // Built the same way as the invoice-item list but from the HDD_DUMMY_ID values,
				   // and no invoice number goes with it.
				   String Strlist = "(";
				   for (Object objkey : hDumId.keySet()) {
					  // quotes are doubled so a value cannot break out of its SQL literal
					  Strlist = Strlist+"'"+String.valueOf(hDumId.get(objkey)).replace("'", "''")+"',";
				   }
				   if(Strlist.length() > 1){
				   Strlist = Strlist.substring(0, Strlist.length()-1);
				   }
				   Strlist = Strlist +")";
				   if(Strlist.length() == 2){					
					Strlist = "";
				   }
				   logger.debug("[deleteManageTaxDataFromStockDumItem] - Strlist"+Strlist);
				   ManageTaxDeleteDataDAO.deleteManageTaxDataFromStockDumItem(Strlist);
			   }
		   } catch (Exception e) {
			// Any exception from either branch is logged with its stack trace and answered with a
			// 500 error page. On success the response keeps its default status and an empty body.
			logger.error("Error="+e, e);
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		   }
	}

}
