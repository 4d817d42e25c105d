// Stand-in for the EAF form framework's host: runs the manual, save, insert, load and search hooks of the class named
// in the request.
package com.master.servlet;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

import com.master.connection.ConnectionService;
import com.master.controlDB.ControlDatabaseManageBean;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.EntityM;
import com.master.model.EntityRedirectM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.master.util.ManualInterface;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

/**
 * The EAF host, at /eaf. Request parameters:
 * <ul>
 * <li>className: the class to run (fully qualified).</li>
 * <li>entityID, moduleID (optional; moduleID repeatable, the first is the main module): the session gets entityID, an
 * EntityFormHandler as &lt;entityID&gt;_session (the entity and its tabs as the metadata define them, else only its ID;
 * main module moduleID) and a MasterFormHandler as &lt;moduleID&gt;_session for each module, carrying the module's
 * definition and fields (MasterDAO: the metadata caches, filled from the metadata tables), the module's key fields
 * loaded into the cache.</li>
 * <li>session.NAME=value (optional, repeatable): the session attribute NAME gets the text value before the class
 * runs (what login and earlier pages leave in the session, e.g. session.userName).</li>
 * <li>row.MODULEID.TABLE.COLUMN=value (optional, repeatable; given n times: n rows): the rows of a many-module as
 * its page leaves them, INSERT rows of TABLE in the storeActionList of &lt;MODULEID&gt;_session (replacing its rows).
 * With key=COLUMN (repeatable) they are the rows the page loaded: UPDATE rows whose table's fields carry KEY, the row's
 * values of those columns as text (COLUMN -> value), which a save updates the row by.</li>
 * <li>store.MODULEID.TABLE.COLUMN=value (optional, repeatable): a one-module's field as its page leaves it, in the
 * storeHashMap of &lt;MODULEID&gt;_session (TABLE -> COLUMN -> value).</li>
 * <li>Field values (TABLE.COLUMN, row.*, store.*) of a column that a module of the session defines as a date box
 * (M_MODULE_FIELD.OBJ_TYPE DB) are java.sql.Date, read as dd/MM/yyyy.</li>
 * <li>mode: manual (the default for a ManualInterface, and the only one for a class that is no ProcessAction, whose own
 * parameter mode may be), save (the default for a ProcessAction), insert, load or search.</li>
 * <li>manual: setRequest, processManual; the reply is the returned text.</li>
 * <li>save: action=INSERT (default), UPDATE or DELETE (the fields are the row's keys); every parameter TABLE.COLUMN
 * is a field; key=COLUMN (repeatable) names the key columns of an UPDATE. A field given n times makes n rows of its
 * table. The result vector holds one element per table row, in the order the tables first appear: {action: {TABLE:
 * {COLUMN: value}, MODULE_FIELD_KEY: [key columns] (UPDATE only)}}, followed by what modifyProcessManyRow returns for
 * the rows this request gives each many-module (row.*). The entity form's errors of an earlier save are cleared.
 * Then getManualObject, modifyResult, validateResult (false: the reply is "INVALID" and the entity form's errors,
 * nothing is written; a modifyResult of null leaves the save to the framework: the process result as the hook left it
 * is written, validateResult is not asked), the INSERT/UPDATE/DELETE of the vector, postTransaction(conn) and commit on one connection to
 * jdbc/application, doSuccess; the reply is "SUCCESS", followed by dynamicURL() where that names a page (500 and the
 * error, after rollback, on a failure).</li>
 * <li>insert: a new record's form opens: modifyInsert(); the reply is the main module form's store as JSON.</li>
 * <li>The forms open in a process mode (the module forms' processMode and the entity form's currentMode): INSERT for
 * mode insert, UPDATE for load, SEARCH for search; the entity form's currentMode is else the action parameter where one
 * is given. Later requests of the session find the forms in the mode they opened in.</li>
 * <li>load: the first row of each table matching its TABLE.COLUMN key fields is read into the load result
 * (TABLE -> COLUMN -> value), and, as the framework keys it, each module of the request (moduleID) whose table that is
 * gets all the matching rows (moduleID -> [{UPDATE: {TABLE: {COLUMN: value, KEY: {key field: value as text}}}}], KEY
 * holding the module's key fields); the reply is modifyLoadUpdateResult() as JSON.</li>
 * <li>search: the request's TABLE.COLUMN fields go into the main module form's store (TABLE -> COLUMN -> value), as
 * the search page leaves them; the reply is getSearchResult() as JSON, the framework's search (ProcessHelper's) over
 * this request whatever the hook's setRequest keeps.</li>
 * </ul>
 */
public class EAFDispatcherServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain; charset=UTF-8");
		try {
			Set<String> manyModules = keepForms(request);
			Object target = Class.forName(request.getParameter("className")).getDeclaredConstructor().newInstance();
			String mode = request.getParameter("mode");
			if (mode == null) mode = target instanceof ProcessAction ? "save" : "manual";
			if ("manual".equals(mode) || !(target instanceof ProcessAction)) {
				ManualInterface manual = (ManualInterface) target;
				manual.setRequest(request);
				String text = manual.processManual();
				response.getWriter().write(text == null ? "" : text);
				return;
			}
			ProcessAction action = (ProcessAction) target;
			action.setRequest(request);
			if ("save".equals(mode)) {
				save(request, response, action, manyModules);
			} else if ("load".equals(mode)) {
				((ProcessHelper) action).setLoadUpdateResult(load(request));
				response.getWriter().write(new JSONObject(action.modifyLoadUpdateResult()).toString());
			} else if ("insert".equals(mode)) {
				((ProcessHelper) action).modifyInsert();
				MasterFormHandler form = EAFManualUtil.getModuleForm(request, request.getParameter("moduleID"));
				response.getWriter().write(new JSONObject(form == null ? new HashMap() : form.getStoreHashMap()).toString());
			} else if ("search".equals(mode)) {
				searchCriteria(request);
				((ProcessHelper) action).setHostRequest(request);
				response.getWriter().write(new JSONObject(action.getSearchResult()).toString());
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown mode " + mode);
			}
		} catch (Exception e) {
			log("EAF dispatch failed", e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			response.getWriter().write("ERROR " + e);
		}
	}

	/**
	 * The session's forms under the names the code reads them by, and the session.NAME texts; returns the modules whose
	 * rows this request gives (row.MODULEID.TABLE.COLUMN).
	 */
	private Set<String> keepForms(HttpServletRequest request) {
		HttpSession session = request.getSession();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			if (!name.startsWith("session.")) continue;
			String[] attribute = name.substring(8).split("\\.", 2);
			if (attribute.length == 1) {
				session.setAttribute(attribute[0], request.getParameter(name));
			} else {
				if (!(session.getAttribute(attribute[0]) instanceof HashMap)) session.setAttribute(attribute[0], new HashMap());
				((HashMap) session.getAttribute(attribute[0])).put(attribute[1], request.getParameter(name));
			}
		}
		String entityID = request.getParameter("entityID");
		String moduleID = request.getParameter("moduleID");
		String[] moduleIDs = request.getParameterValues("moduleID");
		String mode = request.getParameter("mode"), processMode = null;
		if ("insert".equals(mode) || "load".equals(mode) || "search".equals(mode)) {
			processMode = "insert".equals(mode) ? "INSERT" : "load".equals(mode) ? "UPDATE" : "SEARCH";
		}
		MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID);
		for (int i = 0; moduleIDs != null && i < moduleIDs.length; i++) {
			MasterFormHandler moduleForm = (MasterFormHandler) session.getAttribute(moduleIDs[i] + "_session");
			if (moduleForm == null) session.setAttribute(moduleIDs[i] + "_session", moduleForm = new MasterFormHandler());
			if (moduleForm.getModuleM() == null) moduleForm.setModuleM(dao.loadDatafromModule(moduleIDs[i]));
			if (moduleForm.getVMasterModelMs().isEmpty()) {
				moduleForm.setVMasterModelMs(dao.loadDatafromModuleField(entityID, dao.findTabIDByModuleID(entityID, moduleIDs[i]),
						moduleIDs[i], null));
			}
			dao.getFieldKeyInfo(moduleIDs[i]);
			if (processMode != null) moduleForm.setProcessMode(processMode);
		}
		Map<String, Vector> moduleRows = new LinkedHashMap<String, Vector>();
		List keys = request.getParameterValues("key") == null ? null : Arrays.asList(request.getParameterValues("key"));
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String[] name = ((String) names.nextElement()).split("\\.", 4);
			if (name.length < 4 || !"row".equals(name[0])) continue;
			if (!moduleRows.containsKey(name[1])) moduleRows.put(name[1], new Vector());
			Vector rows = moduleRows.get(name[1]);
			String[] values = request.getParameterValues(String.join(".", name));
			for (int i = 0; i < values.length; i++) {
				if (rows.size() <= i) rows.add(new HashMap());
				HashMap tables = (HashMap) ((HashMap) rows.get(i)).computeIfAbsent(keys == null ? "INSERT" : "UPDATE", k -> new HashMap());
				HashMap fields = (HashMap) tables.computeIfAbsent(name[2], k -> new HashMap());
				fields.put(name[3], typed(session, name[2], name[3], values[i]));
				if (keys != null && keys.contains(name[3])) {
					((HashMap) fields.computeIfAbsent("KEY", k -> new HashMap())).put(name[3], values[i]);
				}
			}
		}
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String[] name = ((String) names.nextElement()).split("\\.", 4);
			if (name.length < 4 || !"store".equals(name[0])) continue;
			MasterFormHandler form = (MasterFormHandler) session.getAttribute(name[1] + "_session");
			if (form == null) session.setAttribute(name[1] + "_session", form = new MasterFormHandler());
			((HashMap) form.getStoreHashMap().computeIfAbsent(name[2], k -> new HashMap())).put(name[3],
					typed(session, name[2], name[3], request.getParameter(String.join(".", name))));
		}
		for (Map.Entry<String, Vector> e : moduleRows.entrySet()) {
			MasterFormHandler form = (MasterFormHandler) session.getAttribute(e.getKey() + "_session");
			if (form == null) session.setAttribute(e.getKey() + "_session", form = new MasterFormHandler());
			form.setStoreActionList(e.getValue());
		}
		if (entityID != null) {
			if (session.getAttribute("entityID") != null && !entityID.equals(session.getAttribute("entityID"))) {
				if (session.getAttribute("generalBackTabList_session") == null) {
					session.setAttribute("generalBackTabList_session", new Vector());
				}
				Object back = session.getAttribute("generalBackTabList_session");
				if (back instanceof Vector) ((Vector) back).add(new EntityRedirectM());
			}
			session.setAttribute("entityID", entityID);
			EntityFormHandler form = (EntityFormHandler) session.getAttribute(entityID + "_session");
			if (form == null) {
				form = new EntityFormHandler();
				EntityM entity = dao.loadEntityM(entityID, null);
				if (entity == null) {
					entity = new EntityM();
					entity.setEntityID(entityID);
				}
				HashMap tabs = new HashMap();
				for (Object tab : entity.getEntityTabs()) {
					String tabID = ((EntityTabM) tab).getTabID();
					tabs.put(tabID, dao.loadTabM(tabID, entityID, null));
				}
				form.setEntityM(entity);
				form.setTabHasMap(tabs);
				session.setAttribute(entityID + "_session", form);
			}
			if (moduleID != null) form.setMainModuleID(moduleID);
			if (request.getParameter("action") != null) form.setCurrentMode(request.getParameter("action"));
			if (processMode != null) form.setCurrentMode(processMode);
		}
		return moduleRows.keySet();
	}

	/**
	 * The search page's TABLE.COLUMN fields into the main module form's store (TABLE -> COLUMN -> value) and its search
	 * criteria (COLUMN -> value).
	 */
	private void searchCriteria(HttpServletRequest request) {
		MasterFormHandler form = EAFManualUtil.getModuleForm(request, request.getParameter("moduleID"));
		Vector rows = resultForProcess(request);
		for (int i = 0; form != null && i < rows.size(); i++) {
			HashMap tables = (HashMap) ((HashMap) rows.get(i)).values().iterator().next();
			for (Object t : tables.keySet()) {
				if ("MODULE_FIELD_KEY".equals(t)) continue;
				if (!(form.getStoreHashMap().get(t) instanceof HashMap)) form.getStoreHashMap().put(t, new HashMap());
				((HashMap) form.getStoreHashMap().get(t)).putAll((Map) tables.get(t));
				form.getHSearchCriteriaData().putAll((Map) tables.get(t));
			}
		}
	}

	private void save(HttpServletRequest request, HttpServletResponse response, ProcessAction action, Set<String> manyModules)
			throws Exception {
		ProcessHelper helper = (ProcessHelper) action;
		Vector rows = resultForProcess(request);
		for (String module : manyModules) {
			MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(module + "_session");
			rows.addAll(helper.modifyProcessManyRow(form.getStoreActionList()));
		}
		helper.setResultForProcess(rows);
		EntityFormHandler entityForm = EAFManualUtil.getEntityForm(request);
		if (entityForm != null && entityForm.getFormErrors() != null) entityForm.getFormErrors().clear();
		helper.setManualObject(helper.getManualObject());
		Vector result = action.modifyResult();
		if (result == null) {
			result = helper.getResultForProcess();
		} else if (!action.validateResult()) {
			Vector errors = entityForm == null ? null : entityForm.getFormErrors();
			response.getWriter().write(errors == null || errors.isEmpty() ? "INVALID" : "INVALID " + errors);
			return;
		}
		ConnectionService service = new ConnectionService();
		Connection conn = service.getConnection("jdbc/application");
		try {
			conn.setAutoCommit(false);
			ControlDatabaseManageBean.write(conn, result);
			action.postTransaction(conn);
			conn.commit();
		} catch (Exception e) {
			conn.rollback();
			throw e;
		} finally {
			service.closeConnection(conn);
		}
		action.doSuccess();
		String url = helper.dynamicURL();
		response.getWriter().write(url == null ? "SUCCESS" : "SUCCESS " + url);
	}

	/** The result vector of the request's TABLE.COLUMN fields (see the class comment). */
	static Vector resultForProcess(HttpServletRequest request) {
		String mode = request.getParameter("action") == null ? "INSERT" : request.getParameter("action").toUpperCase();
		Map<String, List<HashMap>> rows = new LinkedHashMap<String, List<HashMap>>();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			int dot = name.indexOf('.');
			if (dot <= 0 || name.startsWith("session.") || name.startsWith("row.") || name.startsWith("store.")) continue;
			String table = name.substring(0, dot);
			String[] values = request.getParameterValues(name);
			if (!rows.containsKey(table)) rows.put(table, new ArrayList<HashMap>());
			List<HashMap> tableRows = rows.get(table);
			for (int i = 0; i < values.length; i++) {
				if (tableRows.size() <= i) tableRows.add(new HashMap());
				tableRows.get(i).put(name.substring(dot + 1), typed(request.getSession(), table, name.substring(dot + 1), values[i]));
			}
		}
		Vector keys = new Vector();
		if (request.getParameterValues("key") != null) {
			for (String k : request.getParameterValues("key")) keys.add(k);
		}
		Vector result = new Vector();
		for (Map.Entry<String, List<HashMap>> e : rows.entrySet()) {
			for (HashMap row : e.getValue()) {
				HashMap tables = new HashMap();
				tables.put(e.getKey(), row);
				if ("UPDATE".equals(mode)) tables.put("MODULE_FIELD_KEY", keys);
				HashMap element = new HashMap();
				element.put(mode, tables);
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * The value as the form keeps it: a field that a module of the session defines as a date box (object type DB) is a
	 * java.sql.Date read as dd/MM/yyyy; any other value, and a date that does not parse, stays text.
	 */
	static Object typed(HttpSession session, String table, String column, String value) {
		for (Enumeration names = session.getAttributeNames(); names.hasMoreElements();) {
			Object form = session.getAttribute((String) names.nextElement());
			if (!(form instanceof MasterFormHandler)) continue;
			for (Object f : ((MasterFormHandler) form).getVMasterModelMs()) {
				ModuleFieldM field = (ModuleFieldM) f;
				if (!"DB".equalsIgnoreCase(field.getObjType()) || !column.equals(field.getFieldID())
						|| !table.equalsIgnoreCase(field.getTableName())) continue;
				try {
					return new java.sql.Date(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(value).getTime());
				} catch (ParseException e) {
					return value;
				}
			}
		}
		return value;
	}

	/**
	 * TABLE -> the first row of TABLE matching the request's TABLE.COLUMN fields; and, as the framework loads them, each
	 * module of the request (moduleID) whose table that is -> its matching rows, each {UPDATE: {TABLE: row}} with the
	 * row's KEY (its values of the module's key fields, as text).
	 */
	private HashMap load(HttpServletRequest request) throws Exception {
		HashMap loaded = new HashMap();
		Vector wanted = resultForProcess(request);
		String[] moduleIDs = request.getParameterValues("moduleID");
		ConnectionService service = new ConnectionService();
		Connection conn = service.getConnection("jdbc/application");
		try {
			for (int i = 0; i < wanted.size(); i++) {
				HashMap tables = (HashMap) ((HashMap) wanted.get(i)).values().iterator().next();
				for (Object t : tables.keySet()) {
					if ("MODULE_FIELD_KEY".equals(t)) continue;
					Map key = (Map) tables.get(t);
					List<String> cols = new ArrayList<String>(key.keySet());
					StringBuilder sql = new StringBuilder("SELECT * FROM ").append(t);
					for (int c = 0; c < cols.size(); c++) sql.append(c == 0 ? " WHERE " : " AND ").append(cols.get(c)).append(" = ?");
					PreparedStatement ps = conn.prepareStatement(sql.toString());
					for (int c = 0; c < cols.size(); c++) ps.setObject(c + 1, key.get(cols.get(c)));
					ResultSet rs = ps.executeQuery();
					for (boolean first = true; rs.next(); first = false) {
						HashMap row = new HashMap();
						ResultSetMetaData md = rs.getMetaData();
						for (int c = 1; c <= md.getColumnCount(); c++) row.put(md.getColumnLabel(c), rs.getObject(c));
						if (first) loaded.put(t, new HashMap(row));
						for (int m = 0; moduleIDs != null && m < moduleIDs.length; m++) {
							MasterFormHandler form = EAFManualUtil.getModuleForm(request, moduleIDs[m]);
							if (form.getModuleM() == null || !String.valueOf(t).equalsIgnoreCase(form.getModuleM().getTableName())) {
								continue;
							}
							HashMap keyValues = new HashMap(), rowTables = new HashMap(), element = new HashMap();
							for (Object f : MasterDAOFactory.getMasterDAO(null).getFieldKeyInfo(moduleIDs[m]).keySet()) {
								if (row.get(f) != null) keyValues.put(f, String.valueOf(row.get(f)));
							}
							row.put("KEY", keyValues);
							rowTables.put(t, row);
							element.put("UPDATE", rowTables);
							((Vector) loaded.computeIfAbsent(moduleIDs[m], k -> new Vector())).add(element);
						}
					}
					service.closeConnection(null, rs, ps);
				}
			}
		} finally {
			service.closeConnection(conn);
		}
		return loaded;
	}
}
