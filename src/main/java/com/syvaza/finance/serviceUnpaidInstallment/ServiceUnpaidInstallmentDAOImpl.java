/*
 * Collects unpaid service installments for the current month and year, for contracts in status
 * CONT02 or CONT03, and turns each row into a ServiceReceiveAble. For each row it runs a second
 * query for the due date. A separate method sets one installment's status to FIN1002 by its id.
 * Each database method takes its own connection from "jdbc/application" and releases it in finally
 * through closeConnectionDB. Exceptions are printed and swallowed: the list method returns
 * whatever rows were added before the failure, and the update method returns normally.
 */
package com.syvaza.finance.serviceUnpaidInstallment;

import com.syvaza.finance.ServiceReceiveAble;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceUnpaidInstallmentDAOImpl extends ConnectionService
		implements ServiceUnpaidInstallmentDAO {

	private static Logger logger = Logger
	.getLogger(ServiceUnpaidInstallmentDAOImpl.class);
	

	/**
	 * Closes the result set, then the statement, then the connection, each in its own try so one
	 * failure does not skip the rest; a null rs or ps raises an exception inside its try, which is
	 * swallowed.
	 */
	private void closeConnectionDB(Connection conn, PreparedStatement ps,
			ResultSet rs) {
		// Close Database Connection and Clear Object
		try {
			rs.close();
		} catch (Exception e) {
		}
		try {
			ps.close();
		} catch (Exception e) {
		}
		try {
			if (conn != null) {
				conn.close();
			}
			conn = null;
		} catch (Exception e) {
		}
		rs = null;
		ps = null;
		conn = null;
	}

	public ArrayList<ServiceReceiveAble> getUnpaidInstallment() {

		System.out.println("===== getUnpaidInstallment ======");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList<ServiceReceiveAble> recvAbleList = new ArrayList<ServiceReceiveAble>();
		try {
			conn = this.getConnection("jdbc/application");

			// call service get month and year
			String currentMonth = getCurrentMonth();
			String currentYear = getCurrentYear();

			String sql = "SELECT CRF.CONT_RENT_ID, SUI.ACCOUNT_TRAN_ID ";
			sql += " ,SUI.INSTALLMENT_AMT, SUI.SERVICE_INSTALLMENT_ID ";
			sql += " ,SUI.SERVICE_REQ_ID, SUI.INSTALLMENT_MONTH, SUI.INSTALLMENT_YEAR";
			sql += " FROM CONTRACT_RENT_FORM CRF LEFT JOIN CONTRACT_RENT_SERVICE CRS ";
			sql += " ON CRF.CONT_RENT_ID = CRS.CONT_RENT_ID ";
			sql += " LEFT JOIN SERVICE_UNPAID_INSTALLMENT SUI";
			sql += " ON CRS.SERVICE_REQ_ID = SUI.SERVICE_REQ_ID";
			// Filtering on SUI.STATUS drops rows where the left joins found no installment, so
			// only contracts that have a matching installment reach the result.
			sql += " WHERE SUI.STATUS = ? ";
			sql += " AND CRF.STATUS IN( ?, ?) ";
			sql += " AND SUI.INSTALLMENT_MONTH = ? AND SUI.INSTALLMENT_YEAR = ?  "; 

			System.out.println("SQL => " + sql);
			ps = conn.prepareStatement(sql);
			// Pre-increment makes the first placeholder 1, because JDBC parameters are 1-based;
			// the five setString calls must follow the order of the ? marks above.
			int parameterIndex = 0;

			ps.setString(++parameterIndex, "FIN1001"); //  not pay
			ps.setString(++parameterIndex, "CONT02"); // contact running status
			ps.setString(++parameterIndex, "CONT03"); // contact running status
			ps.setString(++parameterIndex, currentMonth);
			ps.setString(++parameterIndex, currentYear);

			rs = ps.executeQuery();
			while (rs.next()) {

				// One receivable per joined row, so a contract with several matching installments
				// this month yields several entries sharing the same CONT_RENT_ID.
				ServiceReceiveAble recvAble = new ServiceReceiveAble();

				//  ACCOUNT_TRAN_ID from serviceInstallment 
				recvAble.setAccountTranId(rs
						.getInt("ACCOUNT_TRAN_ID"));

				System.out.println("ACCOUNT_TRAN_ID => "+rs
						.getInt("ACCOUNT_TRAN_ID"));
				
				// INSTALLMENT_AMT => totalNetPrice
				recvAble.setTotalNetPrice(rs.getDouble("INSTALLMENT_AMT"));
				System.out.println("INSTALLMENT_AMT => "+rs
						.getDouble("INSTALLMENT_AMT"));

				// RECEIVE_ABLE = INSTALLMENT_AMT
				recvAble.setGrandTotalPrice(rs.getDouble("INSTALLMENT_AMT"));
				System.out.println("INSTALLMENT_AMT => "+rs
						.getDouble("INSTALLMENT_AMT"));
				
				// set CONT_RENT_ID
				recvAble.setUniqueId(rs
						.getInt("CONT_RENT_ID"));
				
				System.out.println("CONT_RENT_ID => "+rs
						.getInt("CONT_RENT_ID"));
				
				// set SERVICE_INSTALLMENT_ID FOR UPDATE STATUS ; paid	
				recvAble.setSERVICE_INSTALLMENT_ID(rs
						.getString("SERVICE_INSTALLMENT_ID"));
				
				System.out.println("SERVICE_INSTALLMENT_ID => "+rs
						.getString("SERVICE_INSTALLMENT_ID"));
				
				// set dueDate 
				String dueDate = getDuedateContractInstall(rs
						.getString("SERVICE_REQ_ID"),rs
						.getString("INSTALLMENT_MONTH") , rs
						.getString("INSTALLMENT_YEAR"));
				recvAble.setDueDate(dueDate);
				System.out.println("dueDate => "+dueDate);

				// STATUS
				recvAble.setStatus("FIN1022");
				
				
				recvAbleList.add(recvAble);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(conn, ps, rs);
		}

		return recvAbleList;
	}

	
	/**
	 * Sets the status of the matching row to FIN1002; no row count is checked, so an id that
	 * matches nothing changes nothing and raises no error.
	 */
	public void updateStatusUnpaidInstallment(String SERVICE_INSTALLMENT_ID) {

		Connection conn = null;
		PreparedStatement ps = null;
		// Stays null because an update has no result set; closeConnectionDB absorbs the null.
		ResultSet rs = null;

		try {
			conn = this.getConnection("jdbc/application");

			String sql = "UPDATE SERVICE_UNPAID_INSTALLMENT "
				+ " SET STATUS = ? "
				+ " WHERE SERVICE_INSTALLMENT_ID = ? ";

			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			
			ps.setString(++parameterIndex, "FIN1002");	//FIN1002 paid
			ps.setString(++parameterIndex, SERVICE_INSTALLMENT_ID); 
			
			ps.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(conn, ps, rs);
			
		}

	}
	
	/** 
	 *  call month of current date 
	 * 
	 * */
	private String getCurrentMonth() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();

		System.out.println(dateFormat.format(date));

		String dt = dateFormat.format(date).toString(); // Start date

		String arrStr[] = dt.split("-");

		// Index 1 of the "yyyy-MM-dd" split is the two-digit month.
		return arrStr[1];
	}

	/** 
	 *  call year of current date 
	 * 
	 * */
	private String getCurrentYear() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();

		System.out.println(dateFormat.format(date));

		String dt = dateFormat.format(date).toString(); // Start date

		String arrStr[] = dt.split("-");

		// Index 0 of the split is the four-digit year.
		return arrStr[0];
	}
	/** 
	 *  resive date
	 *  
	 * */
	
	private String getDueDate() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();

		System.out.println(dateFormat.format(date));

		String dt = dateFormat.format(date).toString(); // Start date

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// Formatting and then parsing drops the time of day, so c starts at midnight of today.
			c.setTime(sdf.parse(dt));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Adds 25 calendar days and rolls over month ends; for example, the 10th of a 31-day month
		// gives the 4th of the next month.
		c.add(Calendar.DATE, 25);
		dt = sdf.format(c.getTime());

		return dt;
	}
	
	/** 
	 *  get duedate from  contract rent   CONTRACT_RENT_INSTALLMENT
	 * 
	 * */
	
	private String getDuedateContractInstall(String SERVICE_REQ_ID, String INSTALLMENT_MONTH, String INSTALLMENT_YEAR){
		System.out.println(" ======== getDuedateContractInstall =============");
		String dueDate = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = this.getConnection("jdbc/application");
			String sql = "SELECT CRI.DUE_DATE  "
				+ "FROM CONTRACT_RENT_SERVICE  CRS "
				+ "LEFT JOIN CONTRACT_RENT_INSTALLMENT CRI " 
				+ "  ON CRS.CONT_RENT_ID = CRI.CONT_RENT_ID "
				+ " WHERE CRS.SERVICE_REQ_ID = ? "
				+ "AND CRI.INSTALLMENT_MONTH = ? "
				+ "AND CRI.INSTALLMENT_YEAR = ? ";

			System.out.println("sql => "+sql);
			ps = conn.prepareStatement(sql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, SERVICE_REQ_ID);
			System.out.println("SERVICE_REQ_ID => "+SERVICE_REQ_ID);
			ps.setString(++parameterIndex, INSTALLMENT_MONTH);
			System.out.println("INSTALLMENT_MONTH => "+INSTALLMENT_MONTH);
			ps.setString(++parameterIndex, INSTALLMENT_YEAR);
			System.out.println("INSTALLMENT_YEAR => "+INSTALLMENT_YEAR);
			rs = ps.executeQuery();
			// If several contract installments match, the last row's DUE_DATE is the one kept.
			while (rs.next()) {

				dueDate = rs.getString("DUE_DATE");
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(conn, ps, rs);
		}
		
		return dueDate;
	}
	

}
