/*
 * Writes one value into a table and column chosen per module. EngineSave supplies the table, the
 * key column and the update column for the module ID, and a two-parameter UPDATE sets the value on
 * rows matching the key. The caller's connection stays open, so commit and closing remain with the
 * caller; only the statement is closed here.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class EngineSaveDAOImpl extends ObjectDAO implements EngineSaveDAO {
	static Logger logger = Logger.getLogger(EngineSaveDAOImpl.class);
	public void update(String moduleID, String keyID, String value,Connection con) throws PCMSException{
		PreparedStatement ps = null;
		EngineSave engine = new EngineSave();
		HashMap<String,String> module = engine.get(moduleID);
		String TABLE_ID = module.get("TABLE_ID");
		String FIELD_KEY = module.get("FIELD_KEY");
		String FIELD_UPDATE = module.get("FIELD_UPDATE");
		logger.debug("TABLE_ID "+TABLE_ID);
		logger.debug("FIELD_KEY "+FIELD_KEY);
		logger.debug("FIELD_UPDATE "+FIELD_UPDATE);
		try {
			StringBuilder SQL = new StringBuilder("");
			// For TABLE_ID T, FIELD_UPDATE F and FIELD_KEY K this builds UPDATE T SET F = ? WHERE
			// K = ?; every row whose key matches is updated, and none if nothing matches.
			SQL.append(" UPDATE ").append(TABLE_ID).append(" SET ").append(FIELD_UPDATE).append(" = ? ");
			SQL.append(" WHERE ").append(FIELD_KEY).append(" = ? ");
			logger.debug("SQL "+SQL);
			ps = con.prepareStatement(SQL.toString());
			int index = 1;
			ps.setString(index++, value);
			ps.setString(index++, keyID);
			ps.executeUpdate();
		}catch(Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally {
			try {
				super.closeConnection(ps);
			}catch(Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
	
}
