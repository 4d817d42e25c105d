/*
 * Handles POST calls that build sale orders from quotations: the functionName parameter picks one
 * action, each action reads its own request parameters, creates a new QuotationDAOImpl or
 * CenterImpl (plus SaleorderImpl where UpdateSaleOrderPricr is called) and stores any text answer
 * in resultStr. Every path ends by writing resultStr as the UTF-8 text/html body, including an
 * unknown or missing functionName. The getQuotationNo, NextSaleOrder and GetRFQDetail actions only
 * print errors and answer with an empty body. The insert actions and checkGenSale wrap failures in
 * ServletException.
 */
package com.veldenia.ERP2;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class QuotationManualServlet extends HttpServlet {
	/**
	 * Instance logger keyed to the runtime class, so a subclass logs under its own name.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;

	/**
	 * GET is accepted but writes no body; every action is reached only through POST.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.debug("----[QuotationManualServlet]----");
		// Matched case-insensitively below. A null or empty value skips every action, and the
		// response is then just an empty line.
		String functionName = request.getParameter("functionName");
		String resultStr = "";
		if (functionName != null && !"".equalsIgnoreCase(functionName)) {
			if (functionName.equalsIgnoreCase("getQuotationNo")) {
				String QuotationNo = request.getParameter("QuotationNo");
				logger.debug("[QuotationManualServlet] - QuotationNo = " + QuotationNo);
			
				
				// A fresh DAO is created for each request, so the servlet itself keeps no data
				// between calls.
				QuotationDAO QuotationDAO = (QuotationDAO)new QuotationDAOImpl();
				try {
				    resultStr = QuotationDAO.getQuotationNo(QuotationNo);
				    logger.debug("[QuotationManualServlet] - resultStr = " + resultStr);
				} catch (Exception e) {
					// The failure is only printed, so the caller receives an empty body rather
					// than an error status.
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("NextSaleOrder")){
				
				CenterImpl Seq = new CenterImpl();
				try {
				    // CenterImpl is given the prefix SO and the sequence name SALE_ORDER_NO_SEQ,
				    // and the generated code becomes the whole response body.
				    resultStr = Seq.GenNextCode("SO","SALE_ORDER_NO_SEQ");
				    logger.debug("[NextSaleOrder] - resultStr = " + resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("InsertSaleOrder")){
				// This action and the two after it read differently named quotation parameters
				// (QuotationNo3, QuotationNo4) and return an empty body on success.
				String QuotationNo3 = request.getParameter("QuotationNo3");
				logger.debug("[QuotationManualServlet] - QuotationNo3 = "
						+ QuotationNo3);
			
				String SaleOrderID = request.getParameter("SaleOrderID");
				logger.debug("[QuotationManualServlet] - SaleOrderID = "
						+ SaleOrderID);
				
				String version = request.getParameter("version");
				logger.debug("[QuotationManualServlet] - version = "
						+ version);
				
				QuotationDAO QuotationDAO = (QuotationDAO)new QuotationDAOImpl();
				try {
					QuotationDAO.InsertSaleOrder(QuotationNo3,SaleOrderID,version);
				} catch (Exception e) {
					e.printStackTrace();
					// Rethrown so the container reports the failure instead of sending an empty
					// success response.
					throw new ServletException(e);
				}
			}else if(functionName.equalsIgnoreCase("InsertSaleOrderItem")){
				String QuotationNo4 = request.getParameter("QuotationNo4");
				logger.debug("[QuotationManualServlet] - QuotationNo4 = "
						+ QuotationNo4);
			
				String SaleOrderID = request.getParameter("SaleOrderID");
				logger.debug("[QuotationManualServlet] - SaleOrderID2 = "
						+ SaleOrderID);
				
				String version = request.getParameter("version");
				logger.debug("[QuotationManualServlet] - version = "
						+ version);
				
				QuotationDAO QuotationDAO = (QuotationDAO)new QuotationDAOImpl();
				SaleorderDAO SOc = (SaleorderDAO)new SaleorderImpl();
				try {
					QuotationDAO.InsertSaleOrderItem(QuotationNo4,SaleOrderID,version);
				    // Runs only after InsertSaleOrderItem returns normally, on the same
				    // SaleOrderID; if the insert throws, this call is skipped.
				    SOc.UpdateSaleOrderPricr(SaleOrderID);
				} catch (Exception e) {
					e.printStackTrace();
					throw new ServletException(e);
				}
			}else if(functionName.equalsIgnoreCase("InsertSaleOrderItemCustomize")){
				String QuotationNo4 = request.getParameter("QuotationNo4");
				logger.debug("[QuotationManualServlet] - QuotationNo4 = "
						+ QuotationNo4);
			
				String SaleOrderID = request.getParameter("SaleOrderID");
				logger.debug("[QuotationManualServlet] - SaleOrderID2 = "
						+ SaleOrderID);
				
				String version = request.getParameter("version");
				logger.debug("[QuotationManualServlet] - version = "
						+ version);
				
				String orderItemList = request.getParameter("orderItemList");
				logger.debug("[QuotationManualServlet] - orderItemList = "
						+ orderItemList);
				QuotationDAO QuotationDAO = (QuotationDAO)new QuotationDAOImpl();
				SaleorderDAO SOc = (SaleorderDAO)new SaleorderImpl();
				try {
					// split takes a regex, so the pipe is escaped: "A|B|C" yields three items. A
					// null orderItemList throws here, and that exception is also wrapped in
					// ServletException below.
					String[] orderItem = orderItemList.split("\\|");
					QuotationDAO.InsertSaleOrderItemCustomize(QuotationNo4,SaleOrderID,version,orderItem);
					// The close check follows the insert, and UpdateSaleOrderPricr below runs
					// whether or not the quotation is closed.
					if(QuotationDAO.CheckIsQuotationItemAllClosed(QuotationNo4)){
						logger.debug("[UpdateQuotationtoClose] - UpdateQuotationtoClose QuotationNo4" + QuotationNo4);
						QuotationDAO.UpdateQuotationtoClose(QuotationNo4);
					}
				    SOc.UpdateSaleOrderPricr(SaleOrderID);

				} catch (Exception e) {
					logger.debug("[QuotationManualServlet] - InsertSaleOrderItemCustomize = "
							+ e.getMessage());
					e.printStackTrace();
					throw new ServletException(e);
				}
			}
			else if(functionName.equalsIgnoreCase("checkGenSale")){
				String QuotationNo = request.getParameter("QuotationNo");
				logger.debug("[QuotationManualServlet] - QuotationNo4 = "
						+ QuotationNo);
				
				String version = request.getParameter("version");
				logger.debug("[QuotationManualServlet] - version = "
						+ version);
				
				String orderItemList = request.getParameter("orderItemList");
				logger.debug("[QuotationManualServlet] - orderItemList = "
						+ orderItemList);
				
				boolean isGenAll = false;
				// An empty list flags a check over the whole quotation. The split below still
				// yields a one-element array holding an empty string, so isGenAll, not the array
				// length, carries that case to CheckGenSale.
				if(orderItemList.equalsIgnoreCase("")) {
					isGenAll = true;
				}
				
				
				
				QuotationDAO QuotationDAO = (QuotationDAO)new QuotationDAOImpl();
				try {
					String[] orderItem = null;
					
					orderItem = orderItemList.split("\\|");
					
					// The casts below require the map to hold two Vectors, vGeneratedSale and
					// vNoPrice, whose rows are HashMaps with PRODUCT_CODE and PRODUCT_NAME.
					HashMap result = QuotationDAO.CheckGenSale(QuotationNo, version, orderItem,isGenAll);
					
					Vector vGeneratedSale =  (Vector)result.get("vGeneratedSale");
					Vector vNoPrice =  (Vector)result.get("vNoPrice");
					
					HashMap hmGeneratedSale = new HashMap();
					HashMap hmNoPrice = new HashMap();
					
					
					// Builds a plain-text report. For example, one already generated row with code
					// P1 and name Bolt gives "List of generated sale order already " followed by
					// "\n - P1 : Bolt". If both lists are empty, resultStr stays empty.
					if(vGeneratedSale.size()>0) {
						resultStr += "List of generated sale order already " ;
						for(int i=0; i<vGeneratedSale.size(); i++) {
							hmGeneratedSale = (HashMap)vGeneratedSale.get(i);
							resultStr += "\n - "+hmGeneratedSale.get("PRODUCT_CODE")+" : "+hmGeneratedSale.get("PRODUCT_NAME");
						}
					}
					if(vNoPrice.size()>0) {
						// Starts with a newline so it follows the first section; when that section
						// is empty, the body begins with a blank line.
						resultStr += "\nList of item no price " ;
						for(int i=0; i<vNoPrice.size(); i++) {
							hmNoPrice = (HashMap)vNoPrice.get(i);
							resultStr += "\n - "+hmNoPrice.get("PRODUCT_CODE")+" : "+hmNoPrice.get("PRODUCT_NAME");
						}
					}
					
					
				} catch (Exception e) {
					logger.debug("[QuotationManualServlet] - InsertSaleOrderItemCustomize = "
							+ e.getMessage());
					e.printStackTrace();
					throw new ServletException(e);
				}
			}

			// A separate if rather than else-if, but functionName can equal only one name, so at
			// most one action runs.
			if (functionName.equalsIgnoreCase("GetRFQDetail")) {
				// Reads quotationNo in lower case, unlike the QuotationNo parameter of the other
				// actions.
				String QuotationNo = request.getParameter("quotationNo");
				logger.debug("[QuotationManualServlet] - QuotationNo = "
						+ QuotationNo);
			
				String version = request.getParameter("version");
				logger.debug("[QuotationManualServlet] - version = "
						+ version);
				
				String Itemorder = request.getParameter("Itemorder");
				logger.debug("[QuotationManualServlet] - Itemorder = "
						+ Itemorder);
				QuotationDAO QuotationDAO = (QuotationDAO)new QuotationDAOImpl();
				try {
				    resultStr = QuotationDAO.GetRFQDetail(QuotationNo,version,Itemorder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		PrintWriter objOut = null;
		// Set before getWriter so the writer encodes in UTF-8; println adds a line separator after
		// resultStr.
		response.setContentType("text/html;charset=UTF-8");
		objOut = response.getWriter();
		objOut.println(resultStr);
	}
}
