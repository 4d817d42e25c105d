/*
 * Copies price, quantity, total and plan remark from a popup post onto every row in a module form
 * held in the session, and appends one record per row to the KEEP_SESSION list. doGet does
 * nothing. The form and the list are both written back to the session at the end of doPost.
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

public class EditNewBranchPopUpServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	Logger logger = Logger.getLogger(this.getClass());
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
	
		}
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
	
		String price = request.getParameter("PRICE");
		String quantity = request.getParameter("QUANTITY");
		String total = request.getParameter("TOTAL");
		String remark_plan = request.getParameter("REMARK_PLAN");
		Vector keepSession = new Vector();

		logger.debug("price : "+price);
		logger.debug("quantity : "+quantity);
		logger.debug("total : "+total);
		logger.debug("remark_plan : "+remark_plan);
				
		// When the session holds no form, a new handler is used and then stored under this key at
		// the end.
		MasterFormHandler moduleForm=(MasterFormHandler) request.getSession().getAttribute("MD1131624303_session");
		if (moduleForm==null){
			moduleForm=new MasterFormHandler();
		} 	
		
		// The empty map is replaced at once; the rows edited below are values of this map, which
		// is passed back through setStoreHashMap.
		HashMap vStoreHashMapEdit = new HashMap();  
		vStoreHashMapEdit = moduleForm.getStoreHashMap();
		logger.debug("vStoreHashMapEdit : "+vStoreHashMapEdit);
	
		HashMap field = new HashMap();
		HashMap dataMap ;		
		Iterator itr = vStoreHashMapEdit.keySet().iterator();
		// An existing list is reused, so records build up across posts: three rows posted twice
		// give six entries.
		Object tmpObj =  request.getSession().getAttribute("KEEP_SESSION");
		if (tmpObj != null){
			keepSession = (Vector)tmpObj;
		}		
			while(itr.hasNext()){
				String key1 = (String)itr.next();
				logger.debug("key1 : "+ key1);
				field = (HashMap)vStoreHashMapEdit.get(key1);
				logger.debug("field : "+ field);
				// Every row gets the same four values, whatever its key.
				field.put("PRICE",price);
				field.put("QUANTITY",quantity);
				field.put("TOTAL",total);
				field.put("REMARK_PLAN",remark_plan);
				dataMap = new HashMap();
				dataMap.put("PRICE", price);
				dataMap.put("QUANTITY", quantity);
				dataMap.put("TOTAL", total);
				dataMap.put("REMARK_PLAN", remark_plan);
				// Project and product IDs are copied from the row so each kept record can be tied
				// to its row.
				dataMap.put("PROJECT_ID", field.get("PROJECT_ID"));
				dataMap.put("PRODUCT_ID", field.get("PRODUCT_ID"));
				keepSession.add(dataMap);
			}
			moduleForm.setStoreHashMap(vStoreHashMapEdit);

			// Both attributes are written even when the store map has no rows.
			request.getSession().setAttribute("MD1131624303_session", moduleForm);
			request.getSession().setAttribute("KEEP_SESSION", keepSession);
			logger.debug("[EditNewBranchPopUpServlet] vStoreHashMapEdit="+ moduleForm.getStoreHashMap());			
	}	
}
