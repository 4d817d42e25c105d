package com.veldenia.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.veldenia.finance.model.ReceiveDetailM;

import java.sql.SQLException;

/**
 * Loads what is due on a rent contract and saves what is received for it.
 */
public interface FinanceReceiveDAO {

	public ReceiveDetailM loadReceiveDetail(String contractNo, String contractId) throws PCMSException;

	/**
	 * Unlike loadReceiveDetail, this may also throw a raw SQLException.
	 */
	public void saveMainReceive(ReceiveDetailM modelM) throws PCMSException, SQLException;
}
