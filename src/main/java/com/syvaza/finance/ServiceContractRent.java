/*
 * Turns contract rent data into receivable records in two ordered passes over one DAO: price rows
 * first, then installment rows. Each row is handed to a new ServiceReceiveAble and only afterwards
 * marked through the DAO's matching status update, keyed by CONT_PRICE_ID in the first pass and
 * CONT_INSTALLMENT_ID in the second. callServiceContractRent simply runs createDeptContract.
 */
package com.syvaza.finance;

import com.syvaza.finance.contractRent.dao.ContractRentDAO;
import com.syvaza.finance.contractRent.dao.ContractRentDAOFactory;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ServiceContractRent {
	HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(ServiceContractRent.class);
	
	public void callServiceContractRent(){
		createDeptContract();
	} 
	
	//เปลี่ยนค่าใช้จ่ายล่วงหน้าเป็นลูกหนี้ค่าเช่าค่าบริการ
	public void createDeptContract(){
		// One DAO instance from the factory serves both passes.
		ContractRentDAO contractDAO = ContractRentDAOFactory.getContractRentDAO();
		ArrayList<ServiceReceiveAble> recvAbleList = contractDAO.getDeptConPrice();
		Iterator jt=recvAbleList.iterator();
			//Step 1 ============================================
			while(jt.hasNext()){
				ServiceReceiveAble recvAble = (ServiceReceiveAble)jt.next();
				ServiceReceiveAble objRecvAble = new ServiceReceiveAble();
				objRecvAble.saveReceiveAble(recvAble);
				String CONT_PRICE_ID = recvAble.getCONT_PRICE_ID();
				// Marked only after saveReceiveAble returns; if it throws, the loop ends and this
				// row and all later ones stay unmarked.
				contractDAO.updateStatusDeptContPrice(CONT_PRICE_ID);
				
			}
			
			System.out.println("================ Step 2 ================ ");
			
			//Step 2 ============================================
			ArrayList<ServiceReceiveAble> recvAbleListItem = contractDAO.getDeptConInstall();
			// This query runs only once every price row has been handled.
			Iterator jt1=recvAbleListItem.iterator();
			while(jt1.hasNext()) {
				ServiceReceiveAble recvAble = (ServiceReceiveAble)jt1.next();
				String CONTRACT_RENT_INSTALLMENT = recvAble.getCONT_INSTALLMENT_ID();
				System.out.println("CONTRACT_RENT_INSTALLMENT => "+ CONTRACT_RENT_INSTALLMENT );			
				
				ServiceReceiveAble objServResvAble = new ServiceReceiveAble();				
				objServResvAble.saveReceiveableItem(recvAble);
				contractDAO.updateStatusDeptContInstallMent(CONTRACT_RENT_INSTALLMENT);
			}	
			
			
	}	
	
}
