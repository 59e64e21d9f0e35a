/*
 * Gives the running thread's id, the key under which BrowserStackDriverMap stores drivers.
 */
package com.browserstack.utils;

public class UtilityMethods {

  public static long getCurrentThreadId() {
    return Thread.currentThread().getId();
  }
}
