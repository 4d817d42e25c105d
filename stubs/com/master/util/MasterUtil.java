// Stand-in for the EAF form framework's utilities: only the members this project calls.
package com.master.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import com.master.dao.MasterDAOFactory;
import com.master.form.MasterFormHandler;
import com.master.model.DatePropM;
import com.master.model.DependencyFieldM;
import com.master.model.DynaListPropM;
import com.master.model.DynaListValueM;
import com.master.model.EntityTabM;
import com.master.model.ModuleFieldM;
import com.master.model.ModuleM;
import com.master.model.MultiSelListPropM;
import com.master.model.SuggestBoxPropM;
import com.master.model.TabM;
import com.master.model.TabMouleM;
import com.profile.model.MasterUserM;

public class MasterUtil {

	private static MasterUtil me;

	public static MasterUtil getInstance() {
		if (me == null) me = new MasterUtil();
		return me;
	}

	/** The JNDI name (under java:comp/env/) of the application's data source. */
	public static String getJndiName(HttpServletRequest request) {
		return "jdbc/application";
	}

	/** The schema that holds the application's tables. */
	public static String getDynamicSchema(HttpServletRequest request) {
		return "ERP_ONEWEB";
	}

	/** A new instance of the ProcessAction class named. */
	public static ProcessAction loadClassAction(String className) {
		try {
			return (ProcessAction) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The class of the entity's action of the given type: each entity action is a map ACTION_TYPE -> type,
	 * CLASS_NAME -> class; null when there is none.
	 */
	public static String getClassActionFromModuleActions(Vector entityActions, String actionType) {
		for (int i = 0; entityActions != null && i < entityActions.size(); i++) {
			HashMap action = (HashMap) entityActions.get(i);
			if (actionType.equalsIgnoreCase((String) action.get("ACTION_TYPE"))) return (String) action.get("CLASS_NAME");
		}
		return null;
	}

	/** The label of a field. */
	public static String displayFieldName(ModuleFieldM moduleFieldM, HttpServletRequest request) {
		return moduleFieldM.getShowFieldName() == null ? "" : moduleFieldM.getShowFieldName();
	}

	/** The title of a module. */
	public static String displayFieldName(ModuleM moduleM, HttpServletRequest request) {
		return moduleM.getModuleName() == null ? "" : moduleM.getModuleName();
	}

	/** The mark of a mandatory field (one whose validate codes hold MANDATORY), else "". */
	public static String displayManDate(ModuleFieldM moduleFieldM) {
		Vector codes = moduleFieldM.getVValidateCodes();
		for (int i = 0; codes != null && i < codes.size(); i++) {
			if ("MANDATORY".equalsIgnoreCase(String.valueOf(codes.get(i)))) return "<span class=\"mandatory\">*</span>";
		}
		return "";
	}

	/** The CSS of the modules' custom styles; the stand-in's DAO keeps none, so it is empty. */
	public static String generateCustomStyleByRequest(HttpServletRequest request) {
		return "";
	}

	/** Whether key is one of the comma-separated keys whose buttons are blocked. */
	public static boolean checkBlockbuttonList(StringBuffer blockList, String key) {
		return blockList != null && ("," + blockList + ",").contains("," + key + ",");
	}

	/** The text of a field of a search result row: a date as dd/MM/yyyy, HTML-escaped. */
	public static String displaySearchResult(ModuleFieldM moduleFieldM, HashMap row, HashMap hAllObjects) {
		Object value = row.get(moduleFieldM.getFieldID());
		if (value == null) return "";
		String text = value instanceof Date ? new java.text.SimpleDateFormat("dd/MM/yyyy").format((Date) value) : value.toString();
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The main module of the entity's first tab: the one related as MAIN, else the tab's first. */
	public static TabMouleM getModuleTabMain(Vector entityTabs, String entityID, MasterUserM masterUserM) {
		EntityTabM entityTab = (EntityTabM) entityTabs.get(0);
		TabM tabM = MasterDAOFactory.getMasterDAO(entityID).loadTabM(entityTab.getTabID(), entityID, masterUserM);
		Vector modules = tabM.getTabModuleMs();
		for (int i = 0; i < modules.size(); i++) {
			if ("MAIN".equalsIgnoreCase(((TabMouleM) modules.get(i)).getRelationType())) return (TabMouleM) modules.get(i);
		}
		return (TabMouleM) modules.get(0);
	}

	/** The parent-child field relations that fill a child module (the entity's relations). */
	public static Vector getEntityRelationFormChild(Vector entityRelations, String moduleID) {
		return entityRelations == null ? new Vector() : new Vector(entityRelations);
	}

	/** The rows of sql that match the criteria of the module's search fields, ordered as asked, each {UPDATE: {TABLE: row}}. */
	public static Vector loadSearchManyResult(HashMap hCriteria, Vector vMasterModelMs, String sql, Vector vShowColumns,
			String moduleID, String entityID, MasterFormHandler form, String orderBy, String orderByType,
			HttpServletRequest request) {
		HashMap result = MasterDAOFactory.getMasterDAO(entityID).loadTableData(sql, hCriteria, vMasterModelMs, vShowColumns,
				1, Integer.MAX_VALUE, orderBy, orderByType, moduleID, getJndiName(request));
		String table = MasterDAOFactory.getMasterDAO(entityID).loadDatafromModule(moduleID).getTableName();
		Vector rows = new Vector();
		for (Object row : (Vector) result.get("DATA")) {
			HashMap tables = new HashMap(), element = new HashMap();
			tables.put(table, row);
			element.put("UPDATE", tables);
			rows.add(element);
		}
		return rows;
	}

	/** A number typed with thousands separators, without them; any other value unchanged. */
	public static String cleanDataFormat(String value, String objProperty) {
		if (value != null && value.matches("-?\\d{1,3}(,\\d{3})+(\\.\\d+)?")) return value.replace(",", "");
		return value;
	}

	/**
	 * The choices of a list box: the rows of its query (the list's condition value), each a DynaListValueM of
	 * the list's value column and show column.
	 */
	public static Vector getListboxValue(DynaListPropM dynaListPropM, String entityID, HttpServletRequest request) {
		Vector choices = new Vector();
		Vector rows = EAFManualUtil.query(getJndiName(request), dynaListPropM.getConditionValue(), null);
		for (int i = 0; i < rows.size(); i++) {
			HashMap row = (HashMap) rows.get(i);
			DynaListValueM choice = new DynaListValueM();
			Object value = row.get(dynaListPropM.getColumnValue().toUpperCase());
			Object show = row.get(dynaListPropM.getColumnShow().toUpperCase());
			choice.setValue(value == null ? null : value.toString());
			choice.setShowValue(show == null ? null : show.toString());
			choices.add(choice);
		}
		return choices;
	}

	/** The same, with each &FIELD of the query given the value of that dependency field (quotes doubled). */
	public static Vector getListboxValue(DynaListPropM dynaListPropM, Vector vDependencyFields, HashMap hValues,
			String entityID, HttpServletRequest request) {
		String sql = dynaListPropM.getConditionValue();
		for (int i = 0; vDependencyFields != null && i < vDependencyFields.size(); i++) {
			String field = ((DependencyFieldM) vDependencyFields.get(i)).getFieldID();
			Object value = hValues == null ? null : hValues.get(field);
			sql = sql.replace("&" + field, value == null ? "" : value.toString().replace("'", "''"));
		}
		DynaListPropM resolved = new DynaListPropM();
		resolved.setColumnValue(dynaListPropM.getColumnValue());
		resolved.setColumnShow(dynaListPropM.getColumnShow());
		resolved.setConditionValue(sql);
		return getListboxValue(resolved, entityID, request);
	}

	/** A date text dd/MM/yyyy in the Buddhist era (year + 543) where the date field shows that era. */
	public static String checkConvertBCDate(String dateText, DatePropM datePropM) {
		if (dateText == null || datePropM == null || !datePropM.isBuddhistFlag()) return dateText;
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{1,2}/\\d{1,2}/)(\\d{4})(.*)$").matcher(dateText);
		return m.matches() ? m.group(1) + (Integer.parseInt(m.group(2)) + 543) + m.group(3) : dateText;
	}

	/** The message of key; the stand-in holds no message resources, so the given text. */
	public static String displayMessageName(String key, String text, HttpServletRequest request) {
		return text;
	}

	/** A hidden field: its value, or the default where it has none. */
	public static String sourceHidden(String name, String value, String sourceTag, String defaultValue) {
		return "<input type=\"hidden\" name=\"" + name + "\" id=\"" + name + "\" value=\"" + html(value == null ? defaultValue : value)
				+ "\" " + text(sourceTag) + ">";
	}

	/** A text area (its text only, with a hidden field, in view mode); a rich text one has the class richText. */
	public static String sourceTextArea(String name, String value, int columns, int rows, String sourceTag, boolean richText,
			boolean viewMode, String defaultValue, int maxLength, String moduleID, String mfID) {
		String shown = html(value == null ? defaultValue : value);
		if (viewMode) {
			return "<span class=\"textinbox-boxbold\">" + shown + "</span>" + sourceHidden(name, value, "", defaultValue);
		}
		return "<textarea name=\"" + name + "\" id=\"" + moduleID + "_" + name + "\" cols=\"" + columns + "\" rows=\"" + rows + "\""
				+ (maxLength > 0 ? " maxlength=\"" + maxLength + "\"" : "") + (richText ? " class=\"richText\"" : "") + " "
				+ text(sourceTag) + ">" + shown + "</textarea>";
	}

	/** One check box of a field with its label; disabled in view mode. */
	public static String sourceCheckBox(String name, String value, String showName, boolean checked, String sourceTag,
			boolean viewMode, String bindColumn, ModuleFieldM moduleFieldM, HttpServletRequest request) {
		return "<input type=\"checkbox\" name=\"" + name + "\" id=\"" + name + "_" + html(value) + "\" value=\"" + html(value) + "\""
				+ (checked ? " checked" : "") + (viewMode ? " disabled" : "") + " " + text(sourceTag) + ">" + html(showName);
	}

	/**
	 * A multi-select list box of a field, appended to result: the choices of its query, those in the field's
	 * stored value (or, where it has none, its default at insert) selected; disabled where view or disable says so.
	 */
	public static void sourceMultiSelectListBox(StringBuffer result, ModuleFieldM moduleFieldM, MultiSelListPropM listPropM,
			String viewOrDisable, String entityID, HashMap hValues, HttpServletRequest request, HashMap hDefaultInsert,
			String processName) {
		Object value = hValues == null ? null : hValues.get(moduleFieldM.getFieldID());
		if (value == null && hDefaultInsert != null) value = hDefaultInsert.get(moduleFieldM.getFieldID());
		java.util.List selected = new java.util.ArrayList();
		if (value instanceof java.util.Collection) {
			for (Object v : (java.util.Collection) value) selected.add(String.valueOf(v));
		} else if (value != null) {
			selected.addAll(java.util.Arrays.asList(value.toString().split(",")));
		}
		Vector choices = moduleFieldM.getVDependencyFields() != null && moduleFieldM.getVDependencyFields().size() > 0
				? getListboxValue(listPropM, moduleFieldM.getVDependencyFields(), hValues, entityID, request)
				: getListboxValue(listPropM, entityID, request);
		result.append("<select multiple name=\"" + moduleFieldM.getFieldID() + "\" id=\"" + moduleFieldM.getFieldID() + "\" "
				+ text(viewOrDisable) + ">");
		for (int i = 0; i < choices.size(); i++) {
			DynaListValueM choice = (DynaListValueM) choices.get(i);
			result.append("<option value=\"" + html(choice.getValue()) + "\""
					+ (selected.contains(choice.getValue()) ? " selected" : "") + ">" + html(choice.getShowValue()) + "</option>");
		}
		result.append("</select>");
	}

	/** The choices a suggest box offers: the rows of its query, as a list box's. */
	public static Vector getSuggestboxValue(SuggestBoxPropM suggestBoxPropM, String entityID, HttpServletRequest request) {
		if (suggestBoxPropM.getConditionValue() == null) return new Vector();
		return getListboxValue(suggestBoxPropM, entityID, request);
	}

	/** The attributes a text box gets from its field property: a whole number (JINT) takes digits only, money (JMON) digits and separators. */
	public static StringBuffer sourceFieldProperty(String objProperty) {
		StringBuffer attributes = new StringBuffer();
		if ("JINT".equalsIgnoreCase(objProperty)) {
			attributes.append("onkeypress=\"return /[0-9]/.test(String.fromCharCode(event.which || event.keyCode))\"");
		} else if ("JMON".equalsIgnoreCase(objProperty)) {
			attributes.append("onkeypress=\"return /[0-9.,-]/.test(String.fromCharCode(event.which || event.keyCode))\"");
		}
		return attributes;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
