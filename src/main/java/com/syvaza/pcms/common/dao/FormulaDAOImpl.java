/*
 * Reads formula definitions: getFormula returns the formula text for a code, and getVARIABLE
 * returns the variables registered under the same code. Each call opens its own connection from
 * jdbc/application. Before returning, it closes that connection along with its statement and
 * result set. Failures are logged and rethrown as PCMSException carrying only the message.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class FormulaDAOImpl extends ObjectDAO implements FormulaDAO {
	static Logger logger = Logger.getLogger(FormulaDAOImpl.class);
	public String getFormula(String FORMULA_CODE) throws PCMSException{
		// Stays null when no M_FORMULA_TYPE row has the code; if several rows match, only the
		// first one read is used.
		String FORMULA = null;
		Connection con = null ;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			con = super.getConnection("jdbc/application");
			SQL.append(" SELECT * FROM M_FORMULA_TYPE WHERE FORMULA_CODE = ?");
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = con.prepareStatement(SQL.toString());
			ps.setString(index++, FORMULA_CODE);
			rs = ps.executeQuery();
			if(rs.next()) {
				FORMULA = rs.getString("FORMULA");
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				super.closeConnection(con, rs, ps);
			}catch(Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return FORMULA;
	}
	
	public HashMap<String,HashMap<String,String>> getVARIABLE(String FORMULA_CODE) throws PCMSException{
		HashMap<String,HashMap<String,String>> VARIABLE = new HashMap<String,HashMap<String,String>>();
		Connection con = null ;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			con = super.getConnection("jdbc/application");
			SQL.append(" SELECT * FROM M_FORMULA_VARIABLE WHERE FORMULA_CODE = ?");
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = con.prepareStatement(SQL.toString());
			ps.setString(index++, FORMULA_CODE);
			rs = ps.executeQuery();
			while(rs.next()) {
				// Each row becomes a map of STATIC_VALUE, VARIABLE_TYPE, MODULE_ID and
				// PARAM_VALUE, stored under its VARIABLE_CODE.
				HashMap<String,String> data = new HashMap<String,String>();
				data.put("STATIC_VALUE", rs.getString("STATIC_VALUE"));
				data.put("VARIABLE_TYPE", rs.getString("VARIABLE_TYPE"));
				data.put("MODULE_ID", rs.getString("MODULE_ID"));
				data.put("PARAM_VALUE", rs.getString("PARAM_VALUE"));
				// A repeated VARIABLE_CODE overwrites the earlier row's map, so only the last one
				// read survives; with no rows the result is an empty map, not null.
				VARIABLE.put(rs.getString("VARIABLE_CODE"), data);
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				super.closeConnection(con, rs, ps);
			}catch(Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return VARIABLE;
	}
	
}
