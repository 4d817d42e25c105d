/*
 * Fills in missing sequence numbers on rows bound for five external-party tables. modifyResult
 * walks the Vector from getResultForProcess, finds each row's table name two map levels down and,
 * when the row's SEQ (VERSION_NO for the name history table) is null or empty, writes the next
 * number into that row's field map. The first such row of a table asks GetModuleManyProspectSEQ
 * for the stored maximum; later rows of that table count on from a local counter. The same Vector
 * is returned with its maps changed in place.
 */
package com.raldefen.cif;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ManualAddManyKeyProspect extends ProcessHelper implements ProcessAction {
	private static final transient Logger logger = Logger.getLogger(ManualAddManyKeyProspect.class);
	/**
	 * Holds the current row map during modifyResult and is also where setLoadUpdateResult stores
	 * its argument, so reading any row overwrites that value.
	 */
	private HashMap result;
	private Vector eafValue;
	private HashMap modeResult;
	
	public Vector modifyResult() {
		
		GetModuleManyProspectSEQ getModuleManyProspectSEQ = new GetModuleManyProspectSEQ();
		
		String tableName = "";
		HashMap fieldValue = null;
		
		// Each table reads its current max sequence from the DB once, then increments locally
		boolean getAddressSeqFromDB = true;
		boolean getAttachSeqFromDB = true;
		boolean getContactSeqFromDB = true;
		boolean getChaneNameSeqFromDB = true;
		boolean getNoteSeqFromDB = true;

		// Last number handed out per table, starting at 0 and replaced by the database maximum on
		// the first lookup. Example: with a stored maximum of 3, three address rows without SEQ
		// get "4", "5" and "6".
		int lastAddressSeq=0;
		int lastAttachSeq=0;
		int lastContactSeq=0;
		int lastChangeNameSeq=0;
		int lastNoteSeq=0;

		
		
		
		logger.debug("[BANK TEST]hash : " + this.getResultForProcess());
		
		
		
		// Each element must be a HashMap of the form {anyKey: {tableName: fieldMap}}; any other
		// shape makes the casts or lookups below throw, and this method catches none of those.
		Vector data = this.getResultForProcess();
        
        Iterator iterator = data.iterator();
        
        while (iterator.hasNext()) {
        	
            result = (HashMap) iterator.next();
            logger.debug("result HashMap----- " + result);
            
            // Only the first key the HashMap yields is used at each level, so each level is
            // expected to hold one entry; with several, the choice depends on HashMap iteration
            // order.
            String key = (String) result.keySet().iterator().next();
            logger.debug("[BANK TEST]First Key : " + key);
            
            HashMap value = (HashMap) result.get(key);
            logger.debug("[BANK TEST]Value : "+ value.toString());
            
            tableName = (String) value.keySet().iterator().next();
            logger.debug("tableName -------- "+ tableName);
            
            logger.debug("[BANK TEST]--- 1");
            
            // The five table checks are separate ifs on one name, so at most one of them runs per
            // row.
            if("CM_EXTP_ADDRESS".equals(tableName)){
            	
            	fieldValue = (HashMap) value.get("CM_EXTP_ADDRESS");
            	logger.debug("[BANK TEST]"+fieldValue);
            	
            	// The party id matters only for this table's first database lookup; later rows
            	// continue the counter even if their EXTERNAL_PARTY_ID differs.
            	String exId = (String) fieldValue.get("EXTERNAL_PARTY_ID");
            	logger.debug("exId --------"+exId);
            	
            	String seqId = "SEQ";
            	
            	logger.debug("fieldValue.get(SEQ)"+fieldValue.get(seqId));
            	
            	// A row that already carries a SEQ keeps it and does not move the counter.
            	if(fieldValue.get(seqId) == null || "".equals(fieldValue.get(seqId))){
            		try {
            			// If the lookup throws, the flag stays true and the counter stays
            			// unchanged, so this row keeps its empty SEQ and the next address row
            			// tries the database again.
            			if(getAddressSeqFromDB){
            				lastAddressSeq = getModuleManyProspectSEQ.getSeq(tableName, seqId, exId);
            				logger.debug("lastSeqFromDB = " + lastAddressSeq);
            				getAddressSeqFromDB = false;
            			}
            			logger.debug("lastAddressSeq = " + lastAddressSeq); 
            			String newSeq = String.valueOf(lastAddressSeq+1);
   
            			// The number is stored as a String straight into the map held inside data,
            			// which is how the change reaches the returned Vector.
            			fieldValue.put(seqId, newSeq);
            			
            			lastAddressSeq = lastAddressSeq+1;
            			
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	logger.debug("fieldValue.get(SEQ)"+" new SEQ --- "+fieldValue.get(seqId));
            	
            	
            }
            
            // Attach rows follow the same rule as address rows, with their own flag and counter.
            if("CM_EXTP_ATTACH".equals(tableName)){
            	
            	fieldValue = (HashMap) value.get("CM_EXTP_ATTACH");
            	logger.debug("[BANK TEST]"+fieldValue);
            	
            	String exId = (String) fieldValue.get("EXTERNAL_PARTY_ID");
            	logger.debug("exId --------"+exId);
            	
            	String seqId = "SEQ";
            	
            	logger.debug("fieldValue.get(SEQ)"+fieldValue.get(seqId));
            	
            	if(fieldValue.get(seqId) == null || "".equals(fieldValue.get(seqId))){
            		try {
            			
            			if(getAttachSeqFromDB){
            				lastAttachSeq = getModuleManyProspectSEQ.getSeq(tableName, seqId, exId);
            				logger.debug("lastSeqFromDB = " + lastAttachSeq);
            				getAttachSeqFromDB = false;
            			}
            			logger.debug("lastAttachSeq = " + lastAttachSeq); 
            			String newSeq = String.valueOf(lastAttachSeq+1);
   
            			fieldValue.put(seqId, newSeq);
            			
            			lastAttachSeq = lastAttachSeq+1;
            			
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	logger.debug("fieldValue.get(SEQ)"+" new SEQ --- "+fieldValue.get(seqId));
            }
            
            
            // Contact rows follow the same rule, with their own flag and counter.
            if("CM_EXTP_CONTACT".equals(tableName)){
            	
            	fieldValue = (HashMap) value.get("CM_EXTP_CONTACT");
            	logger.debug("[BANK TEST]"+fieldValue);
            	
            	String exId = (String) fieldValue.get("EXTERNAL_PARTY_ID");
            	logger.debug("exId --------"+exId);
            	
            	String seqId = "SEQ";
            	
            	logger.debug("fieldValue.get(SEQ)"+fieldValue.get(seqId));
            	
            	if(fieldValue.get(seqId) == null || "".equals(fieldValue.get(seqId))){
            		try {
            			
            			if(getContactSeqFromDB){
            				lastContactSeq = getModuleManyProspectSEQ.getSeq(tableName, seqId, exId);
            				logger.debug("lastSeqFromDB = " + lastContactSeq);
            				getContactSeqFromDB = false;
            			}
            			logger.debug("lastSeq = " + lastContactSeq); 
            			String newSeq = String.valueOf(lastContactSeq+1);
   
            			fieldValue.put(seqId, newSeq);
            			
            			lastContactSeq = lastContactSeq+1;
            			
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	logger.debug("fieldValue.get(SEQ)"+" new SEQ --- "+fieldValue.get(seqId));
            }
            
            
            // Name history rows are numbered in VERSION_NO instead of SEQ, and the database
            // maximum is taken over that column.
            if("CM_EXTP_NAME_HISTORY".equals(tableName)){
            	
            	fieldValue = (HashMap) value.get("CM_EXTP_NAME_HISTORY");
            	logger.debug("[BANK TEST]"+fieldValue);
            	
            	String exId = (String) fieldValue.get("EXTERNAL_PARTY_ID");
            	logger.debug("exId --------"+exId);
            	
            	String seqId = "VERSION_NO";
            	
            	logger.debug("fieldValue.get(VERSION_NO)"+fieldValue.get(seqId));
            	
            	if(fieldValue.get(seqId) == null || "".equals(fieldValue.get(seqId))){
            		try {
            			if(getChaneNameSeqFromDB){
            				lastChangeNameSeq = getModuleManyProspectSEQ.getSeq(tableName, seqId, exId);
            				logger.debug("lastSeqFromDB = " + lastChangeNameSeq);
            				getChaneNameSeqFromDB = false;
            			}
            			logger.debug("lastChangeNameSeq = " + lastChangeNameSeq); 
            			String newSeq = String.valueOf(lastChangeNameSeq+1);
   
            			fieldValue.put(seqId, newSeq);
            			
            			lastChangeNameSeq = lastChangeNameSeq +1;
            			
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	logger.debug("fieldValue.get(VERSION_NO)"+" new VERSION_NO --- "+fieldValue.get(seqId));
            }
            
            // Note rows use SEQ with their own flag and counter, like address rows.
            if("CM_EXTP_NOTE".equals(tableName)){
            	
            	fieldValue = (HashMap) value.get("CM_EXTP_NOTE");
            	logger.debug("[BANK TEST]"+fieldValue);
            	
            	String exId = (String) fieldValue.get("EXTERNAL_PARTY_ID");
            	logger.debug("exId --------"+exId);
            	
            	String seqId = "SEQ";
            	
            	logger.debug("fieldValue.get(SEQ)"+fieldValue.get(seqId));
            	
            	if(fieldValue.get(seqId) == null || "".equals(fieldValue.get(seqId))){
            		try {
            			
            			if(getNoteSeqFromDB){
            				lastNoteSeq = getModuleManyProspectSEQ.getSeq(tableName, seqId, exId);
            				logger.debug("lastSeqFromDB = " + lastNoteSeq);
            				getNoteSeqFromDB = false;
            			}
            			logger.debug("lastNoteSeq = " + lastNoteSeq); 
            			String newSeq = String.valueOf(lastNoteSeq+1);
   
            			fieldValue.put(seqId, newSeq);
            			
            			lastNoteSeq = lastNoteSeq+1;
            			
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	logger.debug("fieldValue.get(SEQ)"+" new SEQ --- "+fieldValue.get(seqId));
            }
            
            logger.debug("[BANK TEST]Test after ");
            
            
		}
		logger.debug(data);
     	// This is the Vector from getResultForProcess, now holding the assigned numbers.
     	return data;
     }

    

	/**
	 * Always accepts; no check is made on the modified rows.
	 */
	public boolean validateResult() {
		return true;
	}

	
	
	/**
	 * The stored map shares the field that modifyResult reuses for each row, so it is replaced
	 * once modifyResult reads a row.
	 */
	public void setLoadUpdateResult(HashMap hLoadUpdateResult) {
		result = hLoadUpdateResult;
	}
}
