/*
 * Returns a new PropertiesAgentDAOImpl on every call; nothing is cached.
 */
package com.syvaza.asset.manual.PropertiesAgent;

public class PropertiesAgentFactory {
	
	public static PropertiesAgentDAO getPropertiesAgentDAO() {
		return new PropertiesAgentDAOImpl();
	}

}
