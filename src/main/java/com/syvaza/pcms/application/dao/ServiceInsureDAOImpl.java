/*
 * Reads a service request by id. When its status is "TSS2205", it takes a fresh interface sequence
 * number and calls the stored procedure PROC_INF_DEVES_OUT_AST_N with that number and the
 * request's fields. The lookup, the sequence fetch and the procedure call each open their own
 * "jdbc/application" connection. The sequence is therefore fetched first, and the call runs while
 * the lookup's connection is still open. The request's columns pass as a string map from the
 * lookup into the procedure parameters.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * A failed lookup, sequence or outbound call is thrown as a PCMSException.
 */
public class ServiceInsureDAOImpl extends ObjectDAO implements ServiceInsureDAO {
	private static final transient Logger logger = Logger.getLogger(ServiceInsureDAOImpl.class);

	/**
	 * The id is written into the SQL text, so 15 gives WHERE SERVICE_REQ_ID = 15.
	 */
	@Override
	public JSONObject getServiceInsureByServiceReqId(Integer serviceReqId) throws PCMSException {
		Connection conn = null;
		ResultSet rs = null;
		
		PreparedStatement ps = null;
		JSONObject lastResult = new JSONObject();
		HashMap<String, String> result = new HashMap<String, String>();
		Integer cur_interface_seq = 0;
		try {
			conn = getConnection("jdbc/application");

			StringBuilder sql = new StringBuilder();

			sql.append("SELECT ");
			sql.append("SERVICE_REQ_ID, ");
			sql.append("ORGANIZE_ID, ");
			sql.append("STATUS, ");
			sql.append("CREATE_BY ");
			sql.append("FROM ");
			sql.append("SERVICE_REQUEST ");
			sql.append("WHERE SERVICE_REQ_ID = " + serviceReqId);

			String dsql = String.valueOf(sql);
			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();


			while (rs.next()) {
				result.put("SERVICE_REQ_ID", rs.getString("SERVICE_REQ_ID"));
				result.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				result.put("STATUS", rs.getString("STATUS"));
				result.put("CREATE_BY", rs.getString("CREATE_BY"));
			}				
					
				// Set after the loop, so a missing request still returns "object" with an empty
				// map.
				lastResult.put("object", result);
				
				// Comparing from the literal side means a null STATUS, as for a missing request,
				// simply skips the call. Errors from the sequence fetch or the procedure are
				// caught below and rethrown as a new PCMSException.
				if("TSS2205".equals(result.get("STATUS"))) {
					cur_interface_seq = getInterfaceSeq();
					logger.debug("[ServiceInsureDAOImpl] cur_interface_seq   :   "+cur_interface_seq);
					callProcedureDevesOutNew(result,cur_interface_seq);
				}
			
				// The connection is closed in the finally block below.
			
		} catch (Exception excpt) {
			excpt.printStackTrace();
			throw new PCMSException(excpt.getLocalizedMessage());
		} finally {
			try {
				// Close errors are only printed, so they never replace the result or an earlier
				// exception.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lastResult;

	}
	

 /**
  * Binds the five procedure parameters in order: sequence, request id, status, creator,
  * organization id. SERVICE_REQ_ID and ORGANIZE_ID are parsed as int, so a null or non-numeric
  * value such as "A1" throws NumberFormatException before execution, which is wrapped as
  * PCMSException.
  */
 private void callProcedureDevesOutNew(HashMap<String, String> result, Integer cur_interface_seq) throws PCMSException{
		Connection conn = null;
		StringBuilder sql = new StringBuilder();
		PreparedStatement ps = null;
		ResultSet rs = null;
		CallableStatement callableStatement = null;
		
		logger.debug("[callProcedureDevesOutNew] parameter HASHMAP   :   "+result.toString());
		logger.debug("[callProcedureDevesOutNew] parameter IntefaceSeq   :   "+cur_interface_seq);
		String procDevesOutNew = "{call PROC_INF_DEVES_OUT_AST_N(?,?,?,?,?)}";
		
		try {
			conn = this.getConnection("jdbc/application");
			callableStatement = conn.prepareCall(procDevesOutNew);
			callableStatement.setInt(1, cur_interface_seq);
			logger.debug("[callProcedureDevesOutNew] cur_interface_seq="+cur_interface_seq);
			callableStatement.setInt(2, Integer.parseInt(result.get("SERVICE_REQ_ID")));
			logger.debug("[callProcedureDevesOutNew] SERVICE_REQ_ID="+Integer.parseInt(result.get("SERVICE_REQ_ID")));
			callableStatement.setString(3, result.get("STATUS"));
			logger.debug("[callProcedureDevesOutNew] STATUS="+result.get("STATUS"));
			callableStatement.setString(4,result.get("CREATE_BY"));
			logger.debug("[callProcedureDevesOutNew] CREATE_BY="+result.get("CREATE_BY"));
			callableStatement.setInt(5,Integer.parseInt(result.get("ORGANIZE_ID")));
			logger.debug("[callProcedureDevesOutNew] ORGANIZE_ID="+Integer.parseInt(result.get("ORGANIZE_ID")));
			if (conn != null) {
				if (callableStatement != null) {
					logger.debug("[callProcedureDevesOutNew] Executing...");
					// The update count is only logged; nothing is returned to the caller.
					int returnstatus = callableStatement.executeUpdate();
					logger.debug("[callProcedureDevesOutNew] returnstatus="+returnstatus);
				}
			}
			
		} catch (Exception ex) {
			logger.fatal(ex);
			throw new PCMSException(ex.getLocalizedMessage());
		} finally {
			try {
				this.closeConnection(conn, rs, ps);
				// The callable statement is not among the objects handed to closeConnection, so it
				// is closed on its own.
				callableStatement.close();
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}




	/**
	 * Each call consumes a new INTERFACE_ID_SEQ value through nextval, even if the caller discards
	 * it. If no row came back, the initial 0 would be returned. Close errors are printed, not
	 * thrown.
	 */
	@Override
	public Integer getInterfaceSeq() throws PCMSException {

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		Integer cur_interface_seq = 0;
		try{
			conn = getConnection("jdbc/application");
			
			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT INTERFACE_ID_SEQ.nextval FROM DUAL ");
			
			String dSql = String.valueOf(sql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				
				cur_interface_seq = rs.getInt(1);
				
			}
			
		}catch(Exception exp) {
			exp.printStackTrace();
			throw new PCMSException(exp.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return cur_interface_seq;
	}

}
