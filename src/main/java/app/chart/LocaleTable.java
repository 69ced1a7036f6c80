/*
 * Looks up string arrays by sheet name in a map that LocaleData loads once at class
 * initialization. getValues returns null for unknown names. Language and enabled start as null and
 * false.
 */
package app.chart;

import app.chart.support.common.LocaleData;

import java.util.ArrayList;
import java.util.HashMap;

public class LocaleTable {

  public static String language;
  public static HashMap map;
  public static boolean enabled;

  static {
    new ArrayList();
    new ArrayList();
    language = null;
    map = LocaleData.load();
    enabled = false;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static String getCurrentLanguage() {
    return language;
  }

  public static String[] getValues(String sheetName) {
    return (String[]) map.get(sheetName);
  }

}
