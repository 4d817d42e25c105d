/*
 * Holds the "TCRB" constant and one lazily created instance; getInstance is synchronized, so
 * concurrent first calls share it.
 */
package com.raldefen.shared.constant;

public class TCRBConstant {

	private static TCRBConstant me;

	public final static String TCRB = "TCRB";

	public static synchronized TCRBConstant getInstance() {
		if (me == null) {
			me = new TCRBConstant();
		}
		return me;
	}
}
