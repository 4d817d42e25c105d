/*
 * Generates a run of sequential letter numbers from a sample number as a standalone console trial,
 * while the process hooks pass the framework's result through unchanged. The main method splits a
 * letter number into its letter and digit runs, joins every run but the last into a prefix, and
 * counts upward from the trailing digits.
 */
package com.syvaza.pcms.manual;

import com.syvaza.util.Util;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.math.BigDecimal;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GenerateLetterManyManual extends ProcessHelper implements
		ProcessAction {

	private static final transient Logger logger = Logger
			.getLogger(GenerateLetterManyManual.class);

	/**
	 * MODIFY/VALIDATE TIMING
	 * *****************************************************************
	 */
	public GenerateLetterManyManual() {
	}

	public Vector modifyResult() {
		return getResultForProcess();
	}

	public boolean validateResult() {
		
		return true;
	}

	/***************************************************************************
	 * MANUAL PROCESS *****************************************************************
	 */
	public Vector modifyProcessManyRow(Vector vStoreActions) {
		logger.debug("[modifyProcessManyRow] - vStoreActions ="
				+ vStoreActions);
		// Adds nothing beyond the debug log; the parent's handling of the stored actions decides
		// the result.
		return super.modifyProcessManyRow(vStoreActions);
	}


	
	public static void main(String[] args) {

		
		// Zero-width split at every boundary between a digit and a non-digit, so
		// "RF0066011000000000000" becomes "RF" and "0066011000000000000".
		String exprSpltNum = "(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)";
		String letterNo = "RF0066011000000000000";
		String[] spltNumArr = letterNo.split(exprSpltNum);		
		for(String numStr : spltNumArr){
			System.out.println(numStr);
		}
		
		if(spltNumArr.length > 0){
			int lastIdx = spltNumArr.length - 1;
			// If the string ends in letters, the last run is not numeric and nothing is printed.
			if(Util.isNumeric(spltNumArr[lastIdx])){
				int numLength = spltNumArr[lastIdx].length();
				StringBuffer prefixStrSB = new StringBuffer();
				String prefixStr = "";					
				for(int i=0; i < spltNumArr.length - 1;i++){
					prefixStrSB.append(spltNumArr[i]);
				}
				prefixStr = prefixStrSB.toString(); 
				BigDecimal x = new BigDecimal(spltNumArr[lastIdx]);
				BigDecimal oneNum = new BigDecimal("1");			
				// BigDecimal keeps a digit run of any length exact, and padLeft is given the
				// original width of 19 and '0' so the leading zeros that toPlainString drops can
				// be put back before the prefix is attached.
				BigDecimal genNum = new BigDecimal(spltNumArr[lastIdx]);
				for(int i=0; i < 10;i++){				
					System.out.println(":" + prefixStr + Util.padLeft(genNum.toPlainString(), numLength, '0'));				
					genNum = genNum.add(oneNum);
				}				
			}
			
		}

	}
}
