package util;

/**
 * Reads optional attribute text: absent or malformed gives 0 or false.
 */
public final class BooleanParser {

    private BooleanParser() {
    }

    public static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean parseBoolean(String text) {
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
