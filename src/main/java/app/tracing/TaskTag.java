/*
 * An immutable pair of a task name and its start time in nanoseconds, read through two getters.
 */
package app.tracing;

/** Names a traced task and the nano time it was started at. */
public final class TaskTag {
  private final String name;
  private final long nanoTime;

  public TaskTag(String name, long nanoTime) {
    this.name = name;
    this.nanoTime = nanoTime;
  }

  public String getName() {
    return name;
  }

  public long getNanoTime() {
    return nanoTime;
  }
}
