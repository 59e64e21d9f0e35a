/*
 * Shares drivers by thread id in a concurrent map, each wrapped in a TestNgCurrentRemoteWebdriver;
 * a thread sets its driver, and later code on that thread looks it up by the same id.
 */
package com.browserstack.utils;

import com.browserstack.config.TestNgCurrentRemoteWebdriver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openqa.selenium.remote.RemoteWebDriver;

public class BrowserStackDriverMap {

  private static final Map<Long, TestNgCurrentRemoteWebdriver> drivers = new ConcurrentHashMap<>();

  public static TestNgCurrentRemoteWebdriver getTestNGCucumberStaticDriver(long threadId) {
    // Null when nothing was set for that thread id.
    return drivers.get(threadId);
  }

  public static void setTestNGCucumberStaticDriver(long threadId, RemoteWebDriver driver) {
    // Replaces any earlier driver for the same thread with a new wrapper.
    drivers.put(threadId, new TestNgCurrentRemoteWebdriver(driver));
  }
}
