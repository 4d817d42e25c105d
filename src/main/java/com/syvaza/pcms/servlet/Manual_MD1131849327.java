/*
 * Builds monthly installment entries from request parameters and stores them on the form kept in
 * the session under a fixed key. processManual loads or creates that MasterFormHandler and passes
 * the form's current store action list to CreateInstallment. It then puts the returned list back
 * on the form and saves the form in the session again. CreateInstallment reads the parameters and
 * works out the period count. It hands everything to the installment DAO, whose returned list
 * replaces the form's list.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.service.dao.ServiceInstallmentDAO;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Manual_MD1131849327 implements ManualInterface {

	static Logger logger = Logger.getLogger(Manual_MD1131849327.class);
	private HttpServletRequest request;

	public String processManual() {
		
		String moduleSession = "MD1131849327_session";		
		// A null form is replaced by a new MasterFormHandler, which reaches the session only if
		// the try block below completes.
		MasterFormHandler masterForm = (MasterFormHandler) this.request.getSession().getAttribute(moduleSession);

		if (masterForm == null) {
			masterForm = new MasterFormHandler();
		}
		logger.debug("[processManual] Default getStoreHashMap="	+ masterForm.getStoreHashMap());
		
		Vector storeActionList = new Vector();
		
		try{			
			storeActionList =masterForm.getStoreActionList();
			
			masterForm.setStoreActionList(CreateInstallment(storeActionList));
			this.request.getSession().setAttribute(
					moduleSession, masterForm);
		}catch(Exception e){
			// Any exception from CreateInstallment lands here, such as a missing MONTH_TYPE or a
			// non-numeric period bound, and the session form is left as it was.
			e.printStackTrace();
		}
		// Always returns null, so the only result is the updated session form.
		return null;
	}

	public void setRequest(HttpServletRequest req) {
		this.request = req;
	}
	
	private Vector CreateInstallment(Vector storeActionList){		
		//-- Variable
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		
		Vector ResultTemp = new Vector();
		
		//-- Para
		String INSTALLMENT_TYPE = request.getParameter("INSTALLMENT_TYPE");
		String INSTALLMENT_AMT = request.getParameter("INSTALLMENT_AMT");
		String INSTALLMENT_NAME = request.getParameter("INSTALLMENT_NAME");
		String REMARK = request.getParameter("REMARK");
		String YearType = request.getParameter("YF");
		String MONTH_TYPE = request.getParameter("MONTH_TYPE");
		// Pads a one-character month to two characters, so "3" becomes "03". A missing MONTH_TYPE
		// parameter throws at the trim call.
		if(MONTH_TYPE.trim().length() == 1)
			MONTH_TYPE = "0" +MONTH_TYPE;
		
		int num = 0;
		int begin = Integer.parseInt(request.getParameter("PERIOD_BEGIN"));
		int end = Integer.parseInt(request.getParameter("PERIOD_END"));		
		
		// A positive begin counts periods inclusively: begin 3 and end 12 give 10. A begin of zero
		// or less gives end minus begin: 0 and 12 give 12.
		if(begin>0)
			num = ((end+1) - begin);
		else
			num = (end - begin);
		
		logger.debug("Log >>>>>>> "+INSTALLMENT_NAME+" "+INSTALLMENT_TYPE+" "+INSTALLMENT_AMT+" "+REMARK+" "+YearType+" "+MONTH_TYPE+" "+num);
		
		ServiceInstallmentDAO serviceInstallment = PCMSDaoFactory.getServiceInstallDAOImpl();
		
		
		try {
			ResultTemp = serviceInstallment.getInstallment_MONTH(begin,
					num,
					INSTALLMENT_TYPE,
					INSTALLMENT_NAME,
					INSTALLMENT_AMT,
					REMARK,
					MONTH_TYPE,
					YearType,
					storeActionList);
		} catch (PCMSException e) {
			e.printStackTrace();
			// On a DAO failure the incoming list is returned unchanged, so processManual writes
			// back the same entries.
			ResultTemp = storeActionList;
		}
		
		return ResultTemp;		
	}

}
