// Stand-in for Oracle SQL functions that H2 (the database stand-in) lacks: only the forms the given SQL calls.
package h2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;

import org.h2.value.Value;
import org.h2.value.ValueNull;

public class OracleFunctions {

	/** TO_NUMBER(text): the number the text holds. */
	public static BigDecimal toNumber(String text) {
		return text == null ? null : new BigDecimal(text.trim());
	}

	/** TRUNC(date): the date at midnight. */
	public static Timestamp trunc(Timestamp date) {
		return date == null ? null : Timestamp.valueOf(date.toLocalDateTime().toLocalDate().atStartOfDay());
	}

	/** TRUNC(date, format): the start of the date's year (YYYY, YEAR), month (MM, MON, MONTH) or day (others). */
	public static Timestamp trunc(Timestamp date, String format) {
		if (date == null) return null;
		LocalDate day = date.toLocalDateTime().toLocalDate();
		String f = format == null ? "DD" : format.toUpperCase();
		// Any other format, such as HH or Q, gives midnight here. Oracle truncates to that unit
		// and rejects a format it does not know.
		if (f.equals("YYYY") || f.equals("YEAR") || f.equals("YY") || f.equals("Y")) {
			day = day.withDayOfYear(1);
		} else if (f.equals("MM") || f.equals("MON") || f.equals("MONTH")) {
			day = day.withDayOfMonth(1);
		}
		return Timestamp.valueOf(day.atStartOfDay());
	}

	/** MONTHS_BETWEEN(date1, date2): whole months when the days of month are alike or both the last; else the rest in 31sts of a month. */
	public static BigDecimal monthsBetween(Timestamp date1, Timestamp date2) {
		if (date1 == null || date2 == null) return null;
		LocalDateTime a = date1.toLocalDateTime(), b = date2.toLocalDateTime();
		BigDecimal months = BigDecimal.valueOf((a.getYear() - b.getYear()) * 12L + a.getMonthValue() - b.getMonthValue());
		boolean bothLast = a.toLocalDate().equals(a.toLocalDate().with(TemporalAdjusters.lastDayOfMonth()))
				&& b.toLocalDate().equals(b.toLocalDate().with(TemporalAdjusters.lastDayOfMonth()));
		if (a.getDayOfMonth() == b.getDayOfMonth() || bothLast) return months;
		long seconds = (a.getDayOfMonth() - b.getDayOfMonth()) * 86400L + a.toLocalTime().toSecondOfDay() - b.toLocalTime().toSecondOfDay();
		return months.add(BigDecimal.valueOf(seconds).divide(BigDecimal.valueOf(31L * 86400), 10, RoundingMode.HALF_UP));
	}

	/** a - b as Oracle takes it where H2 does not: two dates give the days between, two texts the difference of their numbers. */
	public static BigDecimal oracleMinus(Value a, Value b) {
		if (a == ValueNull.INSTANCE || b == ValueNull.INSTANCE) return null;
		if (a.getValueType() == Value.TIMESTAMP && b.getValueType() == Value.TIMESTAMP) {
			long seconds = Duration.between(LocalDateTime.parse(b.getString().replace(' ', 'T')), LocalDateTime.parse(a.getString().replace(' ', 'T'))).getSeconds();
			return BigDecimal.valueOf(seconds).divide(BigDecimal.valueOf(86400), 10, RoundingMode.HALF_UP).stripTrailingZeros();
		}
		return new BigDecimal(a.getString().trim()).subtract(new BigDecimal(b.getString().trim()));
	}
}
