/*
 * Reuses the same page, rules and summary expectations for an app session. With app and
 * accessibility set, results and summary come from the results service instead of the page, and
 * empty results are expected when no test name is set.
 */
package com.browserstack.accessibility;

import static com.browserstack.accessibility.AccessibilityUtilsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.browserstack.utils.CurrentTestMap;

import org.junit.jupiter.api.*;
import org.openqa.selenium.remote.RemoteWebDriver;

/** App sessions: a page stands for the app's screen, the results service of stubs/run answers. */
class AppAccessibilityTest {

  static RemoteWebDriver driver;

  @BeforeAll
  static void openDriver() throws Exception {
    System.setProperty("accessibility", "true");
    // Any value here, together with accessibility=true, makes isAppAccessibilityEnabled true.
    System.setProperty("app", "bs://app-under-test");
    System.setProperty("accessibilityScripts", "stubs/app-scripts.json");
    // The results service that stubs/run serves on this port.
    System.setProperty("accessibilityApiUrl", "http://localhost:9516");
    driver = openChromium();
  }

  @AfterAll
  static void quitDriver() {
    driver.quit();
  }

  @BeforeEach
  void loadScreen() {
    CurrentTestMap.setTestForCurrentThread("login");
    driver.get(PAGE);
  }

  @Test
  void getResultsGivesServiceIssuesForScreen() {
    assertEquals(RULES, rules(AccessibilityUtils.getResults(driver)));
  }

  @Test
  void getResultsSummaryGivesServiceSummary() {
    assertEquals(SUMMARY, AccessibilityUtils.getResultsSummary(driver));
  }

  @Test
  void givesEmptyWhenServiceHasNoScan() {
    // Without a test name the service has nothing to return, and both calls give empty collections
    // rather than null.
    CurrentTestMap.setTestForCurrentThread(null);
    assertTrue(AccessibilityUtils.getResults(driver).isEmpty());
    assertTrue(AccessibilityUtils.getResultsSummary(driver).isEmpty());
  }
}
