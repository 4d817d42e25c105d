// Stand-in for the EAF form framework's base of ProcessAction classes: holds what the host hands it; only the members this project calls.
package com.master.util;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ProcessHelper {

	protected HttpServletRequest request;
	/** What getManualObject() gave before the save, for postTransaction. */
	protected Object manualObject;
	/** Vector of maps INSERT/UPDATE/DELETE -> table -> column -> value (UPDATE also MODULE_FIELD_KEY -> key columns). */
	protected Vector resultForProcess = new Vector();
	/** The load result (TABLE -> COLUMN -> value, or module -> rows); subclasses return it from modifyLoadUpdateResult. */
	protected HashMap hLoadUpdateResult = new HashMap();

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/** The host's request, for the framework's search, whatever the hook's own setRequest keeps (it may skip super). */
	public final void setHostRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public Vector getResultForProcess() {
		return resultForProcess;
	}

	public void setResultForProcess(Vector resultForProcess) {
		this.resultForProcess = resultForProcess;
	}

	public HashMap getLoadUpdateResult() {
		return hLoadUpdateResult;
	}

	public void setLoadUpdateResult(HashMap hLoadUpdateResult) {
		this.hLoadUpdateResult = hLoadUpdateResult;
	}

	public Vector modifyResult() {
		return getResultForProcess();
	}

	public boolean validateResult() {
		return true;
	}

	public void postTransaction(Connection conn) throws Exception {
	}

	public void doSuccess() {
	}

	public HashMap modifyLoadUpdateResult() {
		return getLoadUpdateResult();
	}

	/**
	 * The framework's own search of the main module (DATA -> rows, ALL_VOLUME -> count as text), run when asked, over
	 * the request it was given (setRequest, or the host's setHostRequest) and the form's criteria as they stand then.
	 */
	public HashMap getSearchResult() {
		return EAFManualUtil.search(request, null, request.getParameter("entityID"), request.getParameter("moduleID"));
	}

	/** The page to go to after a save; null stays on the form. */
	public String dynamicURL() {
		return null;
	}

	/** Called before a new record's form opens. */
	public void modifyInsert() {
	}

	/** The rows of a many-module before they are stored; unchanged here. */
	public Vector modifyProcessManyRow(Vector vStoreActions) {
		return vStoreActions;
	}

	public Object getManualObject() {
		return null;
	}

	public void setManualObject(Object manualObject) {
		this.manualObject = manualObject;
	}
}
