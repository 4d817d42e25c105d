/*
 * Reads rental-contract data from an Oracle database and reshapes it into plain maps for the layer
 * above: installment counts, asset-price lists and totals, one contract form, a contract id
 * lookup, and the contract's documents, credits, assets, renters, statements and asset
 * assignments, plus the rent-condition master list. Each method builds one SQL string, binds its
 * values by position, runs it on a connection obtained by name, and closes connection, result set
 * and statement in a finally block before returning. Multi-row readers wrap each row as {"INSERT":
 * {section: row}}. They either return a new Vector or append to one the caller supplies, so
 * calling several loaders with the same Vector collects their entries in call order. Any Exception
 * is logged and rethrown as PCMSException carrying only the message text.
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
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection, closeConnection, StatementIN and setPreparedStatement from ObjectDAO and
 * implements ApplicationUtilDAO. It keeps no instance fields of its own, and each method that
 * reaches its query opens and releases its own connection, statement and result set. Calls
 * therefore depend on one another only through the Vectors a caller passes in.
 */
public class ApplicationUtilDAOImpl extends ObjectDAO implements ApplicationUtilDAO {

    /**
     * Static and shared by all methods; SQL goes out at debug level, and failures go out at fatal
     * level with the full stack trace before being replaced by PCMSException.
     */
    static Logger logger = Logger.getLogger(ApplicationUtilDAOImpl.class);

    @Override
    public String getINSTALLMENT_NUM(HashMap param) throws PCMSException {
        // Stays empty only if no row comes back, which a COUNT without GROUP BY never does, so a
        // successful run always replaces it.
        String INSTALLMENT_NUM = "";
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            // Every method asks ObjectDAO for a connection by the name jdbc/application. All
            // statements here are reads, and nothing in this class commits or changes auto-commit.
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT COUNT(1) INSTALLMENT_NUM ");
            // The inline view exposes the two bound dates as START_DATE and END_DATE so the
            // CONNECT BY bound can use them by name; the first ? is the start and the second the
            // end.
            SQL.append(" FROM (SELECT (?) START_DATE, (?) END_DATE FROM DUAL)");
            // Matches are exact and case-sensitive. Any other value, null included, appends no
            // CONNECT BY, so the query counts the single DUAL row and the method returns "1".
            if ("MONTHLY".equals((String) param.get("INSTALLMENT_TYPE"))) {
                // Truncating both dates to the first of their month counts calendar months
                // touched, not whole months elapsed. A start on the 15th of one month and an end
                // on the 10th two months later gives MONTHS_BETWEEN of the two month starts = 2,
                // plus 1 = 3 rows, so "3". If the end lies in an earlier month the bound is zero
                // or less, but Oracle still returns the root row, giving "1".
                SQL.append(" CONNECT BY LEVEL <= MONTHS_BETWEEN(TRUNC(END_DATE,'MM'), TRUNC(START_DATE,'MM'))+1 ");
            } else if ("YEARLY".equals((String) param.get("INSTALLMENT_TYPE"))) {
                // Subtracting the two year strings relies on Oracle converting them to numbers. A
                // start in year N and an end in year N+2 give (N+2) - N + 1 = 3 rows, whatever the
                // months or days. Dates in the same year give "1".
                SQL.append(" CONNECT BY LEVEL <= (TO_CHAR(END_DATE,'YYYY')-TO_CHAR(START_DATE,'YYYY'))+1 ");
            }
            // Only the SQL text with its ? placeholders is logged; the bound dates are not
            // written.
            logger.debug(new StringBuilder("SQL ").append(SQL).toString());
            int index = 1;
            ps = conn.prepareStatement(SQL.toString());
            // These two binds must stay in this order to match the inline view: EFFECTIVE_DATE
            // feeds START_DATE and EXPIRED_DATE feeds END_DATE. A null date binds SQL NULL, which
            // makes the level bound unknown, so only the root row is counted.
            ps.setDate(index++, (Date) param.get("EFFECTIVE_DATE"));
            ps.setDate(index++, (Date) param.get("EXPIRED_DATE"));
            rs = ps.executeQuery();
            if (rs.next()) {
                // getString renders the numeric COUNT as decimal text, so callers receive a String
                // like "12" rather than a number.
                INSTALLMENT_NUM = (rs.getString("INSTALLMENT_NUM"));
            }

        } catch (Exception e) {
            // Catches checked and runtime failures alike, including a ClassCastException from the
            // param casts. The stack trace is logged here, but the rethrown PCMSException keeps
            // only the message, so callers see neither the cause type nor the original trace.
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            // closeConnection runs whether the query succeeded or failed. If it throws, the
            // PCMSException raised here replaces any exception already leaving the catch block
            // above.
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        // Reached only when both the query and the cleanup succeeded, since it follows the finally
        // block.
        logger.debug(new StringBuilder("INSTALLMENT_NUM ").append(INSTALLMENT_NUM).toString());
        return INSTALLMENT_NUM;
    }

    @Override
    public Vector getMD20131149906(Vector<HashMap> vAssetID) throws PCMSException {
        Vector vStore = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            // ROWNUM is assigned as rows are produced and the query has no ORDER BY, so SEQ
            // numbers rows 1, 2, 3 in whatever order the database returns them, not by date or
            // price.
            SQL.append(" SELECT ROWNUM SEQ,");
            SQL.append("     ASSET_PRICE.*, ");
            // The TO_CHAR columns give two-digit day, two-digit month and four-digit year
            // separated by slashes. The row map therefore holds display strings for these dates,
            // not Date objects.
            SQL.append("\t TO_CHAR(ASSET_PRICE.UPDATE_DATE,'dd/MM/yyyy') UPDATE_DATE_DESC, ");
            SQL.append("\t TO_CHAR(ASSET_PRICE.EFFECTIVE_DATE,'dd/MM/yyyy') EFFECTIVE_DATE_DESC, ");
            SQL.append("\t TO_CHAR(ASSET_PRICE.EXPIRED_DATE,'dd/MM/yyyy') EXPIRED_DATE_DESC, ");
            // This scalar subquery has no ROWNUM cap, so COMPANY_OFFICER must hold at most one row
            // per user name. Two matches make Oracle raise a single-row subquery error, and the
            // whole call fails with PCMSException. Unlike the officer lookups in the other
            // methods, this table is schema-qualified.
            SQL.append("     (SELECT COMPANY_OFFICER.OFFICER_FULLNAME FROM ERP_ONEWEB.COMPANY_OFFICER  ");
            SQL.append("      WHERE COMPANY_OFFICER.USER_NAME = ASSET_PRICE.UPDATE_BY)    UPDATE_BY_DESC, ");
            SQL.append("     (SELECT P_ESTIMATECOST_TYPE.ESTIMATECOST_NAME FROM P_ESTIMATECOST_TYPE ");
            SQL.append("         WHERE P_ESTIMATECOST_TYPE.ESTIMATECOST_TYPE = ASSET_PRICE.ESTIMATECOST_TYPE ");
            SQL.append("     ) ESTIMATECOST_TYPE_DESC, ");
            SQL.append("     PROPERTY_LAND.DEED_NO                 DEED_NO_DESC, ");
            SQL.append("     PROPERTY_LAND.SQW_NUMBER              SQW_NUMBER_DESC ");
            SQL.append(" FROM ");
            SQL.append("     ASSET_PRICE, ");
            SQL.append("     PROPERTY_LAND ");
            // The (+) makes PROPERTY_LAND the optional side of an Oracle outer join. A price whose
            // asset has no land record is still returned, with null deed and area. An asset with
            // several land rows yields one price row per land row.
            SQL.append(" WHERE ASSET_PRICE.ASSET_CODE = PROPERTY_LAND.ASSET_CODE(+) ");
            // Passed with a leading AND because the WHERE clause already has a condition;
            // getESTIMATE_AMT passes the bare column instead. The fragment and the binding call
            // below both read vAssetID under ASSET_CODE, so they must keep the same vector and
            // key.
            SQL.append(StatementIN(vAssetID, "ASSET_CODE", "AND ASSET_PRICE.ASSET_CODE"));

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            int index = 1;
            ps = conn.prepareStatement(SQL.toString());
            // The statement text built above contains no ? of its own, so any placeholders come
            // from the appended fragment and binding starts at position 1.
            index = setPreparedStatement(index, ps, vAssetID, "ASSET_CODE");
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                // getInt keeps SEQ integral, "1" rather than "1.0", unlike the getDouble-based
                // SQW_NUMBER_DESC below.
                table.put("SEQ", String.valueOf(rs.getInt("SEQ")));
                table.put("UPDATE_DATE_DESC", rs.getString("UPDATE_DATE_DESC"));
                table.put("ACCOUNT_TRAN_ID", rs.getString("ACCOUNT_TRAN_ID"));
                table.put("ESTIMATECOST_TYPE_DESC", rs.getString("ESTIMATECOST_TYPE_DESC"));
                table.put("EXPIRED_DATE_DESC", rs.getString("EXPIRED_DATE_DESC"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("TOTAL_PRICE", rs.getString("TOTAL_PRICE"));
                // getDouble returns 0 for SQL NULL, so a price with no land record stores "0.0"
                // here. An area of 100 stores "100.0"; whole numbers still get ".0".
                table.put("SQW_NUMBER_DESC", String.valueOf(rs.getDouble("SQW_NUMBER_DESC")));
                table.put("DEED_NO_DESC", rs.getString("DEED_NO_DESC"));
                table.put("EFFECTIVE_DATE_DESC", rs.getString("EFFECTIVE_DATE_DESC"));
                table.put("ASSET_PRICE_ID", rs.getString("ASSET_PRICE_ID"));
                table.put("UPDATE_BY_DESC", rs.getString("UPDATE_BY_DESC"));
                // New maps per row keep entries independent; reusing one map would make every
                // vStore entry point at the last row read. The section key ASSET_PRICE names the
                // row, and the outer key INSERT groups it.
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("ASSET_PRICE", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return vStore;
    }

    @Override
    public BigDecimal getESTIMATE_AMT(Vector<HashMap> vAssetID) throws PCMSException {
        // Starts at zero, and NVL in the query keeps the fetched value non-null, so callers can
        // add to the result without a null check.
        BigDecimal ESTIMATE_AMT = BigDecimal.ZERO;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            // The text ends in WHERE, so the fragment appended next must supply the whole
            // condition. An aggregate without GROUP BY returns one row even when nothing matches,
            // and NVL turns that empty SUM from NULL into 0.
            SQL.append(" SELECT NVL(SUM(ASSET_PRICE.TOTAL_PRICE),0) ESTIMATE_AMT FROM ASSET_PRICE WHERE ");
            // Passed without a leading AND because it is the first and only predicate after WHERE.
            SQL.append(StatementIN(vAssetID, "ASSET_CODE", "ASSET_PRICE.ASSET_CODE"));

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            int index = 1;
            ps = conn.prepareStatement(SQL.toString());
            index = setPreparedStatement(index, ps, vAssetID, "ASSET_CODE");
            rs = ps.executeQuery();
            if (rs.next()) {
                // getBigDecimal keeps the database's scale, so 1250.50 is not passed through a
                // double the way the numeric row fields in the other methods are.
                ESTIMATE_AMT = rs.getBigDecimal("ESTIMATE_AMT");
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return ESTIMATE_AMT;
    }

    @Override
    public HashMap Load_MD20131336413(String CONT_RENT_ID) throws PCMSException {

        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap store = new HashMap();

        try {

            conn = getConnection("jdbc/application");

            StringBuilder SQL = new StringBuilder("");
            SQL.append("  SELECT ");
            SQL.append("     CONTRACT_YEAR, ");
            SQL.append("     CONTRACT_MONTH, ");
            SQL.append("     IS_MONTHLYRENT, ");
            SQL.append("     USABILITY_TYPE, ");
            SQL.append("     IS_SUBLEASE, ");
            SQL.append("     IS_RENTALBUILDING, ");
            SQL.append("     REQUEST_DATE, ");
            SQL.append("     EFFECTIVE_DATE, ");
            SQL.append("     EXPIRED_DATE, ");
            SQL.append("     RETENTION_AMOUNT, ");
            SQL.append("     INSTALLMENT_NUM, ");
            SQL.append("     INSTALLMENT_AMOUNT, ");
            SQL.append("     OWNER_ROLE, ");
            SQL.append("     CONDITION_RENT, ");
            SQL.append("     REMARK, ");
            SQL.append("     ORGANIZE_ID, ");
            SQL.append("     CREATE_BY, ");
            SQL.append("     CREATE_DATE, ");
            SQL.append("     UPDATE_BY, ");
            SQL.append("     UPDATE_DATE, ");
            SQL.append("     FORM_CONTRACT_NO, ");
            SQL.append("     SQW_NUMBER, ");
            SQL.append("     SQM_NUMBER, ");
            SQL.append("     BUSINESS_TYPE, ");
            SQL.append("     DICISION_INSURED_TYPE, ");
            SQL.append("     IS_SIGN, ");
            SQL.append("     APPROVE_DATE, ");
            SQL.append("     APPOINTMENT_DATE, ");
            SQL.append("     SIGN_DATE, ");
            SQL.append("     BUSINESS_NAME, ");
            SQL.append("     SUBLEASE_LIST_CODE, ");
            SQL.append("     RENT_OBJECTIVE_TYPE, ");
            SQL.append("     CPB_CONTRACT_ID, ");
            SQL.append("     CPB_CONTRACT_YEAR, ");
            SQL.append("     CPB_CONTRACT_PREFIX, ");
            SQL.append("     CPB_SOURCE_TABLE ");
            SQL.append(" FROM FORM_CONTRACT_RENT ");
            // A null CONT_RENT_ID binds SQL NULL, and = NULL matches nothing, so the method then
            // returns an empty map.
            SQL.append(" WHERE CONT_RENT_ID = ? ");

            int index = 1;
            ps = conn.prepareStatement(SQL.toString());
            ps.setString(index++, CONT_RENT_ID);
            rs = ps.executeQuery();
            // if, not while: at most one row is copied. With several matches, the one read first
            // wins, since there is no ORDER BY.
            if (rs.next()) {
                HashMap table = new HashMap();
                // Numeric columns pass through getDouble and String.valueOf, so a contract year of
                // 3 is stored as "3.0". SQL NULL and zero both become "0.0".
                table.put("CONTRACT_YEAR", String.valueOf(rs.getDouble("CONTRACT_YEAR")));
                table.put("CONTRACT_MONTH", String.valueOf(rs.getDouble("CONTRACT_MONTH")));
                table.put("IS_MONTHLYRENT", rs.getString("IS_MONTHLYRENT"));
                table.put("USABILITY_TYPE", rs.getString("USABILITY_TYPE"));
                table.put("IS_SUBLEASE", rs.getString("IS_SUBLEASE"));
                table.put("IS_RENTALBUILDING", rs.getString("IS_RENTALBUILDING"));
                // Date columns stay as java.sql.Date objects, and getDate keeps SQL NULL as null.
                // The map therefore mixes Strings and Dates, and consumers must read each key with
                // its own type.
                table.put("REQUEST_DATE", rs.getDate("REQUEST_DATE"));
                table.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
                table.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
                table.put("RETENTION_AMOUNT", String.valueOf(rs.getDouble("RETENTION_AMOUNT")));
                table.put("INSTALLMENT_NUM", String.valueOf(rs.getDouble("INSTALLMENT_NUM")));
                table.put("INSTALLMENT_AMOUNT", String.valueOf(rs.getDouble("INSTALLMENT_AMOUNT")));
                table.put("OWNER_ROLE", rs.getString("OWNER_ROLE"));
                table.put("CONDITION_RENT", rs.getString("CONDITION_RENT"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("FORM_CONTRACT_NO", rs.getString("FORM_CONTRACT_NO"));
                table.put("SQW_NUMBER", String.valueOf(rs.getDouble("SQW_NUMBER")));
                table.put("SQM_NUMBER", String.valueOf(rs.getDouble("SQM_NUMBER")));
                table.put("BUSINESS_TYPE", rs.getString("BUSINESS_TYPE"));
                table.put("DICISION_INSURED_TYPE", rs.getString("DICISION_INSURED_TYPE"));
                table.put("IS_SIGN", rs.getString("IS_SIGN"));
                table.put("APPROVE_DATE", rs.getDate("APPROVE_DATE"));
                table.put("APPOINTMENT_DATE", rs.getDate("APPOINTMENT_DATE"));
                table.put("SIGN_DATE", rs.getDate("SIGN_DATE"));
                table.put("BUSINESS_NAME", rs.getString("BUSINESS_NAME"));
                table.put("SUBLEASE_LIST_CODE", rs.getString("SUBLEASE_LIST_CODE"));
                table.put("RENT_OBJECTIVE_TYPE", rs.getString("RENT_OBJECTIVE_TYPE"));
                table.put("CPB_CONTRACT_ID", rs.getString("CPB_CONTRACT_ID"));
                table.put("CPB_CONTRACT_YEAR", rs.getString("CPB_CONTRACT_YEAR"));
                table.put("CPB_CONTRACT_PREFIX", rs.getString("CPB_CONTRACT_PREFIX"));
                table.put("CPB_SOURCE_TABLE", rs.getString("CPB_SOURCE_TABLE"));

                // FORM_CONTRACT is the only key ever put in store.
                store.put("FORM_CONTRACT", table);

            }

        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return store;
    }

    @Override
    public String getCONT_RENT_ID(String CONT_RENT_NO) throws PCMSException {
        String CONT_RENT_ID = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append("SELECT CONT_RENT_ID FROM CONTRACT_RENT_FORM WHERE CONT_RENT_NO = ?");
            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            int index = 1;
            ps = conn.prepareStatement(SQL.toString());
            ps.setString(index++, CONT_RENT_NO);
            rs = ps.executeQuery();
            // Only the first row is read. If several rows share CONT_RENT_NO, which one wins is
            // not defined, as the query has no ORDER BY.
            if (rs.next()) {
                CONT_RENT_ID = (rs.getString("CONT_RENT_ID"));
            }

        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return CONT_RENT_ID;
    }

    @Override
    public void Load_MD20131324766(String CONT_RENT_ID, Vector vStore) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.DOCUMENT_TYPE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.DOCUMENT_NO, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.DOCUMENT_SEQ, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.DOCUMENT_DATE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.DOCUMENT_PATH, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.ASSIGN_ROLE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.OWNER_ROLE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.SHARED_TYPE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.REMARK, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.RECEIPT_DATE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.RECEIPT_BY, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.STATUS, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.ORGANIZE_ID, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.CREATE_BY, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.CREATE_DATE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.UPDATE_BY, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.UPDATE_DATE, ");
            SQL.append("     CONTRACT_RENT_DOCUMENT.DOCUMENT_NAME, ");
            // The document-type subquery has no ROWNUM cap, so P_DOCUMENT_TYPE must hold at most
            // one row per DOCUMENT_TYPE. The two officer lookups that follow use ROWNUM = 1, so
            // they tolerate duplicate user names and return one match.
            SQL.append("     (SELECT DOCUMENT_DESCRIPTION FROM P_DOCUMENT_TYPE WHERE CONTRACT_RENT_DOCUMENT.DOCUMENT_TYPE = P_DOCUMENT_TYPE.DOCUMENT_TYPE) DOCUMENT_TYPE__DESC, ");
            SQL.append("     (SELECT OFFICER_FULLNAME FROM COMPANY_OFFICER WHERE CONTRACT_RENT_DOCUMENT.CREATE_BY = COMPANY_OFFICER.USER_NAME AND ROWNUM =1) OFFICER_FULLNAME, ");
            // Joins the creator's officer row to COMPANY_STRUCTURE to name the creator's unit. If
            // either row is missing, STRUCTURE_NAME is null and the document is still returned.
            SQL.append("     (SELECT COMPANY_STRUCTURE.STRUCTURE_NAME FROM COMPANY_STRUCTURE,COMPANY_OFFICER  ");
            SQL.append("         WHERE CONTRACT_RENT_DOCUMENT.CREATE_BY = COMPANY_OFFICER.USER_NAME ");
            SQL.append("          AND COMPANY_STRUCTURE.STRUCTURE_CODE = COMPANY_OFFICER.STRUCTURE_CODE AND ROWNUM =1) STRUCTURE_NAME ");
            SQL.append(" FROM ");
            // The ORDER BY is what gives SEQ below its meaning: SEQ 1 is the earliest-created
            // document. Documents sharing a CREATE_DATE come back in no defined order among
            // themselves.
            SQL.append("     CONTRACT_RENT_DOCUMENT WHERE CONTRACT_RENT_DOCUMENT.CONT_RENT_ID = ? ORDER BY CONTRACT_RENT_DOCUMENT.CREATE_DATE ASC ");

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            // A null CONT_RENT_ID matches no row, so nothing is appended and vStore is unchanged.
            ps.setString(index++, CONT_RENT_ID);
            rs = ps.executeQuery();
            // Counting in Java after the ORDER BY keeps SEQ in creation order; a ROWNUM column in
            // this query would be assigned before sorting.
            int ROWNUM = 1;
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("DOCUMENT_TYPE", rs.getString("DOCUMENT_TYPE"));
                table.put("DOCUMENT_NO", rs.getString("DOCUMENT_NO"));
                table.put("DOCUMENT_SEQ", rs.getString("DOCUMENT_SEQ"));
                // DOCUMENT_DATE and RECEIPT_DATE are stored as Date objects and the other fields
                // as strings, so consumers must read each key with its matching type.
                table.put("DOCUMENT_DATE", rs.getDate("DOCUMENT_DATE"));
                table.put("DOCUMENT_PATH", rs.getString("DOCUMENT_PATH"));
                table.put("ASSIGN_ROLE", rs.getString("ASSIGN_ROLE"));
                table.put("OWNER_ROLE", rs.getString("OWNER_ROLE"));
                table.put("SHARED_TYPE", rs.getString("SHARED_TYPE"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("RECEIPT_DATE", rs.getDate("RECEIPT_DATE"));
                table.put("RECEIPT_BY", rs.getString("RECEIPT_BY"));
                table.put("STATUS", rs.getString("STATUS"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("DOCUMENT_NAME", rs.getString("DOCUMENT_NAME"));
                table.put("DOCUMENT_TYPE__DESC", rs.getString("DOCUMENT_TYPE__DESC"));
                table.put("OFFICER_FULLNAME", rs.getString("OFFICER_FULLNAME"));
                table.put("STRUCTURE_NAME", rs.getString("STRUCTURE_NAME"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("APPLICATION_DOCUMENT", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void Load_MD1131151835(String CONT_RENT_ID, Vector vStore) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT ");
            SQL.append("     CONTRACT_RENT_CREDIT.CONT_RENT_ID, ");
            SQL.append("     CONTRACT_RENT_CREDIT.BANK_CODE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.BANK_BRANCH_CODE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CREDIT_AMT, ");
            SQL.append("     CONTRACT_RENT_CREDIT.REQUEST_DATE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.APPROVE_DATE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.EXPIRED_DATE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.ENDORSE_DATE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.REMARK, ");
            SQL.append("     CONTRACT_RENT_CREDIT.ORGANIZE_ID, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CREATE_BY, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CREATE_DATE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.UPDATE_BY, ");
            SQL.append("     CONTRACT_RENT_CREDIT.UPDATE_DATE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CPB_CONTRACT_ID, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CPB_CONTRACT_YEAR, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CPB_CONTRACT_PREFIX, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CPB_SEQNO, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CREATE_STRUCTURE_CODE, ");
            SQL.append("     CONTRACT_RENT_CREDIT.CPB_SOURCE_TABLE, ");
            // These are scalar subqueries, not joins, so an unknown bank or branch code yields a
            // null name instead of dropping the credit row. Neither has a ROWNUM cap, so each
            // lookup must match at most one row.
            SQL.append("     (SELECT BANK_NAME_TH FROM P_BANK WHERE CONTRACT_RENT_CREDIT.BANK_CODE = P_BANK.BANK_CODE) BANK_CODE__DESC, ");
            SQL.append("     (SELECT BRANCH_NAME_TH FROM P_BANK_BRANCH WHERE  CONTRACT_RENT_CREDIT.BANK_BRANCH_CODE = P_BANK_BRANCH.BANK_BRANCH_CODE) BANK_BRANCH_CODE__DESC, ");
            SQL.append("     '' STATUS__DESC ");
            SQL.append(" FROM CONTRACT_RENT_CREDIT ");
            SQL.append("  WHERE CONTRACT_RENT_CREDIT.CONT_RENT_ID = ? ");
            SQL.append(" ORDER BY CONTRACT_RENT_CREDIT.CREATE_DATE ASC ");

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, CONT_RENT_ID);
            rs = ps.executeQuery();
            int ROWNUM = 1;
            while (rs.next()) {
                HashMap table = new HashMap();
                // SEQ restarts at 1 on every call, regardless of how many entries vStore already
                // holds. Several loaders filling one Vector therefore repeat SEQ values across
                // sections.
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("BANK_CODE", rs.getString("BANK_CODE"));
                table.put("BANK_BRANCH_CODE", rs.getString("BANK_BRANCH_CODE"));
                // A NULL credit amount becomes "0.0", and 50000 becomes "50000.0".
                table.put("CREDIT_AMT", String.valueOf(rs.getDouble("CREDIT_AMT")));
                table.put("REQUEST_DATE", rs.getDate("REQUEST_DATE"));
                table.put("APPROVE_DATE", rs.getDate("APPROVE_DATE"));
                table.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
                table.put("ENDORSE_DATE", rs.getDate("ENDORSE_DATE"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("CPB_CONTRACT_ID", rs.getString("CPB_CONTRACT_ID"));
                table.put("CPB_CONTRACT_YEAR", rs.getString("CPB_CONTRACT_YEAR"));
                table.put("CPB_CONTRACT_PREFIX", rs.getString("CPB_CONTRACT_PREFIX"));
                table.put("CPB_SEQNO", rs.getString("CPB_SEQNO"));
                table.put("CREATE_STRUCTURE_CODE", rs.getString("CREATE_STRUCTURE_CODE"));
                table.put("CPB_SOURCE_TABLE", rs.getString("CPB_SOURCE_TABLE"));
                table.put("BANK_CODE__DESC", rs.getString("BANK_CODE__DESC"));
                table.put("BANK_BRANCH_CODE__DESC", rs.getString("BANK_BRANCH_CODE__DESC"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("APPLICATION_CREDIT", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void Load_MD1131334126(String CONT_RENT_ID, Vector vStore) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT ");
            SQL.append("     CONTRACT_RENT_ASSET.CONT_RENT_ID, ");
            SQL.append("     CONTRACT_RENT_ASSET.ASSET_CODE, ");
            SQL.append("     CONTRACT_RENT_ASSET.ORGANIZE_ID, ");
            SQL.append("     CONTRACT_RENT_ASSET.CREATE_BY, ");
            SQL.append("     CONTRACT_RENT_ASSET.CREATE_DATE, ");
            SQL.append("     CONTRACT_RENT_ASSET.UPDATE_BY, ");
            SQL.append("     CONTRACT_RENT_ASSET.UPDATE_DATE, ");
            SQL.append("     CONTRACT_RENT_ASSET.ASSET_NAME, ");
            SQL.append("     CONTRACT_RENT_ASSET.ASSET_NO, ");
            SQL.append("     CONTRACT_RENT_ASSET.DISTRICT_CPB, ");
            SQL.append("     CONTRACT_RENT_ASSET.ASSET_TYPE, ");
            SQL.append("     CONTRACT_RENT_ASSET.CPB_CONTRACT_PREFIX, ");
            SQL.append("     CONTRACT_RENT_ASSET.CPB_CONTRACT_ID, ");
            SQL.append("     CONTRACT_RENT_ASSET.CPB_CONTRACT_YEAR, ");
            SQL.append("     CONTRACT_RENT_ASSET.CPB_ASSET_GEN_NO, ");
            SQL.append("     CONTRACT_RENT_ASSET.CPB_TYPE_GROUP, ");
            SQL.append("     CONTRACT_RENT_ASSET.CPB_SOURCE_TABLE, ");
            // These repeat labels already selected from CONTRACT_RENT_ASSET. JDBC resolves a
            // repeated label to the first matching column, so getString("ASSET_NO") and
            // getString("ASSET_NAME") read the CONTRACT_RENT_ASSET values.
            SQL.append("     ASSET.ASSET_NO, ");
            SQL.append("     ASSET.ASSET_NAME, ");
            SQL.append("     (SELECT P_DISTRICT_CPB.DISTRICT_CPB_NAME FROM P_DISTRICT_CPB WHERE ASSET.DISTRICT_CPB = P_DISTRICT_CPB.DISTRICT_CPB ) DISTRICT_CPB_NAME, ");
            SQL.append("     (SELECT P_ASSET_TYPE.ASSET_DESCRIPTION FROM P_ASSET_TYPE WHERE ASSET.ASSET_TYPE = P_ASSET_TYPE.ASSET_TYPE ) ASSET_DESCRIPTION, ");
            SQL.append("     (SELECT STATUS_NAME FROM M_STATUS WHERE ASSET.STATUS = M_STATUS.STATUS_CODE) STATUS_NAME,     ");
            // Officer and structure come from the assignment row kept by the WHERE clause, so they
            // describe the asset's latest assignment; ROWNUM = 1 limits each to one value.
            SQL.append("     (SELECT OFFICER_FULLNAME FROM COMPANY_OFFICER WHERE COMPANY_OFFICER.USER_NAME = ASSET_ASSIGNMENT.ASSIGN_BY AND ROWNUM = 1) OFFICER_FULLNAME, ");
            SQL.append("     (SELECT COMPANY_STRUCTURE.STRUCTURE_NAME FROM COMPANY_STRUCTURE WHERE COMPANY_STRUCTURE.STRUCTURE_CODE = ASSET_ASSIGNMENT.ASSIGN_ROLE AND ROWNUM = 1 ) STRUCTURE_NAME ");
            SQL.append(" FROM ");
            SQL.append("     CONTRACT_RENT_ASSET, ");
            SQL.append("     ASSET, ");
            SQL.append("     ASSET_ASSIGNMENT ");
            SQL.append(" WHERE ");
            // All joins here are inner. An asset missing from ASSET, or one with no
            // ASSET_ASSIGNMENT row, is left out entirely even though it is linked to the contract.
            SQL.append("     CONTRACT_RENT_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
            SQL.append(" AND ASSET.ASSET_CODE = ASSET_ASSIGNMENT.ASSET_CODE ");
            // The correlated MAX keeps only each asset's assignment with the highest ASSIGN_SEQ;
            // of sequences 1, 2 and 4 only 4 survives. Two assignments tied on the top sequence
            // would both match and return the asset twice.
            SQL.append(" AND ASSET_ASSIGNMENT.ASSIGN_SEQ = (SELECT MAX(TMP_ASSET.ASSIGN_SEQ) FROM ASSET_ASSIGNMENT TMP_ASSET WHERE ASSET_ASSIGNMENT.ASSET_CODE=TMP_ASSET.ASSET_CODE) ");
            SQL.append(" AND CONTRACT_RENT_ASSET.CONT_RENT_ID = ? ");
            SQL.append(" ORDER BY CONTRACT_RENT_ASSET.CREATE_DATE ASC ");

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, CONT_RENT_ID);
            rs = ps.executeQuery();
            int ROWNUM = 1;
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("ASSET_CODE", rs.getString("ASSET_CODE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("ASSET_NAME", rs.getString("ASSET_NAME"));
                table.put("ASSET_NO", rs.getString("ASSET_NO"));
                table.put("DISTRICT_CPB", rs.getString("DISTRICT_CPB"));
                table.put("ASSET_TYPE", rs.getString("ASSET_TYPE"));
                table.put("CPB_CONTRACT_PREFIX", rs.getString("CPB_CONTRACT_PREFIX"));
                table.put("CPB_CONTRACT_ID", rs.getString("CPB_CONTRACT_ID"));
                table.put("CPB_CONTRACT_YEAR", rs.getString("CPB_CONTRACT_YEAR"));
                table.put("CPB_ASSET_GEN_NO", rs.getString("CPB_ASSET_GEN_NO"));
                table.put("CPB_TYPE_GROUP", rs.getString("CPB_TYPE_GROUP"));
                table.put("CPB_SOURCE_TABLE", rs.getString("CPB_SOURCE_TABLE"));

                table.put("ASSET_NO", rs.getString("ASSET_NO"));
                table.put("ASSET_NAME", rs.getString("ASSET_NAME"));
                table.put("DISTRICT_CPB_NAME", rs.getString("DISTRICT_CPB_NAME"));
                table.put("ASSET_DESCRIPTION", rs.getString("ASSET_DESCRIPTION"));
                table.put("STATUS_NAME", rs.getString("STATUS_NAME"));
                table.put("OFFICER_FULLNAME", rs.getString("OFFICER_FULLNAME"));
                table.put("STRUCTURE_NAME", rs.getString("STRUCTURE_NAME"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("APPLICATION_ASSET", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void Load_MD20131430972(String CONT_RENT_ID, Vector vStore) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT ");
            SQL.append("     CONTRACT_FORM_RENTER.CONT_RENTER_ID, ");
            SQL.append("     CONTRACT_FORM_RENTER.CONT_RENT_ID, ");
            SQL.append("     CONTRACT_FORM_RENTER.CUSTOMER_ID, ");
            SQL.append("     CONTRACT_FORM_RENTER.RENT_TYPE, ");
            SQL.append("     CONTRACT_FORM_RENTER.ID_TYPE, ");
            SQL.append("     CONTRACT_FORM_RENTER.ID_CARD, ");
            SQL.append("     CONTRACT_FORM_RENTER.TITLE_CODE, ");
            SQL.append("     CONTRACT_FORM_RENTER.CUSTOMER_NAME, ");
            SQL.append("     CONTRACT_FORM_RENTER.CUSTOMER_LASTNAME, ");
            SQL.append("     CONTRACT_FORM_RENTER.CUSTOMER_FULLNAME, ");
            SQL.append("     CONTRACT_FORM_RENTER.CUSTOMER_MIDNAME, ");
            SQL.append("     CONTRACT_FORM_RENTER.ORGANIZE_ID, ");
            SQL.append("     CONTRACT_FORM_RENTER.CREATE_BY, ");
            SQL.append("     CONTRACT_FORM_RENTER.CREATE_DATE, ");
            SQL.append("     CONTRACT_FORM_RENTER.UPDATE_BY, ");
            SQL.append("     CONTRACT_FORM_RENTER.UPDATE_DATE, ");
            SQL.append("     CONTRACT_FORM_RENTER.CPB_CONTRACT_ID, ");
            SQL.append("     CONTRACT_FORM_RENTER.CPB_CONTRACT_YEAR, ");
            SQL.append("     CONTRACT_FORM_RENTER.CPB_CONTRACT_PREFIX, ");
            SQL.append("     CONTRACT_FORM_RENTER.CREATE_STRUCTURE_CODE, ");
            SQL.append("     CONTRACT_FORM_RENTER.CPB_SOURCE_TABLE, ");
            SQL.append("     CONTRACT_FORM_RENTER.CPB_RENT_ID, ");
            // The distinct alias lets getString read this value apart from
            // CONTRACT_FORM_RENTER.CUSTOMER_FULLNAME. Without it, both keys would receive the
            // first column of that label.
            SQL.append("     CUSTOMER_INFO.CUSTOMER_FULLNAME AS CUSTOMER_FULLNAME__DESC, ");
            SQL.append("     CUSTOMER_INFO.CUSTOMER_TYPE, ");
            // The ID-type and personal-type names follow the CUSTOMER_INFO record, while the
            // ID_TYPE key in the row map holds the renter row's own value.
            SQL.append("     (SELECT P_ID_TYPE.ID_NAME FROM P_ID_TYPE WHERE CUSTOMER_INFO.ID_TYPE = P_ID_TYPE.ID_TYPE) ID_NAME, ");
            SQL.append("     (SELECT PERSONAL_NAME FROM P_PERSONAL_TYPE WHERE CUSTOMER_INFO.CUSTOMER_TYPE = P_PERSONAL_TYPE.PERSONAL_TYPE) PERSONAL_NAME, ");
            // Turns the customer's blacklist count into a marker. Zero gives '', which Oracle
            // treats as NULL, so BLACKLIST is null for a customer with no blacklist rows and "/"
            // otherwise; a count of 2 still gives "/".
            SQL.append("     CASE(SELECT COUNT(1) FROM  CUSTOMER_BLACKLIST WHERE CUSTOMER_BLACKLIST.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID ) ");
            SQL.append("         WHEN 0 ");
            SQL.append("         THEN '' ");
            SQL.append("         ELSE '/' ");
            SQL.append("     END AS BLACKLIST , ");
            // Oracle treats '' as NULL, so this column always reads as null; the row map gets an
            // IS_TAX_INVOICE__DESC key with no value.
            SQL.append("     '' IS_TAX_INVOICE__DESC ");
            SQL.append(" FROM ");
            SQL.append("     CONTRACT_FORM_RENTER, ");
            SQL.append("     CUSTOMER_INFO ");
            SQL.append(" WHERE ");
            // Inner join: a renter whose CUSTOMER_ID has no CUSTOMER_INFO row is left out of
            // vStore.
            SQL.append("     CONTRACT_FORM_RENTER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID ");
            SQL.append(" AND CONTRACT_FORM_RENTER.CONT_RENT_ID = ? ");
            SQL.append(" ORDER BY CONTRACT_FORM_RENTER.CREATE_DATE ASC ");

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, CONT_RENT_ID);
            rs = ps.executeQuery();
            int ROWNUM = 1;
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("CUSTOMER_ID", rs.getString("CUSTOMER_ID"));
                table.put("RENT_TYPE", rs.getString("RENT_TYPE"));
                table.put("ID_TYPE", rs.getString("ID_TYPE"));
                table.put("ID_CARD", rs.getString("ID_CARD"));
                table.put("TITLE_CODE", rs.getString("TITLE_CODE"));
                table.put("CUSTOMER_NAME", rs.getString("CUSTOMER_NAME"));
                table.put("CUSTOMER_LASTNAME", rs.getString("CUSTOMER_LASTNAME"));
                table.put("CUSTOMER_FULLNAME", rs.getString("CUSTOMER_FULLNAME"));
                table.put("CUSTOMER_MIDNAME", rs.getString("CUSTOMER_MIDNAME"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("CPB_CONTRACT_ID", rs.getString("CPB_CONTRACT_ID"));
                table.put("CPB_CONTRACT_YEAR", rs.getString("CPB_CONTRACT_YEAR"));
                table.put("CPB_CONTRACT_PREFIX", rs.getString("CPB_CONTRACT_PREFIX"));
                table.put("CREATE_STRUCTURE_CODE", rs.getString("CREATE_STRUCTURE_CODE"));
                table.put("CPB_SOURCE_TABLE", rs.getString("CPB_SOURCE_TABLE"));
                table.put("CPB_RENT_ID", rs.getString("CPB_RENT_ID"));
                table.put("CUSTOMER_FULLNAME__DESC", rs.getString("CUSTOMER_FULLNAME__DESC"));
                table.put("CUSTOMER_TYPE", rs.getString("CUSTOMER_TYPE"));
                table.put("ID_NAME", rs.getString("ID_NAME"));
                table.put("PERSONAL_NAME", rs.getString("PERSONAL_NAME"));
                table.put("BLACKLIST", rs.getString("BLACKLIST"));
                table.put("IS_TAX_INVOICE__DESC", rs.getString("IS_TAX_INVOICE__DESC"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("FORM_RENTER", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void Load_MD2013163944(String CONT_RENT_ID, Vector vStore) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append("  SELECT ");
            SQL.append("     CONTRACT_RENT_STATEMENT.CONT_RENT_STMT_ID, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.CONT_RENT_ID, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.RELATION_TYPE, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.CUSTOMER_ID, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.ORGANIZE_ID, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.CREATE_BY, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.CREATE_DATE, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.UPDATE_BY, ");
            SQL.append("     CONTRACT_RENT_STATEMENT.UPDATE_DATE, ");
            // Here the full name comes only from CUSTOMER_INFO; the statement table contributes no
            // name column to this query.
            SQL.append("     CUSTOMER_INFO.CUSTOMER_FULLNAME AS CUSTOMER_FULLNAME , ");
            SQL.append("     CUSTOMER_INFO.ID_CARD, ");
            SQL.append("     (SELECT PERSONAL_NAME FROM P_PERSONAL_TYPE WHERE CUSTOMER_INFO.CUSTOMER_TYPE = P_PERSONAL_TYPE.PERSONAL_TYPE) CUS_TYPE_NAME, ");
            SQL.append("     (SELECT ID_NAME FROM P_ID_TYPE WHERE P_ID_TYPE.ID_TYPE = CUSTOMER_INFO.ID_TYPE) ID_NAME, ");
            // The relation name follows the statement row's own RELATION_TYPE, while CUS_TYPE_NAME
            // and ID_NAME follow the customer record. Each of these lookups must match at most one
            // row.
            SQL.append("     (SELECT RELATION_NAME FROM P_RELATION_TYPE WHERE CONTRACT_RENT_STATEMENT.RELATION_TYPE = P_RELATION_TYPE.RELATION_TYPE) RELATION_NAME__DESC ");
            SQL.append(" FROM ");
            SQL.append("     CONTRACT_RENT_STATEMENT, ");
            SQL.append("     CUSTOMER_INFO ");
            SQL.append(" WHERE ");
            // Inner join: statements for customers missing from CUSTOMER_INFO are not returned.
            SQL.append("     CONTRACT_RENT_STATEMENT.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID ");
            SQL.append(" AND CONTRACT_RENT_STATEMENT.CONT_RENT_ID = ? ");
            SQL.append(" ORDER BY CONTRACT_RENT_STATEMENT.CREATE_DATE ASC ");

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, CONT_RENT_ID);
            rs = ps.executeQuery();
            int ROWNUM = 1;
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("CUSTOMER_ID", rs.getString("CUSTOMER_ID"));
                table.put("RELATION_TYPE", rs.getString("RELATION_TYPE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("CUSTOMER_FULLNAME", rs.getString("CUSTOMER_FULLNAME"));
                table.put("ID_CARD", rs.getString("ID_CARD"));
                table.put("CUS_TYPE_NAME", rs.getString("CUS_TYPE_NAME"));
                table.put("ID_NAME", rs.getString("ID_NAME"));
                table.put("RELATION_NAME__DESC", rs.getString("RELATION_NAME__DESC"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("APPLICATION_STATEMENT", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void Load_MD20132118729(Vector<HashMap> vASSET, Vector vStore) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Declared before the early return, and numbering restarts at 1 on every call.
        int ROWNUM = 1;
        // When Util.empty reports vASSET empty, the method returns before any connection is opened
        // and leaves vStore unchanged. The other methods taking asset vectors make no such check.
        if (Util.empty(vASSET)) {
            return;
        }
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT ");
            SQL.append("     ASSET_ASSIGNMENT.ASSIGN_DATE, ");
            SQL.append("     ASSET_ASSIGNMENT.ASSIGN_TYPE, ");
            SQL.append("     ASSET_ASSIGNMENT.ASSIGN_ROLE, ");
            SQL.append("     ASSET_ASSIGNMENT.ASSIGN_BY, ");
            SQL.append("     ASSET_ASSIGNMENT.START_DATE, ");
            SQL.append("     ASSET_ASSIGNMENT.END_DATE, ");
            SQL.append("     ASSET_ASSIGNMENT.ORGANIZE_ID, ");
            SQL.append("     ASSET_ASSIGNMENT.CREATE_BY, ");
            SQL.append("     ASSET_ASSIGNMENT.CREATE_DATE, ");
            SQL.append("     ASSET_ASSIGNMENT.UPDATE_BY, ");
            SQL.append("     ASSET_ASSIGNMENT.UPDATE_DATE, ");
            SQL.append("     ASSET_ASSIGNMENT.ASSET_CODE, ");
            SQL.append("     ASSET_ASSIGNMENT.ASSIGN_SEQ, ");
            // These '' literals read as NULL in Oracle. Each key from CONDITION through WORKER_NUM
            // is therefore present in the row map with a null value, and getDate on FINISH_DATE
            // also yields null.
            SQL.append("     '' CONDITION, ");
            SQL.append("     '' FINISH_DATE, ");
            SQL.append("     '' IS_MAIN, ");
            SQL.append("     '' MECHANIC_NUM, ");
            SQL.append("     '' OBJECTIVE_TYPE, ");
            SQL.append("     '' REMARK, ");
            SQL.append("     '' REQUEST_TYPE, ");
            SQL.append("     '' SERVICE_NAME, ");
            SQL.append("     '' SERVICE_REQ_CODE, ");
            SQL.append("     '' STATUS, ");
            SQL.append("     '' URGENCY_TYPE, ");
            SQL.append("     '' WORKER_NUM, ");
            SQL.append("     ASSET_ASSIGNMENT.STRUCTURE_DIVISION, ");
            SQL.append("     ASSET_ASSIGNMENT.STRUCTURE_GROUP, ");
            SQL.append("     ASSET_ASSIGNMENT.STRUCTURE_SECTION, ");
            SQL.append("     (SELECT ASSIGN_NAME FROM P_ASSIGN_TYPE WHERE ASSET_ASSIGNMENT.ASSIGN_TYPE = P_ASSIGN_TYPE.ASSIGN_TYPE) ASSIGN_TYPE__DESC, ");
            // Formats UPDATE_DATE as two-digit day, two-digit month and four-digit year separated
            // by slashes, so this field is display text, not a Date.
            SQL.append("     TO_CHAR(ASSET_ASSIGNMENT.UPDATE_DATE,'DD/MM/YYYY') AS UPDATE_DATE__DESC, ");
            // Three separate lookups into COMPANY_STRUCTURE name the group, division and section
            // codes. None has a ROWNUM cap, so each code must match at most one structure row.
            SQL.append("     (SELECT STRUCTURE_NAME FROM COMPANY_STRUCTURE WHERE ASSET_ASSIGNMENT.STRUCTURE_GROUP = COMPANY_STRUCTURE.STRUCTURE_CODE) STRUCTURE_GROUP__DESC, ");
            SQL.append("     (SELECT STRUCTURE_NAME FROM COMPANY_STRUCTURE WHERE ASSET_ASSIGNMENT.STRUCTURE_DIVISION = COMPANY_STRUCTURE.STRUCTURE_CODE) STRUCTURE_DIVISION__DESC, ");
            SQL.append("     (SELECT STRUCTURE_NAME FROM COMPANY_STRUCTURE WHERE ASSET_ASSIGNMENT.STRUCTURE_SECTION = COMPANY_STRUCTURE.STRUCTURE_CODE) STRUCTURE_SECTION__DESC, ");
            SQL.append("     (SELECT OFFICER_FULLNAME FROM COMPANY_OFFICER WHERE COMPANY_OFFICER.USER_NAME = ASSET_ASSIGNMENT.UPDATE_BY AND ROWNUM = 1) UPDATE_BY__DESC, ");
            SQL.append("     (SELECT OFFICER_FULLNAME FROM COMPANY_OFFICER WHERE COMPANY_OFFICER.USER_NAME = ASSET_ASSIGNMENT.ASSIGN_BY AND ROWNUM = 1) ASSIGN_BY__DESC ");
            SQL.append(" FROM ");
            SQL.append("     ASSET, ");
            SQL.append("     ASSET_ASSIGNMENT ");
            SQL.append(" WHERE ");
            SQL.append("     ASSET.ASSET_CODE = ASSET_ASSIGNMENT.ASSET_CODE ");
            // Keeps only the highest ASSIGN_SEQ per asset, as in Load_MD1131334126, so each asset
            // yields at most one entry unless sequences tie. Codes absent from ASSET yield
            // nothing, because of the inner join above.
            SQL.append(" AND ASSET_ASSIGNMENT.ASSIGN_SEQ = (SELECT MAX(TMP_ASSET.ASSIGN_SEQ) FROM ASSET_ASSIGNMENT TMP_ASSET WHERE ASSET_ASSIGNMENT.ASSET_CODE=TMP_ASSET.ASSET_CODE) ");
            // Uses a leading AND because the clause continues the WHERE above. The binding call
            // below reads the same vector and key, and starts at 1 because the text has no other
            // ?.
            SQL.append(StatementIN(vASSET, "ASSET_CODE", "AND ASSET.ASSET_CODE"));

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            int index = 1;
            ps = conn.prepareStatement(SQL.toString());
            index = setPreparedStatement(index, ps, vASSET, "ASSET_CODE");
            rs = ps.executeQuery();
            // There is no ORDER BY, so entries follow the database's return order, not the order
            // of codes in vASSET.
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("ASSIGN_DATE", rs.getDate("ASSIGN_DATE"));
                table.put("ASSIGN_TYPE", rs.getString("ASSIGN_TYPE"));
                table.put("ASSIGN_ROLE", rs.getString("ASSIGN_ROLE"));
                table.put("ASSIGN_BY", rs.getString("ASSIGN_BY"));
                table.put("START_DATE", rs.getDate("START_DATE"));
                table.put("END_DATE", rs.getDate("END_DATE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("ASSET_CODE", rs.getString("ASSET_CODE"));
                table.put("ASSIGN_SEQ", rs.getString("ASSIGN_SEQ"));
                table.put("CONDITION", rs.getString("CONDITION"));
                table.put("FINISH_DATE", rs.getDate("FINISH_DATE"));
                table.put("IS_MAIN", rs.getString("IS_MAIN"));
                table.put("MECHANIC_NUM", rs.getString("MECHANIC_NUM"));
                table.put("OBJECTIVE_TYPE", rs.getString("OBJECTIVE_TYPE"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("REQUEST_TYPE", rs.getString("REQUEST_TYPE"));
                table.put("SERVICE_NAME", rs.getString("SERVICE_NAME"));
                table.put("STATUS", rs.getString("STATUS"));
                table.put("URGENCY_TYPE", rs.getString("URGENCY_TYPE"));
                table.put("WORKER_NUM", rs.getString("WORKER_NUM"));
                table.put("STRUCTURE_DIVISION", rs.getString("STRUCTURE_DIVISION"));
                table.put("STRUCTURE_GROUP", rs.getString("STRUCTURE_GROUP"));
                table.put("STRUCTURE_SECTION", rs.getString("STRUCTURE_SECTION"));
                table.put("ASSIGN_TYPE__DESC", rs.getString("ASSIGN_TYPE__DESC"));
                table.put("UPDATE_DATE__DESC", rs.getString("UPDATE_DATE__DESC"));
                table.put("STRUCTURE_GROUP__DESC", rs.getString("STRUCTURE_GROUP__DESC"));
                table.put("STRUCTURE_DIVISION__DESC", rs.getString("STRUCTURE_DIVISION__DESC"));
                table.put("STRUCTURE_SECTION__DESC", rs.getString("STRUCTURE_SECTION__DESC"));
                table.put("UPDATE_BY__DESC", rs.getString("UPDATE_BY__DESC"));
                table.put("ASSIGN_BY__DESC", rs.getString("ASSIGN_BY__DESC"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("APPLICATION_ASSIGNMENT", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public Vector LoadMaster_MD1131538833() throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector vStore = new Vector();
        try {
            StringBuilder SQL = new StringBuilder("");
            conn = getConnection("jdbc/application");

            SQL.append(" SELECT ");
            SQL.append("     M_RENT_CONDITION.CONDITIONRENT_ID, ");
            // With no ORDER BY or outer filter, this ROWNUM and the Java counter below advance
            // together, so CONDITIONRENT_SEQ and SEQ hold the same number for each row, "1" and
            // "1" on the first.
            SQL.append("     ROWNUM CONDITIONRENT_SEQ, ");
            SQL.append("     M_CONDITION_DETAIL.CONDITION_DETAIL_ID, ");
            // The alias maps the table's COMMIT_DEATIL column to the key COMMIT_DETAIL used in the
            // row map.
            SQL.append("     M_CONDITION_COMMIT.COMMIT_DEATIL         COMMIT_DETAIL, ");
            // These '' literals read as NULL, so ORGANIZE_ID and every CPB_ key are present in
            // each row map with a null value.
            SQL.append("     ''                                       ORGANIZE_ID, ");
            SQL.append("     M_RENT_CONDITION.CONDITIONRENT_NAME      AS CONDITIONRENT_ID__DESC, ");
            SQL.append("     M_CONDITION_DETAIL.CONDITION_DETAIL_NAME AS CONDITION_DETAIL_ID__DESC, ");
            SQL.append("     ''                                          CPB_JOB_NO, ");
            SQL.append("     ''                                          CPB_JOB_YEAR, ");
            SQL.append("     ''                                          CPB_CONTRACT_ID, ");
            SQL.append("     ''                                          CPB_CONTRACT_YEAR, ");
            SQL.append("     ''                                          CPB_CONTRACT_PREFIX, ");
            SQL.append("     ''                                          CPB_SOURCE_TABLE ");
            SQL.append(" FROM ");
            SQL.append("     M_RENT_CONDITION, ");
            SQL.append("     M_CONDITION_DETAIL, ");
            SQL.append("     M_CONDITION_COMMIT ");
            SQL.append(" WHERE ");
            // Inner joins: a condition with no detail, or a detail with no commitment, contributes
            // no row, and a detail with three commitments contributes three rows.
            SQL.append("     M_RENT_CONDITION.CONDITIONRENT_ID = M_CONDITION_DETAIL.CONDITIONRENT_ID ");
            SQL.append(" AND M_CONDITION_DETAIL.CONDITION_DETAIL_ID = M_CONDITION_COMMIT.CONDITION_DETAIL_ID ");

            logger.debug(new StringBuilder("SQL ").append(SQL).toString());

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            // Runs without binding anything, since this query has no placeholders.
            rs = ps.executeQuery();
            int ROWNUM = 1;
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("SEQ", String.valueOf(ROWNUM));
                table.put("CONDITIONRENT_ID", rs.getString("CONDITIONRENT_ID"));
                // getString on the numeric ROWNUM yields "1", "2" and so on, without the ".0" that
                // the getDouble-based fields elsewhere carry.
                table.put("CONDITIONRENT_SEQ", rs.getString("CONDITIONRENT_SEQ"));
                table.put("CONDITION_DETAIL_ID", rs.getString("CONDITION_DETAIL_ID"));
                table.put("COMMIT_DETAIL", rs.getString("COMMIT_DETAIL"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));
                table.put("CONDITIONRENT_ID__DESC", rs.getString("CONDITIONRENT_ID__DESC"));
                table.put("CONDITION_DETAIL_ID__DESC", rs.getString("CONDITION_DETAIL_ID__DESC"));
                table.put("CPB_JOB_NO", rs.getString("CPB_JOB_NO"));
                table.put("CPB_JOB_YEAR", rs.getString("CPB_JOB_YEAR"));
                table.put("CPB_CONTRACT_ID", rs.getString("CPB_CONTRACT_ID"));
                table.put("CPB_CONTRACT_YEAR", rs.getString("CPB_CONTRACT_YEAR"));
                table.put("CPB_CONTRACT_PREFIX", rs.getString("CPB_CONTRACT_PREFIX"));
                table.put("CPB_SOURCE_TABLE", rs.getString("CPB_SOURCE_TABLE"));
                HashMap process = new HashMap();
                HashMap hStore = new HashMap();
                process.put("FORM_CONDITIONRENT", table);
                hStore.put("INSERT", process);
                vStore.add(hStore);
                ROWNUM++;
            }
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        // Built fresh on each call and not cached, so callers may modify it without affecting
        // later calls.
        return vStore;
    }
}
