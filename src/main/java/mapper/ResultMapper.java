package mapper;

import com.dalretec.modellib.net.ApiError;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import response.ApiResult;

/**
 * For replies that are a bare ApiResult: passes a success on and turns any other code into an
 * ApiError with the server's message.
 */
public class ResultMapper {

    public static <T extends ApiResult> ObservableTransformer<T, T> create() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T result) throws Exception {
                        if (result.code != 0) {
                            throw new ApiError(result.code, result.msg);
                        }
                        return result;
                    }
                });
            }
        };
    }
}
