/*
 * Builds parameter maps that describe a text-file import and stores them in the HTTP session for a
 * later step to read. readFileToTmp describes a file in the upload repository's temp folder named
 * after the logged-in user, while readFileToSession takes paths, names and settings from the
 * caller and keys its map by module ID. processManual always returns null and setRequest ignores
 * its argument.
 */
package com.syvaza.util;

import com.master.connection.ConnectionService;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.master.util.ManualInterface;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ImportFileControl extends ConnectionService implements ManualInterface {
	
	private final static transient Logger logger = Logger.getLogger(ImportFileControl.class);
	
	public String processManual() {
		return null;
	}
	
	public void setRequest(HttpServletRequest request){
	}
	
	public void readFileToTmp(HttpServletRequest request){
		logger.debug("[readFileToTmp] init");
		int processId = 0;
		HashMap constantList = ConstantSystem.constantList;
		// UPLOAD_REPOSITORY must exist in the constant list or the next line throws; a null or
		// empty value leaves the path as the separator plus "temp".
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
		String uploadRepository = "";
		if(UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}
		String filePath = uploadRepository+File.separator+"temp";		
		String userName = (String)request.getSession().getAttribute("userName");
		String fileName = userName;
		
		Date processDate = new Date();
		String schema = "ERP_ONEWEB.";
		// Only index 0 of each three-slot array is filled; the other two stay null.
		String[] ftPath = new String[3];
		String[] ftName = new String[3];
		
		ftPath[0] = filePath;
		ftName[0] = fileName;
		
		HashMap hStoreParam = new HashMap();
		// PROCESS_ID is an Integer 0 here but an empty String in readFileToSession, so readers of
		// the map meet both types.
		hStoreParam.put("PROCESS_ID",processId);
		hStoreParam.put("PROCESS_DATE",processDate);
		hStoreParam.put("CRITERIA","");
		hStoreParam.put("SCHEMA",schema);
		hStoreParam.put("FILE_PATH",ftPath);
		hStoreParam.put("FILE_NAME",ftName);
		hStoreParam.put("FILE_TYPE","txt");
		hStoreParam.put("KEY_BY_RECORD","");
		hStoreParam.put("REC_TYPE_FORMAT","");
		
		logger.debug("[readFileToSession] hStoreParam="+hStoreParam);
		request.getSession().setAttribute("IMPORT_FILE",hStoreParam);
		
	}
	

	public void readFileToSession(String moduleID,String patternId,String fileType,String keyByRecord,HttpServletRequest request, String[] filePath, String[] fileName) {
		String processId = "";
		HashMap constantList = ConstantSystem.constantList;
		ConstantSystemM UPLOAD_REPOSITORY = (ConstantSystemM) constantList.get("UPLOAD_REPOSITORY");
		String uploadRepository = "";
		if(UPLOAD_REPOSITORY.getConStantValue() != null && !"".equalsIgnoreCase(UPLOAD_REPOSITORY.getConStantValue())){
			uploadRepository = UPLOAD_REPOSITORY.getConStantValue();
		}
				
		Date processDate = new Date();
		String schema = "ERP_ONEWEB.";
		String recTypeFormat = "";
		
		HashMap hStoreParam = new HashMap();
		// patternId must be decimal integer text; null or anything else makes parseInt throw
		// NumberFormatException before anything is stored.
		hStoreParam.put("PATTERN_ID",Integer.parseInt(patternId));
		hStoreParam.put("PROCESS_ID",processId);
		hStoreParam.put("PROCESS_DATE",processDate);
		hStoreParam.put("CRITERIA","");
		hStoreParam.put("SCHEMA",schema);
		hStoreParam.put("FILE_PATH",filePath);
		hStoreParam.put("FILE_NAME",fileName);
		hStoreParam.put("FILE_TYPE",fileType);
		hStoreParam.put("KEY_BY_RECORD",keyByRecord);
		hStoreParam.put("REC_TYPE_FORMAT","");
		

		logger.debug("[readFileToSession] hStoreParam="+hStoreParam);
		// The key is the module ID directly followed by IMPORT_FILE, so each module keeps its own
		// map, while readFileToTmp uses the bare key.
		request.getSession().setAttribute(moduleID+"IMPORT_FILE",hStoreParam);
	}
	

}
