/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.example.gong.news;

public final class Manifest {
  public static final class Permission {
    public static final String JPUSH_MESSAGE="com.example.gong.ldxfzd.permission.JPUSH_MESSAGE";
  }
}
