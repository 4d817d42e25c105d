// Stand-in for the Oracle data source: H2 in Oracle mode whose statements, like Oracle's driver, also run an INSERT, UPDATE or DELETE given to executeQuery.
package h2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.h2.api.ErrorCode;
import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.SimpleResultSet;

public class OracleModeDataSource implements DataSource {

	private final JdbcDataSource h2 = new JdbcDataSource();

	public void setURL(String url) {
		h2.setURL(url);
	}

	public void setUser(String user) {
		h2.setUser(user);
	}

	public void setPassword(String password) {
		h2.setPassword(password);
	}

	public Connection getConnection() throws SQLException {
		return (Connection) wrap(h2.getConnection(), Connection.class);
	}

	public Connection getConnection(String user, String password) throws SQLException {
		return (Connection) wrap(h2.getConnection(user, password), Connection.class);
	}

	public PrintWriter getLogWriter() {
		return h2.getLogWriter();
	}

	public void setLogWriter(PrintWriter out) {
		h2.setLogWriter(out);
	}

	public void setLoginTimeout(int seconds) {
		h2.setLoginTimeout(seconds);
	}

	public int getLoginTimeout() {
		return h2.getLoginTimeout();
	}

	public Logger getParentLogger() {
		return h2.getParentLogger();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return h2.unwrap(iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return h2.isWrapperFor(iface);
	}

	/** The connection's statements, and a statement's executeQuery, as Oracle's driver has them. */
	private static Object wrap(final Object target, final Class<?> type) {
		return Proxy.newProxyInstance(OracleModeDataSource.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					Object result = method.invoke(target, args);
					if (result instanceof PreparedStatement && "prepareStatement".equals(method.getName())) {
						return wrap(result, PreparedStatement.class);
					}
					if (result instanceof Statement && "createStatement".equals(method.getName())) {
						return wrap(result, Statement.class);
					}
					return result;
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if ("executeQuery".equals(method.getName()) && cause instanceof SQLException
							&& ((SQLException) cause).getErrorCode() == ErrorCode.METHOD_ONLY_ALLOWED_FOR_QUERY) {
						// Oracle runs the statement and answers with an empty result
						if (args == null) ((PreparedStatement) target).executeUpdate();
						else ((Statement) target).executeUpdate((String) args[0]);
						return new SimpleResultSet();
					}
					throw cause;
				}
			}
		});
	}
}
