/*
 * Hands out data-access objects for the application's modules through static methods, so callers
 * ask for an interface type and get an implementation without naming it. No method keeps state or
 * caches anything: every call constructs a new instance, so two calls never return the same object
 * and a caller that wants reuse must keep the result. Types with no import, such as ListBoxDAO,
 * KeyDAO, UtilDAO and ContractRentAssetDAO, resolve to this package; the rest come from the module
 * packages in the import list. The methods can be called in any order.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.application.dao.ApplicationEndorseDAO;
import com.syvaza.pcms.application.dao.ApplicationEndorseDAOImpl;
import com.syvaza.pcms.application.dao.ApplicationFormulaDAO;
import com.syvaza.pcms.application.dao.ApplicationFormulaDAOImpl;
import com.syvaza.pcms.application.dao.ApplicationUtilDAO;
import com.syvaza.pcms.application.dao.ApplicationUtilDAOImpl;
import com.syvaza.pcms.application.dao.InsureGetApplicationDAO;
import com.syvaza.pcms.application.dao.InsureGetApplicationDAOImpl;
import com.syvaza.pcms.application.dao.InsureGetAssetDAO;
import com.syvaza.pcms.application.dao.InsureGetAssetDAOImpl;
import com.syvaza.pcms.application.dao.ServiceInsureDAO;
import com.syvaza.pcms.application.dao.ServiceInsureDAOImpl;
import com.syvaza.pcms.asset.dao.AssetItemDAO;
import com.syvaza.pcms.asset.dao.AssetItemDAOImpl;
import com.syvaza.pcms.common.dao.CalculateDAO;
import com.syvaza.pcms.common.dao.CalculateDAOImpl;
import com.syvaza.pcms.common.dao.EngineSaveDAO;
import com.syvaza.pcms.common.dao.EngineSaveDAOImpl;
import com.syvaza.pcms.common.dao.FormulaDAO;
import com.syvaza.pcms.common.dao.FormulaDAOImpl;
import com.syvaza.pcms.common.dao.ProcessControlActionDAO;
import com.syvaza.pcms.common.dao.ProcessControlActionDAOImpl;
import com.syvaza.pcms.contract.dao.ContractDAO;
import com.syvaza.pcms.contract.dao.ContractDAOImpl;
import com.syvaza.pcms.finance.dao.DepositItemDAO;
import com.syvaza.pcms.finance.dao.DepositItemDAOImpl;
import com.syvaza.pcms.finance.dao.GenerateDirectDebitDAO;
import com.syvaza.pcms.finance.dao.GenerateDirectDebitDAOImpl;
import com.syvaza.pcms.finance.dao.InterfaceHeaderDAO;
import com.syvaza.pcms.finance.dao.InterfaceHeaderDAOImpl;
import com.syvaza.pcms.finance.dao.ReceiveInstallmentDAO;
import com.syvaza.pcms.finance.dao.ReceiveInstallmentDAOImpl;
import com.syvaza.pcms.finance.dao.ResponseDepositItemDAO;
import com.syvaza.pcms.finance.dao.ResponseDepositItemDAOImpl;
import com.syvaza.pcms.grp.dao.ApplicationGRPDAO;
import com.syvaza.pcms.grp.dao.ApplicationGRPDAOImpl;
import com.syvaza.pcms.publicutility.dao.PublicUtilityDAO;
import com.syvaza.pcms.publicutility.dao.PublicUtilityDAOImpl;
import com.syvaza.pcms.service.dao.ServiceAssignMentDAO;
import com.syvaza.pcms.service.dao.ServiceAssignMentDAOImpl;
import com.syvaza.pcms.service.dao.ServiceDAO;
import com.syvaza.pcms.service.dao.ServiceDAOImpl;
import com.syvaza.pcms.service.dao.ServiceInstallmentDAO;
import com.syvaza.pcms.service.dao.ServiceInstallmentDAOImpl;
import com.syvaza.pcms.service.dao.ServiceRequestDAO;
import com.syvaza.pcms.service.dao.ServiceRequestDAOImpl;
import com.syvaza.pcms.service.dao.ServiceServeyDAO;
import com.syvaza.pcms.service.dao.ServiceServeyDAOImpl;
import com.syvaza.pcms.workflow.dao.WorkflowDAO;
import com.syvaza.pcms.workflow.dao.WorkflowDAOImpl;

/**
 * The class declares no fields and no constructor, so Java supplies a public no-argument one even
 * though every member is static.
 */
public class PCMSDaoFactory {

	/**
	 * Returns a new same-package ListBoxDAOImpl typed as its interface, as every method below
	 * does, so swapping an implementation means changing only the constructor call in its getter.
	 */
	public static ListBoxDAO getListBoxDAO() {
		return new ListBoxDAOImpl();
	}

	public static CustomerTypeGroupDAO getCustomerTypeGroupDAO() {
		return new CustomerTypeGroupDAOImpl();
	}

	public static KeyDAO getKeyDAO() {
		return new KeyDAOImpl();
	}

	/**
	 * From here on most types come from module packages through imports, so the simple name in a
	 * signature does not show where the implementation lives; the import list decides.
	 */
	public static ServiceRequestDAO getServiceRequestDAO() {
		return new ServiceRequestDAOImpl();
	}

	public static ServiceAssignMentDAO getServiceAssignMentDAO() {
		return new ServiceAssignMentDAOImpl();
	}

	public static EngineSaveDAO getEngineSaveDAO() {
		return new EngineSaveDAOImpl();
	}

	public static ApplicationGRPDAO getApplicationGRPDAO() {
		return new ApplicationGRPDAOImpl();
	}

	public static ServiceDAO getServiceDAO() {
		return new ServiceDAOImpl();
	}

	public static CalculateDAO getCalculateDAO() {
		return new CalculateDAOImpl();
	}

	public static FormulaDAO getFormulaDAO() {
		return new FormulaDAOImpl();
	}

	public static LetterByModuleDAO getLetterByModuleDAO() {
		return new LetterByModuleDAOImpl();
	}

	public static ApplicationFormulaDAO getApplicationFormulaDAO() {
		return new ApplicationFormulaDAOImpl();
	}

	public static ApplicationUtilDAO getApplicationUtilDAO() {
		return new ApplicationUtilDAOImpl();
	}

	public static WorkflowDAO getWorkflowDAO() {
		return new WorkflowDAOImpl();
	}

	/**
	 * Returns the UtilDAO of this package (com.syvaza.pcms.dao), backed by UtilDAOImpl below.
	 */
	public static UtilDAO getUtilDAO() {
		// The simple name resolves to com.syvaza.pcms.dao.UtilDAOImpl, whose queries use the
		// jdbc/master and jdbc/application data sources.
		return new UtilDAOImpl();
	}

	/**
	 * The name ends in Impl, but the declared return type is the ServiceInstallmentDAO interface,
	 * as with the other get...Impl methods below, so members found only on the implementation need
	 * a cast.
	 */
	public static ServiceInstallmentDAO getServiceInstallDAOImpl() {
		return new ServiceInstallmentDAOImpl();
	}

	/**
	 * A different UtilDAO, from com.syvaza.pcms.common.dao. Both types are called UtilDAO, so the
	 * fully qualified names are needed here. Pick this method or getUtilDAO by the package the
	 * caller needs.
	 */
	public static com.syvaza.pcms.common.dao.UtilDAO utilDAO() {
		return new com.syvaza.pcms.common.dao.UtilDAOImpl();
	}

	public static InsureGetAssetDAO getInsureGetAssetDAOImpl() {
		return new InsureGetAssetDAOImpl();
	}

	public static ServiceServeyDAO getServiceServeyDAOImpl() {
		return new ServiceServeyDAOImpl();
	}

	public static InsureGetApplicationDAO getInsureGetApplicationDAOImpl() {
		return new InsureGetApplicationDAOImpl();
	}

	public static DepositItemDAO getDepositItemDAOImpl() {
		return new DepositItemDAOImpl();
	}

	public static ResponseDepositItemDAO getResponseDepositItemDAOImpl() {
		return new ResponseDepositItemDAOImpl();
	}

	public static ContractDAO getContractDAO() {
		return new ContractDAOImpl();
	}

	public static ApplicationEndorseDAO getApplicationEndorseDAOImpl() {
		return new ApplicationEndorseDAOImpl();
	}

	/**
	 * ContractRentAssetDAO has no import, so unlike ContractDAO from contract.dao it resolves in
	 * com.syvaza.pcms.dao.
	 */
	public static ContractRentAssetDAO getContractRentAssetDAOImpl() {
		return new ContractRentAssetDAOImpl();
	}

	public static ProcessControlActionDAO getProcessControlActionDAO() {
		return new ProcessControlActionDAOImpl();
	}

	public static AssetItemDAO getAssetItemDAO() {
		return new AssetItemDAOImpl();
	}

	public static PublicUtilityDAO getPublicUtilityDAO() {
		return new PublicUtilityDAOImpl();
	}

	public static InterfaceHeaderDAO getInterfaceHeaderDAO() {
		return new InterfaceHeaderDAOImpl();
	}

	/**
	 * The finance objects here are built with no arguments, so this factory passes them no
	 * connection or settings.
	 */
	public static GenerateDirectDebitDAO getGenerateDirectDebitDAO() {
		return new GenerateDirectDebitDAOImpl();
	}

	public static ReceiveInstallmentDAO getReceiveInstallmentDAO() {
		return new ReceiveInstallmentDAOImpl();
	}

	public static DivisionAssignServiceDAO getDivisionAssignServiceDAO() {
		return new DivisionAssignServiceDAOImpl();
	}

	/**
	 * ServiceInsureDAO is imported from application.dao, not service.dao like the neighbouring
	 * service types.
	 */
	public static ServiceInsureDAO getServiceInsureDAO() {
		return new ServiceInsureDAOImpl();
	}

}
