/*
 * Builds the installment rows for an application and queues them as insert actions in a
 * session-held MasterFormHandler. The entry point is process, which calls SetParameter to expand
 * the contract dates into monthly or yearly periods. Each period is enriched with formula settings
 * that setGROUP_FORMULA reads from the session and MapManual copies in. Each period is then priced
 * by formula code: NPV for 1002, the rent price for 1008, and FormulaEngine for any other code,
 * with an optional sublease row priced by SUBLEASE. Every resulting amount becomes an insert built
 * by create, and a per-ROW_ID buffer lets later periods reuse amounts computed for earlier ones.
 */
package com.syvaza.pcms.application.logic;

import com.syvaza.pcms.application.dao.ApplicationFormulaDAO;
import com.syvaza.pcms.common.formula.FormulaEngine;
import com.syvaza.pcms.dao.ListBoxDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class Formula_MD1131925407 {
	static Logger logger = Logger.getLogger(Formula_MD1131925407.class);
	
	/**
	 * Wraps one installment row as {"INSERT": {"APPLICATION_INSTALLMENT": row}}. KEY chooses which
	 * computed amount in ManualParam becomes INSTALLMENT_AMT: TOTAL_RENT, TOTAL_NPV or
	 * TOTAL_SUBLEASE. The type and code display names are looked up through ListBoxDAO.
	 */
	public static HashMap create(HashMap ManualParam,int index,String KEY) throws Exception{
		
		
		ListBoxDAO DAO = PCMSDaoFactory.getListBoxDAO();

		HashMap table = new HashMap();
		table.put("SEQ", String.valueOf(index));

		table.put("FORMULA_DEFINE", "");
		table.put("FORMULA_TYPE_NAME", DAO.getNAME("P_FORMULA_TYPE", "FORMULA_NAME", "FORMULA_TYPE",(String)ManualParam.get("FORMULA_TYPE")));
		table.put("FORMULA_CODE_NAME", DAO.getNAME("M_FORMULA_TYPE", "FORMULA_NAME", "FORMULA_CODE",(String)ManualParam.get("FORMULA_CODE")));
		table.put("FORMULA_TYPE",ManualParam.get("FORMULA_TYPE"));
		table.put("FORMULA_CODE",ManualParam.get("FORMULA_CODE"));
		table.put("INSTALLMENT_AMT", Util.ROUNDUP((String)ManualParam.get(KEY),-1));
		table.put("EFFECTIVE_DATE", ManualParam.get("EFFECTIVE_DATE"));
		table.put("EXPIRED_DATE", ManualParam.get("EXPIRED_DATE"));
		table.put("REMARK", "");
		
		HashMap process = new HashMap();
		HashMap hStore = new HashMap();
		process.put("APPLICATION_INSTALLMENT", table);
		hStore.put("INSERT", process);
		
		return hStore;
	}
	
	
	/**
	 * The session attribute name is fixed per module, so repeated calls reuse and overwrite one
	 * form whose store list holds the pending actions.
	 */
	public static String process(HashMap condition,HttpServletRequest request) throws Exception{
		
		String moduleSession = "MD1131925407_session";
		logger.debug("moduleSession : "+moduleSession);
		MasterFormHandler form = (MasterFormHandler)request.getSession().getAttribute(moduleSession);
		if(form == null){
			form = new  MasterFormHandler();
			request.getSession().setAttribute(moduleSession,form);
		}
		
		// New installment inserts are appended to the list that EAFManual.removeTable returns for
		// the APPLICATION_INSTALLMENT table.
		Vector vStore = EAFManual.removeTable(form.getStoreActionList(),"APPLICATION_INSTALLMENT");
		Vector<HashMap> vParam = SetParameter(condition, request);

		// Keyed by ROW_ID, so every period generated from the same formula row shares one buffer
		// of cached rents and PVs.
		HashMap<String, HashMap<String, Object>> MapDATA = new HashMap<String, HashMap<String, Object>>();
		if(!Util.empty(vParam)){
			// SEQ numbering is shared by main and sublease rows. For example, with two periods
			// where the first has a sublease, the first row gets 1, its sublease gets 2 and the
			// second period gets 3.
			int index = 1;
			for (HashMap ManualParam : vParam) {

				String FORMULA_CODE = (String) ManualParam.get("FORMULA_CODE");
				String ROW_ID = (String) ManualParam.get("ROW_ID");

				logger.debug("HashMap ManualParam >> "+ManualParam);
				logger.debug("FORMULA_CODE >> "+FORMULA_CODE);
				logger.debug("ROW_ID >> "+ROW_ID);
				logger.debug("EFFECTIVE_DATE >> "+ManualParam.get("EFFECTIVE_DATE"));
				logger.debug("EXPIRED_DATE >> "+ManualParam.get("EXPIRED_DATE"));
				HashMap<String, Object> BUFFER = MapDATA.get(ROW_ID);
				
				if (BUFFER == null) {
					BUFFER = new HashMap<String, Object>();
					MapDATA.put(ROW_ID, BUFFER);
				}
				if ("1002".equals(FORMULA_CODE)) {
					NPV(FORMULA_CODE,BUFFER, ManualParam, vStore, index, request);
					
					String SUBLEASE_FLAG = (String)ManualParam.get("SUBLEASE_FLAG");
					if("Y".equals(SUBLEASE_FLAG)){
						index ++ ;
						SUBLEASE(BUFFER, ManualParam, vStore, condition, index, request);
					}
					
				}else if("1008".equals(FORMULA_CODE)){
					// Uses a rent already buffered for this ROW_ID, otherwise falls back to
					// RENT_PRICE; this branch never writes to the buffer.
					String TOTAL_RENT =  (String) BUFFER.get("TOTAL_RENT");
					
					if (Util.empty(TOTAL_RENT)) {
						TOTAL_RENT = (String)ManualParam.get("RENT_PRICE");
					}
					
					ManualParam.put("TOTAL_RENT", TOTAL_RENT);
					vStore.add(create(ManualParam, index,"TOTAL_RENT"));
					
					String SUBLEASE_FLAG = (String)ManualParam.get("SUBLEASE_FLAG");
					if("Y".equals(SUBLEASE_FLAG)){
						index ++ ;
						SUBLEASE(BUFFER, ManualParam, vStore, condition, index, request);
					}
					
				}else {
					FormulaEngine engine = new FormulaEngine();
	
					String TOTAL_RENT = (String) BUFFER.get("TOTAL_RENT");
					// The engine runs only on the first period of a ROW_ID, and every later period
					// reuses the stored rent.
					if (Util.empty(TOTAL_RENT)) {
						TOTAL_RENT = Util.NumberFormat(engine.process(FORMULA_CODE, ManualParam, request), "###0.00");
						BUFFER.put("TOTAL_RENT", TOTAL_RENT);
					}
					ManualParam.put("TOTAL_RENT", TOTAL_RENT);
					logger.debug("TOTAL_RENT >> " + TOTAL_RENT);
					vStore.add(create(ManualParam, index,"TOTAL_RENT"));
					
					String SUBLEASE_FLAG = (String)ManualParam.get("SUBLEASE_FLAG");
					if("Y".equals(SUBLEASE_FLAG)){
						index ++ ;
						SUBLEASE(BUFFER, ManualParam, vStore, condition, index, request);
					}
				}
				
				index ++ ;
			}
		}
		logger.debug("vStore >> "+vStore);
		form.setStoreActionList(vStore);
		
		request.getSession().setAttribute(moduleSession,form);
		return form.getProcessMode();
	}
	
	
	/**
	 * Prices the sublease attached to a main row. The sublease's base TOTAL_RENT is taken from the
	 * main row's TOTAL_NPV under code 1002 and from its TOTAL_RENT otherwise, so the main row must
	 * be priced first. Nothing is queued when ManualParam has no SUBLEASE map.
	 */
	public static void SUBLEASE(HashMap<String,Object> BUFFER,HashMap ManualParam,Vector vStore,HashMap condition,int index,HttpServletRequest request)throws Exception{
		HashMap SubParam = (HashMap)ManualParam.get("SUBLEASE");
		if(!Util.empty(SubParam)){
			// A 1009 code may be swapped for 1010, 1011 or 1012 depending on the condition and the
			// main amounts.
			String FORMULA_CODE = getSUBLEASE_FORMULA((String)SubParam.get("FORMULA_CODE"),condition,ManualParam);
			String ROW_ID = (String)SubParam.get("ROW_ID");
			
			logger.debug("SUBLEASE#FORMULA_CODE >> "+FORMULA_CODE);
			logger.debug("SUBLEASE#ROW_ID >> "+ROW_ID);
			
			HashMap BUFFER_SUB =  (HashMap)BUFFER.get("SUBLEASE");
			if(BUFFER_SUB == null){
				BUFFER_SUB = new HashMap();
				BUFFER_SUB.put("SUBLEASE", BUFFER_SUB);
			}
			HashMap SUB = (HashMap)BUFFER_SUB.get(ROW_ID);
			if(SUB == null){
				SUB = new HashMap();
				SUB.put(ROW_ID, SUB);
			}
			
			String TOTAL_SUBLEASE = (String)SUB.get("TOTAL_SUBLEASE");
			
			if(Util.empty(TOTAL_SUBLEASE)){
				
				FormulaEngine engine = new FormulaEngine();
				if("1002".equals((String)ManualParam.get("FORMULA_CODE"))){
					SubParam.put("TOTAL_RENT", ManualParam.get("TOTAL_NPV"));
				}else{
					SubParam.put("TOTAL_RENT", ManualParam.get("TOTAL_RENT"));
				}
				
				TOTAL_SUBLEASE = Util.NumberFormat(engine.process(FORMULA_CODE, SubParam, request), "###0.00");
				SUB.put("TOTAL_SUBLEASE", TOTAL_SUBLEASE);

			}
			SubParam.put("TOTAL_SUBLEASE", TOTAL_SUBLEASE);
			logger.debug("TOTAL_SUBLEASE >>"+TOTAL_SUBLEASE);
			vStore.add(create(SubParam, index,"TOTAL_SUBLEASE"));
		}
		
	}
	
	
	/**
	 * Only code 1009 is remapped. PARTIAL gives 1010. ALL compares the main amount (TOTAL_NPV
	 * under 1002, else TOTAL_RENT) with SUBLEASE_AMT. For example, 120000 against 100000 gives
	 * 1011, while equal or lower amounts give 1012. Any other list code, and any other formula
	 * code, is returned unchanged.
	 */
	public static String getSUBLEASE_FORMULA(String FORMULA_CODE,HashMap condition,HashMap ManualParam){
		String SUBLEASE_LIST_CODE = (String)condition.get("SUBLEASE_LIST_CODE");
		logger.debug("SUBLEASE_LIST_CODE >> "+SUBLEASE_LIST_CODE);
		if("1009".equals(FORMULA_CODE)){
			if("PARTIAL".equals(SUBLEASE_LIST_CODE)){
				return "1010";
			}else if("ALL".equals(SUBLEASE_LIST_CODE)){
				BigDecimal TOTAL_RENT = BigDecimal.ZERO;
				if("1002".equals((String)ManualParam.get("FORMULA_CODE"))){
					TOTAL_RENT = Util.parseBigDecimal((String)ManualParam.get("TOTAL_NPV"));
				}else{
					TOTAL_RENT = Util.parseBigDecimal((String)ManualParam.get("TOTAL_RENT"));
				}
				BigDecimal SUBLEASE_AMT = Util.parseBigDecimal((String)ManualParam.get("SUBLEASE_AMT"));
				
				logger.debug("TOTAL_RENT >> "+TOTAL_RENT);
				logger.debug("SUBLEASE_AMT >> "+SUBLEASE_AMT);
				
				if(TOTAL_RENT.compareTo(SUBLEASE_AMT) > 0){
					return "1011";
				}else {
					return "1012";
				}
			}
		}
		
		return FORMULA_CODE;
		
	}
	
	/**
	 * Computes the net present value row for one period, using BUFFER across periods of the same
	 * ROW_ID. Formula 1003 gives the first rent. Formula 1004 recalculates it from LAST_TOTAL_RENT
	 * at the start of each YEAR_NUM-long cycle. Formula 1005 gives the PV factor, and formulaID
	 * gives the NPV that is stored as TOTAL_NPV and queued.
	 */
	public static void NPV(String formulaID,HashMap<String,Object> BUFFER,HashMap ManualParam,Vector vStore,int index,HttpServletRequest request)throws Exception{
		
		FormulaEngine engine = new FormulaEngine();
		//TOTAL_RENT
		
		String TOTAL_RENT = (String) BUFFER.get("TOTAL_RENT");
		int YEAR_NUM = Util.parseInt((String)ManualParam.get("YEAR_NUM"),0);
		if (Util.empty(TOTAL_RENT)) {
			
			TOTAL_RENT = Util.NumberFormat(engine.process("1003", ManualParam, request),"###0.00");
		}else if((Util.parseInt((String)ManualParam.get("RANK"),0) % YEAR_NUM) == 1){
			ManualParam.put("LAST_TOTAL_RENT", TOTAL_RENT);
			TOTAL_RENT = Util.NumberFormat(engine.process("1004", ManualParam, request), "###0.00");
			
		}
		
		logger.debug("TOTAL_RENT >>"+TOTAL_RENT);
		
		BUFFER.remove("TOTAL_RENT");
		//Store Memory
		BUFFER.put("TOTAL_RENT", TOTAL_RENT);
		
		ManualParam.put("TOTAL_RENT", TOTAL_RENT);
		
		//PV
		String RANK = (String)ManualParam.get("RANK");
		// PV factors are cached per RANK under keys such as "PV4" and kept to nine decimals, finer
		// than the two used for money amounts.
		String PV = (String) BUFFER.get("PV"+ RANK);
		if (Util.empty(PV)) {
			PV = Util.NumberFormat(engine.process("1005", ManualParam, request),"###0.000000000");
			BUFFER.put("PV"+ RANK, PV);
		}
		logger.debug("RANK >>"+RANK);
		logger.debug("PV >>"+PV);
		ManualParam.put("PV", PV);
		String NPV =Util.NumberFormat(engine.process(formulaID, ManualParam, request),"###0.00");
		logger.debug("NPV >>"+NPV);
		ManualParam.put("TOTAL_NPV",NPV);
		vStore.add(create(ManualParam, index,"TOTAL_NPV"));
	}

	

	/**
	 * Turns the condition's date range into one parameter map per period. MONTHLY uses
	 * formulaDAO.Month with SEGMENT 12, and YEARLY uses formulaDAO.Year with SEGMENT 1. Any other
	 * INSTALLMENT_TYPE yields an empty vector, so process queues no inserts.
	 */
	private static Vector<HashMap> SetParameter(HashMap condition,HttpServletRequest request)throws Exception {
		Vector<HashMap> vParam = new Vector<HashMap>();
		
		HashMap<String, Vector<HashMap>>  GROUP_FORMULA = setGROUP_FORMULA(request);
		logger.debug("GROUP_FORMULA >> "+GROUP_FORMULA);
		Date EFFECTIVE_DATE = (Date)condition.get("EFFECTIVE_DATE");
		Date EXPIRED_DATE = (Date)condition.get("EXPIRED_DATE");
		
		
		String INSTALLMENT_TYPE = (String)condition.get("INSTALLMENT_TYPE");
		
		logger.debug("EFFECTIVE_DATE >> "+EFFECTIVE_DATE);
		logger.debug("EXPIRED_DATE >> "+EXPIRED_DATE);
		logger.debug("INSTALLMENT_TYPE >> "+INSTALLMENT_TYPE);
		ApplicationFormulaDAO formulaDAO = PCMSDaoFactory.getApplicationFormulaDAO();
		String SEGMENT="1";
		if("MONTHLY".equals(INSTALLMENT_TYPE)){
			vParam = formulaDAO.Month(EFFECTIVE_DATE, EXPIRED_DATE,GROUP_FORMULA);
			SEGMENT = "12";
		}else if("YEARLY".equals(INSTALLMENT_TYPE)){
			vParam = formulaDAO.Year(EFFECTIVE_DATE, EXPIRED_DATE,GROUP_FORMULA);
			SEGMENT = "1";
		}
		
		
		for (HashMap param : vParam) {
			param.put("SEGMENT" ,SEGMENT);
			MapManual(GROUP_FORMULA, param);
		}
		
		return vParam;
	}

	/**
	 * Copies pricing fields from the grouped formula rows into a period map, and into its SUBLEASE
	 * map when SUBLEASE_FLAG is "Y". ROW_ID is used directly as a vector index, which relies on
	 * the 0-based renumbering done in setGROUP_FORMULA; an index past the end makes Vector.get
	 * throw.
	 */
	private static void MapManual(HashMap<String, Vector<HashMap>> GROUP_FORMULA,HashMap param) {
		if(!Util.empty(GROUP_FORMULA)){
			//MAIN_FORMULA
			Vector<HashMap> vMAIN_FORMULA = GROUP_FORMULA.get("MAIN_FORMULA");
			
			if(!Util.empty(vMAIN_FORMULA)){
				int location  = Util.parseInt((String)param.get("ROW_ID"),-1);
				// A ROW_ID that parses to the -1 fallback leaves the map without formula fields.
				if(location > -1){
					HashMap op = vMAIN_FORMULA.get(location);
					param.put("FORMULA_TYPE", op.get("FORMULA_TYPE"));
					param.put("TARGETRENT_PERCENT", op.get("TARGETRENT_PERCENT"));
					
					param.put("TARGETLAND_PERCENT", op.get("TARGETLAND_PERCENT"));
					param.put("STRUCTURE_AMT", op.get("STRUCTURE_AMT"));
					
					param.put("DISCOUNT_PERCENT", op.get("DISCOUNT_PERCENT"));
					param.put("ADD_PERCENT", op.get("ADD_PERCENT"));
					
					param.put("YEAR_NUM", op.get("YEAR_NUM"));
					param.put("RENT_PRICE", op.get("RENT_PRICE"));
					
					param.put("INCOME_AMT", op.get("INCOME_AMT"));
					param.put("RENT_PERCENT", op.get("RENT_PERCENT"));
					
					param.put("SUBLEASE_AMT", op.get("SUBLEASE_AMT"));
					
					param.put("ESTIMATE_TYPE", op.get("ESTIMATE_TYPE"));
					param.put("ESTIMATE_AMT", op.get("ESTIMATE_AMT"));
					
				}
			}
			
			//SUB_FORMULA
			Vector<HashMap> vSUB_FORMULA = GROUP_FORMULA.get("SUB_FORMULA");
			if(!Util.empty(vSUB_FORMULA)){
				
				String SUBLEASE_FLAG = (String) param.get("SUBLEASE_FLAG");
				if("Y".equals(SUBLEASE_FLAG)){
					HashMap SUBLEASE = (HashMap) param.get("SUBLEASE");
					// Assumes a SUBLEASE map exists whenever the flag is "Y"; a null map would
					// throw here.
					int location  = Util.parseInt((String)SUBLEASE.get("ROW_ID"),-1);
					if(location > -1){
						HashMap op = vSUB_FORMULA.get(location);
						SUBLEASE.put("FORMULA_TYPE", op.get("FORMULA_TYPE"));
						
						SUBLEASE.put("TARGETRENT_PERCENT", op.get("TARGETRENT_PERCENT"));
						
						SUBLEASE.put("TARGETLAND_PERCENT", op.get("TARGETLAND_PERCENT"));
						SUBLEASE.put("STRUCTURE_AMT", op.get("STRUCTURE_AMT"));
						
						SUBLEASE.put("DISCOUNT_PERCENT", op.get("DISCOUNT_PERCENT"));
						SUBLEASE.put("ADD_PERCENT", op.get("ADD_PERCENT"));
						
						SUBLEASE.put("YEAR_NUM", op.get("YEAR_NUM"));
						SUBLEASE.put("RENT_PRICE", op.get("RENT_PRICE"));
						
						SUBLEASE.put("INCOME_AMT", op.get("INCOME_AMT"));
						SUBLEASE.put("RENT_PERCENT", op.get("RENT_PERCENT"));
						
						SUBLEASE.put("SUBLEASE_AMT", op.get("SUBLEASE_AMT"));
						
						SUBLEASE.put("ESTIMATE_TYPE", op.get("ESTIMATE_TYPE"));
						SUBLEASE.put("ESTIMATE_AMT", op.get("ESTIMATE_AMT"));
					}
				}
				
			
			}
		}
		

	}

	/**
	 * Reads the INSERT and UPDATE rows of APPLICATION_FORMULA held for module MD1131845653 and
	 * splits them into MAIN_FORMULA and SUB_FORMULA. FORMULA_TYPE "SUBLEASE" marks a row as sub.
	 * Returns an empty map when no rows are found.
	 */
	public static HashMap<String, Vector<HashMap>> setGROUP_FORMULA(
			HttpServletRequest request) throws Exception {
		
		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");
		Vector<HashMap> DATA = EAFManual.getTableModuleMany(request,"MD1131845653","APPLICATION_FORMULA", process);
	
		HashMap<String, Vector<HashMap>> GROUP_FORMULA = new HashMap<String, Vector<HashMap>>();
		
		int ROWID_MAIN = 0;
		int ROWID_SUB = 0 ;
		if(!Util.empty(DATA)){
			for (HashMap FORMULA : DATA) {
				String FORMULA_TYPE = (String)FORMULA.get("FORMULA_TYPE");
				String KEY = "MAIN_FORMULA";
				if("SUBLEASE".equals(FORMULA_TYPE)){
					KEY = "SUB_FORMULA";
				}
				
				logger.debug("FORMULA_TYPE >> " + FORMULA_TYPE);
				logger.debug("KEY >> " + KEY);
				Vector<HashMap> vFORMULA = GROUP_FORMULA.get(KEY);
				if(vFORMULA == null){
					vFORMULA =new Vector<HashMap>();
					GROUP_FORMULA.put(KEY, vFORMULA);
				}

				// Overwrites each row's ROW_ID with a 0-based counter kept per group. For example,
				// types A, SUBLEASE and B become main 0, sub 0 and main 1, so the ROW_ID matches
				// the row's position in its vector.
				FORMULA.remove("ROW_ID");
				if("MAIN_FORMULA".equals(KEY)){
					FORMULA.put("ROW_ID", String.valueOf(ROWID_MAIN));
					ROWID_MAIN ++;
				}else{
					FORMULA.put("ROW_ID", String.valueOf(ROWID_SUB));
					ROWID_SUB++;
					
				}
				vFORMULA.add(FORMULA);
			}
			return GROUP_FORMULA;
		}
		return GROUP_FORMULA;
	}

}
