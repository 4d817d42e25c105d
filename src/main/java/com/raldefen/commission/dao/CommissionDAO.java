/*
 * Looks up a stored sequence number for the given search fields; ManualCommission numbers new rows
 * from it.
 */
package com.raldefen.commission.dao;

import java.util.HashMap;

public interface CommissionDAO {

	public int getSEQ(HashMap fieldSearch) throws Exception;
}
