/*
 * Reads reminder settings, and the records due for a reminder, from the ERP_ONEWEB schema, turning
 * each result row into a model object. Every query method follows the same shape: it borrows a
 * connection named jdbc/application from the inherited getConnection, builds the SQL in a buffer,
 * binds any parameters, copies each row into a new model, and releases commit, result set,
 * statement and connection in a finally block. Failures are logged and swallowed, so each method
 * returns a Vector, never null, holding whatever rows were read before the failure. The
 * date-driven methods compare calendar days by truncating both a column and the passed schedule
 * timestamp with date_trunc. The only shared state is the static logger and the today field, which
 * is fixed at construction and read by the contract query.
 */
package com.syvaza.asset.schduler.dao;

import com.syvaza.asset.master.dao.MasterDAOAssetImpl;
import com.syvaza.asset.schduler.model.AssetContractM;
import com.syvaza.asset.schduler.model.AssetM;
import com.syvaza.asset.schduler.model.AssetMaM;
import com.syvaza.asset.schduler.model.AssetWarrantyM;
import com.syvaza.asset.schduler.model.ReminderSchedulerM;
import com.syvaza.asset.schduler.model.ServiceEmailContentM;
import com.syvaza.asset.schduler.model.ServiceReminderM;
import com.syvaza.asset.schduler.model.ServiceUsedM;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

/**
 * Opens and closes its own connection within each call, so an instance holds no database resources
 * between calls.
 */
public class SchedulerDAOImpl extends ConnectionService implements SchedulerDAO{
	
	/**
	 * Static and shared by every instance; errors are logged with the exception message only,
	 * without the stack trace.
	 */
	private static Logger logger = Logger.getLogger(MasterDAOAssetImpl.class) ;
	/**
	 * Set once, when the DAO is created, not on each call. An instance kept for days therefore
	 * keeps comparing contract end dates against its creation time.
	 * getAssetContractMForCheckReminder binds this value as the lower bound on end_date.
	 */
	protected Date today = new Date();
	
	/**
	 * Splits text such as 'A01', 'B''2' into the values A01 and B'2. Each item must be wrapped in
	 * single quotes, a doubled quote inside an item stands for one quote, and items are separated
	 * by commas with optional whitespace around them. Anything else throws
	 * IllegalArgumentException: an empty string, an unquoted item, a missing closing quote or a
	 * trailing comma. A successful result therefore always holds at least one value.
	 */
	private static List<String> parseQuotedList(String list) {
		List<String> values = new ArrayList<String>();
		int i = 0;
		int n = list.length();
		// Each pass reads one quoted item and, if a comma follows it, loops for the next item.
		while (true) {
			while (i < n && Character.isWhitespace(list.charAt(i))) i++;
			// After optional whitespace an item must start with a quote; reaching the end here
			// means the text was empty, blank, or ended right after a comma.
			if (i >= n || list.charAt(i) != '\'') {
				throw new IllegalArgumentException("Invalid asset code list");
			}
			i++;
			StringBuilder sb = new StringBuilder();
			// Reads item characters until the first quote that is not doubled, which closes the
			// item.
			while (true) {
				// Running out of text before the closing quote means the item was never closed.
				if (i >= n) {
					throw new IllegalArgumentException("Invalid asset code list");
				}
				char c = list.charAt(i++);
				if (c == '\'') {
					// Two quotes in a row are an escaped quote: one quote is kept and both are
					// consumed, so 'x''y' yields x'y.
					if (i < n && list.charAt(i) == '\'') {
						sb.append('\'');
						i++;
					} else {
						break;
					}
				} else {
					sb.append(c);
				}
			}
			// An empty pair '' is accepted and adds an empty string to the list.
			values.add(sb.toString());
			while (i < n && Character.isWhitespace(list.charAt(i))) i++;
			// Reaching the end of the text after an item finishes the list normally.
			if (i >= n) {
				break;
			}
			// Only a comma may separate items, so 'A' 'B' fails here.
			if (list.charAt(i) != ',') {
				throw new IllegalArgumentException("Invalid asset code list");
			}
			i++;
		}
		return values;
	}
	
	//SERVICE_REMINDER
	@Override
	public Vector<ServiceReminderM> getServiceReminderSchedulerByType(
			String type) {
		// Returns each active (status 'Y') SERVICE_REMINDER row whose reminder_type equals type. A
		// null type binds SQL NULL, which matches no row under =.
		Vector<ServiceReminderM> vec = new Vector<ServiceReminderM>();
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("Select Service Reminder Scheduler Type "+ type);
        
        try {
        	new InitialContext();  
            // The connection is acquired inside the try, so a failure here is caught and the
            // finally block runs with conn still null.
            conn = this.getConnection("jdbc/application");
 
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT reminder_id, reminder_type, description, status, organize_id, create_by, create_date, update_by, update_date ");
            sql.append(" FROM ERP_ONEWEB.SERVICE_REMINDER");
            sql.append(" WHERE status = 'Y' AND reminder_type = ? " );

            String dSql = sql.toString();
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            
            // JDBC parameters are 1-based, so the index is raised to 1 before the single ? is
            // bound.
            int parameterIndex = 0;
            
                parameterIndex++;
                ps.setString(parameterIndex, type); 
                
            rs = ps.executeQuery(); 
            // Rows are copied in the order the database returns them; with no ORDER BY that order
            // is unspecified.
            while (rs.next()) {
            	
            	ServiceReminderM model = new ServiceReminderM();
                
            	model.setReminder_id(rs.getInt("reminder_id"));
            	model.setReminder_type(rs.getString("reminder_type"));
            	model.setDescription(rs.getString("description"));
            	model.setStatus(rs.getString("status"));
            	// getInt returns 0 when the column is SQL NULL, so a missing organize_id arrives
            	// as 0; a NULL timestamp stays null.
            	model.setOrganize_id(rs.getInt("organize_id"));
            	model.setCreate_by(rs.getString("create_by"));
            	model.setCreate_date(rs.getTimestamp("create_date"));
            	model.setUpdate_by(rs.getString("update_by"));
            	model.setUpdate_date(rs.getTimestamp("update_date"));
            	
            	vec.add(model);
            }
            
            logger.debug("Success");
            
            return vec;
            
        } catch (Exception e) {
            // Any failure ends here, whether from the connection, the SQL or a row read. The
            // vector may already hold the rows copied before the failure, so a caller cannot tell
            // a partial read from a short result.
            logger.error(e.getMessage());
            return vec;
        }
        finally {
        	// The commit comes before the closes because it needs the open connection. On these
        	// read-only queries it only ends the transaction, and any exception from it, such as
        	// the one JDBC raises under auto-commit, is discarded.
        	try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {}
            try {
            	// rs and ps are still null if the failure came before they were set; the resulting
            	// NullPointerException is absorbed by the empty catch, so the connection is still
            	// closed below.
            	rs.close();
            } catch (Exception e) {}
            try {
            	ps.close();
            } catch (Exception e) {}
            try {
                // Closed last, so the connection is returned whatever happened in the steps above.
                if (conn != null) {
                	conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            
            rs = null;
            ps = null;
            conn = null;
        }
	}
	//REMINDER_SCHEDULER
	@Override
	public Vector<ReminderSchedulerM> getReminderSchedulerByID(int reminder_id) {
		// Returns every REMINDER_SCHEDULER row for reminder_id, one model per row, each carrying
		// its sched_day. Unlike the reminder query, this one has no status filter.
		Vector<ReminderSchedulerM> vec = new Vector<ReminderSchedulerM>();
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("Select Reminder Scheduler ID "+ reminder_id);
        
        try {
        	new InitialContext();  
            conn = this.getConnection("jdbc/application");
 
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT remind_sched_id, reminder_id, sched_day, organize_id, create_by, create_date, update_by, update_date ");
            sql.append(" FROM ERP_ONEWEB.REMINDER_SCHEDULER");
            sql.append(" WHERE  reminder_id = ? " );

            String dSql = sql.toString();
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            
            int parameterIndex = 0;
            
                parameterIndex++;
                // Bound with setInt, so the id is sent as an integer parameter rather than placed
                // in the SQL text.
                ps.setInt(parameterIndex, reminder_id); 
                
            rs = ps.executeQuery(); 
            while (rs.next()) {
            	
            	ReminderSchedulerM model = new ReminderSchedulerM();
                
            	model.setRemind_sched_id(rs.getInt("remind_sched_id"));
            	model.setReminder_id(rs.getInt("reminder_id"));
            	// A NULL sched_day reads as 0 through getInt.
            	model.setSched_day(rs.getInt("sched_day"));
            	model.setOrganize_id(rs.getInt("organize_id"));
            	model.setCreate_by(rs.getString("create_by"));
            	model.setCreate_date(rs.getTimestamp("create_date"));
            	model.setUpdate_by(rs.getString("update_by"));
            	model.setUpdate_date(rs.getTimestamp("update_date"));
            	
            	vec.add(model);
            }
            
            logger.debug("Success");
            
            return vec;
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            return vec;
        }
        finally {
        	// Same release order as the other methods: commit, result set, statement, then
        	// connection.
        	try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {}
            try {
            	rs.close();
            } catch (Exception e) {}
            try {
            	ps.close();
            } catch (Exception e) {}
            try {
                if (conn != null) {
                	conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            
            rs = null;
            ps = null;
            conn = null;
        }
	}
	//ASSET_CONTRACT
	@Override
	public Vector<AssetContractM> getAssetContractMForCheckReminder(Timestamp dateSche) {
		 // Finds contracts whose end_date falls on the calendar day of dateSche and is no earlier
		 // than the moment this DAO was created, joined to their supplier's code and name. Because
		 // both conditions must hold, a dateSche on a day before the DAO's creation day returns
		 // nothing. On the creation day itself, only contracts ending at or after the creation
		 // time qualify.
		 Vector<AssetContractM> vec = new Vector<AssetContractM>();
	        
	        Connection conn = null;
	        PreparedStatement ps = null;
	        ResultSet rs = null;
	        System.out.println("Select AssetContractM ");
	        
	        try {
	        	new InitialContext();  
	            conn = this.getConnection("jdbc/application");
	 
	            StringBuffer sql = new StringBuffer();
	            // supplier_name is selected without the sup prefix, so it resolves only while
	            // ASSET_CONTRACT has no column of that name.
	            sql.append(" SELECT asset.contract_id,asset.document_no,asset.contract_date,asset.purchase_no,asset.contract_person,asset.contract_email,sup.supplier_code,supplier_name");
	            sql.append(" ,asset.contract_num,asset.contract_type,asset.start_date,asset.end_date,asset.organize_id,asset.create_by,asset.create_date,asset.update_by,asset.update_date,asset.suggest_month,asset.suggest_year,asset.supplier_id,asset.contract_tel");
	            sql.append(" FROM ERP_ONEWEB.ASSET_CONTRACT AS asset  " );
	            // The LEFT JOIN keeps contracts with no matching supplier; for those,
	            // supplier_code and supplier_name come back null.
	            sql.append(" LEFT JOIN ERP_ONEWEB.SUPPLIER_INFO AS sup ON asset.supplier_id = sup.supplier_id " );
	            sql.append(" WHERE asset.end_date >= ? " );
	            // dateSche is written into the SQL text through Timestamp.toString, in the form
	            // yyyy-mm-dd hh:mm:ss.fffffffff. date_trunc('day', …) on both sides reduces the
	            // comparison to the calendar day, so any end_date during that day matches whatever
	            // its hour. A null dateSche becomes the word null inside the literal, which the
	            // database rejects, so the method returns an empty vector.
	            sql.append(" AND date_trunc('day', asset.end_date) =  date_trunc('day', TIMESTAMP  '"+dateSche+"' ) ");
	            
	            String dSql = sql.toString();
	            System.out.println("SQL>>>"+dSql);
	            ps = conn.prepareStatement(dSql);
	            
	            
	            int parameterIndex = 0;
	            
	                parameterIndex++;
	                // The only bound parameter is the lower bound on end_date, taken from the
	                // today field rather than from the current time.
	                ps.setTimestamp(parameterIndex, new Timestamp(today.getTime())); 
	                
	            rs = ps.executeQuery(); 
	            while (rs.next()) {
	            	
	            	AssetContractM model = new AssetContractM();
	                
	            	model.setContract_id(rs.getString("contract_id"));
	            	model.setDocument_no(rs.getString("document_no"));
	            	model.setContract_date(rs.getTimestamp("contract_date"));
	            	model.setPurchase_no(rs.getString("purchase_no"));
	            	model.setContract_person(rs.getString("contract_person"));
	            	model.setContract_email(rs.getString("contract_email"));
	            	model.setContract_num(rs.getInt("contract_num"));
	            	model.setContract_type(rs.getString("contract_type"));
	            	model.setStart_date(rs.getTimestamp("start_date"));
	            	model.setEnd_date(rs.getTimestamp("end_date"));
	            	model.setOrganize_id(rs.getInt("organize_id"));
	            	model.setCreate_by(rs.getString("create_by"));
	            	model.setCreate_date(rs.getTimestamp("create_date"));
	            	model.setUpdate_by(rs.getString("update_by"));
	            	model.setUpdate_date(rs.getTimestamp("update_date"));
	            	model.setSuggest_month(rs.getString("suggest_month"));
	            	model.setSuggest_year(rs.getString("suggest_year"));
	            	// supplier_id reads 0 for a contract that has none.
	            	model.setSupplier_id(rs.getInt("supplier_id"));
	            	model.setContract_tel(rs.getString("contract_tel"));
	            	model.setSupplier_code(rs.getString("supplier_code"));
	            	model.setSupplier_name(rs.getString("supplier_name"));
	            	
	            	vec.add(model);
	            }
	            
	            logger.debug("Success");
	            
	            return vec;
	            
	        } catch (Exception e) {
	            logger.error(e.getMessage());
	            return vec;
	        }
	        finally {
	        	try {
	                if (conn != null) {
	                    conn.commit();
	                }
	            } catch (Exception e) {}
	            try {
	            	rs.close();
	            } catch (Exception e) {}
	            try {
	            	ps.close();
	            } catch (Exception e) {}
	            try {
	                if (conn != null) {
	                	conn.close();
	                }
	                conn = null;
	            } catch (Exception e) {
	            }
	            
	            rs = null;
	            ps = null;
	            conn = null;
	        }
	}

	//ASSET
	@Override
	public Vector<AssetM> getAssetMForCheckReminder(Timestamp dateSche) {
		 // Finds active assets (status 'Y') whose end of life falls on the calendar day of
		 // dateSche. Each result also carries the asset type description, the brand and model
		 // descriptions, and the branch name.
		 Vector<AssetM> vec = new Vector<AssetM>();
	        
	        Connection conn = null;
	        PreparedStatement ps = null;
	        ResultSet rs = null;
	        System.out.println("Select AssetM ");
	        
	        try {
	        	new InitialContext();  
	            conn = this.getConnection("jdbc/application");
	 
	            StringBuffer sql = new StringBuffer();
	            
	            sql.append(" SELECT asset.asset_code,asset.asset_name,asset.asset_type,asset.organize_id,asset.is_asset_set,asset.is_spare_part,asset.serial_no,");
	            sql.append(" asset.description,asset.barcode,asset.image_product,asset.brand_code,asset.model_code,asset.color,asset.country_original,");
	            sql.append(" asset.create_by,asset.create_date,asset.update_by,asset.update_date,asset.life_time,asset.owner_ship,asset.status,asset.keyword_search,");
	            sql.append(" asset.year_of_product,asset.contract_id,asset.branch_id,asset.purchase_order_no,asset.product_id,asset.receipt_item_id,asset.picture,asset.cost_center,");
	            sql.append(" ast.asset_description,mb.brand_desc,mm.model_desc,branch.branch_name");	            
	            sql.append(" FROM (");
	            sql.append(" SELECT asset_code,asset_name,asset_type,organize_id,is_asset_set,is_spare_part,serial_no,");
	            sql.append(" description,barcode,image_product,brand_code,model_code,color,country_original,");
	            sql.append(" create_by,create_date,update_by,update_date,life_time,owner_ship,status,keyword_search,");
	            sql.append(" year_of_product,contract_id,branch_id,purchase_order_no,product_id,receipt_item_id,picture,cost_center");
	            sql.append(" FROM ERP_ONEWEB.ASSET  " );
	            sql.append(" WHERE status = 'Y' ");
	            // End of life is year_of_product plus life_time years, computed by multiplying a
	            // one-year interval by life_time. A life_time of 5 matches an asset produced five
	            // years before the schedule day; a fractional 1.5 shifts it by one year and six
	            // months. A NULL year_of_product or life_time makes the sum NULL, so such assets
	            // never match.
	            sql.append(" AND date_trunc('day', year_of_product + cast('1 year' as interval)*life_time ) =  date_trunc('day', TIMESTAMP  '"+dateSche+"' ) ");
	            // The inner select filters first, so the joins below look up descriptions only for
	            // assets that are due.
	            sql.append(" ) as asset ");
	            // Each lookup is a LEFT JOIN, so an asset with no matching type, brand, model or
	            // branch is still returned with null descriptions. A duplicate key in a lookup
	            // table would repeat the asset.
	            sql.append(" LEFT JOIN  ERP_ONEWEB.ASSET_TYPE as ast ON asset.asset_type = ast.asset_type ");
	            sql.append(" LEFT JOIN  ERP_ONEWEB.M_BRAND as mb ON asset.brand_code = mb.brand_id ");
	            sql.append(" LEFT JOIN  ERP_ONEWEB.M_MODEL as mm ON asset.model_code = mm.model_id  ");	   
	            sql.append(" LEFT JOIN  ERP_ONEWEB.COMPANY_BRANCH as branch ON asset.branch_id = branch.branch_id ");
	            
	            String dSql = sql.toString();
	            System.out.println("SQL>>>"+dSql);
	            // No parameters are bound, because the only input, dateSche, is already in the SQL
	            // text.
	            ps = conn.prepareStatement(dSql);
	            
	            
	            
	            rs = ps.executeQuery(); 
	            while (rs.next()) {
	            	
	            	AssetM model = new AssetM();
	            	
	            	model.setAsset_code(rs.getString("asset_code"));
	            	model.setAsset_name(rs.getString("asset_name"));
	            	model.setAsset_type(rs.getString("asset_type"));
	            	model.setOrganize_id(rs.getInt("organize_id"));
	            	model.setIs_asset_set(rs.getString("is_asset_set"));
	            	model.setIs_spare_part(rs.getString("is_spare_part"));
	            	model.setSerial_no(rs.getString("serial_no"));
	            	model.setDescription(rs.getString("description"));
	            	model.setBarcode(rs.getString("barcode"));
	            	model.setImage_product(rs.getString("image_product"));
	            	model.setBrand_code(rs.getString("brand_code"));
	            	model.setModel_code(rs.getString("model_code"));
	            	model.setColor(rs.getString("color"));
	            	model.setCountry_original(rs.getString("country_original"));
	            	model.setCreate_by(rs.getString("create_by"));
	            	model.setCreate_date(rs.getTimestamp("create_date"));
	            	model.setUpdate_by(rs.getString("update_by"));
	            	model.setUpdate_date(rs.getTimestamp("update_date"));
	            	// Read as a double so that fractional lifetimes survive; a NULL reads as 0.0.
	            	model.setLife_time(rs.getDouble("life_time"));
	            	model.setOwner_ship(rs.getString("owner_ship"));
	            	model.setStatus(rs.getString("status"));
	            	model.setKeyword_search(rs.getString("keyword_search"));
	            	model.setYear_of_product(rs.getTimestamp("year_of_product"));
	            	model.setContract_id(rs.getString("contract_id"));
	            	// branch_id, product_id and receipt_item_id each read 0 when the column is
	            	// NULL.
	            	model.setBranch_id(rs.getInt("branch_id"));
	            	model.setPurchase_order_no(rs.getString("purchase_order_no"));
	            	model.setProduct_id(rs.getInt("product_id"));
	            	model.setReceipt_item_id(rs.getInt("receipt_item_id"));
	            	model.setPicture(rs.getString("picture"));	 
	            	model.setCost_center(rs.getString("cost_center"));
	            	
	            	model.setAsset_description(rs.getString("asset_description"));
	            	model.setBrand_desc(rs.getString("brand_desc"));
	            	model.setModel_desc(rs.getString("model_desc"));
	            	model.setBranch_name(rs.getString("branch_name"));
	            	
	            	vec.add(model);
	            }
	            
	            logger.debug("Success");
	            
	            return vec;
	            
	        } catch (Exception e) {
	            logger.error(e.getMessage());
	            return vec;
	        }
	        finally {
	        	try {
	                if (conn != null) {
	                    conn.commit();
	                }
	            } catch (Exception e) {}
	            try {
	            	rs.close();
	            } catch (Exception e) {}
	            try {
	            	ps.close();
	            } catch (Exception e) {}
	            try {
	                if (conn != null) {
	                	conn.close();
	                }
	                conn = null;
	            } catch (Exception e) {
	            }
	            
	            rs = null;
	            ps = null;
	            conn = null;
	        }
	}
	//ASSET_MA
	@Override
	public Vector<AssetMaM> getAssMaMForCheckReminder(Timestamp dateSche) {
		// Finds maintenance plans of active assets whose start_ma to end_ma period, compared by
		// calendar day, contains the day of dateSche. Each result also carries the maintenance
		// period of the plan's maintenance type.
		Vector<AssetMaM> vec = new Vector<AssetMaM>();
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("Select AssetMaM ");
        
        try {
        	new InitialContext();  
            conn = this.getConnection("jdbc/application");
 
            StringBuffer sql = new StringBuffer();
            
            sql.append(" SELECT asset.asset_code,asset.contract_ma_id,asset.suggest_plan_year,asset.suggest_plan_month,asset.organize_id,");
            sql.append(" asset.create_by,asset.create_date,asset.update_by,asset.update_date,asset.start_ma,asset.end_ma,asset.status,");
            sql.append(" asset.asset_name,asset.asset_type,asset.brand_code,asset.model_code,asset.contract_id,ma_type.ma_period");
            sql.append(" FROM (");
            sql.append(" SELECT asm.asset_code,asm.contract_ma_id,asm.suggest_plan_year,asm.suggest_plan_month,asm.organize_id,");            
            sql.append(" asm.create_by,asm.create_date,asm.update_by,asm.update_date,asm.start_ma,asm.end_ma,ass.status,");
            sql.append(" ass.asset_name,ass.asset_type,ass.brand_code,ass.model_code,ass.contract_id");
            sql.append(" FROM ERP_ONEWEB.ASSET_MA as asm ");
            // The plain JOIN drops plans whose asset is missing or not active.
            sql.append(" JOIN  ERP_ONEWEB.ASSET as ass ON ass.asset_code = asm.asset_code and ass.status = 'Y'");
            // Both ends of the period are inclusive, so a plan that starts and ends on the
            // schedule day matches. A plan with a NULL start_ma or end_ma never matches.
            sql.append(" WHERE date_trunc('day', asm.end_ma ) >=  date_trunc('day', TIMESTAMP  '"+dateSche+"' ) "
            		+ "and date_trunc('day', asm.start_ma ) <=  date_trunc('day', TIMESTAMP  '"+dateSche+"' ) " );
            sql.append(" ) as asset"); 
            // These INNER JOINs go through CONTRACT_MA to MAINTENANCE_TYPE, so a plan whose
            // contract or type has no row is left out entirely. ma_period is the only column they
            // add.
            sql.append(" INNER JOIN ERP_ONEWEB.CONTRACT_MA as con_ma ON con_ma.contract_ma_id = asset.contract_ma_id ");
            sql.append(" INNER JOIN ERP_ONEWEB.MAINTENANCE_TYPE as ma_type ON ma_type.ma_type = con_ma.ma_type ");
            
                        
            
            String dSql = sql.toString();
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            
            
            rs = ps.executeQuery(); 
            while (rs.next()) {
            	
            	AssetMaM model = new AssetMaM();
            	
            	model.setAsset_code(rs.getString("asset_code"));
            	model.setContract_ma_id(rs.getInt("contract_ma_id"));
            	// suggest_plan_year and suggest_plan_month are read as doubles; a NULL becomes
            	// 0.0.
            	model.setSuggest_plan_year(rs.getDouble("suggest_plan_year"));
            	model.setSuggest_plan_month(rs.getDouble("suggest_plan_month"));
            	model.setOrganize_id(rs.getInt("organize_id"));
            	model.setCreate_by(rs.getString("create_by"));
            	model.setCreate_date(rs.getTimestamp("create_date"));
            	model.setUpdate_by(rs.getString("update_by"));
            	model.setUpdate_date(rs.getTimestamp("update_date"));
            	model.setStart_ma(rs.getTimestamp("start_ma"));
            	model.setEnd_ma(rs.getTimestamp("end_ma"));
            	model.setAsset_name(rs.getString("asset_name"));
            	model.setAsset_type(rs.getString("asset_type"));
            	model.setBrand_code(rs.getString("brand_code"));
            	model.setModel_code(rs.getString("model_code"));
            	model.setContract_id(rs.getString("contract_id"));
            	// ma_period reads 0 if the maintenance type row holds NULL.
            	model.setMa_period(rs.getInt("ma_period"));
            	
            	vec.add(model);
            }
            
            logger.debug("Success");
            
            return vec;
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            return vec;
        }
        finally {
        	try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {}
            try {
            	rs.close();
            } catch (Exception e) {}
            try {
            	ps.close();
            } catch (Exception e) {}
            try {
                if (conn != null) {
                	conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            
            rs = null;
            ps = null;
            conn = null;
        }
	}
	//ASSET_WARRANTY
	@Override
	public Vector<AssetWarrantyM> getAssWarrantyMForCheckReminder(
			Timestamp dateSche) {
		// Finds warranties of active assets whose expired_date falls on the calendar day of
		// dateSche. Each result carries the asset's name, barcode, serial number and purchase
		// order, plus the type, brand and model descriptions.
		Vector<AssetWarrantyM> vec = new Vector<AssetWarrantyM>();
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("Select AssetWarrantyM ");
        
        try {
        	new InitialContext();  
            conn = this.getConnection("jdbc/application");
 
            StringBuffer sql = new StringBuffer();
            
            sql.append(" SELECT asset.asset_code,asset.effective_date,asset.expired_date,asset.number_warranty,asset.warranty_measure,asset.plan_maintain,asset.plan_maintain_measure,");
            sql.append(" asset.create_by,asset.create_date,asset.update_by,asset.update_date,asset.warranty_type,asset.organize_id,asset.suggest_plan_month_w,asset.suggest_plan_year_w, ");
            sql.append(" asset.purchase_order_no,asset.asset_name,ast.asset_description,mb.brand_desc,mm.model_desc,asset.barcode,asset.serial_no ");
            sql.append(" FROM ( SELECT asw.asset_code,asw.effective_date,asw.expired_date,asw.number_warranty,asw.warranty_measure,asw.plan_maintain,asw.plan_maintain_measure, ");
            sql.append(" asw.create_by,asw.create_date,asw.update_by,asw.update_date,asw.warranty_type,asw.organize_id,asw.suggest_plan_month_w,asw.suggest_plan_year_w,  ");            
            sql.append(" ass.purchase_order_no,ass.asset_name,ass.barcode,ass.serial_no,ass.asset_type,ass.brand_code,ass.model_code ");
            sql.append(" FROM ERP_ONEWEB.ASSET_WARRANTY as asw ");
            // A warranty whose asset is not active, or has no ASSET row, is dropped from the
            // result.
            sql.append(" JOIN  ERP_ONEWEB.ASSET as ass ON ass.asset_code = asw.asset_code and ass.status = 'Y'");
            // Only the expiry day counts; effective_date plays no part in the match.
            sql.append(" WHERE date_trunc('day', asw.expired_date) =  date_trunc('day', TIMESTAMP  '"+dateSche+"' ) ");
            sql.append(" ) as asset "); 
            // These LEFT JOINs keep warranties whose asset has no matching type, brand or model,
            // with null descriptions.
            sql.append(" LEFT JOIN  ERP_ONEWEB.ASSET_TYPE as ast ON asset.asset_type = ast.asset_type ");
            sql.append(" LEFT JOIN  ERP_ONEWEB.M_BRAND as mb ON asset.brand_code = mb.brand_id ");
            sql.append(" LEFT JOIN  ERP_ONEWEB.M_MODEL as mm ON asset.model_code = mm.model_id  ");
            
            String dSql = sql.toString();
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            
            
            rs = ps.executeQuery(); 
            while (rs.next()) {
            	
            	AssetWarrantyM model = new AssetWarrantyM();            	
            	
            	model.setAsset_code(rs.getString("asset_code"));
            	model.setEffective_date(rs.getTimestamp("effective_date"));
            	model.setExpired_date(rs.getTimestamp("expired_date"));
            	// number_warranty and plan_maintain read 0 when the column is NULL; their units
            	// are in the measure columns read beside them.
            	model.setNumber_warranty(rs.getInt("number_warranty"));
            	model.setWarranty_measure(rs.getString("warranty_measure"));
            	model.setPlan_maintain(rs.getInt("plan_maintain"));
            	model.setPlan_maintain_measure(rs.getString("plan_maintain_measure"));
            	model.setCreate_by(rs.getString("create_by"));
            	model.setCreate_date(rs.getTimestamp("create_date"));
            	model.setUpdate_by(rs.getString("update_by"));
            	model.setUpdate_date(rs.getTimestamp("update_date"));
            	model.setWarranty_type(rs.getString("warranty_type"));
            	model.setOrganize_id(rs.getInt("organize_id"));
            	model.setSuggest_plan_month_w(rs.getDouble("suggest_plan_month_w"));
            	model.setSuggest_plan_year_w(rs.getDouble("suggest_plan_year_w"));
            	model.setPurchase_order_no(rs.getString("purchase_order_no"));
            	model.setAsset_name(rs.getString("asset_name"));
            	model.setAsset_description(rs.getString("asset_description"));
            	model.setBrand_desc(rs.getString("brand_desc"));
            	model.setModel_desc(rs.getString("model_desc"));                            
                
            	model.setBarcode(rs.getString("barcode"));
            	model.setSerial_no(rs.getString("serial_no"));
            	
            	vec.add(model);
            }
            
            logger.debug("Success");
            
            return vec;
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            return vec;
        }
        finally {
        	try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {}
            try {
            	rs.close();
            } catch (Exception e) {}
            try {
            	ps.close();
            } catch (Exception e) {}
            try {
                if (conn != null) {
                	conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            
            rs = null;
            ps = null;
            conn = null;
        }
	}
	//SERVICE_USED
	@Override
	public Vector<ServiceUsedM> getServiceUsedMForCheckReminder(Timestamp dateSche) {
		// Finds submitted service records of request type S0006 whose finished day is the calendar
		// day of dateSche. Each result also carries the reference_srs_code of the service request
		// and the officer matched on receipt_by.
		Vector<ServiceUsedM> vec = new Vector<ServiceUsedM>();
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("Select ServiceUsedM ");
        
        try {
        	new InitialContext();  
            conn = this.getConnection("jdbc/application");
 
            StringBuffer sql = new StringBuffer();
            
            sql.append(" SELECT  service.asset_used_id,service.service_req_code,service.asset_return_id,service.officer_id,service.service_req_type,service.image_path,service.start_date,service.start_time,service.finised_date,service.finised_time,");
            sql.append(" service.receipt_by,service.receipt_date,service.create_by,service.create_date,service.update_by,service.update_date,service.organize_id,service.status,service.remark,service.sender_by,service_req.reference_srs_code,office.officer_code,office.officer_name,office.officer_lastname");
            sql.append(" FROM (");
            sql.append(" SELECT seru.asset_used_id,seru.service_req_code,seru.asset_return_id,seru.officer_id,seru.service_req_type,seru.image_path,seru.start_date,seru.start_time,seru.finised_date,seru.finised_time,"); 
            sql.append(" seru.receipt_by,seru.receipt_date,seru.create_by,seru.create_date,seru.update_by,seru.update_date,seru.organize_id,seru.status,seru.remark,seru.sender_by ");                       
            sql.append(" FROM ERP_ONEWEB.SERVICE_USED as seru ");          
            // This inner join keeps only records with at least one USED_ITEM row, and repeats a
            // record once per item. A record with three used items yields three identical models,
            // since no USED_ITEM column is selected.
            sql.append(" INNER JOIN ERP_ONEWEB.USED_ITEM as usei on seru.asset_used_id = usei.asset_used_id ");            
            // Both filters are exact literal comparisons, so status must be 'Submit' with that
            // exact case.
            sql.append(" WHERE seru.status = 'Submit' AND seru.service_req_type = 'S0006' ");
            // Only finised_date is matched; finised_time, a separate string column, plays no part.
            sql.append(" AND date_trunc('day', seru.finised_date) =  date_trunc('day', TIMESTAMP  '"+dateSche+"' ) ");
            sql.append(" ) as service");
            
            // The officer is matched on receipt_by, not on officer_id. If no officer matches, the
            // officer code and names come back null. The SERVICE_REQUEST join adds
            // reference_srs_code to the select list.
            sql.append(" LEFT JOIN ERP_ONEWEB.COMPANY_OFFICER as office ON service.receipt_by = office.officer_id ");            
            sql.append(" LEFT JOIN ERP_ONEWEB.SERVICE_REQUEST as service_req ON service.service_req_code = service_req.service_req_code ");	
            
            String dSql = sql.toString();
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            
            
            rs = ps.executeQuery(); 
            while (rs.next()) {
            	
            	ServiceUsedM model = new ServiceUsedM();
            	
            	model.setAsset_used_id(rs.getInt("asset_used_id"));
            	model.setService_req_code(rs.getString("service_req_code"));
            	model.setAsset_return_id(rs.getInt("asset_return_id"));
            	// officer_id reads 0 when NULL. It is not the officer whose code and names are
            	// filled in below.
            	model.setOfficer_id(rs.getInt("officer_id"));
            	model.setService_req_type(rs.getString("service_req_type"));
            	model.setImage_path(rs.getString("image_path"));
            	model.setStart_date(rs.getTimestamp("start_date"));
            	model.setStart_time(rs.getString("start_time"));
            	model.setFinised_date(rs.getTimestamp("finised_date"));
            	model.setFinised_time(rs.getString("finised_time"));
            	model.setReceipt_by(rs.getString("receipt_by"));
            	model.setReceipt_date(rs.getTimestamp("receipt_date"));
            	model.setCreate_by(rs.getString("create_by"));
            	model.setCreate_date(rs.getTimestamp("create_date"));
            	model.setUpdate_by(rs.getString("update_by"));
            	model.setUpdate_date(rs.getTimestamp("update_date"));
            	model.setOrganize_id(rs.getInt("organize_id"));
            	model.setStatus(rs.getString("status"));
            	model.setRemark(rs.getString("remark"));
            	model.setSender_by(rs.getString("sender_by"));
            	model.setReference_srs_code(rs.getString("reference_srs_code"));
            	
            	model.setOffice_code(rs.getString("officer_code"));
            	model.setOffice_name(rs.getString("officer_name"));
            	model.setOffice_last_name(rs.getString("officer_lastname"));
            	
            	vec.add(model);
            }
            
            logger.debug("Success");
            
            return vec;
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            return vec;
        }
        finally {
        	try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {}
            try {
            	rs.close();
            } catch (Exception e) {}
            try {
            	ps.close();
            } catch (Exception e) {}
            try {
                if (conn != null) {
                	conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            
            rs = null;
            ps = null;
            conn = null;
        }
	}
	//SERVICE_EMAIL_CONTENT
	@Override
	public Vector<ServiceEmailContentM> getServiceEmailContentByReminderID(
			int reminder_id) {
		// Returns every SERVICE_EMAIL_CONTENT row for reminder_id, active or not; is_active is
		// copied to the model but not used as a filter.
		Vector<ServiceEmailContentM> vec = new Vector<ServiceEmailContentM>();
        
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        System.out.println("Select ServiceEmailContent id "+ reminder_id);
        
        try {
        	new InitialContext();  
            conn = this.getConnection("jdbc/application");
 
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT content_id,reminder_id,content_code,content_name,mail_from,mail_to,mail_cc,sending_channel_type, ");
            sql.append(" subject,content_detail,is_active,organize_id,create_date,create_by,update_date,update_by ");
            sql.append(" FROM ERP_ONEWEB.SERVICE_EMAIL_CONTENT");
            sql.append(" WHERE reminder_id = ? " );

            String dSql = sql.toString();
            System.out.println("SQL>>>"+dSql);
            ps = conn.prepareStatement(dSql);
            
            
            int parameterIndex = 0;
            
                parameterIndex++;
                ps.setInt(parameterIndex, reminder_id);
                
            rs = ps.executeQuery(); 
            
            while (rs.next()) {
            	
            	ServiceEmailContentM model = new ServiceEmailContentM();
                
            	model.setContent_id(rs.getInt("content_id"));
            	model.setReminder_id(rs.getInt("reminder_id"));
            	model.setContent_code(rs.getString("content_code"));
            	model.setContent_name(rs.getString("content_name"));
            	model.setMail_from(rs.getString("mail_from"));
            	model.setMail_to(rs.getString("mail_to"));
            	// mail_to and mail_cc are copied as single strings, without splitting.
            	model.setMail_cc(rs.getString("mail_cc"));
            	model.setSending_channel_type(rs.getString("sending_channel_type"));
            	model.setSubject(rs.getString("subject"));
            	model.setContent_detail(rs.getString("content_detail"));
            	model.setIs_active(rs.getString("is_active"));
            	model.setOrganize_id(rs.getInt("organize_id"));
            	model.setCreate_by(rs.getString("create_by"));
            	model.setCreate_date(rs.getTimestamp("create_date"));
            	model.setUpdate_by(rs.getString("update_by"));
            	model.setUpdate_date(rs.getTimestamp("update_date"));
            	
            	vec.add(model);
            }
            
            logger.debug("Success");
            
            return vec;
            
        } catch (Exception e) {
            logger.error(e.getMessage());
            return vec;
        }
        finally {
        	try {
                if (conn != null) {
                    conn.commit();
                }
            } catch (Exception e) {}
            try {
            	rs.close();
            } catch (Exception e) {}
            try {
            	ps.close();
            } catch (Exception e) {}
            try {
                if (conn != null) {
                	conn.close();
                }
                conn = null;
            } catch (Exception e) {
            }
            
            rs = null;
            ps = null;
            conn = null;
        }
	}
	//ASSET_MA FOR SHOW DATA
		@Override
		public Vector<AssetMaM> getAssMaMForShowData(String quotedAssetCodes) {
			// Loads maintenance plans for a given set of active assets, whatever their dates. Each
			// result is enriched with type, brand and model descriptions and with the supplier of
			// the asset's contract. quotedAssetCodes must be in the form parseQuotedList accepts,
			// such as 'A01','A02'. Any other text, including an empty string, throws inside the
			// try, and the method returns an empty vector.
			Vector<AssetMaM> vec = new Vector<AssetMaM>();
	        
	        Connection conn = null;
	        PreparedStatement ps = null;
	        ResultSet rs = null;
	        System.out.println("Select AssetMaM ");
	        
	        try {
	        	new InitialContext();  
	            conn = this.getConnection("jdbc/application");
	 
	            // Parsing happens after the connection is taken, so a bad list still passes
	            // through the finally block that closes it.
	            List<String> assetCodes = parseQuotedList(quotedAssetCodes);
	            StringBuilder placeholders = new StringBuilder();
	            // Builds one ? per code, so three codes give ?,?,?. The list is never empty here,
	            // because parsing would have thrown first.
	            for (int i = 0; i < assetCodes.size(); i++) {
	            	if (i > 0) {
	            		placeholders.append(",");
	            	}
	            	placeholders.append("?");
	            }
	            
	            StringBuffer sql = new StringBuffer();
	            
	            sql.append(" SELECT asset.asset_code,asset.contract_ma_id,asset.suggest_plan_year,asset.suggest_plan_month,asset.organize_id,");
	            sql.append(" asset.create_by,asset.create_date,asset.update_by,asset.update_date,asset.start_ma,asset.end_ma,asset.status,");
	            sql.append(" asset.asset_name,asset.asset_type,asset.brand_code,asset.model_code,asset.contract_id,ma_type.ma_period,");
	            sql.append(" ast.asset_description,mb.brand_desc,mm.model_desc,sup.supplier_code,sup.supplier_name,asset.barcode,asset.serial_no");
	            sql.append(" FROM (");
	            sql.append(" SELECT asm.asset_code,asm.contract_ma_id,asm.suggest_plan_year,asm.suggest_plan_month,asm.organize_id,");            
	            sql.append(" asm.create_by,asm.create_date,asm.update_by,asm.update_date,asm.start_ma,asm.end_ma,ass.status,");
	            sql.append(" ass.asset_name,ass.asset_type,ass.brand_code,ass.model_code,ass.contract_id,ass.barcode,ass.serial_no");
	            sql.append(" FROM ERP_ONEWEB.ASSET_MA as asm ");
	            sql.append(" JOIN  ERP_ONEWEB.ASSET as ass ON ass.asset_code = asm.asset_code and ass.status = 'Y'");
	            // Codes go in as bound parameters, in the order parsed. A code repeated in the
	            // list does not repeat rows, because IN matches each plan once.
	            sql.append(" WHERE asm.asset_code IN ("+placeholders+") ");
	            sql.append(" ) as asset"); 
	            // As in getAssMaMForCheckReminder, these inner joins drop plans that have no
	            // contract row or no maintenance type.
	            sql.append(" INNER JOIN ERP_ONEWEB.CONTRACT_MA as con_ma ON con_ma.contract_ma_id = asset.contract_ma_id ");
	            sql.append(" INNER JOIN ERP_ONEWEB.MAINTENANCE_TYPE as ma_type ON ma_type.ma_type = con_ma.ma_type ");
	            sql.append(" LEFT JOIN  ERP_ONEWEB.ASSET_TYPE as ast ON asset.asset_type = ast.asset_type ");
	            sql.append(" LEFT JOIN  ERP_ONEWEB.M_BRAND as mb ON asset.brand_code = mb.brand_id ");
	            sql.append(" LEFT JOIN  ERP_ONEWEB.M_MODEL as mm ON asset.model_code = mm.model_id  ");
	            // The supplier is reached in two steps, asset contract and then supplier; a
	            // missing contract or supplier leaves supplier_code and supplier_name null.
	            sql.append(" LEFT JOIN  ERP_ONEWEB.ASSET_CONTRACT as aco ON asset.contract_id = aco.contract_id  ");
	            sql.append(" LEFT JOIN  ERP_ONEWEB.SUPPLIER_INFO as sup ON aco.supplier_id = sup.supplier_id  ");
	            
	            String dSql = sql.toString();
	            System.out.println("SQL>>>"+dSql);
	            ps = conn.prepareStatement(dSql);
	            
	            int parameterIndex = 0;
	            // Binding order follows placeholder order, with index 1 for the first code.
	            for (String code : assetCodes) {
	            	parameterIndex++;
	            	ps.setString(parameterIndex, code);
	            }
	            
	            rs = ps.executeQuery(); 
	            while (rs.next()) {
	            	
	            	AssetMaM model = new AssetMaM();
	            	
	            	model.setAsset_code(rs.getString("asset_code"));
	            	model.setContract_ma_id(rs.getInt("contract_ma_id"));
	            	model.setSuggest_plan_year(rs.getDouble("suggest_plan_year"));
	            	model.setSuggest_plan_month(rs.getDouble("suggest_plan_month"));
	            	model.setOrganize_id(rs.getInt("organize_id"));
	            	model.setCreate_by(rs.getString("create_by"));
	            	model.setCreate_date(rs.getTimestamp("create_date"));
	            	model.setUpdate_by(rs.getString("update_by"));
	            	model.setUpdate_date(rs.getTimestamp("update_date"));
	            	model.setStart_ma(rs.getTimestamp("start_ma"));
	            	model.setEnd_ma(rs.getTimestamp("end_ma"));
	            	model.setAsset_name(rs.getString("asset_name"));
	            	model.setAsset_type(rs.getString("asset_type"));
	            	model.setBrand_code(rs.getString("brand_code"));
	            	model.setModel_code(rs.getString("model_code"));
	            	model.setContract_id(rs.getString("contract_id"));
	            	model.setMa_period(rs.getInt("ma_period"));
	            	model.setBarcode(rs.getString("barcode"));
	            	model.setSerial_no(rs.getString("serial_no"));
	            	
	            	model.setAsset_description(rs.getString("asset_description"));
	            	model.setBrand_desc(rs.getString("brand_desc"));
	            	model.setModel_desc(rs.getString("model_desc"));
	            	model.setSupplier_code(rs.getString("supplier_code"));
	            	model.setSupplier_name(rs.getString("supplier_name"));
	            	
	            	vec.add(model);
	            }
	            
	            logger.debug("Success");
	            
	            return vec;
	            
	        } catch (Exception e) {
	            logger.error(e.getMessage());
	            return vec;
	        }
	        finally {
	        	try {
	                if (conn != null) {
	                    conn.commit();
	                }
	            } catch (Exception e) {}
	            try {
	            	rs.close();
	            } catch (Exception e) {}
	            try {
	            	ps.close();
	            } catch (Exception e) {}
	            try {
	                if (conn != null) {
	                	conn.close();
	                }
	                conn = null;
	            } catch (Exception e) {
	            }
	            
	            rs = null;
	            ps = null;
	            conn = null;
	        }
		}	
	
}
