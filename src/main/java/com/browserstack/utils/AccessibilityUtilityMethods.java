/*
 * Helpers over the shared settings: session checks, the parameter object for a scan, and HTTP
 * polling of the results service for one session's results of a given type.
 */
package com.browserstack.utils;

import com.browserstack.config.BrowserStackConfig;
import com.browserstack.logger.BrowserstackLoggerFactory;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;

public class AccessibilityUtilityMethods {

  private static final Logger logger =
      BrowserstackLoggerFactory.getLogger(AccessibilityUtilityMethods.class);

  /**
   * Uses the config passed in, not the shared instance.
   */
  public static boolean isAccessibilityAutomationSession(BrowserStackConfig config) {
    return config.isAccessibility();
  }

  public static boolean isAppAccessibilityEnabled() {
    return BrowserStackConfig.getInstance().isAppAccessibilityEnabled();
  }

  public static JSONObject getParamsForScan(String name, String testName) {
    JSONObject params = new JSONObject();
    // Gives {"command": name, "testName": testName}, with null values stored as they are.
    params.put("command", name);
    params.put("testName", testName);
    return params;
  }

  // Asks the results service a few times until it answers; null when it does not
  public static JSONObject initializeAssertionPolling(String type, String sessionId) {
    try {
      String apiUrl = BrowserStackConfig.getInstance().getAccessibilityApiUrl();
      HttpRequest request =
          HttpRequest.newBuilder(URI.create(apiUrl + "/" + sessionId + "/" + type)).build();
      HttpClient client = HttpClient.newHttpClient();
      // Sends up to five GETs; any status other than 200 waits 500 ms, including after the fifth,
      // so a service that never answers 200 costs about 2.5 s of sleep.
      for (int attempt = 0; attempt < 5; attempt++) {
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() == 200) {
          return (JSONObject) new JSONParser().parse(response.body());
        }
        Thread.sleep(500);
      }
    } catch (Exception e) {
      logger.debug("Error in polling accessibility " + type + " - " + e);
    }
    return null;
  }
}
