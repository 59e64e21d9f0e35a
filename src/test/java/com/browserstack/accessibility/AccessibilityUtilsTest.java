/*
 * Checks AccessibilityUtils against one data-URL page with three issues. It covers scans triggered
 * with a driver or through the thread's registered driver, results and summary read back, and
 * every case that skips. One driver is shared across tests, and each test reloads the page and
 * resets the thread's test name and the accessibility property, because tests change both.
 */
package com.browserstack.accessibility;

import static org.junit.jupiter.api.Assertions.*;

import com.browserstack.utils.*;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.*;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.RemoteWebDriver;

/** Web sessions, on chromedriver started by stubs/run. */
class AccessibilityUtilsTest {

  // Two images without alt and one button without a name
  static final String PAGE =
      "data:text/html,<img src=a.png><img src=b.png><img src=c.png alt=c>"
          + "<button></button><button>OK</button>";
  /**
   * Rule names in page order: the two images without alt, then the unnamed button; the third image
   * and the OK button raise nothing.
   */
  static final List<String> RULES = List.of("image-alt", "image-alt", "button-name");
  /**
   * Counts are Long because returned integers arrive as Long, and Map equality treats Integer 3
   * and Long 3 as different.
   */
  static final Map<String, Object> SUMMARY =
      Map.of("total", 3L, "byRule", Map.of("image-alt", 2L, "button-name", 1L));
  static RemoteWebDriver driver;

  static RemoteWebDriver openChromium() throws Exception {
    return new RemoteWebDriver(
        new URL("http://localhost:9515"),
        new ChromeOptions().addArguments("--headless", "--no-sandbox"));
  }

  static List<Object> rules(List<Map<String, Object>> issues) {
    return issues.stream().map(issue -> issue.get("rule")).toList();
  }

  @BeforeAll
  static void openDriver() throws Exception {
    // Set before any scan, because Scripts reads this path only once.
    System.setProperty("accessibilityScripts", "stubs/scripts.json");
    driver = openChromium();
  }

  @AfterAll
  static void quitDriver() {
    driver.quit();
  }

  @BeforeEach
  void loadPage() {
    System.setProperty("accessibility", "true");
    CurrentTestMap.setTestForCurrentThread("checkout");
    // A fresh load clears window.a11yIssues, so scanned() is null until a scan runs on this load.
    driver.get(PAGE);
  }

  Object scanned() {
    return driver.executeScript("return window.a11yIssues");
  }

  @Test
  void performScanWithDriverScansItsPage() {
    AccessibilityUtils.performScan(driver, "click");
    assertEquals(RULES, rules((List) scanned()));
  }

  @Test
  void performScanWithWrappedCommandScansThreadsDriver() {
    BrowserStackDriverMap.setTestNGCucumberStaticDriver(UtilityMethods.getCurrentThreadId(), driver);
    AccessibilityUtils.performScan("get");
    assertEquals(RULES, rules((List) scanned()));
  }

  @Test
  void getResultsGivesPageIssuesForRunningTest() {
    List<Map<String, Object>> issues = AccessibilityUtils.getResults(driver);
    assertEquals(RULES, rules(issues));
    // Each issue carries the thread's test name, which loadPage sets to checkout.
    assertEquals("checkout", issues.get(0).get("testName"));
  }

  @Test
  void getResultsSummaryCountsPageIssues() {
    assertEquals(SUMMARY, AccessibilityUtils.getResultsSummary(driver));
  }

  @Test
  void skipsScanWithoutDriverWrappedCommandRunningTestOrAccessibility() {
    assertTrue(AccessibilityUtils.getResults(null).isEmpty());
    assertTrue(AccessibilityUtils.getResultsSummary(null).isEmpty());

    BrowserStackDriverMap.setTestNGCucumberStaticDriver(UtilityMethods.getCurrentThreadId(), driver);
    // quit is expected not to trigger a scan, even with a driver registered for this thread.
    AccessibilityUtils.performScan("quit");
    assertNull(scanned());

    CurrentTestMap.setTestForCurrentThread(null);
    AccessibilityUtils.performScan(driver);
    assertNull(scanned());
    // A distinct String holding "null" must be skipped like a real null, so the check has to
    // compare content, not identity.
    CurrentTestMap.setTestForCurrentThread(new String("null"));
    AccessibilityUtils.performScan(driver);
    assertNull(scanned());

    CurrentTestMap.setTestForCurrentThread("checkout");
    // With accessibility off, results and summary are empty and no scan has run; the next test's
    // loadPage turns it back on.
    System.setProperty("accessibility", "false");
    assertTrue(AccessibilityUtils.getResults(driver).isEmpty());
    assertTrue(AccessibilityUtils.getResultsSummary(driver).isEmpty());
    assertNull(scanned());
  }
}
