/*
 * Creates tax invoice data from the tax-management screen, with the operation chosen by
 * functionName: invoice header, invoice items, items merged by product and unit cost, price
 * totals, invoice status, or stock dummy items. Parameters prefixed HD_ (invoice rows) and HDD_
 * (dummy rows) are sorted into maps keyed by the text after the prefix. The organisation id comes
 * from the AutoFillData session map, and new identifiers come from CenterImpl.GenNextCode before
 * each insert. The response body is resultStr, which only the header save fills; failures reaching
 * the outer catch become a 500 with no body.
 */
package com.raldefen.accounting.servlet;

import com.veldenia.ERP2.CenterImpl;
import com.raldefen.accounting.dao.AccountingDAOImpl;
import com.raldefen.accounting.dao.ManageTaxEditDataDAOImpl;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class ManageTaxSaveDataServlet
 */
public class ManageTaxSaveDataServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(getClass());
	/**
	 * @see HttpServlet#HttpServlet()
	 */
	public ManageTaxSaveDataServlet() {
		super();
	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// GET runs the same path as POST.
		doPost(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("---Start ManageTaxSaveDataServlet--- : + doPost +");
		logger.debug("--Save Data Into Database--");

		response.setContentType("text/html;charset=UTF-8");
		   
		   /** Print Parameter **/
		   logger.debug("--Print Parameter--");
		   Enumeration<String> enm = request.getParameterNames();
		   HashMap hPRDCD = new HashMap();
		   HashMap hPRDName = new HashMap();
		   HashMap hRefCD = new HashMap();
		   HashMap hRefItmOrd = new HashMap();
		   HashMap hQty = new HashMap();
		   HashMap hUnitCst = new HashMap();
		   HashMap hTotalLC = new HashMap();
		   HashMap hNetUnitCst = new HashMap();
		   HashMap dPRDCD = new HashMap();
		   HashMap dPRDName = new HashMap();
		   HashMap dRefCD = new HashMap();
		   HashMap dRefItmOrd = new HashMap();
		   HashMap dQty = new HashMap();
		   HashMap dUnitCst = new HashMap();
		   HashMap dTotalLC = new HashMap();
		   HashMap dNetUnitCst = new HashMap();
		   // The session attribute AutoFillData must already hold a map. Its ORGANIZE_ID entry is
		   // passed to every AccountingDAO save call as organizeID.
		   HashMap hmAutoFill = (HashMap) request.getSession().getAttribute("AutoFillData");
		   String organizeID = (String) hmAutoFill.get("ORGANIZE_ID");
		   // Each name is cut at its prefix length to form the row key, e.g. HD_PRODUCT_CODE5
		   // gives "5". HD_ prefixes do not occur inside HDD_ names, so invoice rows and dummy
		   // rows stay in separate maps.
		   while (enm.hasMoreElements()) {
		    String paramName = enm.nextElement();
		    if(paramName.contains("HD_PRODUCT_CODE")){
			   String prdcd = paramName.substring("HD_PRODUCT_CODE".length());
			   hPRDCD.put(prdcd, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_PRODUCT_NAME")){
			   String prdname = paramName.substring("HD_PRODUCT_NAME".length());
			   hPRDName.put(prdname, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_REF_CODE")){
			   String refcd = paramName.substring("HD_REF_CODE".length());
			   hRefCD.put(refcd, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_REF_ITEM_ORDER_HIDDEN")){
			   String refitmord = paramName.substring("HD_REF_ITEM_ORDER_HIDDEN".length());
			   hRefItmOrd.put(refitmord, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_QTY")){
			   String qty = paramName.substring("HD_QTY".length());
			   hQty.put(qty, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_UNIT_COST")){
			   String unitcost = paramName.substring("HD_UNIT_COST".length());
			   hUnitCst.put(unitcost, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_TOTAL")){
			   String totallc = paramName.substring("HD_TOTAL".length());
			   hTotalLC.put(totallc, request.getParameter(paramName));
		   }
		   if(paramName.contains("HD_NET_HIDDEN")){
			   String netunitcost = paramName.substring("HD_NET_HIDDEN".length());
			   hNetUnitCst.put(netunitcost, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_PRODUCT_CODE")){
			   String prdcd = paramName.substring("HDD_PRODUCT_CODE".length());
			   dPRDCD.put(prdcd, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_PRODUCT_NAME")){
			   String prdname = paramName.substring("HDD_PRODUCT_NAME".length());
			   dPRDName.put(prdname, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_REF_CODE")){
			   String refcd = paramName.substring("HDD_REF_CODE".length());
			   dRefCD.put(refcd, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_REF_ITEM_ORDER_HIDDEN")){
			   String refitmord = paramName.substring("HDD_REF_ITEM_ORDER_HIDDEN".length());
			   dRefItmOrd.put(refitmord, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_QTY")){
			   String qty = paramName.substring("HDD_QTY".length());
			   dQty.put(qty, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_UNIT_COST")){
			   String unitcost = paramName.substring("HDD_UNIT_COST".length());
			   dUnitCst.put(unitcost, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_TOTAL")){
			   String totallc = paramName.substring("HDD_TOTAL".length());
			   dTotalLC.put(totallc, request.getParameter(paramName));
		   }
		   if(paramName.contains("HDD_NET_HIDDEN")){
			   String netunitcost = paramName.substring("HDD_NET_HIDDEN".length());
			   dNetUnitCst.put(netunitcost, request.getParameter(paramName));
		   }
		  }
		   for (Object objkey : hPRDCD.keySet()) {
			   
			}
		   for (Object objkey : hPRDName.keySet()) {
			   
			}
		   for (Object objkey : hRefCD.keySet()) {
			   
			}
		   for (Object objkey : hRefItmOrd.keySet()) {
			   
			}
		   for (Object objkey : hQty.keySet()) {
			   
			}
		   for (Object objkey : hUnitCst.keySet()) {
			   
			}
		   for (Object objkey : hTotalLC.keySet()) {
			   
			}
		   for (Object objkey : hNetUnitCst.keySet()) {
			   
			}

		   /** Get functionName from request **/
		   String functionName = request.getParameter("functionName");
		   // Only the saveManageTaxDataToTaxInv branch assigns resultStr. Every other successful
		   // path prints it as an empty string.
		   String resultStr = "";
		   // get parameter
		   String INVOICE_NO = request.getParameter("INVOICE_NO");
		   String MANAGE_DATE = request.getParameter("MANAGE_DATE");
		   String TAX_INV_DATE = request.getParameter("TAX_INV_DATE");
		   String CUSTOMER_ID = request.getParameter("CUSTOMER_ID");
		   String REF_NO = request.getParameter("REF_NO");
		   String COST_MARGIN = request.getParameter("COST_MARGIN");
		   String STATUS = request.getParameter("STATUS");
		   String TOTAL = request.getParameter("TOTAL");
		   String FAOCHARGE = request.getParameter("FAOCHARGE");
		   String TOTAL_BEF_VAT = request.getParameter("TOTAL_BEF_VAT");
		   String VAT = request.getParameter("VAT");
		   String GRAND_TOTAL = request.getParameter("GRAND_TOTAL");
		   String TAX_SEQ = request.getParameter("TAX_SEQ");
		   AccountingDAOImpl AccountingDAO = new AccountingDAOImpl();
		   ManageTaxEditDataDAOImpl ManageTaxEditDataDAO = new ManageTaxEditDataDAOImpl();
		   // A single generator instance supplies the header key, item order numbers and dummy ids
		   // within this request.
		   CenterImpl cGen = new CenterImpl();
		   try {
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("saveManageTaxDataToTaxInv")) {
				   logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToTaxInv]");
				   logger.debug("Call saveManageTaxDataToTaxInv");				  					  
				   // A new header key is generated and passed first to the save. The DAO's return
				   // value becomes the response body.
				   String taxseqnext = cGen.GenNextCode("T", "TAX_ID_SEQ");
												  
				   resultStr = AccountingDAO.saveManageTaxDataToTaxInv(taxseqnext, INVOICE_NO, MANAGE_DATE, TAX_INV_DATE, CUSTOMER_ID, REF_NO, COST_MARGIN, STATUS, organizeID);
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("saveManageTaxDataToTaxInvItem")) {
				   // One insert per HD_PRODUCT_CODE key, each with its own freshly generated item
				   // order. TAX_SEQ from the request is the header key every row is stored under.
				   for (Object objkey : hPRDCD.keySet()) {
					   try {
						   logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToTaxInvItem]");	
						   String itemorderseqnext = cGen.GenNextCode("", "TAX_ITEM_ORDER_SEQ");
						   AccountingDAO.saveManageTaxDataToTaxInvItem(TAX_SEQ, itemorderseqnext, (String) hPRDCD.get(objkey), (String) hPRDName.get(objkey), (String) hRefCD.get(objkey), (String) hRefItmOrd.get(objkey), (String) hQty.get(objkey), (String) hUnitCst.get(objkey), (String) hTotalLC.get(objkey), (String) hNetUnitCst.get(objkey), organizeID);
					   } catch (Exception e) {
						// The rethrow leaves the loop at the first failing row and hands the error
						// to the outer catch. Rows already inserted remain, and the client gets a
						// 500.
						logger.debug("Error="+e);
						e.printStackTrace();
						throw e;
					   }					  
					}
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("saveManageTaxDummyDataToTaxInvItem")) {
				   // The loop is driven by the HD_NET_HIDDEN keys, and the lookup matches product
				   // code and unit cost under TAX_SEQ. On a match, the first result element names
				   // the item that receives this row's quantity and total. Otherwise a new item
				   // order is generated and the row is inserted. Example: a posted row for a
				   // product already stored at the same unit cost updates that item instead of
				   // adding a second one.
				   for (Object objkey : hNetUnitCst.keySet()) {
					   try {
						   logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDummyDataToTaxInvItem]");
						   // Edit the record in the summary has same ITEM_NO & UNIT_COST
						   Vector vResult = AccountingDAO.hasTaxInvItem((String) hPRDCD.get(objkey), (String) hUnitCst.get(objkey), TAX_SEQ);
						   if(vResult.size() > 0){
							   ManageTaxEditDataDAO.editManageTaxDataToTaxInvItem(TAX_SEQ, (String) vResult.get(0), (String) hQty.get(objkey), (String) hUnitCst.get(objkey), (String) hTotalLC.get(objkey), "");
						   } else {
							   // Save the record in the summary doesn't have same ITEM_CODE & UNIT_COST
							   String itemorderseqnext = cGen.GenNextCode("", "TAX_ITEM_ORDER_SEQ");
							   AccountingDAO.saveManageTaxDataToTaxInvItem(TAX_SEQ, itemorderseqnext, (String) hPRDCD.get(objkey), (String) hPRDName.get(objkey), (String) hRefCD.get(objkey), (String) hRefItmOrd.get(objkey), (String) hQty.get(objkey), (String) hUnitCst.get(objkey), (String) hTotalLC.get(objkey), (String) hNetUnitCst.get(objkey), organizeID);
						   }
					   } catch (Exception e) {
						// As in the plain item save, the rethrow stops at the first failing row
						// and turns the request into a 500.
						logger.debug("Error="+e);
						e.printStackTrace();
						throw e;
					   }					  
					}
			   }	
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("saveManageTaxDataToTaxInvPrice")) {
				   logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToTaxInvPrice]");					  
				   // Price totals are stored under TAX_SEQ as the raw request strings.
				   AccountingDAO.saveManageTaxDataToTaxInvPrice(TAX_SEQ, TOTAL, FAOCHARGE, TOTAL_BEF_VAT, VAT, GRAND_TOTAL, organizeID);
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("editInvStatus")) {
				   logger.debug("[ManageTaxSaveDataServlet - editInvStatus]");
				   
				   // Only INVOICE_NO is passed; the new status is not taken from the request.
				   AccountingDAO.updateInvStatus(INVOICE_NO);
			   }
			   if (null != functionName && !"".equalsIgnoreCase(functionName) && functionName.equalsIgnoreCase("saveManageTaxDataToStockDumItem")) {
				   // The loop is driven by the HDD_PRODUCT_CODE keys, and the lookup matches
				   // product code and unit cost only, with no invoice number. A match updates the
				   // dummy row named by the first result element with flag move_to_dummy.
				   // Otherwise a row is inserted under a new dummy id and a new item order, tied
				   // to INVOICE_NO.
				   for (Object objkey : dPRDCD.keySet()) {
					   try {
						   logger.debug("[ManageTaxSaveDataServlet - saveManageTaxDataToStockDumItem]");
						   // Edit the record in the summary has same ITEM_NO & UNIT_COST
						   Vector vResult = AccountingDAO.hasStockDumItem((String) dPRDCD.get(objkey), (String) dUnitCst.get(objkey));
						   if(vResult.size() > 0){
							   ManageTaxEditDataDAO.editManageTaxDataToStockDumItem((String) vResult.get(0), (String) dQty.get(objkey), (String) dTotalLC.get(objkey), "move_to_dummy");
						   } else {
							   // Save the record in the summary doesn't have same ITEM_CODE & UNIT_COST
							   String stockdummyid = cGen.GenNextCode("", "DUMMY_ID_SEQ");
							   String itemorderseqnext = cGen.GenNextCode("", "TAX_ITEM_ORDER_SEQ");
							   AccountingDAO.saveManageTaxDataToStockDumItem(stockdummyid, INVOICE_NO, itemorderseqnext, (String) dPRDCD.get(objkey), (String) dPRDName.get(objkey), (String) dRefCD.get(objkey), (String) dRefItmOrd.get(objkey), (String) dQty.get(objkey), (String) dUnitCst.get(objkey), (String) dTotalLC.get(objkey), organizeID);
						   }
					   } catch (Exception e) {
						// Unlike the other row loops, errors here are only logged and the loop
						// moves on to the next row. The request can therefore succeed even if some
						// rows failed.
						logger.debug("Error="+e);
						e.printStackTrace();
					   }					  
					}
			   }
		   } catch (Exception e) {
			logger.debug("Error="+e);
			e.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			// The return skips writing resultStr, so a failed request receives only the error
			// page.
			return;
		   }
		   //response return value.
		   PrintWriter objOut = null;
		   // println adds a line break after resultStr. When functionName matches no branch, the
		   // client receives just that empty line.
		   objOut = response.getWriter();
		   objOut.println(resultStr);
		   logger.debug("Servlet return result" + resultStr);
	}

}
