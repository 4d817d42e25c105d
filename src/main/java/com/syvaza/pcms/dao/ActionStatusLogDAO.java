/*
 * Declares data access for logging process actions and creating service records. Every method
 * works on a Connection the caller passes in, so several calls can share one transaction. The find
 * methods return Vectors or a String read from the database. The createTable and update methods
 * write rows. All methods report failures as PCMSException, and the log and find methods also
 * declare SQLException.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceRequestDataM;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public interface ActionStatusLogDAO {
		// ############# insertLog #################
		public void insertLog(String uniqueID,String cause,String module,String statusCode,int orgID,String userName,Connection conn) throws PCMSException,SQLException ;
		// ############# findIDMainTable #################
		public Vector findIDMainTable(String table,String fldKey,String fldFind,int key,Connection conn) throws PCMSException,SQLException ;
		// ############# findContractId #################
		public Vector findContractId(int key,Connection conn) throws PCMSException,SQLException ;
		// ############# findOldStatus #################
		public String findOldStatus(String id,String module,Connection conn) throws PCMSException,SQLException ;
		
		/**
		 * Each createTable method inserts one row per call and takes its key values from the
		 * passed model or arguments.
		 */
		public void createTableSERVICE_REQUEST(ServiceRequestDataM requestM,Connection conn) throws PCMSException ;
		public void createTableSERVICE_ASSIGNMENT(ServiceAssignmentDataM assignM,Connection conn) throws PCMSException ;
		public void createTableSERVICE_MAPPING_ASSET(ServiceRequestDataM requestM,String assetCode,Connection conn) throws PCMSException ;
		public Vector findAssetCode(String id,Connection conn) throws PCMSException,SQLException ;
		public void updateTableREGISTER_ASSET_ACTION(String reqId,String reqCode,String regId,Connection conn) throws PCMSException ;

}
