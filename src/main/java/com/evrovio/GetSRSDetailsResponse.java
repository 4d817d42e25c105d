package com.evrovio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type: the details of one SRS service request.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="RequesterID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Subject" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "requesterID", "subject", "description" })
@XmlRootElement(name = "getSRSDetailsResponse")
public class GetSRSDetailsResponse {

	// With FIELD access, JAXB binds these fields directly and ignores the setters. propOrder lists
	// the field names, so renaming a field means editing propOrder too. required = true shapes a
	// generated schema; unmarshalling without a schema leaves a missing element's field null.
	@XmlElement(name = "RequesterID", required = true)
	protected String requesterID;
	@XmlElement(name = "Subject", required = true)
	protected String subject;
	@XmlElement(name = "Description", required = true)
	protected String description;

	public String getRequesterID() {
		return requesterID;
	}

	public void setRequesterID(String value) {
		this.requesterID = value;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String value) {
		this.subject = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

}
