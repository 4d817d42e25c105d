/*
 * Defines the lookup of a workflow job ID and the insert of a work-queue row on a connection the
 * caller supplies.
 */
package com.syvaza.pcms.workflow.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.workflow.model.WorkflowDataM;

import java.sql.Connection;

public interface WorkflowDAO {
	
	String getJobID(WorkflowDataM workflowM) throws PCMSException;
	
	void saveTRANSACTION_WORKQUEUE(WorkflowDataM workflowM,Connection conn) throws PCMSException;
}
