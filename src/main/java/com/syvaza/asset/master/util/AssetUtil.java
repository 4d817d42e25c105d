/*
 * Turns a day/month/year text date into a java.sql.Date, but only when the format tag equals
 * "yyyy-mm-dd" ignoring case; any other tag, or text that fails to parse, gives null. The parsed
 * date's string form is split into year, month and day, and these are set on a Calendar taken at
 * the current moment, so the result keeps the current time of day.
 */
package com.syvaza.asset.master.util;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.log4j.Logger;

public class AssetUtil {
	private static final transient Logger logger = Logger.getLogger(AssetUtil.class);

	/**
	 * Parses strDate as dd/MM/yyyy and returns it as a SQL date; any format
	 * other than "yyyy-mm-dd" (case-insensitive) returns null.
	 */
	public static Date StringToDate_Sql(String strDate, String formatDate) {
		Date tempSQLdate = null;
		Date tempSQLformat = null;
		Calendar cal = Calendar.getInstance();
		int yyyy = 0;
		int mm = 0;
		int dd = 0;
		int hh = 0;
		int mi = 0;
		int ss = 0;
		logger.debug("formatDate +++ " + formatDate);
		if (formatDate.equalsIgnoreCase("yyyy-mm-dd")) {
			DateFormat formater = new SimpleDateFormat("dd/MM/yyyy");

			try {
				tempSQLdate = new java.sql.Date(formater.parse(strDate).getTime());
				String str[] = tempSQLdate.toString().split("-");
				if (str[0] != "") {

					// Example: "05/03/2020" parses to 2020-03-05, giving year 2020.
					yyyy = Integer.parseInt(str[0].trim());
					// Calendar months start at zero, so "03" becomes 2, which Calendar reads as
					// March.
					mm = Integer.parseInt(str[1].trim()) - 1;
					dd = Integer.parseInt(str[2].trim());
					cal.set(yyyy, mm, dd);
				}

				tempSQLformat = new Date(cal.getTimeInMillis());
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		logger.debug(
				"======================================================");
		logger.debug(
				"|      StringToDate_Sql OUTPUT = " + tempSQLformat + " |");
		logger.debug(
				"======================================================");
		return tempSQLformat;
	}
}
