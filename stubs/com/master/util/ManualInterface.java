// Stand-in for the EAF form framework's manual-class hook: only the members this project calls.
package com.master.util;

import javax.servlet.http.HttpServletRequest;

public interface ManualInterface {

	public void setRequest(HttpServletRequest request);

	public String processManual();
}
