/*
 * Wraps a goods-receipt save with inventory and booking side effects, working out each receipt's
 * linked orders from SelectPO. modifyResult releases the sale-order bookings tied to each saved
 * receipt item, cancels the receipt's inventory, and then returns the process result unchanged.
 * After success, doSuccess inserts the receipt's inventory, books sale orders against it and
 * updates in-stock inventory. SelectPO gives purchase-order IDs and sale-order IDs separated by
 * '&', each list is split on '|', and the two lists are paired by position. Any failure except the
 * one caught separately in doSuccess is rethrown as RuntimeException, which ends the loop.
 */
package com.veldenia.ERP2;

import com.veldenia.ERP.ERPService;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class GoodsReceiptSaveManual extends ProcessHelper implements ProcessAction {
	private static final Logger logger = LogManager.getLogger(GoodsReceiptSaveManual.class);
	public Vector modifyResult() {
		Vector resultVector = getResultForProcess();
		  Vector table = EafModelUtil
					.getTableValueVector(resultVector, "RECEIPT_PRODUCT_ITEM", EafModelUtil.EAFMode.INSERT);
		  table.addAll(EafModelUtil
					.getTableValueVector(resultVector, "RECEIPT_PRODUCT_ITEM", EafModelUtil.EAFMode.UPDATE));
		    
			HashMap hmData = null;
			BookingFIFODAO Booking = new BookingFIFOImpl();
			RecieptDAO receiptDAO = new RecieptImpl();
			Vector cancelled = new Vector();
			for (int i = 0; i < table.size(); i++) {
				hmData = (HashMap) table.get(i);
				String Reciept = String.valueOf(hmData.get("RECEIPT_ID"));
				String itemOrder = String.valueOf(hmData.get("REF_ITEM_ORDER"));
						 String ListID = "";
						 try{
							 ListID = receiptDAO.SelectPO(Reciept);
			    			logger.debug("[SelectPO] - ListID = "+ListID);
			    			 // Example: "PO1|PO2&SO1|" gives PurchaseOrder [PO1, PO2] and
			    			 // Saleorder [SO1], because split drops the trailing empty entry, so
			    			 // only SO1 is cancelled, at index 0. With no '&' part, as in "PO1", n
			    			 // has one element and listSO stays empty.
			    			 String[] n  = ListID.split("[&]");
			    			 String listSO = "";
			    			 try{
			     			  listSO = n[1];
			    			 }catch(Exception e){
			    				 
			    			 }
				    		 // When SelectPO gives "&", split returns an empty array and n[0]
				    		 // throws. That case is not singled out here, so it ends in the
				    		 // RuntimeException below.
				    		 String listPO = n[0];
			    			
			    			 String Type = "0";
			    			 logger.debug("listPO >>>>>>>>>> "+listPO);
			    			 String[] PurchaseOrder  = listPO.split("[|]");
			    			 logger.debug("listSO >>>>>>>>>> "+listSO);
			    			 String[] Saleorder  = listSO.split("[|]");
			    			 logger.debug("Saleorder.length >>>>>>>>>> "+Saleorder.length);
			    			 int indexPO = 0;
			    			 for (indexPO=0;indexPO<PurchaseOrder.length;indexPO++){
			    				 // The length check stops purchase orders that have no sale order
			    				 // at the same index from reading past Saleorder. An empty entry,
			    				 // as in "PO1|PO2&|SO2", skips index 0.
			    				 if(Saleorder.length > indexPO){
			    				if(!Saleorder[indexPO].equalsIgnoreCase("")){
			    				         Booking.CancelBooking(Saleorder[indexPO],itemOrder,Reciept);  
				    			    
			    				}
			    			 
			    			 }
			    		  }
			    			// Inventory is cancelled after the bookings are released, and only
			    			// when every step before it succeeded; the whole receipt, at its first item.
			    			if (!cancelled.contains(Reciept)) {
			    				cancelled.add(Reciept);
			    				receiptDAO.CancelInventory(Reciept);
			    			}
			    			}catch(Exception e){
			    		    	e.printStackTrace();
			    		    	throw new RuntimeException(e);
			    		    }	    
					}	
		return getResultForProcess();
	}

	/**
	 * No validation is done, and the result is always accepted.
	 */
	public boolean validateResult() {
		return true;
	}
	public void doSuccess (){
		System.out.println("------------ doSUccess --------------");
		
        System.out.println(getResultForProcess());
            logger.debug("-- getResultForProcess : " + getResultForProcess());
            
		    Vector resultVector = getResultForProcess();
		    Vector table = EafModelUtil
					.getTableValueVector(resultVector, "STOCK_RECIEPT", EafModelUtil.EAFMode.INSERT);
		    table.addAll(EafModelUtil
					.getTableValueVector(resultVector, "STOCK_RECIEPT", EafModelUtil.EAFMode.UPDATE));
		    
            HashMap hmData = null;
            ERPService service = new ERPService();
            SaleorderDAO SOService =  new   SaleorderImpl();
            StockReceiptM stockM = new StockReceiptM();
    		RecieptDAO receiptDAO = new RecieptImpl();
    		Vector posted = new Vector();
			for (int i = 0; i < table.size(); i++) {
				hmData = (HashMap) table.get(i);
				// The receipt is posted whole, so only at its first stock row.
				if (posted.contains(hmData.get("RECEIPT_ID"))) continue;
				posted.add(hmData.get("RECEIPT_ID"));
					try{
					 String Reciept = String.valueOf(hmData.get("RECEIPT_ID"));
					 String ListID = receiptDAO.SelectPO(Reciept);
	    			logger.debug("[SelectPO] - ListID = "+ListID);
	    			 String[] n  = ListID.split("[&]");
	    			 String listSO = "";
	    			 try{
	     			  listSO = n[1];
	    			 }catch(Exception e){
	    				 
	    			 }
		    		 String listPO = n[0];
	    			
	    			 String Type = "0";
	    			 logger.debug("listPO >>>>>>>>>> "+listPO);
	    			 String[] PurchaseOrder  = listPO.split("[|]");
	    			 logger.debug("listSO >>>>>>>>>> "+listSO);
	    			 String[] Saleorder  = listSO.split("[|]");
	    			 logger.debug("Saleorder.length >>>>>>>>>> "+Saleorder.length);
	    			 int indexPO = 0;
	    			          // For each receipt the order is InsertInventory, then BookingFIFO
	    			          // with type "0" for each paired sale order, then
	    			          // UpdateInstockInventory. A failure before UpdateInstockInventory
	    			          // skips it along with all remaining receipts.
	    			          receiptDAO.InsertInventory(Reciept);
	    			            for (indexPO=0;indexPO<PurchaseOrder.length;indexPO++){
				    				
				    				 if(Saleorder.length > indexPO){
				    				if(!Saleorder[indexPO].equalsIgnoreCase("")){
				    					 Type = "0";
				    						service.BookingFIFO(Saleorder[indexPO], Type, Reciept);
				    					}
				    				}
			    			       }
	    			    			receiptDAO.UpdateInstockInventory(Reciept);

					}catch(ArrayIndexOutOfBoundsException e){
						// A receipt without purchase orders: SelectPO gives "&", so n[0] throws and
						// nothing is posted.
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
						// Other failures stop the loop, so receipts after this one are not posted.
						throw new RuntimeException(e);
					}
					
			}
			
	}
}
