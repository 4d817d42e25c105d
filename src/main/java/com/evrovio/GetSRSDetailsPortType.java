/*
 * Declares the client-side contract for the getSRSDetails SOAP operation, which JAX-WS turns into
 * a proxy. The ObjectFactory named in XmlSeeAlso lets JAXB bind its request and response elements.
 */
package com.evrovio;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(targetNamespace = "http://www.evrovio.com/", name = "getSRSDetailsPortType")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface GetSRSDetailsPortType {

	// Bare style: the whole request element is the single argument.
	@WebResult(name = "getSRSDetailsResponse", targetNamespace = "http://www.evrovio.com/", partName = "parameters")
	@WebMethod(action = "http://10.4.9.217/webservice/soap-service.php#getSRSDetails")
	public GetSRSDetailsResponse getSRSDetails(
			@WebParam(partName = "parameters", name = "getSRSDetailsRequest", targetNamespace = "http://www.evrovio.com/") GetSRSDetailsRequest parameters);
}
