package com.veldenia.finance.model;

import java.io.Serializable;

/**
 * One value a pop-up hands back to its opener: the name of the element to fill, the content, and
 * how it is filled ("VALUE" for a field's value; without a type, the content is the element's HTML).
 */
public class PopulatePopupM implements Serializable {
	private String name;
	private String value;
	private String type;

	/**
	 * The type defaults to "HTML". Use the three-argument form with "VALUE" to fill a field's
	 * value instead.
	 */
	public PopulatePopupM(String name, String value) {
		this(name, value, "HTML");
	}

	public PopulatePopupM(String name, String value, String type) {
		this.name = name;
		this.value = value;
		this.type = type;
	}
}
