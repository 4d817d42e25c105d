/*
 * Picks one data lookup based on the "function" request parameter and returns its result as plain
 * text. Each branch is keyed by either the session user name or a request parameter. Each branch
 * gets its own DAO from the factory, and any exception inside a branch is swallowed, which leaves
 * the reply empty. setRequest must be called before processManual.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.bara.j2ee.pattern.view.form.FormHandleManager;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetDataFromUsername implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxGetDataFromUsername.class);
	HttpServletRequest request;
	
	public String processManual() {
		String function = request.getParameter("function");
		logger.debug("function => "+function);
		String userName = (String) request.getSession().getAttribute("userName");
		// Returned as "" when no branch matches the function name, when a branch throws, or for
		// "befSearch", which changes only session state.
		String dataTemp = "";
		if(function.equals("UserStruct")){
			try { 
		    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
		    	 String structName = dao.getStructName(userName);
		    	 // Reply has the form "user,structName", e.g. "u1,ST_A".
		    	 dataTemp = userName+","+structName;
		     }catch (Exception e) {	
		    	
		    }
		}
		else if(function.equals("getDocument")){
			String objCode = request.getParameter("objCode");
			try { 
		    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
		    	 dataTemp = dao.getGroupDocument(objCode);
		     }catch (Exception e) {	
		    	
		    }
		}else if(function.equals("getRentObj")){
			String serviceID = request.getParameter("serviceID");
			try { 
		    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
		    	 dataTemp = dao.getOldRentObj(serviceID);
		     }catch (Exception e) {	}
		}else if(function.equals("StructCode")){
		   String serviceID = request.getParameter("serviceID");
			try { 
		    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
		    	 // Pairs the user's structure with the one found for the service ID, giving
		    	 // "userStruct,assetStruct".
		    	 String userStruct = dao.getStructureFirst(userName);
		    	 String assetStruct = dao.getStructureLast(serviceID);
		    	 dataTemp = userStruct+","+assetStruct;
		     }catch (Exception e) {	}
		}
		else if(function.equals("StructSearch")){
			try { 
		    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
		    	 String userStruct = dao.getStructureFirst(userName);
		    	  dataTemp = userStruct;
		     }catch (Exception e) {	}
		}
		else if(function.equals("befSearch")){
			try { 
				 // Names the form handler that becomes current.
				 String moduleSession = "MD113177204_session";
				 FormHandleManager formHandleManager = (FormHandleManager) request
							.getSession(true).getAttribute("formHandlerManager");
				 // The handler manager is created and stored in the session on first use, so later
				 // requests share the same instance.
				 if (formHandleManager == null) {
						formHandleManager = new FormHandleManager();
						request.getSession(true).setAttribute("formHandlerManager", formHandleManager);
				 }
				 formHandleManager.setCurrentFormHandler(moduleSession);
		     }catch (Exception e) {	}
		}
		else if(function.equals("getAppoint")){
			try { 
				   String serviceID = request.getParameter("serviceID");
		    	 MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
		    	 // The DAO result is passed back unchanged.
		    	 dataTemp = dao.getAppointMentService(serviceID);
		     }catch (Exception e) {	}
		}
		
		logger.debug("dataTemp =>>"+dataTemp+"<<<<");
		return dataTemp;
	}
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
}
