/*
 * Converts a raw column value to a Java object according to its Oracle type name, matched
 * case-insensitively: NUMBER, DATE and TIMESTAMP are converted, and any other type name returns
 * the value unchanged.
 */
package com.syvaza.util;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

public class OracleDataUtil {
	public static Object parseOracleDataToJavaObject(String dataType, Object value) {
		// NUMBER tries Integer first and falls back to BigDecimal. "42" gives Integer 42, while
		// "3.5" or "12345678901" (beyond int range) give a BigDecimal. Null gives Integer 0, not
		// null, and text neither can parse throws NumberFormatException from BigDecimal.
		if ("NUMBER".equalsIgnoreCase(dataType)) {
			if (value != null) {
				try {
					return Integer.parseInt(String.valueOf(value));
				} catch (NumberFormatException e) {
					return new BigDecimal(String.valueOf(value));
				}
			} else
				return 0;
		} else if ("TIMESTAMP".equalsIgnoreCase(dataType)) {
			// The DATE and TIMESTAMP branches are identical: both driver classes become a
			// java.util.Date through their millisecond timestamp. Any other value class, or an
			// SQLException from TIMESTAMP, falls through to return null.
			if (value != null) {
				if (value instanceof DATE) {
					DATE date = (DATE) value;
					return new Date(date.timestampValue().getTime());
				} else if (value instanceof TIMESTAMP) {
					TIMESTAMP date = (TIMESTAMP) value;
					try {
						return new Date(date.timestampValue().getTime());
					} catch (SQLException e) {
					}
				}
				return null;
			} else {
				return null;
			}
		} else if ("DATE".equalsIgnoreCase(dataType)) {
			if (value != null) {
				if (value instanceof DATE) {
					DATE date = (DATE) value;
					return new Date(date.timestampValue().getTime());
				} else if (value instanceof TIMESTAMP) {
					TIMESTAMP date = (TIMESTAMP) value;
					try {
						return new Date(date.timestampValue().getTime());
					} catch (SQLException e) {
					}
				}
				return null;
			} else {
				return null;
			}
		}
		return value;
	}
}
