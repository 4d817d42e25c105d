/*
 * Saves or submits a goods receipt built from an invoice. param1 is split on '*' into invoice
 * number, button action, receipt number and product rows. A blank receipt number creates a new
 * receipt header, and each row is then inserted, updated or deleted by its state field through
 * RecieptDAO. "submit" repeats the save steps and then marks every row submitted.
 * "save_after_submit" only updates the rows. Returns false if any DAO call throws.
 */
package com.veldenia.receipt.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP2.CenterImpl;
import com.veldenia.ERP2.RecieptDAO;
import com.veldenia.ERP2.RecieptImpl;

import java.util.Vector;

import org.apache.log4j.Logger;

public class ReceiptFromInv extends WebActionHelper implements WebAction {
  Logger logger = Logger.getLogger(this.getClass());

  public ReceiptFromInv() {    
  }

  public int getNextActivityType() {
    return 0;
  }

  public Object getParameterObject() {
    return null;
  }

  public boolean processEventResponse(EventResponse param0) {
    return false;
  }

  public boolean requiredModelRequest() {
    return false;
  }

  public boolean preModelRequest() {
	    logger.debug(" [ReceiptFromInv] ");
	    
	    String param1 = getRequest().getParameter("param1");
	   
	    logger.debug(" ReceiptFromInv --str : " + param1);
	    
	    String DeliveryDate = getRequest().getParameter("Deliverydate");
	    logger.debug(" ReceiptWebAction --DeliveryDate : " + DeliveryDate);
	    
	    RecieptDAO RecieptDAO1 = new  RecieptImpl();
	    // "[*]" is a character class, so '*' is matched literally. For example, "INV1*save*
	    // *r1&r2" gives InvNO INV1, action save, a receipt number that is blank after trim, and
	    // rows "r1&r2". Fewer than four fields throws before the try is entered.
	    String [] Temp = param1.split("[*]");
	    String InvNO = Temp[0];
	    String btnAction = Temp[1];
	    String ReceiptNO = Temp[2];
	    String Product = Temp[3];
	    String processMode = "INSERT";
	    // Only a blank receipt number means a new receipt. Any other value is treated as an
	    // existing receipt to update.
	    if(!ReceiptNO.trim().equals("")){
	              processMode = "UPDATE";
	    }
	    logger.debug(" ReceiptFromInv --InvNO : " + InvNO);
	    logger.debug(" ReceiptFromInv --Product : " + Product);
	    logger.debug(" ReceiptFromInv --processMode : " + processMode);
	   
	    CenterImpl Seq = new  CenterImpl();
	    // Holds product ids already linked, so UpdatePIRefReceiptNo runs once per product id even
	    // if the id appears in several rows.
	    Vector vProduct = new Vector();
	    // Collects distinct PO values from deleted rows, so each PO is checked only once after the
	    // row loop.
	    Vector<String> vPODelete = new Vector<String>();
	    try{
	            String [] Product2 = Product.split("[&]"); 
	            if(btnAction.equalsIgnoreCase("save")||btnAction.equalsIgnoreCase("submit")){ 
	              if(processMode.equalsIgnoreCase("INSERT")){
	              // gen Record to Receipt Table 
	                ReceiptNO = Seq.GenNextNum("", "RECEIPT_ID_SEQ");
	                RecieptDAO1.GenReceipt(ReceiptNO,InvNO,DeliveryDate);
	              }   
	                     // Stored before the row loop, so the session holds the number even if a
	                     // later row fails.
	                     getRequest().getSession().setAttribute("ReceiptNO", ReceiptNO);
	              for(int i=0;i<Product2.length;i++){
	                          /*--2.1 Gen Record Table Item */  
	                     logger.debug(" ReceiptFromInv --Product2["+i+"] : " + Product2[i]);
	            		 // "[|]" matches a literal pipe. A row needs at least six fields, with the
	            		 // state at index 5. The DAO gets the whole row string, not the split
	            		 // fields.
	            		 String [] temp = Product2[i].split("[|]");
	            		 String ROW_STATE = temp[5];
	                         // "1" inserts with a new item code from RECEIPT_ITEM_ORDER_SEQ, "2"
	                         // updates, and any other value deletes the row.
	                         if(ROW_STATE.equals("1")){
	                              String Itemcode = Seq.GenNextCode("", "RECEIPT_ITEM_ORDER_SEQ");
	                              RecieptDAO1.GenReceiptItem(ReceiptNO,Product2[i],Itemcode,InvNO);
	                         }else if(ROW_STATE.equals("2")){
	                              RecieptDAO1.UpdateReceiptItem(ReceiptNO,Product2[i],InvNO);
	                              
	                         }else{
	                         	 RecieptDAO1.DeleteReceiptItem(ReceiptNO,Product2[i],InvNO); 
	                         	 String PO = temp[3];
	                         	 if(!vPODelete.contains(PO)){
	                         		vPODelete.add(PO);                    	 
	                         	 }                         	 
	                         }
	                            /*--2.2 update Receipt no to product Instance*/ 
	                            if(processMode.equalsIgnoreCase("INSERT")){
	                                 // Field 0 is the product id, and the link is made only when
	                                 // the receipt is new.
	                                 String Product_ID = temp[0];
	                                 if(!vProduct.contains(Product_ID)){
	                                     vProduct.add(Product_ID);
	                                     RecieptDAO1.UpdatePIRefReceiptNo(ReceiptNO,Product2[i],InvNO);
	                                 }
	                            }
	             }
	             for(String PO : vPODelete){
	                 RecieptDAO1.CheckReceiptPoListForDelete(ReceiptNO, PO);
	             }
	           // "save" stops here, while "submit" goes on to mark every row, deleted ones
	           // included.
	           if(btnAction.equalsIgnoreCase("save")){
	              return true;
	           }
	            for(int i=0;i<Product2.length;i++){
	                RecieptDAO1.UpdateReceiptItemSubmit(ReceiptNO,Product2[i],InvNO);
	            }
	            
	      } /*--end if save ,submit*/
	      
	      else if(btnAction.equalsIgnoreCase("save_after_submit")){
	             // Uses the receipt number as sent, with no row-state handling and no session
	             // update.
	             for(int i=0;i<Product2.length;i++){
	                RecieptDAO1.UpdateReceiptItemAfterSubmit(ReceiptNO,Product2[i],InvNO);
	            }
	            
	      }
	      
	      
	    } catch (Exception e) {
	     // The error is logged with its stack trace. Writes made before the failure are not undone
	     // here.
	     logger.error(" ReceiptFromInv --error : " + e.getMessage(), e);
	     return false;
	     }

		// Also reached for an unrecognized action, which changes nothing and still reports
		// success.
		return true;
  }

  public boolean preModelRequest(Object param0) {
    return false;
  }

  public Event toEvent() {
    return null;
  }
}
