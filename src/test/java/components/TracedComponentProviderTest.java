/*
 * Checks that TracedComponentProvider makes a named component's factory run inside a trace section
 * carrying that component's name and close the section afterwards, while an unnamed component is
 * passed through as the very same object.
 */
package components;

import static org.junit.Assert.*;

import com.google.firebase.components.Component;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracedComponentProviderTest {
    @Test
    public void namedComponentsAreCreatedInsideATraceSection() {
        // The factory returns the innermost open trace section, so its result shows which section
        // was open while it ran.
        Component<String> named = Component.builder(String.class).name("fire-core")
                .factory(c -> "made in " + ShadowTrace.getCurrentSections().peekLast()).build();
        Component<String> unnamed = Component.builder(String.class).factory(c -> "plain").build();

        List<Component<?>> out = new TracedComponentProvider().processRegistrar(() -> Arrays.asList(named, unnamed));

        assertEquals(2, out.size());
        assertEquals("fire-core", out.get(0).getName());
        assertEquals("made in fire-core", out.get(0).getFactory().create(null));
        // The section must already be ended once create returns, leaving none open.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty());
        assertSame(unnamed, out.get(1));
    }
}
