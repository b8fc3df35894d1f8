/*
 * Null-safe emptiness test. A string of only spaces counts as non-empty.
 */
package com.cynelor.library.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
