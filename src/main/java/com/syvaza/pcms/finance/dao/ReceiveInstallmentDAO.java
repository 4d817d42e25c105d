/*
 * Declares the lookup that builds receive installment status-update maps from ids.
 */
package com.syvaza.pcms.finance.dao;

import java.util.List;
import java.util.Vector;

public interface ReceiveInstallmentDAO {
	
	public Vector getUpdateReceiveInstallmentByID(List<String> recInsIdList, String status) throws Exception;
	
}
