/*
 * Declares the data-access operations for packings. They cover a paged popup query for a module
 * over a period, an autofill lookup by packing type, number and customer, the list of packing
 * types, and listing, inserting, updating and deleting a packing's items. Every method is declared
 * to throw Exception.
 */
package com.veldenia.ERP;

import java.util.HashMap;
import java.util.Vector;

public interface PackingDAO {
	HashMap loadQueryPopupHM(String moduleId, int ROW_START , int ROW_END, String period)throws Exception;
	HashMap loadQueryAutoFill(String packingTypeId, String packingNo, String customerId) throws Exception;
	
	Vector loadPackingType()throws Exception;
	
	Vector loadPackingItem(String packingNo)throws Exception;
	void insertPackingItem(String packingNo, String packingItem, String productId, String packingQuantity, String packingUnit, String packingLot) throws Exception;
	void updatePackingItem(String packingNo, String packingItemId, String productId, String packingQuantity, String packingUnit, String packingLot) throws Exception;
	void deletePackingITem(String packingItemId) throws Exception;
}
