/*
 * Prints a marker line, then the URL of a feature properties resource looked up through the
 * current thread's context class loader.
 */
package com.veldenia.feature;

import java.net.URL;

public class TestP {

	public static void main(String[] args) {
		System.out.println("test");
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		java.net.URL url = classLoader.getResource("/com/veldenia/feature/featureControl.properties");
		System.out.println(url.toString());
		

	}

}
