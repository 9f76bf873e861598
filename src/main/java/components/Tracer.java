/*
 * Static wrappers over android.os.Trace; sections nest, so each begin needs exactly one end on its
 * own thread.
 */
package components;

import android.os.Trace;

/** Named sections of the Android system trace, begun and ended on the same thread. */
public final class Tracer {
    private Tracer() {}

    public static void begin(String name) {
        Trace.beginSection(name);
    }

    public static void end() {
        Trace.endSection();
    }
}
