/*
 * Keeps scan state per thread: each thread lazily gets its own Context, so a11yScanStarted set on
 * one thread is never seen on another, while shouldScan rereads the global accessibility setting
 * on each call.
 */
package com.browserstack.accessibility;

import com.browserstack.config.BrowserStackConfig;

public class Context {

  private static final ThreadLocal<Context> context = ThreadLocal.withInitial(Context::new);
  private boolean a11yScanStarted;

  public static Context getContext() {
    return context.get();
  }

  public boolean shouldScan() {
    return BrowserStackConfig.getInstance().isAccessibility();
  }

  public boolean isA11yScanStarted() {
    return a11yScanStarted;
  }

  public void setA11yScanStarted(boolean a11yScanStarted) {
    this.a11yScanStarted = a11yScanStarted;
  }
}
