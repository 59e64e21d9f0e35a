/*
 * Decides whether a driver can be scanned: app accessibility sessions pass with any browser, web
 * sessions only on Chrome, with an optional warning otherwise.
 */
package com.browserstack.utils;

import com.browserstack.config.BrowserStackConfig;
import com.browserstack.logger.BrowserstackLoggerFactory;

import org.openqa.selenium.remote.RemoteWebDriver;
import org.slf4j.Logger;

public class AccessibilitySeleniumUtilityMethods {

  private static final Logger logger =
      BrowserstackLoggerFactory.getLogger(AccessibilitySeleniumUtilityMethods.class);

  public static boolean isDriverCompatibleForAccessibility(RemoteWebDriver driver) {
    return isDriverCompatibleForAccessibility(driver, true);
  }

  // Callers passing false warn themselves
  public static boolean isDriverCompatibleForAccessibility(RemoteWebDriver driver, boolean log) {
    String browserName = driver.getCapabilities().getBrowserName();
    // The browser name must equal "chrome" exactly, so "Chrome" or a null name fails; for example,
    // "firefox" without app settings warns and returns false.
    if (BrowserStackConfig.getInstance().isAppAccessibilityEnabled()
        || "chrome".equals(browserName)) {
      return true;
    }
    if (log) {
      logger.warn("Accessibility scans need Chrome, not " + browserName);
    }
    return false;
  }
}
