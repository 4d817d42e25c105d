/*
 * Returns a new ServiceUnpaidInstallmentDAOImpl on every call; no instance is cached or shared.
 */
package com.syvaza.finance.serviceUnpaidInstallment;

public class ServiceUnpaidInstallmentDAOFactory {
	public static ServiceUnpaidInstallmentDAO getServiceUnpaidInstallmentDAO() {

		return new ServiceUnpaidInstallmentDAOImpl();

	}
}
