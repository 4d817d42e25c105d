// Stand-in for the EAF form framework's entity relation model (the parent field that fills a child module's field): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class EntityRelationM implements Serializable {
	private String fieldParent;
	private String fieldChild;

	public String getFieldParent() {
		return fieldParent;
	}

	public String getFieldChild() {
		return fieldChild;
	}
}
