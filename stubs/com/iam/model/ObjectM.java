// Stand-in for the identity service's object model (an object a user may be shown or not): only the members this project calls.
package com.iam.model;

import java.io.Serializable;

public class ObjectM implements Serializable {
	private String objectCode;

	public String getObjectCode() {
		return objectCode;
	}
}
