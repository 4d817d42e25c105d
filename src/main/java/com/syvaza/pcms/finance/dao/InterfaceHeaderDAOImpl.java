/*
 * Offers two independent database operations: reading the next number from the IMPORT_PAYMENT_SEQ
 * sequence with a SELECT against DUAL, and running PROC_INF_OUT with six positional parameters
 * taken from an interface header criteria model plus an action string. Both borrow a connection
 * from the inherited ObjectDAO under jdbc/application and return it in a finally block. The
 * methods share no instance state, so they can be called in any order. Any exception from the
 * query, the call or cleanup reaches the caller as a PCMSException built from only the original
 * message.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.InterfaceHeaderCriteriaM;
import com.syvaza.pcms.publicutility.dao.PublicUtilityDAOImpl;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class InterfaceHeaderDAOImpl extends ObjectDAO implements InterfaceHeaderDAO {

    private static final transient Logger logger = Logger.getLogger(PublicUtilityDAOImpl.class);
    
    /**
     * Get the next value of IMPORT_PAYMENT_SEQ
     * @return result (Integer)
     * @throws PCMSException
     */
    @Override
    public Integer getImportPaymentSeqNextVal() throws PCMSException {
        Connection conn = null;

        StringBuilder sql = new StringBuilder();
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Starting at 0 means the method returns 0, not null, if the query yields no row.
        Integer result = 0;

        try {
            conn = getConnection("jdbc/application");
            // nextval advances the sequence on every call, so each call consumes a number even if
            // the caller discards the result.
            sql.append("SELECT IMPORT_PAYMENT_SEQ.nextval FROM DUAL ");

            String dSql = String.valueOf(sql);

            logger.debug("[getImportPaymentSeqNextVal] sql statement");
            logger.debug(dSql);

            ps = conn.prepareStatement(dSql);

            rs = ps.executeQuery();
            // The query yields one row; if more came back the loop would keep the last value, and
            // getInt gives 0 for a SQL NULL.
            while (rs.next()) {
                result = rs.getInt(1);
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

        logger.debug("[getWaterInSeqCurrentVal] result=" + result);
        return result;
    }
    
    /**
     * Call PROC_INF_OUT with the interface header criteria and action; null values are passed as zero or empty string
     * @param criM interface header criteria
     * @param action action passed to the procedure
     * @throws PCMSException
     */
    @Override
    public void callProcedureImportPaymentIn(InterfaceHeaderCriteriaM criM, String action) throws PCMSException {
        Connection conn = null;

        StringBuilder sql = new StringBuilder();
        PreparedStatement ps = null;
        ResultSet rs = null;
        CallableStatement cs = null;
        
        // Placeholders are bound by index in this order: 1 header id, 2 header code, 3 receive
        // channel code, 4 action, 5 updated-by, 6 organize id; it must match the procedure's
        // declaration.
        String procImportPaymentIn = "{call "
                + "PROC_INF_OUT(?,?,?,?,?,?)"
                + "}";

        try {
            conn = getConnection("jdbc/application");
            cs = conn.prepareCall(procImportPaymentIn);
            
            if(criM.getINTERFACE_HEADER_ID()!= null){
                cs.setInt(1, criM.getINTERFACE_HEADER_ID());
            }else{
                logger.debug("[callProcedureImportPaymentIn] INTERFACE_HEADER_ID is null, set to zero");
                cs.setInt(1, 0);
            }
            if(criM.getINTERFACE_HEADER_CODE()!= null && !"".equals(criM.getINTERFACE_HEADER_CODE())){
                cs.setString(2, criM.getINTERFACE_HEADER_CODE());
            }else{
                logger.debug("[callProcedureImportPaymentIn] INTERFACE_HEADER_CODE is null or empty string, set to empty string");
                cs.setString(2, "");
            }
            if(criM.getRECEIVE_CHANNEL_CODE()!= null && !"".equals(criM.getRECEIVE_CHANNEL_CODE())){
                cs.setString(3, criM.getRECEIVE_CHANNEL_CODE());
            }else{
                logger.debug("[callProcedureImportPaymentIn] RECEIVE_CHANNEL_CODE is null or empty string, set to empty string");
                cs.setString(3, "");
            }
            // action comes from the caller rather than the criteria model and fills position 4
            // between the channel code and UPDATE_BY; null and empty both bind as an empty string.
            if(action!= null && !"".equals(action)){
                cs.setString(4, action);
            }else{
                logger.debug("[callProcedureImportPaymentIn] action is null or empty string, set to empty string");
                cs.setString(4, "");
            }
            if(criM.getUPDATE_BY()!= null && !"".equals(criM.getUPDATE_BY())){
                cs.setString(5, criM.getUPDATE_BY());
            }else{
                logger.debug("[callProcedureImportPaymentIn] UPDATE_BY is null or empty string, set to empty string");
                cs.setString(5, "");
            }
            if(criM.getORGANIZE_ID()!= null){
                cs.setInt(6, criM.getORGANIZE_ID());
            }else{
                logger.debug("[callProcedureImportPaymentIn] ORGANIZE_ID is null, set to zero");
                cs.setInt(6, 0);
            }
            
            logger.debug("[callProcedureImportPaymentIn] Procedure : " + procImportPaymentIn);
            // Logs the raw inputs, so a null shown here was actually bound as 0 or an empty
            // string.
            logger.debug("[callProcedureImportPaymentIn] Parameters : " + criM.getINTERFACE_HEADER_ID() + ", " + criM.getINTERFACE_HEADER_CODE() + ", " + criM.getRECEIVE_CHANNEL_CODE() + ", " + action + ", " + criM.getUPDATE_BY() + "," + criM.getORGANIZE_ID());
            
            if (conn != null && cs != null) {
                logger.debug("[callProcedureImportPaymentIn] Executing...");
                
                // The returned count is only logged, so success means only that no exception was
                // thrown.
                int result = cs.executeUpdate();

                logger.debug("[callProcedureImportPaymentIn] result=" + result);
            }
        } catch (Exception e) {
            // The full exception is logged first because the rethrown PCMSException keeps only the
            // localized message.
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // The callable statement is not passed to closeConnection, so it is closed
                // separately.
                closeConnection(conn, rs, ps);
                cs.close();
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                // A throw here replaces any PCMSException already leaving the catch block, so the
                // caller sees the cleanup error instead.
                throw new PCMSException(e.getLocalizedMessage());
            }
        }

    }

}
