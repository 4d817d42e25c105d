/*
 * Copies purchase-order and receipt data from a staging table, TEMP_ORACLE, into the application's
 * order, order-item, receipt and receipt-item tables, and derives quantity corrections and log
 * rows from lines marked as cancelled. LoadTemp_Oracle reads a view through the "jdbc/oracle"
 * source, and InsertTemp_Oracle writes one row at a time into the staging table. ImportDataOracle
 * then upserts headers, items, receipts and receipt items in that order: for each record it tries
 * an update and inserts when the update reports 0 rows. Every method that queries takes its own
 * connection, commits in its finally block and closes it, so no transaction spans two calls. The
 * only shared state is the logger and the today timestamp.
 */
package com.syvaza.asset.manual.MasterDataHP;

import com.syvaza.asset.master.model.PO_AssetM;
import com.syvaza.asset.master.model.PO_Asset_ItemM;
import com.syvaza.asset.master.model.ReceiptLogM;
import com.syvaza.asset.master.model.Receipt_AssetM;
import com.syvaza.asset.master.model.Receipt_Asset_ItemM;
import com.syvaza.asset.master.model.TempOracleM;
import com.syvaza.asset.master.model.tempM;
import com.master.connection.ConnectionService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Connections come from getConnection, inherited from ConnectionService, which looks them up by
 * data-source name. Every method here uses "jdbc/application" except LoadTemp_Oracle, which reads
 * from "jdbc/oracle".
 */
public class MasterDataHPDAOImpl extends ConnectionService implements MasterDataHPDAO {
	/**
	 * A log4j logger named after the runtime class. The debug lines written through it carry the
	 * SQL text and the row counts of the import steps.
	 */
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Created once, when the instance is constructed, and never refreshed. Every CREATE_DATE and
	 * UPDATE_DATE written by one instance therefore carries that same moment: an instance built at
	 * 09:00 and used at 09:30 stamps its rows 09:00.
	 */
	protected java.util.Date today = new Date();

	/**
	 * Inserts one PO_ASSET row under a fresh sequence ID and returns the JDBC update count, which
	 * is 1 on success. Any exception, including one from the sequence fetch, is printed and turned
	 * into 0. ImportDataOracle stores that result in its flag, which later decides whether the
	 * item and receipt phases run. CREATE_DATE comes from the instance's today field, not from the
	 * model.
	 */
	private int InsertPO_Asset(PO_AssetM po_assetm) throws MasterDataHPDAOException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		int chk = 0;
		boolean flag = false;
		System.out.println("InsertPO_Asset");
		try {
			// The connection is taken inside the try, so a failed lookup is caught below and the
			// method returns 0 instead of throwing.
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT \t\t\t\t\t\t");
			sql.append(" INTO \t\t\t\t\t\t\t");
			sql.append("ERP_ONEWEB.PO_ASSET");
			sql.append("    ( \t\t\t\t\t\t\t");
			sql.append("        PO_ASSET_ID, \t\t\t");
			sql.append("        PO_ASSET_NO, \t\t\t");
			sql.append("        PO_ASSET_DATE, \t\t\t");
			sql.append("        ORGANIZE_ID, \t\t\t");
			sql.append("        PR_ASSET_NO, \t\t\t");
			sql.append("        SUPPLIER_BY, \t\t\t");
			sql.append("        PAYMENT_TERM_DESC, \t\t");
			sql.append("        STATUS, \t\t\t\t");
			sql.append("        CREATE_DATE, \t\t\t");
			sql.append("        INV_NO \t\t\t\t");
			sql.append("    ) \t\t\t\t\t\t\t");
			// Ten placeholders, bound below in the same order as the column list. parameterIndex
			// starts at 0 and is raised before each set call, so the first value lands on index 1
			// and the tenth on index 10. Adding a column means adding a placeholder and a bind at
			// the matching position.
			sql.append("    VALUES(?,?,?,?,?,?,?,?,?,?)  ");
			String dSql = sql + "";
			System.out.println("SQL InsertPO_Asset ---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			// The new key is written back into po_assetm before it is bound, so the caller's
			// object carries the generated PO_ASSET_ID afterwards. The sequence is read on a
			// separate connection, and Oracle does not give back a sequence value on rollback, so
			// a number is used up even when this insert then fails.
			po_assetm.setPo_asset_id(this.getPOAssetID_SEQ());
			parameterIndex++;
			ps.setInt(parameterIndex,po_assetm.getPo_asset_id());
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getPo_asset_no());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,po_assetm.getPo_asset_date());
			parameterIndex++;
			ps.setInt(parameterIndex,po_assetm.getOrganize_id());
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getPr_asset_no());
			parameterIndex++;
			// SUPPLIER_BY is bound as text. getTemptoPOAsset fills it from the numeric
			// SUPPLIER_ID, so a supplier ID of 42 is stored as "42".
			ps.setString(parameterIndex,String.valueOf(po_assetm.getSupplier_by()));
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getPayment_term_desc());
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getStatus());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getInv_no());
			// For a single-row INSERT the count is 1 on success. A constraint violation throws
			// instead, which the catch below turns into 0.
			return ps.executeUpdate();
		} catch (Exception e) {
			try {
				// The rollback runs before the finally block, so the commit there has nothing
				// pending from the failed statement. Errors from the rollback itself are only
				// printed.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return  0;
		} finally {
			if (conn != null) {
				try {
					// Calling setAutoCommit(false) and then commit makes the insert durable
					// whatever auto-commit mode the pooled connection had. Under JDBC, changing
					// the mode in the middle of a transaction also commits it. Failures here are
					// swallowed so that the close steps below still run.
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			// The statement is closed before its connection. Each close is wrapped on its own, so
			// a failure in one still lets the next run.
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			// Closing hands the connection back to whatever getConnection drew it from; no
			// connection is kept in a field between calls.
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			// These reset only the local variables; nothing outside the method holds them.
			rs = null;
			ps = null;
		}
	}// InsertPO_Asset

	/**
	 * Inserts one PO_ASSET_ITEM row under a new sequence ID, which is written back into the model,
	 * and returns 1, or 0 on any exception. PO_ASSET_ID is taken from the model as given. When
	 * getTemptoPOAssetItem found no header for the line, that value is 0. Unlike
	 * UpdatePO_Asset_Item, this insert writes no DISCOUNT, RECEIVE_QTY_AMT or UPDATE_BY.
	 */
	private int InsertPO_Asset_Item(PO_Asset_ItemM po_asset_itemm) throws MasterDataHPDAOException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		boolean flag = false;
		System.out.println("InsertPO_Asset_Item ");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT \t\t\t\t\t\t\t");
			sql.append(" INTO \t\t\t\t\t\t\t\t");
			sql.append("ERP_ONEWEB.PO_ASSET_ITEM");
			sql.append("    ( \t\t\t\t\t\t\t\t");
			sql.append("        PO_ITEM_ID, \t\t\t\t");
			sql.append("        PO_ASSET_ID, \t\t\t\t");
			sql.append("        ORGANIZE_ID, \t\t\t\t");
			sql.append("        ORACLE_PRODUCT, \t\t\t");
			sql.append("        QUANTITY, \t\t\t\t\t");
			sql.append("        PRICE, \t\t\t\t\t\t");
			sql.append("        NET_PRICE, \t\t\t\t\t");
			sql.append("        STATUS, \t\t\t\t\t");
			sql.append("        CREATE_DATE \t\t\t\t");
			sql.append("    ) \t\t\t\t\t\t\t\t");
			sql.append("    VALUES \t\t\t\t\t\t\t");
			// Nine placeholders for the nine listed columns. The binds below must keep the same
			// order.
			sql.append("    (?,?,?,?,?,?,?,?,?) \t");
			String dSql = sql + "";
			System.out.println("SQL InsertPO_Asset_Item---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			
			// The item key is drawn from PO_ASSET_ITEM_SEQ on its own connection and stored in the
			// model before it is bound. A failure in the sequence fetch reaches the catch below
			// and yields 0.
			po_asset_itemm.setPo_item_id(this.getPO_ASSET_ITEM_SEQ());
			parameterIndex++;
			ps.setInt(parameterIndex, po_asset_itemm.getPo_item_id());
			parameterIndex++;
			ps.setInt(parameterIndex, po_asset_itemm.getPo_asset_id());
			parameterIndex++;
			ps.setInt(parameterIndex, po_asset_itemm.getOrganize_id());
			parameterIndex++;
			ps.setString(parameterIndex, po_asset_itemm.getOracle_product());
			parameterIndex++;
			ps.setInt(parameterIndex, po_asset_itemm.getQuantity());
			parameterIndex++;
			// PRICE and NET_PRICE go in as BigDecimal, so a unit price of 12.75 keeps its
			// fraction. QUANTITY, by contrast, is an int.
			ps.setBigDecimal(parameterIndex, po_asset_itemm.getPrice());
			parameterIndex++;
			ps.setBigDecimal(parameterIndex, po_asset_itemm.getNet_price());
			parameterIndex++;
			ps.setString(parameterIndex, po_asset_itemm.getStatus());
			parameterIndex++;
			// CREATE_DATE is the instance's today value.
			ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));	
	
			return	ps.executeUpdate();
		
		} catch (Exception e) {
			
			// This catch only prints, with no rollback. The finally block still commits, but the
			// failed insert has left nothing to commit.
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}		
	}// InsertPO_Asset_Item

	/**
	 * Inserts one RECEIPT_ASSET_ITEM with 21 columns and returns the update count, or 0 on error.
	 * The key comes from the RECEIPT_ASSET_ITEM_ID sequence but is kept in a local variable. The
	 * model's receipt_item_id is therefore not updated, and a caller that needs the new key has to
	 * query for it, as getTemptoReceiptAssetItemM does on the next run.
	 */
	private int InsertReceipt_Asset_Item(Receipt_Asset_ItemM receiptassetitemM) throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		boolean flag = false;
		System.out.println("InsertReceipt_Asset_Item");

		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT \t\t\t\t\t\t  \t");
			sql.append(" INTO \t\t\t\t\t\t\t\t");
			sql.append("ERP_ONEWEB.RECEIPT_ASSET_ITEM");
			sql.append("    ( \t\t\t\t\t\t\t\t");
			sql.append("        RECEIPT_ITEM_ID, \t\t\t");
			sql.append("        RECEIPT_ID, \t\t\t\t");
			sql.append("        BRANCH_ID, \t\t\t\t\t");
			sql.append("        ORGANIZE_ID, \t\t\t\t");
			sql.append("        PO_ITEM_ID, \t\t\t\t");
			sql.append("        BATCH_NUMBER,\t\t\t\t");
			sql.append("        REFER_ASSET_CODE, \t\t\t");
			sql.append("        QUANTITY, \t\t\t\t\t");
			sql.append("        RECEIVE_QTY_AMT, \t\t\t");
			sql.append("        STATUS, \t\t\t\t\t");
			sql.append("        CREATE_BY, \t\t\t\t\t");
			sql.append("        CREATE_DATE, \t\t\t\t");
			sql.append("        UPDATE_BY, \t\t\t\t\t");
			sql.append("        UPDATE_DATE, \t\t\t\t");
			sql.append("        DELIVERY_NO, \t\t\t\t");
			sql.append("        RECEIVED, \t\t\t\t\t");
			sql.append("        REMAINING, \t\t\t\t\t");
			sql.append("        INVOICE_NUM,\t\t\t\t");
			sql.append("        CONTRACT_NO, \t\t\t\t");
			sql.append("        CONTRACT_START_DATE, \t\t");
			sql.append("        CONTRACT_END_DATE \t\t\t");
			sql.append("    ) ");
			// Twenty-one placeholders, one per listed column, bound below in column order.
			sql.append("    VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			String dSql = sql + "";
			System.out.println("SQL InsertReceipt_Asset_Item---> " + dSql);	
			// The sequence is read before the statement is prepared. If that read throws, nothing
			// is prepared and the catch returns 0.
			int receipt_item_id = this.getRECEIPT_ASSET_ITEM_ID();
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex,receipt_item_id);
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getReceipt_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getBranch_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getOrganize_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getPo_item_id());
			parameterIndex++;
			ps.setString(parameterIndex,receiptassetitemM.getBatch_number());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getRefer_asset_code());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getQuantity());
			parameterIndex++;
			// RECEIVE_QTY_AMT carries the received quantity. For rows from
			// getTemptoReceiptAssetItemM, this is the staging RCV_QTY.
			ps.setInt(parameterIndex, receiptassetitemM.getReceive_qty_amt());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getStatus());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getCreate_by());
			parameterIndex++;
			// CREATE_DATE uses today. UPDATE_DATE, bound two positions later, is taken from the
			// model instead, and getTemptoReceiptAssetItemM sets no update date.
			ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getUpdate_by());
			parameterIndex++;
			// Whatever update timestamp the caller left in the model is written as is.
			ps.setTimestamp(parameterIndex, receiptassetitemM.getUpdate_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getDelivery_no());
			parameterIndex++;
			// RECEIVED comes from the model. getTemptoReceiptAssetItemM does not set it, so it
			// holds the model's default.
			ps.setInt(parameterIndex, receiptassetitemM.getReceived());
			parameterIndex++;
			// For imported rows REMAINING starts equal to the ordered quantity: a line of 10 units
			// is stored with REMAINING 10.
			ps.setInt(parameterIndex, receiptassetitemM.getRemaining());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getInvoice_num());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getContract_no());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetitemM.getContract_start_date());
			parameterIndex++;
			// CONTRACT_END_DATE is the 21st and last bind. It matches the final column in the list
			// above.
			ps.setTimestamp(parameterIndex, receiptassetitemM.getContract_end_date());
			return	ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
	}// InsertReceipt_Asset_Item

	/**
	 * Inserts one RECEIPT_ASSET header of 18 columns and returns 1, or 0 on error. The new
	 * RECEIPT_ID stays local. getTemptoReceiptAssetItemM later finds it by joining on PO_ASSET_ID.
	 * From getTemptoReceiptAssetM the model carries only PO, supplier, branch, cost centre and
	 * receipt date. The delivery, organisation and user columns get whatever defaults the model
	 * holds.
	 */
	private int InsertReceipt_Asset(Receipt_AssetM receiptassetM) throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		boolean flag = false;
		System.out.println("InsertReceipt_Asset");

		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT \t\t\t\t\t\t");
			sql.append(" INTO \t\t\t\t\t\t\t");
			sql.append("ERP_ONEWEB.RECEIPT_ASSET");
			sql.append("     (  \t\t\t\t\t\t");
			sql.append("         RECEIPT_ID, \t\t\t");
			sql.append("         PO_ASSET_ID, \t\t\t");
			sql.append("         SUPPIER_ID, \t\t\t");
			sql.append("         PO_ASSET_NO, \t\t\t");
			sql.append("         ORGANIZE_ID, \t\t\t");
			sql.append("         BRANCH_ID,  \t\t\t");
			sql.append("         DELIVERY_DATE, \t\t");
			sql.append("         DELIVERY_BY, \t\t\t");
			sql.append("         DELIVERY_TYPE, \t\t");
			sql.append("         RECEIPT_BY,\t\t\t");
			sql.append("         RECEIPT_DATE, \t\t\t");
			sql.append("         CREATE_BY, \t\t\t");
			sql.append("         CREATE_DATE, \t\t\t");
			sql.append("         UPDATE_BY, \t\t\t");
			sql.append("         UPDATE_DATE, \t\t\t");
			sql.append("         DELIVERY_TEL, \t\t\t");
			sql.append("         DELIVERY_EMAIL, \t\t");
			sql.append("         COST_CENTER \t\t\t");
			sql.append("     ) ");			
			// Eighteen placeholders, bound below in the order of the column list.
			sql.append("     VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

			String dSql = sql + "";
			System.out.println("SQL InsertReceipt_Asset---> " + dSql);	
			// The receipt key is local and never stored in receiptassetM.
			int receipt_id = this.getRECEIPT_ASSET_ID_SEQ();
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex, receipt_id);
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getPo_asset_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getSuppier_id());
			parameterIndex++;
			// PO_ASSET_NO is stored beside PO_ASSET_ID. loadQuantityReceiptAssetItem joins
			// receipts to orders through this number, not through the ID.
			ps.setString(parameterIndex, receiptassetM.getPo_asset_no());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getOrganize_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getBranch_id());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetM.getDelivery_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getDelivery_by());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getDelivery_type());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getReceipt_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetM.getReceipt_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getCreate_by());
			parameterIndex++;
			// CREATE_DATE is today. UPDATE_DATE comes from the model two binds later.
			ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getUpdate_by());
			parameterIndex++;
			// UPDATE_DATE is whatever the model holds; getTemptoReceiptAssetM sets none.
			ps.setTimestamp(parameterIndex, receiptassetM.getUpdate_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getDelivery_tel());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getDelivery_email());
			parameterIndex++;
			// COST_CENTER is the 18th bind. For imported receipts it holds the staging CPC value.
			ps.setString(parameterIndex, receiptassetM.getCost_center());
			return	ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
	
	}//InsertReceipt_Asset
		
	/**
	 * Rewrites every data column of the PO_ASSET row whose PO_ASSET_ID matches, and returns the
	 * number of rows changed. ImportDataOracle reads 0 as "not stored yet" and inserts instead.
	 * getTemptoPOAsset turns a missing header's NULL ID into 0 through getInt, so this update then
	 * matches no row unless a stored row has ID 0. An exception also returns 0, which likewise
	 * leads the caller to insert.
	 */
	private int UpdatePO_Asset(PO_AssetM po_assetm) throws MasterDataHPDAOException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("ERP_ONEWEB.PO_ASSET");
			sql.append(" SET ");
			sql.append("    PO_ASSET_NO = ?, ");
			sql.append("    PO_ASSET_DATE = ?, ");			
			sql.append("    ORGANIZE_ID = ?, ");
			sql.append("    PR_ASSET_NO = ?, ");
			sql.append("    SUPPLIER_BY = ?, ");
			sql.append("    PAYMENT_TERM_DESC = ?, ");
			sql.append("    STATUS = ?, ");
			// Only UPDATE_DATE is refreshed, from today. CREATE_DATE keeps the value written at
			// insert.
			sql.append("    UPDATE_DATE = ?, ");
			sql.append("    INV_NO = ? ");
			sql.append(" WHERE ");
			sql.append("    PO_ASSET_ID = ? ");
			String dSql = sql + "";
			System.out.println("SQL UpdatePO_Asset---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getPo_asset_no());
			parameterIndex++;
			// PO_ASSET_DATE comes from the staging PO_DATE through getTemptoPOAsset.
			ps.setTimestamp(parameterIndex, po_assetm.getPo_asset_date());
			parameterIndex++;
			ps.setInt(parameterIndex, po_assetm.getOrganize_id());
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getPr_asset_no());
			parameterIndex++;
			ps.setString(parameterIndex,String.valueOf(po_assetm.getSupplier_by()));
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getPayment_term_desc());
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getStatus());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setString(parameterIndex, po_assetm.getInv_no());
			parameterIndex++;
			// The key is the tenth bind because the WHERE placeholder follows the nine SET
			// placeholders.
			ps.setInt(parameterIndex,po_assetm.getPo_asset_id());
				
			return	ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			// A failure reads the same as "no row matched", so the caller goes on to attempt an
			// insert.
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}		
	}//UpdatePO_Asset
	
	/**
	 * Rewrites the PO_ASSET_ITEM row with the given PO_ITEM_ID and returns the rows changed, 0
	 * meaning none or an error. All eleven SET columns come from the model. When the model comes
	 * from getTemptoPOAssetItem, RECEIVE_QTY_AMT, DISCOUNT and UPDATE_BY are whatever the model
	 * defaults to, because that loader sets none of them.
	 */
	private int UpdatePO_Asset_Item(PO_Asset_ItemM poassetitemM) throws MasterDataHPDAOException {	   
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("ERP_ONEWEB.PO_ASSET_ITEM");
			sql.append(" SET ");
			sql.append("    PO_ASSET_ID = ?, ");
			sql.append("    ORGANIZE_ID = ?, ");
			sql.append("    ORACLE_PRODUCT = ?, ");
			sql.append("    QUANTITY = ?, ");
			// RECEIVE_QTY_AMT is written by this update but not by InsertPO_Asset_Item.
			sql.append("    RECEIVE_QTY_AMT = ?, ");
			sql.append("    PRICE = ?, ");
			sql.append("    DISCOUNT = ?, ");
			sql.append("    NET_PRICE = ?, ");
			sql.append("    STATUS = ?, ");
			sql.append("    UPDATE_BY = ?, ");
			sql.append("    UPDATE_DATE = ? ");
			sql.append(" WHERE ");
			sql.append("    PO_ITEM_ID = ? ");
			String dSql = sql + "";
			System.out.println("SQL UpdatePO_Asset_Item---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex, poassetitemM.getPo_asset_id());
			parameterIndex++;
			ps.setInt(parameterIndex, poassetitemM.getOrganize_id());
			parameterIndex++;
			ps.setString(parameterIndex, poassetitemM.getOracle_product());
			parameterIndex++;
			ps.setInt(parameterIndex, poassetitemM.getQuantity());
			parameterIndex++;
			ps.setInt(parameterIndex, poassetitemM.getReceive_qty_amt());
			parameterIndex++;
			ps.setBigDecimal(parameterIndex, poassetitemM.getPrice());
			parameterIndex++;
			// DISCOUNT is the seventh bind. It follows PRICE, as in the SET list.
			ps.setBigDecimal(parameterIndex, poassetitemM.getDiscount());
			parameterIndex++;
			ps.setBigDecimal(parameterIndex, poassetitemM.getNet_price());
			parameterIndex++;
			ps.setString(parameterIndex, poassetitemM.getStatus());
			parameterIndex++;
			ps.setString(parameterIndex,poassetitemM.getUpdate_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,new Timestamp(today.getTime()));
			parameterIndex++;
			// The key is the twelfth bind, matching the single WHERE placeholder after eleven SET
			// values.
			ps.setInt(parameterIndex, poassetitemM.getPo_item_id());
			
			return	ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}	
	}//UpdatePO_Asset_Item
	
	/**
	 * Rewrites the receipt item whose RECEIPT_ITEM_ID matches, through 17 SET values plus the key,
	 * and returns the rows changed. Rows from getTemptoReceiptAssetItemM carry ID 0 when no item
	 * exists yet. This update then touches nothing, and ImportDataOracle inserts instead.
	 * RECEIPT_ID is not among the SET columns, so the item stays attached to its receipt.
	 */
	private int UpdateReceipt_Asset_Item(Receipt_Asset_ItemM receiptassetitemM) throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("ERP_ONEWEB.RECEIPT_ASSET_ITEM");
			sql.append(" SET ");
			sql.append("    BRANCH_ID = ?, ");
			sql.append("    ORGANIZE_ID = ?, ");
			sql.append("    PO_ITEM_ID = ?, ");
			sql.append("    BATCH_NUMBER = ?, ");
			sql.append("    REFER_ASSET_CODE = ?, ");
			sql.append("    QUANTITY = ?, ");
			sql.append("    RECEIVE_QTY_AMT = ?, ");
			sql.append("    STATUS = ?, ");
			sql.append("    UPDATE_BY = ?, ");
			// UPDATE_DATE takes today, the instance's construction time.
			sql.append("    UPDATE_DATE = ?, ");
			sql.append("    DELIVERY_NO = ?, ");
			sql.append("    RECEIVED = ?, ");
			sql.append("    REMAINING = ?, ");
			sql.append("    INVOICE_NUM = ?, ");
			sql.append("    CONTRACT_NO = ?, ");
			sql.append("    CONTRACT_START_DATE = ?, ");
			sql.append("    CONTRACT_END_DATE = ? ");
			sql.append("WHERE  ");
			sql.append("    RECEIPT_ITEM_ID = ? ");
			String dSql = sql + "";
			System.out.println("SQL UpdateReceipt_Asset_Item---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getBranch_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getOrganize_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getPo_item_id());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getBatch_number());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getRefer_asset_code());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getQuantity());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getReceive_qty_amt());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getStatus());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getUpdate_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setString(parameterIndex,receiptassetitemM.getDelivery_no());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getReceived());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemM.getRemaining());
			parameterIndex++;
			ps.setString(parameterIndex,receiptassetitemM.getInvoice_num());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemM.getContract_no());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetitemM.getContract_start_date());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetitemM.getContract_end_date());
			parameterIndex++;
			// The key is bound 18th, after the 17 SET values.
			ps.setInt(parameterIndex,receiptassetitemM.getReceipt_item_id());
			
			return	ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
	}//UpdateReceipt_Asset_Item
     
	/**
	 * Rewrites receipt headers matched by PO_ASSET_ID rather than by RECEIPT_ID. Every receipt
	 * under that PO therefore receives the same values, and the count returned is the number of
	 * such receipts: 2 for a PO with two receipts. A count of 0 makes ImportDataOracle insert a
	 * new header.
	 */
	private int UpdateReceipt_Asset(Receipt_AssetM receiptassetM) throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("ERP_ONEWEB.RECEIPT_ASSET");
			sql.append(" SET ");
			sql.append("    SUPPIER_ID = ?, ");
			sql.append("    PO_ASSET_NO = ?,");
			sql.append("    ORGANIZE_ID = ?, ");
			sql.append("    BRANCH_ID = ?, ");
			sql.append("    DELIVERY_DATE = ?, ");
			sql.append("    DELIVERY_BY = ?, ");
			sql.append("    DELIVERY_TYPE = ?, ");
			sql.append("    RECEIPT_BY = ?, ");
			sql.append("    RECEIPT_DATE = ?, ");
			sql.append("    UPDATE_BY = ?, ");
			sql.append("    UPDATE_DATE = ?, ");
			sql.append("    DELIVERY_TEL = ?, ");
			sql.append("    DELIVERY_EMAIL = ?, ");
			sql.append("    COST_CENTER = ? ");
			sql.append(" WHERE ");
			// PO_ASSET_ID is both the match key and the reason one call can change several rows.
			sql.append("    PO_ASSET_ID = ? ");
			String dSql = sql + "";
			System.out.println("SQL UpdateReceipt_Asset---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getSuppier_id());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getPo_asset_no());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getOrganize_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetM.getBranch_id());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetM.getDelivery_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getDelivery_by());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getDelivery_type());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getReceipt_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, receiptassetM.getReceipt_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetM.getUpdate_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setString(parameterIndex,receiptassetM.getDelivery_tel());
			parameterIndex++;
			ps.setString(parameterIndex,receiptassetM.getDelivery_email());
			parameterIndex++;
			ps.setString(parameterIndex,receiptassetM.getCost_center());
			parameterIndex++;
			ps.setInt(parameterIndex,receiptassetM.getPo_asset_id());
			// The update count is what ImportDataOracle tests against 0.
			return	ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}	
	}//UpdateReceipt_Asset
   
	/**
	 * Returns the next value of PO_ASSET_ID_SEQ. Unlike the insert and update methods, it rethrows
	 * every failure, including failures raised while committing or closing in finally. Such a
	 * throw replaces any value already being returned. Callers reach this only from inside their
	 * own try blocks, where the exception becomes a 0 result.
	 */
	private int getPOAssetID_SEQ() throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int resultSEQ = 0;
		System.out.println("getNextSeq");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// Both operands of each test are string literals, so the first test is false and the
			// second is true on every call. The statement is therefore always the Oracle DUAL
			// form. Choosing the other form means changing the first literal.
			if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
				sql.append("\tselect NEXTVAL ('ERP_ONEWEB.PO_ASSET_ID_SEQ')");
			} else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
				sql.append("\tselect ERP_ONEWEB.PO_ASSET_ID_SEQ.nextval from DUAL ");
			}
			String dSql = sql + "";
			System.out.println("SQL getNextSeq ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			rs = ps.executeQuery();
			// A DUAL query yields one row, so the loop body runs once. If no row came back, 0
			// would be returned.
			while (rs.next()) {
				// The value is read by the label NEXTVAL, which is the label the nextval
				// expression is given in the result.
				resultSEQ = rs.getInt("NEXTVAL");
				logger.debug("GetNextSeq GEN_PO_ASSET_ID_SEQ " + resultSEQ);
			}
			return resultSEQ;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown unchanged after printing, so the calling insert sees it
			// and returns 0.
			throw e;
		} finally {
			if (conn != null) {
				try {
					// A commit follows even though only a select ran. A failure here is rethrown
					// out of finally and replaces the return.
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
	}//getPOAssetID_SEQ
	
	/**
	 * Same pattern as getPOAssetID_SEQ, for the PO_ASSET_ITEM_SEQ sequence used by
	 * InsertPO_Asset_Item. It returns 0 only if the query yields no row, and it rethrows every
	 * other failure.
	 */
	private int getPO_ASSET_ITEM_SEQ() throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int resultSEQ = 0;
		System.out.println("getNextSeq");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// The literal comparison always selects the DUAL form below.
			if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
				sql.append("\tselect NEXTVAL ('ERP_ONEWEB.PO_ASSET_ITEM_SEQ')");
			} else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
				sql.append("\tselect ERP_ONEWEB.PO_ASSET_ITEM_SEQ.nextval from DUAL ");
			}
			String dSql = sql + "";
			System.out.println("SQL getNextSeq ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			rs = ps.executeQuery();
			while (rs.next()) {
				resultSEQ = rs.getInt("NEXTVAL");
				logger.debug("GetNextSeq GEN_PO_ASSET_ITEM_SEQ " + resultSEQ);
			}

			return resultSEQ;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
	}

	/**
	 * Next value of RECEIPT_ASSET_ID_SEQ, the key source for InsertReceipt_Asset. Failures
	 * propagate as in the other sequence readers.
	 */
	private int getRECEIPT_ASSET_ID_SEQ() throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int resultSEQ = 0;
		System.out.println("getNextSeq");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// Same constant branch as the other sequence readers: the Oracle text is always used.
			if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
				sql.append("\tselect NEXTVAL ('ERP_ONEWEB.RECEIPT_ASSET_ID_SEQ')");
			} else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
				sql.append("\tselect ERP_ONEWEB.RECEIPT_ASSET_ID_SEQ.nextval from DUAL ");
			}
			String dSql = sql + "";
			System.out.println("SQL getNextSeq ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			rs = ps.executeQuery();
			while (rs.next()) {
				resultSEQ = rs.getInt("NEXTVAL");
				logger.debug("GetNextSeq GEN_RECEIPT_ASSET_ID_SEQ " + resultSEQ);
			}
			return resultSEQ;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
	}//getRECEIPT_ASSET_ID_SEQ
	
	/**
	 * Next value of the RECEIPT_ASSET_ITEM_ID sequence, used only by InsertReceipt_Asset_Item.
	 * Failures propagate, and the caller turns them into a 0 result.
	 */
	private int getRECEIPT_ASSET_ITEM_ID() throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int resultSEQ = 0;
		System.out.println("getNextSeq");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// The first literal comparison is always false, so the DUAL statement is built.
			if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
				sql.append("\tselect NEXTVAL ('ERP_ONEWEB.RECEIPT_ASSET_ITEM_ID')");
			} else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
				sql.append("\tselect ERP_ONEWEB.RECEIPT_ASSET_ITEM_ID.nextval from DUAL ");
			}
			String dSql = sql + "";
			System.out.println("SQL getNextSeq ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			rs = ps.executeQuery();
			while (rs.next()) {
				resultSEQ = rs.getInt("NEXTVAL");
				logger.debug("GetNextSeq GEN_RECEIPT_ASSET_ITEM_ID " + resultSEQ);
			}
			return resultSEQ;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
	}//getRECEIPT_ASSET_ITEM_ID
  
	/**
	 * Writes one staging row into TEMP_ORACLE with the same 27 fields, in the same order, that
	 * LoadTemp_Oracle reads from the view. It returns 1, or 0 on any error. No key is generated
	 * here, so calling it twice with the same model stores two identical rows unless a table
	 * constraint refuses the second. Every import and quantity query below reads from this table.
	 */
	@Override 
	public int InsertTemp_Oracle(TempOracleM temporacleM) throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		boolean flag = false;
		System.out.println("InsertTemp_Oracle");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append("  INSERT ");
			sql.append(" INTO ");
			sql.append("ERP_ONEWEB.TEMP_ORACLE");
			sql.append("    ( ");
			sql.append("        PO_NUMBER, ");
			sql.append("        PR_NUMBER, ");
			sql.append("        PO_STATUS, ");
			sql.append("        PO_DATE, ");
			sql.append("        PO_VENDOR_CODE, ");
			sql.append("        PO_VENDOR_NAME, ");
			sql.append("        PO_LINE_NUM, ");
			sql.append("        PR_HEADER_DESCRIPTION, ");
			sql.append("        ITEM_NUMBER, ");
			sql.append("        ITEM_DESCRIPTION, ");
			sql.append("        STO, ");
			sql.append("        STORE_SHORT_CODE, ");
			sql.append("        CPC, ");
			sql.append("        SUB_ACCOUNT, ");
			sql.append("        PAYMENT_TERM_CODE, ");
			sql.append("        PAYMENT_TERM_DESC, ");
			sql.append("        PRICE_UNIT, ");
			sql.append("        PO_LINE_QTY, ");
			sql.append("        PO_LINE_AMOUNT, ");
			sql.append("        RECEIPT_DATE, ");
			sql.append("        RECEIPT_NUM, ");
			sql.append("        RCV_QTY, ");
			sql.append("        INVOICE_NUM, ");
			sql.append("        CONTRACT_NO, ");
			sql.append("        CONTRACT_START_DATE, ");
			sql.append("        CONTRACT_END_DATE, ");
			sql.append("        CANCEL_FLAG_LINE ");
			sql.append("    ) ");	
			// Twenty-seven placeholders, matching the 27 columns in order.
			sql.append("    VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");		
			String dSql = sql + "";
			System.out.println("SQL InsertTemp_Oracle---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPo_number());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPr_number());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPo_status());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,temporacleM.getPo_date());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPo_vendor_code());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPo_vendor_name());
			parameterIndex++;
			// Numeric staging fields travel through TempOracleM as int. Only PRICE_UNIT keeps
			// BigDecimal precision.
			ps.setInt(parameterIndex, temporacleM.getPo_line_num());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPr_header_description());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getItem_number());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getItem_description());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getSto());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getStore_short_code());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getCpc());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getSub_account());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPayment_term_code());
			parameterIndex++;
			ps.setString(parameterIndex, temporacleM.getPayment_term_desc());
			parameterIndex++;
			ps.setBigDecimal(parameterIndex, temporacleM.getPrice_unit());
			parameterIndex++;
			ps.setInt(parameterIndex, temporacleM.getPo_line_qty());
			parameterIndex++;
			// PO_LINE_AMOUNT is bound from an int here. getTemptoPOAssetItem later reads the same
			// column back as a BigDecimal for NET_PRICE.
			ps.setInt(parameterIndex, temporacleM.getPo_line_amount());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,temporacleM.getReceipt_date());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getReceipt_num());
			parameterIndex++;
			ps.setInt(parameterIndex, temporacleM.getRcv_qty());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getInvoice_num());
			parameterIndex++;
			ps.setString(parameterIndex,temporacleM.getContract_no());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,temporacleM.getContract_start_date());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,temporacleM.getContract_end_date());
			parameterIndex++;
			// CANCEL_FLAG_LINE separates active from cancelled lines everywhere below: NULL means
			// active, any value means cancelled. loadQuantityReceiptAssetItem additionally insists
			// on 'Y'.
			ps.setString(parameterIndex, temporacleM.getCancel_flag_line());
	
			// The result is the JDBC count: 1 for a stored row, 0 after the catch.
			return	ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
		
	}//InsertTemp_Oracle
   
	/**
	 * Reads every row of the VW_COMPUTER view through the "jdbc/oracle" source, with no filter,
	 * into TempOracleM objects. Numeric columns read with getInt turn SQL NULL into 0, while
	 * BigDecimal and Timestamp columns stay null. On an exception it prints the error and returns
	 * whatever rows were collected before the failure, possibly none.
	 */
	@Override 
	public List<TempOracleM> LoadTemp_Oracle() throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// This is the only method that uses this data source; all others read and write
		// "jdbc/application".
		String ConnectionName = "jdbc/oracle";
		List<TempOracleM> temporacleList = new ArrayList<TempOracleM>();
		try {
			conn = getConnection(ConnectionName);
			StringBuffer sql = new StringBuffer();
			sql.append("    SELECT ");
			sql.append("    PO_NUMBER, ");
			sql.append("    PR_NUMBER, ");
			sql.append("    PO_STATUS, ");
			sql.append("    PO_DATE, ");
			sql.append("    PO_VENDOR_CODE, ");
			sql.append("    PO_VENDOR_NAME, ");
			sql.append("    PO_LINE_NUM, ");
			sql.append("    PR_HEADER_DESCRIPTION, ");
			sql.append("    ITEM_NUMBER, ");
			sql.append("    ITEM_DESCRIPTION, ");	
			sql.append("    STO, ");
			sql.append("    STORE_SHORT_CODE, ");
			sql.append("    CPC, ");
			sql.append("    SUB_ACCOUNT, ");
			sql.append("    PAYMENT_TERM_CODE, ");
			sql.append("    PAYMENT_TERM_DESC, ");
			sql.append("    PRICE_UNIT, ");
			sql.append("    PO_LINE_QTY, ");
			sql.append("    PO_LINE_AMOUNT, ");
			sql.append("    RECEIPT_DATE, ");	
			sql.append("    RECEIPT_NUM, ");
			sql.append("    RCV_QTY, ");
			sql.append("    INVOICE_NUM, ");
			sql.append("    CONTRACT_NO, ");
			sql.append("    CONTRACT_START_DATE, ");
			sql.append("    CONTRACT_END_DATE, ");
			sql.append("    CANCEL_FLAG_LINE ");
			sql.append(" FROM ");
			sql.append(" ERP_ONEWEB.VW_COMPUTER ");
			
			String dSql = sql + "";
			logger.debug("getTemptoPOAsset SQL==> " + dSql);

			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			// Each view row becomes one model, with no grouping or deduplication.
			while (rs.next()) {
				TempOracleM temporacleM = new TempOracleM();
				temporacleM.setPo_number(rs.getString("PO_NUMBER"));
				temporacleM.setPr_number(rs.getString("PR_NUMBER"));
				temporacleM.setPo_status(rs.getString("PO_STATUS"));
				temporacleM.setPo_date(rs.getTimestamp("PO_DATE"));
				temporacleM.setPo_vendor_code(rs.getString("PO_VENDOR_CODE"));
				temporacleM.setPo_vendor_name(rs.getString("PO_VENDOR_NAME"));
				// A NULL line number arrives as 0, because getInt cannot represent NULL.
				temporacleM.setPo_line_num(rs.getInt("PO_LINE_NUM"));
				temporacleM.setPr_header_description(rs.getString("PR_HEADER_DESCRIPTION"));
				temporacleM.setItem_number(rs.getString("ITEM_NUMBER"));	
				temporacleM.setItem_description(rs.getString("ITEM_DESCRIPTION"));
				temporacleM.setSto(rs.getString("STO"));
				temporacleM.setStore_short_code(rs.getString("STORE_SHORT_CODE"));					
				temporacleM.setCpc(rs.getString("CPC"));
				temporacleM.setSub_account(rs.getString("SUB_ACCOUNT"));
				temporacleM.setPayment_term_code(rs.getString("PAYMENT_TERM_CODE"));
				temporacleM.setPayment_term_desc(rs.getString("PAYMENT_TERM_DESC"));
				temporacleM.setPrice_unit(rs.getBigDecimal("PRICE_UNIT"));
				temporacleM.setPo_line_qty(rs.getInt("PO_LINE_QTY"));	
				temporacleM.setPo_line_amount(rs.getInt("PO_LINE_AMOUNT"));
				temporacleM.setReceipt_date(rs.getTimestamp("RECEIPT_DATE"));
				temporacleM.setReceipt_num(rs.getString("RECEIPT_NUM"));
				temporacleM.setRcv_qty(rs.getInt("RCV_QTY"));
				temporacleM.setInvoice_num(rs.getString("INVOICE_NUM"));
				temporacleM.setContract_no(rs.getString("CONTRACT_NO"));
				temporacleM.setContract_start_date(rs.getTimestamp("CONTRACT_START_DATE"));	
				temporacleM.setContract_end_date(rs.getTimestamp("CONTRACT_END_DATE"));
				temporacleM.setCancel_flag_line(rs.getString("CANCEL_FLAG_LINE"));
				temporacleList.add(temporacleM);
			}

		} catch (Exception e) {
			// The error is only printed; execution falls through to the finally block and then
			// returns the partial list.
			e.printStackTrace();

		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}

		// The list size is logged after cleanup, so it reflects the rows read even after an error.
		logger.debug("-- [RequesterDetail] - result : "+ temporacleList.size());

		return temporacleList;		
	}//LoadTemp_Oracle
	
	/**
	 * Builds one PO_AssetM per distinct header in TEMP_ORACLE whose vendor code and vendor name
	 * both match a SUPPLIER_INFO row. Lines from suppliers not on file are dropped by the inner
	 * join. PO_ASSET_ID is the existing header's ID, or 0 when none matches, and that 0 steers
	 * ImportDataOracle into an insert. Cancelled lines are not excluded here.
	 */
	@Override 
	public List<PO_AssetM> getTemptoPOAsset() throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PO_AssetM> poassetList = new ArrayList<PO_AssetM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// T2.* supplies PO number, PR number, date, status, vendor code, vendor name and
			// payment terms.
			sql.append(" SELECT ");  
			sql.append("     T2.*, "); 
			sql.append("     T1.SUPPLIER_ID, "); 
			sql.append("     T3.PO_ASSET_ID ");
			sql.append(" FROM "); 
			sql.append("    ERP_ONEWEB.SUPPLIER_INFO T1 ");
			sql.append(" INNER JOIN "); 
			sql.append("     ( "); 
			sql.append("         SELECT "); 
			sql.append("             TEMP_ORACLE.PO_NUMBER, "); 
			sql.append("             TEMP_ORACLE.PR_NUMBER, "); 
			sql.append("             TEMP_ORACLE.PO_DATE, "); 
			sql.append("             TEMP_ORACLE.PO_STATUS, "); 
			sql.append("             TEMP_ORACLE.PO_VENDOR_CODE, "); 
			sql.append("             TEMP_ORACLE.PO_VENDOR_NAME, "); 
			sql.append("             TEMP_ORACLE.PAYMENT_TERM_DESC "); 
			sql.append("         FROM "); 
			sql.append("             ERP_ONEWEB.TEMP_ORACLE "); 
			// Grouping on all seven header fields merges the lines of one PO into one header. A PO
			// whose lines differ in any of these fields, such as two PAYMENT_TERM_DESC values,
			// yields two headers with the same PO number.
			sql.append("         GROUP BY "); 
			sql.append("             TEMP_ORACLE.PO_NUMBER, "); 
			sql.append("             TEMP_ORACLE.PR_NUMBER, "); 
			sql.append("             TEMP_ORACLE.PO_DATE, "); 
			sql.append("             TEMP_ORACLE.PO_STATUS, "); 
			sql.append("             TEMP_ORACLE.PO_VENDOR_CODE, "); 
			sql.append("             TEMP_ORACLE.PO_VENDOR_NAME, "); 
			sql.append("             TEMP_ORACLE.PAYMENT_TERM_DESC ) T2 ");  			
			sql.append(" ON "); 
			// Both code and name must match. A supplier whose name differs in spelling from the
			// staging value leaves its POs out of the import.
			sql.append("     T1.SUPPLIER_CODE = T2.PO_VENDOR_CODE ");
			sql.append(" AND T1.SUPPLIER_NAME = T2.PO_VENDOR_NAME ");
			// The left join keeps headers not yet stored; their PO_ASSET_ID comes back NULL.
			sql.append(" LEFT JOIN ");  
			sql.append("     ERP_ONEWEB.PO_ASSET T3 "); 
			sql.append(" ON ");
			sql.append("     T2.PO_NUMBER = T3.PO_ASSET_NO ");
			sql.append(" AND T2.PR_NUMBER = T3.PR_ASSET_NO ");
			
			String dSql = sql + "";
			logger.debug("getTemptoPOAsset SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				PO_AssetM poassetm = new PO_AssetM();
				// getInt maps that NULL to 0, the value ImportDataOracle relies on to pick insert.
				poassetm.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				poassetm.setPo_asset_no(rs.getString("PO_NUMBER"));
				poassetm.setPr_asset_no(rs.getString("PR_NUMBER"));
				poassetm.setPo_asset_date(rs.getTimestamp("PO_DATE"));
				poassetm.setStatus(rs.getString("PO_STATUS"));
				// The numeric SUPPLIER_ID is turned into text, e.g. 42 becomes "42".
				// InsertPO_Asset and UpdatePO_Asset bind it back as a string.
				poassetm.setSupplier_by(String.valueOf(rs.getInt("SUPPLIER_ID")));
				poassetm.setPayment_term_desc(rs.getString("PAYMENT_TERM_DESC"));
				poassetList.add(poassetm);
			}
        
		} catch (Exception e) {
			// On error the list built so far is returned after cleanup, so ImportDataOracle may
			// process only part of the headers.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}	
		
		logger.debug("Before return getTemptoPOAsset ="+poassetList.size());
		return poassetList;		
	}//getTemptoPOAsset
	
	/**
	 * Lists the active staging lines as PO_Asset_ItemM objects, tagged with their header's
	 * PO_ASSET_ID and a PO_ITEM_ID from the item table. Either ID is 0 when the row it would come
	 * from does not exist. ImportDataOracle calls it after the header loop, so headers inserted in
	 * the same run already supply their IDs.
	 */
	@Override 
	public List<PO_Asset_ItemM> getTemptoPOAssetItem() throws MasterDataHPDAOException {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PO_Asset_ItemM> poassetitemmlist = new ArrayList<PO_Asset_ItemM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// DISTINCT collapses staging lines that are identical in all eight selected columns.
			sql.append(" SELECT DISTINCT ");
			sql.append("    TEMP_ORACLE.PO_NUMBER, ");
			sql.append("    TEMP_ORACLE.PR_NUMBER, ");
			sql.append("    TEMP_ORACLE.ITEM_DESCRIPTION, ");
			sql.append("    TEMP_ORACLE.PO_LINE_QTY AS QUANTITY, ");
			sql.append("    TEMP_ORACLE.PRICE_UNIT, ");
			sql.append("    TEMP_ORACLE.PO_LINE_AMOUNT, ");
			sql.append("    PO_ASSET.PO_ASSET_ID, ");
			sql.append("    PO_ASSET_ITEM.PO_ITEM_ID ");
			sql.append(" FROM ");
			sql.append("   ERP_ONEWEB.TEMP_ORACLE ");
			sql.append(" LEFT JOIN ");	
			sql.append("    ERP_ONEWEB.PO_ASSET ");
			sql.append(" ON ");
			sql.append("    PO_ASSET.PO_ASSET_NO = TEMP_ORACLE.PO_NUMBER ");
			sql.append(" AND PO_ASSET.PR_ASSET_NO =TEMP_ORACLE.PR_NUMBER ");
			sql.append(" LEFT JOIN ");
			sql.append("    ERP_ONEWEB.PO_ASSET_ITEM ");
			sql.append(" ON ");
			sql.append("    PO_ASSET_ITEM.PO_ASSET_ID = PO_ASSET.PO_ASSET_ID ");
			sql.append("WHERE ");
			// Only active lines are imported as items. Cancelled lines are handled by the quantity
			// loaders.
			sql.append("    CANCEL_FLAG_LINE IS NULL ");
				
			String dSql = sql + "";
			logger.debug("getTemptoPOAssetItem SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);	
			rs = ps.executeQuery();
			while (rs.next()) {
				PO_Asset_ItemM poassetitemm = new PO_Asset_ItemM();
				// 0 here means no item row was found, and ImportDataOracle then inserts one.
				poassetitemm.setPo_item_id(rs.getInt("PO_ITEM_ID"));
				// 0 here means the header was not found; the insert then stores PO_ASSET_ID 0.
				poassetitemm.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				poassetitemm.setPo_asset_no(rs.getString("PO_NUMBER"));
				poassetitemm.setPr_asset_no(rs.getString("PR_NUMBER"));
				poassetitemm.setOracle_product(rs.getString("ITEM_DESCRIPTION"));
				// The price is read as a BigDecimal, so any fraction is kept. A unit price of
				// 12.75 is stored as 12.75.
				poassetitemm.setPrice(rs.getBigDecimal("PRICE_UNIT"));
				// NET_PRICE is PO_LINE_AMOUNT read as a BigDecimal, the same way as the price.
				poassetitemm.setNet_price(rs.getBigDecimal("PO_LINE_AMOUNT"));
				poassetitemm.setQuantity(rs.getInt("QUANTITY"));
				logger.debug("getTemptoPOAssetItem >>> " + poassetitemm.getPo_asset_id());		
				poassetitemmlist.add(poassetitemm);
			}
			// The return inside try still runs the finally block first, so the connection is
			// closed before the caller sees the list.
			return poassetitemmlist;
		} catch (Exception e) {
			e.printStackTrace();
			return poassetitemmlist;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {	
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}			
	}// getTemptoPOAssetItem
    
	/**
	 * Builds receipt headers from staging data, one per distinct combination of PO, vendor, STO,
	 * CPC, receipt date and PR. Supplier, branch, PO and receipt IDs come from left joins and are
	 * 0 where no row matches. A PO received on two dates therefore yields two entries with the
	 * same PO_ASSET_ID.
	 */
	@Override 
	public List<Receipt_AssetM> getTemptoReceiptAssetM() throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Receipt_AssetM> receiptassetmlist = new ArrayList<Receipt_AssetM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append("  SELECT DISTINCT  ");
			sql.append("      T1.*,  ");
			sql.append("      T2.SUPPLIER_ID,  ");
			sql.append("      T3.BRANCH_ID,  ");
			sql.append("      T4.PO_ASSET_ID  , T5.RECEIPT_ID ");
			sql.append("  FROM  ");
			sql.append("      (  ");
			sql.append("          SELECT  ");
			sql.append("              PO_NUMBER,  ");
			sql.append("              PO_VENDOR_CODE,  ");
			sql.append("              PO_VENDOR_NAME,  ");
			sql.append("              STO,  ");
			sql.append("              CPC,  ");
			sql.append("              RECEIPT_DATE,  ");
			sql.append("              PR_NUMBER  ");
			sql.append("          FROM  ");
			sql.append("              ERP_ONEWEB.TEMP_ORACLE  ");
			// Grouping keeps one row per receipt date. Lines of one PO received together merge
			// into one receipt header.
			sql.append("          GROUP BY  ");
			sql.append("              PO_NUMBER,  ");
			sql.append("              PO_VENDOR_CODE,  ");
			sql.append("              PO_VENDOR_NAME,  ");
			sql.append("              STO,  ");
			sql.append("              CPC,  ");
			sql.append("              RECEIPT_DATE ,  ");
			sql.append("              PR_NUMBER) T1  ");
			sql.append("  LEFT JOIN  ");
			sql.append("      ERP_ONEWEB.SUPPLIER_INFO T2  ");
			sql.append("  ON  ");
			sql.append("      T1.PO_VENDOR_CODE = T2.SUPPLIER_CODE  ");
			sql.append("  AND T1.PO_VENDOR_NAME = T2.SUPPLIER_NAME  ");
			// STO is matched against BRANCH_CODE to find the branch. An unknown store code gives
			// BRANCH_ID 0.
			sql.append("  LEFT JOIN  ");
			sql.append("      ERP_ONEWEB.COMPANY_BRANCH T3  ");
			sql.append("  ON  ");
			sql.append("      T1.STO = T3.BRANCH_CODE  ");
			sql.append("  LEFT JOIN  ");
			sql.append("      ERP_ONEWEB.PO_ASSET T4  ");
			sql.append("  ON  ");
			sql.append("      T4.PO_ASSET_NO = T1.PO_NUMBER  ");
			sql.append("  AND T4.PR_ASSET_NO =T1.PR_NUMBER  ");
			sql.append("  LEFT JOIN  ");
			sql.append("      ERP_ONEWEB.RECEIPT_ASSET T5  ");
			sql.append("  ON   ");
			// A receipt is found through its PO only. A PO with an existing receipt yields that
			// RECEIPT_ID, otherwise 0.
			sql.append("      T4.PO_ASSET_ID = T5.PO_ASSET_ID ");

			String dSql = sql + "";
			logger.debug("getTemptoReceiptAssetM SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);
			rs = ps.executeQuery();
			while (rs.next()) {
				Receipt_AssetM receiptassetM = new Receipt_AssetM();
				// RECEIPT_ID is loaded but ignored by UpdateReceipt_Asset, which matches on
				// PO_ASSET_ID.
				receiptassetM.setReceipt_id(rs.getInt("RECEIPT_ID"));
				receiptassetM.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				receiptassetM.setPo_asset_no(rs.getString("PO_NUMBER"));
				receiptassetM.setSuppier_id(rs.getInt("SUPPLIER_ID"));
				receiptassetM.setBranch_id(rs.getInt("BRANCH_ID"));
				// The staging CPC value becomes the receipt's cost centre.
				receiptassetM.setCost_center(rs.getString("CPC"));
				receiptassetM.setReceipt_date(rs.getTimestamp("RECEIPT_DATE"));
				logger.debug("getTemptoPOAssetItem >>> " +receiptassetM.getPo_asset_id());		
				receiptassetmlist.add(receiptassetM);
			}
			// The list is complete here; an exception path returns a partial list instead.
			return receiptassetmlist;
		} catch (Exception e) {
			e.printStackTrace();
			return receiptassetmlist;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
		
				} catch (Exception e) {	
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}			
	}//getTemptoReceiptAssetM
    
	/**
	 * Lists the active staging lines as receipt items, each resolved to its receipt, branch and PO
	 * item, plus any existing RECEIPT_ITEM_ID. ImportDataOracle calls it after the receipt loop,
	 * so receipts inserted in that run already have IDs to join on. An ID that cannot be resolved
	 * arrives as 0.
	 */
	@Override 
	public List<Receipt_Asset_ItemM> getTemptoReceiptAssetItemM() throws MasterDataHPDAOException {
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Receipt_Asset_ItemM> receiptassetitemmlist = new ArrayList<Receipt_Asset_ItemM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// DISTINCT drops exact duplicates among the selected columns, including staging lines
			// loaded twice.
			sql.append(" SELECT DISTINCT ");
			sql.append("     RECEIPT_ASSET.RECEIPT_ID, ");
			sql.append("     COMPANY_BRANCH.BRANCH_ID, ");
			sql.append("     PO_ASSET_ITEM.PO_ITEM_ID, ");			
			sql.append("     TEMP_ORACLE.PO_LINE_QTY, ");	
			sql.append("     TEMP_ORACLE.RECEIPT_NUM, ");	
			sql.append("     TEMP_ORACLE.RCV_QTY, ");
			sql.append("     TEMP_ORACLE.INVOICE_NUM, ");
			sql.append("     TEMP_ORACLE.CONTRACT_NO, ");
			sql.append("     TEMP_ORACLE.CONTRACT_START_DATE, ");
			sql.append("     TEMP_ORACLE.CONTRACT_END_DATE, ");
			sql.append("     RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID ");
			sql.append(" FROM ");
			sql.append("     ERP_ONEWEB.TEMP_ORACLE ");
			sql.append(" LEFT JOIN ");					
			sql.append("     ERP_ONEWEB.PO_ASSET ");	
			sql.append(" ON ");
			sql.append("     PO_ASSET.PO_ASSET_NO =TEMP_ORACLE.PO_NUMBER ");	
			sql.append(" AND PO_ASSET.PR_ASSET_NO = TEMP_ORACLE.PR_NUMBER ");
			sql.append(" LEFT JOIN ");					
			sql.append("     ERP_ONEWEB.PO_ASSET_ITEM ");
			sql.append(" ON ");
			sql.append("     PO_ASSET.PO_ASSET_ID = PO_ASSET_ITEM.PO_ASSET_ID ");
			// PO items are matched by their product text, so two lines with the same description
			// under one PO resolve to the same item rows.
			sql.append(" AND PO_ASSET_ITEM.ORACLE_PRODUCT = TEMP_ORACLE.ITEM_DESCRIPTION ");
			sql.append(" LEFT JOIN "); 
			sql.append(" ERP_ONEWEB.RECEIPT_ASSET ");
			sql.append(" ON "); 
			sql.append("     RECEIPT_ASSET.PO_ASSET_ID =PO_ASSET.PO_ASSET_ID ");  
			sql.append(" LEFT JOIN ");  
			sql.append("     ERP_ONEWEB.COMPANY_BRANCH ");  
			sql.append(" ON ");  
			// The branch is resolved per line from STO, so lines of one receipt can carry
			// different branches.
			sql.append("     COMPANY_BRANCH.BRANCH_CODE =TEMP_ORACLE.STO "); 
			sql.append(" LEFT JOIN ");
			sql.append("    ERP_ONEWEB.RECEIPT_ASSET_ITEM ");  
			sql.append(" ON ");  
			// An existing receipt item must match both the receipt and the PO item. Otherwise
			// RECEIPT_ITEM_ID is NULL and becomes 0 below.
			sql.append("     RECEIPT_ASSET.RECEIPT_ID =RECEIPT_ASSET_ITEM.RECEIPT_ID ");  
			sql.append(" AND PO_ASSET_ITEM.PO_ITEM_ID = RECEIPT_ASSET_ITEM.PO_ITEM_ID ");
			sql.append(" WHERE ");
			// Cancelled lines are left to loadQuantityReceiptAssetItem and selectLog.
			sql.append("     TEMP_ORACLE.CANCEL_FLAG_LINE IS NULL ");
				
			String dSql = sql + "";
			logger.debug("getTemptoReceiptAssetItemM SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);	
			rs = ps.executeQuery();
			while (rs.next()) {
				Receipt_Asset_ItemM receiptAssetItemM = new Receipt_Asset_ItemM();
				// 0 here makes UpdateReceipt_Asset_Item match nothing, so the item is inserted.
				receiptAssetItemM.setReceipt_item_id(rs.getInt("RECEIPT_ITEM_ID"));
				receiptAssetItemM.setReceipt_id(rs.getInt("RECEIPT_ID"));
				receiptAssetItemM.setBranch_id(rs.getInt("BRANCH_ID"));
				receiptAssetItemM.setPo_item_id(rs.getInt("PO_ITEM_ID"));
				receiptAssetItemM.setQuantity(rs.getInt("PO_LINE_QTY"));
				// REMAINING starts at the ordered quantity, e.g. 10 ordered gives REMAINING 10,
				// and nothing here subtracts RCV_QTY.
				receiptAssetItemM.setRemaining(rs.getInt("PO_LINE_QTY"));
				receiptAssetItemM.setDelivery_no(rs.getString("RECEIPT_NUM"));
				receiptAssetItemM.setReceive_qty_amt(rs.getInt("RCV_QTY"));
				receiptAssetItemM.setInvoice_num(rs.getString("INVOICE_NUM"));
				receiptAssetItemM.setContract_no(rs.getString("CONTRACT_NO"));
				receiptAssetItemM.setContract_start_date(rs.getTimestamp("CONTRACT_START_DATE"));
				receiptAssetItemM.setContract_end_date(rs.getTimestamp("CONTRACT_END_DATE"));  
				receiptassetitemmlist.add(receiptAssetItemM);
			}
			return receiptassetitemmlist;		
		} catch (Exception e) {
			e.printStackTrace();
			return receiptassetitemmlist;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {	
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}			
	}// getTemptoReceiptAssetItemM

	//import data Oracle
	@Override 
	public int ImportDataOracle() throws MasterDataHPDAOException {
		// Runs the four upserts in dependency order: headers first, then items and receipts, which
		// need header IDs, then receipt items, which need receipt IDs. Each list is fetched only
		// after the tables it joins against are written. chk is never assigned, so the method
		// returns 0 whatever happens; progress shows only in the debug log.
		int chk = 0;
		List<PO_AssetM> po_assetmlist = new ArrayList<PO_AssetM>();		
		List<PO_Asset_ItemM> poassetitemList = new ArrayList<PO_Asset_ItemM>();
		List<Receipt_AssetM> receipt_assetList = new ArrayList<Receipt_AssetM>();
		List<Receipt_Asset_ItemM> receipt_asset_itemList = new ArrayList<Receipt_Asset_ItemM>();
		po_assetmlist = this.getTemptoPOAsset();
		
		logger.debug("po_assetmlist ====> " + po_assetmlist.size());
		logger.debug("poassetitemList Size :" + poassetitemList.size());
		logger.debug("receipt_assetList Size:" + receipt_assetList.size());
	
		try {
			int flag = 0;
			// Each header is handled in its own round trip with its own commit, so a failure
			// part-way leaves the earlier headers stored.
			for (int i = 0; i < po_assetmlist.size(); i++) {
				int chkPO_Asset=0;
				// For a header with PO_ASSET_ID 0 the update matches no row and returns 0, so the
				// insert below runs and assigns a fresh ID.
				chkPO_Asset=this.UpdatePO_Asset(po_assetmlist.get(i));
				flag=chkPO_Asset;
				logger.debug(" chkPO_Asset 1>>> " + chkPO_Asset);
				if(chkPO_Asset==0){
					// The insert's result replaces the update's 0 in flag; 1 means the header was
					// written.
					flag=this.InsertPO_Asset(po_assetmlist.get(i));
				}
			}
			
			// flag holds only the outcome of the last header processed. With headers A and B,
			// where both the update and insert of B return 0, the item and receipt phases are
			// skipped even though A was written. An empty header list leaves flag at 0 and skips
			// everything after it.
			if (flag!=0)
			{
				poassetitemList = this.getTemptoPOAssetItem();
				// Receipts are fetched here, after all headers exist but before items are written;
				// their query does not depend on items.
				receipt_assetList = this.getTemptoReceiptAssetM();
				for (int i = 0; i < poassetitemList.size(); i++) {
					int chkPO_Asset_Item=0;
					chkPO_Asset_Item=this.UpdatePO_Asset_Item(poassetitemList.get(i));
					logger.debug(" chkPO_Asset_Item 2>>> " + chkPO_Asset_Item);
					if(chkPO_Asset_Item==0){
						// Later assignments to flag are not tested again; each remaining record is
						// processed regardless of the outcome of the ones before it.
						flag=this.InsertPO_Asset_Item(poassetitemList.get(i));
					}		
				}
				
				for (int j = 0; j < receipt_assetList.size(); j++) {
					int chkReceipt_Asset=0;
					// Because the update matches on PO_ASSET_ID, a second receipt entry for the
					// same PO overwrites what the first one wrote.
					chkReceipt_Asset=this.UpdateReceipt_Asset(receipt_assetList.get(j));
					logger.debug(" chkReceipt_Asset3 >>> " + chkReceipt_Asset);
					if(chkReceipt_Asset==0){
						flag=this.InsertReceipt_Asset(receipt_assetList.get(j));
					}
				}
					
				// Fetched only now, so receipts inserted in the loop above are joined and their
				// new RECEIPT_IDs picked up.
				receipt_asset_itemList = this.getTemptoReceiptAssetItemM(); 
						
				for (int k = 0; k < receipt_asset_itemList.size(); k++) {
					int chkReceipt_Asset_Item=0;
					chkReceipt_Asset_Item=this.UpdateReceipt_Asset_Item(receipt_asset_itemList.get(k));
					logger.debug(" chkReceipt_Asset_Item 4>>> " + chkReceipt_Asset_Item);
					if(chkReceipt_Asset_Item==0){
						flag=this.InsertReceipt_Asset_Item(receipt_asset_itemList.get(k));
					}
				}
			}
	
			// chk is still 0 at this point.
			return chk;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chk;
	}//ImportDataOracle
	
	/**
	 * Looks up the first PO_ASSET_ID and RECEIPT_ID pair for the given PO and PR numbers. The
	 * inner joins require the order to have at least one item, one receipt and one receipt item.
	 * When any of these is missing, or on error, the returned tempM keeps the defaults of a newly
	 * constructed object.
	 */
	private tempM Check_ProcessMode(PO_AssetM poassetM)
	{
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		tempM tempm=new tempM();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT "); 
			sql.append("      PO_ASSET.PO_ASSET_ID,RECEIPT_ASSET.RECEIPT_ID ");
			sql.append("FROM "); 
			sql.append("   ERP_ONEWEB.PO_ASSET "); 
			sql.append("INNER JOIN ");  
			sql.append("    ERP_ONEWEB.PO_ASSET_ITEM "); 
			sql.append("ON "); 
			sql.append("    PO_ASSET.PO_ASSET_ID= PO_ASSET_ITEM.PO_ASSET_ID ");
			sql.append("INNER JOIN ");  
			sql.append("    ERP_ONEWEB.RECEIPT_ASSET ");  
			sql.append("ON "); 
			sql.append("    PO_ASSET.PO_ASSET_ID = RECEIPT_ASSET.PO_ASSET_ID ");  
			// The receipt must also carry the order's supplier. Note the text-valued SUPPLIER_BY
			// is compared with the receipt's numeric supplier column.
			sql.append("AND PO_ASSET.SUPPLIER_BY = RECEIPT_ASSET.SUPPIER_ID ");
			sql.append("INNER JOIN "); 
			sql.append("    ERP_ONEWEB.RECEIPT_ASSET_ITEM ");  
			sql.append("ON ");  
			sql.append("    RECEIPT_ASSET.RECEIPT_ID = RECEIPT_ASSET_ITEM.RECEIPT_ID ");  
			sql.append("WHERE ");
			sql.append("    PO_ASSET.PO_ASSET_NO=? ");
			sql.append("AND PO_ASSET.PR_ASSET_NO=? "); 
					
			int parameterIndex = 0;
			String dSql = sql + "";
			logger.debug("Check_ProcessMode SQL==> " + dSql);
			ps = conn.prepareStatement(dSql);
			parameterIndex++;
			ps.setString(parameterIndex,poassetM.getPo_asset_no());
			parameterIndex++;
			ps.setString(parameterIndex,poassetM.getPr_asset_no());
			rs = ps.executeQuery();
			// Only the first row is read. With several receipts per order, which one comes back
			// depends on the database's row order.
			if (rs.next()) {
				tempm.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				tempm.setReceipt_id(rs.getInt("RECEIPT_ID"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// The same object is returned on error and on success, so callers cannot tell a
			// failure from "not found".
			return tempm;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}			

		return tempm;
	}
    
	//Update quantity PoAssetItem
	@Override
	public boolean updateQuantityPOAssetItem(PO_Asset_ItemM poassetitemm) throws MasterDataHPDAOException {

		// Sets QUANTITY and UPDATE_BY on every PO_ASSET_ITEM row whose header ID and product text
		// match. It pairs with loadQuantityPoAssetItem, which supplies exactly those three fields.
		// It returns true even when no row matched and false only on an exception. UPDATE_BY is
		// whatever the model holds, and that loader sets none.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("ERP_ONEWEB.PO_ASSET_ITEM");
			sql.append(" SET ");
			sql.append(" QUANTITY=?, ");
			sql.append(" UPDATE_BY = ?, ");
			sql.append(" UPDATE_DATE = ? ");
			sql.append(" WHERE ");
			// Items are matched by header and product text, not by PO_ITEM_ID, so two items with
			// the same description under one header both receive the new quantity.
			sql.append(" PO_ASSET_ID = ? ");
			sql.append(" AND ORACLE_PRODUCT = ? ");
			String dSql = sql + "";
			System.out.println("SQL UpdatePO_Asset---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex, poassetitemm.getQuantity());
			parameterIndex++;
			ps.setString(parameterIndex, poassetitemm.getUpdate_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,new Timestamp(today.getTime()));
			parameterIndex++;
			ps.setInt(parameterIndex, poassetitemm.getPo_asset_id());
			parameterIndex++;
			ps.setString(parameterIndex, poassetitemm.getOracle_product());

			// The row count is not checked; success means only that no exception occurred.
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
		// Reached after a successful update, including one that changed no rows.
		return true;
	}

	@Override
	public boolean updateQuantityReceiptItem(Receipt_Asset_ItemM receiptassetitemm) throws MasterDataHPDAOException {
		// Sets QUANTITY and REMAINING to the same value on the receipt items matched by receipt,
		// branch and PO item. It returns true unless an exception occurs. The model's quantity is
		// bound twice: a corrected quantity of 6 sets both columns to 6. It pairs with
		// loadQuantityReceiptAssetItem, which fills exactly these four fields.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" UPDATE ");
			sql.append("ERP_ONEWEB.RECEIPT_ASSET_ITEM");
			sql.append(" SET ");
			sql.append(" QUANTITY = ?, ");
			sql.append(" UPDATE_BY = ?, ");
			sql.append(" UPDATE_DATE = ? ,");
			sql.append(" REMAINING = ? ");
			sql.append(" WHERE ");
			sql.append(" RECEIPT_ID = ? ");
			sql.append(" AND BRANCH_ID = ? ");
			// The three-part match can hit several rows if one receipt holds the same PO item at
			// one branch more than once.
			sql.append(" AND PO_ITEM_ID = ? ");
           
			String dSql = sql + "";
			System.out.println("SQL updateQuantityReceiptItem---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemm.getQuantity());
			parameterIndex++;
			ps.setString(parameterIndex, receiptassetitemm.getUpdate_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,new Timestamp(today.getTime()));
			parameterIndex++;
			// The second binding of quantity fills REMAINING and resets it to the corrected total,
			// e.g. to 6.
			ps.setInt(parameterIndex, receiptassetitemm.getQuantity());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemm.getReceipt_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemm.getBranch_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptassetitemm.getPo_item_id());
			ps.executeUpdate();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
		return true;
	}

	@Override
	public List<PO_Asset_ItemM> loadQuantityPoAssetItem() throws MasterDataHPDAOException {
		// Computes corrected order quantities: for each pair of a cancelled and an active staging
		// line sharing PO, PR and item description, QUANTITY is the active line's quantity minus
		// the cancelled one's. Active 10 and cancelled 3 gives 7. Each pair yields a row, so two
		// active lines of 5 and one cancelled line of 2 give two rows of 3. The results feed
		// updateQuantityPOAssetItem.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<PO_Asset_ItemM> poAssetItemmList = new ArrayList<PO_Asset_ItemM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");  
			sql.append("     t1.ITEM_DESCRIPTION , ");  
			// COALESCE turns a NULL quantity into 0. An active line with no quantity and a
			// cancelled line of 3 therefore yields -3.
			sql.append("     COALESCE(t2.PO_LINE_QTY,0)- COALESCE(t1.PO_LINE_QTY,0) QUANTITY, ");
			sql.append("     t3.PO_ASSET_ID ");
			sql.append(" FROM ");  
			sql.append("     ( ");  
			sql.append("         SELECT ");  
			sql.append("             temporcle.PO_LINE_QTY, ");  
			sql.append("             temporcle.PO_NUMBER, ");  
			sql.append("             temporcle.PR_NUMBER, ");  
			sql.append("             temporcle.ITEM_DESCRIPTION "); 
			sql.append("         FROM ");  
			sql.append("           ERP_ONEWEB.TEMP_ORACLE temporcle ");  
			sql.append("         WHERE ");  
			// t1 holds only cancelled lines and t2 only active lines of the same PO, PR and item. A PO
			// with no cancelled line produces no row here.
			sql.append("             temporcle.CANCEL_FLAG_LINE IS NOT NULL) t1, ");
			sql.append("     ( ");  
			sql.append("         SELECT ");  
			sql.append("             temporcle.PO_LINE_QTY, ");  
			sql.append("             temporcle.PO_NUMBER, ");  
			sql.append("             temporcle.PR_NUMBER, ");  
			sql.append("             temporcle.ITEM_DESCRIPTION ");  
			sql.append("         FROM ");  
			sql.append("             ERP_ONEWEB.TEMP_ORACLE temporcle ");  
			sql.append("         WHERE ");  
			sql.append("             temporcle.CANCEL_FLAG_LINE IS NULL) t2, ");  
			sql.append("     ERP_ONEWEB.PO_ASSET t3 ");  
			sql.append(" WHERE ");  
			// The comma-joined tables are matched only by these WHERE conditions, so every
			// condition is needed to keep the join from multiplying rows.
			sql.append("     t1.PO_NUMBER =t2.PO_NUMBER ");  
			sql.append(" AND t1.PR_NUMBER =t2.PR_NUMBER ");  
			sql.append(" AND t1.ITEM_DESCRIPTION =t2.ITEM_DESCRIPTION ");  
			// The header must already be stored. Pairs whose PO and PR have no PO_ASSET row
			// produce nothing.
			sql.append(" AND t1.PO_NUMBER =t3.PO_ASSET_NO ");  
			sql.append(" AND t1.PR_NUMBER =t3.PR_ASSET_NO ");  

			String dSql = sql + "";
			System.out.println("SQL loadQuantityPoAssetItem ---> " + dSql);
			ps = conn.prepareStatement(dSql);		
			rs = ps.executeQuery();
			while (rs.next()) {
				PO_Asset_ItemM poassetitemM=new PO_Asset_ItemM();
				// Only the three fields used by updateQuantityPOAssetItem are filled.
				poassetitemM.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				poassetitemM.setOracle_product(rs.getString("ITEM_DESCRIPTION"));
				poassetitemM.setQuantity(rs.getInt("QUANTITY"));
				poAssetItemmList.add(poassetitemM);
			}
			return poAssetItemmList;
		} catch (Exception e) {
			e.printStackTrace();
			return poAssetItemmList ;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}

	}

	@Override
	public List<Receipt_Asset_ItemM> loadQuantityReceiptAssetItem() throws MasterDataHPDAOException {
		// Computes corrected receipt-item quantities: S1 holds cancelled lines flagged exactly
		// 'Y', S2 holds active lines, both resolved to branch, receipt and PO item. Each matching
		// S1/S2 pair yields QUANTITY = S2 minus S1, so active 10 and cancelled 4 gives 6. The
		// results feed updateQuantityReceiptItem.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Receipt_Asset_ItemM> receiptassetitemMList = new ArrayList<Receipt_Asset_ItemM>();
		
		try {

			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT ");
			sql.append("     S1.PR_NUMBER , ");  
			sql.append("     S1.PO_NUMBER , ");   
			sql.append("     S1.BRANCH_ID, ");  
			sql.append("     S1.ITEM_DESCRIPTION , ");  
			sql.append("     S1.RECEIPT_ID, ");  
			sql.append("     S1.PO_ITEM_ID, ");  
			// COALESCE maps a NULL quantity to 0 before subtracting, so a missing active quantity
			// gives a negative result.
			sql.append("     COALESCE(S2.PO_LINE_QTY,0) - COALESCE(S1.PO_LINE_QTY,0)  QUANTITY ");  
			sql.append(" FROM ");  
			sql.append("     ( ");  
			sql.append("         SELECT ");  
			sql.append("             T1.PR_NUMBER, ");  
			sql.append("             T1.PO_NUMBER, ");  
			sql.append("             T2.BRANCH_ID, ");  
			sql.append("             T1.ITEM_DESCRIPTION, ");  
			sql.append("             T1.PO_LINE_QTY, ");  
			sql.append("             T5.RECEIPT_ID , ");  
			sql.append("             T6.PO_ITEM_ID, ");  
			sql.append("             T1.CANCEL_FLAG_LINE ");  
			sql.append("         FROM ");  
			sql.append("             ERP_ONEWEB.TEMP_ORACLE T1 , ");  
			sql.append("             ( ");  
			sql.append("                 SELECT ");  
			sql.append("                     TEMPORCLE.PO_LINE_QTY, ");  
			sql.append("                     TEMPORCLE.PO_NUMBER, ");  
			sql.append("                     TEMPORCLE.PR_NUMBER, ");  
			sql.append("                     COMPANYBRANCH.BRANCH_ID ");  
			sql.append(" FROM ");  
			sql.append("                     ERP_ONEWEB.TEMP_ORACLE TEMPORCLE , ");  
			sql.append("                     ERP_ONEWEB.COMPANY_BRANCH COMPANYBRANCH ");  
			sql.append("                 WHERE ");  
			sql.append("                     TEMPORCLE.CANCEL_FLAG_LINE IS NOT NULL ");  
			// T2 keeps only cancelled lines whose store is a known branch. In both S1 and S2 it
			// restricts the result to POs having such a line.
			sql.append("                 AND TEMPORCLE.STO = COMPANYBRANCH.BRANCH_CODE ) T2, ");  
			sql.append("             ERP_ONEWEB.PO_ASSET T3, ");  
			sql.append("             ERP_ONEWEB.COMPANY_BRANCH T4 , ");  
			sql.append("             ERP_ONEWEB.RECEIPT_ASSET T5 , ");  
			sql.append("             ERP_ONEWEB.PO_ASSET_ITEM T6 , ");  
			sql.append("             ERP_ONEWEB.RECEIPT_ASSET_ITEM T7 ");  
			sql.append("         WHERE ");  
			sql.append("             T2.PO_NUMBER = T1.PO_NUMBER ");  
			sql.append("         AND T1.PR_NUMBER = T2.PR_NUMBER ");
			// Receipts are tied to orders by PO_ASSET_NO, and receipt items only through
			// PO_ITEM_ID. T7 has no condition linking it to T5.
			sql.append("         AND T4.BRANCH_ID = T2.BRANCH_ID ");
			sql.append("         AND T1.PO_NUMBER =T3.PO_ASSET_NO ");
			sql.append("         AND T3.PO_ASSET_NO = T5.PO_ASSET_NO ");
			sql.append("         AND T3.PO_ASSET_ID =T6.PO_ASSET_ID ");
			sql.append("         AND T6.ORACLE_PRODUCT = T1.ITEM_DESCRIPTION ");
			sql.append("         AND T6.PO_ITEM_ID = T7.PO_ITEM_ID ");
			// A line whose flag is non-null but not 'Y' passes the T2 filter yet is excluded here,
			// so it contributes no S1 row.
			sql.append("         AND T1.CANCEL_FLAG_LINE ='Y' ");  
			sql.append("         GROUP BY ");  
			sql.append("             T1.PR_NUMBER, ");
			sql.append("             T1.PO_NUMBER, ");
			sql.append("             T2.BRANCH_ID, ");
			sql.append("             T1.ITEM_DESCRIPTION, ");
			sql.append("             T5.RECEIPT_ID , ");
			sql.append("             T6.PO_ITEM_ID, ");
			sql.append("             T1.PO_LINE_QTY, ");
			sql.append("             T1.CANCEL_FLAG_LINE) S1, ");
			sql.append("     ( ");  
			sql.append("         SELECT ");  
			sql.append("             T1.PR_NUMBER, ");  
			sql.append("             T1.PO_NUMBER, ");  
			sql.append("             T2.BRANCH_ID, ");  
			sql.append("             T1.ITEM_DESCRIPTION, ");  
			sql.append("             T1.PO_LINE_QTY, ");  
			sql.append("             T5.RECEIPT_ID , ");  
			sql.append("             T6.PO_ITEM_ID, ");  
			sql.append("             T1.CANCEL_FLAG_LINE ");   
			sql.append("         FROM ");  
			sql.append("              ERP_ONEWEB.TEMP_ORACLE T1 , ");              
			sql.append("             ( ");  
			sql.append("                 SELECT ");  
			sql.append("                     TEMPORCLE.PO_LINE_QTY, ");  
			sql.append("                     TEMPORCLE.PO_NUMBER, ");  
			sql.append("                     TEMPORCLE.PR_NUMBER, ");  
			sql.append("                     COMPANYBRANCH.BRANCH_ID ");  
			sql.append("                 FROM ");  
			sql.append("                      ERP_ONEWEB.TEMP_ORACLE TEMPORCLE , ");  
			sql.append("                     ERP_ONEWEB.COMPANY_BRANCH COMPANYBRANCH ");  
			sql.append("                 WHERE ");  
			sql.append("                     TEMPORCLE.CANCEL_FLAG_LINE IS NOT NULL ");  
			sql.append("                 AND TEMPORCLE.STO = COMPANYBRANCH.BRANCH_CODE ) T2, ");  
			sql.append("             ERP_ONEWEB.PO_ASSET T3, ");  
			sql.append("             ERP_ONEWEB.COMPANY_BRANCH T4 , ");  
			sql.append("             ERP_ONEWEB.RECEIPT_ASSET T5 , ");  
			sql.append("             ERP_ONEWEB.PO_ASSET_ITEM T6 , ");  
			sql.append("             ERP_ONEWEB.RECEIPT_ASSET_ITEM T7 ");  
			sql.append("         WHERE ");  
			sql.append("             T2.PO_NUMBER = T1.PO_NUMBER ");  
			sql.append("         AND T1.PR_NUMBER = T2.PR_NUMBER ");  
			sql.append("         AND T4.BRANCH_ID = T2.BRANCH_ID ");  
			sql.append("         AND T1.PO_NUMBER =T3.PO_ASSET_NO ");  
			sql.append("         AND T3.PO_ASSET_NO = T5.PO_ASSET_NO ");  
			sql.append("         AND T3.PO_ASSET_ID =T6.PO_ASSET_ID ");  
			sql.append("         AND T6.ORACLE_PRODUCT = T1.ITEM_DESCRIPTION ");  
			sql.append("         AND T6.PO_ITEM_ID = T7.PO_ITEM_ID ");  
			// S2 repeats S1's joins for active lines of the same POs.
			sql.append("         AND T1.CANCEL_FLAG_LINE IS NULL ");  
			sql.append("         GROUP BY ");  
			sql.append("             T1.PR_NUMBER, ");
			sql.append("             T1.PO_NUMBER, ");
			sql.append("             T2.BRANCH_ID, ");
			sql.append("             T1.ITEM_DESCRIPTION, ");
			sql.append("             T5.RECEIPT_ID , ");
			sql.append("             T6.PO_ITEM_ID, ");
			sql.append("             T1.PO_LINE_QTY, ");
			sql.append("             T1.CANCEL_FLAG_LINE) S2 ");
			// S1 and S2 must agree on all six keys, including RECEIPT_ID and PO_ITEM_ID, for a
			// corrected quantity to appear.
			sql.append(" WHERE ");
			sql.append("     S1.PR_NUMBER =S2.PR_NUMBER ");
			sql.append(" AND S1.PO_NUMBER = S2.PO_NUMBER ");
			sql.append(" AND S1.BRANCH_ID = S2.BRANCH_ID ");
			sql.append(" AND S1.ITEM_DESCRIPTION = S2.ITEM_DESCRIPTION ");
			sql.append(" AND S1.RECEIPT_ID= S2.RECEIPT_ID ");
			sql.append(" AND S1.PO_ITEM_ID = S2.PO_ITEM_ID ");
			
			String dSql = sql + "";
			System.out.println("SQL loadQuantityReceiptAssetItem ---> " + dSql);
			ps = conn.prepareStatement(dSql);		
			rs = ps.executeQuery();
			while (rs.next()) {
				Receipt_Asset_ItemM receiptassetitemM = new Receipt_Asset_ItemM();
				// Lower-case labels work because JDBC resolves column labels case-insensitively.
				receiptassetitemM.setReceipt_id(rs.getInt("receipt_id"));
				receiptassetitemM.setQuantity(rs.getInt("quantity"));
				receiptassetitemM.setBranch_id(rs.getInt("branch_id"));
				receiptassetitemM.setPo_item_id(rs.getInt("po_item_id"));
				receiptassetitemMList.add(receiptassetitemM);
			}
			return receiptassetitemMList;		
		} catch (Exception e) {
			e.printStackTrace();
			return receiptassetitemMList ;
	
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
	
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
	
	}

	@Override
	public int insertLog(ReceiptLogM receiptlogm) throws MasterDataHPDAOException {
		// Inserts one RECEIPT_LOG row of 15 columns and returns 1, or 0 on any exception. The log
		// ID is drawn from RECEIPT_LOG_ID_SEQ after the statement is prepared and is not written
		// back into the model. CREATE_DATE is the instance's today value. selectLog calls it once
		// per cancelled line it finds.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		boolean flag = false;
		System.out.println("insertLog");

		try {

			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append("  INSERT ");
			sql.append("  INTO ");
			sql.append(" ERP_ONEWEB.RECEIPT_LOG ");
			sql.append("      (\tRECEIPTLOGID, ");
			sql.append("  \t\tRECEIPT_ID, ");
			sql.append("  \t\tPO_ASSET_ID, ");
			sql.append("  \t\tSUPPIER_ID, ");
			sql.append("  \t\tORGANIZE_ID, ");
			sql.append("  \t\tBRANCH_ID, ");
			sql.append("  \t\tRECEIPT_BY, ");
			sql.append("  \t\tRECEIPT_DATE, ");
			sql.append("  \t\tCOST_CENTER, ");
			sql.append("  \t\tRECEIPT_ITEM_ID, ");
			sql.append("  \t\tPO_ITEM_ID, ");
			sql.append("  \t\tQUANTITY, ");
			sql.append("  \t\tIS_CANCEL, ");
			sql.append("  \t\tCREATE_BY, ");
			sql.append("  \t\tCREATE_DATE )");
			sql.append("      VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");			
			String dSql = sql + "";
			System.out.println("SQL insertLog ---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			// A failure reading the sequence is caught below and yields 0, so no log row is
			// written.
			int receiptlogid = this.getRecriptLogID_SEQ();
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogid);
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getReceipt_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getPo_asset_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getSuppier_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getOrganize_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getBranch_id());
			parameterIndex++;
			ps.setString(parameterIndex, receiptlogm.getReceipt_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex,receiptlogm.getReceipt_date());
			parameterIndex++;
			ps.setString(parameterIndex, receiptlogm.getCost_center());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getReceipt_item_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getPo_item_id());
			parameterIndex++;
			ps.setInt(parameterIndex, receiptlogm.getQuantity());
			parameterIndex++;
			// IS_CANCEL receives the raw staging flag, e.g. 'Y' when called from selectLog.
			ps.setString(parameterIndex, receiptlogm.getIs_cancel());
			parameterIndex++;
			ps.setString(parameterIndex, receiptlogm.getCreate_by());
			parameterIndex++;
			ps.setTimestamp(parameterIndex, new Timestamp(today.getTime()));
  
			// The return value is the JDBC count; selectLog ignores it.
			return	ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			return  0;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
	}

	/**
	 * Next value of RECEIPT_LOG_ID_SEQ for insertLog, read like the other sequence helpers. Every
	 * failure, including one during cleanup, is rethrown.
	 */
	private int getRecriptLogID_SEQ() throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int resultSEQ = 0;
		System.out.println("getRecriptLogID_SEQ");
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			// The literal test is always false, so the DUAL form below is used.
			if ("ORACLE".equalsIgnoreCase("POSTGRESQL")) {
				sql.append("\tselect NEXTVAL ('ERP_ONEWEB.RECEIPT_LOG_ID_SEQ')");
			} else if ("ORACLE".equalsIgnoreCase("ORACLE")) {
				sql.append("\tselect ERP_ONEWEB.RECEIPT_LOG_ID_SEQ.nextval from DUAL ");
			}
			String dSql = sql + "";
			System.out.println("SQL getNextSeq ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			rs = ps.executeQuery();
			while (rs.next()) {
				resultSEQ = rs.getInt("NEXTVAL");
				logger.debug("GetNextSeq GEN_RECRIPTLOG_ID " + resultSEQ);
			}
			return resultSEQ;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
					throw e;
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
					throw e;
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					throw e;
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					throw e;
				}
			}
			rs = null;
			ps = null;
		}
	}

	@Override
	public boolean selectLog() throws MasterDataHPDAOException {
		// For each cancelled staging line that joins all the way through order, item, supplier,
		// branch, receipt and receipt item, it writes one log row through insertLog. flag is never
		// set, so the result is false on success and on error; the work shows only as the log rows
		// written. insertLog opens its own connection for each row while this result set stays
		// open.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<ReceiptLogM> ReceiptLoglist = new ArrayList<ReceiptLogM>();
		boolean flag = false;
        
		try {

			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT ");  	  	
			sql.append("     PO_ASSET.PO_ASSET_ID, ");
			sql.append("     PO_ASSET_ITEM.PO_ITEM_ID, ");
			sql.append("     RECEIPT_ASSET.RECEIPT_ID, ");
			sql.append("     RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID, ");
			sql.append("     PO_ASSET.ORGANIZE_ID, ");
			sql.append("     SUPPLIER_INFO.SUPPLIER_ID, ");
			sql.append("     COMPANY_BRANCH.BRANCH_ID, ");
			sql.append("     RECEIPT_ASSET.RECEIPT_BY, ");
			sql.append("     RECEIPT_ASSET.RECEIPT_DATE, ");
			sql.append("     RECEIPT_ASSET.COST_CENTER, ");	  	
			sql.append("     TEMP_ORACLE.CANCEL_FLAG_LINE, ");
			sql.append("     TEMP_ORACLE.PO_LINE_QTY ");  	      	     
			sql.append(" FROM ");  
			sql.append("ERP_ONEWEB.TEMP_ORACLE");
			sql.append(" INNER JOIN ");  
			sql.append("ERP_ONEWEB.PO_ASSET");
			sql.append(" ON ");  
			sql.append("     TEMP_ORACLE.PO_NUMBER = PO_ASSET.PO_ASSET_NO ");  
			sql.append(" AND TEMP_ORACLE.PR_NUMBER = PO_ASSET.PR_ASSET_NO ");  
			sql.append(" INNER JOIN ");  
			sql.append("ERP_ONEWEB.PO_ASSET_ITEM");
			sql.append(" ON ");  
			sql.append("     PO_ASSET.PO_ASSET_ID = PO_ASSET_ITEM.PO_ASSET_ID ");  
			sql.append(" AND PO_ASSET_ITEM.ORACLE_PRODUCT = TEMP_ORACLE.ITEM_DESCRIPTION ");  
			sql.append(" INNER JOIN ");  
			sql.append("ERP_ONEWEB.SUPPLIER_INFO");
			sql.append(" ON ");  
			sql.append("     SUPPLIER_INFO.SUPPLIER_CODE = TEMP_ORACLE.PO_VENDOR_CODE ");  
			sql.append(" AND SUPPLIER_INFO.SUPPLIER_NAME = TEMP_ORACLE.PO_VENDOR_NAME ");  
			sql.append(" INNER JOIN ");  
			sql.append("ERP_ONEWEB.COMPANY_BRANCH");
			sql.append(" ON ");  
			sql.append("     COMPANY_BRANCH.BRANCH_CODE = TEMP_ORACLE.STO ");  
			sql.append(" INNER JOIN ");  
			sql.append("ERP_ONEWEB.RECEIPT_ASSET");
			sql.append(" ON ");  		
			sql.append("     PO_ASSET.PO_ASSET_ID =RECEIPT_ASSET.PO_ASSET_ID ");  
			sql.append(" AND PO_ASSET.PO_ASSET_NO = RECEIPT_ASSET.PO_ASSET_NO ");  
			sql.append(" AND COMPANY_BRANCH.BRANCH_ID = COMPANY_BRANCH.BRANCH_ID ");  
			sql.append(" INNER JOIN ");  
			sql.append("ERP_ONEWEB.RECEIPT_ASSET_ITEM");
			sql.append(" ON ");  		
			sql.append("     RECEIPT_ASSET.RECEIPT_ID =RECEIPT_ASSET_ITEM.RECEIPT_ID ");  
			sql.append(" AND PO_ASSET_ITEM.PO_ITEM_ID=RECEIPT_ASSET_ITEM.PO_ITEM_ID ");  
			sql.append(" AND COMPANY_BRANCH.BRANCH_ID =RECEIPT_ASSET_ITEM.BRANCH_ID ");  
			sql.append(" WHERE ");  
			// Only cancelled lines are logged; every inner join must also succeed, so a cancelled
			// line without a stored receipt item leaves no log.
			sql.append("     TEMP_ORACLE.CANCEL_FLAG_LINE IS NOT NULL ");		
		
			String dSql = sql + "";
			System.out.println("SQL selectLog ---> " + dSql);
			ps = conn.prepareStatement(dSql);	
			
			rs = ps.executeQuery();
			while (rs.next()) {
				ReceiptLogM receiptlogm = new ReceiptLogM();				
				receiptlogm.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				receiptlogm.setReceipt_id(rs.getInt("RECEIPT_ID"));
				receiptlogm.setReceipt_item_id(rs.getInt("RECEIPT_ITEM_ID"));
				receiptlogm.setPo_item_id(rs.getInt("PO_ITEM_ID"));
				receiptlogm.setOrganize_id(rs.getInt("ORGANIZE_ID"));
				receiptlogm.setSuppier_id(rs.getInt("SUPPLIER_ID"));
				receiptlogm.setBranch_id(rs.getInt("BRANCH_ID"));
				receiptlogm.setReceipt_by(rs.getString("RECEIPT_BY"));
				receiptlogm.setReceipt_date(rs.getTimestamp("RECEIPT_DATE"));
				receiptlogm.setCost_center(rs.getString("COST_CENTER"));
				// The staging flag is copied as is into the log's cancel marker.
				receiptlogm.setIs_cancel(rs.getString("CANCEL_FLAG_LINE"));
				// The logged quantity is the cancelled line's PO_LINE_QTY, not the corrected
				// remainder.
				receiptlogm.setQuantity(rs.getInt("PO_LINE_QTY"));
				// Each log insert commits on its own connection, so rows written before a failure
				// remain stored.
				this.insertLog(receiptlogm);
			}
			// flag is still false here.
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
	}

	/**
	 * Returns the PO_ASSET_ID of a stored header whose PO number matches and which has a staging
	 * line with the given item description. It returns 0 when nothing matches or on error. Only
	 * the first row is read.
	 */
	private int loadIDPoAssetItem(String poAssetNo, String item_description) throws MasterDataHPDAOException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int poAssetID = 0;
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT  "); 
			sql.append("     PO_ASSET.PO_ASSET_ID  "); 
			sql.append(" FROM  "); 
			sql.append("     ERP_ONEWEB.PO_ASSET  "); 
			sql.append(" INNER JOIN  "); 
			sql.append("     ERP_ONEWEB.TEMP_ORACLE  "); 
			sql.append(" ON  "); 
			sql.append("     TEMP_ORACLE.PO_NUMBER = PO_ASSET.PO_ASSET_NO  "); 
			sql.append(" AND TEMP_ORACLE.PR_NUMBER = PO_ASSET.PR_ASSET_NO  "); 
			sql.append(" WHERE  "); 
			sql.append("     PO_ASSET.PO_ASSET_NO = ?  "); 
			// The description is matched against the staging table, not against PO_ASSET_ITEM, so
			// the header must still have its lines in TEMP_ORACLE.
			sql.append(" AND TEMP_ORACLE.ITEM_DESCRIPTION =? "); 

			String dSql = sql + "";
			System.out.println("SQL loadIDPoAssetItem ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			int parameterIndex = 0;
			parameterIndex++;
			ps.setString(parameterIndex, poAssetNo);
			parameterIndex++;
			ps.setString(parameterIndex, item_description);		
			rs = ps.executeQuery();
			// With DISTINCT on one column, more than one row appears only if several headers share
			// the PO number under different PR numbers.
			if(rs.next()){
				poAssetID = rs.getInt("PO_ASSET_ID");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return poAssetID;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}

		return poAssetID;
	}

	@Override
	public List<TempOracleM> getInterFaceData() throws MasterDataHPDAOException {		
		// Lists the active staging lines resolved to their supplier, branch, order, item, receipt
		// and receipt item IDs. Any ID that cannot be found arrives as 0 through getInt. On error
		// it returns the rows read so far.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int poAssetID = 0;
		List<TempOracleM> temporaclemList = new ArrayList<TempOracleM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT\t");
			sql.append("     T2.*,\t");
			sql.append("     T1.SUPPLIER_ID,\t");
			sql.append("     T4.ORGANIZE_ID,\t");
			sql.append("     T3.BRANCH_ID,\t");
			sql.append("     T4.PO_ASSET_ID,\t");
			sql.append("     T5.PO_ITEM_ID,\t");
			sql.append("     T6.RECEIPT_ID,\t");
			sql.append("     T7.RECEIPT_ITEM_ID\t");
			sql.append(" FROM\t");
			// SUPPLIER_INFO and TEMP_ORACLE are named here without the ERP_ONEWEB prefix, so they
			// resolve in the connection's default schema. The other tables in this query use the
			// prefix.
			sql.append("     SUPPLIER_INFO T1\t");
			sql.append(" LEFT JOIN\t");
			sql.append("     (\t");
			sql.append("         SELECT DISTINCT\t");
			sql.append("             TEMP_ORACLE.*\t");
			sql.append("         FROM\t");
			sql.append("             TEMP_ORACLE\t");
			sql.append("         WHERE\t");
			sql.append("             CANCEL_FLAG_LINE IS NULL ) T2\t");
			sql.append(" ON\t");
			sql.append("     T1.SUPPLIER_CODE = T2.PO_VENDOR_CODE\t");
			sql.append(" AND T1.SUPPLIER_NAME = T2.PO_VENDOR_NAME\t");
			// This inner join needs T2.STO. Suppliers with no active staging line get NULL there,
			// fail the join and are dropped, so every row that remains has a staging line and a
			// known branch.
			sql.append(" inner JOIN\t");
			sql.append("     ERP_ONEWEB.COMPANY_BRANCH t3\t");
			sql.append(" ON\t");
			sql.append("     T2.STO = T3.BRANCH_CODE\t");
			sql.append(" LEFT JOIN\t");
			sql.append("     ERP_ONEWEB.PO_ASSET t4\t");
			sql.append(" ON\t");
			sql.append("     T2.PO_NUMBER =T4.PO_ASSET_NO\t");
			sql.append(" AND T2.PR_NUMBER = T4.PR_ASSET_NO\t");
			sql.append(" LEFT JOIN\t");
			sql.append("     ERP_ONEWEB.PO_ASSET_ITEM t5\t");
			sql.append(" ON\t");
			// Items are matched by product text within the header, as in the other import queries.
			sql.append("     T2.ITEM_DESCRIPTION = T5.ORACLE_PRODUCT\t");
			sql.append(" AND T4.PO_ASSET_ID = T5.PO_ASSET_ID\t");
			sql.append(" LEFT JOIN\t");
			sql.append("     ERP_ONEWEB.RECEIPT_ASSET T6\t");
			sql.append(" ON\t");
			sql.append("     T4.PO_ASSET_ID = T6.PO_ASSET_ID\t");
			sql.append(" LEFT JOIN\t");
			sql.append("     ERP_ONEWEB.RECEIPT_ASSET_ITEM T7\t");
			sql.append(" ON\t");
			sql.append("     T6.RECEIPT_ID = T7.RECEIPT_ID\t");
			sql.append(" AND T5.PO_ITEM_ID = T7.PO_ITEM_ID\t");
					
			String dSql = sql + "";
			System.out.println("SQL getInterFaceData ---> " + dSql);
			ps = conn.prepareStatement(dSql);
			
			rs = ps.executeQuery();
			while (rs.next()) {
				TempOracleM temporaclem=new TempOracleM();
				// A 0 in any of these IDs means the matching row does not exist yet.
				temporaclem.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				temporaclem.setPo_item_id(rs.getInt("PO_ITEM_ID"));
				temporaclem.setReceipt_id(rs.getInt("RECEIPT_ID"));
				temporaclem.setReceipt_item_id(rs.getInt("RECEIPT_ITEM_ID"));
				temporaclem.setOrganize_id(rs.getInt("ORGANIZE_ID"));
				temporaclem.setPo_number(rs.getString("PO_NUMBER"));
				temporaclem.setPr_number(rs.getString("PR_NUMBER"));
				temporaclem.setPo_status(rs.getString("PO_STATUS"));
				temporaclem.setPo_date(rs.getTimestamp("PO_DATE"));
				temporaclem.setSuppier_id(rs.getInt("SUPPLIER_ID"));
				temporaclem.setPo_line_num(rs.getInt("PO_LINE_NUM"));
				temporaclem.setPr_header_description(rs.getString("PR_HEADER_DESCRIPTION"));
				temporaclem.setItem_number(rs.getString("ITEM_NUMBER"));
				temporaclem.setItem_description(rs.getString("ITEM_DESCRIPTION"));
				temporaclem.setBranch_id(rs.getInt("BRANCH_ID"));
				temporaclem.setCpc(rs.getString("CPC"));
				temporaclem.setSub_account(rs.getString("SUB_ACCOUNT"));
				temporaclem.setPayment_term_code(rs.getString("PAYMENT_TERM_CODE"));
				temporaclem.setPayment_term_desc(rs.getString("PAYMENT_TERM_DESC"));
				temporaclem.setPrice_unit(rs.getBigDecimal("PRICE_UNIT"));
				temporaclem.setPo_line_qty(rs.getInt("PO_LINE_QTY"));			
				temporaclem.setPo_line_amount(rs.getInt("PO_LINE_AMOUNT"));
				temporaclem.setReceipt_date(rs.getTimestamp("RECEIPT_DATE"));
				temporaclem.setReceipt_num(rs.getString("RECEIPT_NUM"));
				temporaclem.setRcv_qty(rs.getInt("RCV_QTY"));
				temporaclem.setInvoice_num(rs.getString("INVOICE_NUM"));
				temporaclem.setContract_no(rs.getString("CONTRACT_NO"));
				temporaclem.setContract_start_date(rs.getTimestamp("CONTRACT_START_DATE"));
				temporaclem.setContract_end_date(rs.getTimestamp("CONTRACT_END_DATE"));
				
				temporaclemList.add(temporaclem);
			}
			return temporaclemList;
		} catch (Exception e) {
			e.printStackTrace();
			return temporaclemList;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}

	}

	/**
	 * Returns its argument unchanged and touches no table.
	 */
	private PO_AssetM SaveOrUpdatePO_AssetItem(PO_AssetM po_assetm) throws MasterDataHPDAOException {	
		return po_assetm;		
	}
	
	/**
	 * Logs the PO item key and returns the argument unchanged; no database work is done.
	 */
	private TempOracleM SaveOrUpdateReceipt_Asset(TempOracleM temporaclem) throws MasterDataHPDAOException {	
		logger.debug("PO_AssetItem Key" +temporaclem.getPo_item_id());
		// A PO item key of 0 only triggers a debug line here.
		if(temporaclem.getPo_item_id() == 0)
		{
			logger.debug("In InsertPO_Asset_Item ");
		}
		return temporaclem;		
	}

	@Override
	public List<ReceiptLogM> LoadOrderLog() throws MasterDataHPDAOException {
		// Lists every stored receipt item joined to its receipt, order item and order header, one
		// row per distinct combination. QUANTITY is the order item's quantity, not the received
		// amount. Errors return the partial list.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int poAssetID = 0;
		List<ReceiptLogM> receiptlogList = new ArrayList<ReceiptLogM>();
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT DISTINCT\t");
			sql.append("     RECEIPT_ASSET.RECEIPT_ID,\t");
			sql.append("     PO_ASSET.PO_ASSET_ID ,\t");
			sql.append("     RECEIPT_ASSET.SUPPIER_ID,\t");
			sql.append("     PO_ASSET.ORGANIZE_ID,\t");
			sql.append("     RECEIPT_ASSET.BRANCH_ID,\t");
			sql.append("     RECEIPT_ASSET_ITEM.RECEIPT_ITEM_ID,\t");
			sql.append("     PO_ASSET_ITEM.PO_ITEM_ID,\t");
			// The quantity comes from PO_ASSET_ITEM, so it reflects any correction made by
			// updateQuantityPOAssetItem.
			sql.append("     PO_ASSET_ITEM.QUANTITY,\t");
			sql.append("      RECEIPT_ASSET.RECEIPT_BY,\t");
			sql.append("     RECEIPT_ASSET.RECEIPT_DATE,\t");
			sql.append("     RECEIPT_ASSET.COST_CENTER\t");
			sql.append(" FROM\t");
			sql.append("     ERP_ONEWEB.PO_ASSET ,\t");
			sql.append("     ERP_ONEWEB.PO_ASSET_ITEM ,\t");
			sql.append("     ERP_ONEWEB.RECEIPT_ASSET,\t");
			sql.append("     ERP_ONEWEB.RECEIPT_ASSET_ITEM\t");
			sql.append(" WHERE\t");
			// All four joins are inner, so receipts without items and items never received are
			// left out.
			sql.append("     PO_ASSET.PO_ASSET_ID = PO_ASSET_ITEM.PO_ASSET_ID\t");
			sql.append(" AND PO_ASSET.PO_ASSET_ID =RECEIPT_ASSET.PO_ASSET_ID\t");
			sql.append(" AND RECEIPT_ASSET.RECEIPT_ID = RECEIPT_ASSET_ITEM.RECEIPT_ID\t");
			sql.append(" AND PO_ASSET_ITEM.PO_ITEM_ID =RECEIPT_ASSET_ITEM.PO_ITEM_ID\t");
					
			String dSql = sql + "";
			System.out.println("SQL getInterFaceData ---> " + dSql);
			ps = conn.prepareStatement(dSql);			
			rs = ps.executeQuery();
			while (rs.next()) {
				ReceiptLogM receiptlogm=new ReceiptLogM();
				receiptlogm.setReceipt_id(rs.getInt("RECEIPT_ID"));
				receiptlogm.setPo_asset_id(rs.getInt("PO_ASSET_ID"));
				receiptlogm.setSuppier_id(rs.getInt("SUPPIER_ID"));
				receiptlogm.setOrganize_id(rs.getInt("ORGANIZE_ID"));
				receiptlogm.setBranch_id(rs.getInt("BRANCH_ID"));
				receiptlogm.setReceipt_item_id(rs.getInt("RECEIPT_ITEM_ID"));
				receiptlogm.setPo_item_id(rs.getInt("PO_ITEM_ID"));
				receiptlogm.setQuantity(rs.getInt("QUANTITY"));
				receiptlogm.setReceipt_by(rs.getString("RECEIPT_BY"));
				receiptlogm.setReceipt_date(rs.getTimestamp("RECEIPT_DATE"));
				receiptlogm.setCost_center(rs.getString("COST_CENTER"));
				receiptlogList.add(receiptlogm);
			}
			return receiptlogList;
		} catch (Exception e) {
			e.printStackTrace();
			return receiptlogList;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}

	}

	@Override
	public boolean deleteTemp() throws MasterDataHPDAOException {
		// Deletes every row of TEMP_ORACLE and returns true unless an exception occurs. The
		// import, quantity, log and interface queries all read that table. Rows deleted and
		// committed here are no longer available to any of them until staging is filled again.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String resultS = "";
		try {
			conn = getConnection("jdbc/application");
			StringBuffer sql = new StringBuffer();
			sql.append(" DELETE ");  			
			sql.append(" FROM ");  
			sql.append("     ERP_ONEWEB.TEMP_ORACLE ");  
			String dSql = sql + "";
			System.out.println("SQL deleteTemp---> " + dSql);	
			ps = conn.prepareStatement(dSql);
			// With no WHERE clause, every staged row is removed. The commit in finally makes the
			// delete permanent.
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				try {
					conn.setAutoCommit(false);
					conn.commit();
				} catch (Exception e) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}

			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
			rs = null;
			ps = null;
		}
		// True is returned whether or not the table held any rows.
		return true;
	}

}//End class
