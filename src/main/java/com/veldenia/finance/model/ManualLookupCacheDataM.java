package com.veldenia.finance.model;

import com.syvaza.cache.data.CacheDataM;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

/**
 * One lookup cache loaded by ManualLookupCache from the SQL of its METABCACHE row. Each row of the
 * result becomes a CacheDataM: the first column is the code, the second the short description and
 * a third, when the SQL selects one, the quantity.
 */
public class ManualLookupCacheDataM {
	private String className;
	private String sql;
	private Vector cacheObjects = new Vector();

	/**
	 * Reads every row left in rs and replaces the cached list with them, so an empty result leaves
	 * an empty Vector. A one-column SQL gives codes only, and columns after the third are ignored.
	 * A NULL quantity reads as 0, as getDouble returns it.
	 */
	public void populateCacheObjects(ResultSet rs) throws SQLException {
		Vector objects = new Vector();
		ResultSetMetaData metaData = rs.getMetaData();
		int columnCount = metaData.getColumnCount();
		while (rs.next()) {
			CacheDataM dataM = new CacheDataM();
			dataM.setCode(rs.getString(1));
			if (columnCount > 1) {
				dataM.setShortDesc(rs.getString(2));
			}
			if (columnCount > 2) {
				dataM.setQty(rs.getDouble(3));
			}
			objects.add(dataM);
		}
		// The list is swapped in only after all rows are read, so an SQLException partway through
		// keeps the previous list.
		cacheObjects = objects;
	}

	public Vector getCacheObjects() {
		return cacheObjects;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
