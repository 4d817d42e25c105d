package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.ListBoxDataM;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads code and description pairs, or a single description, from a table the caller names.
 * Failures surface as PCMSException.
 */
public interface ListBoxDAO {
	/**
	 * get  data ListBox
	 * @param table :table query
	 * @param codeField : field code
	 * @param descField : field description
	 * @param list : block code field for query
	 * @return Vector
	 * @throws PCMSException
	 */
	public Vector<ListBoxDataM> getListBox(String table, String codeField, String descField,ArrayList<String> list) throws PCMSException;
	/**
	 * get description  data ListBox
	 * @param table :table query
	 * @param desc : description field
	 * @param where : where code field
	 * @param param : block query
	 * @return String
	 * @throws PCMSException
	 */
	public String getNAME(String table, String desc,String where,String param) throws PCMSException;

}
