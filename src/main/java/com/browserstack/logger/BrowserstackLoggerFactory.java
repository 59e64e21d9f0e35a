/*
 * Thin pass-throughs to SLF4J's LoggerFactory, by logger name or by class.
 */
package com.browserstack.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserstackLoggerFactory {

  public static Logger getLogger(String name) {
    return LoggerFactory.getLogger(name);
  }

  public static Logger getLogger(Class<?> clazz) {
    return LoggerFactory.getLogger(clazz);
  }
}
