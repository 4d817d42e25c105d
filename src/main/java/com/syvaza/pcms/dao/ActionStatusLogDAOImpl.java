/*
 * Implements the process-action log and the service-record writes with plain JDBC on a Connection
 * the caller owns; no method here commits. insertLog draws a key from a database sequence and
 * appends a row to PROCESS_CONTROL_ACTION, which findOldStatus later reads back by UNIQUE_ID and
 * MODULE. The other find methods run single-parameter SELECTs and gather the first column into a
 * Vector. The createTable and update methods bind a model's getters or the passed strings to
 * INSERT or UPDATE statements. Each method hands its statement to the inherited closeConnection
 * helper, and the read methods and insertLog roll the shared connection back before turning a
 * failure into a PCMSException.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ActionStatusLogDAOImpl extends ObjectDAO implements ActionStatusLogDAO {
	/**
	 * Created per instance from getClass(), so a subclass logs under its own class name rather
	 * than this one.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	 // ############### insertLog ###################
		public void insertLog(String uniqueID,String cause,String module,String statusCode,int orgID,String userName,Connection conn) throws PCMSException,SQLException {
			logger.debug("-- Start [insertLog] ");
				
				PreparedStatement ps = null;
				ResultSet rs = null;	
				
				int procId=0;
				
				StringBuffer sql = new StringBuffer();
				int parameterIndex = 0;
				

					try {
						// The key comes from the sequence in a separate query before the insert;
						// if that query returns no row, procId stays 0 and 0 is inserted.
						ps = conn.prepareStatement("SELECT PROCESS_ACTION_ID_SEQ.NEXTVAL FROM DUAL");
						rs = ps.executeQuery();
						
						if(rs.next())
						{
							procId = rs.getInt(1);
						}
						// The sequence statement and result set are closed at once because ps is
						// reassigned for the insert, and the finally block only closes whatever ps
						// holds last.
						rs.close();
						ps.close();
						
						
						
						sql.append(" INSERT INTO PROCESS_CONTROL_ACTION ( PROCESS_ACTION_ID, UNIQUE_ID, CAUSE, MODULE, ");
						sql.append(" STATUS_CODE, ORGANIZE_ID, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE ) ");
						// Eight placeholders against ten columns: both dates come from the
						// database clock via SYSDATE, so the Java side never supplies a timestamp.
						sql.append(" VALUES(  ?,?,?,?,?,?,?, SYSDATE, ?, SYSDATE ) ");		
					
						String dSql = sql.toString();
						logger.debug("-- [insertLog] - sql : " + dSql );
						ps = conn.prepareStatement(dSql);

					
					
						parameterIndex++; ps.setInt(parameterIndex, procId );	
						parameterIndex++; ps.setString(parameterIndex, uniqueID );	
						parameterIndex++; ps.setString(parameterIndex, cause);	
						parameterIndex++; ps.setString(parameterIndex, module);	
						parameterIndex++; ps.setString(parameterIndex, statusCode);	
						parameterIndex++; ps.setInt(parameterIndex, orgID);	
					
						// userName is bound twice, once for CREATE_BY and once for UPDATE_BY, so a
						// new log row always shows the same creator and updater.
						parameterIndex++; ps.setString(parameterIndex, userName);	
						parameterIndex++; ps.setString(parameterIndex, userName);		
					
					
						ps.executeQuery();
					
					} catch (Exception e) {	
						// Rolling back here undoes everything the caller has done on this
						// connection in the current transaction, not only this insert.
						conn.rollback();
						logger.fatal("ERROR", e);
						throw new PCMSException(e.getLocalizedMessage());
					}finally {
						try{
							// Cleanup runs on both success and failure; an exception thrown from
							// this cleanup replaces any exception already leaving the try block.
							closeConnection(ps);
							if(rs!=null) rs.close();
						}catch (Exception e) {	
							conn.rollback();
							logger.fatal("ERROR", e);
							throw new PCMSException(e.getLocalizedMessage());
						}
						rs = null;
					}
				
		}
		
		// ############### findIDMainTable ###################
		
		public Vector findIDMainTable(String tbMap,String mapKey,String mapFind,int ID,Connection conn) throws PCMSException,SQLException {
			logger.debug("-- Start [findIDMainTable] ");
				
				Vector result = new Vector();
				
				PreparedStatement ps = null;
				ResultSet rs = null;	
				
				StringBuffer sql = new StringBuffer();
				int parameterIndex = 0;
				

					try {
						logger.debug("tbMap = "+tbMap+" mapKey = "+mapKey+" mapFind = "+mapFind+" id = "+String.valueOf(ID));
						
						// Table and column names cannot be bound parameters, so they are spliced
						// into the SQL text and only the key value is bound; for example tbMap T,
						// mapKey K and mapFind ASSET_CODE give select distinct ASSET_CODE from T
						// where K = ?.
						sql.append(" select distinct ").append(mapFind).append(" from ").append(tbMap).append( " where ").append(mapKey).append(" = ? ");		
					
						String dSql = sql.toString();
						logger.debug("-- [findIDMainTable] - sql : " + dSql );
						ps = conn.prepareStatement(dSql);

					
						parameterIndex++; ps.setInt(parameterIndex, ID);	
					
					
						rs = ps.executeQuery();
					
						while (rs.next()) {	
							// The element type depends on mapFind: ASSET_CODE yields Strings,
							// while any other column is read as an int and stored as an Integer,
							// so callers must cast accordingly; DISTINCT keeps each value once,
							// and an empty Vector means no match.
							if("ASSET_CODE".equals(mapFind)){ result.add(rs.getString(1)); }
							else{ result.add(rs.getInt(1)); }
						}
					
					} catch (Exception e) {	
						conn.rollback();
						logger.fatal("ERROR", e);
						throw new PCMSException(e.getLocalizedMessage());
					}finally {
						try{
							closeConnection(ps);
							if(rs!=null) rs.close();
						}catch (Exception e) {	
							conn.rollback();
							logger.fatal("ERROR", e);
							throw new PCMSException(e.getLocalizedMessage());
						}
						rs = null;
					}
					return result;
				
		}
		
		// ############### findContractId ###################
		
		public Vector findContractId(int ID,Connection conn) throws PCMSException,SQLException {
			logger.debug("-- Start [findContractId] ");
				
				Vector result = new Vector();
				
				PreparedStatement ps = null;
				ResultSet rs = null;	
				
				StringBuffer sql = new StringBuffer();
				int parameterIndex = 0;
				

					try {
					
						// Walks from the service request's separated assets to the contract assets
						// with the same ASSET_CODE, and from those to their forms.
						sql.append(" SELECT cf.CONT_RENT_ID FROM CONTRACT_RENT_FORM cf ");
						sql.append(" JOIN CONTRACT_RENT_ASSET ca ON cf.CONT_RENT_ID = ca.CONT_RENT_ID ");
						sql.append(" JOIN SERVICE_ASSET_SEPERATE sa ON ca.ASSET_CODE = sa.ASSET_CODE ");
						// Only forms with IS_ACTIVE = 'A' count; there is no DISTINCT, so a
						// contract linked through two matching assets appears twice in the result.
						sql.append(" where cf.IS_ACTIVE = 'A' and sa.SERVICE_REQ_ID = ? ");		
					
						String dSql = sql.toString();
						logger.debug("-- [findContractId] - sql : " + dSql );
						ps = conn.prepareStatement(dSql);

					
						parameterIndex++; ps.setInt(parameterIndex, ID);	
					
					
						rs = ps.executeQuery();
					
						while (rs.next()) {	
							// CONT_RENT_ID is read as an int and boxed, so the Vector holds
							// Integers.
							result.add(rs.getInt(1));
						}
					
					} catch (Exception e) {	
						conn.rollback();
						logger.fatal("ERROR", e);
						throw new PCMSException(e.getLocalizedMessage());
					}finally {
						try{
							closeConnection(ps);
							if(rs!=null) rs.close();
						}catch (Exception e) {	
							conn.rollback();
							logger.fatal("ERROR", e);
							throw new PCMSException(e.getLocalizedMessage());
						}
						rs = null;
					}
					return result;
		}
		
		// ############### findOldStatus ###################
		// Returns the status code of the second most recent action for the record.
		
		public String findOldStatus(String ID,String module,Connection conn) throws PCMSException,SQLException {
			logger.debug("-- Start [findIDMainTable] ");
				
				String result = new String();
				
				PreparedStatement ps = null;
				ResultSet rs = null;	
				
				StringBuffer sql = new StringBuffer();
				int parameterIndex = 0;
				int count = 0;

					try {
									
						sql.append(" SELECT STATUS_CODE FROM ( ");
						// Rows are numbered newest first by PROCESS_ACTION_ID: with actions 10
						// (A), 11 (B) and 12 (C) for one record, 12 gets RN 1 and 11 gets RN 2, so
						// B is returned.
						sql.append(" SELECT ROW_NUMBER() OVER (Order by PROCESS_ACTION_ID DESC) RN, STATUS_CODE ");
						sql.append(" FROM PROCESS_CONTROL_ACTION WHERE UNIQUE_ID = ? and MODULE = ? ");
						sql.append(" ORDER BY PROCESS_ACTION_ID DESC ) ");
						sql.append(" WHERE RN = 2 ");		
					
						String dSql = sql.toString();
						logger.debug("-- [findIDMainTable] - sql : " + dSql );
						ps = conn.prepareStatement(dSql);
						
						// ID arrives as a String but is bound as an int; a non-numeric value
						// throws NumberFormatException, which the catch below turns into a
						// rollback and a PCMSException.
						parameterIndex++; ps.setInt(parameterIndex, Integer.parseInt(ID));
						parameterIndex++; ps.setString(parameterIndex, module);
										
						rs = ps.executeQuery();
					
						// At most one row has RN 2, so the loop keeps that row's code; with fewer
						// than two actions no row matches, and the empty string set as the initial
						// value is returned.
						while (rs.next()) {	
							result = rs.getString(1);
						}
					
					} catch (Exception e) {	
						conn.rollback();
						logger.fatal("ERROR", e);
						throw new PCMSException(e.getLocalizedMessage());
					}finally {
						try{
							closeConnection(ps);
							if(rs!=null) rs.close();
						}catch (Exception e) {	
							conn.rollback();
							logger.fatal("ERROR", e);
							throw new PCMSException(e.getLocalizedMessage());
						}
						rs = null;
					}
					return result;
				
		}
		
		// ############### ใบคำร้อง ###################
		
		public void createTableSERVICE_REQUEST(ServiceRequestDataM serviceM,Connection conn) throws PCMSException {
			
			
			PreparedStatement ps = null;
			
			try {
				StringBuilder SQL = new StringBuilder(""); 
			
					SQL.append(" INSERT INTO SERVICE_REQUEST ");
					SQL.append(" (SERVICE_REQ_ID,SERVICE_REQ_CODE,REQUEST_TYPE,OBJECTIVE_TYPE,REQUEST_BY,");
					SQL.append("  REQUEST_NAME,REQUEST_DATE,REQUEST_DESC,OWNER_ROLE,STATUS,");
					SQL.append("  URGENCY_TYPE,REMARK,CAUSE,ORGANIZE_ID,CREATE_BY,");
					SQL.append("  CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
				
					// Sixteen placeholders for eighteen columns, because CREATE_DATE and
					// UPDATE_DATE take SYSDATE; the setter order below must follow the column list
					// exactly and skip those two.
					SQL.append(" VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,? ,SYSDATE,?,SYSDATE)");
				
				int index = 1;	
				logger.debug("SQL "+SQL);	
	            ps = conn.prepareStatement(SQL.toString()); 
	            
	            index = 1;
			
				// SERVICE_REQ_ID is taken from the model as given, not from a sequence, so the
				// caller must assign it before calling.
				ps.setString(index++, serviceM.getServiceReqID() );	
				ps.setString(index++, serviceM.getServiceReqCode() );	
				ps.setString(index++, serviceM.getRequestType() );	
				ps.setString(index++, serviceM.getObjectiveType() );	
				ps.setString(index++, serviceM.getRequestBy() );	
			
				ps.setString(index++, serviceM.getRequestName() );	
				// REQUEST_DATE is the only value here bound as a timestamp, so any time of day the
				// model carries is kept.
				ps.setTimestamp(index++, serviceM.getRequestDate() );	
				ps.setString(index++, serviceM.getRequestDesc() );	
				ps.setString(index++, serviceM.getOwnerRole() );	
				ps.setString(index++, serviceM.getStatus() );	
			
				ps.setString(index++, serviceM.getUrgencyType() );	
				ps.setString(index++, serviceM.getRemark() );	
				ps.setString(index++, serviceM.getCause() );	
				ps.setInt(index++, serviceM.getOrganizeID() );	
				ps.setString(index++, serviceM.getCreateBy() );	
			
				ps.setString(index++, serviceM.getUpdateBy() );	
			
				ps.executeUpdate();
			}
			catch(Exception e) {
				// Unlike the find methods, the write methods do not roll back; a failure leaves
				// the transaction for the caller to end.
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}finally {
				try {
					closeConnection(ps);
					}catch(Exception e) {
					logger.fatal("ERROR", e);
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
		}
		
		// ############### สั่งการ ###################
	
		public void createTableSERVICE_ASSIGNMENT(ServiceAssignmentDataM assignM,Connection conn) throws PCMSException {
		
		
			PreparedStatement ps = null;
		
			try {
				 StringBuilder SQL = new StringBuilder(""); 
			
					SQL.append(" INSERT INTO SERVICE_ASSIGNMENT ");
					SQL.append(" (SERVICE_ASSIGN_ID,SERVICE_REQ_ID,REQUEST_TYPE,OBJECTIVE_TYPE,URGENCY_TYPE,ASSIGN_SEQ,");
					SQL.append("  SERVICE_NAME,ASSET_CODE,ASSIGN_DATE,ASSIGN_BY,ASSIGN_ROLE,START_DATE,");
					SQL.append("  FINISH_DATE,IS_MAIN,CONDITION,REMARK,ORGANIZE_ID,CREATE_BY,");
					SQL.append("  CREATE_DATE,UPDATE_BY,UPDATE_DATE,STATUS,MECHANIC_NUM,WORKER_NUM)");
				
					// Eighteen placeholders: the two dates use SYSDATE, and STATUS, MECHANIC_NUM
					// and WORKER_NUM are always inserted as null.
					SQL.append(" VALUES(?,?,?,?,?,?, ?,?,?,?,?,?, ?,?,?,?,?,?, SYSDATE,?,SYSDATE,null,null,null)");
			
				int index = 1;	
				logger.debug("SQL "+SQL);	
	            ps = conn.prepareStatement(SQL.toString()); 
	            
	            index = 1;
				
			   
				  
				// Both IDs are held as Strings in the model and parsed here; a null or non-numeric
				// ID fails with NumberFormatException and no row is written.
				ps.setInt(index++, Integer.parseInt(assignM.getServiceAssignID()) );	
				ps.setInt(index++, Integer.parseInt(assignM.getServiceReqID()) );	
				ps.setString(index++, assignM.getRequestType() );	
				ps.setString(index++, assignM.getObjectiveType() );	
				ps.setString(index++, assignM.getUrgencyType() );	
				 
				ps.setString(index++, assignM.getAssignSeq() );	
				ps.setString(index++, assignM.getServiceName() );	
				ps.setString(index++, assignM.getAssetCode() );	
				ps.setDate(index++, assignM.getAssignDate() );	
				ps.setString(index++, assignM.getAssignBy() );	
				
				ps.setString(index++, assignM.getAssignRole() );	
				ps.setDate(index++, (assignM.getStartDate()!=null)?assignM.getStartDate():null );	
				ps.setDate(index++, (assignM.getStartDate()!=null)?assignM.getFinishDate():null );	
				ps.setString(index++, assignM.getIsMain() );	
				ps.setString(index++, assignM.getCondition() );	
				
				ps.setString(index++, assignM.getRemark() );	
				ps.setString(index++, assignM.getOrganizeID() );	
				ps.setString(index++, assignM.getCreateBy() );	
				ps.setString(index++, assignM.getUpdateBy() );	
			
				ps.executeUpdate();
			}
			catch(Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}finally {
				try {
					closeConnection(ps);
					}catch(Exception e) {
					logger.fatal("ERROR", e);
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
		}
		
		 // ############### Map Asset ################### 
		public void createTableSERVICE_MAPPING_ASSET(ServiceRequestDataM serviceM,String assetCode,Connection conn) throws PCMSException {
			
			
			PreparedStatement ps = null;
			
			try {
				StringBuilder SQL = new StringBuilder(""); 
			
					SQL.append(" INSERT INTO SERVICE_MAPPING_ASSET ");
					SQL.append(" (ASSET_CODE,SERVICE_REQ_ID,ORGANIZE_ID,CREATE_BY,");
					SQL.append("  CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
				
					// One call inserts one asset link, so linking several assets to a request
					// takes one call per asset code, each sharing the request's ID, organisation
					// and user fields.
					SQL.append(" VALUES(?,?,?,?,SYSDATE,?,SYSDATE)");
				
				int index = 1;	
				logger.debug("SQL "+SQL);	
	            ps = conn.prepareStatement(SQL.toString()); 
	            
	            index = 1;
			 
				ps.setString(index++, assetCode );	
				ps.setString(index++, serviceM.getServiceReqID() );	
				ps.setInt(index++, serviceM.getOrganizeID() );
				ps.setString(index++, serviceM.getCreateBy() );	
				ps.setString(index++, serviceM.getUpdateBy() );
			
				ps.executeUpdate();
			}
			catch(Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}finally {
				try {
					closeConnection(ps);
					}catch(Exception e) {
					logger.fatal("ERROR", e);
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
		}
		
		// ############### findAssetCode ###################
		
		public Vector findAssetCode(String ID,Connection conn) throws PCMSException,SQLException {
			logger.debug("-- Start [findAssetCode] ");
				
				Vector result = new Vector();
				
				PreparedStatement ps = null;
				ResultSet rs = null;	
				
				StringBuffer sql = new StringBuffer();
				int parameterIndex = 0;
				

					try {
					
						// ID is bound as a String, so it is compared with REGISTER_ASSET_ID
						// without parsing on the Java side; each matching row adds one asset code,
						// and no match gives an empty Vector.
						sql.append(" SELECT ASSET_CODE FROM REGISTER_MAPPING_ASSET ");
						sql.append(" where REGISTER_ASSET_ID = ? ");		
					
						String dSql = sql.toString();
						logger.debug("-- [findAssetCode] - sql : " + dSql );
						ps = conn.prepareStatement(dSql);

					
						parameterIndex++; ps.setString(parameterIndex, ID);	
					
					
						rs = ps.executeQuery();
					
						while (rs.next()) {	
							result.add(rs.getString(1));
						}
					
					} catch (Exception e) {	
						conn.rollback();
						logger.fatal("ERROR", e);
						throw new PCMSException(e.getLocalizedMessage());
					}finally {
						try{
							closeConnection(ps);
							if(rs!=null) rs.close();
						}catch (Exception e) {	
							conn.rollback();
							logger.fatal("ERROR", e);
							throw new PCMSException(e.getLocalizedMessage());
						}
						rs = null;
					}
					return result;
		}
		
		// ############### updateREGISTER_ASSET_ACTION ###################
		public void updateTableREGISTER_ASSET_ACTION(String reqId,String reqCode,String regId,Connection conn) throws PCMSException {
				
				PreparedStatement ps = null;
				
				try {
					StringBuffer SQL = new StringBuffer("");
					SQL.append(" UPDATE REGISTER_ASSET_ACTION ");
					SQL.append(" SET SERVICE_REQ_ID = ? , SERVICE_REQ_CODE = ? ");
					SQL.append(" WHERE REGISTER_ACTION_ID = ? ");
					
					int index = 1;	
					logger.debug("SQL "+SQL);	
		            ps = conn.prepareStatement(SQL.toString()); 
		            
		            index = 1;
					
					// reqId and regId must be numeric strings; the update count from executeUpdate
					// is ignored, so an unknown regId changes no row and raises no error.
					ps.setInt(index++, Integer.parseInt(reqId) );	
					ps.setString(index++, reqCode );	
					ps.setInt(index++, Integer.parseInt(regId) );	
					
					ps.executeUpdate();
				}
				catch(Exception e) {
					logger.fatal("ERROR", e);
					throw new PCMSException(e.getLocalizedMessage());
				}finally {
					try {
						closeConnection(ps);
						}catch(Exception e) {
						logger.fatal("ERROR", e);
						throw new PCMSException(e.getLocalizedMessage());
					}
				}
			}
}
