/*
 * Checks whether a SPENDING_NAME request parameter matches any SPENDING_NAME value held in the
 * store action list of the form handler kept in the session. Names are gathered from the nested
 * maps into the vSpandingName field and then compared with the parameter. setRequest must be
 * called before processManual.
 */
package com.syvaza.asset.SaveManual;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class CheckSpendingNameServlet implements ManualInterface {
	Vector vSpandingName = new Vector();
	String checkDup = "1";
	HttpServletRequest request;
	Logger logger = Logger.getLogger(getClass());
	public String processManual() {

		MasterFormHandler moduleForm = (MasterFormHandler) request
				.getSession().getAttribute("MD113158807_session");

		// When the session holds no form handler, a new one is used instead, so the method carries
		// on rather than stopping.
		if (moduleForm == null)
			moduleForm = new MasterFormHandler();
		Vector vStoreActionList = new Vector();

		vStoreActionList = moduleForm.getStoreActionList();
		logger.debug("[CheckSpendingNameServlet] vStoreActionList : "+vStoreActionList);
		for (int i = 0; i < vStoreActionList.size(); i++) {

			HashMap query = new HashMap();
			HashMap table = new HashMap();
			HashMap field = new HashMap();
			// Each list entry maps a key to a table map, and each table map maps a key to a field
			// map. Only the SPENDING_NAME value of every field map is collected.
			query = (HashMap) vStoreActionList.get(i);
			logger.debug("query : "+query);
			Iterator itr = query.keySet().iterator();
			while (itr.hasNext()) {
				String key1 = (String) itr.next();
				table = (HashMap) query.get(key1);
				Iterator fieldItr = table.keySet().iterator();
				while (fieldItr.hasNext()) {
					String key2 = (String) fieldItr.next();
					field = (HashMap) table.get(key2);

					vSpandingName.add(field.get("SPENDING_NAME"));

				}
			}

		}
		logger.debug("vSpandingName : "+vSpandingName);
		String spending_name = request.getParameter("SPENDING_NAME");

		for (int i = 0; i < vSpandingName.size(); i++) {
			if (spending_name.equals(vSpandingName.get(i))) {
				checkDup = "0";
			}
		}

		return checkDup;
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}

}
