/*
 * Holds the one binding variable id, 0, named "_all".
 */
package com.talrivan.newaction;

public class BR {
  public static final int _all = 0;
}
