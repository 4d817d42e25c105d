/*
 * Reads and changes sale-order data in a relational database through plain JDBC. One method
 * reports whether an open delivery order still holds pickup quantity for an order item, and one
 * cancels an order and releases its stock reservations. Two more replace active PRICE rows and
 * product prices, taken either from an order's items or from a single product. The last lists each
 * item's quantities. SQL is built in a StringBuffer and bound to positional placeholders through a
 * pre-incremented index, and the price methods rely on their statement order because later
 * statements read rows the earlier ones changed.
 */
package com.veldenia.ERP2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * DAO for sale orders: each method looks up the "java:comp/env/jdbc/application" DataSource, opens
 * its own connection, commits in finally and closes, so no work is shared across calls.
 * CancleSaleOrder and UpdateSaleOrderPricr commit at the end of their work instead and roll it
 * back on a failure.
 */
public class SaleorderImpl implements SaleorderDAO{
	
	/**
	 * Logger named after the runtime class, so a subclass logs under its own name; every method
	 * logs its SQL text at debug level.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	//*** Check whether an open delivery order still has pickup quantity for the sale order item ***
	@Override
	public String CheckDOOpen(String Saleorder, String Itemorder) throws Exception {
		// Status stays null only if the query returns no row; COUNT(*) without GROUP BY yields one
		// row, so the caller normally gets "Y" or "N".
		String Status =null;

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  
			  conn = ds.getConnection();
						  
			 StringBuffer sql = new StringBuffer();
						
			 sql.append(" SELECT ");
			 sql.append(" COUNT(*) AS NUM "); 
			 sql.append(" FROM ");
			 sql.append(" DELIVERY_SALE_ORDER DS INNER JOIN DELIVERY_ORDER D ON DS.DELIVERY_ID = D.DELIVERY_ID INNER JOIN DELIVERY_SALE_ITEM DI ON DS.DELIVERY_ID = DI.DELIVERY_ID ");
			 sql.append(" WHERE ");
			 sql.append(" DS.SALE_ORDER_NO = ? ");
			 // The item is matched on REF_ITEM_ORDER, and only deliveries with status 'O' and a
			 // nonzero pickup quantity are counted, so a delivery in any other status or with zero
			 // pickup leaves the count at 0.
			 sql.append(" AND D.STATUS = 'O' AND DI.PICKUP_QTY_AMT <> 0 AND REF_ITEM_ORDER = ? ");	
						
			String dSql = sql.toString();		
						
			ps = conn.prepareStatement(dSql);
						
			// Pre-incrementing starts binding at index 1 and follows placeholder order: the sale
			// order number first, the item second.
			int parameterIndex = 0;

			ps.setString(++parameterIndex, Saleorder);
			ps.setString(++parameterIndex, Itemorder);

			logger.debug("--sql : "+sql);;    
			rs = ps.executeQuery();
			
			if (rs.next()) {
				 int ans = rs.getInt("NUM");	 				 
				 // Example: two matching delivery item rows give NUM 2 and "Y"; no match gives NUM
				 // 0 and "N".
				 if(ans == 0){ 
					 Status = "N";
				 }else{
					 Status = "Y";
				 }
			  }
			
		}catch (Exception e) {	
			    e.printStackTrace();
			    throw e;
			} finally {
			    if (conn != null) {
				       try {
				    	    conn.commit();
					   	} catch (Exception e) {
				    	    throw e;		
			            }
			    }						   
				// Resources close in reverse order of opening: result set, statement, connection;
				// an exception rethrown from one close skips the closes after it.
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
		
		return Status;
	}
	

	/**
	 * Cancels a whole sale order by its number and gives back the stock quantity its bookings
	 * reserved; nothing is returned, and failures surface as the rethrown exception.
	 */
	@Override
	public void CancleSaleOrder(String Saleorder) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String result = "";
		
		try {
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  
			  conn = ds.getConnection();
			  // With auto-commit off, the three updates form one transaction, so the rollback in
			  // the catch also undoes updates that already ran.
			  conn.setAutoCommit(false);
						  
			StringBuffer sql = new StringBuffer();
						
				// Items are cancelled before the header; all three updates share one connection
				// and are committed together at the end.
				sql.append(" UPDATE SALE_ORDER_ITEM ");
				sql.append(" SET ");
				sql.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
				sql.append(" WHERE ");
				sql.append(" SALE_ORDER_NO = ? ");
						
			String dSql = sql.toString();		
						
			ps = conn.prepareStatement(dSql);
						
			int parameterIndex = 0;

			ps.setString(++parameterIndex, Saleorder);

			logger.debug("--sql : "+sql);;    
			ps.executeUpdate();
				

			StringBuffer sql2 = new StringBuffer();
					
			sql2.append(" UPDATE SALE_ORDER ");
			sql2.append(" SET ");
			sql2.append(" STATUS = 'C',UPDATE_DATE = CURRENT_TIMESTAMP ");
			sql2.append(" WHERE ");
			sql2.append(" SALE_ORDER_NO = ? ");
						
			String dSql2 = sql2.toString();		
						
			ps = conn.prepareStatement(dSql2);
						
			int parameterIndex2 = 0;

			ps.setString(++parameterIndex2, Saleorder);
			logger.debug("--sql : "+sql2);;    
			ps.executeUpdate();
			
			
			StringBuffer sql3 = new StringBuffer();
			
			// No outer WHERE, so every STOCK_RECIEPT row is evaluated; each loses the sum of this
			// order's QUANTITY_BOOKING for the same receipt, product and warehouse. Example:
			// bookings of 4 and 6 against one receipt row with QTY_RESERVE 20 leave it at 10.
			sql3.append(" UPDATE STOCK_RECIEPT SR2 SET ");
			sql3.append(" SR2.QTY_RESERVE = SR2.QTY_RESERVE - ");
			sql3.append(" NVL((SELECT SUM(SB.QUANTITY_BOOKING) ");
			sql3.append(" FROM STOCK_BOOKING SB ");
			sql3.append(" LEFT JOIN STOCK_RECIEPT SR ON SR.RECEIPT_ID = SB.RECEIPT_ID ");
			sql3.append(" AND SR.PRODUCT_ID = SB.PRODUCT_ID ");
			sql3.append(" AND SR.WAREHOUSE_CODE = SB.WAREHOUSE_CODE ");
			sql3.append(" RIGHT JOIN RECEIPT_PRODUCT R ON SR.RECEIPT_ID = R.RECEIPT_ID AND R.STATUS = 'C' ");
			sql3.append(" WHERE SB.SALE_ORDER_NO = ? AND SR2.RECEIPT_ID = SR.RECEIPT_ID AND SR.PRODUCT_ID = SR2.PRODUCT_ID ");
			sql3.append(" AND SR.WAREHOUSE_CODE = SR2.WAREHOUSE_CODE ");
			// The correlation pins warehouse, product and receipt, so the grouping gives at most
			// one sum; rows with no matching booking get NVL 0 and keep their reserve.
			sql3.append(" GROUP BY SB.WAREHOUSE_CODE,SB.PRODUCT_ID,R.RECEIPT_ID),0) ");
						
			String dSql3 = sql3.toString();		
						
			ps = conn.prepareStatement(dSql3);
						
			int parameterIndex3 = 0;

			ps.setString(++parameterIndex3, Saleorder);
			
			logger.debug("--sql : "+sql3);;    
			ps.executeUpdate();
			conn.commit();
			
		}catch (Exception e) {	
			    e.printStackTrace();
			    if (conn != null) try { conn.rollback(); } catch (Exception e2) { e2.printStackTrace(); }
			    throw e;
			} finally {
			    if (conn != null) {
				       try {
				    	    // Auto-commit is switched back on before close so the connection is
				    	    // not released in manual-commit mode.
				    	    conn.setAutoCommit(true);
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
			
		logger.debug("-- [GetSaleOrderFromDO] - result : " + result);
	}

	/**
	 * Makes the order's item unit prices the current prices: expires differing active PRICE rows,
	 * inserts new active rows, then copies each unit price and the order currency onto PRODUCT,
	 * all in one transaction.
	 */
	@Override
	public void UpdateSaleOrderPricr(String Saleorder) throws Exception {


		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String result = "";
		
		try {
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  
			  conn = ds.getConnection();
			  conn.setAutoCommit(false);

			 StringBuffer sql2 = null;
			 String dSql2 = null;
			 
			    sql2 = new StringBuffer();
		
				// Step 1 expires active prices, setting ACTIVE_FLAG 'N' and EXPIRED to now, for
				// products in the order whose active SALE_PRICE differs from the item's
				// UNIT_PRICE; equal prices stay active.
				sql2.append(" UPDATE PRICE S ");
				sql2.append(" SET UPDATE_DATE = CURRENT_TIMESTAMP,EXPIRED = CURRENT_TIMESTAMP,ACTIVE_FLAG = 'N' ");
				sql2.append(" WHERE  PRICE_ID IN (SELECT A.PRICE_ID FROM SALE_ORDER_ITEM R  LEFT JOIN ");
				sql2.append(" (SELECT PRICE_ID,PRODUCT_ID,SALE_PRICE,ACTIVE_FLAG ");
				sql2.append(" FROM PRICE) A ON R.PRODUCT_ID = A.PRODUCT_ID AND ACTIVE_FLAG = 'Y' ");
				sql2.append(" WHERE R.SALE_ORDER_NO = ? AND ( R.UNIT_PRICE <> A.SALE_PRICE )) ");
					
				dSql2 = sql2.toString();
				
				ps = conn.prepareStatement(dSql2);
							
				int parameterIndex2 = 0;
	
				ps.setString(++parameterIndex2, Saleorder);
				logger.debug("--sql : "+sql2);;    
				ps.executeUpdate();
			    
				StringBuffer sql = new StringBuffer();
		
			    sql.append(" INSERT INTO PRICE(PRICE_ID,PRODUCT_ID,ORGANIZE_ID,SALE_PRICE,CREATE_DATE,EFFECTIVE,ACTIVE_FLAG) ");
			    sql.append(" SELECT ");
			    // New ids continue from the current maximum: with MAX(PRICE_ID) 120 and two rows
			    // inserted, the ids are 121 and 122; an empty PRICE table starts at NVL 0, giving
			    // 1 and 2.
			    sql.append(" (SELECT NVL(MAX(PRICE_ID),0) FROM PRICE)+ ROWNUM,S.PRODUCT_ID,S.ORGANIZE_ID,S.UNIT_PRICE,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,'Y' ");
			    sql.append(" FROM SALE_ORDER_ITEM S LEFT JOIN ");
			    sql.append(" ( SELECT PRODUCT_ID,SALE_PRICE,ACTIVE_FLAG FROM PRICE) A ON S.PRODUCT_ID = A.PRODUCT_ID AND ACTIVE_FLAG = 'Y' ");
			    // Because step 1 already flipped differing prices to 'N', the join finds no active
			    // price for those products and the IS NULL branch inserts them, as it does for
			    // products that never had a price.
			    sql.append(" WHERE S.SALE_ORDER_NO = ? AND (S.UNIT_PRICE <> A.SALE_PRICE OR A.SALE_PRICE IS NULL ) ");
			    
			   	String dSql = sql.toString();
			    
				ps = conn.prepareStatement(dSql);
				
				int parameterIndex = 0;
				
				ps.setString(++parameterIndex, Saleorder);
				
				logger.debug("--sql : "+sql);;    
				ps.executeUpdate();
				
				//---  Update Product Price---
			    sql = new StringBuffer();
	    
			    // All three placeholders take the same sale order number: one for the unit-price
			    // lookup, one for the currency and one for the product filter; NVL turns a missing
			    // unit price into 0.
			    sql.append(" UPDATE PRODUCT ");
			    sql.append(" SET PRODUCT.UPDATE_DATE = CURRENT_TIMESTAMP, PRODUCT.SALE_PRICE = ");
				sql.append(" NVL((SELECT SALE_ORDER_ITEM.UNIT_PRICE FROM SALE_ORDER_ITEM ");
				sql.append(" WHERE SALE_ORDER_ITEM.SALE_ORDER_NO = ? AND PRODUCT.PRODUCT_ID = SALE_ORDER_ITEM.PRODUCT_ID ),0) ");
				sql.append(" ,PRODUCT.SALE_CURRENCY = (SELECT SALE_ORDER.CURRENCY FROM SALE_ORDER WHERE SALE_ORDER.SALE_ORDER_NO = ? )  ");
				sql.append(" WHERE PRODUCT.PRODUCT_ID IN (SELECT SALE_ORDER_ITEM.PRODUCT_ID FROM SALE_ORDER_ITEM WHERE SALE_ORDER_ITEM.SALE_ORDER_NO = ? ) ");
				    
				dSql = sql.toString();
			    
				logger.debug("-- [InsertSaleOrder] - dSql : " + dSql);
				ps = conn.prepareStatement(dSql);
	
				parameterIndex = 0;
				ps.setString(++parameterIndex, Saleorder);
				ps.setString(++parameterIndex, Saleorder);
				ps.setString(++parameterIndex, Saleorder);
				
				ps.executeUpdate();
				conn.commit();
			
			
			} catch (Exception e) {	
			    e.printStackTrace();
			    if (conn != null) try { conn.rollback(); } catch (Exception e2) { e2.printStackTrace(); }
			    throw e;
			} finally {
			    if (conn != null) {
				       try {
				    	    conn.setAutoCommit(true);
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
				
			logger.debug("-- [GetSaleOrderFromDO] - result : " + result);
			
		return;	

	}

	/**
	 * Same expire-then-insert price replacement as UpdateSaleOrderPricr, but for one product taken
	 * from the ProductM model and without touching PRODUCT; the organize id comes from the model
	 * rather than from order items.
	 */
	@Override
	public void UpdateSaleOrderPricByProduct(ProductM productModel) throws Exception {

			
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String result = "";
		
		try {
			  InitialContext ctxt = new InitialContext();
			  DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
			  
			  conn = ds.getConnection();

			 StringBuffer sql2 = null;
			 String dSql2 = null;
			 
			    sql2 = new StringBuffer();
		
				sql2.append(" UPDATE PRICE S ");
				sql2.append(" SET UPDATE_DATE = CURRENT_TIMESTAMP,EXPIRED = CURRENT_TIMESTAMP,ACTIVE_FLAG = 'N' ");
				// Example: an active price of 50.0 is expired when the model's price is 55.0 and
				// left untouched when it is 50.0.
				sql2.append(" WHERE  PRODUCT_ID = ? AND ACTIVE_FLAG = 'Y' AND ? <> SALE_PRICE ");
					
				dSql2 = sql2.toString();
				
				ps = conn.prepareStatement(dSql2);
							
				int parameterIndex2 = 0;
	
				ps.setString(++parameterIndex2, productModel.getProductID());
				ps.setDouble(++parameterIndex2, productModel.getSalePrice());
				logger.debug("--sql : "+sql2);;    
				ps.executeUpdate();
			    
				StringBuffer sql = new StringBuffer();
		
			    sql.append(" INSERT INTO PRICE(PRICE_ID,PRODUCT_ID,ORGANIZE_ID,SALE_PRICE,CREATE_DATE,EFFECTIVE,ACTIVE_FLAG) ");
			    sql.append(" SELECT ");
			    sql.append(" (SELECT NVL(MAX(PRICE_ID),0) FROM PRICE)+ ROWNUM,TEMP.PRODUCT_ID,?,TEMP.PRICE,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,'Y' ");
			    // The derived table TEMP turns the two bound values into one row; DISTINCT
			    // collapses the copies made per PRICE row, so an empty PRICE table yields no TEMP
			    // row and nothing is inserted.
			    sql.append(" FROM (SELECT DISTINCT ? AS PRODUCT_ID, ? AS PRICE FROM PRICE ) TEMP LEFT JOIN ");
			    sql.append(" ( SELECT PRODUCT_ID,SALE_PRICE,ACTIVE_FLAG FROM PRICE) A ON TEMP.PRODUCT_ID = A.PRODUCT_ID AND ACTIVE_FLAG = 'Y' ");
			    sql.append(" WHERE (TEMP.PRICE <> A.SALE_PRICE OR A.SALE_PRICE IS NULL ) ");
			    
			   	String dSql = sql.toString();
			    
				ps = conn.prepareStatement(dSql);
				
				int parameterIndex = 0;
				
				// Binding follows placeholder order: organize id in the select list, then product
				// id and price in TEMP.
				ps.setString(++parameterIndex, productModel.getOrganizeID());
				ps.setString(++parameterIndex, productModel.getProductID());
				ps.setDouble(++parameterIndex, productModel.getSalePrice());
				
				logger.debug("--sql : "+sql);;    
				logger.debug("-- [InsertSaleOrder] - productModel.getOrganizeID() : "+productModel.getOrganizeID());
				logger.debug("-- [InsertSaleOrder] - productModel.getProductID() : "+productModel.getProductID());
				logger.debug("-- [InsertSaleOrder] - productModel.getSalePrice() : "+productModel.getSalePrice());
				ps.executeUpdate();
				

			
			} catch (Exception e) {	
			    e.printStackTrace();
			    throw e;
			} finally {
			    if (conn != null) {
				       try {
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
				
			logger.debug("-- [GetSaleOrderFromDO] - result : " + result);
			
		return;	

  }

  /**
   * Returns one map per item of the given sale order, holding its PURCHASE_QUANTITY and
   * INSTOCK_QUANTITY as strings; an order with no items yields an empty Vector.
   */
  @Override
	public Vector getQuantityUpdate(String saleOrderNO) throws Exception{
		logger.debug("-- Start [getQuantityUpdate] - saleOrderNO: "+saleOrderNO);
		
	    Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    
	    Vector resultVec = new Vector();
	    
	    try {
	            InitialContext ctxt = new InitialContext();
	            DataSource ds = (DataSource) ctxt.lookup("java:comp/env/jdbc/application");
	            
	            conn = ds.getConnection();
	            
	                StringBuffer sql = new StringBuffer();
	     		sql.append("	SELECT	");                                           
	     		sql.append("	    SALE_ORDER_ITEM.PURCHASE_QUANTITY,	");
	     		sql.append("	    SALE_ORDER_ITEM.INSTOCK_QUANTITY	");
	     		sql.append("	FROM 	");
	     		sql.append("	SALE_ORDER_ITEM	");
	     		sql.append("	WHERE	");
	     		sql.append("	SALE_ORDER_ITEM.SALE_ORDER_NO =?	");
	     		// Sorting by ITEM_ORDER lets callers match the Vector position to the item order.
	     		sql.append("	ORDER BY	");                                           
	     		sql.append("	 SALE_ORDER_ITEM.ITEM_ORDER	");
	            
	            String dSql = sql.toString();
	            
	            logger.debug("-- [getQuantityUpdate] - sql : " + sql+"--saleOrderNO: "+saleOrderNO);
	            
	            ps = conn.prepareStatement(dSql);
	            
	            int parameterIndex = 0;
	            
	            ps.setString(++parameterIndex, saleOrderNO);

	            rs = ps.executeQuery();

	          while(rs.next()){
                
                // Keys repeat the column names; getString returns null for a null column, so a map
                // value can be null.
                HashMap hash = new HashMap();
                hash.put("PURCHASE_QUANTITY", rs.getString("PURCHASE_QUANTITY"));
                hash.put("INSTOCK_QUANTITY", rs.getString("INSTOCK_QUANTITY"));
	            
                resultVec.add(hash);
                
	          }
	                          
	    } catch (Exception e) {
	        e.printStackTrace();
	        throw e;
	    } finally {
	            if (conn != null) {
	                   try {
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
	    
	    logger.debug("-- [getQuantityUpdate] - resultVec : " + resultVec);
	    
		return resultVec;
	}
  
  
  
}
