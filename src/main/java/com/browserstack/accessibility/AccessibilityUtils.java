/*
 * Exposes accessibility scanning and result retrieval for a Selenium remote driver, with each
 * public method handing off to a private worker. The performScan overloads all reach runScan. The
 * result getters first trigger a scan, then either poll the app-accessibility backend by session
 * id or run an async browser script. Shared state sits in the config and Scripts singletons and in
 * the Context, whose scan-started flag makes runScan skip while a scan is already marked as
 * running. Every ineligible or failing case logs and yields an empty list or map rather than
 * throwing.
 */
package com.browserstack.accessibility;

import org.json.simple.JSONObject;
import org.slf4j.Logger;

import com.browserstack.config.BrowserStackConfig;
import com.browserstack.config.TestNgCurrentRemoteWebdriver;
import com.browserstack.logger.BrowserstackLoggerFactory;
import com.browserstack.monitoring.Measured;
import com.browserstack.utils.AccessibilitySeleniumUtilityMethods;
import com.browserstack.utils.AccessibilityUtilityMethods;
import com.browserstack.utils.BrowserStackDriverMap;
import com.browserstack.utils.CurrentTestMap;
import com.browserstack.utils.UtilityMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.SessionId;

public class AccessibilityUtils {

  /**
   * Both are taken once at class load and shared by every call, so a change in the singletons'
   * contents is seen here but a replaced instance is not.
   */
  private static BrowserStackConfig browserStackConfig = BrowserStackConfig.getInstance();
  private static Scripts scripts = Scripts.getInstance();
  private static final Logger stdoutLogger = BrowserstackLoggerFactory.getLogger("stdoutPrinter");
  private static final Logger logger =
      BrowserstackLoggerFactory.getLogger(AccessibilityUtils.class);

  @Measured("sdk:a11y:results")
  public static ArrayList<Map<String, Object>> getResults(WebDriver driver) {
    return fetchResults(driver);
  }

  @Measured("sdk:a11y:results-summary")
  public static Map<String, Object> getResultsSummary(WebDriver driver) {
    return fetchResultsSummary(driver);
  }

  /**
   * Runs only for command names the Scripts holder chooses to wrap. It uses the driver registered
   * for the current thread id; if none is registered, null is passed on, and runScan logs and
   * skips.
   */
  public static void performScan(String name) {
    if (!scripts.shouldWrapCommand(name)) {
      return;
    }

    TestNgCurrentRemoteWebdriver testNGCucumberStaticDriver =
        BrowserStackDriverMap.getTestNGCucumberStaticDriver(UtilityMethods.getCurrentThreadId());
    // A registered but dead driver stops the scan here, before any cast or script call is
    // attempted.
    if (testNGCucumberStaticDriver != null && !testNGCucumberStaticDriver.isDriverAlive()) {
      logger.debug("performScan: Driver is not alive");
      return;
    }
    performScan(
        testNGCucumberStaticDriver != null ? testNGCucumberStaticDriver.getRemoteWebDriver() : null,
        name);
  }

  @Measured("sdk:a11y:perform-scan")
  public static void performScan(WebDriver driver, String name) {
    runScan(driver, name);
  }

  /**
   * The scan name is null here; it still reaches getParamsForScan and appears as "null" in the
   * trace log.
   */
  public static void performScan(WebDriver driver) {
    performScan(driver, null);
  }

  /**
   * Callers always get a non-null list. The driver must be a RemoteWebDriver, because it is cast
   * without a check and a ClassCastException is not caught.
   */
  private static final ArrayList fetchResults(WebDriver driver) {
    if (driver == null) {
      stdoutLogger.error("Skipping Accessibility getResults, driver is null");
      return new ArrayList<>();
    }

    // A null session id means the remote session has ended, so no script or poll can run.
    SessionId sessionId = ((RemoteWebDriver) driver).getSessionId();
    if (sessionId == null) {
      stdoutLogger.error("Skipping Accessibility getResults, driver is not alive");
      return new ArrayList<>();
    }

    // Only an accessibility session with a compatible driver that may scan gets results
    if (!AccessibilityUtilityMethods.isAccessibilityAutomationSession(browserStackConfig)
        || !AccessibilitySeleniumUtilityMethods.isDriverCompatibleForAccessibility(
            (RemoteWebDriver) driver, false)
        || !Context.getContext().shouldScan()) {
      stdoutLogger.warn(
          "Not an Accessibility Automation session, cannot retrieve Accessibility results. ");
      return new ArrayList<>();
    }

    // App path: scan first, then poll the backend with the "results" kind and this session id, and
    // return the value under "issues".
    if (AccessibilityUtilityMethods.isAppAccessibilityEnabled()) {
      logger.debug("Performing scan before getting results");
      performScan(driver);
      HashMap appAccessibilityResponse =
          AccessibilityUtilityMethods.initializeAssertionPolling("results", sessionId.toString());
      if (appAccessibilityResponse != null && appAccessibilityResponse.get("issues") != null) {
        return (ArrayList) appAccessibilityResponse.get("issues");
      } else {
        stdoutLogger.error("No Accessibility Results were found.");
        return new ArrayList<>();
      }
    } else {
      // Web path: without a results script there is nothing to execute, so it returns empty before
      // scanning.
      if (scripts.getGetResults() == null) {
        logger.debug("Skipping get results, script is missing");
        return new ArrayList<>();
      }
      try {
        logger.debug("Performing scan before getting results");

        // The scan runs before the results script so the script reads results that include the
        // page as it is now. Only WebDriverException is caught here; other runtime exceptions
        // propagate.
        performScan(driver);
        return (ArrayList)
            ((JavascriptExecutor) driver).executeAsyncScript(scripts.getGetResults());
      } catch (WebDriverException e) {
        stdoutLogger.error("No Accessibility Results were found.");
        return new ArrayList<>();
      }
    }
  }

  /**
   * Mirrors fetchResults step for step, but polls with "resultsSummary", reads the "summary" key
   * and returns an empty map on every skip.
   */
  private static final Map fetchResultsSummary(WebDriver driver) {
    if (driver == null) {
      stdoutLogger.error("Skipping Accessibility getResultsSummary, driver is null");
      return new HashMap<>();
    }

    SessionId sessionId = ((RemoteWebDriver) driver).getSessionId();
    if (sessionId == null) {
      stdoutLogger.error("Skipping Accessibility getResultsSummary, driver is not alive");
      return new HashMap<>();
    }

    // Only an accessibility session with a compatible driver that may scan gets a summary
    if (!AccessibilityUtilityMethods.isAccessibilityAutomationSession(browserStackConfig)
        || !AccessibilitySeleniumUtilityMethods.isDriverCompatibleForAccessibility(
            (RemoteWebDriver) driver, false)
        || !Context.getContext().shouldScan()) {
      stdoutLogger.warn(
          "Not an Accessibility Automation session, cannot retrieve Accessibility results summary.");
      return new HashMap<>();
    }

    if (AccessibilityUtilityMethods.isAppAccessibilityEnabled()) {
      logger.debug("Performing scan before getting results summary");
      performScan(driver);
      HashMap appAccessibilityResponse =
          AccessibilityUtilityMethods.initializeAssertionPolling(
              "resultsSummary", sessionId.toString());
      if (appAccessibilityResponse != null && appAccessibilityResponse.get("summary") != null) {
        return (Map) appAccessibilityResponse.get("summary");
      } else {
        stdoutLogger.error("No Accessibility Results were found.");
        return new HashMap<>();
      }
    } else {
      if (scripts.getGetResultsSummary() == null) {
        logger.debug("Skipping get results summary, script is missing");
        return new HashMap<>();
      }
      try {
        logger.debug("Performing scan before getting results summary");
        performScan(driver);
        return (Map)
            ((JavascriptExecutor) driver).executeAsyncScript(scripts.getGetResultsSummary());
      } catch (WebDriverException e) {
        stdoutLogger.error("No accessibility summary was found.");
        return new HashMap<>();
      }
    }
  }

  /**
   * Checks run in order and each one returns silently: null driver, incompatible driver, a scan
   * already started or scanning not allowed, missing script, and no current test.
   */
  private static final void runScan(WebDriver driver, String name) {
    if (driver == null) {
      logger.debug("performScan: Driver not found. Not scanning");
      return;
    }

    // This one-argument compatibility check is the form used for scanning; the fetch methods use
    // the two-argument form with false.
    if (!AccessibilitySeleniumUtilityMethods.isDriverCompatibleForAccessibility(
        (RemoteWebDriver) driver)) {
      return;
    }

    Context context = Context.getContext();
    /*
    Skips if a scan is already running or scanning is not allowed
     */
    if (context.isA11yScanStarted() || !context.shouldScan()) {
      return;
    }

    logger.trace("Performing scan for " + name + " shouldScan: " + context.shouldScan());
    if (scripts.getPerformScan() == null) {
      logger.debug("Skipping perform scan, script is missing");
      return;
    }

    String testName = CurrentTestMap.getTestForCurrentThread();
    // The literal string "null" counts as no test, as does a real null.
    if (testName == null || "null".equals(testName)) {
      logger.debug("Skipping saving results, no running test found");
      return;
    }

    try {
      // The flag is set before the script runs, so a nested performScan during this scan returns
      // at the started check.
      context.setA11yScanStarted(true);
      JSONObject accessibilityData =
          AccessibilityUtilityMethods.getParamsForScan(name, testName);

      // For app accessibility, the script is a format template and the JSON data is inserted via
      // String.format, then run synchronously. Otherwise the data is passed as an argument to an
      // async script.
      if (BrowserStackConfig.getInstance().isAppAccessibilityEnabled()) {
        ((JavascriptExecutor) driver)
            .executeScript(String.format(scripts.getPerformScan(), accessibilityData));
      } else {
        ((JavascriptExecutor) driver)
            .executeAsyncScript(scripts.getPerformScan(), accessibilityData);
      }
      logger.debug("Accessibility extension data for current test " + accessibilityData);
    } catch (Exception e) {
      logger.debug("Error in performing scan - accessibility - " + e);
    }
    // This sits after the try/catch so the flag is cleared both after success and after a caught
    // exception; otherwise later scans would be skipped.
    Context.getContext().setA11yScanStarted(false);
  }
}
