/*
 * Evaluates a stored formula by ID: process loads the formula text and its variable definitions
 * through FormulaDAO, setData turns each variable into a string taken from a constant, a request
 * parameter, a session form (Model), a FormulaInf class or caller-supplied manual values, and
 * CalculateEngine substitutes those strings and has the calculate DAO evaluate the result. Any
 * exception on this path is logged and yields zero.
 */
package com.syvaza.pcms.common.formula;

import com.syvaza.pcms.common.dao.FormulaDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.Util;
import com.master.form.MasterFormHandler;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class FormulaEngine {

	static Logger logger = Logger.getLogger(FormulaEngine.class);

	/**
	 * setData compares literal strings case-insensitively instead of these constants, so both must
	 * change together.
	 */
	public class TYPE {

		public static final String REQUEST = "REQUEST";
		public static final String STATIC = "STATIC";
		public static final String CLASS = "CLASS";
		public static final String MODEL = "MODEL";
		public static final String MANUAL = "MANUAL";

	}

	public BigDecimal process(String formulaID, HashMap ManualParam, HttpServletRequest request) {

		logger.debug("FormulaID >> "+formulaID);

		BigDecimal value = BigDecimal.ZERO;

		try {

			FormulaDAO formulaDAO = PCMSDaoFactory.getFormulaDAO();

			String formula = formulaDAO.getFormula(formulaID);
			logger.debug("Formula >> "+formula);

			HashMap<String , HashMap<String , String>> variable = formulaDAO.getVARIABLE(formulaID);
			// Variables resolving to null stay in the map; CalculateEngine replaces them with 0,
			// so a missing request parameter counts as zero.
			HashMap<String , String> data = setData(variable, ManualParam, request);

			CalculateEngine calculate = new CalculateEngine();
			value = calculate.calculate(formula, data);

			logger.debug("CalculateEngine >> "+value);

		}catch(Exception e) {
			logger.fatal("ERROR", e);
			value = BigDecimal.ZERO;
		}

		return value;

	}

	private HashMap<String , String> setData(HashMap<String , HashMap<String , String>> variable, HashMap ManualParam, HttpServletRequest request) throws Exception {

		HashMap<String , String> data = new HashMap<String, String>();

		if(!Util.empty(variable)) {

			for(String KEY : variable.keySet()) {

				HashMap<String , String> hash = variable.get(KEY);

				if(!Util.empty(hash)) {

					String VALUE = null;

					String VARIABLE_TYPE = hash.get("VARIABLE_TYPE");

					logger.debug("VARIABLE_TYPE >> "+VARIABLE_TYPE);

					if("STATIC".equalsIgnoreCase(VARIABLE_TYPE)) {
						VALUE = hash.get("STATIC_VALUE");
					} else if("REQUEST".equalsIgnoreCase(VARIABLE_TYPE)) {

						// Request values become two decimals without grouping, e.g. "1234.5"
						// becomes "1234.50"; a non-numeric parameter throws and the whole formula
						// returns zero.
						DecimalFormat format = new DecimalFormat("#0.00");
						String param = request.getParameter(hash.get("PARAM_VALUE"));

						if(!Util.empty(param)) {
							VALUE = format.format(new BigDecimal(param));
						}

					} else if("MODEL".equalsIgnoreCase(VARIABLE_TYPE)) {
						VALUE = String.valueOf(Model(hash, request));
					} else if("CLASS".equalsIgnoreCase(VARIABLE_TYPE)) {

						String className = hash.get("PARAM_VALUE");
						logger.debug("className : "+className);

						if(!Util.empty(className)) {

							// The named class needs a public no-argument constructor and must
							// implement FormulaInf; otherwise the formula returns zero.
							FormulaInf formula = (FormulaInf) Class.forName(className).newInstance();
							VALUE = formula.getValue(ManualParam, request);
						}

					} else if("MANUAL".equalsIgnoreCase(VARIABLE_TYPE)) {
						// ManualParam must be non-null whenever a MANUAL variable exists.
						VALUE = (String) ManualParam.get(KEY);
					}

					logger.debug("VARIABLE >> "+KEY+" VALUE >> "+VALUE);

					data.put(KEY, VALUE);

				}

			}

			return data;

		} else {
			return data;
		}

	}

	/**
	 * Sums one field from the module's session form; PARAM_VALUE must read TABLE.FIELD, and a
	 * missing form is created and stored in the session, giving zero.
	 */
	private BigDecimal Model(HashMap<String , String> hash, HttpServletRequest request) throws Exception {

		String moduleName = hash.get("MODULE_ID");
		String moduleSession = moduleName+"_session";
		String[] param = hash.get("PARAM_VALUE").split("\\.");
		String tableID = param[0];
		String fieldID = param[1];

		logger.debug("moduleName : "+moduleName);
		logger.debug("moduleSession : "+moduleSession);

		MasterFormHandler form = (MasterFormHandler) request.getSession().getAttribute(moduleSession);

		if(form == null) {
			form = new MasterFormHandler();
			request.getSession().setAttribute(moduleSession, form);
		}

		BigDecimal sum = BigDecimal.ZERO;

		Vector vStore = form.getStoreActionList();

		if(!Util.empty(vStore)) {

			for (int i = 0; i < vStore.size(); i++) {

				HashMap hStore = (HashMap) vStore.get(i);

				if (hStore != null) {

					// Each stored action counts once, with UPDATE taking precedence over INSERT;
					// e.g. UPDATE "10" in one entry and INSERT "5" in another sum to 15, while
					// empty or non-numeric values are skipped.
					HashMap process = (HashMap) hStore.get("UPDATE");

					if (process == null) {
						process = (HashMap) hStore.get("INSERT");
					}

					if(process != null) {

						HashMap table = (HashMap) process.get(tableID);

						if (table != null) {

							String NUMBER = (String) table.get(fieldID);

							if (!Util.empty(NUMBER) && Util.isNumeric(NUMBER)) {
								sum = sum.add(new BigDecimal(NUMBER));
							}

						}

					}

				}

			}

			return sum;

		} else {

			// Without stored actions, the form's single store map supplies the value.
			HashMap hStore = form.getStoreHashMap();

			if(!Util.empty(hStore)) {

				HashMap table = (HashMap) hStore.get(tableID);

				if(table != null) {

					String NUMBER = (String) table.get(fieldID);

					if(! Util .empty(NUMBER) && Util.isNumeric(NUMBER)) {
						sum = sum.add(new BigDecimal(NUMBER));
					}

				}

			}

		}

		return sum;

	}

}
