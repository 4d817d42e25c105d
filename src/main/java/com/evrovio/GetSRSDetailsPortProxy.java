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
 * Client of the SRS web service's getSRSDetailsPort (document/literal, bare): sends the request
 * element with the SOAP action of GetSRSDetailsPortType and reads the response element. The endpoint
 * address is a setting (SRSEndpoint: system property srs.endpoint.getSRSDetails or srs.endpoint,
 * else this machine).
 */
public class GetSRSDetailsPortProxy {

	private static final String NAMESPACE = "http://www.evrovio.com/";

	private Dispatch<Object> dispatch;

	public GetSRSDetailsPortProxy() {
		try {
			QName portName = new QName(NAMESPACE, "getSRSDetailsPort");
			Service service = Service.create(new QName(NAMESPACE, "SRSWebServiceAccessPoint"));
			service.addPort(portName, SOAPBinding.SOAP11HTTP_BINDING, SRSEndpoint.getAddress("getSRSDetails"));
			dispatch = service.createDispatch(portName, JAXBContext.newInstance(ObjectFactory.class), Service.Mode.PAYLOAD);
			String action = GetSRSDetailsPortType.class.getMethod("getSRSDetails", GetSRSDetailsRequest.class)
					.getAnnotation(WebMethod.class).action();
			Map<String, Object> requestContext = dispatch.getRequestContext();
			requestContext.put(BindingProvider.SOAPACTION_USE_PROPERTY, Boolean.TRUE);
			requestContext.put(BindingProvider.SOAPACTION_URI_PROPERTY, action);
		} catch (WebServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new WebServiceException(e);
		}
	}

	public GetSRSDetailsResponse getSRSDetails(GetSRSDetailsRequest parameters) {
		return (GetSRSDetailsResponse) dispatch.invoke(parameters);
	}
}
