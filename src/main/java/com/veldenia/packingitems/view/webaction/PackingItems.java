/*
 * Reads one packed request parameter that lists packing items and applies each row to storage as
 * an insert, update or delete through PackingDAO. All the work is in preModelRequest, which splits
 * the text in three levels and calls the DAO once per row. Every other WebAction method returns a
 * fixed default. The result is true only if no parse step or DAO call threw, and rows written
 * before a failure stay written.
 */
package com.veldenia.packingitems.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP.PackingDAO;
import com.veldenia.ERP.PackingDAOImpl;
import com.veldenia.ERP2.CenterImpl;

import org.apache.log4j.Logger;

public class PackingItems extends WebActionHelper implements WebAction {
  Logger logger = Logger.getLogger(this.getClass());

  public PackingItems() {    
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
    // Expected form: groups split by '&', each group "type,no,rows", rows split by '#', row fields
    // split by '@' as id@org@qty@state with a fifth order field for update and delete. For
    // example, "A,P1,10@O1@5@1#11@O1@3@2@7" under type A, packing P1 inserts id 10 and updates
    // order 7.
    final String param1 = getRequest().getParameter("param1");

    logger.debug("param1 >>>> "+param1);

      PackingDAO PackingDAO = new PackingDAOImpl();
      CenterImpl Seq = new  CenterImpl();
      String[] str1;
      String item = "&";
      String PACKING_TYPE = "";
      String PACKING_NO = "";
      String delim1 = ",";
      String delim2 = "@";
      String delim3 = "#";
      String itemOrder="";
      String PACKING_ID="";
      String orgID="";
      String itemQTY="";
      String rowSTATE="";
      // Starts true and is only set to false inside a catch, so it ends true only if every group
      // and row went through.
      boolean saved = true;

    	 /*
    	  * str1第一層 以 & 分隔
    	  * str2第二層 PACKING_TYPE, PACKING_NO, 明細
    	  * PackingItem第三層 PACKING_ID, orgID ,itemQTY ,rowSTATE (,itemOrder)
    	  */  
    	  
    	 if(param1.contains(item)){
		      // split takes a regex, but '&' is not special, so it splits on the literal
		      // character.
		      str1 = param1.split(item);
    	 } else {
    		 // Item 只有一個的時候，無法判斷資料結構，故用此方式進行：
    		 str1 = new String[1];
    		 str1[0] = param1;
    	 }

      try {
	      for(int i=0;i<str1.length;i++){
	      	logger.debug("str1["+i+"] >>>>>> "+str1[i]);

	      	// A group with fewer than three comma fields throws here; the outer catch then ends
	      	// the loop, so later groups are not processed.
	      	String[] str2 = str1[i].split(delim1);
	      	PACKING_TYPE = str2[0];
	      	PACKING_NO = str2[1];
	      	
	      	logger.debug("packingType >>>>>> "+PACKING_TYPE);
	      	logger.debug("packingNo >>>>>> "+PACKING_NO);
	      	
	      	String[] str3;
	      	// The test is on the whole param1, not on this group. A group with no '#' still gives
	      	// a one-element array either way.
	      	if(param1.contains(delim3)){
	      		str3 = str2[2].split(delim3);
	      	} else {
	      		str3 = new String[1];
	      		str3[0] = str2[2];
	      	}
	      	
			      for(int j=0;j<str3.length;j++){
			     		 // Each row has its own try, so a bad row sets saved to false and the loop
			     		 // moves on to the next row.
			     		 try {
			         	String[] PackingItem = str3[j].split(delim2);
			         		PACKING_ID = PackingItem[0];
			         		orgID = PackingItem[1];
			         		itemQTY = PackingItem[2];
			         		rowSTATE = PackingItem[3];
			         	
			         	logger.debug("packingID >>>>>> "+PACKING_ID);
			         	logger.debug("orgID >>>>>> "+orgID);
			         	logger.debug("itemQty >>>>>> "+itemQTY);
			         	logger.debug("rowState >>>>>> "+rowSTATE);
			         	
			         	// Any state other than "1", "2" or "0" is skipped without a log entry or a
			         	// change to saved.
			         	if(("1").equals(rowSTATE)){/*--insert*/
			         		// An insert gets a new order number from the PACKING_ITEM_ORDER_SEQ
			         		// sequence, while update and delete read it from field index 4.
			         		itemOrder = Seq.GenNextNum("", "PACKING_ITEM_ORDER_SEQ");
			         		PackingDAO.insertPackingItem(itemOrder, PACKING_ID, itemQTY, orgID, PACKING_TYPE, PACKING_NO);
			        		 		 	 logger.debug("--insert : ");
			        		 	 }else if(("2").equals(rowSTATE)){/*--update*/
			         		itemOrder = PackingItem[4];
			         		PackingDAO.updatePackingItem(itemOrder, PACKING_ID, itemQTY, orgID, PACKING_TYPE, PACKING_NO);
			        		 	  logger.debug("--update : ");
			        		 	 }else if(("0").equals(rowSTATE)){/*--delete*/
			         		itemOrder = PackingItem[4];
			         		PackingDAO.deletePackingITem(itemOrder);
			        		 	  logger.debug("--delete : ");
			        		 	 }
			     		 } catch (Exception e) {
					 		e.printStackTrace();
					 		saved = false;
			     		 }
			      }
	      }   	  
	    } catch (Exception e) {
	      e.printStackTrace();
	      saved = false;
	    }
		return saved;
  }

  public boolean preModelRequest(Object param0) {
    return false;
  }

  public Event toEvent() {
    return null;
  }
}
