// Stand-in for the EAF form framework's handle on one module's session form: only the members this project calls.
package com.syvaza.api;

import java.util.HashMap;

import com.master.form.MasterFormHandler;

public class ModuleSession {
	private final MasterFormHandler form;

	public ModuleSession(MasterFormHandler form) {
		this.form = form;
	}

	/** Appends a row (column -> value) to the module's rows, as a new row of its table. */
	public void addRow(HashMap row) {
		form.getStoreActionList().add(toAction(row));
	}

	/** Puts a row (column -> value) at the given position among the module's rows. */
	public void addRow(HashMap row, int index) {
		form.getStoreActionList().add(index, toAction(row));
	}

	/** The framework's form of a row to store: INSERT -> table -> column -> value. */
	private HashMap toAction(HashMap row) {
		HashMap hTable = new HashMap();
		hTable.put(form.getModuleM().getTableName(), row);
		HashMap hAction = new HashMap();
		hAction.put("INSERT", hTable);
		return hAction;
	}
}
