/*
 * Contract for appending process-control action rows and reading back the latest or the
 * one-before-latest status for a unique ID and module.
 */
package com.syvaza.pcms.common.dao;

import com.syvaza.pcms.common.model.ProcessControlActionDataM;
import com.syvaza.pcms.exception.PCMSException;

import java.sql.Connection;

public interface ProcessControlActionDAO {
	void createPROCESS_CONTROL_ACTION(ProcessControlActionDataM processM, Connection con) throws PCMSException;
	String getBEFORE_STATUS(String UNIQUE_ID, String MODULE) throws PCMSException;
	String getCURRENT_STATUS(String UNIQUE_ID, String MODULE) throws PCMSException;
}
