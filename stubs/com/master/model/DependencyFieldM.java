// Stand-in for the EAF form framework's dependency field model (a field another field's popup or list depends on): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class DependencyFieldM implements Serializable {
	private String fieldID;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}
}
