/*
 * Holds the package's custom JPush message permission name as a constant.
 */
package com.du.qzd;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.du.qzd.permission.JPUSH_MESSAGE";
  }
}
