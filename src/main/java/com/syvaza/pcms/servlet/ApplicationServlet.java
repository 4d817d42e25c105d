/*
 * Turns an application into a contract when the request's functionName is "clone". It copies the
 * application's form and then each related record set into contract records through
 * ApplicationDAOImpl. The form copy runs first and returns the contract id that every later copy
 * links to. Each copy also takes the user name read from the session. GET is handled exactly like
 * POST, no response body is written, and any other functionName does nothing after the parameters
 * are read.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.dao.ApplicationDAOImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class ApplicationServlet
 */

public class ApplicationServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public ApplicationServlet() {

	}

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// GET and POST take the same path, so a clone can be started either way.
		doPost(request, response);

	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		System.out.println("in servlet Application Clone !!!!");

		String functionName = request.getParameter("functionName");

		System.out.println("functionName >>>> " + functionName);

		ApplicationDAOImpl applicationDAO = new ApplicationDAOImpl();

		// app_id is parsed before functionName is checked, so an absent or non-numeric id throws
		// NumberFormatException whatever the function.
		int applicationId = Integer.parseInt(request.getParameter("app_id"));

		// Recorded as the creating user on every cloned record; it is null when the attribute is
		// absent.
		String userCreate = (String) request.getSession().getAttribute("permChkStr3");

		System.out.println("Username>>>>>>>>>>>>" + userCreate
				+ " applicationid>>>>>>" + applicationId);

		// Comparing from the literal keeps a missing functionName from throwing; it simply skips
		// the clone.
		if ("clone".equals(functionName)) {
			// This has to come first, because its returned id is the parent key that each
			// following copy uses.
			int contractId = applicationDAO.cloneApplicationFormToContractForm(applicationId, userCreate);
			// The copies run one after another, so an exception in any of them skips all the
			// copies after it.
			applicationDAO.cloneApplicationActionToContractAction(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationAppointmentToContractAppointment(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationAssetToContractAsset(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationBuildingToContractBuilding(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationChargeToContractCharge(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationConditionToContractCondition(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationDocumentToContractDocument(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationGuaranteeToContractGuarantee(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationItemToContractItem(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationLetterToContractLetter(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationNotifyToContractNotify(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationPaymentInfoToContractPaymentInfo(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationPenaltyToContractPenalty(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationPriceToContractPrice(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationRegisterToContractRegister(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationServiceToContractService(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationStatementToContractStatement(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationSubleaseToContractSublease(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationFormConditionrentToContractConditionrent(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationFormContractMToContractFormContractM(applicationId, contractId, userCreate);
			applicationDAO.cloneApplicationFormRenterToContractFormRenter(applicationId, contractId, userCreate);
		}
	}

}
