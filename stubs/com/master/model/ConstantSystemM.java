// Stand-in for the EAF form framework's system constant model (one configured constant): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class ConstantSystemM implements Serializable {
	private String conStantValue;

	public String getConStantValue() {
		return conStantValue;
	}

	public void setConStantValue(String conStantValue) {
		this.conStantValue = conStantValue;
	}
}
