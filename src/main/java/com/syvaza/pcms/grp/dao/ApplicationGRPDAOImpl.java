/*
 * Loads and saves rental application data for an application group through JDBC, keyed by
 * APPLICATION_GRP_ID. The load side reads the group's mapped contracts and twelve *_GRP tables
 * into a HashMap of Vectors of column-keyed HashMaps, each query on its own connection from
 * getConnection. SaveApplicationModel takes those maps back. For every mapped contract it finds or
 * creates an APPLICATION_ID, writes the group rows into the per-application tables plus renter and
 * asset rows copied from the contract tables, and records each written key in a shared keyStore.
 * After all contracts are written, a delete pass over the group's applications uses those recorded
 * keys to decide which existing rows survive, while every write runs on the caller's Connection.
 */
package com.syvaza.pcms.grp.dao;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.grp.model.AppMapContractDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * DAO for application groups that inherits getConnection, closeConnection, toNumber, StatementIN,
 * StatementNotIN and setPreparedStatement from ObjectDAO and keeps no instance fields of its own;
 * per-save bookkeeping lives only in the keyStore map created inside SaveApplicationModel.
 */
public class ApplicationGRPDAOImpl extends ObjectDAO implements ApplicationGRPDAO {

    /**
     * Shared by all methods: each SQL text is written at debug level before it is prepared, and
     * each caught exception is written at fatal level with its stack trace before being rethrown
     * as a PCMSException.
     */
    static Logger logger = Logger.getLogger(ApplicationGRPDAOImpl.class);

    /**
     * Returns one AppMapContractDataM per APP_MAPPING_CONTRACT row of the group, carrying the
     * group ID, the contract ID (CONT_RENT_ID) and the organisation ID; SaveApplicationModel
     * iterates this Vector, one application per element. There is no ORDER BY, so element order is
     * whatever the database returns. A null appGRPID binds SQL NULL, which an = comparison never
     * matches, giving an empty Vector.
     */
    @Override
    public Vector<AppMapContractDataM> LoadTableAPP_MAPPING_CONTRACT(String appGRPID) throws PCMSException {
        Vector<AppMapContractDataM> vMap = new Vector<AppMapContractDataM>();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // Read methods obtain their own connection from the "jdbc/application" resource and
            // release it in finally, unlike the save methods, which work on a Connection handed in
            // by the caller.
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APP_MAPPING_CONTRACT WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            // The group ID is bound as a parameter rather than concatenated into the SQL, so the
            // logged SQL shows only the ? placeholder, not the value.
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            AppMapContractDataM mapM = null;
            while (rs.next()) {
                // A fresh object per row is required; reusing one instance would leave every
                // Vector slot pointing at the values of the last row.
                mapM = new AppMapContractDataM();
                mapM.setAppGRPID(rs.getString("APPLICATION_GRP_ID"));
                mapM.setContRentID(rs.getString("CONT_RENT_ID"));
                mapM.setOrganizeID(rs.getString("ORGANIZE_ID"));

                vMap.add(mapM);
            }
        } catch (Exception e) {
            // Any failure, including a failed getConnection or SQL error, is logged with its stack
            // trace and rethrown as a PCMSException built from the localized message alone; the
            // original exception is not passed to it, so the trace is found in the log.
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // closeConnection receives conn, rs and ps together. If it throws, the
                // PCMSException raised in this finally block replaces any exception already
                // leaving the try block, as Java does for exceptions thrown from finally.
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        // An empty Vector, not null, comes back when the group has no mapped contracts.
        return vMap;
    }

    /**
     * Builds the in-memory model of a group: twelve entries, each a Vector of HashMaps read from
     * one *_GRP table by the group ID. The map keys are the same strings the saveTable* methods
     * look up in data, so renaming a key on one side breaks the other. The twelve loads run one
     * after another, each opening and closing its own connection, and a failure in any of them
     * aborts the whole build with PCMSException.
     */
    @Override
    public HashMap LoadApplicationModel(String appGRPID) throws PCMSException {
        HashMap data = new HashMap();
        data.put("APPLICATION_FORM", this.LoadTableAPPLICATION_FORM_GRP(appGRPID));
        data.put("APPLICATION_CONDITION", this.LoadTableAPPLICATION_CONDITION_GRP(appGRPID));
        data.put("APPLICATION_CHARGE", this.LoadTableAPPLICATION_CHARGE_GRP(appGRPID));
        data.put("APPLICATION_PENALTY", this.LoadTableAPPLICATION_PENALTY_GRP(appGRPID));
        data.put("APPLICATION_SUBLEASE", this.LoadTableAPPLICATION_SUBLEASE_GRP(appGRPID));
        data.put("APPLICATION_APPOINTMENT", this.LoadTableAPPLICATION_APPOINTMENT_GRP(appGRPID));
        data.put("APPLICATION_GUARANTEE", this.LoadTableAPPLICATION_GUARANTEE_GRP(appGRPID));

        // Rows under APPLICATION_DOCUMENT and APPLICATION_PRICE hold java.sql.Date values for
        // their date columns and Strings elsewhere; the matching create methods cast back to
        // exactly those types.
        data.put("APPLICATION_DOCUMENT", this.LoadTableAPPLICATION_DOCUMENT_GRP(appGRPID));
        data.put("APPLICATION_PRICE", this.LoadTableAPPLICATION_PRICE_GRP(appGRPID));

        // These three entries come from FORM_CONTRACT_GRP, FORM_CONDITIONRENT_GRP and
        // APPLICATION_ASSIGNMENT_GRP. Renter and asset data are not part of this map; the save
        // fetches them per contract from the contract tables instead.
        data.put("FORM_CONTRACT", this.LoadTableFORM_CONTRACT_GRP(appGRPID));
        data.put("FORM_CONDITIONRENT", this.LoadTableFORM_CONDITIONRENT_GRP(appGRPID));
        data.put("APPLICATION_ASSIGNMENT", this.LoadTableAPP_ASSIGNMENT_GRP(appGRPID));

        return data;
    }

    /**
     * Reads the group-level form rows. Every value in each HashMap is a String;
     * saveTableAPPLICATION_FORM later passes ORGANIZE_ID through toNumber and writes the other
     * values as strings.
     */
    private Vector LoadTableAPPLICATION_FORM_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_FORM_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                // The group column APPLICATION_GRP_NO is stored under the key APPLICATION_NO, the
                // key the form update and insert read, so the group number becomes each
                // application's APPLICATION_NO.
                table.put("APPLICATION_NO", rs.getString("APPLICATION_GRP_NO"));
                table.put("ASSET_TYPE", rs.getString("ASSET_TYPE"));
                table.put("STATUS", rs.getString("STATUS"));
                table.put("IS_ACTIVE", rs.getString("IS_ACTIVE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads rent condition rows. Every value is kept as a String, including DUE_DATE, OVERDUE_DAY,
     * INSTALLMENT_NUM and EXCHANGE, which the condition update and insert convert with toNumber.
     */
    private Vector LoadTableAPPLICATION_CONDITION_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_CONDITION_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("RENT_TYPE", rs.getString("RENT_TYPE"));
                // DUE_DATE is read with getString, not getDate, because the save side casts it to
                // String before toNumber; a Date object here would make that cast fail.
                table.put("DUE_DATE", rs.getString("DUE_DATE"));
                table.put("OVERDUE_DAY", rs.getString("OVERDUE_DAY"));
                table.put("RENTCOST_TYPE", rs.getString("RENTCOST_TYPE"));
                table.put("INSTALLMENT_TYPE", rs.getString("INSTALLMENT_TYPE"));
                table.put("INSTALLMENT_NUM", rs.getString("INSTALLMENT_NUM"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("EXCHANGE", rs.getString("EXCHANGE"));
                table.put("CURRENCY", rs.getString("CURRENCY"));
                table.put("RENT_FORMULA_CODE", rs.getString("RENT_FORMULA_CODE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads charge rows; CHARGE_AMT and EXCHANGE stay Strings here and are converted with toNumber
     * in createTableAPPLICATION_CHARGE, while CHARGE_TYPE, REMARK and CURRENCY are written back
     * unchanged.
     */
    private Vector LoadTableAPPLICATION_CHARGE_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_CHARGE_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("CHARGE_TYPE", rs.getString("CHARGE_TYPE"));
                table.put("CHARGE_AMT", rs.getString("CHARGE_AMT"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("EXCHANGE", rs.getString("EXCHANGE"));
                table.put("CURRENCY", rs.getString("CURRENCY"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads penalty rows with the same column set and conversions as the charge rows, feeding
     * createTableAPPLICATION_PENALTY.
     */
    private Vector LoadTableAPPLICATION_PENALTY_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_PENALTY_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("PENALTY_TYPE", rs.getString("PENALTY_TYPE"));
                table.put("PENALTY_AMT", rs.getString("PENALTY_AMT"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("EXCHANGE", rs.getString("EXCHANGE"));
                table.put("CURRENCY", rs.getString("CURRENCY"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads sublease rows with mixed types: DUE_END, INSTALLMENT_END, EFFECTIVE_DATE and
     * EXPIRED_DATE are java.sql.Date objects and the rest Strings, matching the setDate and
     * toNumber calls in createTableAPPLICATION_SUBLEASE.
     */
    private Vector LoadTableAPPLICATION_SUBLEASE_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_SUBLEASE_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("CUSTOMER_ID", rs.getString("CUSTOMER_ID"));
                table.put("SUBLEASE_TYPE", rs.getString("SUBLEASE_TYPE"));
                // getDate yields java.sql.Date, or null for a NULL column, which is the Date type
                // imported here, so the later (Date) cast succeeds; a caller filling data with
                // java.util.Date values instead would fail that cast.
                table.put("DUE_END", rs.getDate("DUE_END"));
                table.put("INSTALLMENT_END", rs.getDate("INSTALLMENT_END"));
                table.put("SUBLEASE_AMT", rs.getString("SUBLEASE_AMT"));
                table.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
                table.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads appointment rows. APPOINTMENT_DATE is a java.sql.Date, APPOINTMENT_TIME stays a
     * String, and APPOINTMENT_RECEIVE is read as a String but written back as a number by
     * createTableAPPLICATION_APPOINTMENT.
     */
    private Vector LoadTableAPPLICATION_APPOINTMENT_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_APPOINTMENT_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("APPOINTMENT_TYPE", rs.getString("APPOINTMENT_TYPE"));
                table.put("APPOINTMENT_NAME", rs.getString("APPOINTMENT_NAME"));
                table.put("APPOINTMENT_DATE", rs.getDate("APPOINTMENT_DATE"));
                table.put("APPOINTMENT_TIME", rs.getString("APPOINTMENT_TIME"));
                table.put("APPOINTMENT_RECEIVE", rs.getString("APPOINTMENT_RECEIVE"));
                table.put("APPOINTMENT_BY", rs.getString("APPOINTMENT_BY"));
                table.put("TELEPHONE", rs.getString("TELEPHONE"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads guarantee rows; GUARANTEE_AMT is kept as a String and converted with toNumber on
     * insert.
     */
    private Vector LoadTableAPPLICATION_GUARANTEE_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_GUARANTEE_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("GUARANTEE_TYPE", rs.getString("GUARANTEE_TYPE"));
                table.put("CONTRACT_NO", rs.getString("CONTRACT_NO"));
                table.put("GUARANTEE_AMT", rs.getString("GUARANTEE_AMT"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads document rows with DOCUMENT_DATE and RECEIPT_DATE as java.sql.Date and the rest as
     * Strings; DOCUMETN_SEQ is later written through toNumber.
     */
    private Vector LoadTableAPPLICATION_DOCUMENT_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_DOCUMENT_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("DOCUMENT_TYPE", rs.getString("DOCUMENT_TYPE"));
                // These key strings repeat the column names exactly as spelled in the tables, and
                // createTableAPPLICATION_DOCUMENT looks up the same spellings, so both sides have
                // to change together.
                table.put("DOCUMETN_NO", rs.getString("DOCUMETN_NO"));
                table.put("DOCUMETN_SEQ", rs.getString("DOCUMETN_SEQ"));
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

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads price rows. EFFECTIVE_DATE, EXPIRED_DATE, DUE_END and INSTALLMENT_END are dates. YEAR,
     * PENALTY_AMOUNT, INSTALLMENT_AMOUNT, GRAND_TOTAL_PRICE and EXCHANGE are Strings that
     * createTableAPPLICATION_PRICE converts with toNumber.
     */
    private Vector LoadTableAPPLICATION_PRICE_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_PRICE_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("YEAR", rs.getString("YEAR"));
                table.put("RENT_ITEM_CODE", rs.getString("RENT_ITEM_CODE"));
                table.put("EFFECTIVE_DATE", rs.getDate("EFFECTIVE_DATE"));
                table.put("EXPIRED_DATE", rs.getDate("EXPIRED_DATE"));
                table.put("PENALTY_AMOUNT", rs.getString("PENALTY_AMOUNT"));
                table.put("DUE_END", rs.getDate("DUE_END"));
                table.put("INSTALLMENT_END", rs.getDate("INSTALLMENT_END"));
                table.put("INSTALLMENT_AMOUNT", rs.getString("INSTALLMENT_AMOUNT"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("GRAND_TOTAL_PRICE", rs.getString("GRAND_TOTAL_PRICE"));
                table.put("EXCHANGE", rs.getString("EXCHANGE"));
                table.put("CURRENCY", rs.getString("CURRENCY"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads contract-form rows. updateTableFORM_CONTRACT matches on APPLICATION_ID alone, so when
     * this returns two rows the first is inserted (or updates an existing row) and the second then
     * updates that same application's row, leaving the second row's values stored.
     */
    private Vector LoadTableFORM_CONTRACT_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM FORM_CONTRACT_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("CONTRACT_YEAR", rs.getString("CONTRACT_YEAR"));
                table.put("CONTRACT_MONTH", rs.getString("CONTRACT_MONTH"));
                table.put("IS_MONTHLYRENT", rs.getString("IS_MONTHLYRENT"));
                table.put("USABILITY_TYPE", rs.getString("USABILITY_TYPE"));
                table.put("IS_SUBLEASE", rs.getString("IS_SUBLEASE"));
                table.put("IS_RENTALBUILDING", rs.getString("IS_RENTALBUILDING"));
                table.put("DICISION_INSURED_TYPE", rs.getString("DICISION_INSURED_TYPE"));
                table.put("IS_SIGN", rs.getString("IS_SIGN"));
                table.put("CONDITION_RENT", rs.getString("CONDITION_RENT"));
                table.put("REMARK", rs.getString("REMARK"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads rental-condition detail rows; each becomes a separate FORM_CONDITIONRENT insert with a
     * new RENTCONDITION_ID during the save, and CONDITIONRENT_SEQ is written through toNumber.
     */
    private Vector LoadTableFORM_CONDITIONRENT_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM FORM_CONDITIONRENT_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("CONDITIONRENT_ID", rs.getString("CONDITIONRENT_ID"));
                table.put("CONDITIONRENT_SEQ", rs.getString("CONDITIONRENT_SEQ"));
                table.put("CONDITION_DETAIL_ID", rs.getString("CONDITION_DETAIL_ID"));
                table.put("COMMIT_DETAIL", rs.getString("COMMIT_DETAIL"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Reads assignment rows from APPLICATION_ASSIGNMENT_GRP; ASSIGN_DATE, START_DATE and END_DATE
     * are java.sql.Date values that createTableAPPLICATION_ASSIGNMENT binds with setDate.
     */
    private Vector LoadTableAPP_ASSIGNMENT_GRP(String appGRPID) throws PCMSException {
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_ASSIGNMENT_GRP WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("ASSIGN_DATE", rs.getDate("ASSIGN_DATE"));
                table.put("ASSIGN_TYPE", rs.getString("ASSIGN_TYPE"));
                table.put("ASSIGN_ROLE", rs.getString("ASSIGN_ROLE"));
                table.put("ASSIGN_BY", rs.getString("ASSIGN_BY"));
                table.put("START_DATE", rs.getDate("START_DATE"));
                table.put("END_DATE", rs.getDate("END_DATE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     *  สินทรัพย์ภายในสัญญา
     * @param contRentID
     * @throws com.syvaza.pcms.exception.PCMSException
     */
    @Override
    public Vector LoadTableCONTRACT_RENT_ASSET(String contRentID) throws PCMSException {
        // Filters by contract (CONT_RENT_ID), not by group; saveTableAPPLICATION_ASSET calls this
        // once per mapped contract. Each HashMap carries only ASSET_CODE and ORGANIZE_ID, the two
        // values the asset update and insert need.
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM CONTRACT_RENT_ASSET WHERE CONT_RENT_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, contRentID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
                table.put("ASSET_CODE", rs.getString("ASSET_CODE"));
                table.put("ORGANIZE_ID", rs.getString("ORGANIZE_ID"));

                vTable.add(table);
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

        return vTable;
    }

    /**
     * คู่สัญญาที่เป็นผู้เช่า
     * @param contRentID
     * @throws com.syvaza.pcms.exception.PCMSException
     */
    @Override
    public Vector LoadTableCONTRACT_FORM_RENTER(String contRentID) throws PCMSException {
        // Also filtered by contract. createTableFORM_RENTER reads the ten keys under the same
        // names, and one FORM_RENTER row is inserted per HashMap returned.
        Vector vTable = new Vector();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM CONTRACT_FORM_RENTER WHERE CONT_RENT_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, contRentID);
            rs = ps.executeQuery();
            while (rs.next()) {
                HashMap table = new HashMap();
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

                vTable.add(table);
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

        return vTable;
    }

    /**
     * Looks up the APPLICATION_ID already linked to this group and contract in
     * APPLICATION_GRP_ITEM, so a re-save reuses that application instead of creating another. Only
     * the first matching row is read; with no ORDER BY, the database decides which one that is
     * when several match. Returns null when none match. It opens its own connection from
     * getConnection rather than using the caller's conn.
     */
    private String getApplicationID(String appGRPID, String contRentID) throws PCMSException {
        String applicationID = null;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT APPLICATION_ID FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = ? AND CONT_RENT_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            ps.setString(index++, contRentID);
            rs = ps.executeQuery();
            if (rs.next()) {
                applicationID = rs.getString("APPLICATION_ID");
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

        return applicationID;
    }

    /**
     * Writes a group back as one application per mapped contract. For each element of vMap it
     * reuses or creates an APPLICATION_ID, then copies every row of each data entry into that
     * application's tables, so group rows are duplicated per contract: with 3 contracts and 2
     * charge rows, 6 APPLICATION_CHARGE rows are inserted. Every write uses conn and nothing here
     * commits or closes it, so the transaction and any rollback after a PCMSException belong to
     * the caller.
     */
    @Override
    public void SaveApplicationModel(String appGRPID, Vector<AppMapContractDataM> vMap, HashMap data, String userName, Connection conn) throws PCMSException {
        // Maps a table name to the keys written during this save. Each saveTable* method registers
        // its list on first use and appends across all contracts, and the delete pass at the end
        // reads these lists. Duplicates are harmless: the FORM_CONTRACT step, for example, adds
        // the same applicationID once per row.
        HashMap<String, ArrayList<String>> keyStore = new HashMap();

        for (AppMapContractDataM mapM : vMap) {
            // The lookup uses the group ID carried by mapM, not the appGRPID argument; the two
            // agree when vMap came from LoadTableAPP_MAPPING_CONTRACT for that group.
            String applicationID = this.getApplicationID(mapM.getAppGRPID(), mapM.getContRentID());
            if (Util.empty(applicationID)) {
                // No item links this group and contract yet, so a new ID is drawn from
                // APPLICATION_ID_SEQ; the saves below are the first writes under it.
                applicationID = PCMSDaoFactory.getKeyDAO().getKeySequence("APPLICATION_ID_SEQ");
            }
            logger.debug("SaveApplicationModel().applicationID.. " + applicationID);
            // The form, condition, contract-form, asset and group-item steps update an existing
            // row before inserting. The other steps insert fresh rows with new sequence IDs on
            // every save and depend on the delete pass below to remove the rows they replace.
            this.saveTableAPPLICATION_FORM(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_CONDITION(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_CHARGE(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_PENALTY(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_SUBLEASE(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_APPOINTMENT(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_GUARANTEE(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_DOCUMENT(applicationID, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_PRICE(applicationID, data, userName, keyStore, conn);
            this.saveTableFORM_CONTRACT(applicationID, mapM, data, userName, keyStore, conn);
            this.saveTableFORM_CONDITIONRENT(applicationID, mapM, data, userName, keyStore, conn);
            this.saveTableAPPLICATION_ASSIGNMENT(applicationID, data, userName, keyStore, conn);

            // Renter and asset rows are not in data; these two steps fetch them from
            // CONTRACT_FORM_RENTER and CONTRACT_RENT_ASSET by mapM's contract ID, each through its
            // own read connection.
            this.saveTableFORM_RENTER(applicationID, mapM, userName, keyStore, conn);
            this.saveTableAPPLICATION_ASSET(applicationID, mapM, userName, keyStore, conn);

            // The item row ties the application to the group and contract. Recording its ID here
            // keeps it through the APPLICATION_GRP_ITEM delete below, and getApplicationID finds
            // it on the next save.
            this.saveTableAPPLICATION_GRP_ITEM(applicationID, mapM, userName, keyStore, conn);
        }

        // Runs after the loop and collects the APPLICATION_ID of each item row of the group,
        // through its own connection from getConnection rather than conn. These IDs scope the
        // delete pass: only rows belonging to these applications are candidates for removal.
        ArrayList<String> appKey = LoadApplicationID(appGRPID);

        logger.debug("-------appKey----------->>" + appKey);

        // With no items for the group there is nothing to scope the deletes to, so the pass is
        // skipped. If vMap was empty, no save step ran, keyStore holds no lists and each
        // keyStore.get in deleteTable returns null.
        if (!appKey.isEmpty()) {
            // Tables are cleared in roughly the reverse of the save order, with
            // APPLICATION_GRP_ITEM and APPLICATION_FORM last. The second argument is the column
            // matched against that table's keyStore list: the generated row ID for insert-only
            // tables, APPLICATION_ID where the save recorded application IDs. An application whose
            // contract left the mapping is still in appKey but in no list, so its rows are
            // removed, including its item row.
            this.deleteTable("APPLICATION_ASSET", "APPLICATION_ID", appKey, keyStore, conn);
            this.deleteTable("FORM_RENTER", "FORM_RENTER_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_ASSIGNMENT", "APP_ASSIGNMENT_ID", appKey, keyStore, conn);
            this.deleteTable("FORM_CONDITIONRENT", "RENTCONDITION_ID", appKey, keyStore, conn);
            this.deleteTable("FORM_CONTRACT", "APPLICATION_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_PRICE", "APPLICATION_PRICE_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_DOCUMENT", "APPLICATION_DOC_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_GUARANTEE", "APP_GUARANTEE_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_APPOINTMENT", "APP_APPOINTMENT_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_SUBLEASE", "APP_SUBLEASE_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_PENALTY", "APP_PENALTY_ID", appKey, keyStore, conn);
            // Example for an insert-only table: application A had charges 11 and 12, and this save
            // inserted 31 and 32 and recorded them, so the delete removes 11 and 12 and keeps the
            // new pair.
            this.deleteTable("APPLICATION_CHARGE", "APP_CHARGE_ID", appKey, keyStore, conn);
            // Matched on APPLICATION_ID, so an application's condition row is recorded only if
            // data held at least one non-empty APPLICATION_CONDITION row for the save to write.
            this.deleteTable("APPLICATION_CONDITION", "APPLICATION_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_GRP_ITEM", "APPLICATION_ID", appKey, keyStore, conn);
            this.deleteTable("APPLICATION_FORM", "APPLICATION_ID", appKey, keyStore, conn);
        }

    }

    /**
     * Returns the APPLICATION_ID of each APPLICATION_GRP_ITEM row of the group, in database order,
     * and an empty list when there are none; a NULL column adds a null entry.
     */
    private ArrayList<String> LoadApplicationID(String appGRPID) throws PCMSException {
        ArrayList<String> key = new ArrayList();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection("jdbc/application");
            StringBuilder SQL = new StringBuilder("");
            SQL.append("SELECT * FROM APPLICATION_GRP_ITEM WHERE APPLICATION_GRP_ID = ?");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, appGRPID);
            rs = ps.executeQuery();
            while (rs.next()) {
                key.add(rs.getString("APPLICATION_ID"));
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

        return key;

    }

    /**
     * Group-level delete on the caller's conn: it restricts tableID to the applications in appKey
     * through StatementIN, then narrows that with StatementNotIN over the keys keyStore recorded
     * for tableID, compared on FIELD_KEY. The placeholders those two fragments produce have to
     * line up, in number and order, with the two setPreparedStatement calls below. Only the
     * statement is closed afterwards.
     */
    private void deleteTable(String tableID, String FIELD_KEY, ArrayList<String> appKey, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get(tableID);
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            // Oracle accepts DELETE without FROM; the leading spaces in each fragment keep the
            // appended parts from running together.
            SQL.append(" DELETE ").append(tableID);
            SQL.append(" WHERE ");
            // The APPLICATION_ID restriction always comes first, so its placeholders precede those
            // of the second clause, the same order in which the values are bound below.
            SQL.append(this.StatementIN(appKey, " APPLICATION_ID "));
            // CONDITION is the prefix for the second clause, for example "AND APP_CHARGE_ID" when
            // tableID is APPLICATION_CHARGE.
            String CONDITION = new StringBuilder("AND ").append(FIELD_KEY).toString();
            SQL.append(this.StatementNotIN(key, CONDITION));

            logger.debug("SQL " + SQL);

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            // setPreparedStatement returns the next free index, which is threaded into the second
            // call so the recorded keys are bound right after appKey's values.
            index = this.setPreparedStatement(index, ps, appKey);
            index = this.setPreparedStatement(index, ps, key);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Per-application delete, called only from saveTableAPPLICATION_ASSET: restricts tableID to
     * one applicationID and narrows it with StatementNotIN over key, compared on FIELD_KEY. The
     * single APPLICATION_ID placeholder is bound at index 1 and key's values follow from index 2.
     */
    private void deleteTable(String tableID, String FIELD_KEY, ArrayList<String> key, String applicationID, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append(" DELETE ").append(tableID);
            SQL.append(" WHERE APPLICATION_ID = ? ");
            String CONDITION = new StringBuilder("AND ").append(FIELD_KEY).toString();
            SQL.append(this.StatementNotIN(key, CONDITION));
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, applicationID);
            index = this.setPreparedStatement(index, ps, key);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Syncs APPLICATION_ASSET for one application with the assets of mapM's contract: each asset
     * is updated or inserted, its code collected, and the per-application delete then runs over
     * the collected codes. Example: stored codes A and B, contract now holds B and C; B is
     * updated, C inserted, A deleted. If the contract has no assets, this whole block is skipped
     * and applicationID is not recorded, leaving its old asset rows to the group-level delete on
     * APPLICATION_ID.
     */
    public void saveTableAPPLICATION_ASSET(String applicationID, AppMapContractDataM mapM, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_ASSET");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_ASSET", key);
        }
        ArrayList<String> param = new ArrayList();
        // Assets are re-read from the contract on every save rather than taken from data, so the
        // contract tables are the source for this step.
        Vector<HashMap> vTable = this.LoadTableCONTRACT_RENT_ASSET(mapM.getContRentID());
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    // The update only changes UPDATE_BY and UPDATE_DATE; a count of 0 means no row
                    // yet exists for this application and asset code, which is the cue to insert.
                    double updateRow = this.updateTableAPPLICATION_ASSET(applicationID, hTable, userName, conn);
                    if (updateRow == 0) {
                        this.createTableAPPLICATION_ASSET(applicationID, hTable, userName, conn);
                    }
                    // param feeds the per-application delete by asset code, while key feeds the
                    // group-level delete by APPLICATION_ID, so applicationID is appended once per
                    // asset.
                    param.add((String) hTable.get("ASSET_CODE"));
                    key.add(applicationID);
                }
            }
            // Runs only after every asset is written, so the codes just inserted or touched are
            // already in param when the delete is built.
            this.deleteTable("APPLICATION_ASSET", "ASSET_CODE", param, applicationID, conn);
        }

    }

    /**
     * Returns the executeUpdate count widened to double; the caller only compares it with 0.
     */
    private double updateTableAPPLICATION_ASSET(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        double updateRow = 0;
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append(" UPDATE APPLICATION_ASSET SET ");
            SQL.append(" UPDATE_BY=?,UPDATE_DATE=SYSDATE ");
            SQL.append(" WHERE APPLICATION_ID = ? AND ASSET_CODE = ? ");
            logger.debug("SQL " + SQL);

            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, userName);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("ASSET_CODE"));

            updateRow = ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        return updateRow;
    }

    /**
     * Five placeholders, bound in column order: application ID, asset code, ORGANIZE_ID as a
     * number via toNumber, then userName for both CREATE_BY and UPDATE_BY; CREATE_DATE and
     * UPDATE_DATE come from SYSDATE on the database.
     */
    private void createTableAPPLICATION_ASSET(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_ASSET ");
            SQL.append(" (APPLICATION_ID,ASSET_CODE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("ASSET_CODE"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Inserts one FORM_RENTER row per renter of mapM's contract, each under a new FORM_RENTER_ID,
     * and records those IDs. There is no update path, so earlier renter rows of a reused
     * application stay until the group-level delete on FORM_RENTER_ID reaches them.
     */
    private void saveTableFORM_RENTER(String applicationID, AppMapContractDataM mapM, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("FORM_RENTER");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("FORM_RENTER", key);
        }
        Vector<HashMap> vTable = this.LoadTableCONTRACT_FORM_RENTER(mapM.getContRentID());
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    // A fresh ID per row, even on a re-save, is why this table depends on the
                    // delete pass rather than on updates; the same ID is written into the row and
                    // into key.
                    String FORM_RENTER_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("FORM_RENTER_ID_SEQ");
                    this.createTableFORM_RENTER(applicationID, FORM_RENTER_ID, hTable, userName, conn);
                    key.add(FORM_RENTER_ID);
                }
            }
        }

    }

    /**
     * Fourteen placeholders: the new ID, the application ID, ten renter values copied as strings
     * except ORGANIZE_ID, which goes through toNumber, and userName twice.
     */
    private void createTableFORM_RENTER(String applicationID, String FORM_RENTER_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO FORM_RENTER ");
            SQL.append(" (FORM_RENTER_ID,APPLICATION_ID,CUSTOMER_ID,RENT_TYPE,ID_TYPE,ID_CARD,TITLE_CODE,CUSTOMER_NAME,");
            SQL.append("  CUSTOMER_LASTNAME,CUSTOMER_FULLNAME,CUSTOMER_MIDNAME,ORGANIZE_ID, CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, FORM_RENTER_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("CUSTOMER_ID"));
            ps.setString(index++, (String) hTable.get("RENT_TYPE"));
            ps.setString(index++, (String) hTable.get("ID_TYPE"));
            ps.setString(index++, (String) hTable.get("ID_CARD"));
            ps.setString(index++, (String) hTable.get("TITLE_CODE"));
            ps.setString(index++, (String) hTable.get("CUSTOMER_NAME"));
            ps.setString(index++, (String) hTable.get("CUSTOMER_LASTNAME"));
            ps.setString(index++, (String) hTable.get("CUSTOMER_FULLNAME"));
            ps.setString(index++, (String) hTable.get("CUSTOMER_MIDNAME"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Inserts each non-empty APPLICATION_ASSIGNMENT row of data for this application, each with a
     * new APP_ASSIGNMENT_ID that is recorded for the delete pass. The list is registered in
     * keyStore before the data check, so it exists even when nothing is inserted.
     */
    public void saveTableAPPLICATION_ASSIGNMENT(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_ASSIGNMENT");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_ASSIGNMENT", key);
        }
        // The unchecked cast assumes data holds a Vector of HashMaps under this key, as
        // LoadApplicationModel builds it; another type throws ClassCastException outside any try
        // block, so it propagates unwrapped rather than as PCMSException.
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_ASSIGNMENT");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APP_ASSIGNMENT_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APP_ASSIGNMENT_ID_SEQ");
                    this.createTableAPPLICATION_ASSIGNMENT(applicationID, APP_ASSIGNMENT_ID, hTable, userName, conn);
                    key.add(APP_ASSIGNMENT_ID);
                }
            }
        }

    }

    /**
     * Eleven placeholders. ASSIGN_DATE, START_DATE and END_DATE have to be java.sql.Date or null
     * because they are cast before setDate; a wrong type there is caught and rethrown as
     * PCMSException.
     */
    private void createTableAPPLICATION_ASSIGNMENT(String applicationID, String APP_ASSIGNMENT_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_ASSIGNMENT ");
            SQL.append(" (APP_ASSIGNMENT_ID,APPLICATION_ID,ASSIGN_DATE,ASSIGN_TYPE,ASSIGN_ROLE,ASSIGN_BY,START_DATE,END_DATE,");
            SQL.append(" ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APP_ASSIGNMENT_ID);
            ps.setString(index++, applicationID);
            ps.setDate(index++, (Date) hTable.get("ASSIGN_DATE"));
            ps.setString(index++, (String) hTable.get("ASSIGN_TYPE"));
            ps.setString(index++, (String) hTable.get("ASSIGN_ROLE"));
            ps.setString(index++, (String) hTable.get("ASSIGN_BY"));
            ps.setDate(index++, (Date) hTable.get("START_DATE"));
            ps.setDate(index++, (Date) hTable.get("END_DATE"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);

            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only like the assignment step: one FORM_CONDITIONRENT row per non-empty data row,
     * each with a fresh RENTCONDITION_ID from RENTCONDITION_ID_SEQ, recorded for the group-level
     * delete on that column.
     */
    public void saveTableFORM_CONDITIONRENT(String applicationID, AppMapContractDataM mapM, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("FORM_CONDITIONRENT");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("FORM_CONDITIONRENT", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("FORM_CONDITIONRENT");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String RENTCONDITION_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("RENTCONDITION_ID_SEQ");
                    this.createTableFORM_CONDITIONRENT(applicationID, RENTCONDITION_ID, hTable, userName, conn);
                    key.add(RENTCONDITION_ID);
                }
            }
        }

    }

    /**
     * Nine placeholders; CONDITIONRENT_SEQ and ORGANIZE_ID are converted with toNumber and bound
     * as doubles, the remaining values as strings.
     */
    private void createTableFORM_CONDITIONRENT(String applicationID, String RENTCONDITION_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO FORM_CONDITIONRENT ");
            SQL.append(" (RENTCONDITION_ID,APPLICATION_ID,CONDITIONRENT_ID,CONDITIONRENT_SEQ,CONDITION_DETAIL_ID,");
            SQL.append(" COMMIT_DETAIL,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
            SQL.append(" VALUES(?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, RENTCONDITION_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("CONDITIONRENT_ID"));
            ps.setDouble(index++, toNumber((String) hTable.get("CONDITIONRENT_SEQ")));
            ps.setString(index++, (String) hTable.get("CONDITION_DETAIL_ID"));
            ps.setString(index++, (String) hTable.get("COMMIT_DETAIL"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);

            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Upserts this application's FORM_CONTRACT data: update by APPLICATION_ID first, insert when
     * nothing matched. applicationID is recorded once per row processed, because the group-level
     * delete matches this table on APPLICATION_ID.
     */
    public void saveTableFORM_CONTRACT(String applicationID, AppMapContractDataM mapM, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("FORM_CONTRACT");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("FORM_CONTRACT", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("FORM_CONTRACT");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    // Trace with two data rows and no stored row: the first update hits 0 rows, so
                    // it inserts; the second update now hits that row and overwrites it, so the
                    // stored values are those of the second row.
                    double updateRow = this.updateTableFORM_CONTRACT(applicationID, hTable, userName, conn);
                    if (updateRow == 0) {
                        this.createTableFORM_CONTRACT(applicationID, hTable, userName, conn);
                    }
                    key.add(applicationID);
                }
            }
        }

    }

    /**
     * Thirteen placeholders: eleven column values, UPDATE_BY, then the APPLICATION_ID of the WHERE
     * clause; CONTRACT_YEAR, CONTRACT_MONTH and ORGANIZE_ID go through toNumber. The column list
     * matches createTableFORM_CONTRACT so an update and an insert store the same fields.
     */
    private double updateTableFORM_CONTRACT(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        double updateRow = 0;
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" UPDATE FORM_CONTRACT SET ");
            SQL.append(" CONTRACT_YEAR=?,CONTRACT_MONTH=?,IS_MONTHLYRENT=?,USABILITY_TYPE=?,IS_SUBLEASE=?,IS_RENTALBUILDING=?, ");
            SQL.append(" DICISION_INSURED_TYPE=?,IS_SIGN=?,CONDITION_RENT=?,REMARK=?,ORGANIZE_ID=?,UPDATE_BY=?,UPDATE_DATE=SYSDATE");
            // Matching on APPLICATION_ID alone means every FORM_CONTRACT row of the application
            // receives these values.
            SQL.append(" WHERE APPLICATION_ID = ? ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            // UPDATE
            ps.setDouble(index++, toNumber((String) hTable.get("CONTRACT_YEAR")));
            ps.setDouble(index++, toNumber((String) hTable.get("CONTRACT_MONTH")));
            ps.setString(index++, (String) hTable.get("IS_MONTHLYRENT"));
            ps.setString(index++, (String) hTable.get("USABILITY_TYPE"));
            ps.setString(index++, (String) hTable.get("IS_SUBLEASE"));
            ps.setString(index++, (String) hTable.get("IS_RENTALBUILDING"));
            ps.setString(index++, (String) hTable.get("DICISION_INSURED_TYPE"));
            ps.setString(index++, (String) hTable.get("IS_SIGN"));
            ps.setString(index++, (String) hTable.get("CONDITION_RENT"));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            // WHERE
            ps.setString(index++, applicationID);

            updateRow = ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        return updateRow;
    }

    /**
     * Fourteen placeholders: APPLICATION_ID, the same eleven values in the same order as the
     * update, and userName for both creator and updater.
     */
    private void createTableFORM_CONTRACT(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO FORM_CONTRACT ");
            SQL.append(" (APPLICATION_ID,CONTRACT_YEAR,CONTRACT_MONTH,IS_MONTHLYRENT,USABILITY_TYPE,IS_SUBLEASE,IS_RENTALBUILDING,");
            SQL.append(" DICISION_INSURED_TYPE,IS_SIGN,CONDITION_RENT,REMARK,ORGANIZE_ID, ");
            SQL.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, applicationID);
            ps.setDouble(index++, toNumber((String) hTable.get("CONTRACT_YEAR")));
            ps.setDouble(index++, toNumber((String) hTable.get("CONTRACT_MONTH")));
            ps.setString(index++, (String) hTable.get("IS_MONTHLYRENT"));
            ps.setString(index++, (String) hTable.get("USABILITY_TYPE"));
            ps.setString(index++, (String) hTable.get("IS_SUBLEASE"));
            ps.setString(index++, (String) hTable.get("IS_RENTALBUILDING"));
            ps.setString(index++, (String) hTable.get("DICISION_INSURED_TYPE"));
            ps.setString(index++, (String) hTable.get("IS_SIGN"));
            ps.setString(index++, (String) hTable.get("CONDITION_RENT"));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);

            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only: each non-empty APPLICATION_PRICE row of data becomes a new row under a fresh
     * APPLICATION_PRICE_ID, recorded in keyStore for the group-level delete on that column.
     */
    public void saveTableAPPLICATION_PRICE(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_PRICE");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_PRICE", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_PRICE");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APPLICATION_PRICE_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APPLICATION_PRICE_ID_SEQ");
                    this.createTableAPPLICATION_PRICE(applicationID, APPLICATION_PRICE_ID, hTable, userName, conn);
                    key.add(APPLICATION_PRICE_ID);
                }
            }
        }

    }

    /**
     * Seventeen placeholders. Dates are cast to java.sql.Date and bound with setDate; YEAR,
     * PENALTY_AMOUNT, INSTALLMENT_AMOUNT, GRAND_TOTAL_PRICE, EXCHANGE and ORGANIZE_ID pass through
     * toNumber; RENT_ITEM_CODE, REMARK and CURRENCY stay strings.
     */
    private void createTableAPPLICATION_PRICE(String applicationID, String APPLICATION_PRICE_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_PRICE ");
            SQL.append(" (APPLICATION_PRICE_ID,APPLICATION_ID,YEAR,RENT_ITEM_CODE,EFFECTIVE_DATE,EXPIRED_DATE,PENALTY_AMOUNT,");
            SQL.append("  DUE_END,INSTALLMENT_END,INSTALLMENT_AMOUNT,REMARK,GRAND_TOTAL_PRICE,EXCHANGE,CURRENCY,");
            SQL.append("  ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APPLICATION_PRICE_ID);
            ps.setString(index++, applicationID);
            ps.setDouble(index++, toNumber((String) hTable.get("YEAR")));
            ps.setString(index++, (String) hTable.get("RENT_ITEM_CODE"));
            ps.setDate(index++, (Date) hTable.get("EFFECTIVE_DATE"));
            ps.setDate(index++, (Date) hTable.get("EXPIRED_DATE"));
            ps.setDouble(index++, toNumber((String) hTable.get("PENALTY_AMOUNT")));
            ps.setDate(index++, (Date) hTable.get("DUE_END"));
            ps.setDate(index++, (Date) hTable.get("INSTALLMENT_END"));
            ps.setDouble(index++, toNumber((String) hTable.get("INSTALLMENT_AMOUNT")));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("GRAND_TOTAL_PRICE")));
            ps.setDouble(index++, toNumber((String) hTable.get("EXCHANGE")));
            ps.setString(index++, (String) hTable.get("CURRENCY"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only document step with fresh APPLICATION_DOC_ID values; since the IDs change on
     * every save, a document of a reused application is carried forward only as its newly inserted
     * copy.
     */
    public void saveTableAPPLICATION_DOCUMENT(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_DOCUMENT");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_DOCUMENT", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_DOCUMENT");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APPLICATION_DOC_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APPLICATION_DOC_ID_SEQ");
                    this.createTableAPPLICATION_DOCUMENT(applicationID, APPLICATION_DOC_ID, hTable, userName, conn);
                    key.add(APPLICATION_DOC_ID);
                }
            }
        }

    }

    /**
     * Seventeen placeholders in column order; DOCUMENT_DATE and RECEIPT_DATE use setDate,
     * DOCUMETN_SEQ and ORGANIZE_ID use toNumber, and DOCUMENT_PATH and the role fields are copied
     * as strings.
     */
    private void createTableAPPLICATION_DOCUMENT(String applicationID, String APPLICATION_DOC_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_DOCUMENT ");
            SQL.append(" (APPLICATION_DOC_ID,APPLICATION_ID,DOCUMENT_TYPE,DOCUMETN_NO,DOCUMETN_SEQ,DOCUMENT_DATE,");
            SQL.append("  DOCUMENT_PATH,ASSIGN_ROLE,OWNER_ROLE,SHARED_TYPE,REMARK,RECEIPT_DATE,RECEIPT_BY,STATUS,");
            SQL.append("  ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APPLICATION_DOC_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("DOCUMENT_TYPE"));
            ps.setString(index++, (String) hTable.get("DOCUMETN_NO"));
            ps.setDouble(index++, toNumber((String) hTable.get("DOCUMETN_SEQ")));
            ps.setDate(index++, (Date) hTable.get("DOCUMENT_DATE"));
            ps.setString(index++, (String) hTable.get("DOCUMENT_PATH"));
            ps.setString(index++, (String) hTable.get("ASSIGN_ROLE"));
            ps.setString(index++, (String) hTable.get("OWNER_ROLE"));
            ps.setString(index++, (String) hTable.get("SHARED_TYPE"));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDate(index++, (Date) hTable.get("RECEIPT_DATE"));
            ps.setString(index++, (String) hTable.get("RECEIPT_BY"));
            ps.setString(index++, (String) hTable.get("STATUS"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only guarantee step keyed by new APP_GUARANTEE_ID values, which the delete on
     * APPLICATION_GUARANTEE uses to tell this save's rows from older ones.
     */
    public void saveTableAPPLICATION_GUARANTEE(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_GUARANTEE");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_GUARANTEE", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_GUARANTEE");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APP_GUARANTEE_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APP_GUARANTEE_ID_SEQ");
                    this.createTableAPPLICATION_GUARANTEE(applicationID, APP_GUARANTEE_ID, hTable, userName, conn);
                    key.add(APP_GUARANTEE_ID);
                }
            }
        }

    }

    /**
     * Eight placeholders; GUARANTEE_AMT and ORGANIZE_ID are numeric via toNumber, the other values
     * strings.
     */
    private void createTableAPPLICATION_GUARANTEE(String applicationID, String APP_GUARANTEE_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_GUARANTEE ");
            SQL.append(" (APP_GUARANTEE_ID,APPLICATION_ID,GUARANTEE_TYPE,CONTRACT_NO,GUARANTEE_AMT,ORGANIZE_ID,");
            SQL.append("  CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APP_GUARANTEE_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("GUARANTEE_TYPE"));
            ps.setString(index++, (String) hTable.get("CONTRACT_NO"));
            ps.setDouble(index++, toNumber((String) hTable.get("GUARANTEE_AMT")));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only appointment step keyed by new APP_APPOINTMENT_ID values, recorded for the delete
     * on that column.
     */
    public void saveTableAPPLICATION_APPOINTMENT(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_APPOINTMENT");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_APPOINTMENT", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_APPOINTMENT");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APP_APPOINTMENT_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APP_APPOINTMENT_ID_SEQ");
                    this.createTableAPPLICATION_APPOINTMENT(applicationID, APP_APPOINTMENT_ID, hTable, userName, conn);
                    key.add(APP_APPOINTMENT_ID);
                }
            }
        }

    }

    /**
     * Thirteen placeholders; APPOINTMENT_DATE is bound as a Date while APPOINTMENT_TIME stays a
     * plain string.
     */
    private void createTableAPPLICATION_APPOINTMENT(String applicationID, String APP_APPOINTMENT_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_APPOINTMENT ");
            SQL.append(" (APP_APPOINTMENT_ID,APPLICATION_ID,APPOINTMENT_TYPE,APPOINTMENT_NAME,APPOINTMENT_DATE,");
            SQL.append("  APPOINTMENT_TIME,APPOINTMENT_RECEIVE,APPOINTMENT_BY,TELEPHONE,REMARK,");
            SQL.append("  ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APP_APPOINTMENT_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("APPOINTMENT_TYPE"));
            ps.setString(index++, (String) hTable.get("APPOINTMENT_NAME"));
            ps.setDate(index++, (Date) hTable.get("APPOINTMENT_DATE"));
            ps.setString(index++, (String) hTable.get("APPOINTMENT_TIME"));
            // APPOINTMENT_RECEIVE arrives from the loader as a String and is stored here as a
            // number.
            ps.setDouble(index++, toNumber((String) hTable.get("APPOINTMENT_RECEIVE")));
            ps.setString(index++, (String) hTable.get("APPOINTMENT_BY"));
            ps.setString(index++, (String) hTable.get("TELEPHONE"));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only sublease step keyed by new APP_SUBLEASE_ID values, recorded for the delete on
     * that column.
     */
    public void saveTableAPPLICATION_SUBLEASE(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_SUBLEASE");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_SUBLEASE", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_SUBLEASE");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APP_SUBLEASE_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APP_SUBLEASE_ID_SEQ");
                    this.createTableAPPLICATION_SUBLEASE(applicationID, APP_SUBLEASE_ID, hTable, userName, conn);
                    key.add(APP_SUBLEASE_ID);
                }
            }
        }

    }

    /**
     * Thirteen placeholders; the four date values use setDate, and SUBLEASE_AMT and ORGANIZE_ID
     * use toNumber.
     */
    private void createTableAPPLICATION_SUBLEASE(String applicationID, String APP_SUBLEASE_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_SUBLEASE ");
            SQL.append(" (APP_SUBLEASE_ID,APPLICATION_ID,CUSTOMER_ID,SUBLEASE_TYPE,DUE_END,INSTALLMENT_END,SUBLEASE_AMT,");
            SQL.append(" EFFECTIVE_DATE,EXPIRED_DATE,REMARK,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APP_SUBLEASE_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("CUSTOMER_ID"));
            ps.setString(index++, (String) hTable.get("SUBLEASE_TYPE"));
            ps.setDate(index++, (Date) hTable.get("DUE_END"));
            ps.setDate(index++, (Date) hTable.get("INSTALLMENT_END"));
            ps.setDouble(index++, toNumber((String) hTable.get("SUBLEASE_AMT")));
            ps.setDate(index++, (Date) hTable.get("EFFECTIVE_DATE"));
            ps.setDate(index++, (Date) hTable.get("EXPIRED_DATE"));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only penalty step keyed by new APP_PENALTY_ID values; because data is shared across
     * contracts, each application receives its own copy of every non-empty group penalty row.
     */
    public void saveTableAPPLICATION_PENALTY(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_PENALTY");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_PENALTY", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_PENALTY");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APP_PENALTY_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APP_PENALTY_ID_SEQ");
                    this.createTableAPPLICATION_PENALTY(applicationID, APP_PENALTY_ID, hTable, userName, conn);
                    key.add(APP_PENALTY_ID);
                }
            }
        }

    }

    /**
     * Ten placeholders: the ID, the application ID, six values with PENALTY_AMT, EXCHANGE and
     * ORGANIZE_ID converted through toNumber, then userName twice.
     */
    private void createTableAPPLICATION_PENALTY(String applicationID, String APP_PENALTY_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_PENALTY ");
            SQL.append(" (APP_PENALTY_ID,APPLICATION_ID,PENALTY_TYPE,PENALTY_AMT,REMARK,EXCHANGE,CURRENCY,ORGANIZE_ID,");
            SQL.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APP_PENALTY_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("PENALTY_TYPE"));
            ps.setDouble(index++, toNumber((String) hTable.get("PENALTY_AMT")));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("EXCHANGE")));
            ps.setString(index++, (String) hTable.get("CURRENCY"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Insert-only charge step following the penalty pattern, with APP_CHARGE_ID_SEQ supplying the
     * IDs.
     */
    public void saveTableAPPLICATION_CHARGE(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_CHARGE");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_CHARGE", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_CHARGE");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    String APP_CHARGE_ID = PCMSDaoFactory.getKeyDAO().getKeySequence("APP_CHARGE_ID_SEQ");
                    this.createTableAPPLICATION_CHARGE(applicationID, APP_CHARGE_ID, hTable, userName, conn);
                    key.add(APP_CHARGE_ID);
                }
            }
        }

    }

    /**
     * Ten placeholders; CHARGE_AMT, EXCHANGE and ORGANIZE_ID are numeric, the rest strings.
     */
    private void createTableAPPLICATION_CHARGE(String applicationID, String APP_CHARGE_ID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_CHARGE ");
            SQL.append(" (APP_CHARGE_ID,APPLICATION_ID,CHARGE_TYPE,CHARGE_AMT,REMARK,EXCHANGE,CURRENCY,ORGANIZE_ID,");
            SQL.append("  CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, APP_CHARGE_ID);
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("CHARGE_TYPE"));
            ps.setDouble(index++, toNumber((String) hTable.get("CHARGE_AMT")));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("EXCHANGE")));
            ps.setString(index++, (String) hTable.get("CURRENCY"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Upserts this application's condition data by APPLICATION_ID, like the FORM_CONTRACT step, so
     * with several data rows the last one's values remain. applicationID goes into keyStore
     * because the delete on APPLICATION_CONDITION matches that column.
     */
    public void saveTableAPPLICATION_CONDITION(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_CONDITION");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_CONDITION", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_CONDITION");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    double updateRow = this.updateTableAPPLICATION_CONDITION(applicationID, hTable, userName, conn);
                    if (updateRow == 0) {
                        this.createTableAPPLICATION_CONDITION(applicationID, hTable, userName, conn);
                    }
                    key.add(applicationID);
                }
            }
        }

    }

    /**
     * Thirteen placeholders; DUE_DATE, OVERDUE_DAY, INSTALLMENT_NUM, EXCHANGE and ORGANIZE_ID are
     * converted with toNumber, and the last bind is the WHERE APPLICATION_ID.
     */
    private double updateTableAPPLICATION_CONDITION(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        double updateRow = 0;
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" UPDATE APPLICATION_CONDITION SET ");
            SQL.append(" RENT_TYPE=?,DUE_DATE=?,OVERDUE_DAY=?,RENTCOST_TYPE=?,INSTALLMENT_TYPE=?,INSTALLMENT_NUM=?,REMARK=?,");
            SQL.append(" EXCHANGE=?,CURRENCY=?,RENT_FORMULA_CODE=?,ORGANIZE_ID=?,UPDATE_BY=?,UPDATE_DATE=SYSDATE");
            SQL.append(" WHERE APPLICATION_ID = ? ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, (String) hTable.get("RENT_TYPE"));
            ps.setDouble(index++, toNumber((String) hTable.get("DUE_DATE")));
            ps.setDouble(index++, toNumber((String) hTable.get("OVERDUE_DAY")));
            ps.setString(index++, (String) hTable.get("RENTCOST_TYPE"));
            ps.setString(index++, (String) hTable.get("INSTALLMENT_TYPE"));
            ps.setDouble(index++, toNumber((String) hTable.get("INSTALLMENT_NUM")));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("EXCHANGE")));
            ps.setString(index++, (String) hTable.get("CURRENCY"));
            ps.setString(index++, (String) hTable.get("RENT_FORMULA_CODE"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, applicationID);
            updateRow = ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        return updateRow;
    }

    /**
     * Fourteen placeholders: APPLICATION_ID first, then the same eleven values in the update's
     * order, then userName twice.
     */
    private void createTableAPPLICATION_CONDITION(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_CONDITION ");
            SQL.append(" (APPLICATION_ID,RENT_TYPE,DUE_DATE,OVERDUE_DAY,RENTCOST_TYPE,INSTALLMENT_TYPE,INSTALLMENT_NUM,REMARK,");
            SQL.append("  EXCHANGE,CURRENCY,RENT_FORMULA_CODE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("RENT_TYPE"));
            ps.setDouble(index++, toNumber((String) hTable.get("DUE_DATE")));
            ps.setDouble(index++, toNumber((String) hTable.get("OVERDUE_DAY")));
            ps.setString(index++, (String) hTable.get("RENTCOST_TYPE"));
            ps.setString(index++, (String) hTable.get("INSTALLMENT_TYPE"));
            ps.setDouble(index++, toNumber((String) hTable.get("INSTALLMENT_NUM")));
            ps.setString(index++, (String) hTable.get("REMARK"));
            ps.setDouble(index++, toNumber((String) hTable.get("EXCHANGE")));
            ps.setString(index++, (String) hTable.get("CURRENCY"));
            ps.setString(index++, (String) hTable.get("RENT_FORMULA_CODE"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);

            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Upserts the APPLICATION_FORM data by APPLICATION_ID. For a new application with form rows in
     * data, this insert is the first write under the fresh ID, and recording the ID lets the final
     * delete on APPLICATION_FORM spare the row.
     */
    public void saveTableAPPLICATION_FORM(String applicationID, HashMap data, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        ArrayList<String> key = keyStore.get("APPLICATION_FORM");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_FORM", key);
        }
        Vector<HashMap> vTable = (Vector<HashMap>) data.get("APPLICATION_FORM");
        if (!Util.empty(vTable)) {
            for (HashMap hTable : vTable) {
                if (!Util.empty(hTable)) {
                    double updateRow = this.updateTableAPPLICATION_FORM(applicationID, hTable, userName, conn);
                    if (updateRow == 0) {
                        this.createTableAPPLICATION_FORM(applicationID, hTable, userName, conn);
                    }

                    key.add(applicationID);
                }
            }
        }

    }

    /**
     * Seven placeholders: APPLICATION_NO, ASSET_TYPE, STATUS, IS_ACTIVE, ORGANIZE_ID via toNumber,
     * UPDATE_BY, then the WHERE APPLICATION_ID. A returned count of 0 is the only signal the
     * caller uses to insert instead.
     */
    private double updateTableAPPLICATION_FORM(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        double updateRow = 0;
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" UPDATE APPLICATION_FORM SET ");
            SQL.append(" APPLICATION_NO=?,ASSET_TYPE=?,STATUS=?,IS_ACTIVE=?,ORGANIZE_ID=?,UPDATE_BY=?,UPDATE_DATE=SYSDATE ");
            SQL.append(" WHERE APPLICATION_ID = ? ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, (String) hTable.get("APPLICATION_NO"));
            ps.setString(index++, (String) hTable.get("ASSET_TYPE"));
            ps.setString(index++, (String) hTable.get("STATUS"));
            ps.setString(index++, (String) hTable.get("IS_ACTIVE"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, applicationID);

            updateRow = ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        return updateRow;
    }

    /**
     * Eight placeholders: APPLICATION_ID, the four form strings, ORGANIZE_ID via toNumber, and
     * userName for creator and updater.
     */
    private void createTableAPPLICATION_FORM(String applicationID, HashMap hTable, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_FORM ");
            SQL.append(" (APPLICATION_ID,APPLICATION_NO,ASSET_TYPE,STATUS,IS_ACTIVE,ORGANIZE_ID,");
            SQL.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
            SQL.append(" VALUES(?,?,?,?,?,?, ?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, applicationID);
            ps.setString(index++, (String) hTable.get("APPLICATION_NO"));
            ps.setString(index++, (String) hTable.get("ASSET_TYPE"));
            ps.setString(index++, (String) hTable.get("STATUS"));
            ps.setString(index++, (String) hTable.get("IS_ACTIVE"));
            ps.setDouble(index++, toNumber((String) hTable.get("ORGANIZE_ID")));

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

    /**
     * Upserts the item that ties applicationID to the group and contract, then records the ID.
     * Unlike the other save steps it writes even when data is empty, so each processed contract
     * keeps its item row through the delete pass.
     */
    private void saveTableAPPLICATION_GRP_ITEM(String applicationID, AppMapContractDataM mapM, String userName, HashMap<String, ArrayList<String>> keyStore, Connection conn) throws PCMSException {
        double updateRow = this.updateTableAPPLICATION_GRP_ITEM(applicationID, mapM, userName, conn);
        if (updateRow == 0) {
            this.createTableAPPLICATION_GRP_ITEM(applicationID, mapM, userName, conn);
        }
        ArrayList<String> key = keyStore.get("APPLICATION_GRP_ITEM");
        if (key == null) {
            key = new ArrayList();
            keyStore.put("APPLICATION_GRP_ITEM", key);
        }
        key.add(applicationID);
    }

    /**
     * Three placeholders; the match needs both APPLICATION_ID and APPLICATION_GRP_ID, so an
     * application already linked only to another group counts as not found and gets a new item row
     * for this group.
     */
    private double updateTableAPPLICATION_GRP_ITEM(String applicationID, AppMapContractDataM mapM, String userName, Connection conn) throws PCMSException {
        double updateRow = 0;
        PreparedStatement ps = null;
        try {

            StringBuilder SQL = new StringBuilder("");
            SQL.append(" UPDATE APPLICATION_GRP_ITEM SET UPDATE_BY= ? ,UPDATE_DATE = SYSDATE ");
            SQL.append(" WHERE APPLICATION_ID = ? AND APPLICATION_GRP_ID = ? ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, userName);
            ps.setString(index++, applicationID);
            ps.setString(index++, mapM.getAppGRPID());

            updateRow = ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        return updateRow;
    }

    /**
     * Six placeholders. ORGANIZE_ID comes from mapM and is bound with setString, whereas the other
     * inserts in this class convert it through toNumber.
     */
    private void createTableAPPLICATION_GRP_ITEM(String applicationID, AppMapContractDataM mapM, String userName, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO APPLICATION_GRP_ITEM ");
            SQL.append(" (APPLICATION_GRP_ID,APPLICATION_ID,CONT_RENT_ID,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
            SQL.append(" VALUES(?,?,?,?,?,SYSDATE,?,SYSDATE) ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int index = 1;
            ps.setString(index++, mapM.getAppGRPID());
            ps.setString(index++, applicationID);
            ps.setString(index++, mapM.getContRentID());
            ps.setString(index++, mapM.getOrganizeID());

            ps.setString(index++, userName);
            ps.setString(index++, userName);
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

}
