/*
 * For each given receive installment id found in RECEIVE_INSTALLMENT, builds one nested map
 * describing an UPDATE that sets STATUS on that row, keyed by RECEIVE_INSTALL_ID. The ids go into
 * an IN list with one bind placeholder each, so ids missing from the table produce no entry.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ReceiveInstallmentDAOImpl extends ObjectDAO implements
		ReceiveInstallmentDAO {
	private static final transient Logger logger = Logger
			.getLogger(ReceiveInstallmentDAOImpl.class);

	@Override
	public Vector getUpdateReceiveInstallmentByID(List<String> recInsIdList, String status)
			throws Exception {

		// An empty list returns an empty Vector before any connection is opened, because an IN
		// list with no values is not valid SQL.
		if (recInsIdList.size() == 0) {
			return new Vector();
		}

		StringBuilder conditionScript = new StringBuilder();

		// one bind placeholder per id
		for (String string : recInsIdList) {
			// Commas go only between placeholders; three ids give "?,?,?".
			if (conditionScript.length() > 0) {
				conditionScript.append(",");
			}
			conditionScript.append("?");
		}

		StringBuilder sqlScript = new StringBuilder();
		sqlScript.append(" SELECT RECEIVE_INSTALL_ID ");
		sqlScript.append(" FROM RECEIVE_INSTALLMENT ");
		sqlScript.append(
				new StringBuilder(" WHERE RECEIVE_INSTALL_ID IN (").append(conditionScript)
						.append(")").toString());

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			conn = getConnection("jdbc/application");

			String dSql = String.valueOf(sqlScript);

			logger.debug("[getUpdateReceiveInstallmentByID] sql statement");
			logger.debug(dSql);

			ps = conn.prepareStatement(dSql);
			int index = 1;
			// Ids are bound in list order, matching the placeholders one to one.
			for (String string : recInsIdList) {
				ps.setString(index++, string);
			}
			rs = ps.executeQuery();

			while (rs.next()) {

				// For id 42, each row yields {"UPDATE": {"RECEIVE_INSTALLMENT":
				// {"RECEIVE_INSTALL_ID": "42", "STATUS": status}, "MODULE_FIELD_KEY":
				// ["RECEIVE_INSTALL_ID"]}}.
				HashMap pageAction = new HashMap();
				HashMap tableMap = new HashMap();
				HashMap fieldMap = new HashMap();
				Vector<String> vModuleKey = new Vector();
				vModuleKey.add("RECEIVE_INSTALL_ID");
				
				result.add(pageAction);
				pageAction.put("UPDATE", tableMap);
				tableMap.put("RECEIVE_INSTALLMENT", fieldMap);
				
				tableMap.put("MODULE_FIELD_KEY", vModuleKey);
				// The id is read as an int and stored as its string form. Duplicate ids in the
				// list match each table row only once, so they add no duplicate entries.
				Integer recInstallId = rs.getInt("RECEIVE_INSTALL_ID");

				fieldMap.put("RECEIVE_INSTALL_ID", recInstallId.toString());
				fieldMap.put("STATUS", status);
			}
		} catch (Exception e) {
			// Query errors are logged and passed on to the caller.
			logger.error("[getUpdateReceiveInstallmentByID] ERROR", e);
			throw e;
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug(new StringBuilder("Return Adder EAF-Script: ").append(result.toString()).toString());
		return result;
	}

}
