/*
 * Handles posted requests for manual stock transfers. doPost reads the functionName parameter,
 * picks one branch and calls a new TransferDAOImpl for that operation. It then writes the branch's
 * string as a UTF-8 text/html body. The lookup branches (selectTF, getAvaliable, getRefCode,
 * getInventoryDetail) return the DAO string, while the update branches and submitTransfer return
 * an empty body on success and throw ServletException on failure. submitTransfer loads the
 * transfer rows and hands them to SubmitTransferStock, which takes each row's quantity from the
 * source warehouse's stock lots in the order the DAO returns them.
 */
package com.veldenia.ERP;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class TransferManualServlet extends HttpServlet{
	/**
	 * Per-instance logger named after the runtime class; every branch logs its request parameters
	 * at debug level.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	private static final long serialVersionUID = 1L;

	/**
	 * Does nothing, so a GET request gets no body from this servlet.
	 */
	protected void doGet(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
										throws javax.servlet.ServletException ,java.io.IOException{
	}

	protected void doPost(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
										throws javax.servlet.ServletException ,java.io.IOException{
		logger.debug("------[TransferManualServlet]------" + request.getParameter("functionName"));
		String functionName = request.getParameter("functionName");
		logger.debug("------[functionName]------" + functionName);
		
		// Stays empty for the update branches, for an unknown functionName, and for lookup
		// branches whose DAO call throws, since those exceptions are only printed; the final
		// println then sends just a line separator.
		String resultStr = "";
		
		// A missing or empty functionName returns before the writer is touched, so neither content
		// type nor body is set.
		if(functionName == null || "".equalsIgnoreCase(functionName)){
			return;
		}
		
		if(functionName.equalsIgnoreCase("updateAll")) {
			String recieptID = request.getParameter("recieptID");
			logger.debug("[TransferManualServlet] - recieptID = " + recieptID);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				TransferDAO1.updateAllDAO(recieptID);
			}catch(Exception e) {
				// Update failures propagate as ServletException, so the container reports an error
				// instead of sending the empty success body.
				throw new javax.servlet.ServletException(e);
			}
			
		}else if(functionName.equalsIgnoreCase("selectTF")) {
			String recieptID = request.getParameter("recieptID");
			logger.debug("[TransferManualServlet] - recieptID = " + recieptID);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				
				resultStr = TransferDAO1.selectTFDAO(recieptID);
				logger.debug("[TransferManualServlet] - resultStr = " + resultStr);
			}catch(Exception e) {
				e.printStackTrace(); 
			}
			
		}else if(functionName.equalsIgnoreCase("updateTFStatus")) {
			String recieptID = request.getParameter("recieptID");
			logger.debug("[TransferManualServlet] - recieptID = " + recieptID);
			
			String transferNO = request.getParameter("transferNO");
			logger.debug("[TransferManualServlet] - transferNO = " + transferNO);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				
				TransferDAO1.updateTFStatusDAO(recieptID, transferNO);
			}catch(Exception e) {
				throw new javax.servlet.ServletException(e);
			}
			
		}else if(functionName.equalsIgnoreCase("updateTFStock")) {
			String recieptID = request.getParameter("recieptID");
			logger.debug("[TransferManualServlet] - recieptID = " + recieptID);
			
			String transferNO = request.getParameter("transferNO");
			logger.debug("[TransferManualServlet] - transferNO = " + transferNO);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				
				TransferDAO1.updateTFStock(recieptID, transferNO);
			}catch(Exception e) {
				throw new javax.servlet.ServletException(e);
			}
			
		}else if(functionName.equalsIgnoreCase("getAvaliable")) {
			String productID = request.getParameter("productID");
			logger.debug("[TransferManualServlet] - productID = " + productID);
			
			String WareHouseCode = request.getParameter("WareHouseCode");
			logger.debug("[TransferManualServlet] - WareHouseCode = " + WareHouseCode);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				
				resultStr = TransferDAO1.getAvaliable(productID,WareHouseCode);
				logger.debug("[TransferManualServlet] -getAvaliable resultStr = " + resultStr);
			}catch(Exception e) {
				e.printStackTrace(); 
			}
			
		}else if(functionName.equalsIgnoreCase("getRefCode")) {
			String productID = request.getParameter("productID");
			logger.debug("[TransferManualServlet] - productID = " + productID);
			
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				
				resultStr = TransferDAO1.getRefCode(productID);
				logger.debug("[TransferManualServlet] -getAvaliable resultStr = " + resultStr);
			}catch(Exception e) {
				e.printStackTrace(); 
			}
			
		}else if(functionName.equalsIgnoreCase("submitTransfer")) {
			String transferNO = request.getParameter("transferNO");
			logger.debug("[TransferManualServlet] - transferNO = " + transferNO);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			Vector resultVec = new Vector();
			try {
				
				resultVec = TransferDAO1.getTransferData(transferNO);
				logger.debug("[TransferManualServlet] -getTransferData resultVec = " + resultVec);
				
				// Runs only after getTransferData succeeds; any exception from the stock
				// deduction, including the shortfall check, is wrapped as ServletException by the
				// catch below.
				SubmitTransferStock(request,resultVec);
			}catch(Exception e) {
				throw new javax.servlet.ServletException(e);
			}
		}
		else if(functionName.equalsIgnoreCase("getInventoryDetail")) {
			String productID = request.getParameter("productID");
			logger.debug("[TransferManualServlet] - productID = " + productID);
			
			String WareHouseCode = request.getParameter("WareHouseCode");
			logger.debug("[TransferManualServlet] - WareHouseCode = " + WareHouseCode);
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				
				resultStr = TransferDAO1.getInventoryDetail(productID,WareHouseCode);
				logger.debug("[TransferManualServlet] -getAvaliable resultStr = " + resultStr);
			}catch(Exception e) {
				e.printStackTrace(); 
			}
			
		}
		
		// Every path that gets this far writes resultStr with println, so the client receives the
		// text followed by a line separator.
		java.io.PrintWriter objOut = null;
		response.setContentType("text/html;charset=UTF-8");
		objOut = response.getWriter();
		objOut.println(resultStr);
		
	}
	
	/**
	 * For each transfer row, covers TRANSFER_QUANTITY from that product's stock lots in
	 * FROM_WAREHOUSE_CODE, issuing per-lot writes through updateStockforTransfer.
	 */
	private void SubmitTransferStock(javax.servlet.http.HttpServletRequest request,Vector resultVec){
		logger.debug("[SubmitTransferStock]-resultVec = " + resultVec);
	
		Vector stockDetailVec = new Vector();
		
		for(int i=0; i < resultVec.size(); i++){
			HashMap transferH = (HashMap)resultVec.get(i);
			
			
			String transferNO = (String)transferH.get("TRANSFER_NO");
			// The value must be a numeric String, or parseInt or the cast throws outside the inner
			// try; doPost's catch still wraps that exception.
			int transferQty = Integer.parseInt((String)transferH.get("TRANSFER_QUANTITY"));
			
			String productID = (String)transferH.get("PRODUCT_ID");
			String warehouseCode = (String)transferH.get("FROM_WAREHOUSE_CODE");
			
			TransferDAO TransferDAO1 = new TransferDAOImpl();
			try {
				stockDetailVec = TransferDAO1.getStockDataDAO(warehouseCode,productID);
				logger.debug("[DeliveryServlet] - stockDetailVec = " + stockDetailVec);
				
				// consume stock lots in order until the transfer quantity is covered
				for(int j = 0; j < stockDetailVec.size(); j++) {
					
					HashMap InstockH = (HashMap) stockDetailVec.get(j);
					logger.debug("[DeliveryServlet] - InstockH = " + InstockH);
					// Overwrites productID with the lot's value, which the shortfall message at
					// the end then reports.
					productID = (String)InstockH.get("PRODUCT_ID");
					
					int Onhand = Integer.parseInt((String)InstockH.get("QTY_ONHAND"));
					String receiptID = (String)InstockH.get("RECEIPT_ID");
					
					// This is what stays on hand if the whole outstanding quantity came from this
					// lot; zero or less means this lot cannot cover it alone.
					int allOnhand = Onhand - transferQty;
					logger.debug("--allOnhand : " + allOnhand);
					
					// Lots with nothing on hand are skipped, and once transferQty reaches zero the
					// remaining lots are left untouched.
					if(Onhand > 0 && transferQty > 0) {
						if(allOnhand <= 0) {

							// Example: Onhand 5 with transferQty 8 gives allOnhand -3, so 3 is
							// still needed from later lots and no update is issued for this lot.
							// Onhand 5 with transferQty 5 gives 0, and the lot is written with 0
							// left and 5 taken.
							transferQty = Math.abs(allOnhand);
							logger.debug("--transferQty : " + transferQty);
							// The transfer waits for receipt only once its quantity is covered.
							if(transferQty == 0) TransferDAO1.updateStockforTransfer(transferNO,receiptID,warehouseCode,productID,0,Onhand);
							logger.debug("--update : " + "allOnhand <= 0 ");
						}
								
						// This tests allOnhand rather than the changed transferQty, so at most one
						// of the two branches runs per lot. Example: Onhand 10 with transferQty 3
						// leaves 7 on hand, records 3 taken and ends the demand.
						if(allOnhand > 0) {
							int Temp = transferQty;
							transferQty = 0;
							logger.debug("--transferQty : " + transferQty);
							TransferDAO1.updateStockforTransfer(transferNO,receiptID,warehouseCode,productID,allOnhand,Temp);
							logger.debug("--update : " + "allOnhand > 0");
						}	
								
					}
				}
				// Any quantity left after the last lot means the warehouse lacked enough stock;
				// rows handled earlier in the outer loop have already had their updates issued.
				if(transferQty > 0) throw new Exception("transfer " + transferNO + ": " + transferQty + " of product " + productID
						+ " more than warehouse " + warehouseCode + " has free");
			}catch(Exception e) {
				// Rethrows unchecked because the method declares no exceptions; doPost turns this
				// into a ServletException.
				throw new RuntimeException(e);
			}
			
		}
	}

}
