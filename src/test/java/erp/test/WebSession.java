/*
 * Reaches the server side of the client's session: it reads WebApp's private context field by
 * reflection, takes the JSESSIONID cookie from the default CookieManager and looks that id up in
 * Jetty's SessionHandler. Both methods need WebApp to have started and installed its
 * CookieManager; put() sends a request first to make sure of this, while get() does not.
 */
package erp.test;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;

/** The HTTP session the test client holds (its JSESSIONID cookie), for objects that login leaves there. */
public final class WebSession {
	private WebSession() {
	}

	/** The attribute NAME of the client's session (null when it has none). */
	public static Object get(String name) throws Exception {
		Field f = WebApp.class.getDeclaredField("context");
		f.setAccessible(true);
		SessionHandler sessions = ((WebAppContext) f.get(null)).getSessionHandler();
		for (HttpCookie c : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
			if (!"JSESSIONID".equals(c.getName())) continue;
			// getId strips any worker-name suffix from the cookie value, leaving the id the
			// SessionHandler stores sessions under.
			HttpSession session = sessions.getSession(sessions.getSessionIdManager().getId(c.getValue()));
			if (session != null) return session.getAttribute(name);
		}
		// Null also when there is no JSESSIONID cookie or its session is gone.
		return null;
	}

	public static void put(String name, Object value) throws Exception {
		// The request starts the webapp if needed and makes sure the calling test class's session
		// exists before an attribute is set on it.
		WebApp.get("/webaction?action=com.veldenia.managetax.view.webaction.TestWebAction");
		Field f = WebApp.class.getDeclaredField("context");
		f.setAccessible(true);
		SessionHandler sessions = ((WebAppContext) f.get(null)).getSessionHandler();
		for (HttpCookie c : ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies()) {
			if (!"JSESSIONID".equals(c.getName())) continue;
			HttpSession session = sessions.getSession(sessions.getSessionIdManager().getId(c.getValue()));
			// With no live session, nothing is set and no error is raised.
			if (session != null) session.setAttribute(name, value);
		}
	}
}
