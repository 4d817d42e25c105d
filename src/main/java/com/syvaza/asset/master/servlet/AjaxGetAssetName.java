/*
 * Answers AJAX calls with plain text chosen by the "property" parameter. Each branch reads "data",
 * and sometimes other parameters, then calls the asset DAOs, the HTML builder or an SRS
 * web-service proxy and prints a single result to the response. GET and POST both run doAction.
 * The "INACTIVE" branch rewrites location, assignment, warranty, maintenance, contract and group
 * records tied to the asset codes in "dreplace" and "data", then sets the status of "data" to "N".
 */
package com.syvaza.asset.master.servlet;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.syvaza.asset.master.dao.MasterDAOAsset;
import com.syvaza.asset.master.dao.MasterDAOAssetException;
import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.syvaza.asset.master.manual.AssetGenHTMLManual;
import com.syvaza.asset.master.model.AssetlocationM;
import com.evrovio.GetSRSDetailsPortProxy;
import com.evrovio.GetSRSDetailsRequest;
import com.evrovio.GetSRSDetailsResponse;
import com.evrovio.SetSRSCommentsPortProxy;
import com.evrovio.SetSRSCommentsRequest;
import com.evrovio.SetSRSCommentsResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AjaxGetAssetName extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AjaxGetAssetName.class);

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doAction(request, response);

	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doAction(request, response);
	}

	/**
	 * Prints nothing when "property" matches no branch; a null "property" throws a
	 * NullPointerException, which the MasterDAOAssetException catch below does not handle.
	 */
	protected void doAction(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		logger.debug("[AjaxGetAssetName]");
		
		response.setContentType("text/html;charset=UTF-8");
		// Stops the browser from reusing an earlier AJAX answer for the same URL.
		response.setHeader("Cache-Control", "no-cache");

		PrintWriter out = response.getWriter();
		String property = request.getParameter("property");
		String data = request.getParameter("data");
		// Null when the session has no "userName"; it is used only in the "INACTIVE" branch, as
		// creator and updater.
		String username = (String) request.getSession().getAttribute("userName");
    	// Four DAO instances from the factory; only the "INACTIVE" branch uses dao2 to dao4,
    	// spreading its assignment, warranty, maintenance, contract and group calls across them.
    	MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO() ;
    	MasterDAOAsset dao2 = MasterDAOAssetFactory.getMasterDAO() ;
		MasterDAOAsset dao3 = MasterDAOAssetFactory.getMasterDAO() ;
		MasterDAOAsset dao4 = MasterDAOAssetFactory.getMasterDAO() ;
			
			logger.debug("[data = ]" + data);
		
		/*
		 * answers an ajax call with the data for the requested property
		 */
		try{
			if (property.equals("assetName")) {
				String assetName = dao.getAssetName(data);
				out.print(assetName);
			}else if (property.equals("assetContract")) {
				
				String oldData = request.getParameter("oldData");
				String assetIDCode = request.getParameter("assetIDCode");
				logger.debug("oldData" + oldData);
				logger.debug("assetIDCode" + assetIDCode);
				
				// An existing contract item is updated, keyed by its old value, only when oldData
				// is non-null, not "0" and not empty; for example, oldData "0" or "" leads to an
				// insert instead.
				if(oldData!=null&&!oldData.equals("0")&&!oldData.equals("")){
				out.print(dao.updateAssetContractItem(data,assetIDCode,oldData));	
				} else {
				out.print(dao.insertAssetContractItem(data,assetIDCode));
				}
				
			}else if (property.equals("HTML")) {
				String entityID = request.getParameter("entityID");
				String functions = request.getParameter("functions");
			
				String result = AssetGenHTMLManual.htmlCode(request,entityID,data,functions);
				logger.debug("result" + result);
				out.print(result);
			}else if (property.equals("INACTIVE")){
				String dreplace = request.getParameter("dreplace");
				Date today = new Date();
				AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
				AssetlocationM assetlocationm = new AssetlocationM();
				assetlocationm.setAsset_code(dreplace);
				assetlocationm.setCreate_by(username);
				assetlocationm.setUpdate_by(username);
				assetlocationm.setRemark("Replace Asset");
				// The same model, with organize id 0 and today's date, is used first for the
				// location update and then for the replace insert below.
				assetlocationm.setOrganize_id(0);
				assetlocationm.setStart_date(new java.sql.Date(today.getTime()));
				// A failure here is only printed, so the remaining replace steps still run.
				try {
					int aUpLocate = assetservicedao.UpdateAssetLocation(assetlocationm);
					logger.debug("aUpLocate = " +aUpLocate);
					} catch (Exception e) {
						e.printStackTrace();
				}
				
				int aLocate = dao.insertAssetLocationReplace(assetlocationm,data);
				logger.debug("aLocate = " +aLocate);
			
				// Order of calls: update the assignment of "dreplace", insert one linking both
				// codes, then update the assignment of "data".
				int aUpAssign = dao2.updateAssetAssignAssetReplace(dreplace,username);
				int aInsertAssign = dao2.insertAssetAssignAssetReplace(data,dreplace,username);
				int aUpAssign2 = dao2.updateAssetAssignAssetReplace(data,username);
				logger.debug("aUpAssign = " +aUpAssign);
				logger.debug("aUpAssign2 = " +aUpAssign2);
				logger.debug("aInsertAssign = " +aInsertAssign);
	
				// Warranty, maintenance and contract items each follow the same pattern: delete
				// rows for "dreplace", then insert rows built from "data" and "dreplace".
				int aDelWa = dao3.deleteAssetWarranty(dreplace);
				int aInsWa = dao3.insertAssetWarranty(data,dreplace,username);
				logger.debug("aDelWa = " +aDelWa);
				logger.debug("aInsWa = " +aInsWa);
				
				
				int aDelMa = dao3.deleteAssetMA(dreplace);
				int aInsMa = dao3.insertAssetMA(data,dreplace,username);
				logger.debug("aDelMa = " +aDelMa);
				logger.debug("aInsMa = " +aInsMa);
				
				
				int aDelCon = dao4.deleteAssetContractItem(dreplace);
				int aInsCon = dao4.insertAssetContractItem(data,dreplace,username);
				logger.debug("aDelCon = " +aDelCon);
				logger.debug("aInsCon = " +aInsCon);
				
				
				int aUpCon = dao4.updateAssetContractID(data,dreplace,username);
				logger.debug("aUpCon = " +aUpCon);
				
				
				
				int aUpGroup = dao4.updateAssetGroup(data,dreplace,username);
				int aUpGroupItem = dao4.updateAssetGroupItem(data,dreplace,username);
				logger.debug("aUpGroup = " +aUpGroup);				
				logger.debug("aUpGroupItem = " +aUpGroupItem);	
			
				// The return value is not checked.
				dao.updateStatusAsset(data,"N");
				
				// Printed whenever no MasterDAOAssetException escapes; the affected-row counts
				// above are only logged.
				out.print("success");
				
			} else if (property.equals("BRANCH_NAME")){
				// A non-numeric "data" throws NumberFormatException, which the outer catch does
				// not handle; the same holds for "SUPPLIER_ID".
				int branchID = Integer.parseInt(data);
				String branchName = dao.getBranchName(branchID);
				out.print(branchName);
			} else if (property.equals("MA_TYPE")){
				String desPeriod = dao.getDesPeriod(data);
				out.print(desPeriod);
			} else if (property.equals("GRAND_OPENING")){
				String branchData = dao.getBranchDes(data);
				out.print(branchData);
			} else if (property.equals("ASSET_WARRANTY")){
				String warranty_desc = dao.getWarrantyDesc(data);
				out.print(warranty_desc);
			} else if (property.equals("ASSET_MA")){
				String ma_desc = dao.getMADesc(data);
				out.print(ma_desc);
			} else if (property.equals("SRS_DESCRIPTION")){
				logger.debug("SRS_DESCRIPTION");
				try{
					GetSRSDetailsPortProxy proxy = new GetSRSDetailsPortProxy();
					GetSRSDetailsRequest srsRequest = new GetSRSDetailsRequest();
					GetSRSDetailsResponse srsResponse = new GetSRSDetailsResponse();
					
					srsRequest.setSRSNumber(data);
					
					// The response object created above is replaced by the proxy's result.
					srsResponse = proxy.getSRSDetails(srsRequest);
					String description = srsResponse.getDescription();
					String requesterID = srsResponse.getRequesterID();
					String subject = srsResponse.getSubject();
					// The SRS requester ID is mapped to a local officer ID through the DAO.
					int officerID = dao.getOfficerID(requesterID);
					
					// Fields are comma-joined in this order; for example, officer 12 and requester
					// "u1" give "12,u1,<subject>,<description>".
					out.print(officerID + ","+requesterID + ","+subject + ","+description);
				} catch (Exception e){
					// Any failure in the SRS call or the lookup prints "Fail" in place of the
					// result.
					e.printStackTrace();
					out.print("Fail");
				}
			} else if (property.equals("SRS_ADD_NOTE")){
				logger.debug("SRS_ADD_NOTE");
				String comment = request.getParameter("comment");
				try{
					SetSRSCommentsPortProxy proxy = new SetSRSCommentsPortProxy();
					SetSRSCommentsRequest srsRequest = new SetSRSCommentsRequest();
					SetSRSCommentsResponse srsResponse = new SetSRSCommentsResponse();
					
					// Here "data" is a numeric key whose SRS number is looked up before the
					// comment is sent.
					int dataInt = Integer.parseInt(data);
					String srsNumber = dao.getSRSNumber(dataInt);
					srsRequest.setSRSNumber(srsNumber);
					srsRequest.setComments(comment);
					
					srsResponse = proxy.setSRSComments(srsRequest);
					
					// Prints "true" or "false" from the service reply.
					out.print(srsResponse.isSuccess());
				} catch (Exception e){
					e.printStackTrace();
					out.print("Fail");
				}
			} else if (property.equals("SUPPLIER_ID")){
				int dataInt = Integer.parseInt(data);
				String name = dao.getVendorName(dataInt);
				out.print(name);
			}
			 
		}catch(MasterDAOAssetException ex){
	    	// The client receives this marker in place of a value; output already printed before
	    	// the failure stays in the response.
	    	out.print("--Exception--");
			ex.printStackTrace();
		
		}	 	 
 }

}
