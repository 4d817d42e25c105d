/*
 * Turns pipe-separated XML text into a set of object codes, with each code as both key and value
 * so callers can test membership. The text is split on '|'. With two or more tokens, the first is
 * XML and the second an organize id; otherwise the single token is the XML. XMLUtil.xml2Bean
 * parses the XML into a Vector of ObjectM. Any exception is printed and leaves that Vector empty,
 * so the map comes back empty.
 */
package com.veldenia;

import com.bara.j2ee.pattern.util.XMLUtil;
import com.iam.model.ObjectM;
import com.master.constant.ConstantSystem;
import com.master.model.ConstantSystemM;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class AuthenObject extends ProcessHelper implements ProcessAction {
	private static final Logger logger =  LogManager.getLogger(AuthenObject.class);

	public AuthenObject() {
		super();
	}


	public Vector modifyResult() {
		return null;
	}

	public boolean validateResult() {
		return false;
	}

	public HashMap getViewFlagObject(String userName) {
		HashMap hmInvisibleObject = new HashMap();
		String invisibleString = "";
		logger.info("user >>>" + userName);
		ConstantSystemM iamUrl = (ConstantSystemM) ConstantSystem.constantList.get("WS_IAM_URL");
		XMLUtil xmlUtil = new XMLUtil();
		Vector vObject = new Vector();
		
		String organizeID = "";
		
		try {
			StringTokenizer strPipe = new StringTokenizer(invisibleString, "|");
			logger.info("===> countTokens =" + strPipe.countTokens());

			// Data may carry the organize id after a '|' separator
			if (1 < strPipe.countTokens()) {
				invisibleString = (String) strPipe.nextElement();
				organizeID = (String) strPipe.nextElement();

				vObject = (Vector) xmlUtil.xml2Bean(invisibleString);
			} else {
				vObject = (Vector) xmlUtil.xml2Bean((String) strPipe.nextElement());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		Iterator iterator = vObject.iterator();
		ObjectM obj;
		while (iterator.hasNext()) {
			obj = (ObjectM) iterator.next();
			// A duplicate code overwrites its own entry, so each code appears once.
			hmInvisibleObject.put(obj.getObjectCode(), obj.getObjectCode());

		}
		logger.debug("===> hmInvisibleObject =" + hmInvisibleObject);

		return hmInvisibleObject;
	}
}
