/*
 * Opens a headless Chrome session through a WebDriver server at localhost:9515, registers a test
 * name and the driver for the current thread, and loads the URL given as the first argument. It
 * then runs one scan and prints the issue list and the summary.
 */
import com.browserstack.accessibility.AccessibilityUtils;
import com.browserstack.utils.*;

import java.net.URL;

import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.RemoteWebDriver;

/** Scans the page at the given URL as a user's test does, and prints its issues and summary. */
public class ScanExample {

  public static void main(String[] args) throws Exception {
    RemoteWebDriver driver =
        new RemoteWebDriver(
            new URL("http://localhost:9515"),
            new ChromeOptions().addArguments("--headless", "--no-sandbox"));
    try {
      CurrentTestMap.setTestForCurrentThread("ScanExample");
      // Keyed by this thread's id, which is the entry the command-only performScan looks up.
      BrowserStackDriverMap.setTestNGCucumberStaticDriver(
          UtilityMethods.getCurrentThreadId(), driver);
      driver.get(args[0]);
      AccessibilityUtils.performScan("get");
      System.out.println("Results: " + AccessibilityUtils.getResults(driver));
      System.out.println("Summary: " + AccessibilityUtils.getResultsSummary(driver));
    } finally {
      driver.quit();
    }
  }
}
