/*
 * Percent-encodes text with UTF-8 for a URL; form encoding turns spaces into plus signs.
 */
package permission;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码（UTF-8）
 */
public class UrlUtil {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback returns the
            // raw text only in theory.
            return text;
        }
    }
}
