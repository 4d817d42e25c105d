/*
 * Recomputes one row's REMAIN_AMOUNT in the session-held form from a "spending" request parameter.
 * processManual runs doAction, which loads the form stored under "<module>_session" and saves the
 * row's original amount under "KeepValue"+rowid on the first edit. changeData then subtracts the
 * spending and writes the list back into the form. setRequest must be called first. Checked
 * exceptions are only printed, and processManual returns null.
 */
package com.syvaza.dol.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class AjaxRefreshData implements ManualInterface{
	
	private static final transient Logger logger = Logger.getLogger(AjaxRefreshData.class);
	/**
	 * Loaded by doAction from the session; changeData writes the edited list back into it, so
	 * changeData relies on doAction having set it first.
	 */
	private MasterFormHandler  MasterForm   ;
	
	HttpServletRequest request ;
	@Override
	public String processManual() {
		 
		 try {
			doAction();
		} catch (ServletException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null ;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request ;
	}
	@SuppressWarnings("unchecked")
	protected void doAction() throws ServletException, IOException {
		
		String module = (String)request.getSession().getAttribute("module");
		String moduleSession = module+ "_session" ;
		
		MasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession );
		logger.debug("rowid" + request.getParameter("rowid").getClass().getName());
		logger.debug("rowid val" + request.getParameter("rowid"));
		
		// rowid is a zero-based index into the store-action list. A missing or non-numeric value
		// throws NumberFormatException, which processManual does not catch.
		int row_id = Integer.parseInt(request.getParameter("rowid"));
		
		// A missing "KeepValue"+row_id attribute marks the first edit of this row, so the original
		// amount is saved before it is first changed.
		if(request.getSession().getAttribute("KeepValue"+row_id) == null){
			keepDataOnFirst(MasterForm.getStoreActionList() , Integer.parseInt(request.getParameter("rowid")));
			changeData(MasterForm.getStoreActionList() , row_id , Integer.parseInt(request.getParameter("spending")) , false);
		}else{
			changeData(MasterForm.getStoreActionList() , row_id , Integer.parseInt(request.getParameter("spending")) , true);
		}
		
		request.getSession().setAttribute(moduleSession, MasterForm);
		
		MasterFormHandler savedMasterForm = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		logger.debug("new Vector >> " + savedMasterForm.getStoreActionList());
		
		
		
	}
	
	/**
	 * Walks the list, each entry a map of maps of maps, and for index row_id stores that row's
	 * REMAIN_AMOUNT in the session; when the row holds several innermost maps, the one visited
	 * last wins.
	 */
	public void keepDataOnFirst(Vector vStoreActions , int row_id){
		
		for (int i = 0; i < vStoreActions.size(); i++) {
			
			HashMap hStoreActions = (HashMap) vStoreActions.get(i);
			
			Iterator itr = hStoreActions.keySet().iterator();
			
			while (itr.hasNext()) {
				
				String key = (String) itr.next();
				
				HashMap level_2 = (HashMap) hStoreActions.get(key);
				
				Iterator itr2 = level_2.keySet().iterator();
				
				while (itr2.hasNext()) {
					
					String key2 = (String) itr2.next();
					
					HashMap level_3 = (HashMap) level_2.get(key2);
					
					if(row_id == i){
						
						logger.debug(level_3);
						request.getSession().setAttribute("KeepValue"+row_id , level_3.get("REMAIN_AMOUNT"));
						
					}
				}
			}
			
		}
		
	}
	
	/**
	 * Subtracts actual_value from REMAIN_AMOUNT in every innermost map of row row_id. When
	 * hasChanged is true the base is the saved original, so edits do not pile up: an original of
	 * 1000 with spending 200 gives 800, and a later spending of 300 gives 700, not 500.
	 */
	public void changeData(Vector vStoreActions , int row_id , int actual_value , boolean hasChanged){
		
		for (int i = 0; i < vStoreActions.size(); i++) {
			
			HashMap hStoreActions = (HashMap) vStoreActions.get(i);
			
			Iterator itr = hStoreActions.keySet().iterator();
			
			while (itr.hasNext()) {
				
				String key = (String) itr.next();
				
				HashMap level_2 = (HashMap) hStoreActions.get(key);
				
				Iterator itr2 = level_2.keySet().iterator();
				
				while (itr2.hasNext()) {
					
					String key2 = (String) itr2.next();
					
					HashMap level_3 = (HashMap) level_2.get(key2);
					
					if(row_id == i){
						
						int remain_value = 0;
						
						if(hasChanged){
							remain_value =Integer.parseInt((String)request.getSession().getAttribute("KeepValue"+row_id));
						}else{
							remain_value =Integer.parseInt((String)level_3.get("REMAIN_AMOUNT"));
						}
						
						
						int finalValue = (remain_value - actual_value);
						
						//set value
						level_3.remove("REMAIN_AMOUNT");
						// Stored back as a String because both branches above cast the value to
						// String before parsing.
						level_3.put("REMAIN_AMOUNT", finalValue+"");
						
					}
				}
			}
			
		}
		
		logger.debug("vStoreActions >> " + vStoreActions);
		
		MasterForm.setStoreActionList(vStoreActions);
		
	}

}
