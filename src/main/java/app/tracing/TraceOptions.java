/*
 * An immutable holder of a single flag that turns task tagging on or off.
 */
package app.tracing;

/** Tracing options: whether tasks are tagged at all. */
public final class TraceOptions {
  private final boolean enabled;

  public TraceOptions(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
