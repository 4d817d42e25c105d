/*
 * Dispatches each POST to one receipt, purchase-invoice, credit-note or inventory operation,
 * chosen by the functionName parameter and matched without regard to case. Each branch reads its
 * own request parameters, builds a new RecieptImpl, calls it, and may put a string result into
 * resultStr, which is always written as the response body at the end. Most branches catch
 * exceptions, print them and send back an empty result. The SubmitMappingPO and genCreditNoteData
 * branches wrap failures in ServletException instead. SubmitMappingPO runs a fixed sequence of DAO
 * calls, then books stock first-in first-out against the sale orders linked to the receipt.
 * refreshRecordPurchaseInvoiceItem changes a module form held in the session rather than calling
 * the DAO.
 */
package com.veldenia.ERP2;

import com.veldenia.EafModelUtil;
import com.master.form.MasterFormHandler;
import com.master.util.EAFManualUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class RecieptServlet extends HttpServlet {
	/**
	 * One logger per servlet instance, named after the runtime class.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	private static final long serialVersionUID = 1L;

    /**
     * Default constructor. 
     */
    public RecieptServlet() {
    }

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("----[RecieptServlet]----" );
		logger.debug(" mould AutoFillData " + request.getSession().getAttribute("AutoFillData"));
		String functionName = request.getParameter("functionName");
		// Written with println at the end of every POST, so a branch that never assigns it answers
		// with an empty line.
		String resultStr = "";

		// Set before getWriter is called, so the writer encodes the body in UTF-8.
		response.setContentType("text/html;charset=UTF-8");
		// A missing or empty functionName skips every branch and still writes the empty result.
		if (functionName == null || "".equalsIgnoreCase(functionName)) {
			// do nothing
		} else {
			logger.debug("----[RecieptServlet]----" +functionName);
			if(functionName.equalsIgnoreCase("SelectPO")){
				
				String Reciept = request.getParameter("Reciept");
				logger.debug("[SelectPO] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO2 = new RecieptImpl();
				try {
					// Appended to the empty string, so a null return would be sent as the text
					// "null". The other branches assign their result instead of appending it.
					resultStr += RecieptDAO2.SelectPO(Reciept);
					logger.debug("[SelectPO] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			else if(functionName.equalsIgnoreCase("UpdatePOStatus")){
				String PurchaseOrder = request.getParameter("PurchaseOrder");
				logger.debug("[UbdatePOStatus] - PurchaseOrder = "+PurchaseOrder);
				String Reciept = request.getParameter("Reciept");
				logger.debug("[UbdatePOStatus] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					// The DAO result is not captured, so the logged and returned resultStr is
					// still empty.
					RecieptDAO1.UpdatePOstatus(PurchaseOrder,Reciept);
					logger.debug("[UbdatePOStatus] - resultStr = "+resultStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("UpdateAllTable")){
				logger.debug("RecieptServletRecieptServlets");
				String Reciept = request.getParameter("Reciept");
				logger.debug("[UbdateAllTable] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
			}
			else if(functionName.equalsIgnoreCase("UpdateReceiptStatus")){
				logger.debug("RecieptServletRecieptServlets");
				String Reciept = request.getParameter("Reciept");
				logger.debug("[UpdateReceiptStatus] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO3 = new RecieptImpl();
				try {
					RecieptDAO3.UpdateReceiptStatus(Reciept);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("ApproveReceipt")){
				logger.debug("ApproveReceipt");
				// This branch reads the receipt from the recieptID parameter, not from Reciept
				// like its neighbours.
				String Reciept = request.getParameter("recieptID");
				logger.debug("[ApproveReceipt] - recieptID = "+Reciept);
				RecieptDAO RecieptDAO3 = new RecieptImpl();
				try {
					RecieptDAO3.ApproveReceipt(Reciept);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("UpdateInstockInventory")){
				logger.debug("RecieptServletRecieptServlets");
				String Reciept = request.getParameter("Reciept");
				logger.debug("[UpdateInstockInventory] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO3 = new RecieptImpl();
				try {
					RecieptDAO3.UpdateInstockInventory(Reciept);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("InsertInventory")){
				logger.debug("RecieptServletRecieptServlets");
				String Reciept = request.getParameter("Reciept");
				logger.debug("[UpdateInstockInventory] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO3 = new RecieptImpl();
				try {
					RecieptDAO3.InsertInventory(Reciept);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(functionName.equalsIgnoreCase("UpdateInventory")){
				logger.debug("UpdateInventory");
				RecieptDAO RecieptDAO3 = new RecieptImpl();
				try {
					// Reads no request parameters and always passes the literal "0".
					RecieptDAO3.UpdateInventory("0");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}//UpdateLastPurchasePrice
			else if(functionName.equalsIgnoreCase("UpdatedateLastPurchasePrice")){
				logger.debug("RecieptServletRecieptServlets");
				String Reciept = request.getParameter("Reciept");
				logger.debug("[UpdatedateLastPurchasePrice] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO3 = new RecieptImpl();
				try {
					RecieptDAO3.UpdateLastPurchasePrice(Reciept);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			else if(functionName.equalsIgnoreCase("CheckQTYInv")){
				logger.debug("RecieptServlet");
				String QTY = request.getParameter("QTY");
				logger.debug("[CheckQTYInv] - QTY = "+QTY);
			    String ProductID = request.getParameter("ProductID");
				logger.debug("[CheckQTYInv] - ProductID = "+ProductID);
		    	String Invo = request.getParameter("Invo");
				logger.debug("[CheckQTYInv] - Invo = "+Invo);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					
					// The three parameters are passed as raw strings, and the DAO's string answer
					// becomes the response body.
					resultStr = RecieptDAO1.CheckQTYInv(QTY,ProductID,Invo);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("CheckMappingPOSubmit")){
				logger.debug("RecieptServlet");
			    String Invo = request.getParameter("Invo");
				logger.debug("[CheckQTYInv] - Invo = "+Invo);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					
					resultStr = RecieptDAO1.CheckMappingPOSubmit(Invo);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("SubmitMappingPO")){
				logger.debug("RecieptServlet");
			    String Invo = request.getParameter("Invo");
				logger.debug("[CheckQTYInv] - Invo = "+Invo);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					// The receipt number is looked up from the invoice number first, because every
					// step of the mapping needs both. A failure here is rethrown, so the container
					// reports an error instead of returning an empty body.
					String ReceiptNO = RecieptDAO1.GetReceiptNo(Invo);
					SubmitMappingPO(Invo,ReceiptNO,RecieptDAO1);
				} catch (Exception e) {
					e.printStackTrace();
					throw new ServletException(e);
				}
			}
			else if(functionName.equalsIgnoreCase("SubmitCreditNote")){
				logger.debug("SubmitCreditNote");
			    String InvNO = request.getParameter("Invo");
				logger.debug("[CheckQTYInv] - Invo = "+InvNO);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					logger.debug("[RecieptDAO.ClosePurchaseInvoice pre]");
					RecieptDAO1.ClosePurchaseInvoice(InvNO);
					logger.debug("[RecieptDAO.ClosePurchaseInvoice post]");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("InsertPurchaseInvoice")){
				logger.debug("InsertPurchaseInvoice");
			    String Reciept = request.getParameter("Reciept");
				logger.debug("[InsertPurchaseInvoice] - Reciept = "+Reciept);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					// The invoice number created from the receipt is what links the return items
					// inserted next.
					String InvNO = RecieptDAO1.InsertPurchaseInvoice(Reciept);
				
					RecieptDAO1.InsertPurchaseReturnItem(InvNO,Reciept);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("getCreditNoteData")){
				logger.debug("getCreditNoteData");
				String purchaseInvoiceNoList = request.getParameter("purchaseInvoiceNoList");
				logger.debug("purchaseInvoiceNoList>>>"+purchaseInvoiceNoList);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					resultStr = RecieptDAO1.getCreditNoteData(purchaseInvoiceNoList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("validateReturnItemQuantity")){
				logger.debug("getCreditNoteData");
				String returnID = request.getParameter("returnID");
				String quantity = request.getParameter("quantity");
				logger.debug("returnID>>>"+returnID);
				logger.debug("quantity>>>"+quantity);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					// Integer.valueOf throws on a missing or non-numeric quantity. The catch below
					// takes it, and the response stays empty.
					resultStr = RecieptDAO1.validateReturnItemQuantity(returnID,Integer.valueOf(quantity));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("genCreditNoteData")){
				logger.debug("genCreditNoteData");
				String creditNoteNO = request.getParameter("CREDIT_NOTE_NO");
				String creditNoteDate = request.getParameter("CREDIT_NOTE_DATE");
				String exchangeRate = request.getParameter("EXCHANGE_RATE");
				String currency = request.getParameter("CURRENCY");
				String organizeID = request.getParameter("ORGANIZE_ID");
				String user = (String) request.getSession().getAttribute("userName");
				String purchaseInvoiceNoList = request.getParameter("purchaseInvoiceNoList");
				// Only a value with at least one '/' is parsed. For example "dd/MM/yyyy" input
				// gives three tokens, while a value without a slash gives one token and keeps
				// today's date.
				StringTokenizer strPipe = new StringTokenizer(creditNoteDate,"/");
				// The default credit note date is the current time, as a java.sql.Date.
				Date sysDate = new Date((Calendar.getInstance()).getTime().getTime());
				if(strPipe.countTokens() > 1){
					Locale locale1 = (Locale) request.getSession().getAttribute("LOCALE");
					// Parsed with the pattern dd/MM/yyyy and the locale stored in the session.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", locale1);
					java.util.Date utilDate = null;
					try {
						utilDate = sdf.parse(creditNoteDate);
					} catch (ParseException e) {
						// A parse failure is only printed and leaves utilDate null.
						e.printStackTrace();
					}
					// an unparsable date keeps the current date
					if (utilDate != null) {
						sysDate = new Date(utilDate.getTime());
					}
				}
				
				// createBy and updateBy both take the session's userName. The date is the parsed
				// or default sysDate, not the raw parameter.
				CreditNoteModel model = new CreditNoteModel();
				model.setCreditNoteNO(creditNoteNO);
				model.setCreditNoteDate(sysDate);
				model.setExchangeRate(exchangeRate);
				model.setCurrency(currency);
				model.setOrganizeID(organizeID);
				model.setCreateBy(user);
				model.setUpdateBy(user);
				
				logger.debug("[genCreditNoteData] - CREDIT_NOTE_NO = "+creditNoteNO);
				logger.debug("[genCreditNoteData] - CREDIT_NOTE_DATE = "+creditNoteDate);
				logger.debug("[genCreditNoteData] - EXCHANGE_RATE = "+exchangeRate);
				logger.debug("[genCreditNoteData] - organizeID = "+organizeID);
				logger.debug("[genCreditNoteData] - CURRENCY = "+currency);
				logger.debug("[genCreditNoteData] - user = "+user);
				
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					// The credit note row is inserted before its mappings. Mappings are added only
					// when purchaseInvoiceNoList is not empty.
					RecieptDAO1.insertCreditNoteData(model);
					if (!purchaseInvoiceNoList.equalsIgnoreCase("")) {
						RecieptDAO1.insertCreditNoteMappingPurchase(model,purchaseInvoiceNoList );
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Wrapped so the caller sees a server error rather than an empty success.
					throw new ServletException(e);
				}
			}
			else if(functionName.equalsIgnoreCase("getReceiptStatus")){
				logger.debug("checkStatusButton");
			    String recieptID = request.getParameter("recieptID");
				String receiptType = request.getParameter("receiptType");
				logger.debug("[checkStatusButton] - recieptID = "+recieptID);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {
					// Only recieptID is passed. receiptType is read and not used.
					resultStr = RecieptDAO1.GetReceiptStatus(recieptID);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("GetReceiptNo")){
				logger.debug("RecieptServlet");
			    String Invo = request.getParameter("Invo");
				logger.debug("[CheckQTYInv] - Invo = "+Invo);
				RecieptDAO RecieptDAO1 = new RecieptImpl();
				try {					
					resultStr = RecieptDAO1.GetReceiptNo(Invo);					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(functionName.equalsIgnoreCase("refreshRecordPurchaseInvoiceItem")){
					logger.debug("checkStatusButton");
				    String recieptID = request.getParameter("REF_RECEIPT_NO");
					logger.debug("[checkStatusButton] - recieptID = "+recieptID);
					// The form is looked up by this module code. If none is found, a new
					// MasterFormHandler is used, so the later steps still run.
					MasterFormHandler form =  EAFManualUtil.getModuleForm(request, "MD113146628");
					if(form == null){
						form = new MasterFormHandler();
					}			
					Vector resultVector = form.getStoreActionList();
					// stamp the receipt number on every inserted and updated invoice item
					Vector table = EafModelUtil.getTableValueVector(resultVector, "PURCHASE_INVOICE_ITEM", EafModelUtil.EAFMode.INSERT);
					// INSERT and UPDATE rows of PURCHASE_INVOICE_ITEM are gathered into one vector
					// so that a single loop can set REF_RECEIPT_NO on both.
					table.addAll(EafModelUtil.getTableValueVector(resultVector, "PURCHASE_INVOICE_ITEM", EafModelUtil.EAFMode.UPDATE));
				
					for (int i = 0; i < table.size(); i++) {
						HashMap hmData = (HashMap) table.get(i);
						hmData.put("REF_RECEIPT_NO", recieptID);
					}
					logger.debug(" [refreshRecordPurchaseInvoiceItem] - resultVector after = "+resultVector);
					// resultVector, not table, is stored back into the form, which is then saved
					// in the session under the module code plus "_session".
					form.setStoreActionList(resultVector);
					request.getSession().setAttribute("MD113146628_session",form);
			}
		}

		PrintWriter objOut = null;
		// Reached by every branch that does not throw, including an unmatched functionName.
		objOut = response.getWriter();
		objOut.println(resultStr);
	}
	/**
	 * Runs the invoice-to-receipt mapping in a fixed order: close the invoice, insert return
	 * items, update last purchase prices, then update each purchase order and book stock for its
	 * sale order. It finishes by updating in-stock inventory. An exception stops the sequence, and
	 * the steps already done are not undone here.
	 */
	private void SubmitMappingPO(String InvNO, String ReceiptNO, RecieptDAO RecieptDAO1) throws Exception {
		Vector Instock = new Vector();
		Vector Saleitem = new Vector();
		Vector Bookingitem = new Vector();
		// Kept at method level, so after a booking search BQuantity holds the matched row's
		// quantity. If no row matched it holds the last row read, and if the booking list is empty
		// it keeps its earlier value.
		int BQuantity =0;

		//mapping po
		logger.debug("[RecieptDAO.ClosePurchaseInvoice pre]");
		RecieptDAO1.ClosePurchaseInvoice(InvNO);
		logger.debug("[RecieptDAO.ClosePurchaseInvoice post]");
		RecieptDAO1.InsertPurchaseReturnItem(InvNO,ReceiptNO);
		RecieptDAO1.UpdateLastPurchasePrice(ReceiptNO);
		// Read after the price update; its string holds both the purchase orders and the sale
		// orders of the receipt.
		String ListID = RecieptDAO1.SelectPO(ReceiptNO);
		// purchase orders and sale orders are separated by '&', each list by '|'
		String[] n = ListID.split("[&]");
		String listSO="";
		// When the text has no '&' part, reading n[1] throws and the catch leaves listSO empty.
		try{
			listSO = n[1];
		}catch (Exception e) {
		}
		String listPO = n[0];
		String Type = "0";
		logger.debug("listPO >>>>>>>>>> "+listPO);
			    	
		String[] PurchaseOrder = listPO.split("[|]");
		logger.debug("listSO >>>>>>>>>> "+listSO);
	    // An empty listSO splits into one empty entry, so length is 1 and the empty check below
	    // skips it. For example "SO1|" splits into just ["SO1"] because trailing empty strings are
	    // dropped.
	    String[] Saleorder = listSO.split("[|]");
	    logger.debug("Saleorder.length >>>>>>>>>> "+Saleorder.length);
	    ///Saleorder--Sale Order PurchaseOrder--PurchaseOrder
	    int indexPO = 0;
	    // One booking DAO is shared by all purchase orders of this submission.
	    BookingFIFODAO Booking = new BookingFIFOImpl();
	    for (indexPO = 0; indexPO < PurchaseOrder.length; indexPO++) {
	   	
	
	   	 // Every purchase order gets its status updated, whether or not a sale order sits at the
	   	 // same position.
	   	 RecieptDAO1.UpdatePOstatus(PurchaseOrder[indexPO],ReceiptNO);
	   	// Sale orders are paired with purchase orders by position. A sale order is processed only
	   	// if one exists at this index and is not empty.
	   	if(Saleorder.length > indexPO){
	   		if(!Saleorder[indexPO].equalsIgnoreCase("")){
	   			Type = "0";
	    	    		
	   			try {
	   			Saleitem = Booking.GetSaleOrderData(Saleorder[indexPO], Type);
	   			logger.debug("[BookingFIFOManualServlet] - Saleitem = "+Saleorder[indexPO]);					
	   			for(int i = 0;i < Saleitem.size();i++){
	   				HashMap SaleitemH = (HashMap) Saleitem.get(i);
	   				String ItemOrder = "";
	   				String ProductID2 = "";
	   				String Company = "";
	   				int Quantity = 0;
	   				ItemOrder = (String) SaleitemH.get("ITEM_ORDER");
	   				ProductID2 = (String) SaleitemH.get("PRODUCT_ID");
	   				Company = (String) SaleitemH.get("ORGANIZE_ID");
	                // Quantity is the sale item's outstanding demand. It shrinks as stock rows are
	                // booked against it.
	                Quantity = Integer.parseInt((String) SaleitemH.get("SUMREQ"));
	       	      
	                logger.debug("--ITEM_ORDER : "+ItemOrder);
	   		  		logger.debug("--PRODUCT_ID : "+ProductID2);
	   		  		logger.debug("--COMPANY_ID : "+Company);
	   		  		logger.debug("--ORDER_QUANTITY : "+Quantity);
	   		  		// Stock rows are fetched again for each sale item, for the same sale order and
	   		  		// receipt.
	   		  		Instock = Booking.GetStrockData(Saleorder[indexPO], Type,ReceiptNO);
	   				logger.debug("[BookingFIFOManualServlet] - Instock = "+Instock);
	   				for(int j =0;j < Instock.size();j++){
	   					HashMap InstockH = (HashMap) Instock.get(j);
	   					String ProductID ="";
	   					String RCID ="";
	   					String RCUNIT ="";
	   					int Onhand = 0;
	   					String WarehouseCode ="";
	   					String DocID =""; 
	   					String  RECEIPT_ITEM_ORDER  ="";
	   					ProductID = (String) InstockH.get("PRODUCT_ID");
	             	    RCID = (String) InstockH.get("RECEIPT_ID");
	             	    RCUNIT = (String) InstockH.get("RECEIPT_UNITPRICE");
	                    Onhand = Integer.parseInt((String) InstockH.get("ONHAND"));
	                    WarehouseCode = (String) InstockH.get("WAREHOUSE_CODE");
	                    DocID = (String) InstockH.get("DOC_NO"); 
	                    RECEIPT_ITEM_ORDER = (String) InstockH.get("ITEM_ORDER"); 
	  					logger.debug("--PRODUCT_ID2 : "+ProductID);
	  					logger.debug("--ONHAND2 : "+Onhand);
	  					logger.debug("--Quantity2 : "+Quantity);
	  					logger.debug("--WAREHOUSE_CODE2 : "+WarehouseCode);
	  					int ItemQuantity = 0;
	  					// Only stock rows with stock on hand, for the same product, and only while
	  					// demand remains, are booked. Otherwise ItemQuantity stays 0 and neither
	  					// branch below runs.
	  					if(Onhand > 0  && Quantity > 0 &&  ProductID.equalsIgnoreCase(ProductID2)) {
	  						// Negative or zero means the row cannot cover the demand. For example
	  						// Onhand 5 and Quantity 8 gives -3, while Onhand 10 and Quantity 4
	  						// gives 6.
	  						ItemQuantity = Onhand - Quantity;
	  						
	  						logger.debug("--ItemQuantity : "+ItemQuantity);
	  						if(ItemQuantity <= 0){
	  							// A result other than "0" is treated as an existing booking to
	  							// update. "0" leads to inserting a new booking.
	  							String SelectBid = Booking.GetBookingID(Saleorder[indexPO],ItemOrder,WarehouseCode);
	  							if(!SelectBid.equalsIgnoreCase("0")){
	  								//-----Bookingitem------
	  								int k = 0;
	  								Bookingitem = Booking.GetBookingData(Saleorder[indexPO]);
	  		   	   					// Scans for the row whose BOOKING_ID matches SelectBid, so
	  		   	   					// that BQuantity holds that booking's quantity.
	  		   	   					while(k < Bookingitem.size()) {
	  		   	   						HashMap BookingH = (HashMap) Bookingitem.get(k);
	  		   	   						String BProductID = "";
	  		   	   						String BItem = "";
	  		   	   						String BWarehouseCode = "";
	  		   	   						String BID ="";
	  		   	   						BProductID = (String) BookingH.get("PRODUCT_ID");
	  		   	   						BItem = (String) BookingH.get("ITEM_ORDER");
	  		   	   						BID = (String) BookingH.get("BOOKING_ID");
	  		   	   						BQuantity = Integer.parseInt((String) BookingH.get("QUANTITY_BOOKING"));
	  		   	                        BWarehouseCode = (String) BookingH.get("WAREHOUSE_CODE");
	  		   	                        if(BID.equalsIgnoreCase(SelectBid) ){
	  		   	                        	logger.debug("--BOOKING_ID : "+BProductID);
	  		   	                        	logger.debug("--ITEM_ORDER : "+BItem);
	  		   	                        	logger.debug("--WAREHOUSE_CODE : "+BWarehouseCode);
	  		   	                        	logger.debug("--PRODUCT_ID : "+BID);
	  		   	                        	logger.debug("--QUANTITY_BOOKING : "+BQuantity);
	  		   	                        	break;
	  		   	                        }
	  		   	   					k++;
	  								}//	Bookingitem Loop K
	  								// For example Onhand 5 and BQuantity 2 passes 3 to
	  								// UpdateBooking.
	  								Onhand = Onhand - BQuantity;
	  								Booking.UpdateBooking(SelectBid,Onhand);
	  								InstockH.put("Onhand",0);
	  								// The unmet demand carries on to the next stock row. For
	  								// example -3 leaves Quantity 3.
	  								Quantity = Math.abs(ItemQuantity);
	  								SaleitemH.put("SUMREQ",Quantity);
	  								logger.debug("--update : ");
	  							}
	  							else{
	  								// The whole on-hand amount of this row is booked, because it
	  								// does not cover the demand.
	  								Booking.InsertBooking(Saleorder[indexPO],ItemOrder,WarehouseCode,ProductID,Company,Onhand);
	  								InstockH.put("Onhand",0);
	  								Quantity = Math.abs(ItemQuantity);
	  								logger.debug("--Quantitysum : "+Quantity);
	  								SaleitemH.put("SUMREQ",Quantity);
	  								logger.debug("--insert : ");
	  							}
	  						}
	  					  						// Not an else of the check above, but ItemQuantity
	  					  						// is not changed there, so at most one of the two
	  					  						// blocks runs for a row.
	  					  						if(ItemQuantity > 0	) {
	  					  							String SelectBid = Booking.GetBookingID(Saleorder[indexPO],ItemOrder,WarehouseCode);
	  					  							if(!SelectBid.equalsIgnoreCase("0")){
	  					  								//-----Bookingitem------
	  					  								int k = 0;
	  					  								Bookingitem = Booking.GetBookingData(Saleorder[indexPO]);
	  	  		   	   					while(k < Bookingitem.size()) {
	  	  		   	   						HashMap BookingH = (HashMap) Bookingitem.get(k);
	  	  		   	   						String BProductID = "";
	  	  		   	   						String BItem = "";
	  	  		   	   						String BWarehouseCode = "";
	  	  		   	   						String BID ="";
	  	  		   	   						BProductID = (String) BookingH.get("PRODUCT_ID");
	  	  		   	   						BItem = (String) BookingH.get("ITEM_ORDER");
	  	  		   	   						BID = (String) BookingH.get("BOOKING_ID");
	  	  		   	   						BQuantity = Integer.parseInt((String) BookingH.get("QUANTITY_BOOKING"));
	  	  		   	                        BWarehouseCode = (String) BookingH.get("WAREHOUSE_CODE");
	  	  		   	                        if(BID.equalsIgnoreCase(SelectBid) ){
	  	  		   	                        	logger.debug("--BOOKING_ID : "+BProductID);
	  	  		   	                        	logger.debug("--ITEM_ORDER : "+BItem);
	  	  		   	                        	logger.debug("--WAREHOUSE_CODE : "+BWarehouseCode);
	  	  		   	                        	logger.debug("--PRODUCT_ID : "+BID);
	  	  		   	                        	logger.debug("--QUANTITY_BOOKING : "+BQuantity);
	  	  		   	                        	break;
	  	  		   	                        }
	  	  		   	   					k++;
	  	  								}//	Bookingitem Loop K
	  					  								// For example demand 4 with an existing booking of 1
	  					  								// passes 3 to UpdateBooking.
	  					  								Quantity = Quantity  - BQuantity ;
	  					  								Booking.UpdateBooking(SelectBid,Quantity);
	  					  								InstockH.put("Onhand",ItemQuantity);
	  					  								// Demand is now fully met, so the Quantity > 0 check
	  					  								// skips the remaining stock rows for this sale item.
	  					  								Quantity = 0;
	  					  								SaleitemH.put("SUMREQ",0);
	  					  								logger.debug("--update : ");
	  					  							}
	  					  							else{
	  					  								// A new booking for the full remaining demand, since
	  					  								// this row has more stock than needed.
	  					  								Booking.InsertBooking(Saleorder[indexPO],ItemOrder,WarehouseCode,ProductID,Company,Quantity);
	  					  								InstockH.put("Onhand",ItemQuantity);
	  					  								Quantity = 0;
	  					  								SaleitemH.put("SUMREQ",0);
	  					  								logger.debug("--insert : ");
	  					  							}
	  					  						}
	  					}
	   				 }
	   			}
	   			}
	   			catch (Exception e) {
	   				e.printStackTrace();
	   				// Rethrown after printing, so the submission stops and doPost turns it into a
	   				// ServletException.
	   				throw e;
	   			}

	   		}
	   	} 

        
	   }
	   logger.debug("[RecieptDAO.UpdateInstockInventory pre]");
	   // Runs once, after every purchase order and sale order has been processed.
	   RecieptDAO1.UpdateInstockInventory(ReceiptNO);
	   logger.debug("[RecieptDAO.UpdateInstockInventory post]");
	}

}
