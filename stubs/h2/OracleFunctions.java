// Stand-in for Oracle SQL functions that H2 (the database stand-in) lacks: only the forms the given SQL calls.
package h2;

import java.sql.Timestamp;
import java.time.LocalDate;

public class OracleFunctions {

	/** TRUNC(date): the date at midnight. */
	public static Timestamp trunc(Timestamp date) {
		return date == null ? null : Timestamp.valueOf(date.toLocalDateTime().toLocalDate().atStartOfDay());
	}

	/** TRUNC(date, format): the start of the date's year (YYYY, YEAR), month (MM, MON, MONTH) or day (others). */
	public static Timestamp trunc(Timestamp date, String format) {
		if (date == null) return null;
		LocalDate day = date.toLocalDateTime().toLocalDate();
		String f = format == null ? "DD" : format.toUpperCase();
		if (f.equals("YYYY") || f.equals("YEAR") || f.equals("YY") || f.equals("Y")) {
			day = day.withDayOfYear(1);
		} else if (f.equals("MM") || f.equals("MON") || f.equals("MONTH")) {
			day = day.withDayOfMonth(1);
		}
		return Timestamp.valueOf(day.atStartOfDay());
	}
}
