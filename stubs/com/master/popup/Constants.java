// Stand-in for the EAF form framework's popup settings: only the members this project calls.
package com.master.popup;

public class Constants {
	/** Rows per page of a popup list, by list kind: the system property popup.listPerPage.<kind>, else 10. */
	public static int getListPerPage(int listKind) {
		return Integer.getInteger("popup.listPerPage." + listKind, 10);
	}
}
