/*
 * readAll copies the stream into memory in 8 KB chunks and decodes all the bytes once at the end.
 * A multi-byte character split across two chunks therefore still decodes whole. readString only
 * delegates to readAll.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import logging.Logger2;

/**
 * Reads a whole stream as UTF-8 text and closes it. A read error ends the text where it happened.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static String readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The try-with-resources closes the caller's stream on every path, including when a read
        // throws.
        try (InputStream input = in) {
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger2.error(e.toString());
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static String readString(InputStream in) {
        return readAll(in);
    }
}
