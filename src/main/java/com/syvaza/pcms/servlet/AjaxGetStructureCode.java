/*
 * Returns a structure code to an Ajax caller. It echoes the assRole parameter when that is
 * non-empty, and otherwise looks up the code for the session user. Failures are logged and give an
 * empty reply.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetStructureCode implements ManualInterface {
    private static Logger logger = Logger.getLogger(AjaxGetStructureCode.class);

    HttpServletRequest request;

    public String processManual() {
        String result = "";
        try {
            logger.debug(">>>-------------------AjaxSummaryDebtLease------------------------->>>");
            String ass_role = request.getParameter("assRole");
            logger.debug(">>>-------------------ass_role------------------------->>>"+ass_role);
            // Only an empty string triggers the lookup; a missing parameter (null) takes the else
            // branch, so the reply is null.
            if("".equals(ass_role)){
                String username = (String) request.getSession().getAttribute(
                        "userName");
                logger.debug("----username_session---->"+username);
                ServiceDAO dao = new ServiceDAOImpl();
                result = dao.getStructureCode(username);
            }else{
                // Reads the parameter a second time, getting the same value as ass_role.
                result = request.getParameter("assRole");
            }

        } catch (Exception e) {
            logger.error("", e);
        }
        logger.debug(">>>-------------------result------------------------->>>"+result);
        return result;

    }

    public void setRequest(HttpServletRequest arg0) {
        this.request = arg0;
    }

}
