/*
 * Hands out task tags: with tracing off every start returns the shared default tag, with it on a
 * new tag named after the task and stamped with a time. The stop and recording methods ignore
 * their input.
 */
package app.tracing;

/**
 * The tracing implementation used when no other is found: it keeps the options and, while they are
 * enabled, gives each started task its own tag; otherwise every task gets the default tag. Events
 * and flows are not recorded.
 */
public class PerfMarkImpl {
  static final TaskTag DEFAULT_TAG = new TaskTag("", Long.MIN_VALUE);

  private final TaskTag defaultTag;
  /**
   * Volatile so options set on one thread are seen by startTask on others; tracing starts
   * disabled.
   */
  private volatile TraceOptions options = new TraceOptions(false);

  public PerfMarkImpl(TaskTag defaultTag) {
    this.defaultTag = defaultTag;
  }

  TaskTag startTask(String name, long nanoTime) {
    if (!options.isEnabled()) {
      return defaultTag;
    }
    // Long.MIN_VALUE means no time was given, so the current nanoTime is used instead.
    return new TaskTag(name, nanoTime == Long.MIN_VALUE ? System.nanoTime() : nanoTime);
  }

  void stopTask(String name, TaskTag tag) {}

  void setOptions(TraceOptions options) {
    this.options = options;
  }

  TraceOptions getOptions() {
    return options;
  }

  void recordEvent(String name) {}

  void attachFlow(String name, TaskTag tag) {}

  void recordFlow(String name) {}

  void stopFlow(String name, TaskTag tag) {}
}
