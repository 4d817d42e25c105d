package com.evrovio;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.evrovio package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.evrovio
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link GetSRSDetailsResponse }
	 * 
	 */
	public GetSRSDetailsResponse createGetSRSDetailsResponse() {
		// Factory methods let JAXB find the classes listed through @XmlSeeAlso on the port types.
		return new GetSRSDetailsResponse();
	}

	/**
	 * Create an instance of {@link SetSRSCommentsRequest }
	 * 
	 */
	public SetSRSCommentsRequest createSetSRSCommentsRequest() {
		return new SetSRSCommentsRequest();
	}

	/**
	 * Create an instance of {@link GetSRSDetailsRequest }
	 * 
	 */
	public GetSRSDetailsRequest createGetSRSDetailsRequest() {
		return new GetSRSDetailsRequest();
	}

	/**
	 * Create an instance of {@link SetSRSCommentsResponse }
	 * 
	 */
	public SetSRSCommentsResponse createSetSRSCommentsResponse() {
		return new SetSRSCommentsResponse();
	}

}
