// Stand-in for the EAF form framework's entity redirect model (the fields carried back to the entity redirected from): only the members this project calls.
package com.master.model;

import java.io.Serializable;
import java.util.HashMap;

public class EntityRedirectM implements Serializable {
	private HashMap backFieldKey = new HashMap();

	public HashMap getBackFieldKey() {
		return backFieldKey;
	}
}
