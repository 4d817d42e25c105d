/*
 * Holds an empty main method that does nothing when run.
 */
package com.syvaza.pcms.servlet;

public class Snippet {

	public static void main(String[] args) {
		
	}

}
