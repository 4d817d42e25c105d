/**
 * Binds this package's XML elements to the service namespace, namespace-qualified.
 */
@XmlSchema(namespace = "http://www.evrovio.com/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.evrovio;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
