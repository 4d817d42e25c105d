/*
 * Static helpers for form and report values: emptiness checks that treat the text "null" as empty,
 * parsing with defaults, decimal formatting and rounding, padding, and dd/MM/yyyy date strings
 * with a year shift of 543. Several of them map null or empty input to a default or to null
 * instead of throwing.
 */
package com.syvaza.util;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class Util {

    public static String replace(String value){ 
        return Util.replace(value,"");   
    }
    /**
     * Returns the trimmed value, or the given default when empty(String) holds; "  x " gives "x",
     * and "null" gives the default.
     */
    public static String replace(String value, String replace){ 
        return (Util.empty(value))?replace:value.trim();   
    } 
    /**
     * True for null, for blank text, or for text that trims to exactly lower-case "null", so "
     * null " counts as empty but "NULL" does not.
     */
    public static boolean empty(String value) { 
        if (value == null || value.trim().equals("null") || value.length()==0 || value.trim().length()==0) { 
            return true;
        } else { 
            return false;
        } 
    } 
    public static boolean empty(BigDecimal number) { 
        if (number == null) { 
            return true;
        } else { 
            return false;
        } 
    } 
    public static boolean empty(Date date) { 
        if (date == null) { 
            return true;
        } else { 
            return false;
        } 
    } 
    public static boolean empty(Vector vect) { 
        if (vect == null || vect.size() == 0 || vect.isEmpty()) { 
            return true;
        } else { 
            return false;
        } 
    } 
    public static boolean empty(HashMap hash) { 
        if (hash == null || hash.size() == 0 || hash.isEmpty()) { 
            return true;
        } else { 
            return false;
        } 
    } 
    public static boolean empty(ArrayList list) { 
        if (list == null || list.size() == 0 || list.isEmpty()) { 
            return true;
        } else { 
            return false;
        } 
    } 
    public static String toString(final BigDecimal number) { 
        return (number==null)?"0":String.valueOf(number);
    }
    /**
     * Null throws NullPointerException. Sign, digits and fraction are each optional, so "", "+"
     * and ".5" match, while "5." and "1e3" do not.
     */
    public static boolean isNumeric(String str)
    {
        return str.matches("[+-]?\\d*(\\.\\d+)?");
    }
    public static int parseInt(String value) {
        return parseInt(value,0);
    }
    /**
     * Emptiness is tested on trimmed text but the untrimmed value is parsed, so " 5 " throws
     * NumberFormatException; only empty input returns nullReturn.
     */
    public static int parseInt(String value,int nullReturn) {
        return (empty(value))?nullReturn:Integer.valueOf(value);
    }
    public static BigDecimal parseBigDecimal(String value) {
        return parseBigDecimal(value,BigDecimal.ZERO);
    }
    public static BigDecimal parseBigDecimal(String value,BigDecimal nullReturn) {
        return (empty(value))?nullReturn:new BigDecimal(value);
    }
    public static String NumberFormat(final BigDecimal number) {
        return NumberFormat(number,"###0.00");
    }         
    /**
     * A null number is formatted as zero. DecimalFormat rounds half-even by default, and "###0.00"
     * turns 1234.5 into "1234.50" with no grouping separator.
     */
    public static String NumberFormat(BigDecimal number,String format) {
        if(number == null) {
            number = BigDecimal.ZERO;
        }
        DecimalFormat f = new DecimalFormat(format);
        return f.format(number);
    }     

    /**
     * Rounds away from zero at the given scale, then always formats with two decimals. ("1.231",
     * 2) gives "1.24", ("1.2", 0) gives "2.00", and empty input gives "0.00". A scale above 2 is
     * rounded again to two places by the formatter.
     */
    public static String ROUNDUP(final String value,final int scale) {
        BigDecimal number = BigDecimal.ZERO;
        if(!empty(value))           
            number = new BigDecimal(value); 
        return NumberFormat(number.setScale(scale, BigDecimal.ROUND_UP));
    } 

    /**
     * Prepends padChar until str reaches length; ("7", 3, '0') gives "007". Longer strings come
     * back uncut, and null gives "".
     */
    public static String padLeft(String str, int length, char padChar) {
        StringBuffer padStr = new StringBuffer();
        if (str != null) {
            for (int i = str.length(); i < length; i++)
                padStr.append(String.valueOf(padChar));
            padStr.append(str);
        }
        return padStr.toString();
    }
    public static String padRight(String str, int length, char padChar) {
        StringBuffer padStr = new StringBuffer();
        if (str != null) {
            padStr.append(str);
            for (int i = str.length(); i < length; i++)
                padStr.append(String.valueOf(padChar));
        }
        return padStr.toString();
    }

    /**
     * Formats as dd/MM/yyyy, then subtracts 543 from the year field, so a year of 2600 becomes
     * 2057. The shifted year is not zero-padded, and any exception returns null.
     */
    public static String DATE_AD(Date DATE) {
        if(DATE == null) return null;
        try { 
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            String FORMAT = df.format(DATE);
            String[] strarreff = FORMAT.split("/");
            String strYear = strarreff[2];
            int year = Integer.parseInt(strYear) - 543;
            return strarreff[0]+"/"+strarreff[1]+"/"+year;
        } catch (Exception e) { 
            return null;
        }
    }

    /**
     * Null gives null; Locale.US fixes the digits and Gregorian calendar whatever the server's
     * default locale.
     */
    public static String DATE_STRING(Date DATE) {
        if(DATE == null) return null;
        try { 
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            return df.format(DATE);
        } catch (Exception e) { 
            return null;
        }
    }
    /**
     * Works on text without parsing a date: the third slash-separated part must be an integer
     * year, and 543 is subtracted from it. Day and month pass through unchanged, and parts after
     * the third are dropped. Fewer than three parts or a non-numeric year give null.
     */
    public static String DATE_AD(String DATE) {
        if(empty(DATE)) return null;
        try { 
            String[] strarreff = DATE.split("/");
            String strYear = strarreff[2];
            int year = Integer.parseInt(strYear) - 543;
            return strarreff[0]+"/"+strarreff[1]+"/"+year;
        } catch (Exception e) { 
            return null;
        }
    } 
}
