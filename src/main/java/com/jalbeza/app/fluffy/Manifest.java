/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.jalbeza.app.fluffy;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jalbeza.app.fluffy.permission.C2D_MESSAGE";
  }
}
