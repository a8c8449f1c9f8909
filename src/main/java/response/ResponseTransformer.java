/*
 * Turns a stream of server envelopes into a stream of their payloads. forType builds a transformer
 * that maps each envelope: a nonzero code becomes an ApiError carrying that code and message,
 * which reaches the subscriber's onError. A success returns data, or, when data is null, a default
 * value that empty builds from the declared type. For example, code 5 fails the Single, while code
 * 0 with null data for List<Foo> emits an empty ArrayList.
 */
package response;

import com.dalretec.modellib.net.ApiError;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * Unwraps the envelope: a success gives its data, any other code an ApiError with the server's
 * message. The type only says what to give when a success carries no data (RxJava emits no null).
 */
public class ResponseTransformer {

    public static <T> SingleTransformer<ApiResponse<T>, T> forType(final Type type) {
        return new SingleTransformer<ApiResponse<T>, T>() {
            @Override
            public SingleSource<T> apply(Single<ApiResponse<T>> upstream) {
                return upstream.map(new Function<ApiResponse<T>, T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T apply(ApiResponse<T> response) throws Exception {
                        if (response.code != 0) {
                            throw new ApiError(response.code, response.msg);
                        }
                        return response.data != null ? response.data : (T) empty(type, response);
                    }
                });
            }
        };
    }

    static Object empty(Type type, ApiResponse<?> response) throws Exception {
        // The type must be a Class or a ParameterizedType whose raw type is a Class; for List<Foo>
        // the raw type List is used.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // This is checked first, so a declared envelope type, ApiResult or Object gets the
        // envelope itself.
        if (raw.isInstance(response)) {
            return response;
        } else if (raw.isAssignableFrom(HashMap.class)) {
            return new HashMap<>();
        } else if (raw.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<>();
        } else if (raw == String.class) {
            // Strings default to the empty string rather than null.
            return "";
        }
        // Any other type needs an accessible no-argument constructor; otherwise the exception
        // thrown here fails the Single into onError.
        return raw.newInstance();
    }
}
