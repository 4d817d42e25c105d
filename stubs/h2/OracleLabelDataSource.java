// Stand-in for Oracle's JDBC driver where H2 answers otherwise: a sequence read as SEQ.NEXTVAL (or SEQ.CURRVAL) gives a
// column labelled NEXTVAL (CURRVAL), as the code reads it; H2 labels it "NEXT VALUE FOR ...". An INSERT, UPDATE or DELETE
// given to executeQuery runs and answers with an empty result, as Oracle's driver does; H2 refuses it. A plain NUMBER column
// (H2's DECFLOAT) reads as Oracle's driver gives it, in plain digits ("120", not "1.2E+2") from getString, getObject and
// getBigDecimal. Everything else is H2's.
package h2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.h2.api.ErrorCode;
import org.h2.tools.SimpleResultSet;

public class OracleLabelDataSource extends WrappingDataSource {
	public OracleLabelDataSource(DataSource dataSource) {
		super(dataSource);
	}

	public Connection getConnection() throws SQLException {
		return (Connection) wrap(dataSource.getConnection());
	}

	public Connection getConnection(String username, String password) throws SQLException {
		return (Connection) wrap(dataSource.getConnection(username, password));
	}

	/** Connections, statements and result sets come back wrapped, so each result set knows the Oracle labels. */
	private static Object wrap(Object target) {
		Class<?> type = target instanceof ResultSet ? ResultSet.class : target instanceof CallableStatement ? CallableStatement.class
				: target instanceof PreparedStatement ? PreparedStatement.class : target instanceof Statement ? Statement.class
						: target instanceof Connection ? Connection.class : null;
		if (type == null) return target;
		InvocationHandler handler = (proxy, method, args) -> {
			try {
				return wrapResult(method, plainNumber(target, method, args, method.invoke(target, args)));
			} catch (InvocationTargetException e) {
				if (method.getName().equals("executeQuery") && e.getCause() instanceof SQLException
						&& ((SQLException) e.getCause()).getErrorCode() == ErrorCode.METHOD_ONLY_ALLOWED_FOR_QUERY) {
					if (args == null) ((PreparedStatement) target).executeUpdate();
					else ((Statement) target).executeUpdate((String) args[0]);
					return new SimpleResultSet();
				}
				int column = type == ResultSet.class ? sequenceColumn((ResultSet) target, method, args) : 0;
				if (column == 0) throw e.getCause();
				Class<?>[] types = method.getParameterTypes().clone();
				types[0] = int.class;
				Object[] byIndex = args.clone();
				byIndex[0] = column;
				try {
					return ResultSet.class.getMethod(method.getName(), types).invoke(target, byIndex);
				} catch (InvocationTargetException again) {
					throw again.getCause();
				}
			}
		};
		return Proxy.newProxyInstance(OracleLabelDataSource.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** A DECFLOAT value of getString, getObject or getBigDecimal in plain digits, as Oracle's driver reads a NUMBER; else as is. */
	private static Object plainNumber(Object target, Method method, Object[] args, Object value) throws SQLException {
		if (value == null || !(target instanceof ResultSet) || args == null || args.length != 1
				|| !method.getName().equals("getString") && !method.getName().equals("getObject")
				&& !method.getName().equals("getBigDecimal")) return value;
		if (value instanceof BigDecimal) return ((BigDecimal) value).scale() < 0 ? ((BigDecimal) value).setScale(0) : value;
		ResultSet resultSet = (ResultSet) target;
		int column = args[0] instanceof Integer ? (Integer) args[0] : resultSet.findColumn((String) args[0]);
		if (!"DECFLOAT".equals(resultSet.getMetaData().getColumnTypeName(column))) return value;
		return resultSet.getBigDecimal(column).toPlainString();
	}

	private static Object wrapResult(Method method, Object result) {
		// Metadata stays H2's, so column labels still read "NEXT VALUE FOR ..." here. Oracle's
		// driver labels such a column NEXTVAL.
		if (result == null || method.getName().equals("unwrap") || method.getName().equals("getMetaData")) return result;
		return wrap(result);
	}

	/** The column H2 labels "NEXT VALUE FOR ..." ("CURRENT VALUE FOR ...") where the code asks for NEXTVAL (CURRVAL); else 0. */
	private static int sequenceColumn(ResultSet resultSet, Method method, Object[] args) throws SQLException {
		if (args == null || args.length == 0 || !(args[0] instanceof String)) return 0;
		String label = ((String) args[0]).toUpperCase();
		String prefix = label.equals("NEXTVAL") ? "NEXT VALUE FOR" : label.equals("CURRVAL") ? "CURRENT VALUE FOR" : null;
		if (prefix == null) return 0;
		ResultSetMetaData meta = resultSet.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			if (meta.getColumnLabel(i).toUpperCase().startsWith(prefix)) return i;
		}
		return 0;
	}
}
