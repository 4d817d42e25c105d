/*
 * Writes lists of ServiceReceiveAble objects as rows into the RECEIVABLE and RECEIVE_ITEM tables
 * through JDBC. Each save method takes a connection named "jdbc/application" from the inherited
 * getConnection and builds one fixed parameterized INSERT. For every list element it then prepares
 * that INSERT and executes it, binding the element's getters in column order. The connection and
 * statement are kept in instance fields shared by both methods, and closeConnectionDB releases
 * them in a finally block whether the loop finishes or fails. Any exception is printed and
 * rethrown wrapped in a RuntimeException.
 */
package com.syvaza.finance.dao;

import com.syvaza.finace.ServiceReceiveAble;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class FinanceDAOImpl extends ConnectionService implements FinanceDAO{
	
	/**
	 * Hold the connection and statement of the save call in progress; both save methods assign
	 * them and hand them to closeConnectionDB from their finally block.
	 */
	private Connection conn = null;
	private PreparedStatement ps = null;
	private ResultSet rs = null;
	
	/**
	 * Closes the result set, then the statement, then the connection, each in its own try. An
	 * exception from one, including a null reference, is swallowed, so the remaining ones are
	 * still closed.
	 */
	private void closeConnectionDB(Connection conn,PreparedStatement ps,ResultSet rs){
		try{rs.close();} catch(Exception e){}
		try{ps.close();} catch(Exception e){}
		try{ if(conn!=null)conn.close(); conn=null;} catch(Exception e){}
		rs=null;ps=null;conn=null;
	}
	
	@Override
	public void saveRecivable(ArrayList<ServiceReceiveAble> alReceiveAble) {
		try{
			// Both save methods look up the same resource name.
			conn = getConnection("jdbc/application");
			// There are fifteen columns matched one-to-one by the fifteen placeholders below, so
			// this column order must equal the binding order in the loop.
			String sql = " INSERT INTO RECEIVABLE ";
			sql += " (RECEIVABLE_ID, RECEIVABLE_CODE, UNIQUE_ID ";
			sql += " ,APP_FORM_TYPE ,BANK_ACCOUNT_ID ,STATEMENT_NO ";
			sql += " ,DUE_DATE ,SEND_DATE ,POST_DATE ";
			sql += " ,STATUS ,ORGANIZE_ID ,CREATE_BY ";
			sql += " ,CREATE_DATE ,UPDATE_BY ,UPDATE_DATE";
			sql += " ) ";
			sql += " VALUES ( ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " ) ";
			
			// Each list element produces one INSERT. An empty list executes nothing but still
			// opens and closes a connection.
			for (int i = 0; i < alReceiveAble.size(); i++) {
				ServiceReceiveAble objServiceReceive = alReceiveAble.get(i);
				ps = conn.prepareStatement(sql);
				// JDBC placeholders are 1-based, so the pre-increment binds the first value at
				// index 1 and the last at 15; a new column needs its setter at the same position
				// as in the column list.
				int parameterIndex=0;
				ps.setInt(++parameterIndex,objServiceReceive.getReceiveAbleId());
				ps.setString(++parameterIndex,objServiceReceive.getReciveAbleCode());		 
				ps.setInt(++parameterIndex,objServiceReceive.getUniqueId());
				ps.setString(++parameterIndex,objServiceReceive.getAppFormType());
				ps.setInt(++parameterIndex,objServiceReceive.getBankAccountId());
				ps.setString(++parameterIndex,objServiceReceive.getStatementNo());		 
				ps.setString(++parameterIndex,objServiceReceive.getDueDate());
				ps.setString(++parameterIndex,objServiceReceive.getSendDate());
				ps.setString(++parameterIndex,objServiceReceive.getPostDate());
				ps.setString(++parameterIndex,objServiceReceive.getStatus());
				ps.setInt(++parameterIndex,objServiceReceive.getOrganizeId());
				ps.setString(++parameterIndex,objServiceReceive.getCreateBy());		 
				ps.setString(++parameterIndex,objServiceReceive.getCreateDate());		 
				ps.setString(++parameterIndex,objServiceReceive.getUpdateBy());
				ps.setString(++parameterIndex,objServiceReceive.getUpdateDate());
				ps.executeUpdate();
			}
		}catch(Exception e){
			e.printStackTrace();
			// Wrapping the exception as unchecked fits the interface signatures, which declare no
			// exceptions, while callers still see the failure after the trace is printed.
			throw new RuntimeException(e);
		}finally{
			// Runs on both success and failure, so the connection is released either way.
			closeConnectionDB(conn, ps, rs);
		}
	}

	@Override
	public void saveRecivableItem(ArrayList<ServiceReceiveAble> alReceiveAble) {
		try{
			conn = getConnection("jdbc/application");
			// There are twenty-six columns and twenty-six placeholders (eight groups of three,
			// then two), kept in the same order as the setters below.
			String sql = " INSERT INTO RECEIVE_ITEM ";
			sql += " ( RECEIVE_ITEM_ID, MODULE_TYPE, UNIQUE_ID ";
			sql += " , ACCOUNT_TRAN_ID, RECEIVABLE_ID, GF_NO ";
			sql += " , GF_APPORVE_DATE, UNIT, TOTAL_NET_PRICE ";
			sql += " , DISCOUNT, PRICE_BEFORE_VAT, TAX_TYPE ";
			sql += " , TAX_AMOUNT, GRAND_TOTAL_PRICE, RECEIVE_TYPE ";
			sql += " , RECEIVE_NAME, RECEIVE_AMT, OUTSTANDING_AMT ";
			sql += " , EXCHANGE, CURRENCY, STATUS ";
			sql += " , ORGANIZE_ID, CREATE_BY, CREATE_DATE ";
			sql += " , UPDATE_BY, UPDATE_DATE ";
			sql += " ) ";
			sql += " VALUES ( ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ?, ? ";
			sql += " , ?, ? ";
			sql += " ) ";
			
			for (int i = 0; i < alReceiveAble.size(); i++) {
				ServiceReceiveAble objServiceReceive = alReceiveAble.get(i);
				ps = conn.prepareStatement(sql);
				int parameterIndex=0;
				// Uses the same binding scheme as saveRecivable, three setters per line mirroring
				// the SQL column lines. Amounts are bound as double and dates as strings. For
				// example, index 5 (RECEIVABLE_ID) uses getReceiveAbleId, the getter that fills
				// RECEIVABLE_ID in saveRecivable.
				ps.setInt(++parameterIndex,objServiceReceive.getReceiveItemId());ps.setString(++parameterIndex,objServiceReceive.getModuleType());ps.setInt(++parameterIndex,objServiceReceive.getUniqueId());
				ps.setInt(++parameterIndex,objServiceReceive.getAccountTranId());ps.setInt(++parameterIndex,objServiceReceive.getReceiveAbleId());ps.setString(++parameterIndex,objServiceReceive.getGfNo());
				ps.setString(++parameterIndex,objServiceReceive.getGfApporveDate());ps.setInt(++parameterIndex,objServiceReceive.getUnit());ps.setDouble(++parameterIndex,objServiceReceive.getTotalNetPrice());
				ps.setDouble(++parameterIndex,objServiceReceive.getDiscount());ps.setDouble(++parameterIndex,objServiceReceive.getPriceBeforeVat());ps.setString(++parameterIndex,objServiceReceive.getTaxType());
				ps.setDouble(++parameterIndex,objServiceReceive.getTaxAmount());ps.setDouble(++parameterIndex,objServiceReceive.getGrandTotalPrice());ps.setString(++parameterIndex,objServiceReceive.getReceiveType());
				ps.setString(++parameterIndex,objServiceReceive.getReceiveName());ps.setDouble(++parameterIndex,objServiceReceive.getReceiveAmt());ps.setDouble(++parameterIndex,objServiceReceive.getOutStandingAmt());
				ps.setDouble(++parameterIndex,objServiceReceive.getExchange());ps.setString(++parameterIndex,objServiceReceive.getCurrency());ps.setString(++parameterIndex,objServiceReceive.getStatus());
				ps.setInt(++parameterIndex,objServiceReceive.getOrganizeId());ps.setString(++parameterIndex,objServiceReceive.getCreateBy());ps.setString(++parameterIndex,objServiceReceive.getCreateDate());
				ps.setString(++parameterIndex,objServiceReceive.getUpdateBy());ps.setString(++parameterIndex,objServiceReceive.getUpdateDate());
				ps.executeUpdate();
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			closeConnectionDB(conn, ps, rs);
		}
	}
}
