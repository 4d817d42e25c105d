/*
 * Reads and writes service-assignment data over JDBC, covering SERVICE_ASSIGNMENT,
 * ASSIGNMENT_NOTIFY and SERVICE_REQUEST plus several lookup tables. saveTableSERVICE_ASSIGNMENT
 * and its private insert helpers work on a connection the caller passes in. updateServiceRequest,
 * updateServiceRequestStatus and every lookup open their own connection. The lookups turn
 * code/name pairs into CacheDataM lists. getServiceForSendVerify reports per-request asset counts
 * that hinge on the TSS1310 status, which updateServiceRequestStatus writes; both accept a pipe-
 * or comma-separated ID list that splitIDs and placeholders turn into a bound IN list. Failures
 * are logged and rethrown as PCMSException, except inside the loop of
 * updateServiceRequest(Vector), which reports them as a false result.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.cache.data.CacheDataM;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.AssignMentNotifyDataM;
import com.syvaza.pcms.service.model.FollowUpAssignmentM;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceVerifyM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Inherits getConnection and closeConnection from ObjectDAO; every method here that opens a
 * connection names the "jdbc/application" source.
 */
public class ServiceAssignMentDAOImpl extends ObjectDAO implements ServiceAssignMentDAO {
    /**
     * Shared class logger: SQL text goes out at debug level, and every caught failure goes out at
     * fatal before being rethrown.
     */
    static Logger logger = Logger.getLogger(ServiceAssignMentDAOImpl.class);

    /**
     * Draws one value from SRS_ASSIGN_ID_SEQ for the assignment and one more per notify entry,
     * from the same sequence; a parent with two notify entries consumes three values. The key is
     * stored on assignM before the insert because createTableSERVICE_ASSIGNMENT reads it from
     * there. Each notify row is linked to the parent by passing keyID and the parent's organizeID.
     * Nothing is committed or closed here; the caller's connection carries all rows.
     */
    @Override
    public void saveTableSERVICE_ASSIGNMENT(ServiceAssignmentDataM assignM, Connection conn) throws PCMSException {
        String keyID = PCMSDaoFactory.getKeyDAO().getKeySequence("SRS_ASSIGN_ID_SEQ");
        assignM.setServiceAssignID(keyID);
        createTableSERVICE_ASSIGNMENT(assignM, conn);
        Vector<AssignMentNotifyDataM> vAssign = assignM.getvAssign();
        // A null notify vector means only the assignment row is written; an empty one behaves the
        // same.
        if (vAssign != null) {
            for (AssignMentNotifyDataM notifyM : vAssign) {
                // The generated ID is set on the notify model itself before its insert, so the
                // objects in the caller's vector hold their new IDs afterwards.
                notifyM.setAssignMentNotifyID(PCMSDaoFactory.getKeyDAO().getKeySequence("SRS_ASSIGN_ID_SEQ"));
                createTableASSIGNMENT_NOTIFY(keyID, assignM.getOrganizeID(), notifyM, conn);
            }
        }
    }

    /**
     * Inserts one ASSIGNMENT_NOTIFY row from seven bound values, with SYSDATE filling both
     * CREATE_DATE and UPDATE_DATE. The notify ID, assigner, role and audit users come from
     * notifyM; the parent assignment ID and the organization come from the arguments.
     */
    private void createTableASSIGNMENT_NOTIFY(String uniqueID, String orgID, AssignMentNotifyDataM notifyM, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO ASSIGNMENT_NOTIFY ");
            SQL.append(" (ASSIGNMENT_NOTIFY, SERVICE_ASSIGN_ID, ASSIGN_BY, ASSIGN_ROLE, ORGANIZE_ID ,");
            SQL.append("  CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,? ,?,SYSDATE,?,SYSDATE)");

            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());

            // Binding order must follow the column list: ASSIGNMENT_NOTIFY, SERVICE_ASSIGN_ID,
            // ASSIGN_BY, ASSIGN_ROLE, ORGANIZE_ID, CREATE_BY, UPDATE_BY.
            int index = 1;
            ps.setString(index++, notifyM.getAssignMentNotifyID());
            ps.setString(index++, uniqueID);
            ps.setString(index++, notifyM.getAssignBy());
            ps.setString(index++, notifyM.getAssignRole());
            ps.setString(index++, orgID);
            ps.setString(index++, notifyM.getCreateBy());
            ps.setString(index++, notifyM.getUpdateBy());
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // Only the statement is handed to closeConnection, so the connection stays open
                // for the caller's remaining inserts.
                closeConnection(ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#saveTableSERVICE_ASSIGNMENT(java.lang.String,
     * java.lang.String, java.util.Vector, java.sql.Connection)
     */
    @Override
    public void saveTableSERVICE_ASSIGNMENT(String uniqueID, String orgID, Vector<ServiceAssignmentDataM> vASSIGN, Connection conn) throws PCMSException {
        // Stamps every assignment with the same service request ID and organization before
        // delegating, so each one gets its own sequence key and its own notify rows. A null
        // vASSIGN fails with NullPointerException at this loop. A failure on any item stops the
        // loop, and earlier items have already been written on conn.
        for (ServiceAssignmentDataM assignM : vASSIGN) {
            assignM.setServiceReqID(uniqueID);
            assignM.setOrganizeID(orgID);
            saveTableSERVICE_ASSIGNMENT(assignM, conn);
        }
    }

    /**
     * Inserts one SERVICE_ASSIGNMENT row with 23 bound values; CREATE_DATE and UPDATE_DATE take
     * SYSDATE. SERVICE_ASSIGN_ID must already be set on assignM, which saveTableSERVICE_ASSIGNMENT
     * arranges. Unlike insertServiceAssignment, this statement leaves SERVICE_REQ_CODE out of the
     * column list.
     */
    private void createTableSERVICE_ASSIGNMENT(ServiceAssignmentDataM assignM, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO SERVICE_ASSIGNMENT ");
            SQL.append(" (SERVICE_ASSIGN_ID, SERVICE_REQ_ID, REQUEST_TYPE, OBJECTIVE_TYPE, URGENCY_TYPE, ASSIGN_SEQ,");
            SQL.append("  SERVICE_NAME, ASSET_CODE, ASSIGN_DATE, ASSIGN_BY, ASSIGN_ROLE, START_DATE, FINISH_DATE, IS_MAIN,");
            SQL.append("  CONDITION,REMARK, ORGANIZE_ID, STATUS, MECHANIC_NUM,WORKER_NUM, ASSIGN_FROM,");
            SQL.append("  CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,? ,?,?,?,?,?,?,?,? ,?,?,?,?,?,?,?  ,?,SYSDATE,?,SYSDATE)");

            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());

            // Each setter call advances index, so the calls below must match the column list
            // position for position; adding a column means adding a placeholder and a setter at
            // the same spot. setDate takes java.sql.Date, so the model's date getters must supply
            // that type.
            int index = 1;
            ps.setString(index++, assignM.getServiceAssignID());
            ps.setString(index++, assignM.getServiceReqID());
            ps.setString(index++, assignM.getRequestType());
            ps.setString(index++, assignM.getObjectiveType());

            ps.setString(index++, assignM.getUrgencyType());
            ps.setString(index++, assignM.getAssignSeq());
            ps.setString(index++, assignM.getServiceName());
            ps.setString(index++, assignM.getAssetCode());

            ps.setDate(index++, assignM.getAssignDate());
            ps.setString(index++, assignM.getAssignBy());
            ps.setString(index++, assignM.getAssignRole());

            ps.setDate(index++, assignM.getStartDate());
            ps.setDate(index++, assignM.getFinishDate());
            ps.setString(index++, assignM.getIsMain());
            ps.setString(index++, assignM.getCondition());
            ps.setString(index++, assignM.getRemark());
            ps.setString(index++, assignM.getOrganizeID());
            ps.setString(index++, assignM.getStatus());

            ps.setString(index++, assignM.getMechanicNum());
            ps.setString(index++, assignM.getWorkerNum());
            // The ASSIGN_FROM column is filled from getAssignForm.
            ps.setString(index++, assignM.getAssignForm());

            ps.setString(index++, assignM.getCreateBy());
            ps.setString(index++, assignM.getUpdateBy());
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

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#updateServiceRequest(java.util.Vector)
     */
    @Override
    public boolean updateServiceRequest(Vector<ServiceAssignmentDataM> vASSIGN) throws PCMSException {
        // Opens its own connection and, for each assignment, first updates the parent
        // SERVICE_REQUEST status and then inserts a new SERVICE_ASSIGNMENT row. No sequence value
        // is drawn on this path, so each model must already carry its assignment ID. The first
        // exception stops the loop and sets the result to false without rethrowing. Only a failure
        // while closing the connection escapes as PCMSException.
        boolean result = true;
        Connection conn = null;
        logger.info(">>>>> updateServiceRequest");
        try {
            conn = getConnection("jdbc/application");

            // A null vASSIGN throws inside the try, so it also yields false.
            for (ServiceAssignmentDataM assignM : vASSIGN) {
                updateServiceRequest(assignM, conn);
                insertServiceAssignment(assignM, conn);
            }

        } catch (Exception e) {
            result = false;
        } finally {
            try {
                closeConnection(conn);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

        return result;
    }

    /**
     * Variant of createTableSERVICE_ASSIGNMENT that also writes SERVICE_REQ_CODE, giving 24 bound
     * values plus two SYSDATE columns. The numbered debug lines echo values for tracing only; the
     * actual parameter position is always the current value of index.
     */
    private void insertServiceAssignment(ServiceAssignmentDataM assignM, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append(" INSERT INTO SERVICE_ASSIGNMENT ");
            SQL.append(" (SERVICE_ASSIGN_ID, SERVICE_REQ_ID,SERVICE_REQ_CODE, REQUEST_TYPE, OBJECTIVE_TYPE, URGENCY_TYPE, ASSIGN_SEQ,");
            SQL.append("  SERVICE_NAME, ASSET_CODE, ASSIGN_DATE, ASSIGN_BY, ASSIGN_ROLE, START_DATE, FINISH_DATE, IS_MAIN,");
            SQL.append("  CONDITION,REMARK, ORGANIZE_ID, STATUS, MECHANIC_NUM,WORKER_NUM, ASSIGN_FROM,");
            SQL.append("  CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE)");
            SQL.append(" VALUES(?,?,?,?,?,? , ? ,?,?,?,?,?,?,?,? ,?,?,?,?,?,?,?  ,?,SYSDATE,?,SYSDATE)");

            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());

            int index = 1;
            logger.debug(" 1>>> " + assignM.getServiceAssignID());
            ps.setString(index++, assignM.getServiceAssignID());
            logger.debug(" 2>>> " + assignM.getServiceReqID());
            ps.setString(index++, assignM.getServiceReqID());
            // SERVICE_REQ_CODE is bound third, between SERVICE_REQ_ID and REQUEST_TYPE, matching
            // its place in the column list.
            ps.setString(index++, assignM.getServiceReqCode());
            logger.debug(" 3>>> " + assignM.getRequestType());
            ps.setString(index++, assignM.getRequestType());
            logger.debug(" 4>>> " + assignM.getObjectiveType());
            ps.setString(index++, assignM.getObjectiveType());

            logger.debug(" 5>>> " + assignM.getUrgencyType());
            ps.setString(index++, assignM.getUrgencyType());
            logger.debug(" 6>>> " + assignM.getAssignSeq());
            ps.setString(index++, assignM.getAssignSeq());
            logger.debug(" 7>>> " + assignM.getServiceName());
            ps.setString(index++, assignM.getServiceName());
            logger.debug(" 8>>> " + assignM.getAssetCode());
            ps.setString(index++, assignM.getAssetCode());

            logger.debug(" 9>>> " + assignM.getAssignDate());
            ps.setDate(index++, assignM.getAssignDate());
            logger.debug(" 10>>> " + assignM.getAssignBy());
            ps.setString(index++, assignM.getAssignBy());
            logger.debug(" 12>>> " + assignM.getAssignRole());
            ps.setString(index++, assignM.getAssignRole());

            logger.debug(" 13>>> " + assignM.getStartDate());
            ps.setDate(index++, assignM.getStartDate());
            logger.debug(" 14>>> " + assignM.getFinishDate());
            ps.setDate(index++, assignM.getFinishDate());
            logger.debug(" 15>>> " + assignM.getIsMain());
            ps.setString(index++, assignM.getIsMain());
            logger.debug(" 16>>> " + assignM.getCondition());
            ps.setString(index++, assignM.getCondition());
            logger.debug(" 17>>> " + assignM.getRemark());
            ps.setString(index++, assignM.getRemark());
            logger.debug(" 18>>> " + assignM.getOrganizeID());
            ps.setString(index++, assignM.getOrganizeID());
            logger.debug(" 19>>> " + assignM.getStatus());
            ps.setString(index++, assignM.getStatus());

            logger.debug(" 20>>> " + assignM.getMechanicNum());
            ps.setString(index++, assignM.getMechanicNum());
            logger.debug(" 21>>> " + assignM.getWorkerNum());
            ps.setString(index++, assignM.getWorkerNum());
            logger.debug(" 22>>> " + assignM.getAssignForm());
            ps.setString(index++, assignM.getAssignForm());

            logger.debug(" 23>>> " + assignM.getCreateBy());
            ps.setString(index++, assignM.getCreateBy());
            logger.debug(" 24>>> " + assignM.getUpdateBy());
            ps.setString(index++, assignM.getUpdateBy());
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
     * Sets STATUS and UPDATE_BY on the SERVICE_REQUEST rows that match the request ID and
     * organization, stamping UPDATE_DATE with SYSDATE. The organization ID string is parsed to
     * int, so a null or non-numeric value raises NumberFormatException, which is logged and
     * rethrown as PCMSException. The boolean result is true whenever the method returns normally.
     */
    private boolean updateServiceRequest(ServiceAssignmentDataM assignM, Connection conn) throws PCMSException {
        PreparedStatement ps = null;
        boolean result = true;
        try {
            StringBuilder SQL = new StringBuilder("");
            SQL.append("UPDATE SERVICE_REQUEST SET STATUS = ? ,UPDATE_BY = ? , UPDATE_DATE = SYSDATE ");
            SQL.append(" WHERE SERVICE_REQ_ID = ?");
            SQL.append(" AND ORGANIZE_ID = ? ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            int parameterIndex = 1;
            ps.setString(parameterIndex++, assignM.getStatus());
            ps.setString(parameterIndex++, assignM.getUpdateBy());
            ps.setString(parameterIndex++, assignM.getServiceReqID());
            ps.setInt(parameterIndex++, Integer.parseInt(assignM.getOrganizeID()));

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
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#getObjectTiveTypeCacheDataM(java.lang.String)
     */
    @Override
    public Vector<CacheDataM> getObjectTiveTypeCacheDataM(String popupName) throws PCMSException {
        // Returns objective types as CacheDataM entries, with OBJECTIVE_TYPE as the code and
        // OBJECTIVE_NAME as the short description, in whatever order the database yields.
        // popupName picks a fixed filter and is compared case-insensitively. "AssignmentPopup"
        // limits the result to three listed codes and "EvidencePopup" to a single code. A null or
        // any other name returns every row.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CacheDataM cacheDataM = null;
        Vector<CacheDataM> vtDataM = new Vector<CacheDataM>();

        try {
            conn = getConnection("jdbc/application");
            StringBuilder sql = new StringBuilder();
            sql.append(" SELECT OBJECTIVE_TYPE,OBJECTIVE_NAME FROM P_OBJECTIVE_TYPE ");
            if(popupName!=null && "AssignmentPopup".equalsIgnoreCase(popupName)){             
                sql.append(" WHERE OBJECTIVE_TYPE IN ('OJT254','OJT255','OJT256') ");
            }else if(popupName!=null && "EvidencePopup".equalsIgnoreCase(popupName)){
                sql.append(" WHERE OBJECTIVE_TYPE = 'OJT253' ");
            }
            String dSql = String.valueOf(sql);
            logger.debug("dSql = " + dSql);
            ps = conn.prepareStatement(dSql);
            rs = ps.executeQuery();
            while (rs.next()) {
                cacheDataM = new CacheDataM();
                cacheDataM.setCode(rs.getString("OBJECTIVE_TYPE"));
                cacheDataM.setShortDesc(rs.getString("OBJECTIVE_NAME"));
                vtDataM.add(cacheDataM);
            }

        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return vtDataM;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#getOfficerCacheDataM()
     */
    @Override
    public Vector<CacheDataM> getOfficerCacheDataM() throws PCMSException {
        // Lists company officers whose STATUS equals the literal "active", which is bound as a
        // parameter, with USER_NAME as the code and OFFICER_FULLNAME as the description. USER_NAME
        // is also the column that getFollowUpAssignment joins to SERVICE_ASSIGNMENT.ASSIGN_BY.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CacheDataM cacheDataM = null;
        Vector<CacheDataM> vtDataM = new Vector<CacheDataM>();

        try {
            conn = getConnection("jdbc/application");
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT USER_NAME,OFFICER_FULLNAME FROM COMPANY_OFFICER WHERE STATUS = ? ");

            String dSql = String.valueOf(sql);
            logger.debug("dSql = " + dSql);
            ps = conn.prepareStatement(dSql);
            ps.setString(1, "active");
            rs = ps.executeQuery();
            while (rs.next()) {
                cacheDataM = new CacheDataM();
                cacheDataM.setCode(rs.getString("USER_NAME"));
                cacheDataM.setShortDesc(rs.getString("OFFICER_FULLNAME"));
                vtDataM.add(cacheDataM);
            }

        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return vtDataM;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#getUrgentTypeCacheDataM()
     */
    @Override
    public Vector<CacheDataM> getUrgentTypeCacheDataM() throws PCMSException {
        // Returns every urgency type with no filter, since WHERE 1=1 matches all rows; each row
        // becomes a CacheDataM with URGENCY_TYPE as the code and URGENCY_NAME as the description.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CacheDataM cacheDataM = null;
        Vector<CacheDataM> vtDataM = new Vector<CacheDataM>();

        try {
            conn = getConnection("jdbc/application");
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT URGENCY_TYPE,URGENCY_NAME FROM P_URGENCY_TYPE WHERE 1=1 ");

            String dSql = String.valueOf(sql);
            logger.debug("dSql = " + dSql);
            ps = conn.prepareStatement(dSql);
            rs = ps.executeQuery();
            while (rs.next()) {
                cacheDataM = new CacheDataM();
                cacheDataM.setCode(rs.getString("URGENCY_TYPE"));
                cacheDataM.setShortDesc(rs.getString("URGENCY_NAME"));
                vtDataM.add(cacheDataM);
            }

        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return vtDataM;
    }

    // Splits a comma-separated ID list so each ID can be bound as its own query parameter
    private static String[] splitIDs(String ids) {
        // A null list yields one null element rather than an empty array, so the caller still
        // builds IN(?) and binds SQL NULL, which matches no row. String.split drops trailing empty
        // strings, so "R1,R2," becomes two IDs, R1 and R2.
        return ids == null ? new String[] { null } : ids.split(",");
    }

    /**
     * Builds one comma-separated mark per ID for an IN list; a count of 3 gives "?,?,?". Only
     * marks are concatenated into the SQL, never ID text, so every ID still travels as a bound
     * parameter.
     */
    private static String placeholders(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#getServiceForSendVerify(java.lang.String)
     */
    @Override
    public Vector<ServiceVerifyM> getServiceForSendVerify(String serviceReqID) throws PCMSException {
        // Summarises each listed service request with its mapped asset counts. Pipes in
        // serviceReqID become commas only when the first pipe sits past position 0. For example,
        // "R1|R2|" becomes "R1,R2,", which splitIDs then turns into R1 and R2. A comma list passes
        // through unchanged.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ServiceVerifyM serviceVerifyM = null;
        Vector<ServiceVerifyM> vtDataM = new Vector<ServiceVerifyM>();

        try {
            String tempID = "";
            if (serviceReqID != null && serviceReqID.indexOf("|") > 0) {
                tempID = serviceReqID.replaceAll("\\|", ",");
            } else {
                tempID = serviceReqID;
            }
            logger.debug("serviceReqID = " + tempID);
            String[] ids = splitIDs(tempID);
            conn = getConnection("jdbc/application");
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT SRQ.SERVICE_REQ_ID,SRQ.SERVICE_REQ_CODE,SRQ.REQUEST_NAME,SRQ.ORGANIZE_ID,  ");
            // TOTOL_ASSET counts the mapped asset rows of each request. TOTOL_ASSET_SEND repeats
            // that count when the request's status is TSS1310, the status
            // updateServiceRequestStatus writes, and is 0 otherwise. STATUS is in the GROUP BY so
            // that the CASE can use it.
            sql.append("COUNT(SMA.ASSET_CODE) AS TOTOL_ASSET,(CASE WHEN SRQ.STATUS = 'TSS1310' THEN COUNT(SMA.ASSET_CODE) ELSE 0 END) AS TOTOL_ASSET_SEND ");
            sql.append("FROM SERVICE_REQUEST SRQ ,SERVICE_MAPPING_ASSET SMA ");
            // The inner join to SERVICE_MAPPING_ASSET means a request with no mapped asset rows
            // returns no row at all.
            sql.append("WHERE  SRQ.SERVICE_REQ_ID IN(" + placeholders(ids.length) + ") AND SRQ.SERVICE_REQ_ID = SMA.SERVICE_REQ_ID  ");
            sql.append("GROUP BY SRQ.SERVICE_REQ_ID,SRQ.SERVICE_REQ_CODE,SRQ.REQUEST_NAME,SRQ.STATUS,SRQ.ORGANIZE_ID ");

            String dSql = String.valueOf(sql);
            logger.debug("dSql = " + dSql);
            ps = conn.prepareStatement(dSql);
            for (int i = 0; i < ids.length; i++) {
                // IDs are trimmed before binding, so "R1, R2" matches both requests; placeholder
                // i+1 takes the i-th ID.
                ps.setString(i + 1, ids[i] == null ? null : ids[i].trim());
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                serviceVerifyM = new ServiceVerifyM();
                serviceVerifyM.setServiceReqID(rs.getString("SERVICE_REQ_ID"));
                serviceVerifyM.setServiceReqCode(rs.getString("SERVICE_REQ_CODE"));
                serviceVerifyM.setOrganizeID(rs.getInt("ORGANIZE_ID"));
                serviceVerifyM.setRequestName(rs.getString("REQUEST_NAME"));
                serviceVerifyM.setTotalAssetName(rs.getInt("TOTOL_ASSET"));
                serviceVerifyM.setTotalAssetSend(rs.getInt("TOTOL_ASSET_SEND"));
                // Remaining is total minus sent, which with the counts above is either 0 or the
                // full total. For example, a request with 4 mapped assets not yet in TSS1310 gives
                // total 4, sent 0, remaining 4.
                serviceVerifyM.setTotalAssetRemian(serviceVerifyM.getTotalAssetName() - serviceVerifyM.getTotalAssetSend());
                vtDataM.add(serviceVerifyM);
            }

        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return vtDataM;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#updateServiceRequestStatus(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public boolean updateServiceRequestStatus(String serviceReqID, String orginzeID, String updateBy) throws PCMSException {
        // Marks every listed service request in the given organization as TSS1310 and records
        // updateBy. It works on a connection it opens, commits and closes itself, and returns true
        // whenever no exception escapes.
        boolean result = true;
        Connection conn = null;
        PreparedStatement ps = null;
        try {

            conn = getConnection("jdbc/application");
            String tempID = "";
            // When a pipe appears past position 0, pipes become commas and the last character is
            // cut off, so "R1|R2|" turns into "R1,R2," and then "R1,R2". A value without such a
            // pipe is used as is and split on commas by splitIDs.
            if (serviceReqID != null && serviceReqID.indexOf("|") > 0) {
                tempID = serviceReqID.replaceAll("\\|", ",");
                tempID = tempID.substring(0, tempID.length() - 1);
            } else {
                tempID = serviceReqID;
            }
            logger.debug("serviceReqID = " + tempID);
            String[] ids = splitIDs(tempID);

            StringBuilder SQL = new StringBuilder("");
            SQL.append("UPDATE SERVICE_REQUEST SET STATUS = ? ,UPDATE_BY = ? , UPDATE_DATE = SYSDATE ");
            SQL.append(" WHERE SERVICE_REQ_ID IN(" + placeholders(ids.length) + ")");
            SQL.append(" AND ORGANIZE_ID = ? ");
            logger.debug("SQL " + SQL);
            ps = conn.prepareStatement(SQL.toString());
            // Parameters run status, updateBy, one per ID, then the organization, matching the
            // order of the question marks in the SQL; with two IDs, the organization is parameter
            // 5.
            int parameterIndex = 1;
            ps.setString(parameterIndex++, "TSS1310");
            ps.setString(parameterIndex++, updateBy);
            for (String id : ids) {
                ps.setString(parameterIndex++, id == null ? null : id.trim());
            }
            // orginzeID must parse as an int; null or non-numeric text raises
            // NumberFormatException, which is reported as PCMSException once the cleanup below has
            // run.
            ps.setInt(parameterIndex++, Integer.parseInt(orginzeID));
            ps.executeUpdate();
        } catch (Exception e) {
            logger.fatal("ERROR", e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // Cleanup closes the statement first, ignoring any close error, and then commits.
                // A failed commit is rolled back, and the connection is closed either way. Because
                // the commit sits in finally, it is also attempted after an earlier exception.
                if (ps != null) {
                    try {
                        ps.close();
                    } catch (Exception e) {
                        // ignore it for by pass
                    }
                }

                if (conn != null) {
                    try {
                        conn.commit();
                    } catch (Exception e) {
                        conn.rollback();
                    } finally {
                        conn.close();
                    }
                }
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            } finally {
                ps = null;
                conn = null;
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.syvaza.pcms.service.dao.ServiceAssignMentDAO#getFollowUpAssignment(java.lang.String)
     */
    @Override
    public Vector<FollowUpAssignmentM> getFollowUpAssignment(String userName) throws PCMSException {
        // Lists the assignments made by userName, one row per assignment and per mapped asset of
        // its request, with asset, land, location, customer and Thai-formatted date details. Rows
        // appear only where the officer, the assignment and a SERVICE_MAPPING_ASSET row all exist.
        // The asset-side joins are outer, so missing details come back as a single space through
        // NVL.
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        FollowUpAssignmentM followUpAssignmentM = null;
        Vector<FollowUpAssignmentM> vtDataM = new Vector<FollowUpAssignmentM>();

        try {
            conn = getConnection("jdbc/application");
            StringBuilder sql = new StringBuilder();

            sql.append(" SELECT   COMPANY_OFFICER.OFFICER_FULLNAME, ");
            sql.append("     ROWNUM ROW_NO , NVL(SERVICE_ASSIGNMENT.SERVICE_REQ_CODE,' ')      AS SERVICE_REQ_CODE , ");
            sql.append("     NVL(SERVICE_ASSIGNMENT.SERVICE_NAME,' ')          AS REQUEST_NAME , ");
            sql.append("     NVL(ASSET.ASSET_NO,' ')                        AS ASSET_NO , ");
            sql.append("     NVL(PROPERTY_LAND.DEED_NO,' ')                 AS DEED_NO , ");
            sql.append("     NVL(PROPERTY_LAND.LAND_NUMBER,' ')             AS LAND_NUMBER , ");
            // District, province and status names come from correlated subqueries without NVL, so
            // an unmatched code gives null in the model rather than a space.
            sql.append("    (SELECT AUMPHUR_NAME FROM M_AUMPHUR WHERE ASSET_ADDRESS.AUMPHUR = M_AUMPHUR.AUMPHUR_CODE) AS AUMPHUR_NAME , ");
            sql.append("    (SELECT PROVINCE_NAME FROM M_PROVINCE WHERE ASSET_ADDRESS.PROVINCE_CODE = M_PROVINCE.PROVINCE_CODE) AS PROVINCE_NAME , ");
            sql.append("     NVL(CUSTOMER_INFO.CUSTOMER_NAME,' ')           AS CUSTOMER_NAME , ");
            // Dates are rendered as text in the Thai Buddhist calendar with Thai month names, so
            // the year shown is the Buddhist-era year; a null date stays null.
            sql.append("     TO_CHAR(SERVICE_ASSIGNMENT.START_DATE,'dd MON yyyy','NLS_CALENDAR=''THAI BUDDHA'' NLS_DATE_LANGUAGE=THAI') AS REQUEST_DATE, ");
            sql.append("     TO_CHAR(SERVICE_ASSIGNMENT.FINISH_DATE,'dd MON yyyy','NLS_CALENDAR=''THAI BUDDHA'' NLS_DATE_LANGUAGE=THAI') AS CLOSED_DATE, ");
            sql.append("     (SELECT STATUS_NAME FROM M_STATUS WHERE SERVICE_ASSIGNMENT.STATUS = M_STATUS.STATUS_CODE) AS STATUS_NAME ");
            sql.append(" FROM  COMPANY_OFFICER ");
            sql.append(" INNER JOIN SERVICE_ASSIGNMENT ");
            sql.append(" ON COMPANY_OFFICER.USER_NAME = SERVICE_ASSIGNMENT.ASSIGN_BY ");
            sql.append(" INNER JOIN SERVICE_MAPPING_ASSET ");
            sql.append(" ON    SERVICE_ASSIGNMENT.SERVICE_REQ_ID = SERVICE_MAPPING_ASSET.SERVICE_REQ_ID ");
            sql.append(" LEFT JOIN ASSET ");
            sql.append(" ON    SERVICE_MAPPING_ASSET.ASSET_CODE = ASSET.ASSET_CODE ");
            sql.append(" LEFT JOIN PROPERTY_LAND ");
            sql.append(" ON    ASSET.ASSET_CODE = PROPERTY_LAND.ASSET_CODE ");
            sql.append(" LEFT JOIN ASSET_ADDRESS ");
            sql.append(" ON    ASSET.ASSET_CODE = ASSET_ADDRESS.ASSET_CODE ");
            sql.append(" LEFT JOIN ASSET_OWNER ");
            sql.append(" ON    ASSET.ASSET_CODE = ASSET_OWNER.ASSET_CODE ");
            sql.append(" LEFT JOIN CUSTOMER_INFO ");
            sql.append(" ON    ASSET_OWNER.CUSTOMER_ID = CUSTOMER_INFO.CUSTOMER_ID ");
            // userName is bound as a parameter and matched exactly against USER_NAME.
            sql.append(" WHERE COMPANY_OFFICER.USER_NAME = ? ");

            String dSql = String.valueOf(sql);
            logger.debug("dSql = " + dSql);
            ps = conn.prepareStatement(dSql);
            ps.setString(1, userName);
            rs = ps.executeQuery();
            while (rs.next()) {
                followUpAssignmentM = new FollowUpAssignmentM();
                followUpAssignmentM.setServiceReqCode(rs.getString("SERVICE_REQ_CODE"));
                followUpAssignmentM.setServiceName(rs.getString("REQUEST_NAME"));
                followUpAssignmentM.setAssetNo(rs.getString("ASSET_NO"));
                followUpAssignmentM.setDeedNo(rs.getString("DEED_NO"));
                followUpAssignmentM.setLandNo(rs.getString("LAND_NUMBER"));
                followUpAssignmentM.setAumPhurName(rs.getString("AUMPHUR_NAME"));
                followUpAssignmentM.setProvinceName(rs.getString("PROVINCE_NAME"));
                followUpAssignmentM.setCustomerName(rs.getString("CUSTOMER_NAME"));
                followUpAssignmentM.setStartDateSt(rs.getString("REQUEST_DATE"));
                followUpAssignmentM.setFinishDateSt(rs.getString("CLOSED_DATE"));
                followUpAssignmentM.setStatusName(rs.getString("STATUS_NAME"));
                vtDataM.add(followUpAssignmentM);
            }

        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                closeConnection(conn, rs, ps);
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
        return vtDataM;
    }

}
