/*
 * Reads and writes service request rows over JDBC, and copies records from other modules into new
 * service requests. The plain reads and the status update take a connection from
 * "jdbc/application" and release it in finally, while saveTableSERVICE_REQUEST works on a
 * connection the caller owns and leaves open. The clone methods build most of their SQL as text up
 * front, then run it on one connection in a fixed order: a NEXTVAL on SERVICE_REQ_ID_SEQ, the
 * request header, its child rows, one SERVICE_GAUGE row per asset found, and a gauge description
 * row. Child rows take SERVICE_REQ_ID_SEQ.CURRVAL, so that order and the single connection are
 * what tie them to the new header. The isBGProcess flag switches logging to standard output and
 * makes the clone methods use a direct driver connection.
 */
package com.syvaza.pcms.service.dao;

import com.syvaza.cache.data.CacheDataM;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.model.ServiceAssignmentDataM;
import com.syvaza.pcms.service.model.ServiceRequestDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.PropertiesUtil;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

import org.apache.log4j.Logger;

/**
 * Implements ServiceRequestDAO on top of ObjectDAO, whose inherited getConnection and
 * closeConnection helpers supply and release the JDBC resources used here. The class holds no
 * per-call state apart from the isBGProcess flag and the column-name arrays the clone methods
 * read.
 */
public class ServiceRequestDAOImpl extends ObjectDAO implements ServiceRequestDAO {
    /**
     * The field and the private helper method share the name logger. Calls written as
     * logger("debug", ...) go through the helper and honour isBGProcess, while logger.debug(...)
     * and logger.fatal(...) go straight to log4j, as the status update and the company-structure
     * queries do.
     */
    static Logger logger = Logger.getLogger(ServiceRequestDAOImpl.class);
    /**
     * Instance flag, false unless something sets it on this object. When true, the logger helper
     * prints to standard output, and every clone method swaps the pooled connection for a
     * DriverManager connection built from bgDBProps.
     */
    boolean isBGProcess = false;
    /**
     * Loaded once when the class loads. The clone methods read only the BG_DB_URL, BG_DB_USER and
     * BG_DB_PASSWORD keys from it, and only when isBGProcess is true.
     */
    private static PropertiesUtil bgDBProps = new PropertiesUtil("BGProcessDB.properties");

    /**
     * In background mode the status is ignored and every message, including an exception, is
     * printed with println, so an exception shows only its toString and no stack trace. Otherwise
     * only "debug" and "fatal" are recognised, and any other status string drops the message
     * without a trace.
     */
    private void logger(String status, Object print) {
        if (isBGProcess) {
            System.out.println(print);
        } else {
            if ("debug".equals(status)) {
                logger.debug(print);
            } else if ("fatal".equals(status)) {
                // The fatal branch casts print to Throwable, so callers must pass the caught
                // exception here; passing a String with "fatal" outside background mode would
                // throw ClassCastException from inside the logging call.
                logger.fatal("ERROR", (Throwable)print);
            }
        }
    }

    /**
     * Inserts each request in the vector together with its optional assignment, all on the
     * caller's connection. The method neither commits nor closes conn, so the transaction boundary
     * and cleanup belong to the caller, and a PCMSException from any row stops the loop with
     * earlier rows already inserted on that connection.
     */
    @Override
    public void saveTableSERVICE_REQUEST(Vector<ServiceRequestDataM> serviceVect, Connection conn) throws PCMSException {
        // A vector that Util.empty reports as empty makes the method return without drawing any
        // key or touching the connection.
        if (!Util.empty(serviceVect)) {
            Iterator<ServiceRequestDataM> iterator = serviceVect.iterator();

            while(iterator.hasNext()) {
                ServiceRequestDataM serviceM = iterator.next();
                // Null elements are skipped rather than rejected, and because assignM is derived
                // from serviceM, a null element also skips the assignment save below.
                if (serviceM != null) {
                    // A fresh key is drawn for each element through the key DAO, so any ID already
                    // set on the model is overwritten; the caller's object is changed in place and
                    // keeps the new ID after the call.
                    String keyID = PCMSDaoFactory.getKeyDAO().getKeySequence("SERVICE_REQ_ID_SEQ");
                    serviceM.setServiceReqID(keyID);
                    // The header row is written before the assignment so that the assignment saved
                    // next can refer to the request ID that was just set on serviceM.
                    this.createTableSERVICE_REQUEST(serviceM, conn);
                }

                // The assignment is read from the model only after the ID has been set, so
                // whatever the assignment DAO reads from its parent sees the new key.
                ServiceAssignmentDataM assignM = serviceM != null ? serviceM.getServiceAssignment() : null;
                if (assignM != null) {
                    // The same connection is passed on, so the assignment insert joins whatever
                    // transaction the caller has open for the header rows.
                    PCMSDaoFactory.getServiceAssignMentDAO().saveTableSERVICE_ASSIGNMENT(assignM, conn);
                }
            }

        }
    }

    /**
     * Writes one SERVICE_REQUEST row from the model using bind parameters. The caller supplies the
     * connection and has already set the request ID. Any failure, including a null model, is
     * logged and rethrown as PCMSException carrying only the localized message, so the original
     * stack trace survives only in the log.
     */
    private void createTableSERVICE_REQUEST(ServiceRequestDataM serviceM, Connection conn) throws PCMSException {
        PreparedStatement ps = null;

        try {
            try {
                StringBuilder SQL = new StringBuilder("");
                SQL.append(" INSERT INTO SERVICE_REQUEST ");
                SQL.append(" (SERVICE_REQ_ID,SERVICE_REQ_CODE,REQUEST_TYPE,OBJECTIVE_TYPE,REQUEST_BY,");
                SQL.append("  REQUEST_NAME,REQUEST_DATE,REQUEST_DESC,OWNER_ROLE,STATUS,");
                SQL.append("  URGENCY_TYPE,REMARK,CAUSE,ORGANIZE_ID,CREATE_BY,");
                SQL.append("  CREATE_DATE,UPDATE_BY,UPDATE_DATE)");
                // Eighteen columns but sixteen placeholders: CREATE_DATE and UPDATE_DATE take
                // SYSDATE on the database side. UPDATE_BY's placeholder therefore comes right
                // after CREATE_BY's, and the bind order below must follow this VALUES list rather
                // than the column list.
                SQL.append(" VALUES(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,? ,SYSDATE,?,SYSDATE)");
                logger("debug", new StringBuilder("SQL ").append(SQL).toString());
                ps = conn.prepareStatement(SQL.toString());
                // index advances after each bind, so inserting or removing a setter shifts every
                // later parameter; it finishes at 17 after binding the sixteenth value.
                int index = 1;
                ps.setString(index++, serviceM.getServiceReqID());
                ps.setString(index++, serviceM.getServiceReqCode());
                ps.setString(index++, serviceM.getRequestType());
                ps.setString(index++, serviceM.getObjectiveType());
                ps.setString(index++, serviceM.getRequestBy());
                ps.setString(index++, serviceM.getRequestName());
                ps.setTimestamp(index++, serviceM.getRequestDate());
                ps.setString(index++, serviceM.getRequestDesc());
                ps.setString(index++, serviceM.getOwnerRole());
                ps.setString(index++, serviceM.getStatus());
                ps.setString(index++, serviceM.getUrgencyType());
                ps.setString(index++, serviceM.getRemark());
                ps.setString(index++, serviceM.getCause());
                // Bound with setInt, so ORGANIZE_ID is always written as a number and cannot be
                // left null through this path.
                ps.setInt(index++, serviceM.getOrganizeID());
                ps.setString(index++, serviceM.getCreateBy());
                // Sixteenth placeholder; it sits between the two SYSDATE literals in the VALUES
                // clause.
                ps.setString(index++, serviceM.getUpdateBy());
                ps.executeUpdate();
            } catch (Exception e) {
                logger("fatal", e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        } finally {
            try {
                // Only the statement is closed here, because the connection belongs to the caller.
                // A failure while closing replaces any exception already thrown from the try
                // block.
                this.closeConnection(ps);
            } catch (Exception e1) {
                logger("fatal", e1);
                throw new PCMSException(e1.getLocalizedMessage());
            }

        }

    }

    /**
     * Returns HTML option elements, one per matching ASSET row, built from ASSET_CODE as the value
     * and ASSET_NO as the text. The connection is opened and released inside the method.
     * Exceptions are printed and rethrown unchanged rather than wrapped in PCMSException.
     */
    @Override
    public String getHtmlAssetNoList(String condition) throws Exception {
        // The schema prefix ends with a dot so it can be joined directly to the table name, giving
        // ERP_ONEWEB.ASSET.
        String schemaName = "ERP_ONEWEB.";
        StringBuilder sqlScript = new StringBuilder();
        sqlScript.append(" SELECT ASSET_NO, ASSET_CODE ");
        sqlScript.append(new StringBuilder(" FROM ").append(schemaName).append("ASSET ").toString());
        // condition is placed verbatim inside IN(...), so the caller must pass a ready SQL list
        // such as 'A1','A2' with its own quoting; it is not bound as a parameter.
        sqlScript.append(new StringBuilder(" WHERE ASSET_CODE in (").append(condition).append(")").toString());
        String dSql = String.valueOf(sqlScript);
        logger("debug", new StringBuilder("SQL >> ").append(dSql).toString());
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";

        try {
            conn = this.getConnection("jdbc/application");
            ps = conn.prepareStatement(dSql);
            rs = ps.executeQuery();

            // Rows are appended in whatever order the database returns them, since the query has
            // no ORDER BY.
            while(rs.next()) {
                String code = rs.getString("ASSET_CODE");
                String no = rs.getString("ASSET_NO");
                // Example: a row with ASSET_CODE A1 and ASSET_NO 100 appends <option value='A1'
                // >100</option>. A null column is appended as the text null.
                result = new StringBuilder(String.valueOf(result)).append("<option value='").append(code).append("' >").append(no).append("</option>").toString();
            }

            // With no matching rows the loop never runs and the empty string set above is
            // returned.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Cleanup errors are only printed, so they never mask the returned HTML or the
                // exception rethrown above.
                this.closeConnection(conn, rs, ps);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads a short form of the listed requests: ID, code, objective type, organize ID, request
     * name and request type only, with every other model field left at its default. Returns an
     * empty vector when nothing matches, and wraps any failure in PCMSException.
     */
    @Override
    public Vector<ServiceRequestDataM> loadServiceRequest(String serviceReqIDList) throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ServiceRequestDataM serviceRequestDataM = null;
        Vector<ServiceRequestDataM> vtDataM = new Vector();

        try {
            try {
                String tempID = serviceReqIDList;
                // Pipe-separated IDs are turned into a comma list, so "101|102|103" becomes
                // "101,102,103". indexOf must be above zero, so a string that starts with a pipe
                // is passed through unchanged.
                if (serviceReqIDList != null && serviceReqIDList.indexOf("|") > 0) {
                    tempID = serviceReqIDList.replaceAll("\\|", ",");
                }

                logger("debug", new StringBuilder("serviceReqID = ").append(tempID).toString());
                conn = this.getConnection("jdbc/application");
                StringBuilder sql = new StringBuilder();
                sql.append(" SELECT SERVICE_REQ_CODE,SERVICE_REQ_ID,OBJECTIVE_TYPE,ORGANIZE_ID, ");
                sql.append(" REQUEST_NAME,REQUEST_TYPE ");
                sql.append(" FROM SERVICE_REQUEST ");
                // The ID list is placed verbatim inside IN(...), so it must already be valid SQL
                // list text; a null argument is appended as the word null.
                sql.append(new StringBuilder(" WHERE SERVICE_REQ_ID IN(").append(tempID).append(") ").toString());
                String dSql = String.valueOf(sql);
                logger("debug", new StringBuilder("dSql = ").append(dSql).toString());
                ps = conn.prepareStatement(dSql);

                // The add sits in the for-update clause, so each row's model is appended only
                // after all six setters in the body have run, and a new object is created for
                // every row.
                for(rs = ps.executeQuery(); rs.next(); vtDataM.add(serviceRequestDataM)) {
                    serviceRequestDataM = new ServiceRequestDataM();
                    serviceRequestDataM.setServiceReqID(rs.getString("SERVICE_REQ_ID"));
                    serviceRequestDataM.setServiceReqCode(rs.getString("SERVICE_REQ_CODE"));
                    // getInt returns 0 for a SQL NULL ORGANIZE_ID, so a missing organize ID cannot
                    // be told apart from zero in the result.
                    serviceRequestDataM.setOrganizeID(rs.getInt("ORGANIZE_ID"));
                    serviceRequestDataM.setRequestName(rs.getString("REQUEST_NAME"));
                    serviceRequestDataM.setRequestType(rs.getString("REQUEST_TYPE"));
                    serviceRequestDataM.setObjectiveType(rs.getString("OBJECTIVE_TYPE"));
                }
            } catch (Exception e) {
                logger("fatal", e);
                throw new PCMSException(e.getLocalizedMessage());
            }

            // The return sits inside the outer try, so the finally block still closes the
            // connection, result set and statement before the vector reaches the caller.
            return vtDataM;
        } finally {
            try {
                this.closeConnection(conn, rs, ps);
            } catch (Exception e1) {
                // A close failure is rethrown as PCMSException, which discards the vector that was
                // about to be returned.
                logger("fatal", e1);
                throw new PCMSException(e1.getLocalizedMessage());
            }

        }
    }

    /**
     * Column order for the SERVICE_REQUEST copy. The same array feeds both renderFields for the
     * INSERT column list and generateServiceReqFields for the SELECT list, so the two stay aligned
     * by position; any name added here must exist in the source and target table alike.
     */
    private String[] serviceReqField = new String[]{"SERVICE_REQ_ID", "SERVICE_REQ_CODE", "REQUEST_CHANNEL", "REQUEST_TYPE", "OBJECTIVE_TYPE", "REQUEST_BY", "REQUEST_NAME", "REQUEST_DATE", "REQUEST_DESC", "OWNER_ROLE", "OWNER_BY", "DOCUMENT_NO", "WORKING_DAY", "STATUS", "URGENCY_TYPE", "REMARK", "CAUSE", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE", "TAX_YEAR", "BUDGET_YEAR", "RECEIVE_TAX", "ESTIMATE_DATE", "DISTRIBUTE_BY", "UNPAID_NO", "CONTRACT_TYPE", "CONTRACT_ACTION_TYPE", "EXT_DOCUMENT_NO", "REQUEST_DOCUMENT_NO", "CLOSED_DATE", "FOLLOW_TYPE", "RECEIVE_PROPERTY_DATE", "RECORD_PROPERTY_DATE", "APPEAL_DATE", "DOCUMENT_DATE", "STATUS_DATE", "INSURE_TYPE", "START_DATE", "REFER_ASSIGN_ID"};
    /**
     * Column order for the SERVICE_MAPPING_ASSET copies. The application, lawsuit, project and
     * asset clones reuse it only for the INSERT column list and write their own SELECT lists,
     * which must follow this order.
     */
    private String[] serviceMapAssetField = new String[]{"ASSET_CODE", "SERVICE_REQ_ID", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE"};
    /**
     * Column order for copying SERVICE_DOCUMENT rows onto the new request; SERVICE_DOC_ID is
     * replaced by a fresh sequence value for each copied row.
     */
    private String[] serviceDocField = new String[]{"SERVICE_DOC_ID", "SERVICE_REQ_ID", "DOCUMENT_TYPE", "DOCUMENT_NAME", "DOCUMENT_NO", "ASSET_CODE", "DOCUMENT_DATE", "DOCUMENT_PATH", "REQUEST_NUM", "RECEIVE_NUM", "SHARED_TYPE", "REMARK", "RECEIPT_DATE", "RECEIPT_BY", "OWNER_ROLE", "OWNER_BY", "STATUS", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE", "DOCUMENT_SEQ", "EXPIRED_DATE", "BUILDING", "PLAN_DATE", "MAINTAIN_DATE", "PLAN_TYPE", "EFFECTIVE_DATE"};
    /**
     * Column order for copying SERVICE_RENOVATE rows; only cloneServiceByAsset uses it, and
     * SERVICE_RENOVATE_ID gets a new sequence value per row.
     */
    private String[] serviceRenovateField = new String[]{"SERVICE_RENOVATE_ID", "SERVICE_REQ_ID", "RENOVATE_TYPE", "RENOVATE_DETAIL", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE"};
    /**
     * Column order for copying SERVICE_DESCRIPTION rows. It has no key column of its own, so the
     * copied rows differ from the source only by SERVICE_REQ_ID and the audit columns.
     */
    private String[] serviceDescField = new String[]{"SERVICE_REQ_ID", "DESCRIPTION", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE"};
    /**
     * Column order for copying the one selected SERVICE_ASSIGNMENT row. Request-level columns such
     * as REQUEST_TYPE and STATUS are copied unchanged, because the overrides in
     * generateServiceReqFields apply only to the SERVICE_REQUEST table.
     */
    private String[] serviceAssignField = new String[]{"SERVICE_ASSIGN_ID", "SERVICE_REQ_ID", "REQUEST_TYPE", "OBJECTIVE_TYPE", "URGENCY_TYPE", "ASSIGN_SEQ", "SERVICE_NAME", "ASSET_CODE", "ASSIGN_DATE", "ASSIGN_BY", "ASSIGN_ROLE", "START_DATE", "FINISH_DATE", "IS_MAIN", "CONDITION", "REMARK", "ORGANIZE_ID", "CREATE_BY", "CREATE_DATE", "UPDATE_BY", "UPDATE_DATE", "STATUS", "MECHANIC_NUM", "WORKER_NUM", "ASSIGN_FROM", "SERVICE_REQ_CODE", "REF_SERVICE_REQ_ID"};

    /**
     * Joins the names with commas and no spaces, so {"A","B","C"} gives "A,B,C". An empty array
     * gives an empty string, and a null array throws NullPointerException.
     */
    private String renderFields(String[] fields) {
        StringBuilder sqlScript = new StringBuilder();
        String[] ss = fields;
        int length = fields.length;

        for(int i = 0; i < length; ++i) {
            String field = ss[i];
            // The separator is added before every name except the first, by testing whether
            // anything has been written yet, so no trailing comma is left to trim.
            if (sqlScript.length() > 0) {
                sqlScript.append(",");
            }

            sqlScript.append(field);
        }

        return String.valueOf(sqlScript);
    }

    // Builds the SELECT list used to copy a row, substituting sequences, fixed values and audit columns
    private String generateServiceReqFields(String tableName, String[] fields, String loginId, String servReqType, String servObjType, String servStatus, String assignedId) {
        // Example with serviceMapAssetField and loginId System:
        // ASSET_CODE,SERVICE_REQ_ID_SEQ.CURRVAL,ORGANIZE_ID,'System',sysdate,'System',sysdate.
        // Columns with no special rule are copied by name from the source row, and the output has
        // exactly one expression per input field, in the same order.
        StringBuilder sqlScript = new StringBuilder();
        String[] ss = fields;
        int length = fields.length;

        for(int i = 0; i < length; ++i) {
            String field = ss[i];
            if (sqlScript.length() > 0) {
                sqlScript.append(",");
            }

            // This branch is tested first and for every table, so any copied row points at the
            // request ID drawn by the earlier NEXTVAL on the same session rather than at the
            // source request.
            if ("SERVICE_REQ_ID".equals(field)) {
                sqlScript.append("SERVICE_REQ_ID_SEQ.CURRVAL");
            } else if ("SERVICE_REQUEST".equals(tableName) && "REQUEST_TYPE".equals(field)) {
                sqlScript.append(new StringBuilder("'").append(servReqType).append("'").toString());
            } else if ("SERVICE_REQUEST".equals(tableName) && "OBJECTIVE_TYPE".equals(field)) {
                sqlScript.append(new StringBuilder("'").append(servObjType).append("'").toString());
            } else if ("SERVICE_REQUEST".equals(tableName) && "STATUS".equals(field)) {
                sqlScript.append(new StringBuilder("'").append(servStatus).append("'").toString());
            } else if ("SERVICE_REQUEST".equals(tableName) && "REFER_ASSIGN_ID".equals(field)) {
                // assignedId is written unquoted, so it must be numeric text; it becomes the
                // REFER_ASSIGN_ID of the new request.
                sqlScript.append(assignedId);
            } else if ("SERVICE_REQUEST".equals(tableName) && "REQUEST_DATE".equals(field)) {
                // Scalar subquery taking the request date from the chosen assignment. If no
                // assignment matches, Oracle yields NULL; if more than one matches, Oracle raises
                // an error and the clone rolls back.
                sqlScript.append("(SELECT SERVICE_ASSIGNMENT.ASSIGN_DATE ").append(" FROM SERVICE_ASSIGNMENT ").append(new StringBuilder(" WHERE SERVICE_ASSIGNMENT.SERVICE_ASSIGN_ID=").append(assignedId).append(")").toString());
            } else if ("SERVICE_DOC_ID".equals(field)) {
                // NEXTVAL is evaluated per inserted row, so each copied document gets its own new
                // ID, while CURRVAL for the request ID stays the same across all rows of the
                // statement.
                sqlScript.append("SERVICE_DOC_ID_SEQ.NEXTVAL");
            } else if ("SERVICE_RENOVATE_ID".equals(field)) {
                sqlScript.append("SERVICE_RENOVATE_ID_SEQ.NEXTVAL");
            } else if ("SERVICE_ASSIGN_ID".equals(field)) {
                sqlScript.append("SERVICE_ASSIGN_ID_SEQ.NEXTVAL");
            } else if (!"CREATE_BY".equals(field) && !"UPDATE_BY".equals(field)) {
                if (!"CREATE_DATE".equals(field) && !"UPDATE_DATE".equals(field)) {
                    sqlScript.append(field);
                } else {
                    // sysdate is evaluated by the database when the INSERT runs, not in Java.
                    sqlScript.append("sysdate");
                }
            } else {
                // For example, a loginId of System writes the literal 'System' into both CREATE_BY
                // and UPDATE_BY.
                sqlScript.append(new StringBuilder("'").append(loginId).append("'").toString());
            }
        }

        return String.valueOf(sqlScript);
    }

    /**
     * Runs an asset query on the caller's connection and returns one map per row with ASSET_CODE,
     * ASSET_NO and AREA as strings. The query must select those three column labels. The statement
     * and result set are closed here, but the connection is left open for the caller's remaining
     * inserts.
     */
    protected Vector<HashMap<String, String>> getAssetResult(StringBuilder sqlScript, Connection conn) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Vector<HashMap<String, String>> vResult = new Vector();

        try {
            logger("debug", new StringBuilder("Asset Result. ").append(String.valueOf(sqlScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlScript));
            rs = ps.executeQuery();

            while(rs.next()) {
                HashMap<String, String> dataMap = new HashMap();
                // The map is added before it is filled; since the vector holds the same object,
                // the entries put afterwards still appear in the result.
                vResult.add(dataMap);
                dataMap.put("ASSET_CODE", rs.getString("ASSET_CODE"));
                // A null ASSET_NO becomes an empty string, so the gauge insert that later quotes
                // it writes '' rather than the text null.
                dataMap.put("ASSET_NO", rs.getObject("ASSET_NO") == null ? "" : rs.getString("ASSET_NO"));
                // A null AREA, as from the LEFT JOIN when no ASSET_PRICE row exists, becomes "0".
                // Otherwise the area is read with getInt and written back as its integer text.
                dataMap.put("AREA", rs.getObject("AREA") == null ? "0" : String.valueOf(rs.getInt("AREA")));
            }

            return vResult;
        } finally {
            // The statement is closed before the result set it produced; both closes run only when
            // the object was created.
            if (ps != null) {
                ps.close();
            }

            if (rs != null) {
                rs.close();
            }

        }
    }

    /**
     * Clones a whole service request by passing "%" as the asset filter, so every mapped asset,
     * shared document and gauge row is included.
     */
    @Override
    public boolean cloneService(String schema, String reqId, String assignedId, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        // With "%" the LIKE filters match any non-null ASSET_CODE, so source rows whose ASSET_CODE
        // is null are still left out of the mapping and document copies.
        return this.cloneServiceByAsset(schema, reqId, assignedId, "%", servReqType, servObjType, servStatus, gaugeType, isGaugeChange);
    }

    /**
     * Copies an existing service request into a new one: the header with new type, objective and
     * status, then the asset mappings, shared documents, renovations, descriptions and the one
     * chosen assignment, then gauge rows for the matching assets. assetCode is used as a LIKE
     * pattern, so it can be an exact code or contain % and _ wildcards. Returns true once every
     * statement has run; any failure triggers a rollback and is rethrown.
     */
    @Override
    public boolean cloneServiceByAsset(String schema, String reqId, String assignedId, String assetCode, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        this.logger("debug", "Clone ServiceReq2ServiceReq");
        // The same fixed login ID is written into every CREATE_BY and UPDATE_BY that this clone
        // fills.
        String loginID = "System";
        StringBuilder sqlScript = new StringBuilder();
        // Draws the new request ID. It runs first on the connection so that
        // SERVICE_REQ_ID_SEQ.CURRVAL in every later statement refers to this value; Oracle keeps
        // CURRVAL per session, so all statements must share this connection.
        sqlScript.append("Select SERVICE_REQ_ID_SEQ.NEXTVAL From DUAL");
        StringBuilder sqlServReqScript = new StringBuilder();
        // Selects from the source request by reqId, placed unquoted. SERVICE_REQ_CODE is not
        // special-cased in generateServiceReqFields, so the copy keeps the source request's code,
        // while the ID, type, objective, status, REFER_ASSIGN_ID, REQUEST_DATE and audit columns
        // are replaced.
        sqlServReqScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_REQUEST(").append(this.renderFields(this.serviceReqField)).append(") ").toString()).append(new StringBuilder(" SELECT ").append(this.generateServiceReqFields("SERVICE_REQUEST", this.serviceReqField, loginID, servReqType, servObjType, servStatus, assignedId)).append(" FROM ").append(schema).append("SERVICE_REQUEST WHERE SERVICE_REQ_ID=").append(reqId).toString());
        StringBuilder sqlServMapAssetScript = new StringBuilder();
        // Only mappings whose ASSET_CODE matches the pattern are copied; for example, a pattern of
        // A1% copies A1 and A10 but not B1.
        sqlServMapAssetScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_MAPPING_ASSET(").append(this.renderFields(this.serviceMapAssetField)).append(") ").toString()).append(new StringBuilder(" SELECT ").append(this.generateServiceReqFields("SERVICE_MAPPING_ASSET", this.serviceMapAssetField, loginID, servReqType, servObjType, servStatus, assignedId)).append(" FROM ").append(schema).append("SERVICE_MAPPING_ASSET WHERE SERVICE_REQ_ID=").append(reqId).append(" AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServDocScript = new StringBuilder();
        // Only documents marked SHARED_TYPE 'Y' and matching the asset pattern are copied, each
        // with a fresh SERVICE_DOC_ID.
        sqlServDocScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_DOCUMENT(").append(this.renderFields(this.serviceDocField)).append(") ").toString()).append(new StringBuilder(" SELECT ").append(this.generateServiceReqFields("SERVICE_DOCUMENT", this.serviceDocField, loginID, servReqType, servObjType, servStatus, assignedId)).append(" FROM ").append(schema).append("SERVICE_DOCUMENT WHERE SERVICE_REQ_ID=").append(reqId).append(" AND SHARED_TYPE='Y' AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServRenovateScript = new StringBuilder();
        sqlServRenovateScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_RENOVATE(").append(this.renderFields(this.serviceRenovateField)).append(") ").toString()).append(new StringBuilder(" SELECT ").append(this.generateServiceReqFields("SERVICE_RENOVATE", this.serviceRenovateField, loginID, servReqType, servObjType, servStatus, assignedId)).append(" FROM ").append(schema).append("SERVICE_RENOVATE WHERE SERVICE_REQ_ID=").append(reqId).toString());
        StringBuilder sqlServDescScript = new StringBuilder();
        sqlServDescScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_DESCRIPTION(").append(this.renderFields(this.serviceDescField)).append(") ").toString()).append(new StringBuilder(" SELECT ").append(this.generateServiceReqFields("SERVICE_DESCRIPTION", this.serviceDescField, loginID, servReqType, servObjType, servStatus, assignedId)).append(" FROM ").append(schema).append("SERVICE_DESCRIPTION WHERE SERVICE_REQ_ID=").append(reqId).toString());
        StringBuilder sqlServAssignScript = new StringBuilder();
        // Restricted to the single assignment assignedId, and both IDs are placed unquoted. The
        // copy gets a new SERVICE_ASSIGN_ID but keeps its own REQUEST_TYPE, OBJECTIVE_TYPE and
        // STATUS.
        sqlServAssignScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_ASSIGNMENT(").append(this.renderFields(this.serviceAssignField)).append(") ").toString()).append(new StringBuilder(" SELECT ").append(this.generateServiceReqFields("SERVICE_ASSIGNMENT", this.serviceAssignField, loginID, servReqType, servObjType, servStatus, assignedId)).append(" FROM ").append(schema).append("SERVICE_ASSIGNMENT WHERE SERVICE_REQ_ID=").append(reqId).append(" AND SERVICE_ASSIGN_ID=").append(assignedId).toString());
        StringBuilder sqlServGaugeDescScript = new StringBuilder();
        // One description row per clone, keyed only by the new request ID. The other descriptive
        // columns are null, ORGANIZE_ID is 0 and the audit columns use the login ID and sysdate.
        sqlServGaugeDescScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE_DESCRIPTION(").append("SERVICE_REQ_ID").append(",BEGIN_DATE, FINISH_DATE, SCALE, REMARK, CAUSE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        sqlServGaugeDescScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL,null,null,null,null,null,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServGaugeDescScript.append(" FROM DUAL ");
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            // The pooled connection is taken first and, in background mode, replaced by the direct
            // one; all later statements and the rollback use whichever connection is held in conn.
            conn = this.getConnection("jdbc/application");
            // Background runs bypass the container pool and connect directly
            if (this.isBGProcess) {
                DriverManager.registerDriver(new OracleDriver());
                conn = DriverManager.getConnection(bgDBProps.getProperty("BG_DB_URL"), bgDBProps.getProperty("BG_DB_USER"), bgDBProps.getProperty("BG_DB_PASSWORD"));
            }

            // The numbered log labels follow the execution order; the same labels are reused
            // across the clone methods so their logs line up.
            this.logger("debug", new StringBuilder("Script 1. ").append(String.valueOf(sqlScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 2. ").append(String.valueOf(sqlServReqScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServReqScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 3. ").append(String.valueOf(sqlServMapAssetScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServMapAssetScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 4. ").append(String.valueOf(sqlServDocScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServDocScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 5. ").append(String.valueOf(sqlServRenovateScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServRenovateScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 6. ").append(String.valueOf(sqlServDescScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServDescScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 7. ").append(String.valueOf(sqlServAssignScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServAssignScript));
            ps.execute();
            StringBuilder rsAssetScript = new StringBuilder();
            // DISTINCT collapses duplicate mappings, but an asset with several ASSET_PRICE rows of
            // different AREA still appears once per distinct area and so gets one gauge row for
            // each.
            rsAssetScript.append(" SELECT distinct ASSET.ASSET_CODE, ASSET.ASSET_NO, ASSET_PRICE.AREA ");
            rsAssetScript.append(new StringBuilder(" FROM ").append(schema).append("SERVICE_MAPPING_ASSET ").toString()).append(new StringBuilder(" INNER JOIN ").append(schema).append("ASSET ON SERVICE_MAPPING_ASSET.ASSET_CODE=ASSET.ASSET_CODE ").toString()).append(new StringBuilder(" LEFT JOIN ").append(schema).append("ASSET_PRICE ON ASSET_PRICE.ASSET_CODE=ASSET.ASSET_CODE ").toString());
            // reqId is quoted here while the copy statements above use it unquoted. The filter
            // reads the source request's mappings, which match the rows just copied for the same
            // pattern.
            rsAssetScript.append(new StringBuilder(" WHERE SERVICE_MAPPING_ASSET.SERVICE_REQ_ID='").append(reqId).append("' AND SERVICE_MAPPING_ASSET.ASSET_CODE like '").append(assetCode).append("' ").toString());
            // Runs on the same connection as the inserts, so the statements above must already
            // have been executed on it before this query.
            Vector<HashMap<String, String>> vResult = this.getAssetResult(rsAssetScript, conn);
            Iterator<HashMap<String, String>> iterator = vResult.iterator();

            // Zero matching assets means no SERVICE_GAUGE rows; the description insert below still
            // runs.
            while(iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                StringBuilder sqlServGaugeScript = new StringBuilder();
                sqlServGaugeScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(",ASSET_CODE, ASSET_NO, AREA_OLD").append(",GAUGE_TYPE, IS_CHANGE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE ").toString());
                // Each gauge row takes the new request ID through CURRVAL and a fresh gauge ID
                // through NEXTVAL. AREA_OLD receives the area text quoted, for example '0' when no
                // price row existed, and IS_CHANGE is 'Y' or 'N' from isGaugeChange.
                sqlServGaugeScript.append(") VALUES (").append("SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.NEXTVAL").append(new StringBuilder(",'").append(hashMap.get("ASSET_CODE")).append("','").append(hashMap.get("ASSET_NO")).append("','").append(hashMap.get("AREA")).append("'").toString()).append(new StringBuilder(",'").append(gaugeType).append("', '").append(isGaugeChange ? "Y" : "N").append("'").toString()).append(new StringBuilder(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
                sqlServGaugeScript.append(")");
                this.logger("debug", new StringBuilder("Script 8. ").append(String.valueOf(sqlServGaugeScript)).toString());
                ps = conn.prepareStatement(String.valueOf(sqlServGaugeScript));
                ps.execute();
            }

            // Runs last so that it follows every gauge insert of this clone on the same session.
            this.logger("debug", new StringBuilder("Script 9. ").append(String.valueOf(sqlServGaugeDescScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServGaugeDescScript));
            ps.execute();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // conn is null only if getConnection itself failed, in which case there is nothing to
            // roll back and the original exception is rethrown.
            if (conn != null) {
                conn.rollback();
            }

            throw e;
        } finally {
            try {
                // closeConnection receives the connection and only the last statement assigned to
                // ps; cleanup errors are printed and do not replace the method's result or
                // exception.
                this.closeConnection(conn, ps);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clones an application with "%" as the asset filter, which includes every asset of the
     * application that has a non-null code.
     */
    @Override
    public boolean cloneApplication(String schema, String appId, String assignedId, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        // Delegates to cloneApplicationByAsset with the same arguments plus the wildcard pattern.
        return this.cloneApplicationByAsset(schema, appId, assignedId, "%", servReqType, servObjType, servStatus, gaugeType, isGaugeChange);
    }

    /**
     * Builds a new service request from an application form and its assets, shared documents and
     * one assignment, then gauge rows for the matching assets. There are no renovation or
     * description copies here, so the log labels jump from 4 to 7. The method commits before
     * returning true, and on failure rolls back and rethrows.
     */
    @Override
    public boolean cloneApplicationByAsset(String schema, String appId, String assignedId, String assetCode, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        logger("debug", "Clone Application2ServiceReq");
        String loginID = "System";
        StringBuilder sqlScript = new StringBuilder();
        sqlScript.append("Select SERVICE_REQ_ID_SEQ.NEXTVAL From DUAL");
        StringBuilder sqlServReqScript = new StringBuilder();
        sqlServReqScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_REQUEST(").append("SERVICE_REQ_ID").append(",SERVICE_REQ_CODE").append(",REQUEST_TYPE").append(",OBJECTIVE_TYPE").append(",STATUS").append(",REQUEST_BY,REQUEST_NAME").append(",REFER_ASSIGN_ID,REQUEST_DATE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // Both SERVICE_REQ_ID and SERVICE_REQ_CODE get the new sequence value, so the new
        // request's code equals its ID. REFER_ASSIGN_ID is written as quoted text, and
        // REQUEST_DATE comes from the application assignment, or NULL when none matches.
        sqlServReqScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL,SERVICE_REQ_ID_SEQ.CURRVAL,'").append(servReqType).append("'").append(",'").append(servObjType).append("'").append(",'").append(servStatus).append("'").append(",REQUEST_BY,REQUEST_NAME").append(",'").append(assignedId).append("'").append(",(SELECT APPLICATION_ASSIGNMENT.ASSIGN_DATE FROM APPLICATION_ASSIGNMENT WHERE APPLICATION_ASSIGNMENT.APP_ASSIGNMENT_ID=").append(assignedId).append(")").append(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        // One header row is inserted for each APPLICATION_FORM row with the given appId; if there
        // is none, no header is created and the later child inserts still use CURRVAL.
        sqlServReqScript.append(new StringBuilder(" FROM ").append(schema).append("APPLICATION_FORM ").toString());
        sqlServReqScript.append(new StringBuilder(" WHERE APPLICATION_ID=").append(appId).toString());
        StringBuilder sqlServMapAssetScript = new StringBuilder();
        // Unlike the other copies, the mapping rows keep the source's ORGANIZE_ID and audit values
        // instead of 0, the login ID and sysdate.
        sqlServMapAssetScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_MAPPING_ASSET(").append(this.renderFields(this.serviceMapAssetField)).append(") ").toString()).append(new StringBuilder(" SELECT ASSET_CODE,SERVICE_REQ_ID_SEQ.CURRVAL,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE FROM ").append(schema).append("APPLICATION_ASSET WHERE APPLICATION_ID=").append(appId).append(" AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServDocScript = new StringBuilder();
        sqlServDocScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_DOCUMENT(").append("SERVICE_DOC_ID,SERVICE_REQ_ID").append(",ASSET_CODE, DOCUMENT_DATE,DOCUMENT_NAME,DOCUMENT_NO,DOCUMENT_PATH,DOCUMENT_SEQ,DOCUMENT_TYPE").append(",EFFECTIVE_DATE,EXPIRED_DATE").append(",OWNER_ROLE, RECEIPT_BY,RECEIPT_DATE,REMARK").append(",SHARED_TYPE,STATUS").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // Columns are mapped by position: the application document's START_DATE and FINISH_DATE
        // fill EFFECTIVE_DATE and EXPIRED_DATE, and ORGANIZE_ID is set to 0.
        sqlServDocScript.append(new StringBuilder(" SELECT SERVICE_DOC_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL,ASSET_CODE, DOCUMENT_DATE,DOCUMENT_NAME,DOCUMENT_NO,DOCUMENT_PATH,DOCUMENT_SEQ,DOCUMENT_TYPE,START_DATE,FINISH_DATE,OWNER_ROLE, RECEIPT_BY,RECEIPT_DATE,REMARK,SHARED_TYPE,STATUS,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServDocScript.append(new StringBuilder(" FROM ").append(schema).append("APPLICATION_DOCUMENT ").toString());
        sqlServDocScript.append(new StringBuilder(" WHERE APPLICATION_ID=").append(appId).append(" AND SHARED_TYPE='Y' AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServAssignScript = new StringBuilder();
        sqlServAssignScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_ASSIGNMENT(").append("SERVICE_ASSIGN_ID,SERVICE_REQ_ID").append(",ASSET_CODE,ASSIGN_BY,ASSIGN_DATE,ASSIGN_ROLE,ASSIGN_SEQ").append(",CONDITION, START_DATE,FINISH_DATE ,IS_MAIN,MECHANIC_NUM").append(",REQUEST_TYPE,OBJECTIVE_TYPE,REMARK").append(",SERVICE_NAME,SERVICE_REQ_CODE,STATUS").append(",URGENCY_TYPE,WORKER_NUM").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        sqlServAssignScript.append(new StringBuilder(" SELECT SERVICE_ASSIGN_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL,ASSET_CODE,ASSIGN_BY,ASSIGN_DATE,ASSIGN_ROLE,ASSIGN_SEQ,CONDITION, START_DATE,FINISH_DATE ,IS_MAIN,MECHANIC_NUM,REQUEST_TYPE,OBJECTIVE_TYPE,REMARK,SERVICE_NAME,SERVICE_REQ_CODE,STATUS,URGENCY_TYPE,WORKER_NUM,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServAssignScript.append(new StringBuilder(" FROM ").append(schema).append("APPLICATION_ASSIGNMENT ").toString());
        // Filters by application, by the assignment ID and by the asset pattern, so with a
        // specific asset only assignment rows for matching asset codes are copied.
        sqlServAssignScript.append(new StringBuilder(" WHERE APPLICATION_ID=").append(appId).append(" AND APP_ASSIGNMENT_ID=").append(assignedId).append(" AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServGaugeDescScript = new StringBuilder();
        sqlServGaugeDescScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE_DESCRIPTION(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(",BEGIN_DATE, FINISH_DATE, SCALE, REMARK, CAUSE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // SERVICE_GAUGE_ID_SEQ.CURRVAL takes the ID of the last gauge row inserted on this
        // session. If the loop inserted none and the session has not drawn that sequence before,
        // Oracle rejects CURRVAL and the whole clone rolls back.
        sqlServGaugeDescScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.CURRVAL,null, null, null, null, null,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServGaugeDescScript.append(" FROM DUAL ");
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = this.getConnection("jdbc/application");
            if (this.isBGProcess) {
                DriverManager.registerDriver(new OracleDriver());
                conn = DriverManager.getConnection(bgDBProps.getProperty("BG_DB_URL"), bgDBProps.getProperty("BG_DB_USER"), bgDBProps.getProperty("BG_DB_PASSWORD"));
            }

            this.logger("debug", new StringBuilder("Script 1. ").append(String.valueOf(sqlScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 2. ").append(String.valueOf(sqlServReqScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServReqScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 3. ").append(String.valueOf(sqlServMapAssetScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServMapAssetScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 4. ").append(String.valueOf(sqlServDocScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServDocScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 7. ").append(String.valueOf(sqlServAssignScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServAssignScript));
            ps.execute();
            StringBuilder rsAssetScript = new StringBuilder();
            rsAssetScript.append(" SELECT distinct ASSET.ASSET_CODE, ASSET.ASSET_NO, ASSET_PRICE.AREA ");
            // Reads assets from the application's asset list rather than from the mappings just
            // inserted, using the same pattern, so both sets cover the same asset codes.
            rsAssetScript.append(new StringBuilder(" FROM ").append(schema).append("APPLICATION_ASSET ").toString()).append(new StringBuilder(" INNER JOIN ").append(schema).append("ASSET ON APPLICATION_ASSET.ASSET_CODE=ASSET.ASSET_CODE ").toString()).append(new StringBuilder(" LEFT JOIN ").append(schema).append("ASSET_PRICE ON ASSET_PRICE.ASSET_CODE=ASSET.ASSET_CODE ").toString());
            rsAssetScript.append(new StringBuilder(" WHERE APPLICATION_ASSET.APPLICATION_ID=").append(appId).append(" AND APPLICATION_ASSET.ASSET_CODE like '").append(assetCode).append("'").toString());
            Vector<HashMap<String, String>> vResult = this.getAssetResult(rsAssetScript, conn);
            Iterator<HashMap<String, String>> iterator = vResult.iterator();

            while(iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                StringBuilder sqlServGaugeScript = new StringBuilder();
                sqlServGaugeScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(",ASSET_CODE, ASSET_NO, AREA_OLD").append(",GAUGE_TYPE, IS_CHANGE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE ").toString());
                sqlServGaugeScript.append(") VALUES (").append("SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.NEXTVAL").append(new StringBuilder(",'").append(hashMap.get("ASSET_CODE")).append("','").append(hashMap.get("ASSET_NO")).append("','").append(hashMap.get("AREA")).append("'").toString()).append(new StringBuilder(",'").append(gaugeType).append("', '").append(isGaugeChange ? "Y" : "N").append("'").toString()).append(new StringBuilder(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
                sqlServGaugeScript.append(")");
                this.logger("debug", new StringBuilder("Script 8. ").append(String.valueOf(sqlServGaugeScript)).toString());
                ps = conn.prepareStatement(String.valueOf(sqlServGaugeScript));
                ps.execute();
            }

            this.logger("debug", new StringBuilder("Script 9. ").append(String.valueOf(sqlServGaugeDescScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServGaugeDescScript));
            ps.execute();
            // The commit comes after the description insert, so the header, children and gauge
            // rows are committed as one unit, with nothing committed before this point.
            conn.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.rollback();
            }

            throw e;
        } finally {
            try {
                // closeConnection is followed by direct close calls on the same objects; any
                // exception from these calls is only printed.
                this.closeConnection(conn, ps);
                ps.close();
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a new service request from a lawsuit. It copies the lawsuit's asset mappings, its
     * shared documents and the assignment items of one lawsuit assignment, then adds gauge rows
     * for every asset mapped to the lawsuit. There is no asset filter variant. Commits before
     * returning true; on failure it rolls back and rethrows.
     */
    @Override
    public boolean cloneLawsuit(String schema, String lawId, String assignedId, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        logger("debug", "Clone Lawsuit2ServiceReq");
        String loginID = "System";
        StringBuilder sqlScript = new StringBuilder();
        sqlScript.append("Select SERVICE_REQ_ID_SEQ.NEXTVAL From DUAL");
        StringBuilder sqlServReqScript = new StringBuilder();
        // The header has no REQUEST_BY or REQUEST_NAME columns here, so those stay empty on the
        // new request; the code again equals the new ID.
        sqlServReqScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_REQUEST(").append("SERVICE_REQ_ID").append(",SERVICE_REQ_CODE").append(",REQUEST_TYPE").append(",OBJECTIVE_TYPE").append(",STATUS").append(",REFER_ASSIGN_ID,REQUEST_DATE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        sqlServReqScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL,SERVICE_REQ_ID_SEQ.CURRVAL,'").append(servReqType).append("'").append(",'").append(servObjType).append("'").append(",'").append(servStatus).append("'").append(",'").append(assignedId).append("'").append(",(SELECT LAWSUIT_ASSIGNMENT.ASSIGN_DATE FROM LAWSUIT_ASSIGNMENT WHERE LAWSUIT_ASSIGNMENT.LAWSUIT_ASSIGN_ID=").append(assignedId).append(")").append(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServReqScript.append(new StringBuilder(" FROM ").append(schema).append("LAWSUIT ").toString());
        sqlServReqScript.append(new StringBuilder(" WHERE LAWSUIT_ID=").append(lawId).toString());
        StringBuilder sqlServMapAssetScript = new StringBuilder();
        // Every mapping of the lawsuit is copied with its own ORGANIZE_ID and audit values.
        sqlServMapAssetScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_MAPPING_ASSET(").append(this.renderFields(this.serviceMapAssetField)).append(") ").toString()).append(new StringBuilder(" SELECT ASSET_CODE,SERVICE_REQ_ID_SEQ.CURRVAL,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE FROM ").append(schema).append("LAWSUIT_MAPPING_ASSET WHERE LAWSUIT_ID=").append(lawId).toString());
        StringBuilder sqlServDocScript = new StringBuilder();
        sqlServDocScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_DOCUMENT(").append("SERVICE_DOC_ID,SERVICE_REQ_ID").append(", DOCUMENT_NO ,DOCUMENT_DATE, DOCUMENT_PATH, DOCUMENT_NAME, DOCUMENT_TYPE").append(", OWNER_ROLE, RECEIPT_BY, RECEIPT_DATE").append(", SHARED_TYPE, STATUS").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // WORK_ROLE from the lawsuit document fills OWNER_ROLE in the copy, by position in the
        // SELECT list.
        sqlServDocScript.append(new StringBuilder(" SELECT SERVICE_DOC_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL, DOCUMENT_NO ,DOCUMENT_DATE, DOCUMENT_PATH, DOCUMENT_NAME, DOCUMENT_TYPE, WORK_ROLE, RECEIPT_BY, RECEIPT_DATE, SHARED_TYPE, STATUS,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServDocScript.append(new StringBuilder(" FROM ").append(schema).append("LAWSUIT_DOCUMENT ").toString());
        sqlServDocScript.append(new StringBuilder(" WHERE LAWSUIT_ID=").append(lawId).append(" AND SHARED_TYPE='Y' ").toString());
        StringBuilder sqlServAssignScript = new StringBuilder();
        sqlServAssignScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_ASSIGNMENT(").append("SERVICE_ASSIGN_ID,SERVICE_REQ_ID").append(",ASSIGN_BY,ASSIGN_DATE").append(",CONDITION, START_DATE,FINISH_DATE, IS_MAIN, REMARK").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // IS_MAINJOB from ASSIGN_LIST fills IS_MAIN. Each row the join produces becomes a separate
        // SERVICE_ASSIGNMENT with its own new ID, so several items or list rows under one
        // assignment yield several assignments.
        sqlServAssignScript.append(new StringBuilder(" SELECT SERVICE_ASSIGN_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL,LAWSUIT_ASSIGNMENT.ASSIGN_BY,LAWSUIT_ASSIGNMENT.ASSIGN_DATE,ASSIGN_LIST.CONDITION, ASSIGN_LIST.START_DATE,ASSIGN_LIST.FINISH_DATE ,ASSIGN_LIST.IS_MAINJOB, ASSIGN_LIST.REMARK,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        // The joins link items and list rows through LAWSUIT_ASSIGN_ID, so every ASSIGN_ITEM row
        // is paired with every ASSIGN_LIST row of the same assignment.
        sqlServAssignScript.append(new StringBuilder(" FROM ").append(schema).append("ASSIGN_ITEM ").append("INNER JOIN ").append(schema).append("LAWSUIT_ASSIGNMENT ON ASSIGN_ITEM.LAWSUIT_ASSIGN_ID=LAWSUIT_ASSIGNMENT.LAWSUIT_ASSIGN_ID").append(" INNER JOIN ").append(schema).append("ASSIGN_LIST ON ASSIGN_LIST.LAWSUIT_ASSIGN_ID=LAWSUIT_ASSIGNMENT.LAWSUIT_ASSIGN_ID").toString());
        sqlServAssignScript.append(new StringBuilder(" WHERE LAWSUIT_ID=").append(lawId).append(" AND LAWSUIT_ASSIGN_ID=").append(assignedId).toString());
        StringBuilder sqlServGaugeDescScript = new StringBuilder();
        sqlServGaugeDescScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE_DESCRIPTION(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(", BEGIN_DATE, FINISH_DATE, SCALE, REMARK, CAUSE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        sqlServGaugeDescScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.CURRVAL, null, null, null, null, null,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServGaugeDescScript.append(" FROM DUAL ");
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = this.getConnection("jdbc/application");
            if (this.isBGProcess) {
                DriverManager.registerDriver(new OracleDriver());
                conn = DriverManager.getConnection(bgDBProps.getProperty("BG_DB_URL"), bgDBProps.getProperty("BG_DB_USER"), bgDBProps.getProperty("BG_DB_PASSWORD"));
            }

            this.logger("debug", new StringBuilder("Script 1. ").append(String.valueOf(sqlScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 2. ").append(String.valueOf(sqlServReqScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServReqScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 3. ").append(String.valueOf(sqlServMapAssetScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServMapAssetScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 4. ").append(String.valueOf(sqlServDocScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServDocScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 7. ").append(String.valueOf(sqlServAssignScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServAssignScript));
            ps.execute();
            StringBuilder rsAssetScript = new StringBuilder();
            rsAssetScript.append(" SELECT distinct ASSET.ASSET_CODE, ASSET.ASSET_NO, ASSET_PRICE.AREA ");
            rsAssetScript.append(new StringBuilder(" FROM ").append(schema).append("LAWSUIT_MAPPING_ASSET ").toString()).append(new StringBuilder(" INNER JOIN ").append(schema).append("ASSET ON LAWSUIT_MAPPING_ASSET.ASSET_CODE=ASSET.ASSET_CODE ").toString()).append(new StringBuilder(" LEFT JOIN ").append(schema).append("ASSET_PRICE ON ASSET_PRICE.ASSET_CODE=ASSET.ASSET_CODE ").toString());
            // No asset filter here, so every asset mapped to the lawsuit receives a gauge row.
            rsAssetScript.append(new StringBuilder(" WHERE LAWSUIT_MAPPING_ASSET.LAWSUIT_ID=").append(lawId).toString());
            Vector<HashMap<String, String>> vResult = this.getAssetResult(rsAssetScript, conn);
            Iterator<HashMap<String, String>> iterator = vResult.iterator();

            while(iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                StringBuilder sqlServGaugeScript = new StringBuilder();
                sqlServGaugeScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(",ASSET_CODE, ASSET_NO, AREA_OLD").append(",GAUGE_TYPE, IS_CHANGE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE ").toString());
                sqlServGaugeScript.append(") VALUES (").append("SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.NEXTVAL").append(new StringBuilder(",'").append(hashMap.get("ASSET_CODE")).append("','").append(hashMap.get("ASSET_NO")).append("','").append(hashMap.get("AREA")).append("'").toString()).append(new StringBuilder(",'").append(gaugeType).append("', '").append(isGaugeChange ? "Y" : "N").append("'").toString()).append(new StringBuilder(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
                sqlServGaugeScript.append(")");
                this.logger("debug", new StringBuilder("Script 8. ").append(String.valueOf(sqlServGaugeScript)).toString());
                ps = conn.prepareStatement(String.valueOf(sqlServGaugeScript));
                ps.execute();
            }

            this.logger("debug", new StringBuilder("Script 9. ").append(String.valueOf(sqlServGaugeDescScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServGaugeDescScript));
            ps.execute();
            // Commits the whole clone at once; if any statement above fails, the catch block rolls
            // it back instead.
            conn.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.rollback();
            }

            throw e;
        } finally {
            try {
                this.closeConnection(conn, ps);
                ps.close();
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clones a project with "%" as the asset filter, covering every project asset with a non-null
     * code.
     */
    @Override
    public boolean cloneProject(String schema, String projId, String assignedId, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        // Delegates to cloneProjectByAsset with the same arguments plus the wildcard pattern.
        return this.cloneProjectByAsset(schema, projId, assignedId, "%", servReqType, servObjType, servStatus, gaugeType, isGaugeChange);
    }

    /**
     * Builds a new service request from a project: header, matching project assets, shared project
     * documents and the chosen project assignment, then gauge rows per matching asset and a gauge
     * description. Commits before returning true; on failure it rolls back and rethrows.
     */
    @Override
    public boolean cloneProjectByAsset(String schema, String projId, String assignedId, String assetCode, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        logger("debug", "Clone Project2ServiceReq");
        String loginID = "System";
        StringBuilder sqlScript = new StringBuilder();
        sqlScript.append("Select SERVICE_REQ_ID_SEQ.NEXTVAL From DUAL");
        StringBuilder sqlServReqScript = new StringBuilder();
        sqlServReqScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_REQUEST(").append("SERVICE_REQ_ID").append(",SERVICE_REQ_CODE").append(",REQUEST_TYPE").append(",OBJECTIVE_TYPE").append(",STATUS").append(",REQUEST_BY,REQUEST_NAME").append(",REFER_ASSIGN_ID,REQUEST_DATE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // REQUEST_DATE is the ASSIGN_DATE of PROJECT_ASSIGNMENT with the given ID, and the new
        // request's code is set to its new ID.
        sqlServReqScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL,SERVICE_REQ_ID_SEQ.CURRVAL,'").append(servReqType).append("'").append(",'").append(servObjType).append("'").append(",'").append(servStatus).append("'").append(",REQUEST_BY,REQUEST_NAME").append(",'").append(assignedId).append("'").append(",(SELECT ASSIGN_DATE FROM PROJECT_ASSIGNMENT WHERE PROJECT_ASSIGNMENT.PROJECT_ASSIGN_ID=").append(assignedId).append(")").append(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServReqScript.append(new StringBuilder(" FROM ").append(schema).append("PROJECT ").toString());
        sqlServReqScript.append(new StringBuilder(" WHERE PROJECT_ID=").append(projId).toString());
        StringBuilder sqlServMapAssetScript = new StringBuilder();
        sqlServMapAssetScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_MAPPING_ASSET(").append(this.renderFields(this.serviceMapAssetField)).append(") ").toString()).append(new StringBuilder(" SELECT ASSET_CODE,SERVICE_REQ_ID_SEQ.CURRVAL,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE FROM ").append(schema).append("PROJECT_ASSET WHERE PROJECT_ID=").append(projId).append(" AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServDocScript = new StringBuilder();
        sqlServDocScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_DOCUMENT(").append("SERVICE_DOC_ID,SERVICE_REQ_ID").append(",ASSET_CODE, DOCUMENT_DATE,DOCUMENT_NAME,DOCUMENT_NO,DOCUMENT_PATH,DOCUMENT_SEQ,DOCUMENT_TYPE").append(",EFFECTIVE_DATE,EXPIRED_DATE").append(",OWNER_ROLE, RECEIPT_BY,RECEIPT_DATE,REMARK").append(",SHARED_TYPE,STATUS").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        // ASSIGN_ROLE from the project document fills OWNER_ROLE, and START_DATE and FINISH_DATE
        // fill EFFECTIVE_DATE and EXPIRED_DATE, matched by position in the lists.
        sqlServDocScript.append(new StringBuilder(" SELECT SERVICE_DOC_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL,ASSET_CODE, DOCUMENT_DATE,DOCUMENT_NAME,DOCUMENT_NO,DOCUMENT_PATH,DOCUMENT_SEQ,DOCUMENT_TYPE,START_DATE,FINISH_DATE,ASSIGN_ROLE, RECEIPT_BY,RECEIPT_DATE,REMARK,SHARED_TYPE,STATUS,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString()).append(new StringBuilder(" FROM ").append(schema).append("PROJECT_DOCUMENT ").toString()).append(new StringBuilder(" WHERE PROJECT_ID=").append(projId).append(" AND SHARED_TYPE='Y' AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServAssignScript = new StringBuilder();
        // Copies project assignment rows for the chosen assignment ID and matching asset codes,
        // each given a new SERVICE_ASSIGN_ID and linked to the new request through CURRVAL.
        sqlServAssignScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_ASSIGNMENT(").append("SERVICE_ASSIGN_ID,SERVICE_REQ_ID").append(",ASSET_CODE,ASSIGN_BY,ASSIGN_DATE,ASSIGN_ROLE,ASSIGN_SEQ").append(",CONDITION, START_DATE,FINISH_DATE ,IS_MAIN,MECHANIC_NUM").append(",REQUEST_TYPE,OBJECTIVE_TYPE,REMARK").append(",SERVICE_NAME,SERVICE_REQ_CODE,STATUS").append(",URGENCY_TYPE,WORKER_NUM").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString()).append(new StringBuilder(" SELECT SERVICE_ASSIGN_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL,ASSET_CODE,ASSIGN_BY,ASSIGN_DATE,ASSIGN_ROLE,ASSIGN_SEQ,CONDITION, START_DATE,FINISH_DATE ,IS_MAIN,MECHANIC_NUM,REQUEST_TYPE,OBJECTIVE_TYPE,REMARK,SERVICE_NAME,SERVICE_REQ_CODE,STATUS,URGENCY_TYPE,WORKER_NUM,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString()).append(new StringBuilder(" FROM ").append(schema).append("PROJECT_ASSIGNMENT ").toString()).append(new StringBuilder(" WHERE PROJECT_ID=").append(projId).append(" AND PROJECT_ASSIGN_ID=").append(assignedId).append(" AND ASSET_CODE like '").append(assetCode).append("'").toString());
        StringBuilder sqlServGaugeDescScript = new StringBuilder();
        sqlServGaugeDescScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE_DESCRIPTION(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(", BEGIN_DATE, FINISH_DATE, SCALE, REMARK, CAUSE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        sqlServGaugeDescScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.CURRVAL, null, null, null, null, null,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServGaugeDescScript.append(" FROM DUAL ");
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = this.getConnection("jdbc/application");
            if (this.isBGProcess) {
                DriverManager.registerDriver(new OracleDriver());
                conn = DriverManager.getConnection(bgDBProps.getProperty("BG_DB_URL"), bgDBProps.getProperty("BG_DB_USER"), bgDBProps.getProperty("BG_DB_PASSWORD"));
            }

            this.logger("debug", new StringBuilder("Script 1. ").append(String.valueOf(sqlScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 2. ").append(String.valueOf(sqlServReqScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServReqScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 3. ").append(String.valueOf(sqlServMapAssetScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServMapAssetScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 4. ").append(String.valueOf(sqlServDocScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServDocScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 7. ").append(String.valueOf(sqlServAssignScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServAssignScript));
            ps.execute();
            StringBuilder rsAssetScript = new StringBuilder();
            rsAssetScript.append(" SELECT distinct ASSET.ASSET_CODE, ASSET.ASSET_NO, ASSET_PRICE.AREA ");
            // Assets are read from PROJECT_ASSET with the same pattern that filtered the mapping
            // copy, so gauge rows cover the same asset codes.
            rsAssetScript.append(new StringBuilder(" FROM ").append(schema).append("PROJECT_ASSET ").toString()).append(new StringBuilder(" INNER JOIN ").append(schema).append("ASSET ON PROJECT_ASSET.ASSET_CODE=ASSET.ASSET_CODE ").toString()).append(new StringBuilder(" LEFT JOIN ").append(schema).append("ASSET_PRICE ON ASSET_PRICE.ASSET_CODE=ASSET.ASSET_CODE ").toString());
            rsAssetScript.append(new StringBuilder(" WHERE PROJECT_ASSET.PROJECT_ID=").append(projId).append(" AND PROJECT_ASSET.ASSET_CODE like '").append(assetCode).append("'").toString());
            Vector<HashMap<String, String>> vResult = this.getAssetResult(rsAssetScript, conn);
            Iterator<HashMap<String, String>> iterator = vResult.iterator();

            while(iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                StringBuilder sqlServGaugeScript = new StringBuilder();
                sqlServGaugeScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(",ASSET_CODE, ASSET_NO, AREA_OLD").append(",GAUGE_TYPE, IS_CHANGE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE ").toString());
                sqlServGaugeScript.append(") VALUES (").append("SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.NEXTVAL").append(new StringBuilder(",'").append(hashMap.get("ASSET_CODE")).append("','").append(hashMap.get("ASSET_NO")).append("','").append(hashMap.get("AREA")).append("'").toString()).append(new StringBuilder(",'").append(gaugeType).append("', '").append(isGaugeChange ? "Y" : "N").append("'").toString()).append(new StringBuilder(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
                sqlServGaugeScript.append(")");
                this.logger("debug", new StringBuilder("Script 8. ").append(String.valueOf(sqlServGaugeScript)).toString());
                ps = conn.prepareStatement(String.valueOf(sqlServGaugeScript));
                ps.execute();
            }

            this.logger("debug", new StringBuilder("Script 9. ").append(String.valueOf(sqlServGaugeDescScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServGaugeDescScript));
            ps.execute();
            // Commit point for the whole project clone; nothing earlier in the method commits.
            conn.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.rollback();
            }

            throw e;
        } finally {
            try {
                this.closeConnection(conn, ps);
                ps.close();
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a new service request for a single asset: the header, one mapping row for that asset,
     * its shared documents and the assignment with the given ASSIGN_SEQ, then gauge rows for the
     * asset and a gauge description. assetCode is compared with = and quoted, so wildcards are not
     * expanded here. Commits before returning true; on failure it rolls back and rethrows.
     */
    @Override
    public boolean cloneAsset(String schema, String assetCode, String assignedId, String servReqType, String servObjType, String servStatus, String gaugeType, boolean isGaugeChange) throws Exception {
        logger("debug", "Clone Asset2ServiceReq");
        String loginID = "System";
        StringBuilder sqlScript = new StringBuilder();
        sqlScript.append("Select SERVICE_REQ_ID_SEQ.NEXTVAL From DUAL");
        StringBuilder sqlServReqScript = new StringBuilder();
        sqlServReqScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_REQUEST(").append("SERVICE_REQ_ID").append(",SERVICE_REQ_CODE").append(",REQUEST_TYPE").append(",OBJECTIVE_TYPE").append(",STATUS").append(",REQUEST_BY,REQUEST_NAME").append(",REFER_ASSIGN_ID,REQUEST_DATE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE").append(") ").toString());
        // REQUEST_DATE is looked up by ASSIGN_SEQ alone, so assignedId here is an assignment
        // sequence rather than an assignment table key; the header is built from the ASSET row
        // with that code.
        sqlServReqScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL,SERVICE_REQ_ID_SEQ.CURRVAL,'").append(servReqType).append("'").append(",'").append(servObjType).append("'").append(",'").append(servStatus).append("'").append(",REQUEST_BY,REQUEST_NAME").append(",'").append(assignedId).append("'").append(",(SELECT ASSIGN_DATE FROM ASSET_ASSIGNMENT WHERE ASSIGN_SEQ=").append(assignedId).append(")").append(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString()).append(new StringBuilder(" FROM ").append(schema).append("ASSET ").toString()).append(new StringBuilder(" WHERE ASSET_CODE='").append(assetCode).append("'").toString());
        StringBuilder sqlServMapAssetScript = new StringBuilder();
        // A single mapping row is inserted from DUAL with the literal asset code, ORGANIZE_ID 0
        // and System audit values, whether or not the ASSET row exists.
        sqlServMapAssetScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_MAPPING_ASSET(").append(this.renderFields(this.serviceMapAssetField)).append(") ").toString()).append(new StringBuilder(" SELECT '").append(assetCode).append("'").append(",SERVICE_REQ_ID_SEQ.CURRVAL").append(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").append(" FROM DUAL ").toString());
        StringBuilder sqlServDocScript = new StringBuilder();
        sqlServDocScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_DOCUMENT(").append("SERVICE_DOC_ID,SERVICE_REQ_ID").append(",ASSET_CODE, DOCUMENT_NO,DOCUMENT_DATE, DOCUMENT_PATH,DOCUMENT_NAME,DOCUMENT_TYPE, DOCUMENT_SEQ").append(",RECEIPT_BY,RECEIPT_DATE, REMARK").append(",SHARED_TYPE,STATUS").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE").append(") ").toString());
        // Copies the asset's shared documents, each with a new SERVICE_DOC_ID linked to the new
        // request.
        sqlServDocScript.append(new StringBuilder(" SELECT SERVICE_DOC_ID_SEQ.NEXTVAL,SERVICE_REQ_ID_SEQ.CURRVAL,ASSET_CODE, DOCUMENT_NO,DOCUMENT_DATE, DOCUMENT_PATH,DOCUMENT_NAME,DOCUMENT_TYPE, DOCUMENT_SEQ,RECEIPT_BY,RECEIPT_DATE, REMARK,SHARED_TYPE,STATUS,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString()).append(new StringBuilder(" FROM ").append(schema).append("ASSET_DOCUMENT ").toString()).append(new StringBuilder(" WHERE ASSET_CODE='").append(assetCode).append("' AND SHARED_TYPE='Y'").toString());
        StringBuilder sqlServAssignScript = new StringBuilder();
        // END_DATE of the asset assignment fills FINISH_DATE, and only the assignment whose
        // ASSIGN_SEQ equals assignedId for this asset is copied.
        sqlServAssignScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_ASSIGNMENT(").append("SERVICE_ASSIGN_ID, SERVICE_REQ_ID").append(",ASSET_CODE,ASSIGN_BY,ASSIGN_DATE,ASSIGN_ROLE,ASSIGN_SEQ").append(",START_DATE,FINISH_DATE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE").append(") ").toString()).append(new StringBuilder(" SELECT SERVICE_ASSIGN_ID_SEQ.NEXTVAL, SERVICE_REQ_ID_SEQ.CURRVAL,ASSET_CODE,ASSIGN_BY,ASSIGN_DATE,ASSIGN_ROLE,ASSIGN_SEQ,START_DATE,END_DATE,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString()).append(new StringBuilder(" FROM ").append(schema).append("ASSET_ASSIGNMENT ").toString()).append(new StringBuilder(" WHERE ASSET_CODE='").append(assetCode).append("' AND ASSIGN_SEQ=").append(assignedId).toString());
        StringBuilder sqlServGaugeDescScript = new StringBuilder();
        sqlServGaugeDescScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE_DESCRIPTION(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(", BEGIN_DATE, FINISH_DATE, SCALE, REMARK, CAUSE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ").toString());
        sqlServGaugeDescScript.append(new StringBuilder(" SELECT SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.CURRVAL, null, null, null, null, null,0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
        sqlServGaugeDescScript.append(" FROM DUAL ");
        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = this.getConnection("jdbc/application");
            if (this.isBGProcess) {
                DriverManager.registerDriver(new OracleDriver());
                conn = DriverManager.getConnection(bgDBProps.getProperty("BG_DB_URL"), bgDBProps.getProperty("BG_DB_USER"), bgDBProps.getProperty("BG_DB_PASSWORD"));
            }

            this.logger("debug", new StringBuilder("Script 1. ").append(String.valueOf(sqlScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 2. ").append(String.valueOf(sqlServReqScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServReqScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 3. ").append(String.valueOf(sqlServMapAssetScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServMapAssetScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 4. ").append(String.valueOf(sqlServDocScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServDocScript));
            ps.execute();
            this.logger("debug", new StringBuilder("Script 7. ").append(String.valueOf(sqlServAssignScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServAssignScript));
            ps.execute();
            StringBuilder rsAssetScript = new StringBuilder();
            rsAssetScript.append(" SELECT distinct ASSET.ASSET_CODE, ASSET.ASSET_NO, ASSET_PRICE.AREA ");
            // Starts from ASSET itself, so exactly one asset code is involved, but one gauge row
            // is still inserted per distinct AREA among its price rows.
            rsAssetScript.append(new StringBuilder(" FROM ").append(schema).append("ASSET ").toString()).append(new StringBuilder(" LEFT JOIN ").append(schema).append("ASSET_PRICE ON ASSET_PRICE.ASSET_CODE=ASSET.ASSET_CODE ").toString());
            rsAssetScript.append(new StringBuilder(" WHERE ASSET.ASSET_CODE='").append(assetCode).append("'").toString());
            Vector<HashMap<String, String>> vResult = this.getAssetResult(rsAssetScript, conn);
            Iterator<HashMap<String, String>> iterator = vResult.iterator();

            while(iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                StringBuilder sqlServGaugeScript = new StringBuilder();
                sqlServGaugeScript.append(new StringBuilder(" INSERT INTO ").append(schema).append("SERVICE_GAUGE(").append("SERVICE_REQ_ID, SERVICE_GAUGE_ID").append(",ASSET_CODE, ASSET_NO, AREA_OLD").append(",GAUGE_TYPE, IS_CHANGE").append(",ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE ").toString());
                sqlServGaugeScript.append(") VALUES (").append("SERVICE_REQ_ID_SEQ.CURRVAL, SERVICE_GAUGE_ID_SEQ.NEXTVAL").append(new StringBuilder(",'").append(hashMap.get("ASSET_CODE")).append("','").append(hashMap.get("ASSET_NO")).append("','").append(hashMap.get("AREA")).append("'").toString()).append(new StringBuilder(",'").append(gaugeType).append("', '").append(isGaugeChange ? "Y" : "N").append("'").toString()).append(new StringBuilder(",0,'").append(loginID).append("',sysdate,'").append(loginID).append("',sysdate").toString());
                sqlServGaugeScript.append(")");
                this.logger("debug", new StringBuilder("Script 8. ").append(String.valueOf(sqlServGaugeScript)).toString());
                ps = conn.prepareStatement(String.valueOf(sqlServGaugeScript));
                ps.execute();
            }

            this.logger("debug", new StringBuilder("Script 9. ").append(String.valueOf(sqlServGaugeDescScript)).toString());
            ps = conn.prepareStatement(String.valueOf(sqlServGaugeDescScript));
            ps.execute();
            // Commit point for the asset clone, after the gauge description has been inserted.
            conn.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.rollback();
            }

            throw e;
        } finally {
            try {
                this.closeConnection(conn, ps);
                ps.close();
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Command-line entry point that runs one cloneApplication call with fixed arguments on a new
     * DAO outside background mode and prints any failure.
     */
    public static void main(String[] args) {
        ServiceRequestDAO dao = new ServiceRequestDAOImpl();

        try {
            // The schema argument ends with a dot because every clone method prepends it directly
            // to table names, for example ERP_ONEWEB.SERVICE_REQUEST.
            dao.cloneApplication("ERP_ONEWEB.", "2746", "1", "SEM0901", "OJT079", "TSS0101", "1", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets STATUS and UPDATE_BY on each listed request in one JDBC batch, matching on both request
     * ID and organize ID. Returns true when the batch runs, and throws PCMSException on failure; a
     * row whose ID and organize ID match nothing is simply left unchanged.
     */
    @Override
    public boolean updateServiceRequestStatus(Vector<ServiceRequestDataM> vtData) throws PCMSException {
        PreparedStatement ps = null;
        boolean result = true;
        Connection conn = null;

        try {
            try {
                conn = this.getConnection("jdbc/application");
                StringBuilder SQL = new StringBuilder("");
                // UPDATE_DATE is set by the database clock, so only status, updater, ID and
                // organize ID are bound.
                SQL.append("UPDATE SERVICE_REQUEST SET STATUS = ? ,UPDATE_BY = ? , UPDATE_DATE = SYSDATE ");
                SQL.append(" WHERE SERVICE_REQ_ID = ?");
                SQL.append(" AND ORGANIZE_ID = ? ");
                logger.debug(new StringBuilder("SQL ").append(SQL).toString());
                ps = conn.prepareStatement(SQL.toString());

                // One prepared statement is reused: each pass overwrites all four parameters and
                // adds them as a new batch entry, so entries do not carry values over from the
                // previous element.
                for(int i = 0; i < vtData.size(); ++i) {
                    ServiceRequestDataM serviceRequestM = vtData.elementAt(i);
                    ps.setString(1, serviceRequestM.getStatus());
                    ps.setString(2, serviceRequestM.getUpdateBy());
                    ps.setString(3, serviceRequestM.getServiceReqID());
                    ps.setInt(4, serviceRequestM.getOrganizeID());
                    // Nothing reaches the database until executeBatch; a null element in the
                    // vector fails here, before any update is sent.
                    ps.addBatch();
                }

                // The per-row update counts returned by the batch are not inspected, so the method
                // cannot report how many requests changed.
                ps.executeBatch();
            } catch (Exception e) {
                // Logged through log4j directly, not the logger helper, so this output goes to
                // log4j even in background mode.
                logger.fatal("ERROR", e);
                result = false;
                throw new PCMSException(e.getLocalizedMessage());
            }
        } finally {
            try {
                this.closeConnection(conn, ps);
            } catch (Exception e1) {
                logger.fatal("ERROR", e1);
                throw new PCMSException(e1.getLocalizedMessage());
            }

        }

        // Reached only when no exception escaped, so the value returned to callers here is true.
        return result;
    }

    /**
     * Loads cache entries for COMPANY_STRUCTURE rows at STRUCTURE_LEVEL 2 whose BU_TYPE is BUT001,
     * as code and short description pairs sorted by name. Returns an empty vector when no row
     * matches, and wraps failures in PCMSException.
     */
    @Override
    public Vector<CacheDataM> getCompanyStrucBUT001CacheDataM() throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CacheDataM cacheDataM = null;
        Vector vtDataM = new Vector();

        try {
            try {
                conn = this.getConnection("jdbc/application");
                StringBuilder sql = new StringBuilder();
                // The filter values are bound rather than written into the text, so the level and
                // BU type change only through the setters below.
                sql.append(" select STRUCTURE_CODE,STRUCTURE_NAME from COMPANY_STRUCTURE where STRUCTURE_LEVEL = ? AND BU_TYPE = ? ");
                sql.append(" order by STRUCTURE_NAME");
                String dSql = String.valueOf(sql);
                logger.debug(new StringBuilder("dSql = ").append(dSql).toString());
                ps = conn.prepareStatement(dSql);
                // Parameter 1 is the level and parameter 2 the BU type, in the order of the
                // placeholders in the WHERE clause.
                ps.setInt(1, 2);
                ps.setString(2, "BUT001");
                // As in loadServiceRequest, the add runs in the update clause, so each entry is
                // stored after its code and description are set.
                for(rs = ps.executeQuery(); rs.next(); vtDataM.add(cacheDataM)) {
                    cacheDataM = new CacheDataM();
                    cacheDataM.setCode(rs.getString("STRUCTURE_CODE"));
                    cacheDataM.setShortDesc(rs.getString("STRUCTURE_NAME"));
                }
            } catch (Exception e) {
                // Logs the exception without the "ERROR" message used in the finally block, then
                // rethrows only its localized message.
                logger.fatal(e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        } finally {
            try {
                this.closeConnection(conn, rs, ps);
            } catch (Exception e1) {
                logger.fatal("ERROR", e1);
                throw new PCMSException(e1.getLocalizedMessage());
            }

        }

        // Each CacheDataM carries only its code and short description; other fields keep their
        // defaults.
        return vtDataM;
    }

    /**
     * Loads the level-2 structures whose codes are not among the level-2 BUT001 codes, so together
     * with the previous method it splits level 2 by BU type. Entries are sorted by name, and
     * failures are wrapped in PCMSException.
     */
    @Override
    public Vector<CacheDataM> getCompanyStrucNotBUT001CacheDataM() throws PCMSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        CacheDataM cacheDataM = null;
        Vector vtDataM = new Vector();

        try {
            try {
                conn = this.getConnection("jdbc/application");
                StringBuilder sql = new StringBuilder();
                // The subquery repeats the other method's filter, so a code shared by a BUT001 row
                // and a row of another type is left out here as well.
                sql.append(" select STRUCTURE_CODE,STRUCTURE_NAME from COMPANY_STRUCTURE where STRUCTURE_LEVEL = ? AND STRUCTURE_CODE NOT IN(select STRUCTURE_CODE from COMPANY_STRUCTURE where STRUCTURE_LEVEL = ? AND BU_TYPE = ? ) ");
                sql.append(" order by STRUCTURE_NAME");
                String dSql = String.valueOf(sql);
                logger.debug(new StringBuilder("dSql = ").append(dSql).toString());
                ps = conn.prepareStatement(dSql);
                // Both level placeholders are bound to 2, so the outer rows and the excluded set
                // are drawn from the same level.
                ps.setInt(1, 2);
                ps.setInt(2, 2);
                ps.setString(3, "BUT001");
                // Builds one cache entry per remaining row, in name order, exactly as
                // getCompanyStrucBUT001CacheDataM does.
                for(rs = ps.executeQuery(); rs.next(); vtDataM.add(cacheDataM)) {
                    cacheDataM = new CacheDataM();
                    cacheDataM.setCode(rs.getString("STRUCTURE_CODE"));
                    cacheDataM.setShortDesc(rs.getString("STRUCTURE_NAME"));
                }
            } catch (Exception e) {
                logger.fatal(e);
                throw new PCMSException(e.getLocalizedMessage());
            }
        } finally {
            try {
                this.closeConnection(conn, rs, ps);
            } catch (Exception e1) {
                logger.fatal("ERROR", e1);
                throw new PCMSException(e1.getLocalizedMessage());
            }

        }

        return vtDataM;
    }
}
