/*
 * Reads and writes the database rows behind receiving goods against purchase orders and purchase
 * invoices: receipt headers and items, stock receipt rows, the receipt-to-PO list, PO and invoice
 * statuses, inventory quantities and reserves, generated purchase invoices, supplier prices and
 * credit note data. The class keeps no state besides its logger, so methods link up only through
 * the tables, keyed by receipt ID, PO number and invoice number. Item methods share one
 * pipe-separated product string layout. Some steps read what others wrote, such as GetReceiptNo
 * reading the reference UpdatePIRefReceiptNo sets, and InsertPurchaseInvoice reading the items and
 * stock rows GenReceiptItem inserts.
 */
package com.veldenia.ERP2;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.model.GenerateKeyM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Implements RecieptDAO with one method per database step; callers choose the order of steps, and
 * the methods return either plain delimited strings, hand-built JSON text, a status code, or a map
 * of rows.
 */
public class RecieptImpl implements RecieptDAO{
		/**
		 * Named after the runtime class, so log lines from a subclass carry that subclass's name;
		 * most methods log their SQL and arguments at debug level.
		 */
		Logger logger = Logger.getLogger(this.getClass());
		/**
		 * Each method looks up its own DataSource, opens a fresh connection, and commits and
		 * closes it in finally, so the calls are never part of one shared transaction.
		 * UpdatePOstatus commits at the end of its work instead and rolls it back on a failure.
		 */
		public String SelectPO(String Reciept) throws Exception
		{
			// Returns the receipt's PO numbers and, after '&', the sale order numbers of its POs,
			// each entry ending in '|'. A receipt listing PO1, tagged WITHOUT_SO_FLAG 'N' with
			// sale order SO7, gives 'PO1|&SO7|'; a receipt with no list rows gives just '&'.
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				
				StringBuffer sql = new StringBuffer();
				sql.append(" SELECT ");
				sql.append(" R.PURCHASE_ORDER_NO ");
				sql.append(" FROM ");
				sql.append(" PO_APPLICATION P LEFT JOIN ");
				sql.append(" RECEIPT_PO_LIST R ON P.PURCHASE_ORDER_NO = R.PURCHASE_ORDER_NO ");
				sql.append(" WHERE ");
				sql.append(" RECEIPT_ID = ? "); 

				String dSql = sql.toString();
				ps = conn.prepareStatement(dSql);
				int parameterIndex = 0;

				ps.setString(++parameterIndex, Reciept);
				rs = ps.executeQuery();
				// Neither query has ORDER BY, so entries within each section come in whatever
				// order the database returns them.
				while(rs.next()){
					result += rs.getString("PURCHASE_ORDER_NO") + "|";
				}
				// The ampersand marks where the PO section ends, so a caller can split on it first
				// and then split each half on '|'.
				result +=  "&";
				sql = new StringBuffer();
				sql.append(" SELECT ");
				// NVL turns a missing sale order into a single space, which the trim below turns
				// into an empty entry, so a PO without a sale order still adds a bare '|'.
				sql.append(" NVL(P.SALE_ORDER_NO,' ') AS SALE_ORDER_NO ");
				sql.append(" FROM ");
				sql.append(" PO_APPLICATION P LEFT JOIN ");
				// Putting the WITHOUT_SO_FLAG test in the join condition limits which list rows
				// match a PO, rather than filtering PO rows in the WHERE clause.
				sql.append(" RECEIPT_PO_LIST R ON P.PURCHASE_ORDER_NO = R.PURCHASE_ORDER_NO AND P.WITHOUT_SO_FLAG = 'N' ");
				sql.append(" WHERE ");
				sql.append(" RECEIPT_ID = ? ");  

				dSql = sql.toString();
				ps = conn.prepareStatement(dSql);
				parameterIndex = 0;

				ps.setString(++parameterIndex, Reciept);
				logger.debug("dSql2 >>>>>> " + dSql);
				logger.debug("Reciept >>>>>> " + Reciept);
				rs = ps.executeQuery();
				while(rs.next()){
					// NVL in the query means getString never returns null here, so trim cannot
					// fail on a missing sale order.
					logger.debug("SALE_ORDER_NO >>>>>> " + rs.getString("SALE_ORDER_NO").trim());
					result += rs.getString("SALE_ORDER_NO").trim() + "|";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [SelectPO] - result : " + result);
			return result;
		}
		
	 	/**
	 	 * Returns the receipt number recorded on the invoice's lines, or an empty string when none
	 	 * is set. Blank references are filtered in SQL; among the rest the last row read wins, and
	 	 * with no ORDER BY that is whichever row the database returns last. For lines holding
	 	 * 'R12' and '0' the result can be 'R12' or '', since '0' is mapped to empty.
	 	 */
	 	public String  GetReceiptNo(String InvNo) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();
	 			StringBuffer sql = new StringBuffer();
	 			sql = new StringBuffer();
	 			// to_char lets a numeric reference be compared with the single space that NVL
	 			// substitutes for null, so null and blank references are both excluded.
	 			sql.append(" SELECT NVL(to_char(REF_RECEIPT_NO),' ') AS REF_RECEIPT_NO FROM ");
	 			sql.append(" PURCHASE_INVOICE_ITEM WHERE PURCHASE_INVOICE_NO = ? AND NVL(to_char(REF_RECEIPT_NO),' ') <> ' ' ");
	 			String dSql = sql.toString();
	 			dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);

	 			ps.setString(1,InvNo);
	 			rs = ps.executeQuery();	
	 			while (rs.next())
	 			{
	 				// NVL in the query means trim never sees null; a stored value of '0' counts as
	 				// no receipt and yields the empty string.
	 				result = (rs.getString("REF_RECEIPT_NO").trim().equalsIgnoreCase("0"))? "" : rs.getString("REF_RECEIPT_NO").trim();
	 			}
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}    
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}    
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}

	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [GetReceiptNo] - result : " + result);
	 		return result;
	 	}

	 	/**
	 	 * Builds one JSON member, "Field":"value", passing the value through
	 	 * DisplayFormatUtil.displayHTML and then addSlashAtFrontOfSpecialChar before quoting it;
	 	 * the field name goes in as given. Callers add the commas and braces, so the result is
	 	 * only meaningful inside an object they are assembling.
	 	 */
	 	public String JSONFormat(String Field, String Value)
	 	{    
	 		return "\""+ Field + "\":" + "\"" + DisplayFormatUtil.addSlashAtFrontOfSpecialChar(DisplayFormatUtil.displayHTML(Value))  + "\""; 
	 	}
	 	
	 	/**
	 	 * Builds the JSON used to fill a receipt form for one invoice and supplier: warehouse
	 	 * options, receipt reason options, the open PO lines for the invoice's products, then '|'
	 	 * and a submit-state token. ReceiptNo ties PO lines to existing stock and receipt item
	 	 * rows so quantities already saved come back. All four queries share one connection.
	 	 */
	 	public String  GetPOAndWareHouse(String InvNo,String SuppID,String ReceiptNo) throws Exception
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String resultString = "";
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" SELECT ");
	 			sql.append(" WAREHOUSE_CODE,WAREHOUSE_NAME ");
	 			sql.append(" FROM ");
	 			sql.append(" WAREHOUSE"); 

	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			rs = ps.executeQuery();	
	 			// Shape built below:
	 			// {"WAREHOUSE":[{"VALUE","DISPLAY"}...],"REASON":[...],"PO":[...]}|token. The
	 			// counter i suppresses the comma before the first element of each array, and an
	 			// empty table gives an empty array.
	 			StringBuffer result = new StringBuffer();
	 			result.append("{");
	 			result.append("\"WAREHOUSE\":[");
	 			int i=0;

	 			while (rs.next())
	 			{
	 				if (i > 0)
	 				{
	 					result.append(",");
	 				}
	 				result.append("{");

	 				result.append(JSONFormat("VALUE",rs.getString("WAREHOUSE_CODE"))).append(",");
	 				result.append(JSONFormat("DISPLAY",rs.getString("WAREHOUSE_NAME")));
	 				result.append("}");
	 				i++;
	 			}	
	 			// Closing the array and adding a comma here keeps the next key valid; the same
	 			// pattern follows REASON, while PO ends without a comma because the object closes
	 			// after it.
	 			result.append("]");
	 			result.append(",");
	 			sql = new StringBuffer();
	 			sql.append(" SELECT ");
	 			sql.append(" REASON_CODE,DESCRIPTION ");
	 			sql.append(" FROM ");
	 			sql.append(" M_RECEIPT_REASON "); 

	 			dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			rs = ps.executeQuery();	
	 			result.append("\"REASON\":[");
	 			i=0;
	 			while (rs.next())
	 			{
	 				if (i > 0)
	 				{
	 					result.append(",");
	 				}
	 				result.append("{");
	 				result.append(JSONFormat("VALUE",rs.getString("REASON_CODE"))).append(",");
	 				result.append(JSONFormat("DISPLAY",rs.getString("DESCRIPTION")));
	 				result.append("}");
	 				i++;
	 			}	
	 			result.append("]");
	 			result.append(",");
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" SELECT ");
	 			sql2.append(" PI.PURCHASE_ORDER_NO,PI.ITEM_ORDER,NVL(RPI.ITEM_ORDER,0) AS RPI_ITEM_ORDER,PI.PRODUCT_ID,PI.QUANTITY, ");
	 			// OUTSTANDING is ordered minus received minus the credit-note quantity totalled in
	 			// the subquery below; a line of 10 with 4 received and 1 credited shows 5.
	 			sql2.append(" PI.QUANTITY - PI.RECEIVE_QUANTITY - NVL(PRI2.CREDIT_NOTE_QUANTITY,0) AS OUTSTANDING,PI.PRODUCT_NAME,PII.INVOICE_QUANTITY,PD.PRODUCT_CODE ");
	 			sql2.append(" ,NVL(RPI.DOC_RECEIPT_QTY,0) AS DOC_RECEIPT_QTY, ");
	 			// NVL defaults make an unsaved line read as warehouse 0, goods received 0,
	 			// reference ' ' and action flag 0 in the JSON, while REASON_CODE and REMARK stay
	 			// as the join returns them.
	 			sql2.append(" NVL(SR.WAREHOUSE_CODE,0) AS WAREHOUSE_CODE, NVL(RPI.GOODS_RECEIVE,0) AS GOODS_RECEIVE, NVL(PII.REF_CODE,' ') AS REF_CODE, NVL(RPI.ACTION_FLAG,0) AS ACTION_FLAG ");
	 			sql2.append(" ,RPI.REASON_CODE, RPI.REMARK ");
	 			sql2.append(" FROM ");
	 			sql2.append(" PO_APPLICATION P LEFT JOIN PO_APPLICATION_ITEM PI ON P.PURCHASE_ORDER_NO = PI.PURCHASE_ORDER_NO LEFT JOIN PRODUCT PD ON PD.PRODUCT_ID = PI.PRODUCT_ID ");
	 			// The stock receipt join matches a PO line through its REF_ITEM_ORDER and PO
	 			// number, and the receipt number is bound to both placeholders of this condition.
	 			sql2.append(" LEFT JOIN STOCK_RECIEPT SR ON SR.ITEM_ORDER = PI.REF_ITEM_ORDER AND SR.DOC_NO = PI.PURCHASE_ORDER_NO AND (SR.RECEIPT_ID = ? OR ? = '')  ");
	 			sql2.append(" LEFT JOIN RECEIPT_PRODUCT_ITEM RPI ON RPI.REF_ITEM_ORDER = SR.ITEM_ORDER AND SR.RECEIPT_ID = RPI.RECEIPT_ID ");
	 			sql2.append(" LEFT JOIN PURCHASE_INVOICE_ITEM PII ON PII.PRODUCT_ID = PI.PRODUCT_ID ");
	 			sql2.append("\tLEFT JOIN  \t");
	 			// The subquery totals credit-note quantities per PO (DOC_NO) and product by
	 			// walking receipt items to the invoice lines that reference their receipt, and
	 			// from there to the return lines of those invoices.
	 			sql2.append("\t( SELECT SUM(NVL(PRI2.CREDIT_NOTE_QUANTITY,0)) AS CREDIT_NOTE_QUANTITY, DOC_NO, RPI2.PRODUCT_ID  \t");
	 			sql2.append("\t       FROM RECEIPT_PRODUCT_ITEM RPI2 \t");
	 			sql2.append("\t       LEFT JOIN PURCHASE_INVOICE_ITEM PII2 ON PII2.REF_RECEIPT_NO = RPI2.RECEIPT_ID AND PII2.PRODUCT_ID = RPI2.PRODUCT_ID\t");
	 			sql2.append("\t       LEFT JOIN PURCHASE_RETURN_ITEM PRI2 ON PRI2.PURCHASE_INVOICE_NO = PII2.PURCHASE_INVOICE_NO AND PRI2.PRODUCT_ID = PII2.PRODUCT_ID\t");
	 			sql2.append("\t       GROUP BY DOC_NO, RPI2.PRODUCT_ID\t");
	 			sql2.append("\t   ) PRI2 ON PRI2.DOC_NO = PI.PURCHASE_ORDER_NO AND PRI2.PRODUCT_ID = PI.PRODUCT_ID\t");
	 			sql2.append(" WHERE ");
	 			sql2.append(" PII.PURCHASE_INVOICE_NO = ? ");
	 			// Only lines with status 'O', on POs of the given supplier, for products present
	 			// on the invoice, are listed, ordered by product, product code and PO number.
	 			sql2.append(" AND PI.PRODUCT_ID IN (SELECT PRODUCT_ID FROM PURCHASE_INVOICE_ITEM WHERE PURCHASE_INVOICE_NO = ?) AND PI.STATUS = 'O' AND P.SUPPLIER_ID = ? ORDER BY PI.PRODUCT_ID,PD.PRODUCT_CODE,PURCHASE_ORDER_NO ");  

	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			logger.debug("-- [GetPOAndWareHouse] - dSql2 : " + dSql2 +"  -- ReceiptNo: "+ ReceiptNo +"    InvNo:"+InvNo+"    SuppID:"+SuppID);
	 			int parameterIndex2 = 0;
	 			// Placeholder order: receipt number twice for the stock join, invoice number for
	 			// the WHERE test, invoice number again for the product subquery, then the
	 			// supplier.
	 			ps.setString(++parameterIndex2, ReceiptNo);
	 			ps.setString(++parameterIndex2, ReceiptNo);
	 			ps.setString(++parameterIndex2, InvNo);
	 			ps.setString(++parameterIndex2, InvNo);
	 			ps.setString(++parameterIndex2, SuppID);

	 			rs = ps.executeQuery();
	 			result.append("\"PO\":[");
	 			i=0;

	 			while (rs.next())
	 			{
	 				if (i > 0)
	 				{
	 					result.append(",");
	 				}
	 				result.append("{");
	 				result.append(JSONFormat("PRODUCT_CODE",rs.getString("PRODUCT_CODE"))).append(","); 
	 				result.append(JSONFormat("PRODUCT_NAME",rs.getString("PRODUCT_NAME"))).append(","); 
	 				result.append(JSONFormat("INVOICE_QUANTITY",rs.getString("INVOICE_QUANTITY"))).append(",");   
	 				result.append(JSONFormat("PURCHASE_ORDER_NO",rs.getString("PURCHASE_ORDER_NO"))).append(","); 
	 				result.append(JSONFormat("QUANTITY",rs.getString("QUANTITY"))).append(",");   
	 				result.append(JSONFormat("OUTSTANDING",rs.getString("OUTSTANDING"))).append(","); 
	 				result.append(JSONFormat("DOC_RECEIPT_QTY",rs.getString("DOC_RECEIPT_QTY"))).append(","); 
	 				result.append(JSONFormat("ITEM_ORDER",rs.getString("ITEM_ORDER"))).append(","); 
	 				result.append(JSONFormat("PRODUCT_ID",rs.getString("PRODUCT_ID"))).append(","); 
	 				// ROW_STATE is "2" when a saved receipt item matched, since its item order is
	 				// then non-zero after NVL, and "1" for a line not yet saved.
	 				result.append(JSONFormat("ROW_STATE",(rs.getInt("RPI_ITEM_ORDER") != 0)? "2" : "1")).append(",");
	 				result.append(JSONFormat("WAREHOUSE_CODE",rs.getString("WAREHOUSE_CODE"))).append(",");  
	 				result.append(JSONFormat("GOODS_RECEIVE",rs.getString("GOODS_RECEIVE"))).append(","); 
	 				result.append(JSONFormat("REF_CODE",rs.getString("REF_CODE"))).append(",");  
	 				result.append(JSONFormat("ACTION_FLAG",rs.getString("ACTION_FLAG"))).append(","); 
	 				result.append(JSONFormat("REASON_CODE",rs.getString("REASON_CODE"))).append(",");  
	 				result.append(JSONFormat("REMARK",rs.getString("REMARK")));  
	 				result.append("}");
	 				i++;
	 			}	
	 			result.append("]");

	 			StringBuffer sql3 = new StringBuffer();
	 			// Counts, per status, the receipt's items with non-zero goods received; only the
	 			// first row read is used, so with items in two statuses the one returned first
	 			// decides.
	 			sql3.append(" SELECT DISTINCT COUNT(ITEM_ORDER) AS COUNT_ITEM, STATUS FROM RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ? AND NVL(GOODS_RECEIVE,0) <> 0 GROUP BY STATUS ");
	 			String dSql3 = sql3.toString();
	 			ps = conn.prepareStatement(dSql3);
	 			logger.debug("-- [GetPOAndWareHouse] - dSql3 : " + dSql3 +"    RECEIPT_ID:"+ReceiptNo);
	 			int parameterIndex3 = 0;
	 			ps.setString(++parameterIndex3, ReceiptNo);
	 			rs = ps.executeQuery();	
	 			String isSubmited = "";
	 			
	 			// The token is "<1 or 0>_<status>", for example "1_W" for a receipt whose counted
	 			// received items are in status W; with no matching row it falls back to "0_O".
	 			if (rs.next()){
	 				isSubmited += ((rs.getInt("COUNT_ITEM") > 0)? "1" : "0")+"_";
	 				isSubmited += rs.getString("STATUS");
	 			}else{
	 				isSubmited += "0_O";//Default->isSubmited:COUNT_ITEM,STATUS
	 			}
	 			
	 			result.append("}");
	 			// The token sits after the final '|', following the closing brace of the JSON
	 			// object.
	 			result.append("|" +  isSubmited );
	 			resultString = result.toString();
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}

	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [GetPOAndWareHouse] - result : " + resultString);
	 		return resultString;
	 	}
	 	
 	 	/**
 	 	 * Applies a receipt's goods received to one PO and closes what is fully received, as one
 	 	 * transaction: auto-commit is turned off, the statements run in order, and a failure rolls
 	 	 * them all back before the exception is rethrown.
 	 	 */
 	 	public void UpdatePOstatus(String PurchaseOrder,String Reciept) throws Exception
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		int chkPOStatus = 1;
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();
	 			conn.setAutoCommit(false);
	 			StringBuffer sql5 = new StringBuffer();
		 			sql5.append(" UPDATE ");
		 			sql5.append(" PO_APPLICATION_ITEM P ");
		 			sql5.append(" SET ");
		 			// Adds to each line of the PO the sum of GOODS_RECEIVE over the receipt's
		 			// items sharing the line's REF_ITEM_ORDER; NVL keeps lines with no such items,
		 			// or a null received quantity, from turning null. A line at 6 of 10 with 4
		 			// received in the receipt moves to 10.
		 			sql5.append(" RECEIVE_QUANTITY = NVL(RECEIVE_QUANTITY,0)+NVL((SELECT SUM(R.GOODS_RECEIVE) ");
		 			sql5.append(" FROM ");
		 			sql5.append(" RECEIPT_PRODUCT_ITEM R WHERE R.RECEIPT_ID = ? AND R.REF_ITEM_ORDER = P.REF_ITEM_ORDER),0),UPDATE_DATE = CURRENT_TIMESTAMP ");
		 			sql5.append(" WHERE ");
		 			sql5.append(" PURCHASE_ORDER_NO = ? "); 
		 			
		 			String dSql5 = sql5.toString();
		 			ps = conn.prepareStatement(dSql5);
		 			int parameterIndex5 = 0;
		 			ps.setString(++parameterIndex5,  Reciept);
		 			ps.setString(++parameterIndex5,  PurchaseOrder);
	 			logger.debug("sql5 >>>>> " +sql5 );  
	 			logger.debug("Reciept >>>>> " + Reciept);
	 			logger.debug("PurchaseOrder >>>>> " + PurchaseOrder); 
	 			ps.executeUpdate();	
	 				 			
	 			// Must run after the quantity update: a line now at 10 of 10 gets status 'C',
	 			// while a line at 9 of 10 keeps its status.
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" UPDATE ");
	 			sql.append(" PO_APPLICATION_ITEM ");
	 			sql.append(" SET ");
	 			sql.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql.append(" WHERE ");
	 			sql.append(" PURCHASE_ORDER_NO = ? AND QUANTITY - RECEIVE_QUANTITY = 0 "); 

	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			int parameterIndex = 0;

	 			ps.setString(++parameterIndex,  PurchaseOrder);
	 			ps.executeUpdate();
	 			

	 			
	 			// Counts the PO's lines still open after the closes above; COUNT returns one row,
	 			// so chkPOStatus always takes the count.
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" SELECT ");
	 			sql2.append(" COUNT(*) AS NUM ");
	 			sql2.append(" FROM ");
	 			sql2.append(" PO_APPLICATION_ITEM ");
	 			sql2.append(" WHERE ");
	 			sql2.append(" STATUS = 'O' AND PURCHASE_ORDER_NO = ? "); 

	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			int parameterIndex2 = 0;

	 			ps.setString(++parameterIndex2,  PurchaseOrder);
	 			rs = ps.executeQuery();

	 			while(rs.next()){
	 				chkPOStatus  =  rs.getInt("NUM");
	 			}
	 			// The PO header is closed only when no open line remains.
	 			if(chkPOStatus == 0){
	 	 			StringBuffer sql3 = new StringBuffer();
	 	 			sql3.append(" UPDATE ");
	 	 			sql3.append(" PO_APPLICATION ");
	 	 			sql3.append(" SET ");
	 	 			sql3.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
	 	 			sql3.append(" WHERE ");
	 	 			sql3.append(" PURCHASE_ORDER_NO = ? "); 

	 	 			String dSql3 = sql3.toString();
	 	 			ps = conn.prepareStatement(dSql3);
	 	 			int parameterIndex3 = 0;

	 	 			ps.setString(++parameterIndex3,  PurchaseOrder);
	 	 			ps.executeUpdate();		 			}
	 			conn.commit();
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			// Errors from the rollback itself are ignored so that the original exception is
	 			// the one rethrown.
	 			if(conn != null){
	 				try{conn.rollback();}catch(Exception e2){}
	 			}
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				// Auto-commit is switched back on before the connection is closed, undoing the
	 				// change made at the start.
	 				try{conn.setAutoCommit(true);}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [UpdatePOstatus] - result : " + result);
	 	}
 		
	 	/**
	 	 * Returns "N" when the invoice has a line for the product whose invoice quantity equals
	 	 * QTY and "Y" when it has none. COUNT yields one row, so the answer is always one of the
	 	 * two; for a line of 5, QTY "5" gives "N" and "4" gives "Y".
	 	 */
	 	public String  CheckQTYInv(String QTY,String ProductID,String Inv) throws Exception 
	 	{
	 		Connection conn = null;

	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		int chkStatus = 1;
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();	

	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" SELECT COUNT(*) AS NUM FROM PURCHASE_INVOICE_ITEM ");
	 			sql.append(" WHERE PRODUCT_ID = ? AND PURCHASE_INVOICE_NO = ? AND INVOICE_QUANTITY = ? "); 

	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [CheckQTYInv] - dSql : " + dSql);
	 			logger.debug("-- [CheckQTYInv] - ProductID : " + ProductID);
	 			logger.debug("-- [CheckQTYInv] - Inv : " + Inv);
	 			logger.debug("-- [CheckQTYInv] - QTY : " + QTY);

	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, ProductID);
	 			ps.setString(++parameterIndex, Inv);
	 			// QTY is bound as a string and compared with INVOICE_QUANTITY, leaving the
	 			// conversion to the database.
	 			ps.setString(++parameterIndex, QTY);

	 			rs = ps.executeQuery();
	 			
	 			while(rs.next()){
	 				if (rs.getInt("NUM") > 0)
	 				{
	 					result = "N";
	 				}
	 				else
	 				{
	 					result = "Y";
	 				}
	 			}
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [CheckQTYInv] - result : " + result);
	 		return result;
	 	}

	 	/**
	 	 * Creates the receipt header from the invoice's organization, delivery date and supplier,
	 	 * with status 'O' and type 'PO'; the receipt ID comes from the caller. An unknown invoice
	 	 * number inserts no row and raises no error.
	 	 */
	 	public void GenReceipt(String ReceiptNO,String Inv,String DeliveryDate) throws Exception 
	 	{
	 		Connection conn = null;

	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" INSERT INTO RECEIPT_PRODUCT ");
	 			sql.append(" (RECEIPT_ID,ORGANIZE_ID,RECEIPT_DATE,DELIVERY_DATE,CREATE_DATE,STATUS,RECEIPT_TYPE,DELIVERY_BY) ");
	 			// DELIVERY_BY is filled from the invoice's SUPPLIER_ID; InsertPurchaseInvoice and
	 			// UpdateLastPurchasePrice read it back as the receipt's supplier.
	 			sql.append(" SELECT ?,ORGANIZE_ID,CURRENT_TIMESTAMP,DELIVERY_DATE,CURRENT_TIMESTAMP,'O','PO',SUPPLIER_ID FROM PURCHASE_INVOICE WHERE PURCHASE_INVOICE_NO = ?");
	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [GenReceipt] - dSql : " + dSql);
	 			logger.debug("-- [GenReceipt] - ReceiptNO : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - Inv : " + Inv);
	 			logger.debug("-- [GenReceipt] - DeliveryDate : " + DeliveryDate);

	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, ReceiptNO);
	 			ps.setString(++parameterIndex, Inv);
	 			ps.executeUpdate();		

	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [GenReceipt] - result : " + result);
	 	}
	 	/**
	 	 * Adds one product to a receipt: a receipt item, a stock receipt row, and, once per
	 	 * receipt and PO, a receipt-to-PO list row. ItemNo becomes the receipt item's ITEM_ORDER.
	 	 */
	 	public void GenReceiptItem(String ReceiptNO,String Product ,String ItemNo,String Inv) throws Exception 
	 	{
	 		Connection conn = null;

	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		// Product layout: 0 product ID, 1 quantity, 2 warehouse, 3 PO number, 4 item order, 7
	 		// reason code, 8 optional remark. split drops trailing empty fields, so
	 		// "P1|5|W1|PO9|3|||R2" has eight fields and leaves the remark empty, while fewer than
	 		// eight fields throws before any database work.
	 		String [] temp = Product.split("[|]"); 
	 		String Product_ID = temp[0];
	 		String Qty = temp[1];
	 		String WH = temp[2];
	 		String PO = temp[3]; 
	 		String IT_Order = temp[4];
	 		String ReasonCode = temp[7];
	 		String Remark = "" ;
	 		// A missing ninth field is the normal no-remark case, so the index error is caught and
	 		// the remark stays empty.
	 		try{
	 			Remark = temp[8];
	 		}catch(IndexOutOfBoundsException e){
	 			
	 		}
	 		
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" INSERT INTO RECEIPT_PRODUCT_ITEM ");
	 			sql.append(" ( ITEM_ORDER,RECEIPT_ID,ORGANIZE_ID,REF_ITEM_ORDER,PRODUCT_ID, ");
	 			sql.append(" PRODUCT_CODE,REF_CODE,QUANTITY,RECEIPT_UNITPRICE, DOC_RECEIPT_QTY, ");
	 			sql.append(" STATUS,CREATE_DATE,DOC_NO,REASON_CODE,REMARK,NET_PRICE,DISCOUNT,DISCOUNT_TYPE,DISCOUNT_AMOUNT ) ");
	 			sql.append(" SELECT ");
	 			sql.append(" ?,?,PI.ORGANIZE_ID,PO.REF_ITEM_ORDER,PI.PRODUCT_ID, ");
	 			sql.append(" P.PRODUCT_CODE,PI.REF_CODE, ");
	 			// Both branches yield the PO line's quantity, because the invoice quantity is used
	 			// only when it equals it.
	 			sql.append(" CASE (PI.INVOICE_QUANTITY-PO.QUANTITY) WHEN 0 THEN PI.INVOICE_QUANTITY ELSE PO.QUANTITY END AS QTY, ");
	 			sql.append(" PI.UNIT_PRICE, ");
	 			// DOC_RECEIPT_QTY takes the caller's quantity while QUANTITY comes from the PO
	 			// line; status checks elsewhere compare DOC_RECEIPT_QTY with GOODS_RECEIVE.
	 			sql.append(" ?, 'O',CURRENT_TIMESTAMP,?,?,?,PI.UNIT_PRICE_LC,DISCOUNT,DISCOUNT_TYPE,DISCOUNT_AMOUNT ");
	 			sql.append(" FROM ");
	 			// Invoice lines join PO lines by product only, so the WHERE test on PO number and
	 			// product picks the PO line; if the PO holds the product on several lines, one
	 			// item is inserted per line.
	 			sql.append(" PURCHASE_INVOICE_ITEM PI LEFT JOIN PRODUCT P ON PI.PRODUCT_ID = P.PRODUCT_ID LEFT JOIN PO_APPLICATION_ITEM PO  ON PI.PRODUCT_ID = PO.PRODUCT_ID ");
	 			sql.append(" WHERE ");
	 			sql.append(" PI.PURCHASE_INVOICE_NO = ? AND PO.PURCHASE_ORDER_NO = ? AND PO.PRODUCT_ID = ? ");

	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [GenReceipt] - dSql : " + dSql);
	 			logger.debug("-- [GenReceipt] - ItemNo : " + ItemNo);
	 			logger.debug("-- [GenReceipt] - ReceiptNO : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - GOODS_RECEIVE : " + Qty);
	 			logger.debug("-- [GenReceipt] - Inv : " + Inv);
	 			logger.debug("-- [GenReceipt] - PO : " + PO);
	 			logger.debug("-- [GenReceipt] - ReasonCode : " + ReasonCode);
	 			logger.debug("-- [GenReceipt] - Remark : " + Remark);
	 			logger.debug("-- [GenReceipt] - IT_Order : " + IT_Order);
	 			logger.debug("-- [GenReceipt] - Product_ID : " + Product_ID);

	 			int parameterIndex = 0;
	 			// Placeholder order follows the column list: item order, receipt, document
	 			// quantity, PO as DOC_NO, reason, remark, then invoice, PO and product for the
	 			// WHERE clause.
	 			ps.setString(++parameterIndex, ItemNo);
	 			ps.setString(++parameterIndex, ReceiptNO);
	 			ps.setString(++parameterIndex, Qty);
	 			ps.setString(++parameterIndex, PO);
	 			ps.setString(++parameterIndex, ReasonCode);
	 			ps.setString(++parameterIndex, Remark);
	 			ps.setString(++parameterIndex, Inv);
	 			ps.setString(++parameterIndex, PO);
	 			ps.setString(++parameterIndex, Product_ID);

	 			ps.executeUpdate();			
	 			
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" INSERT INTO STOCK_RECIEPT ");
	 			sql2.append(" (RECEIPT_ID,ORGANIZE_ID,ITEM_ORDER,PRODUCT_ID,WAREHOUSE_CODE,CREATE_DATE,QTY_RESERVE,DOC_NO,QUANTITY) ");
	 			sql2.append(" SELECT ");
	 			// The stock row stores the PO line's REF_ITEM_ORDER as ITEM_ORDER, the same value
	 			// the receipt item holds as REF_ITEM_ORDER, which is how other queries pair the
	 			// two rows.
	 			sql2.append(" ?,PI.ORGANIZE_ID,PO.REF_ITEM_ORDER,PI.PRODUCT_ID, ");
	 			// QTY_RESERVE starts at 0 and QUANTITY takes the caller's quantity; QTY_ONHAND is
	 			// left for the submit methods to set.
	 			sql2.append(" ?,CURRENT_TIMESTAMP,0,?, ? ");
	 			sql2.append(" FROM ");
	 			sql2.append(" PURCHASE_INVOICE_ITEM PI LEFT JOIN PRODUCT P ON PI.PRODUCT_ID = P.PRODUCT_ID LEFT JOIN PO_APPLICATION_ITEM PO  ON PI.PRODUCT_ID = PO.PRODUCT_ID ");
	 			sql2.append(" WHERE ");
	 			sql2.append(" PI.PURCHASE_INVOICE_NO = ? AND PO.PURCHASE_ORDER_NO = ? AND PO.PRODUCT_ID = ? ");

	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			logger.debug("-- [GenReceipt] - dSql2 : " + dSql2);
	 			logger.debug("-- [GenReceipt] - ReceiptNO : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - Qty : " + Qty);
	 			logger.debug("-- [GenReceipt] - Inv : " + Inv);
	 			logger.debug("-- [GenReceipt] - WH : " + WH);
	 			logger.debug("-- [GenReceipt] - PO : " + PO);
	 			logger.debug("-- [GenReceipt] - Product_ID : " + Product_ID);

	 			int parameterIndex2 = 0;
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, WH);
	 			ps.setString(++parameterIndex2, PO);
	 			ps.setString(++parameterIndex2, Qty);
	 			ps.setString(++parameterIndex2, Inv);
	 			ps.setString(++parameterIndex2, PO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.executeUpdate();	
	 			
	 			StringBuffer sqlCheckPOList = new StringBuffer();
	 			// Checks for an existing list row first, so a second product from the same PO on
	 			// the same receipt does not add a duplicate; COUNT always returns one row.
	 			sqlCheckPOList.append(" SELECT COUNT(1) AS COUNT_PO FROM RECEIPT_PO_LIST ");
	 			sqlCheckPOList.append(" WHERE ");
	 			sqlCheckPOList.append(" RECEIPT_ID = ? AND PURCHASE_ORDER_NO = ? ");
	 			String dSqlPOList = sqlCheckPOList.toString();
	 			logger.debug("-- [GenReceipt] - dSql3 : " + dSqlPOList);
	 			logger.debug("-- [GenReceipt] - ReceiptNO : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PURCHASE_ORDER_NO : " + PO);
	 			ps = conn.prepareStatement(dSqlPOList);
	 			int parameterIndexPoList = 0;
	 			ps.setString(++parameterIndexPoList, ReceiptNO);
	 			ps.setString(++parameterIndexPoList, PO);
	 			rs = ps.executeQuery();	
	 			int countPoList = 0;
	 			while (rs.next())
	 			{
	 				countPoList = rs.getInt("COUNT_PO");
	 			}
	 			if(countPoList==0){
		 			StringBuffer sql3 = new StringBuffer();
		 			sql3.append(" INSERT INTO RECEIPT_PO_LIST ");
		 			sql3.append(" ( PURCHASE_ORDER_NO,RECEIPT_ID,ORGANIZE_ID,CREATE_DATE ) ");
		 			// Copies DOC_NO, receipt and organization from the items just inserted;
		 			// DISTINCT collapses several items of one PO into a single list row.
		 			sql3.append(" SELECT DISTINCT ");
		 			sql3.append(" DOC_NO,RECEIPT_ID,ORGANIZE_ID,CURRENT_TIMESTAMP ");
		 			sql3.append(" FROM ");
		 			sql3.append(" RECEIPT_PRODUCT_ITEM ");
		 			sql3.append(" WHERE ");
		 			sql3.append(" RECEIPT_ID = ? AND DOC_NO = ? ");

		 			String dSql3 = sql3.toString();
		 			logger.debug("-- [GenReceipt] - dSql3 : " + dSql3);
		 			logger.debug("-- [GenReceipt] - ReceiptNO : " + ReceiptNO);
		 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);
		 			ps = conn.prepareStatement(dSql3);
		 			int parameterIndex3 = 0;
		 			ps.setString(++parameterIndex3, ReceiptNO);
		 			ps.setString(++parameterIndex3, PO);
		 			ps.executeUpdate();	
	 			}
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [GenReceipt] - result : " + result);
	 	}
	 	/**
	 	 * Saves an edited line before submission: the receipt item's document quantity, reason and
	 	 * remark, the stock row's quantity and warehouse, and a fresh UPDATE_DATE on the list row.
	 	 * Rows are found by receipt, product and PO number, so every item of that product on that
	 	 * PO changes together.
	 	 */
	 	public void UpdateReceiptItem(String ReceiptNO,String Product ,String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String [] temp = Product.split("[|]");
	 		String Product_ID = temp[0];
	 		String Qty = temp[1];
	 		String WH = temp[2];
	 		String PO = temp[3]; 
	 		String ReasonCode = temp[7];
	 		String Remark = "";
	 		try{
	 			Remark = temp[8];
	 		}catch(IndexOutOfBoundsException e){
	 			
	 		}
	 		
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" UPDATE RECEIPT_PRODUCT_ITEM SET DOC_RECEIPT_QTY = ?, REASON_CODE = ?, REMARK = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ?  ");
	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [GenReceipt] - dSql : " + dSql);
	 			logger.debug("-- [GenReceipt] - DOC_RECEIPT_QTY : " + Qty);
	 			logger.debug("-- [GenReceipt] - ReasonCode : " + ReasonCode);
	 			logger.debug("-- [GenReceipt] - Remark : " + Remark);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - Product_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - PO : " + PO);

	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, Qty);
	 			ps.setString(++parameterIndex, ReasonCode);
	 			ps.setString(++parameterIndex, Remark);
	 			ps.setString(++parameterIndex, ReceiptNO);
	 			ps.setString(++parameterIndex, Product_ID);
	 			ps.setString(++parameterIndex, PO);
	 			
	 			ps.executeUpdate();	
	 			
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" UPDATE STOCK_RECIEPT SET QUANTITY = ?, UPDATE_DATE = CURRENT_TIMESTAMP, WAREHOUSE_CODE = ? ");
	 			sql2.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ? ");
	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			logger.debug("-- [GenReceipt] - dSql2 : " + dSql2);
	 			logger.debug("-- [GenReceipt] - Qty : " + Qty);
	 			logger.debug("-- [GenReceipt] - WH : " + WH);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PRODUCT_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);

	 			int parameterIndex2 = 0;
	 			ps.setString(++parameterIndex2, Qty);
	 			ps.setString(++parameterIndex2, WH);
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.setString(++parameterIndex2, PO);

	 			ps.executeUpdate();	
	 			
	 			StringBuffer sql3 = new StringBuffer();
	 			// Touching UPDATE_DATE matters: InsertPurchaseInvoice takes the receipt's list row
	 			// with the latest UPDATE_DATE as the PO that supplies the invoice header.
	 			sql3.append(" UPDATE RECEIPT_PO_LIST SET UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql3.append(" WHERE RECEIPT_ID = ? AND PURCHASE_ORDER_NO = ? ");

	 			String dSql3 = sql3.toString();
	 			logger.debug("-- [GenReceipt] - dSql3 : " + dSql3);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PURCHASE_ORDER_NO : " + PO);
	 			ps = conn.prepareStatement(dSql3);
	 			int parameterIndex3 = 0;
	 			ps.setString(++parameterIndex3, ReceiptNO);
	 			ps.setString(++parameterIndex3, PO);
	 			ps.executeUpdate();	
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [UpdateReceiptItem] - result : " + result);
	 	}
	 	
	 	/**
	 	 * Removes a product from a receipt by deleting its receipt item and stock rows for the
	 	 * receipt, product and PO; the product string needs at least five fields, as position 4 is
	 	 * read. The list row stays; CheckReceiptPoListForDelete, called afterwards, removes it
	 	 * once no item of that PO remains.
	 	 */
	 	public void DeleteReceiptItem(String ReceiptNO,String Product ,String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String [] temp = Product.split("[|]");
	 		String Product_ID = temp[0];
	 		String Qty = temp[1];
	 		String WH = temp[2];
	 		String PO = temp[3]; 
	 		String IT_Order = temp[4];
	 		
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" DELETE RECEIPT_PRODUCT_ITEM ");
	 			sql.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ?  ");
	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [GenReceipt] - dSql : " + dSql);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - Product_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - PO : " + PO);

	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, ReceiptNO);
	 			ps.setString(++parameterIndex, Product_ID);
	 			ps.setString(++parameterIndex, PO);

	 			ps.executeUpdate();	
	 			
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" DELETE STOCK_RECIEPT WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ? ");
	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			logger.debug("-- [GenReceipt] - dSql2 : " + dSql2);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PRODUCT_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);

	 			int parameterIndex2 = 0;
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.setString(++parameterIndex2, PO);

	 			ps.executeUpdate();	
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [DeleteReceiptItem] - result : " + result);
	 	}
	 	
	 	/**
	 	 * Confirms a line at its document quantity: GOODS_RECEIVE is copied from the saved
	 	 * DOC_RECEIPT_QTY, then the stock row's on-hand and quantity are set from that new
	 	 * GOODS_RECEIVE, and the list row's UPDATE_DATE is refreshed.
	 	 */
	 	public void UpdateReceiptItemSubmit(String ReceiptNO,String Product ,String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String [] temp = Product.split("[|]");
	 		String Product_ID = temp[0];
	 		String Qty = temp[1];
	 		String WH = temp[2];
	 		String PO = temp[3]; 
	 		String IT_Order = temp[4];
	 		String ReasonCode = temp[7];
	 		String Remark = "";
	 		try{
	 			Remark = temp[8];
	 		}catch(IndexOutOfBoundsException e){
	 			
	 		}
	 		
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" UPDATE RECEIPT_PRODUCT_ITEM SET GOODS_RECEIVE = DOC_RECEIPT_QTY, REASON_CODE = ?, REMARK = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ?  ");
	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [GenReceipt] - dSql : " + dSql);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - Product_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);
				logger.debug("-- [GenReceipt] - ReasonCode : " + ReasonCode);
				logger.debug("-- [GenReceipt] - Remark : " + Remark);

	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, ReasonCode);
	 			ps.setString(++parameterIndex, Remark);
	 			ps.setString(++parameterIndex, ReceiptNO);
	 			ps.setString(++parameterIndex, Product_ID);
	 			ps.setString(++parameterIndex, PO);

	 			ps.executeUpdate();	
	 			
	 			StringBuffer sql2 = new StringBuffer();
	 			// The subqueries read the GOODS_RECEIVE just written, since the earlier update ran
	 			// on the same connection, which sees its own changes. ROWNUM = 1 keeps each
	 			// subquery to one row when several items match, and a missing item sets both
	 			// columns to null.
	 			sql2.append(" UPDATE STOCK_RECIEPT SET QTY_ONHAND = (SELECT GOODS_RECEIVE FROM RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ? AND ROWNUM = 1  ), ");
	 			sql2.append(" QUANTITY = (SELECT GOODS_RECEIVE FROM RECEIPT_PRODUCT_ITEM WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ? AND ROWNUM = 1  ), ");
	 			sql2.append(" UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql2.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ? ");
	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			logger.debug("-- [GenReceipt] - dSql2 : " + dSql2);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PRODUCT_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);

	 			int parameterIndex2 = 0;
	 			// Nine placeholders, three rounds of receipt, product and PO: one round for each
	 			// subquery and one for the WHERE clause.
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.setString(++parameterIndex2, PO);
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.setString(++parameterIndex2, PO);
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.setString(++parameterIndex2, PO);

	 			ps.executeUpdate();	
	 			StringBuffer sql3 = new StringBuffer();
	 			sql3.append(" UPDATE RECEIPT_PO_LIST SET UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql3.append(" WHERE RECEIPT_ID = ? AND PURCHASE_ORDER_NO = ? ");

	 			String dSql3 = sql3.toString();
	 			logger.debug("-- [GenReceipt] - dSql3 : " + dSql3);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PURCHASE_ORDER_NO : " + PO);
	 			ps = conn.prepareStatement(dSql3);
	 			int parameterIndex3 = 0;
	 			ps.setString(++parameterIndex3, ReceiptNO);
	 			ps.setString(++parameterIndex3, PO);
	 			ps.executeUpdate();	
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [UpdateReceiptItemSubmit] - result : " + result);
	 	}
	 	
	 	/**
	 	 * Records a changed received quantity after submission: GOODS_RECEIVE and ACTION_FLAG come
	 	 * from positions 1 and 6 of the product string, and the stock row's on-hand and quantity
	 	 * get the same quantity. A quantity below DOC_RECEIPT_QTY is what InsertPurchaseReturnItem
	 	 * later turns into a return line.
	 	 */
	 	public void UpdateReceiptItemAfterSubmit(String ReceiptNO,String Product ,String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String [] temp = Product.split("[|]");
	 		String Product_ID = temp[0];
	 		String Qty = temp[1];
	 		String WH = temp[2];
	 		String PO = temp[3]; 
	 		String IT_Order = temp[4];
	 		// CheckMappingPOSubmit treats a receipt with any item at ACTION_FLAG 0 as not ready,
	 		// so the flag written here gates that check.
	 		String ACTION_FLAG = temp[6];
	 		String ReasonCode = temp[7];
	 		String Remark = "";
	 		try{
	 			Remark = temp[8];
	 		}catch(IndexOutOfBoundsException e){
	 			
	 		}
	 		
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" UPDATE RECEIPT_PRODUCT_ITEM SET GOODS_RECEIVE = ?, ACTION_FLAG = ?, REASON_CODE = ?, REMARK = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ?  ");
	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [GenReceipt] - dSql : " + dSql);
	 			logger.debug("-- [GenReceipt] - GOODS_RECEIVE : " + Qty);
	 			logger.debug("-- [GenReceipt] - ACTION_FLAG : " + ACTION_FLAG);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - Product_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - PO : " + PO);
				logger.debug("-- [GenReceipt] - ReasonCode : " + ReasonCode);
				logger.debug("-- [GenReceipt] - Remark : " + Remark);
				
	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, Qty);
	 			ps.setString(++parameterIndex, ACTION_FLAG);
	 			ps.setString(++parameterIndex, ReasonCode);
	 			ps.setString(++parameterIndex, Remark);
	 			ps.setString(++parameterIndex, ReceiptNO);
	 			ps.setString(++parameterIndex, Product_ID);
	 			ps.setString(++parameterIndex, PO);

	 			ps.executeUpdate();	
	 			
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" UPDATE STOCK_RECIEPT SET QTY_ONHAND = ?, QUANTITY = ?, UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql2.append(" WHERE RECEIPT_ID = ? AND PRODUCT_ID = ? AND DOC_NO = ? ");
	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			logger.debug("-- [GenReceipt] - dSql2 : " + dSql2);
	 			logger.debug("-- [GenReceipt] - QTY_ONHAND : " + Qty);
	 			logger.debug("-- [GenReceipt] - QUANTITY : " + Qty);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PRODUCT_ID : " + Product_ID);
	 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);

	 			int parameterIndex2 = 0;
	 			ps.setString(++parameterIndex2, Qty);
	 			ps.setString(++parameterIndex2, Qty);
	 			ps.setString(++parameterIndex2, ReceiptNO);
	 			ps.setString(++parameterIndex2, Product_ID);
	 			ps.setString(++parameterIndex2, PO);

	 			ps.executeUpdate();	
	 			
	 			StringBuffer sql3 = new StringBuffer();
	 			sql3.append(" UPDATE RECEIPT_PO_LIST SET UPDATE_DATE = CURRENT_TIMESTAMP ");
	 			sql3.append(" WHERE RECEIPT_ID = ? AND PURCHASE_ORDER_NO = ? ");

	 			String dSql3 = sql3.toString();
	 			logger.debug("-- [GenReceipt] - dSql3 : " + dSql3);
	 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNO);
	 			logger.debug("-- [GenReceipt] - PURCHASE_ORDER_NO : " + PO);
	 			ps = conn.prepareStatement(dSql3);
	 			int parameterIndex3 = 0;
	 			ps.setString(++parameterIndex3, ReceiptNO);
	 			ps.setString(++parameterIndex3, PO);
	 			ps.executeUpdate();	
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [UpdateReceiptItemAfterSubmit] - result : " + result);
	 	}

	 	/**
	 	 * Creates one purchase return line per receipt item that received less than its document
	 	 * quantity, for an invoice and the receipt it references. With 10 on the document, 7
	 	 * received and unit price 20, the line gets quantity 3, TOTAL_LC 60, and TOTAL_FC of 3
	 	 * times UNIT_PRICE_FC.
	 	 */
	 	public void InsertPurchaseReturnItem(String Inv,String ReceiptNo) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		PreparedStatement ps2 = null;
	 		ResultSet rs = null;
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();
	 			CenterImpl Seq= new CenterImpl();
	 			StringBuffer sql4 = new StringBuffer();
	 			sql4.append(" SELECT ");
	 			sql4.append(" PP.SUPPLIER_ID,PI.ITEM_ORDER,PI.ORGANIZE_ID,PI.PRODUCT_ID,PI.PRODUCT_NAME,PI.REF_CODE, ");
	 			sql4.append(" RPI.DOC_RECEIPT_QTY-RPI.GOODS_RECEIVE AS QTY,PI.UNIT_PRICE,PI.UNIT_PRICE_FC,((RPI.DOC_RECEIPT_QTY-RPI.GOODS_RECEIVE)*PI.UNIT_PRICE) AS TOTAL_LC,((RPI.DOC_RECEIPT_QTY-RPI.GOODS_RECEIVE)*PI.UNIT_PRICE_FC)TOTAL_FC ");
	 			sql4.append(" FROM ");
	 			sql4.append(" PURCHASE_INVOICE PP LEFT JOIN PURCHASE_INVOICE_ITEM PI ON PP.PURCHASE_INVOICE_NO = PI.PURCHASE_INVOICE_NO ");
	 			// The inner join on stock rows drops invoice lines whose receipt has no stock row
	 			// for the product.
	 			sql4.append(" INNER JOIN STOCK_RECIEPT SR ON SR.RECEIPT_ID = PI.REF_RECEIPT_NO AND SR.PRODUCT_ID = PI.PRODUCT_ID ");
	 			sql4.append(" LEFT JOIN RECEIPT_PRODUCT_ITEM RPI ON SR.ITEM_ORDER = RPI.REF_ITEM_ORDER AND SR.RECEIPT_ID = RPI.RECEIPT_ID ");
	 			sql4.append(" WHERE ");
	 			// NVL admits rows where no receipt item matched, but the shortfall test that
	 			// follows drops them, because their difference is null and null is not greater
	 			// than 0.
	 			sql4.append(" PI.PURCHASE_INVOICE_NO = ? AND PI.REF_RECEIPT_NO = ? AND NVL(RPI.STATUS,'O') IN ('O') ");
	 			sql4.append(" AND RPI.DOC_RECEIPT_QTY-RPI.GOODS_RECEIVE > 0 ");

	 			String dSql4 = sql4.toString();
	 			logger.debug("[InsertPurchaseReturnItem] dSql4 >>> " + dSql4);
	 			logger.debug("[InsertPurchaseReturnItem] Inv >>> " + Inv);
	 			logger.debug("[InsertPurchaseReturnItem] ReceiptNo >>> " + ReceiptNo);
	 			ps = conn.prepareStatement(dSql4);
	 			int parameterIndex4 = 0;
	 			ps.setString(++parameterIndex4, Inv);   
	 			ps.setString(++parameterIndex4, ReceiptNo);    
	 			rs = ps.executeQuery();	
	 			StringBuffer sql5 = new StringBuffer();
	 			String dSql5 = "";
	 			while(rs.next())
	 			{
	 				sql5 = new StringBuffer();
		 			sql5.append(" INSERT INTO PURCHASE_RETURN_ITEM ");
		 			sql5.append(" (RETURN_ID,PURCHASE_INVOICE_NO,SUPPLIER_ID,ITEM_ORDER,ORGANIZE_ID, ");
		 			sql5.append(" PRODUCT_ID,PRODUCT_NAME,REF_CODE,INVOICE_QUANTITY,UNIT_PRICE,UNIT_PRICE_FC, ");
		 			sql5.append(" TOTAL_LC,TOTAL_FC,STATUS,CREATE_DATE) ");
		 			sql5.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,'O',CURRENT_TIMESTAMP) ");
		 			dSql5 = sql5.toString();
		 			ps2 = conn.prepareStatement(dSql5);
		 			int parameterIndex5 = 0;
		 			
		 			// A fresh RETURN_ID is drawn from CenterImpl.GenNextCode for each row, and
		 			// every value, quantities and totals included, is bound as a string.
		 			ps2.setString(++parameterIndex5, Seq.GenNextCode("","RETURN_ID_SEQ"));      
		 			ps2.setString(++parameterIndex5, Inv);     
		 		 	ps2.setString(++parameterIndex5, rs.getString("SUPPLIER_ID"));      
		 		 	ps2.setString(++parameterIndex5, rs.getString("ITEM_ORDER"));      		 		 	     
		 		 	ps2.setString(++parameterIndex5, rs.getString("ORGANIZE_ID"));      
		 		 	ps2.setString(++parameterIndex5, rs.getString("PRODUCT_ID"));      
		 		 	ps2.setString(++parameterIndex5, rs.getString("PRODUCT_NAME"));      		 		 	     
		 		 	ps2.setString(++parameterIndex5, rs.getString("REF_CODE"));      
		 		 	ps2.setString(++parameterIndex5, rs.getString("QTY"));            
		 		 	ps2.setString(++parameterIndex5, rs.getString("UNIT_PRICE"));      
		 		 	ps2.setString(++parameterIndex5, rs.getString("UNIT_PRICE_FC"));      
		 		 	ps2.setString(++parameterIndex5, rs.getString("TOTAL_LC"));   
		 		 	ps2.setString(++parameterIndex5, rs.getString("TOTAL_FC"));      
		 		 	ps2.executeUpdate();      
	 		 	}
	 			}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 	}
	 	/**
	 	 * Links the invoice's line for the product, position 0 of the product string, to a receipt
	 	 * by setting REF_RECEIPT_NO; GetReceiptNo, InsertPurchaseReturnItem, CheckMappingPOSubmit
	 	 * and ClosePurchaseInvoice all follow that link. Every line of the invoice with that
	 	 * product is updated.
	 	 */
	 	public void UpdatePIRefReceiptNo(String RefReceiptNo,String Product ,String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		String [] temp = Product.split("[|]");
	 		String Product_ID = temp[0];
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();
	 			StringBuffer sql5 = new StringBuffer();
		 			sql5.append(" UPDATE ");
		 			sql5.append(" PURCHASE_INVOICE_ITEM P ");
		 			sql5.append(" SET ");
		 			sql5.append(" REF_RECEIPT_NO = ? ");
		 			sql5.append(" WHERE ");
		 			sql5.append(" PURCHASE_INVOICE_NO = ? AND PRODUCT_ID = ? "); 
		 			
		 			String dSql5 = sql5.toString();
		 			ps = conn.prepareStatement(dSql5);
		 			int parameterIndex5 = 0;
		 			ps.setString(++parameterIndex5,  RefReceiptNo);
		 			ps.setString(++parameterIndex5,  Inv);
		 			ps.setString(++parameterIndex5,  Product_ID);
		 			
	 			logger.debug("sql5 >>>>> " +sql5 );  
	 			logger.debug("RefReceiptNo >>>>> " + RefReceiptNo);
	 			logger.debug("Inv >>>>> " + Inv); 
	 			logger.debug("PRODUCT_ID >>>>> " + Product_ID);
	 			ps.executeUpdate();	
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 	}
	 	
	 	/**
	 	 * Returns "Y" when some item of a receipt linked to the invoice has non-zero goods
	 	 * received, is not closed, and sits in a receipt with no item at ACTION_FLAG 0; otherwise
	 	 * "N". COUNT yields one row, so the answer is always one of the two.
	 	 */
	 	public String  CheckMappingPOSubmit(String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		int chkStatus = 1;
	 		String result = "";	
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();	

	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" SELECT COUNT(RPI.ITEM_ORDER) AS COUNT_ITEM FROM RECEIPT_PRODUCT_ITEM RPI ");
	 			sql.append(" LEFT JOIN PURCHASE_INVOICE_ITEM PII ON RPI.RECEIPT_ID = PII.REF_RECEIPT_NO ");
	 			sql.append(" WHERE PII.PURCHASE_INVOICE_NO = ? AND NVL(RPI.GOODS_RECEIVE,0) <> 0 AND RPI.STATUS <> 'C' ");
	 			// Correlated count: a single item at ACTION_FLAG 0 anywhere in a receipt excludes
	 			// all of that receipt's items, while a null flag does not count as 0.
	 			sql.append(" AND (SELECT COUNT(ITEM_ORDER) FROM RECEIPT_PRODUCT_ITEM RPI2 WHERE RPI.RECEIPT_ID = RPI2.RECEIPT_ID AND ACTION_FLAG = 0 ) = 0 "); 

	 			String dSql = sql.toString();
	 			ps = conn.prepareStatement(dSql);
	 			logger.debug("-- [CheckQTYInv] - dSql : " + dSql);
	 			logger.debug("-- [CheckQTYInv] - Inv : " + Inv);

	 			int parameterIndex = 0;
	 			ps.setString(++parameterIndex, Inv);

	 			rs = ps.executeQuery();
	 			
	 			while(rs.next()){
	 				if (rs.getInt("COUNT_ITEM") > 0)
	 				{
	 					result = "Y";
	 				}
	 				else
	 				{
	 					result = "N";
	 				}
	 			}
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 		logger.debug("-- [CheckQTYInv] - result : " + result);
	 		return result;
	 	}
	 	
	 	/**
	 	 * Sets the invoice's line and header statuses from how much was received; lines go first,
	 	 * because the header update reads the line statuses just written.
	 	 */
	 	public void ClosePurchaseInvoice(String Inv) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();
	 			StringBuffer sql2 = new StringBuffer();
	 			sql2.append(" UPDATE ");
	 			sql2.append(" PURCHASE_INVOICE_ITEM ");
	 			sql2.append(" SET ");
	 			// A line becomes 'C' when its referenced receipt has a stock row for the product
	 			// whose receipt item's document quantity equals goods received, else 'W'. DISTINCT
	 			// folds several matches into one value and NVL turns no match into 'W'; document 5
	 			// with 5 received closes the line, 5 with 3 leaves it 'W'.
	 			sql2.append(" PURCHASE_INVOICE_ITEM.STATUS = NVL(( ");
	 			sql2.append(" SELECT DISTINCT 'C' FROM STOCK_RECIEPT SR  ");
	 			sql2.append(" JOIN RECEIPT_PRODUCT_ITEM RPI  ON  RPI.REF_ITEM_ORDER = SR.ITEM_ORDER  AND SR.RECEIPT_ID = RPI.RECEIPT_ID ");
	 			sql2.append(" AND NVL(RPI.DOC_RECEIPT_QTY,0) - NVL(RPI.GOODS_RECEIVE,0) = 0 WHERE SR.RECEIPT_ID = PURCHASE_INVOICE_ITEM.REF_RECEIPT_NO AND PURCHASE_INVOICE_ITEM.PRODUCT_ID = SR.PRODUCT_ID ),'W') ");
	 			sql2.append(" WHERE PURCHASE_INVOICE_NO = ? ");

	 			String dSql2 = sql2.toString();
	 			ps = conn.prepareStatement(dSql2);
	 			int parameterIndex2 = 0;

	 			ps.setString(++parameterIndex2,  Inv);
	 			logger.debug("sql >>>>> " +sql2 );  
	 			logger.debug("Inv >>>>> " + Inv); 
	 			ps.executeUpdate();
	 			
	 			StringBuffer sql = new StringBuffer();
		 			sql.append(" UPDATE ");
		 			sql.append(" PURCHASE_INVOICE P ");
		 			sql.append(" SET ");
		 			// The header is 'W' if any line is not 'C', and 'C' when all are or the
		 			// invoice has no lines.
		 			sql.append(" P.STATUS = NVL((SELECT DISTINCT 'W' FROM PURCHASE_INVOICE_ITEM PII WHERE PII.PURCHASE_INVOICE_NO = P.PURCHASE_INVOICE_NO AND PII.STATUS <> 'C'),'C') ");
		 			sql.append(" WHERE ");
		 			sql.append(" P.PURCHASE_INVOICE_NO = ? "); 
		 			
		 			String dSql = sql.toString();
		 			ps = conn.prepareStatement(dSql);
		 			int parameterIndex = 0;

		 			ps.setString(++parameterIndex,  Inv);
		 			logger.debug("sql >>>>> " +sql );  
		 			logger.debug("Inv >>>>> " + Inv); 
		 			ps.executeUpdate();
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 	}
	 	
	 	/**
	 	 * Run after DeleteReceiptItem, deletes the receipt's list row for a PO once no receipt
	 	 * item with that PO as DOC_NO remains; while any item remains nothing changes.
	 	 */
	 	public void CheckReceiptPoListForDelete(String ReceiptNo,String PO) throws Exception 
	 	{
	 		Connection conn = null;
	 		PreparedStatement ps = null;
	 		ResultSet rs = null;
	 		try	
	 		{
	 			InitialContext ctxt = new InitialContext();
	 			DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	 			conn = ds.getConnection();				
	 			StringBuffer sql = new StringBuffer();
	 			sql.append(" SELECT COUNT(1) AS COUNT_PO FROM RECEIPT_PRODUCT_ITEM ");
	 			sql.append(" WHERE ");
	 			sql.append(" RECEIPT_ID = ? AND DOC_NO = ? ");

	 			String dSql = sql.toString();
	 			logger.debug("-- [GenReceipt] - dSql3 : " + dSql);
	 			logger.debug("-- [GenReceipt] - ReceiptNO : " + ReceiptNo);
	 			logger.debug("-- [GenReceipt] - DOC_NO : " + PO);
	 			ps = conn.prepareStatement(dSql);
	 			int parameterIndexPoList = 0;
	 			ps.setString(++parameterIndexPoList, ReceiptNo);
	 			ps.setString(++parameterIndexPoList, PO);
	 			rs = ps.executeQuery();	
	 			int countPoList = 0;
	 			while (rs.next())
	 			{
	 				countPoList = rs.getInt("COUNT_PO");
	 			}
	 			// COUNT(1) always returns one row, so the count is exact and the delete happens
	 			// only at zero.
	 			if(countPoList==0){
		 			StringBuffer sql3 = new StringBuffer();
		 			sql3.append(" DELETE RECEIPT_PO_LIST WHERE RECEIPT_ID = ? AND PURCHASE_ORDER_NO = ? ");

		 			String dSql3 = sql3.toString();
		 			logger.debug("-- [GenReceipt] - dSql3 : " + dSql3);
		 			logger.debug("-- [GenReceipt] - RECEIPT_ID : " + ReceiptNo);
		 			logger.debug("-- [GenReceipt] - PURCHASE_ORDER_NO : " + PO);
		 			ps = conn.prepareStatement(dSql3);
		 			int parameterIndex3 = 0;
		 			ps.setString(++parameterIndex3, ReceiptNo);
		 			ps.setString(++parameterIndex3, PO);
		 			ps.executeUpdate();	
	 			}
	 		}
	 		catch(Exception e)
	 		{
	 			e.printStackTrace();
	 			throw e;
	 		}
	 		finally
	 		{
	 			if(conn != null){
	 				try{conn.commit();}catch(Exception e){throw e;}
	 			}
	 			if(rs != null){
	 				try{rs.close();}catch(Exception e){throw e;}
	 			}           		
	 			if(ps != null){
	 				try{ps.close();}catch(Exception e){throw e;}
	 			}
	 			if(conn != null){
	 				try{conn.close();}catch(Exception e){throw e;}
	 			}
	 			rs = null;
	 			ps = null;
	 		}
	 	}
	 	/**
	 	 * Derives item and receipt statuses from quantities: an item is 'C' when DOC_RECEIPT_QTY
	 	 * minus GOODS_RECEIVE is 0, and 'W' otherwise, including a null difference, which matches
	 	 * no WHEN. The header is then 'W' if any item is not 'C', else 'C', so the item update
	 	 * must come first.
	 	 */
	 	public void UpdateReceiptStatus(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			String Type = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				logger.debug("-- [UpdateReceiptStatus] - Reciept : " + Reciept);
				
				StringBuffer sql1 = new StringBuffer();
					sql1.append(" UPDATE ");
					sql1.append(" RECEIPT_PRODUCT_ITEM ");
					sql1.append(" SET ");
					sql1.append(" STATUS = (CASE (DOC_RECEIPT_QTY - GOODS_RECEIVE) WHEN 0 THEN 'C' ELSE 'W' END),UPDATE_DATE = CURRENT_TIMESTAMP ");
					sql1.append(" WHERE ");
					sql1.append(" RECEIPT_ID = ?");
					
					String dSql1 = sql1.toString();
					ps = conn.prepareStatement(dSql1);
					int parameterIndex1 = 0;
					ps.setString(++parameterIndex1, Reciept);
					ps.executeUpdate();
					StringBuffer sql = new StringBuffer();
					sql.append(" UPDATE ");
					sql.append(" RECEIPT_PRODUCT RP ");
					sql.append(" SET ");
					// With no items at all the subquery finds nothing and NVL makes the header
					// 'C'.
					sql.append(" STATUS = NVL((SELECT DISTINCT 'W' FROM RECEIPT_PRODUCT_ITEM RPI WHERE RPI.RECEIPT_ID = RP.RECEIPT_ID AND RPI.STATUS <> 'C'),'C') ");
					sql.append(" ,UPDATE_DATE = CURRENT_TIMESTAMP ");
					sql.append(" WHERE ");
					sql.append(" RP.RECEIPT_ID = ? "); 

					String dSql = sql.toString();
					ps = conn.prepareStatement(dSql);
					int parameterIndex = 0;

					ps.setString(++parameterIndex, Reciept);
					ps.executeUpdate();

			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [UpdateReceiptStatus] - result : " + result);
		}
	 	
	 	/**
	 	 * Marks every item of the receipt and the receipt itself 'A', whatever their current
	 	 * status; GetReceiptStatus reports 'A', like any status other than 'C' or 'W', as NO or
	 	 * READY_FOR_SUBMIT.
	 	 */
	 	public void ApproveReceipt(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			String Type = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				logger.debug("-- [UpdateAllTable] - Reciept : " + Reciept);
				
				StringBuffer sql1 = new StringBuffer();
					sql1.append(" UPDATE ");
					sql1.append(" RECEIPT_PRODUCT_ITEM ");
					sql1.append(" SET ");
					sql1.append(" STATUS = 'A',UPDATE_DATE = CURRENT_TIMESTAMP ");
					sql1.append(" WHERE ");
					sql1.append(" RECEIPT_ID = ? ");
					
					String dSql1 = sql1.toString();
					ps = conn.prepareStatement(dSql1);
					int parameterIndex1 = 0;
					ps.setString(++parameterIndex1, Reciept);
					ps.executeUpdate();
					StringBuffer sql = new StringBuffer();
					sql.append(" UPDATE ");
					sql.append(" RECEIPT_PRODUCT RP ");
					sql.append(" SET ");
					sql.append(" STATUS = 'A' ");
					sql.append(" ,UPDATE_DATE = CURRENT_TIMESTAMP ");
					sql.append(" WHERE ");
					sql.append(" RP.RECEIPT_ID = ? "); 

					String dSql = sql.toString();
					ps = conn.prepareStatement(dSql);
					int parameterIndex = 0;

					ps.setString(++parameterIndex, Reciept);
					ps.executeUpdate();

			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [SelectDataBooking] - result : " + result);
		}
	
	 	
	 	/**
	 	 * When the receipt's PO is tied to sale orders (WITHOUT_SO_FLAG 'N'), moves booked but not
	 	 * yet in-stock quantities on sale order lines from purchase to in-stock, then calls
	 	 * UpdateInventory. Only the first PO row read decides; with no row the flag stays empty
	 	 * and the sale order step is skipped.
	 	 */
	 	public void UpdateInstockInventory(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			String Type = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				logger.debug("-- [UpdateAllTable] - Reciept : " + Reciept);
				StringBuffer sql2 = new StringBuffer();
					sql2.append(" SELECT P.WITHOUT_SO_FLAG ");
					sql2.append(" FROM ");
					sql2.append(" RECEIPT_PRODUCT R INNER JOIN RECEIPT_PO_LIST PL ON  PL.RECEIPT_ID = R.RECEIPT_ID AND R.RECEIPT_ID = ? ");
					sql2.append(" INNER JOIN PO_APPLICATION P ON PL.PURCHASE_ORDER_NO = P.PURCHASE_ORDER_NO ");
					
					String dSql2 = sql2.toString();
					ps = conn.prepareStatement(dSql2);
					int parameterIndex2 = 0;
					ps.setString(++parameterIndex2, Reciept);
					rs = ps.executeQuery();
					if(rs.next())
					{
						Type = rs.getString("WITHOUT_SO_FLAG");
					}
					logger.debug("-- [SelectDataBooking] - Type : " + Type);
					// equalsIgnoreCase also accepts 'n'; a null flag read from the column would
					// throw here.
					if(Type.equalsIgnoreCase("N"))
					{
						logger.debug("-- [SelectDataBooking] - WithSO ");
						StringBuffer sql3 = new StringBuffer();
						sql3.append(" UPDATE SALE_ORDER_ITEM S SET "); 
						// Each subquery gives, per sale order line, booked minus delivered summed
						// over its bookings, less INSTOCK_QUANTITY, kept only when positive. All
						// three SET expressions read the row's pre-update values, so they share
						// one delta: 10 booked, 2 delivered, 5 in stock gives 3, so
						// RECEIVE_QUANTITY rises 3, INSTOCK_QUANTITY becomes 8 and
						// PURCHASE_QUANTITY falls 3.
						sql3.append(" RECEIVE_QUANTITY = RECEIVE_QUANTITY+NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = S.SALE_ORDER_NO AND SB.ITEM_ORDER = S.ITEM_ORDER AND NVL(SB.QUANTITY_BOOKING,0) > 0 HAVING (SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY ) > 0 ),0) ");
						sql3.append(" ,INSTOCK_QUANTITY = INSTOCK_QUANTITY+NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = S.SALE_ORDER_NO AND SB.ITEM_ORDER = S.ITEM_ORDER AND NVL(SB.QUANTITY_BOOKING,0) > 0 HAVING (SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY ) > 0 ),0) ");
						sql3.append(" ,PURCHASE_QUANTITY = PURCHASE_QUANTITY-NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY FROM STOCK_BOOKING SB WHERE SB.SALE_ORDER_NO = S.SALE_ORDER_NO AND SB.ITEM_ORDER = S.ITEM_ORDER AND NVL(SB.QUANTITY_BOOKING,0) > 0 HAVING (SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) - INSTOCK_QUANTITY ) > 0 ),0),UPDATE_DATE = CURRENT_TIMESTAMP ");
						
						
						// The update has no WHERE clause, so every sale order line is evaluated;
						// lines with no positive delta add 0 and keep their quantities, though
						// UPDATE_DATE is still set on them.
						String dSql3 = sql3.toString();
						ps = conn.prepareStatement(dSql3);
						int parameterIndex3 = 0;
						ps.executeUpdate();
						
					}
					
					// UpdateInventory opens its own connection and commits on its own, and it runs
					// for every receipt whether or not the sale order step ran.
					UpdateInventory(Reciept);

			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [SelectDataBooking] - result : " + result);
		}

	 	/**
	 	 * Creates INVENTORY_CONTROL rows at quantity 0 for each warehouse and product on the
	 	 * receipt's stock rows that has none yet, giving UpdateInventory's additions a row to land
	 	 * on. QTY_RESERVE starts at the product's open bookings in that warehouse.
	 	 */
	 	public void InsertInventory(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			String Type = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				logger.debug("-- [UpdateAllTable] - Reciept : " + Reciept);
				StringBuffer sql0 = new StringBuffer();
				sql0.append(" INSERT INTO ");
				sql0.append(" INVENTORY_CONTROL ");
				sql0.append(" (WAREHOUSE_CODE,PRODUCT_ID,ORGANIZE_ID,QUANTITY_AMT,CREATE_DATE, QTY_RESERVE) ");
				sql0.append(" SELECT WAREHOUSE_CODE,PRODUCT_ID,ORGANIZE_ID,QTY_ONHAND,CURRENT_TIMESTAMP,QTY_RESERVE ");
				sql0.append(" FROM ");
				sql0.append(" (SELECT ");
				sql0.append(" 0 AS QTY_ONHAND,S.WAREHOUSE_CODE,S.ORGANIZE_ID,S.PRODUCT_ID,I.QUANTITY_AMT,R.STATUS,R.RECEIPT_ID "); 
				// Open bookings are booked minus delivered summed over STOCK_BOOKING; bookings of
				// 8 with 3 delivered give 5, and a total of 0 or less is dropped by HAVING and
				// becomes 0.
				sql0.append(" ,NVL((SELECT SUM(NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) FROM STOCK_BOOKING SB WHERE SB.PRODUCT_ID = S.PRODUCT_ID AND SB.WAREHOUSE_CODE = S.WAREHOUSE_CODE HAVING SUM ( NVL(SB.QUANTITY_BOOKING,0) - NVL(SB.QUANTITY_DELIVERED,0)) > 0 ),0) AS QTY_RESERVE ");
				sql0.append(" FROM ");
				sql0.append(" STOCK_RECIEPT S LEFT JOIN INVENTORY_CONTROL I ON I.WAREHOUSE_CODE = S.WAREHOUSE_CODE ");
				sql0.append(" AND I.PRODUCT_ID = S.PRODUCT_ID ");
				sql0.append(" LEFT JOIN ");
				sql0.append(" RECEIPT_PRODUCT R ON R.RECEIPT_ID = S.RECEIPT_ID ");
				sql0.append(" WHERE ");
				// Stock rows whose warehouse and product already have an inventory row with a
				// non-null QUANTITY_AMT are excluded by this test on the left join.
				sql0.append(" QUANTITY_AMT IS NULL ");
				sql0.append(" GROUP BY ");
				// Grouping collapses several stock rows of one warehouse and product into one
				// insert; the outer filter keeps the given receipt and drops rows without a
				// warehouse.
				sql0.append(" S.WAREHOUSE_CODE,S.PRODUCT_ID,I.QUANTITY_AMT,R.STATUS,R.RECEIPT_ID,S.ORGANIZE_ID) ");
				sql0.append(" WHERE ");
				sql0.append(" RECEIPT_ID = ? AND WAREHOUSE_CODE IS NOT NULL ");
				
				String dSql0 = sql0.toString();
				ps = conn.prepareStatement(dSql0);
				logger.debug("-- [UpdateAllTable] - dSql0 : " + dSql0);
				int parameterIndex0 = 0;
				ps.setString(++parameterIndex0, Reciept);
				ps.executeUpdate();
				

			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [SelectDataBooking] - result : " + result);
		}
	 	
	 	/**
	 	 * Adds a receipt's on-hand quantities into INVENTORY_CONTROL, then recalculates
	 	 * QTY_RESERVE for every inventory row from open bookings. Passing "-1" skips the addition
	 	 * and only recalculates reserves.
	 	 */
	 	public void UpdateInventory(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
 				if (!Reciept.equalsIgnoreCase("-1")){
	 				StringBuffer sql4 = new StringBuffer();
	 				sql4.append(" UPDATE ");
	 				sql4.append(" INVENTORY_CONTROL I ");
	 				sql4.append(" SET ");
	 				// No WHERE clause: every inventory row is updated, and rows with no stock from
	 				// this receipt add 0 through NVL. A warehouse holding 12 with 5 on hand from
	 				// the receipt ends at 17; each call adds again, so a receipt must be applied
	 				// once.
	 				sql4.append(" QUANTITY_AMT = QUANTITY_AMT + NVL(( ");
	 				sql4.append(" SELECT NVL(SUM (QTY_ONHAND),0) ");
	 				sql4.append(" FROM ");
	 				sql4.append(" STOCK_RECIEPT S,RECEIPT_PRODUCT R ");
	 				sql4.append(" WHERE ");
	 				sql4.append(" S.WAREHOUSE_CODE = I.WAREHOUSE_CODE AND S.PRODUCT_ID = I.PRODUCT_ID AND S.RECEIPT_ID = R.RECEIPT_ID AND R.RECEIPT_ID = ? ");
	 				sql4.append(" GROUP BY ");
	 				sql4.append(" WAREHOUSE_CODE,PRODUCT_ID),0)");

	 				String dSql4 = sql4.toString();
	 				ps = conn.prepareStatement(dSql4);
	 				int parameterIndex = 0;

	 				ps.setString(++parameterIndex, Reciept);
	 				logger.debug("-- [UpdateInventory] - sql4 : " +sql4);
	 				ps.executeUpdate();	
 				}
	 			
	 			StringBuffer sql4 = new StringBuffer();
 				sql4.append(" UPDATE ");
 				sql4.append(" INVENTORY_CONTROL I ");
 				sql4.append(" SET ");
 				// QTY_RESERVE is replaced, not added to: booked minus delivered over all bookings
 				// of the warehouse and product, or 0 when that total is not positive.
 				sql4.append(" QTY_RESERVE = NVL(( ");
 				sql4.append(" SELECT SUM ( NVL(QUANTITY_BOOKING,0) - NVL(QUANTITY_DELIVERED,0)) ");
 				sql4.append(" FROM ");
 				sql4.append(" STOCK_BOOKING S ");
 				sql4.append(" WHERE ");
 				sql4.append(" S.WAREHOUSE_CODE = I.WAREHOUSE_CODE AND S.PRODUCT_ID = I.PRODUCT_ID ");
 				sql4.append(" HAVING SUM ( NVL(QUANTITY_BOOKING,0) - NVL(QUANTITY_DELIVERED,0)) > 0 ");
 				sql4.append(" GROUP BY ");
 				sql4.append(" WAREHOUSE_CODE,PRODUCT_ID ),0), ");
 				sql4.append(" UPDATE_DATE = CURRENT_TIMESTAMP ");

 				String dSql4 = sql4.toString();
 				ps = conn.prepareStatement(dSql4);
 				logger.debug("-- [UpdateInventory] - dSql4 : " +dSql4);
 				ps.executeUpdate();	
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [UpdateInventory] - result : " + result);
		}
	 	
	 	/**
	 	 * Reverses UpdateInventory for one receipt; the receipt's stock rows must still hold the
	 	 * QTY_ONHAND that was added for the subtraction to match it.
	 	 */
	 	public void CancelInventory(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
 				StringBuffer sql4 = new StringBuffer();
 				sql4.append(" UPDATE ");
 				sql4.append(" INVENTORY_CONTROL I ");
 				sql4.append(" SET ");
 				// Subtracts the receipt's QTY_ONHAND for each warehouse and product, the reverse
 				// of the addition in UpdateInventory. The scalar subquery sums every
 				// STOCK_RECIEPT row for the warehouse and product within the receipt.
 				sql4.append(" QUANTITY_AMT = QUANTITY_AMT - NVL(( ");
 				sql4.append(" SELECT NVL(SUM(QTY_ONHAND),0) ");
 				sql4.append(" FROM ");
 				sql4.append(" STOCK_RECIEPT S");
 				sql4.append(" WHERE ");
 				sql4.append(" S.WAREHOUSE_CODE = I.WAREHOUSE_CODE AND S.PRODUCT_ID = I.PRODUCT_ID AND S.RECEIPT_ID = ? ");
 				sql4.append(" ),0)");

 				String dSql4 = sql4.toString();
 				ps = conn.prepareStatement(dSql4);
 				int parameterIndex = 0;

 				ps.setString(++parameterIndex, Reciept);
 				logger.debug("-- [CancelInventory] - dSql4 : " +dSql4);
 				ps.executeUpdate();	
 				
 				sql4 = new StringBuffer();
 				sql4.append(" UPDATE ");
 				sql4.append(" INVENTORY_CONTROL I ");
 				sql4.append(" SET ");
 				// Same reserve refresh as in UpdateInventory, applied to every inventory row after
 				// the subtraction.
 				sql4.append(" QTY_RESERVE = NVL(( ");
 				sql4.append(" SELECT SUM ( NVL(QUANTITY_BOOKING,0) - NVL(QUANTITY_DELIVERED,0)) ");
 				sql4.append(" FROM ");
 				sql4.append(" STOCK_BOOKING S ");
 				sql4.append(" WHERE ");
 				sql4.append(" S.WAREHOUSE_CODE = I.WAREHOUSE_CODE AND S.PRODUCT_ID = I.PRODUCT_ID ");
 				sql4.append(" HAVING SUM ( NVL(QUANTITY_BOOKING,0) - NVL(QUANTITY_DELIVERED,0)) > 0 ");
 				sql4.append(" GROUP BY ");
 				sql4.append(" WAREHOUSE_CODE,PRODUCT_ID ),0), ");
 				sql4.append(" UPDATE_DATE = CURRENT_TIMESTAMP ");

 				dSql4 = sql4.toString();
 				ps = conn.prepareStatement(dSql4);
 				ps.executeUpdate();	
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}

				rs = null;
				ps = null;
			}
			logger.debug("-- [UpdateInventory] - result : " + result);
		}

	 	/**
	 	 * Generates a purchase invoice from an open receipt: a header, one item per receipt item,
	 	 * and a price row with VAT, returning the new number, "PIN" followed by the next code from
	 	 * PU_INVOICE_NO_SEQ via CenterImpl.
	 	 */
	 	public String InsertPurchaseInvoice(String ReceiptNo) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			PreparedStatement ps3 = null;
			ResultSet rs = null;
			String result = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				CenterImpl Seq= new CenterImpl();
				
				String PURCHASE_INVOICE_NO = "PIN" + Seq.GenNextCode("","PU_INVOICE_NO_SEQ");
					
				StringBuffer sql = new StringBuffer();
				
				sql.append(" INSERT INTO PURCHASE_INVOICE ");
				sql.append(" (BRANCH_ID,ORGANIZE_ID,PURCHASE_INVOICE_NO,INVOICE_DATE,DELIVERY_DATE,SUPPLIER_ID,REF_NO ");
				sql.append(" ,CURRENCY,EXCHANGE_RATE,STATUS,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
				sql.append(" SELECT BRANCH_ID, RP.ORGANIZE_ID,?,RP.DELIVERY_DATE AS INVOICE_DATE,RP.DELIVERY_DATE, ");
				sql.append(" DELIVERY_BY AS SUPPLIER_ID,REF_NO,CURRENCY,EXCHANGE_RATE,RP.STATUS AS STATUS, ");
				sql.append(" RP.UPDATE_BY AS CREATE_BY, RP.UPDATE_DATE AS CREATE_DATE, RP.UPDATE_BY,RP.UPDATE_DATE  ");
				sql.append(" FROM RECEIPT_PRODUCT RP ");
				// ROW_NUMBER over UPDATE_DATE descending picks the receipt's most recently touched
				// list row, so one PO supplies branch, currency, exchange rate and reference when
				// the receipt spans several.
				sql.append(" INNER JOIN (SELECT RECEIPT_ID,ROW_NUMBER() OVER(PARTITION BY RECEIPT_ID ORDER BY UPDATE_DATE DESC) ");
				sql.append(" AS ROW_NUM, PURCHASE_ORDER_NO FROM RECEIPT_PO_LIST )  ");
				sql.append(" RECEIPT_PO_LIST ON RECEIPT_PO_LIST.RECEIPT_ID = RP.RECEIPT_ID AND ROW_NUM = 1 ");
				sql.append(" INNER JOIN PO_APPLICATION PO ON PO.PURCHASE_ORDER_NO = RECEIPT_PO_LIST.PURCHASE_ORDER_NO ");
				// Only a receipt whose status is 'O' or null gets a header row.
				sql.append(" WHERE RP.RECEIPT_ID = ? AND NVL(RP.STATUS,'O') IN ('O') "); 
				
				String dSql = sql.toString();
				logger.debug("sql1 >>>>> " +dSql );  
				logger.debug("PURCHASE_INVOICE_NO >>>>> " + PURCHASE_INVOICE_NO);
				logger.debug("ReceiptNo >>>>> " + ReceiptNo); 
				ps = conn.prepareStatement(dSql);
				int parameterIndex = 0;
				
				ps.setString(++parameterIndex, PURCHASE_INVOICE_NO);
				ps.setString(++parameterIndex, ReceiptNo);
				
				ps.executeUpdate();
				
	 			sql = new StringBuffer();
	 			sql.append(" SELECT DISTINCT RPI.ORGANIZE_ID, RPI.PRODUCT_ID, PRODUCT.PRODUCT_NAME, RPI.REF_CODE  ");
	 			// UNIT_PRICE is the receipt's unit price, UNIT_PRICE_FC that times the exchange
	 			// rate, and totals multiply by DOC_RECEIPT_QTY; 4 at 25 with rate 0.5 gives
	 			// TOTAL_LC 100 and TOTAL_FC 50.
	 			sql.append(" ,RPI.DOC_RECEIPT_QTY AS INVOICE_QUANTITY, RECEIPT_UNITPRICE AS UNIT_PRICE, (RECEIPT_UNITPRICE*EXCHANGE_RATE) AS UNIT_PRICE_FC  ");
				sql.append(" ,(RPI.DOC_RECEIPT_QTY * RECEIPT_UNITPRICE) AS TOTAL_LC, (RPI.DOC_RECEIPT_QTY * RECEIPT_UNITPRICE * EXCHANGE_RATE) AS TOTAL_FC, RPI.STATUS AS STATUS   ");
				sql.append(" ,RPI.UPDATE_BY AS CREATE_BY, RPI.UPDATE_DATE AS CREATE_DATE, RPI.UPDATE_BY,RPI.UPDATE_DATE  ");
				sql.append(" ,RPI.REF_CODE AS REF_CODE_2,RPI.RECEIPT_ID AS REF_RECEIPT_NO, RECEIPT_UNITPRICE AS UNIT_PRICE_LC, 0 AS DISCOUNT ");
	 			sql.append(" FROM RECEIPT_PRODUCT_ITEM RPI ");
				sql.append(" INNER JOIN PRODUCT ON PRODUCT.PRODUCT_ID = RPI.PRODUCT_ID ");
	 			// An item needs a stock row with the same item order and a PO behind the stock
	 			// row's DOC_NO; DISTINCT removes duplicates the joins create.
	 			sql.append(" INNER JOIN STOCK_RECIEPT SR ON RPI.REF_ITEM_ORDER = SR.ITEM_ORDER AND RPI.RECEIPT_ID = SR.RECEIPT_ID ");
	 			sql.append(" INNER JOIN PO_APPLICATION PO ON SR.DOC_NO = PO.PURCHASE_ORDER_NO ");
	 			sql.append(" WHERE RPI.RECEIPT_ID = ? "); 
	 			dSql = sql.toString();
	 			ps2 = conn.prepareStatement(dSql);
	 			parameterIndex = 0;
	 			ps2.setString(++parameterIndex, ReceiptNo);
	 			
	 			rs = ps2.executeQuery();
	 			while (rs.next()){
		 			sql = new StringBuffer();
		 			sql.append(" INSERT INTO PURCHASE_INVOICE_ITEM ");
					sql.append(" (PURCHASE_INVOICE_NO,ITEM_ORDER,ORGANIZE_ID,PRODUCT_ID,PRODUCT_NAME,REF_CODE ");
					sql.append(" ,INVOICE_QUANTITY,UNIT_PRICE,UNIT_PRICE_FC,TOTAL_LC,TOTAL_FC,STATUS ");
					sql.append(" ,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE,REF_CODE_2,REF_RECEIPT_NO,UNIT_PRICE_LC, DISCOUNT  ) ");
					// The values list has 18 placeholders, with CREATE_DATE and UPDATE_DATE set by
					// the database, matching the 18 set calls that follow.
					sql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,CURRENT_TIMESTAMP,?,?,?,?) ");
		 			logger.debug("sql2 >>>>> " +dSql ); 
					dSql = sql.toString();
					ps2 = conn.prepareStatement(dSql);
					parameterIndex = 0;

					ps2.setString(++parameterIndex,  PURCHASE_INVOICE_NO);
					// Each invoice item gets its own ITEM_ORDER from PU_ITEM_ORDER_SEQ; quantity
					// is read and bound as an int and prices as doubles.
					ps2.setString(++parameterIndex,  Seq.GenNextCode("","PU_ITEM_ORDER_SEQ"));
					ps2.setString(++parameterIndex,  rs.getString("ORGANIZE_ID"));
					ps2.setString(++parameterIndex,  rs.getString("PRODUCT_ID"));
					ps2.setString(++parameterIndex,  rs.getString("PRODUCT_NAME"));
					ps2.setString(++parameterIndex,  rs.getString("REF_CODE"));
					ps2.setInt(++parameterIndex,  rs.getInt("INVOICE_QUANTITY"));
					ps2.setDouble(++parameterIndex,  rs.getDouble("UNIT_PRICE"));
					ps2.setDouble(++parameterIndex,  rs.getDouble("UNIT_PRICE_FC"));
					ps2.setDouble(++parameterIndex,  rs.getDouble("TOTAL_LC"));
					ps2.setDouble(++parameterIndex,  rs.getDouble("TOTAL_FC"));
					ps2.setString(++parameterIndex, rs.getString("STATUS"));
					ps2.setString(++parameterIndex, rs.getString("CREATE_BY"));
					ps2.setString(++parameterIndex, rs.getString("UPDATE_BY"));
					ps2.setString(++parameterIndex, rs.getString("REF_CODE_2"));
					ps2.setString(++parameterIndex, rs.getString("REF_RECEIPT_NO"));
					ps2.setDouble(++parameterIndex,  rs.getDouble("UNIT_PRICE_LC"));
					ps2.setDouble(++parameterIndex,  rs.getDouble("DISCOUNT"));
					ps2.executeUpdate();
		 		}
	 			
	 			sql = new StringBuffer();
				sql.append(" INSERT INTO PURCHASE_INVOICE_PRICE ");
				sql.append(" (PURCHASE_INVOICE_NO,ORGANIZE_ID,TOTAL_NET_PRICE,DISCOUNT,GOODS_PRICE_BEFORE_VAT");
				sql.append(",TAX_TYPE,TAX_RATE,TAX_AMOUNT,GRAND_TOTAL_PRICE,CREATE_BY,CREATE_DATE");
				sql.append(",UPDATE_BY,UPDATE_DATE)");
				sql.append(" SELECT PI.PURCHASE_INVOICE_NO,PI.ORGANIZE_ID,PII.SUM_TOTAL_LC , DISCOUNT, PII.SUM_TOTAL_LC  ");
				// Tax is VAT_RATE percent of the summed TOTAL_LC and the grand total adds it: 100
				// at 7 gives 7 and 107. The rate comes from M_VAT through the PO price row's
				// TAX_TYPE, reached via the receipt's stock row with the latest UPDATE_DATE.
				sql.append(" ,TAX_TYPE,VAT_RATE AS TAX_RATE,(VAT_RATE/100*SUM_TOTAL_LC)AS TAX_AMOUNT,(PII.SUM_TOTAL_LC + (VAT_RATE/100*SUM_TOTAL_LC)) AS GRAND_TOTAL_PRICE ");
				sql.append(" ,UPDATE_BY AS CREATE_BY, UPDATE_DATE AS CREATE_DATE, UPDATE_BY,UPDATE_DATE FROM PURCHASE_INVOICE PI  ");
	 			sql.append(" INNER JOIN (SELECT SUM(TOTAL_LC) AS SUM_TOTAL_LC, PURCHASE_INVOICE_NO,REF_RECEIPT_NO FROM PURCHASE_INVOICE_ITEM ");
	 			sql.append(" GROUP BY PURCHASE_INVOICE_NO,REF_RECEIPT_NO ) PII ON PII.PURCHASE_INVOICE_NO = PI.PURCHASE_INVOICE_NO ");
	 			sql.append(" INNER JOIN (SELECT RECEIPT_ID,DOC_NO,ROW_NUMBER() OVER(PARTITION BY RECEIPT_ID ORDER BY UPDATE_DATE DESC) ");
	 			sql.append(" AS ROW_NUM FROM STOCK_RECIEPT) SR ON SR.RECEIPT_ID = PII.REF_RECEIPT_NO AND ROW_NUM = 1 ");
	 			sql.append(" INNER JOIN PO_APPLICATION_PRICE PRICE ON PRICE.PURCHASE_ORDER_NO = SR.DOC_NO ");
	 			sql.append(" INNER JOIN M_VAT ON M_VAT.VAT_ID = TAX_TYPE ");
	 			sql.append(" WHERE PI.PURCHASE_INVOICE_NO = ? "); 
	 			dSql = sql.toString();
	 			ps3 = conn.prepareStatement(dSql);
	 			parameterIndex = 0;

	 			ps3.setString(++parameterIndex,  PURCHASE_INVOICE_NO);
	 			ps3.executeUpdate();
	 			logger.debug("sql3 >>>>> " +dSql );  
	 			logger.debug("PURCHASE_INVOICE_NO >>>>> " + PURCHASE_INVOICE_NO);
				// Returning from inside try still runs finally, so the inserts are committed
				// before the caller receives the number.
				return PURCHASE_INVOICE_NO;
				}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
		}
	 	//Credit Note
		public String getCreditNoteData(String purchaseInvoiceNoList) throws Exception {
			// Builds JSON for starting a credit note:
			// {"CURRENCY":[...],"CREDIT_NOTE_NO":"...","PURCHASE_RETURN_ITEM":[...]}. The number
			// is the highest stored CREDIT_NOTE_NO plus one, formatted by getKey; the last array
			// lists each invoice from the pipe-separated input that has no purchase return line.
			logger.debug("-- Start [getCreditNoteData]");
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			PreparedStatement ps3 = null;
			ResultSet rs = null;
			ResultSet rs2 = null;
	 		ResultSet rs3 = null;
			StringBuffer result = new StringBuffer();
			result.append("{");
			int i=0;
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				StringBuffer sql = new StringBuffer();
				
				sql.append (
		"\tSELECT\t" +
		"\t    CURRENCY_ID,\t" +
		"\t    CURRENCY_DESC\t" +
		"\tFROM\t" +
		"\t    M_CURRENCY\t" );
				String dSql = sql.toString();
				logger.info("sql>>>>>>>>>>>>  " + dSql);
				ps = conn.prepareStatement(dSql);
		 		rs = ps.executeQuery();	
		 		result.append("\"CURRENCY\":[");
		 		while (rs.next())	{
		 			if (i > 0){
		 				result.append(",");
		 			}
		 			result.append("{");
		 			result.append(JSONFormat("CURRENCY_ID",rs.getString("CURRENCY_ID"))).append(",");
		 			result.append(JSONFormat("CURRENCY_DESC",rs.getString("CURRENCY_DESC")));
		 			result.append("}");
		 			i++;
		 		}
		 		result.append("],");
		 		
		 		
		 		//Next credit note number
				sql = new StringBuffer();
	 			// MAX over an empty table yields one null row, which NVL makes 0, so the first
	 			// number is 1; Integer.valueOf needs the stored maximum to be a plain integer.
	 			sql.append(" SELECT NVL(MAX(CREDIT_NOTE_NO),0) + 1 AS CREDIT_NOTE_NO FROM CREDIT_NOTE ");
	 			dSql = sql.toString();
	 			logger.info("sql>>>>>>>>>>>>  " + dSql);
	 			ps2 = conn.prepareStatement(dSql);
		 		rs2 = ps2.executeQuery();	
		 		if (rs2.next()){
		 			result.append(JSONFormat("CREDIT_NOTE_NO",getKey("EN_131130210249786","MD1131551304","CREDIT_NOTE_NO",Integer.valueOf(rs2.getString("CREDIT_NOTE_NO")))));
		 		}else{
		 			result.append(JSONFormat("CREDIT_NOTE_NO",getKey("EN_131130210249786","MD1131551304","CREDIT_NOTE_NO",1)));
		 		}
		 		result.append(",");
		 		result.append("\"PURCHASE_RETURN_ITEM\":[");
		 		i = 0;
		 		int parameterIndex = 1;
		 		// For "PIN1|PIN2" where only PIN1 has return lines, the array holds PIN2 alone;
		 		// parameterIndex stays 1 because each statement has one placeholder.
		 		for (String purchaseInvoiceNo : purchaseInvoiceNoList.split("[|]")){
		 			//Check Not in PURCHASE_RETURN_ITEM
		 			sql = new StringBuffer();
			 		sql.append(" SELECT 1 FROM PURCHASE_RETURN_ITEM WHERE PURCHASE_INVOICE_NO = ? ");
		 			dSql = sql.toString();
					logger.info("sql>>>>>>>>>>>>  " + dSql);
					logger.info("purchaseInvoiceNo>>>>>>>>>>>>  " + purchaseInvoiceNo);
					ps3 = conn.prepareStatement(dSql);
					ps3.setString(parameterIndex, purchaseInvoiceNo);
			 		rs3 = ps3.executeQuery();	
					// next() is false when the invoice has no return line, and only then is the
					// invoice listed.
					if (!rs3.next()){
						if (i > 0){
			 				result.append(",");
			 			}
			 			result.append("{");
			 			result.append(JSONFormat("PURCHASE_INVOICE_NO",purchaseInvoiceNo));
			 			result.append("}");
			 			i++;
		 			}
		 		}
		 		result.append("]");
				result.append("}");
			}
			catch(Exception e){
				e.printStackTrace();
				throw e;
			}
			finally	{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
			logger.debug("-- [getCreditNoteData] - resultVec : " + result);
			return result.toString();
		}
		
		/**
		 * Formats a running number with the prefix, postfix and digit length that the MasterDAO's
		 * GenerateKeyM holds for the module and field. With length 6, 42 becomes prefix + "000042"
		 * + postfix; a number already longer than the length gets no padding. Zero returns null,
		 * and any exception is logged and returns null rather than being thrown.
		 */
		public String  getKey(String entityID, String moduleID,String fieldID,int result) {
				try{
					logger.debug("moduleID===>" + moduleID);
					logger.debug("fieldID===>" + fieldID);
					String schemaName = "ERP_ONEWEB" ;
					MasterDAO dao = MasterDAOFactory.getMasterDAO(entityID,schemaName);
					GenerateKeyM prmGenerateKeyM = dao.loadGenerateKey(moduleID,fieldID);
					String jndiName = "jdbc/application";
					if(result != 0){
						
						int zeroLength =  prmGenerateKeyM.getLength() - Integer.toString(result).length();
						String zeroValue = "";
						for(int i = 0 ; i< zeroLength ; i++){
							zeroValue = zeroValue + "0";
						}
						
						
						// Prefix and postfix pass through displayHTML here, and JSONFormat
						// processes the whole value again when it is placed in the JSON.
						String key = DisplayFormatUtil.displayHTML(prmGenerateKeyM.getPrefix())+ zeroValue + result + DisplayFormatUtil.displayHTML(prmGenerateKeyM.getPostfix());
						logger.debug("key===>" + key);
						return key;
					}else{
						return null;
					}
				}catch(Exception e){
					logger.error("ERROR",e);
					return null;
				}
		}
		
		/**
		 * Inserts one CREDIT_NOTE header from the model with status 'O' and create and update
		 * times from the database clock; the credit note number is taken from the model as given.
		 */
		public void insertCreditNoteData(CreditNoteModel model) throws Exception {
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			PreparedStatement ps3 = null;
			ResultSet rs = null;
			String result = "";
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				CenterImpl Seq= new CenterImpl();
				
				String PURCHASE_INVOICE_NO = "PIN" + Seq.GenNextCode("","PU_INVOICE_NO_SEQ");
					
				StringBuffer sql = new StringBuffer();
				sql.append(" INSERT INTO CREDIT_NOTE ");
				sql.append(" (CREDIT_NOTE_NO,CREDIT_NOTE_DATE,ORGANIZE_ID,CURRENCY,EXCHANGE_RATE,STATUS, ");
					sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) VALUES (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,CURRENT_TIMESTAMP) ");
					
				String dSql = sql.toString();
				logger.debug("sql1 >>>>> " +dSql );  
				ps = conn.prepareStatement(dSql);
				
				int parameterIndex = 0;
				ps.setString(++parameterIndex, model.getCreditNoteNO());
				// setDate takes a java.sql.Date, so the model supplies the date in that type.
				ps.setDate(++parameterIndex, model.getCreditNoteDate());
				ps.setString(++parameterIndex, model.getOrganizeID());
				ps.setString(++parameterIndex, model.getCurrency());
				ps.setString(++parameterIndex, model.getExchangeRate());
				ps.setString(++parameterIndex, "O");//Always 'O'
				ps.setString(++parameterIndex, model.getCreateBy());
				ps.setString(++parameterIndex, model.getUpdateBy());
					
				ps.executeUpdate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
		}
		
		/**
		 * Inserts one CREDIT_NOTE_MAPPING_PURCHASE row per pipe-separated invoice number, all
		 * under the model's credit note number and organization; a number repeated in the list is
		 * inserted again.
		 */
		public void insertCreditNoteMappingPurchase(CreditNoteModel model,String purchaseInvoiceNoList) throws Exception {
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			PreparedStatement ps3 = null;
			ResultSet rs = null;
			String result = "";
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				for (String purchaseInvoiceNo : purchaseInvoiceNoList.split("[|]")){
					StringBuffer sql = new StringBuffer();
						sql.append(" INSERT INTO CREDIT_NOTE_MAPPING_PURCHASE ");
						sql.append(" (CREDIT_NOTE_NO,PURCHASE_INVOICE_NO,ORGANIZE_ID, ");
						sql.append(" CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) VALUES (?,?,?,?,CURRENT_TIMESTAMP,?,CURRENT_TIMESTAMP) ");
						
					String dSql = sql.toString();
					logger.debug("sql1 >>>>> " +dSql );  
					ps = conn.prepareStatement(dSql);
					
					int parameterIndex = 0;
					ps.setString(++parameterIndex, model.getCreditNoteNO());
					ps.setString(++parameterIndex, purchaseInvoiceNo);
					ps.setString(++parameterIndex, model.getOrganizeID());
					ps.setString(++parameterIndex, model.getCreateBy());
					ps.setString(++parameterIndex, model.getUpdateBy());
					ps.executeUpdate();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
		}
		
		/**
		 * Recomputes CREDIT_NOTE_QUANTITY on one return line as the sum of its other credit note
		 * items plus the item being saved. Excluding the item's own row by number means re-saving
		 * replaces its quantity rather than counting it twice; in DELETE mode the new quantity and
		 * UPDATE_BY are left out.
		 */
		public void updatePurchaseReturnItem(CreditNoteItemModel model,String processMode) throws Exception {
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			PreparedStatement ps3 = null;
			ResultSet rs = null;
			String result = "";
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				StringBuffer sql = new StringBuffer();
				sql.append(" UPDATE PURCHASE_RETURN_ITEM PRI SET ");
				sql.append(" CREDIT_NOTE_QUANTITY = (SELECT NVL(SUM(INVOICE_QUANTITY),0) ");
				if (!processMode.equalsIgnoreCase("DELETE"))	{
					sql.append(" + ? ");
				}
				// With other items of 3 and 2 and a saved quantity of 4 the total is 9, and
				// deleting the item gives 5; NVL makes a line with no other items count from 0.
				sql.append(" AS SUM_CREDIT_NOTE_QTY FROM CREDIT_NOTE_ITEM CNI WHERE CNI.RETURN_ID = PRI.RETURN_ID AND CREDIT_NOTE_ITEM_NO NOT IN(?) ");
				sql.append(" ), ");
				if (!processMode.equalsIgnoreCase("DELETE"))	{
					sql.append(" PRI.UPDATE_BY = ?, ");
				}
				sql.append(" PRI.UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE PRI.RETURN_ID = ? "); 
					
				String dSql = sql.toString();
				logger.debug("sql1 >>>>> " +dSql );  
				ps = conn.prepareStatement(dSql);
				
				// Placeholders are quantity, item number, updater and return ID in normal mode,
				// and item number and return ID in DELETE mode, matching the clauses added above.
				int parameterIndex = 0;
				if (!processMode.equalsIgnoreCase("DELETE"))	{	
					ps.setInt(++parameterIndex, model.getInvoiceQuantity());
				}
				ps.setString(++parameterIndex, model.getCreditNoteItemNo());
				logger.debug("model.getCreditNoteItemNo() >>>>> " + model.getCreditNoteItemNo());
				if (!processMode.equalsIgnoreCase("DELETE"))	{
					ps.setString(++parameterIndex, model.getUpdateBy());	
					logger.debug("model.getUpdateBy() >>>>> " + model.getUpdateBy());
				}
				
				ps.setString(++parameterIndex, model.getReturnID());
				logger.debug("model.getReturnID() >>>>> " + model.getReturnID());
					
				ps.executeUpdate();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				logger.debug(e.getMessage());
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
		}
		
		
		/**
		 * Checks a requested credit quantity against a return line's outstanding quantity,
		 * invoiced minus credited. With 10 invoiced and 7 credited, 5 gives
		 * {"IS_VALID":"N","INVOICE_QUANTITY":"3"} and 3 gives {"IS_VALID":"Y"}. An unknown return
		 * ID also gives Y, since a row comes back only when the outstanding is too small; a null
		 * quantity fails when unboxed for setInt.
		 */
		public String validateReturnItemQuantity(String returnID,Integer quantity) throws Exception {
			logger.debug("-- Start [validateReturnItemQuantity]");
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			StringBuffer result = new StringBuffer();
			result.append("{");
			int i=0;
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				StringBuffer sql = new StringBuffer();
				sql = new StringBuffer();
				sql.append(" SELECT INVOICE_QUANTITY - NVL(CREDIT_NOTE_QUANTITY, 0) AS OUTSTANDING FROM PURCHASE_RETURN_ITEM WHERE INVOICE_QUANTITY - NVL(CREDIT_NOTE_QUANTITY, 0) < ? AND RETURN_ID  = ? ");
				String dSql = sql.toString();
				logger.info("sql>>>>>>>>>>>>  " + dSql);
				Integer parameterIndex = 1;
				ps = conn.prepareStatement(dSql);
				ps.setInt(parameterIndex++, quantity );
				ps.setString(parameterIndex++, returnID );
		 		rs = ps.executeQuery();	
		 		if (rs.next()){
		 			result.append(JSONFormat("IS_VALID","N"))
		 				.append(",");
		 			result.append(JSONFormat("INVOICE_QUANTITY",String.valueOf(rs.getInt("OUTSTANDING"))));
		 		}else{
		 			result.append(JSONFormat("IS_VALID","Y"));
		 		}
				result.append("}");
			}
			catch(Exception e){
				e.printStackTrace();
				throw e;
			}
			finally	{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
			logger.debug("-- [validateReturnItemQuantity] - resultVec : " + result);
			return result.toString();
		}
		
		/**
		 * Runs the caller's base query with a WHERE clause appended: return lines with outstanding
		 * quantity for a credit note and organization, optionally one product. The base query must
		 * have no WHERE of its own, must name PURCHASE_RETURN_ITEM and
		 * CREDIT_NOTE_MAPPING_PURCHASE as written, and must select every column read below.
		 * Returns DATA, a Vector of row maps each with KEY holding RETURN_ID, and ALL_VOLUME, the
		 * row count.
		 */
		public HashMap  getPurchaseReturnItemFromCreditNote(String sqlWorkQueue,String creditNoteNo,String organizeID,String productID) throws Exception {
			logger.debug("-- Start [getCreditNoteData]");
			Connection conn = null;
			PreparedStatement ps = null;
			PreparedStatement ps2 = null;
			PreparedStatement ps3 = null;
			ResultSet rs = null;
			ResultSet rs2 = null;
	 		ResultSet rs3 = null;
			HashMap result = new HashMap();
			int i=0;
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();	
				StringBuffer sql = new StringBuffer();
				sql.append(sqlWorkQueue);
				//Check outstanding on select item
				sql.append(" WHERE (PURCHASE_RETURN_ITEM.INVOICE_QUANTITY - NVL(PURCHASE_RETURN_ITEM.CREDIT_NOTE_QUANTITY,0)) > 0 AND CREDIT_NOTE_MAPPING_PURCHASE.CREDIT_NOTE_NO = ? AND CREDIT_NOTE_MAPPING_PURCHASE.ORGANIZE_ID = ? ");
				
				// An empty productID drops the product filter, while a null one throws here.
				if (!productID.equalsIgnoreCase(""))	{
					sql.append(" AND PURCHASE_RETURN_ITEM.PRODUCT_ID = ? ");
				}
				
				String dSql = sql.toString();
				logger.info("sql>>>>>>>>>>>>  " + dSql);
				ps = conn.prepareStatement(dSql);
				int parameterIndex = 1;
				// parameterIndex starts at 1 and post-increments, so the product takes the third
				// placeholder only when the filter was added.
				ps.setString(parameterIndex++,  creditNoteNo);
				ps.setString(parameterIndex++,  organizeID);
				if (!productID.equalsIgnoreCase(""))	{
					ps.setString(parameterIndex++,  productID);
				}
		 		rs = ps.executeQuery();	
		 		Vector vData = new Vector();
		 		while (rs.next()){
		 			HashMap hmData = new HashMap();
		 			hmData.put("TOTAL_LC", rs.getString("TOTAL_LC"));
        			hmData.put("TOTAL_FC", rs.getString("TOTAL_FC"));
					hmData.put("REF_CODE", rs.getString("REF_CODE"));
					hmData.put("QUANTITY", rs.getString("QUANTITY"));
					hmData.put("PRODUCT_NAME", rs.getString("PRODUCT_NAME"));
					hmData.put("INVOICE_QUANTITY", rs.getString("INVOICE_QUANTITY"));
					hmData.put("PRODUCT_CODE", rs.getString("PRODUCT_CODE"));
					hmData.put("UNIT_PRICE_FC", rs.getString("UNIT_PRICE_FC"));
					hmData.put("UNIT_PRICE", rs.getString("UNIT_PRICE"));
					HashMap hmKey = new HashMap();
        			hmKey.put("RETURN_ID", rs.getString("RETURN_ID"));	
        			hmData.put("KEY", hmKey);
        			vData.add(hmData);
		 		}
	 			result.put("DATA", vData);
	 			result.put("ALL_VOLUME", vData.size());
			}
			catch(Exception e){
				e.printStackTrace();
				throw e;
			}
			finally	{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
			logger.debug("-- [getCreditNoteData] - resultVec : " + result);
			return result;
		}
		
		/**
		 * Returns CLOSED for receipt status 'C', WAITING for 'W', and otherwise READY_FOR_SUBMIT
		 * when an item has a matching stock row or NO when none does; an unknown receipt also
		 * gives NO. A receipt with items both with and without stock rows yields two distinct
		 * rows, and the first one read decides.
		 */
		public String  GetReceiptStatus(String recieptID) throws Exception {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "NO";
			try	{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();
				StringBuffer sql = new StringBuffer();
				sql = new StringBuffer();
				sql.append(" select DISTINCT ");
				sql.append(" (CASE RP.STATUS ");
				sql.append(" WHEN 'C' THEN 'CLOSED'  ");
				sql.append(" WHEN 'W' THEN 'WAITING'  ");
				sql.append(" ELSE ( ");
				sql.append("        CASE NVL(SR.ITEM_ORDER, '-1') WHEN '-1' THEN 'NO' ");
				sql.append("        ELSE 'READY_FOR_SUBMIT' END ");
				sql.append(" )END) STATUS ");
				sql.append(" from ERP_ONEWEB.RECEIPT_PRODUCT RP ");
				sql.append(" left join ERP_ONEWEB.RECEIPT_PRODUCT_ITEM RPI on RP.RECEIPT_ID = RPI.RECEIPT_ID ");
				sql.append(" left join ERP_ONEWEB.STOCK_RECIEPT SR on RPI.RECEIPT_ID = SR.RECEIPT_ID and RPI.REF_ITEM_ORDER = SR.ITEM_ORDER ");
				sql.append("  WHERE RP.RECEIPT_ID = ? ");  

				String dSql = sql.toString();
				dSql = sql.toString();
				ps = conn.prepareStatement(dSql);
				ps.setString(1,recieptID);
				rs = ps.executeQuery();
				if (rs.next()){
					// STATUS is never null, as every CASE branch yields a literal.
					result = rs.getString("STATUS").trim();
				}	
			}
			catch(Exception e){
				e.printStackTrace();
				throw e;
			}
			finally	{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
			logger.debug("-- [GetReceiptStatus] - result : " + result);
			return result;
		}
		
		/**
		 * Records the receipt's prices as supplier prices: inserts a PRODUCT_SUPPLER_PRICE row for
		 * each product and supplier pair that has none, then overwrites price and discount on
		 * every row for the receipt's products and supplier.
		 */
		public void UpdateLastPurchasePrice(String Reciept) throws Exception
		{
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			String result = "";
			try
			{
				InitialContext ctxt = new InitialContext();
				DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
				conn = ds.getConnection();
				
				//INSERT
				StringBuffer sql0 = new StringBuffer();
				sql0.append(" INSERT INTO ");
				sql0.append(" PRODUCT_SUPPLER_PRICE ");
				sql0.append(" (PRODUCT_SUPPLER_ID,PRODUCT_ID,SUPPLIER_ID,ORGANIZE_ID,PRIORITY, PRICE_AMT, DISCOUNT_AMT, CREATE_DATE, UPDATE_DATE, CREATE_BY, UPDATE_BY) ");
				// IDs come from the PRODUCT_SUPPLER_ID sequence, and the supplier is the receipt's
				// DELIVERY_BY.
				sql0.append(" SELECT PRODUCT_SUPPLER_ID.NEXTVAL,PRODUCT_ID,SUPPLIER_ID,ORGANIZE_ID,PRIORITY,PRICE_AMT,DISCOUNT_AMOUNT,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,UPDATE_BY,UPDATE_BY ");
				sql0.append(" FROM ");
				sql0.append(" (SELECT DISTINCT ");
				// PRIORITY is one more than the product's highest priority across all suppliers:
				// with priorities 1 and 2 already present, the new row gets 3.
				sql0.append(" RPI.PRODUCT_ID,RP.DELIVERY_BY AS SUPPLIER_ID,(NVL((select max(PRIORITY) FROM PRODUCT_SUPPLER_PRICE WHERE PRODUCT_SUPPLER_PRICE.PRODUCT_ID = RPI.PRODUCT_ID ),0)+1) AS PRIORITY,RPI.NET_PRICE AS PRICE_AMT, RPI.DISCOUNT_AMOUNT , RP.UPDATE_BY, RP.ORGANIZE_ID ");
				sql0.append(" FROM ");
				sql0.append(" RECEIPT_PRODUCT_ITEM RPI ");
				sql0.append(" LEFT JOIN RECEIPT_PRODUCT RP ON RPI.RECEIPT_ID = RP.RECEIPT_ID ");
				sql0.append(" LEFT JOIN PRODUCT_SUPPLER_PRICE PSP ON PSP.PRODUCT_ID = RPI.PRODUCT_ID AND RP.DELIVERY_BY = PSP.SUPPLIER_ID ");
				sql0.append(" WHERE ");
				// The left join finds no existing price for the product and supplier, so only new
				// pairs are inserted, and only for receipts in status 'C' or 'W'.
				sql0.append(" PRODUCT_SUPPLER_ID IS NULL AND RP.STATUS IN ('C','W') ");
				sql0.append(" AND RP.RECEIPT_ID = ? ) ");
				
				String dSql0 = sql0.toString();
				ps = conn.prepareStatement(dSql0);
				logger.debug("-- [UpdateLastPurchasePrice] - dSql0 : " + dSql0);
				int parameterIndex0 = 0;
				ps.setString(++parameterIndex0, Reciept);
				ps.executeUpdate();
				
				//UPDATE				
				StringBuffer sql4 = new StringBuffer();
				sql4.append(" UPDATE ");
				sql4.append(" PRODUCT_SUPPLER_PRICE PSP ");
				sql4.append(" SET ");
				// Existing prices of the receipt's products and supplier are overwritten from its
				// net price and discount.
				sql4.append(" PRICE_AMT = NVL(( ");
				sql4.append(" SELECT MAX(RPI.NET_PRICE) ");
 				sql4.append(" FROM ");
 				sql4.append(" RECEIPT_PRODUCT_ITEM RPI ");
 				sql4.append(" JOIN RECEIPT_PRODUCT RP ON RP.RECEIPT_ID = RPI.RECEIPT_ID ");
 				sql4.append(" WHERE ");
 				// MAX picks one value when the receipt holds several items of the product at
 				// different prices, and NVL supplies 0 if none is found.
 				sql4.append(" RPI.PRODUCT_ID = PSP.PRODUCT_ID AND RP.DELIVERY_BY = PSP.SUPPLIER_ID AND RP.RECEIPT_ID = ? ),0), ");
 				sql4.append(" DISCOUNT_AMT = NVL(( ");
 				sql4.append(" SELECT MAX(RPI.DISCOUNT_AMOUNT) ");
 				sql4.append(" FROM ");
 				sql4.append(" RECEIPT_PRODUCT_ITEM RPI ");
 				sql4.append(" JOIN RECEIPT_PRODUCT RP ON RP.RECEIPT_ID = RPI.RECEIPT_ID ");
 				sql4.append(" WHERE ");
 				sql4.append(" RPI.PRODUCT_ID = PSP.PRODUCT_ID AND RP.DELIVERY_BY = PSP.SUPPLIER_ID  AND RP.RECEIPT_ID = ? ),0), ");
 				sql4.append(" UPDATE_DATE = CURRENT_TIMESTAMP ");
 				// EXISTS limits the update to pairs on the receipt, which include the rows just
 				// inserted, so those get the same price and discount again.
 				sql4.append(" WHERE EXISTS (SELECT 1 FROM RECEIPT_PRODUCT_ITEM RPI JOIN RECEIPT_PRODUCT RP ON RP.RECEIPT_ID = RPI.RECEIPT_ID ");
 				sql4.append(" WHERE RPI.PRODUCT_ID = PSP.PRODUCT_ID AND RP.DELIVERY_BY = PSP.SUPPLIER_ID AND RP.RECEIPT_ID = ? ) ");

 				String dSql4 = sql4.toString();
 				ps = conn.prepareStatement(dSql4);
 				// The receipt ID fills all three placeholders: the price subquery, the discount
 				// subquery and the EXISTS test.
 				int parameterIndex = 1;
 				ps.setString(parameterIndex++, Reciept);
 				ps.setString(parameterIndex++, Reciept);
 				ps.setString(parameterIndex++, Reciept);
 				ps.executeUpdate();
 				logger.debug("-- [UpdatedateLastPurchasePrice] - dSql4 : " +dSql4);
 				logger.debug("-- [UpdatedateLastPurchasePrice] - Reciept : " +Reciept);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				if(conn != null){
					try{conn.commit();}catch(Exception e){throw e;}
				}
				if(rs != null){
					try{rs.close();}catch(Exception e){throw e;}
				}           		
				if(ps != null){
					try{ps.close();}catch(Exception e){throw e;}
				}
				if(conn != null){
					try{conn.close();}catch(Exception e){throw e;}
				}
				rs = null;
				ps = null;
			}
			logger.debug("-- [UpdatedateLastPurchasePrice] - result : " + result);
		}
}
