/*
 * Serves POST calls from the asset screens and chooses one branch from the functionName parameter,
 * matched without regard to case. Some branches call AssetServiceDAO to read or update service
 * records and print the plain result text to the response. Others rework the store-action Vector
 * that a MasterFormHandler keeps in the session under moduleID + "_session", then hand the rebuilt
 * Vector back through setStoreActionList. SendToVendor fills an email template with vendor rows,
 * echoes the HTML and sends it through SendMail. After that chain, a separate check handles
 * UpdateStatus_Service_Request.
 */
package com.veldenia.ERP;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.syvaza.asset.master.model.AssetEmailContentM;
import com.syvaza.asset.master.model.AssetEmailSendToVendorM;
import com.syvaza.asset.master.model.AssetVM;
import com.syvaza.asset.master.util.AssetUtil;
import com.syvaza.asset.schduler.manual.SendMail;
import com.master.form.MasterFormHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Holds no per-request state. Each branch builds its own DAO and local maps, and the logger is the
 * only field used.
 */
public class AssetServiceServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Logger named after the runtime class, so a subclass would log under its own name.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * GET requests do no work and get an empty body. All behaviour lives in doPost.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so O'Neil becomes 'O''Neil'.
	 * String.valueOf turns a null into the text null, so a missing parameter arrives as 'null'.
	 * Only the key value passed to UpdateStatus goes through here; the status value is passed as
	 * it is.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * The client must send functionName. If it is absent, the first equalsIgnoreCase call throws
	 * NullPointerException before any branch runs. At most one branch of the chain runs, and the
	 * UpdateStatus_Service_Request check at the end is evaluated for every request.
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		System.out.print("in servlet !!!!");

		int officerid = 0;
		// The content type and charset are set before any branch calls getWriter, so the writer
		// encodes its output as UTF-8.
		response.setContentType("text/html;charset=UTF-8");
		response.setHeader("Cache-Control", "no-cache");

		String functionName = request.getParameter("functionName");
		String resultStr = "";

		System.out.println("functionName >>>> " + functionName);

		// Looks up the requester for customerId. An empty value leaves officerid at 0, and a null
		// value throws. A non-numeric value throws NumberFormatException outside the try, so it
		// escapes doPost.
		if (functionName.equalsIgnoreCase("assetService")) { // Requester detail

			String offid = request.getParameter("customerId");
			if (!offid.equalsIgnoreCase("")) {
				officerid = Integer.parseInt(offid);
			}

			AssetServiceDAO requesterdetaildao = new AssetServiceDAOImpl();
			try {
				System.out.println("in Dao ");
				// Prints the DAO's string unchanged. If the call throws, the stack trace goes to
				// stderr and the body stays empty.
				resultStr = requesterdetaildao.RequesterDetail(officerid);

				System.out.println("resultStr >>> " + resultStr);
				PrintWriter objOut = null;
				objOut = response.getWriter();
				objOut.println(resultStr);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (functionName.equalsIgnoreCase("Updatestatus")) {

			// Only the status values Approve and Submit (any case) do anything. Any other value
			// leaves the response empty.
			String status_update = request.getParameter("status");

			System.out.println("status >>>>> " + status_update);
			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			String movement_id = "";

			// Approve changes only the movement row, keyed by movementid.
			if (status_update.equalsIgnoreCase("Approve")) { // Update Status
																// Movement
				movement_id = request.getParameter("movementid");
				boolean result = false;

				try {
					// UpdateStatus takes the table, key column, quoted key value, status column
					// and new status. The boolean it returns is printed as true or false.
					result = assetservicedao.UpdateStatus(
							"ERP_ONEWEB.SERVICE_MOVEMENT", "MOVEMENT_ID",
							quoteLiteral(movement_id), "MOVEMENT_STATUS", status_update);
					System.out.println("resultStr >>> " + result);
					PrintWriter objOut = null;
					objOut = response.getWriter();
					objOut.println(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (status_update.equalsIgnoreCase("Submit")) { // Update Status
																	// request
				String service_req_code = request
						.getParameter("servicereqcode");
				movement_id = request.getParameter("movementid");
				boolean result = false;
				try {
					// Sets SERVICES_REQ_STATUS on the request row whose SERVICE_REQ_CODE equals
					// the quoted servicereqcode.
					result = assetservicedao.UpdateStatus(
							"ERP_ONEWEB.SERVICE_REQUEST", "SERVICE_REQ_CODE",
							quoteLiteral(service_req_code), "SERVICES_REQ_STATUS",
							status_update);
					// Sets the movement status next. This runs even when the request update
					// returned false.
					result = assetservicedao.UpdateStatus(
							"ERP_ONEWEB.SERVICE_MOVEMENT", "MOVEMENT_ID",
							quoteLiteral(movement_id), "MOVEMENT_STATUS", status_update);
					PrintWriter objOut = null;
					objOut = response.getWriter();
					objOut.println(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (functionName.equalsIgnoreCase("LocationDetail")) { // Auto
																		// Location
																		// Detail
			String locationId = request.getParameter("locationid");

			// Loads location details for locationid and prints them.
			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			int locationid = 0;
			String resultS = "";

			System.out.println("LocationId >>>>> " + locationId);
			// "".equalsIgnoreCase(null) is false, so a null id gets past the first test and is
			// stopped by the null check, with no exception. Both an empty id and a missing id give
			// an empty response.
			if (!"".equalsIgnoreCase(locationId) && locationId != null) {
				// The parse sits before the try, so a non-numeric id throws NumberFormatException
				// out of doPost.
				locationid = Integer.parseInt(locationId);
				try {

					System.out.println("locationid *** >>>>> " + locationid);
					resultS = assetservicedao.LocationDetail(locationid);

					System.out.println("Result Location Detail >>>>> "
							+ resultS);
					PrintWriter objOut = null;
					objOut = response.getWriter();
					objOut.println(resultS);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (functionName.equalsIgnoreCase("UpdateSubmitUsage")) {

			// Marks one service request as Submit. There is no empty check, so a missing code
			// becomes the literal 'null' and matches whatever the DAO finds for it.
			String service_req_code = request.getParameter("servicereqcode");

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			boolean resultS = false;
			String status_update = "Submit";

			System.out.println("In UpdateSubmitUsage >>>>> " + service_req_code);

			try {

				resultS = assetservicedao.UpdateStatus(
						"ERP_ONEWEB.SERVICE_REQUEST", "SERVICE_REQ_CODE",
						quoteLiteral(service_req_code), "SERVICES_REQ_STATUS",
						status_update);
				System.out.println("Result Location Detail >>>>> " + resultS);
				PrintWriter objOut = null;
				objOut = response.getWriter();
				// Prints the boolean from UpdateStatus as true or false.
				objOut.println(resultS);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (functionName.equalsIgnoreCase("getServiceReqCode")) { // Usage
																			// id
																			// by
																			// Service
																			// Req
																			// Code

			String servicereqcode = request.getParameter("servicereqcode");

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			String flag = "";
			String resultS = "";

			System.out.println("servicereqcode >>>>> " + servicereqcode);

			try {

				System.out.println("servicereqcode *** >>>>> "
						+ servicereqcode);

				// LoadUsageId looks up by the raw servicereqcode string. A null result writes
				// nothing, so the caller gets an empty body rather than the text null.
				flag = assetservicedao.LoadUsageId(servicereqcode);
				PrintWriter objOut = null;
				logger.debug("flag >>>> " + flag);
				if (flag != null) {
					objOut = response.getWriter();
					objOut.println(flag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (functionName.equalsIgnoreCase("getUsageDetail")) { // Auto
																		// Service
																		// Req
																		// Code

			String usageid = request.getParameter("usageid");

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			String flag = "";
			int usage_id = 0;
			String resultS = "";

			System.out.println("getUsageDetail >>>>> " + usageid);

			// Uses the same guard as LocationDetail: null and empty both skip the lookup. A
			// non-numeric value throws from parseInt, because the try starts after it.
			if (!"".equalsIgnoreCase(usageid) && usageid != null) {
				usage_id = Integer.parseInt(usageid);
				try {

					System.out.println("getUsageDetail *** >>>>> " + usageid);

					// LoadServiceReqCode takes the numeric usage id. Its string result is printed
					// only when it is not null.
					flag = assetservicedao.LoadServiceReqCode(usage_id);
					PrintWriter objOut = null;
					logger.debug("flag >>>> " + flag);
					if (flag != null) {
						objOut = response.getWriter();
						objOut.println(flag);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (functionName.equalsIgnoreCase("receiptmanual")) {

			/* --------- request params ---------------- */

			String asset_code = request.getParameter("assetcode");
			// receiptmanual writes receipt date, receipt-by id and receipt-by description into
			// each MOVEMENT_ITEM row in the session list whose ASSET_CODE matches one of the
			// comma-separated codes. It writes nothing to the response.
			String receipt_date = request.getParameter("receiptdate");
			String receipt_by__desc = request.getParameter("receiptbydesc");
			String receipt_by = request.getParameter("receiptby");

			// date
			String receiptDate = "";
			Date tempSQLdate = null;
			Date tempSQLformat = null;

			// Converts the incoming date text to java.sql.Date through AssetUtil with the given
			// pattern string. The converted value is what gets stored in the rows.
			tempSQLformat = AssetUtil.StringToDate_Sql(receipt_date,
					"yyyy-mm-dd");

			AssetServiceDAOImpl assetserviceImpl = new AssetServiceDAOImpl();

			List<String> assetCodeList = new ArrayList<String>();

			// assetcode must be present, or split throws. Each piece is trimmed below, so "A01,
			// A02" gives the list [A01, A02].
			String[] assetcodeItem = asset_code.split(",");

			logger
					.debug("assetcodeItem Size  = "
							+ assetcodeItem.length);

			String module = request.getParameter("moduleID");
			// The session form must exist under moduleID + "_session". If it does not, form is
			// null and getStoreActionList throws.
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			for (int i = 0; i < assetcodeItem.length; i++) {

				logger.debug("assetcodeItem    ::: " +assetcodeItem[i].trim());
				logger.debug("module           ::: " +module);
				logger.debug("receipt_date     ::: " +tempSQLformat);
				logger.debug("receipt_by__desc ::: " +receipt_by__desc);
				logger.debug("receipt_by       ::: " +receipt_by);
				assetCodeList.add(assetcodeItem[i].trim());
			}

			// Each element of this Vector is a map with one action key, such as INSERT. That key
			// leads to a row map, which maps table names (and KEY) to column maps.
			Vector vStoreAction = form.getStoreActionList();
			Vector vStoreActionModify = new Vector();

			HashMap resultlv1 = new HashMap();
			HashMap resultlv2 = new HashMap();
			HashMap resultlv3 = new HashMap();
			String keylv1 = "";
			// keyHS is created once outside the row loop, so it collects the keys of every row
			// seen so far. Keys absent from the current row give null from resultlv2.get and fail
			// the null test below.
			HashSet keyHS = new HashSet();
			Object tempTable[] = null;
			String assetcodeK = "";

			logger
					.debug("********************* Custom Mode *******************");
			logger.debug("vStoreAction = " + vStoreAction);

			System.out.println("receiptmanual >>>>> " + asset_code);

			for (int i = 0; i < vStoreAction.size(); i++) {

				resultlv1 = (HashMap) vStoreAction.get(i);
				// Only the first key of the outer map is read. If a row map held several action
				// keys, HashMap order would decide which one is kept.
				keylv1 = (String) resultlv1.keySet().iterator().next();
				resultlv2 = (HashMap) resultlv1.get(keylv1);
				Iterator result = resultlv2.keySet().iterator();
				HashMap resultmodify3 = new HashMap();
				
				// get Key
				while (result.hasNext()) {
					String key = (String) result.next();
					keyHS.add(key);
				}
				
				// get key to obj
				tempTable = keyHS.toArray();
				
				// Looping for get key of ตัวลูก
				for (int j = 0; j < tempTable.length; j++) {
					HashMap resultmodify2 = new HashMap(); // to update
					// A shallow clone of the row map. A new MOVEMENT_ITEM can be put into it
					// without touching resultlv2's own entry, but both still point at the same
					// column maps.
					resultmodify2 = (HashMap) resultlv2.clone();

					// Only the MOVEMENT_ITEM entry with a non-null value is edited. Every other
					// key passes through the clone unchanged.
					if (!"KEY".equalsIgnoreCase(tempTable[j].toString())
							&& "MOVEMENT_ITEM".equalsIgnoreCase(tempTable[j]
									.toString())
							&& resultlv2.get(tempTable[j].toString()) != null) {

						resultlv3 = (HashMap) resultlv2.get(tempTable[j]
								.toString());

						// The codes are compared case-insensitively with the row's ASSET_CODE. A
						// null ASSET_CODE never matches, because equalsIgnoreCase(null) returns
						// false.
						assetcodeK = (String) resultlv3.get("ASSET_CODE");

						for (int k = 0; k < assetCodeList.size(); k++) {

							HashMap resultmodifylv1 = new HashMap();

							if (assetCodeList.get(k).equalsIgnoreCase(
									assetcodeK)) {

								// Set Value
								resultlv3.put("RECEIPT_BY__DESC",
										receipt_by__desc);
								// These puts change resultlv3 in place. That is the column map
								// held by the original session row, so the old list changes too.
								resultlv3.put("RECEIPT_DATE", tempSQLformat);
								resultlv3.put("RECEIPT_BY", receipt_by);

								// get data key hashmap มาเก็บใน array
								resultmodifylv1 = (HashMap) resultlv3.clone();
								// add data
								resultmodify2.put("MOVEMENT_ITEM",
										resultmodifylv1);

							}
						}
					}
					// update data to main array
					resultmodify3.put(keylv1, resultmodify2);
				}
				// One wrapper is added per input row, so the new list keeps the count and order of
				// the old one.
				vStoreActionModify.add(resultmodify3);

			}
			logger.debug("vStoreActionModify = " + vStoreActionModify);
			logger.debug("********************* End Custom Mode *******************");
			// The rebuilt list replaces the session list. Later saves by the form work from these
			// maps.
			form.setStoreActionList(vStoreActionModify);

		} else if (functionName.equalsIgnoreCase("maGetManual")) {
			/* --------- request params ---------------- */

			String asset_code = request.getParameter("assetcode");
			String startDate = request.getParameter("startDate");
			String endDate = request.getParameter("endDate");
			String suggestMonth = request.getParameter("suggestMonth");
			String suggestYear = request.getParameter("suggestYear");

			// date
			Date tempSQLdate = null;
			Date tempSQLformat = null;
			Date tempSQLformatEnd = null;

			// Both ends of the range are converted separately. A bad end date does not affect the
			// start date.
			tempSQLformat = AssetUtil.StringToDate_Sql(startDate, "yyyy-mm-dd");
			tempSQLformatEnd = AssetUtil.StringToDate_Sql(endDate, "yyyy-mm-dd");

			AssetServiceDAOImpl assetserviceImpl = new AssetServiceDAOImpl();

			List<String> assetCodeList = new ArrayList<String>();

			String[] assetcodeItem = asset_code.split(",");

			logger
					.debug("assetcodeItem Size  = "
							+ assetcodeItem.length);

			String module = request.getParameter("moduleID");
			// This needs the same session form lookup as receiptmanual. A missing form throws at
			// getStoreActionList.
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			for (int i = 0; i < assetcodeItem.length; i++) {

				logger.debug("assetcodeItem  ::: " + assetcodeItem[i].trim());
				logger.debug("module         ::: " + module);
				logger.debug("startDate      ::: " + tempSQLformat);
				logger.debug("endDate        ::: " + tempSQLformatEnd);
				logger.debug("suggestMonth   ::: " + suggestMonth);
				logger.debug("suggestYear    ::: " + suggestYear);

				assetCodeList.add(assetcodeItem[i].trim());
			}

			Vector vStoreAction = form.getStoreActionList();
			Vector vStoreActionModify = new Vector();

			HashMap resultlv1 = new HashMap();
			HashMap resultlv2 = new HashMap();
			HashMap resultlv3 = new HashMap();
			String keylv1 = "";
			// This set also builds up keys across rows. Keys taken from earlier rows are filtered
			// out by the null check on resultlv2.get.
			HashSet keyHS = new HashSet();
			Object tempTable[] = null;
			String assetcodeK = "";

			logger
					.debug("********************* Custom Mode *******************");
			logger.debug("vStoreAction = " + vStoreAction);

			System.out.println("receiptmanual >>>>> " + asset_code);

			for (int i = 0; i < vStoreAction.size(); i++) {

				resultlv1 = (HashMap) vStoreAction.get(i);
				keylv1 = (String) resultlv1.keySet().iterator().next();
				resultlv2 = (HashMap) resultlv1.get(keylv1);
				Iterator result = resultlv2.keySet().iterator();
				HashMap resultmodify3 = new HashMap();
				
				// get Key
				while (result.hasNext()) {
					String key = (String) result.next();
					keyHS.add(key);
				}
				
				// get key to obj
				tempTable = keyHS.toArray();
				
				// Looping for get key of ตัวลูก
				for (int j = 0; j < tempTable.length; j++) {
					HashMap resultmodify2 = new HashMap(); // to update
					resultmodify2 = (HashMap) resultlv2.clone();

					// Only ASSET_MA entries with a value are considered. All other tables in the
					// row are copied through as they are.
					if (!"KEY".equalsIgnoreCase(tempTable[j].toString())
							&& "ASSET_MA".equalsIgnoreCase(tempTable[j]
									.toString()) && resultlv2.get(tempTable[j].toString()) != null) {

						resultlv3 = (HashMap) resultlv2.get(tempTable[j]
								.toString());

						assetcodeK = (String) resultlv3.get("ASSET_CODE");

						for (int k = 0; k < assetCodeList.size(); k++) {

							HashMap resultmodifylv1 = new HashMap();

							if (assetCodeList.get(k).equalsIgnoreCase(
									assetcodeK)) {

								// Set Value
								resultlv3.put("START_MA",
										tempSQLformat);
								resultlv3.put("END_MA", tempSQLformatEnd);
								resultlv3.put("SUGGEST_PLAN_MONTH",
										suggestMonth);
								resultlv3.put("SUGGEST_PLAN_YEAR", suggestYear);

								// get data key hashmap มาเก็บใน array
								resultmodifylv1 = (HashMap) resultlv3.clone();
								// add data
								resultmodify2.put("ASSET_MA",
										resultmodifylv1);

							}
						}
					}
					// update data to main array
					resultmodify3.put(keylv1, resultmodify2);
				}
				vStoreActionModify.add(resultmodify3);

			}
			logger.debug("vStoreActionModify = " + vStoreActionModify);
			logger.debug("********************* End Custom Mode *******************");
			// The branch writes nothing to the response. The client only sees the effect when the
			// form is next rendered or saved.
			form.setStoreActionList(vStoreActionModify);

		} else if (functionName.equalsIgnoreCase("waGetManual")) {

			/* --------- request params ---------------- */
			String asset_code = request.getParameter("assetcode");
			String startDate = request.getParameter("startDate");
			String endDate = request.getParameter("endDate");
			String suggestMonth = request.getParameter("suggestMonth");
			String suggestYear = request.getParameter("suggestYear");

			// date
			Date tempSQLdate = null;
			Date tempSQLformat = null;
			Date tempSQLformatEnd = null;


			tempSQLformat = AssetUtil.StringToDate_Sql(startDate, "yyyy-mm-dd");
			tempSQLformatEnd = AssetUtil.StringToDate_Sql(endDate, "yyyy-mm-dd");

			AssetServiceDAOImpl assetserviceImpl = new AssetServiceDAOImpl();

			List<String> assetCodeList = new ArrayList<String>();

			// A missing assetcode throws here, before the session form is read.
			String[] assetcodeItem = asset_code.split(",");

			logger.debug("assetcodeItem Size  = " + assetcodeItem.length);

			String module = request.getParameter("moduleID");
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			for (int i = 0; i < assetcodeItem.length; i++) {

				logger.debug("assetcodeItem  ::: " + assetcodeItem[i].trim());
				logger.debug("module         ::: " + module);
				logger.debug("startDate      ::: " + tempSQLformat);
				logger.debug("endDate        ::: " + tempSQLformatEnd);
				logger.debug("suggestMonth   ::: " + suggestMonth);
				logger.debug("suggestYear    ::: " + suggestYear);

				assetCodeList.add(assetcodeItem[i].trim());
			}

			Vector vStoreAction = form.getStoreActionList();
			Vector vStoreActionModify = new Vector();

			HashMap resultlv1 = new HashMap();
			HashMap resultlv2 = new HashMap();
			HashMap resultlv3 = new HashMap();
			String keylv1 = "";
			HashSet keyHS = new HashSet();
			Object tempTable[] = null;
			String assetcodeK = "";

			logger.debug("********************* Custom Mode *******************");
			logger.debug("vStoreAction = " + vStoreAction);

			System.out.println("receiptmanual >>>>> " + asset_code);

			for (int i = 0; i < vStoreAction.size(); i++) {

				resultlv1 = (HashMap) vStoreAction.get(i);
				keylv1 = (String) resultlv1.keySet().iterator().next();
				// Logs the action key for each row, which helps to check which wrapper key the
				// rows carry.
				logger.debug("keylv1 = " + keylv1);
				resultlv2 = (HashMap) resultlv1.get(keylv1);
				Iterator result = resultlv2.keySet().iterator();
				HashMap resultmodify3 = new HashMap();

				// get Key
				while (result.hasNext()) {
					String key = (String) result.next();
					keyHS.add(key);
				}

				// get key to obj
				tempTable = keyHS.toArray();

				// Looping for get key of ตัวลูก
				for (int j = 0; j < tempTable.length; j++) {
					HashMap resultmodify2 = new HashMap(); // to update
					resultmodify2 = (HashMap) resultlv2.clone();

					// Only ASSET_WARRANTY entries with a non-null value are changed.
					if (!"KEY".equalsIgnoreCase(tempTable[j].toString())
							&& "ASSET_WARRANTY"
									.equalsIgnoreCase(tempTable[j].toString())
							&& resultlv2.get(tempTable[j].toString()) != null) {

						resultlv3 = (HashMap) resultlv2.get(tempTable[j]
								.toString());

						assetcodeK = (String) resultlv3.get("ASSET_CODE");

						for (int k = 0; k < assetCodeList.size(); k++) {

							HashMap resultmodifylv1 = new HashMap();

							// The match ignores case, so the code a01 updates the row for A01.
							if (assetCodeList.get(k).equalsIgnoreCase(
									assetcodeK)) {

								// Set Value
								resultlv3.put("EFFECTIVE_DATE",
										tempSQLformat);
								// The expiry date is written straight into the shared column map
								// together with the effective date.
								resultlv3.put("EXPIRED_DATE", tempSQLformatEnd);
								resultlv3.put("SUGGEST_PLAN_MONTH_W",
										suggestMonth);
								resultlv3
										.put("SUGGEST_PLAN_YEAR_W", suggestYear);

								// get data key hashmap มาเก็บใน array
								resultmodifylv1 = (HashMap) resultlv3.clone();
								// add data
								resultmodify2.put("ASSET_WARRANTY",
										resultmodifylv1);

							}
						}
					}
					// update data to main array
					resultmodify3.put(keylv1, resultmodify2);
				}
				// Each input row gets exactly one output wrapper, even when none of its tables
				// match.
				vStoreActionModify.add(resultmodify3);

			}
			logger.debug("vStoreActionModify = " + vStoreActionModify);
			logger.debug("********************* End Custom Mode *******************");
			// The session list is swapped for the rebuilt one, and no response text is produced.
			form.setStoreActionList(vStoreActionModify);

		} else if (functionName.equalsIgnoreCase("scanbarcode")) {
			// scanbarcode turns the scanned serial numbers into MOVEMENT_ITEM insert rows and
			// appends them to the session list. A missing serialNo parameter throws at split.
			String serialNoList = request.getParameter("serialNo");
			String[] serialNo = serialNoList.split(",");

			String module = request.getParameter("moduleID");
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			logger.debug("In Function ScanBarCode !!!");
			logger.debug("serialNoList  =" + serialNoList);
			logger.debug("module  =" + module);
			logger.debug("serialNo  =" + serialNo.length);
			Vector vStoreAction = form.getStoreActionList();

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			List<String> assetcodeList = new ArrayList<String>();
			List<AssetVM> assetvm = new ArrayList<AssetVM>();

			try {

				// Maps the serials to asset codes. When none are found, assetvm stays empty and no
				// rows are added, but the list is still written back.
				assetcodeList = assetservicedao.SelectAsset_Code(serialNo);

				if (assetcodeList.size() != 0) {
					logger.debug("assetcodeList  >> " + assetcodeList.size());
					// Loads the full asset view for each code found. Each AssetVM supplies the
					// descriptive fields copied below.
					assetvm = assetservicedao.SelectAsset_itemView(
							assetcodeList);
					logger.debug("assetvm >>> " + assetvm.size());
				}

				Vector vStoreActionModify = new Vector();
				HashMap resultlv1 = new HashMap();
				HashMap resultlv2 = new HashMap();
				HashMap resultlv3 = new HashMap();
				String keylv1 = "";
				HashSet keyHS = new HashSet();
				Object tempTable[] = null;
				String assetcodeK = "";

				logger.debug("********************* Custom Mode *******************");
				logger.debug("vStoreAction = " + vStoreAction);
				logger.debug("===================================================================");

				// When the list already has rows, the new Vector starts as a shallow clone, so the
				// existing rows keep their place and the scanned rows follow them.
				if (vStoreAction.isEmpty() != true) {

					HashMap resultlv4 = new HashMap();
					HashMap resultlv5 = new HashMap();
					HashMap resultlv6 = new HashMap();

					// keep the existing rows and append the scanned items
					vStoreActionModify = (Vector) vStoreAction.clone();
					for (int i = 0; i < vStoreAction.size(); i++) {
						resultlv1 = (HashMap) vStoreAction.get(i);
						keylv1 = (String) resultlv1.keySet().iterator().next();
						resultlv2 = (HashMap) resultlv1.get(keylv1);
						Iterator result = resultlv2.keySet().iterator();
					}

					logger.debug("vStoreActionModify >> "
							+ vStoreActionModify);
					for (int k = 0; k < assetvm.size(); k++) {

						// The organize id is turned into text with String.valueOf before it is
						// stored in the row.
						String organizeid = String.valueOf((assetvm.get(k)
								.getOrganize_id()));
						HashMap resultlv_ = new HashMap();
						HashMap HashMapModufy3 = new HashMap();
						HashMap resultlv6_ = new HashMap();
						HashMapModufy3.put("ASSET_CODE", assetvm.get(k)
								.getAsset_code());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(k)
								.getAsset_name());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(k)
								.getAsset_type__desc());
						HashMapModufy3.put("BRAND__DESC", assetvm.get(k)
								.getBrand__desc());
						HashMapModufy3.put("MODEL__DESC", assetvm.get(k)
								.getModel__desc());
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(k)
								.getBarcode());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(k)
								.getSerial_no());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						// The id, receipt and location fields start as null, so the new row
						// carries no movement or receipt data yet.
						HashMapModufy3.put("RECEIPT_DATE", null);
						HashMapModufy3.put("MOVEMENT_ITEM_ID", null);
						HashMapModufy3.put("MOVEMENT_ID", null);
						HashMapModufy3.put("LOCATION_BRANCH__DESC", null);
						HashMapModufy3.put("RECEIPT_BY", null);
						HashMapModufy3.put("RECEIPT_BY__DESC", null);
						resultlv_.put("MOVEMENT_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv6_.put("INSERT", resultlv_);
						vStoreActionModify.add(resultlv6_);

					}

				} else {

					// With an empty list, the rows are built the same way and added to a fresh
					// Vector.
					for (int j = 0; j < assetvm.size(); j++) {

						HashMap resultlv4 = new HashMap();
						HashMap resultlv5 = new HashMap();
						HashMap HashMapModufy3 = new HashMap();

						String organizeid = String.valueOf((assetvm.get(j)
								.getOrganize_id()));
						HashMapModufy3.put("ASSET_CODE", assetvm.get(j)
								.getAsset_code());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(j)
								.getAsset_name());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(j)
								.getAsset_type__desc());
						HashMapModufy3.put("BRAND__DESC", assetvm.get(j)
								.getBrand__desc());
						HashMapModufy3.put("MODEL__DESC", assetvm.get(j)
								.getModel__desc());
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(j)
								.getBarcode());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(j)
								.getSerial_no());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("RECEIPT_DATE", null);
						HashMapModufy3.put("MOVEMENT_ITEM_ID", null);
						HashMapModufy3.put("MOVEMENT_ID", null);
						HashMapModufy3.put("LOCATION_BRANCH__DESC", null);
						HashMapModufy3.put("RECEIPT_BY", null);
						HashMapModufy3.put("RECEIPT_BY__DESC", null);

						resultlv4.put("MOVEMENT_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv5.put("INSERT", resultlv4);
						vStoreActionModify.add(resultlv5);

					}
				}

				logger.debug("vStoreActionModify = " + vStoreActionModify);
				logger.debug("********************* End Custom Mode *******************");
				// The write-back happens inside the try. If the DAO throws, the session list is
				// left as it was.
				form.setStoreActionList(vStoreActionModify);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (functionName.equalsIgnoreCase("scanbarcodeCONTRACT")) {
			// scanbarcodeCONTRACT works like scanbarcode, but each new row sits under
			// ASSET_CONTRACT_ITEM with CONTRACT_ID set to null.
			String serialNoList = request.getParameter("serialNo");
			String[] serialNo = serialNoList.split(",");

			String module = request.getParameter("moduleID");
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			// The session form must exist before the scan, or reading its list throws.
			Vector vStoreAction = form.getStoreActionList();

			logger.debug("In Function scanbarcodeCONTRACT !!!");
			logger.debug("serialNoList  =" + serialNoList);
			logger.debug("module  =" + module);
			logger.debug("serialNo  =" + serialNo.length);
			logger.debug("vStoreAction = " + vStoreAction);

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			List<String> assetcodeList = new ArrayList<String>();
			List<AssetVM> assetvm = new ArrayList<AssetVM>();

			try {

				// If no codes are found, no rows are appended, but setStoreActionList still runs
				// with the unchanged rows.
				assetcodeList = assetservicedao.SelectAsset_Code(serialNo);

				if (assetcodeList.size() != 0) {
					logger.debug("assetcodeList  >> " + assetcodeList.size());
					assetvm = assetservicedao.SelectAsset_itemView(
							assetcodeList);
					logger.debug("assetvm >>> " + assetvm.size());
				}

				Vector vStoreActionModify = new Vector();
				HashMap resultlv1 = new HashMap();
				HashMap resultlv2 = new HashMap();
				HashMap resultlv3 = new HashMap();
				String keylv1 = "";
				HashSet keyHS = new HashSet();
				Object tempTable[] = null;
				String assetcodeK = "";

				logger.debug("********************* Custom Mode *******************");
				logger.debug("===================================================================");

				if (vStoreAction.isEmpty() != true) {
					// มีข้อมูล ตาราง

					HashMap resultlv4 = new HashMap();
					HashMap resultlv5 = new HashMap();
					HashMap resultlv6 = new HashMap();
					// keep the existing rows and append the scanned items
					vStoreActionModify = (Vector) vStoreAction.clone();
					for (int i = 0; i < vStoreAction.size(); i++) {
						resultlv1 = (HashMap) vStoreAction.get(i);
						keylv1 = (String) resultlv1.keySet().iterator().next();
						resultlv2 = (HashMap) resultlv1.get(keylv1);
						Iterator result = resultlv2.keySet().iterator();
					}

					logger.debug("vStoreActionModify >> "
							+ vStoreActionModify);
					for (int k = 0; k < assetvm.size(); k++) {

						String organizeid = String.valueOf((assetvm.get(k)
								.getOrganize_id()));
						HashMap resultlv_ = new HashMap();
						HashMap HashMapModufy3 = new HashMap();
						HashMap resultlv6_ = new HashMap();
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(k)
								.getBarcode());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(k)
								.getBrand__desc());
						// The contract id is left null on each inserted row.
						HashMapModufy3.put("CONTRACT_ID", null);
						HashMapModufy3.put("MODEL__DESC", assetvm.get(k)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(k)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(k)
								.getAsset_name());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(k)
								.getSerial_no());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(k)
								.getAsset_code());
						// Rows are wrapped as {INSERT: {ASSET_CONTRACT_ITEM: columns}}.
						resultlv_.put("ASSET_CONTRACT_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv6_.put("INSERT", resultlv_);
						vStoreActionModify.add(resultlv6_);

					}

				} else {
					// ไม่มีข้อมูลตาราง

					for (int j = 0; j < assetvm.size(); j++) {

						HashMap resultlv4 = new HashMap();
						HashMap resultlv5 = new HashMap();
						HashMap HashMapModufy3 = new HashMap();

						String organizeid = String.valueOf((assetvm.get(j)
								.getOrganize_id()));

						HashMapModufy3.put("BARCODE__DESC", assetvm.get(j)
								.getBarcode());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(j)
								.getBrand__desc());
						// This branch builds the same column set as the one above, starting from
						// an empty Vector.
						HashMapModufy3.put("CONTRACT_ID", null);
						HashMapModufy3.put("MODEL__DESC", assetvm.get(j)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(j)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(j)
								.getAsset_name());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(j)
								.getSerial_no());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(j)
								.getAsset_code());

						resultlv4.put("ASSET_CONTRACT_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv5.put("INSERT", resultlv4);
						vStoreActionModify.add(resultlv5);

					}
				}

				logger.debug("vStoreActionModify = " + vStoreActionModify);
				logger.debug("********************* End Custom Mode *******************");
				// The rebuilt list replaces the session list only when the DAO calls succeed.
				form.setStoreActionList(vStoreActionModify);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (functionName.equalsIgnoreCase("scanbarcodeUSAGE")) {
			// scanbarcodeUSAGE works like scanbarcode and appends USED_ITEM insert rows with
			// USED_ITEM_ID set to null.
			String serialNoList = request.getParameter("serialNo");
			String[] serialNo = serialNoList.split(",");

			String module = request.getParameter("moduleID");
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			Vector vStoreAction = form.getStoreActionList();

			logger.debug("In Function scanbarcodeUSAGE !!!");
			logger.debug("serialNoList  =" + serialNoList);
			logger.debug("module  =" + module);
			logger.debug("serialNo  =" + serialNo.length);
			logger.debug("vStoreAction = " + vStoreAction);

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			List<String> assetcodeList = new ArrayList<String>();
			List<AssetVM> assetvm = new ArrayList<AssetVM>();

			try {

				// Unknown serials simply give fewer codes. An empty result adds nothing.
				assetcodeList = assetservicedao.SelectAsset_Code(serialNo);

				if (assetcodeList.size() != 0) {
					logger.debug("assetcodeList  >> " + assetcodeList.size());
					assetvm = assetservicedao.SelectAsset_itemView(
							assetcodeList);
					logger.debug("assetvm >>> " + assetvm.size());
				}

				Vector vStoreActionModify = new Vector();
				HashMap resultlv1 = new HashMap();
				HashMap resultlv2 = new HashMap();
				HashMap resultlv3 = new HashMap();
				String keylv1 = "";
				HashSet keyHS = new HashSet();
				Object tempTable[] = null;
				String assetcodeK = "";

				logger.debug("********************* Custom Mode *******************");
				logger.debug("===================================================================");

				if (vStoreAction.isEmpty() != true) {
					// มีข้อมูล ตาราง

					HashMap resultlv4 = new HashMap();
					HashMap resultlv5 = new HashMap();
					HashMap resultlv6 = new HashMap();
					// keep the existing rows and append the scanned items
					vStoreActionModify = (Vector) vStoreAction.clone();
					for (int i = 0; i < vStoreAction.size(); i++) {
						resultlv1 = (HashMap) vStoreAction.get(i);
						keylv1 = (String) resultlv1.keySet().iterator().next();
						resultlv2 = (HashMap) resultlv1.get(keylv1);
						Iterator result = resultlv2.keySet().iterator();
					}

					logger.debug("vStoreActionModify >> "
							+ vStoreActionModify);
					for (int k = 0; k < assetvm.size(); k++) {

						String organizeid = String.valueOf((assetvm.get(k)
								.getOrganize_id()));
						HashMap resultlv_ = new HashMap();
						HashMap HashMapModufy3 = new HashMap();
						HashMap resultlv6_ = new HashMap();
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(k)
								.getBarcode());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(k)
								.getBrand__desc());
						// The used-item id starts as null on every inserted row.
						HashMapModufy3.put("USED_ITEM_ID", null);
						HashMapModufy3.put("MODEL__DESC", assetvm.get(k)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(k)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(k)
								.getAsset_name());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(k)
								.getSerial_no());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(k)
								.getAsset_code());
						// Rows are wrapped as {INSERT: {USED_ITEM: columns}}.
						resultlv_.put("USED_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv6_.put("INSERT", resultlv_);
						vStoreActionModify.add(resultlv6_);

					}

				} else {
					// ไม่มีข้อมูลตาราง

					for (int j = 0; j < assetvm.size(); j++) {

						HashMap resultlv4 = new HashMap();
						HashMap resultlv5 = new HashMap();
						HashMap HashMapModufy3 = new HashMap();

						String organizeid = String.valueOf((assetvm.get(j)
								.getOrganize_id()));

						HashMapModufy3.put("BARCODE__DESC", assetvm.get(j)
								.getBarcode());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(j)
								.getBrand__desc());
						HashMapModufy3.put("USED_ITEM_ID", null);
						HashMapModufy3.put("MODEL__DESC", assetvm.get(j)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(j)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(j)
								.getAsset_name());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(j)
								.getSerial_no());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(j)
								.getAsset_code());

						// Builds the same structure when the list starts out empty.
						resultlv4.put("USED_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv5.put("INSERT", resultlv4);
						vStoreActionModify.add(resultlv5);

					}
				}

				logger.debug("vStoreActionModify = " + vStoreActionModify);
				logger.debug("********************* End Custom Mode *******************");
				// The session list is updated, and the response body stays empty.
				form.setStoreActionList(vStoreActionModify);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (functionName.equalsIgnoreCase("scanbarcodeRETURN")) {
			// scanbarcodeRETURN works like scanbarcode and appends RETURN_ITEM insert rows with
			// RETURN_ITEM_ID set to null.
			String serialNoList = request.getParameter("serialNo");
			String[] serialNo = serialNoList.split(",");

			String module = request.getParameter("moduleID");
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			Vector vStoreAction = form.getStoreActionList();

			logger.debug("In Function scanbarcodeRETURN !!!");
			logger.debug("serialNoList  =" + serialNoList);
			logger.debug("module  =" + module);
			logger.debug("serialNo  =" + serialNo.length);
			logger.debug("vStoreAction = " + vStoreAction);

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			List<String> assetcodeList = new ArrayList<String>();
			List<AssetVM> assetvm = new ArrayList<AssetVM>();

			try {

				// Serials are resolved to asset codes first, and only those codes are loaded in
				// detail.
				assetcodeList = assetservicedao.SelectAsset_Code(serialNo);

				if (assetcodeList.size() != 0) {
					logger.debug("assetcodeList  >> " + assetcodeList.size());
					assetvm = assetservicedao.SelectAsset_itemView(
							assetcodeList);
					logger.debug("assetvm >>> " + assetvm.size());
				}

				Vector vStoreActionModify = new Vector();
				HashMap resultlv1 = new HashMap();
				HashMap resultlv2 = new HashMap();
				HashMap resultlv3 = new HashMap();
				String keylv1 = "";
				HashSet keyHS = new HashSet();
				Object tempTable[] = null;
				String assetcodeK = "";

				logger.debug("********************* Custom Mode *******************");
				logger.debug("===================================================================");

				if (vStoreAction.isEmpty() != true) {
					// มีข้อมูล ตาราง

					HashMap resultlv4 = new HashMap();
					HashMap resultlv5 = new HashMap();
					HashMap resultlv6 = new HashMap();
					// keep the existing rows and append the scanned items
					vStoreActionModify = (Vector) vStoreAction.clone();
					for (int i = 0; i < vStoreAction.size(); i++) {
						resultlv1 = (HashMap) vStoreAction.get(i);
						keylv1 = (String) resultlv1.keySet().iterator().next();
						resultlv2 = (HashMap) resultlv1.get(keylv1);
						Iterator result = resultlv2.keySet().iterator();
					}

					logger.debug("vStoreActionModify >> "
							+ vStoreActionModify);
					for (int k = 0; k < assetvm.size(); k++) {

						String organizeid = String.valueOf((assetvm.get(k)
								.getOrganize_id()));
						HashMap resultlv_ = new HashMap();
						HashMap HashMapModufy3 = new HashMap();
						HashMap resultlv6_ = new HashMap();
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(k)
								.getBarcode());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(k)
								.getBrand__desc());
						// The return item id is null on each new row.
						HashMapModufy3.put("RETURN_ITEM_ID", null);
						HashMapModufy3.put("MODEL__DESC", assetvm.get(k)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(k)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(k)
								.getAsset_name());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(k)
								.getSerial_no());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(k)
								.getAsset_code());
						// Rows are wrapped as {INSERT: {RETURN_ITEM: columns}}.
						resultlv_.put("RETURN_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv6_.put("INSERT", resultlv_);
						vStoreActionModify.add(resultlv6_);

					}

				} else {
					// ไม่มีข้อมูลตาราง

					for (int j = 0; j < assetvm.size(); j++) {

						HashMap resultlv4 = new HashMap();
						HashMap resultlv5 = new HashMap();
						HashMap HashMapModufy3 = new HashMap();

						String organizeid = String.valueOf((assetvm.get(j)
								.getOrganize_id()));

						HashMapModufy3.put("BARCODE__DESC", assetvm.get(j)
								.getBarcode());
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(j)
								.getBrand__desc());
						HashMapModufy3.put("RETURN_ITEM_ID", null);
						HashMapModufy3.put("MODEL__DESC", assetvm.get(j)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(j)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(j)
								.getAsset_name());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(j)
								.getSerial_no());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(j)
								.getAsset_code());

						// Builds the same shape when the list starts out empty.
						resultlv4.put("RETURN_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv5.put("INSERT", resultlv4);
						vStoreActionModify.add(resultlv5);

					}
				}

				logger.debug("vStoreActionModify = " + vStoreActionModify);
				logger.debug("********************* End Custom Mode *******************");
				// The rebuilt list goes back into the session form.
				form.setStoreActionList(vStoreActionModify);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (functionName.equalsIgnoreCase("scanbarcodeASSETGROUP")) {
			// scanbarcodeASSETGROUP appends ASSET_ITEM insert rows that also carry the life-time
			// text.
			String serialNoList = request.getParameter("serialNo");
			String[] serialNo = serialNoList.split(",");

			String module = request.getParameter("moduleID");
			MasterFormHandler form = (MasterFormHandler) request.getSession()
					.getAttribute(module + "_session");

			Vector vStoreAction = form.getStoreActionList();

			logger.debug("In Function scanbarcodeASSETGROUP !!!");
			logger.debug("serialNoList  =" + serialNoList);
			logger.debug("module  =" + module);
			logger.debug("serialNo  =" + serialNo.length);
			logger.debug("vStoreAction = " + vStoreAction);

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			List<String> assetcodeList = new ArrayList<String>();
			List<AssetVM> assetvm = new ArrayList<AssetVM>();

			try {

				// As in the other scan branches, no codes found means no new rows.
				assetcodeList = assetservicedao.SelectAsset_Code(serialNo);

				if (assetcodeList.size() != 0) {
					logger.debug("assetcodeList  >> " + assetcodeList.size());
					assetvm = assetservicedao.SelectAsset_itemView(
							assetcodeList);
					logger.debug("assetvm >>> " + assetvm.size());
				}

				Vector vStoreActionModify = new Vector();
				HashMap resultlv1 = new HashMap();
				HashMap resultlv2 = new HashMap();
				HashMap resultlv3 = new HashMap();
				String keylv1 = "";
				HashSet keyHS = new HashSet();
				Object tempTable[] = null;
				String assetcodeK = "";

				logger.debug("********************* Custom Mode *******************");
				logger.debug("===================================================================");

				if (vStoreAction.isEmpty() != true) {
					// มีข้อมูล ตาราง

					HashMap resultlv4 = new HashMap();
					HashMap resultlv5 = new HashMap();
					HashMap resultlv6 = new HashMap();
					// keep the existing rows and append the scanned items
					vStoreActionModify = (Vector) vStoreAction.clone();
					for (int i = 0; i < vStoreAction.size(); i++) {
						resultlv1 = (HashMap) vStoreAction.get(i);
						keylv1 = (String) resultlv1.keySet().iterator().next();
						resultlv2 = (HashMap) resultlv1.get(keylv1);
						Iterator result = resultlv2.keySet().iterator();
					}

					logger.debug("vStoreActionModify >> "
							+ vStoreActionModify);
					for (int k = 0; k < assetvm.size(); k++) {

						String organizeid = String.valueOf((assetvm.get(k)
								.getOrganize_id()));
						// String.valueOf turns the life-time value into text, so a null becomes
						// the text null.
						String Lifetimedesc = String.valueOf((assetvm.get(k)
								.getLife_time__desc()));
						HashMap resultlv_ = new HashMap();
						HashMap HashMapModufy3 = new HashMap();
						HashMap resultlv6_ = new HashMap();
						HashMapModufy3.put("LIFE_TIME__DESC", Lifetimedesc);
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(k)
								.getBrand__desc());
						HashMapModufy3.put("MODEL__DESC", assetvm.get(k)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(k)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(k)
								.getAsset_name());
						// ASSET_ITEM_CODE takes the asset name value, the same one stored in
						// ASSET_NAME__DESC.
						HashMapModufy3.put("ASSET_ITEM_CODE", assetvm.get(k)
								.getAsset_name());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(k)
								.getAsset_code());
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(k)
								.getBarcode());
						HashMapModufy3.put("SERIAL_NO__DESC", assetvm.get(k)
								.getSerial_no());
						// Rows are wrapped as {INSERT: {ASSET_ITEM: columns}}.
						resultlv_.put("ASSET_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv6_.put("INSERT", resultlv_);
						vStoreActionModify.add(resultlv6_);

					}

				} else {
					// ไม่มีข้อมูลตาราง

					for (int j = 0; j < assetvm.size(); j++) {

						HashMap resultlv4 = new HashMap();
						HashMap resultlv5 = new HashMap();
						HashMap HashMapModufy3 = new HashMap();

						String organizeid = String.valueOf((assetvm.get(j)
								.getOrganize_id()));
						String Lifetimedesc = String.valueOf((assetvm.get(j)
								.getLife_time__desc()));

						HashMapModufy3.put("LIFE_TIME__DESC", Lifetimedesc);
						HashMapModufy3.put("ORGANIZE_ID", organizeid);
						HashMapModufy3.put("BRAND__DESC", assetvm.get(j)
								.getBrand__desc());
						HashMapModufy3.put("MODEL__DESC", assetvm.get(j)
								.getModel__desc());
						HashMapModufy3.put("ASSET_TYPE__DESC", assetvm.get(j)
								.getAsset_type__desc());
						HashMapModufy3.put("ASSET_NAME__DESC", assetvm.get(j)
								.getAsset_name());
						HashMapModufy3.put("ASSET_ITEM_CODE", assetvm.get(j)
								.getAsset_name());
						HashMapModufy3.put("ASSET_CODE", assetvm.get(j)
								.getAsset_code());
						HashMapModufy3.put("BARCODE__DESC", assetvm.get(j)
								.getBarcode());
						// Unlike the branch above, this branch stores the serial under SERIAL_NO
						// rather than SERIAL_NO__DESC.
						HashMapModufy3.put("SERIAL_NO", assetvm.get(j)
								.getSerial_no());

						resultlv4.put("ASSET_ITEM", HashMapModufy3);

						// add the new row to the store action list
						resultlv5.put("INSERT", resultlv4);
						vStoreActionModify.add(resultlv5);

					}
				}

				logger.debug("vStoreActionModify = " + vStoreActionModify);
				logger.debug("********************* End Custom Mode *******************");
				// The session list is replaced inside the try, after all rows are built.
				form.setStoreActionList(vStoreActionModify);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (functionName.equalsIgnoreCase("SendToVendor")) {
			// SendToVendor collects the repair rows from the session list, loads vendor details
			// and the VENDOR001 template, fills in the subject and an HTML table, prints the body
			// and mails it.
			String supplier_Id = request.getParameter("supplierId");
			String moduleIDmany = request.getParameter("moduleIDmany");
			// The list comes from the form stored under moduleIDmany + "_session", not under
			// moduleID.
			MasterFormHandler formMany = (MasterFormHandler) request
					.getSession().getAttribute(moduleIDmany + "_session");
			Vector vStoreActionMany = formMany.getStoreActionList();
			String keylv1 = "";
			String keylv2 = "";
			Vector vStoreActionModifyMany = new Vector();
			HashMap resultlv1 = new HashMap();
			HashMap resultlv2 = new HashMap();
			HashMap resultlv3 = new HashMap();
			HashSet keyHS = new HashSet();
			HashMap KEY = new HashMap();

			String assetrepairId = "";
			String assetcodeK = "";

			logger.debug("********************* Custom Mode *******************");
			logger.debug("vStoreAction = " + vStoreActionMany);

			List<String> AssetCode = new ArrayList<String>();

			if (vStoreActionMany.isEmpty() != true) {

				Object tempTableMany[] = null;

				for (int i = 0; i < vStoreActionMany.size(); i++) {
					resultlv1 = (HashMap) vStoreActionMany.get(i);
					keylv1 = (String) resultlv1.keySet().iterator().next();
					resultlv2 = (HashMap) resultlv1.get(keylv1);
					// Only the first table key of each row is checked, so a row counts only when
					// that key is REPAIR_ITEM.
					keylv2 = (String) resultlv2.keySet().iterator().next();

					if (keylv2.equalsIgnoreCase("REPAIR_ITEM")) {

						resultlv3 = (HashMap) resultlv2.get(keylv2);
						AssetCode.add((String) resultlv3.get("ASSET_CODE"));
						KEY = (HashMap) resultlv3.get("KEY");
						// The repair id is read from the nested KEY map of each REPAIR_ITEM row.
						// The last matching row decides the final value.
						assetrepairId = (String) KEY.get("ASSET_REPAIR_ID");

					}

				}
			}

			logger.debug("supplier_Id");
			logger.debug("AssetCode == " + AssetCode.size());
			logger.debug("assetRepairId == " + assetrepairId);
			int assetRepairId = 0;
			// When no REPAIR_ITEM row was seen, assetrepairId still holds its initial literal. The
			// empty branch then runs and the id stays 0.
			if (assetrepairId == "") {

			} else {

				// A non-numeric or null ASSET_REPAIR_ID throws NumberFormatException here, outside
				// the try.
				assetRepairId = Integer.parseInt(assetrepairId);

			}

			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			AssetEmailContentM assetemailcontentm = new AssetEmailContentM();
			List<AssetEmailSendToVendorM> assetSendList = new ArrayList<AssetEmailSendToVendorM>();

			try {
				// Loads the VENDOR001 template, which supplies the sender, recipient, subject and
				// body.
				assetemailcontentm = assetservicedao.loadformatEmail("VENDOR001");
				// Loads the vendor rows for the repair id and the collected asset codes. Their
				// subject and asset fields fill the email.
				assetSendList = assetservicedao.loadVendorDetail(assetRepairId,
						AssetCode);
				StringBuilder content = new StringBuilder(assetemailcontentm
						.getContent_detail());
				StringBuilder subject = new StringBuilder(assetemailcontentm
						.getSubject());

				// 17 is the length of [Subject_Request]. A placeholder starting at 10 therefore
				// spans 10 to 27. If it is missing, indexOf gives -1 and the replace below throws,
				// which the catch reports.
				int indexsubjectStart = subject.indexOf("[Subject_Request]");
				int indexsubjectEnd = indexsubjectStart + 17;
				// An empty vendor list throws IndexOutOfBoundsException here. The catch then
				// prints the trace, and nothing is echoed or sent.
				logger.debug("Test " + assetSendList.get(0).getSend_subject());

				// Adds 5, the length of "</tr>", so the new rows go straight after the first table
				// row. Without any "</tr>", indexOf gives -1 and the insert offset becomes 4.
				int indextr = content.indexOf("</tr>") + 5;
				StringBuilder textasset = new StringBuilder();
				logger.debug("index " + indextr);
				logger.debug("Size " + assetSendList.size());
				logger.debug("val " + assetSendList.get(0).getSerial_no());

				// Only the first vendor row's subject replaces the placeholder.
				if (assetSendList.get(0).getSend_subject() != null
						&& assetSendList.get(0).getSend_subject() != "") {
					subject.replace(indexsubjectStart, indexsubjectEnd,
							assetSendList.get(0).getSend_subject());
				}

				// Row numbers in the table start at 1 and go up by one for each vendor row.
				int indexno = 1;

				for (int i = 0; i < assetSendList.size(); i++) {
					// Each table row shows the number, asset name, subject and serial, with the
					// values inserted into the HTML text as they are.
					textasset
							.append("<tr><td style='text-align: center; height: 25px; width: 50px;'><strong>"
									+ indexno
									+ "</strong></td><td style='text-align: center; height: 25px; width: 50px;'><strong>"
									+ assetSendList.get(i).getAsset_name()
									+ "</strong></td><td style='text-align: center; height: 25px;'><strong><font size='2'>"
									+ assetSendList.get(i).getSend_subject()
									+ "</font></strong></td><td style='text-align: center; height: 25px; width: 200px;'><strong>"
									+ assetSendList.get(i).getSerial_no()
									+ "</strong></td></tr>");

					indexno = indexno + 1;
				}

				// The built rows are inserted into the template body at the offset found above.
				content.insert(indextr, textasset);

				logger
						.debug("======================== Email ===================================");
				logger.debug("From   : "
						+ assetemailcontentm.getMail_from());
				logger.debug("Send To: " + assetemailcontentm.getMail_to());
				logger.debug("Subject: " + subject.toString());
				logger.debug("Content: " + content.toString());
				logger
						.debug("===================================================================");

				// The filled HTML is written to the response before the mail call, so the client
				// gets it even if sending fails afterwards.
				PrintWriter objOut = null;
				objOut = response.getWriter();
				objOut.println(content.toString());

				SendMail sm = new SendMail();

				// Sends with the template's sender and recipient, an empty third argument, and the
				// filled subject and body. Any failure is only printed.
				sm.sendMail(assetemailcontentm.getMail_from(), assetemailcontentm
						.getMail_to(), "", subject.toString(), content
						.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// This check runs after the chain for every request. No chain branch matches this name, so
		// for this function only this block acts.
		String service_id = request.getParameter("service_id");
		if (functionName.equalsIgnoreCase("UpdateStatus_Service_Request")) {
			logger.debug("UpdateStatus_Service_Request");
			logger.debug("service_id =" + service_id);
			AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
			boolean flag = false;
			try {
				// Sets the service request whose SERVICE_REQ_CODE equals service_id to Submit.
				// Nothing is written to the response, so the caller gets an empty body whatever
				// the update returns.
				flag = assetservicedao.UpdateStatus(
						"ERP_ONEWEB.SERVICE_REQUEST", "SERVICE_REQ_CODE",
						quoteLiteral(service_id), "SERVICES_REQ_STATUS",
						"Submit");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
