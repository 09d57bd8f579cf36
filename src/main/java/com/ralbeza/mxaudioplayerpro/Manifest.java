/*
 * Nested constants holding the full name strings of two Android platform permissions.
 */
package com.ralbeza.mxaudioplayerpro;

public final class Manifest {
  public static final class permission {
    public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    public static final String PACKAGE_USAGE_STATS = "android.permission.PACKAGE_USAGE_STATS";
  }
}
