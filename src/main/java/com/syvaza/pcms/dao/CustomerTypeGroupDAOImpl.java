/*
 * Keeps CUSTOMER_GROUP_TYPE rows in step with an in-memory map of customers to personal types, and
 * finds types to add by counting references in other tables. saveTableCUSTOMER_GROUP_TYPE walks
 * each customer and type and tries an UPDATE of the row. When no row changed, it inserts one with
 * a new sequence key. It then deletes that customer's rows whose type belongs to the given modules
 * but was not among the saved keys. The save steps use the caller's connection and close only
 * their statements, so commit and rollback stay with the caller, while LookupTable opens and
 * closes its own connection. CustomerLogic maps a table ID to its TYPE, KEY and REF values.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.logic.CustomerLogic;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CustomerTypeGroupDAOImpl extends ObjectDAO implements CustomerTypeGroupDAO {

	static Logger logger = Logger.getLogger(CustomerTypeGroupDAOImpl.class);
	
	public CustomerTypeGroupDAOImpl() {}
	
	/**
	 * hCustomer maps customer ID to type key to rows, and module lists the table IDs whose types
	 * may be deleted when they are absent.
	 */
	public void saveTableCUSTOMER_GROUP_TYPE(HashMap<String, HashMap<String, Vector<CustomerTypeGroupDataM>>> hCustomer, 
			ArrayList<String> module, Connection conn) throws PCMSException {
		if (!Util.empty(hCustomer)) {
			for (String customerID : hCustomer.keySet()) {
				logger.debug("customerID >> "+customerID);
				ArrayList<String> key = new ArrayList<String>();
				HashMap<String, Vector<CustomerTypeGroupDataM>> hType = hCustomer.get(customerID);
				if (!Util.empty(hType)) {
					// updateRow holds the executeUpdate count, and 0 means no row matched this
					// customer and personal type.
					double updateRow = 0;
					
					for (String typeID : hType.keySet()) {
						Vector<CustomerTypeGroupDataM> vCustomer = hType.get(typeID);
						if (!Util.empty(vCustomer)) {
							for (CustomerTypeGroupDataM customerM : vCustomer) {
								updateRow = updateTableCUSTOMER_GROUP_TYPE(customerID, customerM, conn);
								if (updateRow==0) {
									// The new key is drawn through KeyDAO, which opens its own
									// connection, so it is not taken on the caller's connection.
									String customerTypeID = PCMSDaoFactory.getKeyDAO().getKeySequence("CUSTOMER_TYPE_ID_SEQ");
									logger.debug("customerTypeID "+customerTypeID);
									customerM.setCustomerTypeID(customerTypeID);
									createTableCUSTOMER_GROUP_TYPE(customerM, conn);
								}
							}
							// A type is recorded as present only when its vector is non-empty. For
							// example, if types A and B are in the module types and B maps to an
							// empty vector, key holds only A, so B's rows are deleted below.
							key.add(typeID);
						}
					}
					
				}
				// The delete runs for every customer key, including one whose type map is empty,
				// and then key is empty.
				deleteTableCUSTOMER_GROUP_TYPE(customerID, key, module, conn);
			}
		}
	}
	
	/**
	 * Removes a customer's rows whose personal type is one of the module types but not one of the
	 * kept keys.
	 */
	private void deleteTableCUSTOMER_GROUP_TYPE(String customerID,
			ArrayList<String> key, ArrayList<String> module, Connection conn) throws PCMSException {
		PreparedStatement ps = null;
		try {
			ArrayList<String> type = new ArrayList<String>();
			CustomerLogic Logic = new CustomerLogic();
			// Each module table ID becomes its personal type through CustomerLogic, in list order,
			// which is also the order the values are bound below.
			for(String tableID : module){
				type.add(Logic.get(tableID, "TYPE"));
			}
			
			StringBuilder SQL = new StringBuilder("");
			SQL.append(" DELETE CUSTOMER_GROUP_TYPE ");
			SQL.append(" WHERE CUSTOMER_ID = ? ");
			// The bindings below must follow the order of the clauses: the customer ID at 1, then
			// the IN values, then the NOT IN values.
			SQL.append(StatementIN(type,"AND PERSONAL_TYPE"));
			SQL.append(StatementNotIN(key,"AND PERSONAL_TYPE"));
			logger.debug("SQL "+SQL);
			
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, customerID);
			// setPreparedStatement returns the next free index, which is then used for the key
			// values.
			index = setPreparedStatement(index, ps, type);
			index = setPreparedStatement(index, ps, key);
			ps.executeUpdate();
			
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		
	}

	/**
	 * Inserts one row, whose CustomerTypeID must already be set from the sequence; both date
	 * columns take the database's SYSDATE.
	 */
	private void createTableCUSTOMER_GROUP_TYPE(CustomerTypeGroupDataM customerM, Connection conn) throws PCMSException{
		PreparedStatement ps = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			SQL.append(" INSERT INTO CUSTOMER_GROUP_TYPE ");
			SQL.append(" (CUSTOMER_TYPE_ID,CUSTOMER_ID,PERSONAL_TYPE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
			SQL.append(" VALUES(?,?,?,?,?,SYSDATE,?,SYSDATE)");
			logger.debug("SQL "+SQL);
			
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, customerM.getCustomerTypeID());
			ps.setString(index++, customerM.getCustomerID());
			ps.setString(index++, customerM.getPersonalType());
			ps.setString(index++, customerM.getOrganizeID());
			ps.setString(index++, customerM.getCreateBy());
			ps.setString(index++, customerM.getUpdateBy());
			ps.executeUpdate();
			
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Touches only the audit columns, so the returned row count serves the caller as a test of
	 * whether the customer and type row exists.
	 */
	private double updateTableCUSTOMER_GROUP_TYPE(String customerID,
			CustomerTypeGroupDataM customerM, Connection conn) throws PCMSException {
		double updateRow = 0;
		PreparedStatement ps = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			SQL.append(" UPDATE CUSTOMER_GROUP_TYPE SET UPDATE_BY= ? ,UPDATE_DATE = SYSDATE ");
			SQL.append(" WHERE CUSTOMER_ID = ? AND PERSONAL_TYPE = ? ");
			logger.debug("SQL "+SQL);
			
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, customerM.getUpdateBy());
			ps.setString(index++, customerID);
			ps.setString(index++, customerM.getPersonalType());
			updateRow = ps.executeUpdate();
			
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return updateRow;
	}
	
	/**
	 * Counts rows in tableID whose key column differs from keyID and whose reference column equals
	 * refID, and when any are found, it appends that table's type to cusVect with no
	 * CustomerTypeID set.
	 */
	public void LookupTable(Vector<CustomerTypeGroupDataM> cusVect, String keyID, String refID, String orgID, String userName,
			String tableID) throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
				
		try {
			CustomerLogic logic = new CustomerLogic();
			String keyColumn = logic.get(tableID, "KEY");
			String refColumn = logic.get(tableID, "REF");
			if (Util.empty(keyColumn) || Util.empty(refColumn)) {
				// This exception is caught by the handler below and rethrown as a new
				// PCMSException with the same message, before any connection is opened.
				throw new PCMSException("Unknown table " + tableID);
			}
			conn = getConnection("jdbc/application");
			
			StringBuilder SQL = new StringBuilder("");
			// Table and column names cannot be bind parameters, so they are joined into the text,
			// while the table ID, key and reference values are bound. Because COUNT has no GROUP
			// BY, the query returns exactly one row.
			SQL.append(" SELECT COUNT(1) CNT, ? TABLE_ID ");
			SQL.append(" FROM "+tableID+" ");
			SQL.append(" WHERE "+keyColumn+" <> ? ");
			SQL.append(" AND "+refColumn+" = ? ");
			logger.debug("SQL "+SQL);
			
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, tableID);
			ps.setString(index++, keyID);
			ps.setString(index++, refID);
			rs = ps.executeQuery();

			CustomerTypeGroupDataM dataM = null;
			while (rs.next()) {
				if(rs.getInt("CNT") > 0){
					String type = logic.get(rs.getString("TABLE_ID"), "TYPE");
					// For example, if two rows reference refID, CNT is 2 and the table's type is
					// added only when it is non-empty and equalType returns false for cusVect.
					if(!Util.empty(type) && !logic.equalType(cusVect,type)){
						dataM = new CustomerTypeGroupDataM();
						dataM.setPersonalType(type);
						dataM.setCustomerID(refID);
						dataM.setOrganizeID(orgID);
						dataM.setCreateBy(userName);
						dataM.setUpdateBy(userName);
						cusVect.add(dataM);
					}
				}
			}
			
		} catch (Exception e) {
			logger.fatal("ERROR", e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn,rs,ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
}
