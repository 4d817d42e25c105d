/*
 * Builds date-period schedules and aggregate figures for application formulas by running Oracle
 * queries on connections taken from the "jdbc/application" source through ObjectDAO. Month and
 * Year generate one row per monthly or yearly period between two dates. Each row is tagged with
 * the first main formula whose effective range wholly contains it, and getSUBLEASE then attaches a
 * sub formula from the same grouping map. The sum methods total land, building space or income
 * over a list of codes, and the Validate methods ask the database to compare dd/MM/yyyy date
 * strings. Each querying method opens, uses and closes its own connection, so calls share no state
 * apart from the static logger.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ApplicationFormulaDAOImpl extends ObjectDAO implements ApplicationFormulaDAO{//NOSONAR
	/**
	 * Shared static logger; the methods log their generated SQL at debug level and log failures at
	 * fatal level before wrapping them.
	 */
	static Logger logger = Logger.getLogger(ApplicationFormulaDAOImpl.class);//NOSONAR
	public ApplicationFormulaDAOImpl() {
	}
	/**
	 * Returns one map per month-long period from start to end, each holding EFFECTIVE_DATE,
	 * EXPIRED_DATE, FORMULA_CODE, ROW_ID, YEAR, RANK and the sublease keys added by getSUBLEASE.
	 * GROUP_FORMULA must not be null. Its MAIN_FORMULA and SUB_FORMULA entries are lists of maps
	 * with EFFECTIVE_DATE and EXPIRED_DATE as java.sql.Date, and FORMULA_CODE and ROW_ID as
	 * String.
	 */
	@Override
	public Vector<HashMap> Month(Date start 
				, Date end
				,HashMap<String,Vector<HashMap>> GROUP_FORMULA) throws PCMSException{
		Vector<HashMap> vParam = new Vector<HashMap>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			SQL.append(" SELECT "); 
			SQL.append(" 	M.START_DATE EFFECTIVE_DATE, ");
			SQL.append(" 	M.END_DATE EXPIRED_DATE ");
			// With no main formulas the CASE is replaced by a constant, so every period gets
			// FORMULA_CODE NOTFOUND and ROW_ID -1.
			Vector<HashMap> vFORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
			if(!Util.empty(vFORMULA)){
				SQL.append(" ,CASE ");
				// One WHEN branch per formula, in list order, and Oracle takes the first branch
				// that matches, so where formula ranges overlap the earlier entry wins. A period
				// matches only if both its start and its end lie inside the formula's range, so a
				// period straddling a formula boundary falls to the ELSE.
				for(HashMap op:vFORMULA){
					SQL.append(" WHEN (TRUNC(M.START_DATE) >= TRUNC(?) AND TRUNC(M.START_DATE) <= TRUNC(?)) ");
					// NVL maps a null code to NOTFOUND and a null row id to -1, and the two are
					// joined with a pipe so Java can split them apart again.
					SQL.append(" AND  (TRUNC(M.END_DATE) >= TRUNC(?) AND TRUNC(M.END_DATE) <= TRUNC(?)) THEN (NVL(?,'NOTFOUND')||'|'||NVL(?,-1)) ");
				}
				SQL.append(" ELSE 'NOTFOUND|-1' ");
				SQL.append(" END PARAM_DATA ");
			}else{
				SQL.append(" ,'NOTFOUND|-1' PARAM_DATA ");
			}
			SQL.append(" ,M.YEAR YEAR ");
			// Years are ranked densely in order and the Java side subtracts one, so periods in the
			// first year get RANK 0, the next year 1, and so on.
			SQL.append(" ,DENSE_RANK () OVER (ORDER BY YEAR) RANK ");
			SQL.append(" FROM ( ");
			SQL.append(" SELECT ");   
			// Row LEVEL starts LEVEL-1 months after the start date and ends the day before the
			// next month step, so periods keep the start date's day of month: a start on the 15th
			// gives periods from the 15th to the 14th.
			SQL.append("     TRUNC(ADD_MONTHS(START_DATE,LEVEL-1)) START_DATE, ");
			SQL.append("     TRUNC(ADD_MONTHS(START_DATE,LEVEL))-1 END_DATE, ");
			SQL.append("     TO_CHAR(ADD_MONTHS(START_DATE,LEVEL-1),'YYYY') YEAR ");
			SQL.append(" FROM ");
			SQL.append("     (SELECT (?) START_DATE, (?) END_DATE FROM DUAL) ");
			// Row count is the month difference of the month-truncated dates plus one: a start in
			// month 3 and an end in month 5 of the same year gives 2+1 = 3 rows. The last period's
			// end is computed from start, not clipped to end, so it can run past end.
			SQL.append(" CONNECT BY LEVEL <= MONTHS_BETWEEN(TRUNC(END_DATE,'MM'), TRUNC(START_DATE,'MM'))+1 ");
			SQL.append(" )M ");
			SQL.append(" ORDER BY M.START_DATE ");
			logger.debug("SQL "+SQL);
			// Bind order must follow placeholder order in the SQL text: six values per formula for
			// the CASE come first, then start and end for the inline DUAL row, which appears later
			// in the statement.
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			if(!Util.empty(vFORMULA)){
				for(HashMap op:vFORMULA){
					Date EFFECTIVE_DATE = (Date)op.get("EFFECTIVE_DATE");
					Date EXPIRED_DATE = (Date)op.get("EXPIRED_DATE");
					ps.setDate(index++, EFFECTIVE_DATE);
					ps.setDate(index++, EXPIRED_DATE);
					ps.setDate(index++, EFFECTIVE_DATE);
					ps.setDate(index++, EXPIRED_DATE);
					ps.setString(index++, (String)op.get("FORMULA_CODE"));
					ps.setString(index++, (String)op.get("ROW_ID"));
				}
			}	
			ps.setDate(index++, start);
			ps.setDate(index++, end);
			rs = ps.executeQuery();
			while(rs.next()){
				if(rs.getDate("EFFECTIVE_DATE")!=null && rs.getDate("EXPIRED_DATE")!=null){
					HashMap data = new HashMap();
					data.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
					data.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
					// PARAM_DATA is never null here because the CASE has an ELSE. A code
					// containing a pipe would split into more than two parts, and then
					// FORMULA_CODE and ROW_ID are left unset.
					String[] PARAM_DATA = rs.getString("PARAM_DATA").split("\\|");
					if(PARAM_DATA!=null && PARAM_DATA.length==2){
						data.put("FORMULA_CODE", PARAM_DATA[0]);
						data.put("ROW_ID", PARAM_DATA[1]);
					}
					data.put("YEAR", rs.getString("YEAR"));
					data.put("RANK", String.valueOf(rs.getInt("RANK")-1));
					//call sublease
					getSUBLEASE(data, GROUP_FORMULA);
					vParam.add(data);
				}	
			}
		}catch(Exception e){
			// Any failure, including a missing or wrongly typed map entry, is logged and rethrown
			// as PCMSException carrying only the message text.
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				// Runs whether or not the query succeeded; if closing fails, its PCMSException
				// replaces any exception already leaving the try block.
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("vParam "+vParam);
		return vParam;
	}
	/**
	 * Looks up the sub formula covering the single period held in data and writes the result back
	 * into data as SUBLEASE_FLAG and, when a row returns, a SUBLEASE map. It runs once per
	 * generated period and opens its own connection each time.
	 */
	private void getSUBLEASE(HashMap data ,HashMap<String,Vector<HashMap>> GROUP_FORMULA) throws PCMSException{
		Vector<HashMap> vFORMULA = GROUP_FORMULA.get("SUB_FORMULA");
		// With no sub formulas the flag is N and no SUBLEASE map is added.
		if(Util.empty(vFORMULA)){data.put("SUBLEASE_FLAG","N");return;}//No Sublease
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			SQL.append(" SELECT "); 
			// Always true here, because the empty case returned above. The CASE follows the same
			// first-match and full-containment rules as the main formula CASE.
			if(!Util.empty(vFORMULA)){
				SQL.append(" CASE ");
				for(HashMap op:vFORMULA){
					SQL.append(" WHEN (TRUNC(M.START_DATE) >= TRUNC(?) AND TRUNC(M.START_DATE) <= TRUNC(?)) ");
					SQL.append(" AND  (TRUNC(M.END_DATE) >= TRUNC(?) AND TRUNC(M.END_DATE) <= TRUNC(?)) THEN (NVL(?,'NOTFOUND')||'|'||NVL(?,-1)) ");
				}
				SQL.append(" ELSE 'NOTFOUND|-1' ");
				SQL.append(" END PARAM_DATA ");
			}else{
				SQL.append(" 'NOTFOUND|-1' PARAM_DATA ");
			}
			// The period's own start and end are bound as a one-row DUAL table, so the query
			// returns exactly one row.
			SQL.append(" FROM (SELECT (?) START_DATE, (?) END_DATE FROM DUAL) M ");
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			if(!Util.empty(vFORMULA)){
				for(HashMap op:vFORMULA){
					Date EFFECTIVE_DATE = (Date)op.get("EFFECTIVE_DATE");
					Date EXPIRED_DATE = (Date)op.get("EXPIRED_DATE");
					ps.setDate(index++, EFFECTIVE_DATE);
					ps.setDate(index++, EXPIRED_DATE);
					ps.setDate(index++, EFFECTIVE_DATE);
					ps.setDate(index++, EXPIRED_DATE);
					ps.setString(index++, (String)op.get("FORMULA_CODE"));
					ps.setString(index++, (String)op.get("ROW_ID"));
				}
			}	
			ps.setDate(index++, (Date)data.get("EFFECTIVE_DATE"));
			ps.setDate(index++, (Date)data.get("EXPIRED_DATE"));
			rs = ps.executeQuery();
			// Since one row always comes back, SUBLEASE_FLAG becomes Y whenever sub formulas
			// exist, even when no branch matched. In that case the stored code is NOTFOUND with
			// row id -1, and only FORMULA_CODE inside SUBLEASE tells the two cases apart.
			if(rs.next()){
				data.put("SUBLEASE_FLAG","Y");
				HashMap SUBLEASE = new HashMap();
				String[] PARAM_DATA = rs.getString("PARAM_DATA").split("\\|");
				if(PARAM_DATA!=null && PARAM_DATA.length==2){
					SUBLEASE.put("FORMULA_CODE", PARAM_DATA[0]);
					SUBLEASE.put("ROW_ID", PARAM_DATA[1]);
					// The SUBLEASE map reuses the period's own dates, not the sub formula's range.
					SUBLEASE.put("EFFECTIVE_DATE", (Date)data.get("EFFECTIVE_DATE"));
					SUBLEASE.put("EXPIRED_DATE", (Date)data.get("EXPIRED_DATE"));
				}
				data.put("SUBLEASE", SUBLEASE);
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Same result shape and formula matching as Month, but with one row per year-long period
	 * starting on an anniversary of the start date.
	 */
	@Override
	public Vector<HashMap> Year(Date start 
				, Date end
				,HashMap<String,Vector<HashMap>> GROUP_FORMULA) throws PCMSException{
		Vector<HashMap> vParam = new Vector<HashMap>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			SQL.append(" SELECT "); 
			SQL.append(" 	M.START_DATE EFFECTIVE_DATE, ");
			SQL.append(" 	M.END_DATE EXPIRED_DATE ");
			Vector<HashMap> vFORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
			if(!Util.empty(vFORMULA)){
				SQL.append(" ,CASE ");
				for(HashMap op:vFORMULA){
					SQL.append(" WHEN (TRUNC(M.START_DATE) >= TRUNC(?) AND TRUNC(M.START_DATE) <= TRUNC(?)) ");
					SQL.append(" AND  (TRUNC(M.END_DATE) >= TRUNC(?) AND TRUNC(M.END_DATE) <= TRUNC(?))  THEN (NVL(?,'NOTFOUND')||'|'||NVL(?,-1)) ");
				}
				SQL.append(" ELSE 'NOTFOUND|-1' ");
				SQL.append(" END PARAM_DATA ");
			}else{
				SQL.append(" ,'NOTFOUND|-1' PARAM_DATA ");
			}
			SQL.append(" ,M.ROW_YEAR YEAR ");
			// ROW_YEAR differs on every row, so the dense rank numbers the periods 1, 2, 3, and
			// after the minus one below RANK runs 0, 1, 2 in period order.
			SQL.append(" ,DENSE_RANK () OVER (ORDER BY ROW_YEAR) RANK ");
			SQL.append(" FROM ( ");
			SQL.append(" SELECT ");   
			// Each start is the start date's month start shifted 12*(LEVEL-1) months, plus the
			// start date's day offset within its month; each end is the same with 12*LEVEL months,
			// minus one day. A start on day 10 of month 4 gives periods from day 10 of month 4 to
			// day 9 of month 4 of the next year.
			SQL.append("     TRUNC(ADD_MONTHS(TRUNC(START_DATE,'MM'),12*(LEVEL-1))+(START_DATE-TRUNC(START_DATE,'MM'))) START_DATE, ");
			SQL.append("     TRUNC(ADD_MONTHS(TRUNC(START_DATE,'MM'),12*LEVEL)+(START_DATE-TRUNC(START_DATE,'MM'))-1) END_DATE, ");
			// ROW_YEAR adds LEVEL-1 to the start year, relying on Oracle converting the TO_CHAR
			// text to a number.
			SQL.append("     (TO_CHAR(START_DATE,'YYYY')+(LEVEL-1)) ROW_YEAR ");
			SQL.append(" FROM ");
			SQL.append("     (SELECT (?) START_DATE, (?) END_DATE FROM DUAL) ");
			// Row count is the difference of calendar years plus one, whatever the months: start
			// and end in consecutive years give two periods even if they are only days apart.
			SQL.append(" CONNECT BY LEVEL <= (TO_CHAR(END_DATE,'YYYY')-TO_CHAR(START_DATE,'YYYY'))+1 ");
			SQL.append(" )M ");
			SQL.append(" ORDER BY M.START_DATE ");
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			if(!Util.empty(vFORMULA)){
				for(HashMap op:vFORMULA){
					Date EFFECTIVE_DATE = (Date)op.get("EFFECTIVE_DATE");
					Date EXPIRED_DATE = (Date)op.get("EXPIRED_DATE");
					ps.setDate(index++, EFFECTIVE_DATE);
					ps.setDate(index++, EXPIRED_DATE);
					ps.setDate(index++, EFFECTIVE_DATE);
					ps.setDate(index++, EXPIRED_DATE);
					ps.setString(index++, (String)op.get("FORMULA_CODE"));
					ps.setString(index++, (String)op.get("ROW_ID"));
				}
			}	
			ps.setDate(index++, start);
			ps.setDate(index++, end);
			rs = ps.executeQuery();
			while(rs.next()){
				if(rs.getDate("EFFECTIVE_DATE")!=null && rs.getDate("EXPIRED_DATE")!=null){
					HashMap data = new HashMap();
					data.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
					data.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
					String[] PARAM_DATA = rs.getString("PARAM_DATA").split("\\|");
					if(PARAM_DATA!=null && PARAM_DATA.length==2){
						data.put("FORMULA_CODE", PARAM_DATA[0]);
						data.put("ROW_ID", PARAM_DATA[1]);
					}
					data.put("YEAR", rs.getString("YEAR"));
					data.put("RANK", String.valueOf(rs.getInt("RANK")-1));
					//call sublease
					getSUBLEASE(data, GROUP_FORMULA);
					vParam.add(data);
				}	
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("vParam "+vParam);
		return vParam;
	}
	/**
	 * Sums LAND_AMT over PROPERTY_LAND rows whose ASSET_CODE matches an entry of vAssetID. The
	 * clause from StatementIN and the values bound by setPreparedStatement both read the
	 * ASSET_CODE key of the same vector, so their placeholders line up.
	 */
	@Override
	public BigDecimal  getLAND_AMT(Vector<HashMap> vAssetID ) throws PCMSException{
		BigDecimal LAND_AMT = BigDecimal.ZERO;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			// NVL turns the null SUM of no matching rows into 0, so the result is zero rather than
			// null when nothing matches.
			SQL.append(" SELECT NVL(SUM(LAND_AMT),0) TOTAL FROM PROPERTY_LAND WHERE "); 
			SQL.append(this.StatementIN(vAssetID, "ASSET_CODE", "ASSET_CODE"));
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			index = this.setPreparedStatement(index, ps, vAssetID,"ASSET_CODE");
			rs = ps.executeQuery();
			if(rs.next()){
				LAND_AMT = rs.getBigDecimal("TOTAL");
			}	
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return LAND_AMT;
	}
	/**
	 * Sums SPACE_NUMBER over PROPERTY_BUILDING rows for the given asset codes, with the same
	 * IN-clause building and binding as getLAND_AMT.
	 */
	@Override
	public BigDecimal  getSPACE(Vector<HashMap> vAssetID ) throws PCMSException{
		BigDecimal SPACE = BigDecimal.ZERO;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			SQL.append(" SELECT NVL(SUM(SPACE_NUMBER),0) TOTAL FROM PROPERTY_BUILDING WHERE "); 
			SQL.append(this.StatementIN(vAssetID, "ASSET_CODE", "ASSET_CODE"));
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			index = this.setPreparedStatement(index, ps, vAssetID,"ASSET_CODE");
			rs = ps.executeQuery();
			if(rs.next()){
				SPACE = rs.getBigDecimal("TOTAL");
			}	
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return SPACE;
	}
	/**
	 * Like getSPACE, but counting only buildings flagged IS_METERIALWOOD = 'Y'. That filter is a
	 * literal placed before the IN clause, so it adds no bind values.
	 */
	@Override
	public BigDecimal  getSPACE_METERIALWOOD(Vector<HashMap> vAssetID ) throws PCMSException{
		BigDecimal SPACE_METERIALWOOD = BigDecimal.ZERO;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			SQL.append(" SELECT NVL(SUM(SPACE_NUMBER),0) TOTAL FROM PROPERTY_BUILDING WHERE IS_METERIALWOOD = 'Y' AND "); 
			SQL.append(this.StatementIN(vAssetID, "ASSET_CODE", "ASSET_CODE"));
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			index = this.setPreparedStatement(index, ps, vAssetID,"ASSET_CODE");
			rs = ps.executeQuery();
			if(rs.next()){
				SPACE_METERIALWOOD = rs.getBigDecimal("TOTAL");
			}	
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return SPACE_METERIALWOOD;
	}
	/**
	 * Sums INCOME_AMT from CUSTOMER_INCOME for the maps' CUSTOMER_ID values, using the same
	 * StatementIN and setPreparedStatement pairing keyed on CUSTOMER_ID.
	 */
	@Override
	public BigDecimal  getINCOME(Vector<HashMap> vCustomerID ) throws PCMSException{
		BigDecimal INCOME = BigDecimal.ZERO;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			conn = getConnection("jdbc/application");
			SQL.append(" SELECT NVL(SUM(INCOME_AMT),0) TOTAL FROM CUSTOMER_INCOME WHERE "); 
			SQL.append(this.StatementIN(vCustomerID, "CUSTOMER_ID", "CUSTOMER_ID"));
			logger.debug("SQL "+SQL);
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			index = this.setPreparedStatement(index, ps, vCustomerID,"CUSTOMER_ID");
			rs = ps.executeQuery();
			if(rs.next()){
				INCOME = rs.getBigDecimal("TOTAL");
			}	
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return INCOME;
	}
	
	/**
	 * Returns true unless the database finds that CONDITION does not hold between the two
	 * dd/MM/yyyy strings. CONDITION is pasted between the truncated dates as SQL text, so it must
	 * be a comparison operator such as <= or <. With <=, an effective date after the expired date
	 * yields FAIL and false.
	 */
	@Override
	public boolean Validate_DATE(String effectiveDate, String expiredDate,String CONDITION) throws PCMSException{
		boolean VALIDATE = true;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			// A string that does not parse with the dd/MM/YYYY mask makes the query fail, which
			// surfaces as PCMSException rather than false.
			SQL.append("SELECT CASE WHEN TRUNC(TO_DATE(?,'dd/MM/YYYY')) "+CONDITION+" TRUNC(TO_DATE(?,'dd/MM/YYYY')) THEN 'SUCCESS' ELSE 'FAIL' END MSG FROM DUAL");
			logger.debug("SQL "+SQL);
			conn = getConnection("jdbc/application");
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			ps.setString(index++, effectiveDate);
			ps.setString(index++, expiredDate);
			rs = ps.executeQuery();
			// With no row the result stays true. A null on either side leaves the comparison
			// unknown, so the CASE falls to FAIL and the result is false.
			if(rs.next()){
				if("FAIL".equals(rs.getString("MSG"))){
					VALIDATE = false;
				}
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("Validate_DATE().."+VALIDATE);
		return VALIDATE;
	}
	
	/**
	 * Returns false when the day range effectiveDate..expiredDate shares at least one day with the
	 * EFFECTIVE_DATE..EXPIRED_DATE range of any formula. Returns true when there is no overlap or
	 * vFORMULA is empty.
	 */
	@Override
	public boolean Validate_DateFORMULA(String effectiveDate,String expiredDate ,Vector<HashMap> vFORMULA) throws PCMSException{
		boolean VALIDATE = true;
		if(Util.empty(vFORMULA))return VALIDATE;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			SQL.append(" WITH T AS ( ");
			SQL.append(" SELECT DISTINCT M.START_DT START_DT FROM ( ");
			int ROW = 0;
			// Each formula contributes a day-by-day list from its effective to its expired date,
			// and UNION merges the lists. Each formula has three placeholders, bound as effective,
			// expired, effective to match the list start and the two CONNECT BY bounds.
			for(HashMap op:vFORMULA){
				if(ROW!=0)SQL.append(" UNION ");
				SQL.append("  SELECT (TRUNC(?)-1)+LEVEL START_DT ");
				SQL.append("  FROM  DUAL CONNECT BY LEVEL <= TRUNC(?) -TRUNC(?)+1 "); 
				ROW++;
			}
			SQL.append(" )M ");
			SQL.append(" ) ");
			SQL.append(" SELECT DISTINCT 'Y' MSG ");
			SQL.append(" FROM  T ");
			SQL.append(" WHERE EXISTS ( ");
			SQL.append(" WITH D AS( ");
			// The input range is expanded into days the same way, and EXISTS keeps only formula
			// days equal to one of them. Example: a formula covering days 1 to 3 and an input
			// covering days 3 to 5 share day 3, so the query returns Y and the method returns
			// false.
			SQL.append(" SELECT (TRUNC(TO_DATE(?,'dd/MM/yyyy'))-1)+LEVEL START_DT ");
			SQL.append(" FROM  DUAL CONNECT BY LEVEL <= TRUNC(TO_DATE(?,'dd/MM/yyyy')) -TRUNC(TO_DATE(?,'dd/MM/yyyy'))+1 ");
			SQL.append(" ) ");
			SQL.append(" SELECT  1  FROM D WHERE TRUNC(D.START_DT) = TRUNC(T.START_DT) ) ");
			logger.debug("SQL "+SQL);
			conn = getConnection("jdbc/application");
			ps = conn.prepareStatement(SQL.toString());
			int index = 1;
			for(HashMap op:vFORMULA){
				Date EFFECTIVE_DATE = (Date)op.get("EFFECTIVE_DATE");
				Date EXPIRED_DATE = (Date)op.get("EXPIRED_DATE");
				ps.setDate(index++, EFFECTIVE_DATE);
				ps.setDate(index++, EXPIRED_DATE);
				ps.setDate(index++, EFFECTIVE_DATE);
			}
			// The three string values are bound after all formula dates because the input subquery
			// follows the UNION in the SQL text.
			ps.setString(index++, effectiveDate);
			ps.setString(index++, expiredDate);
			ps.setString(index++, effectiveDate);
			rs = ps.executeQuery();
			if(rs.next()){
				if("Y".equals(rs.getString("MSG"))){
					VALIDATE = false;
				}
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		return VALIDATE;
	}
	/**
	 * Returns false when compare_var falls within eff..exp, both ends included, and true
	 * otherwise; all three are dd/MM/yyyy strings. A compare date equal to exp gives FAIL and
	 * false, because BETWEEN is inclusive.
	 */
	@Override
	public boolean Validate_DuplicateDATE(String eff, String exp,String compare_var) throws PCMSException{
		boolean VALIDATE = true;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			StringBuilder SQL = new StringBuilder("");
			SQL.append("SELECT CASE WHEN TRUNC(TO_DATE(?,'dd/MM/YYYY')) BETWEEN TRUNC(TO_DATE(?,'dd/MM/YYYY')) AND TRUNC(TO_DATE(?,'dd/MM/YYYY')) THEN 'FAIL' ELSE 'SUCCESS' END MSG FROM DUAL");
			logger.debug("SQL "+SQL);
			conn = getConnection("jdbc/application");
			int index = 1;
			ps = conn.prepareStatement(SQL.toString());
			// compare_var is bound first because it is the left operand of BETWEEN.
			ps.setString(index++, compare_var);
			ps.setString(index++, eff);
			ps.setString(index++, exp);
			rs = ps.executeQuery();
			// A null value on any side makes BETWEEN unknown, so the CASE returns SUCCESS and the
			// method returns true.
			if(rs.next()){
				if("FAIL".equals(rs.getString("MSG"))){
					VALIDATE = false;
				}
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		}finally{
			try{
				closeConnection(conn, rs, ps);
			}catch(Exception e){
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		logger.debug("Validate_DATE().."+VALIDATE);
		return VALIDATE;
	}
}
