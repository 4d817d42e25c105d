package com.syvaza.rms.cache.service;

import java.io.Serializable;

/**
 * One METABCACHE entry: the cache class name, its database type and the SQL that loads it.
 */
public class MetabCacheM implements Serializable {
	private String className;
	/**
	 * dbType is a primitive int, so an unset value reads 0 rather than null.
	 */
	private int dbType;
	private String sql;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
