/*
 * Copies a rental application and its dependent records into the matching contract tables of the
 * ERP_ONEWEB schema, and reads an application header back into an ApplicationFormM.
 * cloneApplicationFormToContractForm draws a new contract id from a sequence, inserts the contract
 * header with it and returns it. Each other clone method runs one INSERT ... SELECT that copies
 * the rows of one application child table, matched by application_id, into its contract
 * counterpart, writing the given contract id into the target's application_id column. Every method
 * opens its own connection through getConnection("jdbc/application") and commits and closes it in
 * its finally block, so no two calls share a transaction. Every copied row gets the caller's user
 * name as create_by and update_by and the database sysdate as both dates.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.model.ApplicationFormM;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Gets getConnection from ConnectionService and keeps no per-call state in fields, so each
 * method's connection, statement and result set live only in its local variables and concurrent
 * calls share nothing but the logger.
 */
public class ApplicationDAOImpl extends ConnectionService implements ApplicationDAO {
	/**
	 * Shared by all instances; the methods send only exception messages and "Success" debug lines
	 * here, while the SQL text goes to standard output.
	 */
	private static Logger logger = Logger.getLogger(ApplicationDAOImpl.class);
	/**
	 * Set once when the instance is built and never refreshed by any method here, so it does not
	 * reflect the time of a later call; the SQL stamps rows with sysdate instead.
	 */
	protected Date today = new Date();
	
	/**
	 * Inserts one CONTRACT_RENT_FORM row per APPLICATION_FORM row with the given application_id
	 * and returns the new contract id. Example: application 42 with sequence value 1001 gives a
	 * contract row whose application_id is 1001 and whose business columns are copied from
	 * application 42. If no form row matches, nothing is inserted but 1001 is still returned, so
	 * the return value alone does not show whether a row was written.
	 */
	@Override
	public int cloneApplicationFormToContractForm(int application_id,String user_create) {
		// The three handles start as null so the finally block can run even when getConnection
		// itself throws.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The contract id comes from getSeqContractId on a separate connection, before the insert
		// is even prepared. The sequence value is therefore used up even when the insert below
		// fails. A failure of the sequence read or of the insert is raised to the caller.
		int contract_id = getSeqContractId();
		try {
			// This connection is not the one getSeqContractId used, so the sequence read and this
			// insert are committed independently.
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			// Target column order must match the SELECT list below position by position, since
			// INSERT ... SELECT pairs values by position and not by name.
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_FORM (application_id, application_no, app_form_type, application_date, application_time, effective_date, expired_date, status, is_active, organize_id, create_by, create_date, update_by, update_date, budget_year, request_by, contractrent_type, cont_rental_no, operate_detail, asset_type) ");
			// The contract id is written into the SQL text as a number literal instead of a bind
			// parameter, so the only placeholders left are the two user names and the application
			// id. It lands in the application_id column of the new row; create_by and update_by
			// both take user_create, and both dates take sysdate.
			sql.append(new StringBuilder(" SELECT ").append(contract_id).append(" , application_no, app_form_type, application_date, application_time, effective_date, expired_date, status, is_active, organize_id, ?, sysdate, ?, sysdate, budget_year, request_by, contractrent_type, cont_rental_no, operate_detail, asset_type ").toString());
			sql.append(" FROM ( ");
			// The inner query also reads the source create and update columns, which the outer
			// SELECT ignores; the extra parentheses make it a derived table for the outer SELECT
			// to read from.
			sql.append(" (SELECT  application_no, app_form_type, application_date, application_time, effective_date, expired_date, status, is_active, organize_id, create_by, create_date, update_by, update_date, budget_year, request_by, contractrent_type, cont_rental_no, operate_detail, asset_type FROM ERP_ONEWEB.APPLICATION_FORM WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			// The printed text shows the contract id literal but only ? for the bound user name
			// and application id.
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			// Bind positions count from 1 left to right through the whole statement text, which
			// the pre-increment gives on the first call.
			int parameterIndex = 0;
			
			// Positions 1 and 2 are the create_by and update_by placeholders of the outer SELECT,
			// position 3 the WHERE of the inner query; any placeholder added earlier in the text
			// would shift all three.
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			// The INSERT is sent with executeQuery; the result set that comes back is never read,
			// only closed in the finally block.
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			// Only the message is logged, not the stack trace; the wrap turns any failure into an
			// unchecked RuntimeException carrying the original as its cause.
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			// Commit sits in finally, so it is attempted after a failed statement as well as after
			// a successful one, and an exception from commit is swallowed; it must come before
			// close because a closed connection cannot commit.
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			// If execution failed before executeQuery, rs is still null and close throws a
			// NullPointerException that the empty catch absorbs; the same holds for ps when
			// prepareStatement never ran.
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			// Clearing the locals has no effect outside this call, since they go out of scope on
			// return.
			rs = null; ps = null; conn = null;
		}
		// Reached only when nothing was thrown; a failed insert leaves through the
		// RuntimeException, and the drawn id is then never handed back.
		return contract_id;
	}
	
	/**
	 * Reads the APPLICATION_FORM row for application_id into a new ApplicationFormM. Unlike the
	 * clone methods it does not rethrow: any exception is logged and the model is returned as
	 * filled so far, which is unchanged from its defaults when no row matches or the query fails,
	 * so callers cannot tell a missing row from an error by the result.
	 */
	@Override
	public ApplicationFormM getApplicationFormByID(int application_id){
		// Created before the query so a non-null result is always returned; fields for columns
		// never read keep whatever defaults ApplicationFormM gives them.
		ApplicationFormM appFormM = new ApplicationFormM();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			new InitialContext();
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT application_id, application_no, app_form_type, application_date, application_time, effective_date, expired_date, status, is_active, organize_id, create_by, create_date, update_by, update_date, budget_year, request_by, contractrent_type, cont_rental_no, operate_detail, asset_type ");
			sql.append(" FROM ERP_ONEWEB.APPLICATION_FORM");
			// The single placeholder, bound to application_id at position 1 below.
			sql.append(" WHERE application_id = ? ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, application_id);
			
			rs = ps.executeQuery();
			// All matching rows write into the same model, so if several rows shared an
			// application_id the last one read would win.
			while(rs.next()){
				// getInt yields 0 for a SQL NULL in application_id or organize_id, so those fields
				// cannot tell null from zero; getTimestamp and getString return null for null
				// columns.
				appFormM.setApplication_id(rs.getInt("application_id"));
				appFormM.setApplication_no(rs.getString("application_no"));
				appFormM.setApp_form_type(rs.getString("app_form_type"));
				appFormM.setApplication_date(rs.getTimestamp("application_date"));
				appFormM.setApplication_time(rs.getString("application_time"));
				appFormM.setEffective_date(rs.getTimestamp("effective_date"));
				appFormM.setExpired_date(rs.getTimestamp("expired_date"));
				appFormM.setStatus(rs.getString("status"));
				appFormM.setIs_active(rs.getString("is_active"));
				appFormM.setOrganize_id(rs.getInt("organize_id"));
				appFormM.setCreate_by(rs.getString("create_by"));
				appFormM.setCreate_date(rs.getTimestamp("create_date"));
				appFormM.setUpdate_by(rs.getString("update_by"));
				appFormM.setUpdate_date(rs.getTimestamp("update_date"));
				appFormM.setBudget_year(rs.getString("budget_year"));
				appFormM.setRequest_by(rs.getString("request_by"));
				appFormM.setContractrent_type(rs.getString("contractrent_type"));
				appFormM.setCont_rental_no(rs.getString("cont_rental_no"));
				appFormM.setOperate_detail(rs.getString("operate_detail"));
				appFormM.setAsset_type(rs.getString("asset_type"));
			}	
	 
			
			// Logged whether or not a row was found.
			logger.debug("Success");
			
		} catch (Exception e) {
			// The exception stops here after its message is logged; the finally block still
			// commits and closes.
			logger.error(e.getMessage());
		} finally {
			// Commit after a read-only query just ends the transaction before the connection is
			// closed.
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
		return appFormM;	
	}
	
	/**
	 * Copies every APPLICATION_ACTION row of application_id into CONTRACT_RENT_ACTION. Each copy
	 * gets a fresh app_action_id and stores contract_id in its application_id column, while action
	 * type, actor and organization are copied unchanged. Zero matching rows insert nothing and
	 * raise no error, and no check is made that a contract form row with contract_id exists.
	 */
	@Override
	public void cloneApplicationActionToContractAction(int application_id,int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ACTION (app_action_id, application_id, action_type, action_by_id, action_by, organize_id, create_by, create_date, update_by, update_date) ");
			// nextval is evaluated once per inserted row, so three source actions get three
			// distinct ids; the source app_action_id is read by the inner query but not carried
			// over.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_ACTION_ID_SEQ.nextval , ? , action_type, action_by_id, action_by, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_action_id, application_id, action_type, action_by_id, action_by, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_ACTION WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			// Position 1 is the first ? after nextval and takes the contract id, positions 2 and 3
			// the user name, position 4 the application id of the inner WHERE; every child clone
			// method below binds in this same order.
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			// As in the form copy, the result of this INSERT is not read; how many rows were
			// copied is not reported to the caller.
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			// A failure stops the copy of this table only; rows copied by earlier clone calls were
			// already committed on their own connections and stay in place.
			throw new RuntimeException(e);
		} finally {
			// Runs after success and after failure alike, so a partly applied statement state is
			// whatever the database leaves after the error; commit errors are ignored.
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	
	/**
	 * Copies APPLICATION_APPOINTMENT rows into CONTRACT_RENT_APPOINTMENT with new ids from
	 * CONTRACT_RENT_APPOINT_ID_SEQ, keeping type, name, date, time, receiver, telephone and remark
	 * as they were.
	 */
	@Override
	public void cloneApplicationAppointmentToContractAppointment(int application_id,int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_APPOINTMENT (app_appointment_id, application_id, appointment_type, appointment_name, appointment_date, appointment_time, appointment_receive, appointment_by, telephone, remark, organize_id, create_by, create_date, update_by, update_date) ");
			// The target's application_id column receives the contract id, not the source
			// application id; the source app_appointment_id is dropped.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_APPOINT_ID_SEQ.nextval , ? , appointment_type, appointment_name, appointment_date, appointment_time, appointment_receive, appointment_by, telephone, remark, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_appointment_id, application_id, appointment_type, appointment_name, appointment_date, appointment_time, appointment_receive, appointment_by, telephone, remark, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_APPOINTMENT WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			// No row count is checked, so an application with no appointments passes silently.
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies the asset codes of the application into CONTRACT_RENT_ASSET. The target list names no
	 * id column and no sequence is used, so each new row holds only the contract id, the asset
	 * code, the organization and the audit columns.
	 */
	@Override
	public void cloneApplicationAssetToContractAsset(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ASSET (application_id, asset_code, organize_id, create_by, create_date, update_by, update_date) ");
			// Every matching source row becomes one new row, so an asset code listed twice in the
			// source is copied twice; nothing filters or merges duplicates.
			sql.append(" SELECT ? , asset_code, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_id, asset_code, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_ASSET WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			// contract_id fills the first ? in the outer SELECT, which lines up with
			// application_id in the target list.
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies APPLICATION_BUILDING rows into CONTRACT_RENT_BUILDING without a generated id; vendor,
	 * fund amount, validity dates and the build year, month and day are kept, while the audit
	 * columns are reset to user_create and sysdate.
	 */
	@Override
	public void cloneApplicationBuildingToContractBuilding(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_BUILDING (application_id, vendor_code, fund_amt, effective_date, expired_date, build_year, build_month, build_day, remark, organize_id, create_by, create_date, update_by, update_date) ");
			// The source effective and expired dates are copied as stored; this method does not
			// recompute them from the contract.
			sql.append(" SELECT  ? , vendor_code, fund_amt, effective_date, expired_date, build_year, build_month, build_day, remark, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_id, vendor_code, fund_amt, effective_date, expired_date, build_year, build_month, build_day, remark, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_BUILDING WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies charges with new ids from CONTRACT_RENT_CHARGE_ID_SEQ; amount, exchange and currency
	 * move across as stored, so no conversion happens here.
	 */
	@Override
	public void cloneApplicationChargeToContractCharge(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_CHARGE (app_charge_id, application_id, charge_type, charge_amt, remark, exchange, currency, organize_id, create_by, create_date, update_by, update_date) ");
			// Example: two charge rows for application 42 and contract 1001 give two
			// CONTRACT_RENT_CHARGE rows with application_id 1001 and two consecutive-or-later
			// sequence ids.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_CHARGE_ID_SEQ.nextval , ? , charge_type, charge_amt, remark, exchange, currency, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_charge_id, application_id, charge_type, charge_amt, remark, exchange, currency, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_CHARGE WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies the rent conditions, such as rent type, due date, overdue days, installment settings
	 * and rent_formula_code, into CONTRACT_RENT_CONDITION with no generated id.
	 */
	@Override
	public void cloneApplicationConditionToContractCondition(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_CONDITION (application_id, rent_type, due_date, overdue_day, rentcost_type, installment_type, installment_num, remark, exchange, currency, rent_formula_code, organize_id, create_by, create_date, update_by, update_date) ");
			// rent_formula_code is copied as a value; nothing here evaluates it.
			sql.append(" SELECT  ? , rent_type, due_date, overdue_day, rentcost_type, installment_type, installment_num, remark, exchange, currency, rent_formula_code, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_id, rent_type, due_date, overdue_day, rentcost_type, installment_type, installment_num, remark, exchange, currency, rent_formula_code, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_CONDITION WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies document rows with new application_doc_id values from CONTRACT_RENT_DOC_ID_SEQ.
	 * document_path is copied as a plain value, so the contract row names the same path as the
	 * application row; this SQL touches no file.
	 */
	@Override
	public void cloneApplicationDocumentToContractDocument(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			// documetn_no and documetn_seq are spelled the same in the target list, the outer
			// SELECT and the inner query, and must match the table columns exactly.
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_DOCUMENT (application_doc_id, application_id, document_type, documetn_no, documetn_seq, document_date, document_path, assign_role, owner_role, shared_type, remark, receipt_date, receipt_by, status, organize_id, create_by, create_date, update_by, update_date) ");
			// status, receipt_date and receipt_by are copied unchanged, so the contract document
			// starts in the same status as the application document.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_DOC_ID_SEQ.nextval , ? , document_type, documetn_no, documetn_seq, document_date, document_path, assign_role, owner_role, shared_type, remark, receipt_date, receipt_by, status, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_doc_id, application_id, document_type, documetn_no, documetn_seq, document_date, document_path, assign_role, owner_role, shared_type, remark, receipt_date, receipt_by, status, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_DOCUMENT WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Reads from FORM_CONDITIONRENT rather than an APPLICATION_ table and writes
	 * CONTRACT_RENT_CONDITIONRENT, giving each row a new rentcondition_id from
	 * CONTRACT_RENT_F_RENTCO_ID_SEQ; conditionrent_id, conditionrent_seq and condition_detail_id
	 * keep their source values.
	 */
	@Override
	public void cloneApplicationFormConditionrentToContractConditionrent(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_CONDITIONRENT (rentcondition_id, application_id, conditionrent_id, conditionrent_seq, condition_detail_id, commit_detail, organize_id, create_by, create_date, update_by, update_date) ");
			// commit_detail is copied unchanged along with the sequence number of each condition.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_F_RENTCO_ID_SEQ.nextval , ? , conditionrent_id, conditionrent_seq, condition_detail_id, commit_detail, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  rentcondition_id, application_id, conditionrent_id, conditionrent_seq, condition_detail_id, commit_detail, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.FORM_CONDITIONRENT WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies FORM_CONTRACT rows into FORM_CONTRACT_RENT: contract dates and periods, flags such as
	 * is_monthlyrent, is_sublease and is_sign, retention and installment amounts, areas, and
	 * approval, appointment and sign dates. No id is generated.
	 */
	@Override
	public void cloneApplicationFormContractMToContractFormContractM(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			// The audit columns sit in the middle of the list, before form_contract_no, and the ?,
			// sysdate, ?, sysdate group in the outer SELECT sits at the same place; moving either
			// list alone would shift every later value into the wrong column.
			sql.append(" INSERT INTO ERP_ONEWEB.FORM_CONTRACT_RENT (application_id, contract_date, contract_year, contract_month, is_monthlyrent, usability_type, is_sublease, is_rentalbuilding, request_date, effective_date, expired_date, retention_amount, installment_num, installment_amount, owner_role, condition_rent, remark, organize_id, create_by, create_date, update_by, update_date, form_contract_no, sqw_number, sqm_number, business_type, dicision_insured_type, is_sign, approve_date, appointment_date, sign_date) ");
			sql.append(" SELECT  ? , contract_date, contract_year, contract_month, is_monthlyrent, usability_type, is_sublease, is_rentalbuilding, request_date, effective_date, expired_date, retention_amount, installment_num, installment_amount, owner_role, condition_rent, remark, organize_id, ?, sysdate, ?, sysdate, form_contract_no, sqw_number, sqm_number, business_type, dicision_insured_type, is_sign, approve_date, appointment_date, sign_date ");
			sql.append(" FROM ( ");
			// form_contract_no is taken from the source row, not derived from the new contract id.
			sql.append(" (SELECT  application_id, contract_date, contract_year, contract_month, is_monthlyrent, usability_type, is_sublease, is_rentalbuilding, request_date, effective_date, expired_date, retention_amount, installment_num, installment_amount, owner_role, condition_rent, remark, organize_id, create_by, create_date, update_by, update_date, form_contract_no, sqw_number, sqm_number, business_type, dicision_insured_type, is_sign, approve_date, appointment_date, sign_date FROM ERP_ONEWEB.FORM_CONTRACT WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies FORM_RENTER rows into CONTRACT_FORM_RENTER with new form_rent_id values from
	 * CONTRACT_RENT_F_RENTER_ID_SEQ, including the personal, address, loan and rent amount
	 * columns.
	 */
	@Override
	public void cloneApplicationFormRenterToContractFormRenter(int application_id,int contract_id, String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_FORM_RENTER (form_rent_id, application_id, plan_no, full_name, department_id, salary_amount, personal_type, owner_rent, rent_type, rent_date, tax_id, id_card, owner_home_no, owner_province_code, installment_amount, home_no, soi, road, tumbon, discinct, province, home_tel, loan_no, loan_eff_date, loan_exp_date, loan_amount, loan_market_amount, loan_market_date, loan_mortgage_amount, loan_mortgage_date, loan_application_amount, loan_application_date, loan_date, rent_year, rent_month, rent_amount, rent_benefit_amount, rent_actual_amount, approve_date, organize_id, create_by, create_date, update_by, update_date) ");
			// Around forty columns are paired by position; a new column must go in at the same
			// place in the target list and here, and the inner query must supply it.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_F_RENTER_ID_SEQ.nextval , ? , plan_no, full_name, department_id, salary_amount, personal_type, owner_rent, rent_type, rent_date, tax_id, id_card, owner_home_no, owner_province_code, installment_amount, home_no, soi, road, tumbon, discinct, province, home_tel, loan_no, loan_eff_date, loan_exp_date, loan_amount, loan_market_amount, loan_market_date, loan_mortgage_amount, loan_mortgage_date, loan_application_amount, loan_application_date, loan_date, rent_year, rent_month, rent_amount, rent_benefit_amount, rent_actual_amount, approve_date, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  form_rent_id, application_id, plan_no, full_name, department_id, salary_amount, personal_type, owner_rent, rent_type, rent_date, tax_id, id_card, owner_home_no, owner_province_code, installment_amount, home_no, soi, road, tumbon, discinct, province, home_tel, loan_no, loan_eff_date, loan_exp_date, loan_amount, loan_market_amount, loan_market_date, loan_mortgage_amount, loan_mortgage_date, loan_application_amount, loan_application_date, loan_date, rent_year, rent_month, rent_amount, rent_benefit_amount, rent_actual_amount, approve_date, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.FORM_RENTER WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			// Only the contract id, user name and application id are bound; every personal and
			// loan value comes straight from the source row inside the database.
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies guarantees with new app_guarantee_id values from CONTRACT_RENT_GUARUN_ID_SEQ; the
	 * contract_no column is copied from the source row, not filled from the new contract id.
	 */
	@Override
	public void cloneApplicationGuaranteeToContractGuarantee(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_GUARANTEE (app_guarantee_id, application_id, guarantee_type, contract_no, guarantee_amt, organize_id, create_by, create_date, update_by, update_date) ");
			// guarantee_amt and guarantee_type are carried over unchanged.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_GUARUN_ID_SEQ.nextval , ? , guarantee_type, contract_no, guarantee_amt, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_guarantee_id, application_id, guarantee_type, contract_no, guarantee_amt, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_GUARANTEE WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies application items into CONTRACT_RENT_ITEM with new ids from
	 * CONTRACT_RENT_ITEM_ID_SEQ; reserve_item_id and total_amount keep their source values.
	 */
	@Override
	public void cloneApplicationItemToContractItem(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_ITEM (application_item_id, application_id, reserve_item_id, total_amount, organize_id, create_by, create_date, update_by, update_date) ");
			// The source application_item_id is replaced by the sequence value, so item ids differ
			// between application and contract.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_ITEM_ID_SEQ.nextval , ? , reserve_item_id, total_amount, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_item_id, application_id, reserve_item_id, total_amount, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_ITEM WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	
	/**
	 * Copies letters into CONTRACT_RENT_LETTER with new ids from CONTRACT_RENT_LETTER_ID_SEQ;
	 * letter type, numbers, send, letter and receive dates, signer, the is_instead flag and status
	 * are kept.
	 */
	@Override
	public void cloneApplicationLetterToContractLetter(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_LETTER (app_letter_id, application_id, letter_type, recieve_no, send_date, letter_date, additional, endofletter, sign_by, is_instead, status, receive_date, organize_id, create_by, create_date, update_by, update_date) ");
			// Column names such as recieve_no and endofletter appear identically in all three
			// lists and must match the tables.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_LETTER_ID_SEQ.nextval , ? , letter_type, recieve_no, send_date, letter_date, additional, endofletter, sign_by, is_instead, status, receive_date, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_letter_id, application_id, letter_type, recieve_no, send_date, letter_date, additional, endofletter, sign_by, is_instead, status, receive_date, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_LETTER WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	
	/**
	 * Copies notification settings into CONTRACT_RENT_NOTIFY with new ids from
	 * CONTRACT_RENT_NOTIFY_ID_SEQ; subject, reference date, number, unit, month, day and
	 * notify_define are kept.
	 */
	@Override
	public void cloneApplicationNotifyToContractNotify(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_NOTIFY (app_notify_id, application_id, notify_subject, reference_date, notify_number, notify_unit, notify_month, notify_day, notify_define, organize_id, create_by, create_date, update_by, update_date) ");
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_NOTIFY_ID_SEQ.nextval , ? , notify_subject, reference_date, notify_number, notify_unit, notify_month, notify_day, notify_define, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_notify_id, application_id, notify_subject, reference_date, notify_number, notify_unit, notify_month, notify_day, notify_define, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_NOTIFY WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies payment details into CONTRACT_RENT_PAYMENT_INFO with new ids from
	 * CONTRACT_RENT_PAYMENT_ID_SEQ; bank code, account number and name, working start and end,
	 * update_user and status keep their source values.
	 */
	@Override
	public void cloneApplicationPaymentInfoToContractPaymentInfo(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_PAYMENT_INFO (app_payment_id, application_id, payment_type, bank_code, account_number, account_name, remark, working_start, working_end, update_user, status, organize_id, create_by, create_date, update_by, update_date) ");
			// update_user is a source column copied as is, separate from update_by, which takes
			// user_create.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_PAYMENT_ID_SEQ.nextval , ? , payment_type, bank_code, account_number, account_name, remark, working_start, working_end, update_user, status, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_payment_id, application_id, payment_type, bank_code, account_number, account_name, remark, working_start, working_end, update_user, status, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_PAYMENT_INFO WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies penalties into CONTRACT_RENT_PENALTY with new ids from CONTRACT_RENT_PENALTY_ID_SEQ;
	 * type, amount, remark, exchange and currency are kept.
	 */
	@Override
	public void cloneApplicationPenaltyToContractPenalty(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_PENALTY (app_penalty_id, application_id, penalty_type, penalty_amt, remark, exchange, currency, organize_id, create_by, create_date, update_by, update_date) ");
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_PENALTY_ID_SEQ.nextval , ? , penalty_type, penalty_amt, remark, exchange, currency, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_penalty_id, application_id, penalty_type, penalty_amt, remark, exchange, currency, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_PENALTY WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies yearly price lines into CONTRACT_RENT_PRICE with new application_price_id values from
	 * CONTRACT_RENT_PRICE_ID_SEQ, keeping year, rent_item_code, dates, penalty and installment
	 * figures and grand_total_price.
	 */
	@Override
	public void cloneApplicationPriceToContractPrice(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_PRICE (application_price_id, year, rent_item_code, application_id, effective_date, expired_date, penalty_amount, due_end, installment_end, installment_amount, remark, grand_total_price, exchange, currency, organize_id, create_by, create_date, update_by, update_date) ");
			// Here the application_id placeholder is the fourth SELECT item, after year and
			// rent_item_code, yet it is still the first ? in the statement text, so binding
			// contract_id at position 1 still lands in application_id.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_PRICE_ID_SEQ.nextval , year, rent_item_code, ?, effective_date, expired_date, penalty_amount, due_end, installment_end, installment_amount, remark, grand_total_price, exchange, currency, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_price_id, year, rent_item_code, application_id, effective_date, expired_date, penalty_amount, due_end, installment_end, installment_amount, remark, grand_total_price, exchange, currency, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_PRICE WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies the register entries into CONTRACT_RENT_REGISTER with no generated id; register_date,
	 * assign_role, assign_user and remark are kept.
	 */
	@Override
	public void cloneApplicationRegisterToContractRegister(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_REGISTER (application_id, register_date, assign_role, assign_user, remark, organize_id, create_by, create_date, update_by, update_date) ");
			// The first ? lines up with application_id and takes the contract id, as in the other
			// copies.
			sql.append(" SELECT ?, register_date, assign_role, assign_user, remark, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  application_id, register_date, assign_role, assign_user, remark, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_REGISTER WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies service links into CONTRACT_RENT_SERVICE with no sequence: service_req_id is taken
	 * from the source row, so the contract row carries the same service_req_id as the application
	 * row.
	 */
	@Override
	public void cloneApplicationServiceToContractService(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_SERVICE (service_req_id, application_id, organize_id, create_by, create_date, update_by, update_date) ");
			// service_req_id comes first here, so the contract id placeholder is the second SELECT
			// item while still being the first ? in the text.
			sql.append(" SELECT service_req_id, ?, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  service_req_id, application_id, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_SERVICE WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies statement relations into CONTRACT_RENT_STATEMENT with new ids from
	 * CONTRACT_RENT_STATEMENT_ID_SEQ; relation_type and customer_id are kept, so the contract
	 * refers to the same customers.
	 */
	@Override
	public void cloneApplicationStatementToContractStatement(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_STATEMENT (app_statement_id, application_id, relation_type, customer_id, organize_id, create_by, create_date, update_by, update_date) ");
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_STATEMENT_ID_SEQ.nextval , ? , relation_type, customer_id, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_statement_id, application_id, relation_type, customer_id, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_STATEMENT WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
	
	/**
	 * Copies subleases into CONTRACT_RENT_SUBLEASE with new ids from
	 * CONTRACT_RENT_SUBLEASE_ID_SEQ; customer, type, due and installment ends, amount, validity
	 * dates and remark are kept.
	 */
	@Override
	public void cloneApplicationSubleaseToContractSublease(int application_id, int contract_id ,String user_create) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ERP_ONEWEB.CONTRACT_RENT_SUBLEASE (app_sublease_id, application_id, customer_id, sublease_type, due_end, installment_end, sublease_amt, effective_date, expired_date, remark, organize_id, create_by, create_date, update_by, update_date) ");
			// The source app_sublease_id is read by the inner query but replaced by the sequence
			// value.
			sql.append(" SELECT ERP_ONEWEB.CONTRACT_RENT_SUBLEASE_ID_SEQ.nextval , ? , customer_id, sublease_type, due_end, installment_end, sublease_amt, effective_date, expired_date, remark, organize_id, ?, sysdate, ?, sysdate ");
			sql.append(" FROM ( ");
			sql.append(" (SELECT  app_sublease_id, application_id, customer_id, sublease_type, due_end, installment_end, sublease_amt, effective_date, expired_date, remark, organize_id, create_by, create_date, update_by, update_date FROM ERP_ONEWEB.APPLICATION_SUBLEASE WHERE application_id = ?)  ");
			sql.append(" ) ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			ps.setInt(++parameterIndex, contract_id);
			ps.setString(++parameterIndex, user_create);
			ps.setString(++parameterIndex, user_create);
			ps.setInt(++parameterIndex, application_id);
			
			
			rs = ps.executeQuery();
 
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
	}
 
	/**
	 * Draws the next value of CONTRACT_RENT_ID_SEQ with a one-row query against dual and returns
	 * it. Every call uses up a value whether or not the caller goes on to insert with it. It
	 * returns 0 only if the query yields no row; on error it prints the stack trace and rethrows
	 * as RuntimeException.
	 */
	@Override
	public int getSeqContractId(){
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int contractId = 0;
		try {
			new InitialContext();
			conn  		= getConnection("jdbc/application");

			StringBuffer sql = new StringBuffer();
			// The leading tab is only whitespace and does not change the statement.
			sql.append("\tselect ERP_ONEWEB.CONTRACT_RENT_ID_SEQ.NEXTVAL from dual ");
			
			String dSql = String.valueOf(sql);
			System.out.println("SQL>>>" + dSql);

			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
 
			// if rather than while, since the query returns at most one row.
			if(rs.next()){
				// Read by the label NEXTVAL; adding an alias to the SQL would mean changing this
				// name as well.
				contractId = rs.getInt("NEXTVAL");
				logger.debug("Success");
			}
		
		} catch (Exception e) {
			// Unlike the clone methods, this reports through printStackTrace instead of the
			// logger.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try { if(conn != null){conn.commit();} } catch (Exception ignore) {}
			try { rs.close(); } catch (Exception ignore) {}
			try { ps.close(); } catch (Exception ignore) {}
			try { if(conn != null){conn.close();} conn = null; } catch (Exception ignore) {}
			rs = null; ps = null; conn = null;
		}
		// Reached only when no exception was thrown; contractId holds the sequence value, or 0
		// when no row came back.
		return contractId;
	}
 

}
