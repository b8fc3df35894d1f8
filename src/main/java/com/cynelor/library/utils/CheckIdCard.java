/*
 * Validates bank card numbers by checksum. The only method is static and keeps no state.
 */
package com.cynelor.library.utils;

public class CheckIdCard {

    /**
     * Luhn check of a bank card number (digits only).
     */
    public static boolean checkBankCardValidate(String cardNo) {
        // Fewer than two characters, or any non-digit such as a space or dash, fails at once.
        if (cardNo == null || !cardNo.matches("\\d{2,}")) return false;
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                // Doubling 8 gives 16, which becomes 7, the same as adding its two digits.
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
