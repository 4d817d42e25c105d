/*
 * After a sale-order save succeeds, calls ERPService.BookingFIFO and then UpdateSaleOrderPricr for
 * each inserted sale order. It plugs into the ProcessHelper/ProcessAction flow: modifyResult
 * passes the process result through unchanged, and validateResult accepts every result.
 */
package com.veldenia.ERP2;

import com.veldenia.ERP.ERPService;
import com.veldenia.EafModelUtil;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class SaleOrderSaveManual extends ProcessHelper implements ProcessAction {
    private final static Logger logger = LogManager.getLogger(SaleOrderSaveManual.class);

    public Vector modifyResult() {
        return getResultForProcess();
    }

    public boolean validateResult() {
        return true;
    }

    @Override
    public void doSuccess() {

        System.out.println("------------ doSUccess --------------");
        System.out.println(getResultForProcess());

        logger.debug("-- getResultForProcess : " + getResultForProcess());
        Vector resultVector = getResultForProcess();
        // Picks the SALE_ORDER rows that the result marks for INSERT; each row is a HashMap of
        // column values.
        Vector table = EafModelUtil.getTableValueVector(resultVector, "SALE_ORDER", EafModelUtil.EAFMode.INSERT);
        ERPService service = new ERPService();

        
 SaleorderDAO SOc = (SaleorderDAO)new SaleorderImpl();
        for (int i = 0; i < table.size(); i++) {
            HashMap hmData = (HashMap)table.get(i);
            // String.valueOf turns a missing SALE_ORDER_NO into the text "null" rather than
            // failing.
            String Saleorder = String.valueOf(hmData.get("SALE_ORDER_NO"));
            logger.debug("Saleorder = " + Saleorder);

            String Type = "1";
            logger.debug("Type = " + Type);

            String ReceiptNo = "";
            logger.debug("ReceiptNo = " + ReceiptNo);

            // Type is fixed at "1" and the receipt number is empty. This call sits outside the
            // try, so an exception here stops the loop for the remaining orders, while an
            // UpdateSaleOrderPricr failure is printed and the loop continues.
            service.BookingFIFO(Saleorder, Type, ReceiptNo);


            try {
               
                SOc.UpdateSaleOrderPricr(Saleorder);
            } catch (Exception e) {
               
                e.printStackTrace();
            }}
    }
  

}
