// Stand-in for the SRS web service: publishes SRSServiceStandIn on this machine when the webapp starts.
package com.evrovio.standin;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;

import javax.naming.InitialContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.sql.DataSource;
import javax.xml.ws.Endpoint;

import org.apache.log4j.Logger;

/**
 * Publishes the stand-in at the address the com.evrovio proxies read (system property srs.endpoint, else
 * http://localhost:8090/srs/soap-service). When that port is taken, it takes a free port on localhost and sets
 * srs.endpoint to it, so that the proxies of this program find it.
 */
public class SRSServiceStandInListener implements ServletContextListener {

	private static final Logger logger = Logger.getLogger(SRSServiceStandInListener.class);
	private Endpoint endpoint;

	public void contextInitialized(ServletContextEvent event) {
		String address = System.getProperty("srs.endpoint", "http://localhost:8090/srs/soap-service");
		try {
			DataSource dataSource = (DataSource) new InitialContext().lookup("java:comp/env/jdbc/application");
			URL url = new URL(address);
			if (!free(url.getPort())) {
				try (ServerSocket socket = new ServerSocket(0)) {
					address = new URL(url.getProtocol(), url.getHost(), socket.getLocalPort(), url.getFile()).toString();
				}
				System.setProperty("srs.endpoint", address);
			}
			endpoint = Endpoint.publish(address, new SRSServiceStandIn(dataSource));
			logger.info("SRS stand-in published at " + address);
		} catch (Exception e) {
			logger.error("SRS stand-in not published at " + address, e);
		}
	}

	private static boolean free(int port) {
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress("localhost", port));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		if (endpoint != null) endpoint.stop();
	}
}
