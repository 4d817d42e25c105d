package com.syvaza.pcms.dao;

import com.syvaza.pcms.model.ApplicationFormM;

/**
 * Reads a rent application form and copies its parts into a new contract form; each clone method
 * takes the source rent ID, the target contract ID and the acting user.
 */
public interface ApplicationDAO {
	
	/**
	 * Get Application Form By ID
	 * <p>
	 * แสดงรายละเอียดของรายการ ใบคำขอเช่า
	 * @param	rentId
	 * @return	ApplicationFormM dataM
	 */
	public ApplicationFormM getApplicationFormByID(int rentId);

	/**
	 * get Seq ContractId 
	 * <p>
	 * @return	ContractId
	 */
	public int getSeqContractId(); 
	
	/**
	 * cloneApplicationFormToContractForm
	 * <p>
	 *	Clone 
	 *  Application Form
	 * @param	rentId
	 * @return	contractId
	 */
	public int cloneApplicationFormToContractForm(int rentId,String username); 
	
	/**
	 * cloneApplicationActionToContractAction
	 * <p>
	 *	Clone 
	 *  Application Action
	 * @param	rentId
	 */
	public void cloneApplicationActionToContractAction(int rentId,int contractId,String username); 
	
	/**
	 * cloneApplicationAppointmentToContractAppointment
	 * <p>
	 *	Clone 
	 *    Application Appointment
	 * @param	rentId
	 */
	public void cloneApplicationAppointmentToContractAppointment(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationAssetToContractAsset
	 * <p>
	 *	Clone 
	 *  Application Asset
	 * @param	rentId
	 */
	public void cloneApplicationAssetToContractAsset(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationBuildingToContractBuilding
	 * <p>
	 *	Clone 
	 *  Application Building
	 * @param	rentId
	 */
	public void cloneApplicationBuildingToContractBuilding(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationChargeToContractCharge
	 * <p>
	 *	Clone 
	 *  Application Charge
	 * @param	rentId
	 */
	public void cloneApplicationChargeToContractCharge(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationConditionToContractCondition
	 * <p>
	 *	Clone 
	 *  Application Condition
	 * @param	rentId
	 */
	public void cloneApplicationConditionToContractCondition(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationDocumentToContractDocument
	 * <p>
	 *	Clone 
	 *   Application Document
	 * @param	rentId
	 */
	public void cloneApplicationDocumentToContractDocument(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationGuaranteeToContractGuarantee
	 * <p>
	 *	Clone 
	 *  Application Guarantee
	 * @param	rentId
	 */
	public void cloneApplicationGuaranteeToContractGuarantee(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationItemToContractItem
	 * <p>
	 *	Clone 
	 *  Application Item
	 * @param	rentId
	 */
	public void cloneApplicationItemToContractItem(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationLetterToContractLetter
	 * <p>
	 *	Clone 
	 *   Application Letter
	 * @param	rentId
	 */
	public void cloneApplicationLetterToContractLetter(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationNotifyToContractNotify
	 * <p>
	 *	Clone 
	 *  Application Notify
	 * @param	rentId
	 */
	public void cloneApplicationNotifyToContractNotify(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationPaymentInfoToContractPaymentInfo
	 * <p>
	 *	Clone 
	 *   Application PaymentInfo
	 * @param	rentId
	 */
	public void cloneApplicationPaymentInfoToContractPaymentInfo(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationPenaltyToContractPenalty
	 * <p>
	 *	Clone 
	 *   Application Penalty
	 * @param	rentId
	 */
	public void cloneApplicationPenaltyToContractPenalty(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationPriceToContractPrice
	 * <p>
	 *	Clone 
	 *   Application Price
	 * @param	rentId
	 */
	public void cloneApplicationPriceToContractPrice(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationRegisterToContractRegister
	 * <p>
	 *	Clone 
	 *  Application Register
	 * @param	rentId
	 */
	public void cloneApplicationRegisterToContractRegister(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationServiceToContractService
	 * <p>
	 *	Clone 
	 *  Application Service
	 * @param	rentId
	 */
	public void cloneApplicationServiceToContractService(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationStatementToContractStatement
	 * <p>
	 *	Clone 
	 *  Application Statement
	 * @param	rentId
	 */
	public void cloneApplicationStatementToContractStatement(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationSubleaseToContractSublease
	 * <p>
	 *	Clone 
	 *   Application Sublease
	 * @param	rentId
	 */
	public void cloneApplicationSubleaseToContractSublease(int rentId,int contractId,String username); 
	
	/**
	 * cloneApplicationFormConditionrentToContractConditionrent
	 * <p>
	 *	Clone 
	 *  Application ConditionRent
	 * @param	rentId
	 */
	public void cloneApplicationFormConditionrentToContractConditionrent(int rentId,int contractId,String username); 
	
	/**
	 * cloneApplicationFormContractMToContractFormContractM
	 * <p>
	 *	Clone 
	 * 	Application ContractM
	 * @param	rentId
	 */
	public void cloneApplicationFormContractMToContractFormContractM(int rentId,int contractId,String username);
	
	/**
	 * cloneApplicationFormRenterToContractFormRenter
	 * <p>
	 *	Clone 
	 *  Application Renter
	 * @param	rentId
	 */
	public void cloneApplicationFormRenterToContractFormRenter(int rentId,int contractId,String username);
}
