/*
 * Declares lookups that each take a single String key and throw PCMSException: loading a payable
 * item or payment item model by ID, finding the payment request code and contract number tied to a
 * payment item, and turning account transaction, payment type and status codes into descriptions.
 */
package com.syvaza.pcms.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.finance.model.PayableItemM;
import com.syvaza.pcms.finance.model.PaymentItemM;

public interface PayableDAO {
	
	public PayableItemM getPayableItemMByPayableItemID(String PayableItemID) throws PCMSException;
	public PaymentItemM getPaymentItemMByPaymentItemID(String PaymentItemID) throws PCMSException;
	public String getPaymentRequestCodeByPaymentItemID(String paymentItemID) throws PCMSException;
	public String getContractNoByPaymentItemID(String paymentItemID) throws PCMSException;
	public String getAccountTransactionDesc(String accountTransactionCode) throws PCMSException;
	public String getPaymentTypeDesc(String paymentTypeCode) throws PCMSException;
	public String getStatusDesc(String statusCode) throws PCMSException; 
	
}
