/*
 * Executes a callable statement built from a fixed call escape string, using a connection borrowed
 * from the inherited ObjectDAO under jdbc/application. The statement is prepared, logged and
 * executed in one step, and the affected count is only logged. Any exception during execution or
 * cleanup is logged at fatal level and rethrown as PCMSException carrying the original message.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.GenerateFujiCriteriaM;
import com.syvaza.pcms.shared.dao.ObjectDAO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

public class GenerateFujiDAOImpl extends ObjectDAO implements GenerateFujiDAO {

    private static final transient Logger logger = Logger.getLogger(GenerateFujiDAOImpl.class);    

    /**
     * Execute the Fuji output procedure call
     * @param criM Fuji criteria
     * @throws PCMSException
     */
    @Override
    public void callProcedureFujiOut(GenerateFujiCriteriaM criM) throws PCMSException {
        Connection conn = null;

        StringBuilder sql = new StringBuilder();
        PreparedStatement ps = null;
        ResultSet rs = null;
        CallableStatement cs = null;
                
        String procFujiOut = "{call "
                + "(?,?)"
                + "}";
        
        try {
            conn = getConnection("jdbc/application");
            cs = conn.prepareCall(procFujiOut);
            
            logger.debug("[callProcedureFujiOut] Procedure : " + procFujiOut);
            logger.debug("[callProcedureFujiOut] Parameters : " );
            
            if (conn != null && cs != null) {
                logger.debug("[callProcedureFujiOut] Executing...");
                
                // The count from executeUpdate is only written to the debug log; nothing checks
                // it.
                int result = cs.executeUpdate();
                
                logger.debug("[callProcedureFujiOut] result=" + result);
            }
        } catch (Exception e) {
            logger.fatal(e);
            throw new PCMSException(e.getLocalizedMessage());
        } finally {
            try {
                // The callable statement is closed on its own after closeConnection, which is not
                // given it.
                closeConnection(conn, rs, ps);
                cs.close();
            } catch (Exception e) {
                logger.fatal("ERROR", e);
                // An exception raised during cleanup replaces any PCMSException already
                // propagating from the catch block.
                throw new PCMSException(e.getLocalizedMessage());
            }
        }
    }

}
