package com.veldenia.service;

/**
 * Implementations return the discount for an amount and quantity.
 */
public interface ServiceDiscount {
	/**
	 * To calculate discount on amount and no of quantities
	 * @param amount Total amount
	 * @param quantity no of quantities
	 * @return double
	 * @throws Exception
	 */
	public double calculateDiscount(double amount, int quantity)throws Exception;
}
