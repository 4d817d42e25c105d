// Stand-in for the EAF form framework's check box property model (a field's check box values): only the members this project calls.
package com.master.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckBoxPropM implements Serializable {
	private ArrayList checkBoxValues = new ArrayList();

	public ArrayList getCheckBoxValues() {
		return checkBoxValues;
	}
}
