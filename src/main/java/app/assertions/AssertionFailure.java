/*
 * An AssertionError whose message constructor turns a null message into an empty string.
 */
package app.assertions;

public class AssertionFailure extends AssertionError {

	public AssertionFailure() {
		super();
	}

	public AssertionFailure(String message) {
		super(nullToEmpty(message));
	}

	private static String nullToEmpty(String string) {
		return (string == null) ? "" : string;
	}

}
