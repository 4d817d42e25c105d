/*
 * Runs the PROC_INF_OUT stored procedure once per call, turning a direct debit criteria model into
 * seven positional call parameters. The method borrows a connection from the inherited ObjectDAO
 * under the name jdbc/application, binds each field with a default when it is missing, executes,
 * and releases the connection and statement in its finally block. Any exception from binding,
 * execution or cleanup leaves as a PCMSException built from only the original message.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.GenerateDirectDebitCriteriaM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class GenerateDirectDebitDAOImpl extends ObjectDAO implements GenerateDirectDebitDAO {

    private static final transient Logger logger = Logger.getLogger(GenerateDirectDebitDAOImpl.class);    

    /**
     * Call PROC_INF_OUT with the direct debit criteria; null values are passed as zero or empty string
     * @param criM direct debit criteria
     * @throws PCMSException
     */
    @Override
    public void callProcedureDirectDebitOut(GenerateDirectDebitCriteriaM criM) throws PCMSException {
        Connection conn = null;

        StringBuilder sql = new StringBuilder();
        PreparedStatement ps = null;
        ResultSet rs = null;
        CallableStatement cs = null;
        
        // Placeholders are filled by index, so this order must match the procedure's declaration:
        // 1 direct debit id, 2 bank code, 3 month, 4 year, 5 status, 6 updated-by, 7 organize id.
        String procDirectDebitOut = "{call "
                + "PROC_INF_OUT(?,?,?,?,?,?,?)"
                + "}";

        try {
            conn = getConnection("jdbc/application");
            cs = conn.prepareCall(procDirectDebitOut);
            if(criM.getDIRECTDEBIT_ID()!= null){
                cs.setInt(1, criM.getDIRECTDEBIT_ID());
            }else{
                logger.debug("[callProcedureDirectDebitOut] DIRECTDEBIT_ID is null, set to zero");
                cs.setInt(1, 0);
            }
            // An empty BANK_CODE takes the else branch but is still bound as the same empty
            // string; the branch differs only by writing a debug line.
            if(criM.getBANK_CODE()!= null && !"".equals(criM.getBANK_CODE())){
                cs.setString(2, criM.getBANK_CODE());
            }else{
                logger.debug("[callProcedureDirectDebitOut] BANK_CODE is null or empty string, set to empty string");
                cs.setString(2, "");
            }
            // Month and year are bound as text through toString(), so if the getter holds the
            // number 3 the procedure receives "3".
            if(criM.getPERIOD_MONTH()!= null){
                cs.setString(3, criM.getPERIOD_MONTH().toString());
            }else{
                logger.debug("[callProcedureDirectDebitOut] PERIOD_MONTH is null, set to empty string");
                cs.setString(3, "");
            }
            if(criM.getPERIOD_YEAR()!= null){
                cs.setString(4, criM.getPERIOD_YEAR().toString());
            }else{
                logger.debug("[callProcedureDirectDebitOut] PERIOD_YEAR is null, set to empty string");
                cs.setString(4, "");
            }
            if(criM.getSTATUS()!= null && !"".equals(criM.getSTATUS())){
                cs.setString(5, criM.getSTATUS());
            }else{
                logger.debug("[callProcedureDirectDebitOut] STATUS is null or empty string, set to empty string");
                cs.setString(5, "");
            }
            if(criM.getUPDATE_BY()!= null && !"".equals(criM.getUPDATE_BY())){
                cs.setString(6, criM.getUPDATE_BY());
            }else{
                logger.debug("[callProcedureDirectDebitOut] UPDATE_BY is null or empty string, set to empty string");
                cs.setString(6, "");
            }
            if(criM.getORGANIZE_ID()!= null){
                cs.setInt(7, criM.getORGANIZE_ID());
            }else{
                logger.debug("[callProcedureDirectDebitOut] ORGANIZE_ID is null, set to zero");
                cs.setInt(7, 0);
            }
            
            logger.debug("[callProcedureDirectDebitOut] Procedure : " + procDirectDebitOut);
            // Prints the raw criteria values, so a null shown here was actually bound as 0 or an
            // empty string.
            logger.debug("[callProcedureDirectDebitOut] Parameters : " + criM.getDIRECTDEBIT_ID() + ", " + criM.getBANK_CODE() + ", " + criM.getPERIOD_MONTH() + ", " + criM.getPERIOD_YEAR() + ", " + criM.getSTATUS() + "," + criM.getUPDATE_BY() + "," + criM.getORGANIZE_ID());
            
            if (conn != null && cs != null) {
                logger.debug("[callProcedureDirectDebitOut] Executing...");
                
                // The returned count is only logged and never checked, so success here means only
                // that no exception was thrown.
                int result = cs.executeUpdate();

                logger.debug("[callProcedureDirectDebitOut] result=" + result);
            }
        } catch (Exception e) {
            // The full exception is logged first because the rethrown PCMSException keeps only the
            // localized message.
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // The callable statement is not handed to closeConnection, so it is closed
                // separately afterwards.
                closeConnection(conn, rs, ps);
                cs.close();
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                // A throw from finally replaces any PCMSException already leaving the catch block,
                // so the caller then sees the cleanup error instead.
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

}
