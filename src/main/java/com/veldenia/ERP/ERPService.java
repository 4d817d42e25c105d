/*
 * Holds two operations. getValueAfterAdjustDeimalPrice rounds a unit price by the organization's
 * decimal adjustment code, which it looks up through ERPServiceDAOImpl. BookingFIFO spreads each
 * sale order line's required quantity across stock rows and inserts or updates booking records for
 * it; for type "1" it also updates stock and inventory through RecieptImpl. Both methods create
 * their DAOs per call and keep no state between calls.
 */
package com.veldenia.ERP;

import com.veldenia.ERP2.BookingFIFODAO;
import com.veldenia.ERP2.BookingFIFOImpl;
import com.veldenia.ERP2.RecieptDAO;
import com.veldenia.ERP2.RecieptImpl;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ERPService {

	private static final transient Logger logger = Logger.getLogger(ERPService.class);

	/**
	 * Empty input returns "0" without a lookup. The organization comes from the session's
	 * AutoFillData map, and if the DAO throws, the default "N" stays in force. Output formats
	 * differ: for "12.5", S gives "13" because Math.round yields a long, while U gives "13.0" and
	 * L gives "12.0" because ceil and floor yield doubles.
	 */
	public String getValueAfterAdjustDeimalPrice(HttpServletRequest request, String unitPrice) {
		String resultString = "0";
		if (!unitPrice.equalsIgnoreCase("")) {
			HashMap hmAutoFill = (HashMap) request.getSession().getAttribute("AutoFillData");
			String organizeID = (String) hmAutoFill.get("ORGANIZE_ID");

			// S = round, U = round up, L = round down, anything else keeps the price as is
			String adjustPriceType = "N";
			ERPServiceDAO dao = new ERPServiceDAOImpl();
			try {
				adjustPriceType = dao.getDecimalPriceAdjustment(organizeID);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (adjustPriceType.equalsIgnoreCase("S")) {
				double value = Double.parseDouble(unitPrice);
				resultString = String.valueOf(Math.round(value));
			} else if (adjustPriceType.equalsIgnoreCase("U")) {
				double value = Double.parseDouble(unitPrice);
				resultString = String.valueOf(Math.ceil(value));
			} else if (adjustPriceType.equalsIgnoreCase("L")) {
				double value = Double.parseDouble(unitPrice);
				resultString = String.valueOf(Math.floor(value));
			} else {
				// Any code other than S, U or L, including "N", returns the input text untouched,
				// so "12.345" stays "12.345" and is never parsed.
				resultString = unitPrice;
			}

			logger.debug("unitPrice >>" + unitPrice + ", adjustPriceType >> " + adjustPriceType + ", resultString >>" + resultString);
		}

		return resultString;

	}

	/**
	 * For each sale item, stock rows with a matching PRODUCT_ID and positive ONHAND are consumed
	 * in the order the DAO returns them until the item's SUMREQ is covered. For example, SUMREQ 10
	 * against rows W1 onhand 4 and W2 onhand 8 books 4 from W1 (4-10=-6, 6 still needed) and then
	 * 6 from W2 (8-6=2, nothing left to book).
	 */
	public void BookingFIFO(String Saleorder, String Type, String ReceiptNo) {

		Vector Instock = new Vector();
		Vector Saleitem = new Vector();
		Vector Bookingitem = new Vector();
		int BQuantity = 0;

		BookingFIFODAO Booking = new BookingFIFOImpl();
		RecieptDAO RecieptDAO1 = new RecieptImpl();

		try {
			Saleitem = Booking.GetSaleOrderData(Saleorder, Type);
			logger.debug("[BookingFIFOManualServlet] - Saleitem = " + Saleitem);
			// Bookings are read once up front, so a booking inserted during this run is not in
			// this list.
			Bookingitem = Booking.GetBookingData(Saleorder);
			logger.debug("[BookingFIFOManualServlet] - Bookingitem = " + Bookingitem);
			//--get data from Saleitem
			for (int i = 0; i < Saleitem.size(); i++) {

				HashMap SaleitemH = (HashMap) Saleitem.get(i);
				String ItemOrder = (String) (SaleitemH.get("ITEM_ORDER"));
				String ProductID2 = (String) (SaleitemH.get("PRODUCT_ID"));
				String Company = (String) (SaleitemH.get("ORGANIZE_ID"));
				int Quantity = Integer.parseInt((String) (SaleitemH.get("SUMREQ")));
				logger.debug("--ITEM_ORDER : " + ItemOrder);
				logger.debug("--PRODUCT_ID : " + ProductID2);
				logger.debug("--COMPANY_ID : " + Company);
				logger.debug("--ORDER_QUANTITY : " + Quantity);

				// Stock rows are fetched again for each sale item, so each item starts from what
				// the DAO returns at that moment and not from the maps changed for earlier items.
				Instock = Booking.GetStrockData(Saleorder, Type, ReceiptNo);
				logger.debug("[BookingFIFOManualServlet] - Instock = " + Instock);

				//--get data from Instock
				for (int j = 0; j < Instock.size(); j++) {

					HashMap InstockH = (HashMap) Instock.get(j);
					String ProductID = (String) InstockH.get("PRODUCT_ID");
					int Onhand = Integer.parseInt((String) InstockH.get("ONHAND"));
					String WarehouseCode = (String) (InstockH.get("WAREHOUSE_CODE"));
					logger.debug("--PRODUCT_ID2 : " + ProductID);
					logger.debug("--ONHAND2 : " + Onhand);
					logger.debug("--Quantity2 : " + Quantity);
					logger.debug("--WAREHOUSE_CODE2 : " + WarehouseCode);

					//--check Onhand and Quantity
					if (Onhand > 0 && Quantity > 0 && ProductID.equalsIgnoreCase(ProductID2)) {

						// Zero or below means this row cannot cover what is left: all of ONHAND is
						// booked and |ItemQuantity| is still owed. Above zero means the remainder
						// fits in this row, and ItemQuantity is the stock left after it.
						int ItemQuantity = Onhand - Quantity;
						logger.debug("--ItemQuantity : " + ItemQuantity);
						//--when Quantity >= Onhand
						if (ItemQuantity <= 0) {

							//--check SELECTBID
							String SelectBid = Booking.GetBookingID(Saleorder, ItemOrder, WarehouseCode);
							// A result of "0" leads to an insert; any other value is treated as an
							// existing booking ID and updated.
							if (!(SelectBid.equalsIgnoreCase("0"))) {

								//--find the booking with this BOOKING_ID
								for (int k = 0; k < Bookingitem.size(); k++) {

									HashMap BookingH = (HashMap) Bookingitem.get(k);
									String BProductID = (String) BookingH.get("PRODUCT_ID");
									String BItem = (String) (BookingH.get("ITEM_ORDER"));
									BQuantity = Integer.parseInt((String) (BookingH.get("QUANTITY_BOOKING")));
									String BWarehouseCode = (String) (BookingH.get("WAREHOUSE_CODE"));
									String BID = (String) (BookingH.get("BOOKING_ID"));

									//-- check SelectBid = BID (BOOKING_ID)
									if (BID.equalsIgnoreCase(SelectBid)) {

										logger.debug("--BOOKING_ID : " + BID);
										logger.debug("--ITEM_ORDER : " + BItem);
										logger.debug("--WAREHOUSE_CODE : " + BWarehouseCode);
										logger.debug("--PRODUCT_ID : " + BProductID);
										logger.debug("--QUANTITY_BOOKING : " + BQuantity);
										break;
									}
								}
								// The scan above only logs the matching preloaded booking; the
								// update goes straight to SelectBid with the quantity taken from
								// this row.
								Booking.UpdateBooking(SelectBid, Onhand);
								// Only type "1" also adjusts stock for the line and calls
								// UpdateInventory, after the booking change.
								if (Type.equalsIgnoreCase("1")) {
									Booking.UpdateInstock(Saleorder, ItemOrder, Onhand, WarehouseCode, ProductID);
									RecieptDAO1.UpdateInventory("-1");
								}

								InstockH.put("Onhand", 0);
								// Equals Quantity - Onhand here, since ItemQuantity is not
								// positive in this branch.
								Quantity = Math.abs(ItemQuantity);
								SaleitemH.put("SUMREQ", Quantity);
								logger.debug("--update : ");

							} else {
								//--insert
								Booking.InsertBooking(Saleorder, ItemOrder, WarehouseCode, ProductID, Company, Onhand);
								if (Type.equalsIgnoreCase("1")) {
									Booking.UpdateInstock(Saleorder, ItemOrder, Onhand, WarehouseCode, ProductID);
									RecieptDAO1.UpdateInventory("-1");
								}
								InstockH.put("Onhand", 0);
								Quantity = Quantity - Onhand;
								logger.debug("--Quantitysum : " + Quantity);

								SaleitemH.put("SUMREQ", Quantity);

								logger.debug("--insert : ");
							}
						}

						//--when Quantity < Onhand
						if (ItemQuantity > 0) {

							//--check SELECTBID
							String SelectBid = Booking.GetBookingID(Saleorder, ItemOrder, WarehouseCode);
							if (!(SelectBid.equalsIgnoreCase("0"))) {

								//--find the booking with this BOOKING_ID
								for (int k = 0; k < Bookingitem.size(); k++) {

									HashMap BookingH = (HashMap) Bookingitem.get(k);
									String BProductID = (String) BookingH.get("PRODUCT_ID");
									String BItem = (String) (BookingH.get("ITEM_ORDER"));
									BQuantity = Integer.parseInt((String) (BookingH.get("QUANTITY_BOOKING")));
									String BWarehouseCode = (String) (BookingH.get("WAREHOUSE_CODE"));
									String BID = (String) (BookingH.get("BOOKING_ID"));

									//-- check SelectBid = BID (BOOKING_ID)
									if (BID.equalsIgnoreCase(SelectBid)) {

										logger.debug("--BOOKING_ID : " + BID);
										logger.debug("--ITEM_ORDER : " + BItem);
										logger.debug("--WAREHOUSE_CODE : " + BWarehouseCode);
										logger.debug("--PRODUCT_ID : " + BProductID);
										logger.debug("--QUANTITY_BOOKING : " + BQuantity);

										break;
									}
								}
								Booking.UpdateBooking(SelectBid, Quantity);
								if (Type.equalsIgnoreCase("1")) {
									Booking.UpdateInstock(Saleorder, ItemOrder, Quantity, WarehouseCode, ProductID);
									RecieptDAO1.UpdateInventory("-1");
								}
								InstockH.put("Onhand", ItemQuantity);
								// The line is now fully covered, so the Quantity > 0 test skips
								// every later stock row for it.
								Quantity = 0;
								SaleitemH.put("SUMREQ", 0);
								logger.debug("--update : ");
							} else {
								//--insert
								Booking.InsertBooking(Saleorder, ItemOrder, WarehouseCode, ProductID, Company, Quantity);
								if (Type.equalsIgnoreCase("1")) {
									Booking.UpdateInstock(Saleorder, ItemOrder, Quantity, WarehouseCode, ProductID);
									RecieptDAO1.UpdateInventory("-1");
								}
								InstockH.put("Onhand", ItemQuantity);
								Quantity = 0;
								SaleitemH.put("SUMREQ", 0);
								logger.debug("--insert : ");
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including a non-numeric SUMREQ, ONHAND or QUANTITY_BOOKING, is rethrown
			// unchecked; this method issues no rollback for DAO calls made before it.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}
