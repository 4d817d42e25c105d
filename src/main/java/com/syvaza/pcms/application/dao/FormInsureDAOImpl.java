/*
 * Implements the insurer-code lookup on the shared DAO base; it returns null for any id.
 */
package com.syvaza.pcms.application.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;

public class FormInsureDAOImpl extends ObjectDAO implements FormInsureDAO {

	@Override
	public String getInsurerCode_AppId(Integer App_Id) throws PCMSException {
		return null;
	}

}
