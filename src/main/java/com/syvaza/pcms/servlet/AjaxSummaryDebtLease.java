/*
 * Gathers a debt and lease summary for the contract on the module form's current row. It reads an
 * entity form and a module form from fixed session attributes, then sums field "I" of the
 * APPLICATION_CONTRACT table over every row in the module's store action list. Organization and
 * contract number come from the row the module form's row ID points at, and a DAO summary is
 * fetched for them. The answer is "A|B|C|total", built from the summary's A, B and C entries plus
 * the sum. It is empty when the list is empty or the first failure comes before the sum.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxSummaryDebtLease implements ManualInterface {
	private static Logger logger = Logger.getLogger(AjaxSummaryDebtLease.class);
	/**
	 * Set by setRequest, which has to be called before processManual because every session lookup
	 * goes through it.
	 */
	HttpServletRequest request;

	public AjaxSummaryDebtLease() {
		super();
	}

	public String processManual() {

		String result = "";

		try {

			logger.debug(">>>-------------------AjaxSummaryDebtLease------------------------->>>");

			EntityFormHandler entityForm = (EntityFormHandler) request
					.getSession()
					.getAttribute("EN_140123144657110_session");

			// The current mode is the preferred key into each row's map when summing.
			String mode = entityForm.getCurrentMode();

			MasterFormHandler moduleForm = (MasterFormHandler) request
					.getSession()
					.getAttribute("MD1131449561_session");

			Vector vTemp = moduleForm.getStoreActionList();

			logger.debug(">>>-------------------mode------------------------->>>"
					+ mode);
			logger.debug(">>>-------------------vTemp------------------------->>>"
					+ vTemp);
			logger.debug(">>>-------------------KEY------------------------->>>"
					+ entityForm.getMainKeyTable());

			if (!vTemp.isEmpty()) {

				// The row ID picks the single row that supplies the organization and contract
				// number; an index outside the list throws, and the catch below returns "".
				int index = moduleForm.getRowID();

				HashMap hTemp5 = (HashMap) vTemp.get(index);

				Vector vkey = new Vector(hTemp5.keySet());
				// First key in the map's iteration order; for a row stored under one mode, such as
				// INSERT, that is the mode itself.
				String mode1 = (String) vkey.get(0);
				String select = "";

				logger.debug(">>>-------------------mode1------------------------->>>"
						+ mode1);

				HashMap hTemp6 = (HashMap) hTemp5.get(mode1);

				HashMap hTemp7 = (HashMap) hTemp6
						.get("APPLICATION_CONTRACT");

				String org_id = (String) hTemp7
						.get("ORGANIZE_ID");
				String cont_rent_no = (String) hTemp7
						.get("CONT_RENT_NO__DESC");

				logger.debug(">>>-------------------org_id------------------------->>>"
						+ org_id);
				logger.debug(">>>-------------------cont_rent_no------------------------->>>"
						+ cont_rent_no);
				logger.debug(">>>-------------------index------------------------->>>"
						+ index);

				int total = 0;
				for (int i = 0; i < vTemp.size(); i++) {
					HashMap hTemp = (HashMap) vTemp.get(i);

					HashMap hTemp1 = (HashMap) hTemp.get(mode);
					if (hTemp1 == null) {
						// A row stored under a mode other than the current one is read through its
						// first key instead.
						hTemp1 = (HashMap) hTemp.get(new Vector(hTemp.keySet()).get(0));
					}

					HashMap hTemp2 = (HashMap) hTemp1
							.get("APPLICATION_CONTRACT");

					logger.debug(">>>-------------------hTemp2------------------------->>>"
							+ hTemp2);

					// A missing "I" counts as 0, while text that is not an integer throws and
					// leaves result as ""; for example "100", absent and "250" give a total of
					// 350.
					int amt = hTemp2.get("I") == null ? 0 : Integer
							.parseInt((String) hTemp2.get("I"));

					total += amt;
				}

				logger.debug(">>>-------------------total------------------------->>>"
						+ total);

				// Holds the bare total in case the DAO call below throws, since the catch then
				// returns this value.
				result = String.valueOf(total);

				MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();

				HashMap hSum = dao.summaryAllDept(org_id, cont_rent_no, "");

				logger.debug(">>>-------------------hSum------------------------->>>"
						+ hSum);

				// For example A=10, B=20, C=30 and total 350 give "10|20|30|350"; a missing entry
				// prints as "null".
				result = hSum.get("A") + "|" + hSum.get("B") + "|"
						+ hSum.get("C") + "|" + total;

			}

		} catch (Exception e) {
			// Every failure is only logged, so the caller gets whatever result held at that point.
			logger.error("", e);
		}

		logger.debug(">>>-------------------result------------------------->>>"
				+ result);

		return result;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

}
