/*
 * Defines inserting KYCM data and looking up an answer sequence by answer type.
 */
package com.raldefen.kyc.dao;

import com.raldefen.kyc.model.KYCM;

public interface KYCDAO {
	
	public int insertKYCData(KYCM kycData) throws Exception;
	
	public String getAnswerSEQ(String answerType) throws Exception;
}
