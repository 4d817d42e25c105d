package com.syvaza.pcms.dao;

import com.syvaza.pcms.exception.PCMSException;

/**
 * Provides new keys from named database sequences.
 */
public interface KeyDAO {
	
	/**
	 * @param sequenceID ID of Sequence 
	 * @return Value Sequence's Key
	 * @throws PCMSException
	 */
	public String getKeySequence(String sequenceID) throws PCMSException;
	
}
