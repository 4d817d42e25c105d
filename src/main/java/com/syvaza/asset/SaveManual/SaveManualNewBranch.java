/*
 * Turns a submitted company-branch save into a list of insert and update statement maps, and
 * recalculates project totals after the save. modifyResult reads the submitted action maps and the
 * template rows that the DAO returns for TMP_BRANCH_ID. It also reads the edited grid rows held in
 * the session attributes KEEP_SESSION and KEEP_SESSION2. Each entry it adds maps an action key
 * (INSERT or UPDATE) to a table name and a field map; updates also carry MODULE_FIELD_KEY, the
 * list of key columns. doSuccess walks the session form's stored action list and asks the DAO to
 * recompute and write each project's total. ConvertStringtoSQLDate supplies SQL dates for the
 * purchase-date columns.
 */
package com.syvaza.asset.SaveManual;

import com.syvaza.asset.master.dao.AssetDAOTime;
import com.syvaza.asset.master.dao.AssetDAOTimeFactory;
import com.syvaza.asset.master.model.AssetBranchMappingAllField;
import com.master.form.MasterFormHandler;
import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Declares no field but the logger; all data passes through the inherited request's session, the
 * DAO and the action maps.
 */
public class SaveManualNewBranch extends ProcessHelper implements ProcessAction {
	Logger logger = Logger.getLogger(getClass());

	/**
	 * Parses a dd/MM/yyyy string with SimpleDateFormat, which is lenient by default, so
	 * out-of-range days or months roll over instead of failing; a ParseException is printed and
	 * null is returned.
	 */
	public static java.sql.Date ConvertStringtoSQLDate(String argu) {
	    java.sql.Date tempSQLdate = null;
	    java.sql.Date returnResult = null;
	    SimpleDateFormat df = null;
	    df = new SimpleDateFormat("dd/MM/yyyy");
	    SimpleDateFormat df2 = new SimpleDateFormat("yyyy");
	    tempSQLdate = new java.sql.Date(0);
	    try {
			java.util.Date parsedUtilDate = df.parse(argu);
			tempSQLdate = new java.sql.Date(parsedUtilDate.getTime());
			
			String[] arrArgu = argu.split("/");
			// getYear counts from 1900, so the typed year is compared after subtracting 1900; for
			// "32/12/2023" lenient parsing gives 1 January 2024 (124 against 123), and the year is
			// forced back, returning 1 January 2023.
			if(tempSQLdate.getYear()!=Integer.parseInt(arrArgu[2])-1900){
		      tempSQLdate.setYear(Integer.parseInt(arrArgu[2])-1900);
		     }
			returnResult = tempSQLdate;
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		return returnResult;
	}


	/**
	 * Output order is fixed: the submitted COMPANY_BRANCH maps first, then PROJECT,
	 * PRODUCT_MAPPING and BRANCH_MAPPING statements, each as a HashMap of action key to table map
	 * to field map.
	 */
	public Vector modifyResult() {
		Vector vEntity = new Vector();
		Vector vModel = new Vector();
		Vector vResult = new Vector();
		Vector keepSessionRows = new Vector();
		Vector keepSession2Rows = new Vector();
		
		// Each element is a HashMap from an action key to a HashMap from table name to a field
		// HashMap; the casts below throw ClassCastException on any other shape.
		vEntity = this.getResultForProcess();
		logger.debug("First Vector : "+vEntity);
		
		AssetDAOTime daoAsset = AssetDAOTimeFactory.getMasterDAO();
		
		HashMap eachMap = new HashMap();
		HashMap table = new HashMap();
		HashMap field = new HashMap();
		String company_branch_id = null;
		String tmp_branch_id = null;
		boolean edit_insert = false;
		Vector vCompany_branch_id = new Vector();
		Vector vCost_center = new Vector();
		Vector vAccount_code = new Vector();
		Vector vPrice = new Vector();
		
		String create_by = null;
		String update_by = null;
		String keepTaskSql = null;
		double keepSumTotal = 0;
		Vector vTotal = new Vector();
		int sumSizeProject = 0;
		Date create_date = null;
		Date update_date = null;
		
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131624303_session");
		if (moduleForm == null) {
			moduleForm = new MasterFormHandler();
		}
		
		// Both attributes are expected to be Vectors of HashMaps whose values are Strings; a
		// missing attribute leaves the matching empty Vector, so the loops over it add nothing.
		Object keep_session = request.getSession().getAttribute("KEEP_SESSION");
		Object keep_session_tab2 = request.getSession().getAttribute("KEEP_SESSION2");
		logger.debug("KEEP_SESSION_TAB1 Size : "+keep_session);
		logger.debug("KEEP_SESSION_TAB2 Size : "+keep_session_tab2);
		
		if(keep_session!=null){
			keepSessionRows = (Vector) request.getSession().getAttribute("KEEP_SESSION");
			logger.debug("Tmp : "+keepSessionRows);
		}
		if(keep_session_tab2!=null){
			keepSession2Rows = (Vector) request.getSession().getAttribute("KEEP_SESSION2");
			logger.debug("Tmp2 : "+keepSession2Rows);
		}
		
		//Get tmp_branch_id
		for(int i=0; i < vEntity.size(); i++){
			eachMap = new HashMap();
			table = new HashMap();
			field = new HashMap();
			
			// This first pass collects only the template id and audit values, because the DAO call
			// below needs tmp_branch_id before any statement is built.
			eachMap = (HashMap) vEntity.get(i);
			logger.debug("eachMap : "+eachMap);
			
			// itr is reassigned to the table's key iterator inside this loop, so once the inner
			// loop exhausts it the outer while ends after the first action key of each map.
			Iterator itr = eachMap.keySet().iterator();
			//list Table
			while(itr.hasNext()){
				String key1 = (String) itr.next();
				// Holds the action key of the last map read, upper-cased; only INSERT or UPDATE
				// produce statements below, and an empty vEntity leaves it null before the equals
				// calls further down.
				keepTaskSql = key1.toUpperCase();
				logger.debug("key1 : "+key1);
				
				table = (HashMap) eachMap.get(key1);
				logger.debug("table : "+table);
				
				itr = table.keySet().iterator();
				//list Field is key
				while(itr.hasNext()){
					String key2 = (String) itr.next();
					logger.debug("key2 : "+key2);
					
					if(key2.equals("COMPANY_BRANCH")){
						logger.debug("vResult : "+vResult);
						
						field = (HashMap) table.get(key2);
						logger.debug("field : "+field);

						// String concatenation turns a missing value into the text "null" rather
						// than a null reference.
						tmp_branch_id = ""+field.get("TMP_BRANCH_ID");
						create_by = ""+field.get("CREATE_BY");
						// The audit dates are copied as java.sql.Date objects into every generated
						// statement, so the whole save carries one create and one update
						// timestamp.
						create_date = (java.sql.Date) field.get("CREATE_DATE");
						update_by = ""+field.get("UPDATE_BY");
						update_date = (java.sql.Date) field.get("UPDATE_DATE");
						
						logger.debug("company_branch_id : "+tmp_branch_id);
						
					}
				}
			}
		}
		
		//Get to Vector
		try {
			// A DAO failure is printed and rethrown so the branch is not saved without its
			// details. A branch without a template id (none given, or an update) has nothing to copy.
			vModel = daoAsset.getTmp(tmp_branch_id);
			logger.debug("vModel : "+vModel);
		} catch (NumberFormatException e) {
			// vModel stays an empty Vector here, so every loop over template rows adds nothing and
			// edit_insert is never set.
			logger.debug("no template branch : "+tmp_branch_id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		//Get company_branch_id
		for(int i=0; i < vEntity.size(); i++){
			eachMap = new HashMap();
			table = new HashMap();
			field = new HashMap();

			eachMap = (HashMap) vEntity.get(i);
			logger.debug("eachMap : "+eachMap);
			
			Iterator itr = eachMap.keySet().iterator();
			//list Table
			while(itr.hasNext()){
				String key1 = (String) itr.next();
				logger.debug("key1 : "+key1);
				
				table = (HashMap) eachMap.get(key1);
				logger.debug("table : "+table);
				
				itr = table.keySet().iterator();
				//list Field is key
				while(itr.hasNext()){
					String key2 = (String) itr.next();
					logger.debug("key2 : "+key2);
					
					if(key2.equals("COMPANY_BRANCH")){
						// The submitted branch map is placed ahead of every generated statement,
						// once per COMPANY_BRANCH key found.
						vResult.add(vEntity.get(i));
						logger.debug("vResult1 : "+vResult);
						
						field = (HashMap) table.get(key2);
						logger.debug("field : "+field);
						
						// If several maps hold COMPANY_BRANCH, the last one's BRANCH_ID is used
						// for every PROJECT and BRANCH_MAPPING insert.
						company_branch_id = ""+field.get("BRANCH_ID");

						logger.debug("company_branch_id : "+company_branch_id);
						
					}
				}
			}
		}
		
		//Set statement TAB 1
		if (keepTaskSql.equals("INSERT")) {
			// Only a change from the previous row's project id starts a new PROJECT insert, so
			// rows of one project must be adjacent in vModel: ids 5, 5, 7 give two inserts, while
			// 5, 7, 5 would give three.
			String keepProjectId = "";
			for (int i = 0; i < vModel.size(); i++) {
				AssetBranchMappingAllField model = new AssetBranchMappingAllField();
				HashMap hashField = new HashMap();
				HashMap hashTable = new HashMap();
				HashMap hashQuery = new HashMap();
				
				model = (AssetBranchMappingAllField) vModel.get(i);
				logger.debug("iiiiiii : "+i);

				if (!keepProjectId.equals("" + model.getProject_id())) {
					keepProjectId = "" + model.getProject_id();

					hashField.put("PROJECT_ID", "" + model.getProject_id());
					hashField.put("ACTION_PLAN_ID", null);
					hashField.put("PROJECT_CODE", "" + model.getProject_code());
					hashField.put("PROJECT_NAME", "" + model.getProject_name());
					hashField.put("ORGANIZE_ID", "" + model.getOrganize_id());
					hashField.put("STRATEGIC_ID", "");
					hashField.put("MIS_DOMAIN", "");
					hashField.put("PROJECT_SIZE", "");
					hashField.put("OBJECTIVE", "");
					hashField.put("PROJECT_MANAGER", "");
					hashField.put("STAKEHOLDER", "");
					hashField.put("INSOURCE_MANDAY", "");
					hashField.put("OUTSOURCE_MANDAY", "");
					hashField.put("TOTAL_MANDAY", "");
					hashField.put("UPLIFT", "" + model.getUplift());
					hashField.put("ACCOUNT_CODE", "");
					hashField.put("COST_CENTER", "" + model.getCost_center());
					hashField.put("PROJECT_TYPE", ""+ model.getProject_type());
					hashField.put("PRICE", "");
					hashField.put("CREATE_BY", create_by);
					hashField.put("CREATE_DATE", create_date);
					hashField.put("UPDATE_BY", update_by);
					hashField.put("UPDATE_DATE", update_date);
					// Links each copied project to the new branch; the other descriptive columns
					// are blanked rather than copied from the template.
					hashField.put("BRANCH_ID", "" + company_branch_id);
					hashField.put("TOTAL","");
					hashTable.put("PROJECT", hashField);
					hashQuery.put("INSERT", hashTable);
					vResult.add(hashQuery);
					logger.debug("vResult2 : "+vResult);
				}
			}
		}

		//Set statement TAB 1 by KEEP_SESSION
		if (keepTaskSql.equals("UPDATE")&&keep_session!=null) {
			// One PROJECT update per KEEP_SESSION row, matched on PROJECT_ID, refreshing only the
			// audit columns.
			for (int i = 0; i < keepSessionRows.size(); i++) {
				HashMap hashField = new HashMap();
				HashMap hashTable = new HashMap();
				HashMap hashQuery = new HashMap();
				Vector moduleFieldKey = new Vector();
				moduleFieldKey.add("PROJECT_ID");
				hashTable.put("MODULE_FIELD_KEY",moduleFieldKey);
				HashMap M = new HashMap();
				M = (HashMap) keepSessionRows.get(i);
				// The cast requires a String value; a row without PROJECT_ID yields a null key
				// value.
				String projectId = (String) M.get("PROJECT_ID");
				
				hashField.put("PROJECT_ID", projectId);
				hashField.put("UPDATE_BY", update_by);
				hashField.put("UPDATE_DATE", update_date);
				hashTable.put("PROJECT", hashField);
				hashQuery.put("UPDATE", hashTable);
				vResult.add(hashQuery);
				logger.debug("vResult2 : "+vResult);
			}
		}
		
		//Set statement TAB 2
		if (keepTaskSql.equals("INSERT")) {
			// Unlike the PROJECT loop, every template row produces a PRODUCT_MAPPING insert, one
			// per product, with purchase columns left empty.
			for (int i = 0; i < vModel.size(); i++) {
				AssetBranchMappingAllField model = new AssetBranchMappingAllField();
				HashMap hashField = new HashMap();
				HashMap hashTable = new HashMap();
				HashMap hashQuery = new HashMap();

				model = (AssetBranchMappingAllField) vModel.get(i);

				hashField.put("PROJECT_ID", "" + model.getProject_id());
				hashField.put("PRODUCT_ID", "" + model.getProduct_id());
				hashField.put("QUANTITY", "" + model.getQuantity());
				hashField.put("PRICE", "" + model.getPrice());
				hashField.put("TOTAL", "" + model.getTotal());
				
				// When KEEP_SESSION holds rows during an INSERT, each KEEP_SESSION update below is
				// keyed to the new project and product of the vModel row with its product.
				if(keepSessionRows.size()!=0){
					edit_insert = true;
				}
				
				hashField.put("PR_ASSET_NO", "");
				hashField.put("PO_ASSET_NO", "");
				hashField.put("PR_DATE", null);
				hashField.put("PO_DATE", null);
				hashField.put("REMARK_PLAN", "");
				hashField.put("REMARK_PUCHASE","");
				hashField.put("ORGANIZE_ID", ""+model.getOrganize_id());
				hashField.put("CREATE_BY", create_by);
				hashField.put("CREATE_DATE", create_date);
				hashField.put("UPDATE_BY", update_by);
				hashField.put("UPDATE_DATE", update_date);
				
				hashTable.put("PRODUCT_MAPPING", hashField);
				hashQuery.put("INSERT", hashTable);
				vResult.add(hashQuery);
				logger.debug("vResult3 : "+vResult);
			}
		}
		
		//Set statement TAB 2 by KEEP_SESSION
		logger.debug("EDIT_INSERT : "+edit_insert);
		// Runs for an UPDATE with KEEP_SESSION present, or for an INSERT where template rows exist
		// and KEEP_SESSION is non-empty; updates PRICE, QUANTITY, TOTAL and REMARK_PLAN keyed on
		// PROJECT_ID and PRODUCT_ID.
		if ((keepTaskSql.equals("UPDATE")&&keep_session!=null)||edit_insert) {
			for (int i = 0; i < keepSessionRows.size(); i++) {
				HashMap hashField = new HashMap();
				HashMap hashTable = new HashMap();
				HashMap hashQuery = new HashMap();
				String projectId = "";
				String productId = "";
				Vector moduleFieldKey = new Vector();
				moduleFieldKey.add("PROJECT_ID");
				moduleFieldKey.add("PRODUCT_ID");
				hashTable.put("MODULE_FIELD_KEY",moduleFieldKey);
				HashMap M = new HashMap();
				M = (HashMap) keepSessionRows.get(i);

				if(edit_insert){
					// Scans every template row and keeps the last whose product id matches; with
					// no match both ids stay empty strings, so that update is keyed on "".
					for (int j = 0; j < vModel.size(); j++) {
						AssetBranchMappingAllField model = (AssetBranchMappingAllField) vModel.get(j);
						// The comparison is on strings, so the template id is turned into text
						// first and must match the session value exactly, for example "12" against
						// "12".
						if (("" + model.getProduct_id()).equals(M.get("PRODUCT_ID"))) {
							projectId = "" + model.getProject_id();
							productId = "" + model.getProduct_id();
						}
					}
				}else{
					projectId = (String) M.get("PROJECT_ID");
					productId = (String) M.get("PRODUCT_ID");
				}
				
				String price = (String) M.get("PRICE");
				String quantity = (String) M.get("QUANTITY");
				String total = (String) M.get("TOTAL");
				String remark_plan = (String) M.get("REMARK_PLAN");
				
				hashField.put("PRICE", price);
				hashField.put("QUANTITY", quantity);
				hashField.put("TOTAL", total);
				hashField.put("REMARK_PLAN", remark_plan);
				hashField.put("PROJECT_ID", projectId);
				hashField.put("PRODUCT_ID", productId);
				hashField.put("UPDATE_BY", update_by);
				hashField.put("UPDATE_DATE", update_date);
				hashTable.put("PRODUCT_MAPPING", hashField);

				hashQuery.put("UPDATE", hashTable);
				vResult.add(hashQuery);
				logger.debug("vResult3 : "+vResult);
			}
		}
		
		//Set statement TAB 2
		if (keepTaskSql.equals("UPDATE")&&keep_session_tab2!=null) {
			// KEEP_SESSION2 rows carry the purchase columns, so their update sets PR and PO fields
			// keyed on PROJECT_ID and PRODUCT_ID.
			for (int i = 0; i < keepSession2Rows.size(); i++) {
				HashMap hashField = new HashMap();
				HashMap hashTable = new HashMap();
				HashMap hashQuery = new HashMap();
				Vector moduleFieldKey = new Vector();
				moduleFieldKey.add("PROJECT_ID");
				moduleFieldKey.add("PRODUCT_ID");
				hashTable.put("MODULE_FIELD_KEY",moduleFieldKey);
				HashMap M = new HashMap();
				M = (HashMap) keepSession2Rows.get(i);
				String projectId = (String) M.get("PROJECT_ID");
				String productId = (String) M.get("PRODUCT_ID");
				String pr_date = (String) M.get("PR_DATE");
				// A date string that does not parse yields null, which is then written into
				// PR_DATE; PO_DATE below is handled the same way.
				java.sql.Date pr_date_mo = ConvertStringtoSQLDate(pr_date);
				String pr_asset_no = (String) M.get("PR_ASSET_NO");
				String po_date = (String) M.get("PO_DATE");
				java.sql.Date po_date_mo = ConvertStringtoSQLDate(po_date);
				String po_asset_no = (String) M.get("PO_ASSET_NO");
				String remark_purchase = (String) M.get("REMARK_PUCHASE");
				
				hashField.put("PR_DATE", pr_date_mo);
				hashField.put("PR_ASSET_NO", pr_asset_no);
				hashField.put("PO_DATE", po_date_mo);
				hashField.put("PO_ASSET_NO", po_asset_no);
				hashField.put("REMARK_PUCHASE", remark_purchase);
				hashField.put("UPDATE_BY", update_by);
				hashField.put("UPDATE_DATE", update_date);
				hashField.put("PRODUCT_ID", productId);
				hashField.put("PROJECT_ID", projectId);
				hashTable.put("PRODUCT_MAPPING", hashField);

				hashQuery.put("UPDATE", hashTable);
				vResult.add(hashQuery);
				logger.debug("vResult3 : "+vResult);
			}
		}
		
		//Set statement TAB 3
		if (keepTaskSql.equals("INSERT")) {
			// BRANCH_MAPPING inserts are built only when more than one entity map was submitted,
			// again one per run of equal project ids.
			if (vEntity.size() > 1) {
				String keepProjectId = "";
				for (int i = 0; i < vModel.size(); i++) {
					AssetBranchMappingAllField model = new AssetBranchMappingAllField();
					HashMap hashField = new HashMap();
					HashMap hashTable = new HashMap();
					HashMap hashQuery = new HashMap();
					
					model = (AssetBranchMappingAllField) vModel.get(i);

					if (!keepProjectId.equals("" + model.getProject_id())) {
						keepProjectId = "" + model.getProject_id();

						hashField.put("PROJECT_ID", "" + model.getProject_id());
						hashField.put("BRANCH_ID", ""+ company_branch_id);
						hashField.put("ORGANIZE_ID", ""+model.getOrganize_id());
						hashField.put("CREATE_BY", create_by);
						hashField.put("CREATE_DATE", create_date);
						hashField.put("UPDATE_BY", update_by);
						hashField.put("UPDATE_DATE", update_date);
						
						hashTable.put("BRANCH_MAPPING", hashField);
						hashQuery.put("INSERT", hashTable);
						vResult.add(hashQuery);
						logger.debug("vResult4 : "+vResult);
					}
				}
			}
		}
	
		//Set statement TAB 3 by KEEP_SESSION
		if (keepTaskSql.equals("UPDATE")&&keep_session!=null) {
			// Each KEEP_SESSION row adds the same BRANCH_MAPPING update of the audit columns, with
			// PROJECT_ID, ORGANIZE_ID and BRANCH_ID named as key columns.
			for (int i = 0; i < keepSessionRows.size(); i++) {
				HashMap hashField = new HashMap();
				HashMap hashTable = new HashMap();
				HashMap hashQuery = new HashMap();
				Vector moduleFieldKey = new Vector();
				moduleFieldKey.add("PROJECT_ID");
				moduleFieldKey.add("ORGANIZE_ID");
				moduleFieldKey.add("BRANCH_ID");
				hashTable.put("MODULE_FIELD_KEY",moduleFieldKey);
				
				hashField.put("UPDATE_BY", update_by);
				hashField.put("UPDATE_DATE", update_date);
				hashTable.put("BRANCH_MAPPING", hashField);
				hashQuery.put("UPDATE", hashTable);
				vResult.add(hashQuery);
				logger.debug("vResult4 : "+vResult);
			}
		}
		// The caller receives statements only; nothing is written to the database in this method
		// apart from the template read.
		return vResult;
	}// end public Vector

	/**
	 * Always reports success, so every built result is accepted.
	 */
	public boolean validateResult() {
		return true;
	}

	/**
	 * Reads the stored action list from the session form; when the form attribute is absent a
	 * fresh MasterFormHandler is used in its place.
	 */
	@Override
	public void doSuccess() {
		AssetDAOTime daoAsset = AssetDAOTimeFactory.getMasterDAO();
		
		MasterFormHandler moduleForm = (MasterFormHandler) request.getSession().getAttribute("MD1131624303_session");
		if (moduleForm == null) {
			moduleForm = new MasterFormHandler();
		}
		
		String check = "";
		String sumTotal = "";
		
		Vector vStoreActionList = new Vector();
		vStoreActionList = moduleForm.getStoreActionList();
		
		logger.debug("vStoreHashMap in doSuccess : "+vStoreActionList);
		
		// recalculate the project total once per project
		for(int i=0; i < vStoreActionList.size(); i++){
			
			HashMap query = new HashMap();
			HashMap table = new HashMap();
			HashMap field = new HashMap();
			query = (HashMap) vStoreActionList.get(i);
			logger.debug("eachMap : "+query);
			
			Iterator itr = query.keySet().iterator();
			//list Table
			while(itr.hasNext()){
				String key1 = (String) itr.next();
				logger.debug("key1 : "+key1);
				
				table = (HashMap) query.get(key1);
				logger.debug("table"+table);
				
				itr = table.keySet().iterator();
				//list Field is key
				while(itr.hasNext()){
					String key2 = (String) itr.next();
					logger.debug("key2 : "+key2);
					// MODULE_FIELD_KEY holds a Vector of column names, not a field map, so it is
					// skipped before the cast.
					if(!key2.equals("MODULE_FIELD_KEY")){
						field = (HashMap) table.get(key2);
						String keepProjectId = ""+field.get("PROJECT_ID");
						// Only a change from the previous project id triggers a recalculation, so
						// consecutive statements for project 5 cause one getTotal and setTotal
						// pair, but a return to 5 after 7 recomputes it again.
						if (!check.equals(keepProjectId)) {
							check = keepProjectId;
							try {
								sumTotal = daoAsset.getTotal(keepProjectId);
								daoAsset.setTotal(sumTotal,keepProjectId);
							} catch (Exception e) {
								// A failed recalculation is printed and the loop moves on to the
								// next statement, so other projects still get their totals.
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
