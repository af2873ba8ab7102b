package com.jaltalor.xuewangketang;

/** The binding variable ids, as the data binding compiler generates them; the app's layouts declare none. */
public class BR {
  public static final int _all = 0;
}
