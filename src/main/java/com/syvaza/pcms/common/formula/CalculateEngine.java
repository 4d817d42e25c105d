package com.syvaza.pcms.common.formula;

import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Substitutes variable values into a formula string and hands the result to the calculate DAO; any
 * failure yields zero.
 */
public class CalculateEngine {

	static Logger logger = Logger.getLogger(CalculateEngine.class);

	public BigDecimal calculate(String formula, HashMap<String , String> data) {

		if(Util.empty(formula)) {
			return BigDecimal.ZERO;
		}

		try {

			if(!Util.empty(data)) {
				List<String> keys = new ArrayList<String>(data.keySet());
				Collections.sort(keys, new Comparator<String>() {
					public int compare(String a, String b) {
						return b.length() - a.length();
					}
				});
				for(String KEY : keys) {

					String VALUE = data.get(KEY);
					if(Util.empty(VALUE)) {
						// A missing or empty value becomes "0" so the formula text stays
						// evaluable.
						VALUE = "0";
					}

					// Each key is a regular expression, not a literal, and keys are replaced
					// longest first, so a key that is a substring of another does not corrupt
					// the longer one.
					formula = formula.replaceAll(KEY, VALUE);

				}
			}

			logger.debug("$FURMULA >> "+formula);

			return PCMSDaoFactory.getCalculateDAO().calculate(formula);

		}catch(Exception e) {
			logger.fatal("ERROR", e);
		}

		return BigDecimal.ZERO;

	}

}
