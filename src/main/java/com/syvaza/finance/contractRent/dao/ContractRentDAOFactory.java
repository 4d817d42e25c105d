/*
 * Returns a new ContractRentDAOImpl on each call; no instance is cached.
 */
package com.syvaza.finance.contractRent.dao;

public class ContractRentDAOFactory {
	
	public static ContractRentDAO getContractRentDAO(){
        return new ContractRentDAOImpl();
}
	
}
