package com.evrovio;

import javax.xml.ws.Dispatch;

/**
 * Client of the SRS web service's getSRSDetailsPort (document/literal, bare): sends the request
 * element with the SOAP action of GetSRSDetailsPortType and reads the response element. The endpoint
 * address is a setting (SRSEndpoint: system property srs.endpoint.getSRSDetails or srs.endpoint,
 * else this machine).
 */
public class GetSRSDetailsPortProxy {

	private Dispatch<Object> dispatch;

	public GetSRSDetailsPortProxy() {
		dispatch = SRSEndpoint.createDispatch("getSRSDetails", GetSRSDetailsPortType.class, GetSRSDetailsRequest.class);
	}

	public GetSRSDetailsResponse getSRSDetails(GetSRSDetailsRequest parameters) {
		// The dispatch is built once in the constructor and reused for every call. The payload
		// that comes back is cast to the response element, so any other element in the reply
		// throws ClassCastException.
		return (GetSRSDetailsResponse) dispatch.invoke(parameters);
	}
}
