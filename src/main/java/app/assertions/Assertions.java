/*
 * Static checks that throw AssertionFailure when a condition is false, each delegating down to
 * fail.
 */
package app.assertions;

@Deprecated
public class Assertions {

	public static void fail(String message) {
		// A null message uses the no-argument constructor, so the error carries no message text.
		if (message == null) {
			throw new AssertionFailure();
		}
		throw new AssertionFailure(message);
	}
	
	public static void assertNotNull(Object object) {
		assertNotNull(null, object);
	}

	public static void assertNotNull(String message, Object object) {
		assertTrue(message, object != null);
	}

	public static void assertTrue(String message, boolean condition) {
		if (!condition) {
			fail(message);
		}
	}
}
