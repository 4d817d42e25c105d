/*
 * Reads and writes the data behind a budget spreadsheet export and import. Three queries turn
 * joined ERP_ONEWEB rows into maps of QuickBudgetM, TrackingM and ActualM keyed by concatenated
 * ids, and three more build blank row skeletons. Insert methods fill the TMP_BUDGET_PLAN_SUMMARY
 * and TMP_TRACKING staging tables, and two stored procedures run the export and the import.
 * BUDGET_INTERFACE rows are created with an id drawn from a sequence, then updated with a file
 * path or a baseline flag. Every method opens its own connection, commits and closes it in
 * finally, and catches its own exceptions, so callers see empty maps, null or false instead of an
 * error.
 */
package com.syvaza.asset.jexcel.dao;

import com.syvaza.asset.jexcel.model.ActualM;
import com.syvaza.asset.jexcel.model.BudgetInterfaceM;
import com.syvaza.asset.jexcel.model.QuickBudgetM;
import com.syvaza.asset.jexcel.model.TrackingM;
import com.syvaza.asset.master.dao.MasterDAOAssetImpl;
import com.master.connection.ConnectionService;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Each public method stands on its own. It takes a fresh connection from the inherited
 * getConnection, runs one or a few statements, and releases everything before returning, so
 * nothing is held between calls. The only shared state is the logger and the today field.
 */
public class JExcelServiceDAOImpl extends ConnectionService implements JExcelServiceDAO {

    /**
     * Log output from this class goes under the MasterDAOAssetImpl logger name. Any filter or
     * search for these debug and error lines in the logging configuration has to use that name.
     */
    private static Logger logger = Logger.getLogger(MasterDAOAssetImpl.class);
    /**
     * Set once when the DAO is constructed. Every CREATE_DATE and UPDATE_DATE this instance writes
     * uses that same instant rather than the moment of the insert, so a long-lived instance stamps
     * all its rows with its own creation time.
     */
    protected Date today = new Date();
    

	/**
	 * Loads the suggested budget lines for one organisation, project type, BU type, budget year
	 * and interface over a span of plan years. Rows come back sorted so that lines sharing suggest
	 * year, cost center, project and branch sit next to each other. Each line is keyed by those
	 * four values plus a running counter, so several monthly lines of one group can stand side by
	 * side in the map. A query or parse failure is printed, and the rows collected up to that
	 * point are returned.
	 */
	@Override
	public HashMap<String, QuickBudgetM> getQuickBudgetData(HashMap<String, String> parameter) throws Exception {
		
    	HashMap<String, QuickBudgetM> hashmapResult = new HashMap<String, QuickBudgetM>();
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("RequesterDetail");
		
        try {
            InitialContext ctx = new InitialContext();
            // The connection comes from the data source name through the inherited getConnection.
            // It is committed and closed in the finally block whether or not the query succeeds.
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            //Quick Budget
            sql.append(" select SO.struct_org_id,SO.action_plan_id , SGB.ALLOCATE_BG_ID,AB.SPENDING_PLAN_ID,SGB.BUDGET_YEAR,SGB.COST_CENTER,SO.PROJECT_ID,PJ.PROJECT_CODE,PJ.PROJECT_NAME,SO.BRANCH_ID ");
            // Branch code and name come from COMPANY_BRANCH when a match exists there. Otherwise
            // the forecast branch of this interface fills them in, so a branch known only as a
            // forecast still gets a code and a name. The same CASE is repeated in ORDER BY.
            sql.append(" ,case when CM.BRANCH_CODE is null then FB.FORECAST_BRANCH_CODE else CM.BRANCH_CODE end as BRANCH_CODE ");
            sql.append(" ,case when CM.BRANCH_CODE is null then FB.FORECAST_BRANCH_NAME else CM.BRANCH_NAME end as BRANCH_NAME ");
            // TOTAL is computed in SQL as quantity times uplifted price, so 3 units at 1500 give
            // 4500. FREQUENCY is the suggest row's project type.
            sql.append(" ,SGB.PROJECT_TYPE as FREQUENCY ,SGB.SUGGEST_QTY as UNIT,SGB.PRICE_UPLIFT,SGB.SUGGEST_QTY*SGB.PRICE_UPLIFT as TOTAL,ABM.YEAR as SUGGEST_YEAR ");
            sql.append(" ,ABM.MONTH as EFFECTIVE_MONTH,ABM.EXPECT_RECEIPT ,SGB.MA_MONTH ");
            sql.append(" from "); 
            sql.append(" ERP_ONEWEB.PROJECT PJ,ERP_ONEWEB.STRUCTURE_ORGANIZE SO ");
            // Forecast branch codes are cast to int so they can be compared with BRANCH_ID. The
            // interface filter sits in the ON clause, so a missing forecast branch yields null
            // columns instead of dropping the row.
            sql.append(" left outer join ERP_ONEWEB.FORECAST_BRANCH FB on SO.BRANCH_ID = cast(FB.FORECAST_BRANCH_CODE as int) ");
            sql.append(" and FB.INTERFACE_ID = ? ");
            // The organisation filter is also part of the ON clause. A company branch of another
            // organisation therefore shows as nulls instead of removing the row, and the CASE then
            // falls back to the forecast columns.
            sql.append(" left outer join ERP_ONEWEB.COMPANY_BRANCH CM on SO.BRANCH_ID = CM.BRANCH_ID ");
            sql.append(" and CM.ORGANIZE_ID = ? "); 
            // These tables are joined by comma and constrained in WHERE, which makes them inner
            // joins. A structure row without an allocation, monthly allocation and suggest row is
            // left out.
            sql.append(" ,ERP_ONEWEB.ALLOCATE_BUDGET AB,ERP_ONEWEB.ALLOCATE_BUDGET_MTH ABM,ERP_ONEWEB.SUGGEST_BUDGET SGB ");
            sql.append(" where PJ.PROJECT_ID = SO.PROJECT_ID and SO.STRUCT_ORG_ID = AB.STRUCT_ORG_ID  and AB.ALLOCATE_BG_ID = ABM.ALLOCATE_BG_ID and AB.ALLOCATE_BG_ID = SGB.ALLOCATE_BG_ID ");
            sql.append(" and AB.ORGANIZE_ID = ? ");
            sql.append(" and ABM.ORGANIZE_ID = ? ");
            sql.append(" and SGB.ORGANIZE_ID = ? ");
            sql.append(" and SGB.PROJECT_TYPE = ? ");
            sql.append(" and SGB.BU_TYPE = ? ");
            sql.append(" and SGB.BUDGET_YEAR = ? ");
            sql.append(" and SGB.PLAN_YEAR between ? and ? ");
            sql.append(" and SGB.INTERFACE_ID = ? ");
            // Months whose SPENDING_AMOUNT is null are skipped, so only allocated months produce
            // lines.
            sql.append(" and ABM.SPENDING_AMOUNT is not null ");
            // The sort puts suggest year, cost center, project and branch first. The grouping loop
            // below recognises a group only when its rows are consecutive, so these leading sort
            // columns must stay in line with the key built from each row.
            sql.append(" order by ABM.YEAR ");
            sql.append(" ,SGB.COST_CENTER ");
            sql.append(" ,SO.PROJECT_ID,PJ.PROJECT_CODE,PJ.PROJECT_NAME ");
            sql.append(" ,SO.BRANCH_ID "); 
            sql.append(" ,ABM.EXPECT_RECEIPT "); 
            sql.append(" ,case when CM.BRANCH_CODE is null then FB.FORECAST_BRANCH_CODE else CM.BRANCH_CODE end "); 
            sql.append(" ,case when CM.BRANCH_CODE is null then FB.FORECAST_BRANCH_NAME else CM.BRANCH_NAME end; "); 

            String dSql = String.valueOf(sql);
            System.out.println("SQL QuickBudget>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            // Placeholders are bound strictly in the order they appear in the SQL text. That order
            // is: interface id and organisation id for the two outer joins, organisation id for
            // the three budget tables, project type, BU type, budget year, the plan-year range,
            // and the interface id again. Adding or moving a condition means reordering these
            // calls.
            int parameterIndex = 0;
            // A missing or non-numeric map entry makes Integer.parseInt throw. The exception lands
            // in the catch below and leaves the map empty.
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
            // The upper bound of the plan-year range is start year plus span minus one. With
            // v_year 2024 and v_xyear 3 it is 2026, so plan years 2024, 2025 and 2026 are read. A
            // span of 1 reads only the start year, and a span of 0 gives an empty range.
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year"))+Integer.parseInt(parameter.get("v_xyear"))-1);
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id")));
            rs = ps.executeQuery();
            
            // Holds the key of the group being read and the suffix for its next row. Both persist
            // across loop iterations and depend on the sort order above.
            String tempCurrentKey = null;
            int countIndex = 1;
            while (rs.next()) {
            	System.out.println("have data" + "quickbudget size:");
            	QuickBudgetM dm = new QuickBudgetM();
            	
                dm.setStructOrgId(rs.getString("struct_org_id"));
                dm.setActionPlanId(rs.getString("action_plan_id"));
                dm.setAllocateBgId(rs.getString("ALLOCATE_BG_ID"));
                dm.setMaMonth(rs.getString("MA_MONTH"));
                dm.setCostCenter(rs.getString("COST_CENTER"));
                dm.setSpendingPlanId(rs.getString("SPENDING_PLAN_ID"));
                dm.setBudgetYear(rs.getBigDecimal("BUDGET_YEAR"));
                dm.setSuggestYear(rs.getBigDecimal("SUGGEST_YEAR"));
                dm.setProjectPlanId(rs.getString("PROJECT_ID"));
                dm.setProjectPlanCode(rs.getString("PROJECT_CODE"));
                dm.setProjectPlanName(rs.getString("PROJECT_NAME"));
                dm.setBranchId(rs.getString("BRANCH_ID"));
                dm.setBranchCode(rs.getString("BRANCH_CODE"));
                dm.setBranchName(rs.getString("BRANCH_NAME"));
                dm.setFrequency(rs.getString("FREQUENCY"));
                dm.setUnit(rs.getBigDecimal("UNIT"));
                dm.setPriceUplift(rs.getBigDecimal("PRICE_UPLIFT"));
                
                dm.setEffectiveMonth(rs.getBigDecimal("EFFECTIVE_MONTH"));
                dm.setExpectReceive(rs.getBigDecimal("EXPECT_RECEIPT"));
                
                // The group key is suggest year, cost center, project id and branch id
                // concatenated without separators. With 2024, "1001", "15" and "7" it is
                // "20241001157". A null cost center, project id or branch id throws here and ends
                // the loop through the catch.
                if( tempCurrentKey != null && tempCurrentKey.equals((dm.getSuggestYear().toString()+dm.getCostCenter().toString()+dm.getProjectPlanId().toString()+dm.getBranchId().toString())) ){
					
                	// For a continuing group, the row takes the current suffix, and the suffix is
                	// then advanced for the next row.
                	hashmapResult.put((dm.getSuggestYear().toString()+dm.getCostCenter().toString()+dm.getProjectPlanId().toString()+dm.getBranchId().toString())+Integer.toString(countIndex), dm );
                	countIndex++;

				}else{
					
            		countIndex = 1;
            		System.out.println("putKey:"+(dm.getSuggestYear().toString()+dm.getCostCenter().toString()+dm.getProjectPlanId().toString()+dm.getBranchId()+Integer.toString(countIndex)));
            		// The first row of a new group is stored with the counter reset to 1. The next
            		// row of the same group gets 2.
            		hashmapResult.put((dm.getSuggestYear().toString()+dm.getCostCenter().toString()+dm.getProjectPlanId().toString()+dm.getBranchId()+Integer.toString(countIndex)), dm );

            		// Only the first row of a group updates the remembered key. The else branch
            		// also handles the very first row of the result, when no key has been
            		// remembered yet.
            		tempCurrentKey = (dm.getSuggestYear().toString()+dm.getCostCenter().toString()+dm.getProjectPlanId().toString()+dm.getBranchId().toString());
					countIndex = 2;
					
				}
                
             }
             logger.debug("Success");
        } catch (Exception e) {
            // The error is printed and not rethrown, so a caller cannot tell a failure from an
            // empty result. Rows added before the failure stay in the map.
            e.printStackTrace();
        } finally {

        	// The commit runs even after a failure. Each close has its own try, so one failing
        	// close does not skip the others.
        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return hashmapResult;
    }

	/**
	 * Loads purchase tracking figures for one organisation, project type, BU type and a single
	 * year that serves as both budget year and plan year. The figures are the PR, PO, delivery and
	 * invoice numbers and amounts. Unlike the quick budget query, branches are inner-joined with
	 * COMPANY_BRANCH only, so forecast-only branches are absent. Amounts are read as strings. Each
	 * row is keyed by cost center, project id and branch id, so a later row with the same three
	 * values overwrites an earlier one.
	 */
	@Override
	public HashMap<String, TrackingM> getTrackingData(HashMap<String, String> parameter) throws Exception {
        
		HashMap<String, TrackingM> hashmapResult = new HashMap<String, TrackingM>();
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select  SO.struct_org_id,SO.action_plan_id ,SGB.ALLOCATE_BG_ID,AB.SPENDING_PLAN_ID,SGB.BUDGET_YEAR,SGB.COST_CENTER ");
            sql.append(" ,SO.PROJECT_ID,PJ.PROJECT_CODE,PJ.PROJECT_NAME,SO.BRANCH_ID,CM.BRANCH_CODE,CM.BRANCH_NAME ");
            sql.append(" ,SGB.PR_ASSET_NO,SGB.PO_ASSET_NO,SGB.DELIVERY_NO,SGB.INV_NO,SGB.PR_AMOUNT,SGB.PO_AMOUNT ");
            sql.append(" ,SGB.DELIVERY_AMOUNT,SGB.INV_AMOUNT  ");
            sql.append(" from "); 
            sql.append(" ERP_ONEWEB.PROJECT PJ,ERP_ONEWEB.STRUCTURE_ORGANIZE SO,ERP_ONEWEB.ALLOCATE_BUDGET AB ");
            sql.append(" ,ERP_ONEWEB.ALLOCATE_BUDGET_MTH ABM, ERP_ONEWEB.SUGGEST_BUDGET SGB,ERP_ONEWEB.COMPANY_BRANCH CM  ");
            sql.append(" where PJ.PROJECT_ID = SO.PROJECT_ID and SO.STRUCT_ORG_ID = AB.STRUCT_ORG_ID   ");
            sql.append(" and AB.ALLOCATE_BG_ID = ABM.ALLOCATE_BG_ID and AB.ALLOCATE_BG_ID = SGB.ALLOCATE_BG_ID ");
            // This is an inner join on COMPANY_BRANCH. A structure row whose branch is not there
            // for this organisation is dropped.
            sql.append(" and SO.BRANCH_ID = CM.BRANCH_ID ");
            sql.append(" and PJ.ORGANIZE_ID = ? ");
            sql.append(" and SO.ORGANIZE_ID = ? ");
            sql.append(" and AB.ORGANIZE_ID = ? ");
            sql.append(" and ABM.ORGANIZE_ID = ? ");
            sql.append(" and SGB.ORGANIZE_ID = ? ");
            sql.append(" and CM.ORGANIZE_ID = ? ");
            sql.append(" and SGB.PROJECT_TYPE = ? ");
            sql.append(" and SGB.BU_TYPE = ? ");
            sql.append(" and SGB.BUDGET_YEAR = ? ");
            // PLAN_YEAR must equal the budget year; both are bound from the same v_year value.
            sql.append(" and SGB.PLAN_YEAR = ? ");
            sql.append(" and SGB.INTERFACE_ID = ? ");
            sql.append(" and ABM.SPENDING_AMOUNT is not null ");
            // Because of this sort, the entry that survives for a repeated key is the last row the
            // database returns within that cost center, project and branch.
            sql.append(" order by SGB.COST_CENTER ");
            sql.append(" ,SO.PROJECT_ID,PJ.PROJECT_CODE,PJ.PROJECT_NAME ");
            sql.append(" ,SO.BRANCH_ID,CM.BRANCH_CODE,CM.BRANCH_NAME; ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL Tracking>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            // Six organisation ids are bound first, one per table filter in the order PJ, SO, AB,
            // ABM, SGB, CM. Then come project type, BU type, the year twice and the interface id,
            // matching the placeholder order.
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id")));
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	TrackingM dm = new TrackingM();
            	
            	dm.setStructOrgId(rs.getString("struct_org_id"));
            	dm.setActionPlanId(rs.getString("action_plan_id"));
            	dm.setCostCenter(rs.getString("COST_CENTER"));
            	dm.setAllocateBgId(rs.getString("ALLOCATE_BG_ID"));
            	dm.setBudgetYear(rs.getString("BUDGET_YEAR"));
            	dm.setSpendingPlanId(rs.getString("SPENDING_PLAN_ID"));
            	dm.setProjectPlanId(rs.getString("PROJECT_ID"));
            	dm.setProjectPlanCode(rs.getString("PROJECT_CODE"));
            	dm.setProjectPlanName(rs.getString("PROJECT_NAME"));
            	dm.setBranchId(rs.getString("BRANCH_ID"));
            	dm.setBranchCode(rs.getString("BRANCH_CODE"));
            	dm.setBranchName(rs.getString("BRANCH_NAME"));
            	dm.setPrAssetNo(rs.getString("PR_ASSET_NO"));
            	dm.setPoAssetNo(rs.getString("PO_ASSET_NO"));
            	dm.setDeliveryNo(rs.getString("DELIVERY_NO"));
            	dm.setInvNo(rs.getString("INV_NO"));
            	dm.setPrAmount(rs.getString("PR_AMOUNT"));
            	dm.setPoAmount(rs.getString("PO_AMOUNT"));
            	dm.setDeliveryAmount(rs.getString("DELIVERY_AMOUNT"));
            	dm.setInvAmount(rs.getString("INV_AMOUNT"));

            	// Cost center "1001", project "15" and branch "7" give the key "1001157". A null
            	// part is appended as the text "null".
            	hashmapResult.put((dm.getCostCenter()+dm.getProjectPlanId()+dm.getBranchId()), dm );
                
            }

            logger.debug("Success");
        } catch (Exception e) {
            // Only the message is logged. The map keeps whatever rows were read before the
            // failure.
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close();conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return hashmapResult;
	}

	/**
	 * Looks up the structure-organisation id and action plan id for one budget year, project,
	 * branch and organisation. The result holds at most the two keys "action_plan_id" and
	 * "struct_org_id". If several rows match, the last one read wins; if none match or the query
	 * fails, the map is empty.
	 */
	public HashMap<String, String> getDataStructure(String budgetYear,String projectId,String branchId,String organizeId) throws Exception {
        
		HashMap<String, String> hashmapResult = new HashMap<String, String>();
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select struct_org_id , action_plan_id  ");
            sql.append(" from ERP_ONEWEB.STRUCTURE_ORGANIZE  ");
            sql.append(" where  ");
            sql.append(" budget_year = ? and ");
            sql.append(" project_id = ? and ");
            sql.append(" branch_id = ? and ");
            sql.append(" organize_id = ? ");
            
            String dSql = String.valueOf(sql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            // Each id string is bound as a NUMERIC through setNumber. A null becomes SQL NULL,
            // which never equals a column, so the query then finds no row. Text that is not a
            // number throws and leaves the map empty.
            setNumber(ps, ++parameterIndex, budgetYear);
            setNumber(ps, ++parameterIndex, projectId);
            setNumber(ps, ++parameterIndex, branchId);
            setNumber(ps, ++parameterIndex, organizeId);
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	System.out.println(rs.getString("action_plan_id")+"|"+rs.getString("struct_org_id"));
            	hashmapResult.put("action_plan_id", rs.getString("action_plan_id"));
            	hashmapResult.put("struct_org_id", rs.getString("struct_org_id"));
                
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close();conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return hashmapResult;
	}

	/**
	 * Reads monthly actual spending for one organisation, project type, BU type and year, pivoted
	 * into twelve month columns. There is one row per allocation, project, branch, quantity and
	 * unit price. The inner query moves each monthly ACTUAL_AMOUNT into the column of its month
	 * with CASE and leaves the other eleven null; the outer query groups and sums them. Rows go
	 * into a map keyed by cost center, project id and branch id.
	 */
	@Override
	public HashMap<String, ActualM> getActualdata(HashMap<String, String> parameter) throws Exception {
        
		HashMap<String, ActualM> hashmapResult = new HashMap<String, ActualM>();
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select ALLOCATE_BG_ID ");
            sql.append(" ,SPENDING_PLAN_ID ");
            sql.append(" ,BUDGET_YEAR ");
            sql.append(" ,COST_CENTER ");
            sql.append(" ,PROJECT_ID,PROJECT_CODE,PROJECT_NAME ");
            sql.append(" ,BRANCH_ID,BRANCH_CODE,BRANCH_NAME ");
            sql.append(" ,QUANTITY ");
            sql.append(" ,ACTUAL   ");
            sql.append(" ,sum(Jan_Actual) as Jan_Actual ");
            sql.append(" ,sum(Feb_Actual) as Feb_Actual ");
            sql.append(" ,sum(Mar_Actual) as Mar_Actual ");
            sql.append(" ,sum(Apr_Actual) as Apr_Actual ");
            sql.append(" ,sum(May_Actual) as May_Actual ");
            sql.append(" ,sum(Jun_Actual) as Jun_Actual ");
            sql.append(" ,sum(Jul_Actual) as Jul_Actual ");
            sql.append(" ,sum(Aug_Actual) as Aug_Actual ");
            sql.append(" ,sum(Sep_Actual) as Sep_Actual ");
            sql.append(" ,sum(Oct_Actual) as Oct_Actual ");
            sql.append(" ,sum(Nov_Actual) as Nov_Actual ");
            sql.append(" ,sum(Dec_Actual) as Dec_Actual ");
            sql.append(" from ");
            sql.append(" ( select  SGB.ALLOCATE_BG_ID ");
            sql.append(" ,AB.SPENDING_PLAN_ID ");
            sql.append(" ,SGB.BUDGET_YEAR ");
            sql.append(" ,SGB.COST_CENTER ");
            sql.append(" ,SO.PROJECT_ID,PJ.PROJECT_CODE,PJ.PROJECT_NAME ");
            sql.append(" ,SO.BRANCH_ID,CM.BRANCH_CODE,CM.BRANCH_NAME ");
            // Order quantity and unit price are exposed as QUANTITY and ACTUAL and are part of the
            // GROUP BY. Lines of one allocation with different quantities or prices therefore come
            // out as separate rows.
            sql.append(" ,SGB.ORDER_QTY as QUANTITY ");
            sql.append(" ,SGB.UNIT_PRICE as ACTUAL ");
            // Monthly rows (1, 100), (1, 50) and (3, 20) for one group give Jan_Actual 150 and
            // Mar_Actual 20 after the outer SUM. Months with no row stay null, because SUM over
            // only nulls is null.
            sql.append(" ,case when ABM.MONTH = 1 then ABM.ACTUAL_AMOUNT end as Jan_Actual ");
            sql.append(" ,case when ABM.MONTH = 2 then ABM.ACTUAL_AMOUNT end as Feb_Actual ");
            sql.append(" ,case when ABM.MONTH = 3 then ABM.ACTUAL_AMOUNT end as Mar_Actual ");
            sql.append(" ,case when ABM.MONTH = 4 then ABM.ACTUAL_AMOUNT end as Apr_Actual ");
            sql.append(" ,case when ABM.MONTH = 5 then ABM.ACTUAL_AMOUNT end as May_Actual ");
            sql.append(" ,case when ABM.MONTH = 6 then ABM.ACTUAL_AMOUNT end as Jun_Actual ");
            sql.append(" ,case when ABM.MONTH = 7 then ABM.ACTUAL_AMOUNT end as Jul_Actual ");
            sql.append(" ,case when ABM.MONTH = 8 then ABM.ACTUAL_AMOUNT end as Aug_Actual ");
            sql.append(" ,case when ABM.MONTH = 9 then ABM.ACTUAL_AMOUNT end as Sep_Actual ");
            sql.append(" ,case when ABM.MONTH = 10 then ABM.ACTUAL_AMOUNT end as Oct_Actual ");
            sql.append(" ,case when ABM.MONTH = 11 then ABM.ACTUAL_AMOUNT end as Nov_Actual ");
            sql.append(" ,case when ABM.MONTH = 12 then ABM.ACTUAL_AMOUNT end as Dec_Actual ");
            sql.append(" from "); 
            sql.append(" ERP_ONEWEB.PROJECT PJ ");
            sql.append(" ,ERP_ONEWEB.STRUCTURE_ORGANIZE SO ");
            sql.append(" ,ERP_ONEWEB.ALLOCATE_BUDGET AB ");
            sql.append(" ,ERP_ONEWEB.ALLOCATE_BUDGET_MTH ABM ");
            sql.append(" ,ERP_ONEWEB.SUGGEST_BUDGET SGB ");
            sql.append(" ,ERP_ONEWEB.COMPANY_BRANCH CM ");
            sql.append(" where PJ.PROJECT_ID = SO.PROJECT_ID ");
            sql.append(" and SO.STRUCT_ORG_ID = AB.STRUCT_ORG_ID ");
            sql.append(" and AB.ALLOCATE_BG_ID = ABM.ALLOCATE_BG_ID ");
            sql.append(" and AB.ALLOCATE_BG_ID = SGB.ALLOCATE_BG_ID ");
            sql.append(" and SO.BRANCH_ID = CM.BRANCH_ID ");
            sql.append(" and PJ.ORGANIZE_ID = ? ");
            sql.append(" and SO.ORGANIZE_ID = ? ");
            sql.append(" and AB.ORGANIZE_ID = ? ");
            sql.append(" and ABM.ORGANIZE_ID = ? ");
            sql.append(" and SGB.ORGANIZE_ID = ? ");
            sql.append(" and CM.ORGANIZE_ID = ? ");
            sql.append(" and SGB.PROJECT_TYPE = ? ");
            sql.append(" and SGB.BU_TYPE = ? ");
            sql.append(" and SGB.BUDGET_YEAR = ? ");
            sql.append(" and SGB.PLAN_YEAR = ? ");
            // There is no SPENDING_AMOUNT filter here, so a month without an allocation still
            // contributes its actual amount.
            sql.append(" and SGB.INTERFACE_ID = ? ");
            // The derived table needs an alias to stand in FROM. The outer GROUP BY and ORDER BY
            // refer to its columns by their bare names.
            sql.append(" ) as subA");
            sql.append(" group by ALLOCATE_BG_ID ");
            sql.append(" ,SPENDING_PLAN_ID ");
            sql.append(" ,BUDGET_YEAR ");
            sql.append(" ,COST_CENTER ");
            sql.append(" ,PROJECT_ID,PROJECT_CODE,PROJECT_NAME ");
            sql.append(" ,BRANCH_ID,BRANCH_CODE,BRANCH_NAME ");
            sql.append(" ,QUANTITY ");
            sql.append(" ,ACTUAL ");
            sql.append(" order by COST_CENTER ");
            sql.append(" ,PROJECT_ID,PROJECT_CODE,PROJECT_NAME ");
            sql.append(" ,BRANCH_ID,BRANCH_CODE,BRANCH_NAME; ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL actual>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            // The binding order is the same as in the tracking query: six organisation ids,
            // project type, BU type, the year twice, then the interface id.
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")));
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
            ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id")));
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	ActualM dm = new ActualM();              
                dm.setBudgetYear(rs.getString("BUDGET_YEAR"));
                dm.setCostCenter(rs.getString("COST_CENTER"));
                dm.setAllocateBgId(rs.getString("ALLOCATE_BG_ID"));
                dm.setProjectPlanId(rs.getString("PROJECT_ID"));
                dm.setProjectPlanCode(rs.getString("PROJECT_CODE"));
                dm.setProjectPlanName(rs.getString("PROJECT_NAME"));
                dm.setBranchId(rs.getString("BRANCH_ID"));
                dm.setBranchCode(rs.getString("BRANCH_CODE"));
                dm.setBranchName(rs.getString("BRANCH_NAME"));
                dm.setQuantity(rs.getBigDecimal("QUANTITY"));
                dm.setActual(rs.getBigDecimal("ACTUAL"));
                // Month sums are read as BigDecimal and are null for months with no actual amount.
                dm.setJanActual(rs.getBigDecimal("Jan_Actual"));
                dm.setFebActual(rs.getBigDecimal("Feb_Actual"));
                dm.setMarActual(rs.getBigDecimal("Mar_Actual"));
                dm.setAprActual(rs.getBigDecimal("Apr_Actual"));
                dm.setMayActual(rs.getBigDecimal("May_Actual"));
                dm.setJunActual(rs.getBigDecimal("Jun_Actual"));
                dm.setJulActual(rs.getBigDecimal("Jul_Actual"));
                dm.setAugActual(rs.getBigDecimal("Aug_Actual"));
                dm.setSepActual(rs.getBigDecimal("Sep_Actual"));
                dm.setOctActual(rs.getBigDecimal("Oct_Actual"));
                dm.setNovActual(rs.getBigDecimal("Nov_Actual"));
                dm.setDecActual(rs.getBigDecimal("Dec_Actual"));

            	// This key is built the same way as in the tracking query, and later rows with the
            	// same key replace earlier ones.
            	hashmapResult.put((dm.getCostCenter()+dm.getProjectPlanId()+dm.getBranchId()), dm );
            }

            logger.debug("Success");
        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return hashmapResult;
	}

	/**
	 * Returns the BUDGET_TYPE of the budget item whose id is given, or null when no item matches
	 * or the lookup fails. The id is bound as a string, and only the first row is read.
	 */
	@Override
	public String getBuTypeName(String buTypeId) {

		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String buTypeName = null;
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer(" select BUDGET_TYPE, BUDGET_ITEM_ID  from ERP_ONEWEB.BUDGET_ITEM  where BUDGET_ITEM_ID =  ? ");
            
            // Convert StringBuffer to String
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            ps.setString(1, buTypeId);
            rs = ps.executeQuery();
            
            if (rs.next()) {
            	
            	buTypeName = rs.getString("BUDGET_TYPE");
                logger.debug("Success");
            }

        } catch (Exception e) {
        	System.out.println(e.getMessage());
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
		
		return buTypeName;
	}

	/**
	 * Returns the BU_DESC of the business unit whose BU_TYPE equals the argument, or null when
	 * none matches or the lookup fails. Only the first matching row is read.
	 */
	@Override
	public String getBuUnitName(String buUnitId) {

		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String buUnitName = null;
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer(" select BU_TYPE, BU_DESC  from ERP_ONEWEB.BUSINESS_UNIT  where BU_TYPE =  ? ");
            
            // Convert StringBuffer to String
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            ps.setString(1, buUnitId);
            rs = ps.executeQuery();
            
            if (rs.next()) {
            	
            	buUnitName = rs.getString("BU_DESC");
                logger.debug("Success");
            }

        } catch (Exception e) {
        	System.out.println(e.getMessage());
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
		
		return buUnitName;
	}

	/**
	 * Draws the next value of INTERFACE_ID_SEQ and returns it as a decimal string, or null on
	 * failure. Each call consumes a sequence value whether or not the caller uses it, so ids can
	 * have gaps.
	 */
	@Override
	public String getInterfaceID() {
		
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String interfaceID = null;
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            // Both sides of the comparison are the same literal, so the first branch always builds
            // the statement, which selects NEXTVAL from dual.
            if("ORACLE".equals("ORACLE")){
            	sql.append("\tselect ERP_ONEWEB.INTERFACE_ID_SEQ.NEXTVAL from dual ");
            }else if("ORACLE".equals("POSTGRESQL")){
            	sql.append(" SELECT NEXTVAL('ERP_ONEWEB.INTERFACE_ID_SEQ') ");
            }

            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            rs = ps.executeQuery();
            
            if (rs.next()) {
            	
            	// The value is read through the column label NEXTVAL as an int and turned into a
            	// string such as "57".
            	interfaceID = (String.valueOf(rs.getInt("NEXTVAL")));
                logger.debug("Success");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        
		return interfaceID;
	}

	/**
	 * Writes one QuickBudgetM as a row of TMP_BUDGET_PLAN_SUMMARY. It adds the interface,
	 * organisation, project type and BU type from the parameter map, plus the instance's today
	 * timestamp. Returns true only when the insert ran without an exception. Any parse failure or
	 * database error is printed, gives false, and inserts nothing for that row.
	 */
	@Override
	public boolean InsertBudgetData(QuickBudgetM budgetM , HashMap<String, String> parameter) throws Exception {
        
		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("start Insert Budget");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT ");
            sql.append("  INTO ");
            sql.append("ERP_ONEWEB.TMP_BUDGET_PLAN_SUMMARY");
            sql.append("    (");
            sql.append("        STRUCT_ORG_ID,");
            sql.append("        ACTION_PLAN_ID,");
            sql.append("        ALLOCATE_BG_ID,");
            sql.append("        MA_MONTH,");
            sql.append("        COST_CENTER,");
            sql.append("        SPENDING_PLAN_ID,");
            sql.append("        PROJECT_ID,");
            sql.append("        PROJECT_CODE,");
            sql.append("        PROJECT_NAME,");
            sql.append("        BRANCH_ID,");
            sql.append("        BRANCH_CODE,");
            sql.append("        BRANCH_NAME,");
            sql.append("        UNIT,");
            sql.append("        PRICE_UPLIFT,");
            sql.append("        BUDGET_YEAR,");
            sql.append("        SUGGEST_YEAR,");
            sql.append("        SUGGEST_MONTH,");
            sql.append("        EXPECT_RECEIPT,");
            sql.append("        INTERFACE_ID,");
            sql.append("        ORGANIZE_ID,");
            sql.append("        PROJECT_TYPE,");
            sql.append("        BU_TYPE,");
            sql.append("        CREATE_DATE");
            sql.append("    )");
            // There are twenty-three placeholders, one per column in the list above. The bind
            // calls below must follow the same column order.
            sql.append("    VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            int parameterIndex = 0;
            
            // A null id, or the exact text "null", binds SQL NULL; matches compares against the
            // whole string. Any other text must parse as an int.
            if( (budgetM.getStructOrgId() != null) && (!budgetM.getStructOrgId().matches("null")) ){
            	
            	ps.setInt(++parameterIndex, Integer.parseInt( budgetM.getStructOrgId() ));
				
			}else{
				
				ps.setNull(++parameterIndex, java.sql.Types.NULL);
			}
            
            if( (budgetM.getActionPlanId() != null) && (!budgetM.getActionPlanId().matches("null")) ){
            	
				ps.setInt(++parameterIndex, Integer.parseInt(budgetM.getActionPlanId()));
				
			}else{
				
				ps.setNull(++parameterIndex, java.sql.Types.NULL);
			}
			
			// A null or empty allocate id binds NULL. A value with a decimal part is cut at the dot,
			// so "123.0" becomes 123.
			if( budgetM.getAllocateBgId() == null || budgetM.getAllocateBgId().matches("") ){
				
				ps.setNull(++parameterIndex, java.sql.Types.NULL);	
					
			}else if( (budgetM.getAllocateBgId() != null) && (budgetM.getAllocateBgId().indexOf(".") >= 0) ){
				
				ps.setInt(++parameterIndex, Integer.parseInt(budgetM.getAllocateBgId().substring(0, budgetM.getAllocateBgId().indexOf(".")) ));	
				
			}else{
				
				ps.setInt(++parameterIndex, Integer.parseInt( budgetM.getAllocateBgId() ) );
			}	
			
			
			// The MA month loses any decimal part the same way, so "12.0" becomes 12. There is no
			// null branch here: a null month reaches Integer.parseInt, throws, and makes the
			// insert return false.
			if( (budgetM.getMaMonth() != null) && (budgetM.getMaMonth().indexOf(".") >= 0) ){
				
				ps.setInt(++parameterIndex, Integer.parseInt(budgetM.getMaMonth().substring(0, budgetM.getMaMonth().indexOf(".")) ));	
				
			}else{
				
				ps.setInt(++parameterIndex, Integer.parseInt(budgetM.getMaMonth()));	
			}
			
			// Cost center, spending plan and project ids must be integer text. A null or
			// non-numeric value throws and the row is not inserted.
			ps.setInt(++parameterIndex, Integer.parseInt( budgetM.getCostCenter()));
			ps.setInt(++parameterIndex, Integer.parseInt( budgetM.getSpendingPlanId() ));
			ps.setInt(++parameterIndex, Integer.parseInt( budgetM.getProjectPlanId()));
			ps.setString(++parameterIndex, budgetM.getProjectPlanCode());
			ps.setString(++parameterIndex, budgetM.getProjectPlanName());
			
			// The literal comparison is always true, so the branch id is sent as a string and the
			// database converts it to the column type.
			if("ORACLE".equals("ORACLE")){
				ps.setString(++parameterIndex, budgetM.getBranchId());
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt(budgetM.getBranchId()));
			}
			
			ps.setString(++parameterIndex, budgetM.getBranchCode());
			ps.setString(++parameterIndex, budgetM.getBranchName());
			// intValue drops any fraction, so a unit of 2.7 is stored as 2. A null unit throws.
			ps.setInt(++parameterIndex, budgetM.getUnit().intValue());
			
			if("ORACLE".equals("ORACLE")){
				// The first branch is the one taken, so the uplifted price keeps its fraction as a
				// double; 1499.5 stays 1499.5.
				ps.setDouble(++parameterIndex, budgetM.getPriceUplift().doubleValue());
			}
			else{
				ps.setInt(++parameterIndex, budgetM.getPriceUplift().intValue());
			}
			
			if("ORACLE".equals("ORACLE")){
				ps.setInt(++parameterIndex, budgetM.getBudgetYear().intValue());
			}else{
				ps.setInt(++parameterIndex, budgetM.getBudgetYear().intValue());
			}
			// Suggest year, effective month and expected receipt are truncated to int the same
			// way. The effective month goes into the SUGGEST_MONTH column.
			ps.setInt(++parameterIndex, budgetM.getSuggestYear().intValue());
			ps.setInt(++parameterIndex, budgetM.getEffectiveMonth().intValue());
			ps.setInt(++parameterIndex, budgetM.getExpectReceive().intValue());
			// The remaining values come from the request map rather than the model: interface id,
			// organisation id, project type name, BU type, then the creation timestamp.
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id") ));
			
			if("ORACLE".equals("ORACLE")){
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id") ));
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id") ));
			}
			
			ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
			ps.setString(++parameterIndex, parameter.get("v_bu_type"));
			ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(today.getTime()));
        
            ps.executeUpdate();
           // Reached only after executeUpdate returns. The affected row count is not checked.
           flag = true;
            

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}

	/**
	 * Writes one TrackingM as a row of TMP_TRACKING with twenty-six columns. BU type, project
	 * type, interface and organisation are taken from the parameter map. The model is printed
	 * first. Returns true only when the insert completes; any parse failure or database error is
	 * printed and gives false.
	 */
	@Override
	public boolean InsertTrackingData(TrackingM trackingM, HashMap<String, String> parameter) throws Exception {
		
		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("start Insert Budget");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT ");
            sql.append("  INTO ");
            sql.append("ERP_ONEWEB.TMP_TRACKING");
            sql.append("    (");
            sql.append("        STRUCT_ORG_ID,");
            sql.append("        ACTION_PLAN_ID,");
            sql.append("        ALLOCATE_BG_ID,");
            sql.append("        COST_CENTER,");
            sql.append("        SPENDING_PLAN_ID,");
            sql.append("        BUDGET_YEAR,");
            sql.append("        PLAN_YEAR,");
            sql.append("        BU_TYPE,");
            sql.append("        PROJECT_TYPE,");
            sql.append("        PROJECT_ID,");
            sql.append("        PROJECT_CODE,");
            sql.append("        PROJECT_NAME,");
            sql.append("        BRANCH_ID,");
            sql.append("        BRANCH_CODE,");
            sql.append("        BRANCH_NAME,");
            sql.append("        PR_ASSET_NO,");
            sql.append("        PO_ASSET_NO,");
            sql.append("        DELIVERY_NO,");
            sql.append("        INV_NO,");
            sql.append("        PR_AMOUNT,");
            sql.append("        PO_AMOUNT,");
            sql.append("        DELIVERY_AMOUNT,");
            sql.append("        INV_AMOUNT,");
            sql.append("        INTERFACE_ID,");
            sql.append("        ORGANIZE_ID,");
            sql.append("        CREATE_DATE");
            sql.append("    )");
            sql.append("    VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            int parameterIndex = 0;
            
            // The model is printed before binding, so its values are visible even when a later
            // parse fails.
            printModelTracking(trackingM);
            
            if( (trackingM.getStructOrgId() != null) && (!trackingM.getStructOrgId().matches("null")) ){
            	
            	ps.setInt(++parameterIndex, Integer.parseInt( trackingM.getStructOrgId() ));
				
			}else{
				
				ps.setNull(++parameterIndex, java.sql.Types.NULL);
			}
            
            if( (trackingM.getActionPlanId() != null) && (!trackingM.getActionPlanId().matches("null")) ){
            	
				ps.setInt(++parameterIndex, Integer.parseInt(trackingM.getActionPlanId()));
				
			}else{
				
				ps.setNull(++parameterIndex, java.sql.Types.NULL);
			}
			
			// Unlike the budget insert, only an empty allocate id binds NULL here; a null one
			// throws on matches and the method returns false. A decimal id is cut at the dot, so
			// "88.0" becomes 88.
			if( trackingM.getAllocateBgId().matches("") ){
				
				ps.setNull(++parameterIndex, java.sql.Types.NULL);	
					
			}else if( (trackingM.getAllocateBgId() != null) && (trackingM.getAllocateBgId().indexOf(".") >= 0) ){
				
				ps.setInt(++parameterIndex, Integer.parseInt(trackingM.getAllocateBgId().substring(0, trackingM.getAllocateBgId().indexOf(".")) ));	
				
			}else{
				
				ps.setInt(++parameterIndex, Integer.parseInt( trackingM.getAllocateBgId() ) );
			}	
			
			ps.setInt(++parameterIndex, Integer.parseInt( trackingM.getCostCenter()));
			
			if("ORACLE".equals("ORACLE")){
				// The first branch always runs, so the spending plan id is sent as a string.
				ps.setString(++parameterIndex, trackingM.getSpendingPlanId());
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt(trackingM.getSpendingPlanId()));
			}
			
			// The single budget year fills both BUDGET_YEAR and PLAN_YEAR, matching the tracking
			// query, which reads only rows where the two are equal.
			ps.setInt(++parameterIndex, Integer.parseInt( trackingM.getBudgetYear() ));
			ps.setInt(++parameterIndex, Integer.parseInt( trackingM.getBudgetYear() ));
			// In this column list BU_TYPE comes before PROJECT_TYPE, the reverse of the budget
			// insert, so these two binds must stay in this order.
			ps.setString(++parameterIndex, parameter.get("v_bu_type"));
			ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
			ps.setInt(++parameterIndex, Integer.parseInt( trackingM.getProjectPlanId()));
			
			ps.setString(++parameterIndex, trackingM.getProjectPlanCode());
			ps.setString(++parameterIndex, trackingM.getProjectPlanName());
			
			if("ORACLE".equals("ORACLE")){
				ps.setString(++parameterIndex, trackingM.getBranchId());
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt(trackingM.getBranchId()));
			}
			
			ps.setString(++parameterIndex, trackingM.getBranchCode());
			ps.setString(++parameterIndex, trackingM.getBranchName());
			
			// Document numbers are stored as strings and may be null. The four amounts must parse
			// as doubles, such as "1200.50"; a null or blank amount throws and fails the insert.
			ps.setString(++parameterIndex, trackingM.getPrAssetNo());
			ps.setString(++parameterIndex, trackingM.getPoAssetNo());
			ps.setString(++parameterIndex, trackingM.getDeliveryNo());
			ps.setString(++parameterIndex, trackingM.getInvNo());
			ps.setDouble(++parameterIndex, Double.parseDouble( trackingM.getPrAmount() ));
			ps.setDouble(++parameterIndex, Double.parseDouble( trackingM.getPoAmount() ));
			ps.setDouble(++parameterIndex, Double.parseDouble( trackingM.getDeliveryAmount() ));
			ps.setDouble(++parameterIndex, Double.parseDouble( trackingM.getInvAmount() ));
			
			
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id") ));
			
			if("ORACLE".equals("ORACLE")){
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id") ));
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id") ));
			}
			
			ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(today.getTime()));
        
            ps.executeUpdate();
            flag = true;
            

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}
	
	/**
	 * Binds a numeric id given as text. A null becomes a NUMERIC SQL NULL; otherwise the trimmed
	 * text is parsed as BigDecimal, so " 42 " binds 42 and "42.5" keeps its fraction. Empty or
	 * non-numeric text throws NumberFormatException to the caller.
	 */
	private static void setNumber(PreparedStatement ps, int index, String value) throws java.sql.SQLException {
		if (value == null) {
			ps.setNull(index, java.sql.Types.NUMERIC);
		} else {
			ps.setBigDecimal(index, new BigDecimal(value.trim()));
		}
	}
	
	/**
	 * Prints the main QuickBudgetM fields, each with a label, on one console line for tracing.
	 */
	private void printModelBudget(QuickBudgetM model){
		
		System.out.print("Costcenter:"+model.getCostCenter()+
				"AllocateID:"+model.getAllocateBgId()+
				"MA:"+ model.getMaMonth()+
				"Year:"+ model.getSuggestYear()+
				"|Pid:"+model.getProjectPlanId()+
				"|Pcode:"+model.getProjectPlanCode()+
				"|Pname:"+model.getProjectPlanName()+
				"|Bid:"+model.getBranchId()+
				"|Bcode:"+model.getBranchCode()+
				"|Bname:"+model.getBranchName()+
				"|frequency:"+model.getFrequency()+
				"|unit:"+model.getUnit()+
				"|price:"+model.getPriceUplift()+
				"|total:"+model.getTotal()+
				"|eff:"+model.getEffectiveMonth()+
				"|exp:"+model.getExpectReceive()
				);
		System.out.println();
	}
	
	/**
	 * Prints the identifying fields and document numbers of a TrackingM on one console line. The
	 * amounts are not included.
	 */
	private void printModelTracking(TrackingM model){
		
		System.out.print("Costcenter:"+model.getCostCenter()+
				"AllocateID:"+model.getAllocateBgId()+
				"Year:"+ model.getBudgetYear()+
				"|Pid:"+model.getProjectPlanId()+
				"|Pcode:"+model.getProjectPlanCode()+
				"|Pname:"+model.getProjectPlanName()+
				"|Bid:"+model.getBranchId()+
				"|Bcode:"+model.getBranchCode()+
				"|Bname:"+model.getBranchName()+
				"|prno:"+model.getPrAssetNo()+
				"|pono:"+model.getPoAssetNo()+
				"|devno:"+model.getDeliveryNo()+
				"|invno:"+model.getInvNo()
				);
		System.out.println();
	}

	/**
	 * Runs the TEMPLATE_BUDGET_EXPORT stored procedure with organisation, start year, year span,
	 * BU type, project type name (given twice) and interface id. Returns true when the call
	 * completes. A missing or non-numeric parameter, or a database error, is printed and gives
	 * false. The commit in finally runs whether or not the call succeeded.
	 */
	@Override
	public boolean callProcedureExportExcel(HashMap<String, String> parameter) {

		boolean flag = false;
		Connection conn = null;
	    PreparedStatement ps = null;
	    CallableStatement cstmt = null;
	    ResultSet rs = null;
	    System.out.println("Cell Procedure Export Excel");
		
	    try {
	        InitialContext ctx = new InitialContext();
	        conn = getConnection("jdbc/application");
	        
	        // Argument positions follow the procedure call text; the fifth and sixth arguments
	        // both receive v_project_type_name.
	        cstmt = conn.prepareCall("{call ERP_ONEWEB.TEMPLATE_BUDGET_EXPORT(?,?,?,?,?,?,?) }");      
	        cstmt.setInt(1, Integer.parseInt(parameter.get("v_organize_id")));
	        cstmt.setInt(2, Integer.parseInt(parameter.get("v_year")));
	        cstmt.setInt(3, Integer.parseInt(parameter.get("v_xyear")));
	        cstmt.setString(4, parameter.get("v_bu_type"));
	        cstmt.setString(5, parameter.get("v_project_type_name"));
	        cstmt.setString(6, parameter.get("v_project_type_name"));
	        cstmt.setInt(7, Integer.parseInt(parameter.get("v_interface_id")));
	    
	        String dSql = String.valueOf(cstmt);
	        System.out.println("SQL Proceder>>>"+dSql);
	        ps = conn.prepareStatement(dSql);
	        
	        // The procedure runs through the callable statement, and the flag is set once it
	        // returns.
	        cstmt.executeUpdate();
	        flag = true;
	        

	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {

	    	try { if (conn != null) conn.commit(); } catch (Exception e) {}
	        try { rs.close(); } catch (Exception e) {}
	        try { ps.close(); } catch (Exception e) {}
	        try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
	        rs = null;
	        ps = null;
	        conn = null;
	    }
	    return flag;
	}

	/**
	 * Runs TEMPLATE_BUDGET_IMPORT with organisation, year, BU type, the project type name twice,
	 * and interface id. Unlike the export call it takes no year span. Returns true when the call
	 * completes, and false after a printed failure.
	 */
	@Override
	public boolean callProcedureImportExcel(HashMap<String, String> parameter) {
		
		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;
        System.out.println("Cell Procedure Import Excel");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            cstmt = conn.prepareCall("{call ERP_ONEWEB.TEMPLATE_BUDGET_IMPORT(?,?,?,?,?,?) }");      
            cstmt.setInt(1, Integer.parseInt(parameter.get("v_organize_id")));
            cstmt.setInt(2, Integer.parseInt(parameter.get("v_year")));
            cstmt.setString(3, parameter.get("v_bu_type"));
            cstmt.setString(4, parameter.get("v_project_type_name"));
            cstmt.setString(5, parameter.get("v_project_type_name"));
            cstmt.setInt(6, Integer.parseInt(parameter.get("v_interface_id")));
            
            String dSql = String.valueOf(cstmt);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            cstmt.executeUpdate();
            flag = true;
            

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}

	/**
	 * Empties TMP_BUDGET_PLAN_SUMMARY entirely, with no filter on interface or organisation, so
	 * rows staged by any other run are removed too. Returns true when the delete ran; a failure is
	 * logged and gives false.
	 */
	@Override
	public boolean deleteTableBudgetData() throws Exception {

		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("start delete Budget");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append("\tDELETE FROM\tERP_ONEWEB.TMP_BUDGET_PLAN_SUMMARY");
        
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            ps.executeUpdate();
            flag = true;
            

        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}

	/**
	 * Empties TMP_TRACKING entirely, regardless of interface or organisation. Returns true when
	 * the delete ran, and false after a logged failure.
	 */
	@Override
	public boolean deleteTableTrackingData() throws Exception {

		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("start delete Tracking");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append("\tDELETE FROM\tERP_ONEWEB.TMP_TRACKING");
        
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            ps.executeUpdate();
            flag = true;
            

        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}

	/**
	 * Creates a BUDGET_INTERFACE row from the request map. The budget item id comes from
	 * v_project_type, not the type name, and start year and span come from v_year and v_xyear.
	 * Create and update dates are both the instance's today value. Baseline flag, action, status
	 * and template code are stored as given. Returns true when the insert ran, false after a
	 * printed failure.
	 */
	@Override
	public boolean insertBudgetInterface(HashMap<String, String> parameter) {
		
		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("start Insert BudgetInterface");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" INSERT ");
            sql.append("  INTO ");
            sql.append("ERP_ONEWEB.BUDGET_INTERFACE");
            sql.append("    (");
            sql.append("        BUDGET_ITEM_ID,");
            sql.append("        IS_BASELINE,");
            sql.append("        START_YEAR,");
            sql.append("        X_YEAR_PLAN,");
            sql.append("        BU_TYPE,");
            sql.append("        ORGANIZE_ID,");
            sql.append("        CREATE_DATE,");
            sql.append("        UPDATE_DATE,");
            sql.append("        INTERFACE_ID,");
            sql.append("        BG_ACTION,");
            sql.append("        STATUS,");
            sql.append("        BG_TEMP_CODE");
            sql.append("    )");
            sql.append("    VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
        
            String dSql = String.valueOf(sql);
            System.out.println("parameter>>>>>>>"+parameter.toString());
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            int parameterIndex = 0;
            
			// Twelve values are bound in column order. Each Integer.parseInt throws on a missing
			// key, so the project type, year, span, organisation and interface id entries must all
			// be present and numeric.
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_project_type")));
			ps.setString(++parameterIndex, parameter.get("v_is_base_line"));
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year")));
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_xyear")));
			ps.setString(++parameterIndex, parameter.get("v_bu_type"));
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_organize_id")) );
			ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(today.getTime()));
			ps.setTimestamp(++parameterIndex, new java.sql.Timestamp(today.getTime()));
			ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_interface_id")) );
			ps.setString(++parameterIndex, parameter.get("v_action"));
			ps.setString(++parameterIndex, parameter.get("v_status"));
			ps.setString(++parameterIndex, parameter.get("v_bg_temp_code"));
			
			// The values are parsed again only for console output; the statement is already bound.
			System.out.println(Integer.parseInt(parameter.get("v_project_type"))+":"+
								Integer.parseInt(parameter.get("v_year"))+":"+
								Integer.parseInt(parameter.get("v_xyear"))+":"+
								parameter.get("v_bu_type")+":"+
								Integer.parseInt(parameter.get("v_organize_id"))+":"+
								new java.sql.Timestamp(today.getTime())+":"+
								new java.sql.Timestamp(today.getTime())+":"+
								Integer.parseInt(parameter.get("v_interface_id"))
								);
			
            ps.executeUpdate();
            flag = true;
            

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}

	/**
	 * Deletes the BUDGET_INTERFACE row of one interface id. Returns true when the delete ran, even
	 * if no row matched; a failure is logged and gives false.
	 */
	@Override
	public boolean deleteTableBudgetInterface(String interface_id) throws Exception {
		
		boolean flag = false;
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("start delete Budget Interface ID:"+interface_id);
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append("\tDELETE FROM\tERP_ONEWEB.BUDGET_INTERFACE where INTERFACE_ID = ?");
        
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            // A null id binds NULL, and INTERFACE_ID = NULL is never true in SQL, so nothing is
            // deleted. Otherwise surrounding spaces are trimmed, so " 57 " deletes id 57.
            if (interface_id == null) {
                ps.setNull(1, java.sql.Types.INTEGER);
            } else {
                ps.setInt(1, Integer.parseInt(interface_id.trim()));
            }
            
            ps.executeUpdate();
            flag = true;
            

        } catch (Exception e) {
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        return flag;
	}

	/**
	 * Builds blank spreadsheet rows as the product of every cost center, every project of the
	 * given type and BU type, and every company or forecast branch, all with zeroed figures. Four
	 * queries run in turn, each on its own connection: spending plan id, cost center list,
	 * projects, then branches. A failure in one phase is logged and the later phases still run
	 * with what was collected, so an empty or failed list yields no rows.
	 */
	@Override
	public Vector<QuickBudgetM> getBudgetRowHead(HashMap<String, String> parameter) throws Exception {
        
		Vector<QuickBudgetM> vecRowHead = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecCostCenter = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecProject = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecBranch = new Vector<QuickBudgetM>();
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String spendingPlanId = null;
        System.out.println("Requester Spending id -----------------------");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            String v_spending_name=null;
            
            // Project type "Capex" selects the spending name "Renovate"; any other value selects
            // "Maintence". A missing type throws here and leaves the spending plan id null.
            if(parameter.get("v_project_type_name").equals("Capex"))
            	v_spending_name= "Renovate";
            else
            	v_spending_name= "Maintence";
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select b.budget_year,b.budget_seq,sb.spending_plan_id,sb.spending_desc,b.organize_id ");
            sql.append(" from erp_oneweb.physical_budget b  ");
            sql.append(" ,erp_oneweb.budget_item bi ");
            sql.append(" ,erp_oneweb.spending_budget sb ");
            sql.append(" where b.bg_temp_code = bi.bg_temp_code ");
            sql.append(" and bi.budget_item_id = sb.budget_item_id ");
            sql.append(" and b.organize_id = ? ");
            sql.append(" and b.budget_year = ? ");
            sql.append(" and bi.budget_type = ?  ");
            sql.append(" and sb.spending_name = ? ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL Budget>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            
            // The comparison of two equal literals always takes the first branch, and both
            // branches bind the year the same way.
            if("ORACLE".equals("ORACLE")){
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year") ));
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_year")) );
			}
            
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, v_spending_name);
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	// If several spending plans match, the last row read wins. If none match, the id
            	// stays null and is copied into every row.
            	spendingPlanId = rs.getString("SPENDING_PLAN_ID");
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        
        System.out.println("Requester CostCenter -----------------------");
        
        // This phase reuses the local connection, statement and result variables, which the
        // previous finally reset to null.
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            // Cost centers are listed in code order, but each grid row carries the description,
            // stored in the cost-center field.
            StringBuffer sql = new StringBuffer(" select COST_CENTER_DESC  from ERP_ONEWEB.M_COST_CENTER order by COST_CENTER ");
            
            // Convert StringBuffer to String
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	QuickBudgetM dm = new QuickBudgetM();            	
                dm.setCostCenter(rs.getString("COST_CENTER_DESC"));
            	vecCostCenter.add(dm);                
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
		
        System.out.println("Requester Project -----------------------");
        
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            // Projects are joined to BU_MAPPING, so a project mapped more than once to the BU type
            // appears more than once and multiplies its grid rows.
            sql.append(" select PJ.PROJECT_ID, PJ.PROJECT_CODE, PJ.PROJECT_NAME, PJ.ORGANIZE_ID, PJ.PROJECT_TYPE, PJ.COST_CENTER  from ERP_ONEWEB.PROJECT PJ inner join ERP_ONEWEB.BU_MAPPING BM on PJ.PROJECT_ID = BM.PROJECT_ID ");
            sql.append(" where PJ.ORGANIZE_ID = ? and PJ.PROJECT_TYPE = ? and BM.BU_TYPE = ? ");
            sql.append(" order by PJ.PROJECT_ID ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	QuickBudgetM dm = new QuickBudgetM();            	
                dm.setCostCenter(rs.getString("COST_CENTER"));
            	dm.setProjectPlanId(rs.getString("PROJECT_ID"));
                dm.setProjectPlanCode(rs.getString("PROJECT_CODE"));
                dm.setProjectPlanName(rs.getString("PROJECT_NAME"));
                dm.setFrequency(rs.getString("PROJECT_TYPE"));
                
            	vecProject.add(dm);
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        
        System.out.println("Requester branch -----------------------");

        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            // Company branches of the organisation and BU type are followed by the forecast
            // branches of this interface. UNION ALL keeps duplicates, so a branch found in both
            // lists appears twice.
            sql.append(" select BRANCH_ID, BRANCH_CODE, SHORT_NAME as BRANCH_NAME, ORGANIZE_ID, BU_TYPE ");
            sql.append(" from ERP_ONEWEB.COMPANY_BRANCH");
            sql.append(" where ORGANIZE_ID = ? and BU_TYPE = ? ");
            sql.append(" union all ");
            
            if("ORACLE".equals("ORACLE")){
            	// This is the branch taken; the forecast code is converted with to_number and used
            	// as the branch id.
            	sql.append(" select to_number (FORECAST_BRANCH_CODE) as BRANCH_ID, FORECAST_BRANCH_CODE as BRANCH_CODE , FORECAST_BRANCH_NAME as BRANCH_NAME ,ORGANIZE_ID ,BU_TYPE ");
            }else{
            	sql.append(" select FORECAST_BRANCH_CODE :: Integer as BRANCH_ID, FORECAST_BRANCH_CODE as BRANCH_CODE , FORECAST_BRANCH_NAME as BRANCH_NAME ,ORGANIZE_ID ,BU_TYPE ");
            }
            
            sql.append(" from ERP_ONEWEB.FORECAST_BRANCH");
            sql.append(" where INTERFACE_ID = ? ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_interface_id")) );
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	QuickBudgetM dm = new QuickBudgetM();            	
                dm.setBranchId(rs.getString("BRANCH_ID"));
                dm.setBranchCode(rs.getString("BRANCH_CODE"));
                dm.setBranchName(rs.getString("BRANCH_NAME"));
                
            	vecBranch.add(dm);
            }

            // Projects and branches are iterated afresh for each outer element. 3 cost centers, 4
            // projects and 5 branches give 60 rows, and an empty list on any side gives none.
            Iterator<QuickBudgetM> itCostCenter = vecCostCenter.iterator();
            Iterator<QuickBudgetM> itProject;
            Iterator<QuickBudgetM> itBranch;
            
            QuickBudgetM costCenterM;
            QuickBudgetM prjectM;
            QuickBudgetM branchM;
            
            System.out.println("CostCenter size:"+vecCostCenter.size());
            System.out.println("Project size:"+vecProject.size());
            System.out.println("branch size:"+vecBranch.size());
            
            // one row per cost center x project x branch
            while( itCostCenter.hasNext() ){
            	
            	costCenterM = new QuickBudgetM();
            	costCenterM = itCostCenter.next();
            	
            	
            	itProject = vecProject.iterator();
            	while( itProject.hasNext() ){
            		
            		prjectM = new QuickBudgetM();
            		prjectM = itProject.next();
                	
            		itBranch = vecBranch.iterator();
            		while( itBranch.hasNext() ){
            			
            			branchM = new QuickBudgetM();
            			branchM = itBranch.next();
            			
            			QuickBudgetM dm = new QuickBudgetM();  
						
            			// The cost center comes from the cost-center list, not from the project's
            			// own COST_CENTER, and every row shares the one spending plan id.
            			dm.setCostCenter( costCenterM.getCostCenter() );
            			dm.setSpendingPlanId( spendingPlanId );
						// Years, unit, price, month and receipt all start at zero as placeholders
						// for the spreadsheet to fill.
						dm.setBudgetYear( BigDecimal.valueOf(0) );
						dm.setSuggestYear( BigDecimal.valueOf(0) );
						dm.setProjectPlanId( prjectM.getProjectPlanId() );
						dm.setProjectPlanCode( prjectM.getProjectPlanCode() );
						dm.setProjectPlanName( prjectM.getProjectPlanName() );
						dm.setBranchId( branchM.getBranchId() );
						dm.setBranchCode( branchM.getBranchCode() );
						dm.setBranchName( branchM.getBranchName() );
						dm.setFrequency( prjectM.getFrequency() );
						dm.setUnit(BigDecimal.valueOf(0)); 
						dm.setPriceUplift( BigDecimal.valueOf(0) ); 
						dm.setEffectiveMonth( BigDecimal.valueOf(0) );
						dm.setExpectReceive( BigDecimal.valueOf(0) );
						
						vecRowHead.add(dm);
           			}
            	}
            }
            
            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        System.out.println("Row size:"+vecRowHead.size());
        return vecRowHead;
	}

	/**
	 * Works like getBudgetRowHead but without a cost-center list. The grid is projects times
	 * branches, and each row takes the project's own cost center and action plan id. Projects are
	 * selected distinct and sorted by cost center. Phases run on separate connections, and a
	 * logged failure in one leaves the later ones to run with what was gathered.
	 */
	@Override
	public Vector<QuickBudgetM> getBudgetRowData(HashMap<String, String> parameter) throws Exception {
        
		Vector<QuickBudgetM> vecRowHead = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecCostCenter = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecProject = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecBranch = new Vector<QuickBudgetM>();
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String spendingPlanId = null;
        System.out.println("Requester Spending id -----------------------");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            String v_spending_name=null;
            
            // Uses the same project-type to spending-name choice as getBudgetRowHead.
            if(parameter.get("v_project_type_name").equals("Capex"))
            	v_spending_name= "Renovate";
            else
            	v_spending_name= "Maintence";
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select b.budget_year,b.budget_seq,sb.spending_plan_id,sb.spending_desc,b.organize_id ");
            sql.append(" from erp_oneweb.physical_budget b  ");
            sql.append(" ,erp_oneweb.budget_item bi ");
            sql.append(" ,erp_oneweb.spending_budget sb ");
            sql.append(" where b.bg_temp_code = bi.bg_temp_code ");
            sql.append(" and bi.budget_item_id = sb.budget_item_id ");
            sql.append(" and b.organize_id = ? ");
            sql.append(" and b.budget_year = ? ");
            sql.append(" and bi.budget_type = ?  ");
            sql.append(" and sb.spending_name = ? ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL Budget>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            
            if("ORACLE".equals("ORACLE")){
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year") ));
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_year")) );
			}
            
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, v_spending_name);
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	spendingPlanId = rs.getString("SPENDING_PLAN_ID");
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
		
        System.out.println("Requester Project -----------------------");
        
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            // DISTINCT removes repeated project rows that BU_MAPPING could produce, as long as all
            // selected columns, including the action plan id, are equal.
            sql.append(" select distinct PJ.ACTION_PLAN_ID,PJ.PROJECT_ID, PJ.PROJECT_CODE, PJ.PROJECT_NAME, PJ.ORGANIZE_ID, PJ.PROJECT_TYPE, PJ.COST_CENTER  from ERP_ONEWEB.PROJECT PJ inner join ERP_ONEWEB.BU_MAPPING BM on PJ.PROJECT_ID = BM.PROJECT_ID ");
            sql.append(" where PJ.ORGANIZE_ID = ? and PJ.PROJECT_TYPE = ? and BM.BU_TYPE = ? ");
            sql.append(" order by PJ.COST_CENTER ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	QuickBudgetM dm = new QuickBudgetM();            	
                dm.setCostCenter(rs.getString("COST_CENTER"));
            	dm.setProjectPlanId(rs.getString("PROJECT_ID"));
                dm.setProjectPlanCode(rs.getString("PROJECT_CODE"));
                dm.setProjectPlanName(rs.getString("PROJECT_NAME"));
                dm.setFrequency(rs.getString("PROJECT_TYPE"));
                dm.setActionPlanId(rs.getString("ACTION_PLAN_ID"));
                
            	vecProject.add(dm);
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        
        System.out.println("Requester branch -----------------------");

        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select BRANCH_ID, BRANCH_CODE, SHORT_NAME as BRANCH_NAME, ORGANIZE_ID, BU_TYPE ");
            sql.append(" from ERP_ONEWEB.COMPANY_BRANCH");
            sql.append(" where ORGANIZE_ID = ? and BU_TYPE = ? ");
            sql.append(" union all ");
            
            if("ORACLE".equals("ORACLE")){
            	sql.append(" select to_number (FORECAST_BRANCH_CODE) as BRANCH_ID, FORECAST_BRANCH_CODE as BRANCH_CODE , FORECAST_BRANCH_NAME as BRANCH_NAME ,ORGANIZE_ID ,BU_TYPE ");
            }else{
            	sql.append(" select FORECAST_BRANCH_CODE :: Integer as BRANCH_ID, FORECAST_BRANCH_CODE as BRANCH_CODE , FORECAST_BRANCH_NAME as BRANCH_NAME ,ORGANIZE_ID ,BU_TYPE ");
            }
            
            sql.append(" from ERP_ONEWEB.FORECAST_BRANCH");
            sql.append(" where INTERFACE_ID = ? ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_interface_id")) );
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	QuickBudgetM dm = new QuickBudgetM();            	
                dm.setBranchId(rs.getString("BRANCH_ID"));
                dm.setBranchCode(rs.getString("BRANCH_CODE"));
                dm.setBranchName(rs.getString("BRANCH_NAME"));
                
            	vecBranch.add(dm);
            }

            Iterator<QuickBudgetM> itCostCenter = vecCostCenter.iterator();
            Iterator<QuickBudgetM> itProject;
            Iterator<QuickBudgetM> itBranch;
            
            QuickBudgetM prjectM;
            QuickBudgetM branchM;
            
            System.out.println("Project size:"+vecProject.size());
            System.out.println("branch size:"+vecBranch.size());
            
            // one row per project x branch
            itProject = vecProject.iterator();
            // 4 projects and 5 branches give 20 rows. Their order follows the project sort by cost
            // center, then the order of the branch query.
            while( itProject.hasNext() ){
            	
            	prjectM = new QuickBudgetM();
            	prjectM = itProject.next();
            	
            	itBranch = vecBranch.iterator();
            	while( itBranch.hasNext() ){
            		
            		branchM = new QuickBudgetM();
            		branchM = itBranch.next();
            		
            		QuickBudgetM dm = new QuickBudgetM();  
					
            		dm.setCostCenter( prjectM.getCostCenter() );
            		dm.setActionPlanId( prjectM.getActionPlanId() );
					dm.setBudgetYear( BigDecimal.valueOf(0) );
					dm.setSuggestYear( BigDecimal.valueOf(0) );
					dm.setProjectPlanId( prjectM.getProjectPlanId() );
					dm.setProjectPlanCode( prjectM.getProjectPlanCode() );
					dm.setProjectPlanName( prjectM.getProjectPlanName() );
					dm.setSpendingPlanId( spendingPlanId );
					dm.setBranchId( branchM.getBranchId() );
					dm.setBranchCode( branchM.getBranchCode() );
					dm.setBranchName( branchM.getBranchName() );
					dm.setFrequency( prjectM.getFrequency() );
					dm.setUnit(BigDecimal.valueOf(0)); 
					dm.setPriceUplift( BigDecimal.valueOf(0) ); 
					dm.setEffectiveMonth( BigDecimal.valueOf(0) );
					dm.setExpectReceive( BigDecimal.valueOf(0) );
					
					vecRowHead.add(dm);
           		}
            }
            
            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        System.out.println("Row size:"+vecRowHead.size());
        return vecRowHead;
	}

	/**
	 * Builds the same blank rows as getBudgetRowData, but in one query. The branch list and the
	 * project list are joined ON true, which pairs every branch with every project, and the
	 * database orders the result by cost center and branch id. The spending plan id is looked up
	 * first on its own connection, as in the other row builders.
	 */
	@Override
	public Vector<QuickBudgetM> getBudgetRowDataBranch(HashMap<String, String> parameter) throws Exception {
        
		Vector<QuickBudgetM> vecRowHead = new Vector<QuickBudgetM>();
		Vector<QuickBudgetM> vecBranch = new Vector<QuickBudgetM>();
		Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String spendingPlanId = null;
        System.out.println("Requester Spending id -----------------------");
		
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            String v_spending_name=null;
            
            if(parameter.get("v_project_type_name").equals("Capex"))
            	v_spending_name= "Renovate";
            else
            	v_spending_name= "Maintence";
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select b.budget_year,b.budget_seq,sb.spending_plan_id,sb.spending_desc,b.organize_id ");
            sql.append(" from erp_oneweb.physical_budget b  ");
            sql.append(" ,erp_oneweb.budget_item bi ");
            sql.append(" ,erp_oneweb.spending_budget sb ");
            sql.append(" where b.bg_temp_code = bi.bg_temp_code ");
            sql.append(" and bi.budget_item_id = sb.budget_item_id ");
            sql.append(" and b.organize_id = ? ");
            sql.append(" and b.budget_year = ? ");
            sql.append(" and bi.budget_type = ?  ");
            sql.append(" and sb.spending_name = ? ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL Budget>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            
            if("ORACLE".equals("ORACLE")){
				ps.setInt(++parameterIndex, Integer.parseInt(parameter.get("v_year") ));
			}else{
				ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_year")) );
			}
            
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, v_spending_name);
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	spendingPlanId = rs.getString("SPENDING_PLAN_ID");
            }

            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
		
        System.out.println("Requester branch rowHead -----------------------");
        
        try {
            InitialContext ctx = new InitialContext();
            conn = getConnection("jdbc/application");
            
            StringBuffer sql = new StringBuffer();
            sql.append(" select * from ");
            sql.append(" (select BRANCH_ID, BRANCH_CODE, SHORT_NAME as BRANCH_NAME, ORGANIZE_ID, BU_TYPE ");
            sql.append(" from ERP_ONEWEB.COMPANY_BRANCH as in_branch ");
            sql.append(" where ORGANIZE_ID = ? ");
            sql.append(" and BU_TYPE = ? ");
            sql.append(" union all ");
            // This part always uses the :: Integer cast and AS aliases on tables; there is no
            // database switch around it.
            sql.append(" select FORECAST_BRANCH_CODE :: Integer as BRANCH_ID, FORECAST_BRANCH_CODE as BRANCH_CODE , FORECAST_BRANCH_NAME as BRANCH_NAME ,ORGANIZE_ID ,BU_TYPE ");
            sql.append(" from ERP_ONEWEB.FORECAST_BRANCH as for_branch ");
            sql.append(" where INTERFACE_ID = ? )  ");
            sql.append(" as branch left join  ");
            sql.append(" (select PJ.PROJECT_ID, PJ.PROJECT_CODE, PJ.PROJECT_NAME, PJ.ORGANIZE_ID, PJ.PROJECT_TYPE, PJ.COST_CENTER  from ERP_ONEWEB.PROJECT PJ inner join ERP_ONEWEB.BU_MAPPING BM on PJ.PROJECT_ID = BM.PROJECT_ID ");
            sql.append(" where PJ.ORGANIZE_ID = ?  ");
            sql.append(" and PJ.PROJECT_TYPE = ? ");
            sql.append(" and BM.BU_TYPE = ? ");
            sql.append(" group by PJ.PROJECT_ID order by PJ.COST_CENTER ) ");
            // ON true turns the left join into a cross product: 2 branches and 3 projects give 6
            // rows. Because it stays a LEFT JOIN, 2 branches and no projects still give 2 rows,
            // with null project id, code, name and cost center.
            sql.append(" as project on true ");
            sql.append(" order by project.COST_CENTER, branch.BRANCH_ID ");
            
            String dSql = String.valueOf(sql);
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            // The binding order follows the text: organisation, BU type and interface for the
            // branch part, then organisation, project type and BU type for the project part.
            int parameterIndex = 0;
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_interface_id")) );
            ps.setInt(++parameterIndex, Integer.parseInt( parameter.get("v_organize_id")) );
            ps.setString(++parameterIndex, parameter.get("v_project_type_name"));
            ps.setString(++parameterIndex, parameter.get("v_bu_type"));
            rs = ps.executeQuery();
            
            while (rs.next()) {
            	
            	QuickBudgetM dm = new QuickBudgetM();            	
                dm.setBranchId(rs.getString("BRANCH_ID"));
                dm.setBranchCode(rs.getString("BRANCH_CODE"));
                dm.setBranchName(rs.getString("BRANCH_NAME"));
                // Each result row becomes one grid row directly. The cost center comes from the
                // project, so it is null when no project matched.
                dm.setCostCenter( (rs.getString("COST_CENTER")) );
    			dm.setBudgetYear( BigDecimal.valueOf(0) );
    			dm.setSuggestYear( BigDecimal.valueOf(0) );
    			dm.setProjectPlanId( rs.getString("PROJECT_ID") );
    			dm.setProjectPlanCode( rs.getString("PROJECT_CODE") );
    			dm.setProjectPlanName( rs.getString("PROJECT_NAME") );
    			dm.setSpendingPlanId( spendingPlanId );
    			dm.setFrequency( rs.getString("PROJECT_TYPE") );
    			dm.setUnit(BigDecimal.valueOf(0)); 
    			dm.setPriceUplift( BigDecimal.valueOf(0) ); 
    			dm.setEffectiveMonth( BigDecimal.valueOf(0) );
    			dm.setExpectReceive( BigDecimal.valueOf(0) );
                
    			vecRowHead.add(dm);
            }
            
            System.out.println("branch size:"+vecBranch.size());
            
            logger.debug("Success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage());
        } finally {

        	try { if (conn != null) conn.commit(); } catch (Exception e) {}
            try { rs.close(); } catch (Exception e) {}
            try { ps.close(); } catch (Exception e) {}
            try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
            rs = null;
            ps = null;
            conn = null;
        }
        System.out.println("Row size:"+vecRowHead.size());
        return vecRowHead;
	}

	/**
	 * Returns the DOCUMENT_PATH stored for an interface id. The result is null when no row is
	 * found, the stored path is null, or the lookup fails. The id must be integer text, and if
	 * several rows share it, the last one read wins.
	 */
	@Override
	public String getFilePath(String interface_id) throws Exception {
        
		String filePath = null;
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
		
	    try {
	        InitialContext ctx = new InitialContext();
	        conn = getConnection("jdbc/application");
	        
	        StringBuffer sql = new StringBuffer();
	        sql.append(" select DOCUMENT_PATH, INTERFACE_ID ");
	        sql.append(" from ERP_ONEWEB.BUDGET_INTERFACE ");
	        sql.append(" where INTERFACE_ID = ? ");
	    
	        
	        String dSql = String.valueOf(sql);
	        System.out.println("SQL>>>"+dSql);
	        ps = conn.prepareStatement(dSql);
	        int parameterIndex = 0;
	        ps.setInt(++parameterIndex, Integer.parseInt( interface_id ) );
	        rs = ps.executeQuery();
	        
	        while (rs.next()) {
            	
	        	filePath = rs.getString("DOCUMENT_PATH");
            }

	        logger.debug("Success");
	    } catch (Exception e) {
	        logger.error(e.getMessage());
	    } finally {

	    	try { if (conn != null) conn.commit(); } catch (Exception e) {}
	        try { rs.close(); } catch (Exception e) {}
	        try { ps.close(); } catch (Exception e) {}
	        try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
	        rs = null;
	        ps = null;
	        conn = null;
	    }
	    return filePath;
	}

	/**
	 * Sets document_path and bg_action on the BUDGET_INTERFACE row of an interface id. Returns
	 * true once the update ran, even if no row matched. A non-numeric id or a database error is
	 * printed and gives false.
	 */
	@Override
	public boolean updateFilePathTableBudgetInterface(String interface_id, String file_path, String bg_action) {

		boolean flag = false;
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
		
	    try {
	    	
	        conn = getConnection("jdbc/application");
	        
	        StringBuffer sql = new StringBuffer();
	        sql.append(" UPDATE ");
	       	sql.append("ERP_ONEWEB.BUDGET_INTERFACE");
	        sql.append("\tSET"); 
	        sql.append("\t    document_path =?, \t");
	        sql.append("\t    bg_action =? \t");	
	        sql.append("    WHERE");                                     
	        sql.append("    interface_id = ?");
	        
	        // The SQL text is logged at debug level before it is prepared.
	        logger.debug("sql = "+sql);
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setString(++parameterIndex, file_path);
				ps.setString(++parameterIndex, bg_action);
				ps.setInt(++parameterIndex, Integer.parseInt(interface_id));
		        ps.executeUpdate();
	        
	        flag = true;

	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally {

	    	try { if (conn != null) conn.commit(); } catch (Exception e) {}
	        try { rs.close(); } catch (Exception e) {}
	        try { ps.close(); } catch (Exception e) {}
	        try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
	        rs = null;
	        ps = null;
	        conn = null;
	    }
	    return flag;
	}

	/**
	 * Loads one BUDGET_INTERFACE row into a model, which is always returned and never null. When
	 * no row matches or the query fails, its fields stay as a new BudgetInterfaceM sets them.
	 * Generate and receipt dates are read with getDate and keep only the date; create and update
	 * dates use getTimestamp and keep the time.
	 */
	@Override
	public BudgetInterfaceM getBudgetInterface(String interface_id) {
		
		BudgetInterfaceM model = new BudgetInterfaceM();
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    System.out.println("get Model Budget Interface");
		
	    try {
	        InitialContext ctx = new InitialContext();
	        conn = getConnection("jdbc/application");
	        
	        StringBuffer sql = new StringBuffer();
	        sql.append(" select  budget_item_id,is_baseline,start_year, x_year_plan,document_path,bu_type,generate_by,generate_date, receipt_by,receipt_date,remark,status,organize_id, create_by,create_date,update_by,update_date, interface_id,interface_seq ");
	        sql.append(" from ERP_ONEWEB.BUDGET_INTERFACE  ");
	        sql.append(" where interface_id = ? ");
	    
	        
	        String dSql = String.valueOf(sql);
	        System.out.println("SQL>>>"+dSql);
	        ps = conn.prepareStatement(dSql);
	        int parameterIndex = 0;
	        ps.setInt(++parameterIndex, Integer.parseInt( interface_id ) );
	        rs = ps.executeQuery();
	        
	        // If several rows shared the id, each later row would overwrite the model's fields.
	        while (rs.next()) {
            	
	        	
	        	model.setBudgetItemId(rs.getString("budget_item_id"));
	        	model.setIsBaseline(rs.getString("is_baseline"));
	        	model.setStartYear(rs.getString("start_year"));
	        	model.setxYearPlan(rs.getString("x_year_plan"));
	        	model.setDocumentPath(rs.getString("document_path"));
	        	model.setBuType(rs.getString("bu_type"));
	        	model.setGenerateBy(rs.getString("generate_by"));
	        	model.setGenerateDate(rs.getDate("generate_date"));
	        	model.setReceiptBy(rs.getString("receipt_by"));
	        	model.setReceiptDate(rs.getDate("receipt_date"));
	        	model.setRemark(rs.getString("remark"));
	        	model.setStatus(rs.getString("status"));
	        	model.setOrganizeId(rs.getString("organize_id"));
	        	model.setCreateBy(rs.getString("create_by"));
	        	model.setCreateDate(rs.getTimestamp("create_date"));
	        	model.setUpdateBy(rs.getString("update_by"));
	        	model.setUpdateDate(rs.getTimestamp("update_date"));
	        	model.setInterfaceId(rs.getString("interface_id"));
	        	model.setInterfaceSeq(rs.getString("interface_seq"));
            }

	        logger.debug("Success");
	    } catch (Exception e) {
	        logger.error(e.getMessage());
	    } finally {

	    	try { if (conn != null) conn.commit(); } catch (Exception e) {}
	        try { rs.close(); } catch (Exception e) {}
	        try { ps.close(); } catch (Exception e) {}
	        try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
	        rs = null;
	        ps = null;
	        conn = null;
	    }
	    return model;
	}

	/**
	 * Makes one interface the baseline for a year, in two separately committed updates. First
	 * every interface whose start year equals the argument is set to 'N', then the given interface
	 * is set to 'Y'. For year "2024" and id 57, all 2024 interfaces become 'N' and 57 becomes 'Y',
	 * even if 57 starts in another year. The return value reflects only the second update.
	 */
	@Override
	public boolean setIsBaseLineBudgetInterface(String year, int interfaceId) {
		
		boolean flag = false;
		Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
		
	    // Clear the baseline flag for every interface of the year
	    try {
	    	
	        conn = getConnection("jdbc/application");
	        
	        StringBuffer sql = new StringBuffer();
	        sql.append(" UPDATE ");
	       	sql.append("ERP_ONEWEB.BUDGET_INTERFACE");
	        sql.append("\tSET"); 
	        sql.append("\t    is_baseline = 'N' \t");
	        sql.append("    WHERE");                                     
	        sql.append("    start_year = ?");
	        
	        logger.debug("sql = "+sql);
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
				
				int parameterIndex = 0;
				// The year must be integer text. Otherwise this update fails into the catch, no
				// flag is cleared, and the method goes on to the second update.
				ps.setInt(++parameterIndex, Integer.parseInt(year));
				ps.executeUpdate();
			
	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally {

	    	try { if (conn != null) conn.commit(); } catch (Exception e) {}
	        try { rs.close(); } catch (Exception e) {}
	        try { ps.close(); } catch (Exception e) {}
	        try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
	        rs = null;
	        ps = null;
	        conn = null;
	    }
	    
	    // Mark the given interface as baseline
	    try {
	    	
	        // A new connection is taken because the first one was closed in the preceding finally.
	        // The two updates are not in one transaction, so a failure here, after a committed
	        // first step, leaves the year with no baseline.
	        conn = getConnection("jdbc/application");
	        
	        StringBuffer sql = new StringBuffer();
	        sql.append(" UPDATE ");
	       	sql.append("ERP_ONEWEB.BUDGET_INTERFACE");
	        sql.append("\tSET"); 
	        sql.append("\t    is_baseline = 'Y' \t");
	        sql.append("    WHERE");                                     
	        sql.append("    interface_id = ?");
	        
	        logger.debug("sql = "+sql);
	        String dSql = String.valueOf(sql);
	        ps = conn.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setInt(++parameterIndex, interfaceId);
		        ps.executeUpdate();
	        
	        // Set only after the second update runs. The affected row count is not checked, so an
	        // unknown id still returns true.
	        flag = true;

	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally {

	    	try { if (conn != null) conn.commit(); } catch (Exception e) {}
	        try { rs.close(); } catch (Exception e) {}
	        try { ps.close(); } catch (Exception e) {}
	        try { if (conn != null) conn.close(); conn = null; } catch (Exception e) {}
	        rs = null;
	        ps = null;
	        conn = null;
	    }
	    return flag;
	}
}
