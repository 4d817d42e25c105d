/*
 * Reads a rental contract's receive data and records a receipt against its open receive items.
 * loadReceiveDetail opens a connection, finds one active contract by id or by number, and fills
 * the model through loadOtherContract and loadReceivePayment on that same connection.
 * saveMainReceive walks the posted payments in the order ORIGDisplayFormatUtil.sortAccountTran
 * returns and spends the posted hire recognizance, cash and cheque balances on them. It creates
 * RECEIVABLE, RECEIVE_ITEM, RECEIVE_INSTALLMENT and INSTALLMENT_ITEM rows only where the model
 * still holds a zero id. The insert helpers take the caller's connection and close only their own
 * statements, so commit and close stay with the two public entry points.
 */
package com.veldenia.finance.dao;

import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.veldenia.finance.ORIGDisplayFormatUtil;
import com.veldenia.finance.model.OtherContractM;
import com.veldenia.finance.model.ReceiveChequeDetailM;
import com.veldenia.finance.model.ReceiveContractM;
import com.veldenia.finance.model.ReceiveDetailM;
import com.veldenia.finance.model.ReceiveHireRecognizanceM;
import com.veldenia.finance.model.ReceivePaymentM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FinanceReceiveDAOImpl extends ObjectDAO implements FinanceReceiveDAO {
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Adds the amount just applied to RECEIVE_AMT, so the column accumulates over repeated
	 * receipts, while OUTSTANDING_AMT and STATUS are overwritten. Parameters bind in this order:
	 * the increment, outstanding, status, user and item id.
	 */
	private String SQL_UPDATE_RECEIVE_ITEM = " UPDATE RECEIVE_ITEM SET RECEIVE_AMT = RECEIVE_AMT + ?, OUTSTANDING_AMT = ?, STATUS = ?, UPDATE_BY = ?, UPDATE_DATE = SYSDATE WHERE RECEIVE_ITEM_ID = ? ";
	/**
	 * Overwrites RECEIVE_AMT rather than incrementing it, so saveMainReceive must pass the running
	 * total taken from one payment source so far.
	 */
	private String SQL_UPDATE_RECEIVE_INSTALLMENT = " UPDATE RECEIVE_INSTALLMENT SET RECEIVE_AMT = ? WHERE RECEIVE_INSTALL_ID = ? ";
	/**
	 * Marks a receivable as paid only when its receive-item count minus its FIN1023 item count is
	 * zero, so all three placeholders take the same receivable id. For example, with 3 items of
	 * which 2 are FIN1023, the difference is 1 and the row is left unchanged.
	 */
	private String SQL_UPDATE_RECEIVABLE = " UPDATE RECEIVABLE SET STATUS = 'FIN1023' WHERE RECEIVABLE_ID = ? AND   ((select count(*) from RECEIVABLE a ,RECEIVE_ITEM b where a.RECEIVABLE_ID = b.RECEIVABLE_ID and a.RECEIVABLE_ID = ?)  -(select count(*) from RECEIVABLE c ,RECEIVE_ITEM d where c.RECEIVABLE_ID = d.RECEIVABLE_ID and c.RECEIVABLE_ID = ? and d.status = 'FIN1023' )) = 0 ";

	/**
	 * Builds a ReceiveDetailM for one active contract. A non-empty contractId takes precedence and
	 * is parsed as an int, so a non-numeric id ends as a PCMSException. Otherwise contractNo is
	 * matched. Only the first result row is used. When no row matches, the model comes back with
	 * its contract and payment vector unset.
	 */
	@Override
	public ReceiveDetailM loadReceiveDetail(String contractNo,String contractId) 
			throws PCMSException {
		logger.debug("-- Start [loadReceiveDetail] ");
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		ReceiveDetailM modelM = new ReceiveDetailM();
		
		try {
			// This method owns the connection and releases it in finally. The helper loaders reuse
			// it without closing it.
			conn = getConnection("jdbc/application");
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT con.CONT_RENT_NO, con.CONT_RENT_ID, ret.CUSTOMER_ID, ret.CUSTOMER_FULLNAME, ras.ASSET_CODE, dis.DISTRICT_CPB_NAME, str.STRUCTURE_NAME, con.STATUS, status.STATUS_NAME, ");
			// Counts blacklist rows whose window covers the current time, and either end of the
			// window may be open. A row with both dates null matches none of the three branches
			// and is not counted.
			sql.append(" (select count(*) from CUSTOMER_BLACKLIST bl where ((bl.EFFECTIVE_DATE < sysdate and bl.EXPIRED_DATE > sysdate) ");
			sql.append(" or ( bl.EXPIRED_DATE is null and bl.EFFECTIVE_DATE < sysdate ) ");
			sql.append(" or ( bl.EFFECTIVE_DATE is null and bl.EXPIRED_DATE > sysdate )) ");
			sql.append(" and bl.CUSTOMER_ID = ret.CUSTOMER_ID ) as BLACKLIST ");
			sql.append(" FROM CONTRACT_RENT_FORM con ");
			sql.append(" join M_STATUS status on con.STATUS = status.STATUS_CODE ");
			// These are inner joins, so a contract with no M_STATUS row or no RT002 renter row is
			// not found at all.
			sql.append(" join CONTRACT_FORM_RENTER ret on (con.CONT_RENT_ID = ret.CONT_RENT_ID and ret.RENT_TYPE = 'RT002') ");
			// Left joins keep the contract when asset, district or assignment data is missing, and
			// those columns then read as null.
			sql.append(" left join CONTRACT_RENT_ASSET ras on con.CONT_RENT_ID = ras.CONT_RENT_ID ");
			sql.append(" left join ASSET ast on ras.ASSET_CODE = ast.ASSET_CODE ");
			sql.append(" left join P_DISTRICT_CPB dis on ast.DISTRICT_CPB = dis.DISTRICT_CPB ");
			sql.append(" left join ASSET_ASSIGNMENT asm on (ras.ASSET_CODE = asm.ASSET_CODE and asm.ASSIGN_TYPE = 'ASG001') ");
			sql.append(" left join COMPANY_STRUCTURE str on asm.ASSIGN_ROLE = str.STRUCTURE_CODE ");
			sql.append(" WHERE con.IS_ACTIVE = 'A' ");
			// This test must agree with the one at the binding below, so that the single
			// placeholder receives an int id or a string number to match the chosen column.
			if (!Util.empty(contractId)) {
				sql.append(" AND con.CONT_RENT_ID = ? ");
			} else {
				sql.append(" AND con.CONT_RENT_NO = ? ");	
			}
			
			String dSql = sql.toString();
			logger.debug("-- [loadReceiveDetail] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			if (!Util.empty(contractId)) {
				ps.setInt(++parameterIndex,Integer.parseInt(contractId));
			} else {
				ps.setString(++parameterIndex,contractNo);
			}
			
			rs = ps.executeQuery();
				
			while (rs.next()) {
				//Add Contract Information
				ReceiveContractM conM = new ReceiveContractM();
				// The contract and customer ids are kept in locals because loadOtherContract needs
				// both to select the customer's other contracts.
				int conId = rs.getInt("CONT_RENT_ID");
				int cusId = rs.getInt("CUSTOMER_ID");
				conM.setContractNo(rs.getString("CONT_RENT_NO"));
				conM.setContractId(conId);
				conM.setCusName(rs.getString("CUSTOMER_FULLNAME"));
				conM.setAssetRegisNo(rs.getString("ASSET_CODE"));
				conM.setTambolAddress(rs.getString("DISTRICT_CPB_NAME"));
				conM.setOriginalUnit(rs.getString("STRUCTURE_NAME"));
				conM.setContractStatus(rs.getString("STATUS"));
				conM.setStatusName(rs.getString("STATUS_NAME"));
				conM.setBlackList(rs.getInt("BLACKLIST") > 0);
				// Both loaders run on this still-open connection and close only their own
				// statements and result sets.
				conM.setOtherContractVec(loadOtherContract(conId,cusId,conn));
				modelM.setContractM(conM);
				
				//Add Receive Payment
				modelM.setReceivePaymentVec(loadReceivePayment(conId,conn));
				// The break stops after the first row, so when several assets are joined to the
				// contract, only the first asset's code, district and unit are kept.
				break;
			}
			
		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
		// At this point the model holds the contract and at most one payment, or nothing when no
		// contract matched.
		logger.debug("-- [loadReceiveDetail] - result : "+modelM);
		return modelM;
	}
	
	/**
	 * Returns the open receive items on receivables whose UNIQUE_ID is the contract id, with TOTAL
	 * set to the unpaid part (grand total minus amount received). Only the first row in sequence
	 * and due-date order is read, so the vector holds zero or one element.
	 */
	public Vector loadReceivePayment(int conId,Connection conn) throws PCMSException {
		logger.debug("-- Start [loadReceivePayment] ");
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector payVec = new Vector();
		
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT item.ACCOUNT_TRAN_ID, tran.ACCOUNT_TRAN_NAME, seq.ACCOUNT_TRAN_SEQ, rec.DUE_DATE, item.GRAND_TOTAL_PRICE, item.GRAND_TOTAL_PRICE - item.RECEIVE_AMT as TOTAL, ");
			sql.append(" item.STATUS, rec.RECEIVABLE_ID, item.RECEIVE_ITEM_ID ");
			sql.append(" FROM RECEIVABLE rec ,RECEIVE_ITEM item "); 
			sql.append(" left join M_ACCOUNT_TRANSACTION tran on item.ACCOUNT_TRAN_ID = tran.ACCOUNT_TRAN_ID ");
			sql.append(" left join M_ACCOUNT_SEQUENCE seq on item.ACCOUNT_TRAN_ID = seq.ACCOUNT_TRAN_ID ");
			sql.append(" WHERE rec.RECEIVABLE_ID = item.RECEIVABLE_ID ");
			// FIN1022, FIN1024 and FIN1025 count as open here. FIN1023, which saveMainReceive sets
			// on full payment, drops the item from this list.
			sql.append(" and rec.status in ('FIN1022','FIN1024','FIN1025') ");
			sql.append(" and rec.UNIQUE_ID = ? ");
			sql.append(" and item.STATUS in ('FIN1022','FIN1024','FIN1025') ");
			// The cutoff is the first day of next month, so items due up to the end of the current
			// month are included. For example, run on 15 March, the cutoff is 1 April.
			sql.append(" and rec.DUE_DATE < trunc(ADD_MONTHS(sysdate,1),'MM') ");
			sql.append(" order by seq.ACCOUNT_TRAN_SEQ, rec.DUE_DATE ");
			
			String dSql = sql.toString();
			logger.debug("-- [loadReceivePayment] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setInt(++parameterIndex,conId);
			
			rs = ps.executeQuery();	
			
			if (rs.next()) {
				ReceivePaymentM paymentM = new ReceivePaymentM();
				// Each column read here becomes a field that saveMainReceive later uses: TOTAL as
				// the amount to allocate, and the receivable and item ids to decide whether new
				// rows must be inserted.
				paymentM.setPaymentPeriod(rs.getDate("DUE_DATE"));
				logger.debug("-- [loadReceivePayment] - date : "+paymentM.getPaymentPeriod());
				paymentM.setPaymentTotal(rs.getDouble("TOTAL"));
				paymentM.setPaymentGrandTotal(rs.getDouble("GRAND_TOTAL_PRICE"));
				paymentM.setPaymentName(rs.getString("ACCOUNT_TRAN_NAME"));
				paymentM.setPaymentList(rs.getInt("ACCOUNT_TRAN_ID"));
				paymentM.setPaymentStatus(rs.getString("STATUS"));
				paymentM.setPaymentSequence(rs.getInt("ACCOUNT_TRAN_SEQ"));
				paymentM.setReceivableId(rs.getInt("RECEIVABLE_ID"));
				paymentM.setRecItemId(rs.getInt("RECEIVE_ITEM_ID"));
				payVec.add(paymentM);
			}
			
		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			// The connection belongs to the caller and is left open. Only this method's result set
			// and statement are closed.
			if (null != rs) {
				try {
					rs.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			rs = null;
			ps = null;
		}
		
		return payVec;
	}
	
	/**
	 * Lists the same customer's other contracts that have unpaid items due before next month,
	 * summing the unpaid amount per contract number and status name. Unlike loadReceivePayment,
	 * FIN1024 is not counted here. At most one group row is read.
	 */
	public Vector loadOtherContract(int conId,int cusId,Connection conn) throws PCMSException {
		logger.debug("-- Start [loadOtherContract] ");
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector otherVec = new Vector();
		
		try {
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT form.CONT_RENT_NO, status.STATUS_NAME, sum(item.GRAND_TOTAL_PRICE - item.RECEIVE_AMT) as AMOUNT ");
			sql.append(" FROM CONTRACT_RENT_FORM form "); 
			sql.append(" left join M_STATUS status on form.STATUS = status.STATUS_CODE ");
			// These tables are comma-joined after the left join, and the WHERE clause below
			// supplies their join conditions.
			sql.append(" ,CONTRACT_FORM_RENTER cus, RECEIVABLE rec, RECEIVE_ITEM item ");
			sql.append(" WHERE form.CONT_RENT_ID = cus.CONT_RENT_ID ");
			sql.append(" AND cus.CONT_RENT_ID = rec.UNIQUE_ID ");
			sql.append(" AND rec.RECEIVABLE_ID = item.RECEIVABLE_ID ");
			sql.append(" AND cus.CUSTOMER_ID = ? ");
			// Excludes the contract being loaded. Its id is bound second, after the customer id.
			sql.append(" AND cus.CONT_RENT_ID <> ? ");
			sql.append(" AND rec.status in ('FIN1022','FIN1025') ");
			sql.append(" AND item.status in ('FIN1022','FIN1025') ");
			sql.append(" and rec.DUE_DATE < trunc(ADD_MONTHS(sysdate,1),'MM') ");
			sql.append(" group by form.CONT_RENT_NO,status.STATUS_NAME ");
			
			String dSql = sql.toString();
			logger.debug("-- [loadOtherContract] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setInt(++parameterIndex,cusId);
			ps.setInt(++parameterIndex,conId);
			
			rs = ps.executeQuery();	
			
			// Because this is an if and not a loop, only the first group is added even when the
			// customer has several other contracts.
			if (rs.next()) {
				OtherContractM otherM = new OtherContractM();
				otherM.setContractNo(rs.getString("CONT_RENT_NO"));
				otherM.setAmount(rs.getDouble("AMOUNT"));
				otherM.setContractStatus(rs.getString("STATUS_NAME"));
				otherVec.add(otherM);
			}
			
		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			rs = null;
			ps = null;
		}
		
		return otherVec;
	}

	/**
	 * For each payment, amount starts at its paymentTotal and is drawn down by the sources in a
	 * fixed order: hire recognizances first (only when the payment's list id is 0), then cash,
	 * then cheques in vector order. Source balances and installment ids live on modelM and its
	 * elements. A source partly used by one payment therefore carries its remainder into the next
	 * payment, and only one installment row is created per source.
	 */
	@Override
	public void saveMainReceive(ReceiveDetailM modelM)
			throws PCMSException, SQLException {
		logger.debug("-- Start [saveReceive] ");
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = null;
		int parameterIndex = 0;
		
		try {
			conn = getConnection("jdbc/application");
			
			//Save Receive
			if (null != modelM) {
				// A null model or an empty payment vector writes no rows.
				Vector paymentVec = modelM.getReceivePaymentVec();
				if (null != paymentVec && paymentVec.size() > 0) {
					// Allocation follows the order of the vector returned here, so a different
					// order changes which receive item each source pays.
					paymentVec = ORIGDisplayFormatUtil.sortAccountTran(paymentVec);
					for (int xx=0; xx<paymentVec.size(); xx++) {
						ReceivePaymentM paymentM = (ReceivePaymentM)paymentVec.get(xx);
						double amount = paymentM.getPaymentTotal();
						
						//1. Update Recognizance
						if (amount > 0 && paymentM.getPaymentList() == 0
								&& null != modelM.getHireRecognizanceVec() && modelM.getHireRecognizanceVec().size() > 0) {
							// Hire recognizances are tried only for payments whose account
							// transaction id is 0, and each recognizance with a positive remainder
							// is drawn on until amount reaches 0.
							for (int zz=0; zz<modelM.getHireRecognizanceVec().size(); zz++) {
								ReceiveHireRecognizanceM hireM = (ReceiveHireRecognizanceM)modelM.getHireRecognizanceVec().get(zz);
								if (amount > 0 && hireM.getAmountTotal() > 0) {
									
									// The receivable and its receive item are created on the first
									// source that actually pays into this payment, and the cash
									// and cheque blocks repeat the check. The receivable id must
									// be set before insertReceiveItem runs, because that method
									// reads it.
									if (0 == paymentM.getReceivableId()) {
										paymentM.setReceivableId(insertReceivable(modelM,conn));
										paymentM.setRecItemId(insertReceiveItem(paymentM,modelM.getOrganizeId(),modelM.getReceiverName(),conn));
									}
									if (0 == hireM.getReceiveInstallId()) {
										hireM.setReceiveInstallId(insertReceiveInstallment(modelM,"hire",zz,conn));
									}
									// When the payment can absorb the source's whole remainder,
									// the source is emptied and its installment's RECEIVE_AMT
									// becomes the source's full amount. Otherwise the payment is
									// used up and RECEIVE_AMT is set to the amount taken so far,
									// which is the full amount minus the new remainder.
									if (amount >= hireM.getAmountTotal()) {
										insertInstallmentItem(hireM.getReceiveInstallId(),paymentM.getRecItemId(),hireM.getAmountTotal(),modelM.getOrganizeId(),modelM.getReceiverName(),conn);
										amount = amount - hireM.getAmountTotal();
										hireM.setAmountTotal(0);
										
										ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_INSTALLMENT);
										parameterIndex = 0;
										ps.setDouble(++parameterIndex,hireM.getAmount());
										ps.setInt(++parameterIndex,hireM.getReceiveInstallId());
										ps.executeUpdate();
									} else {
										insertInstallmentItem(hireM.getReceiveInstallId(),paymentM.getRecItemId(),amount,modelM.getOrganizeId(),modelM.getReceiverName(),conn);
										double temp = hireM.getAmountTotal() - amount;
										amount = 0;
										hireM.setAmountTotal(temp);
										
										ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_INSTALLMENT);
										parameterIndex = 0;
										ps.setDouble(++parameterIndex,hireM.getAmount()-temp);
										ps.setInt(++parameterIndex,hireM.getReceiveInstallId());
										ps.executeUpdate();
									}
								}
							}
						}
					
						//2. Update Cash
						if (amount > 0 && modelM.getCashTotal() > 0) {
							// The cash source is used only while both amount and the cash
							// remainder are positive, and it gets one installment row, tagged with
							// position 0.
							if (0 == paymentM.getReceivableId()) {
								paymentM.setReceivableId(insertReceivable(modelM,conn));
								paymentM.setRecItemId(insertReceiveItem(paymentM,modelM.getOrganizeId(),modelM.getReceiverName(),conn));
							}
							if (0 == modelM.getCashReceiveInstallId()) {
								modelM.setCashReceiveInstallId(insertReceiveInstallment(modelM,"cash",0,conn));
							}
							// Worked example with cash 1000 and payments of 600 then 700. For the
							// first payment, 600 < 1000, so the else branch writes an item of 600,
							// leaves 400, and sets RECEIVE_AMT to 1000 − 400 = 600. For the second
							// payment, 700 ≥ 400, so this branch writes 400, leaves amount at 300,
							// and sets RECEIVE_AMT to 1000.
							if (amount >= modelM.getCashTotal()) {
								insertInstallmentItem(modelM.getCashReceiveInstallId(),paymentM.getRecItemId(),modelM.getCashTotal(),modelM.getOrganizeId(),modelM.getReceiverName(),conn);
								amount = amount - modelM.getCashTotal();
								modelM.setCashTotal(0);
								
								ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_INSTALLMENT);
								parameterIndex = 0;
								ps.setDouble(++parameterIndex,modelM.getCash());
								ps.setInt(++parameterIndex,modelM.getCashReceiveInstallId());
								ps.executeUpdate();
							} else {
								insertInstallmentItem(modelM.getCashReceiveInstallId(),paymentM.getRecItemId(),amount,modelM.getOrganizeId(),modelM.getReceiverName(),conn);
								double temp = modelM.getCashTotal() - amount;
								amount = 0;
								modelM.setCashTotal(temp);
								
								ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_INSTALLMENT);
								parameterIndex = 0;
								ps.setDouble(++parameterIndex,modelM.getCash()-temp);
								ps.setInt(++parameterIndex,modelM.getCashReceiveInstallId());
								ps.executeUpdate();
							}
						}
						
						//3. Update Cheque
						if (amount > 0 && null != modelM.getChequeVec() && modelM.getChequeVec().size() > 0) {
							// Cheques are consumed in vector order. The index yy is passed to
							// insertReceiveInstallment so it can read this cheque's number, dates
							// and bank.
							for (int yy=0; yy<modelM.getChequeVec().size(); yy++) {
								ReceiveChequeDetailM chequeM = (ReceiveChequeDetailM)modelM.getChequeVec().get(yy);
								if (amount > 0 && chequeM.getAmountTotal() > 0) {
									
									if (0 == paymentM.getReceivableId()) {
										paymentM.setReceivableId(insertReceivable(modelM,conn));
										paymentM.setRecItemId(insertReceiveItem(paymentM,modelM.getOrganizeId(),modelM.getReceiverName(),conn));
									}
									if (0 == chequeM.getReceiveInstallId()) {
										chequeM.setReceiveInstallId(insertReceiveInstallment(modelM,"cheque",yy,conn));
									}
									if (amount >= chequeM.getAmountTotal()) {
										insertInstallmentItem(chequeM.getReceiveInstallId(),paymentM.getRecItemId(),chequeM.getAmountTotal(),modelM.getOrganizeId(),modelM.getReceiverName(),conn);
										amount = amount - chequeM.getAmountTotal();
										chequeM.setAmountTotal(0);
										
										ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_INSTALLMENT);
										parameterIndex = 0;
										ps.setDouble(++parameterIndex,chequeM.getAmount());
										ps.setInt(++parameterIndex,chequeM.getReceiveInstallId());
										ps.executeUpdate();
									} else {
										insertInstallmentItem(chequeM.getReceiveInstallId(),paymentM.getRecItemId(),amount,modelM.getOrganizeId(),modelM.getReceiverName(),conn);
										double temp = chequeM.getAmountTotal() - amount;
										amount = 0;
										chequeM.setAmountTotal(temp);

										ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_INSTALLMENT);
										parameterIndex = 0;
										ps.setDouble(++parameterIndex,chequeM.getAmount()-temp);
										ps.setInt(++parameterIndex,chequeM.getReceiveInstallId());
										ps.executeUpdate();
									}
								}
							}
						}
					
						// total is what this payment received in this call. In the example above,
						// 700 with 300 left unplaced gives 400, which is added to RECEIVE_AMT.
						double total = paymentM.getPaymentTotal() - amount;
		
						//Update Receive Item Table
						ps = conn.prepareStatement(SQL_UPDATE_RECEIVE_ITEM);
						// OUTSTANDING_AMT receives the negated unplaced amount (−300 in the
						// example, 0 when fully covered), and the status is chosen from the same
						// amount.
						parameterIndex = 0;
						ps.setDouble(++parameterIndex,total);
						ps.setDouble(++parameterIndex,-1*amount);
						// FIN1023 (paid, what closes the receivable) only when the payment was fully
						// covered, and FIN1025 (part paid, which the next receive loads) otherwise.
						ps.setString(++parameterIndex,(amount == 0)?"FIN1023":"FIN1025");
						ps.setString(++parameterIndex,modelM.getReceiverName());
						ps.setInt(++parameterIndex,paymentM.getRecItemId());
						ps.executeUpdate();
		
						//Update RECEIVABLE
						ps = conn.prepareStatement(SQL_UPDATE_RECEIVABLE);
						// This runs after the item update so that an item just marked FIN1023 is
						// counted, and the receivable closes only once every one of its items is
						// FIN1023.
						parameterIndex = 0;
						ps.setDouble(++parameterIndex,paymentM.getReceivableId());
						ps.setDouble(++parameterIndex,paymentM.getReceivableId());
						ps.setDouble(++parameterIndex,paymentM.getReceivableId());
						ps.executeUpdate();
					}
				}
			}
			
		} catch (Exception e) {
			conn.rollback();
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			try {
				if (conn != null) {
					conn.commit();
				}
				closeConnection(conn, rs, ps);
			} catch (Exception e) {
				conn.rollback();
				logger.fatal("ERROR",e);
				throw new PCMSException(e.getLocalizedMessage());
			}
		}
	}
	
	//Save Receivable Table
	public int insertReceivable(ReceiveDetailM modelM,Connection conn) throws PCMSException {
		
		// Takes the next RECIEVABLE_ID_SEQ value and inserts a receivable whose UNIQUE_ID is the
		// contract id, the column loadReceivePayment filters on. Returns the new id, or 0 if the
		// sequence query returns no row. modelM.getContractM() must be set, as it is after
		// loadReceiveDetail.
		PreparedStatement ps = null;
		ResultSet rs = null;
		int recId = 0;
		
		try {
			
			// The sequence value is fetched before the insert so the same id can be written and
			// returned to the caller.
			ps = conn.prepareStatement("SELECT RECIEVABLE_ID_SEQ.NEXTVAL FROM DUAL");
			rs = ps.executeQuery();
			if (rs.next()) {
				recId = rs.getInt(1);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO RECEIVABLE (RECEIVABLE_ID,UNIQUE_ID,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES ( ?, ?, ?, ?, SYSDATE, ?, SYSDATE )");
			
			String dSql = sql.toString();
			logger.debug("-- [insertReceivable] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setInt(++parameterIndex,recId);
			ps.setInt(++parameterIndex,modelM.getContractM().getContractId());
			ps.setInt(++parameterIndex,modelM.getOrganizeId());
			ps.setString(++parameterIndex,modelM.getReceiverName());
			ps.setString(++parameterIndex,modelM.getReceiverName());
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			rs = null;
			ps = null;
		}
		
		return recId;
	}
	
	//Save Receive Item Table
	public int insertReceiveItem(ReceivePaymentM paymentM,int organize,String
			receiveName,Connection conn) throws PCMSException {
		
		// Inserts a receive item under paymentM's receivable, which must already be set. The
		// account transaction id comes from paymentList, so it is 0 for hire-only payments.
		PreparedStatement ps = null;
		ResultSet rs = null;
		int itemId = 0;
		
		try {
			
			ps = conn.prepareStatement("SELECT RECIEVE_ITEM_ID_SEQ.NEXTVAL FROM DUAL");
			rs = ps.executeQuery();
			if (rs.next()) {
				itemId = rs.getInt(1);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO RECEIVE_ITEM ( RECEIVE_ITEM_ID,ACCOUNT_TRAN_ID,RECEIVABLE_ID,TOTAL_NET_PRICE,DISCOUNT,PRICE_BEFORE_VAT, ");
			sql.append(" TAX_TYPE,TAX_AMOUNT,GRAND_TOTAL_PRICE,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE )");
			
			String dSql = sql.toString();
			logger.debug("-- [insertReceiveItem] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setInt(++parameterIndex,itemId);
			ps.setInt(++parameterIndex,paymentM.getPaymentList());
			ps.setInt(++parameterIndex,paymentM.getReceivableId());
			// The payment amount and discount are stored as given, while PRICE_BEFORE_VAT and
			// GRAND_TOTAL_PRICE both take paymentTotal with a tax amount of 0. loadReceivePayment
			// later treats GRAND_TOTAL_PRICE minus RECEIVE_AMT as the unpaid part.
			ps.setDouble(++parameterIndex,paymentM.getPaymentAmount());
			ps.setDouble(++parameterIndex,paymentM.getPaymentDiscount());
			ps.setDouble(++parameterIndex,paymentM.getPaymentTotal());
			ps.setString(++parameterIndex,"");
			ps.setDouble(++parameterIndex,0);
			ps.setDouble(++parameterIndex,paymentM.getPaymentTotal());
			ps.setInt(++parameterIndex,organize);
			ps.setString(++parameterIndex,receiveName);
			ps.setString(++parameterIndex,receiveName);
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			rs = null;
			ps = null;
		}
		
		return itemId;
	}
	
	//Save Receive Installment Table
	public int insertReceiveInstallment(ReceiveDetailM modelM,String type,int position,Connection conn) 
			throws PCMSException {
		
		// Inserts one installment row for a payment source and returns its sequence id. type
		// selects the channel code and, for "cheque", six extra columns. position indexes the
		// cheque vector and is ignored for cash and hire.
		PreparedStatement ps = null;
		ResultSet rs = null;
		int installId = 0;
		
		try {
			
			ps = conn.prepareStatement("SELECT RECEIVE_INSTALL_ID_SEQ.NEXTVAL FROM DUAL");
			rs = ps.executeQuery();
			if (rs.next()) {
				installId = rs.getInt(1);
			}
			
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into RECEIVE_INSTALLMENT (RECEIVE_INSTALL_ID,RECEIVE_CHANNEL_CODE, ");
			// The extra columns and their placeholders are added under the same test, so the
			// counts stay equal: 2 + 6 + 4 placeholders for a cheque and 2 + 4 otherwise. The
			// bindings below must follow the same order.
			if ("cheque".equals(type)) {
				sql.append(" CHEQUE_NO,CHEQUE_DATE,CHEQUE_BANK_CODE,CHEQUE_BANK_BRANCH,CHEQUE_EXPIRED,BANK_CHARGE, ");
			}
			sql.append(" RECEIVE_DATE,RECEIVE_BY,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES(?, ?, ");
			if ("cheque".equals(type)) {
				sql.append(" ?, ?, ?, ?, ?, ?, ");
			}
			sql.append(" SYSDATE, ?, ?, ?, SYSDATE, ?, SYSDATE) ");
			
			String dSql = sql.toString();
			logger.debug("-- [insertReceiveInstallment] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setInt(++parameterIndex,installId);
			if ("cash".equals(type)) {
				ps.setString(++parameterIndex,"cash");
			} else if ("cheque".equals(type)) {
				// chequeVec must hold an element at position, as it does when saveMainReceive
				// passes its loop index.
				ReceiveChequeDetailM chequeM = (ReceiveChequeDetailM)modelM.getChequeVec().get(position);
				ps.setString(++parameterIndex,"cheque");
				ps.setString(++parameterIndex,chequeM.getChequeNo());
				ps.setDate(++parameterIndex,DisplayFormatUtil.parseDate(chequeM.getChequeDate()));
				ps.setString(++parameterIndex,chequeM.getBank());
				ps.setString(++parameterIndex,chequeM.getBranch());
				ps.setDate(++parameterIndex,DisplayFormatUtil.parseDate(chequeM.getChequeExpire()));
				// BANK_CHARGE is bound as 0 for every cheque.
				ps.setDouble(++parameterIndex,0);
			} else if ("hire".equals(type)) {
				ps.setString(++parameterIndex,"hire");
			}
			ps.setString(++parameterIndex,modelM.getReceiverName());
			ps.setInt(++parameterIndex,modelM.getOrganizeId());
			ps.setString(++parameterIndex,modelM.getReceiverName());
			ps.setString(++parameterIndex,modelM.getReceiverName());
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			rs = null;
			ps = null;
		}
		
		return installId;
	}
	
	//Save Installment Item Table
	public void insertInstallmentItem(int installId,int itemId,double amount,int organize,String receiveName, Connection conn) 
			throws PCMSException {
		// Links a source's installment to a receive item together with the amount that source paid
		// into it. saveMainReceive calls this once for each source that pays into a payment, so
		// one receive item can have several rows here, one per source.
		PreparedStatement ps = null;
		ResultSet rs = null;
		int recId = 0;
		
		try {
			
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO INSTALLMENT_ITEM (RECEIVE_INSTALL_ID,RECEIVE_ITEM_ID,RECEIVE_AMT,ORGANIZE_ID,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
			sql.append(" VALUES (?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE )");
			
			String dSql = sql.toString();
			logger.debug("-- [insertInstallmentItem] - sql : "+dSql);
			
			ps = conn.prepareStatement(dSql);
			
			int parameterIndex = 0;
			ps.setInt(++parameterIndex,installId);
			ps.setInt(++parameterIndex,itemId);
			ps.setDouble(++parameterIndex,amount);
			ps.setInt(++parameterIndex,organize);
			ps.setString(++parameterIndex,receiveName);
			ps.setString(++parameterIndex,receiveName);
			ps.executeUpdate();

		} catch (Exception e) {
			logger.fatal("ERROR",e);
			throw new PCMSException(e.getLocalizedMessage());
		} finally {
			if (null != rs) {
				try {
					rs.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			if (null != ps) {
				try {
					ps.close();
				} catch (Exception e) {
					throw new PCMSException(e.getLocalizedMessage());
				}
			}
			rs = null;
			ps = null;
		}
	}
}
