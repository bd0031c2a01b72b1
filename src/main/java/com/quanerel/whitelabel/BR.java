/*
 * Assigns fixed integer ids to six binding property names, with _all at zero.
 */
package com.quanerel.whitelabel;

public class BR {
  public static final int _all = 0;
  public static final int alreadyConsumed = 1;
  public static final int durationText = 2;
  public static final int model = 3;
  public static final int titleString = 4;
  public static final int viewModel = 5;
}
