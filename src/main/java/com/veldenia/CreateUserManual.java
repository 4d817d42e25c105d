/*
 * Runs as a process action that, after a save succeeds, pushes company officer rows to a remote
 * user servlet. doSuccess reads the form mode from the session-held EntityFormHandler and walks
 * the process result maps. It builds a UserDetailM from each COMPANY_OFFICER table map and posts
 * it, Java-serialized, to the create or update servlet URL from A2MConfig.properties. The
 * servlet's reply is read back through openResponseStream and logged. Failures are logged, and the
 * base doSuccess still runs.
 */
package com.veldenia;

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
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class CreateUserManual extends ProcessHelper implements ProcessAction {
	
	private static final Logger logger =  LogManager.getLogger(CreateUserManual.class);
	/**
	 * Loaded once per class; supplies CREATE_USER_SERVLET_PATH and UPDATE_USER_SERVLET_PATH.
	 */
	private static PropertiesUtil props = new PropertiesUtil("A2MConfig.properties");
	
	
	
	public CreateUserManual() {
		super();
	}

	/**
	 * Wraps the reply stream so readObject resolves only java.lang.String. Any other class, or any
	 * dynamic proxy, throws InvalidClassException, which the catch in doSuccess logs.
	 */
	private static ObjectInputStream openResponseStream(InputStream is) throws IOException {
		return new ObjectInputStream(is) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in response");
				}
				return super.resolveClass(desc);
			}

			protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in response");
			}
		};
	}

	public Vector modifyResult() {
		
		Vector resultVec = this.getResultForProcess();
		logger.debug("- resultVec = " + resultVec);
		return resultVec;
	}
	public boolean validateResult() {
		
		return true;
	}



	public void doSuccess() {
		
		try {
			logger.info(">>>>>>>>>>>>>>>>>>>>>> in doSuccess");
			logger.debug("====[getCurrentMode]=====");
			String	entityID = "EN_01_NEW127";
			// Form state is stored in the session under the entity ID plus "_session"; a missing
			// attribute throws and the catch logs it.
			EntityFormHandler entityForm = (EntityFormHandler) request.getSession().getAttribute(entityID + "_session");
			String resultStr = entityForm.getCurrentMode(); 
			logger.debug("====[getCurrentMode]===== resultStr : " + resultStr);
			// Trimmed so padding around the stored mode does not defeat the case-insensitive
			// INSERT/UPDATE checks below.
			String mode = resultStr.trim();
			// Each element is a HashMap keyed by INSERT or UPDATE, whose value maps table names to
			// column maps, e.g. {UPDATE={COMPANY_OFFICER={USER_NAME=...}, MODULE_FIELD_KEY=...}}.
			Vector resultVec = this.getResultForProcess();
			for(int i = 0; i < resultVec.size(); i++)
			{
				HashMap hProcess = (HashMap)resultVec.get(i);
				logger.info(">>>>>>>>>>>>>>>>>>>>>> in hProcess" + hProcess);
				String processMode = "";
				
				// UPDATE wins when both keys are present. With neither, processMode stays empty,
				// and the null check below skips the entry if that lookup finds no map.
				if(hProcess.containsKey("UPDATE"))
				{
					processMode = "UPDATE";
				} 
				else if (hProcess.containsKey("INSERT"))
				{
					processMode = "INSERT";
				}					
				
				hProcess = (HashMap)hProcess.get(processMode);					
				if(hProcess != null){
					Iterator tableTterator = hProcess.keySet().iterator();
					String tableName = "";

					while (tableTterator.hasNext()) {
						tableName = String.valueOf(tableTterator.next());
						
						// MODULE_FIELD_KEY is not a table and is skipped; only COMPANY_OFFICER,
						// matched case-insensitively, is sent on.
						if(hProcess.containsKey(tableName) && !"MODULE_FIELD_KEY".equals(tableName)) 
						{
							if(tableName.equalsIgnoreCase("COMPANY_OFFICER")){

								HashMap tableDataHM = (HashMap) hProcess.get(tableName);

								logger.debug(">>>>>>>>>>>>>>>>>>>>>> tableDataHM == " + tableDataHM);									
							
								// Columns absent from the row map come through as null;
								// created-by, extend date and status are fixed literals rather
								// than row values.
								UserDetailM prmUserM = new UserDetailM();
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
								
								// Send the user to the configured servlet as a serialized object
								if(mode.equalsIgnoreCase("INSERT"))
								{									
									// The servlet is chosen by the session form's mode, not by the
									// INSERT/UPDATE key of the row map; any other mode sends
									// nothing.
									logger.debug("**MODE INSERT**");
									URL servletToCall = new URL(props.getProperty("CREATE_USER_SERVLET_PATH"));								
									URLConnection servletConn = servletToCall.openConnection();
									servletConn.setUseCaches(false);
									servletConn.setDoOutput(true);
									ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(servletConn.getOutputStream()));
									out.writeObject(prmUserM);
									out.flush();
									// Closing the request stream before getInputStream makes sure
									// the whole serialized body has been written before the reply
									// is read.
									out.close();
									
									ObjectInputStream in = null;
										in = openResponseStream(new BufferedInputStream(servletConn.getInputStream()));
									// The reply string is only logged; it does not change whether
									// later rows are sent.
									String resp =  (String) in.readObject();
										logger.debug("Result*** : " + resp);
										
								}
								else if (mode.equalsIgnoreCase("UPDATE"))
								{
									logger.debug("**MODE UPDATE**");
									// Same exchange as INSERT, sent to the update servlet path
									// instead.
									URL servletToCall = new URL(props.getProperty("UPDATE_USER_SERVLET_PATH"));								
									URLConnection servletConn = servletToCall.openConnection();
									servletConn.setUseCaches(false);
									servletConn.setDoOutput(true);
									ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(servletConn.getOutputStream()));
									out.writeObject(prmUserM);
									out.flush();
									out.close();
									
									ObjectInputStream in = null;
										in = openResponseStream(new BufferedInputStream(servletConn.getInputStream()));
									String resp =  (String) in.readObject();
										logger.debug("Result*** : " + resp);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Because the loop sits inside this try, one failing row stops all remaining rows from
			// being sent.
			logger.error("Failed to create or update user", e);
		}
		// Called even when any step above threw; the catch only logs the failure.
		super.doSuccess();
	}
}
