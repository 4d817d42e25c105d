/*
 * Starts the webapp lazily, on the first request or database call, and keeps the server, context
 * and base URL in static fields that every helper shares; WebSession reads the context field too.
 * Each HTTP helper first calls start(), then picks the session of the calling test class, then
 * sends through HttpURLConnection, which keeps cookies in the JVM-wide default CookieHandler. The
 * database helpers borrow the webapp's own JNDI DataSource, so they see the same schema the webapp
 * does.
 */
package erp.test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/** The webapp once per test run, in embedded Jetty with the project's web.xml, jetty-env.xml and schema. */
public final class WebApp {
	private static Server server;
	private static WebAppContext context;
	private static String base;

	private WebApp() {
	}

	/**
	 * Synchronized and idempotent: once server is set, later calls return at once, so the server
	 * starts only once per JVM.
	 */
	public static synchronized void start() throws Exception {
		if (server != null) return;
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system pick a free port; the port actually bound is read after start and
		// put into base.
		connector.setPort(0);
		server.addConnector(connector);
		context = new WebAppContext();
		context.setContextPath("/");
		context.setResourceBase("src/main/webapp");
		context.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		// Classes are looked up in the parent (test) class path first, so test code and webapp
		// share the same classes and their static state.
		context.setParentLoaderPriority(true);
		// A failing webapp makes server.start() throw instead of leaving the context silently
		// unavailable.
		context.setThrowUnavailableOnStartupException(true);
		// EnvConfiguration and PlusConfiguration read jetty-env.xml and bind its JNDI resources;
		// connection() depends on that binding.
		context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
				new EnvConfiguration(), new PlusConfiguration(), new JettyWebXmlConfiguration() });
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort();
	}

	/** Each test class gets an HTTP session of its own, so what one leaves in the session can't steer another. */
	private static synchronized void sessionOfCallingTestClass() {
		// The first frame whose class name ends in "Test" names the caller; helpers such as
		// ExcelUpload do not match, and "" is used when no frame matches.
		String test = StackWalker.getInstance().walk(frames -> frames.map(StackWalker.StackFrame::getClassName)
				.filter(name -> name.endsWith("Test")).findFirst().orElse(""));
		if (!test.equals(sessionOwner)) {
			sessionOwner = test;
			// A fresh CookieManager drops the old JSESSIONID, so the next request opens a new
			// session for the new test class.
			CookieHandler.setDefault(new CookieManager());
		}
	}

	/**
	 * It starts as null, so the first request always installs a CookieManager.
	 */
	private static String sessionOwner;

	public static String get(String pathAndQuery) throws Exception {
		start();
		sessionOfCallingTestClass();
		return read((HttpURLConnection) new URL(base + pathAndQuery).openConnection());
	}

	/** POSTs the name/value pairs as a form. */
	public static String post(String path, String... nameValues) throws Exception {
		start();
		sessionOfCallingTestClass();
		StringBuilder form = new StringBuilder();
		// Arguments are taken in name/value pairs; with an odd count, the last name is ignored.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (form.length() > 0) form.append('&');
			// URLEncoder writes a space as "+", which form decoding reads back as a space, so "
			// Newer " arrives with its padding.
			form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	/** POSTs one file as multipart/form-data, in the form field named field. */
	public static String postFile(String path, String field, String fileName, byte[] content) throws Exception {
		start();
		sessionOfCallingTestClass();
		// nanoTime keeps the boundary unlikely to occur inside the file bytes.
		String boundary = "----erp" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(content);
			// The closing boundary ends with "--", which marks the last part.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	private static String read(HttpURLConnection c) throws Exception {
		int status = c.getResponseCode();
		// Status 400 and above is read from the error stream, which can be null; the body is then
		// empty.
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) in.transferTo(body);
		String text = body.toString(StandardCharsets.UTF_8);
		// Throwing AssertionError makes any failed request fail the calling test, with the body as
		// its message.
		if (status >= 400) throw new AssertionError("HTTP " + status + " " + text);
		return text;
	}

	/** The webapp's own DataSource, looked up under its class loader as the code does. */
	public static Connection connection() throws Exception {
		start();
		Thread t = Thread.currentThread();
		ClassLoader old = t.getContextClassLoader();
		// Jetty binds java:comp/env per webapp class loader, so the lookup must run under the
		// context's loader; the finally block restores the caller's loader even when the lookup
		// fails.
		t.setContextClassLoader(context.getClassLoader());
		try {
			return ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/application")).getConnection();
		} finally {
			t.setContextClassLoader(old);
		}
	}

	public static int update(String sql, Object... args) throws Exception {
		try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			// JDBC parameters are numbered from 1.
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		}
	}

	public static List<Map<String, Object>> query(String sql, Object... args) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (Connection conn = connection(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					// Column labels are used as keys, and the LinkedHashMap keeps them in
					// select-list order.
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
						row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
					rows.add(row);
				}
			}
		}
		return rows;
	}
}
