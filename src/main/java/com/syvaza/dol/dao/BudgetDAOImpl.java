/*
 * Reads and updates budget tables over JDBC: allocated budgets, spending plans, receipts, reserve
 * items, estimates, transfers and disbursements. Each method that queries gets a fresh connection
 * from getConnection("jdbc/application"), binds values to a PreparedStatement by counting up
 * parameterIndex, and passes connection, statement and result set to closeConnectionDB in finally.
 * Errors inside each try block are caught and printed, so readers return their starting value or
 * what they had gathered, and writers return without a signal; updateActualAmtInAllocateBudget
 * alone runs its updates in one transaction and rethrows. Reader methods build Budget objects
 * carrying just the fields the matching update methods read, so results can pass from a get method
 * straight into an update method. Remaining amounts are computed inside the SQL from stored
 * columns, with NVL used in many places so a NULL column counts as zero.
 */
package com.syvaza.dol.dao;

import com.syvaza.dol.service.Budget;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Holds no instance fields; connection, statement and result set are locals in every method, so
 * calls share nothing but the static logger and the getConnection method inherited from
 * ConnectionService.
 */
public class BudgetDAOImpl extends ConnectionService implements BudgetDAO {

	private static Logger logger = Logger.getLogger(BudgetDAOImpl.class);
	/**
	 * Closes the result set, then the statement, then the connection, each inside its own try, so
	 * a null argument or a failing close is ignored and the later closes still run. Every update
	 * method passes an rs that was never assigned and stays null, which the first try absorbs.
	 */
	private void closeConnectionDB(Connection conn, PreparedStatement ps, ResultSet rs) {
		try { rs.close();} catch(Exception ex){}
		try { ps.close();} catch(Exception ex){}
		try { if(conn!=null) conn.close(); conn = null; } catch(Exception ex){}
		conn= null;
		ps  = null;
		rs  = null;
		conn= null;
	}

	
	/**
	 * Looks up the spending plan linked to one allocated budget. When several rows match, the loop
	 * keeps the last one read; with no match, or when the query fails, the empty string it started
	 * with comes back.
	 */
	@Override
	public String getIdSpendingInAllocateBudget(String idAllocate) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String spendingId = "";
		
		try{
			con = getConnection("jdbc/application");
			StringBuffer sql =  new StringBuffer();
			
			sql.append("SELECT  SPENDING_PLAN_ID ");
			sql.append("FROM ALLOCATE_BUDGET ");
			sql.append("WHERE ALLOCATE_BG_ID = ? ");
			
			String dSql = String.valueOf(sql);
			System.out.println("dSql = "+dSql);
			
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex=0;
			
			// parameterIndex is pre-incremented so the first bind lands on position 1, as JDBC
			// numbers placeholders from 1. The same pattern runs through every method, so binds
			// must stay in the order their placeholders appear in the SQL text.
			ps.setString(++parameterIndex, idAllocate);
			rs = ps.executeQuery();
			
			while(rs.next()){
				System.out.println("SPENDING_PLAN_ID ==> "+rs.getString("SPENDING_PLAN_ID"));
				spendingId = rs.getString("SPENDING_PLAN_ID");
			}
			
		}catch(Exception e  ){
			e.printStackTrace();
		}finally{
			closeConnectionDB(con, ps, rs);
		}
				
		System.out.println("spendingId => "+spendingId);
		return spendingId;
	}

	/**
	 * Recomputes REMAIN_AMOUNT of one allocated budget as SPENDING_AMOUNT minus ACTUAL_AMOUNT, a
	 * NULL actual counting as zero: spending 1000 with actual 400 gives 600, and with actual NULL
	 * gives 1000. No other column changes.
	 */
	@Override
	public void updateRemainAmtInAllocateBudget(String idAllocate) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String spendingId = "";
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ALLOCATE_BUDGET ");
			sql.append(" SET REMAIN_AMOUNT = SPENDING_AMOUNT - NVL(ACTUAL_AMOUNT,0) ");
			sql.append(" WHERE ALLOCATE_BG_ID = ? ");
			
			String dSql = String.valueOf(sql);
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, idAllocate);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			this.closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Writes an actual amount onto a spending plan and sets REMAIN_AMOUNT from it in the same
	 * statement, so both columns agree: spending 1000 with actualAmt "250.5" stores ACTUAL_AMOUNT
	 * 250.5 and REMAIN_AMOUNT 749.5. A NULL SPENDING_AMOUNT counts as zero here, giving a negative
	 * remainder.
	 */
	@Override
	public void updateActualAmtInSpending(String idSpending, String actualAmt) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		System.out.println("actualAmt ==> "+actualAmt);
		// Parsed before the try block, so a null string (NullPointerException) or a non-numeric
		// one (NumberFormatException) goes straight to the caller and no connection is opened.
		double doubleActAmt = Double.parseDouble(actualAmt);
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append("UPDATE SPENDING_BUDGET ");
			sql.append("SET ACTUAL_AMOUNT =  ? , ");
			sql.append("REMAIN_AMOUNT = NVL(SPENDING_AMOUNT, 0) - ? ");
			sql.append("WHERE SPENDING_PLAN_ID = ? ");
			
			String dSql = String.valueOf(sql);
			ps = con.prepareStatement(dSql);
			
			int parameterIndex=0;
			// The same amount is bound twice because it fills both the ACTUAL_AMOUNT placeholder
			// and the one inside the REMAIN_AMOUNT expression; the plan id goes last for WHERE.
			ps.setDouble(++parameterIndex,doubleActAmt);
			ps.setDouble(++parameterIndex,doubleActAmt);
			ps.setString(++parameterIndex,idSpending);
			
			ps.executeUpdate();
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			this.closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Lists every installment row of one receipt as a Budget carrying ALLOCATE_BG_ID and
	 * RECEIVE_AMOUNT. Rows are not grouped, so an allocated budget with two installments in the
	 * receipt appears twice; a NULL RECEIVE_AMOUNT reads as 0.0 through getDouble.
	 */
	@Override
	public List<Budget> getReceiveAmtInAllocateInstall(String idReceive) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String spendingAmt = "";
		String spendingId = "";
		List<Budget> lsBudget = new ArrayList<Budget>();
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT ALLOCATE_BG_ID, RECEIVE_AMOUNT ");
			sql.append("FROM ALLOCATE_INSTALLMENT ");
			sql.append("WHERE REC_BUDGET_ID = ? ");
			
			String dSql = String.valueOf(sql);
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, idReceive);
			
			rs = ps.executeQuery();
			
			while(rs.next()) {
				Budget objBudget = new Budget();
				objBudget.setIdAllocate(rs.getString("ALLOCATE_BG_ID"));
				objBudget.setReceiveAmount(rs.getDouble("RECEIVE_AMOUNT"));
				lsBudget.add(objBudget);
			}
			
			// Returning inside try still runs finally, so everything is closed before the caller
			// gets the list; the return after finally is reached only when an exception was
			// caught, and then carries the rows read up to that point.
			return lsBudget;
			
		}catch(Exception e) {
			e.printStackTrace(); 
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsBudget;
	}

	/**
	 * Sets the actual figures of several allocated budgets from received amounts, such as the
	 * per-budget totals built by getReciveAmtByIdAllocateInAllocateInstall. For each item
	 * ACTUAL_AMOUNT becomes the amount, REMAIN_ACTUAL_AMOUNT the amount less HOLD_AMOUNT (NULL as
	 * zero), and REMAIN_AMOUNT SPENDING_AMOUNT less the amount: receive 400, hold 100 and spending
	 * 1000 give 400, 300 and 600. An empty list reaches commit with nothing to write.
	 */
	@Override
	public void updateActualAmtInAllocateBudget(List<Budget> lsBudget) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String spendingAmt = "";
		String spendingId = "";
		
		try {
			
			con = getConnection("jdbc/application");
			// Auto-commit is turned off so the updates for all items commit together at the end;
			// if any one fails, the catch rolls back those already run, giving all or none.
			con.setAutoCommit(false);
			
			Iterator jt = lsBudget.iterator();
			
			while(jt.hasNext()) {
				
				Budget objBudget = (Budget) jt.next();
				
				String idAllocate = objBudget.getIdAllocate();
				// Setting a null Double through setDouble unboxes it and throws. The catch then
				// abandons the remaining list items and rolls back rows already updated.
				Double doubleReciveAmt = objBudget.getReceiveAmount();
				
				logger.debug("idAllocate ==> "+idAllocate);
				logger.debug("doubleReciveAmt ==> "+doubleReciveAmt);
				
				StringBuffer sql = new StringBuffer();
				
				sql.append(" UPDATE ALLOCATE_BUDGET ");
				sql.append(" SET ACTUAL_AMOUNT =  ?  ");
				sql.append(" , REMAIN_ACTUAL_AMOUNT = ? - NVL(HOLD_AMOUNT, 0) ");
				sql.append(" , REMAIN_AMOUNT = SPENDING_AMOUNT -  ? ");
				sql.append("WHERE ALLOCATE_BG_ID  = ? ");
				
				String dSql = String.valueOf(sql);
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				
				// All three amount placeholders take the same value, in SQL order: ACTUAL_AMOUNT,
				// the REMAIN_ACTUAL_AMOUNT expression, then the REMAIN_AMOUNT expression; the
				// allocate id goes last for WHERE.
				ps.setDouble(++parameterIndex, doubleReciveAmt);
				ps.setDouble(++parameterIndex, doubleReciveAmt);
				ps.setDouble(++parameterIndex, doubleReciveAmt);
				ps.setString(++parameterIndex, idAllocate);
				ps.executeUpdate();
				
				logger.debug(" ==== SQL ==> "+dSql);
				
			}
			con.commit();
			
		}catch(Exception e) {
			e.printStackTrace();
			try { if(con!=null) con.rollback(); } catch(Exception ex){}
			// After the rollback the failure is rethrown wrapped in an unchecked exception, so
			// unlike the other methods here the caller sees it.
			throw new RuntimeException(e);
		}finally {
			// Auto-commit is switched back on before the connection is closed; the other methods
			// here never call commit themselves.
			try { if(con!=null) con.setAutoCommit(true); } catch(Exception ex){}
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Totals SPENDING_AMOUNT across all allocated budgets under one spending plan and returns it
	 * as text. SUM always yields one row, so with no matching budgets the value is SQL NULL and
	 * getString returns null; the empty string comes back only when an exception stops the query
	 * first.
	 */
	@Override
	public String sumSpendingInAllocate(String idSpending) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String totalSpending = "";
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append("SELECT SUM(SPENDING_AMOUNT) AS TotalSpending  ");
			sql.append("FROM ERP_ONEWEB.ALLOCATE_BUDGET  ");
			sql.append("WHERE SPENDING_PLAN_ID = ? ");
			
			String dSql = String.valueOf(sql);
			System.out.println("dSql = "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, idSpending);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				totalSpending = rs.getString("TotalSpending");
			}
			
			return totalSpending;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return totalSpending;
	}

	/**
	 * Sets a receipt's REMAIN_AMOUNT to RECEIVE_AMOUNT (NULL as zero) minus the total the caller
	 * supplies, which is not summed here: received 5000 with a total of 3500 leaves 1500.
	 */
	@Override
	public void updateRemainAmtInReciveBudget(String idRecive , Double totalReciveAmt) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append("UPDATE RECEIVE_BUDGET  ");
			sql.append("SET REMAIN_AMOUNT = NVL(RECEIVE_AMOUNT, 0) -  ? ");
			sql.append("WHERE REC_BUDGET_ID = ? ");
			
			String dSql = String.valueOf(sql);
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setDouble(++parameterIndex, totalReciveAmt);
			ps.setString(++parameterIndex, idRecive);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Builds one new Budget per input item holding its allocate id and the sum of RECEIVE_AMOUNT
	 * over all installment rows for that id: rows of 100 and 250 give 350, no rows give 0. Output
	 * follows input order, input items are only read, and items with the same id each get the same
	 * full sum.
	 */
	@Override
	public List<Budget> getReciveAmtByIdAllocateInAllocateInstall(List<Budget> lsBudget) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List lsNewBudget = new ArrayList();
		
		try {
			con = getConnection("jdbc/application");
			
			Iterator jt = lsBudget.iterator();
			
			while(jt.hasNext()) {
				StringBuffer sql = new StringBuffer();
				
				Budget objBudget = (Budget) jt.next();
				String idAllocate = objBudget.getIdAllocate();
				
				// Reset for each item so the total of one allocate id does not carry into the
				// next.
				double totalReciveOfId = 0;
				Budget objTempBudget = new Budget();
				
				sql.append(" SELECT RECEIVE_AMOUNT ");
				sql.append(" FROM ALLOCATE_INSTALLMENT ");
				sql.append(" WHERE ALLOCATE_BG_ID = ? ");
				
				String dSql = String.valueOf(sql);
				System.out.println("dSql = "+dSql);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setString(++parameterIndex, idAllocate);
				rs = ps.executeQuery();
				
				while(rs.next()) {
					totalReciveOfId += rs.getDouble("RECEIVE_AMOUNT");
				}
				
				objTempBudget.setIdAllocate(idAllocate);
				objTempBudget.setReceiveAmount(totalReciveOfId);
				lsNewBudget.add(objTempBudget);
			}

			return lsNewBudget;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsNewBudget;
		
	}

	/**
	 * Loads the items of one reserve budget into a map under two keys: "lsReserveBudget" holds
	 * Budget objects with item id, reserve budget id, allocate id, reserve amount and a reduce
	 * total of zero; "lsAllocateBudget" holds allocate id and reserve amount. Both lists are
	 * filled from the same rows, so they have equal size and matching order.
	 */
	@Override
	public HashMap getValueInReserveBudgetItem(String idRserveBudget) {
		logger.debug("=============== getValueInReserveBudgetItem ====================");
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Budget> lsReserveBudget = new ArrayList<Budget>();
		List<Budget> lsAllocateBudget = new ArrayList<Budget>();
		HashMap hMap = new HashMap();
		
		try {
			con = getConnection("jdbc/application");
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT RESERVE_ITEM_ID, RESERVE_BUDGET_ID, ALLOCATE_BG_ID, ");
			sql.append(" RESERVE_AMOUNT, REDUCE_TOTAL_AMOUNT ");
			sql.append(" FROM RESERVE_BUDGET_ITEM ");
			sql.append(" WHERE RESERVE_BUDGET_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql = "+dSql);
			logger.debug("idRserveBudget = "+idRserveBudget);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, idRserveBudget);
			
			rs = ps.executeQuery();
			double reduceTotalAmt = 0;
			while(rs.next()) {
				// A row whose allocate id or item id is NULL or empty goes into neither list.
				if((rs.getString("ALLOCATE_BG_ID")!=null && rs.getString("RESERVE_ITEM_ID")!=null) && (!rs.getString("ALLOCATE_BG_ID").isEmpty() && !rs.getString("RESERVE_ITEM_ID").isEmpty())){
					
					Budget objReserveBudget = new Budget();
					objReserveBudget.setIdReserveItem(rs.getString("RESERVE_ITEM_ID"));
					objReserveBudget.setIdReserveBudget(rs.getString("RESERVE_BUDGET_ID"));
					objReserveBudget.setIdAllocate(rs.getString("ALLOCATE_BG_ID"));
					logger.debug("ALLOCATE_BG_ID => "+rs.getString("ALLOCATE_BG_ID"));
					objReserveBudget.setReserveAmount(rs.getDouble("RESERVE_AMOUNT"));
					// reduceTotalAmt stays zero; it is the starting point that
					// getReduceAMTOfReservItemInReduceBudgetItem adds reductions onto.
					objReserveBudget.setReduceTotalAmount(reduceTotalAmt);
					lsReserveBudget.add(objReserveBudget);
					
					Budget objAllocateBudget = new Budget();
					objAllocateBudget.setIdAllocate(rs.getString("ALLOCATE_BG_ID"));
					objAllocateBudget.setReserveAmount(rs.getDouble("RESERVE_AMOUNT"));
					lsAllocateBudget.add(objAllocateBudget);
					
				}
				
			}
			logger.debug("H lsReserveBudget = "+lsReserveBudget.size() );
			logger.debug("H lsAllocateBudget = "+lsAllocateBudget.size() );
			
			// The keys are put only after the loop, so when the query fails the map comes back
			// empty and a get on either key yields null.
			hMap.put("lsReserveBudget", lsReserveBudget);
			hMap.put("lsAllocateBudget", lsAllocateBudget);
			
			
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			this.closeConnectionDB(con, ps, rs);
		}
		
		logger.debug("H map size => "+hMap);
		return hMap;
	}

	/**
	 * Adds each reserve item's REDUCE_BUDGET amounts onto the reduce total it already carries,
	 * writing the result into the same Budget objects, and returns the list it was given. Because
	 * it adds rather than replaces, items should start at zero, as getValueInReserveBudgetItem
	 * sets them: start 0, reductions 20 and 30, result 50.
	 */
	@Override
	public List<Budget> getReduceAMTOfReservItemInReduceBudgetItem(List<Budget> lsReserveBudget) {
		logger.debug("========= Start getReduceAMTOfReservItemInReduceBudgetItem =================");
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			
			Iterator jt = lsReserveBudget.iterator();
			
			while(jt.hasNext()) {
				
				StringBuffer sql = new StringBuffer();
				Budget objBudget = (Budget) jt.next();
				
				String idReserveItem = objBudget.getIdReserveItem();
				double reduceTotalAmount = objBudget.getReduceTotalAmount();
				
				sql.append(" SELECT REDUCE_AMOUNT ");
				sql.append(" FROM REDUCE_BUDGET ");
				sql.append(" WHERE RESERVE_ITEM_ID = ? ");

				String dSql=String.valueOf(sql);
				logger.debug("dSql = "+dSql);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setString(++parameterIndex, idReserveItem);
				
				rs = ps.executeQuery();
				
				while(rs.next()) {
					reduceTotalAmount +=  rs.getDouble("REDUCE_AMOUNT");
					
				}
				
				objBudget.setReduceTotalAmount(reduceTotalAmount);
				
				logger.debug("objBudget.setReduceTotalAmount ==> "+objBudget.getReduceTotalAmount()+" || idReserveItem ==> "+idReserveItem);
			
			}

			return lsReserveBudget;
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsReserveBudget;
	}

	/**
	 * Writes each reserve item's reduce total and recomputes its remaining reserve as
	 * (RESERVE_AMOUNT - DISBURSE_AMOUNT, NULL as zero) + reduce total - the sum of
	 * TOTAL_ESTIMATE_AMT over estimate requests on that item. Reserve 1000, disbursed 200, reduced
	 * 50 and estimates of 300 leave 550; with no estimate requests the NVL in the subquery makes
	 * that part zero.
	 */
	@Override
	public void updateReduceTotalAndRemainAmtInReserveBudgetItem(List<Budget> lsReserveBudget ) {
		logger.debug("==================== updateReduceTotalAmtInReserveBudgetItem ================");
		
		System.out.println("==================== updateReduceTotalAmtInReserveBudgetItem ================");
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			
			Iterator jt = lsReserveBudget.iterator();
			
			while(jt.hasNext()) {
				
				// The subquery text is the same on every pass; its placeholder becomes the third
				// in the statement because it is appended after the two amount placeholders.
				String sqlSum = " ( SELECT NVL(SUM(ESR.TOTAL_ESTIMATE_AMT),0) ";
				sqlSum +=	" FROM ESTIMATE_REQUEST ESR ";
				sqlSum +=	" WHERE ESR.RESERVE_ITEM_ID = ? ) ";
				
				Budget objBudget = (Budget) jt.next();
				
				Double reduceTotalAmount = objBudget.getReduceTotalAmount();
				String idReserveItem = objBudget.getIdReserveItem();
				
				StringBuffer sql = new StringBuffer();
				sql.append("UPDATE RESERVE_BUDGET_ITEM  ");
				sql.append("SET REDUCE_TOTAL_AMOUNT =  ? ");
				sql.append(" , REMAIN_RESERVE_AMOUNT = ((RESERVE_AMOUNT - NVL(DISBURSE_AMOUNT, 0)) + ? ) -   ");
				sql.append(sqlSum);
				sql.append("WHERE RESERVE_ITEM_ID = ? ");
				
				String dSql = String.valueOf(sql);
				
				System.out.println("dSql ==> "+dSql);
				System.out.println("reduceTotalAmount => "+reduceTotalAmount);
				System.out.println("idReserveItem => "+idReserveItem);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				
				// Bind order follows the statement: reduce total for REDUCE_TOTAL_AMOUNT, reduce
				// total again for the remain expression, the item id inside the subquery, then the
				// item id in WHERE.
				ps.setDouble(++parameterIndex, reduceTotalAmount);
				ps.setDouble(++parameterIndex, reduceTotalAmount);
				ps.setString(++parameterIndex , idReserveItem);
				ps.setString(++parameterIndex , idReserveItem);
				ps.executeUpdate();
				
				
				logger.debug("dSql ==> "+dSql);
				logger.debug("reduceTotalAmount => "+reduceTotalAmount);
				logger.debug("idReserveItem => "+idReserveItem);
				
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		
	}

	/**
	 * For each allocated budget in the list, adds to its reserve amount every REDUCE_AMOUNT
	 * recorded against reserve items of that budget, updating the Budget in place and collecting
	 * it into a new list: reserve 500 with reductions of 20 and 30 becomes 550. The WHERE clause
	 * tests a column of the joined RESERVE_BUDGET_ITEM, so reductions without a matching reserve
	 * item never count, despite the LEFT JOIN.
	 */
	@Override
	public List<Budget> getReduceAMTOfAllocateInReduceBudgetItem(List<Budget> lsAllocateBudget) {
		logger.debug("================= getReduceAMTOfAllocateInReduceBudgetItem ==============");
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Budget> lsNewAllocateBudget = new ArrayList<Budget>();
		
		try {
			con  = getConnection("jdbc/application");
			
			Iterator jt = lsAllocateBudget.iterator();
			
			while(jt.hasNext()) {
				
				StringBuffer sql = new StringBuffer();
				
				Budget objBudget = (Budget) jt.next();
				String idAllocate = objBudget.getIdAllocate();
				Double reserveAmount = objBudget.getReserveAmount();
				
				logger.debug("idAllocate ==> "+idAllocate);
				logger.debug("reserveAmount ==> "+reserveAmount);
				
				
				if(idAllocate.isEmpty() && idAllocate == "") {
					continue;
				}
				
				sql.append(" SELECT  RD.REDUCE_AMOUNT  ");
				sql.append(" FROM REDUCE_BUDGET RD ");
				sql.append(" LEFT JOIN RESERVE_BUDGET_ITEM  RBI  ");
				sql.append(" ON RD.RESERVE_ITEM_ID  = RBI.RESERVE_ITEM_ID ");
				sql.append(" WHERE RBI.ALLOCATE_BG_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				
				logger.debug("idAllocate ==> "+idAllocate);
				logger.debug("reserveAmount ==> "+reserveAmount);
				
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setString(++parameterIndex, idAllocate);
				rs = ps.executeQuery();
				
				
				while(rs.next()) {
					logger.debug("come!!!");
					logger.debug("RD.REDUCE_AMOUNT => "+rs.getDouble("REDUCE_AMOUNT"));
					reserveAmount = reserveAmount +  rs.getDouble("REDUCE_AMOUNT");
					logger.debug("In loop reserveAmount => "+rs.getDouble("REDUCE_AMOUNT"));
					
				}
				
				logger.debug("reserveAmount ==> "+reserveAmount);
				objBudget.setReserveAmount(reserveAmount);
				logger.debug("idAllocate ==> "+idAllocate);
				logger.debug("objBudget.getReceiveAmount ==> "+objBudget.getReserveAmount());
				lsNewAllocateBudget.add(objBudget);
			}
			
			return lsNewAllocateBudget;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsNewAllocateBudget;
	}

	/**
	 * Stores each item's reserve amount as HOLD_AMOUNT and sets REMAIN_ACTUAL_AMOUNT to
	 * ACTUAL_AMOUNT (NULL as zero) minus it: actual 1000 and hold 550 leave 450. Updates run in
	 * list order, so when two items share an allocate id the later one's values stay.
	 */
	@Override
	public void updateHoldAMTInAllocateBudget(List<Budget> lsAllocateBudget) {
		logger.debug("======================== updateHoldAMTInAllocateBudget =================");
		Connection con = null;
		PreparedStatement ps  = null;
		ResultSet rs = null;
		
		try {
			con= getConnection("jdbc/application");
			
			Iterator jt = lsAllocateBudget.iterator();
			while(jt.hasNext()) {
				
				Budget objBudget = (Budget) jt.next();
				
				String idAllocate = objBudget.getIdAllocate();
				Double reserveAmount = objBudget.getReserveAmount();
				

				logger.debug("Start reserveAmount => "+reserveAmount);
				logger.debug("Start idAllocate => "+idAllocate);
				
				StringBuffer sql = new StringBuffer();
				sql.append("UPDATE ALLOCATE_BUDGET  ");
				sql.append("SET HOLD_AMOUNT =  ? ");
				sql.append(" , REMAIN_ACTUAL_AMOUNT = NVL(ACTUAL_AMOUNT, 0) - ?    ");
				sql.append(" WHERE ALLOCATE_BG_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				// The reserve amount is bound twice, once as the new HOLD_AMOUNT and once as the
				// amount taken off ACTUAL_AMOUNT, so the two columns are set from the same figure.
				ps.setDouble(++parameterIndex, reserveAmount);
				ps.setDouble(++parameterIndex, reserveAmount);
				ps.setString(++parameterIndex, idAllocate);
				ps.executeUpdate();
				
				logger.debug("After reserveAmount => "+reserveAmount);
				logger.debug("After idAllocate => "+idAllocate);
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Lists the items of one estimate request, one Budget per row holding the request's
	 * RESERVE_ITEM_ID (kept in the idReserveBudget field), the item id, the given request id, the
	 * item amount and a reduce total of zero. Because of the LEFT JOIN a request without items
	 * still returns one row, whose item id is null and whose amount reads as 0.0.
	 */
	@Override
	public List<Budget> getValueInEstimateItem(String estimateReqId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Budget> lsEstItem = new ArrayList<Budget>();
		
		try {
			con = getConnection("jdbc/application");
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT EST_REQ.RESERVE_ITEM_ID, EST_ITM.ESTIMATE_ITEM_ID ");
			sql.append(" ,EST_ITM.ESTIMATE_REQ_ID, EST_ITM.ESTIMATE_AMOUNT ");
			sql.append(" FROM  ESTIMATE_REQUEST EST_REQ LEFT JOIN ESTIMATE_ITEM EST_ITM ");
			sql.append(" ON EST_REQ.ESTIMATE_REQ_ID = EST_ITM.ESTIMATE_REQ_ID ");
			sql.append(" WHERE EST_REQ.ESTIMATE_REQ_ID  = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql = "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, estimateReqId);
			rs = ps.executeQuery();
			double estReduceTotalAmt = 0;
			
			while(rs.next()) {
				Budget budgetEstItem = new Budget();
				new Budget();
				budgetEstItem.setIdReserveBudget(rs.getString("RESERVE_ITEM_ID"));
				budgetEstItem.setEstItemId(rs.getString("ESTIMATE_ITEM_ID"));
				budgetEstItem.setEstItemReqId(estimateReqId);
				budgetEstItem.setEstAmt(rs.getDouble("ESTIMATE_AMOUNT"));
				budgetEstItem.setEstReduceTotalAmt(estReduceTotalAmt);
				lsEstItem.add(budgetEstItem);
			}
			
			return lsEstItem;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsEstItem;
	}

	/**
	 * Sets each estimate item's reduce total to the sum of its REDUCE_ESTIMATE amounts, in place,
	 * and returns the same list: reductions of 15 and 35 give 50. The total starts from zero for
	 * each item, so unlike the reserve-item version, calling it again gives the same result.
	 */
	@Override
	public List<Budget> getReduceAMTOfEstItemInReduceEST(List<Budget> lsEstItem) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con = getConnection("jdbc/application");
			
			Iterator jt = lsEstItem.iterator();
			
			while(jt.hasNext()) {
				
				StringBuffer sql = new StringBuffer();
				Budget objBudget = (Budget) jt.next();
				String estItemId = objBudget.getEstItemId();
				double estReduceTotalAmt = 0;
				
				logger.debug("estItemId  ==> "+ estItemId);
				
				if(estItemId.isEmpty() && estItemId == "")
					continue;
				
				sql.append(" SELECT  REDUCE_AMOUNT  ");
				sql.append(" FROM REDUCE_ESTIMATE ");
				sql.append(" WHERE ESTIMATE_ITEM_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				logger.debug("estItemId  ==> "+ estItemId);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex= 0;
				ps.setString(++parameterIndex, estItemId);
				rs = ps.executeQuery();
				
				while(rs.next()) {
					logger.debug("come!!!");
					estReduceTotalAmt += rs.getDouble("REDUCE_AMOUNT");
					System.out.println("REDUCE_AMOUNT ==> "+rs.getDouble("REDUCE_AMOUNT"));
				}
				
				logger.debug("estReduceTotalAmt ==> "+estReduceTotalAmt);
				objBudget.setEstReduceTotalAmt(estReduceTotalAmt);
				
			}
			
			return lsEstItem;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsEstItem;
	}

	/**
	 * Writes each estimate item's reduce total and sets ESTIMATE_REMAIN_AMT to (ESTIMATE_AMOUNT -
	 * ESTIMATE_HOLD_AMT, NULL as zero) + that total: amount 1000, hold 300 and reduce 50 leave
	 * 750.
	 */
	@Override
	public void updateEstTotalReduceAMTInESTItem(List<Budget> lsEstItem) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con = getConnection("jdbc/application");
			
			Iterator jt = lsEstItem.iterator();
			
			while(jt.hasNext()) {
				
				Budget objBudget = (Budget) jt.next();
				
				String estItemId = objBudget.getEstItemId();
				double estReduceTotalAmt = objBudget.getEstReduceTotalAmt();
				
				logger.debug("estItemId => "+estItemId);
				logger.debug("estReduceTotalAmt => "+estReduceTotalAmt);
				
				StringBuffer sql = new StringBuffer();
				
				sql.append(" UPDATE ESTIMATE_ITEM  ");
				sql.append(" SET ESTIMATE_REDUCE =  ? ");
				sql.append(" , ESTIMATE_REMAIN_AMT = (ESTIMATE_AMOUNT - NVL(ESTIMATE_HOLD_AMT, 0)) + ?    ");
				sql.append(" WHERE ESTIMATE_ITEM_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				
				ps.setDouble(++parameterIndex, estReduceTotalAmt);
				ps.setDouble(++parameterIndex , estReduceTotalAmt);
				ps.setString(++parameterIndex, estItemId);
				ps.executeUpdate();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}


	/**
	 * Sets TOTAL_ESTIMATE_AMT of one estimate request to the estAmt carried by the given Budget,
	 * written as is with no summing over the request's items. That column feeds the estimate sum
	 * inside updateReduceTotalAndRemainAmtInReserveBudgetItem.
	 */
	@Override
	public void updateTotalEstAMTInESTReq(Budget objBudget) {
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con= getConnection("jdbc/application");
			
			String estItemReqId = objBudget.getEstItemReqId();
			double estAmt = objBudget.getEstAmt();
			
			logger.debug("estItemReqId => "+estItemReqId);
			logger.debug("estAmt => "+estAmt);
			
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ESTIMATE_REQUEST  ");
			sql.append(" SET TOTAL_ESTIMATE_AMT =  ? ");
			sql.append(" WHERE ESTIMATE_REQ_ID  = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setDouble(++parameterIndex, estAmt);
			ps.setString(++parameterIndex, estItemReqId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Finds the reserve budget that owns a reserve item; the last row read wins, and the empty
	 * string comes back when nothing matches or the query fails.
	 */
	@Override
	public String getReserveBudgetIdInReserveBudgetItem(String reserveItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String reserveBudgetId = "";
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT RESERVE_BUDGET_ID ");
			sql.append(" FROM RESERVE_BUDGET_ITEM ");
			sql.append(" WHERE RESERVE_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			
			ps.setString(++parameterIndex, reserveItemId);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				reserveBudgetId = rs.getString("RESERVE_BUDGET_ID");
			}
			
			return reserveBudgetId;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return reserveBudgetId;
	}

	/**
	 * Lists the source items of a budget transfer form; each Budget holds the allocate id and
	 * TRANSFER_AMT as transferOut, the field updateAmountsFromBudgetFormItem subtracts.
	 */
	@Override
	public List<Budget> getBudgetTransferInBudgetFormItem(String budgetFormId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Budget> lsBudgetFormItem = new ArrayList<Budget>();
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ALLOCATE_BG_ID, TRANSFER_AMT  ");
			sql.append(" FROM BUDGET_FROM_ITEM ");
			sql.append(" WHERE BUDGET_FROM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			logger.debug("budgetFormId  ==> "+budgetFormId);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, budgetFormId);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				Budget objBudget = new Budget();
				objBudget.setIdAllocate(rs.getString("ALLOCATE_BG_ID"));
				objBudget.setTransferOut(rs.getDouble("TRANSFER_AMT"));
				lsBudgetFormItem.add(objBudget);
			}
			
			return lsBudgetFormItem;
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps ,rs);
		}
		
		return lsBudgetFormItem;
	}

	/**
	 * Takes each source item's transferOut off both SPENDING_AMOUNT and ACTUAL_AMOUNT of its
	 * allocated budget, NULL columns counting as zero: spending 1000, actual 800 and a transfer of
	 * 200 become 800 and 600. REMAIN_ACTUAL_AMOUNT is not touched here;
	 * updateRemainActAmtInAllocateBudget recomputes it from the new actual.
	 */
	@Override
	public void updateAmountsFromBudgetFormItem(List<Budget> lsBudgetFormItem) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con = getConnection("jdbc/application");
			
			Iterator jt = lsBudgetFormItem.iterator();
			
			while(jt.hasNext()) {
				Budget objBudget = (Budget) jt.next();
				
				String idAllocate = objBudget.getIdAllocate();
				double transferOut = objBudget.getTransferOut();
				
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ALLOCATE_BUDGET ");
				sql.append(" SET SPENDING_AMOUNT = NVL(SPENDING_AMOUNT,0) - ? ");
				sql.append(" , ACTUAL_AMOUNT = NVL(ACTUAL_AMOUNT,0) - ?  ");
				sql.append(" WHERE ALLOCATE_BG_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setDouble(++parameterIndex, transferOut);
				ps.setDouble(++parameterIndex, transferOut);
				ps.setString(++parameterIndex, idAllocate);
				ps.executeUpdate();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Lists the destination items of a transfer form, matched on the same BUDGET_FROM_ID column,
	 * with TRANSFER_AMT as transferIn. Items whose ALLOCATE_BG_ID is NULL or empty are left out,
	 * so only destinations already linked to an allocated budget are returned.
	 */
	@Override
	public List<Budget> getBudgetTransferInBudgetToItem(String budgetFormId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Budget> lsBudgetToItem = new ArrayList<Budget>();
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ALLOCATE_BG_ID, TRANSFER_AMT ");
			sql.append(" FROM BUDGET_TO_ITEM ");
			sql.append(" WHERE BUDGET_FROM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			logger.debug("budgetFormId  ==> "+budgetFormId);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, budgetFormId);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				if(rs.getString("ALLOCATE_BG_ID")!=null && !rs.getString("ALLOCATE_BG_ID").isEmpty()) {
					Budget objBudget = new Budget();
					objBudget.setIdAllocate(rs.getString("ALLOCATE_BG_ID"));
					objBudget.setTransferIn(rs.getDouble("TRANSFER_AMT"));
					lsBudgetToItem.add(objBudget);
				}
			}
			
			return lsBudgetToItem;
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lsBudgetToItem;
	}

	/**
	 * Returns the TRANSFER_BUDGET_TYPE code of a transfer form as stored; the empty string means
	 * no row or a failed query, while a NULL column comes back as null.
	 */
	@Override
	public String getTransferTypeInTransferBudgerFrom(String budgetFormId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String type = "";
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT TRANSFER_BUDGET_TYPE ");
			sql.append(" FROM TRANSFER_BUDGET_FROM ");
			sql.append(" WHERE BUDGET_FROM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			logger.debug("budgetFormId  ==> "+budgetFormId);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, budgetFormId);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				type = rs.getString("TRANSFER_BUDGET_TYPE");
			}
			
			return type;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return type;
	}

	/**
	 * Recomputes REMAIN_ACTUAL_AMOUNT as ACTUAL_AMOUNT minus HOLD_AMOUNT, each NULL as zero, for
	 * every allocated budget in the list; only the allocate id of each item is used: actual 600
	 * and hold 150 give 450.
	 */
	@Override
	public void updateRemainActAmtInAllocateBudget(List<Budget> lsBudgetFormItem) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con = getConnection("jdbc/application");
			Iterator jt = lsBudgetFormItem.iterator();
			
			while(jt.hasNext()) {
				Budget objBudget = (Budget) jt.next();
				String idAllocate = objBudget.getIdAllocate();
				
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ALLOCATE_BUDGET ");
				sql.append(" SET REMAIN_ACTUAL_AMOUNT =  ");	
				sql.append(" NVL(ACTUAL_AMOUNT,0) - NVL(HOLD_AMOUNT,0) ");
				sql.append(" WHERE ALLOCATE_BG_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				
				ps = con.prepareStatement(dSql);
				int parameterIndex = 0;
				ps.setString(++parameterIndex, idAllocate);
				ps.executeUpdate();
			
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Adds each destination item's transferIn to SPENDING_AMOUNT and ACTUAL_AMOUNT of its
	 * allocated budget, NULL columns counting as zero, mirroring the subtraction done for source
	 * items: both at NULL with a transfer of 200 become 200.
	 */
	@Override
	public void updateAmountsFromBudgetToItem(List<Budget> lsBudgetToItem) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			Iterator jt = lsBudgetToItem.iterator();
			
			while(jt.hasNext()) {
				Budget objBudget = (Budget) jt.next();
				
				String idAllocate = objBudget.getIdAllocate();
				double transferIn = objBudget.getTransferIn();
				
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE ALLOCATE_BUDGET ");
				sql.append(" SET SPENDING_AMOUNT = NVL(SPENDING_AMOUNT,0) + ? ");
				sql.append(" , ACTUAL_AMOUNT = NVL(ACTUAL_AMOUNT,0) + ?  ");
				sql.append(" WHERE ALLOCATE_BG_ID = ? ");
				
				String dSql = String.valueOf(sql);
				logger.debug("dSql => "+dSql);
				
				ps = con.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setDouble(++parameterIndex, transferIn);
				ps.setDouble(++parameterIndex, transferIn);
				ps.setString(++parameterIndex, idAllocate);
				ps.executeUpdate();
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Sets both TOTAL_TRANSFER_FROM and REMAIN_TRANSFER_FROM of a transfer form to the sum of its
	 * source items' TRANSFER_AMT: items of 300 and 400 give 700 in both. The form id is bound
	 * three times, once for each subquery, then for WHERE. With no source items SUM is NULL, and
	 * so are both columns.
	 */
	@Override
	public void updateTotalTransferInTransFerBudgetFrom(String budgetFormId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con = getConnection("jdbc/application");
			String sqlSum = " ( SELECT SUM(BFT.TRANSFER_AMT) ";
			sqlSum += " FROM BUDGET_FROM_ITEM BFT WHERE BFT.BUDGET_FROM_ID = ? ) ";

			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TRANSFER_BUDGET_FROM ");
			sql.append(" SET TOTAL_TRANSFER_FROM = ");
			sql.append(sqlSum);
			sql.append(" ,REMAIN_TRANSFER_FROM =  ");
			sql.append(sqlSum);
			sql.append(" WHERE BUDGET_FROM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, budgetFormId);
			ps.setString(++parameterIndex, budgetFormId);
			ps.setString(++parameterIndex, budgetFormId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Reads the form id and transfer amount of one destination item into a map under
	 * "BUDGET_FROM_ID" and "TRANSFER_AMT"; the amount comes back as text for the caller to parse.
	 * No row leaves the map empty, and with several rows later puts overwrite earlier ones.
	 */
	@Override
	public HashMap<String, String> getTransferAmtAndFormIdInBudgetToItem(String budgetToItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap<String, String> hMap = new HashMap<String, String>();
		
		try {
			
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT BUDGET_FROM_ID, TRANSFER_AMT");
			sql.append(" FROM BUDGET_TO_ITEM ");
			sql.append(" WHERE BG_TO_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			logger.debug("budgetToItemId  ==> "+budgetToItemId);
			
			ps = con.prepareStatement(dSql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, budgetToItemId);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				hMap.put("BUDGET_FROM_ID",rs.getString("BUDGET_FROM_ID"));
				hMap.put("TRANSFER_AMT", rs.getString("TRANSFER_AMT"));
			}
			
			
			return hMap;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		return hMap;
	}

	/**
	 * Draws the next value from ALLOCATE_BG_ID_SEQ and returns it as text. Each call advances the
	 * sequence, so a value drawn but never inserted is not handed out again.
	 */
	@Override
	public String getLastedIdInAllocateBudget() {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String allocateId = "";
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" SELECT ALLOCATE_BG_ID_SEQ.nextval FROM DUAL ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				allocateId = rs.getString(1);
			}

			return allocateId;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return allocateId;
	}

	/**
	 * Inserts a new allocated budget for a transfer destination: SPENDING_AMOUNT, ACTUAL_AMOUNT
	 * and REMAIN_ACTUAL_AMOUNT all take transferAmt, HOLD_AMOUNT is the literal 0 and ORGANIZE_ID
	 * the literal 1. Only the id and three amount placeholders are bound; columns not in the list
	 * get their table defaults.
	 */
	@Override
	public void insertNewsAllocatedBudgetForTransferBudget(String allocateId, Double transferAmt) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO ALLOCATE_BUDGET (ALLOCATE_BG_ID, SPENDING_AMOUNT, HOLD_AMOUNT ");
			sql.append(" ,ACTUAL_AMOUNT, REMAIN_ACTUAL_AMOUNT, ORGANIZE_ID) ");
			sql.append(" VALUES (?, ?, 0, ?, ?, 1) ");
			
			String asql = String.valueOf(sql);
			logger.debug("dSql => "+asql);
			
			ps = con.prepareStatement(asql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, allocateId);
			ps.setDouble(++parameterIndex, transferAmt);
			ps.setDouble(++parameterIndex, transferAmt);
			ps.setDouble(++parameterIndex, transferAmt);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Links a destination item to an allocated budget by writing allocateId into its
	 * ALLOCATE_BG_ID; after this, getBudgetTransferInBudgetToItem no longer filters the item out.
	 */
	@Override
	public void updateAllocateIdInBudgetToItem(String budgetToItemId, String allocateId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE BUDGET_TO_ITEM ");
			sql.append(" SET ALLOCATE_BG_ID = ? ");
			sql.append(" WHERE BG_TO_ITEM_ID = ? ");
			
			String sSql = String.valueOf(sql);
			logger.debug("dSql => "+sSql);
			
			ps = con.prepareStatement(sSql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, allocateId);
			ps.setString(++parameterIndex, budgetToItemId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Sets a transfer form's REMAIN_TRANSFER_FROM to TOTAL_TRANSFER_FROM minus the sum of its
	 * destination items' TRANSFER_AMT: total 700 with destinations of 300 and 250 leaves 150. It
	 * reads TOTAL_TRANSFER_FROM, so that column must already hold the total, as
	 * updateTotalTransferInTransFerBudgetFrom sets it. With no destination items the sum, and so
	 * the remainder, is NULL.
	 */
	@Override
	public void updateRemainTransferInBudgetToItem(String budgetFormId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE TRANSFER_BUDGET_FROM ");
			sql.append(" SET REMAIN_TRANSFER_FROM = TOTAL_TRANSFER_FROM -  ");
			sql.append(" (SELECT SUM(TRANSFER_AMT) FROM BUDGET_TO_ITEM WHERE BUDGET_FROM_ID = ? ) ");
			sql.append(" WHERE BUDGET_FROM_ID = ? ");
			
			String sSql = String.valueOf(sql);
			logger.debug("dSql => "+sSql);
			
			ps = con.prepareStatement(sSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, budgetFormId);
			ps.setString(++parameterIndex, budgetFormId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Reads the estimate reserve id and estimate item id of one estimate reserve item into a map
	 * keyed by the column names; with no row the map is empty, and with several the last row's
	 * values stay.
	 */
	@Override
	public HashMap<String, String> getValueInEstimatedReserveItem(String estReservItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap<String, String>  hMap = new HashMap<String, String>();
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ESTIMATE_RESERVE_ID, ESTIMATE_ITEM_ID ");
			sql.append(" FROM ESTIMATE_RESERVE_ITEM ");
			sql.append(" WHERE EST_RSV_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, estReservItemId);
			
			rs = ps.executeQuery();
			
			
			while(rs.next()) {
				hMap.put("ESTIMATE_RESERVE_ID", rs.getString("ESTIMATE_RESERVE_ID"));
				hMap.put("ESTIMATE_ITEM_ID", rs.getString("ESTIMATE_ITEM_ID"));
			}
			
			
			return hMap;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return hMap;
	}

	/**
	 * Sets ESTIMATE_REDUCE_AMT of one estimate reserve item to the sum of its
	 * REDUCE_ESTIMATE_RESERVE amounts, NVL making it 0 when there are none. The id is bound twice,
	 * for the subquery and for WHERE.
	 */
	@Override
	public double updateSummationOfReduceAmtInEstimatedReserveItem(String estReservItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		double totalReduce = 0;
		
		try {
			con = getConnection("jdbc/application");
			
			String sumSql	= " (SELECT NVL(SUM(RER.REDUCE_AMOUNT), 0) ";
			sumSql	+= " FROM REDUCE_ESTIMATE_RESERVE RER ";
			sumSql	+= " WHERE RER.EST_RSV_ITEM_ID = ? ) ";
			
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ESTIMATE_RESERVE_ITEM ");
			sql.append(" SET ESTIMATE_REDUCE_AMT = ");
			sql.append(sumSql);
			sql.append(" WHERE EST_RSV_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, estReservItemId);
			ps.setString(++parameterIndex, estReservItemId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return totalReduce;
	}

	/**
	 * Recomputes ESTIMATE_REMAIN_AMT as (RESERVE_ITEM_AMT - ESTIMATE_DISBURSE_AMT) +
	 * ESTIMATE_REDUCE_AMT, NULLs in the last two counting as zero: 800, 300 and 100 give 600. It
	 * reads ESTIMATE_REDUCE_AMT, so running updateSummationOfReduceAmtInEstimatedReserveItem first
	 * makes the result reflect the latest reductions.
	 */
	@Override
	public void updateRemainAMTInEstimatedReserveItem(String estReservItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE ESTIMATE_RESERVE_ITEM ");
			sql.append(" SET ESTIMATE_REMAIN_AMT = ");
			sql.append(" (RESERVE_ITEM_AMT - NVL(ESTIMATE_DISBURSE_AMT,0)) + ");
			sql.append(" NVL(ESTIMATE_REDUCE_AMT,0) ");
			sql.append(" WHERE EST_RSV_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, estReservItemId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Sets EST_RESERVE_AMT of an estimate reserve to the sum of its items' RESERVE_ITEM_AMT plus
	 * the sum of their ESTIMATE_REDUCE_AMT. Neither sum uses NVL, so when every item's reduce
	 * amount is NULL, or there are no items, the stored total is NULL.
	 */
	@Override
	public void updateReserveAMTInEstimateReserve(String estReservId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			
			String sumSql = " (SELECT (SUM(RESERVE_ITEM_AMT) + SUM(ESTIMATE_REDUCE_AMT)) ";
			sumSql += " FROM ESTIMATE_RESERVE_ITEM ";
			sumSql += " WHERE ESTIMATE_RESERVE_ID = ?) ";
			
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ESTIMATE_RESERVE ");
			sql.append(" SET EST_RESERVE_AMT = ");
			sql.append(sumSql);
			sql.append(" WHERE ESTIMATE_RESERVE_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex =0;
			ps.setString(++parameterIndex, estReservId);
			ps.setString(++parameterIndex, estReservId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	/**
	 * Finds the estimate request that owns an estimate item; the last row read wins, and the empty
	 * string means no match or a failed query.
	 */
	@Override
	public String getEstReqIdInEstimateItem(String estItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String estReqId = "";
		
		try {
			con = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ESTIMATE_REQ_ID ");
			sql.append(" FROM ESTIMATE_ITEM ");
			sql.append(" WHERE ESTIMATE_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, estItemId);
			rs = ps.executeQuery();
			
			while(rs.next()) {
				estReqId = rs.getString("ESTIMATE_REQ_ID");
			}
			
			return estReqId;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return estReqId;
	}

	/**
	 * Sets ESTIMATE_HOLD_AMT of an estimate item to reserve amounts plus reduce amounts summed
	 * over the estimate reserve items that point at it: 400 and 100 reserved with 20 reduced give
	 * 520. This is the hold that updateEstTotalReduceAMTInESTItem subtracts from ESTIMATE_AMOUNT.
	 */
	@Override
	public void updateHoldAmtInEstimateItem(String estItemId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			
			String sumSql = " ( SELECT (SUM(ERI.RESERVE_ITEM_AMT) + SUM(ERI.ESTIMATE_REDUCE_AMT)) ";
			sumSql += " FROM ESTIMATE_RESERVE_ITEM ERI ";
			sumSql += " WHERE ERI.ESTIMATE_ITEM_ID = ? ) ";
			
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ESTIMATE_ITEM ");
			sql.append(" SET ESTIMATE_HOLD_AMT = ");
			sql.append(sumSql);
			sql.append(" WHERE ESTIMATE_ITEM_ID = ? ");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, estItemId);
			ps.setString(++parameterIndex, estItemId);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Sets RESERVE_STATUS of one reserve disbursement to the fixed code written in the SQL;
	 * nothing else on the row changes.
	 */
	@Override
	public void updatedReserveDisburse(String reserveDisburseId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			
			StringBuffer sql= new StringBuffer();
			sql.append(" UPDATE RESERVE_DISBURSE ");
			sql.append(" SET RESERVE_STATUS = 'DIS002' ");
			sql.append(" WHERE RESERVE_DISBURSE_ID = ? ");
			
			String dSql = String.valueOf(sql);
			System.out.println("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, reserveDisburseId);
			ps.executeUpdate();
			
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}

	/**
	 * Inserts one estimate reserve disbursement with the thirteen values bound in the order of the
	 * column list. All are bound as text except the three dates: CREATE_DATE and UPDATE_DATE must
	 * match yyyy-MM-dd HH:mm:ss, APPLICATION_DATE yyyy-MM-dd. DISBURSE_AMOUNT stays a string, so
	 * converting it to the column's type is left to the database.
	 */
	@Override
	public void insertEstimateReserveDisBure(
			String EST_RSV_DISBURSE_ID
			,String EST_RSV_ITEM_ID
			,String DISBURSE_AMOUNT
			,String DISBURSE_MONTH
			,String DISBURSE_REMARK
			,String ORGANIZE_ID
			,String CREATE_BY
			,String CREATE_DATE 
			,String UPDATE_BY
			,String UPDATE_DATE
			,String APPLICATION_NO
			,String APPLICATION_DATE 
			,String EST_RESERVE_STATUS ) {
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con  = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO ESTIMATE_RESERVE_DISBURSE ");
			sql.append(" ( ");
			sql.append(" EST_RSV_DISBURSE_ID, EST_RSV_ITEM_ID, DISBURSE_AMOUNT ");
			sql.append(" , DISBURSE_MONTH, DISBURSE_REMARK, ORGANIZE_ID ");
			sql.append(" , CREATE_BY, CREATE_DATE, UPDATE_BY ");
			sql.append(" , UPDATE_DATE, APPLICATION_NO, APPLICATION_DATE ");
			sql.append(" , EST_RESERVE_STATUS");
			sql.append(" )");
			sql.append(" VALUES ( ");
			sql.append(" ?, ?, ? ");
			sql.append(", ?, ?, ? ");
			sql.append(", ?, ?, ? ");
			sql.append(", ?, ?, ? ");
			sql.append(", ? ");
			sql.append(" )");
			
			String dSql = String.valueOf(sql);
			logger.debug("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setString(++parameterIndex, EST_RSV_DISBURSE_ID);
			logger.debug("EST_RSV_DISBURSE_ID => "+EST_RSV_DISBURSE_ID);	
			ps.setString(++parameterIndex, EST_RSV_ITEM_ID);
			logger.debug("EST_RSV_ITEM_ID => "+EST_RSV_ITEM_ID);
			ps.setString(++parameterIndex, DISBURSE_AMOUNT);
			logger.debug("DISBURSE_AMOUNT => "+DISBURSE_AMOUNT);
			ps.setString(++parameterIndex, DISBURSE_MONTH);
			logger.debug("DISBURSE_MONTH => "+DISBURSE_MONTH);
			ps.setString(++parameterIndex, DISBURSE_REMARK);
			logger.debug("DISBURSE_REMARK => "+DISBURSE_REMARK);
			ps.setString(++parameterIndex, ORGANIZE_ID);
			logger.debug("ORGANIZE_ID => "+ORGANIZE_ID);
			ps.setString(++parameterIndex, CREATE_BY);
			logger.debug("CREATE_BY => "+CREATE_BY);
			// Date conversion runs during binding, inside the try, so a conversion failure on any
			// of the three dates is caught here and the insert is not run.
			ps.setDate(++parameterIndex, this.ChangeToDateTime(CREATE_DATE));
			logger.debug("CREATE_DATE => "+CREATE_DATE);
			ps.setString(++parameterIndex, UPDATE_BY);
			logger.debug("UPDATE_BY => "+UPDATE_BY);
			ps.setDate(++parameterIndex, this.ChangeToDateTime(UPDATE_DATE));
			logger.debug("UPDATE_DATE  => "+UPDATE_DATE);
			ps.setString(++parameterIndex, APPLICATION_NO);
			logger.debug("APPLICATION_NO => "+APPLICATION_NO);
			ps.setDate(++parameterIndex, this.ChangeToDate(APPLICATION_DATE));
			logger.debug("APPLICATION_DATE => "+APPLICATION_DATE);
			ps.setString(++parameterIndex, EST_RESERVE_STATUS);
			logger.debug("EST_RESERVE_STATUS => "+EST_RESERVE_STATUS);
			
			int succees = ps.executeUpdate();
			logger.debug("Insert complete !!!!!!!!!!!!! => "+succees);
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
	}
	
	
	/**
	 * Parses a yyyy-MM-dd string with an English-locale SimpleDateFormat in the JVM's default time
	 * zone and wraps the resulting milliseconds in a java.sql.Date. A new formatter is built on
	 * each call rather than kept in a field.
	 */
	public Date ChangeToDate(String dateStr){
		logger.debug("[ChangeToDate] >> "+dateStr);
		
		String dateFormat = "yyyy-MM-dd";

		Locale enLocale = new Locale("en", "EN");
		SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat, enLocale);
		
		java.util.Date date = null;
		try {
			date = sdf1.parse(dateStr);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		Date sqldate = new Date(date.getTime());
		return sqldate;
	}
	
	/**
	 * Works like ChangeToDate with the pattern yyyy-MM-dd HH:mm:ss, so the input must carry both
	 * date and time, and the parsed milliseconds keep the time of day.
	 */
	public Date ChangeToDateTime(String dateStr){
		logger.debug("[ChangeToDate] >> "+dateStr);
		
		String dateFormat = "yyyy-MM-dd HH:mm:ss";

		Locale enLocale = new Locale("en", "EN");
		SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat, enLocale);
		
		java.util.Date date = null;
		try {
			date = sdf1.parse(dateStr);
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		Date sqldate = new Date(date.getTime());
		return sqldate;
	}

	/**
	 * Returns the next value of the named sequence as text, or the empty string when the name is
	 * rejected or the query fails. For seqName "ABC_SEQ" the statement run is select
	 * ABC_SEQ.nextval from dual, and each call advances the sequence.
	 */
	@Override
	public String genSequenceId(String seqName) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String lastedId = ""; 
		
		try {
			// the sequence name cannot be bound as a parameter, so only plain identifiers are accepted
			if (seqName == null || !seqName.matches("[A-Za-z0-9_$#.]+")) {
				return lastedId;
			}
			con = getConnection("jdbc/application");
			String sql = "select " + seqName + ".nextval from dual";
			logger.debug("dSql = "+sql);
			

			ps = con.prepareStatement(sql);
			
			rs = ps.executeQuery();
			
			while(rs.next()){
				lastedId = rs.getString(1);
			}
			
			return lastedId;
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}
		
		return lastedId;
	}
	


	/**
	 * Returns the highest RESERVE_BUDGET_CODE starting with "R" followed by thYear, or the empty
	 * string when none exists. The sort happens in the inner query and ROWNUM = 1 is applied
	 * outside it, so the row kept is the top of the sorted list. Codes compare as text, so with
	 * thYear "X" the code "RX9" ranks above "RX10".
	 */
	@Override
	public String getCurrentReserveBudgetCode(String thYear) {
		String currentCode = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection("jdbc/application");
			String sql = " SELECT * FROM ( SELECT RESERVE_BUDGET.RESERVE_BUDGET_CODE FROM ERP_ONEWEB.RESERVE_BUDGET WHERE RESERVE_BUDGET_CODE LIKE ? ORDER BY RESERVE_BUDGET.RESERVE_BUDGET_CODE DESC ) where ROWNUM = 1 ";

			logger.debug("dSql = " + sql);

			ps = con.prepareStatement(sql);

			ps.setString(1, "R" + thYear + "%");

			rs = ps.executeQuery();

			while (rs.next()) {
				currentCode = rs.getString(1);
			}

			return currentCode;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(con, ps, rs);
		}

		return currentCode;
	}


	/**
	 * Same lookup for transfer forms: the highest BUDGET_FROM_CODE starting with "T" followed by
	 * thYear, compared as text, or the empty string when there is none.
	 */
	@Override
	public String getCurrentBudgetFromCode(String thYear) {
		String currentCode = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = getConnection("jdbc/application");
			String sql = "SELECT * FROM ( SELECT TRANSFER_BUDGET_FROM.BUDGET_FROM_CODE FROM TRANSFER_BUDGET_FROM WHERE BUDGET_FROM_CODE LIKE ? ORDER BY TRANSFER_BUDGET_FROM.BUDGET_FROM_CODE DESC ) where ROWNUM = 1 ";

			logger.debug("dSql = " + sql);

			ps = con.prepareStatement(sql);

			ps.setString(1, "T" + thYear + "%");

			rs = ps.executeQuery();

			while (rs.next()) {
				currentCode = rs.getString(1);
			}

			return currentCode;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnectionDB(con, ps, rs);
		}

		return currentCode;
	}


	/**
	 * Recomputes REMAIN_AMOUNT of a spending plan as SPENDING_AMOUNT minus ACTUAL_AMOUNT, a NULL
	 * actual counting as zero: spending 1000 with actual 250 gives 750. SPENDING_AMOUNT has no NVL
	 * here, so a NULL spending amount gives a NULL remainder, whereas updateActualAmtInSpending
	 * treats it as zero.
	 */
	@Override
	public void calculatedRemainAmtInSpendingBudget(String SPENDING_PLAN_ID) {
		Connection con  = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			con = getConnection("jdbc/application");
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE SPENDING_BUDGET ");
			sql.append(" SET REMAIN_AMOUNT = SPENDING_AMOUNT - NVL(ACTUAL_AMOUNT,0) ");
			sql.append(" WHERE SPENDING_PLAN_ID = ? ");
					
			String dSql = String.valueOf(sql);
			System.out.println("dSql => "+dSql);
			
			ps = con.prepareStatement(dSql);
			int parameterIndex = 0;
			ps.setString(++parameterIndex, SPENDING_PLAN_ID);
			ps.executeUpdate();
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			closeConnectionDB(con, ps, rs);
		}

	}

	

}
