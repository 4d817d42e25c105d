package com.syvaza.pcms.service.dao;

import com.syvaza.pcms.exception.PCMSException;

import java.util.HashMap;
import java.util.Vector;

public interface ServiceUtilDAO {
	
	/**
	 * Builds the next key for a field and module: the configured prefix, then the next sequence
	 * value, then the postfix.
	 */
	public String generateIdSeq(String key, String moduleId)throws Exception;
	
	/**
	 * @param key
	 * @param moduleId
	 * @return String Current ID SEQUENCE
	 * @throws Exception
	 * @deprecated get current generated id 
	 */
	@Deprecated
	public String getCurrentIdSeq(String key, String moduleId) throws Exception;
	
	/**
	 * Runs the given SQL text as is and returns one map per row, keyed by column name.
	 */
	public Vector<HashMap> loadSqlResult(String sql) throws PCMSException;

	/**
	 * Wraps each row of the query as an UPDATE action for the given table.
	 */
	public Vector createLoadUpdateResult(String tableID, String sql);
	
}
