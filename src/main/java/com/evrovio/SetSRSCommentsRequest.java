package com.evrovio;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SRSNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Comments" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "srsNumber", "comments" })
@XmlRootElement(name = "setSRSCommentsRequest")
public class SetSRSCommentsRequest {

	// Both elements are required and are written in propOrder order, number before comments.
	@XmlElement(name = "SRSNumber", required = true)
	protected String srsNumber;
	// Serialized as the second child element; renaming the XML name breaks the wire contract.
	@XmlElement(name = "Comments", required = true)
	protected String comments;

	/**
	 * Gets the value of the srsNumber property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSRSNumber() {
		return srsNumber;
	}

	/**
	 * Sets the value of the srsNumber property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSRSNumber(String value) {
		this.srsNumber = value;
	}

	/**
	 * Gets the value of the comments property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getComments() {
		// Null until set or unmarshalled.
		return comments;
	}

	/**
	 * Sets the value of the comments property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setComments(String value) {
		this.comments = value;
	}

}
