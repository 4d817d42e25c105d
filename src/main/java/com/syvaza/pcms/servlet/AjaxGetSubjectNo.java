/*
 * Returns a subject number from the DAO as the Ajax reply. The stored request is not read. Any
 * exception is logged and gives an empty string.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.master.util.ManualInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxGetSubjectNo implements ManualInterface {
    private static Logger logger = Logger.getLogger(AjaxGetSubjectNo.class);

    HttpServletRequest request;

    public String processManual() {

        String result = "";
        try {
            logger.debug(">>>>>---------------------------AjaxGetSubjectNo-------------------------------->>>");
            MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
            result = dao.getSubjectNo();

            logger.debug(">>>>>result>>>"+result);
        } catch (Exception e) {
            logger.error("", e);
        }
        return result;

    }

    public void setRequest(HttpServletRequest arg0) {
        this.request = arg0;
    }
}
