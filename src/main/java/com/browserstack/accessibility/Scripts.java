/*
 * Parses a JSON object once, when the class first initialises, from the path in the
 * accessibilityScripts property. It then serves the performScan, getResults and getResultsSummary
 * strings from it and checks names against its commands list.
 */
package com.browserstack.accessibility;

import com.browserstack.config.BrowserStackConfig;
import com.browserstack.logger.BrowserstackLoggerFactory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;

/** The scripts file that the settings name, read once. Without it all are missing. */
public class Scripts {

  private static final Logger logger = BrowserstackLoggerFactory.getLogger(Scripts.class);
  private static final Scripts instance = new Scripts();
  private JSONObject scripts = new JSONObject();

  private Scripts() {
    try {
      // The path is read only here, so the property must be set before Scripts is first used;
      // changing it later has no effect.
      String path = BrowserStackConfig.getInstance().getAccessibilityScripts();
      scripts = (JSONObject) new JSONParser().parse(Files.readString(Path.of(path)));
    } catch (Exception e) {
      logger.debug("Accessibility scripts not read - " + e);
    }
  }

  public static Scripts getInstance() {
    return instance;
  }

  public boolean shouldWrapCommand(String name) {
    // If commands is ["get","click"], shouldWrapCommand("get") is true and "quit" is false;
    // matching is exact and case-sensitive.
    List commands = (List) scripts.get("commands");
    return commands != null && commands.contains(name);
  }

  public String getPerformScan() {
    return (String) scripts.get("performScan");
  }

  public String getGetResults() {
    return (String) scripts.get("getResults");
  }

  public String getGetResultsSummary() {
    return (String) scripts.get("getResultsSummary");
  }
}
