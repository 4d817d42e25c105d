// Stand-in for the EAF form framework's save/load/search hook of an entity: only the members this project calls.
package com.master.util;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public interface ProcessAction {

	public void setRequest(HttpServletRequest request);

	public Vector modifyResult();

	public boolean validateResult();

	public void postTransaction(Connection conn) throws Exception;

	public void doSuccess();

	public HashMap modifyLoadUpdateResult();

	public HashMap getSearchResult();
}
