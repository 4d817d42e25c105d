/*
 * Adds receipt item updates to a purchase invoice save. modifyResult gathers the
 * PURCHASE_INVOICE_ITEM rows that are being inserted or updated. For each row it appends an UPDATE
 * action on RECEIPT_PRODUCT_ITEM, keyed by receipt, organization and product, that copies the
 * invoice's unit price and discount values. The actions are added to the same vector that is
 * returned, after the original entries. validateResult always accepts.
 */
package com.veldenia.ERP2;

import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PurchaseInvoiceSaveManual extends ProcessHelper implements ProcessAction {

	Logger logger = Logger.getLogger(this.getClass());

	public Vector modifyResult() {

		Vector resultVector = getResultForProcess();

		logger.debug("resultVector >>>" + resultVector);

		Vector<HashMap<?,?>> table = EafModelUtil.getTableValueVector(resultVector,
				"PURCHASE_INVOICE_ITEM", EafModelUtil.EAFMode.INSERT);

		// Inserted rows come first, then updated rows, so receipt updates are appended in that
		// order.
		table
				.addAll(EafModelUtil.getTableValueVector(resultVector,
						"PURCHASE_INVOICE_ITEM", EafModelUtil.EAFMode.UPDATE));

		HashMap hmAction = new HashMap();
		HashMap hmTable = new HashMap();
		HashMap hmField = new HashMap();
		// One key vector is shared by every appended action and tells the update which fields
		// identify the receipt item row.
		Vector<String> vModuleKey = new Vector<String>();
		vModuleKey.add("RECEIPT_ID");
		vModuleKey.add("ORGANIZE_ID");
		vModuleKey.add("PRODUCT_ID");

		// The loop walks the extracted table, not resultVector, so the actions appended to
		// resultVector inside it do not extend the iteration.
		for (int i = 0; i < table.size(); i++) {
			HashMap data = table.get(i);

			
			String REF_RECEIPT_NO = (String) data.get("REF_RECEIPT_NO");
			String ORGANIZE_ID = (String) data.get("ORGANIZE_ID");
			String PRODUCT_ID = (String) data.get("PRODUCT_ID");
			// The local-currency unit price of the invoice item is written as the receipt item's
			// NET_PRICE.
			String NET_PRICE = (String) data.get("UNIT_PRICE_LC");
			String DISCOUNT = (String) data.get("DISCOUNT");
			String DISCOUNT_TYPE = (String) data.get("DISCOUNT_TYPE");
			String DISCOUNT_AMOUNT= (String) data.get("DISCOUNT_AMOUNT");

			hmAction = new HashMap();
			hmTable = new HashMap();
			hmField = new HashMap();
		
			// The invoice row's REF_RECEIPT_NO is the receipt ID, linking each invoice line to the
			// receipt line it came from.
			hmField.put("RECEIPT_ID", REF_RECEIPT_NO);
			hmField.put("ORGANIZE_ID", ORGANIZE_ID);
			hmField.put("PRODUCT_ID", PRODUCT_ID);
			hmField.put("NET_PRICE", NET_PRICE);
			hmField.put("DISCOUNT", DISCOUNT);
			hmField.put("DISCOUNT_TYPE", DISCOUNT_TYPE);
			hmField.put("DISCOUNT_AMOUNT", DISCOUNT_AMOUNT);

			hmTable.put("RECEIPT_PRODUCT_ITEM", hmField);
			hmTable.put("MODULE_FIELD_KEY", vModuleKey);

			hmAction.put("UPDATE", hmTable);
			resultVector.add(hmAction);

		}
		
		logger.debug("resultVector after >>>" + resultVector);

		return resultVector;
	}

	public boolean validateResult() {
		return true;
	}
}
