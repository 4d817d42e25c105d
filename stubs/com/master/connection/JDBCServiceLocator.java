// Stand-in for the EAF form framework's data source names: only the members this project calls.
package com.master.connection;

public class JDBCServiceLocator {

	/** JNDI name (under java:comp/env/) of the framework's master data source. */
	public static final String MASTER_DATA_SOURCE = "jdbc/master";
}
