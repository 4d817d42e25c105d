/*
 * Turns a saved letter into letter-by-module rows. doSuccess takes the first INSERT-mode
 * GENERATE_LETTER row from the process result and copies its fields into one LetterByModuleDataM,
 * reading text with String.valueOf, dates with the "dd/mm/yyyy" pattern and ids with
 * Integer.parseInt. It then inserts that model once per INSERT-mode LETTER_CONTRACT row, changing
 * only the unique id, in one transaction. The inserts happen only when a module type can be found
 * for the letter type. modifyResult returns null and validateResult returns false, so all the work
 * sits in doSuccess.
 */
package com.syvaza.pcms.manual;

import com.syvaza.pcms.dao.LetterByModuleDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.model.LetterByModuleDataM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class LetterByModuleSaveManual extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());
	public Vector modifyResult() {
		return null;
	}

	public boolean validateResult() {
		return false;
	}

	public void doSuccess() {
		System.out.println("------------ doSUccess --------------");
		System.out.println(getResultForProcess());
		logger.debug("-- getResultForProcess : " + getResultForProcess());
		Vector vecResult = getResultForProcess();
		// Only the INSERT-mode rows of each table are picked out; later steps use just the first
		// letter row but every contract row.
		Vector genLetterVec = EafModelUtil.getTableValueVector(vecResult, "GENERATE_LETTER", EafModelUtil.EAFMode.INSERT);
		Vector letterContVec = EafModelUtil.getTableValueVector(vecResult, "LETTER_CONTRACT", EafModelUtil.EAFMode.INSERT);
		LetterByModuleDAO dao = PCMSDaoFactory.getLetterByModuleDAO();
		LetterByModuleDataM model = new LetterByModuleDataM();
		// With no letter row nothing is read or written.
		if(genLetterVec.size() > 0){
			try {				
				HashMap genLetterHM = (HashMap) genLetterVec.get(0);
				String genLetterId = String.valueOf(genLetterHM.get("GENERATE_LETTER_ID"));				
				// An empty id becomes null; a non-numeric one throws NumberFormatException, which
				// the outer catch prints, so no rows are inserted.
				model.setLetterId(Util.empty(genLetterId) ? null : Integer.parseInt(genLetterId));
				String letterType = String.valueOf(genLetterHM.get("LETTER_TYPE"));
				model.setLetterType(letterType);				
				// The module type comes from a DAO lookup keyed by letter type; an empty letter
				// type leaves it null, which later blocks every insert.
				model.setModuleType(Util.empty(letterType) ? null : dao.findModuleType(letterType));		
				model.setLetterNo(String.valueOf(genLetterHM.get("LETTER_NO")));
				model.setReceiveNo(String.valueOf(genLetterHM.get("RECIEVE_NO")));				
				model.setResponseNo(String.valueOf(genLetterHM.get("RESPONSE_NO")));			
				String sendDate = String.valueOf(genLetterHM.get("SEND_DATE"));			
				model.setSendDate(Util.empty(sendDate) ? null : DisplayFormatUtil.StringToDate(sendDate, "dd/mm/yyyy"));
				model.setPatternLetterType(String.valueOf(genLetterHM.get("PATTERNLETER_TYPE")));
				model.setLegalNo(String.valueOf(genLetterHM.get("LEGAL_NO")));				
				model.setSubjectLetterType(String.valueOf(genLetterHM.get("SUBJECTLETTER_TYPE")));	
				String letterDate = String.valueOf(genLetterHM.get("LETTER_DATE"));
				model.setLetterDate(Util.empty(letterDate) ? null : DisplayFormatUtil.StringToDate(letterDate, "dd/mm/yyyy"));
				model.setAdditional(String.valueOf(genLetterHM.get("ADDITIONAL")));				
				model.setEndOfLetter(String.valueOf(genLetterHM.get("ENDOFLETTER")));			
				model.setSignBy(String.valueOf(genLetterHM.get("SIGN_BY")));				
				model.setIsInstead(String.valueOf(genLetterHM.get("IS_INSTEAD")));
				model.setStatus(String.valueOf(genLetterHM.get("STATUS")));				
				model.setDeliveryType(String.valueOf(genLetterHM.get("DELIVERY_TYPE")));					
				model.setOwnerRole(String.valueOf(genLetterHM.get("OWNER_ROLE")));			
				String receiveDate = String.valueOf(genLetterHM.get("RECEIVE_DATE"));		
				model.setReceiveDate(Util.empty(receiveDate) ? null : DisplayFormatUtil.StringToDate(receiveDate, "dd/mm/yyyy"));
				String organizeId = String.valueOf(genLetterHM.get("ORGANIZE_ID"));
				model.setOrganizeId(Util.empty(organizeId) ? null : Integer.parseInt(organizeId));
				model.setCreateBy(String.valueOf(genLetterHM.get("CREATE_BY")));			
				model.setUpdateBy(String.valueOf(genLetterHM.get("UPDATE_BY")));
				// Without a resolved module type the method ends here and writes nothing.
				if(model.getModuleType() != null){
					ObjectDAO objDao = new ObjectDAO(); 
					Connection conn  = null;
					try {
						conn = objDao.getConnection("jdbc/application");
						// Auto-commit is turned off so that all contract inserts commit together
						// or roll back together.
						conn.setAutoCommit(false);
						HashMap letterContHM = null;
						// The same model is reused, so the rows differ only in UniqueId. For
						// example, contract rows with UNIQUE_ID 5 and 7 give two inserts with the
						// same letter fields. With no contract rows the commit still runs, but
						// nothing is inserted.
						for(int i = 0; i < letterContVec.size(); i++){
							letterContHM = (HashMap) letterContVec.get(i);
							String uniqueId = String.valueOf(letterContHM.get("UNIQUE_ID"));		
							model.setUniqueId(Util.empty(uniqueId) ? null : Integer.parseInt(uniqueId));							
							dao.insert(model, conn);
						}						
						conn.commit();
					}catch(Exception e){
						e.printStackTrace();
						// On an error the rows written so far are rolled back; a failed connection lookup
						// leaves conn null here.
						conn.rollback();
					}finally{
						try{
							if(conn != null){
								// Auto-commit is restored before the connection is handed to
								// closeConnection.
								conn.setAutoCommit(true);
							}
							objDao.closeConnection(conn);
						}catch (Exception e) {
							logger.fatal("ERROR", e);
							conn.rollback();
						}
					}														
				}												 				
			} catch (Exception e) {
				// Parse or lookup failures are only printed, and doSuccess returns normally.
				e.printStackTrace();
			}						
		}	
	}
}
