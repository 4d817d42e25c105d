/*
 * Serves an AJAX request that rebuilds the formula list box for an asset appraisal form and
 * returns it as JSON. A static map, shared by every instance, maps a category and an asset type
 * code to a default formula code. The constructor fills that map once, the first time an instance
 * is built while the map is still null. processManual reads the request parameters, picks the
 * allowed formula codes, loads their names through the list box DAO and renders the list with the
 * request's FORMULA_CODE as the selected value. setRequest must run before processManual, because
 * the request is only held in a field.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.ListBoxDataM;
import com.syvaza.util.HTML;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

// AjaxFORMULA_CODE
public class FORMULA_CODE implements ManualInterface{

	static Logger logger = Logger.getLogger(FORMULA_CODE.class);
	private HttpServletRequest request;
	
	/**
	 * Two-level lookup: category, then asset type code, then formula code. Only the "ASSET_TYPE"
	 * category is filled here, and being static, one copy serves all instances and requests.
	 */
	public static HashMap<String, HashMap<String, String>> formula = null;
	
	public FORMULA_CODE() {
		if(formula == null) {
			formula = new HashMap<String, HashMap<String, String>>();
			create();
		}
	}
	
	/*
	 * หาสูตรที่ใช้
	 */
	public void create() {
		
		//ที่ดิน
		create("ASSET_TYPE", "CAS001", "1001");
		//ราคาที่ดิน
		create("ASSET_TYPE", "CAS002", "1001");
		//ราคาอาคาร
		create("ASSET_TYPE", "CAS003", "1006");
		create("ASSET_TYPE", "CAS004", "1006");
		
	}
	
	/**
	 * Creates the inner map for a new category on first use. A duplicate KEY overwrites the
	 * formula code stored before.
	 */
	public void create(String TYPE, String KEY, String VALUE) {
		HashMap<String, String> typeFormulas = formula.get(TYPE);
		if(typeFormulas == null) {
			typeFormulas = new HashMap<String, String>();
			formula.put(TYPE, typeFormulas);
		}
		typeFormulas.put(KEY, VALUE);
	}
	
	/**
	 * Returns "" when the category is unknown. It returns null when the category exists but the
	 * key does not, e.g. get("ASSET_TYPE", "CAS009") gives null.
	 */
	public String get(String TYPE, String KEY) {
		HashMap<String, String> typeFormulas = formula.get(TYPE);
		if(typeFormulas == null) {
			return "";
		}
		return typeFormulas.get(KEY);
	}
	
	@Override
	public String processManual() {
		JSON json = new JSON();
		Vector<ListBoxDataM> vect = new Vector<ListBoxDataM>();

		String FORMULA_CODE = request.getParameter("FORMULA_CODE");
		String ASSET_TYPE = request.getParameter("ASSET_TYPE");
		String FORMULA_TYPE = request.getParameter("FORMULA_TYPE");
		logger.debug("FORMULA_CODE >> "+FORMULA_CODE);
		logger.debug("ASSET_TYPE >> "+ASSET_TYPE);
		logger.debug("FORMULA_TYPE >> "+FORMULA_TYPE);
		try {
			ArrayList<String> LIST = new ArrayList<String>();
			
			// A sublease offers a single formula, 1009. Any other FORMULA_TYPE, including a
			// missing one, offers the asset type's default plus three fixed codes.
			if("SUBLEASE".equals(FORMULA_TYPE)) {
				
				LIST.add("1009");
				
			} else {
				
				String NORMAL_FORMULA = get("ASSET_TYPE", ASSET_TYPE);
				
				// Falls back to the land price formula when the asset type has no entry. For
				// example, ASSET_TYPE CAS005 gives null from get and then 1001.
				if(Util.empty(NORMAL_FORMULA)) {
					//ราคาที่ดิน
					NORMAL_FORMULA = "1001";
				}
				LIST.add(NORMAL_FORMULA);
				
				//ราคาที่ดินเช่า
				LIST.add("1002");
				
				//ค่าเช่าไม่ที่ดิน
				LIST.add("1008");
				
				//ค่าเช่าที่ดิน 7%
				LIST.add("1007");
			}
			
			vect = PCMSDaoFactory.getListBoxDAO().getListBox("M_FORMULA_TYPE", "FORMULA_CODE", "FORMULA_NAME", LIST);
		} catch (Exception e) {
			// On any failure vect stays the empty Vector created above, so an empty list box is
			// still rendered and returned.
			logger.fatal("ERROR",e);
		}
		
		json.create("MD1131845653_FORMULA_CODE_InputField", HTML.displayListBox(
				vect, 
				FORMULA_CODE, 
				"FORMULA_CODE",
				"listboxtype",
				"EDIT",
				""));
		
		return json.returnJSON();
	}

	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
