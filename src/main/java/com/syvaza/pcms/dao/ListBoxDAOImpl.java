/*
 * Reads code and description pairs, or a single description, from a database table for list boxes,
 * building the SQL text from the caller's table and column names and binding only the values as
 * parameters. Both methods take the "jdbc/application" connection from the inherited ObjectDAO
 * helper and run one query. They release the connection, result set and statement through
 * closeConnection in a finally block, and log any failure and rethrow it as PCMSException with the
 * original message.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.ListBoxDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ListBoxDAOImpl extends ObjectDAO implements ListBoxDAO {
	Logger logger = Logger.getLogger(ListBoxDAOImpl.class);

	/**
	 *********************
	 * Desc: get  data ListBox
	 * @param table :table query
	 * @param codeField : field code
	 * @param descField : field description
	 * @param list : block code field for query
	 * @return Vector
	 * @throws PCMSException
	 *********************
	 */
	public Vector<ListBoxDataM> getListBox(String table, String codeField, String descField,ArrayList<String> list) throws PCMSException{

		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        //block get data
        Vector<ListBoxDataM> vect = new Vector<ListBoxDataM>();
        ListBoxDataM dataM = null;
        // Holds the list element currently being bound.
        String code = "";
        
		try {
			 StringBuilder SQL = new StringBuilder("");        
	        conn = getConnection("jdbc/application");

	        SQL.append(" SELECT ").append(codeField).append(" ,").append(descField);
	       
	        SQL.append(" FROM ");
	        SQL.append(table).append(" ");
	        
	        // Only a non-empty list adds the IN filter; a null or empty list selects every row of
	        // the table.
	        if(list != null && list.size()>0){
	        	SQL.append(" WHERE ").append(codeField).append(" IN (");
	        	// One placeholder per element, so three codes give "IN (?,?,?)".
	        	for (int i = 0; i < list.size(); i++) {
	        		if(i==0){
	        			SQL.append("?");
	        		}else{
	        			SQL.append(",?");
	        		}
				}
	        	SQL.append(" ) ");	        	
	        }
	       
	        logger.debug("SQL "+SQL);

	        // JDBC parameter indexes start at 1 and advance once per bound value, in list order.
	        int index = 1;

	        ps = conn.prepareStatement(SQL.toString());
	        
	        // Uses the same guard as the SQL building, so the number of bound values equals the
	        // number of placeholders.
	        if(list != null && list.size()>0){
	        	for (int i = 0; i < list.size(); i++) {
	        		code = list.get(i);
		        	ps.setString(index++, code);        		    
				}
	        }
	        
	        rs = ps.executeQuery();
	        while(rs.next()){
	        	dataM = new ListBoxDataM();
	        	// Values are read back by the same names used in the SELECT list.
	        	dataM.setCode(rs.getString(codeField));
	        	dataM.setDesc(rs.getString(descField));
	        	vect.add(dataM);
	        }
		} catch (Exception e) {
			logger.fatal("ERROR",e);
			// Only the message of the original exception is carried over.
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try {
				// Runs after both success and failure; a failure while closing is also reported as
				// PCMSException.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		// An empty vector means no rows matched.
		return vect;
	}

	/**
	 *********************
	 * Desc: get description  data ListBox
	 * @param table :table query
	 * @param desc : description field
	 * @param where : where code field
	 * @param param1 : block query
	 * @return String
	 * @throws PCMSException
	 *********************
	 */
	public String getNAME(String table, String desc,String where,String param1) throws PCMSException{

		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        //block get data
        String NAME = null;
        
		try {
	        conn = getConnection("jdbc/application");
	        StringBuilder SQL = new StringBuilder("");

	        // The description column is aliased NAME so it can be read by a fixed label whatever
	        // desc is.
	        SQL.append(" SELECT ").append(desc).append(" NAME ");
	       
	        SQL.append(" FROM ");
	        SQL.append(table);
	        SQL.append(" WHERE ");
        	// where names the column, and param1 is the only bound value.
        	SQL.append(where).append(" = ? ");

	        int index = 1;

	        ps = conn.prepareStatement(SQL.toString());
	        
	      	ps.setString(index++, param1);
	      	
	        rs = ps.executeQuery();
	        // Only the first row is used, and there is no ORDER BY; NAME stays null when nothing
	        // matches.
	        if(rs.next()){
	        	NAME = rs.getString("NAME");
	        }
		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return NAME;
	}
}
