/*
 * Parses optional text, returning 0, a chosen fallback or false instead of throwing.
 */
package util;

/**
 * Reads optional attribute text: absent or malformed gives 0 or false.
 */
public final class BooleanParser {

    private BooleanParser() {
    }

    public static int parseInt(String text) {
        try {
            // Trimming lets ' 7 ' give 7; '7x' or blank text fails inside the parse and gives 0.
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number in text, or fallback when it is absent or not a number. */
    public static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean parseBoolean(String text) {
        // Case is ignored only for 'true'; '1' must match exactly, so ' 1' gives false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
