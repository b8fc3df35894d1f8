/*
 * Static string helpers for zero-padding, fixed decimals, joining arrays, numeric and password
 * checks, and turning null into an empty string.
 */
package com.du.qzd.utils;

public class ValueFormat {

    /**
     * Pads with leading zeros up to number characters: (7, 3) gives "007", longer values are
     * unchanged, and (-5, 3) gives "0-5".
     */
    public static String NumberFix(int value, int number) {
        String fix = String.valueOf(value);
        while (fix.length() < number)
            fix = "0" + fix;
        return fix;
    }

    public static String toRoundFix(double value, int number) {
        // Uses the default locale, so the decimal separator may be a comma: (2.345, 2) gives
        // "2.35" or "2,35".
        return String.format("%." + number + "f", value);
    }

    /**
     * Elements are joined with commas and no spaces: {1, "a", null} gives "[1,a,null]".
     */
    public static String ArrayToString(Object[] arrays) {
        if (arrays == null || arrays.length == 0)
            return "[]";
        String str = "[";
        for (int i = 0; i < arrays.length; i++) {
            if (!str.equals("["))
                str += ",";
            str += arrays[i];
        }
        return str + "]";
    }

    /**
     * Text containing a dot goes through Double.parseDouble, other text through Long.parseLong, so
     * "1.5e3" is a number while "1e5" is not; null is caught and yields false.
     */
    public static boolean isNumber(String value) {
        boolean isNumber = false;
        try {
            if (value.indexOf(".") >= 0)
                Double.parseDouble(value);
            else
                Long.parseLong(value);
            isNumber = true;
        } catch (Exception e) {
            isNumber = false;
        }
        return isNumber;
    }

    /**
     * Needs 6 to 20 characters, at least one digit and one letter, and only ASCII letters and
     * digits: "abc123" passes, "abcdef" and "abc_123" fail.
     */
    public static boolean isContainAll(String password) {
        if (password.length() < 6 || password.length() > 20)
            return false;
        boolean isDigit = false;//包含数字
        boolean isLowerCase = false;//包含小写字母
        boolean isUpperCase = false;//包含大写字母
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                isDigit = true;
            } else if (Character.isLowerCase(password.charAt(i))) {
                isLowerCase = true;
            } else if (Character.isUpperCase(password.charAt(i))) {
                isUpperCase = true;
            }
        }
        // 检验密码强度
        return isDigit && (isLowerCase || isUpperCase) && password.matches("^[a-zA-Z0-9]+$");        // 密码合法性校验
    }

    public static String toDefault(String txt) {
        return txt == null ? "" : txt;
    }

}
