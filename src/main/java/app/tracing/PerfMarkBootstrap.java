/*
 * Picks a tracing implementation once, at class initialisation, and routes every static call to
 * it. It first tries to load and construct a named subclass of PerfMarkImpl by reflection; if
 * loading or construction fails for any reason, it falls back to a plain PerfMarkImpl built with
 * the same default tag. A failure is logged at FINE when the class is simply absent and at WARNING
 * otherwise, and it never stops the class from initialising.
 */
package app.tracing;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class PerfMarkBootstrap {
  private static final PerfMarkImpl impl;

  static {
    Class<?> clazz;
    Level logLevel = Level.WARNING;
    Throwable thrown = null;
    try {
      clazz = Class.forName("io.perfmark.impl.SecretPerfMarkImpl$PerfMarkImpl");
    } catch (ClassNotFoundException ex) {
      // An absent class is an expected case, so it is logged quietly; every other failure keeps
      // the WARNING level.
      logLevel = Level.FINE;
      clazz = null;
      thrown = ex;
    } catch (Throwable t) {
      clazz = null;
      thrown = t;
    }
    PerfMarkImpl tmpImpl = null;
    if (clazz != null) {
      try {
        tmpImpl =
            clazz
                .asSubclass(PerfMarkImpl.class)
                .getConstructor(TaskTag.class)
                .newInstance(PerfMarkImpl.DEFAULT_TAG);
      } catch (Throwable t) {
        // Construction errors keep the log level chosen above, so they are reported at WARNING.
        thrown = t;
      }
    }

    if (tmpImpl != null) {
      impl = tmpImpl;
    } else {
      impl = new PerfMarkImpl(PerfMarkImpl.DEFAULT_TAG);
    }

    if (thrown != null) {
      Logger.getLogger(PerfMarkBootstrap.class.getName())
          .log(logLevel, "Error during PerfMark.<clinit>", thrown);
    }
  }

  /**
   * Static-only holder; instances are never created.
   */
  private PerfMarkBootstrap() {}

  public static TaskTag startTask(String tag) {
    // Passes Long.MIN_VALUE as the time, unlike startTaskAt, which forwards the caller's nanoTime.
    return impl.startTask(tag, Long.MIN_VALUE);
  }

  public static TaskTag startTaskAt(String tag, long nanoTime) {
    return impl.startTask(tag, nanoTime);
  }

  public static void stopTask(String tag, TaskTag ctx) {
    impl.stopTask(tag, ctx);
  }

  public static void setOptions(TraceOptions options) {
    impl.setOptions(options);
  }

  public static TraceOptions getOptions() {
    return impl.getOptions();
  }

  public static void recordEvent(String tag) {
    impl.recordEvent(tag);
  }

  public static void attachFlow(String tag, TaskTag ctx) {
    impl.attachFlow(tag, ctx);
  }

  public static void recordFlow(String tag) {
    impl.recordFlow(tag);
  }

  public static void stopFlow(String tag, TaskTag ctx) {
    impl.stopFlow(tag, ctx);
  }
}
