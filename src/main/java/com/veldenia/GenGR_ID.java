/*
 * Rewrites RECEIPT_ID in the RECEIPT_PRODUCT table of the first element's INSERT entry in the
 * process result Vector, prefixing its numeric value with a year-and-month string from
 * getCurrentYM. modifyResult changes the Vector from getResultForProcess in place and returns it,
 * and validateResult accepts every result.
 */
package com.veldenia;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GenGR_ID  extends ProcessHelper implements ProcessAction {
    
    Logger logger = Logger.getLogger(this.getClass());
    
    public boolean validateResult() {
        return true;
    }
    
    public Vector modifyResult() {
        Vector resultVector = new Vector();
        resultVector = this.getResultForProcess(); 
        String RECEIPT_ID = "";
            logger.debug("----------------------------------VectorSize !!! : "+ resultVector.size());

            logger.info("-----------------------------------VectorInfo : "+ resultVector.toString());
        try {
            // Any failure in this chain, such as an empty Vector, a missing map or a non-numeric
            // RECEIPT_ID, is caught below and only printed, and the Vector is then returned
            // unchanged.
            HashMap result_0 = (HashMap) resultVector.get(0); 
            HashMap result_1 = (HashMap) result_0.get("INSERT");
            HashMap result_2 = (HashMap) result_1.get("RECEIPT_PRODUCT");

            RECEIPT_ID = (String) result_2.get("RECEIPT_ID");
            logger.info("RECEIPT_ID : "+result_2.get("RECEIPT_ID"));
            
            // Parsing drops leading zeros and the int is appended as text, so with prefix P and
            // RECEIPT_ID "0012" the new value is P followed by "12".
            result_2.put("RECEIPT_ID", getCurrentYM() + Integer.parseInt(RECEIPT_ID));
                        
            logger.info("==========================================");
            logger.info("NEW_RECEIPT_ID : "+result_2.get("RECEIPT_ID"));
            logger.info("==========================================");
            logger.debug("VectorDate : "+resultVector.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultVector;
    }
    public static String  getCurrentYM() {  
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyMM");
        Calendar cal = Calendar.getInstance();  
        cal.setTime(new Date());  
        // The calendar year is moved back by 43 before being formatted as a two-digit year
        // followed by a two-digit month.
        cal.add(Calendar.YEAR,-43);
        return sdfDate.format(cal.getTime()).toString();  
    } 
}
