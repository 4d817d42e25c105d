package com.evrovio;

import java.util.Map;

import javax.jws.WebMethod;
import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPBinding;

/**
 * The address of the SRS web service: the system property srs.endpoint.&lt;operation&gt; for one
 * operation, else srs.endpoint for both, else the stand-in service on this machine.
 */
class SRSEndpoint {

	static final String DEFAULT_ADDRESS = "http://localhost:8090/srs/soap-service";

	private static final String NAMESPACE = "http://www.evrovio.com/";

	static String getAddress(String operation) {
		String address = System.getProperty("srs.endpoint." + operation);
		// A blank per-operation property counts as unset and falls through to srs.endpoint. A
		// blank srs.endpoint falls through to the default. The address returned is always trimmed.
		if (address == null || "".equals(address.trim())) {
			address = System.getProperty("srs.endpoint");
		}
		if (address == null || "".equals(address.trim())) {
			return DEFAULT_ADDRESS;
		}
		return address.trim();
	}

	/**
	 * A dispatch to the operation's port (&lt;operation&gt;Port, document/literal, bare) at its address,
	 * sending the SOAP action the port type's method names.
	 */
	static Dispatch<Object> createDispatch(String operation, Class<?> portType, Class<?> requestType) {
		try {
			QName portName = new QName(NAMESPACE, operation + "Port");
			Service service = Service.create(new QName(NAMESPACE, "SRSWebServiceAccessPoint"));
			service.addPort(portName, SOAPBinding.SOAP11HTTP_BINDING, getAddress(operation));
			// PAYLOAD mode sends and returns only the body element, and the runtime builds the
			// envelope. The ObjectFactory context must therefore know both the request and the
			// response element of every operation.
			Dispatch<Object> dispatch = service.createDispatch(portName, JAXBContext.newInstance(ObjectFactory.class), Service.Mode.PAYLOAD);
			// The port type must declare a method named exactly as the operation, taking only
			// requestType and annotated with @WebMethod. Otherwise NoSuchMethodException or
			// NullPointerException is raised here and wrapped below.
			String action = portType.getMethod(operation, requestType).getAnnotation(WebMethod.class).action();
			Map<String, Object> requestContext = dispatch.getRequestContext();
			// Without SOAPACTION_USE_PROPERTY set to true, the action URI below is not sent.
			requestContext.put(BindingProvider.SOAPACTION_USE_PROPERTY, Boolean.TRUE);
			requestContext.put(BindingProvider.SOAPACTION_URI_PROPERTY, action);
			return dispatch;
		} catch (WebServiceException e) {
			// Rethrown as is so a WebServiceException is not wrapped twice. Every other failure,
			// such as a JAXB or reflection error, is wrapped.
			throw e;
		} catch (Exception e) {
			throw new WebServiceException(e);
		}
	}
}
