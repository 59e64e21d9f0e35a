/*
 * Holds one RemoteWebDriver, as stored per thread by BrowserStackDriverMap, and reports it alive
 * while the driver still has a session id.
 */
package com.browserstack.config;

import org.openqa.selenium.remote.RemoteWebDriver;

public class TestNgCurrentRemoteWebdriver {

  private final RemoteWebDriver remoteWebDriver;

  public TestNgCurrentRemoteWebdriver(RemoteWebDriver remoteWebDriver) {
    this.remoteWebDriver = remoteWebDriver;
  }

  public RemoteWebDriver getRemoteWebDriver() {
    return remoteWebDriver;
  }

  public boolean isDriverAlive() {
    return remoteWebDriver.getSessionId() != null;
  }
}
