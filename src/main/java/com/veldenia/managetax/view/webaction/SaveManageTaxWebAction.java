/*
 * Saves a managed tax invoice from posted form fields. preModelRequest runs manageTaxDeleteData
 * first, then manageTaxSaveData, and stores the delete step's status text in the session under
 * "Message". manageTaxSaveData groups row fields by their name suffix and creates a tax invoice
 * header. It then inserts or edits invoice items, saves the price totals, updates the invoice
 * status, inserts or edits stock dummy items, copies the form values into the session and writes
 * the header result to the response. The remaining WebAction methods return fixed values.
 */
package com.veldenia.managetax.view.webaction;

import com.bara.j2ee.pattern.control.event.Event;
import com.bara.j2ee.pattern.control.event.EventResponse;
import com.bara.j2ee.pattern.view.webaction.WebAction;
import com.bara.j2ee.pattern.view.webaction.WebActionHelper;
import com.veldenia.ERP2.CenterImpl;
import com.raldefen.accounting.dao.AccountingDAOImpl;
import com.raldefen.accounting.dao.ManageTaxDeleteDataDAOImpl;
import com.raldefen.accounting.dao.ManageTaxEditDataDAOImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SaveManageTaxWebAction extends WebActionHelper implements WebAction {
	/**
	 * Instance logger; getClass() names the runtime class, so a subclass logs under its own name.
	 */
	Logger logger = Logger.getLogger(getClass());
	
	public int getNextActivityType() {
		return 0;
	}

	public Object getParameterObject() {
		return null;
	}

	/**
	 * Runs the delete step before the save step, and only the delete step's message reaches the
	 * session. Only ServletException and IOException are caught here, and the method still returns
	 * true after them. The RuntimeException that manageTaxSaveData throws on failure passes
	 * straight out of this method, as do errors from parsing the dates.
	 */
	public boolean preModelRequest() {
		try {
			// ------------ Prepare data to entity from request ---------
			// Invoice no
			String invoiceNo = getRequest().getParameter("DE_ORDER_NO");

			// manage tax date
			String splitData[];
			String manageTaxDateBeforeFormat = getRequest().getParameter("MAG_TAX_DATE");
			
			
			// Reorders a slash-separated date into dash form by reversing its three parts, so
			// DD/MM/YYYY becomes YYYY-MM-DD. A missing parameter throws NullPointerException, and
			// fewer than three parts throws ArrayIndexOutOfBoundsException. Neither is caught.
			splitData = manageTaxDateBeforeFormat.split("/");
			String manageTaxDate = splitData[2] + "-" + splitData[1] + "-" + splitData[0];
			
			// tax inv date
			String TaxInvDateBeforeFormat = getRequest().getParameter("TAX_INV_DATE");
			splitData = TaxInvDateBeforeFormat.split("/");
			String taxInvDate = splitData[2] + "-" + splitData[1] + "-" + splitData[0];

			// Customer id
			String cusID = getRequest().getParameter("CusID");
								
			// Sale_Order_No
			String Sale_Order_No = getRequest().getParameter("Sale_Order_No");
			
			// Add_Cost
			String Add_Cost = getRequest().getParameter("Add_Cost");
			
			// status
			String status = getRequest().getParameter("STATUS");
			
			//  TOTAL_INV
			String TOTAL_INV = getRequest().getParameter("Total_Inv");
			
			//   FAOCHARGE
			String FAOCHARGE = getRequest().getParameter("Tax_Fre_Other_Charge");

			// TOTAL_BEF_VAT
			String TOTAL_BEF_VAT =  getRequest().getParameter("Total_Before_Vat");

			// VAT
			String VAT = getRequest().getParameter("Vat");

			// GRAND_TOTAL
			String GRAND_TOTAL = getRequest().getParameter("Grand_Total_Inv");
			
			// Call to save method
			String msg = manageTaxDeleteData(getRequest(), getResponse());
			manageTaxSaveData(getRequest(), getResponse());
			// getSession(true) creates a session if none exists yet, so the message can always be
			// stored.
			getRequest().getSession(true).setAttribute("Message", msg);
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean preModelRequest(Object parametersObj) {
		return false;
	}

	public boolean processEventResponse(EventResponse eventResponse) {
		return false;
	}

	public boolean requiredModelRequest() {
		return false;
	}

	public Event toEvent() {
		return null;
	}
	
	/**
	 * Gathers every posted HDD_DUMMY_ID<suffix> value and passes the DAO one quoted, parenthesised
	 * list of those ids. Returns "Successfully save." unless building the list or the DAO call
	 * throws, in which case it returns "Fail to save". The declared ServletException and
	 * IOException are never thrown from the body.
	 */
	protected String manageTaxDeleteData(HttpServletRequest request,
			HttpServletResponse response)throws ServletException, IOException {
		logger.debug("#############################################");
		logger.debug("---Start manageTaxDeleteData--- : + doPost +");
		logger.debug("--Delete Some Data From Database if the record have been remove--");
		logger.debug("#############################################");

		String result = "Successfully save.";

		logger.debug("--Print Parameter--");
		Enumeration<String> enm = request.getParameterNames();// Get the names of all parameter
		Object objkey;
		String dumId;
		HashMap<Object, String> hDumId = new HashMap<Object, String>();

		while (enm.hasMoreElements()) {
			String paramName = enm.nextElement();

			// New stock dummy
			if (paramName.contains("HDD_DUMMY_ID")) {
				// Cuts off the prefix length from the front, so "HDD_DUMMY_ID3" is keyed as "3".
				// The match uses contains, so it assumes the prefix starts the name.
				dumId = paramName.substring(("HDD_DUMMY_ID").length());
				hDumId.put(dumId, request.getParameter(paramName));
			}
		}

		String Strlist;
		ManageTaxDeleteDataDAOImpl ManageTaxDeleteDataDAO = new ManageTaxDeleteDataDAOImpl();
		try {

			// Build a quoted list of the dummy ids, e.g. ('a','b')
			Strlist = "(";
			// HashMap key order is unspecified, so the ids may appear in any order in the list.
			for (Iterator<Object> iter = hDumId.keySet().iterator(); iter
					.hasNext();) {
				objkey = iter.next();
				// Doubles each single quote inside a value, so the ids a and o'b produce
				// ('a','o''b',.
				Strlist += "'" + hDumId.get(objkey).replace("'", "''") + "',";
			}

			// Drops the trailing comma. With no ids the string is just "(" (length 1) and is left
			// as it is.
			if (Strlist.length() > 1) {
				Strlist = Strlist.substring(0, Strlist.length() - 1);
			}
			Strlist += ")";

			// With no ids the list is "()", and it is turned into an empty string before it
			// reaches the DAO.
			if (Strlist.length() == 2) {
				Strlist = "";
			}

			logger.debug( "[deleteManageTaxDataFromStockDumItem] - Strlist" + Strlist);
			ManageTaxDeleteDataDAO.deleteManageTaxDataFromStockDumItem(Strlist);
			
		} catch (Exception e) {
			logger.debug( "Error=" + e);
			e.printStackTrace();
			result = "Fail to save";
		}
		return result;
	}
	
	/**
	 * Collects the item and stock dummy fields, saves the header, items, prices and dummy rows
	 * through the DAOs, then writes the header result to the response. A failure in a single item
	 * or dummy row is logged and skipped. Any other failure becomes a RuntimeException.
	 */
	protected void manageTaxSaveData(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("---Start ManageTaxSaveDataServlet--- : + doPost +");
		logger.debug("--Save Data Into Database--");
		logger.debug("--Print Parameter--");
		// Set before getWriter is called, so the writer uses UTF-8.
		response.setContentType("text/html;charset=UTF-8");

		Enumeration<String> enm = request.getParameterNames();// Get the names of all parameter
		Object objkey;

		String paramName;
		String prdcd;
		String prdname;
		String refcd;
		String refitmord;
		String qty;
		String unitcost;
		String totallc;
		String netunitcost;
		String fromDumy;

		/* For tax invoice items */
		HashMap<Object, String> hPRDCD = new HashMap<Object, String>();
		HashMap<Object, String> hPRDName = new HashMap<Object, String>();
		HashMap<Object, String> hRefCD = new HashMap<Object, String>();
		HashMap<Object, String> hRefItmOrd = new HashMap<Object, String>();
		HashMap<Object, String> hQty = new HashMap<Object, String>();
		HashMap<Object, String> hUnitCst = new HashMap<Object, String>();
		HashMap<Object, String> hTotalLC = new HashMap<Object, String>();
		HashMap<Object, String> hNetUnitCst = new HashMap<Object, String>();
		HashMap<Object, String> hFromDumy = new HashMap<Object, String>();

		/* For stock dummy items */
		HashMap<Object, String> dPRDCD = new HashMap<Object, String>();
		HashMap<Object, String> dPRDName = new HashMap<Object, String>();
		HashMap<Object, String> dRefCD = new HashMap<Object, String>();
		HashMap<Object, String> dRefItmOrd = new HashMap<Object, String>();
		HashMap<Object, String> dQty = new HashMap<Object, String>();
		HashMap<Object, String> dUnitCst = new HashMap<Object, String>();
		HashMap<Object, String> dTotalLC = new HashMap<Object, String>();
		HashMap<Object, String> dNetUnitCst = new HashMap<Object, String>();
		HashMap<Object, String> dFromDumy = new HashMap<Object, String>();

		// Get the names of all parameter
		while (enm.hasMoreElements()) {
			paramName = enm.nextElement();
			
			// New item
			if (paramName.contains("HD_PRODUCT_CODE")) {
				prdcd = paramName.substring(("HD_PRODUCT_CODE").length());
				hPRDCD.put(prdcd, request.getParameter(paramName));
			}
			if (paramName.contains("HD_PRODUCT_NAME")) {
				prdname = paramName.substring(("HD_PRODUCT_NAME").length());
				hPRDName.put(prdname, request.getParameter(paramName));
			}

			if (paramName.contains("HD_REF_CODE")) {
				refcd = paramName.substring(("HD_REF_CODE").length());
				hRefCD.put(refcd, request.getParameter(paramName));
			}

			if (paramName.contains("HD_REF_ITEM_ORDER_HIDDEN")) {
				refitmord = paramName
						.substring(("HD_REF_ITEM_ORDER_HIDDEN").length());
				hRefItmOrd.put(refitmord, request.getParameter(paramName));
			}

			if (paramName.contains("HD_QTY")) {
				qty = paramName.substring(("HD_QTY").length());
				hQty.put(qty, request.getParameter(paramName));
			}

			if (paramName.contains("HD_UNIT_COST")) {
				unitcost = paramName.substring(("HD_UNIT_COST").length());
				hUnitCst.put(unitcost, request.getParameter(paramName));
				
			}

			if (paramName.contains("HD_TOTAL")) {
				totallc = paramName.substring(("HD_TOTAL").length());
				hTotalLC.put(totallc, request.getParameter(paramName));
				
			}

			if (paramName.contains("HD_NET_HIDDEN")) {
				netunitcost = paramName.substring(("HD_NET_HIDDEN").length());
				hNetUnitCst.put(netunitcost, request.getParameter(paramName));
			}

			// A value of "1" later makes the edit call receive an empty flag; any other value
			// gives "move_to_dummy".
			if (paramName.contains("HD_FROM_DUMMY")) {
				fromDumy = paramName.substring(("HD_FROM_DUMMY").length());
				hFromDumy.put(fromDumy, request.getParameter(paramName));
			}

			// New stock dummy
			if (paramName.contains("HDD_PRODUCT_CODE")) {
				prdcd = paramName.substring(("HDD_PRODUCT_CODE").length());
				dPRDCD.put(prdcd, request.getParameter(paramName));
			}
			if (paramName.contains("HDD_PRODUCT_NAME")) {
				prdname = paramName.substring(("HDD_PRODUCT_NAME").length());
				dPRDName.put(prdname, request.getParameter(paramName));
			}
			
			if (paramName.contains("HDD_REF_CODE")) {
				refcd = paramName.substring(("HDD_REF_CODE").length());
				dRefCD.put(refcd, request.getParameter(paramName));
			}

			if (paramName.contains("HDD_REF_ITEM_ORDER_HIDDEN")) {
				refitmord = paramName
						.substring(("HDD_REF_ITEM_ORDER_HIDDEN").length());
				dRefItmOrd.put(refitmord, request.getParameter(paramName));
			}

			if (paramName.contains("HDD_QTY")) {
				qty = paramName.substring(("HDD_QTY").length());
				dQty.put(qty, request.getParameter(paramName));
			}

			if (paramName.contains("HDD_UNIT_COST")) {
				unitcost = paramName.substring(("HDD_UNIT_COST").length());
				dUnitCst.put(unitcost, request.getParameter(paramName));
			}

			if (paramName.contains("HDD_TOTAL")) {
				totallc = paramName.substring(("HDD_TOTAL").length());
				dTotalLC.put(totallc, request.getParameter(paramName));
			}

			if (paramName.contains("HDD_NET_HIDDEN")) {
				netunitcost = paramName.substring(("HDD_NET_HIDDEN").length());
				dNetUnitCst.put(netunitcost, request.getParameter(paramName));
			}
			
			if (paramName.contains("HDD_FROM_DUMMY")) {
				fromDumy = paramName.substring(("HDD_FROM_DUMMY").length());
				dFromDumy.put(fromDumy, request.getParameter(paramName));
			}

		}
		String resultStr = "";
		String TAX_SEQ;
		String itemorderseqnext;
		String taxseqnext;
		String stockdummyid;
		String fromDummy;

		// ------------ Prepare data to entity from request ---------
				// Invoice no
				String INVOICE_NO = getRequest().getParameter("DE_ORDER_NO");

				// manage tax date
				String splitData[];
				String manageTaxDateBeforeFormat = getRequest().getParameter("MAG_TAX_DATE");
				
				// Same date reordering as in preModelRequest, with the same failures on bad input,
				// but these happen outside the try block.
				splitData = manageTaxDateBeforeFormat.split("/");
				String MANAGE_DATE = splitData[2] + "-" + splitData[1] + "-" + splitData[0];
				
				// tax inv date
				String taxInvDateBeforeFormat = getRequest().getParameter("TAX_INV_DATE");
				splitData = taxInvDateBeforeFormat.split("/");
				String TAX_INV_DATE = splitData[2] + "-" + splitData[1] + "-" + splitData[0];

				// Customer id
				String CUSTOMER_ID = getRequest().getParameter("CusID");
									
				// Sale_Order_No
				String REF_NO = getRequest().getParameter("Sale_Order_No");
				
				// Add_Cost
				String COST_MARGIN = getRequest().getParameter("Add_Cost");
				
				// status
				String STATUS = getRequest().getParameter("STATUS");
				
				//  TOTAL_INV
				String TOTAL = getRequest().getParameter("Total_Inv");
				
				//   FAOCHARGE
				String FAOCHARGE = getRequest().getParameter("Tax_Fre_Other_Charge");

				// TOTAL_BEF_VAT
				String TOTAL_BEF_VAT =  getRequest().getParameter("Total_Before_Vat");

				// VAT
				String VAT = getRequest().getParameter("Vat");

				// GRAND_TOTAL
				String GRAND_TOTAL = getRequest().getParameter("Grand_Total_Inv");

		String organizeID;
		
		TAX_SEQ = "";
		
				// The session must hold an "AutoFillData" map. If it does not, this line throws
				// NullPointerException before any DAO call is made.
				HashMap hmAutoFill = (HashMap)request.getSession().getAttribute("AutoFillData");
				organizeID = (String)hmAutoFill.get("ORGANIZE_ID");	
		logger.debug("TAX SEQ before:" +TAX_SEQ);

		AccountingDAOImpl AccountingDAO = new AccountingDAOImpl();
		ManageTaxEditDataDAOImpl ManageTaxEditDataDAO = new ManageTaxEditDataDAOImpl();
		
		// Sequence generator
		CenterImpl SEQ = new CenterImpl();
		
		try {
			logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToTaxInv]");
			logger.debug( "Call saveManageTaxDataToTaxInv");
			// Generate the next tax id
			taxseqnext = SEQ.GenNextCode("T", "TAX_ID_SEQ");						
			// The header gets a freshly generated "T" code. The DAO's return value, not the
			// generated code, becomes TAX_SEQ. TAX_SEQ keys the items and the prices and is
			// written to the response.
			resultStr = AccountingDAO.saveManageTaxDataToTaxInv(
					taxseqnext, INVOICE_NO, MANAGE_DATE, TAX_INV_DATE, CUSTOMER_ID, REF_NO, COST_MARGIN,
					STATUS, organizeID);
			
			TAX_SEQ = resultStr;
			logger.debug("TAX SEQ equal resultStr:" +TAX_SEQ);

			// Iterates over the rows that posted an HD_PRODUCT_CODE. A matching item within
			// TAX_SEQ, found by product code and unit cost, is edited using the first element of
			// the returned vector. Otherwise a new item order code is generated and the row is
			// inserted.
			for (Iterator<Object> iter = hPRDCD.keySet().iterator(); iter.hasNext();) {
				logger.debug("for loop");
				objkey = iter.next();
				try {
					logger.debug("try loop");
					logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToTaxInvItem]");
					Vector vResult = AccountingDAO.hasTaxInvItem(hPRDCD.get(objkey), hUnitCst.get(objkey), TAX_SEQ);
					
					if(vResult.size() > 0) {
						// A row without HD_FROM_DUMMY throws NullPointerException here. The inner
						// catch logs it and moves on to the next row.
						if(hFromDumy.get(objkey).equalsIgnoreCase("1")) {
							fromDummy = "";
						}else {
							fromDummy = "move_to_dummy";
						}
						
						ManageTaxEditDataDAO.editManageTaxDataToTaxInvItem(TAX_SEQ,(String)vResult.get(0),hQty.get(objkey),
								hUnitCst.get(objkey),hTotalLC.get(objkey),fromDummy);
						
					}else {
					itemorderseqnext = SEQ.GenNextCode("", "TAX_ITEM_ORDER_SEQ");
					AccountingDAO.saveManageTaxDataToTaxInvItem(
							TAX_SEQ, itemorderseqnext, hPRDCD.get(objkey),
							hPRDName.get(objkey), hRefCD.get(objkey),
							hRefItmOrd.get(objkey), hQty.get(objkey),
							hUnitCst.get(objkey), hTotalLC.get(objkey),
							hNetUnitCst.get(objkey), organizeID);
					}
				} catch (Exception e) {
					logger.debug( "Error=" + e);
					e.printStackTrace();
				}
			}

			logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToTaxInvPrice]");
			// Called once after all the items, using the totals from the form as posted; nothing
			// here recomputes them.
			AccountingDAO.saveManageTaxDataToTaxInvPrice(TAX_SEQ, TOTAL, FAOCHARGE, TOTAL_BEF_VAT, VAT, GRAND_TOTAL,organizeID);

		
			
			// Update invoice status
			logger.debug("[ManageTaxSaveDataServlet - editInvStatus]");
			AccountingDAO.updateInvStatus(INVOICE_NO);
			

			// Loops over the keys of the HDD_NET_HIDDEN map. A dummy row that posts other HDD_
			// fields but no HDD_NET_HIDDEN is skipped. The lookup matches on product code and unit
			// cost only, not on TAX_SEQ. A new row takes two sequence codes, a dummy id and an
			// item order code, and is linked to INVOICE_NO.
			for (Iterator<Object> iter = dNetUnitCst.keySet().iterator(); iter
					.hasNext();) {
				objkey = iter.next();

				try {
					logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToStockDumItem]");
					Vector vResult = AccountingDAO.hasStockDumItem(dPRDCD.get(objkey), dUnitCst.get(objkey));
					if(vResult.size() > 0){
						// Same flag rule as for invoice items: "1" gives an empty flag, anything
						// else gives "move_to_dummy". A missing HDD_FROM_DUMMY is caught per row.
						if(dFromDumy.get(objkey).equalsIgnoreCase("1")) {
							fromDummy = "";
						}else {
							fromDummy = "move_to_dummy";
						}
						
						ManageTaxEditDataDAO.editManageTaxDataToStockDumItem((String)vResult.get(0), dQty.get(objkey),dTotalLC.get(objkey),fromDummy);
					}else {						
					stockdummyid = SEQ.GenNextCode("", "DUMMY_ID_SEQ");
					itemorderseqnext = SEQ.GenNextCode("", "TAX_ITEM_ORDER_SEQ");
					AccountingDAO.saveManageTaxDataToStockDumItem(
							stockdummyid, INVOICE_NO, itemorderseqnext,
							dPRDCD.get(objkey), dPRDName.get(objkey),
							dRefCD.get(objkey), dRefItmOrd.get(objkey),
							dQty.get(objkey), dUnitCst.get(objkey),
							dTotalLC.get(objkey), organizeID);
					}					
				} catch (Exception e) {
					logger.debug( "Error=" + e);
					e.printStackTrace();
				}
			}
			
			// Keep Parameter to Session
			request.getSession().setAttribute("TAX_NO", TAX_SEQ);
			// Together with TAX_NO above, these attributes hold the posted values for the next
			// page. The dates are stored in their original slash form, not the converted form.
			// Customer_01 and the other payment fields are copied straight from the request.
			request.getSession().setAttribute("DE_ORDER_NO", INVOICE_NO);
			request.getSession().setAttribute("MAG_TAX_DATE", manageTaxDateBeforeFormat);
			request.getSession().setAttribute("TAX_INV_DATE", taxInvDateBeforeFormat);
			request.getSession().setAttribute("CusID", CUSTOMER_ID);
			request.getSession().setAttribute("Customer_01", getRequest().getParameter("Customer_01"));
			request.getSession().setAttribute("Sale_Order_No", REF_NO);
			request.getSession().setAttribute("Add_Cost", COST_MARGIN);
			request.getSession().setAttribute("STATUS", STATUS);
			request.getSession().setAttribute("Total_Inv", TOTAL);
			request.getSession().setAttribute("Tax_Fre_Other_Charge", FAOCHARGE);
			request.getSession().setAttribute("Total_Before_Vat", TOTAL_BEF_VAT);
			request.getSession().setAttribute("Vat", VAT);
			request.getSession().setAttribute("Grand_Total_Inv", GRAND_TOTAL);
			request.getSession().setAttribute("Total", getRequest().getParameter("Total"));
			request.getSession().setAttribute("Fre_Other_Charge", getRequest().getParameter("Fre_Other_Charge"));
			request.getSession().setAttribute("Grand_Total", getRequest().getParameter("Grand_Total"));
			request.getSession().setAttribute("Adv_Payment", getRequest().getParameter("Adv_Payment"));
			request.getSession().setAttribute("Balance", getRequest().getParameter("Balance"));
		} catch (Exception e) {
			logger.debug("Error=" + e);
			e.printStackTrace();
			// Rethrown so the caller sees the failure. The response body below is then never
			// written.
			throw new RuntimeException(e);
		}

		PrintWriter objOut = null;
		// The body is only the header DAO's return value.
		objOut = response.getWriter();
		objOut.println(resultStr);
		logger.debug("Servlet return result" + resultStr);
	}

}
