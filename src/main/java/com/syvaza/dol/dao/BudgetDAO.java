package com.syvaza.dol.dao;

import com.syvaza.dol.service.Budget;

import java.util.HashMap;
import java.util.List;

/**
 * Ids and amounts cross this interface mostly as strings; callers pass the raw ids they hold.
 */
public interface BudgetDAO {
	
	public String getIdSpendingInAllocateBudget(String allocateBudgetId);
	public void updateRemainAmtInAllocateBudget(String allocateBudgetId);
	public String sumSpendingInAllocate(String allocateBudgetId);
	public void updateActualAmtInSpending(String allocateBudgetId, String spendingActualAmt);
	public List<Budget> getReceiveAmtInAllocateInstall(String allocateBudgetId);
	/**
	 * Takes the list returned by getReceiveAmtInAllocateInstall, so the two calls run in that
	 * order.
	 */
	public List<Budget> getReciveAmtByIdAllocateInAllocateInstall(List<Budget> reciveObj);
	public void updateActualAmtInAllocateBudget(List<Budget> reciveObj);
	public void updateRemainAmtInReciveBudget(String reciveBudgetId, Double newRemainAmt);
	public HashMap getValueInReserveBudgetItem(String reserveBudgetId);
	/**
	 * Takes the result list built from getValueInReserveBudgetItem data and feeds
	 * updateReduceTotalAndRemainAmtInReserveBudgetItem.
	 */
	public List<Budget> getReduceAMTOfReservItemInReduceBudgetItem(List<Budget> result);
	public void updateReduceTotalAndRemainAmtInReserveBudgetItem(List<Budget> reserveBudgetObj);
	public List<Budget> getReduceAMTOfAllocateInReduceBudgetItem(List<Budget> reserveBudgetObj);
	public void updateHoldAMTInAllocateBudget(List<Budget> allocateBudgetObj);
	public List<Budget> getValueInEstimateItem(String estimateItemId);
	/**
	 * Input is the list from getValueInEstimateItem; its output goes to
	 * updateEstTotalReduceAMTInESTItem.
	 */
	public List<Budget> getReduceAMTOfEstItemInReduceEST(List<Budget> estimateItemObj);
	public void updateEstTotalReduceAMTInESTItem(List<Budget> reduceEST_Obj);
	public void updateTotalEstAMTInESTReq(final Budget Obj);
	public String getReserveBudgetIdInReserveBudgetItem(String reserveBudgetItemId);
	public String getTransferTypeInTransferBudgerFrom(String transferBudgetFromId);
	public List<Budget> getBudgetTransferInBudgetFormItem(String transferBudgetId);
	public void updateAmountsFromBudgetFormItem(List<Budget> budgetItemObj);
	public void updateRemainActAmtInAllocateBudget(List<Budget> budgetItemObj1);
	public List<Budget> getBudgetTransferInBudgetToItem(String transferBudgetId);
	public void updateAmountsFromBudgetToItem(List<Budget> budgetToItemObj1);
	public void updateTotalTransferInTransFerBudgetFrom(String budgetFormId);
	public HashMap<String, String> getTransferAmtAndFormIdInBudgetToItem(String budgetToItemId);
	public String getLastedIdInAllocateBudget();
	/**
	 * Expects an id obtained beforehand, for example from getLastedIdInAllocateBudget or
	 * genSequenceId.
	 */
	public void insertNewsAllocatedBudgetForTransferBudget(String newAllocateBudgetId,Double transferAmt);
	public void updateAllocateIdInBudgetToItem(String allocateBudgetId,String budgetToItemId);
	public void updateRemainTransferInBudgetToItem(String budgetToItemId);
	public HashMap<String, String> getValueInEstimatedReserveItem(String estimatedReserveItemId);
	/**
	 * Unlike the other update methods, this one returns a double.
	 */
	public double updateSummationOfReduceAmtInEstimatedReserveItem(String estimatedReserveItemId);
	public void updateRemainAMTInEstimatedReserveItem(String estimatedReserveItemId);
	public void updateReserveAMTInEstimateReserve(String estimatedReserveItemId);
	public String getEstReqIdInEstimateItem(String estimatedReserveItemId);
	public void updateHoldAmtInEstimateItem(String actualAmt);


	public void updatedReserveDisburse(String actualAmt);
	public void insertEstimateReserveDisBure(String estimatedReserveItemId,String estPaymentId,String estReqId, String estimatedReserveId,
			String estimateAmount,String estimateYear,String individualId,String estimateMonth, String paymentAmount,
			String disburseAmt, String disburseDate, String publisDate, String createdBy);
	public String genSequenceId(String tableId);
	public String getCurrentReserveBudgetCode(String reserveBudgetId);
	public String getCurrentBudgetFromCode(String budgetFromId);
	public void calculatedRemainAmtInSpendingBudget(String allocateBudgetId);
}
