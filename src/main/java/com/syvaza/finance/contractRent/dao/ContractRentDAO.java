/*
 * Declares two list-then-mark pairs, one for contract price rows and one for installment rows,
 * each update taking the id read from a listed row.
 */
package com.syvaza.finance.contractRent.dao;

import com.syvaza.finance.ServiceReceiveAble;

import java.util.ArrayList;

public interface ContractRentDAO {
	
	public ArrayList<ServiceReceiveAble> getDeptConPrice();
	public void updateStatusDeptContPrice(String contPriceId);
	
	public ArrayList<ServiceReceiveAble> getDeptConInstall();
	public void updateStatusDeptContInstallMent(String contInstallmentId);
	

}
