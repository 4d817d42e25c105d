// Stand-in for the Oracle database (with H2): what OracleFormDataSource and OracleLabelDataSource share, a DataSource that
// hands all but its connections to the DataSource it wraps.
package h2;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

public abstract class WrappingDataSource implements DataSource {
	protected final DataSource dataSource;

	protected WrappingDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public PrintWriter getLogWriter() throws SQLException {
		return dataSource.getLogWriter();
	}

	public void setLogWriter(PrintWriter out) throws SQLException {
		dataSource.setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) throws SQLException {
		dataSource.setLoginTimeout(seconds);
	}

	public int getLoginTimeout() throws SQLException {
		return dataSource.getLoginTimeout();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return dataSource.getParentLogger();
	}

	/**
	 * This asks only the wrapped source, so it never returns this wrapper itself, unlike the JDBC
	 * contract.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return dataSource.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return dataSource.isWrapperFor(iface);
	}
}
