/*
 * Reads report metadata from the EAF_MASTER report tables for a report screen. Each public method
 * takes its own connection from the "jdbc/master" source and runs one prepared query. It copies
 * the rows into HashMaps keyed by column name, then closes the result set, statement and
 * connection in a finally block. loadReport pages its rows with a scrollable cursor,
 * loadReportGroup lists groups with their report counts, and loadReportPath returns the file paths
 * and parameter wrapping for one entity.
 */
package com.veldenia.ERP;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ReportDAOImpl extends ConnectionService implements ReportDAO 
{
	/**
	 * Created per instance from getClass(), so a subclass logs under its own class name.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	//*** report *********************************************************
	public HashMap loadReport(String value, int pageNumber, int showSize, String groupID) throws Exception 
	{	
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector resultVec = new Vector();
		HashMap hReportResult = new HashMap();
		int allrecords = 0;
		// First 1-based row of the requested page: page 3 with 10 rows per page gives (30 - 10) +
		// 1 = 21, and page 1 gives 1.
		int startRow = ((pageNumber * showSize) - showSize) + 1;
		try 
		{
			conn = getConnection("jdbc/master");
			StringBuffer sql = new StringBuffer();		
			sql.append("SELECT M_REPORT.REPORT_NAME, REPORT_DESC, M_REPORT.UPDATE_DATE, M_REPORT.REPORT_ID, M_REPORT_ENTITY.ENTITY_ID, ");
			sql.append("M_REPORT_ENTITY.REPORT_PATH, M_REPORT_ENTITY.OUTPUT_PATH, M_REPORT_ENTITY.FILE_NAME ");
			sql.append("FROM EAF_MASTER.M_REPORT_GROUP ");	
			sql.append("INNER JOIN EAF_MASTER.M_REPORT on M_REPORT.REPORT_ID = M_REPORT_GROUP.REPORT_ID ");
			sql.append("INNER JOIN EAF_MASTER.M_REPORT_ENTITY on M_REPORT_ENTITY.REPORT_ID = M_REPORT.REPORT_ID ");
			String preUpper 		= "UPPER(";
			String postUpper 		= ")";
			String criteriaField 	= "";	
			
			String[] arrayCriteriaField = {"M_REPORT.REPORT_NAME", "REPORT_DESC"};

			// The group id is always placeholder 1, so the search placeholders appended below
			// start at index 2.
			sql.append(" WHERE M_REPORT_GROUP.GROUP_ID = ? ");					
			
			// The filter is added only for non-blank text, and it matches either column
			// case-insensitively. The same test is repeated before binding, so the number of
			// placeholders matches the number of values bound.
			if(value != null && !"".equalsIgnoreCase(value.trim())) 
			{
				sql.append(" AND ( ");
				for(int i = 0; i < arrayCriteriaField.length; i++)
				{
					criteriaField = arrayCriteriaField[i];
					if(i > 0) sql.append(" OR ");	
					sql.append(" " + preUpper +criteriaField + postUpper + " like "+ preUpper + " ? "+ postUpper);
				}
				sql.append(" ) ");
			}
			
			sql.append(" ORDER BY M_REPORT.REPORT_ID ");
			String dSql = String.valueOf(sql);  
			logger.info("sql>>>>>>>>>>>>  " + dSql + " =====> value " + value);					
			
			// A scrollable cursor is needed because the code jumps to the last row to count the
			// matches and then moves back to the page start.
			ps = conn.prepareStatement(dSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);			

			int parameterIndex = 0;
			ps.setString(++parameterIndex, groupID);
			logger.info("groupID : "+groupID);
			
			if(value != null && !"".equalsIgnoreCase(value.trim())) 
			{
				// Binds one "%value%" pattern per entry in arrayCriteriaField, in the same order
				// the OR clauses were appended.
				for(int i = 1; i <= arrayCriteriaField.length; i++){
					ps.setString(++parameterIndex, "%" + value + "%");
					logger.info(arrayCriteriaField[i-1] + " : " + value);
				}
			}
			
			rs = ps.executeQuery();

			// The total match count is the row number of the last row. On an empty result last()
			// finds no row and getRow() returns 0.
			rs.last();
			allrecords = rs.getRow();        

			logger.info("startRow" + dSql );
			// The cursor is placed just before startRow, so the first next() lands on it. For
			// startRow 21, absolute(20) is called; for startRow 1, beforeFirst() is used.
			if((startRow - 1) == 0) rs.beforeFirst();
			else rs.absolute(startRow-1);

			int t = 0;	
			while( rs.next() ) 
			{
				logger.debug("t : "+t+", showSize : "+showSize);
				// The counter is checked before it is incremented, so at most showSize rows are
				// copied. The row fetched on the (showSize+1)th pass is read but not stored.
				if(t==showSize) break;t++;
				
				HashMap hash = new HashMap();
				hash.put("REPORT_NAME" , rs.getString("REPORT_NAME"));
				hash.put("REPORT_DESC" , rs.getString("REPORT_DESC"));
				hash.put("UPDATE_DATE",  DisplayFormatUtil.DateToString(rs.getDate("UPDATE_DATE") ,"dd/MM/yyyy"));
				hash.put("REPORT_ID",   rs.getString("REPORT_ID"));
				hash.put("ENTITY_ID",  rs.getString("ENTITY_ID"));
				hash.put("REPORT_PATH",  rs.getString("REPORT_PATH"));
				hash.put("OUTPUT_PATH",  rs.getString("OUTPUT_PATH"));			
				hash.put("FILE_NAME",  rs.getString("FILE_NAME"));
				resultVec.add(hash);
			}    
			// The total match count is kept beside the page data so the caller can work out how
			// many pages there are.
			hReportResult.put("ALL_VOLUME", Integer.toString(allrecords));
			hReportResult.put("DATA", resultVec);
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (conn != null){
				try {conn.setAutoCommit(false);conn.commit();}catch (Exception e){}
			}
			// Close ResultSet, PreparedStatement and Connection
			if (rs != null){
				try {rs.close();}catch (Exception e){}
			}
			rs = null;
			if (ps != null) {
				try{ps.close();}catch (Exception e) {}
			}
			ps = null;
			if (conn != null){
				try{conn.close();}catch (Exception e){}
			}     
			conn = null;
		}    	
		logger.debug("---- End loadReport -----");
		return hReportResult;
	}	
	
	//*** load report group name for report main screen *********************************************************
	public Vector loadReportGroup() throws Exception
	{			
		logger.debug("-- Start [loadReportGroup]");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector resultVec = new Vector();
		try 
		{	
			conn = getConnection("jdbc/master");
	
			StringBuffer sql = new StringBuffer();
    		// Counts the reports in each group, and sorts the groups by GROUP_SEQ, which is also
    		// in the GROUP BY so it can be used for ordering.
    		sql.append("\tSELECT GROUP_ID, GROUP_NAME\t");
    		sql.append("\t,COUNT(REPORT_ID) AS COUNT_REPORT\t");
    		sql.append("\tFROM EAF_MASTER.M_REPORT_GROUP\t");
			sql.append("\tGROUP BY GROUP_ID, GROUP_NAME, GROUP_SEQ ");
			sql.append("\tORDER BY GROUP_SEQ\t");

			String dSql = String.valueOf(sql);  
			logger.info("sql>>>>>>>>>>>>  " + dSql);			
			
			ps = conn.prepareStatement(dSql);			
			
			rs = ps.executeQuery();
	
		    while( rs.next() )
			{ 		
				HashMap hash = new HashMap();
				hash.put("GROUP_ID", rs.getString("GROUP_ID"));
				hash.put("GROUP_NAME", rs.getString("GROUP_NAME"));
				// The count is read as a string, so callers get text and not a number.
				hash.put("COUNT_REPORT", rs.getString("COUNT_REPORT"));
				resultVec.add(hash);
			}  
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			// Unlike loadReport, this method rethrows the failure after printing it.
			throw e;			
		} finally {
			if (conn != null){
				try {conn.setAutoCommit(false);conn.commit();}catch (Exception e){}
			}			
			if (rs != null){
				try{rs.close();}catch (Exception e){throw e;}
			}// Close ResultSet, PreparedStatement and Connection
			if (ps != null) {
				try{ps.close();}catch (Exception e) {throw e;}
			}
			if (conn != null){
				try{conn.close();}catch (Exception e){throw e;}
			}
			rs = null;
			ps = null;
		}	  		
		logger.debug("-- [loadReportGroup] - resultVec : " + resultVec);
		return resultVec;
	}
	
	//*** load report path of one entity for report main screen *********************************************************
	public HashMap loadReportPath(String entityID) throws Exception
	{			
		logger.debug("-- Start [loadReportPath]");
		logger.debug("-- entityID>>>>>>>>" + entityID);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap hResult = new HashMap();
		int parameterIndex = 0;
		try 
		{	
			conn = getConnection("jdbc/master");
	
			StringBuffer sql = new StringBuffer();
    		sql.append("\tSELECT REPORT_PATH, OUTPUT_PATH, FILE_NAME, PARAM_PREFIX, PARAM_SUFFIX ");
    		sql.append("\tFROM EAF_MASTER.M_REPORT_ENTITY\t");
			sql.append("\tWHERE ENTITY_ID = ?\t");

			String dSql = String.valueOf(sql);  
			logger.info("sql>>>>>>>>>>>>  " + dSql);			
			
			ps = conn.prepareStatement(dSql);	
			
			ps.setString(++parameterIndex, entityID);
			
			rs = ps.executeQuery();
	
		    // If several rows match the entity id, each one overwrites the keys, so the last row
		    // wins. If none match, the map is returned empty.
		    while( rs.next() )
			{ 
				hResult.put("REPORT_PATH",rs.getString("REPORT_PATH"));
				hResult.put("OUTPUT_PATH",rs.getString("OUTPUT_PATH"));
				hResult.put("FILE_NAME",rs.getString("FILE_NAME"));
				// The prefix and suffix are passed through displayHTML before they are stored.
				hResult.put("PARAM_PREFIX",DisplayFormatUtil.displayHTML(rs.getString("PARAM_PREFIX")));
				hResult.put("PARAM_SUFFIX",DisplayFormatUtil.displayHTML(rs.getString("PARAM_SUFFIX")));
			}
			
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;			
		} finally {
			if (conn != null){
				try {conn.setAutoCommit(false);conn.commit();}catch (Exception e){}
			}			
			if (rs != null){
				try{rs.close();}catch (Exception e){throw e;}
			}// Close ResultSet, PreparedStatement and Connection
			if (ps != null) {
				try{ps.close();}catch (Exception e) {throw e;}
			}
			if (conn != null){
				try{conn.close();}catch (Exception e){throw e;}
			}
			rs = null;
			ps = null;
		}	  		
		logger.debug("-- [loadReportPath] - htResult : " + hResult);
		return hResult;
	}
}
