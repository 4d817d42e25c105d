/*
 * After a company officer form is saved, forwards the officer's details to a remote user servlet.
 * doSuccess reads the form's current mode from the form handler kept in the session, then walks
 * the process result vector. For each COMPANY_OFFICER table entry it builds a UserDetailM and
 * writes it as a serialized Java object to the create or update servlet URL taken from
 * A2MConfig.properties. It then reads back a String reply. Failures are logged, and
 * super.doSuccess runs afterwards in every case.
 */
package com.veldenia.ERP2;

import com.syvaza.util.PropertiesUtil;
import com.iam.model.UserDetailM;
import com.master.form.EntityFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class CreateUserManual extends ProcessHelper implements ProcessAction {

	private static final Logger logger = LogManager.
			getLogger(CreateUserManual.class);
	/**
	 * Loaded once for the class; supplies CREATE_USER_SERVLET_PATH and UPDATE_USER_SERVLET_PATH.
	 */
	private static PropertiesUtil props = new PropertiesUtil(
			"A2MConfig.properties");

	/**
	 * Returns the process results unchanged and only logs them.
	 */
	public Vector modifyResult() {
		Vector resultVec = getResultForProcess();
		logger.debug("- resultVec = "+resultVec);
		return resultVec;
	}

	/**
	 * Performs no validation; every result is accepted.
	 */
	public boolean validateResult() {
		return true;
	}

	/**
	 * The overridden resolveClass rejects every class except java.lang.String with
	 * InvalidClassException, so the reply stream can only deserialize to a String.
	 */
	private static ObjectInputStream openResponseStream(InputStream is) throws IOException {
		return new ObjectInputStream(new BufferedInputStream(is)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in response");
				}
				return super.resolveClass(desc);
			}
		};
	}

	@Override
	public void doSuccess() {
		
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in doSuccess");
		logger.debug("====[getCurrentMode]=====");
		String entityID = "EN_01_NEW127";
		EntityFormHandler entityForm;
		// The handler is stored under the entity ID plus "_session". If it is absent, the
		// getCurrentMode call throws NullPointerException, which the outer catch logs.
		entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID+"_session");
		String resultStr = entityForm.getCurrentMode();
		logger.debug("====[getCurrentMode]===== resultStr : " + resultStr);
		// The trimmed mode chooses the servlet below; a mode other than INSERT or UPDATE sends
		// nothing.
		resultStr = resultStr.trim();
		
		Vector resultVec = getResultForProcess();
		
		for (int i=0;i<resultVec.size();i++){
			HashMap hProcess = (HashMap) resultVec.get(i);
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess"+hProcess);
			String processMode = "";
			
			// Each entry is keyed by UPDATE or INSERT, and UPDATE wins if both exist. With
			// neither, get("") normally returns null and the entry is skipped.
			if(hProcess.containsKey("UPDATE")){
				processMode = "UPDATE";
			}else if(hProcess.containsKey("INSERT")){
				processMode = "INSERT";
			}
			hProcess = (HashMap) hProcess.get(processMode);
			
			if(hProcess != null){
				Iterator tableTterator = hProcess.keySet().iterator();
				
				String tableName = "";
				
				while(tableTterator.hasNext()){
					tableName = String.valueOf(tableTterator.next());
				
					// The MODULE_FIELD_KEY entry is excluded, and only the COMPANY_OFFICER table
					// is matched, ignoring case.
					if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)){
						if(tableName.equalsIgnoreCase("COMPANY_OFFICER")){
							HashMap tableDataHM = (HashMap) hProcess.get(tableName);
							logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == "+tableDataHM);
							UserDetailM prmUserM = new UserDetailM();
							// createdBy, extendDate and status are fixed literals; the other
							// fields are copied from the row, with OFFICER_NAME and
							// OFFICER_LASTNAME going into the Thai name fields.
							prmUserM.setCreatedBy("Admin");
							prmUserM.setDepartment((String) tableDataHM.get("DEPARTMENT"));
							prmUserM.setDescription((String) tableDataHM.get("REMARKS"));
							prmUserM.setEngFirstName((String) tableDataHM.get("ENG_FIRSTNAME"));
							prmUserM.setEngLastName((String) tableDataHM.get("ENG_LASTNAME"));
							prmUserM.setExtendDate("2");
							prmUserM.setFax((String) tableDataHM.get("FAX"));
							prmUserM.setMobilePhone((String) tableDataHM.get("MOBILE"));
							prmUserM.setPosition((String) tableDataHM.get("POSITION"));
							prmUserM.setRegion((String) tableDataHM.get("REGION"));
							prmUserM.setStatus("O");
							prmUserM.setTelephone((String) tableDataHM.get("TELEPHONE"));
							prmUserM.setThaiFirstName((String) tableDataHM.get("OFFICER_NAME"));
							prmUserM.setThaiLastName((String) tableDataHM.get("OFFICER_LASTNAME"));
							prmUserM.setUserName((String) tableDataHM.get("USER_NAME"));
							prmUserM.setEmail((String) tableDataHM.get("EMAIL"));
							prmUserM.setOfficerID((String) tableDataHM.get("OFFICER_ID"));
							prmUserM.setBranchID((String) tableDataHM.get("BRANCH_ID"));
							prmUserM.setOrganizeID((String) tableDataHM.get("ORGANIZE_ID"));
							prmUserM.setOfficerCode((String) tableDataHM.get("OFFICER_CODE"));
							
							 // The servlet is chosen by the form mode in resultStr, not by the
							 // per-entry processMode found above.
							 if(resultStr.equalsIgnoreCase("INSERT")) {
								 logger.debug("**MODE INSERT**");
								 URL servletToCall = new URL(props.getProperty("CREATE_USER_SERVLET_PATH"));
								URLConnection servletConn = servletToCall.openConnection();
								String resp;

						        // setDoOutput(true) makes the connection's request body writable,
						        // and disabling caches makes every call reach the server.
						        servletConn.setUseCaches(false);
						        servletConn.setDoOutput(true);

						        ObjectOutputStream out2 = new ObjectOutputStream(new BufferedOutputStream(servletConn.getOutputStream()));
						        out2.writeObject(prmUserM);
						        out2.flush();
						        // The request object is flushed and closed before getInputStream
						        // is called, so the whole body is sent before the reply is read.
						        out2.close();

						        ObjectInputStream in = null;

						        in = openResponseStream(servletConn.getInputStream());
						        // The reply is only logged, and its content does not change the
						        // flow.
						        resp = (String) in.readObject();
						        logger.debug("Result*** : "+resp);
							 }else if(resultStr.equalsIgnoreCase("UPDATE")){
								 logger.debug("**MODE UPDATE**");
								 URL servletToCall = new URL(props.getProperty("UPDATE_USER_SERVLET_PATH"));
									URLConnection servletConn = servletToCall.openConnection();
									String resp;

							        servletConn.setUseCaches(false);
							        servletConn.setDoOutput(true);

							        ObjectOutputStream out2 = new ObjectOutputStream(new BufferedOutputStream(servletConn.getOutputStream()));
							        out2.writeObject(prmUserM);
							        out2.flush();
							        out2.close();

							        ObjectInputStream in = null;

							        in = openResponseStream(servletConn.getInputStream());
							        resp = (String) in.readObject();
							        logger.debug("Result*** : "+resp);
							}
						}
					}
				
				}
				
			}
		}
		} catch (Exception e) {
			// Any failure, including a missing session handler or a network error, is logged and
			// swallowed so the success processing below still runs.
			logger.error("Create/update user failed", e);
		}
		super.doSuccess();
	}
}
