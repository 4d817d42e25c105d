/*
 * Declares the data-access operations for budget, allocation, reserve, estimate and transfer
 * records. Most identifiers travel as Strings. Several methods take a List<Budget> of the same
 * type that another method returns, so a caller can feed one query's rows straight into the next
 * lookup or update. The interface itself enforces no call order, and callers obtain an
 * implementation through BudgetFactory.
 */
package com.syvaza.dol.dao;

import com.syvaza.dol.service.Budget;

import java.util.HashMap;
import java.util.List;

/**
 * Amount parameters are mixed in type. Most amounts are passed as Strings, totalReciveAmt and
 * transferAmt are boxed Doubles, and updateSummationOfReduceAmtInEstimatedReserveItem returns a
 * primitive double.
 */
public interface BudgetDAO {
	
	public String getIdSpendingInAllocateBudget(String allocateBudgetId);
	public void updateRemainAmtInAllocateBudget(String allocateBudgetId);
	public String sumSpendingInAllocate(String idSpending);
	public void updateActualAmtInSpending(String idSpending, String spendingActualAmt);
	public List<Budget> getReceiveAmtInAllocateInstall(String idReceive);
	/**
	 * Takes a List<Budget>, the same element type returned by getReceiveAmtInAllocateInstall, so
	 * the receive rows can be passed in directly.
	 */
	public List<Budget> getReciveAmtByIdAllocateInAllocateInstall(List<Budget> reciveObj);
	public void updateActualAmtInAllocateBudget(List<Budget> reciveObj);
	public void updateRemainAmtInReciveBudget(String reciveBudgetId, Double totalReciveAmt);
	/**
	 * Returns a raw HashMap, unlike the String-keyed maps returned by
	 * getTransferAmtAndFormIdInBudgetToItem and getValueInEstimatedReserveItem. Callers must cast
	 * keys and values themselves.
	 */
	public HashMap getValueInReserveBudgetItem(String reserveBudgetId);
	public List<Budget> getReduceAMTOfReservItemInReduceBudgetItem(List<Budget> reserveBudgetObj);
	public void updateReduceTotalAndRemainAmtInReserveBudgetItem(List<Budget> reserveBudgetObj);
	public List<Budget> getReduceAMTOfAllocateInReduceBudgetItem(List<Budget> allocateBudgetObj);
	public void updateHoldAMTInAllocateBudget(List<Budget> allocateBudgetObj);
	public List<Budget> getValueInEstimateItem(String estimateReqId);
	public List<Budget> getReduceAMTOfEstItemInReduceEST(List<Budget> estimateItemObj);
	public void updateEstTotalReduceAMTInESTItem(List<Budget> reduceEST_Obj);
	/**
	 * Takes a single Budget rather than a list, unlike the neighbouring estimate update methods.
	 */
	public void updateTotalEstAMTInESTReq(final Budget Obj);
	public String getReserveBudgetIdInReserveBudgetItem(String reserveBudgetItemId);
	public String getTransferTypeInTransferBudgerFrom(String transferBudgetFromId);
	public List<Budget> getBudgetTransferInBudgetFormItem(String transferBudgetId);
	public void updateAmountsFromBudgetFormItem(List<Budget> budgetItemObj);
	public void updateRemainActAmtInAllocateBudget(List<Budget> budgetItemObj);
	public List<Budget> getBudgetTransferInBudgetToItem(String transferBudgetId);
	public void updateAmountsFromBudgetToItem(List<Budget> budgetToItemObj);
	public void updateTotalTransferInTransFerBudgetFrom(String budgetFormId);
	/**
	 * Returns a HashMap<String, String>, so the transfer amount arrives as text and must be parsed
	 * before it can be passed to insertNewsAllocatedBudgetForTransferBudget as a Double.
	 */
	public HashMap<String, String> getTransferAmtAndFormIdInBudgetToItem(String budgetToItemId);
	public String getLastedIdInAllocateBudget();
	public void insertNewsAllocatedBudgetForTransferBudget(String newAllocateBudgetId,Double transferAmt);
	public void updateAllocateIdInBudgetToItem(String budgetToItemId,String allocateBudgetId);
	public void updateRemainTransferInBudgetToItem(String transferBudgetFromId);
	public HashMap<String, String> getValueInEstimatedReserveItem(String estimatedReserveItemId);
	/**
	 * The only update method with a return value; it returns a primitive double.
	 */
	public double updateSummationOfReduceAmtInEstimatedReserveItem(String estimatedReserveItemId);
	public void updateRemainAMTInEstimatedReserveItem(String estimatedReserveItemId);
	public void updateReserveAMTInEstimateReserve(String estimatedReserveId);
	public String getEstReqIdInEstimateItem(String estimateItemId);
	public void updateHoldAmtInEstimateItem(String estimateItemId);


	public void updatedReserveDisburse(String reserveDisburseId);
	/**
	 * All thirteen parameters are Strings, including the amount, month and date fields. The caller
	 * is responsible for formatting those values before the call.
	 */
	public void insertEstimateReserveDisBure(String EST_RSV_DISBURSE_ID,String EST_RSV_ITEM_ID,String DISBURSE_AMOUNT, String DISBURSE_MONTH,
			String DISBURSE_REMARK,String ORGANIZE_ID,String CREATE_BY,String CREATE_DATE, String UPDATE_BY,
			String UPDATE_DATE, String APPLICATION_NO, String APPLICATION_DATE, String EST_RESERVE_STATUS);
	/**
	 * Takes a sequence name and returns the generated id as a String.
	 */
	public String genSequenceId(String seqName);
	public String getCurrentReserveBudgetCode(String thYear);
	public String getCurrentBudgetFromCode(String thYear);
	public void calculatedRemainAmtInSpendingBudget(String idSpending);
}
