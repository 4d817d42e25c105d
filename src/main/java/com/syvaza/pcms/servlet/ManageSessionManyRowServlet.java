/*
 * Rebuilds per-asset income and expense summaries from the pending store actions of three session
 * forms: service documents, asset incomes and asset expenses. Each INSERT or UPDATE row missing
 * its ID gets a sequence key written into the session map in place. The asset codes of all three
 * forms are resolved to distinct asset numbers, and amounts are grouped by asset code. The grouped
 * totals become INSERT rows in two summary forms. The asset list and the grand totals are stored
 * as session attributes, so the result travels through the session and not through the return
 * value.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.asset.dao.MasterDAOAsset;
import com.syvaza.pcms.asset.dao.MasterDAOAssetException;
import com.syvaza.pcms.asset.dao.MasterDAOAssetImpl;
import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ManageSessionManyRowServlet implements ManualInterface{
	
	Logger logger = Logger.getLogger(this.getClass());
	
	HttpServletRequest request;
	
	@Override
	public String processManual() {
		return doAction();
	}
	
	@Override
	public void setRequest(HttpServletRequest request) {
		this.request = request;		
	}
	
	/**
	 * The five session forms read or written here must all exist under their fixed keys; a missing
	 * one makes the cast call on it throw NullPointerException.
	 */
	public String doAction(){
		logger.debug("jdoe >>>>> in doaction ");
		String assetUse = "";
		HashMap assetHash = new HashMap();
		HashMap tempHash = new HashMap();
		HashMap incomeHash = new HashMap();
		HashMap expenseHash = new HashMap();
		double sumIncome = 0;
		double sumExpense = 0;
		
		MasterDAOAsset assetDAO  = new MasterDAOAssetImpl();
		// get form
		request.getSession().removeAttribute("ASSET_USE");
		request.getSession().removeAttribute("SUM_INCOME");
		request.getSession().removeAttribute("SUM_EXPENSE");
		MasterFormHandler form = (MasterFormHandler)this.request.getSession().getAttribute("MD1131215482_session");		
		Vector data = form.getStoreActionList();
		
		HashMap h1 = new HashMap(); 
		HashMap h2 = new HashMap();
		HashMap h3 = new HashMap();

		for (int xx = 0; xx < data.size(); xx++) {
			h1 = (HashMap)data.get(xx);
			logger.debug("jdoe formAsset>>>>>  " + h1);

			// Each store action is expected to hold INSERT or UPDATE; an action with neither is
			// skipped.
			if (h1.containsKey("INSERT")) {
				h2 = (HashMap) h1.get("INSERT");
			} else if (h1.containsKey("UPDATE")) {
				h2 = (HashMap) h1.get("UPDATE");
			} else {
				continue;
			}
			// The INSERT or UPDATE map must contain a SERVICE_DOCUMENT table map, which is the row
			// edited in place below.
			h3 = (HashMap) h2.get("SERVICE_DOCUMENT");
			
			// get primaryKey
			if (h3.get("SERVICE_DOC_ID") == null || Util.empty((String) h3.get("SERVICE_DOC_ID"))) {
				// A row whose SERVICE_DOC_ID is null or empty gets the next
				// SERVICE_DOCUMENT_ID_SEQ value. Because h3 is the map held in the session, the
				// key persists in the form. If getKeySequence throws, the ID stays empty.
				PCMSDaoFactory factory = new PCMSDaoFactory();
				KeyDAO keyDao = factory.getKeyDAO();
				try{
					String key = keyDao.getKeySequence("SERVICE_DOCUMENT_ID_SEQ");
					h3.put("SERVICE_DOC_ID", key);
				}catch (PCMSException e) {
					e.printStackTrace();
				}
				
			}
			
			if (h3.get("ASSET_CODE") != null && !Util.empty((String) h3.get("ASSET_CODE"))) {
				try {
					// tempHash serves as a set keyed and valued by asset number. A lookup that
					// throws MasterDAOAssetException simply adds nothing for that row.
					String assetNo = assetDAO.getAssetNo((String) h3.get("ASSET_CODE"));
					// collect distinct asset numbers
					if (!tempHash.containsKey(assetNo)) {
						tempHash.put(assetNo, assetNo);
					}
				} catch (MasterDAOAssetException e) {
					e.printStackTrace();
				}
			}
		}//eof.for loop form

		MasterFormHandler formIncome = (MasterFormHandler)this.request.getSession().getAttribute("MD113141031_session");		
		// Income rows follow the same key-and-asset steps as the document rows, and also
		// contribute their INCOME_AMT to the grouping.
		Vector dataIncome = formIncome.getStoreActionList();
		
		HashMap incomeH1 = new HashMap(); 
		HashMap incomeH2 = new HashMap();
		HashMap incomeH3 = new HashMap();

		for (int xx = 0; xx < dataIncome.size(); xx++) {
			incomeH1 = (HashMap)dataIncome.get(xx);
			logger.debug("jdoe formIncome >>>>>  " + incomeH1);

			if (incomeH1.containsKey("INSERT")) {
				incomeH2 = (HashMap) incomeH1.get("INSERT");
			} else if (incomeH1.containsKey("UPDATE")) {
				incomeH2 = (HashMap) incomeH1.get("UPDATE");
			} else {
				continue;
			}
			incomeH3 = (HashMap) incomeH2.get("SERVICE_ASSET_INCOME");
			
			// get primaryKey
			if (incomeH3.get("SERVICE_ASSET_INCOME_ID") == null || Util.empty((String) incomeH3.get("SERVICE_ASSET_INCOME_ID"))) {
				PCMSDaoFactory factory = new PCMSDaoFactory();
				KeyDAO keyDao = factory.getKeyDAO();
				try{
					String key = keyDao.getKeySequence("SERVICE_ASSET_INCOME_ID_SEQ");
					incomeH3.put("SERVICE_ASSET_INCOME_ID", key);
				}catch (PCMSException e) {
					e.printStackTrace();
				}
				
			}
			if (incomeH3.get("ASSET_CODE") != null && !Util.empty((String) incomeH3.get("ASSET_CODE"))) {
				try {
					String assetNo = assetDAO.getAssetNo((String) incomeH3.get("ASSET_CODE"));
					if (!tempHash.containsKey(assetNo)) {
						tempHash.put(assetNo, assetNo);
					}
				} catch (MasterDAOAssetException e) {
					e.printStackTrace();
				}
			}
			// group income amounts by asset code
			if (incomeH3.get("INCOME_AMT") != null && !Util.empty((String) incomeH3.get("INCOME_AMT"))) {
				// Amounts are grouped by ASSET_CODE, not by asset number. For example, rows with
				// code C1 and amounts "100" and "50.5" give incomeHash C1 -> ["100", "50.5"] and
				// add 150.5 to sumIncome.
				String code = (String) incomeH3.get("ASSET_CODE");
				String income = (String) incomeH3.get("INCOME_AMT");
				Vector incomeVec = new Vector();
				if(incomeHash.containsKey(code)) {
					incomeVec = (Vector)incomeHash.get(code);	
				}else{
					incomeVec = new Vector();
				}	
				incomeVec.add(income);
				incomeHash.put(code, incomeVec);
				// A non-numeric INCOME_AMT makes Double.parseDouble throw NumberFormatException,
				// which nothing here catches.
				sumIncome += Double.parseDouble(income);
			}
		}//eof.for loop form income

		// start sum data expense
		MasterFormHandler formExp = (MasterFormHandler)this.request.getSession().getAttribute("MD113144279_session");		
		// Expense rows are handled exactly like income rows, using SERVICE_ASSET_EXPENSE, its ID
		// sequence and EXPENSE_AMT.
		Vector dataExp = formExp.getStoreActionList();
		
		HashMap expH1 = new HashMap(); 
		HashMap expH2 = new HashMap();
		HashMap expH3 = new HashMap();

		for (int xx = 0; xx < dataExp.size(); xx++) {
			expH1 = (HashMap)dataExp.get(xx);
			logger.debug("jdoe formExp >>>>>  " + expH1);

			if (expH1.containsKey("INSERT")) {
				expH2 = (HashMap) expH1.get("INSERT");
			} else if (expH1.containsKey("UPDATE")) {
				expH2 = (HashMap) expH1.get("UPDATE");
			} else {
				continue;
			}
			expH3 = (HashMap) expH2.get("SERVICE_ASSET_EXPENSE");
			
			// get primaryKey
			if (expH3.get("SERVICE_ASSET_EXPENSE_ID") == null || Util.empty((String) expH3.get("SERVICE_ASSET_EXPENSE_ID"))) {
				PCMSDaoFactory factory = new PCMSDaoFactory();
				KeyDAO keyDao = factory.getKeyDAO();
				try{
					String key = keyDao.getKeySequence("SERVICE_ASSET_EXPENSE_ID_SEQ");
					expH3.put("SERVICE_ASSET_EXPENSE_ID", key);
				}catch (PCMSException e) {
					e.printStackTrace();
				}
				
			}
			if (expH3.get("ASSET_CODE") != null && !Util.empty((String) expH3.get("ASSET_CODE"))) {
				try {
					String assetNo = assetDAO.getAssetNo((String) expH3.get("ASSET_CODE"));
					// collect distinct asset numbers
					if (!tempHash.containsKey(assetNo)) {
						tempHash.put(assetNo, assetNo);
					}
				} catch (MasterDAOAssetException e) {
					e.printStackTrace();
				}
			}
			// group expense amounts by asset code
			if (expH3.get("EXPENSE_AMT") != null && !Util.empty((String) expH3.get("EXPENSE_AMT"))) {
				String code = (String) expH3.get("ASSET_CODE");
				String expense = (String) expH3.get("EXPENSE_AMT");
				Vector expenseVec = new Vector();
				if(expenseHash.containsKey(code)) {
					expenseVec = (Vector)expenseHash.get(code);	
				}else{
					expenseVec = new Vector();
				}	
				expenseVec.add(expense);
				expenseHash.put(code, expenseVec);
				sumExpense += Double.parseDouble(expense);
			}
		}//eof.for loop form expense
		//pack asset to string
		if (!Util.empty(tempHash)) {
			// Asset numbers are joined with "|", for example "A1|A2". Their order follows HashMap
			// iteration, not the order in which the rows appeared.
			Iterator tableTterator = tempHash.keySet().iterator();
			String assetKey = "";
			while(tableTterator.hasNext()) {
				assetKey = String.valueOf(tableTterator.next());
		        if(tempHash.containsKey(assetKey)){
					String assetCode = (String)tempHash.get(assetKey);
					if (Util.empty(assetUse)) {
						assetUse = assetCode;
					}else{
						assetUse = assetUse + "|"+ assetCode;
					}
		        }
			}
	    }
		// combine Income Store on asset
		if (!Util.empty(incomeHash)) {
			Iterator tableTterator = incomeHash.keySet().iterator();
			// Each asset code with amounts becomes one INSERT row holding the count and the sum of
			// its amounts. Continuing the C1 example, the row has COUNT_INCOME_AMT "2" and
			// SUM_INCOME_AMT "150.5".
			int rowNum = 0;
			Vector inStoreVec = new Vector();
			while(tableTterator.hasNext()) {
				HashMap incomeProc = new HashMap();
				HashMap incomeTable = new HashMap();
				HashMap incomeField = new HashMap();
				String assetKey = "";
				assetKey = (String) tableTterator.next();
				if (incomeHash.containsKey(assetKey)) {
					Vector resultVec = (Vector)incomeHash.get(assetKey);
					if (!Util.empty(resultVec)) {
						double totalIN = 0;
						String assetNo = "";
						for (int xx = 0;xx < resultVec.size();xx++) {
							totalIN += Double.parseDouble((String)resultVec.get(xx));
						}
						try {
							// The asset number is looked up again to fill ASSET_CODE__DESC. If the
							// lookup throws, the description stays empty.
							assetNo = assetDAO.getAssetNo(assetKey);
						} catch (MasterDAOAssetException e) {
							e.printStackTrace();
						}
						rowNum++;
						// ROWNUM numbers the summary rows 1, 2, … in iteration order; it counts
						// only the codes that produced a row.
						incomeField.put("ROWNUM", String.valueOf(rowNum));
						incomeField.put("ASSET_CODE", assetKey);
						incomeField.put("ASSET_CODE__DESC", assetNo);	
						incomeField.put("COUNT_INCOME_AMT",String.valueOf(resultVec.size()));
						incomeField.put("SUM_INCOME_AMT",String.valueOf(totalIN));
						incomeTable.put("SERVICE_ASSET_INCOME",incomeField);
						incomeProc.put("INSERT",incomeTable);
						inStoreVec.add(incomeProc);
						logger.debug("jdoe >>>> hashmap income : " + incomeProc);
					}
				}
			}
			if(!Util.empty(inStoreVec)){ 
				MasterFormHandler formSumIncome = (MasterFormHandler) this.request.getSession().getAttribute("MD1131825192_session");
				// The summary form's store list is replaced entirely, not appended to, so earlier
				// summary rows do not accumulate.
				formSumIncome.setStoreActionList(inStoreVec);
			}
		}else{
			MasterFormHandler formSumIncome = (MasterFormHandler) this.request.getSession().getAttribute("MD1131825192_session");
			// With no income amounts at all, the summary form is reset to an empty list, which
			// drops any rows from an earlier call.
			formSumIncome.setStoreActionList(new Vector());
		}
		// combine expense Store on asset
		if(!Util.empty(expenseHash)){
			Iterator tableTterator = expenseHash.keySet().iterator();
			int rowNum = 0;
			Vector expStoreVec = new Vector();
			while(tableTterator.hasNext()) {
				HashMap expenseProc = new HashMap();
				HashMap expenseTable = new HashMap();
				HashMap expenseField = new HashMap();
				String assetKey = "";
				assetKey = (String) tableTterator.next();
				if (expenseHash.containsKey(assetKey)) {
					Vector resultVec = (Vector)expenseHash.get(assetKey);
					if (!Util.empty(resultVec)) {
						double totalExp = 0;
						String assetNo = "";
						for (int xx = 0;xx < resultVec.size();xx++) {
							totalExp += Double.parseDouble((String)resultVec.get(xx));
						}
						try {
							assetNo = assetDAO.getAssetNo(assetKey);
						} catch (MasterDAOAssetException e) {
							e.printStackTrace();
						}
						rowNum++;
						expenseField.put("ROWNUM", String.valueOf(rowNum));
						expenseField.put("ASSET_CODE", assetKey);
						expenseField.put("ASSET_CODE__DESC", assetNo);	
						expenseField.put("COUNT_EXPENSE_AMT",String.valueOf(resultVec.size()));	
						expenseField.put("SUM_EXPENSE_AMT",String.valueOf(totalExp));
						expenseTable.put("SERVICE_ASSET_EXPENSE",expenseField);
						expenseProc.put("INSERT",expenseTable);
						expStoreVec.add(expenseProc);
						logger.debug("jdoe >>>> hashmap expense : " + expenseProc);
					}
				}
			}
			if(!Util.empty(expStoreVec)){ 
				// The expense summary form is replaced or emptied in the same way as the income
				// one.
				MasterFormHandler formSumExpense = (MasterFormHandler) this.request.getSession().getAttribute("MD1131810813_session");
				formSumExpense.setStoreActionList(expStoreVec);
			}
		}else{
			MasterFormHandler formSumExpense = (MasterFormHandler) this.request.getSession().getAttribute("MD1131810813_session");
			formSumExpense.setStoreActionList(new Vector());
		}
		// ASSET_USE is always stored, wrapped in a map; when no asset resolved, its value is an
		// empty string.
		assetHash.put("ASSET_USE", assetUse);
		this.request.getSession().setAttribute("ASSET_USE", assetHash);
		
		// Totals are stored only when non-zero, so amounts of 100 and -100 leave SUM_INCOME absent
		// after the removal above.
		if (sumIncome != 0) {
			HashMap in = new HashMap();
			in.put("SUM_INCOME", String.valueOf(sumIncome));
			this.request.getSession().setAttribute("SUM_INCOME", in);
		}
		
		if (sumExpense != 0) {
			HashMap exp = new HashMap();
			exp.put("SUM_EXPENSE", String.valueOf(sumExpense));
			this.request.getSession().setAttribute("SUM_EXPENSE", exp);
		}
		
		// The return value is always empty, because all results are written into the session.
		return "";
	}

}
