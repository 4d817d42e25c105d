// Stand-in for the web-action pattern library's XMLUtil: only the members this project calls.
package com.bara.j2ee.pattern.util;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** Beans to and from XML, in the java.beans XMLEncoder form. */
public class XMLUtil {

	/** The object the XML text describes. */
	public Object xml2Bean(String xml) {
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		try {
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
