/*
 * Builds a JSON response holding an HTML list box of address types for the COPY_ADDRESS request
 * type. The work happens in setRequest: it collects the ADDRESS_TYPE values of the
 * CUSTOMER_ADDRESS rows in a module form's pending store actions and passes them to the list-box
 * DAO. It then renders the options into the shared JSON object, which processManual later returns.
 * Other param1 values add nothing to that JSON.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.ListBoxDataM;
import com.syvaza.util.HTML;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManualListBox implements ManualInterface {
	Logger logger = Logger.getLogger(ManualListBox.class);
	JSON json = new JSON();
	
	/**
	 * Shared between doCopyAddress, which resets and fills it, and ListBox, which appends to it.
	 * ListBox therefore needs doCopyAddress to have run first, or vect is still null.
	 */
	private Vector<ListBoxDataM> vect = null;
	
	public class Type
	{
		public static final String COPY_ADDRESS = "COPY_ADDRESS";
	} 
	
	@Override
	public String processManual() {		
		return json.returnJSON();
	}

	/**
	 * Processing runs here rather than in processManual, so this must be called first for the
	 * response to contain the list box.
	 */
	@Override
	public void setRequest(HttpServletRequest request) {
		String param1 = request.getParameter("param1");
		logger.debug("[Param1] : "+param1);
		
		process(request, param1);
	}
	
	public void process(HttpServletRequest request, String type)
	{
		if(Type.COPY_ADDRESS.equals(type)) {
			doCopyAddress(request);
		}
	}

	public void doCopyAddress(HttpServletRequest request) {
		vect = new Vector<ListBoxDataM>();
		String moduleName = request.getParameter("moduleName");
		String moduleSession = moduleName + "_session";
		
		logger.debug("moduleName : "+moduleName);
		logger.debug("moduleSession : "+moduleSession);
		
		// A missing form is created and stored under moduleName + "_session", so later calls find
		// it; a new form is expected to have no store actions.
		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);
		if(form == null)
		{
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}
		
		ArrayList<String> addressList = new ArrayList<String>();
		
		Vector vStore = form.getStoreActionList();
		if(!Util.empty(vStore)) {
			for (int i = 0; i < vStore.size(); i++) {
				HashMap hStore = (HashMap) vStore.get(i);
				logger.debug("hStore "+hStore);
				if(hStore != null)
				{
					// An UPDATE entry takes precedence over an INSERT entry within the same store
					// action.
					HashMap process = (HashMap) hStore.get("UPDATE");
					if(process == null)
					{
						process = (HashMap) hStore.get("INSERT");
					}
					if(process != null) {
						HashMap table = (HashMap) process.get("CUSTOMER_ADDRESS");
						if(table != null)
						{
							String ADDRESS_TYPE = (String) table.get("ADDRESS_TYPE");
							logger.debug("ADDRESS_TYPE "+ADDRESS_TYPE);
							if(!Util.empty(ADDRESS_TYPE)) {
								addressList.add(ADDRESS_TYPE);
							}
						}
					}
				}
			}
		}
		
		try
		{
			if(addressList != null && addressList.size() > 0)
			{
				// The DAO is queried only when at least one address type was found. Otherwise, or
				// when the query throws, vect stays the empty vector created above.
				vect = PCMSDaoFactory.getListBoxDAO().getListBox("P_ADDRESS_TYPE","ADDRESS_TYPE","ADDRESS_NAME",addressList);
			}
		}
		catch(Exception e)
		{
			logger.fatal("ERROR",e);
		}
		
		// The list box is rendered even when vect is empty.
		json.create("MD20131418197_XXX2_InputField", HTML.displayListBox(vect,"","XXX2","listboxtype", "EDIT", ""));
	}
	
	public void ListBox(String code , String desc)
	{
		ListBoxDataM listBoxM = new ListBoxDataM();
		listBoxM.setCode(code);
		listBoxM.setDesc(desc);
		vect.add(listBoxM);
	}
}
