/*
 * On POST, loads branch mapping rows for the Tmp_branch_id parameter via getTmp and queues one
 * INSERT action per row. The actions go into the store action list of the MasterFormHandler kept
 * in the session under "MD1131624303_session", and a new handler is used if none is there. Each
 * action nests as INSERT to BRANCH_MAPPING to a map of column name to string value. The handler is
 * then put back in the session and its process mode is written as the response.
 */
package com.veldenia.ERP;

import com.syvaza.asset.master.dao.AssetDAOTime;
import com.syvaza.asset.master.dao.AssetDAOTimeFactory;
import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.syvaza.asset.master.model.AssetBranchMappingAllField;
import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AssetTmpBranchIdServlet extends HttpServlet{
	
	private MasterDAOAssetFactory dao;
	private static final long serialVersionUID = 1L;
	Logger logger = Logger.getLogger(this.getClass());
	
	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}	
	
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		logger.debug("In Method dopost");
		
		// When the parameter is absent, getParameter returns null and that null is passed straight
		// to getTmp.
		String tmpId = request.getParameter("Tmp_branch_id");
		logger.debug("tmpId ="+tmpId);

		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131624303_session");
		if(moduleForm == null){
			moduleForm = new MasterFormHandler();
		}
		// The list is changed in place and appended to, so actions already queued in the session
		// are kept ahead of the new ones.
		Vector vStoreActionList = moduleForm.getStoreActionList();
		logger.debug("First vStoreActionList "+vStoreActionList);
		AssetDAOTime daoAsset = AssetDAOTimeFactory.getMasterDAO();
		Vector v = new Vector();
		Vector checkTempId = new Vector();
		List assetBranch = new ArrayList();
				
		try { 
			v = daoAsset.getTmp(tmpId);
			logger.debug("Vector in dopost"+v);
			
		} catch (Exception e) {
			// If loading fails, nothing is queued and an error status is returned instead of the
			// process mode.
			e.printStackTrace();
			// With a 500 status, nothing is queued and the session is left unchanged.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
			// These first maps are replaced on each pass before use.
			HashMap fields = new HashMap();
			HashMap BRANCH_MAPPING = new HashMap();
			HashMap INSERT = new HashMap();
			// queue one INSERT action per branch mapping row
			for (int i = 0; i < v.size(); i++) {
				AssetBranchMappingAllField model = new AssetBranchMappingAllField();
				// Fresh maps are needed per row because each INSERT is added to the list by
				// reference. Reusing one map would make every queued action show the last row's
				// fields.
				fields = new HashMap();
				BRANCH_MAPPING = new HashMap();
				INSERT = new HashMap();
				logger.debug("i :"+i);
				// The cast sits outside the try, so an element of another type throws out of
				// doPost after earlier rows are already queued in the shared list.
				model = (AssetBranchMappingAllField)v.get(i);
					
						// Appending "" turns each value into a string; for example, a quantity of
						// 5 becomes "5", and a null becomes "null".
						fields.put("PROJECT_ID",model.getProject_id()+"");
						fields.put("BRANCH_ID",model.getBranch_id()+"");
						fields.put("PRODUCT_ID",model.getProduct_id()+"");
						fields.put("ORGANIZE_ID",model.getOrganize_id()+"");
						fields.put("PROJECT_CODE",model.getProject_code()+"");
						fields.put("PROJECT_NAME",model.getProject_name()+"");
						fields.put("PRODUCT_CODE",model.getProduct_code()+"");
						fields.put("PRODUCT_NAME",model.getProduct_name()+"");
						fields.put("COST_CENTER",model.getCost_center()+"");
						fields.put("PROJECT_TYPE",model.getProject_type()+"");
						fields.put("UPLIFT",model.getUplift()+"");
						fields.put("PRICE",model.getPrice()+"");
						fields.put("QUANTITY",model.getQuantity()+"");
						fields.put("TOTAL",model.getTotal()+"");
						
						logger.debug("PROJECT_ID :"+model.getProject_id());
						logger.debug("BRANCH_ID : "+model.getBranch_id());
						logger.debug("PRODUCT_ID :"+model.getProduct_id());
						logger.debug("ORGANIZE_ID :"+model.getOrganize_id());
						logger.debug("PROJECT_CODE :"+model.getProject_code());
						logger.debug("PROJECT_NAME :"+model.getProject_name());
						logger.debug("PRODUCT_CODE :"+model.getProduct_code());
						logger.debug("PRODUCT_NAME :"+model.getProduct_name());
						logger.debug("COST_CENTER :"+model.getCost_center());
						logger.debug("PROJECT_TYPE :"+model.getProject_type());
						logger.debug("UPLIFT :"+model.getUplift());
						logger.debug("PRICE :"+model.getPrice());
						logger.debug("QUANTITY :"+model.getQuantity());
						logger.debug("TOTAL :"+model.getTotal());

						BRANCH_MAPPING.put("BRANCH_MAPPING", fields);
						INSERT.put("INSERT", BRANCH_MAPPING);
					
						logger.debug("after a"+fields);
						logger.debug("after b"+BRANCH_MAPPING);
						logger.debug("after c"+INSERT);
						// Posting the same id again appends the same rows again; duplicates are
						// not checked.
						vStoreActionList.add(INSERT);
						logger.debug("vStoreActionList "+vStoreActionList);
					
					
				}
			
		moduleForm.setStoreActionList(vStoreActionList);
		// Storing the handler is what makes a newly created handler and its queued actions visible
		// to later requests.
		request.getSession().setAttribute("MD1131624303_session", moduleForm);

		String processMode = moduleForm.getProcessMode();
		logger.debug("[AssetTmpBranchIdServlet] Return ProcessMode="+processMode);
		// A null process mode is printed as the text "null".
		response.getWriter().print(processMode);
	}
	
}
