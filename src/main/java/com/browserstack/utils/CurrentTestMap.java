/*
 * Holds the test name per thread in a ThreadLocal, so other threads never see it.
 */
package com.browserstack.utils;

/** The test running on each thread. */
public class CurrentTestMap {

  /**
   * Has no initial value, so a thread that never set a name gets null.
   */
  private static final ThreadLocal<String> currentTest = new ThreadLocal<>();

  public static String getTestForCurrentThread() {
    return currentTest.get();
  }

  public static void setTestForCurrentThread(String testName) {
    currentTest.set(testName);
  }
}
