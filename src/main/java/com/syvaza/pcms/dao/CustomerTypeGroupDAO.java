/*
 * Declares how a customer's personal-type rows are saved in CUSTOMER_GROUP_TYPE on a caller's
 * connection, and how types found in other tables are added to a customer's list.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public interface CustomerTypeGroupDAO {

	public void saveTableCUSTOMER_GROUP_TYPE(HashMap<String, HashMap<String, Vector<CustomerTypeGroupDataM>>> hCustomer,
			ArrayList<String> module, Connection conn) throws PCMSException;

	public void LookupTable(Vector<CustomerTypeGroupDataM> cusVect, String keyID, String refID, String orgID, String userName, String TableID) throws PCMSException;
}
