package com.evrovio;

/**
 * The address of the SRS web service: the system property srs.endpoint.&lt;operation&gt; for one
 * operation, else srs.endpoint for both, else the stand-in service on this machine.
 */
class SRSEndpoint {

	static final String DEFAULT_ADDRESS = "http://localhost:8090/srs/soap-service";

	static String getAddress(String operation) {
		String address = System.getProperty("srs.endpoint." + operation);
		if (address == null || "".equals(address.trim())) {
			address = System.getProperty("srs.endpoint");
		}
		if (address == null || "".equals(address.trim())) {
			return DEFAULT_ADDRESS;
		}
		return address.trim();
	}
}
