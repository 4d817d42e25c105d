/*
 * Numbers customer child-table rows held in the process result, and once processing succeeds,
 * stores the customer's KYC questionnaire answers. modifyResult walks the vector from
 * getResultForProcess. For rows of five customer tables it fills a blank SEQ or VERSION_NO with
 * the next number after the one getSeq returns, then counts on in memory for further blank rows of
 * the same table. doSuccess takes the customer id from the first element's CM_CUSTOMER map and
 * turns the request parameters into KYCM answer records in three sections. It inserts each record
 * through KYCDAO and calls the parent doSuccess only when no insert failed. The result field is
 * overwritten by both methods with whichever element they are reading.
 */
package com.raldefen.cif;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;
import com.raldefen.kyc.dao.KYCDAO;
import com.raldefen.kyc.dao.KYCDAOImpl;
import com.raldefen.kyc.model.KYCM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualAddManyKey extends ProcessHelper implements ProcessAction{
	private static final transient Logger logger = Logger.getLogger(ManualAddManyKey.class);

	/**
	 * Set to each element of the result vector as modifyResult or doSuccess reads it, so after a
	 * call it holds the last element read.
	 */
	private HashMap result;
	private Vector eafValue;
	private HashMap modeResult;
	
	
	/**
	 * Returns the same vector getResultForProcess gave, with the row maps inside it changed in
	 * place. Rows that already carry a number, and rows of any other table, pass through
	 * untouched.
	 */
	public Vector modifyResult(){
		GetModuleManySEQ getModuleManyKeySEQ = new GetModuleManySEQ();
		String nameTableFromMapping = "";
		HashMap fieldValueInIndiTable = null;
		// Each flag stays true until that table's first successful getSeq call. The database is
		// therefore asked again for a table only while earlier lookups for it have failed.
		boolean getAddressSeqFromDB = true;
		boolean getAttachSeqFromDB = true;
		boolean getContactSeqFromDB = true;
		boolean getChangeNameSeqFromDB = true;
		boolean getNoteSeqFromDB = true;
		// Hold the last number handed out per table, counting on in memory after the database
		// read. Example: getSeq returns 3 for CM_CUST_ADDRESS, so the first blank address row gets
		// "4", the second "5", and the counter ends at 5.
		int lastAddressSeq = 0;
		int lastAttachSeq = 0;
		int lastContactSeq = 0;
		int lastChangeNameSeq = 0;
		int lastNoteSeq = 0;
		
		logger.debug("[BANK TEST]hash : "+getResultForProcess())	;	;
		Vector resultVector = getResultForProcess();
		
		// Elements are handled in vector order, which is also the order in which numbers are
		// handed out within a table.
		Iterator itr = resultVector.iterator();
		while(itr.hasNext()){
			result = (HashMap) itr.next();
			logger.debug("result HashMap----- "+result);
			
			// Each element is a map whose first key, in HashMap iteration order, leads to a second
			// map whose first key names the table. With more than one key, which one is picked is
			// not fixed.
			String tableNameFromResultHash = (String)result.keySet().iterator().next();
			logger.debug("[BANK TEST]First Key : "+tableNameFromResultHash);
			HashMap tempValue = (HashMap)result.get(tableNameFromResultHash);
			logger.debug("[BANK TEST]Value : "+tempValue.toString());
			
			nameTableFromMapping = (String)tempValue.keySet().iterator().next();
			logger.debug("tableName -------- "+nameTableFromMapping);
			logger.debug("[BANK TEST]--- 1");
			
			// Only these five table names get numbers. The blocks differ only in their counter,
			// their flag and, for name history, the column.
			if("CM_CUST_ADDRESS".equals(nameTableFromMapping)){
				fieldValueInIndiTable = (HashMap)tempValue.get("CM_CUST_ADDRESS");
				logger.debug("[BANK TEST]"+fieldValueInIndiTable);
				// Only the first blank row of a table has its customer id passed to getSeq. Later
				// blank rows of that table reuse the in-memory counter whatever their own
				// CUSTOMER_ID is.
				String keyValueFromCustomerTable= (String)fieldValueInIndiTable.get("CUSTOMER_ID");
				logger.debug("cusId --------"+keyValueFromCustomerTable);
				String nameOfNumberColunm = "SEQ";
				
				logger.debug("fieldValue.get(SEQ)"+fieldValueInIndiTable.get("SEQ"));
				// A number is assigned only when the column is missing, null or an empty string. A
				// filled value is kept and does not advance the counter.
				if(fieldValueInIndiTable.get("SEQ") == null || "".equals(fieldValueInIndiTable.get("SEQ"))){
					try {
						if(getAddressSeqFromDB){
							// getSeq receives the table name, the number column and the customer
							// id, and its result is taken as the last number already in use.
							lastAddressSeq = getModuleManyKeySEQ.getSeq(nameTableFromMapping, nameOfNumberColunm, keyValueFromCustomerTable);
							logger.debug("lastSeqFromDB = "+lastAddressSeq);
							getAddressSeqFromDB = false;
						}
						logger.debug("lastAddressSeq = "+lastAddressSeq);
						// Written as a String, in the same form as the CUSTOMER_ID value read from
						// this map.
						String newSeq = String.valueOf(lastAddressSeq+1);
											
						fieldValueInIndiTable.put("SEQ", newSeq);
						// Advancing after the put keeps the counter equal to the value just
						// written, so the next blank row gets one more.
						lastAddressSeq++;
					} catch (Exception e) {
						// On a failed lookup the row keeps its blank SEQ, the counter is
						// unchanged, and the flag stays true for the next blank row.
						e.printStackTrace();
					}
				}
				logger.debug("fieldValue.get(SEQ) new SEQ --- "+fieldValueInIndiTable.get("SEQ"));
				
			}
			
			if("CM_CUST_ATTACH".equals(nameTableFromMapping)){
				fieldValueInIndiTable = (HashMap)tempValue.get("CM_CUST_ATTACH");
				logger.debug("[BANK TEST]"+fieldValueInIndiTable);
				String keyValueFromCustomerTable= (String)fieldValueInIndiTable.get("CUSTOMER_ID");
				logger.debug("cusId --------"+keyValueFromCustomerTable);
				String nameOfNumberColunm = "SEQ";
				
				logger.debug("fieldValue.get(SEQ)"+fieldValueInIndiTable.get("SEQ"));
				if(fieldValueInIndiTable.get("SEQ") == null || "".equals(fieldValueInIndiTable.get("SEQ"))){
					try {
						if(getAttachSeqFromDB){
							lastAttachSeq = getModuleManyKeySEQ.getSeq(nameTableFromMapping, nameOfNumberColunm, keyValueFromCustomerTable);
							logger.debug("lastSeqFromDB = "+lastAttachSeq);
							getAttachSeqFromDB = false;
						}
						logger.debug("lastAttachSeq = "+lastAttachSeq);
						String newSeq = String.valueOf(lastAttachSeq+1);
											
						fieldValueInIndiTable.put("SEQ", newSeq);
						lastAttachSeq++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				logger.debug("fieldValue.get(SEQ) new SEQ --- "+fieldValueInIndiTable.get("SEQ"));
				
			}
			if("CM_CUST_CONTACT".equals(nameTableFromMapping)){
				fieldValueInIndiTable = (HashMap)tempValue.get("CM_CUST_CONTACT");
				logger.debug("[BANK TEST]"+fieldValueInIndiTable);
				String keyValueFromCustomerTable= (String)fieldValueInIndiTable.get("CUSTOMER_ID");
				logger.debug("cusId --------"+keyValueFromCustomerTable);
				String nameOfNumberColunm = "SEQ";
				logger.debug("fieldValue.get(SEQ)"+fieldValueInIndiTable.get("SEQ"));
				if(fieldValueInIndiTable.get("SEQ") == null || "".equals(fieldValueInIndiTable.get("SEQ"))){
					try {
						if(getContactSeqFromDB){
							lastContactSeq = getModuleManyKeySEQ.getSeq(nameTableFromMapping, nameOfNumberColunm, keyValueFromCustomerTable);
							logger.debug("lastSeqFromDB = "+lastContactSeq);
							getContactSeqFromDB = false;
						}
						logger.debug("lastSeq = "+lastContactSeq);
						String newSeq = String.valueOf(lastContactSeq+1);
											
						fieldValueInIndiTable.put("SEQ", newSeq);
						lastContactSeq++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				logger.debug("fieldValue.get(SEQ) new SEQ --- "+fieldValueInIndiTable.get("SEQ"));
			}
			
			
			if("CM_CUST_NAME_HISTORY".equals(nameTableFromMapping)){
				fieldValueInIndiTable = (HashMap)tempValue.get("CM_CUST_NAME_HISTORY");
				logger.debug("[BANK TEST]"+fieldValueInIndiTable);
				String keyValueFromCustomerTable= (String)fieldValueInIndiTable.get("CUSTOMER_ID");
				logger.debug("cusId --------"+keyValueFromCustomerTable);
				// Name history rows are numbered in VERSION_NO rather than SEQ; the steps
				// otherwise match the other tables.
				String nameOfNumberColunm = "VERSION_NO";
				logger.debug("fieldValue.get("+nameOfNumberColunm+")"+fieldValueInIndiTable.get(nameOfNumberColunm));
				if(fieldValueInIndiTable.get(nameOfNumberColunm) == null || "".equals(fieldValueInIndiTable.get(nameOfNumberColunm))){
					try {
						if(getChangeNameSeqFromDB){
							lastChangeNameSeq = getModuleManyKeySEQ.getSeq(nameTableFromMapping, nameOfNumberColunm, keyValueFromCustomerTable);
							logger.debug("lastSeqFromDB = "+lastChangeNameSeq);
							getChangeNameSeqFromDB = false;
						}
						logger.debug("lastChangeNameSeq = "+lastChangeNameSeq);
						String newSeq = String.valueOf(lastChangeNameSeq+1);
											
						fieldValueInIndiTable.put(nameOfNumberColunm, newSeq);
						lastChangeNameSeq++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				logger.debug("fieldValue.get("+nameOfNumberColunm+") new "+nameOfNumberColunm+" --- "+fieldValueInIndiTable.get(nameOfNumberColunm));
			}
			
			
			if("CM_CUST_NOTE".equals(nameTableFromMapping)){
				fieldValueInIndiTable = (HashMap)tempValue.get("CM_CUST_NOTE");
				logger.debug("[BANK TEST]"+fieldValueInIndiTable);
				String keyValueFromCustomerTable= (String)fieldValueInIndiTable.get("CUSTOMER_ID");
				logger.debug("cusId --------"+keyValueFromCustomerTable);
				String nameOfNumberColunm = "SEQ";
				logger.debug("fieldValue.get(SEQ)"+fieldValueInIndiTable.get("SEQ"));
				if(fieldValueInIndiTable.get("SEQ") == null || "".equals(fieldValueInIndiTable.get("SEQ"))){
					try {
						if(getNoteSeqFromDB){
							lastNoteSeq = getModuleManyKeySEQ.getSeq(nameTableFromMapping, nameOfNumberColunm, keyValueFromCustomerTable);
							logger.debug("lastSeqFromDB = "+lastNoteSeq);
							getNoteSeqFromDB = false;
						}
						logger.debug("lastNoteSeq = "+lastNoteSeq);
						String newSeq = String.valueOf(lastNoteSeq+1);
											
						fieldValueInIndiTable.put("SEQ", newSeq);
						lastNoteSeq++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				logger.debug("fieldValue.get(SEQ) new SEQ --- "+fieldValueInIndiTable.get("SEQ"));
			}
			
			logger.debug("[BANK TEST]Test after ");
		}		
		logger.debug(resultVector);
		return resultVector;
	}
	
	/**
	 * Accepts every result without checking it.
	 */
	public boolean validateResult() {
		return true;
	}
	
	/**
	 * Uses only request parameters, the session user and one customer id. A missing required
	 * parameter or a non-numeric choice throws before the insert loop, so in that case no record
	 * is inserted.
	 */
	@Override
	public void doSuccess(){
		String nameTableFromMapping = "";
		HashMap fieldValueInIndiTable = null;
		
		Vector resultVector = getResultForProcess();
		
		Iterator itr = resultVector.iterator();
			// next() is called without hasNext(), so the vector must hold at least one element or
			// NoSuchElementException is thrown.
			result = (HashMap) itr.next();
			logger.debug("result HashMap----- "+result);
			
			String tableNameFromResultHash = (String)result.keySet().iterator().next();
			logger.debug("[BANK TEST]First Key : "+tableNameFromResultHash);
			HashMap tempValue = (HashMap)result.get(tableNameFromResultHash);
			logger.debug("[BANK TEST]Value : "+tempValue.toString());
			
			// The table name is only logged; the customer map is looked up below by the fixed key
			// CM_CUSTOMER.
			nameTableFromMapping = (String)tempValue.keySet().iterator().next();
			logger.debug("tableName -------- "+nameTableFromMapping);
			logger.debug("[BANK TEST]--- 1");
			
			// The first element's inner map must hold a CM_CUSTOMER map with CUSTOMER_ID. Every
			// answer record is tied to that one id.
			fieldValueInIndiTable = (HashMap)tempValue.get("CM_CUSTOMER");
			logger.debug("[BANK TEST]"+fieldValueInIndiTable);
			String keyValueFromCustomerTable= (String)fieldValueInIndiTable.get("CUSTOMER_ID");
			logger.debug("CUSTOMER_ID"+keyValueFromCustomerTable);
		
			KYCDAO kycDao = new KYCDAOImpl();
		KYCM kycM = null;
		// The session attribute userName becomes both the creator and the updater of every record.
		String createBy = (String)request.getSession().getAttribute("userName")	;
		// All answer records are collected first, and nothing is inserted until the whole
		// questionnaire has been read.
		Vector KYCDataVT = new Vector();
		
		String KYC_CUS_01_CHOICE[] = request.getParameterValues("KYC_CUS_01_CHOICE");		
		String KYC_CUS_02_CHOICE[] = request.getParameterValues("KYC_CUS_02_CHOICE");
		String KYC_CUS_05_CHOICE[] = request.getParameterValues("KYC_CUS_05_CHOICE");
		
		logger.debug("choice1=====  "+KYC_CUS_01_CHOICE);
		// Question 1 may have several ticked choices, one record each. This loop has no null
		// guard, so at least one KYC_CUS_01_CHOICE value is required.
		for(int i=0; i<KYC_CUS_01_CHOICE.length; i++){
			String tempSeq = "";
			kycM = new KYCM();
			try {
				// Each record gets its own key from getAnswerSEQ. A failed lookup is printed, and
				// the record is still built and added.
				tempSeq = kycDao.getAnswerSEQ("individual");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			kycM.setAnswerKey(tempSeq);
			kycM.setCustomerKey(keyValueFromCustomerTable);
			kycM.setSection_no(1);
			kycM.setQuestion_no(1);
			// Integer.parseInt throws NumberFormatException for a missing or non-numeric value,
			// which ends the method before any insert.
			kycM.setAnswer_no(Integer.parseInt(KYC_CUS_01_CHOICE[i]));
			
			// Choice 5 carries free text from ORTHER_1_1; other choices leave the answer text
			// unset.
			if("5".equals(KYC_CUS_01_CHOICE[i])){
				kycM.setAnswer_text(request.getParameter("ORTHER_1_1"));
			}
			kycM.setCreate_by(createBy);
			kycM.setUpdate_by(createBy);
			
			KYCDataVT.add(kycM);
		}
		
		logger.debug("choice2=====  "+KYC_CUS_02_CHOICE);
		// Question 2 is optional: with no KYC_CUS_02_CHOICE values the loop adds nothing. Choice 6
		// adds the text of ORTHER_1_2.
		for(int i=0; KYC_CUS_02_CHOICE != null && i<KYC_CUS_02_CHOICE.length; i++){
			String tempSeq = "";
			kycM = new KYCM();
			try {
				tempSeq = kycDao.getAnswerSEQ("individual");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			kycM.setAnswerKey(tempSeq);
			kycM.setCustomerKey(keyValueFromCustomerTable);
			kycM.setSection_no(1);
			kycM.setQuestion_no(2);
			kycM.setAnswer_no(Integer.parseInt(KYC_CUS_02_CHOICE[i]));
			
			if("6".equals(KYC_CUS_02_CHOICE[i])){
				kycM.setAnswer_text(request.getParameter("ORTHER_1_2"));
			}
			kycM.setCreate_by(createBy);
			kycM.setUpdate_by(createBy);		
			KYCDataVT.add(kycM);
		}
		
		
		// tempSeq is shared by every later single-record block, and each block overwrites it with
		// a fresh key before use.
		String tempSeq = "";
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {	
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(1);
		kycM.setQuestion_no(3);		
		// Question 3 is free text only, so answer_no is left unset.
		kycM.setAnswer_text(request.getParameter("KYC_CUS_03"));		
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		
		KYCDataVT.add(kycM);
	
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(1);
		kycM.setQuestion_no(4);
		// Question 4 takes a single choice, and KYC_CUS_04_CHOICE must be present and numeric.
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_CUS_04_CHOICE")));
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		
		KYCDataVT.add(kycM);		
		
		logger.debug("choice5=====  "+KYC_CUS_05_CHOICE);
		// Question 5 is optional like question 2, and choice 4 adds the text of ORTHER_1_5.
		// tempSeq1 starts empty for each record and is separate from tempSeq.
		for(int i=0; KYC_CUS_05_CHOICE != null && i<KYC_CUS_05_CHOICE.length; i++){
			String tempSeq1 = "";
			kycM = new KYCM();
			try {
				tempSeq1 = kycDao.getAnswerSEQ("individual");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			kycM.setAnswerKey(tempSeq1);
			kycM.setCustomerKey(keyValueFromCustomerTable);
			kycM.setSection_no(1);
			kycM.setQuestion_no(5);
			kycM.setAnswer_no(Integer.parseInt(KYC_CUS_05_CHOICE[i]));
			
			if("4".equals(KYC_CUS_05_CHOICE[i])){
				kycM.setAnswer_text(request.getParameter("ORTHER_1_5"));
			}
			kycM.setCreate_by(createBy);
			kycM.setUpdate_by(createBy);
			
			KYCDataVT.add(kycM);
		}
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(1);
		// Question 6 yields two records told apart by answer_no. Number 1 holds the deposit time
		// and amount, and number 2 the withdraw time and amount, in answer_text and answer_text2.
		kycM.setQuestion_no(6);	
		kycM.setAnswer_no(1);
		kycM.setAnswer_text(request.getParameter("DEPOSIT_TIME"));
		kycM.setAnswer_text2(request.getParameter("DEPOSIT_AMOUNT"));
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		
		KYCDataVT.add(kycM);	
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(1);
		kycM.setQuestion_no(6);	
		kycM.setAnswer_no(2);
		kycM.setAnswer_text(request.getParameter("WITHDRAW_TIME"));
		kycM.setAnswer_text2(request.getParameter("WITHDRAW_AMOUNT"));
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		
		KYCDataVT.add(kycM);	
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(1);
		// Question 7 spreads a title id, a first name and a last name across the three answer text
		// fields.
		kycM.setQuestion_no(7);
		kycM.setAnswer_text(request.getParameter("TITLE_ID"));;		
		kycM.setAnswer_text2(request.getParameter("FIRST_NAME"));
		kycM.setAnswer_text3(request.getParameter("LAST_NAME"));
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		
		KYCDataVT.add(kycM);
		
		///////////////////////////////////////////Section 2
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Section 2 reads six single-choice questions, KYC_BANK_01 to KYC_BANK_06, each required
		// and numeric. Free text from ORTHER_2_n is added on choice 3 for the first question and
		// on choice 2 for the rest.
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(2);
		kycM.setQuestion_no(1);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_BANK_01")));
		if("3".equals(request.getParameter("KYC_BANK_01"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_2_1"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(2);
		kycM.setQuestion_no(2);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_BANK_02")));
		if("2".equals(request.getParameter("KYC_BANK_02"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_2_2"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(2);
		kycM.setQuestion_no(3);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_BANK_03")));
		if("2".equals(request.getParameter("KYC_BANK_03"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_2_3"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(2);
		kycM.setQuestion_no(4);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_BANK_04")));
		if("2".equals(request.getParameter("KYC_BANK_04"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_2_4"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(2);
		kycM.setQuestion_no(5);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_BANK_05")));
		if("2".equals(request.getParameter("KYC_BANK_05"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_2_5"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(2);
		kycM.setQuestion_no(6);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_BANK_06")));
		if("2".equals(request.getParameter("KYC_BANK_06"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_2_6"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		////////////////////////// section 3
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Section 3 reads KYC_LEVEL_01 to KYC_LEVEL_09, each required and numeric. Only questions
		// 3, 4 and 5 take free text, on choice 2, from ORTHER_3_n.
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(1);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_01")));
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(2);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_02")));
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);	
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(3);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_03")));
		if("2".equals(request.getParameter("KYC_LEVEL_03"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_3_3"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(4);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_04")));
		if("2".equals(request.getParameter("KYC_LEVEL_04"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_3_4"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(5);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_05")));
		if("2".equals(request.getParameter("KYC_LEVEL_05"))){
			kycM.setAnswer_text(request.getParameter("ORTHER_3_5"));
		}
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
	
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(6);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_06")));
		
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(7);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_07")));
		
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(8);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_08")));
		
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		
		kycM = new KYCM();
		try {
			tempSeq = kycDao.getAnswerSEQ("individual");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		kycM.setAnswerKey(tempSeq);
		kycM.setCustomerKey(keyValueFromCustomerTable);
		kycM.setSection_no(3);
		kycM.setQuestion_no(9);
		kycM.setAnswer_no(Integer.parseInt(request.getParameter("KYC_LEVEL_09")));
		
		kycM.setCreate_by(createBy);
		kycM.setUpdate_by(createBy);
		KYCDataVT.add(kycM);
		
		logger.debug("KYCDataVT : "+KYCDataVT);
		
		
		// Sums the values insertKYCData returns over all records.
		int amountResult = 0;
		boolean insertFailed = false;
		// The iterator variable from the result vector is reused here for the answer records.
		itr = KYCDataVT.iterator();
		// Every record is attempted even after a failure; insertFailed remembers that at least one
		// insert threw.
		while(itr.hasNext()){
			KYCM kycMData = (KYCM) itr.next();
			try {
				amountResult += kycDao.insertKYCData(kycMData);	
			} catch (Exception e) {
				e.printStackTrace();
				insertFailed = true;
			}				
		}
		
		// Thrown only after all records were attempted, and the message carries the customer id so
		// the failing customer can be found in the logs.
		if(insertFailed){
			throw new RuntimeException("KYC answer insert failed for customer " + keyValueFromCustomerTable);
		}
		
	// Runs after the inserts, only when none of them failed.
	super.doSuccess();	
	}

}
