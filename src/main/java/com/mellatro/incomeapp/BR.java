/*
 * Integer ids for bindable property names, mapped back to strings by DataBinderMapperImpl.
 */
package com.mellatro.incomeapp;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
