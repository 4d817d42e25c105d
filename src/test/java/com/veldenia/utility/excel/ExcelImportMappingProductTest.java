/*
 * Drives the product-mapping process over HTTP against the embedded webapp and reads each outcome
 * from the client's session attribute EXCEL_VECTOR, a Vector of row maps keyed by table name. Each
 * test first uploads a sheet through ExcelUpload, which leaves the uploaded rows in that session,
 * and then posts mode validate with the page's products. The first test goes on to edit and save.
 * The order matters, because each step works on what the step before it left in the session.
 */
package com.veldenia.utility.excel;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

import erp.test.WebApp;
import erp.test.WebSession;

/** The product-mapping import (ProcessExcelManyManualMappingProduct): the page's products, matched by reference code, are
 * taken into the uploaded rows; a row no product matches is dropped; a field edited (a row past the list left alone); the
 * rows kept become the module's new rows. */
public class ExcelImportMappingProductTest {

	/**
	 * Sent as className with every /eaf request in both tests.
	 */
	private static final String CLASS = "com.veldenia.utility.excel.ProcessExcelManyManualMappingProduct";

	@Test
	public void theMatchedRowsTakeTheProductAndAreSavedAsNewRows() throws Exception {
		// The upload answers the first kept row's REF_CODE and PRODUCT_NAME, so "R9M Old" shows
		// the sheet's first data row in place before mapping; no product posted below carries R9Q.
		assertEquals("R9M Old", ExcelUpload.upload("EAFM_P9MV", "PRODUCT", "REF_CODE,PRODUCT_NAME", "ExcelDataManual",
				"MD113178252.M_BRAND.BRAND_ID=B9X", new String[][] { { "REF_CODE", "PRODUCT_NAME" }, { "R9M", "Old" }, { "R9Q", "Lost" } }));

		// Rows are joined by "$$" and fields by "|", in the order
		// PRODUCT_ID|PRODUCT_NAME|PRODUCT_CODE|REF_CODE|BRAND_CODE, as the assertion below shows;
		// R9N matches no uploaded row.
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9MV", "mode", "validate", "data", "P9M1|New|C9M|R9M|B9X$$P9M2|Other|C9N|R9N|B9X");

		Vector<?> rows = (Vector<?>) WebSession.get("EXCEL_VECTOR");
		assertEquals(1, rows.size());
		// A TreeMap sorts the keys, so the expected text does not depend on the row map's own
		// order.
		assertEquals("{BRAND_CODE=B9X, PRODUCT_CODE=C9M, PRODUCT_ID=P9M1, PRODUCT_NAME=New, REF_CODE=R9M}",
				new TreeMap<Object, Object>((Map<?, ?>) ((Map<?, ?>) rows.get(0)).get("PRODUCT")).toString());
		// The padded value comes back as "Newer" below, so the edit trims it.
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9MV", "mode", "edit", "fieldId", "PRODUCT_NAME", "index", "0", "value", " Newer ");
		// Index 7 is past the single row; the request must still answer below 400, or post throws,
		// and it changes nothing.
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9MV", "mode", "edit", "fieldId", "PRODUCT_NAME", "index", "7", "value", "Lost");
		assertEquals("Newer", ((Map<?, ?>) ((Map<?, ?>) ((Vector<?>) WebSession.get("EXCEL_VECTOR")).get(0)).get("PRODUCT")).get("PRODUCT_NAME"));
		// A successful save answers with an empty body.
		assertEquals("", WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9MV", "mode", "save"));
	}

	@Test
	public void aProductWithAnEmptyBrandCodeIsStillMapped() throws Exception {
		ExcelUpload.upload("EAFM_P9MB", "PRODUCT", "REF_CODE", "ExcelDataManual", "MD113178252.M_BRAND.BRAND_ID=B9X", new String[][] { { "REF_CODE" }, { "R9B" } });

		// The trailing "|" leaves BRAND_CODE empty, and the row is still matched by REF_CODE R9B.
		WebApp.post("/eaf", "className", CLASS, "module", "EAFM_P9MB", "mode", "validate", "data", "P9B1|New|C9B|R9B|");
		assertEquals("P9B1", ((Map<?, ?>) ((Map<?, ?>) ((Vector<?>) WebSession.get("EXCEL_VECTOR")).get(0)).get("PRODUCT")).get("PRODUCT_ID"));
	}
}
