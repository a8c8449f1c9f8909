/*
 * Wraps an array as a fixed-size list that writes through to the array.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    public static <T> List<T> asList(T[] arrays) {
        return Arrays.asList(arrays);
    }
}
