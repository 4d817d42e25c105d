/*
 * Drives one workflow job through an external workflow engine, either starting it or completing
 * its current step for each requested action. The constructor first resolves the job ID, reusing
 * one the PCMS workflow DAO finds for the data object or else drawing a new value from the
 * JOB_ID_SEQ sequence. It then asks the engine's DAO whether that job already exists. Each action
 * is sent to startFlow while the job is not known to exist and to completeFlow after that. Any
 * result code other than "00" becomes an exception whose message is "code:description".
 */
package com.syvaza.pcms.workflow.proxy;

import com.ava.bpm.api.process.WorkflowProcess;
import com.ava.bpm.dao.WorkflowDAOFactory;
import com.ava.bpm.model.request.WorkflowRequest;
import com.ava.bpm.model.response.WorkflowResponse;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.workflow.model.WorkflowDataM;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class BPMProxy {
	static Logger logger = Logger.getLogger(BPMProxy.class);
	private WorkflowDataM workflowM;
	/**
	 * Decides start versus complete. It is set by init from the engine's job lookup and becomes
	 * true as soon as startFlow runs.
	 */
	private boolean EXIST = false;

	/**
	 * The data object must be stored before init runs, because init reads and writes its job ID.
	 */
	public BPMProxy(WorkflowDataM workflowM, Connection conn) throws Exception {
		this.setWorkflowM(workflowM);
		this.init(conn);
	}

	public WorkflowDataM getWorkflowM() {
		return workflowM;
	}

	public void setWorkflowM(WorkflowDataM workflowM) {
		this.workflowM = workflowM;
	}

	public boolean isEXIST() {
		return EXIST;
	}

	public void setEXIST(boolean eXIST) {
		EXIST = eXIST;
	}

	public void WorkFlow(Connection conn) throws Exception {
		this.WorkFlow(conn, workflowM.getAction());
	}

	/**
	 * Actions run in list order on the same instance. The first failing action throws, and the
	 * actions after it are not sent.
	 */
	public void WorkFlow(ArrayList<String> vAction, Connection conn)
			throws Exception {
		for (String action : vAction) {
			WorkFlow(conn, action);
		}
	}

	private void WorkFlow(Connection conn, String action) throws Exception {
		logger.debug("WorkFlow().." + workflowM.toString());
		logger.debug("WorkFlow()..Action : " + action);
		WorkflowResponse response = null;
		// Example: for a new job with actions [A, B], A goes to startFlow, which sets EXIST, so B
		// goes to completeFlow on the same job.
		if (!EXIST) {
			response = startFlow(workflowM, action, conn);
		} else {
			response = completeFlow(workflowM, action, conn);
		}
		logger.debug("WorkFlow()..ResultCode : " + response.getResultCode());
		logger.debug("WorkFlow()..ResultDesc : " + response.getResultDesc());
		if (!"00".equals(response.getResultCode())) {
			throw new Exception(MSG_ERROR(response));
		}
	}

	private void init(Connection conn) throws Exception {
		logger.debug("init()..UniqueID >> " + workflowM.getUniqueID());
		setJobID();
		EXIST = FOUND(workflowM.getJobID(), conn);
		logger.debug("init()..EXIST >> " + EXIST);
	}

	private void setJobID() throws Exception {
		// The DAO lookup returns an existing job ID for this data. An empty result means no job is
		// recorded yet, so a fresh sequence value is used.
		workflowM.setJobID(PCMSDaoFactory.getWorkflowDAO().getJobID(workflowM));
		if (Util.empty(workflowM.getJobID())) {
			workflowM.setJobID(PCMSDaoFactory.getKeyDAO().getKeySequence(
					"JOB_ID_SEQ"));
		}
	}

	private boolean FOUND(String jobID, Connection conn) throws Exception {
		return WorkflowDAOFactory.getWorkflowDAO().isExistingJob(jobID, conn);

	}

	private WorkflowRequest WorkflowMODEL(WorkflowDataM workflowM, String action)
			throws Exception {
		WorkflowRequest request = new WorkflowRequest();
		request.setJobId(workflowM.getJobID());
		request.setPtid(workflowM.getPTID());
		request.setAction(action);
		request.setUserId(workflowM.getUserName());
		request.setUserRole(workflowM.getRoleID());
		return request;
	}

	private WorkflowResponse startFlow(WorkflowDataM workflowM, String action,
			Connection conn) throws Exception {
		// The flag is set before the work-queue save and the engine call, so later actions on this
		// instance take the complete path even if one of those calls throws.
		EXIST = true;
		// The transaction work-queue row is saved on the same connection before the engine starts
		// the job.
		PCMSDaoFactory.getWorkflowDAO().saveTRANSACTION_WORKQUEUE(workflowM,
				conn);
		WorkflowProcess API = new WorkflowProcess(conn, "N");
		return API.startFlow(WorkflowMODEL(workflowM, action));
		// 00 : Sucess
	}

	private WorkflowResponse completeFlow(WorkflowDataM workflowM,
			String action, Connection conn) throws Exception {
		WorkflowProcess API = new WorkflowProcess(conn, "N");
		return API.completeJob(WorkflowMODEL(workflowM, action));
		// 00 : Sucess
	}

	/**
	 * Example: code "05" with description "Not found" gives "05:Not found".
	 */
	private String MSG_ERROR(WorkflowResponse response) {
		return response.getResultCode() + ":" + response.getResultDesc();
	}
}
