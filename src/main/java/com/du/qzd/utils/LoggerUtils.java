/*
 * Accepts tagged log calls and discards them; every method body is empty.
 */
package com.du.qzd.utils;

public class LoggerUtils {
		public static void v(final String TAG, final String content) {
		}

		public static void i(final String TAG, final String content) {
		}

		public static void w(final String TAG, final String content) {
		}

		public static void e(String TAG, String content) {
		}

		public static void d(String TAG, String content) {
		}

}
