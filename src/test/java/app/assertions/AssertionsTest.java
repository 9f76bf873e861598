/*
 * Checks that Assertions stays silent on a true condition or a non-null value. Otherwise it throws
 * AssertionFailure carrying the given message, or a null message when assertNotNull is given none.
 */
package app.assertions;

import static org.junit.Assert.*;

import org.junit.Test;

@SuppressWarnings("deprecation")
public class AssertionsTest {
    @Test
    public void failuresCarryTheGivenMessage() {
        Assertions.assertNotNull(new Object());
        Assertions.assertTrue("unused", true);
        try {
            Assertions.assertTrue("draw missing", false);
            // This line is reached only if no AssertionFailure was thrown, and it fails the test.
            fail();
        } catch (AssertionFailure e) {
            assertEquals("draw missing", e.getMessage());
        }
        try {
            Assertions.assertNotNull(null);
            fail();
        } catch (AssertionFailure e) {
            assertNull(e.getMessage());
        }
    }
}
