/*
 * Holds one receivable record as plain fields with getters and setters, and saves a list of such
 * records through FinanceDAO. saveReceiveAble gets the DAO from FinanceFactory and passes the same
 * list first to saveRecivable and then to saveRecivableItem. The class does no validation or
 * conversion: dates stay strings and amounts are kept exactly as set.
 */
package com.syvaza.finace;

import com.syvaza.finance.dao.FinanceDAO;
import com.syvaza.finance.dao.FinanceFactory;

import java.util.ArrayList;

public class ServiceReceiveAble {

	/**
	 * As ints, the id fields default to 0 until set, so an unset id reads as 0 rather than as
	 * missing.
	 */
	private int receiveAbleId;
	private String reciveAbleCode;
	private int uniqueId;
	private String appFormType;
	private int bankAccountId;
	private String statementNo;
	/**
	 * Dates are kept as strings, with no parsing or format check in this class.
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
	private int receiveItemId;
	private String moduleType;
	private int accountTranId;
	private String gfNo;
	private String gfApporveDate;
	/**
	 * Amounts mix types: unit, priceBeforeVat and grandTotalPrice are int, while the other money
	 * fields are double. A caller holding a double must narrow it before setting those three,
	 * which drops any fraction; for example, (int) 107.5 becomes 107.
	 */
	private int unit;
	private double totalNetPrice;
	private double discount;
	private int priceBeforeVat;
	private String taxType;
	private double taxAmount;
	private int grandTotalPrice;
	private String receiveType;
	private String receiveName;
	/**
	 * receiveAmt and outStandingAmt are separate fields, and nothing here keeps either in step
	 * with the totals.
	 */
	private double receiveAmt;
	private double outStandingAmt;
	/**
	 * exchange and currency are stored as given, and this class applies no conversion.
	 */
	private double exchange;
	private String currency;

	
	
	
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




	public int getReceiveItemId() {
		return receiveItemId;
	}




	public void setReceiveItemId(int receiveItemId) {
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




	public int getGrandTotalPrice() {
		return grandTotalPrice;
	}




	public void setGrandTotalPrice(int grandTotalPrice) {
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




	/**
	 * The createDate accessors come last but read and write the same field declared with the other
	 * audit fields.
	 */
	public String getCreateDate() {
		return createDate;
	}




	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}




	/**
	 * Uses none of this object's fields: only the list passed in is saved, and this object is not
	 * added to it. An empty list is handed to both DAO calls unchanged.
	 */
	public void saveReceiveAble(ArrayList<ServiceReceiveAble> alReceiveAble)
	{
		// A DAO is fetched from the factory on each call rather than kept in a field.
		FinanceDAO financeDAO = FinanceFactory.getFinanceDAO();
		financeDAO.saveRecivable(alReceiveAble);
		// Runs after saveRecivable, so if that call throws, the items are not saved.
		financeDAO.saveRecivableItem(alReceiveAble);
		
	}
}
