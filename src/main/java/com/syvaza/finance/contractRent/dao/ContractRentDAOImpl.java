/*
 * Reads contract rent prices and installments that fall due exactly 25 days from today and marks
 * individual rows as processed. getDeptConPrice and getDeptConInstall each open a connection from
 * the "jdbc/application" pool, filter on fixed status codes and a due date from getDueDate, and
 * map each row into a ServiceReceiveAble whose status is preset to "FIN1022". The two update
 * methods write status "FIN1002" for one price or installment id, presumably after the caller
 * handles the fetched rows. Every method swallows database errors, prints the stack trace, and
 * releases resources through closeConnectionDB in a finally block.
 */
package com.syvaza.finance.contractRent.dao;

import com.syvaza.finance.ServiceReceiveAble;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.log4j.Logger;

public class ContractRentDAOImpl extends ConnectionService implements ContractRentDAO {

	private static Logger logger = Logger.getLogger(ContractRentDAOImpl.class);

	/**
	 * Each close sits in its own try so that a failure or a null argument in one step does not
	 * stop the others. The update methods pass a null ResultSet, so rs.close() throws there and
	 * the exception is ignored.
	 */
	private void closeConnectionDB(Connection conn, PreparedStatement ps, ResultSet rs) {
		try {
			rs.close();
		} catch (Exception e) {
		}
		;
		try {
			ps.close();
		} catch (Exception e) {
		}
		;
		try {
			if (conn != null)
				conn.close();
			conn = null;
		} catch (Exception e) {
		}
		;
		rs = null;
		ps = null;
		conn = null;
	}

	@Override
	public ArrayList<ServiceReceiveAble> getDeptConPrice() {

		System.out.println("===== Function getDeptConPrice ===== ");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<ServiceReceiveAble> recvAbleList = new ArrayList<ServiceReceiveAble>();
		// On any exception the list built so far is returned, which may be empty or partial, so
		// callers cannot tell a failure from a day with no due rows.
		try {
			conn = this.getConnection("jdbc/application");
			String sql = "SELECT CRF.APP_FORM_TYPE, CRF.CONT_RENT_ID ";
			sql += " ,CRP.DUE_DATE, CRF.CONT_RENT_ID, CRP.CONT_PRICE_ID, CRP.ORGANIZE_ID ";
			sql += " FROM CONTRACT_RENT_FORM CRF LEFT JOIN CONTRACT_RENT_PRICE CRP ";
			sql += " ON CRF.CONT_RENT_ID = CRP.CONT_RENT_ID ";
			// Because the CRP conditions sit in the WHERE clause, form rows with no matching price
			// row are dropped despite the LEFT JOIN.
			sql += " WHERE CRP.STATUS = ? AND CRF.STATUS NOT IN (?, ?) ";
			sql += "AND  CRP.DUE_DATE = ?  ";
			System.out.println("SQL = " + sql);
			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, "FIN1001");
			ps.setString(++parameterIndex, "CONT04");
			ps.setString(++parameterIndex, "CONT05");
			// The due date is compared as a date-only value, so only rows due exactly on that day
			// match, not earlier overdue ones.
			ps.setDate(++parameterIndex, strChangeToDate(getDueDate()));
			System.out.println("Due date => " + strChangeToDate(getDueDate()));
			rs = ps.executeQuery();
			System.out.println("==== executeQuery =======");
			while (rs.next()) {
				ServiceReceiveAble recvAble = new ServiceReceiveAble();
				recvAble.setCONT_PRICE_ID(rs.getString("CONT_PRICE_ID"));
				System.out.println("CONT_PRICE_ID =>" + rs.getString("CONT_PRICE_ID"));
				recvAble.setAppFormType(rs.getString("APP_FORM_TYPE"));
				System.out.println("APP_FORM_TYPE =>" + rs.getString("APP_FORM_TYPE"));
				recvAble.setDueDate(rs.getString("DUE_DATE"));
				System.out.println("DUE_DATE =>" + rs.getString("DUE_DATE"));
				recvAble.setUniqueId(rs.getInt("CONT_RENT_ID"));
				System.out.println("CONT_RENT_ID =>" + rs.getString("CONT_RENT_ID"));
				recvAble.setOrganizeId(rs.getInt("ORGANIZE_ID"));
				// Only the returned object gets this status. The database row is changed
				// separately through updateStatusDeptContPrice.
				recvAble.setStatus("FIN1022");
				recvAbleList.add(recvAble);
			}
			return recvAbleList;
		} catch (Exception e) {
			e.printStackTrace();
			return recvAbleList;
		} finally {
			closeConnectionDB(conn, ps, rs);
		}

	}

	@Override
	public void updateStatusDeptContPrice(String CONT_PRICE_ID) {

		System.out.println("===== Function updateStatusDeptContPrice ===== ");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection("jdbc/application");
			// Changes every price row with this CONT_PRICE_ID. No rows change when the id matches
			// nothing, and errors are printed but not rethrown.
			String sql = "UPDATE  CONTRACT_RENT_PRICE CRP  SET CRP.STATUS = ?  WHERE CRP.CONT_PRICE_ID = ? ";
			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, "FIN1002");
			ps.setString(++parameterIndex, CONT_PRICE_ID);
			System.out.println("CONT_PRICE_ID => " + CONT_PRICE_ID);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(conn, ps, rs);
		}

	}

	@Override
	public ArrayList<ServiceReceiveAble> getDeptConInstall() {
		System.out.println(" ========== getDeptConInstall ===========");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<ServiceReceiveAble> recvAbleList = new ArrayList<ServiceReceiveAble>();
		try {
			conn = this.getConnection("jdbc/application");
			String sql = "SELECT CRP.ACCOUNT_TRAN_ID, CRI.INSTALLMENT_AMT, CRF.STATUS ";
			sql += ",  CRF.CONT_RENT_ID, CRI.DUE_DATE, CRI.CONT_INSTALLMENT_ID, CRI.ORGANIZE_ID";
			sql += ", INSTALLMENT_MONTH, INSTALLMENT_YEAR ";
			// Installments are joined on CONT_RENT_ID rather than on a price id, so a contract
			// with several price rows yields one result row per price and installment pair.
			sql += " FROM CONTRACT_RENT_PRICE CRP   LEFT JOIN CONTRACT_RENT_FORM CRF ";
			sql += " ON CRF.CONT_RENT_ID = CRP.CONT_RENT_ID  ";
			sql += " LEFT JOIN CONTRACT_RENT_INSTALLMENT CRI ";
			sql += " ON CRP.CONT_RENT_ID = CRI.CONT_RENT_ID ";
			sql += " WHERE CRI.STATUS = ? AND CRF.STATUS NOT IN (?, ?) ";
			sql += " AND  CRI.DUE_DATE = ?  ";
			System.out.println("sql => " + sql);
			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, "FIN1001");
			ps.setString(++parameterIndex, "CONT04");
			ps.setString(++parameterIndex, "CONT05");
			ps.setDate(++parameterIndex, strChangeToDate(getDueDate()));
			System.out.println("Due date => " + getDueDate());
			rs = ps.executeQuery();
			while (rs.next()) {
				ServiceReceiveAble recvAble = new ServiceReceiveAble();
				recvAble.setCONT_INSTALLMENT_ID(rs.getString("CONT_INSTALLMENT_ID"));
				recvAble.setUniqueId(rs.getInt("CONT_RENT_ID"));
				System.out.println("CONT_RENT_ID => " + rs.getInt("CONT_RENT_ID"));
				recvAble.setAccountTranId(rs.getInt("ACCOUNT_TRAN_ID"));
				System.out.println("ACCOUNT_TRAN_ID => " + rs.getInt("ACCOUNT_TRAN_ID"));
				// The installment amount fills both the net and the grand total, so the two values
				// are always equal for installment items.
				recvAble.setTotalNetPrice(rs.getDouble("INSTALLMENT_AMT"));
				System.out.println("INSTALLMENT_AMT => " + rs.getDouble("INSTALLMENT_AMT"));
				recvAble.setGrandTotalPrice(rs.getDouble("INSTALLMENT_AMT"));
				System.out.println("INSTALLMENT_AMT => " + rs.getDouble("INSTALLMENT_AMT"));
				recvAble.setDueDate(rs.getString("DUE_DATE"));
				System.out.println("DUE_DATE => " + rs.getString("DUE_DATE"));
				recvAble.setOrganizeId(rs.getInt("ORGANIZE_ID"));
				recvAble.setINSTALLMENT_MONTH(rs.getString("INSTALLMENT_MONTH"));
				recvAble.setINSTALLMENT_YEAR(rs.getString("INSTALLMENT_YEAR"));
				recvAble.setStatus("FIN1022");
				recvAbleList.add(recvAble);
			}
			return recvAbleList;
		} catch (Exception e) {
			e.printStackTrace();
			return recvAbleList;
		} finally {
			closeConnectionDB(conn, ps, rs);
		}

	}

	@Override
	public void updateStatusDeptContInstallMent(String CONTRACT_RENT_INSTALLMENT) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection("jdbc/application");
			// Mirrors updateStatusDeptContPrice for installment rows, keyed by
			// CONT_INSTALLMENT_ID.
			String sql = "UPDATE CONTRACT_RENT_INSTALLMENT  SET STATUS = ?  WHERE CONT_INSTALLMENT_ID = ? ";
			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, "FIN1002"); 
			ps.setString(++parameterIndex, CONTRACT_RENT_INSTALLMENT);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(conn, ps, rs);
		}

	}

	/**
	 * Parses yyyy-MM-dd with a fixed English locale into a java.sql.Date at local midnight.
	 */
	private Date strChangeToDate(String dateStr) {
		logger.debug("[ChangeToDate] >> " + dateStr);
		String dateFormat = "yyyy-MM-dd";
		Locale enLocale = new Locale("en", "EN");
		SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat, enLocale);
		java.util.Date date = null;
		try {
			// If parsing fails, date stays null and the getTime call below throws a
			// NullPointerException, which the calling query methods catch and answer with an empty
			// list.
			date = sdf1.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		java.sql.Date sqldate = new java.sql.Date(date.getTime());
		return sqldate;
	}

	private Date ChangeToDateTime(String dateStr) {
		logger.debug("[ChangeToDate] >> " + dateStr);
		String dateFormat = "yyyy-MM-dd HH:mm:ss";
		Locale enLocale = new Locale("en", "EN");
		SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat, enLocale);
		java.util.Date date = null;
		try {
			date = sdf1.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		java.sql.Date sqldate = new java.sql.Date(date.getTime());
		return sqldate;
	}

	// Returns the date 25 days from today, formatted as yyyy-MM-dd.
	private String getDueDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date date = new java.util.Date();
		System.out.println(dateFormat.format(date));
		// Formatting and parsing back to yyyy-MM-dd removes the time of day, so the calendar
		// starts at midnight today.
		String dt = dateFormat.format(date).toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(dt));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calendar.add rolls over month and year boundaries. For example, on the 10th of a 30-day
		// month, adding 25 days gives the 5th of the next month.
		c.add(Calendar.DATE, 25);
		dt = sdf.format(c.getTime());
		return dt;
	}

}
