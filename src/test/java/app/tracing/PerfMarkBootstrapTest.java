/*
 * Checks that PerfMarkBootstrap gives TaskTags a name and a time only while its static
 * TraceOptions are enabled. Under the default disabled options, a started task comes back with an
 * empty name.
 */
package app.tracing;

import static org.junit.Assert.*;

import org.junit.Test;

public class PerfMarkBootstrapTest {
    @Test
    public void tasksAreTaggedOnlyWhileEnabled() {
        TaskTag untagged = PerfMarkBootstrap.startTask("load");
        assertEquals("", untagged.getName());
        assertFalse(PerfMarkBootstrap.getOptions().isEnabled());

        TraceOptions on = new TraceOptions(true);
        PerfMarkBootstrap.setOptions(on);
        try {
            assertSame(on, PerfMarkBootstrap.getOptions());
            TaskTag tag = PerfMarkBootstrap.startTaskAt("parse", 42L);
            assertEquals("parse", tag.getName());
            assertEquals(42L, tag.getNanoTime());
            assertNotEquals(Long.MIN_VALUE, PerfMarkBootstrap.startTask("now").getNanoTime());
            PerfMarkBootstrap.stopTask("parse", tag);
        } finally {
            // The options are held statically, so they are set back to disabled to keep other
            // tests on the untagged path.
            PerfMarkBootstrap.setOptions(new TraceOptions(false));
        }
    }
}
