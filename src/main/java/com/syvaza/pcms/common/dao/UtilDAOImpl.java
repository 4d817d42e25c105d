/*
 * Counts weekdays from a dd/MM/yyyy request date up to today, both ends included, by generating
 * the date series in the database and dropping Saturdays and Sundays.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class UtilDAOImpl extends ObjectDAO implements UtilDAO{
	static Logger logger = Logger.getLogger(UtilDAOImpl.class);

	public String getWORKINGDAY(String REQUEST_DATE) throws PCMSException{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String WORKINGDAY = "0";
		try {
			con = super.getConnection("jdbc/application");
			StringBuilder SQL = new StringBuilder("");
			SQL.append(" WITH T AS ( ");
			SQL.append(" SELECT TRUNC(TO_DATE(?,'dd/MM/yyyy')) + LEVEL-1 WORK_DATE ");
			// The series spans today minus the request date plus one day: a Friday request counted
			// the next Monday yields four dates, Friday to Monday.
			SQL.append(" FROM DUAL CONNECT BY LEVEL <= TRUNC(SYSDATE)-TO_DATE(?,'dd/MM/yyyy')+1 ");
			SQL.append(" ) ");
			SQL.append(" SELECT COUNT(1) CNT ");
			SQL.append(" FROM T ");
			// English day names keep the SAT and SUN test independent of session language; the
			// Friday-to-Monday example counts two.
			SQL.append(" WHERE TO_CHAR(WORK_DATE, 'DY', 'NLS_DATE_LANGUAGE=ENGLISH') NOT IN ('SUN', 'SAT') ");
			logger.debug("SQL "+SQL);
			ps = con.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, REQUEST_DATE);
			// The same date fills both placeholders, as series start and in its length.
			ps.setString(index++, REQUEST_DATE);
			rs = ps.executeQuery();
			if(rs.next()) {
				WORKINGDAY = rs.getString("CNT");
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
		return WORKINGDAY;
		
	};


}
