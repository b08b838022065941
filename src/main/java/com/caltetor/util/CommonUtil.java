/*
 * Static helpers that re-encode strings between GBK and ISO-8859-1, parse and format numbers and
 * dates, give defaults for null or blank values, edit query strings, escape text, and convert data
 * through Base64 and Java serialization. They also read streams and files, call URLs, move lists
 * to and from a JDOM XML form, and run a key-driven XOR cipher. Many helpers build on each other:
 * format(String, String) picks a branch by testing isDate, isDateTime and isNumber;
 * parseDouble(String, double) filters through isNumber; getXMLFromList and getListFromXML pair up
 * through the array element names and the element type attribute. Most failures are printed to
 * standard output and turned into null or a fallback value instead of being thrown. All fields are
 * static constants, so calls share no mutable state and need no order.
 */
package com.caltetor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Only static members and a private constructor, so code outside the class never creates an
 * instance.
 */
public final class CommonUtil {
    /**
     * Names of the elements and attributes in the XML list format that getXMLFromList writes and
     * getListFromXML reads; both sides must use the same names or read-back finds no type or
     * class.
     */
    private static final String ELEMENT_ARRAY = "array";
    private static final String ELEMENT_ARRAY_ELEMENT = "array_element";
    private static final String ELEMENT_ARRAY_ELEMENT_TYPE = "element_type";
    private static final String ELEMENT_ARRAY_ELEMENT_CLASS = "element_class";
    /**
     * Charset that trimToLength uses to count width in bytes, with ASCII as one byte and other
     * characters as more.
     */
    private static final Charset GBK = Charset.forName("GBK");

    private CommonUtil() {
    }

    /**
     * Encodes the text to GBK bytes and reads each byte back as one ISO-8859-1 char, so every char
     * of the result is in 0 to 255; gbToUnicode reverses this. Null or whitespace-only input is
     * returned unchanged, and an unsupported charset prints the message and returns null.
     */
    public static String unicodeToGB(String as_In) {
        String ls_Out = null;

        if ((as_In != null) && !as_In.trim().equals("")) {
            try {
                byte[] larrb_Bytes = as_In.getBytes("GBK");
                ls_Out = new String(larrb_Bytes, "ISO8859_1");
            } catch (UnsupportedEncodingException e) {
                System.out.println(CommonUtil.class.getName() + ".unicodeToGB():" + e.getMessage());
            }

            return ls_Out;
        } else {
            return as_In;
        }
    }

    /**
     * Inverse of unicodeToGB: the chars must be in 0 to 255 to survive getBytes("ISO8859_1"), and
     * any exception prints its message and yields null.
     */
    public static String gbToUnicode(String as_In) {
        String ls_Out = null;

        if ((as_In != null) && !as_In.trim().equals("")) {
            try {
                byte[] larrb_Bytes = as_In.getBytes("ISO8859_1");
                ls_Out = new String(larrb_Bytes, "GBK");
            } catch (Exception e) {
                System.out.println(CommonUtil.class.getName() + ".gbToUnicode():" + e.getMessage());
            }

            return ls_Out;
        } else {
            return as_In;
        }
    }

    /**
     * Removes every comma and then accepts whatever Double.parseDouble accepts, so "1,234.5" is
     * true, ",,," becomes "" and is false, and forms such as "1e3", "NaN" or text padded with
     * spaces also pass.
     */
    public static boolean isNumber(String as_Str) {
        String ls_String = "";

        if (as_Str == null) {
            return false;
        } else {
            char[] larrchar_String = as_Str.toCharArray();

            for (int i = 0; i < larrchar_String.length; i++) {
                if (larrchar_String[i] != ',') {
                    ls_String = ls_String + larrchar_String[i];
                }
            }

            try {
                Double.parseDouble(ls_String);
            } catch (NumberFormatException e) {
                return false;
            }

            return true;
        }
    }

    public static String format(double adbl_Number, String as_Pattern) {
        return formatNumber(adbl_Number, as_Pattern);
    }

    /**
     * Rounds half-up to the pattern's maximum fraction digits on a BigDecimal built from
     * Double.toString, so 2.675 with "0.00" gives "2.68" from the decimal text instead of from the
     * binary double. A bad pattern, or a NaN or infinite value that BigDecimal rejects, prints the
     * message and falls back to Double.toString.
     */
    public static String formatNumber(double dblNumber, String pattern) {
        String formatStr = null;

        try {
            DecimalFormat decFormat = new DecimalFormat(pattern);
            formatStr = decFormat.format(new BigDecimal(Double.toString(dblNumber)).setScale(
                    decFormat.getMaximumFractionDigits(), BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            printMsg("formatNumber(): " + e.getMessage());
            formatStr = Double.toString(dblNumber);
        }

        return formatStr;
    }

    public static String format(int ai_Number, String as_Pattern) {
        return formatNumber(ai_Number, as_Pattern);
    }

    /**
     * An int needs no rounding, so it goes to DecimalFormat directly; a bad pattern falls back to
     * the plain decimal digits.
     */
    public static String formatNumber(int ai_Number, String as_Pattern) {
        String ls_Formatted;

        try {
            DecimalFormat ldecimalformat_Format = new DecimalFormat(as_Pattern);
            ls_Formatted = ldecimalformat_Format.format(ai_Number);
        } catch (Exception e) {
            printMsg("formatNumber(): " + e.getMessage());
            ls_Formatted = Integer.toString(ai_Number);
        }

        return ls_Formatted;
    }

    public static String format(long al_Number, String as_Pattern) {
        return formatNumber(al_Number, as_Pattern);
    }

    /**
     * On a bad pattern the fallback goes through Double.toString, so 5 becomes "5.0", unlike the
     * int form.
     */
    public static String formatNumber(long al_Number, String as_Pattern) {
        String ls_Formatted;

        try {
            DecimalFormat ldecimalformat_Format = new DecimalFormat(as_Pattern);
            ls_Formatted = ldecimalformat_Format.format(al_Number);
        } catch (Exception e) {
            printMsg("formatNumber(): " + e.getMessage());
            ls_Formatted = Double.toString(al_Number);
        }

        return ls_Formatted;
    }

    /**
     * Unlike the two-argument form, this form has no default: null gives 0, but text that is not a
     * number after removing commas throws NumberFormatException.
     */
    public static double parseDouble(String as_Str) {
        if (as_Str == null) {
            return 0;
        } else {
            String ls_String = "";

            char[] larrchar_String = as_Str.toCharArray();

            for (int i = 0; i < larrchar_String.length; i++) {
                if (larrchar_String[i] != ',') {
                    ls_String = ls_String + larrchar_String[i];
                }
            }

            double ldbl_Value = Double.parseDouble(ls_String);

            return ldbl_Value;
        }
    }

    /**
     * The cast truncates toward zero, so "12.9" gives 12, and a value beyond the long range clamps
     * to Long.MAX_VALUE or Long.MIN_VALUE by Java's narrowing rules.
     */
    public static long parseLong(String as_Str, long al_Default) {
        return (long) parseDouble(as_Str, al_Default);
    }

    public static long parseLong(String as_Str) {
        return (long) parseDouble(as_Str);
    }

    /**
     * Truncates toward zero through the double, so "-3.7" gives -3 and unparseable text gives
     * ai_Default.
     */
    public static int parseInt(String as_Str, int ai_Default) {
        return (int) parseDouble(as_Str, ai_Default);
    }

    public static int parseInt(String as_Str) {
        return (int) parseDouble(as_Str);
    }

    /**
     * Trims, removes commas and checks with isNumber before parsing, so " 1,000 " gives 1000.0,
     * while "" or "abc" gives adbl_Default without throwing.
     */
    public static double parseDouble(String as_Str, double adbl_Default) {
        String ls_String = "";

        if (as_Str == null) {
            return adbl_Default;
        } else {
            as_Str = as_Str.trim();

            char[] larrchar_String = as_Str.toCharArray();

            for (int i = 0; i < larrchar_String.length; i++) {
                if (larrchar_String[i] != ',') {
                    ls_String = ls_String + larrchar_String[i];
                }
            }

            double ldbl_Value;

            if (isNumber(ls_String)) {
                ldbl_Value = Double.parseDouble(ls_String);
            } else {
                ldbl_Value = adbl_Default;
            }

            return ldbl_Value;
        }
    }

    /**
     * The float is widened to double for DecimalFormat, so its binary value can show extra digits
     * when the pattern allows many fraction digits; a bad pattern falls back to Double.toString.
     */
    public static String formatNumber(float af_Number, String as_Pattern) {
        String ls_Formatted;

        try {
            DecimalFormat ldecimalformat_Format = new DecimalFormat(as_Pattern);
            ls_Formatted = ldecimalformat_Format.format(af_Number);
        } catch (Exception e) {
            printMsg("formatNumber(): " + e.getMessage());
            ls_Formatted = Double.toString(af_Number);
        }

        return ls_Formatted;
    }

    /**
     * Null or whitespace-only input gives "0"; any other text is returned untrimmed and is not
     * checked for being a number.
     */
    public static String emptyToZeroS(String as_Number) {
        if ((as_Number != null) && !as_Number.trim().equals("")) {
            return as_Number;
        } else {
            return "0";
        }
    }

    /**
     * A value isNumber accepts is returned as given, commas included; anything else, null
     * included, becomes "0".
     */
    public static String invalidNumberToZeroS(String as_Number) {
        if (isNumber(as_Number)) {
            return as_Number;
        } else {
            return "0";
        }
    }


    public static String zeroToEmptyS(String as_String) {
        return zeroToEmpty(as_String);
    }

    /**
     * Null gives ""; a zero in any spelling isNumber accepts, such as "0.00" or "0,000", also
     * gives ""; non-numbers and non-zero numbers are returned unchanged.
     */
    public static String zeroToEmpty(String as_String) {
        if (as_String == null) {
            return "";
        }

        if (isNumber(as_String)) {
            double ldbl_Value = parseDouble(as_String);

            if (ldbl_Value == 0) {
                return "";
            }
        }

        return as_String;
    }

    /**
     * Negative zero also equals 0 and gives ""; other values go through Double.toString, so 5
     * becomes "5.0".
     */
    public static String zeroToEmpty(double adbl_Number) {
        if (adbl_Number == 0) {
            return "";
        } else {
            return Double.toString(adbl_Number);
        }
    }

    public static String zeroToEmpty(long al_Number) {
        if (al_Number == 0) {
            return "";
        } else {
            return Long.toString(al_Number);
        }
    }

    public static String nullToZeroS(String as_Number) {
        return nullToZero(as_Number);
    }

    /**
     * Whitespace-only input counts as null and gives "0"; other text is returned untrimmed.
     */
    public static String nullToZero(String as_Number) {
        if (as_Number == null) {
            return "0";
        }

        if (as_Number.trim().equals("")) {
            return "0";
        }

        return as_Number;
    }


    public static String nullToEmptyS(String as_String) {
        return nullToEmpty(as_String);
    }

    public static String nullToEmpty(String as_String) {
        if (as_String == null) {
            return "";
        }

        return as_String;
    }

    /**
     * Null becomes "" before trim, so the call never dereferences null.
     */
    public static String nullToEmptySTrim(String as_String) {
        return nullToEmpty(as_String).trim();
    }

    /**
     * Strings count as empty when blank after trimming, and collections when their size is 0; any
     * other type, arrays and maps included, is reported as not empty.
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            return trim((String) obj).length() == 0;
        } else if (obj instanceof Collection) {
            return ((Collection) obj).size() == 0;
        } else {
            return false;
        }
    }

    /**
     * Unlike isNullOrEmpty, an empty collection is reported as not empty here, because only null
     * and strings are tested.
     */
    public static boolean isEmpty(Object aobj_O) {
        if (aobj_O == null) {
            return true;
        } else if (aobj_O instanceof String) {
            return trim((String) aobj_O).length() == 0;
        } else {
            return false;
        }
    }

    public static String trim(String as_String) {
        if (as_String == null) {
            return "";
        }

        return as_String.trim();
    }

    /**
     * The regex \s class covers only space, tab, newline, vertical tab, form feed and carriage
     * return, so other control characters that String.trim removes are kept here and in rTrim.
     */
    public static String lTrim(String as_String) {
        if (as_String == null) {
            return "";
        }

        return as_String.replaceAll("^\\s+", "");
    }

    public static String rTrim(String as_String) {
        if (as_String == null) {
            return "";
        }

        return as_String.replaceAll("\\s+$", "");
    }

    /**
     * Chars from 0 to 255 are copied as they are, spaces and '%' included; any other char is
     * turned into its UTF-8 bytes, each written as "%" plus uppercase hex, so U+20AC becomes
     * "%E2%82%AC".
     */
    public static String toUTF8String(String as_In) {
        int MAX_CHAR = 255;
        StringBuffer lsb_Buffer = new StringBuffer();

        for (int i = 0; i < as_In.length(); i++) {
            char c = as_In.charAt(i);

            if ((c >= 0) && (c <= MAX_CHAR)) {
                lsb_Buffer.append(c);
            } else {
                Character lchar_Char = new Character(c);
                byte[] b;

                try {
                    b = lchar_Char.toString().getBytes("UTF-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }

                for (int j = 0; j < b.length; j++) {
                    int k = b[j];

                    // A Java byte is signed, so adding 256 maps it to 0 to 255 for toHexString;
                    // UTF-8 bytes of chars above 255 are all 0x80 or more, so each gives two hex
                    // digits.
                    if (k < 0) {
                        k += 256;
                    }

                    lsb_Buffer.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }

        return lsb_Buffer.toString();
    }

    /**
     * Strict parsing rejects out-of-range fields such as a thirteenth month, but parse(String)
     * needs only a leading match, so text after a valid yyyy-MM-dd, such as a time, still passes.
     */
    public static boolean isDate(String as_Str) {
        SimpleDateFormat lsdf_Format = new SimpleDateFormat("yyyy-MM-dd");

        if (as_Str == null) {
            return false;
        } else {
            try {
                lsdf_Format.setLenient(false);
                lsdf_Format.parse(as_Str);
            } catch (ParseException e) {
                return false;
            }

            return true;
        }
    }

    public static boolean isDateTime(String as_Str) {
        SimpleDateFormat lsdf_Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (as_Str == null) {
            return false;
        } else {
            try {
                lsdf_Format.setLenient(false);
                lsdf_Format.parse(as_Str);
            } catch (ParseException e) {
                return false;
            }

            return true;
        }
    }


    /**
     * Tries the date-time patterns first, so a string with a time keeps its hours and minutes; a
     * date-only string fails those, because each needs a space and an hour, and falls through to
     * yyyy-MM-dd.
     */
    public static Date parseDate(String as_Str) {
        if (as_Str == null) {
            return null;
        }

        Date ld_Value = parseDateTime(as_Str);

        if (ld_Value != null) {
            return ld_Value;
        }

        SimpleDateFormat lsdf_Format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            lsdf_Format.setLenient(false);
            ld_Value = lsdf_Format.parse(as_Str);
        } catch (ParseException e) {
            return null;
        }

        return ld_Value;
    }

    /**
     * Only a time of day is parsed, so the Date falls on the epoch day in the default time zone.
     */
    public static Date parseTime(String as_Str) {
        SimpleDateFormat lsdf_Format = new SimpleDateFormat("HH:mm:ss");
        Date ld_Value;

        if (as_Str == null) {
            return null;
        } else {
            try {
                lsdf_Format.setLenient(false);
                ld_Value = lsdf_Format.parse(as_Str);
            } catch (ParseException e) {
                return null;
            }

            return ld_Value;
        }
    }

    /**
     * Patterns go from most to least precise because parse accepts trailing text: if "yyyy-MM-dd
     * HH" ran first, a full timestamp would match it and lose its minutes and seconds.
     */
    public static Date parseDateTime(String as_Str) {
        if (as_Str == null) {
            return null;
        }

        Date ld_Value;

        ld_Value = parseDate(as_Str, "yyyy-MM-dd HH:mm:ss");

        if (ld_Value != null) {
            return ld_Value;
        }

        ld_Value = parseDate(as_Str, "yyyy-MM-dd HH:mm");

        if (ld_Value != null) {
            return ld_Value;
        }

        ld_Value = parseDate(as_Str, "yyyy-MM-dd HH");

        if (ld_Value != null) {
            return ld_Value;
        }

        return null;
    }

    /**
     * Shared strict parse for one pattern; a mismatch gives null instead of an exception.
     */
    private static Date parseDate(String as_Str, String as_Pattern) {
        if (as_Str == null) {
            return null;
        }

        SimpleDateFormat lsdf_Format = new SimpleDateFormat(as_Pattern);
        Date ld_Value;

        try {
            lsdf_Format.setLenient(false);
            ld_Value = lsdf_Format.parse(as_Str);
        } catch (ParseException e) {
            return null;
        }

        return ld_Value;
    }

    /**
     * The same pattern string serves a date or a number, chosen by what the value parses as. A
     * date string never passes isNumber, so the order of the tests only matters for speed. Text
     * that is neither is returned unchanged, null included.
     */
    public static String format(String as_Value, String as_Pattern) {
        if (isDate(as_Value) || isDateTime(as_Value)) {
            return formatDate(as_Value, as_Pattern);
        } else if (isNumber(as_Value)) {
            return format(parseDouble(as_Value), as_Pattern);
        } else {
            return as_Value;
        }
    }

    /**
     * Returns null for text that fits none of the date patterns, where format(String, String)
     * would return the text itself.
     */
    public static String formatDate(String as_Date, String as_Pattern) {
        if (as_Pattern == null) {
            printMsg("formatDate(): as_Pattern is null");

            return null;
        }

        Date ld_Date = parseDateTime(as_Date);

        if (ld_Date == null) {
            ld_Date = parseDate(as_Date);
        }

        if (ld_Date == null) {
            return null;
        } else {
            return formatDate(ld_Date, as_Pattern);
        }
    }

    public static String format(Date ad_Date, String as_Pattern) {
        return formatDate(ad_Date, as_Pattern);
    }

    /**
     * A pattern SimpleDateFormat rejects is caught, and the date is then formatted as yyyy-MM-dd
     * instead of failing.
     */
    public static String formatDate(Date ad_Date, String as_Pattern) {
        String ls_Formatted;

        if (as_Pattern == null) {
            printMsg("formatDate(): as_Pattern is null");

            return null;
        }

        if (ad_Date == null) {
            return null;
        }

        try {
            SimpleDateFormat lsdf_Format = new SimpleDateFormat(as_Pattern);
            ls_Formatted = lsdf_Format.format(ad_Date);
        } catch (Exception e) {
            printMsg("formatDate(): " + e.getMessage());

            SimpleDateFormat lsdf_Format = new SimpleDateFormat("yyyy-MM-dd");
            ls_Formatted = lsdf_Format.format(ad_Date);
        }

        return ls_Formatted;
    }

    /**
     * Timestamp.valueOf needs the full yyyy-[m]m-[d]d hh:mm:ss form with optional fraction, so a
     * date without a time is false; surrounding spaces are trimmed first.
     */
    public static boolean isTimestamp(String as_Str) {
        if (as_Str == null) {
            return false;
        }

        as_Str = as_Str.trim();

        Timestamp lts_Value;

        try {
            lts_Value = Timestamp.valueOf(as_Str);
            lts_Value.toString();

            return true;
        } catch (Exception e) {
            System.out.println("isTimestamp():" + e.getMessage());

            return false;
        }
    }

    /**
     * Replaces every pair whose name matches as_QueryParam ignoring case, and writes the given
     * spelling of the name; e.g. ("a=1&B=2", "b", "9") gives "a=1&b=9". A missing name is
     * appended, so ("a=1", "c", " 3 ") gives "a=1&c=3". A blank name returns the query unchanged,
     * even null; the value is trimmed but not URL-encoded.
     */
    public static String updateQueryString(String as_QueryString, String as_QueryParam,
                                           String as_QueryParamValue) {
        boolean lbool_Found = false;

        if (as_QueryParam == null) {
            as_QueryParam = "";
        }

        as_QueryParam = as_QueryParam.trim();

        if (as_QueryParam.equals("")) {
            return as_QueryString;
        }

        if (as_QueryString == null) {
            as_QueryString = "";
        }

        if (as_QueryParamValue == null) {
            as_QueryParamValue = "";
        }

        as_QueryParamValue = as_QueryParamValue.trim();

        // The two tokenizers move in step: uppercasing never adds or removes '&', so both give the
        // same tokens in order, and the original-case token is the one kept. StringTokenizer skips
        // empty tokens, so "a=1&&b=2" is rebuilt as "a=1&b=2".
        String ls_QueryStringUpperCase = as_QueryString.toUpperCase();
        String ls_QueryParamUpperCase = as_QueryParam.toUpperCase();
        String ls_Return = "";
        StringTokenizer lstringtokenizer_QueryString = new StringTokenizer(as_QueryString, "&");
        StringTokenizer lstringtokenizer_QueryStringUpperCase = new StringTokenizer(ls_QueryStringUpperCase,
                "&");

        while (lstringtokenizer_QueryStringUpperCase.hasMoreTokens()) {
            String ls_Temp = lstringtokenizer_QueryString.nextToken();
            String ls_TempUpperCase = lstringtokenizer_QueryStringUpperCase.nextToken();

            // Only the parameter of that name is replaced, not one whose name or value holds it.
            if ((ls_TempUpperCase + "=").startsWith(ls_QueryParamUpperCase + "=")) {
                // A bare name token such as "b" with no '=' also matches, because "=" is appended
                // to the token before the prefix test.
                ls_Temp = as_QueryParam + "=" + as_QueryParamValue;
                lbool_Found = true;
            }

            if (!ls_Return.equals("")) {
                ls_Return = ls_Return + "&";
            }

            ls_Return = ls_Return + ls_Temp;
        }

        if (!lbool_Found) {
            if (!ls_Return.equals("")) {
                ls_Return = ls_Return + "&";
            }

            ls_Return = ls_Return + as_QueryParam + "=" + as_QueryParamValue;
        }

        return ls_Return;
    }

    public static String getEncodedString(String as_String) {
        return getEncodedStringContent(as_String);
    }

    /**
     * Puts a backslash before each backslash and double quote, so a"b becomes a\"b, as text inside
     * a double-quoted string literal needs; null stays null.
     */
    public static String getEncodedStringContent(String as_String) {
        if (as_String == null) {
            return null;
        }

        String ls_Return = "";

        for (int i = 0; i < as_String.length(); i++) {
            char lc_Letter = as_String.charAt(i);

            if ((lc_Letter == '\\') || (lc_Letter == '\"')) {
                ls_Return += "\\";
            }

            ls_Return += lc_Letter;
        }

        return ls_Return;
    }

    public static String stringTrimToLength(String as_String, int ai_Length) {
        return trimToLength(as_String, ai_Length, true);
    }

    public static String trimToLength(String as_String, int ai_Length) {
        return trimToLength(as_String, ai_Length, true);
    }

    /**
     * Trims first. With abool_AsciiAsHalf false, ai_Length counts chars and a longer string is cut
     * to that many plus "...". Otherwise ai_Length counts full-width characters, each as two GBK
     * bytes, while ASCII counts as half: with 3, "abcdefg" is 7 bytes against a budget of 6 and
     * becomes "abcdef...". Whenever the text is cut, "..." is appended.
     */
    public static String trimToLength(String as_String, int ai_Length, boolean abool_AsciiAsHalf) {
        int SPACE_ASCII = 32;

        if (as_String == null) {
            return "";
        }

        as_String = as_String.trim();

        if (!abool_AsciiAsHalf) {
            if (as_String.length() > ai_Length) {
                return as_String.substring(0, ai_Length) + "...";
            } else {
                return as_String;
            }
        }

        byte[] larrbyte_B = as_String.getBytes(GBK);
        // Byte budget: two GBK bytes for each unit of ai_Length.
        int li_Lenght = ai_Length * 2;

        if (larrbyte_B.length <= li_Lenght) {
            return as_String;
        }

        // Counts bytes of 0x80 or more copied so far; the code treats an even count as meaning the
        // next such byte starts a two-byte character. With a budget of 4 bytes, "a" plus two such
        // characters is a H1 L1 H2 L2; H2 lands in the last slot with a count of 2, so it becomes
        // a space and no half character is decoded.
        int li_ChineseCount = 0;
        byte[] larrbyte_Result = new byte[li_Lenght];

        for (int li_CurrLength = 0; li_CurrLength < li_Lenght; li_CurrLength++) {
            byte lbyte_B = larrbyte_B[li_CurrLength];

            if (lbyte_B > 0) {
                larrbyte_Result[li_CurrLength] = lbyte_B;
            } else {
                // a lone leading byte of a multi-byte character at the end is replaced by a space
                if ((li_Lenght - li_CurrLength) == 1
                        && (li_ChineseCount % 2) == 0) {
                    larrbyte_Result[li_CurrLength] = (byte) SPACE_ASCII;
                } else {
                    larrbyte_Result[li_CurrLength] = lbyte_B;
                }

                li_ChineseCount++;
            }
        }

        return new String(larrbyte_Result, GBK) + "...";
    }

    /**
     * Replaces one character per pass, and '&' must go first: run later, it would escape the '&'
     * of entities already written, turning "<" into "&amp;lt;". Spaces become &nbsp;. After that
     * each CRLF pair becomes "<br>", while a lone \n or \r is kept. Null stays null.
     */
    public static String getEncodedStringForHTML(String as_String) {
        String ls_Return = null;

        if (as_String == null) {
            return null;
        }

        char[] larrchar_Letters = {'&', '\"', '<', '>', ' '};
        String[] larrs_LettersReplaced = {"&amp;", "&quot;", "&lt;", "&gt;",
                "&nbsp;"};

        ls_Return = as_String;

        for (int i = 0; i < larrchar_Letters.length; i++) {
            char[] larrchar_String = ls_Return.toCharArray();

            ls_Return = "";

            for (int j = 0; j < larrchar_String.length; j++) {
                if (larrchar_String[j] == larrchar_Letters[i]) {
                    ls_Return += larrs_LettersReplaced[i];
                } else {
                    ls_Return += larrchar_String[j];
                }
            }
        }

        while (ls_Return.indexOf("\r\n") > -1) {
            int li_Pos = ls_Return.indexOf("\r\n");
            ls_Return = ls_Return.substring(0, li_Pos) + "<br>"
                    + ls_Return.substring(li_Pos + 2, ls_Return.length());
        }

        return ls_Return;
    }

    /**
     * getBytes uses the platform default charset, so the text read back from decodeBASE64 must be
     * built with that same charset.
     */
    public static String encodeBASE64(String as_Str) {
        if (as_Str == null) {
            return null;
        }

        return encodeBASE64(as_Str.getBytes());
    }

    /**
     * URLEncoder.encode(String) uses the platform default encoding and turns the '+', '/' and '='
     * of the Base64 alphabet into percent escapes, so the text can sit in a query string.
     */
    public static String encodeBASE64ForURL(String as_Str) {
        if (as_Str == null) {
            return null;
        }

        return URLEncoder.encode(encodeBASE64(as_Str.getBytes()));
    }

    public static String encodeBASE64(byte[] aarrb_Bytes) {
        if (aarrb_Bytes == null) {
            return null;
        }

        return Base64.encodeBytes(aarrb_Bytes);
    }

    public static byte[] decodeBASE64(String as_Str) {
        if (as_Str == null) {
            return null;
        }

        byte[] larrbyte_B = Base64.decode(as_Str);

        return larrbyte_B;
    }

    /**
     * Standard Java serialization into memory; null input, or a failure such as a field that
     * cannot be serialized, prints a message and returns null.
     */
    public static byte[] objectToBytes(Serializable aobj_O) {
        if (aobj_O == null) {
            printMsg("objectToBytes(): aobj_O is null. ");

            return null;
        }

        try {
            ByteArrayOutputStream loutstr_OS = new ByteArrayOutputStream();
            ObjectOutputStream lobjos_OS = new ObjectOutputStream(loutstr_OS);
            lobjos_OS.writeObject(aobj_O);
            lobjos_OS.flush();
            lobjos_OS.close();

            byte[] larrbyte_OS = loutstr_OS.toByteArray();

            return larrbyte_OS;
        } catch (Exception e) {
            printMsg("objectToBytes(): " + aobj_O.getClass().getName() + " : " + e.getMessage());

            return null;
        }
    }

    /**
     * Any failure, including null input, a class not on the classpath or corrupt bytes, prints a
     * message and returns null, so a stored null and a failed read look the same to the caller.
     */
    public static Object bytesToObject(byte[] aarrbyte_Obj) {
        Object lobj_Return = null;

        try {
            ByteArrayInputStream lbytearris_InputStream = new ByteArrayInputStream(aarrbyte_Obj);
            ObjectInputStream lobjis_Input = new ObjectInputStream(lbytearris_InputStream);
            lobj_Return = lobjis_Input.readObject();
        } catch (Exception e) {
            printMsg("bytesToObject():" + e.getMessage());
        }

        return lobj_Return;
    }

    /**
     * Fetches the URL with the default charset argument; a blank reply, or -1 from initFromXML,
     * the only failure value tested here, gives null.
     */
    public static SysMessage getSysMessageFromURL(String as_URL) {
        String ls_Return = CommonUtil.trim(accessURL(as_URL));

        if (ls_Return.length() == 0) {
            return null;
        }

        SysMessage lsysmsg_SysM = new SysMessage();

        if (lsysmsg_SysM.initFromXML(ls_Return) == -1) {
            return null;
        }

        return lsysmsg_SysM;
    }

    /**
     * Passes "" as the charset to HttpUtil, which decides what that means.
     */
    public static String accessURL(String url) {
        return HttpUtil.accessURL(url, "");
    }

    public static String accessURL(String url, String charSet) {
        return HttpUtil.accessURL(url, charSet);
    }

    /**
     * Reads 1024-byte chunks, copies each into an array of the exact length read and stores the
     * length as a string, then builds one array of the summed length and copies the chunks in
     * order. An empty stream gives a zero-length array; a read failure prints and returns null,
     * dropping bytes read so far. The stream is left open.
     */
    public static byte[] getInputStreamAsByteArray(InputStream ais_In) {
        int K = 1024;

        byte[] larrbyte_Return = null;

        if (ais_In == null) {
            printMsg("getInputStreamAsByteArray(): ais_In is null");

            return null;
        }

        try {
            int li_TotalLength = 0;
            Vector lvector_Content = new Vector();
            Vector lvector_ContentLength = new Vector();

            while (true) {
                byte[] larrbyte_Buffer = new byte[K];
                int li_BytesRead = ais_In.read(larrbyte_Buffer);

                if (li_BytesRead == -1) {
                    break;
                }

                li_TotalLength = li_TotalLength + li_BytesRead;

                // A copy is needed because the loop makes a new buffer each pass, and only the
                // first li_BytesRead bytes of the buffer are valid.
                byte[] larrbyte_Read = new byte[li_BytesRead];

                for (int i = 0; i < li_BytesRead; i++) {
                    larrbyte_Read[i] = larrbyte_Buffer[i];
                }

                lvector_Content.addElement(larrbyte_Read);
                lvector_ContentLength.addElement(Integer.toString(li_BytesRead));
            }

            larrbyte_Return = new byte[li_TotalLength];

            int li_Index = 0;

            for (int i = 0; i < lvector_ContentLength.size(); i++) {
                byte[] larrbyte_IthRead = (byte[]) lvector_Content.elementAt(i);
                String ls_BytesRead = (String) lvector_ContentLength.elementAt(i);
                int li_ByteRead = CommonUtil.parseInt(ls_BytesRead, 0);

                for (int j = 0; j < li_ByteRead; j++) {
                    larrbyte_Return[li_Index] = larrbyte_IthRead[j];
                    li_Index++;
                }
            }

            return larrbyte_Return;
        } catch (Exception e) {
            printMsg("getInputStreamAsByteArray():" + e.getMessage());
        }

        return larrbyte_Return;
    }

    /**
     * Decodes with the platform default charset and leaves the stream open.
     */
    public static String getInputStreamAsString(InputStream inputStream) {
        if (inputStream == null) {
            printMsg("getInputStreamAsString(): inputStream is null");

            return null;
        }

        byte[] larrbyte_Return = CommonUtil.getInputStreamAsByteArray(inputStream);

        if (larrbyte_Return == null) {
            return null;
        }

        return new String(larrbyte_Return);
    }

    /**
     * An unknown charset name prints the stack trace and falls back to the platform default
     * charset instead of returning null.
     */
    public static String getInputStreamAsString(InputStream inputStream, String charSet) {
        if (inputStream == null) {
            printMsg("getInputStreamAsString(): inputStream is null");

            return null;
        }

        byte[] larrbyte_Return = CommonUtil.getInputStreamAsByteArray(inputStream);

        if (larrbyte_Return == null) {
            return null;
        }

        try {
            return new String(larrbyte_Return, charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new String(larrbyte_Return);
    }

    /**
     * Trims both arguments; an empty URL returns "" without connecting. Setting doOutput and
     * writing a body makes an HTTP connection send a POST. The request body is closed before
     * getInputStream, so it is complete before the reply is read. IO errors, a malformed URL
     * included, are thrown to the caller, unlike most helpers here.
     */
    public static String postToURL(String as_URL, String as_Content)
            throws IOException {
        String ls_Return = "";

        as_URL = trim(as_URL);
        as_Content = trim(as_Content);

        if (as_URL.length() == 0) {
            printMsg("postToURL(): empty URL");

            return "";
        }

        URL lurl_URL = new URL(as_URL);
        URLConnection lurlconn_URLConn = lurl_URL.openConnection();

        lurlconn_URLConn.setDoInput(true);
        lurlconn_URLConn.setDoOutput(true);
        lurlconn_URLConn.setUseCaches(false);
        lurlconn_URLConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        DataOutputStream ldtos_OutputStream = new DataOutputStream(lurlconn_URLConn.getOutputStream());

        // Written in the platform charset, the one the reply is read with below.
        try {
            ldtos_OutputStream.write(as_Content.getBytes());
            ldtos_OutputStream.flush();
        } finally {
            ldtos_OutputStream.close();
        }

        // Reading the whole reply through getInputStreamAsString and closing it in finally
        // releases the stream even when reading fails.
        DataInputStream ldtis_InputStream = new DataInputStream(lurlconn_URLConn.getInputStream());

        try {
            ls_Return = getInputStreamAsString(ldtis_InputStream);
        } finally {
            ldtis_InputStream.close();
        }

        return ls_Return;
    }

    /**
     * Trims the input and turns off loading of external general and parameter entities on the SAX
     * parser. Any parse failure, including null or blank input, prints the stack trace and returns
     * null.
     */
    public static Document getXML(String as_XML) {
        as_XML = trim(as_XML);

        Document ldoc_Return = null;

        try {
            SAXBuilder lsaxbuilder_SAXB = new SAXBuilder();
            lsaxbuilder_SAXB.setFeature("http://xml.org/sax/features/external-general-entities", false);
            lsaxbuilder_SAXB.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            ldoc_Return = lsaxbuilder_SAXB.build(new StringReader(as_XML));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ldoc_Return;
    }

    public static String getXMLString(Document adoc_XML) {
        return getXMLString(adoc_XML, "GBK");
    }

    /**
     * Writes with one-space indent and new lines; a blank charset leaves the outputter's default
     * encoding. The bytes are decoded with the same encoding the outputter wrote them in, so the
     * text agrees with the bytes. An IO error prints and returns "".
     */
    public static String getXMLString(Document adoc_XML, String as_CharSet) {
        String ls_Return = "";

        if (adoc_XML == null) {
            printMsg("getXMLString(): adoc_XML is null");

            return null;
        }

        XMLOutputter lxmlop_Outputter = new XMLOutputter(" ", true);

        if (trim(as_CharSet).length() > 0) {
            lxmlop_Outputter.setEncoding(trim(as_CharSet));
        }

        try {
            ByteArrayOutputStream loutputstream_XML = new ByteArrayOutputStream();
            lxmlop_Outputter.output(adoc_XML, loutputstream_XML);

            if (loutputstream_XML != null) {
                ls_Return = loutputstream_XML.toString(lxmlop_Outputter.getFormat().getEncoding());
            } else {
                printMsg("getXMLString(): louputstream_XML is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ls_Return;
    }

    /**
     * Puts each list item under an "array" root as an element holding its text, its kind in
     * element_type and its class name in element_class. Null items and items of no handled kind
     * are skipped, so positions shift when the list is read back. Null input prints a message and
     * returns null.
     */
    public static String getXMLFromList(List alist_L) {
        if (alist_L == null) {
            System.out.println(CommonUtil.class.getName() + ".getXMLFromList(): alist_L is null");

            return null;
        }

        Document ldoc_Array = null;
        Element lelement_Root = new Element(ELEMENT_ARRAY);

        ldoc_Array = new Document(lelement_Root);

        for (int i = 0; i < alist_L.size(); i++) {
            Object lobj_O = alist_L.get(i);

            if (lobj_O == null) {
                continue;
            }

            String ls_XML = null;
            String ls_ElementType = "";

            // Order of the tests matters: String is Serializable, so testing it first keeps
            // strings as plain text, and an XMLizable that is also Serializable is written as its
            // own XML.
            if (lobj_O instanceof String) {
                ls_XML = (String) lobj_O;
                ls_ElementType = "String";
            } else if (lobj_O instanceof XMLizable) {
                XMLizable lxmlizable_X = (XMLizable) lobj_O;
                ls_XML = lxmlizable_X.toXMLString();
                ls_ElementType = "XMLizable";
            } else if (lobj_O instanceof Serializable) {
                byte[] larrbyte_O = objectToBytes((Serializable) lobj_O);
                ls_XML = encodeBASE64(larrbyte_O);
                ls_ElementType = "Serializable";
            } else {
                System.out.println(new StringBuilder().append(CommonUtil.class.getName())
                        .append(".getXMLFromList(): ")
                        .append(" perhaps the element(")
                        .append(i)
                        .append(") should not be transfer to String:").append(lobj_O.getClass().getName())
                        .toString());

                continue;
            }

            Element lelement_Element = new Element(ELEMENT_ARRAY_ELEMENT);

            lelement_Element.setText(ls_XML);
            lelement_Element.setAttribute(ELEMENT_ARRAY_ELEMENT_TYPE, ls_ElementType);
            lelement_Element.setAttribute(ELEMENT_ARRAY_ELEMENT_CLASS, lobj_O.getClass().getName());
            lelement_Root.addContent(lelement_Element);
        }

        return getXMLString(ldoc_Array);
    }

    /**
     * Rebuilds a Vector from the format getXMLFromList writes. Blank input returns null after a
     * message. XML that does not parse, or a child without element_type, raises a
     * NullPointerException that the outer catch turns into a null result. Children of an unknown
     * type are skipped.
     */
    public static List getListFromXML(String as_XML) {
        String ls_XML = trim(as_XML);

        if (ls_XML.length() == 0) {
            System.out.println(CommonUtil.class.getName() + ".getListFromXML(): as_XML is empty");

            return null;
        }

        List llist_Return = new Vector();
        Element lelement_Root;
        Document ldoc_XML;

        try {
            ldoc_XML = getXML(ls_XML);

            lelement_Root = ldoc_XML.getRootElement();

            List llist_Elements = lelement_Root.getChildren();

            for (int i = 0; i < llist_Elements.size(); i++) {
                Element lelement_E = (Element) llist_Elements.get(i);
                String ls_ElementStr = lelement_E.getText();
                String ls_ElementType = lelement_E.getAttributeValue(ELEMENT_ARRAY_ELEMENT_TYPE);
                String ls_ClassName = lelement_E.getAttributeValue(ELEMENT_ARRAY_ELEMENT_CLASS);

                if (ls_ElementType.equals("String")) {
                    llist_Return.add(ls_ElementStr);

                    continue;
                }

                if (ls_ElementType.equals("XMLizable")) {
                    try {
                        // The class must be loadable and have a no-argument constructor reachable
                        // by newInstance; on failure the messages are printed and only this
                        // element is dropped.
                        Class lclass_C = Class.forName(ls_ClassName);
                        Object lobj_O = lclass_C.newInstance();
                        XMLizable lxmlizable_X = (XMLizable) lobj_O;
                        lxmlizable_X.initFromXMLString(ls_ElementStr);
                        llist_Return.add(lxmlizable_X);

                        continue;
                    } catch (Exception e) {
                        System.out.println(CommonUtil.class.getName()
                                + ".getListFromXML():在获取类时出现错误：" + ls_ClassName);
                        System.out.println("请确认指定的类名(包括包名)是否正确，且实现了" + XMLizable.class.getName()
                                + "接口。");
                        System.out.println(e.getMessage());

                        continue;
                    }
                }

                if (!ls_ElementType.equals("Serializable")) {
                    continue;
                }

                // A Serializable element that fails to decode adds null instead of being skipped,
                // because bytesToObject returns null on failure.
                byte[] larrbyte_O = decodeBASE64(ls_ElementStr);
                Object lobj_O = bytesToObject(larrbyte_O);
                llist_Return.add(lobj_O);
            }

            return llist_Return;
        } catch (Exception aexception_E) {
            System.out.println(CommonUtil.class.getName() + ".getListFromXML(): "
                    + aexception_E.getMessage());

            return null;
        }
    }

    /**
     * Rounds both values half-up to at most five decimals before comparing, so differences below
     * that count as equal: 0.123454 and 0.12345 both become 0.12345 and give 0, while 0.123455
     * becomes 0.12346 and gives 1.
     */
    public static int compareNumbers(double numberA, double numberB) {
        String FORMAT = "######.#####";
        double valueA = parseDouble(format(numberA, FORMAT));
        double valueB = parseDouble(format(numberB, FORMAT));

        if (valueA > valueB) {
            return 1;
        } else if (valueA == valueB) {
            return 0;
        } else {
            return -1;
        }
    }

    public static boolean equals(double numberA, double numberB) {
        return compareNumbers(numberA, numberB) == 0;
    }

    /**
     * Reads one byte per call into a list of boxed Bytes, then unboxes them into an array, so the
     * whole file is held in memory; an empty file gives a zero-length array.
     */
    public static byte[] readFile(File file) {
        if (file == null) {
            printMsg("readFile(): file is null.");
            return null;
        }

        InputStream inputStream = null;
        List<Byte> byteList = new ArrayList<Byte>();
        try {
            byte[] tempbytes = new byte[1];
            int byteread = 0;
            inputStream = new FileInputStream(file);
            while ((byteread = inputStream.read(tempbytes)) != -1) {
                byteList.add(tempbytes[0]);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // A missing file or a failed read gives null, as a null file does, not the bytes read
            // so far.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // Runs only after a clean read, because the catch block has already returned null.
        byte[] bytes = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            bytes[i] = byteList.get(i);
        }
        return bytes;
    }

    /**
     * Every message goes to standard output, prefixed with this class's name.
     */
    private static void printMsg(String as_Msg) {
        System.out.println(CommonUtil.class.getName() + ":" + as_Msg);
    }

    // Result is the hex-encoded XOR stream followed by the salt as 8 hex digits.
    public static String encrypt(String content, String privateKey) {
        // The content is Base64-encoded first, so the XOR loop only ever sees single-byte ASCII
        // and content.length() equals strBytes.length. An empty or null key prints a message and
        // returns null.
        if (privateKey != null && privateKey.length() > 0) {
            content = encodeBASE64(content);
            String prand = "";
            // Concatenates the signed decimal value of each key byte; e.g. "abc" gives bytes 97,
            // 98, 99 and prand "979899".
            byte[] pwdBytes = privateKey.getBytes();
            for (int i = 0; i < privateKey.length(); i++) {
                prand += Integer.toString(pwdBytes[i]);
            }
            // Builds mult from the digits at sPos, 2·sPos, 3·sPos and 4·sPos, plus the one at
            // 5·sPos if there is one. For "979899", length 6, sPos is 1, so the digits at 1, 2, 3,
            // 4 and 5 give mult 79899. For "ab", "9798" has sPos 0, and the first digit is taken
            // five times, giving 99999.
            int sPos = (int) Math.floor(prand.length() / 5);
            long mult = Long.parseLong(String.valueOf(prand.charAt(sPos))
                    + prand.charAt(sPos * 2)
                    + prand.charAt(sPos * 3)
                    + prand.charAt(sPos * 4)
                    + prand.substring(sPos * 5, Math.min(sPos * 5 + 1, prand.length())));
            int incr = (int) Math.ceil(privateKey.length() / 2d);
            int modu = (int) (Math.pow(2, 31) - 1);

            // A multiplier below 2 would make the generator stall or barely change, so such keys
            // return null.
            if (mult < 2) {
                return null;
            }
            // Salt from 0 to 99,999,999, which always fits the 8 hex digits written at the end.
            long salt = Math.round(Math.random() * 1000000000) % 100000000;
            prand += salt;
            // Appends the salt's decimal digits and folds any string longer than 10 digits by
            // adding its first 10 digits to the rest, repeating until at most 10 remain. The
            // product with a five-digit mult then stays below about 1e15, inside a long.
            while (prand.length() > 10) {
                prand = new BigInteger(prand.substring(0, 10))
                        .add(new BigInteger(prand.substring(10, prand.length()))) + "";
            }
            // Seeds the sequence with one step of state = (mult·state + incr) mod (2^31 − 1); the
            // loop below takes this same step after each byte.
            prand = ((mult * Long.parseLong(prand) + incr) % modu) + "";
            byte[] strBytes = content.getBytes();
            String enc_str = "";
            long prandLong = Long.parseLong(prand);
            for (int i = 0; i < content.length(); i++) {
                // Scales the state into 0 to 254 and XORs it with the byte, so each result lies in
                // 0 to 255 and is written as two lowercase hex digits, with a leading zero below
                // 16.
                int enc_chr = strBytes[i] ^ (int) Math.floor((double) prandLong / modu * 255);
                if (enc_chr < 16) {
                    enc_str += "0" + Integer.toHexString(enc_chr);
                } else {
                    enc_str += Integer.toHexString(enc_chr);
                }
                prandLong = (mult * prandLong + incr) % modu;
            }
            // The salt goes at the end as 8 zero-padded hex digits, so decrypt can always find it
            // in the last 8 chars.
            String saltStr = Long.toHexString(salt);
            while (saltStr.length() < 8) {
                saltStr = "0" + saltStr;
            }
            enc_str += saltStr;
            return enc_str;
        } else {
            System.out.println("privateKey is empty.");
            return null;
        }
    }

    /**
     * Reverses encrypt: the same key gives the same mult, and the salt taken from the last 8 hex
     * chars gives the same seed, so the same value sequence is XORed with each hex pair of the
     * body. The recovered chars are Base64-decoded and read with the platform charset. Content
     * under 8 chars, or an empty key, prints a message and returns null.
     */
    public static String decrypt(String content, String privateKey) {
        if (!(content != null && content.length() >= 8)) {
            System.out.println("A salt value could not be extracted from the encrypted message because it's length is too short. The message cannot be decrypted.");
            return null;
        } else if (privateKey != null && privateKey.length() > 0) {
            String prand = "";
            byte[] pwdBytes = privateKey.getBytes();
            for (int i = 0; i < privateKey.length(); i++) {
                prand += Integer.toString(pwdBytes[i]);
            }
            int sPos = (int) Math.floor(prand.length() / 5);
            long mult = Long.parseLong(String.valueOf(prand.charAt(sPos)) + prand.charAt(sPos * 2) + prand.charAt(sPos * 3) +
                    prand.charAt(sPos * 4) + prand.substring(sPos * 5, Math.min(sPos * 5 + 1, prand.length())));
            int incr = (int) Math.round(privateKey.length() / 2d);
            int modu = (int) (Math.pow(2, 31) - 1);
            // The salt is parsed from the last 8 chars as hex, and the remaining body holds two
            // hex chars per encrypted byte.
            long salt = Long.parseLong(content.substring(content.length() - 8, content.length()), 16);
            content = content.substring(0, content.length() - 8);
            prand += salt;
            while (prand.length() > 10) {
                prand = new BigInteger(prand.substring(0, 10)).add(new BigInteger(prand.substring(10, prand.length()))) + "";
            }
            long prandLong = (mult * Long.parseLong(prand) + incr) % modu;
            prand = prandLong + "";
            char encChr = 0;
            String encStr = "";
            // Each pair is read as hex and XORed with the current value; non-hex chars throw
            // NumberFormatException and an odd-length body throws StringIndexOutOfBoundsException.
            for (int i = 0; i < content.length(); i += 2) {
                encChr = (char) (Integer.parseInt(content.substring(i, i + 2), 16)
                        ^ (int) Math.floor(Double.parseDouble(prand) / modu * 255));
                encStr += encChr;
                prand = ((mult * Long.parseLong(prand) + incr) % modu) + "";
            }
            // The XORed chars are the Base64 text encrypt produced, so decoding it returns the
            // original bytes, which are read with the platform default charset.
            encStr = new String(decodeBASE64(encStr));
            return encStr;
        } else {
            System.out.println("Please enter a password with which to decrypt the message.");
            return null;
        }
    }

}
