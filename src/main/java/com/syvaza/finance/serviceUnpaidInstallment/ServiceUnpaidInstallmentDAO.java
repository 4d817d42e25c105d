/*
 * Interface for reading this month's unpaid service installments as receivables and setting one
 * installment's status by its id.
 */
package com.syvaza.finance.serviceUnpaidInstallment;

import com.syvaza.finance.ServiceReceiveAble;

import java.util.ArrayList;

public interface ServiceUnpaidInstallmentDAO {
	
	public ArrayList<ServiceReceiveAble> getUnpaidInstallment() ;
	
	public void updateStatusUnpaidInstallment(String SERVICE_INSTALLMENT_ID) ;
	
}
