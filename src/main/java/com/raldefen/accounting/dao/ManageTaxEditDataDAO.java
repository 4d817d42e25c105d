package com.raldefen.accounting.dao;

/**
 * Updates the header, price, item and stock lines of a tax invoice. All values are passed as
 * strings, amounts included, so any conversion to numbers happens inside the implementation.
 */
public interface ManageTaxEditDataDAO {
	public abstract void editManageTaxDataToTaxInv(String TAX_INVOICE, String REF_NO, String COST_MARGIN) throws Exception;
	public abstract void editManageTaxDataToTaxInvPrice(String TAX_INVOICE, String TOTAL, String FAOCHARGE, String TOTAL_BEF_VAT, String VAT, String GRAND_TOTAL) throws Exception;
	public abstract void editManageTaxDataToTaxInvItem(String TAX_INVOICE, String hItemOrder, String hQty, String hUnitCst, String hTotalLC, String type) throws Exception;
	/**
	 * The quantity and total are those of the stock dummy line; type "move_to_dummy" adds the
	 * quantity to the line's own instead.
	 */
	public abstract void editManageTaxDataToStockDumItem(String DUMMY_ID, String dQty, String dTotalLC, String type) throws Exception;
}
