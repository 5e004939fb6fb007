package com.milanor.crazysheep;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is scoped under this app's package.
     */
    public static final String TT_PANGOLIN="com.milanor.crazysheep.openadsdk.permission.TT_PANGOLIN";
  }
}
