/*
 * Declares the client-side contract for the setSRSComments SOAP operation, which JAX-WS turns into
 * a proxy through SRSWebServiceAccessPoint.getSetSRSCommentsPort.
 */
package com.evrovio;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.evrovio.com/", name = "setSRSCommentsPortType")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface SetSRSCommentsPortType {

	// With BARE parameter style, the setSRSCommentsRequest element is passed whole as the single
	// argument, and the setSRSCommentsResponse element comes back whole as the result.
	@WebResult(name = "setSRSCommentsResponse", targetNamespace = "http://www.evrovio.com/", partName = "parameters")
	@WebMethod(action = "http://10.4.9.217/webservice/soap-service.php#setSRSComments")
	public SetSRSCommentsResponse setSRSComments(
			@WebParam(partName = "parameters", name = "setSRSCommentsRequest", targetNamespace = "http://www.evrovio.com/") SetSRSCommentsRequest parameters);
}
