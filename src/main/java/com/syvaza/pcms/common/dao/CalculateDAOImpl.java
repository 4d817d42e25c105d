/*
 * Evaluates a formula by having the database compute it in a one-row query on a connection from
 * jdbc/application, then closes the connection, result set and statement.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class CalculateDAOImpl extends ObjectDAO implements CalculateDAO {
	static Logger logger = Logger.getLogger(CalculateDAOImpl.class);
	public BigDecimal calculate(String FORMULA) throws PCMSException{
		// Returned as zero when no row comes back; a SQL NULL result comes back as null from
		// getBigDecimal.
		BigDecimal VALUE = BigDecimal.ZERO;
		Connection con = null ;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuilder SQL = new StringBuilder("");
			con = super.getConnection("jdbc/application");
			// The formula is spliced in as SQL text, so it must be a valid expression: formula 2*3
			// gives SELECT 2*3 VALUE FROM DUAL, which yields 6.
			SQL.append(" SELECT ").append(FORMULA).append(" VALUE FROM DUAL ");
			logger.debug("SQL "+SQL);
			ps = con.prepareStatement(SQL.toString());
			rs = ps.executeQuery();
			if(rs.next()) {
				VALUE = rs.getBigDecimal("VALUE");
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
		return VALUE;
	}
	
}
