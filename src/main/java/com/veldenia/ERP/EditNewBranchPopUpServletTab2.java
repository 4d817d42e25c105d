/*
 * Does the same as the branch popup servlet for purchase data: it copies PR and PO dates, asset
 * numbers and the purchase remark onto each row of a different session-held module form and
 * appends one record per row to KEEP_SESSION2. The parameter and key REMARK_PUCHASE are used under
 * that exact spelling. doGet does nothing.
 */
package com.veldenia.ERP;

import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class EditNewBranchPopUpServletTab2 extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	Logger logger = Logger.getLogger(this.getClass());
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		
	}
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		logger.debug("[EditNewBranchPopUpServletTab2]");
		String pr_date = request.getParameter("PR_DATE");		
		String pr_asset_no = request.getParameter("PR_ASSET_NO");
		String po_date = request.getParameter("PO_DATE");
		String po_asset_no = request.getParameter("PO_ASSET_NO");
		String remark_purchase = request.getParameter("REMARK_PUCHASE");		
		Vector keepSession = new Vector();

		logger.debug("pr_date : "+pr_date);
		logger.debug("pr_asset_no : "+pr_asset_no);
		logger.debug("po_date : "+po_date);
		logger.debug("po_asset_no : "+po_asset_no);
		logger.debug("remark_purchase : "+remark_purchase);
		
		// When the session holds no form, a new handler is used; it is stored back only if its
		// store map has at least one row.
		MasterFormHandler moduleForm=(MasterFormHandler) request.getSession().getAttribute("MD1131739686_session");
		if (moduleForm==null){
			moduleForm=new MasterFormHandler();
		} 	
		
		HashMap vStoreHashMapEdit = new HashMap(); 	    
		HashMap field = new HashMap();
		
		vStoreHashMapEdit = moduleForm.getStoreHashMap();
		logger.debug("vStoreHashMapEdit2 : "+vStoreHashMapEdit);
		HashMap dataMap ;
		Iterator itr = vStoreHashMapEdit.keySet().iterator();
		// An existing list is reused, so each post adds one record per row to what earlier posts
		// left.
		Object tmpObj = request.getSession().getAttribute("KEEP_SESSION2");
		if (tmpObj != null){
			keepSession = (Vector)tmpObj;
		}	
			while(itr.hasNext()){
				String key1 = (String)itr.next();
				logger.debug("key1 : "+ key1);
				field = (HashMap)vStoreHashMapEdit.get(key1);
				logger.debug("field : "+ field);
				// All rows receive the same five values, overwriting any earlier ones.
				field.put("PR_DATE",pr_date);
				field.put("PR_ASSET_NO",pr_asset_no);
				field.put("PO_DATE",po_date);
				field.put("PO_ASSET_NO",po_asset_no);				
				field.put("REMARK_PUCHASE",remark_purchase);
				dataMap = new HashMap();
				// Project and product IDs identify which row each kept record belongs to.
				dataMap.put("PROJECT_ID",field.get("PROJECT_ID"));
				dataMap.put("PRODUCT_ID",field.get("PRODUCT_ID"));
				dataMap.put("PR_DATE",pr_date);
				dataMap.put("PR_ASSET_NO",pr_asset_no);
				dataMap.put("PO_DATE",po_date);
				dataMap.put("PO_ASSET_NO",po_asset_no);
				dataMap.put("REMARK_PUCHASE",remark_purchase);
				keepSession.add(dataMap);				
				logger.debug("keepSession : "+keepSession);
				logger.debug("vStoreHashMapEdit2 : "+vStoreHashMapEdit);				
				// The session writes sit inside the loop, so an empty store map leaves both
				// session attributes untouched.
				moduleForm.setStoreHashMap(vStoreHashMapEdit);
				
				request.getSession().setAttribute("MD1131739686_session", moduleForm);
				request.getSession().setAttribute("KEEP_SESSION2", keepSession);
			}
	}
}
