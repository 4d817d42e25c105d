/*
 * Keeps a static map from cache name to a vector of cached objects loaded from the database. Each
 * METABCACHE row gives a CLASSNAME and a CS_SQL query. The query is run, the class with that name
 * in the cache package is instantiated as a ManualLookupCacheDataM and fed the result set, and its
 * objects are stored under CLASSNAME. A connection is taken from the JNDI data source for each
 * load and closed afterwards. startup and getCacheStructure use the started flag so the full load
 * happens once, while refreshCache reloads one named cache on demand.
 */
package com.veldenia.finance;

import com.syvaza.rms.cache.service.MetabCacheM;
import com.syvaza.rms.cache.service.TableLookupCacheDataM;
import com.veldenia.finance.model.ManualLookupCacheDataM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ManualLookupCache {
	private static Logger logger = Logger.getLogger(ManualLookupCache.class);
	// cache name (CLASSNAME) --> Vector of cache objects
	static HashMap cacheStructure = new HashMap();
	/**
	 * One shared connection is used by every method; the public methods are synchronized so that
	 * only one call uses it at a time.
	 */
	static Connection conn = null;
	/**
	 * Set to true by startup and getCacheStructure after their first full load. refreshAll itself
	 * leaves it alone, so direct refreshAll calls do not affect it.
	 */
	static boolean started = false;
	
	/**
	 * Prefixed to CLASSNAME to form the class to instantiate; for example, CLASSNAME "X" gives
	 * com.veldenia.finance.cache.X.
	 */
	final static String CACHE_PACKAGE_NAME = "com.veldenia.finance.cache.";
	final static String META_CACHE_TABLE = "METABCACHE";
	final static String DB_SCHEMA = "";

	/**
	 * Does the full load at most once; calls after started is true do nothing.
	 */
	public static synchronized void startup() throws SQLException {
		if (!started) {
			if (conn == null) {
				setConnection();
			}
			refreshAll();
			System.out.println("*****End refreshAll *****");
			if (conn != null)
				closeConnection();
			started = true;
		}
	}

	/**
	 * Reloads only the cache whose CLASSNAME matches, leaving every other entry in the map as it
	 * was.
	 */
	public static synchronized void refreshCache(String cacheName) {
		setConnection();
		refresh(cacheName);
		closeConnection();
		 
	}

	/**
	 * Returns null when nothing was loaded under cacheName.
	 */
	public static synchronized Vector fetch(String cacheName, String brokerId) {
		if (cacheStructure == null) {
			refreshAll();

		}

		return ((Vector) cacheStructure.get(cacheName));
	}

	public static synchronized void refreshAll() {
		System.out.println("***** refreshAll Scheduler *****");
		try {
			setConnection();
			PreparedStatement ps = null;
			String dSql = null;
			ResultSet rs = null;
			dSql = "select * from " + DB_SCHEMA + META_CACHE_TABLE;
			// A scroll-insensitive, read-only cursor, read once from start to end.
			ps = conn.prepareStatement(dSql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			rs = ps.executeQuery();
			int dbType = 0;
			String sql = "";
			ResultSet resultSet = null;
			PreparedStatement ps2 = null;
			TableLookupCacheDataM model = null;
			Vector metabCacheMs = new Vector();

			// Every row becomes one descriptor, and dbType is always set to 1 whatever the row
			// holds.
			while (rs.next()) {
				System.out.println("Cursor Metab Cache >>>>>" + rs.getRow());
				String key = rs.getString("CLASSNAME");
				dbType = 1;
				sql = rs.getString("CS_SQL");
				MetabCacheM metabCacheM = new MetabCacheM();
				metabCacheM.setClassName(key);
				metabCacheM.setDbType(dbType);
				metabCacheM.setSql(sql);
				metabCacheMs.add(metabCacheM);
				System.out.println("key = " + key + " sql = " + sql);

			}
			ps.close();
			// All descriptors are collected first, then populated while the same connection is
			// still open; the finally block closes it only afterwards.
			populateCache(metabCacheMs);
		}

		catch (SQLException e) {
			// A query failure is logged and swallowed, so the map keeps its previous contents.
			logger.error("MetaDataCache>>Error querying from "
					+ META_CACHE_TABLE + " table>>", e);
		}

		finally {
			if (conn != null) {
				closeConnection();
			}
		}
	}

	/**
	 * Needs conn to be already open; refreshCache opens it before calling and closes it after.
	 */
	private static void refresh(String cacheName) {

		PreparedStatement ps = null;
		String dSql = null;
		ResultSet rs = null;
		int dbType = 0;
		String sql = "";
		ResultSet resultSet = null;
		PreparedStatement ps2 = null;
		TableLookupCacheDataM model = null;
		Vector metabCacheMs = new Vector();
		try {

			dSql = "select * from " + DB_SCHEMA + META_CACHE_TABLE
					+ " where CLASSNAME= ? ";

			ps = conn.prepareStatement(dSql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			// The cache name is bound as a parameter rather than joined into the SQL text.
			ps.setString(1, cacheName);

			rs = ps.executeQuery();

			while (rs.next()) {
				dbType = 1;
				sql = rs.getString("CS_SQL");
				MetabCacheM metabCacheM = new MetabCacheM();
				metabCacheM.setClassName(cacheName);
				metabCacheM.setDbType(dbType);
				metabCacheM.setSql(sql);
				metabCacheMs.add(metabCacheM);
			}

			rs.close();
			ps.close();
			populateCache(metabCacheMs);
		}

		catch (SQLException e) {
			logger.error("MetaDataCache>>Error querying from "
					+ META_CACHE_TABLE + " table>>", e);
		}
	}

	private static void populateCache(Vector metabCacheMs) {

		// A null vector does nothing, and an empty one skips the loop.
		if (metabCacheMs == null) {
			return;
		}

		ResultSet resultSet = null;
		Statement statement = null;
		ManualLookupCacheDataM model1 = null;
		for (int i = 0; i < metabCacheMs.size(); i++) {
			try {
				MetabCacheM metabCacheM = (MetabCacheM) metabCacheMs.get(i);
				String key = metabCacheM.getClassName();
				int dbType = metabCacheM.getDbType();
				String sql = metabCacheM.getSql();
				// Each descriptor gets its own statement, closed in the finally block, so one
				// failing entry does not stop the rest of the loop.
				statement = conn.createStatement();
				resultSet = statement.executeQuery(sql);
				// Only entries with both a class name and an SQL text are stored.
				if (key != null && sql != null) {
					logger.info("Class : " + CACHE_PACKAGE_NAME + key);
					Class.forName(CACHE_PACKAGE_NAME + key).newInstance();
					// The class needs a public no-argument constructor and must be a
					// ManualLookupCacheDataM. Otherwise the error is logged by the handlers below
					// and that entry is skipped.
					model1 = ((ManualLookupCacheDataM) Class.forName(
							CACHE_PACKAGE_NAME + key).newInstance());
	
					model1.setClassName(CACHE_PACKAGE_NAME + key);
					model1.setSql(sql);
	
					model1.populateCacheObjects(resultSet);
					
	
					Vector cacheResult1 = model1.getCacheObjects();
	
					// put replaces any earlier vector under the same key, so a reload swaps each
					// cache whole.
					cacheStructure.put(key, cacheResult1);
	
				}
			}

			catch (ClassNotFoundException e) {
				// A missing cache class is logged by message only, and the loop goes on to the
				// next entry.
				logger.error("ClassNotFoundException error>> " + e.getMessage());
			} catch (Exception e) {
				logger.error("Error>> ", e);
			} finally {
				try {

					if (resultSet != null) {
						resultSet.close();
					}

					if (statement != null) {
						statement.close();
					}
				} catch (Exception e) {
					logger.error("Finally Error>> ", e);
				}

			}
		}
		return;
	}

	private static void setConnection() {
		try {
			System.out.println("***** setConnection *****");
			 InitialContext ctxt = new InitialContext();
			
		     // The data source is looked up under the application's JNDI name.
		     DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
		     
		     conn = ds.getConnection();
			System.out.println("***** End setConnection *****" + conn);
		} catch (Exception e) {
			// On failure conn keeps whatever value it held before.
			logger.error("Error : ", e);
		}
	}

	private static void closeConnection() {
		try {
			conn.close();
		} catch (SQLException s) {
			logger.error("MetaDataCache>>Error closing connection>>", s);
		}
	}

	/**
	 * Returns the live map itself, so callers see later refreshes.
	 */
	public static synchronized HashMap getCacheStructure() {
		// Lazily loads on first access. The method is synchronized, so only the first call refreshes.
		if (!started) {
			refreshAll();
			started = true;
		}
		return cacheStructure;
	}
	
}
