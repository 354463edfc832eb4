package com.sun.dev;

/**
 * Binding variable ids of the app's layouts, as DataBinderMapperImpl's InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
