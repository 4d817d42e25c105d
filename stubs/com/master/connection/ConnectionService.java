// Stand-in for the EAF form framework's JNDI connection service: only the members this project calls.
package com.master.connection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ConnectionService {

	/** The data source bound at java:comp/env/ + name, e.g. "jdbc/application". */
	public Connection getConnection(String name) throws Exception {
		DataSource ds = (DataSource) new InitialContext().lookup("java:comp/env/" + name);
		return ds.getConnection();
	}

	public void closeConnection(Connection conn, ResultSet rs, PreparedStatement ps) throws Exception {
		try {
			if (rs != null) rs.close();
			if (ps != null) ps.close();
		} finally {
			if (conn != null) conn.close();
		}
	}

	public void closeConnection(Connection conn, PreparedStatement ps) throws Exception {
		closeConnection(conn, null, ps);
	}

	public void closeConnection(Connection conn) throws Exception {
		closeConnection(conn, null, null);
	}
}
