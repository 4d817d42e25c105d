/*
 * On POST, passes the PRODUCT_ID and PROJECT_ID request parameters to getDate and writes the
 * returned elements as plain text, each followed by "+". For example, a Vector holding "x" and "y"
 * yields "x+y+".
 */
package com.veldenia.ERP;

import com.syvaza.asset.master.dao.AssetDAOTime;
import com.syvaza.asset.master.dao.AssetDAOTimeFactory;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AssetNewBranchGetDateServlet extends HttpServlet{
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String product_id = request.getParameter("PRODUCT_ID");
		String project_id = request.getParameter("PROJECT_ID");
		logger.debug("product_id in doPost : "+product_id);
		logger.debug("project_id in doPost : "+project_id);
		Vector v = new Vector();
		// This stays empty when getDate throws or returns no elements, and the client then
		// receives an empty body.
		String sumResult = "";
		AssetDAOTime daoAsset = AssetDAOTimeFactory.getMasterDAO();
		try { 
			v = daoAsset.getDate(product_id,project_id);
			for (int i = 0; i < v.size(); i++) {		
				// Each element is appended through its string form, so a null element appears as
				// "null".
				sumResult += v.get(i);
				sumResult += "+";
			}
			logger.debug("Vector v : "+v);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.debug("sumResult in doPost : "+sumResult);	
		response.getWriter().print(sumResult);	
	}	
}
