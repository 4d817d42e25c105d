package com.evrovio;

import javax.xml.ws.Dispatch;

/**
 * Client of the SRS web service's setSRSCommentsPort (document/literal, bare): sends the request
 * element with the SOAP action of SetSRSCommentsPortType and reads the response element. The endpoint
 * address is a setting (SRSEndpoint: system property srs.endpoint.setSRSComments or srs.endpoint,
 * else this machine).
 */
public class SetSRSCommentsPortProxy {

	private Dispatch<Object> dispatch;

	public SetSRSCommentsPortProxy() {
		dispatch = SRSEndpoint.createDispatch("setSRSComments", SetSRSCommentsPortType.class, SetSRSCommentsRequest.class);
	}

	public SetSRSCommentsResponse setSRSComments(SetSRSCommentsRequest parameters) {
		// The reply payload is cast to the response element, so a different element in the reply
		// throws ClassCastException.
		return (SetSRSCommentsResponse) dispatch.invoke(parameters);
	}
}
