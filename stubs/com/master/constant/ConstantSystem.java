// Stand-in for the EAF form framework's cache of system constants: only the members this project calls.
package com.master.constant;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import com.master.model.ConstantSystemM;

public class ConstantSystem {

	/** Constant name -> ConstantSystemM, loaded once from ConstantSystem.properties on the classpath. */
	public static HashMap constantList = new HashMap();

	static {
		Properties constants = new Properties();
		try (InputStream in = ConstantSystem.class.getResourceAsStream("/ConstantSystem.properties")) {
			if (in != null) constants.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		for (String name : constants.stringPropertyNames()) {
			ConstantSystemM constant = new ConstantSystemM();
			constant.setConStantValue(constants.getProperty(name));
			constantList.put(name, constant);
		}
	}
}
