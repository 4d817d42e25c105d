// Stand-in for the Oracle database (with H2): wraps the H2 DataSource so that it also takes the Oracle forms H2 does not
// parse that the given SQL uses (DML given to executeQuery is OracleLabelDataSource's, the wrapper around this one).
package h2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Oracle accepts HAVING before GROUP BY in a query block, and IN with one value without parentheses ("QUANTITY NOT
 * IN 0"); H2 accepts neither. Statements are handed to H2 with those two forms in H2's order (GROUP BY ... HAVING
 * ..., IN (0)). Oracle's row generator over one row ("FROM DUAL CONNECT BY LEVEL <= n", or over a one-row inline
 * view) gives the rows LEVEL = 1 .. n, the first one always; H2 gets it as a join to its SYSTEM_RANGE (up to
 * MAX_LEVEL rows) with the column named LEVEL, and in n a minus between two calls keeps Oracle's meaning (dates:
 * the days between; text: the numbers it holds) through ORACLE_MINUS. A lone parameter as a date column of an
 * inline view ("SELECT (?) START_DATE ...") gets the DATE type H2 needs there; a parameter named with AS in an
 * inline view's select list ("FROM (SELECT DISTINCT ? AS PRODUCT_ID, ...") gets VARCHAR (Oracle types it from the
 * bound value; H2 turns the text into a number where it meets one). A column named YEAR without AS after a call or
 * a qualified column gets its AS (H2 reads "...) YEAR" as an interval). Oracle's outer-join marker is taken in one
 * form only: two tables in FROM and the WHERE opening with "c = SECOND.col(+)" becomes "FROM FIRST LEFT JOIN SECOND
 * ON c = SECOND.col WHERE 1 = 1 ...". A date's TO_CHAR in Oracle's Thai calendar (third argument naming
 * NLS_CALENDAR 'THAI BUDDHA') gets the year of the Buddhist era, the date 543 years on (H2 ignores that argument;
 * month names stay English). Oracle's nested aggregates ("SELECT SUM(CASE ... THEN SUM(x) ...) A, ... FROM ...
 * GROUP BY g": the inner ones per group, the outer one over the groups, one row) become a derived table of the
 * inner ones per group under the items' aliases, and the outer aggregates over it. An INSERT ... SELECT without a
 * column list fills the table's columns in order; where the table here has more columns than the select gives
 * (columns other SQL names, after the ones that SQL fills), the select's n values go to the table's first n
 * columns. The PostgreSQL interval "cast('1 year' as interval)" (one number and one unit) becomes H2's "CAST('1' AS
 * INTERVAL YEAR)". Oracle gives NVL its first argument's type, H2 the higher of both (a text first argument meets a
 * number and is converted, "CT1" failing): a number as the second argument goes to H2 as text (NVL(T.C, '0')), which
 * keeps a text first argument text and a number first argument a number. Oracle's string aggregation
 * "xmlagg(xmlelement(e, X)).extract('//text()')" becomes H2's LISTAGG(X, ''). Oracle takes a column of the outer row
 * inside an aggregate subquery ("SELECT SUM(...) - C FROM ... HAVING ...") as a constant; H2 does too in a query, but
 * in an UPDATE's SET asks for it in GROUP BY: such an UPDATE (with a table alias) goes to H2 as a MERGE whose values a
 * query works out from the rows as they were. A join's ON condition sees in Oracle only the tables joined so far, in
 * H2 all of the FROM clause: where H2 finds a bare column of an ON condition ambiguous, the statement goes again with
 * that column qualified by the one table so far that has it. Oracle divides as NUMBER, H2 by its operands' types (two
 * whole numbers as integers, 5/10 is 0): each division outside quotes and comments goes to H2 with its whole dividend
 * (the factors joined by * and / before it) cast to a DECFLOAT of NUMBER's 38 digits ("CAST(a AS DECFLOAT(38)) / b"),
 * so 5/10 is 0.5 and a quotient keeps about 38 to 41 significant digits, also inside a derived table and whatever the
 * dividend (a constant, NVL(x, 0), a product); a dividend not of such factors (CASE ... END) is multiplied by
 * CAST(1 AS DECFLOAT(38)) instead, its digits left to H2. Any other text goes through unchanged.
 */
public class OracleFormDataSource extends WrappingDataSource {
	public OracleFormDataSource(DataSource h2) {
		super(h2);
	}

	private static final Pattern DIVISION = Pattern.compile("(?s)'[^']*'|/\\*.*?\\*/|/");
	/** The words (and the empty one) that a dividend's factor or call name is not: a dividend stops before them. */
	private static final Pattern KEYWORD = Pattern.compile(
			"(?i)|SELECT|DISTINCT|ALL|CASE|WHEN|THEN|ELSE|END|WHERE|AND|OR|NOT|IN|ON|BY|HAVING|LIKE|BETWEEN|IS|SET|VALUES|RETURN|EXISTS|PRIOR|ANY|SOME");
	private static final Pattern BARE_IN = Pattern.compile("(?i)\\bIN\\s+(\\?|-?\\d+(?:\\.\\d+)?|'[^']*')(?=\\s|\\)|$)");
	/** The most rows a row generator gives here (H2 takes no column and no SYSDATE in SYSTEM_RANGE's bounds, so n filters a fixed range). */
	private static final int MAX_LEVEL = 10000;
	private static final Pattern YEAR_ALIAS = Pattern.compile("(?i)(\\)|\\b\\w+\\.\\w+)\\s+YEAR(?=\\s*(,|\\)|FROM\\b))");
	private static final Pattern OUTER_JOIN_OF_TWO = Pattern.compile(
			"(?i)\\bFROM\\s+([\\w.]+)\\s*,\\s*(\\w+)\\s+WHERE\\s+([\\w.]+)\\s*=\\s*\\2\\.(\\w+)\\s*\\(\\+\\)");
	private static final Pattern CONNECT_BY_LEVEL = Pattern.compile("(?i)\\bCONNECT\\s+BY\\s+LEVEL\\s*<=");
	private static final Pattern CALL_MINUS_CALL = Pattern.compile("\\)\\s*-\\s*(?=\\w+\\s*\\()");
	private static final Pattern LONE_DATE_PARAMETER = Pattern.compile("(?i)\\(\\?\\)\\s+(\\w*DATE)(?=\\s*(,|FROM\\b))");
	private static final Pattern THAI_BUDDHA_TO_CHAR = Pattern.compile(
			"(?i)\\bTO_CHAR\\s*\\(\\s*([\\w.]+)\\s*,(\\s*'[^']*'\\s*,\\s*'(?:[^']|'')*NLS_CALENDAR\\s*=\\s*''THAI BUDDHA'')");
	private static final Pattern AGGREGATE = Pattern.compile("(?i)\\s*\\b(SUM|COUNT|AVG|MIN|MAX)\\s*\\(");
	private static final Pattern ITEM_END = Pattern.compile("(?i)\\s*(?:AS\\s+)?(\\w+)\\s*(,|FROM\\b)");
	private static final Pattern INSERT_SELECT = Pattern.compile("(?is)\\s*INSERT\\s+INTO\\s+([\\w.]+)\\s+(SELECT\\s.*)");
	private static final Pattern POSTGRES_INTERVAL = Pattern.compile(
			"(?i)CAST\\s*\\(\\s*'\\s*(\\d+)\\s+(YEAR|MONTH|DAY|HOUR|MINUTE|SECOND)S?\\s*'\\s+AS\\s+INTERVAL\\s*\\)");
	private static final Pattern INLINE_VIEW_SELECT = Pattern.compile("(?i)\\bFROM\\s*\\(\\s*SELECT\\s+(DISTINCT\\s+)?");
	private static final Pattern NAMED_PARAMETER = Pattern.compile("(?i)(^|,)\\s*\\?\\s+AS\\s+(\\w+)");
	private static final Pattern NVL = Pattern.compile("(?i)\\bNVL\\s*\\(");
	private static final Pattern XMLAGG = Pattern.compile("(?i)\\bxmlagg\\s*\\(\\s*xmlelement\\s*\\(\\s*\\w+\\s*,");
	private static final Pattern EXTRACT_TEXT = Pattern.compile("(?i)\\)\\s*\\)(\\s*\\.\\s*extract\\s*\\(\\s*'//text\\(\\)'\\s*\\))+");
	private static final Pattern AMBIGUOUS = Pattern.compile("Ambiguous column name \"(\\w+)\"");
	private static final Pattern JOINED_TABLE = Pattern.compile(
			"(?i)\\b(FROM|JOIN)\\s+([\\w.]+)(?:\\s+(?!(?:ON|INNER|LEFT|RIGHT|FULL|CROSS|JOIN|WHERE)\\b)(\\w+))?|\\bON\\b");
	private static final Pattern CONDITION_END = Pattern.compile("(?i)\\b(INNER|LEFT|RIGHT|FULL|CROSS|JOIN|WHERE|GROUP|ORDER)\\b");
	private static final Pattern UPDATE_WITH_ALIAS = Pattern.compile("(?is)\\s*UPDATE\\s+([\\w.]+)\\s+(?!SET\\b)(\\w+)\\s+SET\\s+(.*)");
	private static final Pattern AGGREGATE_CALL_END = Pattern.compile("(?i)\\b(SUM|COUNT|AVG|MIN|MAX)\\s*\\($");
	private static final Pattern COLUMN_AFTER_AGGREGATE = Pattern.compile(
			"(?i)\\)\\s*[-+]\\s*(?!(?:CASE|NULL|INTERVAL|DATE|TIMESTAMP)\\b)[A-Z_]\\w*(?![\\w.(]|\\s*[.(])");
	private static final Pattern CLAUSE_KEYWORD = Pattern.compile("(?i)\\b(HAVING|GROUP\\s+BY|ORDER\\s+BY|UNION|MINUS|INTERSECT|CONNECT\\s+BY|FETCH)\\b");

	public Connection getConnection() throws SQLException {
		return wrap(dataSource.getConnection());
	}

	public Connection getConnection(String user, String password) throws SQLException {
		return wrap(dataSource.getConnection(user, password));
	}

	private static Connection wrap(Connection conn) {
		return (Connection) Proxy.newProxyInstance(OracleFormDataSource.class.getClassLoader(), new Class[] { Connection.class },
				new Rewriting(conn));
	}

	/** Rewrites the SQL text argument of prepareStatement, prepareCall and the Statement execute methods. */
	private static class Rewriting implements InvocationHandler {
		private final Object target;

		Rewriting(Object target) {
			this.target = target;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (args != null && args.length > 0 && args[0] instanceof String
					&& (method.getName().startsWith("prepare") || method.getName().startsWith("execute") || method.getName().equals("addBatch"))) {
				args[0] = insertColumnsNamed(connection(), toH2((String) args[0]));
			}
			for (int retry = 0;; retry++) {
				try {
					return invoke(method, args);
				} catch (SQLException e) {
					Matcher column = AMBIGUOUS.matcher(String.valueOf(e.getMessage()));
					String again = retry < 10 && args[0] instanceof String && column.find()
							? qualifiedInJoinScope(connection(), (String) args[0], column.group(1)) : null;
					if (again == null || again.equals(args[0])) throw e;
					args[0] = again;
				}
			}
		}

		private Connection connection() throws SQLException {
			return target instanceof Connection ? (Connection) target : ((Statement) target).getConnection();
		}

		private Object invoke(Method method, Object[] args) throws Throwable {
			try {
				Object result = method.invoke(target, args);
				if (result instanceof Statement && method.getName().equals("createStatement")) {
					return Proxy.newProxyInstance(OracleFormDataSource.class.getClassLoader(), new Class[] { Statement.class },
							new Rewriting(result));
				}
				return result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}

	static String toH2(String sql) {
		String s = BARE_IN.matcher(sql).replaceAll("IN ($1)");
		StringBuilder out = new StringBuilder();
		Matcher division = DIVISION.matcher(s);
		while (division.find()) {
			division.appendReplacement(out, Matcher.quoteReplacement(division.group()));
			if (!division.group().equals("/")) continue;
			String before = out.substring(0, out.length() - 1).stripTrailing();
			int start = dividendStart(before);
			String space = wordStart(before, start) < start ? " " : "";
			if (start < before.length()) out.replace(start, out.length(), space + "CAST(" + before.substring(start) + " AS DECFLOAT(38)) /");
			else out.insert(out.length() - 1, "* CAST(1 AS DECFLOAT(38)) ");
		}
		s = division.appendTail(out).toString();
		for (Matcher m = XMLAGG.matcher(s); m.find(); m = XMLAGG.matcher(s)) {
			int end = argumentEnd(s, m.end());
			Matcher extract = EXTRACT_TEXT.matcher(s).region(end, s.length());
			if (!extract.lookingAt()) break;
			s = s.substring(0, m.start()) + "LISTAGG(" + s.substring(m.end(), end) + ", '')" + s.substring(extract.end());
		}
		for (Matcher m = NVL.matcher(s); m.find(); m = NVL.matcher(s).region(m.end(), s.length())) {
			int comma = argumentEnd(s, m.end());
			int end = comma < s.length() && s.charAt(comma) == ',' ? argumentEnd(s, comma + 1) : -1;
			if (end < 0 || end == s.length() || s.charAt(end) != ')') continue;
			String second = s.substring(comma + 1, end).trim();
			if (second.matches("-?\\d+(\\.\\d+)?")) s = s.substring(0, comma + 1) + " '" + second + "'" + s.substring(end);
		}
		s = LONE_DATE_PARAMETER.matcher(s).replaceAll("CAST(? AS DATE) $1");
		for (Matcher m = INLINE_VIEW_SELECT.matcher(s); m.find();) {
			Matcher from = Pattern.compile("(?i)\\bFROM\\b").matcher(s);
			int end = from.find(m.end()) ? from.start() : m.end();
			String list = NAMED_PARAMETER.matcher(s.substring(m.end(), end)).replaceAll("$1 CAST(? AS VARCHAR) AS $2");
			s = s.substring(0, m.end()) + list + s.substring(end);
			m = INLINE_VIEW_SELECT.matcher(s).region(m.end(), s.length());
		}
		s = updateAsMerge(s);
		s = YEAR_ALIAS.matcher(s).replaceAll("$1 AS YEAR");
		s = POSTGRES_INTERVAL.matcher(s).replaceAll("CAST('$1' AS INTERVAL $2)");
		s = OUTER_JOIN_OF_TWO.matcher(s).replaceAll("FROM $1 LEFT JOIN $2 ON $3 = $2.$4 WHERE 1 = 1");
		s = THAI_BUDDHA_TO_CHAR.matcher(s).replaceAll("TO_CHAR(DATEADD(YEAR, 543, $1),$2");
		for (Matcher m = CONNECT_BY_LEVEL.matcher(s); m.find(); m = CONNECT_BY_LEVEL.matcher(s)) {
			int end = nextAtDepthZero(s, m.end(), false);
			if (end < 0) end = blockEnd(s, m.end());
			String n = "GREATEST(NVL(FLOOR(" + oracleMinus(s.substring(m.end(), end).trim()) + "), 1), 1)";
			s = s.substring(0, m.start()) + "JOIN (SELECT CAST(X AS INTEGER) LEVEL FROM SYSTEM_RANGE(1, " + MAX_LEVEL + ")) LEVEL_ROWS ON LEVEL <= " + n + " "
					+ s.substring(end);
		}
		String grouped = nestedAggregates(s);
		if (grouped != null) s = grouped;
		for (int guard = 0; guard < 50; guard++) {
			String next = havingAfterGroupBy(s);
			if (next == null) break;
			s = next;
		}
		return s;
	}

	/**
	 * "SELECT AGG(e1) A1, ... FROM rest" whose every item is an aggregate with an aggregate inside and an alias as
	 * "SELECT AGG(A1) A1, ... FROM (SELECT e1 AS A1, ... FROM rest) NESTED_GROUPS", or null when the statement is not so.
	 */
	private static String nestedAggregates(String s) {
		Matcher select = Pattern.compile("(?i)^\\s*SELECT\\b").matcher(s);
		if (!select.find()) return null;
		StringBuilder outer = new StringBuilder("SELECT ");
		StringBuilder inner = new StringBuilder("SELECT ");
		for (int at = select.end();;) {
			Matcher call = AGGREGATE.matcher(s).region(at, s.length());
			if (!call.lookingAt()) return null;
			int close = blockEnd(s, call.end());
			Matcher end = ITEM_END.matcher(s).region(Math.min(close + 1, s.length()), s.length());
			if (!end.lookingAt() || !AGGREGATE.matcher(s.substring(call.end(), close)).find()) return null;
			String separator = end.group(2).equals(",") ? ", " : " ";
			outer.append(call.group(1)).append('(').append(end.group(1)).append(") ").append(end.group(1)).append(separator);
			inner.append(s, call.end(), close).append(" AS ").append(end.group(1)).append(separator);
			if (separator.equals(" ")) return outer + "FROM (" + inner + s.substring(end.start(2)) + ") NESTED_GROUPS";
			at = end.end();
		}
	}

	/**
	 * The INSERT ... SELECT with its table's first n columns named where the table has more than the select's n (see
	 * the class comment).
	 */
	private static String insertColumnsNamed(Connection conn, String sql) throws SQLException {
		Matcher m = INSERT_SELECT.matcher(sql);
		if (!m.matches()) return sql;
		String select = m.group(2);
		int items = 1;
		int depth = 0;
		boolean quoted = false;
		for (int i = 6; i < select.length(); i++) {
			char c = select.charAt(i);
			if (c == '\'') quoted = !quoted;
			if (quoted) continue;
			if (c == '(') depth++;
			if (c == ')') depth--;
			if (depth == 0 && c == ',') items++;
			if (depth == 0 && c == '*') return sql; // a SELECT * gives all of its columns: nothing to name
			if (depth == 0 && select.regionMatches(true, i, "FROM", 0, 4) && !Character.isLetterOrDigit(select.charAt(i - 1))
					&& select.charAt(i - 1) != '_' && (i + 4 == select.length() || Character.isWhitespace(select.charAt(i + 4)))) break;
		}
		List<String> columns = columnsOf(conn, m.group(1));
		if (columns.size() <= items) return sql;
		return "INSERT INTO " + m.group(1) + " (" + String.join(", ", columns.subList(0, items)) + ") " + select;
	}

	/** The table's column names, in order. */
	private static List<String> columnsOf(Connection conn, String table) throws SQLException {
		List<String> columns = new ArrayList<String>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0")) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) columns.add(rs.getMetaData().getColumnName(i));
		}
		return columns;
	}

	/** The expression with each "call(...) - call(...)" as "ORACLE_MINUS(call(...), call(...))". */
	private static String oracleMinus(String e) {
		for (Matcher m = CALL_MINUS_CALL.matcher(e); m.find(); m = CALL_MINUS_CALL.matcher(e)) {
			int leftStart = m.start();
			for (int depth = 1; depth > 0;) {
				char c = e.charAt(--leftStart);
				if (c == ')') depth++;
				if (c == '(') depth--;
			}
			while (leftStart > 0 && (Character.isLetterOrDigit(e.charAt(leftStart - 1)) || e.charAt(leftStart - 1) == '_')) leftStart--;
			int rightEnd = blockEnd(e, e.indexOf('(', m.end()) + 1) + 1;
			e = e.substring(0, leftStart) + "ORACLE_MINUS(" + e.substring(leftStart, m.start() + 1) + ", " + e.substring(m.end(), rightEnd) + ")"
					+ e.substring(rightEnd);
		}
		return e;
	}

	/** The text with the first "HAVING c GROUP BY g" of one query block turned into "GROUP BY g HAVING c", or null when there is none. */
	private static String havingAfterGroupBy(String s) {
		Matcher m = CLAUSE_KEYWORD.matcher(s);
		int from = 0;
		while (m.find(from)) {
			from = m.end();
			if (!m.group(1).equalsIgnoreCase("HAVING")) continue;
			int condStart = m.end();
			int groupAt = nextAtDepthZero(s, condStart, true);
			if (groupAt < 0 || !s.regionMatches(true, groupAt, "GROUP", 0, 5)) continue;
			Matcher g = CLAUSE_KEYWORD.matcher(s);
			g.find(groupAt);
			int listEnd = nextAtDepthZero(s, g.end(), false);
			if (listEnd < 0) listEnd = blockEnd(s, g.end());
			String cond = s.substring(condStart, groupAt).trim();
			String list = s.substring(g.end(), listEnd).trim();
			return s.substring(0, m.start()) + "GROUP BY " + list + " HAVING " + cond + " " + s.substring(listEnd);
		}
		return null;
	}

	/** Where, from start within the same query block, the next keyword stands (GROUP BY only when wantGroup), or -1. */
	private static int nextAtDepthZero(String s, int start, boolean wantGroup) {
		int depth = 0;
		boolean quoted = false;
		for (int i = start; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') quoted = !quoted;
			if (quoted) continue;
			if (c == '(') depth++;
			if (c == ')' && --depth < 0) return wantGroup ? -1 : i;
			if (depth == 0 && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_')) {
				Matcher w = CLAUSE_KEYWORD.matcher(s).region(i, s.length());
				if (w.lookingAt()) {
					boolean group = w.group(1).toUpperCase().startsWith("GROUP");
					if (wantGroup) return group ? i : -1;
					return i;
				}
			}
		}
		return -1;
	}

	/** The index of the first comma or closing parenthesis outside parentheses and quotes from start (or the text's length). */
	private static int argumentEnd(String s, int start) {
		int depth = 0;
		boolean quoted = false;
		for (int i = start; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'') quoted = !quoted;
			if (quoted) continue;
			if (depth == 0 && (c == ',' || c == ')')) return i;
			if (c == '(') depth++;
			if (c == ')') depth--;
		}
		return s.length();
	}

	/** The statement with the bare column in each ON condition qualified by the one table joined so far that has it. */
	private static String qualifiedInJoinScope(Connection conn, String sql, String column) throws SQLException {
		List<String[]> scope = new ArrayList<String[]>();
		StringBuilder out = new StringBuilder();
		int last = 0;
		for (Matcher m = JOINED_TABLE.matcher(sql); m.find();) {
			if (m.group(1) != null) {
				if (m.group(1).equalsIgnoreCase("FROM")) scope.clear();
				scope.add(new String[] { m.group(2), m.group(3) == null ? m.group(2) : m.group(3) });
				continue;
			}
			String owner = null;
			int owners = 0;
			for (String[] table : scope) {
				for (String c : columnsOf(conn, table[0])) {
					if (!c.equalsIgnoreCase(column)) continue;
					owner = table[1];
					owners++;
				}
			}
			Matcher end = CONDITION_END.matcher(sql);
			int stop = end.find(m.end()) ? end.start() : sql.length();
			if (owners != 1) continue;
			Matcher bare = Pattern.compile("(?i)(?<![.\\w])" + column + "(?![\\w.])").matcher(sql).region(m.end(), stop);
			while (bare.find()) {
				out.append(sql, last, bare.start()).append(owner).append('.');
				last = bare.start();
			}
		}
		return out.append(sql.substring(last)).toString();
	}

	/**
	 * "UPDATE T A SET c1 = e1, ... [WHERE w]" as "MERGE INTO T EAF_T USING (SELECT A._ROWID_ EAF_ROWID, e1 EAF_1, ... FROM
	 * T A [WHERE w]) EAF_U ON (EAF_T._ROWID_ = EAF_U.EAF_ROWID) WHEN MATCHED THEN UPDATE SET c1 = EAF_U.EAF_1, ...", when a
	 * value reads a column of the row after an aggregate in a subquery ("SUM(...) - C"); else the statement unchanged.
	 */
	private static String updateAsMerge(String sql) {
		Matcher m = UPDATE_WITH_ALIAS.matcher(sql);
		if (!m.matches() || !hasColumnAfterAggregate(m.group(3))) return sql;
		List<String> items = new ArrayList<String>();
		String rest = m.group(3), where = "";
		int depth = 0, from = 0;
		boolean quoted = false;
		for (int i = 0; i <= rest.length(); i++) {
			char c = i < rest.length() ? rest.charAt(i) : ',';
			if (c == '\'') quoted = !quoted;
			if (quoted) continue;
			if (c == '(') depth++;
			if (c == ')') depth--;
			boolean whereStarts = depth == 0 && rest.regionMatches(true, i, "WHERE", 0, 5) && (i == 0 || !Character.isLetterOrDigit(rest.charAt(i - 1)));
			if (depth == 0 && (c == ',' || whereStarts)) {
				items.add(rest.substring(from, i));
				from = i + 1;
				if (whereStarts) {
					where = " " + rest.substring(i);
					break;
				}
			}
		}
		StringBuilder values = new StringBuilder(), sets = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			int eq = items.get(i).indexOf('=');
			values.append(", ").append(items.get(i).substring(eq + 1)).append(" EAF_").append(i + 1);
			sets.append(i == 0 ? "" : ", ").append(items.get(i).substring(0, eq).trim()).append(" = EAF_U.EAF_").append(i + 1);
		}
		return "MERGE INTO " + m.group(1) + " EAF_T USING (SELECT " + m.group(2) + "._ROWID_ EAF_ROWID" + values + " FROM " + m.group(1)
				+ " " + m.group(2) + where + ") EAF_U ON (EAF_T._ROWID_ = EAF_U.EAF_ROWID) WHEN MATCHED THEN UPDATE SET " + sets;
	}

	/** Whether a bare column follows an aggregate call and a plus or minus ("SUM(...) - C"). */
	private static boolean hasColumnAfterAggregate(String sql) {
		for (Matcher m = COLUMN_AFTER_AGGREGATE.matcher(sql); m.find();) {
			int open = m.start();
			for (int depth = 0; open >= 0; open--) {
				if (sql.charAt(open) == ')') depth++;
				if (sql.charAt(open) == '(' && --depth == 0) break;
			}
			if (open >= 0 && AGGREGATE_CALL_END.matcher(sql.substring(Math.max(0, open - 10), open + 1)).find()) return true;
		}
		return false;
	}

	/** Where the dividend ending s starts: its factors joined by * and / (a call or parenthesized group, a word or number, ?, a quoted text). */
	private static int dividendStart(String s) {
		int start = s.length();
		for (int i = start; i > 0;) {
			char c = s.charAt(i - 1);
			String word = s.substring(wordStart(s, i), i);
			if (c == ')' || c == '\'') {
				boolean quoted = false;
				int depth = 0;
				do {
					char d = s.charAt(--i);
					if (d == '\'') quoted = !quoted;
					if (!quoted && d == ')') depth++;
					if (!quoted && d == '(') depth--;
				} while (i > 0 && (quoted || depth > 0 || s.charAt(i) == '\'' && s.charAt(i - 1) == '\''));
				int name = wordStart(s, blankStart(s, i));
				if (c == ')' && !KEYWORD.matcher(s.substring(name, blankStart(s, i))).matches()) i = name;
			} else if (c == '?') {
				i--;
			} else if (!KEYWORD.matcher(word).matches()) {
				i -= word.length();
			}
			if (i == start) break;
			start = i;
			i = blankStart(s, i);
			if (i == 0 || s.charAt(i - 1) != '*' && (s.charAt(i - 1) != '/' || i > 1 && s.charAt(i - 2) == '*')) break;
			i = blankStart(s, i - 1);
		}
		return start;
	}

	/** The start of the word, qualified name or number that ends at end (end when there is none). */
	private static int wordStart(String s, int end) {
		while (end > 0 && (Character.isLetterOrDigit(s.charAt(end - 1)) || "_.$#".indexOf(s.charAt(end - 1)) >= 0)) end--;
		return end;
	}

	/** The start of the white space that ends at end. */
	private static int blankStart(String s, int end) {
		while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) end--;
		return end;
	}

	private static int blockEnd(String s, int start) {
		int depth = 0;
		for (int i = start; i < s.length(); i++) {
			if (s.charAt(i) == '(') depth++;
			if (s.charAt(i) == ')' && --depth < 0) return i;
		}
		return s.length();
	}
}
