/*
 * Parses a decimal int and returns a default, 0 unless one is given, for null, non-numeric or
 * out-of-range input; for example "12a" gives the default.
 */
package com.cynelor.library.lang.util;

public class StringUtil {
    public static int string2int(String str){
        return string2int(str,0);
    }
    public static int string2int(String str,int defaultReturn){
        try {
            return Integer.valueOf(str);
        }catch (Exception e){

        }
        return defaultReturn;
    }
}
