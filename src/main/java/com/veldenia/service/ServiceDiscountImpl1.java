/*
 * ServiceDiscount implementation that gives a zero discount for any price and quantity.
 */
package com.veldenia.service;

public class ServiceDiscountImpl1 implements ServiceDiscount {

	@Override
	public double calculateDiscount(double price, int quantity)
			throws Exception {
		// no discount is applied
		return 0;
	}

}
