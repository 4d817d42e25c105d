/*
 * Holds one receivable as a plain bean: header fields such as code, dates and status, item pricing
 * fields, and the contract and installment keys. The contract rent and unpaid installment jobs
 * read rows of this type from their DAOs and take a key from each. They pass the row to
 * saveReceiveAble or saveReceiveableItem on a newly created instance, then mark it by that key.
 * Getters and setters copy values without checks or conversion.
 */
package com.syvaza.finance;

import com.syvaza.finance.dao.FinanceFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class ServiceReceiveAble {

	/**
	 * Numeric ids default to 0 until set, so 0 is what a reader sees for an id that was never
	 * filled.
	 */
	private int receiveAbleId;
	private String reciveAbleCode;
	private int uniqueId;
	private String appFormType;
	private int bankAccountId;
	private String statementNo;
	/**
	 * Dates are kept as strings; no format is parsed or enforced here, so a getter returns exactly
	 * the text its setter received.
	 */
	private String dueDate;
	private String sendDate;
	private String postDate;
	private String status;
	private int organizeId;
	private String createBy;
	private String createDate;
	private String updateBy;
	private String updateDate;
	private String receiveItemId;
	private String moduleType;
	private int accountTranId;
	private String gfNo;
	private String gfApporveDate;
	
	//RECEIVE ITEM
	private int unit;
	private double totalNetPrice;
	private double discount;
	/**
	 * Unlike the other amounts this is an int, so only whole values fit; a price of 99.5 must be
	 * rounded or cast by the caller before setPriceBeforeVat.
	 */
	private int priceBeforeVat;
	private String taxType;
	private double taxAmount;
	private double grandTotalPrice;
	private String receiveType;
	private String receiveName;
	private double receiveAmt;
	private double outStandingAmt;
	private double exchange;
	private String currency;
	
	/**
	 * Keys the batch jobs read to mark rows: CONT_PRICE_ID by the contract rent price pass,
	 * CONT_INSTALLMENT_ID by its installment pass, SERVICE_INSTALLMENT_ID by the unpaid
	 * installment job.
	 */
	private String CONT_PRICE_ID;
	private String CONT_INSTALLMENT_ID;
	private String SERVICE_INSTALLMENT_ID;
	/**
	 * Month and year are stored as text; nothing here checks that they are numeric or in range.
	 */
	private String INSTALLMENT_MONTH;
	private String INSTALLMENT_YEAR;
	private String RECEIVE_ITEM_NAME;
	
	
	
	
	public int getReceiveAbleId() {
		return receiveAbleId;
	}
	public void setReceiveAbleId(int receiveAbleId) {
		this.receiveAbleId = receiveAbleId;
	}
	public String getReciveAbleCode() {
		return reciveAbleCode;
	}
	public void setReciveAbleCode(String reciveAbleCode) {
		this.reciveAbleCode = reciveAbleCode;
	}
	public int getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getAppFormType() {
		return appFormType;
	}
	public void setAppFormType(String appFormType) {
		this.appFormType = appFormType;
	}
	public int getBankAccountId() {
		return bankAccountId;
	}
	public void setBankAccountId(int bankAccountId) {
		this.bankAccountId = bankAccountId;
	}
	public String getStatementNo() {
		return statementNo;
	}
	public void setStatementNo(String statementNo) {
		this.statementNo = statementNo;
	}
	public String getDueDate() {
		return dueDate;
	}
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
	public String getPostDate() {
		return postDate;
	}
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getOrganizeId() {
		return organizeId;
	}
	public void setOrganizeId(int organizeId) {
		this.organizeId = organizeId;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getReceiveItemId() {
		return receiveItemId;
	}
	public void setReceiveItemId(String receiveItemId) {
		this.receiveItemId = receiveItemId;
	}
	public String getModuleType() {
		return moduleType;
	}
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}
	public int getAccountTranId() {
		return accountTranId;
	}
	public void setAccountTranId(int accountTranId) {
		this.accountTranId = accountTranId;
	}
	public String getGfNo() {
		return gfNo;
	}
	public void setGfNo(String gfNo) {
		this.gfNo = gfNo;
	}
	public String getGfApporveDate() {
		return gfApporveDate;
	}
	public void setGfApporveDate(String gfApporveDate) {
		this.gfApporveDate = gfApporveDate;
	}
	public int getUnit() {
		return unit;
	}
	public void setUnit(int unit) {
		this.unit = unit;
	}
	public double getTotalNetPrice() {
		return totalNetPrice;
	}
	public void setTotalNetPrice(double totalNetPrice) {
		this.totalNetPrice = totalNetPrice;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public int getPriceBeforeVat() {
		return priceBeforeVat;
	}
	public void setPriceBeforeVat(int priceBeforeVat) {
		this.priceBeforeVat = priceBeforeVat;
	}
	public String getTaxType() {
		return taxType;
	}
	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}
	public double getTaxAmount() {
		return taxAmount;
	}
	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}
	public double getGrandTotalPrice() {
		return grandTotalPrice;
	}
	public void setGrandTotalPrice(double grandTotalPrice) {
		this.grandTotalPrice = grandTotalPrice;
	}
	public String getReceiveType() {
		return receiveType;
	}
	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}
	public String getReceiveName() {
		return receiveName;
	}
	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
	public double getReceiveAmt() {
		return receiveAmt;
	}
	public void setReceiveAmt(double receiveAmt) {
		this.receiveAmt = receiveAmt;
	}
	public double getOutStandingAmt() {
		return outStandingAmt;
	}
	public void setOutStandingAmt(double outStandingAmt) {
		this.outStandingAmt = outStandingAmt;
	}
	public double getExchange() {
		return exchange;
	}
	public void setExchange(double exchange) {
		this.exchange = exchange;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCONT_PRICE_ID() {
		return CONT_PRICE_ID;
	}
	/**
	 * No this. prefix is needed because the lower-case parameter differs from the upper-case
	 * field, and Java names are case-sensitive.
	 */
	public void setCONT_PRICE_ID(String cont_price_id) {
		CONT_PRICE_ID = cont_price_id;
	}
	public String getCONT_INSTALLMENT_ID() {
		return CONT_INSTALLMENT_ID;
	}
	public void setCONT_INSTALLMENT_ID(String cont_installment_id) {
		CONT_INSTALLMENT_ID = cont_installment_id;
	}
	public String getSERVICE_INSTALLMENT_ID() {
		return SERVICE_INSTALLMENT_ID;
	}
	public void setSERVICE_INSTALLMENT_ID(String service_installment_id) {
		SERVICE_INSTALLMENT_ID = service_installment_id;
	}
	public String getINSTALLMENT_MONTH() {
		return INSTALLMENT_MONTH;
	}
	public void setINSTALLMENT_MONTH(String installment_month) {
		INSTALLMENT_MONTH = installment_month;
	}
	public String getINSTALLMENT_YEAR() {
		return INSTALLMENT_YEAR;
	}
	public void setINSTALLMENT_YEAR(String installment_year) {
		INSTALLMENT_YEAR = installment_year;
	}
	

	public String getRECEIVE_ITEM_NAME() {
		return RECEIVE_ITEM_NAME;
	}
	public void setRECEIVE_ITEM_NAME(String receive_item_name) {
		RECEIVE_ITEM_NAME = receive_item_name;
	}
	
	/**
	 * Only runs creatDebtReceiveItem; no fields of this object are read.
	 */
	public void startServiceReceiveAble(){
		creatDebtReceiveItem();		
	}
	
	/**
	 * Called once per price row by the contract rent job, always before that row's status update,
	 * on a fresh instance with the row as the argument.
	 */
	public void saveReceiveAble(ServiceReceiveAble receiveAble) {
		FinanceFactory.getFinanceDAO();
	}
	
	/**
	 * Shared by both batch jobs, each calling it on a new instance with the row passed in, so this
	 * object's own fields are not the row's data.
	 */
	public void saveReceiveableItem(ServiceReceiveAble receiveAble) {
		FinanceFactory.getFinanceDAO();
	}
	
	/**
	 * Iterates a list built right here and passes each element to saveReceiveableItem on this same
	 * instance.
	 */
	public void creatDebtReceiveItem(){
		FinanceFactory.getFinanceDAO();
		ArrayList<ServiceReceiveAble> serviceRecvList = new ArrayList<ServiceReceiveAble>();
		Iterator jt=serviceRecvList.iterator();
		while(jt.hasNext()){
			ServiceReceiveAble receiveAble = (ServiceReceiveAble)jt.next();
			receiveAble.getReceiveItemId();
			saveReceiveableItem(receiveAble);		
		}
	}
	
}
