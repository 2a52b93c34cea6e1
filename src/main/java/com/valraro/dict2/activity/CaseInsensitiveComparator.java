/*
 * Orders strings by String.compareToIgnoreCase, so sorted lists ignore letter case; non-String
 * elements throw ClassCastException.
 */
package com.valraro.dict2.activity;

import java.util.Comparator;

/* Compares two strings ignoring case for sorting */
class CaseInsensitiveComparator implements Comparator {
  public int compareIgnoreCase(String s1, String s2) {
    return s1.compareToIgnoreCase(s2);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareIgnoreCase( (String) o1, (String) o2);
  }
}
