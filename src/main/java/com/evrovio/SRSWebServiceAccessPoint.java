package com.evrovio;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceFeature;

/**
 * Client-side JAX-WS service giving typed proxies for the two SRS ports described by one WSDL.
 */
public class SRSWebServiceAccessPoint extends Service {

	private final static URL SRSWEBSERVICEACCESSPOINT_WSDL_LOCATION;
	private final static Logger logger = Logger.getLogger(SRSWebServiceAccessPoint.class.getName());

	static {
		URL url = null;
		try {
			// The path is looked up on the classpath, so a null here means the WSDL is absent from
			// the module; the field is then left null instead of failing class loading.
			url = SRSWebServiceAccessPoint.class.getResource("/WEB-INF/wsdl/srs.wsdl");
			if (url == null) {
				throw new MalformedURLException("/WEB-INF/wsdl/srs.wsdl does not exist in the module.");
			}
		} catch (MalformedURLException e) {
			logger.warning("Failed to create URL for the wsdl Location: 'WEB-INF/wsdl/srs.wsdl', retrying as a local file");
			logger.warning(e.getMessage());
		}
		// May be null; the no-argument constructor then passes a null WSDL location to Service.
		SRSWEBSERVICEACCESSPOINT_WSDL_LOCATION = url;
	}

	public SRSWebServiceAccessPoint(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	/**
	 * Uses the packaged WSDL and the service name that must match its service element.
	 */
	public SRSWebServiceAccessPoint() {
		super(SRSWEBSERVICEACCESSPOINT_WSDL_LOCATION,
				new QName("http://www.evrovio.com/", "SRSWebServiceAccessPoint"));
	}

	/**
	 *
	 * @return
	 *     returns GetSRSDetailsPortType
	 */
	@WebEndpoint(name = "getSRSDetailsPort")
	public GetSRSDetailsPortType getGetSRSDetailsPort() {
		// The port QName must match a port in the WSDL, otherwise getPort cannot resolve the
		// endpoint.
		return super.getPort(new QName("http://www.evrovio.com/", "getSRSDetailsPort"), GetSRSDetailsPortType.class);
	}

	/**
	 * 
	 * @param features
	 *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
	 * @return
	 *     returns GetSRSDetailsPortType
	 */
	@WebEndpoint(name = "getSRSDetailsPort")
	public GetSRSDetailsPortType getGetSRSDetailsPort(WebServiceFeature... features) {
		return super.getPort(new QName("http://www.evrovio.com/", "getSRSDetailsPort"), GetSRSDetailsPortType.class,
				features);
	}


	/**
	 *
	 * @return
	 *     returns SetSRSCommentsPortType
	 */
	@WebEndpoint(name = "setSRSCommentsPort")
	public SetSRSCommentsPortType getSetSRSCommentsPort() {
		// Same rule as the details port: this QName must name a port declared in the WSDL.
		return super.getPort(new QName("http://www.evrovio.com/", "setSRSCommentsPort"),
				SetSRSCommentsPortType.class);
	}

	/**
	 * 
	 * @param features
	 *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
	 * @return
	 *     returns SetSRSCommentsPortType
	 */
	@WebEndpoint(name = "setSRSCommentsPort")
	public SetSRSCommentsPortType getSetSRSCommentsPort(WebServiceFeature... features) {
		return super.getPort(new QName("http://www.evrovio.com/", "setSRSCommentsPort"),
				SetSRSCommentsPortType.class, features);
	}

}
