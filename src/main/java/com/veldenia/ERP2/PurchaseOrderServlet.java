/*
 * Serves purchase order actions as plain UTF-8 text over POST. doPost sends the functionName
 * parameter, matched without regard to case, to a new PurchaseOrderImpl and writes the resulting
 * string. An unknown name, a cancel, or a caught DAO exception writes an empty line. GET requests
 * get an empty response.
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

public class PurchaseOrderServlet extends HttpServlet {

	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;
	
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {

	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("----[PurchaseOrderServlet]----");
		String functionName = request.getParameter("functionName");
		String resultStr = "";
		response.setContentType("text/plain;charset=UTF-8");
		
	
		if ((functionName != null) && (!"".equalsIgnoreCase(functionName))) {
			if (functionName.equalsIgnoreCase("CanclePurchaseOrder")) {
				String Purchaseorder = request.getParameter("PurchaseOrder");
				logger.debug("[PurchaseOrderServlet - CanclePurchaseOrder] - PurchaseOrder = " + Purchaseorder);
				PurchaseOrderDAO PurchaseOrder = new PurchaseOrderImpl();
				try {
					// Cancelling produces no text, so the response is an empty line whether or not
					// it succeeded.
					PurchaseOrder.CanclePurchaseOrder(Purchaseorder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (functionName.equalsIgnoreCase("checkIsFulfill")) {
				String saleorder = request.getParameter("saleorder");
				logger.debug("[checkIffulfill] - saleorder = " + saleorder);
				PurchaseOrderDAO PurchaseOrder = new PurchaseOrderImpl();
				try {
					HashMap result=PurchaseOrder.CheckIsFulfill(saleorder);
					HashMap hmNotFulfil=new HashMap();
					Vector vNotFulfil=(Vector)result.get("vNotFulfil");
					// Each product that is not fulfilled adds a line " - code : name" under a
					// heading; a missing vector throws a NullPointerException, which the catch
					// below absorbs, leaving the text empty.
					if (vNotFulfil.size()>0){
						resultStr += "List of not fulfill "; 
						for (int i = 0; i < vNotFulfil.size(); i++) {
							hmNotFulfil=(HashMap)vNotFulfil.get(i);
							resultStr += "\n - "+hmNotFulfil.get("PRODUCT_CODE")+" : "+hmNotFulfil.get("PRODUCT_NAME");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (functionName.equalsIgnoreCase("CheckIsGeneratePO")) {
				String saleorder = request.getParameter("saleorder");
				logger.debug("[checkIffulfill] - saleorder = " + saleorder);
				PurchaseOrderDAO PurchaseOrder = new PurchaseOrderImpl();
				try {
					resultStr=PurchaseOrder.CheckIsGeneratePO(saleorder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (functionName.equalsIgnoreCase("GenerateToPO")) {
				String POcode = request.getParameter("POcode");
				logger.debug("[PurchaseOrderServlet] - POcode = " + POcode);
				String saleorder = request.getParameter("saleorder");
				logger.debug("[PurchaseOrderServlet] - saleorder = " + saleorder);
				
				PurchaseOrderDAO PurchaseOrder = new PurchaseOrderImpl();
				// Read outside the try, so a session without userName throws out of doPost instead
				// of writing an empty result.
				String userName=request.getSession().getAttribute("userName").toString();
				try {					
					resultStr=PurchaseOrder.GenerateToPO(POcode,saleorder,userName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		
		PrintWriter objOut = null;	
		 objOut = response.getWriter();

		// println adds a line separator after the text, so clients receive a trailing newline even
		// when the result is empty.
		objOut.println(resultStr);
		
		
	}

}
