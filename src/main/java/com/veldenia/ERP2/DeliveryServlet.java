/*
 * HTTP POST endpoint that dispatches on functionName to DeliveryDAO operations backed by
 * DeliveryImpl. DeliveryOrderUpdate spreads each delivery line's pickup quantity across the
 * matching stock entries. SaleorderFromDO returns a delivery's sale order number, and
 * CancleDeliveryOrder cancels a delivery. The response body is resultStr, which only
 * SaleorderFromDO fills.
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

public class DeliveryServlet extends HttpServlet {

	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;

	/**
	 * GET requests get an empty response.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("----[DeliveryServlet]----");
		logger.debug("----[DeliveryServlet]----");
		String functionName = request.getParameter("functionName");
		
		String resultStr = "";
		Vector DeliveryV = new Vector();
		Vector DeliveryDetailV = new Vector();
		Vector Instock = new Vector();
		response.setContentType("text/html;charset=UTF-8");

		// The three checks are independent and case-insensitive; an unknown name runs none of them
		// and returns an empty line.
		if(functionName!=null && !"".equalsIgnoreCase(functionName)){
		if(functionName.equalsIgnoreCase("DeliveryOrderUpdate")) {
			String DeliveryID = request.getParameter("DeliveryID");
			logger.debug("[DeliveryServlet] - DeliveryID = "+DeliveryID);
			String Saleorder = request.getParameter("Saleorder");
			logger.debug("[DeliveryServlet] - Saleorder = "+Saleorder);
			
			
			DeliveryDAO Delivery = new DeliveryImpl();
			try {
				DeliveryV = Delivery.GetDeliveryData(DeliveryID);
				logger.debug("[DeliveryServlet] - DeliveryV = "+DeliveryV);
				for(int j=0;j<DeliveryV.size();j++){
					
				HashMap DeliveryH = (HashMap)DeliveryV.get(j);
				// Each delivery line supplies its own sale order, which overwrites the request
				// parameter.
				Saleorder = (String)DeliveryH.get("SALE_ORDER_NO");
				String Itemorder = (String)DeliveryH.get("REF_ITEM_ORDER");
				// The pickup value is parsed from a string, and a non-numeric value throws
				// NumberFormatException, which becomes a ServletException.
				int Pickup = (Integer.parseInt((String)DeliveryH.get("PICKUP_QTY_AMT")));
				String ProductID = (String)DeliveryH.get("PRODUCT_ID");
				String WarehouseCode = (String)DeliveryH.get("WAREHOUSE_CODE");
				
				
				logger.debug("--Saleorder : "+Saleorder);
				logger.debug("--Itemorder : "+Itemorder);
				logger.debug("--Pickup : "+Pickup);
				logger.debug("--ProductID : "+ProductID);
				logger.debug("--WarehouseCode : "+WarehouseCode);
				
				Instock = Delivery.GetStockData(Saleorder, WarehouseCode, ProductID, Itemorder);
				logger.debug("[DeliveryServlet] - DeliveryV = "+Instock);
				
				// consume the picked-up quantity from each stock entry in turn
				for(int i=0;i<Instock.size();i++){
					
					HashMap InstockH = (HashMap)Instock.get(i);
					String Bid = (String)InstockH.get("BOOKING_ID");
					String PONO = (String)InstockH.get("PURCHASE_ORDER_NO");
					String RCid = (String)InstockH.get("RECEIPT_ID");
					String ProductID2 = (String)InstockH.get("PRODUCT_ID");
					int Onhand = (Integer.parseInt((String)InstockH.get("QTY_ONHAND")));
					String WarehouseCode2 = (String)InstockH.get("WAREHOUSE_CODE");
					
					logger.debug("--Bid : "+Bid);
					logger.debug("--PONO : "+PONO);
					logger.debug("--RCid : "+RCid);
					logger.debug("--Onhand : "+Onhand);
					logger.debug("--ProductID : "+ProductID2);
					logger.debug("--WarehouseCode : "+WarehouseCode2);
					
					// Stock left after taking the whole remaining pickup. Example: Onhand 5 and
					// Pickup 8 give -3, so the entry is emptied with 5 taken, and 3 carries to the
					// next entry. Onhand 10 and Pickup 3 give 7, so the entry keeps 7, 3 is taken,
					// and Pickup becomes 0.
					int allonhand = Onhand - Pickup;
					
					logger.debug("--allonhand : "+allonhand);
					
					// Empty stock entries are skipped, and once Pickup reaches 0 the remaining
					// entries are not touched.
					if(Onhand > 0 && Pickup > 0){
						
						// An exact match gives 0, which empties the entry and leaves Pickup at 0.
						if(allonhand <= 0){
							Pickup = Math.abs(allonhand);
							DeliveryH.put("PICKUP_QTY_AMT", Pickup);
							logger.debug("--Pickup : "+Pickup);
							Delivery.UpdateAllTable(DeliveryID, RCid, WarehouseCode2, ProductID2, 0, Saleorder, Itemorder, Onhand, PONO, Bid);
							logger.debug("--update : ");
						}
						if(allonhand > 0){
							DeliveryH.put("PICKUP_QTY_AMT", 0);
							// Temp keeps the quantity taken from this entry before Pickup is
							// cleared.
							int Temp = Pickup;
							Pickup = 0;
							logger.debug("--Pickup : "+Pickup);
							Delivery.UpdateAllTable(DeliveryID, RCid, WarehouseCode2, ProductID2, allonhand, Saleorder, Itemorder, Temp, PONO, Bid);
							logger.debug("--update : ");
						}
						
						
					}
					
				}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// The wrapped exception fails the request, although UpdateAllTable calls made
				// earlier in the loop have already run.
				throw new ServletException(e);
			}
		}
		if(functionName.equalsIgnoreCase("SaleorderFromDO")) {
			String DeliveryID = request.getParameter("DeliveryID");
			logger.debug("[DeliveryServlet] - DeliveryID = "+DeliveryID);
			
			DeliveryDAO Delivery = new DeliveryImpl();
			try {
				resultStr = Delivery.GetSaleOrderFromDO(DeliveryID);
				logger.debug("[DeliveryServlet] - resultStr = "+resultStr);
			} catch (Exception e) {
				// Errors here are only printed, so the client gets an empty line instead of an
				// error.
				e.printStackTrace();
			}
		}
		
		if(functionName.equalsIgnoreCase("CancleDeliveryOrder")) {
			String DeliveryID = request.getParameter("DeliveryID");
			logger.debug("[DeliveryServlet] - DeliveryID = "+DeliveryID);
			
			DeliveryDAO Delivery = new DeliveryImpl();
			try {
				Delivery.CancleDeliveryOrder(DeliveryID);
				logger.debug("[DeliveryServlet] - DeliveryID = "+DeliveryID);
			} catch (Exception e) {
				e.printStackTrace();
				throw new ServletException(e);
			}
		}
		}
		PrintWriter objOut = null;
		// The write runs for every function name, including none.
		objOut = response.getWriter();
		objOut.println(resultStr);
	}

}
