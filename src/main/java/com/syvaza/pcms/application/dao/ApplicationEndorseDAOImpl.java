/*
 * Records an audit trail of changes to an application. For each recognised field key in the
 * incoming map, one row holding that field's old and new value is inserted into
 * APPLICATION_ENDORSE. saveApp_Endorse reads the new values from one map and the previous values
 * from a Vector of three maps, and runs all inserts on one connection. For each row it first asks
 * getApp_Endorse_Seq for a fresh id, which that method draws from a database sequence over a
 * connection of its own. Date fields pass through ConvertStringtoSQLDate before binding, while the
 * other fields' old and new values are bound as text.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Data-access implementation for endorsement rows, built on the connection helpers inherited from
 * ObjectDAO (getConnection by JNDI-style name, closeConnection). It holds no instance state, so a
 * new instance behaves the same as any other.
 */
public class ApplicationEndorseDAOImpl extends ObjectDAO implements ApplicationEndorseDAO {
	/**
	 * One logger shared by every instance. It is used for debug tracing of keys and SQL and for
	 * fatal errors while closing connections.
	 */
	static Logger logger = Logger.getLogger(ApplicationEndorseDAOImpl.class);

	/**
	 * Writes one APPLICATION_ENDORSE row for each key of dataValue that matches one of the handled
	 * field names. The old value comes from the matching map in oldResult. dataValue must also
	 * carry APPLICATION_ID, ORGANIZE_ID and CREATE_BY, because every branch reads them. Those
	 * three keys match no branch themselves, so they never produce a row of their own.
	 */
	@Override
	public void saveApp_Endorse(HashMap dataValue, Vector oldResult) throws PCMSException {
		Connection conn = null;
		ResultSet rs = null;
		HashMap AppFromHashMap = new HashMap();
		HashMap FromInsHashMap = new HashMap();
		HashMap AppPriceHashMap = new HashMap();
		// The Vector is positional: index 0 holds application values (dates, numbers, status,
		// policy fields), index 1 holds insurance values and index 2 holds price values. These
		// reads sit outside the try, so a short Vector or a non-HashMap element throws its runtime
		// exception unwrapped, before any connection is opened.
		AppFromHashMap = (HashMap) oldResult.get(0);
		FromInsHashMap = (HashMap) oldResult.get(1);
		AppPriceHashMap = (HashMap) oldResult.get(2);

		// Used only to obtain sequence values. Each getApp_Endorse_Seq call opens and closes its
		// own connection, separate from conn below.
		ApplicationEndorseDAO aplicationEndorseDAO = new ApplicationEndorseDAOImpl();
		try {
			// This single connection serves every insert in the loop and is closed in the finally
			// block whatever the outcome.
			conn = getConnection("jdbc/application");
			// HashMap key order is unspecified, so the order in which rows are inserted, and
			// therefore which row gets the lower sequence id, does not follow any field order.
			// Example: with keys STATUS and POLICY_NO, either row may be written first.
			Iterator itr1 = dataValue.keySet().iterator();
			// one endorsement row (old value / new value) per changed field
			while (itr1.hasNext()) {
				String key1 = (String) itr1.next();
				System.out.println("String key1   :    " + key1);
				// Every key is traced, including the ones that match no branch and so write
				// nothing.
				logger.debug("[while(itr1.hasNext())] key1 CLASS ApplicationEndorseDAOImpl   :" + key1);
				// APPLICATION_DATE and the two branches after it are the only ones that bind
				// OLD_VALUE and NEW_VALUE as SQL dates rather than text. A key missing from either
				// map makes toString throw NullPointerException, which the catch below wraps.
				if (key1.equals("APPLICATION_DATE")) {
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					// The id is drawn before the insert runs. The sequence value is consumed even
					// if the later insert fails, so ids in the table can have gaps.
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					// Both sides use the same yyyy-MM-dd parsing, so the stored old and new values
					// are directly comparable dates.
					Date APPLICATION_DATE_OLD = this
							.ConvertStringtoSQLDate(AppFromHashMap.get("APPLICATION_DATE").toString());
					Date APPLICATION_DATE_NEW = this
							.ConvertStringtoSQLDate(dataValue.get("APPLICATION_DATE").toString());
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					// Only the first eight columns are bound. The EFFECTIVE_DATE, CREATE_DATE,
					// RECORD_DATE and UPDATE_DATE columns take the database clock at insert time.
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					System.out.println("DSQL    ==============>   :    " + dsql);
					ps = conn.prepareStatement(dsql);
					// Parameters in order: 1 new endorsement id, 2 application id, 3 field label,
					// 4 old value, 5 new value, 6 organisation id, 7 creator, 8 updater.
					ps.setInt(1, seq);
					// APPLICATION_ID and ORGANIZE_ID must be integer text. Anything else throws
					// NumberFormatException, which the catch below rethrows as a PCMSException.
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					// A fixed label stored in FIELD_NAME to identify which field changed. Each
					// branch binds its own label here instead of the map key.
					ps.setString(3, "\u00e0\u00b8\u00a7\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6\u00e0\u00b8\u00a3\u00e0\u00b8\u00b1\u00e0\u00b8\u0161\u00e0\u00b8\u201a\u00e0\u00b9\u2030\u00e0\u00b8\u00ad\u00e0\u00b8\u00a1\u00e0\u00b8\u00b9\u00e0\u00b8\u00a5");
					ps.setDate(4, APPLICATION_DATE_OLD);
					ps.setDate(5, APPLICATION_DATE_NEW);
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					// The same CREATE_BY value fills both CREATE_BY and UPDATE_BY, since a freshly
					// inserted audit row has been touched by one user.
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					// Runs the insert through executeQuery on the shared connection. No result set
					// is read from it.
					ps.executeQuery();
				} else if (key1.equals("EFFECTIVE_DATE")) {
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					Date EFFECTIVE_DATE_OLD = this
							.ConvertStringtoSQLDate(AppFromHashMap.get("EFFECTIVE_DATE").toString());
					Date EFFECTIVE_DATE_NEW = this
							.ConvertStringtoSQLDate(dataValue.get("EFFECTIVE_DATE").toString());
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u00a7\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6\u00e0\u00b9\u20ac\u00e0\u00b8\u00a3\u00e0\u00b8\u00b4\u00e0\u00b9\u02c6\u00e0\u00b8\u00a1\u00e0\u00b8\u2022\u00e0\u00b9\u2030\u00e0\u00b8\u2122");
					ps.setDate(4, EFFECTIVE_DATE_OLD);
					ps.setDate(5, EFFECTIVE_DATE_NEW);
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("EXPIRED_DATE")) {

					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					Date EXPIRED_DATE_OLD = this
							.ConvertStringtoSQLDate(AppFromHashMap.get("EXPIRED_DATE").toString());
					Date EXPIRED_DATE_NEW = this
							.ConvertStringtoSQLDate(dataValue.get("EXPIRED_DATE").toString());
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u00a7\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6\u00e0\u00b8\u00aa\u00e0\u00b8\u00b4\u00e0\u00b9\u2030\u00e0\u00b8\u2122\u00e0\u00b8\u00aa\u00e0\u00b8\u00b8\u00e0\u00b8\u201d");
					ps.setDate(4, EXPIRED_DATE_OLD);
					ps.setDate(5, EXPIRED_DATE_NEW);
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("APPLICATION_NO")) {
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b9\u20ac\u00e0\u00b8\u00a5\u00e0\u00b8\u201a\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6\u00e0\u00b9\u0192\u00e0\u00b8\u0161\u00e0\u00b8\u00a3\u00e0\u00b8\u00b1\u00e0\u00b8\u0161\u00e0\u00b8\u00a3\u00e0\u00b8\u00ad\u00e0\u00b8\u2021");
					// The old value is read from the application map at index 0, the same source
					// used by STATUS, POLICY_NO and POLICY_YEAR.
					ps.setString(4, AppFromHashMap.get("APPLICATION_NO").toString());
					ps.setString(5, dataValue.get("APPLICATION_NO").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("STATUS")) {
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u00aa\u00e0\u00b8\u2013\u00e0\u00b8\u00b2\u00e0\u00b8\u2122\u00e0\u00b8\u00b0");
					ps.setString(4, AppFromHashMap.get("STATUS").toString());
					ps.setString(5, dataValue.get("STATUS").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("POLICY_NO")) {
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b9\u20ac\u00e0\u00b8\u00a5\u00e0\u00b8\u201a\u00e0\u00b8\u2014\u00e0\u00b8\u00b5\u00e0\u00b9\u02c6\u00e0\u00b8\ufffd\u00e0\u00b8\u00a3\u00e0\u00b8\u00a1\u00e0\u00b8\u02dc\u00e0\u00b8\u00a3\u00e0\u00b8\u00a3\u00e0\u00b8\u00a1\u00e0\u00b9\u0152");
					ps.setString(4, AppFromHashMap.get("POLICY_NO").toString());
					ps.setString(5, dataValue.get("POLICY_NO").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("POLICY_YEAR")) {
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					// Only this branch logs its SQL text at debug level, which helps when tracing
					// which statement a failure came from.
					logger.debug("[POLICY_YEAR dsql] key1 CLASS ApplicationEndorseDAOImpl dsql   :" + dsql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u203a\u00e0\u00b8\u00b5\u00e0\u00b8\ufffd\u00e0\u00b8\u00a3\u00e0\u00b8\u00a1\u00e0\u00b8\u02dc\u00e0\u00b8\u00a3\u00e0\u00b8\u00a3\u00e0\u00b8\u00a1\u00e0\u00b9\u0152");
					ps.setString(4, AppFromHashMap.get("POLICY_YEAR").toString());
					ps.setString(5, dataValue.get("POLICY_YEAR").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("INSURER_CODE")) {
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					// Index 3 is bound twice. The later setString replaces this value, so the
					// stored FIELD_NAME is the fixed label bound on the next line.
					ps.setString(3, "INSURER_CODE");
					ps.setString(3, "\u00e0\u00b8\u0161\u00e0\u00b8\u00a3\u00e0\u00b8\u00b4\u00e0\u00b8\u00a9\u00e0\u00b8\u00b1\u00e0\u00b8\u2014\u00e0\u00b8\u203a\u00e0\u00b8\u00a3\u00e0\u00b8\u00b0\u00e0\u00b8\ufffd\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00a0\u00e0\u00b8\u00b1\u00e0\u00b8\u00a2");
					// A missing INSURER_CODE in the insurance map throws NullPointerException
					// here, which ends the whole loop. Rows already inserted in earlier iterations
					// are not removed by this method.
					ps.setString(4, FromInsHashMap.get("INSURER_CODE").toString());
					ps.setString(5, dataValue.get("INSURER_CODE").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("INSURE_TYPE")) {
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u203a\u00e0\u00b8\u00a3\u00e0\u00b8\u00b0\u00e0\u00b9\u20ac\u00e0\u00b8\u00a0\u00e0\u00b8\u2014\u00e0\u00b8\ufffd\u00e0\u00b8\u00a3\u00e0\u00b8\u00a1\u00e0\u00b8\u02dc\u00e0\u00b8\u00a3\u00e0\u00b8\u00a3\u00e0\u00b8\u00a1\u00e0\u00b9\u0152");
					ps.setString(4, FromInsHashMap.get("INSURE_TYPE").toString());
					ps.setString(5, dataValue.get("INSURE_TYPE").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("INSURED_TYPE")) {
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u0153\u00e0\u00b8\u00b9\u00e0\u00b9\u2030\u00e0\u00b8\u2014\u00e0\u00b8\u00b3\u00e0\u00b8\u203a\u00e0\u00b8\u00a3\u00e0\u00b8\u00b0\u00e0\u00b8\ufffd\u00e0\u00b8\u00b1\u00e0\u00b8\u2122");
					ps.setString(4, FromInsHashMap.get("INSURED_TYPE").toString());
					ps.setString(5, dataValue.get("INSURED_TYPE").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("USABILITY_UNIT")) {

					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u00ad\u00e0\u00b8\u00b1\u00e0\u00b8\u2022\u00e0\u00b8\u00a3\u00e0\u00b8\u00b2");
					ps.setString(4, FromInsHashMap.get("USABILITY_UNIT").toString());
					ps.setString(5, dataValue.get("USABILITY_UNIT").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("SUM_INSURED")) {

					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u2014\u00e0\u00b8\u00b8\u00e0\u00b8\u2122\u00e0\u00b8\u203a\u00e0\u00b8\u00a3\u00e0\u00b8\u00b0\u00e0\u00b8\ufffd\u00e0\u00b8\u00b1\u00e0\u00b8\u2122");
					ps.setString(4, FromInsHashMap.get("SUM_INSURED").toString());
					ps.setString(5, dataValue.get("SUM_INSURED").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("ABSORB_AMT")) {

					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u201e\u00e0\u00b9\u02c6\u00e0\u00b8\u00b2\u00e0\u00b9\u0192\u00e0\u00b8\u0160\u00e0\u00b9\u2030\u00e0\u00b8\u02c6\u00e0\u00b9\u02c6\u00e0\u00b8\u00b2\u00e0\u00b8\u00a2\u00e0\u00b8\u00aa\u00e0\u00b8\u00b3\u00e0\u00b8\u2122\u00e0\u00b8\u00b1\u00e0\u00b8\ufffd\u00e0\u00b8\u2021\u00e0\u00b8\u00b2\u00e0\u00b8\u2122");
					// If the price map lacks ABSORB_AMT, toString throws NullPointerException and
					// processing stops at this key.
					ps.setString(4, AppPriceHashMap.get("ABSORB_AMT").toString());
					ps.setString(5, dataValue.get("ABSORB_AMT").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("STAMP_AMT")) {

					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u00ad\u00e0\u00b8\u00b2\u00e0\u00b8\ufffd\u00e0\u00b8\u00a3");
					ps.setString(4, AppPriceHashMap.get("STAMP_AMT").toString());
					ps.setString(5, dataValue.get("STAMP_AMT").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("TAX_AMOUNT")) {

					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b8\u00a0\u00e0\u00b8\u00b2\u00e0\u00b8\u00a9\u00e0\u00b8\u00b5\u00e0\u00b8\u00a1\u00e0\u00b8\u00b9\u00e0\u00b8\u00a5\u00e0\u00b8\u201e\u00e0\u00b9\u02c6\u00e0\u00b8\u00b2\u00e0\u00b9\u20ac\u00e0\u00b8\u017e\u00e0\u00b8\u00b4\u00e0\u00b9\u02c6\u00e0\u00b8\u00a1");
					ps.setString(4, AppPriceHashMap.get("TAX_AMOUNT").toString());
					ps.setString(5, dataValue.get("TAX_AMOUNT").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("GRAND_TOTAL_PRICE")) {
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b9\u20ac\u00e0\u00b8\u0161\u00e0\u00b8\u00b5\u00e0\u00b9\u2030\u00e0\u00b8\u00a2\u00e0\u00b8\u00a3\u00e0\u00b8\u00a7\u00e0\u00b8\u00a1");
					ps.setString(4, AppPriceHashMap.get("GRAND_TOTAL_PRICE").toString());
					ps.setString(5, dataValue.get("GRAND_TOTAL_PRICE").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				} else if (key1.equals("TOTAL_NET_PRICE")) {
					Integer seq = aplicationEndorseDAO.getApp_Endorse_Seq();
					StringBuilder sql = new StringBuilder();
					PreparedStatement ps = null;
					sql.append("INSERT INTO APPLICATION_ENDORSE ");
					sql.append(
							"(APPLICATION_ENDORSE_ID ,APPLICATION_ID ,FIELD_NAME ,OLD_VALUE ,NEW_VALUE ,ORGANIZE_ID , CREATE_BY ,UPDATE_BY ,EFFECTIVE_DATE ,CREATE_DATE ,RECORD_DATE ,UPDATE_DATE) ");
					sql.append("VALUES ");
					sql.append("(?,?,?,?,?,?,?,?,SYSDATE,CURRENT_TIMESTAMP,SYSDATE,CURRENT_TIMESTAMP)");
					String dsql = String.valueOf(sql);
					ps = conn.prepareStatement(dsql);
					ps.setInt(1, seq);
					ps.setInt(2, Integer.parseInt(dataValue.get("APPLICATION_ID").toString()));
					ps.setString(3, "\u00e0\u00b9\u20ac\u00e0\u00b8\u0161\u00e0\u00b8\u00b5\u00e0\u00b9\u2030\u00e0\u00b8\u00a2\u00e0\u00b8\u203a\u00e0\u00b8\u00a3\u00e0\u00b8\u00b0\u00e0\u00b8\ufffd\u00e0\u00b8\u00b1\u00e0\u00b8\u2122\u00e0\u00b8\u00aa\u00e0\u00b8\u00b8\u00e0\u00b8\u2014\u00e0\u00b8\u02dc\u00e0\u00b8\u00b4");
					ps.setString(4, AppPriceHashMap.get("TOTAL_NET_PRICE").toString());
					ps.setString(5, dataValue.get("TOTAL_NET_PRICE").toString());
					ps.setInt(6, Integer.parseInt(dataValue.get("ORGANIZE_ID").toString()));
					ps.setString(7, dataValue.get("CREATE_BY").toString());
					ps.setString(8, dataValue.get("CREATE_BY").toString());
					ps.executeQuery();
				}
			}
		} catch (Exception e) {
			// Every failure in the loop ends here: SQL errors, NumberFormatException from the id
			// fields, NullPointerException from missing keys, or a null sequence id unboxed by
			// setInt. The stack trace is printed, and only the localized message is passed into
			// the PCMSException, so the original exception type reaches the caller only as text.
			e.printStackTrace();
			throw new PCMSException(e.getLocalizedMessage());
		} finally {

			// A failure while closing the connection also reaches the caller, wrapped as a
			// PCMSException.
			try {
				// Only the shared connection is handed to closeConnection here; the per-branch
				// statements are not passed to it.
				closeConnection(conn);
			} catch (Exception e) {
				// If closing fails after the body already threw, this new PCMSException replaces
				// the earlier one on its way to the caller.
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Returns the next value of APPLICATION_ENDORSE_ID_SEQ by selecting nextval from dual on a
	 * fresh connection. A query failure is printed and swallowed, so the method then returns null
	 * rather than throwing. Only a failure while closing raises PCMSException. Each call advances
	 * the sequence by one, whether or not the value is later used.
	 */
	@Override
	public Integer getApp_Endorse_Seq() throws PCMSException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Integer cur_seq = null;
		try {
			conn = getConnection("jdbc/application");
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			// The alias gives the column a fixed label, so getInt below can read it by name.
			sql.append("APPLICATION_ENDORSE_ID_SEQ.nextval AS APPLICATION_ENDORSE_ID_SEQ ");
			sql.append("FROM dual ");

			String dSql = String.valueOf(sql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			// dual yields a single row, so the loop body runs once. If no row arrives, cur_seq
			// stays null.
			while (rs.next()) {
				// getInt narrows the sequence value to a Java int, which matches the setInt
				// binding of APPLICATION_ENDORSE_ID in saveApp_Endorse.
				cur_seq = rs.getInt("APPLICATION_ENDORSE_ID_SEQ");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			try {
				// Result set, statement and connection are all released here, after the value has
				// already been copied into cur_seq.
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR", e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}

		// The value is printed after the connection is closed. It may be null when the query
		// failed.
		System.out.println("CURRNET_SEQ ==============>   :    " + cur_seq);
		return cur_seq;
	}

	/**
	 * Parses text in yyyy-MM-dd form into a java.sql.Date for binding. A new formatter is built
	 * per call, so no formatter instance is shared between calls or threads. Parsing is lenient by
	 * default, so an out-of-range month such as 13 rolls into January of the following year.
	 */
	private Date ConvertStringtoSQLDate(String argu) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date tempSQLdate = null;
		Date returnResult = null;
		try {
			// DateFormat.parse(String) reads from the start and may stop before the end. A value
			// of the form yyyy-MM-dd followed by a time part therefore parses to the date alone.
			java.util.Date parsedUtilDate = df.parse(argu);
			// The millisecond value is midnight of the parsed day in the JVM's default time zone.
			// That instant is what the driver receives.
			tempSQLdate = new java.sql.Date(parsedUtilDate.getTime());
		} catch (ParseException e) {
			// On a ParseException the trace is printed and tempSQLdate stays null, so callers get
			// null instead of an exception.
			e.printStackTrace();
		}
		// Returns either the parsed date or null; no other value is possible here.
		return tempSQLdate;
	}
}
