/*
 * Builds formatted key strings from a named database sequence and a pattern template. getKeyId
 * picks the template that belongs to a sequence name and hands both to getKeyFormat. getKeyFormat
 * splits the template on '|' and builds the key one segment at a time: YYYY, YY, MM and DD become
 * parts of the current date, a segment starting with '?' becomes the next sequence value from
 * KeyDAO left-padded with zeros to the segment's length, and any other segment is copied as
 * literal text. No state is shared between calls apart from the logger.
 */
package com.syvaza.pcms.common.util;

import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.util.Util;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class KeyPattern {
	
	/**
	 * Instance logger; only getKeyFormat uses it, to record a failed sequence read before
	 * rethrowing.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Sequence names used both as the dispatch keys in getKeyId and as the argument passed to
	 * KeyDAO.getKeySequence; each one is paired with a template from patternFormat.
	 */
	public class seqID {
		public static final String REGIS_ASSET_NO_SEQ         	= "REGISTER_ASSET_NO_SEQ";
		public static final String SERV_REQ_NO_SEQ            	= "SERVICE_REQ_CODE_SEQ";
		public static final String DOC_NO_SEQ                 	= "DOCUMENT_ID_SEQ";
		public static final String PROJECT_CODE_SEQ				= "PROJECT_CODE_SEQ";
		public static final String COMMUNITY_CODE_SEQ			= "COMMUNITY_CODE_SEQ";
		public static final String ACTIVITY_CODE_SEQ			= "ACTIVITY_CODE_SEQ";
		public static final String ASSET_CODE_SEQ				= "ASSET_CODE_SEQ";
		public static final String APPLICATION_CODE_SEQ			= "APPLICATION_CODE_SEQ";
		public static final String PUBLIC_UTILITY_CODE_SEQ		= "PUBLIC_UTILITY_CODE_SEQ";
		public static final String INTERFACE_HEADER_CODE_SEQ	= "INTERFACE_HEADER_CODE_SEQ";
		public static final String GENERATE_FUJI_CODE_SEQ		= "GENERATE_FUJI_CODE_SEQ";
		public static final String DIRECTDEBIT_NO_SEQ			= "DIRECTDEBIT_NO_SEQ";
		public static final String DEPOSIT_CODE_SEQ				= "DEPOSIT_CODE_SEQ";
		public static final String RESPONSE_DEPOSIT_CODE_SEQ	= "RESPONSE_DEPOSIT_CODE_SEQ";	
		public static final String PAYABLE_CODE_SEQ				= "PAYABLE_CODE_SEQ";
		public static final String DOCUMENT_NO_SEQ				= "DOCUMENT_NO_SEQ";
		public static final String LAWSUIT_NO_SEQ				= "LAWSUIT_NO_SEQ";
		public static final String APPLICATION_NO_SEQ			= "APPLICATION_NO_SEQ";
		public static final String APPLICATION_NO_DECREATE_SEQ	= "APPLICATION_NO_DECREATE_SEQ";
		public static final String RECEIVE_INSTALL_CODE_SEQ		= "RECEIVE_INSTALL_CODE_SEQ";
		public static final String PROPERTY_TAX_ID_SEQ 			= "PROPERTY_TAX_ID_SEQ";
		public static final String PROPERTY_TAX_ADJUST_ID_SEQ 	= "PROPERTY_TAX_ADJUST_ID_SEQ";
		public static final String LOCAL_TAX_ID_SEQ 			= "LOCAL_TAX_ID_SEQ";
		public static final String LOCAL_TAX_ADJUST_ID_SEQ 		= "LOCAL_TAX_ADJUST_ID_SEQ";
	}
	
	/**
	 * Templates read by getKeyFormat: '|' separates segments, YYYY, YY, MM and DD are date tokens,
	 * a run of '?' is a zero-padded sequence slot whose width is the run length, and everything
	 * else is literal text; PROJECT_NO with sequence value 17 yields PRO0017.
	 */
	public class patternFormat {
		public static final String REGIS_ASSET_NO     = "PMS1|YY|????";
		public static final String SERV_REQ_NO        = "YY|MM|??????";
		public static final String DOC_NO             = "??????????";
		
		public static final String PROJECT_NO         = "PRO|????";
		public static final String COMMUNITY_NO		  = "COM|????";
		public static final String ACTIVITY_NO		  = "ACT|????";
		public static final String ASSET_CODE		  = "???????";
		/**
		 * Literal segments may sit between tokens, so this yields six padded sequence digits, a
		 * slash, then the four-digit year.
		 */
		public static final String APPLICATION_CODE	  = "??????|/|YYYY";
		
		public static final String PUBLIC_UTILITY_CODE		= "???????";
		public static final String INTERFACE_HEADER_CODE	= "TSS32|YY|MM|?????";
		public static final String GENERATE_FUJI_CODE		= "TSS02|YY|MM|?????";
		public static final String DIRECTDEBIT_NO			= "TSS03|YY|MM|?????";
		public static final String DEPOSIT_CODE				= "?????";
		public static final String RESPONSE_DEPOSIT_CODE 	= "?????";
		
		public static final String PAYABLE_CODE 			= "YY|MM|?????";
		public static final String DOCUMENT_NO			 	= "??????????";
		public static final String LAWSUIT_NO_SEQ		 	= "LE|YY|MM|?????";
		/**
		 * A single '?' sets a width of one, so the sequence value is appended without any padding
		 * whatever its length.
		 */
		public static final String APPLICATION_NO		 	= "?";
		public static final String RECEIVE_INSTALL_CODE		= "?????";
		
		public static final String PROPERTY_TAX_ID 			= "??????????";
		public static final String PROPERTY_TAX_ADJUST_ID	= "??????????";
		public static final String LOCAL_TAX_ID				= "??????????";
		public static final String LOCAL_TAX_ADJUST_ID		= "??????????";
	}

	/**
	 * Returns the formatted key for a known sequence name, or an empty string when Util.empty
	 * reports the name empty or when it matches none of the branches; a failed sequence read
	 * propagates as an IllegalStateException from getKeyFormat.
	 */
	public String getKeyId(String seqId){
	
		String result = "";
		
		if( !Util.empty(seqId) ){
			
			if( seqID.REGIS_ASSET_NO_SEQ.equals(seqId) ){
				
				result = getKeyFormat(seqID.REGIS_ASSET_NO_SEQ,patternFormat.REGIS_ASSET_NO);
				
			}else if( seqID.SERV_REQ_NO_SEQ.equals(seqId) ){
				
				result = getKeyFormat(seqID.SERV_REQ_NO_SEQ,patternFormat.SERV_REQ_NO);
				
			}else if( seqID.DOC_NO_SEQ.equals(seqId) ){
				
				result = getKeyFormat(seqID.DOC_NO_SEQ,patternFormat.DOC_NO);
				
			}else if ( seqID.PROJECT_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.PROJECT_CODE_SEQ,patternFormat.PROJECT_NO);
				
			}else if ( seqID.COMMUNITY_CODE_SEQ.equals(seqId) ) {
			
				result = getKeyFormat(seqID.COMMUNITY_CODE_SEQ,patternFormat.COMMUNITY_NO);
				
			}else if ( seqID.ACTIVITY_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.ACTIVITY_CODE_SEQ,patternFormat.ACTIVITY_NO);
				
			}else if ( seqID.ASSET_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.ASSET_CODE_SEQ,patternFormat.ASSET_CODE);
				
			}else if ( seqID.APPLICATION_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.APPLICATION_CODE_SEQ,patternFormat.APPLICATION_CODE);
			
			}else if ( seqID.PUBLIC_UTILITY_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.PUBLIC_UTILITY_CODE_SEQ,patternFormat.PUBLIC_UTILITY_CODE);
				
			}else if ( seqID.INTERFACE_HEADER_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.INTERFACE_HEADER_CODE_SEQ,patternFormat.INTERFACE_HEADER_CODE);
			}
			else if ( seqID.GENERATE_FUJI_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.GENERATE_FUJI_CODE_SEQ,patternFormat.GENERATE_FUJI_CODE);
			}
			
			else if ( seqID.DIRECTDEBIT_NO_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.DIRECTDEBIT_NO_SEQ,patternFormat.DIRECTDEBIT_NO);
			}
			
			
			else if ( seqID.DEPOSIT_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.DEPOSIT_CODE_SEQ,patternFormat.DEPOSIT_CODE);
			
			}else if ( seqID.RESPONSE_DEPOSIT_CODE_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.RESPONSE_DEPOSIT_CODE_SEQ,patternFormat.RESPONSE_DEPOSIT_CODE);
				
			}else if ( seqID.PAYABLE_CODE_SEQ.equals(seqId) ) {
			
				result = getKeyFormat(seqID.PAYABLE_CODE_SEQ,patternFormat.PAYABLE_CODE);
				
			}else if ( seqID.DOCUMENT_NO_SEQ.equals(seqId) ) {
			
				result = getKeyFormat(seqID.DOCUMENT_NO_SEQ,patternFormat.DOCUMENT_NO);
			
			}else if ( seqID.LAWSUIT_NO_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.LAWSUIT_NO_SEQ,patternFormat.LAWSUIT_NO_SEQ);
				
			}else if ( seqID.APPLICATION_NO_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.APPLICATION_NO_SEQ,patternFormat.APPLICATION_NO);
				
			}else if ( seqID.APPLICATION_NO_DECREATE_SEQ.equals(seqId) ) {
				
				// Shares the APPLICATION_NO template but reads its own sequence, so both produce
				// keys of the same shape from separate counters.
				result = getKeyFormat(seqID.APPLICATION_NO_DECREATE_SEQ,patternFormat.APPLICATION_NO);
			
			}else if ( seqID.RECEIVE_INSTALL_CODE_SEQ.equals(seqId) ) {
			
				result = getKeyFormat(seqID.RECEIVE_INSTALL_CODE_SEQ,patternFormat.RECEIVE_INSTALL_CODE);
				
			}else if ( seqID.PROPERTY_TAX_ID_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.PROPERTY_TAX_ID_SEQ,patternFormat.PROPERTY_TAX_ID);
				
			}else if ( seqID.PROPERTY_TAX_ADJUST_ID_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.PROPERTY_TAX_ADJUST_ID_SEQ,patternFormat.PROPERTY_TAX_ADJUST_ID);
				
			}else if ( seqID.LOCAL_TAX_ID_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.LOCAL_TAX_ID_SEQ,patternFormat.LOCAL_TAX_ID);
				
			}else if ( seqID.LOCAL_TAX_ADJUST_ID_SEQ.equals(seqId) ) {
				
				result = getKeyFormat(seqID.LOCAL_TAX_ADJUST_ID_SEQ,patternFormat.LOCAL_TAX_ADJUST_ID);
			}
		}
		
		return result; 
	}
	
	/**
	 * The sequence is read only when a '?' segment is reached, so a template without one never
	 * touches the database, and a template with two such segments would read the sequence twice.
	 */
	private String getKeyFormat(String seqId, String pattern){
	
		// The calendar is captured once, so every date token in one key comes from the same moment
		// even if building the key crosses midnight.
		Date date = new Date();
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    KeyDAO dao = PCMSDaoFactory.getKeyDAO();
	    String result = "";
	    
	    // '|' is a regex metacharacter in String.split, so it is escaped; adjacent literal
	    // characters such as PMS1 stay together as one segment.
	    String[] patArr = pattern.split("\\|");
	    
	    for( int xx = 0 ; xx < patArr.length ; xx++ ){
	    
	    	String patt = patArr[xx];
	    
	    	if( "YYYY".equals(patt) ){ //year format
	    		result += String.valueOf(cal.get(Calendar.YEAR)); 
	    	}else if( "YY".equals(patt) ){ //year format
	    		// Drops the first two characters of the year, leaving its last two digits for a
	    		// four-digit year.
	    		result += String.valueOf(cal.get(Calendar.YEAR)).substring(2); 
	    	}else if( "MM".equals(patt) ){ //month format
	    		
	    		// Calendar.MONTH counts from 0, so 1 is added; a single digit is then zero-padded,
	    		// turning month 3 into 03.
	    		String month = String.valueOf(cal.get(Calendar.MONTH)+1);
	    		if( month.length() == 1 )month = "0"+month;
	    		
	    		result += month; 
	    	}else if( "DD".equals(patt) ){ // day format
	    		
	    		// No template in patternFormat uses DD, but the branch keeps the same two-digit
	    		// padding as MM.
	    		String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
	    		if( day.length() == 1 )day = "0"+day;
	    		result += day; 
	    	}else if( "?".equals(patt.substring(0, 1)) ){ // key sequence
	    		
	    		try{
	    		
	    			String key = dao.getKeySequence(seqId); // get sequence from db
	    		
	    			// When the value is longer than the slot, addLen is negative, padding is
	    			// skipped and the full value is kept without truncation; for '??????' and
	    			// value 42, addLen is 4 and the segment becomes 000042.
	    			int addLen = patt.length()-key.length();
	    			String zero = "";
	    			
	    			if( addLen >= 0 ){
	    				
		    			for( int yy = 0 ; yy < addLen ; yy++ ){
		    				zero += "0"; // add zero on head string
		    			}
		    			
		    			key = zero+key;
	    			}
	    		
	    			result += key;
	    		
	    		}catch(PCMSException e){
	    			// The checked DAO failure is logged and rewrapped unchecked, so the caller
	    			// gets an exception rather than a key missing its sequence part.
	    			logger.error("Cannot read key sequence " + seqId, e);
	    			throw new IllegalStateException("Cannot read key sequence " + seqId, e);
	    		}
	    		
	    	}else{
	    		// other string don't modify
	    		result += patt;
	    	}
	    }
		
		
		return result;
	}
}
