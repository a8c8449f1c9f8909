/*
 * Wraps one shared Gson instance that parses JSON into a class or a typed list and writes objects
 * back as JSON text.
 */
package permission;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {

    public static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        // The parameterized List type tells Gson the element class; without it the elements would
        // come back as generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
