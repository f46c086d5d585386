package app.mobile.util;

import android.net.Uri;

/**
 * Encoding of values placed in request URLs.
 */
public class UrlUtils {

    /** Percent-encodes a URL query or path value (UTF-8; space as %20). */
    public static String encode(String value) {
        return Uri.encode(value);
    }

    /** Encodes a value placed inside '...' quotes: a quote is doubled first. */
    public static String escape(String value) {
        return encode(value.replace("'", "''"));
    }
}
