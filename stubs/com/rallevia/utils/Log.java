// Stand-in for the map SDK's log: writes to standard error.
package com.rallevia.utils;

public class Log {
  public static void error(String text) {
    System.err.println("ERROR: " + text);
  }
}
