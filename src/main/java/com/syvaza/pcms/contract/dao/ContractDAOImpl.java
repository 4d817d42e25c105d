/*
 * Reads one rental contract's records from ten CONTRACT_RENT_* tables and writes a new application
 * through ten save steps. LoadApplicationModel runs ten private loaders in a fixed sequence. Each
 * loader opens its own "jdbc/application" connection and runs a one-parameter SELECT filtered on
 * CONT_RENT_ID. It copies chosen columns of each row into a HashMap, gathers the rows in a Vector
 * and closes its resources in finally. CreateApplication draws one id from the APPLICATION_ID_SEQ
 * sequence. It then passes that id, the data map, the user name, one shared keyStore and the
 * caller's connection to ten saveTableAPPLICATION_* calls in a fixed order.
 */
package com.syvaza.pcms.contract.dao;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.grp.dao.ApplicationGRPDAOImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Every loader relies on the inherited getConnection and closeConnection calls, so changes to how
 * connections are obtained or released take effect through the supertype rather than here.
 */
public class ContractDAOImpl extends ApplicationGRPDAOImpl implements ContractDAO 
{
	/**
	 * Get logger.
	 */
	static Logger logger = Logger.getLogger(ContractDAOImpl.class);

	/**
	 * Runs the ten loaders one after another, each on its own connection, so the ten lists are not
	 * read inside a single transaction. If any loader throws PCMSException, the exception
	 * propagates and no map is returned, even if earlier loaders succeeded. An id with no matching
	 * rows still yields all ten keys, each mapped to an empty Vector rather than null.
	 */
	@Override
	public HashMap LoadApplicationModel(String CONT_RENT_ID) throws PCMSException {		
		// Raw map from an APPLICATION_* key to a Vector whose elements are per-row HashMaps keyed
		// by column name.
		HashMap data = new HashMap();
		
		data.put("APPLICATION_FORM", LoadTableCONTRACT_RENT_FORM(CONT_RENT_ID)); 
		data.put("APPLICATION_CONDITION", LoadTableCONTRACT_RENT_CONDITION(CONT_RENT_ID)); 
		data.put("APPLICATION_CHARGE", LoadTableCONTRACT_RENT_CHARGE(CONT_RENT_ID)); 
		data.put("APPLICATION_PENALTY", LoadTableCONTRACT_RENT_PENALTY(CONT_RENT_ID)); 
		data.put("APPLICATION_SUBLEASE", LoadTableCONTRACT_RENT_SUBLEASE(CONT_RENT_ID)); 
		data.put("APPLICATION_APPOINTMENT", LoadTableCONTRACT_RENT_APPOINTMENT(CONT_RENT_ID)); 
		data.put("APPLICATION_GUARANTEE", LoadTableCONTRACT_RENT_GUARANTEE(CONT_RENT_ID)); 
		data.put("APPLICATION_DOCUMENT", LoadTableCONTRACT_RENT_DOCUMENT(CONT_RENT_ID)); 
		data.put("APPLICATION_PRICE", LoadTableCONTRACT_RENT_PRICE(CONT_RENT_ID)); 
		data.put("APPLICATION_ASSIGNMENT", LoadTableCONTRACT_RENT_ASSIGNMENT(CONT_RENT_ID)); 
		return data;
	}			
	
	/**
	 * Returns one map per CONTRACT_RENT_ASSIGNMENT row for the id. For example, three matching
	 * rows give a Vector of three maps, each holding the same seven keys.
	 */
	private Vector LoadTableCONTRACT_RENT_ASSIGNMENT(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		// The three resources start as null so that the finally block can pass whichever of them
		// were actually created to closeConnection, even when getConnection or prepareStatement
		// fails part way.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			// The id is bound through the ? placeholder rather than concatenated into the text. A
			// null id is bound as SQL NULL, and "= NULL" matches no row, so the result is an empty
			// Vector.
			SQL.append("SELECT * FROM CONTRACT_RENT_ASSIGNMENT WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			// JDBC parameters are numbered from 1; the post-increment leaves index at 2, ready for
			// a further parameter if the WHERE clause grows.
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			// Columns are read by name, so every column named here must exist in the table or the
			// loop throws and the whole load fails. Date columns come back as java.sql.Date
			// through getDate and all others as Strings; a SQL NULL column is stored as a null
			// value under its key.
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("ASSIGN_DATE", rs.getDate("ASSIGN_DATE"));
				table.put("ASSIGN_TYPE", rs.getString("ASSIGN_TYPE"));
				table.put("ASSIGN_ROLE", rs.getString("ASSIGN_ROLE"));
				table.put("ASSIGN_BY", rs.getString("ASSIGN_BY"));
				table.put("START_DATE", rs.getDate("START_DATE"));
				table.put("END_DATE", rs.getDate("END_DATE"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			// Any failure, SQLException or runtime, is logged with its stack trace and rethrown as
			// PCMSException carrying only the message text, so the original trace survives only in
			// the log.
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			// An exception thrown here replaces any exception already leaving the try block, so a
			// close failure hides the query error that preceded it.
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		// Rows keep the order the driver returns them in; the SELECT has no ORDER BY, so callers
		// should not rely on any ordering.
		return vTable;
	}
	
	
	/**
	 * Loads the price rows for the contract with the same open-query-copy-close pattern. Monetary
	 * columns such as PENALTY_AMOUNT, INSTALLMENT_AMOUNT and GRAND_TOTAL_PRICE reach the map as
	 * Strings, not numbers.
	 */
	private Vector LoadTableCONTRACT_RENT_PRICE(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_PRICE WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				// YEAR is read as a String, while EFFECTIVE_DATE, EXPIRED_DATE, DUE_END and
				// INSTALLMENT_END below are read as dates.
				table.put("YEAR", rs.getString("YEAR"));
				table.put("RENT_ITEM_CODE", rs.getString("RENT_ITEM_CODE"));
				table.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
				table.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
				table.put("PENALTY_AMOUNT", rs.getString("PENALTY_AMOUNT"));
				table.put("DUE_END", rs.getDate("DUE_END"));
				table.put("INSTALLMENT_END", rs.getDate("INSTALLMENT_END"));
				table.put("INSTALLMENT_AMOUNT", rs.getString("INSTALLMENT_AMOUNT"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("GRAND_TOTAL_PRICE", rs.getString("GRAND_TOTAL_PRICE"));
				table.put("EXCHANGE", rs.getString("EXCHANGE"));
				table.put("CURRENCY", rs.getString("CURRENCY"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the document rows for the contract, thirteen columns per row, with RECEIPT_DATE and
	 * DOCUMENT_DATE as dates and the rest as Strings.
	 */
	private Vector LoadTableCONTRACT_RENT_DOCUMENT(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_DOCUMENT WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("DOCUMENT_TYPE", rs.getString("DOCUMENT_TYPE"));
				// The map keys DOCUMETN_NO and DOCUMETN_SEQ repeat the column names exactly as
				// written, so any code reading this map must use the same spelling.
				table.put("DOCUMETN_NO", rs.getString("DOCUMETN_NO"));
				table.put("DOCUMETN_SEQ", rs.getString("DOCUMETN_SEQ"));
				table.put("DOCUMENT_DATE", rs.getDate("DOCUMENT_DATE"));
				table.put("DOCUMENT_PATH", rs.getString("DOCUMENT_PATH"));
				table.put("ASSIGN_ROLE", rs.getString("ASSIGN_ROLE"));
				table.put("OWNER_ROLE", rs.getString("OWNER_ROLE"));
				table.put("SHARED_TYPE", rs.getString("SHARED_TYPE"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("RECEIPT_DATE", rs.getDate("RECEIPT_DATE"));
				table.put("RECEIPT_BY", rs.getString("RECEIPT_BY"));
				table.put("STATUS", rs.getString("STATUS"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the guarantee rows for the contract; each map holds four String values, with
	 * GUARANTEE_AMT kept as text.
	 */
	private Vector LoadTableCONTRACT_RENT_GUARANTEE(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_GUARANTEE WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("GUARANTEE_TYPE", rs.getString("GUARANTEE_TYPE"));
				table.put("CONTRACT_NO", rs.getString("CONTRACT_NO"));
				table.put("GUARANTEE_AMT", rs.getString("GUARANTEE_AMT"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the appointment rows for the contract. The appointment date and time arrive
	 * separately, a Date under APPOINTMENT_DATE and a String under APPOINTMENT_TIME.
	 */
	private Vector LoadTableCONTRACT_RENT_APPOINTMENT(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_APPOINTMENT WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("APPOINTMENT_TYPE", rs.getString("APPOINTMENT_TYPE"));
				table.put("APPOINTMENT_NAME", rs.getString("APPOINTMENT_NAME"));
				table.put("APPOINTMENT_DATE", rs.getDate("APPOINTMENT_DATE"));
				table.put("APPOINTMENT_TIME", rs.getString("APPOINTMENT_TIME"));
				table.put("APPOINTMENT_RECEIVE", rs.getString("APPOINTMENT_RECEIVE"));
				table.put("APPOINTMENT_BY", rs.getString("APPOINTMENT_BY"));
				table.put("TELEPHONE", rs.getString("TELEPHONE"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the sublease rows for the contract, keyed per row by CUSTOMER_ID among other fields.
	 * DUE_END, INSTALLMENT_END, EFFECTIVE_DATE and EXPIRED_DATE are Dates and SUBLEASE_AMT is a
	 * String.
	 */
	private Vector LoadTableCONTRACT_RENT_SUBLEASE(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_SUBLEASE WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("CUSTOMER_ID", rs.getString("CUSTOMER_ID"));
				table.put("SUBLEASE_TYPE", rs.getString("SUBLEASE_TYPE"));
				table.put("DUE_END", rs.getDate("DUE_END"));
				table.put("INSTALLMENT_END", rs.getDate("INSTALLMENT_END"));
				table.put("SUBLEASE_AMT", rs.getString("SUBLEASE_AMT"));
				table.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
				table.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the penalty rows for the contract. The amount, EXCHANGE and CURRENCY values are all
	 * carried as Strings.
	 */
	private Vector LoadTableCONTRACT_RENT_PENALTY(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_PENALTY WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("PENALTY_TYPE", rs.getString("PENALTY_TYPE"));
				table.put("PENALTY_AMT", rs.getString("PENALTY_AMT"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("EXCHANGE", rs.getString("EXCHANGE"));
				table.put("CURRENCY", rs.getString("CURRENCY"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the charge rows for the contract. This is the same six-column shape as the penalty
	 * loader, with CHARGE_TYPE and CHARGE_AMT in place of the penalty fields.
	 */
	private Vector LoadTableCONTRACT_RENT_CHARGE(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_CHARGE WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("CHARGE_TYPE", rs.getString("CHARGE_TYPE"));
				table.put("CHARGE_AMT", rs.getString("CHARGE_AMT"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("EXCHANGE", rs.getString("EXCHANGE"));
				table.put("CURRENCY", rs.getString("CURRENCY"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the condition rows for the contract, eleven columns per row.
	 */
	private Vector LoadTableCONTRACT_RENT_CONDITION(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_CONDITION WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("RENT_TYPE", rs.getString("RENT_TYPE"));
				// DUE_DATE is read with getString, unlike the date columns in the other loaders,
				// so consumers receive text here, not a java.sql.Date.
				table.put("DUE_DATE", rs.getString("DUE_DATE"));
				table.put("OVERDUE_DAY", rs.getString("OVERDUE_DAY"));
				table.put("RENTCOST_TYPE", rs.getString("RENTCOST_TYPE"));
				table.put("INSTALLMENT_TYPE", rs.getString("INSTALLMENT_TYPE"));
				table.put("INSTALLMENT_NUM", rs.getString("INSTALLMENT_NUM"));
				table.put("REMARK", rs.getString("REMARK"));
				table.put("EXCHANGE", rs.getString("EXCHANGE"));
				table.put("CURRENCY", rs.getString("CURRENCY"));
				table.put("RENT_FORMULA_CODE", rs.getString("RENT_FORMULA_CODE"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Loads the form rows for the contract: form type, STATUS, IS_ACTIVE and ORGANIZE_ID, all as
	 * Strings.
	 */
	private Vector LoadTableCONTRACT_RENT_FORM(String CONT_RENT_ID) throws PCMSException { 
		
		//Prepare Statement 
		Vector vTable   = new Vector();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			//Connection
			conn = getConnection("jdbc/application");
			
			//Prepare SQL
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT * FROM CONTRACT_RENT_FORM WHERE CONT_RENT_ID = ?");
			logger.debug("SQL "+SQL);
			
			//Assign Statement
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			
			ps.setString(index++, CONT_RENT_ID);
	
			//Execute
			rs = ps.executeQuery();			
			while (rs.next()) {
			HashMap table = new HashMap();
					
				table.put("APP_FORM_TYPE", rs.getString("APP_FORM_TYPE"));
				table.put("STATUS", rs.getString("STATUS"));
				table.put("IS_ACTIVE", rs.getString("IS_ACTIVE"));
				table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
				
				vTable.add(table);
			
			}
		} catch (Exception e) {	
			logger.fatal("ERROR", e); 
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e); 
				throw new PCMSException(e.getLocalizedMessage());
			}
		}	
		return vTable;
	}
	
	
	/**
	 * Uses the caller's connection for all ten save steps and neither opens nor closes it, so
	 * committing or rolling back the whole application is the caller's responsibility. If a step
	 * throws, the steps after it do not run.
	 */
	@Override
	public void CreateApplication(String CONT_RENT_ID, HashMap data, String userName, Connection conn) throws PCMSException {
		// Starts empty and is handed to every save step in turn, so whatever one step records in
		// it is visible to the steps that follow. The order of the calls below therefore matters.
		HashMap<String, ArrayList<String>> keyStore = new HashMap<String, ArrayList<String>>();
		
		//Sequence APPLICATION //
		String applicationID = PCMSDaoFactory.getKeyDAO().getKeySequence("APPLICATION_ID_SEQ");
		logger.debug("SaveApplicationModel().applicationID.. "+applicationID);
		  
		  
		// The form is saved first and the assignment last; each call receives the whole data map
		// rather than a single list.
		saveTableAPPLICATION_FORM(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_CONDITION(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_CHARGE(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_PENALTY(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_SUBLEASE(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_APPOINTMENT(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_GUARANTEE(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_DOCUMENT(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_PRICE(applicationID, data, userName, keyStore, conn); 
		saveTableAPPLICATION_ASSIGNMENT(applicationID, data, userName, keyStore, conn); 	
	}

}
