/*
 * Adds customer-specific steps to the form-processing flow. modifyResult caches the user name and
 * renames fields in CUSTOMER_BRANCH rows to branch columns. validateResult checks AGE_MONTH and
 * EMAIL and adds messages to the form's error vector. modifyInsert assigns a generated customer
 * id. getSearchResult adds an optional telephone filter to the work-queue SQL. postTransaction
 * saves customer group records for the reference and family modules, using the user name captured
 * in modifyResult.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.logic.CustomerLogic;
import com.syvaza.pcms.model.CustomerTypeGroupDataM;
import com.syvaza.pcms.service.dao.ServiceUtilDAO;
import com.syvaza.pcms.service.dao.ServiceUtilDAOImpl;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.ModuleFieldM;
import com.master.util.EAFManualUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CustomerManual extends ProcessHelper implements ProcessAction{

	static Logger logger = Logger.getLogger(CustomerManual.class);
	private HashMap<String,HashMap<String,Vector<CustomerTypeGroupDataM>>> hCustomer=null;
	private String userName=null;

	@SuppressWarnings("unchecked")
	@Override
	public Vector modifyResult() {
		Vector vTempProcess = new Vector();
		try {
			userName = (String) getRequest().getSession().getAttribute("userName");

			logger.debug("====="+"getResultForProcess"+"=========="+getResultForProcess());
			vTempProcess = getResultForProcess();
			if((vTempProcess != null) && (vTempProcess.size() > 0)){

				for(int i=0;i< vTempProcess.size();i++){
					HashMap hTempProcessData = (HashMap)vTempProcess.get(i);
					Vector keySet = new Vector(hTempProcessData.keySet());
					String mode = (String)keySet.get(0);
					HashMap hTableData = (HashMap)hTempProcessData.get(mode);

					if(hTableData.containsKey("CUSTOMER_BRANCH")){
						HashMap hData = (HashMap)hTableData.get("CUSTOMER_BRANCH");
						// Copying before removing matters: removing first would lose the values.
						// For example, REFER_CUSTOMER_ID "C001" becomes BRANCH_CODE "C001".
						hData.put("BRANCH_CODE", hData.get("REFER_CUSTOMER_ID"));
						hData.put("BRANCH_NAME", hData.get("CUSTOMER_FULLNAME"));
						hData.put("TELEPHONE", hData.get("TELEPHONE_NO"));

						hData.remove("REFER_CUSTOMER_ID");
						hData.remove("CUSTOMER_FULLNAME");
						hData.remove("TELEPHONE_NO");
						// This field is dropped without being copied to any branch column.
						hData.remove("CPB_INS_DEPT_CODE");
					}
				}
			}
		} catch (Exception e) {
			logger.error("",e);
		}
		logger.debug("====="+"getResultForProcess Return"+"=========="+getResultForProcess());
		return getResultForProcess();
	}

	@Override
	public boolean validateResult()
	{
		boolean isPass = true;
		EntityFormHandler enFrom = (EntityFormHandler) request.getSession().getAttribute("EN_131207134909687_session");
		Vector vError = enFrom.getFormErrors();
		ModuleFieldM fEmail  = getModuleFieldM("MD20131351699", "TB", "EMAIL");
		ModuleFieldM fAgeMonth = getModuleFieldM("MD20131351699", "TB", "AGE_MONTH");

		HashMap mDataMap = EAFManual.getDataHashMapFromSession("MD20131351699", request);

		/*Validate AGE_MONTH is a number not more than 12*/
		String ageMonth = (String)mDataMap.get("AGE_MONTH");
		if((ageMonth != null) && (ageMonth.length() != 0)){
			try
			{
				int vAgeMonth = Integer.valueOf(ageMonth);
				if(vAgeMonth>12)
				{
					throw new Exception("more than 12.");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				String fName = fAgeMonth.getShowFieldName();
				vError.add(fName+": worng Pattern.");
				isPass = false;
			}
		}else{
			mDataMap.put("AGE_MONTH", "0");
		}

		/*Validate Email*/
		String eMail = (String)mDataMap.get("EMAIL");
		if((eMail != null) && (eMail.length() > 0)){
			int indexAmp = eMail.indexOf("@");
			int indexLastDot = eMail.lastIndexOf(".");
			if((indexAmp<=0) || (indexLastDot <= 0) || (indexAmp > indexLastDot)){
				String fName = fEmail.getShowFieldName();
				vError.add(fName+": worng Pattern. (Ex: xxx@gmail.com)");
				isPass = false;
			}
		}

		return isPass;
	}

	@Override
	public void modifyInsert() {
		super.modifyInsert();
		String customerId = "";
		ServiceUtilDAO dao = new ServiceUtilDAOImpl();
		try
		{
			// To gen Customer Id
			customerId = dao.generateIdSeq("CUSTOMER_ID", "MD20131418197");
		} catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		HashMap mDataMap = EAFManual.getDataHashMapFromSession("MD20131418197", request);
		mDataMap.put("CUSTOMER_ID",customerId);
		mDataMap.put("CUSTOMER_CODE",customerId);
	}


	@Override
	public HashMap getSearchResult(){
		HashMap hResult = new HashMap();
		try{
				String telNo = request.getParameter("TELEPHONE_NO");
				String entityID = "EN_131207134909687";
				EntityFormHandler form = (EntityFormHandler)getRequest().getSession().getAttribute(entityID+"_session");
				MasterFormHandler masterForm =(MasterFormHandler)getRequest().getSession().getAttribute(form.getMainModuleID()+"_session");
				String sqlCommand = masterForm.getModuleM().getSqlWorkQueue();

				if( (telNo != null) && !("".equals(telNo))){
					// escape quotes so the value stays inside the SQL literal
					sqlCommand += "  AND CUSTOMER_TELEPHONE.TELEPHONE_NO= '"+telNo.replace("'", "''")+"'";
				}
				hResult = EAFManualUtil.loadTableData(request,sqlCommand);

		}catch(Exception e){
			logger.error("",e);
		}
		return hResult;
	}

	@Override
	public void postTransaction(Connection conn)throws Exception {
		logger.debug("@Override postTransaction() ");
		try{
			ArrayList<String> module = new ArrayList<String>();
			module.add("CUSTOMER_REFERENCE");
			module.add("CUSTOMER_FAMILY");
			CustomerLogic Logic = new CustomerLogic();
			this.hCustomer = Logic.createGroupModel(getResultForProcess(),this.userName,module);
			logger.debug("hCustomer "+hCustomer);
			if(!Util.empty(this.hCustomer)){
				PCMSDaoFactory.getCustomerTypeGroupDAO().saveTableCUSTOMER_GROUP_TYPE(this.hCustomer,module,conn);
			}
		}catch(Exception e){
			logger.fatal("ERROR",e);
			throw new Exception(e.getLocalizedMessage());
		}

	}



	/**
	 * Returns the first field in the master form's field list whose id matches, or null.
	 * validateResult calls getShowFieldName on it only when adding an error.
	 */
	protected ModuleFieldM getModuleFieldM(String module,String type,String field)
	{

		MasterFormHandler masterForm =(MasterFormHandler)request.getSession().getAttribute(module+"_session");
		Vector vFields = masterForm.getVMasterModelMs();
		for (Iterator iterator = vFields.iterator(); iterator.hasNext();)
		{
			Object fieldObj = iterator.next();
			ModuleFieldM fieldM = (ModuleFieldM)fieldObj;
			if(field.equals(fieldM.getFieldID()))
			{
				return fieldM;
			}
		}


		return null;
	}
}
