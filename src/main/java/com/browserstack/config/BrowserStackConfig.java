/*
 * Has no stored state: every getter reads the system properties afresh, so setting a property
 * takes effect on the next call.
 */
package com.browserstack.config;

/** Settings, read from system properties when asked for. */
public class BrowserStackConfig {

  private static final BrowserStackConfig instance = new BrowserStackConfig();

  public static BrowserStackConfig getInstance() {
    return instance;
  }

  public boolean isAccessibility() {
    // True only when the property is "true", ignoring case.
    return Boolean.getBoolean("accessibility");
  }

  public boolean isAppAccessibilityEnabled() {
    // Any value of app counts, but only together with accessibility.
    return isAccessibility() && System.getProperty("app") != null;
  }

  public String getAccessibilityScripts() {
    return System.getProperty("accessibilityScripts");
  }

  public String getAccessibilityApiUrl() {
    return System.getProperty("accessibilityApiUrl");
  }
}
