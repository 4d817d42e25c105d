/*
 * Recomputes stored budget totals after a change. Each public method gets a BudgetDAO from
 * BudgetFactory and runs reads and updates in a fixed order. Some steps feed the next.
 * updateBorrowEsitmatedBudget ends by calling updateEstimateBudget, which ends by calling
 * updateReserveBudget, so one borrow change recomputes estimate and reserve figures too. The
 * transfer methods branch on a transfer type code that they read through the DAO.
 */
package com.syvaza.dol.service;

import com.syvaza.dol.dao.BudgetDAO;
import com.syvaza.dol.dao.BudgetFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class BudgetService {
	private static Logger logger = Logger.getLogger(BudgetService.class);

	/**
	 * The spending id is read before the remaining amount is updated. Spending under that id is
	 * then summed and written back as the spending's actual amount.
	 */
	public void updateAllocateBudget(String idAllocate) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		String idSpending = budgetDAO.getIdSpendingInAllocateBudget(idAllocate);
		budgetDAO.updateRemainAmtInAllocateBudget(idAllocate);
		String totalSpending = budgetDAO.sumSpendingInAllocate(idSpending);
		budgetDAO.updateActualAmtInSpending(idSpending,totalSpending);
		
	}

	public void updateReceiveBudget(String idRecive) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		// lsBudget holds the receive amounts for this receipt; the second list is derived from it,
		// one total per allocation.
		List<Budget> lsBudget = budgetDAO.getReceiveAmtInAllocateInstall(idRecive);
		List<Budget> lsTotalBudget = budgetDAO.getReciveAmtByIdAllocateInAllocateInstall(lsBudget);
		Double totalReciveAmt = 0.0;
		// Sums every receive amount in lsBudget. For example, 100.0 and 250.5 give 350.5, and an
		// empty list leaves 0.0.
		for (Iterator jt = lsBudget.iterator(); jt.hasNext();) {
			Budget objBudget = new Budget();
			objBudget = (Budget) jt.next();
			totalReciveAmt += objBudget.getReceiveAmount();
		}
		budgetDAO.updateActualAmtInAllocateBudget(lsTotalBudget);
		// Allocation actual amounts are written first, then the receipt's remaining amount from
		// the sum above.
		budgetDAO.updateRemainAmtInReciveBudget(idRecive,totalReciveAmt);
		
	}

	public void updateReserveBudget(String idReserveBudget) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		
		HashMap hMap = budgetDAO.getValueInReserveBudgetItem(idReserveBudget);
		// The DAO map must hold both keys, "lsReserveBudget" and "lsAllocateBudget", because their
		// sizes are logged right away.
		List<Budget> lsReserveBudget = (List<Budget>) hMap.get("lsReserveBudget");
		List<Budget> lsAllocateBudget = (List<Budget>) hMap.get("lsAllocateBudget");
		logger.debug("lsReserveBudget ==> " + lsReserveBudget.size() + " || " + "lsAllocateBudget => " + lsAllocateBudget.size());
		// Each list is replaced by the DAO's version carrying reduce amounts before it is written
		// back. The same pattern repeats for allocations.
		lsReserveBudget = budgetDAO.getReduceAMTOfReservItemInReduceBudgetItem(lsReserveBudget);
		budgetDAO.updateReduceTotalAndRemainAmtInReserveBudgetItem(lsReserveBudget);

		lsAllocateBudget = budgetDAO.getReduceAMTOfAllocateInReduceBudgetItem(lsAllocateBudget);
		budgetDAO.updateHoldAMTInAllocateBudget(lsAllocateBudget);
		
	}

	public void updateEstimateBudget(String estimateReqId) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		List<Budget> lsEstItem = budgetDAO.getValueInEstimateItem(estimateReqId);
		lsEstItem = budgetDAO.getReduceAMTOfEstItemInReduceEST(lsEstItem);
		// Items are read, given their reduce totals, and saved before the loop below sums them.
		budgetDAO.updateEstTotalReduceAMTInESTItem(lsEstItem);
		double totalEstAmt = 0;
		String reserveItemId = "";
		// reserveItemId ends as the reserve-budget id of the last item in the list, matching or
		// not, and stays "" if the list is empty.
		for (Iterator jt = lsEstItem.iterator(); jt.hasNext();) {
			Budget objBud = (Budget) jt.next();
			String localEstItemReqId = objBud.getEstItemReqId();
			reserveItemId = objBud.getIdReserveBudget();
			// Only items whose request id equals estimateReqId add their estimate amount plus
			// reduce total; getEstItemReqId must be non-null for every item.
			if (localEstItemReqId.equals(estimateReqId)) {
				totalEstAmt += objBud.getEstAmt();
				totalEstAmt += objBud.getEstReduceTotalAmt();
			}
		}
		Budget budgetEstReq = new Budget();
		budgetEstReq.setEstItemReqId(estimateReqId);
		budgetEstReq.setEstAmt(totalEstAmt);
		// The reserve id from the loop goes into idReserveItem on this carrier, and the same value
		// is used below to find the reserve budget.
		budgetEstReq.setIdReserveItem(reserveItemId);
		budgetDAO.updateTotalEstAMTInESTReq(budgetEstReq );
		
		System.out.println("reciveItemId ==> " + reserveItemId);
		String reserveBudgetId =  budgetDAO.getReserveBudgetIdInReserveBudgetItem( reserveItemId);
		System.out.println("reserveBudgetId==> " + reserveBudgetId);
		// Cascades so the owning reserve budget is recomputed after the estimate request total
		// changes.
		updateReserveBudget( reserveBudgetId);
		
		
	}

	public void updateBudgetTransfer(String budgetFormId) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		String transferType = budgetDAO.getTransferTypeInTransferBudgerFrom(budgetFormId);
		List<Budget> lsBudgetFormItem = budgetDAO.getBudgetTransferInBudgetFormItem(budgetFormId);
		// The source-side form items are always updated, and their allocations recomputed, before
		// the type is checked.
		budgetDAO.updateAmountsFromBudgetFormItem(lsBudgetFormItem);
		budgetDAO.updateRemainActAmtInAllocateBudget(lsBudgetFormItem);
		// Types "001" and "002" also update the receiving items and their allocations. Type "004"
		// instead updates the form's total transfer. Any other type touches only the source side.
		// The type must be non-null.
		if (transferType.equals("001") || transferType.equals("002")) {

			List<Budget> lsBudgetToItem = budgetDAO.getBudgetTransferInBudgetToItem(budgetFormId);
			budgetDAO.updateAmountsFromBudgetToItem(lsBudgetToItem);
			budgetDAO.updateRemainActAmtInAllocateBudget(lsBudgetToItem);

		} else if (transferType.equals("004")) {
			budgetDAO.updateTotalTransferInTransFerBudgetFrom(budgetFormId);

		}
		
	}

	public void updateTransferforAllocateBudget(String budgetFormId, String budgetToItemId) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		String transferType = budgetDAO.getTransferTypeInTransferBudgerFrom(budgetFormId);
		
		// Does nothing unless the transfer type is "004".
		if (transferType.equals("004")) {
			budgetDAO.updateTotalTransferInTransFerBudgetFrom(budgetFormId);

			HashMap<String,String> hMap = budgetDAO.getTransferAmtAndFormIdInBudgetToItem(budgetToItemId);
			// budgetFormId is replaced by the to-item's BUDGET_FROM_ID, so the remaining-transfer
			// update below uses that id, not the argument.
			budgetFormId = hMap.get("BUDGET_FROM_ID").toString();
			String str_transferAmt = hMap.get("TRANSFER_AMT").toString() ;
			// TRANSFER_AMT must parse as a double, or parseDouble throws NumberFormatException.
			Double transferAmt =Double.parseDouble(str_transferAmt);
			String allocateId = budgetDAO.getLastedIdInAllocateBudget();
			// A new allocation is inserted with the id from getLastedIdInAllocateBudget and the
			// transfer amount, then linked to the to-item.
			budgetDAO.insertNewsAllocatedBudgetForTransferBudget(allocateId,transferAmt);
			budgetDAO.updateAllocateIdInBudgetToItem(budgetToItemId,allocateId);
			budgetDAO.updateRemainTransferInBudgetToItem(budgetFormId);
		}
	}

	public void updateBorrowEsitmatedBudget(String estReservItemId) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		HashMap<String,String> hMap = budgetDAO.getValueInEstimatedReserveItem(estReservItemId);
		String estReservId = hMap.get("ESTIMATE_RESERVE_ID").toString();
		String estItemId = hMap.get("ESTIMATE_ITEM_ID").toString();
		// The item's reduce sum is updated before its remaining amount, then the parent reserve
		// and the estimate item are updated. The estimate chain is recomputed last.
		budgetDAO.updateSummationOfReduceAmtInEstimatedReserveItem(estReservItemId);
		
		budgetDAO.updateRemainAMTInEstimatedReserveItem(estReservItemId);
		budgetDAO.updateReserveAMTInEstimateReserve(estReservId);
		budgetDAO.updateHoldAmtInEstimateItem(estItemId);
		String estReqId =budgetDAO.getEstReqIdInEstimateItem(estItemId);
		System.out.println("estReqId=> "+estReqId);
		updateEstimateBudget(estReqId);
	
		
	}

	public void updateStatusReserveDisburse(String reserveDisburseId) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		budgetDAO.updatedReserveDisburse(reserveDisburseId);
		
	}

	public void insertEstimateReserveDisBure(String EST_RSV_ITEM_ID, String DISBURSE_AMOUNT, String DISBURSE_MONTH, String DISBURSE_REMARK,
			String ORGANIZE_ID, String CREATE_BY, String CREATE_DATE, String UPDATE_BY, String UPDATE_DATE, String APPLICATION_NO,
			String APPLICATION_DATE, String EST_RESERVE_STATUS) {
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		// The new disburse id comes from the ESTIMATE_RESERVE_DISBURSE_SEQ sequence before the
		// insert, and every other value is passed through as a String.
		String EST_RSV_DISBURSE_ID = budgetDAO.genSequenceId("ESTIMATE_RESERVE_DISBURSE_SEQ");
		budgetDAO.insertEstimateReserveDisBure(EST_RSV_DISBURSE_ID,EST_RSV_ITEM_ID, DISBURSE_AMOUNT, DISBURSE_MONTH,
				 DISBURSE_REMARK, ORGANIZE_ID, CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE, APPLICATION_NO,
				 APPLICATION_DATE, EST_RESERVE_STATUS);
		
	}

}
