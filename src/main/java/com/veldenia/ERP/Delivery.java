/*
 * Keeps a delivery's packing rows in step with its delivery items once the process succeeds.
 * doSuccess reads DELIVERY_ID from the request and loads both row sets through DeliveryDAOImpl. It
 * matches them on item order and warehouse code: delivery items with no match are inserted as
 * packing rows, and packing rows with no delivery item left are deleted by PACKING_ID. When no
 * packing rows exist yet, every delivery item is inserted without matching. The other two process
 * hooks pass the result through unchanged and accept it unconditionally.
 */
package com.veldenia.ERP;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The request read in doSuccess is a member inherited from ProcessHelper.
 */
public class Delivery extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(this.getClass());

	public Delivery() {
	}

	public Vector modifyResult() {

		return getResultForProcess();
	}

	public boolean validateResult() {

		return true;
	}

	/**
	 * The two sides use different key names: a delivery item's REF_ITEM_ORDER is compared with a
	 * packing row's ITEM_ORDER, both ignoring case, and WAREHOUSE_CODE must agree as well. For
	 * example, items (A,W1),(B,W1) against packing (A,W1),(C,W2) insert B and delete C, and A is
	 * left as it is.
	 */
	@Override
	public void doSuccess() {

		Vector resultVec_D = new Vector();
		Vector resultVec_P = new Vector();
		String deliveryID = request.getParameter("DELIVERY_ID");
		DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
		try {
			resultVec_D = DeliveryDAO1.getDataInDelivery_ITEM(deliveryID);
			logger.debug("[----doSuccess] - resultVec_D = " + resultVec_D);
			resultVec_P = DeliveryDAO1.getDataInPacking(deliveryID);
			logger.debug("[----doSuccess] - resultVec_P = " + resultVec_P);

			logger.debug("[----doSuccess] - resultVec_D.size() = " + resultVec_D.size());
			logger.debug("[----doSuccess] - resultVec_P.size() = " + resultVec_P.size());

			int sizeD = 0;
			int sizeP = resultVec_P.size();
			// The delete pass below uses resultVec_P as it was loaded before the inserts, so rows
			// just inserted are never candidates for deletion.
			if (sizeP != 0) {
				logger.debug("[----doSuccess] - update | insert");
				// update || insert
				sizeD = resultVec_D.size();
				for (int i = 0; i < sizeD; i++) {

					HashMap deliveryH = new HashMap();
					deliveryH = (HashMap) resultVec_D.get(i);
					logger.debug("[----doSuccess] - deliveryH = " + deliveryH);

					String refItemOrder = (String) deliveryH.get("REF_ITEM_ORDER");
					String warehouse = (String) deliveryH.get("WAREHOUSE_CODE");

					logger.debug("[----doSuccess] - New refItemOrder = " + refItemOrder);
					logger.debug("[----doSuccess] - New warehouse = " + warehouse);

					int index = this.checkInsertforPacking(resultVec_P, refItemOrder, warehouse);
					logger.debug("[----doSuccess] - index = " + index);
					// A matching packing row is only logged; no update is issued for it.
					if (index >= 0) {
						logger.debug("[----doSuccess] ***Found*** --update");
					} else {
						logger.debug("[----doSuccess] ***Not Found*** --insert");
						Vector insertVec = new Vector();
						insertVec.add(deliveryH);
						logger.debug("[----doSuccess] --insertVec = " + insertVec);
						logger.debug("[----doSuccess] --insertVec.size() = " + insertVec.size());
						this.insertPacking(insertVec);
					}

				}

				logger.debug("[----doSuccess] ***for2**");

				// delete
				for (int i = 0; i < sizeP; i++) {

					HashMap packingH = new HashMap();
					packingH = (HashMap) resultVec_P.get(i);
					logger.debug("[----doSuccess] - packingH = " + packingH);

					String itemOrder = (String) packingH.get("ITEM_ORDER");
					String warehouse = (String) packingH.get("WAREHOUSE_CODE");

					logger.debug("[----doSuccess] - itemOrder = " + itemOrder);
					logger.debug("[----doSuccess] - warehouse = " + warehouse);

					// A packing row survives only if some delivery item still carries its item
					// order in the same warehouse.
					int index = this.checkDeleteforPacking(resultVec_D, itemOrder, warehouse);
					logger.debug("[----doSuccess] - index = " + index);
					if (index >= 0) {
						logger.debug("[----doSuccess] ***Found*** --nothing");
					} else {
						logger.debug("[----doSuccess] ***Not Found*** --Delete");
						Vector deleteVec = new Vector();
						deleteVec.add(packingH);
						logger.debug("[----doSuccess] --deleteVec = " + deleteVec);
						this.deletePacking(deleteVec);
					}

				}

			} else {
				// insert
				logger.debug("[----doSuccess] - insert");
				// With no packing rows there is nothing to compare, so the whole delivery item
				// list is inserted at once.
				this.insertPacking(resultVec_D);
			}

		} catch (Exception e) {
			// Any failure while loading or syncing is only printed, and super.doSuccess() still
			// runs afterwards.
			e.printStackTrace();
		}
		super.doSuccess();

	}

	// Insert [DELIVERY_ITEM -> PACKING_ITEM]
	private void insertPacking(Vector deliveryVec) {

		// Each row is inserted through its own DAO instance and try block, so a failing row is
		// printed and skipped while the rest are still inserted. The packing row takes
		// DELIVERY_ID, ORGANIZE_ID, REF_ITEM_ORDER as its item order, PRODUCT_CODE, PRODUCT_ID and
		// WAREHOUSE_CODE from the delivery map.
		logger.debug("[----insertPacking] - deliveryVec.size() = " + deliveryVec.size());
		int sizeD = deliveryVec.size();
		for (int i = 0; i < sizeD; i++) {

			HashMap deliveryH = new HashMap();
			deliveryH = (HashMap) deliveryVec.get(i);
			logger.debug("-- [----insertPacking] - deliveryH  = " + deliveryH);

			// รับค่าจาก resultVec_D
			String deliveryID = (String) deliveryH.get("DELIVERY_ID");
			String orgID = (String) deliveryH.get("ORGANIZE_ID");
			String itemOrder = (String) deliveryH.get("REF_ITEM_ORDER");
			String proCode = (String) deliveryH.get("PRODUCT_CODE");
			String proID = (String) deliveryH.get("PRODUCT_ID");
			String warehouse = (String) deliveryH.get("WAREHOUSE_CODE");

			logger.debug("[----insertPacking] - deliveryID = " + deliveryID);
			logger.debug("[----insertPacking] - orgID = " + orgID);
			logger.debug("[----insertPacking] - itemOrder = " + itemOrder);
			logger.debug("[----insertPacking] - proCode = " + proCode);
			logger.debug("[----insertPacking] - proID = " + proID);
			logger.debug("[----insertPacking] - warehouse = " + warehouse);

			DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
			try {
				DeliveryDAO1.insertPacking(deliveryID, orgID, itemOrder, proCode, proID, warehouse);
				logger.debug("[----insertPacking] - Insert Completeeeeeeee !!!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the index of the first delivery row whose REF_ITEM_ORDER and WAREHOUSE_CODE equal
	 * the given packing values ignoring case, or -1 when none does or the list is empty.
	 */
	private int checkDeleteforPacking(Vector deliveryVec, String itemOrder_P, String warehouse_P) {

		for (int i = 0; i < deliveryVec.size(); i++) {

			HashMap deliveryH = new HashMap();
			deliveryH = (HashMap) deliveryVec.get(i);
			logger.debug("[checkDeleteforPacking] - deliveryH = " + deliveryH);

			String refItemOrder_D = (String) deliveryH.get("REF_ITEM_ORDER");
			String warehouse_D = (String) deliveryH.get("WAREHOUSE_CODE");

			logger.debug("[checkDeleteforPacking] - itemOrder_p = " + refItemOrder_D);
			logger.debug("[checkDeleteforPacking] - warehouse_P = " + warehouse_D);

			if ((itemOrder_P.equalsIgnoreCase(refItemOrder_D)) && (warehouse_P.equalsIgnoreCase(warehouse_D))) {

				logger.debug("[checkDeleteforPacking] - i =  " + i);
				return i;

			}
		}

		logger.debug("[checkDeleteforPacking] - : -1 ");
		return -1;
	}

	/**
	 * Mirror of checkDeleteforPacking: returns the index of the first packing row whose ITEM_ORDER
	 * and WAREHOUSE_CODE equal the given delivery values ignoring case, or -1. Callers test only
	 * the sign of the result.
	 */
	private int checkInsertforPacking(Vector packingVec, String refItemOrder_D, String warehouse_D) {

		for (int i = 0; i < packingVec.size(); i++) {

			HashMap packingH = new HashMap();
			packingH = (HashMap) packingVec.get(i);
			logger.debug("[checkInsertforPacking] - packingH = " + packingH);

			String itemOrder_p = (String) packingH.get("ITEM_ORDER");
			String warehouse_p = (String) packingH.get("WAREHOUSE_CODE");

			logger.debug("[checkInsertforPacking] - itemOrder_p = " + itemOrder_p);
			logger.debug("[checkInsertforPacking] - warehouse_p = " + warehouse_p);

			if ((refItemOrder_D.equalsIgnoreCase(itemOrder_p)) && (warehouse_D.equalsIgnoreCase(warehouse_p))) {

				logger.debug("[checkInsertforPacking] - i =  " + i);
				return i;
			}
		}
		logger.debug("[checkInsertforPacking] - : -1 ");
		return -1;
	}

	/**
	 * Deletes by the PACKING_ID of each map; as in insertPacking, a failed delete is printed and
	 * the loop moves on.
	 */
	private void deletePacking(Vector packingVec) {

		logger.debug("[----deletePacking] - packingVec.size() = " + packingVec.size());
		int sizeP = packingVec.size();
		for (int i = 0; i < sizeP; i++) {

			HashMap packingH = new HashMap();
			packingH = (HashMap) packingVec.get(i);
			logger.debug("-- [----deletePacking] - packingH  = " + packingH);

			String packingID = (String) packingH.get("PACKING_ID");
			logger.debug("[----deletePacking] - PACKING_ID = " + packingID);

			DeliveryDAO DeliveryDAO1 = new DeliveryDAOImpl();
			try {
				DeliveryDAO1.deletePacking(packingID);
				logger.debug("[----deletePacking] - DELETE Completeeeeeeee !!!");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
