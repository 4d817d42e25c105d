/*
 * Declares DiscountServiceDAO as an interface that has no methods.
 */
package com.veldenia.service.dao;

public interface DiscountServiceDAO {
}
