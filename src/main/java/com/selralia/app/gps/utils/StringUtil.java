package com.selralia.app.gps.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Text checks and number formats used by the forms and the download progress. */
public class StringUtil {

    /** True for null, blank or the text "null". */
    public static boolean isNull(String s) {
        // The text "null" counts as empty too, as a server may send it for a missing value.
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** The address when it is an e-mail address, otherwise "". */
    public static String emailFormat(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? email : "";
    }

    /** Hides the middle four digits of a mobile number: 13812345678 gives 138****5678. */
    public static String mobieStr(String mobile) {
        // Shorter numbers come back unchanged.
        if (mobile == null || mobile.length() < 11) return mobile;
        // Everything from index 7 on is kept, so "13812345678" ends in "5678".
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** v1 / v2 rounded half up to scale decimals. */
    public static double div(double v1, double v2, int scale) {
        // Going through Double.toString keeps 0.1 as 0.1, not its binary expansion. div(10, 3, 2)
        // gives 3.33, and a v2 of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Two decimals, e.g. 1.5 gives "1.50". */
    public static String getDecimal(double d) {
        return new DecimalFormat("0.00").format(d);
    }
}
