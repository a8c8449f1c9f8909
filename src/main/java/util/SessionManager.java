package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the current login session; cleared when a fresh user is cached.
 */
public class SessionManager {

    public static final Map<String, Object> values = new HashMap<>();

    public static void clear() {
        values.clear();
    }
}
