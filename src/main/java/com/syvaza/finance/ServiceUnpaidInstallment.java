/*
 * Turns unpaid service installments into receivable items in one pass: each DAO row is passed to a
 * new ServiceReceiveAble's saveReceiveableItem and then marked by its SERVICE_INSTALLMENT_ID.
 */
package com.syvaza.finance;

import com.syvaza.finance.serviceUnpaidInstallment.ServiceUnpaidInstallmentDAO;
import com.syvaza.finance.serviceUnpaidInstallment.ServiceUnpaidInstallmentDAOFactory;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ServiceUnpaidInstallment {
	private static final transient Logger logger = Logger.getLogger(ServiceUnpaidInstallment.class);

	public void startService(){
		ServiceUnpaidInstallmentDAO servUnpaidDAO = ServiceUnpaidInstallmentDAOFactory.getServiceUnpaidInstallmentDAO();
		ArrayList<ServiceReceiveAble> recvAbleList = servUnpaidDAO.getUnpaidInstallment();
		Iterator jt=recvAbleList.iterator();
		while(jt.hasNext()){
				ServiceReceiveAble recvAble = (ServiceReceiveAble)jt.next();
				String SERVICE_INSTALLMENT_ID = recvAble.getSERVICE_INSTALLMENT_ID();
		
				ServiceReceiveAble servRecvAble = new ServiceReceiveAble();
				servRecvAble.saveReceiveableItem(recvAble);
			// Runs only after the save returns, so an exception there ends the loop with this row
			// and later rows unmarked.
			servUnpaidDAO.updateStatusUnpaidInstallment(SERVICE_INSTALLMENT_ID);
		}
	}

	
}
